/*
 * Pairs a tab view with a presenter. The view shows a list of TabConfigModel, a loading state, and
 * can enable or disable the tabs. The presenter loads the tab config and the tabs, saves them and
 * selects a default tab.
 */
package com.lanvatia.commlib.mvp.contract;

import com.lanvatia.nflib.base.BasePresenter;
import com.lanvatia.nflib.base.PresenterOwner;
import com.lanvatia.nflib.model.TabConfigModel;

import java.util.List;

public interface TabContract {
    interface TabView extends PresenterOwner{

        void showTabs(List<TabConfigModel> list);
        void showTabLoading();

        void setTabsEnabled(boolean enable);
    }

    interface FriendListContract extends BasePresenter {
        void loadTabConfig();

        void loadTabs();

        void saveTabs();

        void selectDefaultTab();

    }
}
