/*
 * Edits a vehicle's model, plate, color and seat, and saves them through CarApi. A sticky Car
 * event pre-fills the form. The header's right text validates the fields, copies them into the
 * held Car and calls saveCarInfo. On success, the Car gets the returned id and is posted together
 * with a CarFabu copy. The screen closes whatever the outcome.
 */
package com.lanvatia.commlib.car.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.car.api.CarApi;
import com.lanvatia.commlib.car.model.Car;
import com.lanvatia.commlib.car.model.CarFabu;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.HeaderView;

import com.alibaba.fastjson.JSONObject;
import org.greenrobot.eventbus.Subscribe;

/**
 * 文件描述：编辑车辆信息界面
 */
public class CarEditCarInfoActivity extends BaseActivity implements View.OnClickListener {
    Context context;

    /**
     * Starts empty, so a save works without a sticky event; getCar replaces it with the received
     * Car, which submitCarForm then changes in place.
     */
    private Car car = new Car();

    private EditText carSeatEdit;

    private EditText carColorEdit;

    private EditText carPlateEdit;

    private EditText carModelEdit;

    private HeaderView headerView;

    /**
     * setClickListener sends both header texts to onClick.
     */
    private void initHeader() {
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("编辑车辆");
        headerView.setClickListener(this);
        headerView.setRightSecondText("保存");
    }

    private void saveCar(final Car car) {
        showLoading();
        CarApi.saveCarInfo(car, UserSession.getUserId(), new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject rjo, String msg, int requestId) {
                dismissLoadingDialog();
                if (code == 0) {
                    // The server id is set on the held Car before posting, while the CarFabu copy
                    // gets the four fields and no id.
                    String id = rjo.getJSONObject("result").getString("id");
                    CarEditCarInfoActivity.this.car.id = id;
                    EventBusUtils.post(CarEditCarInfoActivity.this.car);
                    CarFabu fabu=new CarFabu();
                    fabu.carColors=car.carColors;
                    fabu.carModels=car.carModels;
                    fabu.carPlate=car.carPlate;
                    fabu.carSeat=car.carSeat;
                    EventBusUtils.post(fabu);
                } else {
                    ToastUtils2.showMessage(msg);
                }
                // Runs for both outcomes, so a rejected save still closes the form after its
                // toast.
                finish();
            }
        });
    }

    private void initData() {
    }

    private void fillCarInfo(final Car car) {
        carColorEdit.setText(car.carColors);
        carModelEdit.setText(car.carModels);
        carPlateEdit.setText(car.carPlate);
        carSeatEdit.setText(car.carSeat);
    }

    /**
     * Checks model, plate, color and seat in that order, and stops at the first blank one with its
     * message.
     */
    private void submitCarForm() {

        if (StringUtils.isEmpty(carModelEdit.getText().toString())) {
            ToastUtils2.showMessage("车型信息不能为空");
            return;
        }

        if (StringUtils.isEmpty(carPlateEdit.getText().toString())) {
            ToastUtils2.showMessage("车牌信息不能为空");
            return;
        }

        if (StringUtils.isEmpty(carColorEdit.getText().toString())) {
            ToastUtils2.showMessage("颜色信息不能为空");
            return;
        }

        if (StringUtils.isEmpty(carSeatEdit.getText().toString())) {
            ToastUtils2.showMessage("座位信息不能为空");
            return;
        }

        // Fields are copied into car before the emoji check, so a rejected value stays in the held
        // Car; seat is not checked for emoji.
        car.carColors = carColorEdit.getText().toString();
        car.carModels = carModelEdit.getText().toString();
        car.carPlate = carPlateEdit.getText().toString();
        car.carSeat = carSeatEdit.getText().toString();

        if (StringUtils.containsEmoji(car.carColors) || StringUtils.containsEmoji(car.carModels) || StringUtils.containsEmoji(car.carPlate)) {
            ToastUtils2.showMessage("不支持表情字符");
            return;
        }
        // saveCar is asynchronous. The CarFabu is posted from its callback, only when the server
        // accepts the save.
        saveCar(car);
    }

    private void initView() {
        carSeatEdit = findViewById(R.id.et_caredit_size);
        carColorEdit = findViewById(R.id.et_caredit_color);
        carPlateEdit = findViewById(R.id.et_caredit_number);
        carModelEdit = findViewById(R.id.et_caredit_model);
        headerView = findViewById(R.id.head_editcarinfo);
    }

    /**
     * setContentView runs before registration in onCreate, so these lookups work even if a sticky
     * Car arrives before initView.
     */
    @Subscribe(sticky = true)
    public void getCar(Car car) {
        carSeatEdit = findViewById(R.id.et_caredit_size);
        carColorEdit = findViewById(R.id.et_caredit_color);
        carPlateEdit = findViewById(R.id.et_caredit_number);
        carModelEdit = findViewById(R.id.et_caredit_model);
        headerView = findViewById(R.id.head_editcarinfo);
        // A null event keeps the empty default Car and a blank form.
        if (car == null) {
            return;
        }
        this.car = car;
        fillCarInfo(car);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.txt_header_right) {
            submitCarForm();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.act_editcarinfo);
        EventBusUtils.register(this);
        initView();
        initHeader();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so that later Car events no longer reach this destroyed activity.
        EventBusUtils.unregister(this);
    }
}
