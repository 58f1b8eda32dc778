/*
 * Pairs a view notified through onLoadFinished with a presenter whose startLoad begins the loading
 * work.
 */
package com.lanvatia.wubacountry.contract;

import com.lanvatia.nflib.base.BasePresenter;
import com.lanvatia.nflib.base.PresenterOwner;

public interface LoadContract {
    interface LoadViewContract extends PresenterOwner {
        void onLoadFinished();
    }

    interface LoadPresenterContract extends BasePresenter {
        void startLoad();
    }

}
