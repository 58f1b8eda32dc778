/*
 * Declares the footprint screens' views and presenter. The presenter loads footprints, deletes one
 * by id or clears them all. The view shows a single footprint model, an empty state, or a delete
 * outcome with its message.
 */
package com.lanvatia.commlib.mvp.contract;

import com.lanvatia.commlib.common.model.FriendFootPrintListModel;
import com.lanvatia.nflib.base.BasePresenter;
import com.lanvatia.nflib.base.PresenterOwner;

public interface FootPrintContract {

    /**
     * Declares nothing beyond PresenterOwner, so it adds no methods of its own.
     */
    interface FootPrintView extends PresenterOwner {
    }

    interface FriendFootPrintView extends PresenterOwner{

        void showEmpty();

        void showFootPrint(FriendFootPrintListModel.FriendFootPrintModel friendFootPrintBean);

        void showDeleteResult(boolean isSuccess, String message);
    }

    interface FriendFootPrintPresenterApi extends BasePresenter {
        void loadFootPrints();

        void deleteFootPrint(String id);

        void clearFootPrints();

    }

}
