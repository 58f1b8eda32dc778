/*
 * Shows a paged list of good-news posts for one area, filtered by keyword and by area, and lets
 * the user open a post or go to the publishing page. onCreate works out the area code and builds
 * the views. It then loads the category drop-down and starts the first refresh. Every later reload
 * goes through refreshLayout.startRefresh(), whose listener resets or advances currentPage and
 * calls loadActivities. The network callback fills the activities list that the adapter also holds
 * and records totalPage for load-more. When a result comes back empty, it retries once with a
 * coarser area code before falling back to the empty hint.
 */
package com.lanvatia.commlib.village.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionMenu;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.module.router.ModuleRouter;
import com.lanvatia.commlib.village.adapter.ActivityListAdapter;
import com.lanvatia.commlib.zone.model.ActivityListBean;
import com.lanvatia.nflib.api.MenuApi;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.api2.url.UrlBuilder;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.event.EventBus;
import com.lanvatia.nflib.model.DetailActivities;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.AreaPickerDialog;
import com.lanvatia.nflib.widget.DropDownSelectView;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NFRefreshLayout;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 事件:  村友喜事
 */

public class VillageGoodThingsListActivity extends BaseActivity implements DropDownSelectView.OnDropDownListener, Handler.Callback {
    private DropDownSelectView dropView;
    private NFRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * This is the same list instance handed to ActivityListAdapter in initRecycler; loadActivities
     * clears it and appends to it, then hands it back through adapter.setActivities.
     */
    private List<DetailActivities> activities;
    private ActivityListAdapter adapter;
    private AreaPickerDialog filterPopup;
    /**
     * areaCode is sent with every list request. It starts from the intent extra or the session,
     * and is later replaced by the area picker or by the one-time fallback; areaName feeds the
     * first drop-down slot and the empty hint.
     */
    private String areaCode, areaName;
    /**
     * currentPage is 1-based. totalPage stays 0 until a successful response, so a load-more before
     * that compares 1 >= 0 and only shows the "no more" toast.
     */
    private int currentPage = 1, pageSize = 20, totalPage;
    /**
     * The keyword is empty by default and is sent unchanged as the search keyword of each request.
     */
    private String keyword = "";
    private TextView emptyText;
    private View emptyLayout;

    private boolean allowFallback = true;  // 允许在查询不到的情况下，自动切换全市的视野  切换到全市以后，把 标志位置为false 防止死循环

