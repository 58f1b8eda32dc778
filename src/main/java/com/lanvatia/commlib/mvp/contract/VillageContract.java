/*
 * Declares a nearby-village view and presenter. The view shows ResultBean results and life items,
 * moves its map to a LatLng and reports loading or an empty map. The presenter loads the village
 * from a string, loads the map, refreshes and loads more.
 */
package com.lanvatia.commlib.mvp.contract;

import android.content.Context;

import com.amap.api.maps2d.model.LatLng;
import com.lanvatia.commlib.village.model.LifeList;
import com.lanvatia.nflib.base.BasePresenter;
import com.lanvatia.nflib.base.PresenterOwner;
import com.lanvatia.nflib.model.ResultBean;

import java.util.List;

public interface VillageContract {

    public interface NearbyView extends PresenterOwner{

        void showResults(List<ResultBean> resultBeanList);

        void showLifeItems(List<LifeList.Life> lifeList);

        void moveMapTo(LatLng latLng);

        /**
         * Gives the presenter an Android Context taken from the view.
         */
        Context getViewContext();

        void showVillageLoading();

        void showMapEmpty();
    }

    public interface NearbyPresenterApi extends BasePresenter {


        void loadVillage(String strlng);

        void loadVillageMap();

        void refreshVillage();

        void loadMore();

    }

}
