/*
 * Shows a ride recommendation screen: a header card for the ride selected elsewhere, and below it
 * a list of recommended rides fetched from the server for the ride id in the launching intent. The
 * selected ride arrives through the sticky subscription getAddressRecom and must already be set
 * when setupAdapter calls updateUserInfo, which reads it without a null check. onCreate builds the
 * views, then setupAdapter starts a refresh whose listener calls loadRides. loadRides sends the
 * recommendation request, plus a car-details request for the current user whose result is copied
 * onto the selected ride before the header card is redrawn. Tapping a row offers to dial that
 * ride's user, and the header's right button opens a share dialog.
 */
package com.lanvatia.wubacountry.yicun.view.activity.car;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.lanvatia.nflib.api.ApiConfig;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.utils.DataCache;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.base.BaseFragmentActivity;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.wubacountry.utils.ImageLoader;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.ShareDialog;
import com.lanvatia.wubacountry.yicun.api.ResumeApi;
import com.lanvatia.commlib.car.model.Car;
import com.lanvatia.wubacountry.yicun.model.SeeRoute;
import com.lanvatia.wubacountry.yicun.model.ShunfengBean;
import com.lanvatia.wubacountry.yicun.view.adapter.RecommendAdapter;
import com.lanvatia.nflib.widget.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 行程推荐
 */

