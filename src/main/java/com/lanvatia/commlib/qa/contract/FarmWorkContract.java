package com.lanvatia.commlib.qa.contract;

import com.lanvatia.nflib.base.BasePresenter;
import com.lanvatia.nflib.base.PresenterOwner;

/**
 * 农事在线: banners, experts and the farming answers or questions of the area.
 */
public interface FarmWorkContract {

    interface View extends PresenterOwner {
        void notifyDataChanged();
    }

    interface Presenter extends BasePresenter {
    }
}
