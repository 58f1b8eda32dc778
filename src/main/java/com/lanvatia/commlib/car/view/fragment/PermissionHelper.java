package com.lanvatia.commlib.car.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.R;
import com.lanvatia.nflib.api.AddressApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.model.PositionEntity;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.widget.DateTimePickerDialog;
import com.lanvatia.nflib.widget.OptionPickerDialog;
import com.lanvatia.wubacountry.yicun.model.CarAddress;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 人找车: the passenger's trip form. Start and end are picked on the map (CarAddress events 1 and 2),
 * with the number of people, the time, a remark, the agreement and sharing; each choice goes to the
 * host (OnPassengerRouteListener), the district of a place as its area code.
 */
public class PermissionHelper extends Fragment implements View.OnClickListener {

    public interface OnPassengerRouteListener {
        void onSelectPassengerStartAddress(CarAddress.CarAddressOne address);

        void onSelectPassengerFinishAddress(CarAddress.CarAddressTwo address);

        void setPassengerSeat(String seat);

        void setPassengerStartedTime(String startedTime);

        void setPassengerStartAreacode(String startAreacode);

        void setPassengerFinishAreacode(String finishAreacode);
    }

    /**
     * The owner's form (JsonUtils) takes places of types 3 and 4 and reports to the owner's listener.
     */
    protected boolean owner;
    protected TextView startText, endText, seatText, timeText, carText;
    private EditText remarkEdit;
    private CheckBox agreeBox, shareBox;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_car_route, container, false);
        startText = view.findViewById(R.id.tv_route_start);
        endText = view.findViewById(R.id.tv_route_end);
        seatText = view.findViewById(R.id.tv_route_seat);
        timeText = view.findViewById(R.id.tv_route_time);
        carText = view.findViewById(R.id.tv_route_car);
        remarkEdit = view.findViewById(R.id.et_route_remark);
        agreeBox = view.findViewById(R.id.cb_route_agree);
        shareBox = view.findViewById(R.id.cb_route_share);
        for (View v : new View[]{startText, endText, seatText, timeText, carText}) v.setOnClickListener(this);
        carText.setVisibility(owner ? View.VISIBLE : View.GONE);
        EventBusUtils.register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_route_start || id == R.id.tv_route_end) {
            int type = (owner ? 3 : 1) + (id == R.id.tv_route_end ? 1 : 0);
            AppRouter.openLocationPicker(getActivity(), type, id == R.id.tv_route_end ? "目的地" : "出发地", "", "");
        } else if (id == R.id.tv_route_seat) {
            final List<String> seats = Arrays.asList("1", "2", "3", "4");
            OptionPickerDialog picker = new OptionPickerDialog(getActivity(), seats);
            picker.setOnOptionSelectedListener(index -> {
                seatText.setText(seats.get(index) + (owner ? "座" : "人"));
                seatPicked(seats.get(index));
            });
            picker.show();
        } else if (id == R.id.tv_route_time) {
            DateTimePickerDialog picker = new DateTimePickerDialog(getActivity());
            picker.setOnDateTimeSelectedListener((year, month, day, hour, minute) -> {
                String time = String.format("%d-%02d-%02d %02d:%02d:00", year, month, day, hour, minute);
                timeText.setText(time);
                timePicked(time);
            });
            picker.show();
        }
    }

    protected void seatPicked(String seat) {
        ((OnPassengerRouteListener) getActivity()).setPassengerSeat(seat);
    }

    protected void timePicked(String time) {
        ((OnPassengerRouteListener) getActivity()).setPassengerStartedTime(time);
    }

    protected void areaFound(boolean start, String areacode) {
        if (start) ((OnPassengerRouteListener) getActivity()).setPassengerStartAreacode(areacode);
        else ((OnPassengerRouteListener) getActivity()).setPassengerFinishAreacode(areacode);
    }

    /**
     * Shows the place and looks up the area code of its district.
     */
    private boolean picked(final boolean start, boolean ownerPlace, PositionEntity place) {
        if (ownerPlace != owner || place == null || getActivity() == null) return false;
        (start ? startText : endText).setText(place.address);
        AddressApi.getAreaByName(place.district, "3", new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                if (code == 0 && data != null && getActivity() != null) areaFound(start, data.getString("orgAreacode"));
            }
        });
        return true;
    }

    @Subscribe
    public void onPassengerStart(CarAddress.CarAddressOne address) {
        if (picked(true, false, address.data)) ((OnPassengerRouteListener) getActivity()).onSelectPassengerStartAddress(address);
    }

    @Subscribe
    public void onPassengerFinish(CarAddress.CarAddressTwo address) {
        if (picked(false, false, address.data)) ((OnPassengerRouteListener) getActivity()).onSelectPassengerFinishAddress(address);
    }

    @Subscribe
    public void onOwnerStart(CarAddress.CarAddressThree address) {
        if (picked(true, true, address.data)) ((JsonUtils.OnOwnerRouteListener) getActivity()).onSelectOwnerStartAddress(address);
    }

    @Subscribe
    public void onOwnerFinish(CarAddress.CarAddressfour address) {
        if (picked(false, true, address.data)) ((JsonUtils.OnOwnerRouteListener) getActivity()).onSelectOwnerFinishAddress(address);
    }

    public String getRemark() {
        return remarkEdit.getText().toString();
    }

    public boolean isAgreed() {
        return agreeBox.isChecked();
    }

    public boolean isShareChecked() {
        return shareBox.isChecked();
    }

    /**
     * The form takes no pictures and no labels: both lists are empty.
     */
    public List<String> getAttachIds() {
        return new ArrayList<>();
    }

    public List<Integer> getLabelIds() {
        return new ArrayList<>();
    }
}
