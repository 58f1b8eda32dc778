/*
 * Declares the report pair: View2, a BasePresenter, shows the report form, and Presenter, a
 * PresenterOwner, submits it.
 */
package com.lanvatia.commlib.visit.contract;

import com.lanvatia.nflib.base.BasePresenter;
import com.lanvatia.nflib.base.PresenterOwner;

public interface ReportContract
{

    interface View2 extends BasePresenter
    {

        void showReportForm();
    }

    interface Presenter extends PresenterOwner
    {

        void submitReport();
    }

}
