/*
 * Shows a pull-to-refresh list of suggestion posts for one area, filtered by a category keyword,
 * and lets the user change the area or start adding a suggestion. onCreate sets the post type and
 * the default area, builds the views, the refresh handlers and the adapter, then resolves the area
 * either from an "areacode" intent extra (loadAreaInfo) or from the session (initArea). Both paths
 * end in startRefresh, which runs refreshSuggestions. Paging works with the lastId cursor, and
 * friendList is the single list that the adapter, both loaders and the EventBus handlers share and
 * change in place.
 */
package com.lanvatia.commlib.party.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.github.clans.fab.FloatingActionMenu;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.manager.navigator.PartyNavigator;
import com.lanvatia.commlib.branch.view.adapter.FriendAdapter;
import com.lanvatia.nflib.api.AddressApi;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.model.GlobalArea;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.ValidUtils;
import com.lanvatia.nflib.widget.AreaPickerDialog;
import com.lanvatia.nflib.widget.DropDownSelectView;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.nfempty.NFEmptyView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/* 提建议  */
public class SuggestListActivity extends BaseActivity implements View.OnClickListener, DropDownSelectView.OnDropDownListener {
    private HeaderView header;
    private DropDownSelectView dropDownView;
    AreaPickerDialog areaDialog;
    private ListView listView;
    private FriendAdapter adapter;
    private ArrayList<FriendListBean> friendList;
    TwinklingRefreshLayout refreshLayout;
    /**
     * Paging cursor sent with every list request: "0" asks for the first page, each successful
     * response stores the server's "lastid", and onLoadMore treats "-1" as the end of the data.
     */
    private String lastId = "0";
    /**
     * Area code sent with every list request; initData sets it from the session, and the intent
     * extra, initArea or the area picker can replace it later.
     */
    private String areaCode;
    private String areaName;
    NFEmptyView emptyView;
    /**
     * Category filter sent with list requests; it starts empty and onKeywordChange replaces it.
     */
    private String keyword = "";
    /**
     * Set in initData to "jianyanxiance"; while it holds that value the loaders drop blocked
     * users' posts and the add action opens the suggestion form.
     */
    private String type = "";
    private String title;
    private int role = -1;
    /**
     * These three are filled asynchronously by loadUserArea and stay null until it succeeds; while
     * userAreaId is null the area picker opens without a preselected area.
     */
    private String userAreaId;
    private String userAreaName;
    private String userOrgAreaCode;


    /**
     * Never assigned in the shown code, so handleAddAction passes empty strings to
     * openBranchDetail.
     */
    private String partyId = "";
    private String partyName = "";

