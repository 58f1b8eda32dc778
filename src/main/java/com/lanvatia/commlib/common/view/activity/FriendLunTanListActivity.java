/*
 * Shows a paged list of forum posts for the theme alias passed in the launching intent, fetched
 * per region through NflibApi.getPagedWithPartyBranch with a string cursor held in lastId.
 * onCreate reads the alias, sets the title, finds the views, wires the refresh layout, builds the
 * adapter over friendList and then starts a refresh. A pull-down runs refreshList, which resets
 * the cursor and replaces the list, while a pull-up runs loadNextPage, which appends to it. The
 * adapter shares the friendList instance, so every change edits that list in place and then
 * notifies. Bus events remove likes or add comments, handler message 10035 reloads the first page,
 * and onResume reloads when the "isput" preference is 0.
 */
package com.lanvatia.commlib.common.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionMenu;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.branch.view.adapter.FriendAdapter;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.event.EventBus;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.AreaPickerDialog;
import com.lanvatia.nflib.widget.HeaderView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 功能：论坛信息列表
 */
public class FriendLunTanListActivity extends BaseActivity implements Handler.Callback {

    /**
     * Built in onCreate over friendList; it must exist before any response arrives, because both
     * request callbacks call notifyDataSetChanged on it.
     */
    private FriendAdapter adapter;
    private HeaderView header;
    // 信息列表
    private ArrayList<FriendListBean> friendList;
    private ListView villageList;

    // 住址相关定义 地址弹窗
    private AreaPickerDialog addressPopup;
    /**
     * Region code sent with every page request; initTheme sets it to UserSession.defaultCityCode
     * and the area picker replaces it.
     */
    private String regionCode;
    private TextView addressText;
    private String title;

    TwinklingRefreshLayout refreshLayout;
    View emptyLayout;
    /**
     * onCreate always overwrites this with the "themealias" extra, so it becomes null when that
     * extra is absent.
     */
    private String themeAlias = "weijiluntan";
    /**
     * Paging cursor: "0" asks for the first page, each response's "lastid" is stored for the next
     * request, and "-1" makes load-more stop without a request.
     */
    private String lastId = "0";


