/*
 * Builds the route-publishing screen with two tabbed pages, passenger on page 0 and owner on page
 * 1, each backed by a fragment that reports the user's picks through listener callbacks. Those
 * callbacks fill one of two CarFabuBean objects held by the activity, and a sticky CarFabu event
 * can also preset the owner seat count. Tapping the header's right text validates the bean for the
 * visible page, adds the remark, attachment ids and label ids read from that page's fragment, and
 * sends it with CarApi.publishRoute. On success it optionally shares the new route, posts a
 * CarListEvent and closes. Activity results are forwarded to the visible page's fragment and all
 * of its children.
 */
package com.lanvatia.commlib.car.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.car.api.CarApi;
import com.lanvatia.commlib.car.model.Car;
import com.lanvatia.commlib.car.model.CarFabu;
import com.lanvatia.commlib.car.model.CarFabuBean;
import com.lanvatia.commlib.car.model.CarListEvent;
import com.lanvatia.commlib.car.model.ShunfengBean;
import com.lanvatia.commlib.car.view.fragment.JsonUtils;
import com.lanvatia.commlib.car.view.fragment.PermissionHelper;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.wubacountry.yicun.model.CarAddress;
import com.lanvatia.nflib.utils.DensityUtils2;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.adapter.PagerFragmentAdapter;
import com.lanvatia.nflib.widget.HeaderView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 发布行程
 */
