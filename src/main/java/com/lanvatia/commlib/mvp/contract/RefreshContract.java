/*
 * A view that is told only when a refresh finishes, paired with a presenter that starts it through
 * loadRefresh.
 */
package com.lanvatia.commlib.mvp.contract;

import com.lanvatia.nflib.base.BasePresenter;
import com.lanvatia.nflib.base.PresenterOwner;

public interface RefreshContract {

    interface TabConfigView extends PresenterOwner{
        void showRefreshDone();
    }

    interface RefreshPresenter extends BasePresenter {

        void loadRefresh();

    }

}