    /**
     * Appends the next page to friendList; unlike a refresh it neither clears the list nor touches
     * the empty view, and lastId changes only when the response succeeds and is non-empty.
     */
    private void loadMoreSuggestions(final TwinklingRefreshLayout layout) {
        //加载更多
        try {
            // Like a refresh, this passes the current keyword. It reuses the
            // cursor left by the previous page.
            NflibApi.getPagedWithPartyBranch(areaCode, lastId, type,
                    "", keyword, new NetCallback() {
                        @Override
                        public void onResponse(int resultCode, JSONObject result, String msg, int id) {
                            if (resultCode == 0) {
                                if (result != null && !result.isEmpty()) {
                                    JSONArray jsonArray = result.getJSONArray("friends");
                                    lastId = result.getString("lastid");
                                    for (int i = 0, j = jsonArray.size(); i < j; i++) {
                                        FriendListBean friendListBean = jsonArray.getJSONObject(i).toJavaObject(FriendListBean.class);
                                        // Blocked users are filtered only for the suggestion type;
                                        // for any other type every entry is added.
                                        if ("jianyanxiance".equals(type)) {
                                            if (!ValidUtils.isBlockedUser(friendListBean.userId)) {
                                                friendList.add(friendListBean);
                                            }
                                        } else {
                                            friendList.add(friendListBean);
                                        }
                                    }
                                }
                            }
                            // Runs whether or not the request succeeded, so the load-more footer
                            // always stops.
                            layout.finishLoadmore();
                            adapter.notifyDataSetChanged();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used when an "areacode" extra was given: it fetches that area's name, shows it on the second
     * dropdown tab and starts the first refresh. If the response has no first entry with "name",
     * the dialog closes but no refresh is started here.
     */
    private void loadAreaInfo() {
        //显示地区名
        showLoading();
        AddressApi.getAreaByCode(areaCode, new NetCallback() {
            @Override
            public void onResponse(int resultCode, JSONObject result, String msg, int id) {
                dismissLoadingDialog();
                if (resultCode == 0) {
                    JSONArray array = result.getJSONArray("result");
                    if (array != null && !array.isEmpty()) {
                        if (array.getJSONObject(0).containsKey("name")) {
                            areaName = array.getJSONObject(0).getString("name");
                            //更新刷新的title为 区域：对应行政村/社区
                            dropDownView.setSecondTitle(areaName, 0);
                            refreshLayout.startRefresh();//初次加载刷新数据
                        }
                    }
                }
            }
        });
    }

    /**
     * Looks up the signed-in user's own area id, name and orgAreacode so the area picker can
     * preselect them; it is skipped when the session has no area id.
     */
    private void loadUserArea() {
        String userArea = UserSession.getAreaId();
        //加载当前登录用户所属行政村/社区名
        if (!StringUtils.isEmpty(userArea)) {
            //加载当前登录用户所属行政村/社区名详细
            AddressApi.getAreaByCode(userArea, new NetCallback() {
                @Override
                public void onResponse(int resultCode, JSONObject result, String msg, int id) {
                    if (resultCode == 0) {
                        // A missing or empty "result" array throws inside this try, so the user
                        // area fields keep their previous values.
                        try {
                            JSONArray array = result.getJSONArray("result");//获取用户所属行政村/社区名详细
                            userAreaId = array.getJSONObject(0).getString("id");
                            userAreaName = array.getJSONObject(0).getString("name");//当前登录用户所属行政村/社区
                            userOrgAreaCode = array.getJSONObject(0).getString("orgAreacode");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Must run before initViews, because header.setTitle reads title, and before the adapter is
     * built in onCreate, because the adapter receives type.
     */
    private void initData() {
        areaCode = UserSession.getGlobalAreaCode();//默认显示用户所属行政村/社区列表
        type = "jianyanxiance";
        title = "提建议";
        loadUserArea();
    }

    /**
     * Creates friendList, which the adapter built afterwards in onCreate wraps, so this must run
     * before that constructor.
     */
    private void initViews() {
        areaDialog = new AreaPickerDialog(mContext);
        header = findViewById(R.id.head_village);
        listView = findViewById(R.id.list_village);
        emptyView = findViewById(R.id.nfempty);
        emptyView.setEmptyType(3);
        // Tapping the empty view retries by starting a refresh.
        emptyView.setEmptyOnclickListner(new NFEmptyView.OnEmptyClickListener() {
            @Override
            public void onEmptyClick(int status) {
                refreshLayout.startRefresh();
            }
        });
        header.setTitle(title);
        header.setLeftIcon(R.mipmap.title_back);
        refreshLayout = findViewById(R.id.refresh_layout);
        header.setClickListener(this);
        friendList = new ArrayList<>();
        FloatingActionMenu menu = findViewById(R.id.menu);
        menu.setIconAnimated(false);
        menu.setClosedOnTouchOutside(false);
        // Both opening and closing the menu call this, so each toggle opens the suggestion add
        // flow for a signed-in user and the login screen otherwise.
        menu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean opened) {
                if (UserSession.isLogin()) {
                    handleAddAction(2);
                } else {
                    AppRouter.toLogin();
                }
            }
        });
    }

    /**
     * Sets the list adapter, so onCreate must build the adapter first. The area title is set here
     * only when the session has no area id; otherwise initArea or loadAreaInfo sets it once the
     * area is known.
     */
    private void initDropDown() {
        //初始化dropwdown控件
        dropDownView = findViewById(R.id.drop_view);
        dropDownView.setFirstTitle("全部分类", 0);
        if (StringUtils.isEmpty(UserSession.getAreaId())) {
            areaName = UserSession.getGlobalAreaName();
            dropDownView.setSecondTitle(areaName, 0);
        }
        dropDownView.setOnClickListener(this);
        dropDownView.setSecondClickListener(this);
        listView.setAdapter(adapter);
        loadClassifyOptions();
    }

    /**
     * A load-more request is refused with a toast once lastId is "-1"; a pull-down always reloads
     * from the first page.
     */
    private void initRefresh() {
        //初始化refresh
        refreshLayout = findViewById(R.id.refresh_layout);
        ProgressLayout headerView = new ProgressLayout(mContext);
        headerView.setColorSchemeResources(R.color.nf_orange);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout layout) {
                if ("-1".equals(lastId)) {
                    layout.finishLoadmore();
                    ToastUtils.show("没有更多数据了");
                    return;
                }
                loadMoreSuggestions(layout);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout layout) {
                refreshSuggestions(layout);
            }
        });
    }

    /**
     * Resets the cursor to "0". On success it replaces friendList with the filtered first page,
     * shows the empty view when nothing is left and scrolls to the top. On failure it shows the
     * error empty view and keeps the old items.
     */
    private void refreshSuggestions(final TwinklingRefreshLayout layout) {
        lastId = "0";
        //刷新网络数据
        try {
            NflibApi.getPagedWithPartyBranch(areaCode, lastId, type,
                    "", keyword, new NetCallback() {
                        @Override
                        public void onResponse(int resultCode, JSONObject result, String msg, int id) {
                            if (resultCode == 0) {
                                friendList.clear();
                                lastId = result.getString("lastid");
                                JSONArray jsonArray = result.getJSONArray("friends");
                                for (int i = 0, j = jsonArray.size(); i < j; i++) {
                                    FriendListBean friendListBean = jsonArray.getJSONObject(i).toJavaObject(FriendListBean.class);
                                    if ("jianyanxiance".equals(type)) {
                                        if (!ValidUtils.isBlockedUser(friendListBean.userId)) {
                                            friendList.add(friendListBean);
                                        }
                                    } else {
                                        friendList.add(friendListBean);
                                    }
                                }
                                // The check runs after filtering, so a page that holds only
                                // blocked users' posts still shows the empty view.
                                if (friendList.size() == 0) {
                                    emptyView.setEmptyType(0);
                                    emptyView.setVisibility(View.VISIBLE);
                                } else {
                                    emptyView.setVisibility(View.GONE);
                                }
                                listView.smoothScrollToPosition(0);
                                adapter.notifyDataSetChanged();
                                layout.finishRefreshing();
                            } else {
                                emptyView.setEmptyType(1);
                                emptyView.setVisibility(View.VISIBLE);
                                layout.finishRefreshing();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used when no "areacode" extra was given. With no session area id, the session's global area
     * is used at once. Otherwise the server's global code and name replace the defaults, and the
     * session values fill in when the returned code is empty.
     */
    public void initArea() {
        if (StringUtils.isEmpty(UserSession.getAreaId())) {
            areaCode = UserSession.getGlobalAreaCode();
            areaName = UserSession.getGlobalAreaName();
            dropDownView.setSecondTitle(areaName, 0);
            refreshLayout.startRefresh();
        } else {
            NflibApi.getAreaInfo(UserSession.getAreaId(), new NetTypedCallback<GlobalArea>() {
                @Override
                public void onResult(int resultCode, GlobalArea globalAreaInfo, String msg, int id) {
                    if (resultCode == 0) {
                        if (globalAreaInfo != null) {
                            areaCode = globalAreaInfo.globalAreacode;
                            areaName = globalAreaInfo.globalAreaName;
                            if (StringUtils.isEmpty(areaCode)) {
                                areaCode = UserSession.getGlobalAreaCode();
                                areaName = UserSession.getGlobalAreaName();
                            }
                            dropDownView.setSecondTitle(areaName, 0);
                        }
                    }
                    // The session name is shown only when no area was resolved above. The refresh
                    // always starts.
                    if (resultCode != 0 || globalAreaInfo == null) {
                        areaName = UserSession.getGlobalAreaName();
                        dropDownView.setSecondTitle(areaName, 0);
                    }
                    refreshLayout.startRefresh();
                }
            });
        }
    }

    /**
     * Builds a preselected "全部" option with an empty code and puts it ahead of the server's
     * "suggest_classify" dictionary; if the request fails, that option is the only one offered.
     */
    public void loadClassifyOptions() {
        final ResultBean rb = new ResultBean();
        rb.name = "全部";
        rb.code = "";
        rb.isSelect = true;
        //加载建议分类
        NflibApi.getAssistantInfo("suggest_classify", new NetTypedCallback<ZiDian>(true) {
            @Override
            public void onResult(int resultCode, ZiDian result, String msg, int id) {
                if (resultCode == 0) {
                    // Inserted at index 0 so the catch-all option is always listed first.
                    result.result.add(0, rb);
                    dropDownView.setListDatas(result.result);
                } else {
                    List<ResultBean> sub = new ArrayList<>();
                    sub.add(rb);
                    dropDownView.setListDatas(sub);
                }
            }
        });
    }

    /**
     * 获取最新的点赞列表
     */
    @Subscribe
    public void getPageInfoLike(FriendListBean.PraiseListBean praiseListBean) {
        // Removes every praise entry whose id matches the event from every post, then redraws the
        // list.
        if (praiseListBean != null) {
            if (friendList != null && friendList.size() > 0) {
                for (int i = 0; i < friendList.size(); i++) {
                    if (friendList.get(i).praiseList != null && friendList.get(i).praiseList.size() > 0) {
                        List<FriendListBean.PraiseListBean> praiseListBeanList = friendList.get(i).praiseList;
                        for (int j = 0; j < praiseListBeanList.size(); j++) {
                            if (praiseListBeanList.get(j).id.equals(praiseListBean.id)) {
                                praiseListBeanList.remove(praiseListBeanList.get(j));//取消点赞
                                // Steps back after a removal because the next item shifts into
                                // index j; with ids [a, a, b], removing index 0 and decrementing
                                // makes the loop check the second a at index 0 again.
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
    }

    /**
     * 回复
     */
    @Subscribe
    public void getPageList(FriendListBean.CommentListBean commentListBean) {
        // dataPositon is an index into friendList; the comment is added only when the post at that
        // index still has the event's circleid, so it is not attached to a different post after
        // the list has been reloaded.
        if (commentListBean != null && friendList != null
                && commentListBean.dataPositon.intValue() < friendList.size()) {
            if (friendList.get(commentListBean.dataPositon).id.equals(commentListBean.circleid)) {
                friendList.get(commentListBean.dataPositon).commentList.add(commentListBean);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 扩展添加事件
     *
     * @param positon 1 身边事/动态  2 添加建议
     */
    public void handleAddAction(int positon) {
        // The role is read on every call, so a changed preference takes effect without reopening
        // the screen. A missing value counts as 3 and opens the party home, and a value outside 0
        // to 3 does nothing.
        role = PreferenceHelper.getInstance().getIntPref("dangyuanrenzhen", 3);
        //发表动态
        if (role == 1) {//党员
            switch (positon) {
                case 1://动态
                    AppRouter.toPublishDynamic(UserSession.getUsername(), type, UserSession.getUserId());
                    break;
                case 2://建议
                    if ("jianyanxiance".equals(type)) {
                        AppRouter.toAddSuggest();
                    }
                    break;
            }
        } else if (role == 0) {//支部书记
            PartyNavigator.openBranchDetail(mContext, partyId, partyName, PreferenceHelper.getInstance().getStringPref("partyBranchname", ""), "1");
        } else if (role == 2) {//支部委员
            PartyNavigator.openBranchDetail(mContext, partyId, partyName, PreferenceHelper.getInstance().getStringPref("partyBranchname", ""), "2");
        } else if (role == 3) {//群众
            PartyNavigator.openPartyHome(mContext);
        }
    }

    @Override
    public void onKeywordChange(String condit) {
        // Because the refresh resets lastId to "0", the new filter starts again from the first
        // page.
        keyword = condit;
        refreshLayout.startRefresh();
    }

    @Override
    public void onClick(View v) {
        // The header's right button behaves like the floating menu; fl_third opens the area
        // picker.
        int id = v.getId();
        if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.txt_header_right) {
            if (UserSession.isLogin()) {
                handleAddAction(2);
            } else {
                AppRouter.toLogin();
            }
        } else if (id == R.id.fl_third) {
            showLoading();
            // The user's own area is preselected only when it was found. The select
            // listener is replaced on every click.
            if (userAreaId != null) {
                areaDialog.resetArea(userAreaId, userAreaName, userOrgAreaCode);
            }
            areaDialog.showAt(dropDownView);
            dismissLoadingDialog();
            areaDialog.setOnAreaSelectListener(new AreaPickerDialog.OnAreaSelectListener() {
                // The parameters shadow the fields, so the code must be written as
                // SuggestListActivity.this.areaCode. The areaName field is not updated here; only
                // the dropdown title shows the new name.
                @Override
                public void onAreaSelected(String areaName, String areaCode) {
                    SuggestListActivity.this.areaCode = areaCode + "";
                    dropDownView.setSecondTitle(areaName, 0);
                    dropDownView.setTabState(2);
                    areaDialog.dismiss();
                    refreshLayout.startRefresh();
                }
            });
        }
    }

    /*************************************
     * LIFE
     ***********************************************/
    @Override
    protected void onCreate(Bundle paramBundle) {
        // The order matters: EventBus registration, then initData (title and type), initViews
        // (friendList), initRefresh, the adapter, and initDropDown (setAdapter), before any
        // request is started.
        super.onCreate(paramBundle);
        EventBusUtils.register(this);
        setContentView(R.layout.act_suggest_list);
        initData();
        initViews();
        initRefresh();
        adapter = new FriendAdapter(this, friendList, type);
        initDropDown();
        // A non-empty extra skips the session-based lookup in initArea and fetches that area's
        // name instead.
        String areacode = getIntent().getStringExtra("areacode");
        if (StringUtils.isEmpty(areacode)) {
            initArea();
        } else {
            areaCode = areacode;
            loadAreaInfo();
        }
    }

    @Override
    protected void onDestroy() {
        EventBusUtils.unregister(this);
        // Clears the "fuwuyuan" preference each time this screen is destroyed.
        PreferenceHelper.getInstance().putBooleanPref("fuwuyuan", false);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // The "isput" preference works as a one-shot flag: a value of 0 is reset to -1 and
        // triggers a single refresh and a scroll to the top on this resume.
        if (PreferenceHelper.getInstance().getIntPref("isput", -1) == 0) {
            PreferenceHelper.getInstance().putIntPref("isput", -1);
            if (refreshLayout != null) {
                refreshLayout.startRefresh();
            }
            listView.setSelection(0);
        }
        super.onResume();
    }
}
