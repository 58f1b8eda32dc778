package com.lanvatia.wubacountry.home.contract;

import com.lanvatia.nflib.base.BasePresenter;
import com.lanvatia.nflib.base.PresenterOwner;

/**
 * 首页广告
 */
public interface BannerContract {
    interface View extends PresenterOwner {
        void refreshBanner();
    }

    interface Presenter extends BasePresenter {
        void loadBanners();
    }
}
