package com.lanvatia.commlib.account.contract;

import com.lanvatia.commlib.user.model.ManagerInfoBean;

import java.util.List;

/**
 * 信息管理 list: the screen (ManageInfoListFragment) and its presenter (ManageInfoPresenter).
 */
public interface ManagerContract {

    interface ManageInfoView {
        void initPresenter();

        /**
         * A page of posts; clear when it is the first page.
         */
        void showItems(List<ManagerInfoBean> list, boolean clear);

        void showNoMore();
    }
}
