/*
 * Edits a car's model, seat count, colour and plate, and saves them to the server. The activity
 * registers on EventBus in onCreate right after setContentView. As a result, a sticky Car already
 * on the bus reaches getCar at once and fills the fields before initViews runs. The header's right
 * button validates the four fields, copies them into the car and uploads it. On success the saved
 * car and a CarFabu copy of it are posted for other screens, and the screen closes whether or not
 * the save succeeded.
 */
package com.lanvatia.wubacountry.yicun.view.activity.car;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.base.BaseFragmentActivity;
import com.lanvatia.nflib.callback.HttpCallback;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.LoadingDialog;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.commlib.car.api.CarApi;
import com.lanvatia.commlib.car.model.Car;
import com.lanvatia.wubacountry.yicun.model.CarFabu;

import org.greenrobot.eventbus.Subscribe;

/**
 * 车主，编辑车辆信息
 */
public class CarEditCarInfoActivity extends BaseFragmentActivity implements View.OnClickListener {
    private HeaderView headerView;
    private EditText modelEdit;//车型
    private EditText seatEdit;//座位
    private EditText colorEdit;//颜色
    private EditText plateEdit;//车牌

    /**
     * Starts empty and is replaced by a Car from getCar. saveCar writes the edited values into
     * whichever instance is held at that moment.
     */
    private Car car = new Car();
    Context context;
    LoadingDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context =this;
        setContentView(R.layout.act_editcarinfo);
        // Comes after setContentView because getCar can run during registration for a sticky Car,
        // and it looks views up itself.
        EventBusUtils.register(this);
        initViews();
        initHeader();
        initData();
    }
    private void initViews() {
        seatEdit = (EditText) findViewById(R.id.et_caredit_size);
        colorEdit = (EditText) findViewById(R.id.et_caredit_color);
        plateEdit = (EditText) findViewById(R.id.et_caredit_number);
        modelEdit = (EditText) findViewById(R.id.et_caredit_model);
        headerView = (HeaderView) findViewById(R.id.head_editcarinfo);
        // context is set earlier in onCreate, so the dialog is bound to this activity.
        progressDialog = new LoadingDialog(context);
    }

    private void initData() {
    }

    private void initHeader() {
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("编辑车辆");
        headerView.setClickListener(this);
        headerView.setTvRightTextLayoutBg(R.drawable.button_corner_whitestroke);
        headerView.setTvRightTextcolor(getResources().getColor(R.color.white));
        headerView.setTvRightText("保存");

    }

    @Override
    public void onClick(View v) {
        // Header clicks arrive here through setClickListener: left closes without saving, right
        // saves.
        switch (v.getId()){
            case R.id.txt_header_left:
                finish();
                break;
            case R.id.txt_header_right:
                saveCar();

                break;
        }
    }

    /**
     * 保存车辆
     */
    private void saveCar() {
        // The checks run in the order model, plate, colour, seat. The first blank one shows its
        // message and nothing is sent.
        if (StringUtils.isEmpty(modelEdit.getText().toString())) {
            ToastUtil.show(getApplicationContext(), "车型信息不能为空");
            return;
        }
        if (StringUtils.isEmpty(plateEdit.getText().toString())) {
            ToastUtil.show(getApplicationContext(), "车牌信息不能为空");
            return;
        }
        if (StringUtils.isEmpty(colorEdit.getText().toString())) {
            ToastUtil.show(getApplicationContext(), "颜色信息不能为空");
            return;
        }
        if (StringUtils.isEmpty(seatEdit.getText().toString())) {
            ToastUtil.show(getApplicationContext(), "座位信息不能为空");
            return;
        }
        car.carColors = colorEdit.getText().toString();
        car.carModels = modelEdit.getText().toString();
        car.carPlate = plateEdit.getText().toString();
        car.carSeat = seatEdit.getText().toString();
        // The request is asynchronous, so the CarFabu is posted from its callback, only when the
        // server accepts the save.
        uploadCar(car);
    }

    private void uploadCar(Car car) {
        progressDialog.show();
        CarApi.saveCar(car, AppApplication.getUserId(), new HttpCallback() {
            @Override
            public void onResponse(int what, JSONObject result, String msg, int flag) {
                progressDialog.dismiss();
                // A what of 0 counts as success. The id from result.result.id is stored on the car
                // before the car is posted, so subscribers receive the server id. Any other code
                // shows the server's message.
                if (what== 0){
                    String id = result.getJSONObject("result").getString("id");
                    CarEditCarInfoActivity.this.car.id= id;
                    EventBusUtils.post(CarEditCarInfoActivity.this.car);
                    // The copy carries colour, model and plate as well as seat.
                    // CarFabuRoadActivity uses its seat to prefill the owner trip. Being a plain
                    // post, it reaches that screen only if the screen is registered at that
                    // moment.
                    CarFabu carFabu =new CarFabu();
                    carFabu.carColors = CarEditCarInfoActivity.this.car.carColors;
                    carFabu.carModels = CarEditCarInfoActivity.this.car.carModels;
                    carFabu.carPlate = CarEditCarInfoActivity.this.car.carPlate;
                    carFabu.carSeat = CarEditCarInfoActivity.this.car.carSeat;
                    EventBusUtils.post(carFabu);//发送到发布车主行程中去更换其中的座位显示
                }else{
                    ToastUtil.show(context,msg);
                }
                // Runs on both outcomes, so a failed save still closes the screen after its
                // message.
                finish();
            }
        });
    }


    /**
     * 获取车辆信息
     */
    @Subscribe(sticky = true)
    public void getCar(Car car){
        // Delivery can happen during registration, before initViews, so the views are looked up
        // here as well.
        seatEdit = (EditText) findViewById(R.id.et_caredit_size);
        colorEdit = (EditText) findViewById(R.id.et_caredit_color);
        plateEdit = (EditText) findViewById(R.id.et_caredit_number);
        modelEdit = (EditText) findViewById(R.id.et_caredit_model);
        headerView = (HeaderView) findViewById(R.id.head_editcarinfo);
        // A null event leaves the empty car and the blank fields as they are.
        if (car != null){
            this.car=car;
            showCar(this.car);
        }
    }
    private void showCar(Car car) {
        colorEdit.setText(car.carColors);
        modelEdit.setText(car.carModels);
        plateEdit.setText(car.carPlate);
        seatEdit.setText(car.carSeat);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops later posts from reaching this finished activity.
        EventBusUtils.unregister(this);
    }
}
