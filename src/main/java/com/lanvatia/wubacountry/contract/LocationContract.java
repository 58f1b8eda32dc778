/*
 * Pairs a location presenter with a view that renders its outcome. The presenter covers the
 * permission check, system settings, the location service, auto-locate and the locate request
 * itself. The view shows the result as a city name, an error text, a permission hint or a progress
 * state.
 */
package com.lanvatia.wubacountry.contract;

import android.content.Context;

import com.lanvatia.nflib.base.BasePresenter;
import com.lanvatia.nflib.base.PresenterOwner;

public interface LocationContract {
    interface SettingPresenter extends BasePresenter {

        void setLocationEnabled(boolean enabled);

        void requestLocation();

        void stopLocation();

        void checkLocationPermission();

        void openLocationSettings(Context context);

        void startLocationService(Context context);

        void setAutoLocate(boolean autoLocate);

        void onLocationFailed();

    }

    interface LocationViewContract extends PresenterOwner {

        void showLocatedCity(String result);

        void showLocationError(String error);

        void showPermissionHint(boolean isShow);

        void showLocationProgress(boolean visibility);

    }
}
