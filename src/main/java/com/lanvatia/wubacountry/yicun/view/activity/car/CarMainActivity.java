/*
 * Shows nearby ride-share trips in a pull-to-refresh list, with the user's own latest open trip
 * pinned as the first row when one is found. Each start of the activity clears the pinned trip and
 * asks for a location. A location fix looks up the user's own trips, and that lookup then starts
 * the refresh, whose listener loads page 1 of trips for the current filter. Load-more fetches the
 * next page into the same adapter, and the filter chips change filterType and start a new refresh.
 * The callbacks share list, latestBean, listMode, total and page, so the list is only built after
 * the pinned-trip lookup has finished.
 */
package com.lanvatia.wubacountry.yicun.view.activity.car;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.umeng.analytics.MobclickAgent;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.LoadingDialog;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.location.LocationCallback;
import com.lanvatia.nflib.location.LocationHelper;
import com.lanvatia.nflib.model.PositionEntity;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.wubacountry.yicun.api.ResumeApi;
import com.lanvatia.commlib.car.api.CarApi;
import com.lanvatia.commlib.car.model.ShunfengBean;
import com.lanvatia.commlib.car.view.adapter.RecommendRouteAdapter;
import com.lanvatia.wubacountry.yicun.view.fragment.ConfirmDialogFragment;
import com.lanvatia.wubacountry.yicun.view.fragment.DeclareDialogFragment;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 顺风车
 */
