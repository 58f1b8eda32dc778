package com.lanvatia.commlib.footprint;

import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.wubacountry.chat.model.UserInfoModel;
import com.lanvatia.wubacountry.messaging.IMManager;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import io.reactivex.Observable;

/**
 * The app's side of the chat (IM) service: keeps the chat profile (the IM user's own profile and
 * the local UserInfoModel) in step with the user's, reads the chat's unread count, ends the chat
 * session.
 */
public class ChatNavigator {
    private static final ChatNavigator instance = new ChatNavigator();

    public static ChatNavigator getInstance() {
        return instance;
    }

    public void updateNickname(final String nickname) {
        V2TIMUserFullInfo info = new V2TIMUserFullInfo();
        info.setNickname(nickname);
        setSelfInfo(info, () -> UserInfoModel.getInstance().setName(nickname));
    }

    public void onImageChanged(final String headImage) {
        V2TIMUserFullInfo info = new V2TIMUserFullInfo();
        info.setFaceUrl(headImage);
        setSelfInfo(info, () -> UserInfoModel.getInstance().setAvatar(headImage));
    }

    /**
     * Sets the IM user's own profile; once the IM service took it, the local chat profile follows.
     */
    private void setSelfInfo(V2TIMUserFullInfo info, final Runnable onSet) {
        V2TIMManager.getInstance().setSelfInfo(info, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                onSet.run();
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    /**
     * Unread chat messages of all conversations, once the chat has counted them (0 when the chat
     * can't tell).
     */
    public Observable<Integer> getUnreadCount() {
        return Observable.create(unread -> V2TIMManager.getConversationManager().getTotalUnreadMessageCount(new V2TIMValueCallback<Long>() {
            @Override
            public void onSuccess(Long count) {
                unread.onNext(count.intValue());
            }

            @Override
            public void onError(int code, String desc) {
                unread.onNext(0);
            }
        }));
    }

    public void logout() {
        IMManager.getInstance().logout();
    }

    /**
     * After a login: the local chat profile is read again for the new user.
     */
    public void reload() {
        UserInfoModel.getInstance().setName(UserSession.getNickname());
        UserInfoModel.getInstance().setAvatar(UserSession.getHeadImg());
    }

    /**
     * The chat with a user (会话界面).
     */
    public void openChat(android.content.Context context, String targetId) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.wubacountry.chat.activity.ConversationActivity")
                .setData(android.net.Uri.parse("chat://conversation?targetId=" + targetId + "&title=" + targetId + "||im")));
    }
}
