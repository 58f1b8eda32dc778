package com.lanvatia.wubacountry.home.contract;

import com.lanvatia.nflib.base.BasePresenter;
import com.lanvatia.nflib.base.PresenterOwner;
import com.lanvatia.nflib.model.ZiDian;

/**
 * 首页动态：栏目、头条、热门话题和按栏目加载的列表
 */
public interface CountryHomeContract {
    interface View extends PresenterOwner {
        /**
         * The columns (tabs) of the feed.
         */
        void onDictLoaded(ZiDian ziDian);

        void refreshList();

        /**
         * A load has finished: the list is redrawn and paging follows the presenter.
         */
        void onLoadComplete();
    }

    interface Presenter extends BasePresenter, PresenterOwner {
        void stop();

        void reset();
    }
}