public class CarFabuRoadActivity extends BaseActivity implements View.OnClickListener,
        PermissionHelper.OnPassengerRouteListener, JsonUtils.OnOwnerRouteListener {
    Context context;
    private HeaderView headerView;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    JsonUtils carFragment;
    PermissionHelper personFragment;
    private DisplayMetrics displayMetrics;
    /**
     * Filled one field at a time by the passenger fragment's callbacks and sent when page 0 is
     * published.
     */
    CarFabuBean passengerBean = new CarFabuBean();
    /**
     * Filled by the owner fragment's callbacks and by the sticky CarFabu event, then sent when
     * page 1 is published.
     */
    CarFabuBean ownerBean = new CarFabuBean();
    ShunfengBean.ListBean routeBean = new ShunfengBean.ListBean();
    /**
     * setCar replaces this only with a non-null car, so these callbacks never set it to null.
     */
    Car car = new Car();

    /**
     * Sticky, so a CarFabu posted before registration in onCreate is still delivered. Both this
     * method and setOwnerSeat write ownerBean.seat, and whichever runs last wins.
     */
    @Subscribe(sticky = true)
    public void getCar(CarFabu car) {
        if (car != null) {
            ownerBean.seat = car.carSeat;
        }
    }

    /**
     * Passes the result to the fragment and, recursively, to all of its child fragments.
     */
    private void dispatchResultToFragments(Fragment fragment, int requestCode, int resultCode, Intent data) {

        // The parent fragment gets the result before its children, so the walk is depth-first from
        // the top.
        fragment.onActivityResult(requestCode, resultCode, data);
        Log.e("CarFabuRoadActivity", "MyBaseFragmentActivity");

        // Null entries in the child list are skipped, and each non-null child is walked the same
        // way, down to any depth.
        List<Fragment> list = fragment.getChildFragmentManager().getFragments();
        if (list != null) {
            for (Fragment fm : list) {
                if (fm != null) {
                    dispatchResultToFragments(fm, requestCode, resultCode, data);
                }
            }
        } else {
            Log.e("", "MyBaseFragmentActivity1111");
        }
    }

    /**
     * The title is "发布" followed by the optional "title" extra, e.g. an extra of "拼车" gives
     * "发布拼车". A missing or empty extra leaves plain "发布". onClick treats taps on txt_header_right
     * as publish.
     */
    private void initHeader() {
        headerView.setLeftIcon(R.mipmap.title_back);
        String title = getIntent().getStringExtra("title");
        if (StringUtils.isEmpty(title)) {
            headerView.setTitle("发布");
        } else {
            headerView.setTitle("发布" + title);
        }
        headerView.setRightSecondText("发布");
        headerView.setClickListener(this);
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so the user sees only one toast
     * at a time. page 0 checks the passenger fragment and page 1 the owner fragment. Any
     * other value skips the remark and agreement checks.
     */
    private Boolean validateFabu(CarFabuBean bean, int page) {
        // The four shared checks apply to either page. For example, a bean with both addresses and
        // the seat set but no startedTime stops at the time check.
        if (StringUtils.isEmpty(bean.startedAddress)) {
            ToastUtils2.show("请选择出发地");
            return false;
        }
        if (StringUtils.isEmpty(bean.finishedAddress)) {
            ToastUtils2.show("请选择目的地");
            return false;
        }
        if (StringUtils.isEmpty(bean.seat)) {
            ToastUtils2.show("请选择人数");
            return false;
        }
        if (StringUtils.isEmpty(bean.startedTime)) {
            ToastUtils2.show("请选择时间");
            return false;
        }
        // The emoji check reads the fragment's live remark, not bean.remark, because onClick
        // copies the remark into the bean only after validation passes.
        if (page == 0 && StringUtils.containsEmoji(personFragment.getRemark())) {
            ToastUtils2.show("不支持表情字符");
            return false;
        }
        if (page == 0 && !personFragment.isAgreed()) {
            ToastUtils2.show("请同意相关条款");
            return false;
        }
        if (page == 1 && StringUtils.containsEmoji(carFragment.getRemark())) {
            ToastUtils2.show("不支持表情字符");
            return false;
        }
        if (page == 1 && !carFragment.isAgreed()) {
            ToastUtils2.show("请同意相关条款");
            return false;
        }
        return true;
    }

    /**
     * The order in which pages are added fixes the index mapping: index 0 is the passenger
     * fragment and index 1 the owner fragment, matching the page numbers used by onClick and
     * validateFabu.
     */
    private void initData() {
        personFragment = new PermissionHelper();
        carFragment = new JsonUtils();
        List<String> titles = new ArrayList<>();
        titles.add("人找车");
        titles.add("车找人");


        List<Fragment> fragments = new ArrayList<>();
        fragments.add(personFragment);
        fragments.add(carFragment);
        PagerFragmentAdapter adapter = new PagerFragmentAdapter(getSupportFragmentManager(), fragments
                , titles);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(adapter);
        hideKeyboard();
    }

    /**
     * Must run before initHeader and initData, since both use the views looked up here.
     */
    private void initView() {
        headerView = findViewById(R.id.head_faburoad);
        viewPager = findViewById(R.id.viewpager_fabu);
        tabLayout = findViewById(R.id.tab);
    }

    /**
     * Callbacks from the two fragments. Each writes one field of the matching bean, and the values
     * build up until publish.
     */
    @Override
    public void setOwnerStartAreacode(String startAreacode) {
        ownerBean.startAreacode = startAreacode;
    }

    /**
     * A null seat is ignored, so a seat already set, for example by the sticky event, is kept. The
     * passenger seat setter has no such guard.
     */
    @Override
    public void setOwnerSeat(String seat) {
        if (seat != null) {
            ownerBean.seat = seat;
        }
    }

    @Override
    public void setPassengerStartedTime(String startedTime) {
        passengerBean.startedTime = startedTime;
    }

    @Override
    public void setCar(Car car) {
        if (car != null)
            this.car = car;

    }

    /**
     * classify becomes "owner" only once a destination is picked. A bean with no destination never
     * reaches publish, because the finishedAddress check rejects it first.
     */
    @Override
    public void onSelectOwnerFinishAddress(CarAddress.CarAddressfour carAddressfour) {
        ownerBean.finishedAddress = carAddressfour.data.address;
        // Coordinates are stored as strings by appending "" to the numeric value.
        ownerBean.finishedLatitude = carAddressfour.data.latitue + "";//目的地latitue
        ownerBean.finishedLongitude = carAddressfour.data.longitude + "";
        ownerBean.classify = "owner";
    }

    @Override
    public void setPassengerSeat(String seat) {
        passengerBean.seat = seat;
    }

    @Override
    public void setPassengerStartAreacode(String startAreacode) {
        passengerBean.startAreacode = startAreacode;
    }

    @Override
    public void setOwnerFinishAreacode(String finishAreacode) {
        ownerBean.finishAreacode = finishAreacode;
    }

    @Override
    public void setOwnerStartedTime(String startedTime) {
        ownerBean.startedTime = startedTime;
    }

    @Override
    public void setPassengerFinishAreacode(String finishAreacode) {
        passengerBean.finishAreacode = finishAreacode;
    }



    /**
     * Sets classify to "passenger" only here, the same way as the owner destination callback.
     */
    @Override
    public void onSelectPassengerFinishAddress(CarAddress.CarAddressTwo carAddress) {
        passengerBean.finishedAddress = carAddress.data.address;
        passengerBean.finishedLatitude = carAddress.data.latitue + "";
        passengerBean.finishedLongitude = carAddress.data.longitude + "";
        passengerBean.classify = "passenger";
    }

    /**
     * Takes the fragment whose position in the support manager's list equals the current page,
     * e.g. page 1 takes the second entry. Only that fragment and its children receive the result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FragmentManager fm = getSupportFragmentManager();
        int index = viewPager.getCurrentItem();
        Fragment fragment = fm.getFragments().get(index);
        dispatchResultToFragments(fragment, requestCode, resultCode, data);
    }






    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.txt_header_right) {
            // Page 0 publishes passengerBean, and any other page publishes ownerBean.
            if (viewPager.getCurrentItem() == 0) {
                if (validateFabu(passengerBean, 0)) {
                    // The loading dialog is shown before the request and dismissed first thing in
                    // the callback, whatever the result code.
                    showLoading();
                    // Remark, attachment ids and label ids are not sent through callbacks, so they
                    // are read from the fragment at publish time.
                    passengerBean.remark = personFragment.getRemark();
                    passengerBean.attachid = personFragment.getAttachIds();
                    passengerBean.lablIds = personFragment.getLabelIds();
                    CarApi.publishRoute(passengerBean, UserSession.getUserId(), new NetCallback() {
                        @Override
                        public void onResponse(int code, com.alibaba.fastjson.JSONObject result, String error, int requestId) {
                            dismissLoadingDialog();
                            if (code == 0) {
                                ToastUtils2.show("发布成功");
                                // Sharing needs the new route's id, read from the "result" object
                                // of the response.
                                if (personFragment.isShareChecked()) {
                                    com.alibaba.fastjson.JSONObject jsonObject = result.getJSONObject("result");
                                    String id = jsonObject.getString("id");
                                    DensityUtils2.shareToCircle(CarFabuRoadActivity.this, 1, "", id, "人找车：" + passengerBean.remark);
                                }
                                // The list refresh event is posted before finish, so other screens
                                // can reload while this one closes.
                                EventBusUtils.post(new CarListEvent());
                                finish();
                            } else {
                                ToastUtils2.show(error);
                            }
                        }
                    });
                }
            } else {
                // The same flow as page 0, using the owner bean and the owner fragment.
                if (validateFabu(ownerBean, 1)) {
                    showLoading();
                    ownerBean.remark = carFragment.getRemark();
                    ownerBean.attachid = carFragment.getAttachIds();
                    ownerBean.lablIds = carFragment.getLabelIds();
                    CarApi.publishRoute(ownerBean, UserSession.getUserId(), new NetCallback() {
                        @Override
                        public void onResponse(int code, com.alibaba.fastjson.JSONObject result, String error, int requestId) {
                            dismissLoadingDialog();
                            if (code == 0) {
                                ToastUtils2.show("发布成功");
                                if (carFragment.isShareChecked()) {
                                    com.alibaba.fastjson.JSONObject jsonObject = result.getJSONObject("result");
                                    String id = jsonObject.getString("id");
                                    DensityUtils2.shareToCircle(CarFabuRoadActivity.this, 1, "", id, "车找人：" + ownerBean.remark);
                                }
                                EventBusUtils.post(new CarListEvent());
                                finish();
                            } else {
                                ToastUtils2.show(error);
                            }
                        }
                    });
                }
            }
        }
    }



    /**
     * Registering before the views exist lets a sticky CarFabu set the owner seat as early as
     * possible. initView must come before initHeader and initData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        EventBusUtils.register(this);
        setContentView(R.layout.act_faburoad);
        displayMetrics = getResources().getDisplayMetrics();
        initView();
        initHeader();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the subscriber added in onCreate.
        EventBusUtils.unregister(this);
    }

    /**
     * Fills only the start fields. classify is set by the destination callback.
     */
    @Override
    public void onSelectPassengerStartAddress(CarAddress.CarAddressOne carAddress) {
        passengerBean.startedAddress = carAddress.data.address;
        passengerBean.startedLatitude = carAddress.data.latitue + "";
        passengerBean.startedLongitude = carAddress.data.longitude + "";
    }

    @Override
    public void onSelectOwnerStartAddress(CarAddress.CarAddressThree carAddressThree) {
        ownerBean.startedAddress = carAddressThree.data.address;
        ownerBean.startedLatitude = carAddressThree.data.latitue + "";
        ownerBean.startedLongitude = carAddressThree.data.longitude + "";
    }
}
