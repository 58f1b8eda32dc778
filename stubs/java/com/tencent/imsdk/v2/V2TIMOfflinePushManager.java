// Stand-in for the Tencent IM SDK (com.tencent.imsdk). The only release a registry serves (5.1.62)
// lacks the V2 API the code uses throughout (addConversationListener, getTotalUnreadMessageCount,
// removeConversationListener, callExperimentalAPI, onTotalUnreadMessageCountChanged), and no IM
// service can be reached from here.
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushManager {
    public void doForeground(V2TIMCallback callback) {
        callback.onError(V2TIMManager.ERR_SDK_NOT_INITIALIZED, V2TIMManager.NOT_INITIALIZED);
    }

    public void doBackground(int unreadCount, V2TIMCallback callback) {
        callback.onError(V2TIMManager.ERR_SDK_NOT_INITIALIZED, V2TIMManager.NOT_INITIALIZED);
    }
}
