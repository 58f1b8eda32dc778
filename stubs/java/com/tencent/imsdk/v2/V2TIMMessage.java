// Stand-in for the Tencent IM SDK (com.tencent.imsdk). The only release a registry serves (5.1.62)
// lacks the V2 API the code uses throughout (addConversationListener, getTotalUnreadMessageCount,
// removeConversationListener, callExperimentalAPI, onTotalUnreadMessageCountChanged), and no IM
// service can be reached from here.
// Serializable so that conversation entries holding one survive in fragment arguments.
package com.tencent.imsdk.v2;

import java.io.Serializable;

public class V2TIMMessage implements Serializable {
    private String localCustomData;

    public void setLocalCustomData(String localCustomData) {
        this.localCustomData = localCustomData;
    }

    public String getLocalCustomData() {
        return localCustomData;
    }
}
