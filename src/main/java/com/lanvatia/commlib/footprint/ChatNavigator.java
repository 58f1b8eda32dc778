package com.lanvatia.commlib.footprint;

/**
 * The app's side of the chat (IM) service: keeps the chat profile in step with the user's. The IM
 * service itself cannot be had in this build (its SDK is a stand-in), so there is no chat profile
 * to change and no chat session to close.
 */
public class ChatNavigator {
    private static final ChatNavigator instance = new ChatNavigator();

    public static ChatNavigator getInstance() {
        return instance;
    }

    public void updateNickname(String nickname) {
    }

    public void onImageChanged(String headImage) {
    }

    /**
     * Unread chat messages: none, as there is no chat session.
     */
    public int getUnreadCount() {
        return 0;
    }

    public void logout() {
    }

    /**
     * After a login: the chat profile would be read again for the new user.
     */
    public void reload() {
    }

    /**
     * The chat with a user (会话界面).
     */
    public void openChat(android.content.Context context, String targetId) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.wubacountry.chat.activity.ConversationActivity")
                .setData(android.net.Uri.parse("chat://conversation?targetId=" + targetId + "&title=" + targetId + "||im")));
    }
}
