/*
 * A minimal view and presenter pair in which neither loadDetail nor showDetail carries any data in
 * its signature.
 */
package com.lanvatia.commlib.mvp.contract;

import com.lanvatia.nflib.base.BasePresenter;
import com.lanvatia.nflib.base.PresenterOwner;

public interface DetailContract {
    interface DeviceView extends PresenterOwner{

        void showDetail();

    }

    interface DevicePresenter extends BasePresenter {

        void loadDetail();

    }
}
