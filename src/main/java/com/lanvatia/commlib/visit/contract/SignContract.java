/*
 * Declares the sign pair: View2, a BasePresenter, shows sign success, and Presenter, a
 * PresenterOwner, submits the sign.
 */
package com.lanvatia.commlib.visit.contract;

import com.lanvatia.nflib.base.BasePresenter;
import com.lanvatia.nflib.base.PresenterOwner;

public interface SignContract
{

    interface View2 extends BasePresenter
    {

        void showSignSuccess();

    }

    interface Presenter extends PresenterOwner
    {

        void submitSign();
    }

}
