/*
 * Declares the scan pair: View2, a BasePresenter, adds no methods, and Presenter, a
 * PresenterOwner, loads the scan result.
 */
package com.lanvatia.commlib.visit.contract;

import com.lanvatia.nflib.base.BasePresenter;
import com.lanvatia.nflib.base.PresenterOwner;

public interface ScanContract
{

    interface View2 extends BasePresenter
    {

    }

    interface Presenter extends PresenterOwner
    {

        void loadScanResult();
    }

}
