package com.lanvatia.commlib.car.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.car.api.CarApi;
import com.lanvatia.commlib.car.model.Car;
import com.lanvatia.commlib.R;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.utils.DataCache;
import com.lanvatia.wubacountry.yicun.model.CarAddress;

import org.greenrobot.eventbus.Subscribe;

/**
 * 车找人: the owner's trip form, the passenger's form with places of types 3 and 4 and the owner's car
 * (loaded, and edited on CarEditCarInfoActivity), reported to the host's OnOwnerRouteListener.
 */
public class JsonUtils extends PermissionHelper {

    public interface OnOwnerRouteListener {
        void onSelectOwnerStartAddress(CarAddress.CarAddressThree address);

        void onSelectOwnerFinishAddress(CarAddress.CarAddressfour address);

        void setOwnerSeat(String seat);

        void setOwnerStartedTime(String startedTime);

        void setOwnerStartAreacode(String startAreacode);

        void setOwnerFinishAreacode(String finishAreacode);

        void setCar(Car car);
    }

    private Car car;

    public JsonUtils() {
        owner = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        CarApi.getCarInfo(UserSession.getUserId(), new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                if (code == 0 && data != null && data.getJSONObject("car") != null) getCar(data.getJSONObject("car").toJavaObject(Car.class));
            }
        });
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_route_car) {
            if (car != null) DataCache.put(car);
            AppRouter.start(AppRouter.intent("com.lanvatia.commlib.car.view.activity.CarEditCarInfoActivity"));
        } else {
            super.onClick(v);
        }
    }

    /**
     * The user's car, as loaded or as saved on the car screen.
     */
    @Subscribe
    public void getCar(Car car) {
        if (getActivity() == null) return;
        this.car = car;
        carText.setText(car.carPlate + " " + car.carModels + " " + car.carColors + " " + car.carSeat + "座");
        ((OnOwnerRouteListener) getActivity()).setCar(car);
    }

    @Override
    protected void seatPicked(String seat) {
        ((OnOwnerRouteListener) getActivity()).setOwnerSeat(seat);
    }

    @Override
    protected void timePicked(String time) {
        ((OnOwnerRouteListener) getActivity()).setOwnerStartedTime(time);
    }

    @Override
    protected void areaFound(boolean start, String areacode) {
        if (start) ((OnOwnerRouteListener) getActivity()).setOwnerStartAreacode(areacode);
        else ((OnOwnerRouteListener) getActivity()).setOwnerFinishAreacode(areacode);
    }
}
