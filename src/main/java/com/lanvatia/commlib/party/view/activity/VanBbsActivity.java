/*
 * Shows a paged, pull-to-refresh list of posts for the "xianfengluntan" module, limited to one
 * area and optionally filtered to the user's party branch. initArea picks the starting area from
 * the intent extra, the stored party area code, or the session's global area. Each path calls
 * refreshLayout.startRefresh, either directly or after a successful lookup, and that call runs
 * refreshFriends through the refresh listener. Load-more continues from the lastId cursor. Two
 * tabs drive the shared state areaCode and filterId: action 101 opens an area picker and clears
 * the filter, while action 102 and the floating menu go through handleMemberAction.
 * handleMemberAction reads the cached member type and then filters to the branch, opens the
 * module, or routes to a verification page. Event-bus handlers patch likes and comments in place,
 * and onResume reloads member data and may restart the refresh.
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
import com.lanvatia.commlib.branch.view.adapter.FriendAdapter;
import com.lanvatia.wubacountry.yicun.model.eventbean.PartyStatusEvent;
import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.common.GroupCodes;
import com.lanvatia.nflib.api.AddressApi;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.model.GlobalArea;
import com.lanvatia.nflib.model.MechanismBean;
import com.lanvatia.wubacountry.utils.ActionHandler;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.ValidUtils;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.widget.AreaPickerDialog;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.widget.TabContainer;
import com.lanvatia.nflib.widget.nfempty.NFEmptyView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.net.api.PartyApi;
import com.lanvatia.commlib.manager.navigator.PartyNavigator;

/**
 * 先锋论坛动态列表
 */
@Route(path = "/comm/vanbbs")
public class VanBbsActivity extends BaseActivity implements View.OnClickListener, ActionHandler {
    private HeaderView header;
    private TabContainer tabContainer;
    AreaPickerDialog areaPopup; // 选择地区

    private ListView listView;
    private FriendAdapter friendAdapter;
    private List<FriendListBean> friendList;

    TwinklingRefreshLayout refreshLayout;
    NFEmptyView emptyView;
    /**
     * Paging cursor: "0" asks for the first page, each response stores the server's "lastid", and
     * "-1" makes load-more stop with a toast.
     */
    private String lastId = "0";

    /**
     * areaCode is read by both loaders and by checkServiceStaff. orgAreacode, filled by
     * loadOrgInfo, is passed to the area picker.
     */
    private String areaCode, areaName, orgAreacode; //当前显示的地区

    private String fromSource = ""; //来源模块

    /**
     * handleMemberAction overwrites this from the "dangyuanrenzhen" preference, so it mostly
     * mirrors that stored value.
     */
    private int memberType = -1;//党员认证类型
    private String idNumber = "";//党员身份证号

    /**
     * Empty means every post in the area and selects tab 0. A branch id filters the posts and
     * selects tab 1 during refresh.
     */
    private String filterId = "";