    /**
     * Must run before the adapter is created in onCreate, because it creates the friendList
     * instance that the adapter is given; it hides the address row while still giving it a click
     * listener.
     */
    private void initViews() {
        header = findViewById(R.id.head_village);
        villageList = findViewById(R.id.list_village);
        addressText = findViewById(R.id.tv_address);
        header.setTitle(title);//设置文字
        header.setLeftIcon(R.mipmap.title_back);//设置返回按钮图标
        findViewById(R.id.ll_pop_address).setVisibility(View.GONE);
        refreshLayout = findViewById(R.id.refresh_layout);
        emptyLayout = findViewById(R.id.empty_layout);
        header.setOnHeaderClickListener(this);//点击手势
        findViewById(R.id.ll_pop_address).setOnClickListener(this);
        addressText.setText(PreferenceHelper.getInstance().getStringPref("cityname", UserSession.defaultCityName));
        friendList = new ArrayList<>();
        FloatingActionMenu actionMenu = findViewById(R.id.menu);
        actionMenu.setIconAnimated(false);
        actionMenu.setClosedOnTouchOutside(false);
        // Every toggle, whether opening or closing, opens the module for themeAlias; the boolean
        // state is not used.
        actionMenu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean b) {
                AppRouter.openModule(themeAlias);
            }
        });
    }

    private void bindAdapter() {
        villageList.setAdapter(adapter);
    }

    /**
     * Uses ProgressLayout as the pull-down header and sends pull-down and pull-up gestures to
     * refreshList and loadNextPage.
     */
    private void initRefresh() {
        refreshLayout = findViewById(R.id.refresh_layout);
        ProgressLayout headerView = new ProgressLayout(mContext);
        headerView.setColorSchemeResources(R.color.nf_orange);
        refreshLayout.setHeaderView(headerView);// 刷新头
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                refreshList(refreshLayout);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // The server reported no further pages, so the load-more spinner is closed here
                // and the user is told that there is no more data.
                if ("-1".equals(lastId)) {
                    refreshLayout.finishLoadmore();
                    ToastUtils.show("没有更多数据了");
                    return;
                }
                loadNextPage(refreshLayout);
            }
        });

    }

    // 刷新列表
    private void refreshList(final TwinklingRefreshLayout refreshLayout) {
        // The cursor is reset before the request, so a refresh always asks for the first page even
        // after several pages were appended.
        lastId = "0";
        try {
            NflibApi.getPagedWithPartyBranch(regionCode, lastId, themeAlias, "", "", new NetCallback() {
                @Override
                public void onResponse(int error, JSONObject dataObject, String msg, int id) {
                    if (error == 0) {
                        // The list is cleared only on success, so a failed refresh leaves the
                        // earlier items on screen.
                        friendList.clear();
                        emptyLayout.setVisibility(View.GONE);
                        // For example, a "lastid" of "57" makes the next pull-up send "57", and a
                        // "lastid" of "-1" blocks further pull-ups.
                        lastId = dataObject.getString("lastid");
                        JSONArray array = dataObject.getJSONArray("friends");
                        int size = array.size();
                        for (int i = 0; i < size; i++) {
                            FriendListBean bean = array.getJSONObject(i).toJavaObject(FriendListBean.class);
                            friendList.add(bean);
                        }

                        if (friendList.size() == 0) {
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                        villageList.smoothScrollToPosition(0);
                        adapter.notifyDataSetChanged();
                        refreshLayout.finishRefreshing();

                    } else {
                        // On error the current items stay; the empty view appears only when
                        // nothing is loaded.
                        if (friendList == null || friendList.size() == 0) {
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                        refreshLayout.finishRefreshing();
                    }
                }

            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for the page after the stored cursor and appends its posts; a null or empty data object
     * adds nothing and leaves the cursor unchanged.
     */
    private void loadNextPage(final TwinklingRefreshLayout refreshLayout) {
        try {
            NflibApi.getPagedWithPartyBranch(regionCode, lastId, themeAlias, "", "", new NetCallback() {
                @Override
                public void onResponse(int error, JSONObject dataObject, String msg, int id) {
                    if (error == 0) {
                        if (dataObject != null && ! dataObject.isEmpty()) {
                            JSONArray array = dataObject.getJSONArray("friends");
                            lastId = dataObject.getString("lastid");
                            int size = array.size();
                            for (int i = 0; i < size; i++) {
                                FriendListBean bean = array.getJSONObject(i).toJavaObject(FriendListBean.class);
                                friendList.add(bean);
                            }
                        }

                    }
                    // Runs on success and on error alike, so the load-more spinner is closed after
                    // every response.
                    refreshLayout.finishLoadmore();
                    adapter.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every praise entry whose id equals the event's id from every post's praiseList. The
     * j-- after a removal rechecks the element that shifted into that slot: in [A,B,B,C], removing
     * B at index 1 leaves [A,B,C], and j returns to 1 so the second B is also removed.
     */
    @Subscribe
    public void getPageInfoLike(FriendListBean.PraiseListBean likeBean) {
        if (likeBean != null && friendList != null && friendList.size() > 0) {
            for (int i = 0; i < friendList.size(); i++) {
                if (friendList.get(i).praiseList != null && friendList.get(i).praiseList.size() > 0) {
                    List<FriendListBean.PraiseListBean> likeList = friendList.get(i).praiseList;
                    for (int j = 0; j < likeList.size(); j++) {
                        if (likeList.get(j).id.equals(likeBean.id)) {
                            likeList.remove(likeList.get(j));
                            j--;
                        }
                    }
                }
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Appends the comment only when dataPositon is inside the list and the post at that index has
     * the comment's circleid, so a comment whose index no longer fits the current list is dropped.
     */
    @Subscribe
    public void getPageList(FriendListBean.CommentListBean commentBean) {
        if (commentBean != null && friendList != null
                && commentBean.dataPositon < friendList.size()
                && friendList.get(commentBean.dataPositon).id.equals(commentBean.circleid)) {
            friendList.get(commentBean.dataPositon).commentList.add(commentBean);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The picker is created on first use and reset when it needs initialising; choosing an
        // area stores its code, shows its name and starts a refresh that sends the new code.
        if (id == R.id.ll_pop_address) {
            showLoading();
            if (addressPopup == null) addressPopup = new AreaPickerDialog(mContext);
            if (addressPopup.needsInit()) addressPopup.resetArea(null, null, null);
            addressPopup.showAt(v);
            dismissLoadingDialog();
            addressPopup.setOnAreaSelectListener(new AreaPickerDialog.OnAreaSelectListener() {
                @Override
                public void onAreaSelected(String address, String code) {
                    regionCode = code;
                    addressText.setText(address);
                    addressPopup.dismiss();
                    refreshLayout.startRefresh();
                }
            });
        } else if (id == R.id.txt_header_right) {
            AppRouter.openModule(themeAlias);
        }
    }

    /**
     * Must run before initViews, which sets the header text from title; any alias other than
     * "weijiluntan", including null, gets the second title.
     */
    private void initTheme() {
        regionCode = UserSession.defaultCityCode;
        if ("weijiluntan".equals(themeAlias)) {
            title = "卫计论坛";
        } else {
            title = "头条号论坛";
        }
    }

    /**
     * The order of these calls matters: themeAlias is read before initTheme, friendList exists
     * once initViews has run, the adapter is built before bindAdapter, and startRefresh triggers
     * the first load through onRefresh.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtils.register(this);
        setContentView(R.layout.act_feedback_list);
        themeAlias = getIntent().getStringExtra("themealias");
        initTheme();
        initViews();
        initRefresh();
        adapter = new FriendAdapter(this, friendList, themeAlias);
        bindAdapter();
        refreshLayout.startRefresh();
        // Routes message 10035 to handleMessage on this activity, where it reloads the first page.
        EventBus.getDefault().registerHandler(this, 10035);
    }

    @Override
    protected void onDestroy() {
        // Unregisters from both event buses and resets the "fuwuyuan" preference to false.
        EventBusUtils.unregister(this);
        EventBus.getDefault().unregister(this);
        PreferenceHelper.getInstance().putBooleanPref("fuwuyuan", false);
        super.onDestroy();
    }

    /**
     * An "isput" value of 0 is reset to -1 before reloading, so each flagged publish causes one
     * reload and one jump to the top.
     */
    @Override
    protected void onResume() {
        // 判断是否发表过信息
        int isput = PreferenceHelper.getInstance().getIntPref("isput", -1);
        if (isput == 0) {
            PreferenceHelper.getInstance().putIntPref("isput", -1);
            // 从新加载网络
            if (refreshLayout != null) {
                refreshLayout.startRefresh();
            }
            // villageList is already set because onCreate runs before onResume.
            villageList.setSelection(0);
        }
        super.onResume();
    }

    /**
     * Only message 10035 is acted on; it reloads the first page through the same path as a
     * pull-down.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 10035) {
            refreshList(refreshLayout);
        }
        return false;
    }

}
