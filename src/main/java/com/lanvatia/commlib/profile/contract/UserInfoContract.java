package com.lanvatia.commlib.profile.contract;

/**
 * 个人信息: the screen (UserBaseInfoActivity) and its presenter (UserInfoPresenter).
 */
public interface UserInfoContract {

    interface View {
        void initPresenter();

        /**
         * An update finished; ret tells whether the server took it.
         */
        void onLoadFinished(boolean ret);
    }

    interface Presenter {
        void updateName(String name);

        void updateIdCard(String idCard);
    }
}
