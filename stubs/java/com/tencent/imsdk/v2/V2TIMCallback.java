// Stand-in for the Tencent IM SDK (com.tencent.imsdk). The only release a registry serves (5.1.62)
// lacks the V2 API the code uses throughout (addConversationListener, getTotalUnreadMessageCount,
// removeConversationListener, callExperimentalAPI, onTotalUnreadMessageCountChanged), and no IM
// service can be reached from here.
package com.tencent.imsdk.v2;

public interface V2TIMCallback {
    void onSuccess();

    void onError(int code, String desc);
}
