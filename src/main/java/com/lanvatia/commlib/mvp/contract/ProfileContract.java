/*
 * Pairs a view with loading, hide and profile display calls with a presenter. The presenter loads
 * the profile, changes an int status, logs out and selects a tab by index.
 */
package com.lanvatia.commlib.mvp.contract;

import com.lanvatia.nflib.base.BasePresenter;
import com.lanvatia.nflib.base.PresenterOwner;

public interface ProfileContract {

    interface FootPrintView extends PresenterOwner{
        void showLoading2();

        void hideLoading();

        void showProfile();

    }

    interface FootPrintPresenterApi extends BasePresenter {
        void loadProfile();

        void changeStatus(int status);

        void logout();

        void selectTab(int i);

    }

}