public class CarRecomRoadActivity extends BaseFragmentActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private LinearLayout remarkHead2;
    private HeaderView headerView;
    RecommendAdapter recommendAdapter;
    Context context;
    /**
     * Rides of the most recently received page; loadRides replaces this reference on every
     * response, and the row click handler looks up the tapped position in it.
     */
    List<ShunfengBean.ListBean> rideList = new ArrayList<>();
    /**
     * Ride id from the intent's "id" extra; it is sent with the recommendation request and
     * appended to shareUrl.
     */
    String rideId = "";
    SeeRoute seeRoute;
    /**
     * Int "type" extra from the intent; 0 makes updateUserInfo run startedTime through
     * DateUtils.convertTime before formatting, and any other value formats it directly.
     */
    int type = 0;
    private ImageView userAvatar, classifyIcon;
    private TextView userName, carInfo, startTime, startAddress, endAddress, remark, emptyView;
    ConfirmDialog dialogFragment;
    TwinklingRefreshLayout refreshLayout;
    private View remarkHead1;
    private RelativeLayout contentLayout;
    ShareDialog shareDialog;
    /**
     * Base share page; onCreate appends userid and rideid query parameters, so user 7 and ride 42
     * give recommend_list.html?userid=7&rideid=42.
     */
    private String shareUrl = ApiConfig.BASE_URL + "/crm/recommend/recommend_list.html";
    /**
     * Server's "total" count of all recommendations, not just one page; onLoadMore stops
     * requesting once the adapter holds this many rows.
     */
    int totalCount;
    /**
     * Next page for load-more requests; refresh always asks for page 1 and leaves this counter
     * alone.
     */
    int page = 1;
    /**
     * Ride shown in the header card; only getAddressRecom assigns it, and each car-details
     * response writes a fresh car onto it.
     */
    ShunfengBean.ListBean selectedRide;
    /**
     * Last parsed car of the current user, or null when the response had no "car" object.
     */
    Car car = new Car();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.act_car_recommend);
        DataCache.register(this);
        // getExtras() is dereferenced directly, so the launching intent must carry extras, with
        // "id" holding the ride id and "type" an int.
        rideId = getIntent().getExtras().getString("id");
        type = getIntent().getExtras().getInt("type");
        // Runs after rideId is read so the share link carries both the user id and the ride id.
        shareUrl += "?userid=" + AppApplication.getUserId() + "&rideid=" + rideId;
        initViews();
        initHeader();
        // setupAdapter has to come after initViews because it uses refreshLayout and recyclerView,
        // and it triggers the first load.
        setupAdapter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DataCache.unregister(this);
    }

    private void initHeader() {
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("行程推荐");
        headerView.setClickListener(this);
        headerView.setTvRightTextLayoutBg(R.drawable.button_corner_whitestroke);
        headerView.setTvRightTextcolor(getResources().getColor(R.color.white));
        headerView.setTvRightText(" 分享 ");
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclev_recommend);
        headerView = (HeaderView) findViewById(R.id.head_recommend);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        userAvatar = (ImageView) findViewById(R.id.iv_user);
        userName = (TextView) findViewById(R.id.tv_name);
        carInfo = (TextView) findViewById(R.id.tv_carinfo);
        classifyIcon = (ImageView) findViewById(R.id.iv_classify);
        startTime = (TextView) findViewById(R.id.tv_starttime);
        startAddress = (TextView) findViewById(R.id.tv_startAddres);
        emptyView = (TextView) findViewById(R.id.tv_empty_view);
        endAddress = (TextView) findViewById(R.id.tv_endAddres);
        remarkHead1 = findViewById(R.id.remark_head_gone1);
        remarkHead2 = (LinearLayout) findViewById(R.id.remark_head_gone2);
        remark = (TextView) findViewById(R.id.tv_remark);

        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);
        // This local ProgressLayout shadows the headerView field; it is the pull-down spinner, not
        // the title bar.
        ProgressLayout headerView = new ProgressLayout(this);
        headerView.setColorSchemeResources(R.color.nf_orange);
        refreshLayout.setHeaderView(headerView);
        // With load-more switched off, only pull-to-refresh and startRefresh reach the listener
        // below.
        refreshLayout.setEnableLoadmore(false);

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Refresh always reloads the first 20 rides with code 0, so loadRides replaces the
                // adapter's data instead of appending.
                loadRides(1, 20, refreshLayout, 0);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Compares rows already shown with the server total; with 20 shown out of a total
                // of 20, the no-more toast appears and no request is sent.
                if (recommendAdapter.getItemCount() >= totalCount) {
                    ToastUtils.show(getApplicationContext(), "没有更多了");
                } else {
                    // Requests the current page value, then advances the counter for the next
                    // call.
                    loadRides(page, 20, refreshLayout, 1);
                    page++;
                }
            }
        });

    }

    private void setupAdapter() {
        recommendAdapter = new RecommendAdapter(context, rideList);
        recommendAdapter.setItemClickListener(new RecommendAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Each row tap builds a new dialog and stores it in dialogFragment so the listener
                // callbacks below can dismiss it.
                dialogFragment = ConfirmDialog.newInstance("确定拨打电话？");
                dialogFragment.show(getSupportFragmentManager(),"isphone");
                dialogFragment.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(View v) {
                        dialogFragment.dismiss();
                        // Dials only when the tapped ride's user has a mobile; ACTION_DIAL with a
                        // tel: URI opens the dialer with the number filled in rather than placing
                        // the call.
                        if(rideList.get(position).user.mobile != null) {
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + rideList.get(position).user.mobile));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onCancel(View v) {
                        dialogFragment.dismiss();
                    }
                });
            }
        });
        recyclerView.setAdapter(recommendAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        // Starts the first load through the refresh listener, which calls loadRides(1, 20, ...,
        // 0).
        refreshLayout.startRefresh();
        // Fills the header card at once from selectedRide, before any car data arrives; the
        // car-details callback in loadRides redraws it later.
        updateUserInfo();
    }

    /**
     * code 0 replaces the list (refresh) and 1 appends (load more); page and pagesize are sent as
     * strings. Both network requests start here, and their callbacks act independently of each
     * other.
     */
    private void loadRides(final int page, int pagesize, final TwinklingRefreshLayout refresh, final int code) {
        ResumeApi.getRecommendList(rideId, String.valueOf(page), String.valueOf(pagesize), new ResultCallback() {
            @Override
            public void onResult(int error, JSONObject obj, String message, int netState) {
                if (error == 0) {
                    ShunfengBean datas = obj.toJavaObject(ShunfengBean.class);
                    // The total covers all pages and feeds the load-more check.
                    totalCount = obj.getInteger("total");
                    rideList = datas.list;
                    // An empty page first shows the empty view; the append branch below hides it
                    // again, so an empty extra page leaves the existing rows on display.
                    if (rideList.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    if (code == 0) {
                        emptyView.setVisibility(rideList.size() == 0 ? View.VISIBLE : View.GONE);
                        recommendAdapter.setData(rideList);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        recommendAdapter.addData(rideList);
                    }
                } else {
                    // Every non-zero error code is treated as having no recommendations.
                    ToastUtils.show(context, "当前没有行程推荐");
                    emptyView.setVisibility(View.VISIBLE);
                }
                // Both spinners are stopped on every outcome so the layout does not stay in its
                // loading state.
                refresh.finishRefreshing();
                refresh.finishLoadmore();
            }
        });

        // the current user's car details fill in the car of the selected ride
        ResumeApi.getCarInfo(AppApplication.getUserId(), new ResultCallback() {

            @Override
            public void onResult(int error, JSONObject obj, String message, int netState) {
                if (error == 0) {
                    JSONObject carjson = obj.getJSONObject("car");
                    // A missing "car" object sets car to null, so the copy below is skipped.
                    car = carjson == null ? null : carjson.toJavaObject(Car.class);
                    if (car != null) {
                        // A new CarBean replaces whatever car the selected ride held, and only
                        // colour, model, plate and seat are copied into it.
                        selectedRide.car = new ShunfengBean.ListBean.CarBean();
                        selectedRide.car.carColors = car.carColors;
                        selectedRide.car.carModels = car.carModels;
                        selectedRide.car.carPlate = car.carPlate;
                        selectedRide.car.carSeat = car.carSeat;
                    }

                } else if (error == -1) {
                    // error -1 returns without redrawing; success and every other error code fall
                    // through to updateUserInfo.
                    return;
                }
                updateUserInfo();
            }
        });
    }

    /**
     * Redraws the header card from the current user's profile and selectedRide; it runs once from
     * setupAdapter and again after each car-details response that does not return early.
     */
    private void updateUserInfo() {
        if (!StringUtils.isEmpty(AppApplication.getAvatarUrl())) {
            ImageLoader.loadImage(AppApplication.getAvatarUrl(), context, userAvatar);
        } else {
            userAvatar.setImageResource(R.mipmap.man);
        }
        userName.setText(AppApplication.getUserName());
        // Car details appear only for an "owner" ride that has a car: plate AB123, model X, colour
        // white and 4 seats give "AB123 X white 4座". Otherwise the seat count is shown, so 3 gives
        // "3人乘坐".
        if (selectedRide.car != null && selectedRide.classify.equals("owner")) {
            StringBuilder sb = new StringBuilder();
            sb.append(selectedRide.car.carPlate + " ").append(selectedRide.car.carModels).append(" ").append(
                    selectedRide.car.carColors + " ").append(selectedRide.car.carSeat + "座");
            carInfo.setText(sb);
        } else {
            carInfo.setText(selectedRide.seat + "人乘坐");
        }
        if (selectedRide.classify.equals("owner")) {
            classifyIcon.setImageResource(R.mipmap.carfomman);
        } else {
            classifyIcon.setImageResource(R.mipmap.manforcar);
        }
        // Both remark header views follow the remark text, and clearing the text keeps an earlier
        // remark from staying on screen.
        if (!StringUtils.isEmpty(selectedRide.remark)) {
            remark.setText(selectedRide.remark);
            remarkHead1.setVisibility(View.VISIBLE);
            remarkHead2.setVisibility(View.VISIBLE);
        } else {
            remark.setText("");
            remarkHead1.setVisibility(View.GONE);
            remarkHead2.setVisibility(View.GONE);
        }

        // type 0 passes startedTime through convertTime first; other types hand it to formatTime
        // as is.
        if (type == 0) {
            startTime.setText(DateUtils.formatTime(DateUtils.convertTime(selectedRide.startedTime)));
        } else {
            startTime.setText(DateUtils.formatTime(selectedRide.startedTime));
        }

        startAddress.setText(selectedRide.startedAddress);
        endAddress.setText(selectedRide.finishedAddress);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back closes the screen with the left-in/right-out transition.
            case R.id.txt_header_left:
                finish();
                overridePendingTransition(R.anim.activity_trans_left_in, R.anim.activity_trans_right_out);
                break;
            case R.id.txt_header_right:
                showShareDialog();
                break;
            default:
                break;
        }
    }

    // receives the selected ride, posted as a sticky event
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getAddressRecom(ShunfengBean.ListBean selectedRide) {
        // A null event keeps the ride already held.
        if (selectedRide != null) {
            this.selectedRide = selectedRide;
        }
    }

    public void showShareDialog() {
        // A new dialog is built on each tap from shareUrl, the shared title string and a fixed
        // description.
        shareDialog = new ShareDialog(context, "", shareUrl,
                context.getResources().getString(R.string.car_share_title),
                "点击可查看行程动态");
        shareDialog.show();
    }

}
