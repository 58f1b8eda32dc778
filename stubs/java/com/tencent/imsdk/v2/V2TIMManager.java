// Stand-in for the Tencent IM SDK (com.tencent.imsdk). The only release a registry serves (5.1.62)
// lacks the V2 API the code uses throughout (addConversationListener, getTotalUnreadMessageCount,
// removeConversationListener, callExperimentalAPI, onTotalUnreadMessageCountChanged), and no IM
// service can be reached from here.
// A login is kept (no service checks the signature), and so is the logged-in user's own profile;
// every other call that needs the service reports error 6013 (SDK not initialised).
package com.tencent.imsdk.v2;

public class V2TIMManager {
    static final int ERR_SDK_NOT_INITIALIZED = 6013;
    static final String NOT_INITIALIZED = "IM SDK not available";
    private static final V2TIMManager instance = new V2TIMManager();
    String loginUser;
    private V2TIMUserFullInfo selfInfo = new V2TIMUserFullInfo();
    private static final V2TIMConversationManager conversationManager = new V2TIMConversationManager();
    private static final V2TIMOfflinePushManager offlinePushManager = new V2TIMOfflinePushManager();

    public static V2TIMManager getInstance() {
        return instance;
    }

    public static V2TIMConversationManager getConversationManager() {
        return conversationManager;
    }

    public static V2TIMOfflinePushManager getOfflinePushManager() {
        return offlinePushManager;
    }

    public boolean initSDK(android.content.Context context, int sdkAppID, V2TIMSDKConfig config) {
        return false;
    }

    public void login(String userID, String userSig, V2TIMCallback callback) {
        loginUser = userID;
        callback.onSuccess();
    }

    /**
     * Ends the session: no user logged in, no own profile.
     */
    public void logout(V2TIMCallback callback) {
        loginUser = null;
        selfInfo = new V2TIMUserFullInfo();
        callback.onSuccess();
    }

    /**
     * The logged-in user's profile takes the fields set; without a login: error 6014.
     */
    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        if (loginUser == null) {
            callback.onError(6014, "not logged in");
            return;
        }
        if (info.getNickName() != null) selfInfo.setNickname(info.getNickName());
        if (info.getFaceUrl() != null) selfInfo.setFaceUrl(info.getFaceUrl());
        callback.onSuccess();
    }

    public void callExperimentalAPI(String api, Object param, V2TIMValueCallback<Object> callback) {
        callback.onError(ERR_SDK_NOT_INITIALIZED, NOT_INITIALIZED);
    }
}
