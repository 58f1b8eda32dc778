/*
 * Pairs a list view that shows either the list or an empty state with a presenter offering
 * no-argument publish and load requests.
 */
package com.lanvatia.commlib.mvp.contract;

import com.lanvatia.nflib.base.BasePresenter;
import com.lanvatia.nflib.base.PresenterOwner;

public interface LifeContract {
    interface FriendListView extends PresenterOwner{
        void showLifeList();

        void showLifeEmpty();

    }

    interface FriendListPresenterApi extends BasePresenter {
        void publishLife();

        void loadLife();

    }

}
