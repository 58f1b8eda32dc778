/*
 * Publishes a shared-ride trip either as a passenger or as a car owner, depending on which page of
 * a two-page ViewPager is showing. The two page fragments report each choice through the Callback
 * methods, which fill passengerBean or ownerBean. The car comes from setCar, and an owner seat
 * count can also arrive as a CarFabu event. The header's right button opens a confirm dialog. On
 * confirm, the bean for the current page is validated and sent with CarApi.publishTrip. On success
 * the trip is copied into shunfengBean and posted as a sticky event, then this screen finishes and
 * the trip detail opens.
 */
package com.lanvatia.wubacountry.yicun.view.activity.car;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.base.BaseFragmentActivity;
import com.lanvatia.nflib.callback.HttpCallback;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.LoadingDialog;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.wubacountry.common.ActivityLauncher;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.wubacountry.widget.PagerSlidingTabStrip;
import com.lanvatia.commlib.car.api.CarApi;
import com.lanvatia.commlib.car.model.Car;
import com.lanvatia.wubacountry.yicun.model.CarAddress;
import com.lanvatia.wubacountry.yicun.model.CarFabu;
import com.lanvatia.wubacountry.yicun.model.CarFabuBean;
import com.lanvatia.wubacountry.yicun.model.ShunfengBean;
import com.lanvatia.wubacountry.yicun.view.fragment.OwnerFragment;
import com.lanvatia.wubacountry.yicun.view.fragment.PassengerFragment;
import com.lanvatia.wubacountry.yicun.view.fragment.PublishDialogFragment;

import org.greenrobot.eventbus.Subscribe;

/**
 * 发布行程
 */
