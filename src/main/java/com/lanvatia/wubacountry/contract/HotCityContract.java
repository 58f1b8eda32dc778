/*
 * Pairs a hot-city view with a presenter that requests hot cities and reacts once they have
 * loaded. The view is told when loading starts or fails and is handed the loaded ZiDian.
 */
package com.lanvatia.wubacountry.contract;

import com.lanvatia.nflib.base.BasePresenter;
import com.lanvatia.nflib.base.PresenterOwner;
import com.lanvatia.nflib.model.ZiDian;

public interface HotCityContract {
    interface HotCityViewContract extends PresenterOwner {

        void onHotCityLoadStart();

        void onHotCityLoadFailed();

        void showHotCityList(ZiDian ziDian);
    }

    interface HotCityPresenterContract extends BasePresenter {

        void requestHotCities();

        void onHotCitiesLoaded();
    }
}
