// Stand-in for the Tencent IM SDK (com.tencent.imsdk). The only release a registry serves (5.1.62)
// lacks the V2 API the code uses throughout (addConversationListener, getTotalUnreadMessageCount,
// removeConversationListener, callExperimentalAPI, onTotalUnreadMessageCountChanged), and no IM
// service can be reached from here.
// With no service no conversation changes, so listeners are never called and a logged-in user has
// nothing unread.
package com.tencent.imsdk.v2;

public class V2TIMConversationManager {
    public void addConversationListener(V2TIMConversationListener listener) {
    }

    public void removeConversationListener(V2TIMConversationListener listener) {
    }

    public void getTotalUnreadMessageCount(V2TIMValueCallback<Long> callback) {
        if (V2TIMManager.getInstance().loginUser != null) {
            callback.onSuccess(0L);
        } else {
            callback.onError(V2TIMManager.ERR_SDK_NOT_INITIALIZED, V2TIMManager.NOT_INITIALIZED);
        }
    }
}