public class CarFabuRoadActivity extends BaseFragmentActivity implements View.OnClickListener, OwnerFragment.Callback, PassengerFragment.Callback {
    private HeaderView headerView;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    PassengerFragment passengerFragment;
    OwnerFragment ownerFragment;
    private DisplayMetrics displayMetrics;
    Context context;
    /**
     * Each page keeps its own bean, so switching pages keeps what was entered on the other one.
     */
    CarFabuBean passengerBean = new CarFabuBean();
    CarFabuBean ownerBean = new CarFabuBean();
    PublishDialogFragment publishDialog;
    LoadingDialog progressDialog;
    /**
     * One instance is reused for every publish and re-posted as a sticky event each time.
     */
    ShunfengBean.ListBean shunfengBean = new ShunfengBean.ListBean();
    /**
     * Starts as an empty Car; setCar replaces it only with a non-null value.
     */
    Car car = new Car();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Registering before setContentView is enough here, because a sticky CarFabu delivered
        // during registration only touches ownerBean and needs no view.
        EventBusUtils.register(this);//注册EventBus
        setContentView(R.layout.act_faburoad);
        displayMetrics = this.getResources().getDisplayMetrics();
        initViews();
        initHeader();
        initPager();
    }


    private void initHeader() {
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("发布行程");
        headerView.setTvRightTextLayoutBg(R.drawable.button_corner_whitestroke);
        headerView.setTvRightTextcolor(getResources().getColor(R.color.white));
        headerView.setTvRightText("确认发布");
        headerView.setClickListener(this);
    }

    private void initViews() {
        headerView = (HeaderView) findViewById(R.id.head_faburoad);
        viewPager = (ViewPager) findViewById(R.id.viewpager_fabu);
        // ViewPager treats any limit below 1 as 1, so with two pages both fragments stay attached.
        viewPager.setOffscreenPageLimit(0);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs_fuburoad);
        progressDialog = new LoadingDialog(context);

    }

    private void initTabs() {
        tabStrip.setShouldExpand(true);
        tabStrip.setDividerColor(Color.TRANSPARENT);
        // Sizes given in dp and sp are converted to pixels for this display. At a density of 3, 1
        // dp becomes 3 px and 2 dp becomes 6 px, and the int cast drops any fraction.
        tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, displayMetrics));
        tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, displayMetrics));
        tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, displayMetrics));
        tabStrip.setIndicatorColor(ContextCompat.getColor(context, R.color.nf_orange));
        tabStrip.setSelectedTextColor(ContextCompat.getColor(context, R.color.nf_orange));
        tabStrip.setTabBackground(0);
    }

    private void initPager() {
        viewPager.setAdapter(new CarFabuPagerAdapter(getSupportFragmentManager()));
        tabStrip.setViewPager(viewPager);
        // Page 0 is the passenger page, matching titles[0] and the page check in onConfirmClick.
        viewPager.setCurrentItem(0);
        initTabs();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_header_left:
                finish();
                overridePendingTransition(R.anim.activity_trans_left_in, R.anim.activity_trans_right_out);
                break;
            case R.id.txt_header_right:
                // A new dialog is made on each tap. The field lets the listener callbacks dismiss
                // this instance.
                publishDialog = new PublishDialogFragment();
                publishDialog.show(getSupportFragmentManager(), "fabu");
                publishDialog.setOnButtonClickListener(new PublishDialogFragment.OnButtonClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        // The dialog closes before validation. A failed check therefore shows its
                        // message with the form still open, and the user must confirm again.
                        publishDialog.dismiss();
                        // The visible page picks the bean: index 0 sends passengerBean checked
                        // with flag 0, and any other index sends ownerBean checked with flag 1.
                        if (viewPager.getCurrentItem() == 0) {//乘客位置
                            if (validateFabu(passengerBean, 0)) {
                                progressDialog.show();
                                CarApi.publishTrip(passengerBean, AppApplication.getUserId(), new HttpCallback() {
                                    @Override
                                    public void onResponse(int what, JSONObject result, String msg, int flag) {
                                        progressDialog.dismiss();

                                        if (what == 0) {
                                            ToastUtil.show(context, "发布成功");
                                            // Only classify, both addresses, time, seat and remark
                                            // are copied. The coordinates stay in the bean that
                                            // was sent.
                                            shunfengBean.classify = passengerBean.classify;
                                            shunfengBean.startedAddress = passengerBean.startedAddress;
                                            shunfengBean.finishedAddress = passengerBean.finishedAddress;
                                            shunfengBean.startedTime = passengerBean.startedTime;
                                            shunfengBean.seat = passengerBean.seat;
                                            shunfengBean.remark = passengerBean.remark;
                                            // The new trip id from result.result.id goes both into
                                            // the sticky event and to the detail screen.
                                            String id = result.getJSONObject("result").getString("id");
                                            shunfengBean.id = id;
                                            // The earlier sticky trip is removed and this one
                                            // posted sticky, so a subscriber that registers later
                                            // still receives this trip.
                                            EventBusUtils.removeStickyEvent(ShunfengBean.ListBean.class);
                                            EventBusUtils.postSticky(shunfengBean);
                                            // Finishing before opening the detail screen means
                                            // back from the detail screen does not return to this
                                            // form.
                                            finish();
                                            ActivityLauncher.openTripDetail(context, shunfengBean.id, 1);
                                        } else {
                                            ToastUtil.show(context, msg);
                                        }
                                    }
                                });
                            }
                        } else {//车主位置
                            if (validateFabu(ownerBean, 1)) {
                                progressDialog.show();
                                // Mirrors the passenger branch step for step, using ownerBean.
                                CarApi.publishTrip(ownerBean, AppApplication.getUserId(), new HttpCallback() {
                                    @Override
                                    public void onResponse(int what, JSONObject result, String msg, int flag) {
                                        progressDialog.dismiss();

                                        if (what == 0) {
                                            ToastUtil.show(context, "发布成功");

                                            shunfengBean.classify = ownerBean.classify;
                                            shunfengBean.startedAddress = ownerBean.startedAddress;
                                            shunfengBean.finishedAddress = ownerBean.finishedAddress;
                                            shunfengBean.startedTime = ownerBean.startedTime;
                                            shunfengBean.seat = ownerBean.seat;
                                            shunfengBean.remark = ownerBean.remark;
                                            String id = result.getJSONObject("result").getString("id");
                                            shunfengBean.id = id;
                                            EventBusUtils.removeStickyEvent(ShunfengBean.ListBean.class);
                                            EventBusUtils.postSticky(shunfengBean);
                                            finish();
                                            ActivityLauncher.openTripDetail(context, shunfengBean.id, 1);
                                        } else {
                                            ToastUtil.show(context, msg);
                                        }
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onCancelClick(View v) {
                        publishDialog.dismiss();
                    }
                });
                break;
        }
    }

    /**
     * 验证发布信息是否为空
     */
    private Boolean validateFabu(CarFabuBean fabuBean, int flag) {
        // Checks run in order, and the first failure shows its message and returns false.
        // Passenger trips (flag 0) also need a seat, and owner trips (flag 1) also need a car with
        // a seat count. Both need a destination and a start time; the start address is not
        // checked. For example, an owner form with no destination stops at the destination message
        // and never reaches the car check.
        if (flag == 0) {
            if (StringUtils.isEmpty(fabuBean.seat)) {
                ToastUtil.show(context, "座位信息不能为空。");
                return false;
            }
        }
        if (StringUtils.isEmpty(fabuBean.finishedAddress)) {
            ToastUtil.show(context, "终点信息不能为空。");
            return false;
        }
        if (StringUtils.isEmpty(fabuBean.startedTime)) {
            ToastUtil.show(context, "时间信息不能为空。");
            return false;
        }
        if (flag == 1) {
            if (car == null || StringUtils.isEmpty(car.carSeat)) {
                ToastUtil.show(context, "车辆信息为空，不能发布车主行程。");
                return false;
            }
        }
        return true;
    }


    /**
     * 乘客普通，座位数设定
     */
    @Override
    public void setPassengerSeat(String value) {
        // Passenger setters store the value as given, with no null guard, unlike setOwnerSeat.
        passengerBean.seat = value;
    }

    /**
     * 乘客普通，时间设定
     */
    @Override
    public void setPassengerStartedTime(String value) {
        passengerBean.startedTime = value;
    }

    /**
     * 乘客普通，备注信息
     */
    @Override
    public void setPassengerRemark(String value) {
        passengerBean.remark = value;
    }

    /**
     * 乘客普通，起点设定
     */
    @Override
    public void setPassengerStart(CarAddress.CarAddressOne one) {
        // Each coordinate is concatenated with "" so the bean stores its string form.
        passengerBean.startedAddress = one.data.address;
        passengerBean.startedLatitude = one.data.latitue + "";
        passengerBean.startedLongitude = one.data.longitude + "";
    }

    /**
     * 乘客普通，终点设定
     */
    @Override
    public void setPassengerFinish(CarAddress.CarAddressTwo two) {
        passengerBean.finishedAddress = two.data.address;
        passengerBean.finishedLatitude = two.data.latitue + "";
        passengerBean.finishedLongitude = two.data.longitude + "";
        // classify is set only together with the destination. Within this class only this setter
        // writes finishedAddress, which validation requires, so a passenger bean that passes
        // validation carries its classify.
        passengerBean.classify = "passenger";//设置类型
    }

    /**
     * 车主普通，发布时间
     */
    @Override
    public void setOwnerStartedTime(String value) {
        ownerBean.startedTime = value;
    }

    /**
     * 车主普通，备注信息
     */
    @Override
    public void setOwnerRemark(String value) {
        ownerBean.remark = value;
    }

    /**
     * 车主普通，座位数量
     */
    @Override
    public void setOwnerSeat(String value) {
        // Null is ignored, so a seat already filled, for example from a CarFabu event, is not
        // cleared.
        if (value != null) {
            ownerBean.seat = value;
        }
    }

    /**
     * 车主普通，起点
     */
    @Override
    public void setOwnerStart(CarAddress.CarAddressThree three) {
        ownerBean.startedAddress = three.data.address;
        ownerBean.startedLatitude = three.data.latitue + "";
        ownerBean.startedLongitude = three.data.longitude + "";
    }

    /**
     * 车主普通，终点
     */
    @Override
    public void setOwnerFinish(CarAddress.CarAddressfour four) {
        ownerBean.finishedAddress = four.data.address;
        ownerBean.finishedLatitude = four.data.latitue + "";
        ownerBean.finishedLongitude = four.data.longitude + "";
        // As on the passenger side, the owner type is set together with the destination.
        ownerBean.classify = "owner";
    }

    /**
     * 设定车辆信息
     */
    @Override
    public void setCar(Car car) {
        // A null car keeps the previous one, which validateFabu checks for owner trips.
        if (car != null)
            this.car = car;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops sticky and later events from reaching this finished screen.
        EventBusUtils.unregister(this);
    }

    /**
     * 获取车辆信息，用于自动填写座位数量
     */
    @Subscribe(sticky = true)
    public void getCar(CarFabu carFabu) {
        // Fills the owner seat from a car saved on the edit screen. carSeat is taken as is, null
        // included, unlike in setOwnerSeat.
        if (carFabu != null)
            ownerBean.seat = carFabu.carSeat;
    }

    public class CarFabuPagerAdapter extends FragmentPagerAdapter {
        /**
         * Title order fixes the positions: 0 is passenger and 1 is owner.
         */
        private final String[] titles = {"乘客", "车主"};

        public CarFabuPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Each fragment is created once and kept in the activity fields. A position other than
            // 0 or 1 would return null, but getCount limits positions to those two.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    if (passengerFragment == null) {
                        passengerFragment = new PassengerFragment();
                    }
                    fragment = passengerFragment;
                    break;
                case 1:
                    if (ownerFragment == null) {
                        ownerFragment = new OwnerFragment();
                    }
                    fragment = ownerFragment;
                    break;
            }
            return fragment;
        }
    }
}
