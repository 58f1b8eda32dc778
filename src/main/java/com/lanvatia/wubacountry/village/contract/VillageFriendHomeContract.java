package com.lanvatia.wubacountry.village.contract;

/**
 * A fellow villager's page: his details and the sections of what he published.
 */
public interface VillageFriendHomeContract {
    interface VillageFriendHomeView {
        void createPresenter();

        void refreshAdapter();

        void showUserInfo(String name, String postName, String avatar);
    }
}
