/*
 * Declares the detail pair: View2, a BasePresenter, switches between loading, empty, error and
 * content states, and Presenter, a PresenterOwner, loads the detail, receives the parsed
 * MassesDetailModel, and handles refresh, favorite and contact actions.
 */
package com.lanvatia.commlib.visit.contract;

import com.lanvatia.commlib.visit.model.MassesDetailResultModel;
import com.lanvatia.nflib.base.BasePresenter;
import com.lanvatia.nflib.base.PresenterOwner;

public interface MassesDetailContract {


    interface View2 extends BasePresenter {

        void showDetailLoading();

        void showDetailEmpty();

        void showDetailError();

        void showDetailContent();
    }

    interface Presenter extends PresenterOwner {

        void loadDetail();

        void onDetailLoaded(MassesDetailResultModel.MassesDetailModel detailModel);

        void onRefresh();

        void onFavorite();

        void onContactClick();
    }

}