public class CarMainActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    RecyclerView carList;
    TwinklingRefreshLayout refreshLayout;
    /**
     * Read from the stored "firstCar" flag in initListView, so the declaration dialog opens on
     * first use only.
     */
    boolean firstLaunch = true;
    LoadingDialog popup;

    private HeaderView headerView;
    private LinearLayout selectInfoLayout;
    private ImageView downArrow;
    private TextView statementText;
    private TextView selectInfoText;
    private TextView addressText;
    private TextView maskText;
    private TextView forCarText;
    private TextView forManText;
    private TextView allText;
    private TextView emptyText;
    View lineView;
    WrapContentLinearLayoutManager layoutManager;
    /**
     * Rows behind the adapter: replaced by the first page on refresh, with latestBean inserted at
     * index 0 in list mode 1.
     */
    List<ShunfengBean.ListBean> list = new ArrayList<>();
    /**
     * The page most recently returned by the route request.
     */
    List<ShunfengBean.ListBean> newList = new ArrayList<>();
    /**
     * The user's own latest trip with status "1"; while classify and id are both null,
     * loadNearbyList treats it as absent and uses list mode 0.
     */
    ShunfengBean.ListBean latestBean;
    // 0: 普通列表, 1: 列表顶部带我的最新顺风车
    int listMode = 0;
    /**
     * True while the filter panel under the selector text is open; set by the selector, the mask
     * and each filter choice.
     */
    Boolean expanded = false;
    RecommendRouteAdapter adapter;
    /**
     * Last non-null location fix; loadNearbyList makes no request while this is null.
     */
    PositionEntity position;
    /**
     * One-based page of the route list: reset to 1 on refresh and increased before each load-more
     * request.
     */
    int page = 1;
    /**
     * Route type sent to CarApi.getRouteList: "all", "passenger" or "owner", set in filterByType.
     */
    String filterType = "all";
    /**
     * Written by both the own-trip lookup and each route response; once a route page has loaded,
     * onLoadMore compares against the route total.
     */
    int total;
    int totalPage;
    /**
     * Included header view: always visible in mode 0, and in mode 1 shown only once the pinned row
     * has scrolled out of view.
     */
    View headLayout;
    /**
     * Created again on every start by locatePosition and stopped in onStop and onDestroy.
     */
    LocationHelper locationHelper;
    ConfirmDialogFragment confirmDialog;
    private DeclareDialogFragment declareDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.act_carmain);
        initHeadView();
        initViews();
        // Must run after initViews, because it uses carList and statementText, which initViews
        // looks up.
        initListView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        locationHelper.deactivate();
        locationHelper.stop();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Location updates stop while the screen is hidden; onStart makes a new helper and locates
        // again on return.
        locationHelper.deactivate();
        locationHelper.stop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Every return to the foreground resets the pinned trip and relocates, so the whole list
        // is rebuilt.
        resetAndLocate();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initHeadView() {
        headerView = findViewById(R.id.carmain_headview);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("顺风车");
        headerView.setRightSecondText("发布");
        headerView.setClickListener(this);
    }

    private void resetAndLocate() {
        // A fresh bean has null classify and id, which reads as "no pinned trip" unless
        // loadLatestBean finds one.
        latestBean = new ShunfengBean.ListBean();
        locatePosition();
    }

    //加载我的最新顺风车
    private void loadLatestBean() {
        // Requests page "1" with size "20" of the current user's own trips.
        ResumeApi.getMyReleaseList(UserSession.getUserId(), "1", "20", new ResultCallback() {
            @Override
            public void onResult(int code, JSONObject json, String msg, int requestId) {
                if (code == 0) {
                    total = json.getInteger("total");
                    totalPage = json.getInteger("totalpage");
                    // The second request uses the same arguments; only its response is turned into
                    // a ShunfengBean and scanned.
                    ResumeApi.getMyReleaseList(UserSession.getUserId(), "1", "20", new ResultCallback() {
                        @Override
                        public void onResult(int code, JSONObject json, String msg, int id) {
                            if (code == 0) {
                                ShunfengBean shunfengBean = json.toJavaObject(ShunfengBean.class);
                                // 从后往前取第一条状态为 "1" 的行程
                                for (int i = shunfengBean.list.size() - 1; i >= 0; i--) {
                                    // If no row has status "1", latestBean stays the empty bean
                                    // from resetAndLocate and the list opens in mode 0.
                                    if (shunfengBean.list.get(i).status.equals("1") && shunfengBean.list.get(i) != null) {
                                        latestBean = shunfengBean.list.get(i);
                                        break;
                                    }
                                }
                            }
                            // Runs whether or not the inner request succeeded; startRefresh calls
                            // onRefresh, which loads page 1 of nearby trips.
                            refreshLayout.startRefresh();
                        }
                    });
                } else {
                    // The refresh starts whatever the code is. On success it waits for the inner
                    // request, so onRefresh builds the list after latestBean has been looked up.
                    refreshLayout.startRefresh();
                }
            }
        });
    }

    /**
     * 定位
     */
    private void locatePosition() {
        //定位组件
        locationHelper = LocationHelper.create(getApplicationContext(), false);
        // The callback runs on each fix the helper reports, and each non-null fix leads to a fresh
        // lookup and refresh.
        locationHelper.start(new LocationCallback() {
            @Override
            public void onLocated(PositionEntity positionEntity) {
                // A null fix changes nothing, so no lookup runs and the list is not loaded.
                if (positionEntity != null) {
                    position = positionEntity;
                    // The coordinates are stored as strings under the keys "latitue" and
                    // "longitude" for use elsewhere in the app.
                    AppApplication.putString("latitue", String.valueOf(positionEntity.latitue));
                    AppApplication.putString("longitude", String.valueOf(positionEntity.longitude));
                    // A fix with an empty address is still kept in position; only the label shows
                    // the failure text.
                    if (positionEntity == null || StringUtils.isEmpty(positionEntity.address)) {
                        addressText.setText("定位获取失败");
                    } else {
                        addressText.setText("当前位置: " + positionEntity.address);
                    }
                    // The list refresh is started from inside this lookup, after its requests
                    // finish.
                    loadLatestBean();
                    AppApplication.putString("myLocation", positionEntity.address);
                }
            }

            @Override
            public void onGeocoded(PositionEntity positionEntity) {

            }
        });


    }

    /**
     * 初始化list
     * 首次进入，弹窗说明
     */
    private void initListView() {
        initStatementText();
        // The default is true, so the dialog shows once; writing false keeps later launches from
        // showing it.
        firstLaunch = AppApplication.getBoolean("firstCar", true);
        if (firstLaunch) {
            showDeclareDialog();
            firstLaunch = false;
            AppApplication.putBoolean("firstCar", false);
        }
        layoutManager = new WrapContentLinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        carList.setLayoutManager(layoutManager);
        carList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // In mode 1 the row at position 0 is the pinned trip: while it is the first
                // visible row the header is hidden, and once it scrolls off the header shows. In
                // mode 0 this listener leaves the header alone.
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                if (listMode == 1) {
                    if (firstVisibleItem >= 1) {
                        headLayout.setVisibility(View.VISIBLE);
                    } else {
                        headLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void setAdapterListeners() {
        // Set again after every refresh, because loadNearbyList creates a new adapter each time.
        adapter.setOnItemCallListener(new RecommendRouteAdapter.OnItemCallListener() {
            @Override
            public void onCall(View view, final int position) {
                confirmDialog = ConfirmDialogFragment.newInstance("确定拨打电话？");
                confirmDialog.show(getSupportFragmentManager(), "isphone");
                confirmDialog.setOnButtonClickListener(new ConfirmDialogFragment.OnButtonClickListener() {
                    @Override
                    public void onConfirm(View v) {
                        confirmDialog.dismiss();
                        try {
                            // ACTION_DIAL only opens the dialer with the number filled in; any
                            // exception here, such as a row without a user, is printed and the
                            // dialog is already closed.
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + list.get(position).user.mobile));
                            // NEW_TASK lets the dialer start as its own task.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onCancel(View v) {
                        confirmDialog.dismiss();
                    }
                });
            }
        });

    }


    /**
     * 加载列表数据
     * *
     * loadType 0为刷新，1为加载更多
     */
    private void loadNearbyList(final String type, int pageNo, int pageSize, final TwinklingRefreshLayout layout, final int loadType) {
        // Without a location fix, no request is made, a toast is shown and the refresh is closed.
        if (position != null) {
            // The trips of the chosen kind, from any start and end area.
            CarApi.getRouteList(type, "", "", String.valueOf(pageNo), String.valueOf(pageSize), new ResultCallback() {
                @Override
                public void onResult(int code, JSONObject response, String msg, int requestId) {
                    ShunfengBean shunfengBean;
                    if (code == 0) {
                        emptyText.setVisibility(View.GONE);
                        // Load-more stays off, as set in initViews, until a page has loaded
                        // successfully.
                        refreshLayout.setEnableLoadmore(true);
                        shunfengBean = response.toJavaObject(ShunfengBean.class);
                        // The route total, which onLoadMore compares with the adapter's item
                        // count.
                        total = response.getInteger("total");
                        newList = shunfengBean.list;
                        if (loadType == 0) {
                            // A refresh replaces the rows with this page, and page 1 is then the
                            // only page held.
                            list = newList;
                            if (latestBean.classify == null && latestBean.id == null) {
                                listMode = 0;
                                adapter = new RecommendRouteAdapter(context, list);
                                headLayout.setVisibility(View.VISIBLE);
                            } else {
                                listMode = 1;
                                // The pinned trip goes at index 0, so a page of 20 trips gives 21
                                // rows.
                                list.add(0, latestBean);
                                adapter = new RecommendRouteAdapter(context, list);
                            }
                            // Must follow the new adapter, or its call buttons would have no
                            // listener.
                            setAdapterListeners();
                            carList.setAdapter(adapter);
                        } else {
                            // The row count before appending, for example 21, is the index of the
                            // first new row, so the list scrolls to the start of the new page.
                            int preListSize = list.size();
                            adapter.addItems(newList);
                            carList.scrollToPosition(preListSize);
                        }
                    } else {
                        // On an error, the list is emptied behind a new empty adapter and the
                        // empty message is shown.
                        list.clear();
                        adapter = new RecommendRouteAdapter(context, list);
                        carList.setAdapter(adapter);
                        emptyText.setVisibility(View.VISIBLE);
                        emptyText.setText("当前没有周边行程.");
                    }
                    // Both are finished because the request may come from either a pull-down
                    // refresh or a load-more gesture.
                    layout.finishRefreshing();
                    layout.finishLoadmore();
                }
            });
        } else {
            // The refresh is closed here as well, so the spinner does not stay open without a
            // location.
            ToastUtils.show(getApplicationContext(), "获取不到定位信息");
            layout.finishRefreshing();
        }
    }

    private void initViews() {
        popup = new LoadingDialog(this);
        selectInfoLayout = findViewById(R.id.ll_carSlectInfo);
        downArrow = findViewById(R.id.iv_downselect);
        forCarText = findViewById(R.id.tv_car_forcar);
        forManText = findViewById(R.id.tv_car_forman);
        emptyText = findViewById(R.id.tv_empty);
        allText = findViewById(R.id.tv_car_all);
        maskText = findViewById(R.id.tv_mengban);
        addressText = findViewById(R.id.tv_addressNow);
        headLayout = findViewById(R.id.include_head);
        refreshLayout = findViewById(R.id.refresh_layout);
        // This local ProgressLayout is the pull-down indicator tinted nf_orange; it is separate
        // from the headerView field used for the title bar.
        ProgressLayout headerView = new ProgressLayout(this);
        headerView.setColorSchemeResources(R.color.nf_orange);
        refreshLayout.setHeaderView(headerView);

        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Reset so that the next load-more asks for page 2.
                page = 1;
                loadNearbyList(filterType, 1, 20, refreshLayout, 0);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // Paging stops once the item count minus two reaches total: for example, with
                // total 40, 42 items give "没有更多了" and 41 items load another page.
                if (adapter.getItemCount() - 2 >= total) {
                    ToastUtils.show(getApplicationContext(), "没有更多了");
                    refreshLayout.finishLoadmore();
                } else {
                    // The page is raised before the request, so the request asks for the next
                    // unseen page.
                    page++;
                    loadNearbyList(filterType, page, 20, refreshLayout, 1);
                }
            }
        });
        lineView = findViewById(R.id.line_view);
        // Looked up here because initListView, which runs next, sets its layout manager.
        carList = findViewById(R.id.recyclev_carlist);
        statementText = findViewById(R.id.tv_statement_car);
        selectInfoText = findViewById(R.id.tv_selectlistinfo);
        // All these clicks go to onClick; the mask gets its listener only while the panel is open.
        statementText.setOnClickListener(this);
        selectInfoText.setOnClickListener(this);
        selectInfoLayout.setOnClickListener(this);
        forCarText.setOnClickListener(this);
        forManText.setOnClickListener(this);
        allText.setOnClickListener(this);
    }

    /**
     * 声明文字最后四个字标蓝并加下划线
     */
    private void initStatementText() {
        String string = getResources().getString(R.string.statement_carmain);
        SpannableString spannableString = new SpannableString(string);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.myblue));
        // The same range of the last four characters gets both spans; a string shorter than four
        // characters would give a negative start, and setSpan would throw.
        spannableString.setSpan(colorSpan, string.length() - 4, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        spannableString.setSpan(underlineSpan, string.length() - 4, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        statementText.setText(spannableString);
    }

    private void showDeclareDialog() {
        // A new dialog is made each time, from the first launch or from a tap on the statement
        // text.
        declareDialog = new DeclareDialogFragment();
        declareDialog.show(getSupportFragmentManager(), "dialogDecalre");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_statement_car:
                showDeclareDialog();
                break;
            // Tapping the dimmed mask closes the panel the same way a second tap on the selector
            // does, turning the arrow from 180 back to 360 degrees.
            case R.id.tv_mengban:
                selectInfoLayout.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
                ObjectAnimator.ofFloat(downArrow, "rotation", 180, 360).setDuration(550).start();
                expanded = false;
                maskText.setVisibility(View.GONE);
                maskText.setOnClickListener(null);
                break;
            // Back closes the screen with a slide-out animation.
            case R.id.txt_header_left:
                finish();
                overridePendingTransition(R.anim.activity_trans_left_in, R.anim.activity_trans_right_out);
                break;
            // The header's "发布" action logs an analytics event, then opens the trip release
            // screen.
            case R.id.txt_header_right:
                MobclickAgent.onEvent(context, "release_wdsfc");
                ToastUtil.openCarRelease(context);
                break;
            case R.id.tv_selectlistinfo:
                if (!expanded) {
                    selectInfoLayout.setVisibility(View.VISIBLE);
                    lineView.setVisibility(View.VISIBLE);
                    // The arrow turns from 0 to 180 degrees over 550 ms as the panel opens;
                    // closing turns it on to 360 degrees.
                    ObjectAnimator.ofFloat(downArrow, "rotation", 0, 180).setDuration(550).start();
                    expanded = true;
                    maskText.setVisibility(View.VISIBLE);
                    maskText.setOnClickListener(this);
                } else {
                    selectInfoLayout.setVisibility(View.GONE);
                    lineView.setVisibility(View.GONE);
                    ObjectAnimator.ofFloat(downArrow, "rotation", 180, 360).setDuration(550).start();
                    expanded = false;
                    maskText.setVisibility(View.GONE);
                    maskText.setOnClickListener(null);
                }
                break;
            // The chips map to filterByType as follows: all to 0, 人找车 (tv_car_forcar) to 1 and 车找人
            // (tv_car_forman) to 2.
            case R.id.tv_car_all:
                filterByType(0);
                break;
            case R.id.tv_car_forman:
                filterByType(2);
                break;

            case R.id.tv_car_forcar:
                filterByType(1);
                break;
        }
    }

    /**
     * Types 0, 1 and 2 set filterType to "all", "passenger" and "owner". Each one fills the chosen
     * chip, outlines the other two, closes the panel and mask, and starts a refresh. Any other
     * value does nothing.
     */
    public void filterByType(int type) {
        switch (type) {
            case 0:
                selectInfoText.setText("全部");
                forCarText.setBackgroundResource(R.drawable.button_corner_rednosolid);
                forCarText.setTextColor(context.getResources().getColor(R.color.nf_orange));
                allText.setBackgroundResource(R.drawable.button_corner_redandsolid);
                allText.setTextColor(context.getResources().getColor(R.color.white));
                forManText.setBackgroundResource(R.drawable.button_corner_rednosolid);
                forManText.setTextColor(context.getResources().getColor(R.color.nf_orange));
                selectInfoLayout.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
                ObjectAnimator.ofFloat(downArrow, "rotation", 180, 360).setDuration(550).start();
                expanded = false;
                filterType = "all";
                maskText.setVisibility(View.GONE);
                // The refresh reloads page 1 with the new filter and keeps the pinned trip from
                // the last lookup.
                refreshLayout.startRefresh();
                break;
            case 1:
                selectInfoText.setText("人找车");
                allText.setBackgroundResource(R.drawable.button_corner_rednosolid);
                allText.setTextColor(context.getResources().getColor(R.color.nf_orange));
                forCarText.setBackgroundResource(R.drawable.button_corner_redandsolid);
                forCarText.setTextColor(context.getResources().getColor(R.color.white));
                forManText.setBackgroundResource(R.drawable.button_corner_rednosolid);
                forManText.setTextColor(context.getResources().getColor(R.color.nf_orange));
                selectInfoLayout.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
                ObjectAnimator.ofFloat(downArrow, "rotation", 180, 360).setDuration(550).start();
                expanded = false;
                // Sent to the route request as the type for the 人找车 chip.
                filterType = "passenger";
                maskText.setVisibility(View.GONE);
                refreshLayout.startRefresh();
                break;
            case 2:
                selectInfoText.setText("车找人 ");
                allText.setBackgroundResource(R.drawable.button_corner_rednosolid);
                allText.setTextColor(context.getResources().getColor(R.color.nf_orange));
                forManText.setBackgroundResource(R.drawable.button_corner_redandsolid);
                forManText.setTextColor(context.getResources().getColor(R.color.white));
                forCarText.setBackgroundResource(R.drawable.button_corner_rednosolid);
                forCarText.setTextColor(context.getResources().getColor(R.color.nf_orange));
                expanded = false;
                selectInfoLayout.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
                ObjectAnimator.ofFloat(downArrow, "rotation", 180, 360).setDuration(550).start();
                // Sent to the route request as the type for the 车找人 chip.
                filterType = "owner";
                maskText.setVisibility(View.GONE);
                refreshLayout.startRefresh();
                break;
        }
    }


}
