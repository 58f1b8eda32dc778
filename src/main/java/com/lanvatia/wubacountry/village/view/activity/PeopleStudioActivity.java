/*
 * Shows a pull-to-refresh, paged list of posts for one studio type, chosen by the int "type"
 * intent extra, and loads each page through VillageApi.getInfoList with the current cityCode and
 * typeKey. Refresh replaces the list with page 1, and load-more appends later pages until
 * totalPage is reached. Two tabs switch between an area picked in AreaPickerDialog and the user's
 * own areaCode, and that switch decides the adapter mode. Publish and "my submissions" actions
 * need a login, and for the "jianyanxiance" type they also pass a party-certification check. The
 * @Subscribe handlers change comment and praise lists in place on items already loaded.
 */
package com.lanvatia.wubacountry.village.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.umeng.analytics.MobclickAgent;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.utils.DataCache;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.core.AreaConfig;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.LoadingDialog;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.wubacountry.common.AppConstants;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.wubacountry.utils.ActionHandler;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.wubacountry.village.api.VillageApi;
import com.lanvatia.wubacountry.village.model.VillageInfoBean;
import com.lanvatia.wubacountry.village.view.adapter.StudioAdapter;
import com.lanvatia.nflib.widget.AreaPickerDialog;
import com.lanvatia.wubacountry.widget.TabContainer;
import com.lanvatia.wubacountry.common.api.ApiClient;
import com.lanvatia.wubacountry.yicun.api.ResumeApi;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class PeopleStudioActivity extends BaseActivity implements View.OnClickListener, ActionHandler {
    private StudioAdapter adapter;
    private ArrayList<VillageInfoBean> infoList;
    private HeaderView headerView;
    private ListView listView;
    private String cityCode;
    private String areaCode;
    /**
     * Starts at 1, so a load-more before any refresh finds no next page. With pageIndex 1, the
     * index becomes 2, which is greater than 1, so it is rolled back.
     */
    private int totalPage = 1;
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * Stays "" for types that no case in loadTypeConfig handles, and that empty key is still sent
     * with list requests.
     */
    private String typeKey = "";//发布信息的类型
    private int peopleType;
    private String pageTitle;
    private String putLabel;// 按钮1 文案
    private String myLabel;// 按钮2 文案
    private TextView myTab;
    private TextView putTab;
    private LinearLayout putLayout;
    private TabContainer tabContainer;
    View headView;
    /**
     * Handed to the adapter on every mode switch. checkServiceStaff may lower it to 1, and no code
     * shown here sets it back to 2.
     */
    public int displayMode = 2;
    /**
     * Overwritten from the "dangyuanrenzhen" preference each time dispatchPublish runs, so the -1
     * start value is never read.
     */
    private int authStatus = -1;// 用户权限状态
    private String branchId = "";
    private String branchName = "";
    LoadingDialog loadingDialog;
    AreaPickerDialog areaPopup;
    TwinklingRefreshLayout refreshLayout;
    View emptyLayout;
    private LinearLayout menuLayout;
    private LinearLayout mySubmitLayout;
    /**
     * These three fields are filled asynchronously by loadAreaInfo from the first org returned.
     * onAction uses them to seed the area picker for the "jianyanxiance" type, and they are null
     * until that response arrives.
     */
    private String selectedAreaId;
    private String selectedAreaName;
    private String selectedAreaCode;
    /**
     * Mirrors the "fuwuyuan" preference written by checkServiceStaff. onDestroy resets that
     * preference to false.
     */
    boolean isServiceStaff = false;

    /**
     * The order of the steps matters. loadTypeConfig sets pageTitle before initViews applies it.
     * initViews creates infoList before the adapter receives it. The adapter must exist before
     * startRefresh, because refreshList calls switchToAreaMode or switchToVillageMode, and both
     * use it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataCache.register(this);
        setContentView(R.layout.act_peoplestudio);
        loadTypeConfig();
        initViews();
        initRefreshLayout();
        adapter = new StudioAdapter(this, infoList, typeKey, 2);
        setupListView();
        refreshLayout.startRefresh();
    }

    private void setupListView() {
        // The header with the "put" and "my submissions" buttons is skipped for the volunteer
        // type, which sets no button labels. It is added before setAdapter, the order older
        // ListView versions require.
        if (!typeKey.equals("zhiyuanzhe")) {
            headView =
                View.inflate(mContext, R.layout.peoplestudio_head, null);
            putLayout = headView.findViewById(R.id.llayout_put);
            mySubmitLayout = headView.findViewById(R.id.llayout_mysubmit);
            myTab = headView.findViewById(R.id.tv_my);
            putTab = headView.findViewById(R.id.tv_put);
            myTab.setText(myLabel);
            putTab.setText(putLabel);
            mySubmitLayout.setOnClickListener(this);
            putLayout.setOnClickListener(this);
            listView.addHeaderView(headView);
        }
        listView.setAdapter(adapter);
    }

    private void loadTypeConfig() {
        // A missing or unknown "type" (default 0) hits the default case. That leaves typeKey ""
        // and pageTitle null.
        peopleType = getIntent().getIntExtra("type", 0);
        // cityCode is the list being viewed and areaCode is the user's own area. refreshList shows
        // village mode only when the two strings are equal, so a home-town code that differs from
        // the stored "citycode" opens in area mode.
        cityCode = PreferenceHelper.getInstance().getStringPref("citycode", "430900000000");
        areaCode = UserSession.getHomeTownCode();
        if (StringUtils.isEmpty(areaCode)) {
            areaCode = AppApplication.getAreaCode();
        }
        switch (peopleType) {
            case 1:
                typeKey = "dangdaibiaominqing";
                pageTitle = "党代表工作室";
                putLabel = "提意见";
                myLabel = "我的意见";
                break;
            case 2:
                typeKey = "rendadaibiaominqing";
                pageTitle = "人大代表工作室";
                putLabel = "提意见";
                myLabel = "我的意见";
                break;
            case 3:
                typeKey = "zhexieweiyuanminqing";
                pageTitle = "政协委员工作室";
                putLabel = "提意见";
                myLabel = "我的意见";
                break;
            case 4:
                // The party-area type takes both codes from the party area code. If no city code
                // can be derived from it, both fall back to the stored "citycode" and "areaid"
                // preferences.
                cityCode = StringUtils.getCityCode(PreferenceHelper.getPartyAreaCode());
                areaCode = PreferenceHelper.getPartyAreaCode();
                if (StringUtils.isEmpty(cityCode)) {
                    cityCode = PreferenceHelper.getInstance().getStringPref("citycode", "430900000000");
                    areaCode = PreferenceHelper.getInstance().getStringPref("areaid", AreaConfig.defaultArea);
                }
                typeKey = "jianyanxiance";
                pageTitle = "提建议";
                putLabel = "提意见";
                myLabel = "我的意见";
                // Starts an asynchronous lookup of the party area's org name. Its response
                // relabels tab 0 and seeds the picker fields.
                loadAreaInfo();
                break;
            case 5:
                typeKey = "zhiyuanzhe";
                pageTitle = "志愿者动态";
                break;

            default:
                break;
        }
    }

    private void initViews() {
        loadingDialog = new LoadingDialog(mContext);
        areaPopup = new AreaPickerDialog(mContext);
        headerView = findViewById(R.id.head_village);
        listView = findViewById(R.id.list_village);
        headerView.setTitle(pageTitle);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setRightSecondText("发布");
        refreshLayout = findViewById(R.id.refresh_layout);
        emptyLayout = findViewById(R.id.empty_layout);
        menuLayout = findViewById(R.id.llayout_menu);
        headerView.setClickListener(this);
        tabContainer = findViewById(R.id.tab_container);
        List<String> texts = new ArrayList<>();
        texts.add("选地区");
        texts.add("回本村");
        // These ids are the action ids onAction switches on. 101 is the first tab (index 0, area)
        // and 102 the second (index 1, village), matching selectTabAt(0) and selectTabAt(1).
        List<Integer> ids = new ArrayList<>();
        ids.add(101);
        ids.add(102);
        tabContainer.setTabs(texts, ids);
        tabContainer.setActionListener(this);

        // The same list instance is handed to the adapter in onCreate. Refresh, paging and the
        // @Subscribe handlers only mutate it and call notifyDataSetChanged; none of them replaces
        // it.
        infoList = new ArrayList<>();
    }

    /**
     * Fetches pageIndex, which onLoadMore has already incremented, and appends the "friends" items
     * to infoList. Both outcomes end the load-more animation. The try only covers exceptions
     * thrown while the request is being issued, not errors inside the callback.
     */
    private void loadPage(TwinklingRefreshLayout refreshLayout) {
        try {
            VillageApi.getInfoList(cityCode, pageIndex + "", pageSize + "", typeKey, "", "", new ResultCallback() {
                @Override
                public void onResponse(int errorNo, JSONObject result, String errorMsg, int id) {
                    // A success with an empty result appends nothing but keeps the advanced
                    // pageIndex.
                    if (errorNo == 0 && result != null) {
                        if (!result.isEmpty()) {
                            JSONArray arr = result.getJSONArray("friends");
                            for (int i = 0, size = arr.size(); i < size; i++) {
                                VillageInfoBean villageInfo = arr.getJSONObject(i).toJavaObject(VillageInfoBean.class);
                                infoList.add(villageInfo);
                            }
                        }
                    } else {
                        // An error code or a null result rolls the index back. For example, a
                        // failed request for page 3 returns pageIndex to 2, so the next load-more
                        // asks for page 3 again.
                        pageIndex = pageIndex - 1;
                    }
                    refreshLayout.finishLoadmore();
                    adapter.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新
     */
    private void refreshList(TwinklingRefreshLayout refreshLayout) {
        // After a pick, cityCode holds the picked code, so this shows area mode. After tab 102,
        // cityCode was set to areaCode, so this shows village mode, which also re-runs
        // checkServiceStaff.
        if (!cityCode.equals(areaCode)) {
            switchToAreaMode();// 切到地区模式
        } else {
            switchToVillageMode();
        }
        pageIndex = 1;
        try {
            VillageApi.getInfoList(cityCode, pageIndex + "", pageSize + "", typeKey, "", "", new ResultCallback(true) {
                @Override
                public void onResponse(int errorNo, JSONObject result, String errorMsg, int id) {
                    // On success the list is cleared and rebuilt from page 1, and totalPage is
                    // read from "totalpage" for later load-more checks. The empty view appears
                    // only when zero items come back.
                    if (errorNo == 0) {
                        infoList.clear();
                        emptyLayout.setVisibility(View.GONE);
                        JSONArray arr = result.getJSONArray("friends");
                        for (int i = 0, size = arr.size(); i < size; i++) {
                            VillageInfoBean villageInfo = arr.getJSONObject(i).toJavaObject(VillageInfoBean.class);
                            infoList.add(villageInfo);
                        }
                        totalPage = (int) result.get("totalpage");
                        if (infoList.size() == 0) {
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                        // Returns to the top so the new first page is visible rather than the old
                        // scroll position.
                        listView.smoothScrollToPosition(0);
                        adapter.notifyDataSetChanged();
                        refreshLayout.finishRefreshing();
                    } else {
                        // On failure the existing items stay. The empty view is shown only if
                        // nothing had been loaded before.
                        if (infoList == null || infoList.size() == 0) {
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
     * Appends a comment to the item at bean.dataPositon. That value is used directly as an index
     * into infoList, so it must be in range for the current list, or get throws.
     */
    @Subscribe
    public void getPageList(VillageInfoBean.CommentListBean bean) {
        if (bean != null) {
            if (infoList != null) {
                infoList.get(bean.dataPositon).commentList.add(bean);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Subscribe
    public void getPageInfoLike(VillageInfoBean.PraiseListBean bean) {
        // Removes every praise entry, across all loaded items, whose id equals bean.id. The ids of
        // existing entries must be non-null for equals to be called.
        if (bean != null && infoList != null && infoList.size() > 0) {
            for (int i = 0; i < infoList.size(); i++) {
                if (infoList.get(i).praiseList != null && infoList.get(i).praiseList.size() > 0) {
                    List<VillageInfoBean.PraiseListBean> list = infoList.get(i).praiseList;
                    for (int j = 0; j < list.size(); j++) {
                        if (list.get(j).id.equals(bean.id)) {
                            list.remove(list.get(j));
                            // Steps back after a removal so the element that shifted into slot j
                            // is checked too. For [a, a, b] with id a, the first removal leaves
                            // [a, b], j goes to -1 and then 0, and the second a is also removed.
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

    @Override
    protected void onResume() {
        // A stored "isput" of 0 triggers one refresh and a jump to the top. It is reset to -1
        // first, so later resumes do not repeat it.
        if (AppApplication.getInt("isput", -1) == 0) {
            AppApplication.putInt("isput", -1);
            if (refreshLayout != null) {
                refreshLayout.startRefresh();
            }
            listView.setSelection(0);
        }
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_header_left:
                finish();
                break;
            case R.id.txt_header_right:
                if (AppApplication.isLogin()) {
                    if (typeKey.equals("jianyanxiance")) {
                        dispatchPublish(2);
                    } else {
                        MobclickAgent.onEvent(mContext, "release_mqgzs");
                        ToastUtil.startPublish(mContext, typeKey);
                    }
                } else {
                    ToastUtil.startLogin((Context) mContext);
                }
                break;
            // 上报
            case R.id.llayout_put:
                if (AppApplication.isLogin()) {
                    if (typeKey.equals("jianyanxiance")) {
                        dispatchPublish(2);
                    } else {
                        MobclickAgent.onEvent(mContext, "release_mqgzs");
                        ToastUtil.startPublish(mContext, typeKey);
                    }
                } else {
                    ToastUtil.startLogin((Context) mContext);
                }
                break;
            // 我提交的
            case R.id.llayout_mysubmit:
                // "My submissions" uses the same login and party-check split, but with type 1.
                if (AppApplication.isLogin()) {
                    if (typeKey.equals("jianyanxiance")) {
                        dispatchPublish(1);
                    } else {
                        ToastUtil.startMySubmit(mContext, UserSession.getUserId(), typeKey, AppApplication.getUserName());
                    }
                } else {
                    ToastUtil.startLogin((Context) mContext);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with DataCache.register in onCreate. It clears "fuwuyuan" so the service-staff
        // flag set by checkServiceStaff does not stay true after this screen closes.
        DataCache.unregister(this);
        PreferenceHelper.getInstance().putBooleanPref("fuwuyuan", false);
        super.onDestroy();
    }

    /**
     * 初始化刷新控件
     */
    private void initRefreshLayout() {
        refreshLayout = findViewById(R.id.refresh_layout);
        ProgressLayout headerProgress = new ProgressLayout(mContext);
        headerProgress.setColorSchemeResources(R.color.nf_orange);
        refreshLayout.setHeaderView(headerProgress);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                refreshList(refreshLayout);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // Advances tentatively and restores on overflow. With pageIndex 3 and totalPage 3,
                // the index becomes 4, which is greater than 3, so a toast is shown and it returns
                // to 3. Otherwise loadPage fetches the new index.
                int backPage = pageIndex;
                pageIndex = pageIndex + 1;
                if (pageIndex > totalPage) {
                    ToastUtils.show(mContext, "没有更多数据了哦");
                    pageIndex = backPage;
                    refreshLayout.finishLoadmore();
                    return;
                }
                loadPage(refreshLayout);
            }
        });
    }

    // 切到地区模式
    public void switchToAreaMode() {
        // Mode 2 is used for the area view and mode 1 for the village view. displayMode is
        // forwarded on each switch.
        adapter.setMode(2);
        adapter.setDisplayMode(displayMode);
        tabContainer.selectTabAt(0);
    }

    // 切到本村模式
    public void switchToVillageMode() {
        // checkServiceStaff is asynchronous. Any displayMode it sets therefore reaches the adapter
        // only on a later mode switch, not on the setDisplayMode call here.
        checkServiceStaff();
        tabContainer.selectTabAt(1);
        adapter.setMode(1);
        adapter.setDisplayMode(displayMode);
    }

    /**
     * 分发上报事件
     *
     * @param type 1表示查看我的提交，2表示发布
     */
    public void dispatchPublish(int type) {
        // An unset preference reads as 3, which opens the party application. Status 1 performs the
        // requested action. Statuses 0 and 2 open the certification-status screen with "1" or "2".
        // Any other status, or a type other than 1 or 2 at status 1, does nothing.
        authStatus = PreferenceHelper.getInstance().getIntPref("dangyuanrenzhen", 3);
        if (authStatus == 1) {
            switch (type) {
                case 1:
                    ToastUtil.startMySubmit(mContext, UserSession.getUserId(), typeKey, AppApplication.getUserName());
                    break;
                case 2:
                    MobclickAgent.onEvent(mContext, "release_tjy");
                    ToastUtil.startPublish(mContext, typeKey);
                    break;
                default:
                    break;
            }
        } else if (authStatus == 0)
        {
            ToastUtil.startPartyAuthStatus(mContext, branchId, branchName,
                AppApplication.getString("partyBranchname", ""), "1");
        } else if (authStatus == 2)
        {
            ToastUtil.startPartyAuthStatus(mContext, branchId, branchName,
                AppApplication.getString("partyBranchname", ""), "2");
        } else if (authStatus == 3)
        {
            ToastUtil.startPartyApply(mContext);
        }
    }

    @Override
    public void onAction(int actionId, View parentView) {
        switch (actionId) {
            case 101:
                switchToAreaMode();
                loadingDialog.show();
                if (areaPopup.needsInit()) {
                    if (typeKey.equals("jianyanxiance")) {
                        areaPopup.resetArea(selectedAreaId, selectedAreaName, selectedAreaCode);
                    } else {
                        areaPopup.resetArea(null, null, null);
                    }
                }
                areaPopup.showAt(parentView);
                loadingDialog.dismiss();
                areaPopup.setOnAreaSelectListener(new AreaPickerDialog.OnAreaSelectListener() {
                    @Override
                    public void onAreaSelected(String name, String code) {
                        // The picked code becomes cityCode, and the area name becomes the first
                        // tab's label. The refresh then compares the new cityCode with areaCode to
                        // choose the mode.
                        cityCode = code + "";
                        tabContainer.setTabText(0, name);
                        switchToAreaMode();
                        areaPopup.dismiss();
                        checkServiceStaff();
                        refreshLayout.startRefresh();
                    }
                });
                return;
            case 102:
                // Returning to the village swaps in a new picker, so the next area pick starts
                // from a fresh dialog. Setting cityCode to areaCode makes refreshList choose
                // village mode.
                areaPopup = new AreaPickerDialog(mContext);
                cityCode = areaCode;
                switchToVillageMode();
                refreshLayout.startRefresh();
                return;
            default:

        }
    }

    /**
     * 加载主题服务员组编码
     */
    public void checkServiceStaff() {
        // Runs only for a logged-in user. It fetches the user's groups for areaCode and the user's
        // mobile number. An empty "user" array clears both the flag and the preference.
        if (!StringUtils.isEmpty(UserSession.getUserId())) {
            // 判断是不是服务员
            ResumeApi.getUserGroups(areaCode, AppApplication.getMobile(), new ResultCallback() {
                @Override
                public void onResponse(int errorNo, JSONObject result, String errorMsg, int id) {
                    if (errorNo == 0) {
                        JSONArray array = result.getJSONArray("user");
                        if (array == null || array.size() == 0) {
                            isServiceStaff = false;
                            PreferenceHelper.getInstance().putBooleanPref("fuwuyuan", false);
                        } else {
                            Iterator it = array.iterator();
                            // The groupcode values are joined with commas and then tested with
                            // contains. GROUP_CODES[4] marks a service staff member, and
                            // GROUP_CODES[2] switches displayMode to 1.
                            StringBuffer types = new StringBuffer();
                            while (it.hasNext()) {
                                JSONObject bean = (JSONObject) it.next();
                                types.append(bean.getString("groupcode") + ",");
                            }
                            types.substring(0, types.length() - 1);
                            if (types.toString().contains(AppConstants.GROUP_CODES[4])) { //是服务员
                                isServiceStaff = true;
                                PreferenceHelper.getInstance().putBooleanPref("fuwuyuan", true);
                            }
                            if (types.toString().contains(AppConstants.GROUP_CODES[2])) {
                            displayMode = 1;
                        }
                        }
                    }
                }
            });
        }
    }

    /**
     * 加载地区名
     */
    private void loadAreaInfo() {
        // Runs only when a party area code is stored. It asks for the org of the derived city code
        // and keeps the first result's id, name and orgAreacode. Any parse exception, such as an
        // empty result array, is printed and leaves the fields as they were.
        String orgCode = PreferenceHelper.getPartyAreaCode();
        if (!StringUtils.isEmpty(orgCode)) {
            ApiClient.getAreaOrg(StringUtils.getCityCode(orgCode), new ResultCallback() {
                @Override
                public void onResponse(int errorNo, JSONObject result, String errorMsg, int id) {
                    if (errorNo == 0) {
                        try {
                            JSONArray client = result.getJSONArray("result");
                            selectedAreaId = client.getJSONObject(0).getString("id");
                            selectedAreaName = client.getJSONObject(0).getString("name");
                            selectedAreaCode = client.getJSONObject(0).getString("orgAreacode");
                            tabContainer.setTabText(0, selectedAreaName);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

}