    @Override
    public void onKeywordChange(String keyword) {
        // The keyword is stored before refreshing because the refresh listener resets to page 1
        // and the request reads this field.
        this.keyword = keyword;
        refreshLayout.startRefresh();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // This handles code 10042, the same code initView registers for. Returning false for other
        // codes leaves them unhandled here.
        if (msg.what == 10042) {//有人发表了喜事，让数据来刷一次
            refreshLayout.startRefresh();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // The header's left button closes the screen, its right button opens publishing, and
        // fl_third opens the area picker.
        int id = v.getId();
        if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.txt_header_right) {
            ModuleRouter.openPublishPage(mContext);
        } else if (id == R.id.fl_third) {
            showLoading();
            // A picker that is already showing has its area reset to empty strings before it is
            // shown again.
            if (filterPopup.isShowingPicker()) {
                filterPopup.resetArea("", "", "");
            }
            filterPopup.showAt(dropView);
            dismissLoadingDialog();
            // The listener is set again on every click. A user-chosen area turns off the fallback,
            // so an empty result for that area shows the empty hint instead of switching to the
            // city.
            filterPopup.setOnAreaSelectListener(new AreaPickerDialog.OnAreaSelectListener() {
                @Override
                public void onAreaSelected(String areaname, String areacode) {
                    allowFallback = false;
                    areaCode = areacode;
                    areaName = areaname;
                    dropView.setCurrentText(areaname, 0);
                    dropView.setSelectedIndex(2);
                    filterPopup.dismiss();
                    refreshLayout.startRefresh();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_village_thing);
        resolveAreaCode();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
    }

    private void resolveAreaCode() {
        // The intent extra "areacode" wins; the session area id is used only when the extra is
        // empty.
        areaCode = getIntent().getStringExtra("areacode");
        if (StringUtils.isEmpty(areaCode)) {
            areaCode = UserSession.getAreaId();
        }
        if (StringUtils.isEmpty(areaCode)) {// 取不到地区编码时让用户选择家乡
            AppRouter.openAreaSelect(this, "HomeTown", "选择家乡");
            finish();
        }
    }

    private void initView() {
        // The "areaname" extra wins over the session address, in the same way as the area code.
        areaName = getIntent().getStringExtra("areaname");
        if (StringUtils.isEmpty(areaName)) {//areaname 为空 获取用户地址信息
            areaName = UserSession.getAddress();
        }
        filterPopup = new AreaPickerDialog(mContext);
        dropView = findViewById(R.id.drop_view);
        dropView.setCurrentText(areaName, 0);
        dropView.setDefaultText("全部", 0);//第一个默认值为全部
        dropView.setOnClickListener(this);
        dropView.setSecondClickListener(this);
        HeaderView headerView = findViewById(R.id.head_view);
        String title = getIntent().getStringExtra("title");
        if (StringUtils.isEmpty(title)) {
            // The village or community title is chosen only when no "title" extra was passed.
            if (UserSession.isVillageUser()) {//判断是不是村用户
                headerView.setTitle("村有喜事");
            } else {
                headerView.setTitle("社区喜事");
            }
        } else {
            headerView.setTitle(title);
        }
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setClickListener(this);
        FloatingActionMenu menu = findViewById(R.id.menu);
        menu.setIconAnimated(false);
        menu.setClosedOnTouchOutside(false);
        // Any toggle, opening or closing, opens the publishing page; the boolean is ignored.
        menu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean b) {
                ModuleRouter.openPublishPage(mContext);
            }
        });
        emptyText = findViewById(R.id.empty_text);
        emptyLayout = findViewById(R.id.empty_layout);
        // The list is created before initRecycler because the adapter keeps this instance.
        activities = new ArrayList<>();//列表集合
        // initRefresh must run before startRefresh below, since it is what assigns refreshLayout
        // and installs the listener that performs the load.
        initRecycler();
        initRefresh();
        loadCategories();//加载类别
        refreshLayout.startRefresh();//初次加载
        // Registration pairs with the unregister in onDestroy.
        EventBus.getInstance().register(this, 10042);//注册事件
    }