    /**
     * Written together with the "fuwuyuan" preference by checkServiceStaff.
     */
    boolean isServiceStaff = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_van_bbs);
        EventBusUtils.register(this);
        // initViews creates friendList before the adapter is built with it. initRefresh installs
        // the listener before initArea, which can call startRefresh right away.
        initViews();
        initRefresh();
        friendAdapter = new FriendAdapter(this, friendList, "xianfengluntan");
        listView.setAdapter(friendAdapter);
        initArea();
    }

    /**
     * 异步加载更多先锋论坛数据
     */
    private void loadMoreFriends() {
        try {//分页获取先锋论坛
            // Requests the page after the current lastId, and the response appends to the existing
            // list.
            NflibApi.getPagedWithPartyBranch(areaCode, lastId, "xianfengluntan", filterId, "", new NetCallback() {
                @Override
                public void onResponse(int errorNo, JSONObject object, String msg, int id) {
                    // Called before the errorNo check, so the load-more spinner stops on failure
                    // too.
                    refreshLayout.finishLoadmore();
                    if (errorNo == 0) {
                        JSONArray array = object.getJSONArray("friends");
                        lastId = object.getString("lastid");
                        int length = array.size();
                        for (int i = 0; i < length; i++) {
                            FriendListBean bean = array.getJSONObject(i).toJavaObject(FriendListBean.class);
                            // Blocked users are dropped on the client side, so a page can add
                            // fewer rows than the server returned.
                            if (!ValidUtils.isBlockedUser(bean.userId)) {
                                friendList.add(bean);
                            }
                        }
                        friendAdapter.notifyDataSetChanged();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取当前区域名称(根据areaCode)
     */
    private void loadAreaInfo() {
        showLoading();
        // Resolves a display name for an areaCode that came from the intent extra.
        AddressApi.getAreaByCode(areaCode, new NetCallback() {
            @Override
            public void onResponse(int errorNo, JSONObject object, String msg, int id) {
                dismissLoadingDialog();
                if (errorNo == 0) {
                    JSONArray array = object.getJSONArray("result");
                    JSONObject ob;
                    if (array != null) {
                        // Only the first result is used.
                        ob = array.getJSONObject(0);
                        if (ob.containsKey("name")) {
                            areaName = ob.getString("name");
                            tabContainer.setTabText(0, areaName);
                            // The list loads only after a name is found; without one, no refresh
                            // starts.
                            refreshLayout.startRefresh();
                        }
                    }
                }
            }
        });
    }

    private void loadOrgInfo() {
        // Fetches the org id, name and area code that the area picker's resetArea later uses. It
        // changes no UI and runs alongside loadGlobalArea.
        String partyAreacode = PreferenceHelper.getPartyAreaCode();
        if (!StringUtils.isEmpty(partyAreacode)) {
            partyAreacode = StringUtils.formatAreaCode(partyAreacode);
            AddressApi.getAreaByCode(partyAreacode, new NetCallback() {
                @Override
                public void onResponse(int errorNo, JSONObject object, String msg, int id) {
                    if (errorNo == 0) {
                        // A missing or empty result array is caught here, which leaves the org
                        // fields at their previous values.
                        try {
                            JSONArray array = object.getJSONArray("result");
                            orgId = array.getJSONObject(0).getString("id");
                            orgName = array.getJSONObject(0).getString("name");
                            orgAreacode = array.getJSONObject(0).getString("orgAreacode");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * 根据id异步获取党员认证状态
     */
    private void loadPartyMemberInfo() {
        try {
            // Caches the member type and branch details in preferences, where handleMemberAction
            // and the verify page read them.
            PartyApi.getPartyMemberInfo(UserSession.getUserId(), new NetCallback() {

                @Override
                public void onResponse(int errorNo, JSONObject object, String msg, int id) {
                    if (errorNo == 0) {
                        try {
                            String memberTypeValue = BaseApplication.getMemberType(object.getJSONObject("partyMember"));
                            memberType = Integer.parseInt(memberTypeValue);
                            // Stored under "dangyuanrenzhen", which handleMemberAction reads on
                            // every call.
                            PreferenceHelper.getInstance().putIntPref("dangyuanrenzhen", memberType);
                            JSONObject member = object.getJSONObject("partyMember");
                            //保存地区Areacode
                            if (!StringUtils.isEmpty(member.getString("areacode"))) {
                                PreferenceHelper.getInstance().putStringPref("partyAreacode", member.getString("areacode"));
                            }
                            //保存支部名称
                            if (!StringUtils.isEmpty(member.getString("partyBranchname"))) {
                                PreferenceHelper.getInstance().putStringPref("partyBranchname", member.getString("partyBranchname"));
                            }
                            //保存支部ID
                            if (!StringUtils.isEmpty(member.getString("partyBranchid"))) {
                                PreferenceHelper.getInstance().putStringPref("partyBranchid", member.getString("partyBranchid"));
                            }
                            if (!StringUtils.isEmpty(member.getString("idNumber"))) {
                                // Kept in memory and passed to the verify page by
                                // handleMemberAction.
                                idNumber = member.getString("idNumber");
                            }
                        } catch (NullPointerException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private String orgId;
    private String orgName;
    private void initArea() {
        fromSource = getIntent().getStringExtra("from"); //来源模块
        // Default 3 routes handleMemberAction to the party info page when nothing has been stored
        // yet.
        memberType = PreferenceHelper.getInstance().getIntPref("dangyuanrenzhen", 3);
        String areacodeExtra = getIntent().getStringExtra("areacode");
        // Priority order: intent areacode, then the stored party area, then the session's global
        // area.
        if (StringUtils.isEmpty(areacodeExtra)) { //如果是空的
            String partyArea = PreferenceHelper.getPartyAreaCode(); //获取所在支部
            if (StringUtils.isEmpty(partyArea)) {//所在支部为空
                areaName = UserSession.getGlobalAreaName();
                areaCode = UserSession.getGlobalAreaCode();
                tabContainer.setTabText(0, areaName);
                // The session's global area needs no lookup, so the refresh starts at once.
                refreshLayout.startRefresh();
            } else {
                // Both requests are asynchronous. Only loadGlobalArea starts the refresh;
                // loadOrgInfo only prepares picker data.
                loadGlobalArea(); //根据所在支部获取地区名
                loadOrgInfo();
            }
        } else {
            areaCode = areacodeExtra;
            loadAreaInfo();
        }
    }

    private void initViews() {
        areaPopup = new AreaPickerDialog(mContext);
        header = findViewById(R.id.head_village);
        emptyView = findViewById(R.id.nfempty);
        // Tapping the empty view retries by starting a refresh.
        emptyView.setEmptyOnclickListner(new NFEmptyView.OnEmptyClickListener() {
            @Override
            public void onEmptyClick(int type) {
                refreshLayout.startRefresh();
            }
        });
        listView = findViewById(R.id.list_village);
        String title = getIntent().getStringExtra("title");
        if (!StringUtils.isEmpty(title)) {
            header.setTitle(title);
        } else {
            header.setTitle("群动态");
        }
        header.setLeftIcon(R.mipmap.title_back);
        header.setOnHeaderClickListener(this);
        refreshLayout = findViewById(R.id.refresh_layout);
        tabContainer = findViewById(R.id.tab_container);
        List<String> tabNames = new ArrayList<>();
        tabNames.add("选地区");
        tabNames.add("本支部");
        List<Integer> actionIds = new ArrayList<>();
        // Ids 101 and 102 bind to the two tabs in order, and onAction receives them.
        actionIds.add(101);
        actionIds.add(102);
        tabContainer.setTabs(tabNames, actionIds);
        tabContainer.setActionListener(this);
        // Created before onCreate builds the adapter around this instance, so later code clears
        // and adds to it rather than replacing it.
        friendList = new ArrayList<>();
        FloatingActionMenu actionMenu = findViewById(R.id.menu);
        actionMenu.setIconAnimated(false);
        actionMenu.setClosedOnTouchOutside(false);
        // Any toggle of the menu either sends a logged-out user to login or runs action 2.
        actionMenu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean isMenuOpen) {
                if (!UserSession.isLoggedIn()) { //若未登录，直接跳去登录
                    AppRouter.toLogin();
                    return;
                }
                handleMemberAction(2);
            }
        });

    }

    /**
     * 初始化刷新组件
     */
    private void initRefresh() {
        refreshLayout = findViewById(R.id.refresh_layout);
        ProgressLayout header = new ProgressLayout(mContext);
        header.setColorSchemeResources(R.color.nf_orange);
        refreshLayout.setHeaderView(header);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // "-1" is the cursor value that marks the end of the data.
                if ("-1".equals(lastId)) {
                    //没有更多数据
                    refreshLayout.finishLoadmore();
                    ToastUtils.show("没有更多数据了");
                    return;
                }
                loadMoreFriends();
            }

            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                refreshFriends(refreshLayout);
            }
        });
    }


    /**
     * 刷新播报列表
     */
    private void refreshFriends(final TwinklingRefreshLayout layout) {

        // The selected tab follows filterId, so tab 1 stays highlighted while the branch filter is
        // active.
        if (StringUtils.isEmpty(filterId)) { //如果ID是空, 正常显示所有数据
            tabContainer.selectTabAt(0);
        } else {//显示本支部
            tabContainer.selectTabAt(1);
        }

        // The cursor is reset before the request, and the request itself asks for page "0"
        // explicitly.
        lastId = "0";
        try {
            NflibApi.getPagedWithPartyBranch(areaCode, "0", "xianfengluntan", filterId, "", new NetCallback() {
                @Override
                public void onResponse(int errorNo, JSONObject object, String msg, int id) {
                    try {
                        // Cleared inside the callback, so the old rows stay visible until the
                        // response arrives. On error the list ends up empty.
                        friendList.clear();
                        if (errorNo == 0) {
                            JSONArray array = object.getJSONArray("friends");
                            int length = array.size();
                            for (int i = 0; i < length; i++) {
                                FriendListBean bean = array.getJSONObject(i).toJavaObject(FriendListBean.class);
                                if (!ValidUtils.isBlockedUser(bean.userId)) {
                                    friendList.add(bean);
                                }
                            }
                            lastId = object.getString("lastid");
                            // Empty type 0 marks a successful response with no visible posts, and
                            // type 1 marks a failed request.
                            if (friendList.size() == 0) {
                                emptyView.setVisibility(View.VISIBLE);
                                emptyView.setEmptyType(0);
                            } else {
                                emptyView.setVisibility(View.GONE);
                            }
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                            emptyView.setEmptyType(1);
                        }
                        friendAdapter.notifyDataSetChanged();
                        layout.finishRefreshing();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAction(int id, View areaAnchorView) {
        // Case 101 opens the area picker, and case 102 switches to the user's own branch.
        switch (id) {
            case 101: //选择地区
                tabContainer.selectTabAt(0);
                showLoading();
                if (areaPopup.needsInit()) {
                    // Seeded only when the picker needs it, using the org fields that loadOrgInfo
                    // fills. These stay null if that request has not returned.
                    areaPopup.resetArea(orgId, orgName, orgAreacode); //请求省市区数据
                }
                areaPopup.showAt(areaAnchorView);
                dismissLoadingDialog();
                areaPopup.setOnAreaSelectListener(new AreaPickerDialog.OnAreaSelectListener() {
                    @Override
                    public void onAreaSelected(String name, String code) {
                        areaCode = code + ""; //选择的地区
                        // Clearing the filter makes the refresh show the whole chosen area and
                        // select tab 0.
                        filterId = "";
                        tabContainer.setTabText(0, name);
                        areaPopup.dismiss();
                        // Runs after areaCode is updated, because checkServiceStaff compares the
                        // mechanism list against areaCode.
                        checkServiceStaff();
                        refreshLayout.startRefresh();
                    }
                });
                return;
            case 102://变更为本党支部
                // Set before the login check. handleMemberAction(1) sets areaCode again, together
                // with filterId, when the member type is 1.
                areaCode = PreferenceHelper.getPartyAreaCode(); //所属村
                areaPopup = new AreaPickerDialog(mContext);
                if (!UserSession.isLoggedIn()) { //若未登录，直接跳去登录
                    AppRouter.toLogin();
                    return;
                }
                handleMemberAction(1);
                return;
        }
    }

    /**
     * 获取全球区域码和区域名称
     */
    public void loadGlobalArea() {
        NflibApi.getAreaInfo(PreferenceHelper.getPartyAreaCode(), new NetTypedCallback<GlobalArea>() {
            @Override
            public void onResult(int errorNo, GlobalArea data, String msg, int id) {
                if (errorNo == 0) {
                    // Maps the stored party area code to a global area, and falls back to the
                    // session's global area when the result is empty.
                    areaCode = data.globalAreacode; //所属村
                    areaName = data.globalAreaName;
                    if (StringUtils.isEmpty(areaCode)) {
                        areaCode = UserSession.getGlobalAreaCode();
                        areaName = UserSession.getGlobalAreaName();
                    }
                    tabContainer.setTabText(0, areaName);
                    refreshLayout.startRefresh();
                }
            }
        });
    }


    /**
     * 点赞结果的接收(更新点赞的人员列表显示)
     */
    @Subscribe
    public void getPageInfoLike(FriendListBean.PraiseListBean event) {
        // Removes every praise entry whose id equals the event id, across all posts, then redraws.
        if (event != null) {
            if (friendList != null && friendList.size() > 0) {
                for (int i = 0; i < friendList.size(); i++) {
                    if (friendList.get(i).praiseList != null && friendList.get(i).praiseList.size() > 0) {
                        List<FriendListBean.PraiseListBean> praiseList = friendList.get(i).praiseList;
                        for (int j = 0; j < praiseList.size(); j++) {
                            if (praiseList.get(j).id.equals(event.id)) { //删除该用户
                                praiseList.remove(praiseList.get(j));
                                // Steps back after a removal so the element that shifted into slot
                                // j is checked too. Example: ids a, b, b with event id b remove
                                // index 1 twice, leaving just a.
                                j--;
                            }
                        }
                    }
                }
                if (null != friendAdapter)
                    friendAdapter.notifyDataSetChanged(); // 刷新页面
            }
        }
    }


    /**
     * 评论结果的接收(刷新评论列表)
     */
    @Subscribe
    public void getPageList(FriendListBean.CommentListBean event) {
        if (event != null) {
            // Guards against a position beyond the current list, which can happen after a refresh
            // shrinks it.
            if (friendList == null || event.dataPositon >= friendList.size()) { //避免数组越界
                return;
            }
            // The comment is added only when the post at that position still has the id it was
            // written for, so a stale position is ignored.
            if (friendList.get(event.dataPositon).id.equals(event.circleid)) { //评论成功，更新数据
                //仅在本地列表中添加
                friendList.get(event.dataPositon).commentList.add(event);
                friendAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 党员认证的接收
     */
    @Subscribe
    public void getPageinfo(PartyStatusEvent event) {
        if (event != null && event.activity != null) {
            if (!StringUtils.isEmpty(fromSource)) { //有来源模块时，监听到党员提交后执行认证操作
                // The stored member type is passed in as the action number, so in the memberType 1
                // branch only the values 1 and 2 do anything.
                handleMemberAction(PreferenceHelper.getInstance().getIntPref("dangyuanrenzhen", 3));
            }
        }
    }

    /**
     * 根据党员认证状态处理操作
     */
    public void handleMemberAction(int action) {
        // Re-read on each call, so a type saved by loadPartyMemberInfo takes effect immediately.
        memberType = PreferenceHelper.getInstance().getIntPref("dangyuanrenzhen", 3);
        // Type 1 acts on the action. Types 0 and 2 open the verify page with "1" or "2". Type 3
        // opens party info, and any other value does nothing.
        if (memberType == 1) {
            switch (action) {
                case 1: //回到本支部
                    // Runs before areaCode is reassigned below. Coming from case 102, areaCode
                    // already holds the party area code, so both values are the same.
                    checkServiceStaff();
                    areaCode = PreferenceHelper.getPartyAreaCode();
                    filterId = PreferenceHelper.getPartyBranchId();
                    tabContainer.selectTabAt(1);
                    refreshLayout.startRefresh();
                    break;
                case 2: // 话题+加号
                    AppRouter.openModule("xianfengluntan");
                    break;
            }
        } else if (memberType == 0) {
            PartyNavigator.openVerifyPage(mContext, PreferenceHelper.getInstance().getStringPref("verifyname", ""), idNumber, PreferenceHelper.getInstance()
                    .getStringPref("partyBranchname", ""), "1");
        } else if (memberType == 2) {
            PartyNavigator.openVerifyPage(mContext, PreferenceHelper.getInstance().getStringPref("verifyname", ""), idNumber, PreferenceHelper.getInstance()
                    .getStringPref("partyBranchname", ""), "2");
        } else if (memberType == 3) { // 党员认证
            PartyNavigator.openPartyInfo(mContext);
        }
    }

    public void checkServiceStaff() {
        if (StringUtils.isEmpty(UserSession.getUserId())) {
            return;
        }
        // Example: entries [other area, this area with group CODES[4]] write false on the first
        // pass, then true and break on the second. An empty list leaves both values unchanged.
        for (MechanismBean bean : UserSession.getMechanismList()) {
            if (areaCode.equals(bean.getAreacode()) && GroupCodes.CODES[4].equals(bean.getGroupcode())) {// 是否是所在地区的服务员

                isServiceStaff = true;
                PreferenceHelper.getInstance().putBooleanPref("fuwuyuan", true);  //所在村服务员变量
                break;
            }
            // Written for each non-matching entry before any match, so the final value records
            // whether any entry matched.
            isServiceStaff = false;
            PreferenceHelper.getInstance().putBooleanPref("fuwuyuan", false);  //所在村服务员变量
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_header_left) { // 返回
            finish();
        } else if (id == R.id.txt_header_right) { // 话题+加号
            if (!UserSession.isLoggedIn()) { //若未登录，直接跳去登录
                AppRouter.toLogin();
                return;
            }
            handleMemberAction(2);
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared on exit so the service-staff flag does not carry over to other screens.
        PreferenceHelper.getInstance().putBooleanPref("fuwuyuan", false);  //所在村服务员变量
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (!StringUtils.isEmpty(fromSource)) {  //有来源模块时，检测当前党员身份状态
            // Only when opened from another module is the membership re-fetched, which lets a
            // verification finished elsewhere update the cached type.
            loadPartyMemberInfo();
        }
        // An "isput" value of 0 is consumed once: it is reset to -1, then the list refreshes and
        // scrolls back to the top.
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
