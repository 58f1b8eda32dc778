package com.lanvatia.wubacountry.home.contract;

import com.lanvatia.nflib.base.BasePresenter;
import com.lanvatia.nflib.base.PresenterOwner;

/**
 * 首页：菜单、消息、头条和热门话题，每个加载完成后通知界面刷新
 */
public interface HomeContract {
    interface HomeView extends PresenterOwner {
        void refreshItems();

        void onNewsLoaded();

        void onTopicsLoaded();

        void onMessagesLoaded();
    }

    interface Presenter extends BasePresenter {
        void loadData();
    }
}
