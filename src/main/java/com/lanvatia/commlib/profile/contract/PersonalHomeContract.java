package com.lanvatia.commlib.profile.contract;

import com.lanvatia.nflib.model.FriendListBean;

/**
 * 个人主页: the screen (PersonalHomeActivity) and its presenter (PersonalHomePresenter).
 */
public interface PersonalHomeContract {

    interface View {
        void initPresenter();

        void showUserInfo(String name, String address, String headUrl, String work);

        void showMechanisms();

        void showPartyMember(int partyMemberInfo);

        void showAuthentication(int isvalid);

        void showActiveValue(int count);

        void showFocusCount(int num);

        /**
         * num is the total; a non-zero todaynum (+1 / -1 after a follow or unfollow) changes the
         * count on screen instead.
         */
        void showFansCount(int num, int todaynum);

        /**
         * "0" not followed, "1" followed, "2" following each other.
         */
        void showFocusStatus(String resultcode);

        /**
         * The board asked for by a tap is known: title carries its id, type the button (0 board,
         * 1 leave a message).
         */
        void onMessageBoardLoaded(String title, int type);

        void showCommentList(FriendListBean bean);
    }
}
