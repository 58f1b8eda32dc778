package com.lanvatia.commlib.common.contract;

import com.lanvatia.commlib.user.model.FriendModel;

/**
 * 添加好友 (from the address book): the presenter (ContactsPresenter) and the screen
 * (AddFriendActivity).
 */
public interface ContactsContract {

    interface Presenter {
        void start();

        void onDestroy();

        void loadContacts();

        void loadMore();

        void refresh();

        void searchFriends(String key);

        void followUser(FriendModel friend);

        void inviteFriend(FriendModel friend);
    }

    interface View2 {
        void initPresenter();

        void onContactsRead();

        /**
         * A page of possible friends arrived (true) or failed (false).
         */
        void onFriendsLoaded(boolean ok);

        void onFriendsRefreshed();

        void onAddFriendResult(boolean result);

        void onInviteFriendResult(boolean result);
    }
}
