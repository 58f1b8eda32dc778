/*
 * Pairs a view with a single showReport callback and a presenter whose only request is loadReport.
 */
package com.lanvatia.commlib.mvp.contract;

import com.lanvatia.nflib.base.BasePresenter;
import com.lanvatia.nflib.base.PresenterOwner;

public interface ReportContract {
    interface BluetoothView extends PresenterOwner{

        void showReport();
    }

    interface BluetoothContract extends BasePresenter {
        void loadReport();

    }
}
