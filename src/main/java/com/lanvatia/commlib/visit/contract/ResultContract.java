/*
 * Declares the result pair: View2, a BasePresenter, shows the result, and Presenter, a
 * PresenterOwner, loads it.
 */
package com.lanvatia.commlib.visit.contract;

import com.lanvatia.nflib.base.BasePresenter;
import com.lanvatia.nflib.base.PresenterOwner;

public interface ResultContract
{

    interface View2 extends BasePresenter
    {

        void showResult();
    }

    interface Presenter extends PresenterOwner
    {

        void loadResult();
    }

}