    /**
     * 初始化列表及监听
     */
    private void initRecycler() {
        recyclerView = findViewById(R.id.rv_list);
        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ActivityListAdapter(mContext, activities);
        adapter.setItemClickListener(new ActivityListAdapter.ActivityClickListener() {
            @Override
            public void onItemClick(View view, Object o) {
                // The cast relies on the adapter passing DetailActivities items. The detail URL
                // combines the post id, the current user id and the post's template code.
                DetailActivities detail = (DetailActivities) o;
                AppRouter.openYicunUrl(UrlBuilder.buildActivityUrl(detail.id, UserSession.getUserId(), detail.templateCode), "");
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * 刷新 加载监听
     */
    private void initRefresh() {
        refreshLayout = findViewById(R.id.refresh_layout);
        ProgressLayout header = new ProgressLayout(mContext);
        header.setColorSchemeResources(R.color.nf_orange);
        refreshLayout.setHeaderView(header);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // A pull-to-refresh always restarts at page 1, and a page-1 response clears the
                // list first.
                currentPage = 1;
                loadActivities(currentPage);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // With totalPage 3, a load-more at page 3 only toasts and closes the footer, while
                // one at page 2 advances to 3.
                if (currentPage >= totalPage) {
                    ToastUtils.show(mContext, "没有更多了");
                    refreshLayout.finishLoadmore();
                    return;
                }
                currentPage++;
                loadActivities(currentPage);
            }
        });
    }

    /**
     * 加载列表信息
     */
    private void loadActivities(final int page) {
        try {
            // The request sends currentPage while the callback branches on page; every caller sets
            // currentPage to that same value just before calling.
            MenuApi.getActivities("", keyword, areaCode, String.valueOf(currentPage), String.valueOf(pageSize), new NetTypedCallback<ActivityListBean>() {
                @Override
                public void onResult(int code, ActivityListBean result, String errorMessage, int id) {
                    // Page 1 replaces the list and ends the refresh header; later pages append and
                    // end the load-more footer.
                    if (page == 1) {
                        activities.clear();
                        refreshLayout.finishRefreshing();
                    } else {
                        refreshLayout.finishLoadmore();
                    }
                    if (code == 0) {
                        totalPage = result.totalpage;
                        if (null != result.list && result.list.size() != 0) {
                            activities.addAll(result.list);
                            hideEmptyView();
                        } else {
                            // A null or empty list on any page reaches this branch. The first
                            // time, it switches the area once; after that, it shows the empty
                            // hint.
                            if (allowFallback) {
                                allowFallback = false;//不再循环调用
                                // The area code is replaced by
                                // StringUtils.toLevelAreaCode(areaCode, 2), and the first slot
                                // shows the stored "cityname" preference. areaName is not changed,
                                // so the later empty hint still uses the old name.
                                areaCode = StringUtils.toLevelAreaCode(areaCode, 2);
                                String cityName = PreferenceHelper.getInstance().getStringPref("cityname", UserSession.defaultCityName);
                                dropView.setCurrentText(cityName, 0);
                                currentPage = 1;
                                // This nested request runs with allowFallback already false, so an
                                // empty reply to it goes to showEmptyHint instead of retrying
                                // again.
                                loadActivities(currentPage);
                                ToastUtils.show(UserSession.getAddress() + "还没有发布过信息，已经自动为您显示全市的内容");
                            } else {
                                showEmptyHint();
                            }
                        }
                        // The adapter gets the list even when nothing was added, so after a page-1
                        // clear it shows zero rows until the retried request returns.
                        adapter.setActivities(activities);
                    } else {
                        // A failed load-more rolls the page back only if no refresh has moved it
                        // since. For example, a failure fetching page 3 restores 2, so the next
                        // load-more asks for 3 again.
                        if (page > 1 && currentPage == page) {
                            currentPage--;
                        }
                        ToastUtils.show(errorMessage);
                    }
                }
            });
        } catch (Exception e) {
            // An exception thrown while sending the request is only printed, and the refresh or
            // load-more indicator is not finished here.
            e.printStackTrace();
        }
    }

    /**
     * 显示空布局提示语
     */
    private void showEmptyHint() {
        emptyLayout.setVisibility(View.VISIBLE);
        // The hint names areaName, which the area picker updates.
        String hint = "还没有人发布过" + areaName + "的喜事，点击右上角的“发布”按钮来发第一件喜事吧！";
        emptyText.setText(hint);
    }

    /**
     * 隐藏空布局提示语
     */
    private void hideEmptyView() {
        emptyLayout.setVisibility(View.GONE);
    }

    /**
     * 加载类别，首项为“全部”
     */
    public void loadCategories() {
        // A synthetic "全部" entry with an empty code is pre-selected and always becomes the first
        // category.
        final ResultBean allActivity = new ResultBean();
        allActivity.name = "全部";
        allActivity.code = "";
        allActivity.isSelect = true;
        NflibApi.getAssistantInfo("cunyouxishi", new NetTypedCallback<ZiDian>(true) {
            @Override
            public void onResult(int code, ZiDian result, String errorMessage, int id) {
                if (code == 0) {
                    // On success, the entry is inserted at index 0 of the server's list. On
                    // failure, the drop-down gets a list holding only this entry.
                    result.result.add(0, allActivity);
                    dropView.setListDatas(result.result);
                } else {
                    List<ResultBean> list = new ArrayList<>();
                    list.add(0, allActivity);
                    dropView.setListDatas(list);
                }
            }
        });
    }
}
