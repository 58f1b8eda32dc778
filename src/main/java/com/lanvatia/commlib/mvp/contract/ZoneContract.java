/*
 * Pairs a view that shows a zone and a page count with a presenter that loads the zone and a page
 * by index.
 */
package com.lanvatia.commlib.mvp.contract;

import com.lanvatia.nflib.base.BasePresenter;
import com.lanvatia.nflib.base.PresenterOwner;

public interface ZoneContract {
    interface FollowView extends PresenterOwner{

        void showZone();

        void showZonePage(int pageCount);

    }

    interface FollowPresenter extends BasePresenter {

        void loadZone();

        void loadZonePage(int pageIndex);

    }


}
