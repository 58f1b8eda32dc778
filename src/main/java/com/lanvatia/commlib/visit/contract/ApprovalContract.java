/*
 * Declares the approval pair: View2, a BasePresenter, shows the form and the success state, and
 * Presenter, a PresenterOwner, submits and loads approvals.
 */
package com.lanvatia.commlib.visit.contract;

import com.lanvatia.nflib.base.BasePresenter;
import com.lanvatia.nflib.base.PresenterOwner;

public interface ApprovalContract
{

    interface View2 extends BasePresenter
    {

        void showApprovalForm();

        void showApprovalSuccess();

    }

    interface Presenter extends PresenterOwner
    {

        void submitApproval();

        void loadApproval();
    }

}
