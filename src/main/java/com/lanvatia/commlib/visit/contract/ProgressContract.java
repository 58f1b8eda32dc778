/*
 * Declares a submit and select pair: View2, a BasePresenter, shows and hides progress, messages
 * and success and can cancel or finish, and Presenter, a PresenterOwner, handles submit, select,
 * clear and data-change events.
 */
package com.lanvatia.commlib.visit.contract;

import com.lanvatia.nflib.base.BasePresenter;
import com.lanvatia.nflib.base.PresenterOwner;

public interface ProgressContract
{

    interface View2 extends BasePresenter
    {

        void showProgress();

        void showMessage(String message);

        void hideProgress();

        void showSuccess();

        void cancel();

        void finish();
    }

    interface Presenter extends PresenterOwner
    {

        void onSubmit();

        void onSelect();

        void onClear();

        void notifyDataChanged();

    }

}
