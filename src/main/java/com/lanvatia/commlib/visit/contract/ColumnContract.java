/*
 * Declares the column list pair: View2, a BasePresenter, shows loading, empty and error states,
 * and Presenter, a PresenterOwner, loads, pages and refreshes columns.
 */
package com.lanvatia.commlib.visit.contract;

import com.lanvatia.nflib.base.BasePresenter;
import com.lanvatia.nflib.base.PresenterOwner;

public interface ColumnContract {

    interface View2 extends BasePresenter {

        void showLoading();

        void showEmpty();

        void showError();
    }

    interface Presenter extends PresenterOwner {

        void loadColumns();

        void loadNextPage();

        void refreshColumns();

    }

}
