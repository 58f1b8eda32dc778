/*
 * Shows one route, received as a sticky event, in a card at the top of the screen, and below it a
 * paged list of recommended routes for the ride id passed in the intent. Pull-to-refresh and
 * load-more both go through loadRoutes. It fetches a page of recommendations and also reloads the
 * current user's car, then redraws the card through refreshViews. A list item's call action opens
 * a confirm dialog that dials that route's user. The header's right text opens a share dialog
 * whose link carries the user id and ride id. The intent's type decides how the card's start time
 * is parsed.
 */
package com.lanvatia.commlib.car.view.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.authentication.model.SeeRoute;
import com.lanvatia.commlib.car.api.CarApi;
import com.lanvatia.commlib.car.model.Car;
import com.lanvatia.commlib.car.model.ShunfengBean;
import com.lanvatia.commlib.car.view.adapter.RecommendRouteAdapter;
import com.lanvatia.wubacountry.yicun.view.fragment.ConfirmDialogFragment;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.ShareDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CarRecomRoadActivity extends BaseActivity implements View.OnClickListener {
    Context context;
    TwinklingRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    HeaderView header;
    private ImageView avatarView;
    private TextView nameView;
    private TextView carInfoView;
    private ImageView classifyView;
    private TextView startTimeView;
    private TextView startAddressView;
    private TextView emptyView;
    private TextView endAddressView;
    private TextView remarkView;
    private View remarkDivider;
    private LinearLayout remarkLayout;
    /**
     * Replaced by the list from the latest response, and read by the call listener to find a phone
     * number.
     */
    List<ShunfengBean.ListBean> routes = new ArrayList<>();
    String rideId = "";
    ShareDialog shareDialog;
    int type = 0;
    private RelativeLayout contentLayout;
    /**
     * onCreate appends the query string, e.g. user 42 and ride 7 give
     * ".../recommend_list.html?userid=42&rideid=7".
     */
    private String shareUrl = ApiUrls.h5BaseUrl + "/crm/recommend/recommend_list.html";
    ShunfengBean.ListBean routeBean;
    RecommendRouteAdapter routeAdapter;
    /**
     * Load-more passes the current value and then increments it.
     */
    int pageIndex = 1;
    /**
     * Taken from the "total" field of each recommendation response, and compared with the
     * adapter's item count before loading more.
     */
    int totalCount;//行程总数
    ConfirmDialogFragment phoneDialog;
    Car car = new Car();
    SeeRoute seeRoute;

    /**
     * load 0 replaces the adapter items and shows the empty view only for an empty page. Any other
     * value appends the page and hides the empty view.
     */
    private void loadRoutes(int pageIndex, int pageCount, TwinklingRefreshLayout refreshLayout, int load) {
        CarApi.getRecommendRoutes(rideId, String.valueOf(pageIndex), String.valueOf(pageCount), new NetCallback() {
            @Override
            public void onResponse(int code, com.alibaba.fastjson.JSONObject jsonResult, String error, int id) {
                if (code == 0) {
                    ShunfengBean carBean = jsonResult.toJavaObject(ShunfengBean.class);
                    totalCount = jsonResult.getInteger("total");
                    routes = carBean.list;
                    // On an append the empty view is hidden again just below, so only a replace
                    // leaves it showing.
                    if (routes.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    if (load == 0) {
                        emptyView.setVisibility(routes.size() == 0 ? View.VISIBLE : View.GONE);
                        routeAdapter.setItems(routes);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        routeAdapter.addItems(routes);
                    }
                } else {
                    ToastUtils2.show("当前没有行程推荐");
                    emptyView.setVisibility(View.VISIBLE);
                }
                // Both finish calls run on success and on failure, so whichever gesture started
                // the load stops its indicator.
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();

            }
        });
        // The user's car is requested alongside every page load. On success its fields are copied
        // onto a fresh routeBean.car, so the owner car line shows current data.
        CarApi.getCarInfo(UserSession.getUserId(), new NetCallback() {
            @Override
            public void onResponse(int code, com.alibaba.fastjson.JSONObject jsonResult, String error, int id) {
                if (code == 0) {
                    com.alibaba.fastjson.JSON jsonObject = jsonResult.getJSONObject("car");
                    // A response without a "car" object makes car null and leaves routeBean.car as
                    // it was.
                    car = jsonObject == null ? null : jsonObject.toJavaObject(Car.class);
                    if (car != null) {
                        routeBean.car=new ShunfengBean.ListBean.CarBean();
                        routeBean.car.carColors=car.carColors;
                        routeBean.car.carModels=car.carModels;
                        routeBean.car.carPlate=car.carPlate;
                        routeBean.car.carSeat=car.carSeat;

                    }
                } else if (code == -1) {
                    return;
                }
                refreshViews();
            }
        });
    }

    private void initHeader() {
        header.setLeftIcon(R.mipmap.title_back);
        header.setTitle("行程推荐");
        header.setClickListener(this);
        header.setTvRightTextLayoutBg(R.drawable.button_corner_whitestroke);
        header.setTvRightTextcolor(getResources().getColor(R.color.white));
        header.setTvRightText(" 分享 ");
    }

    /**
     * Redraws the top card from the session user and routeBean. initData calls it once at start,
     * and it runs again after each car response.
     */
    private void refreshViews() {
        if (!StringUtils.isEmpty(UserSession.getHeadImg())) {
            ImageLoader2.loadImage(UserSession.getHeadImg(), context, avatarView);
        } else {
            avatarView.setImageResource(R.mipmap.default_face_man);
        }

        nameView.setText(UserSession.getNickname());
        // Owner routes that have a car show, for example, plate, model, colour and "5座". Every
        // other route shows "<seat>人乘坐".
        if (routeBean.car != null && routeBean.classify.equals("owner")) {
            StringBuilder sb = new StringBuilder();
            sb.append(routeBean.car.carPlate).append(" ").append(routeBean.car.carModels).append(" ")
                    .append(routeBean.car.carColors).append(" ").append(routeBean.car.carSeat + "座");
            carInfoView.setText(sb);
        } else {
            carInfoView.setText(routeBean.seat + "人乘坐");
        }

        if (routeBean.classify.equals("owner")) {
            classifyView.setImageResource(R.mipmap.carfomman);
        } else {
            classifyView.setImageResource(R.mipmap.manforcar);
        }
        if (!StringUtils.isEmpty(routeBean.remark)) {
            remarkView.setText(routeBean.remark);
            remarkDivider.setVisibility(View.VISIBLE);
            remarkLayout.setVisibility(View.VISIBLE);
        } else {
            remarkView.setText("");
            remarkDivider.setVisibility(View.GONE);
            remarkLayout.setVisibility(View.GONE);
        }
        // type 0 treats startedTime as a timestamp and converts it to a date before formatting.
        // Any other type formats the stored string directly.
        if(type==0){
            startTimeView.setText(DateUtils.formatDisplay(DateUtils.timestampToDate(routeBean.startedTime)));
        }else{
            startTimeView.setText(DateUtils.formatDisplay(routeBean.startedTime));
        }
        startAddressView.setText(routeBean.startedAddress);
        endAddressView.setText(routeBean.finishedAddress);
    }



    private void initData() {

        // The adapter starts with the empty routes list and gets its data through setItems or
        // addItems in loadRoutes.
        routeAdapter = new RecommendRouteAdapter(context, routes);
        routeAdapter.setOnItemCallListener(new RecommendRouteAdapter.OnItemCallListener() {
            @Override
            public void onCall(View view, final int position) {
                phoneDialog=ConfirmDialogFragment.newInstance("确定拨打电话？");
                phoneDialog.show(getSupportFragmentManager(),
                        "isphone");
                phoneDialog.setOnButtonClickListener(new ConfirmDialogFragment.OnButtonClickListener() {
                    @Override
                    public void onConfirm(View v) {
                        phoneDialog.dismiss();
                        // Nothing happens when the mobile number is null. ACTION_DIAL opens the
                        // dialer with the number filled in and does not place the call.
                        if (routes.get(position).user.mobile!= null) {
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + routes.get(position).user.mobile));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onCancel(View v) {
                        phoneDialog.dismiss();
                    }
                });
            }
        });
        recyclerView.setAdapter(routeAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        // startRefresh begins the first load through the refresh listener. refreshViews then draws
        // the card from the sticky route without waiting for the network.
        refreshLayout.startRefresh();
        refreshViews();

    }

    private void initView() {
        recyclerView = findViewById(R.id.recyclev_recommend);
        header = findViewById(R.id.head_recommend);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        avatarView = findViewById(R.id.iv_user);
        nameView = findViewById(R.id.tv_name);
        carInfoView = findViewById(R.id.tv_carinfo);
        classifyView = findViewById(R.id.iv_classify);
        startTimeView = findViewById(R.id.tv_starttime);
        startAddressView = findViewById(R.id.tv_startAddres);
        emptyView = findViewById(R.id.tv_empty_view);
        endAddressView = findViewById(R.id.tv_endAddres);
        remarkDivider = findViewById(R.id.remark_head_gone1);
        remarkLayout = findViewById(R.id.remark_head_gone2);
        remarkView = findViewById(R.id.tv_remark);
        refreshLayout = findViewById(R.id.refresh_layout);
        ProgressLayout headerView = new ProgressLayout(this);
        headerView.setColorSchemeResources(R.color.nf_orange);
        refreshLayout.setHeaderView(headerView);
        // Load-more is switched off at this point, so the refresh gesture drives loading.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Stops once the adapter holds at least totalCount items, e.g. 40 items with a
                // total of 40 shows the "没有更多了" toast.
                if (routeAdapter.getItemCount() >= totalCount) {
                    ToastUtils2.show("没有更多了");
                } else {
                    loadRoutes(pageIndex, 20, refreshLayout, 1);
                    pageIndex = pageIndex + 1;
                }
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // A refresh loads the first 20 routes and replaces the list.
                loadRoutes(1, 20, refreshLayout, 0);
            }
        });
    }

    /**
     * Registration in onCreate comes before initData, so a route posted earlier is in place before
     * refreshViews first reads it. Null events leave routeBean unchanged.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getAddressRecom(ShunfengBean.ListBean listBean) {
        if (listBean != null) {
            routeBean = listBean;
        }

    }

    public void showShareDialog() {
        shareDialog = new ShareDialog(context, "", shareUrl, context.getResources().getString(R.string.car_share_title), "点击可查看行程动态");
        shareDialog.show();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.txt_header_right) {
            showShareDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.act_car_recommend);
        EventBusUtils.register(this);
        // Needs intent extras holding "id" and "type". getInt returns 0 when "type" is absent,
        // which selects the timestamp format.
        rideId = getIntent().getExtras().getString("id");
        type=getIntent().getExtras().getInt("type");
        shareUrl = shareUrl + "?userid=" + UserSession.getUserId() + "&rideid=" + rideId;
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


}
