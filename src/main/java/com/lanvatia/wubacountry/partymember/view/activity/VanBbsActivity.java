/*
 * Shows a paged feed of "xianfengluntan" posts, filtered either by an area code or by the user's
 * party branch, with a publish button and two filter tabs. Pull-to-refresh runs loadFirstPage,
 * which fills villages and then prefetches the next page into pendingVillages through
 * loadNextPage. Load-more only moves that buffered page into the visible list and starts the next
 * prefetch, so the shown list lags the fetched data by one page. Tab and publish actions go
 * through handlePartyAction, which branches on the stored party verification status that
 * loadPartyInfo refreshes. While alive, the activity is registered on DataCache for comment, like
 * and party-status events.
 */
package com.lanvatia.wubacountry.partymember.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.umeng.analytics.MobclickAgent;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.utils.DataCache;
import com.lanvatia.nflib.utils.SharedPrefs;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.LoadingDialog;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.wubacountry.common.AppConstants;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.wubacountry.common.api.ApiClient;
import com.lanvatia.wubacountry.partymember.api.PartyMemberApi;
import com.lanvatia.wubacountry.utils.ActionHandler;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.wubacountry.village.api.VillageApi;
import com.lanvatia.wubacountry.village.model.VillageInfoBean;
import com.lanvatia.wubacountry.village.view.adapter.StudioAdapter;
import com.lanvatia.wubacountry.widget.AddressPickerDialog2;
import com.lanvatia.wubacountry.widget.TabContainer;
import com.lanvatia.wubacountry.yicun.api.ResumeApi;
import com.lanvatia.wubacountry.yicun.model.eventbean.PartyStatusEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class VanBbsActivity extends BaseActivity implements View.OnClickListener, ActionHandler {

    private ListView listView;
    private HeaderView headerView;
    private StudioAdapter adapter;
    LoadingDialog loadingDialog;
    AddressPickerDialog2 popupMenu;
    /**
     * The list bound to the adapter. It is cleared and refilled, never replaced, because the
     * adapter was built around this instance.
     */
    private List<VillageInfoBean> villages;
    /**
     * The prefetched next page, waiting for load-more. Empty means there is nothing more to show,
     * which onLoadMore reports with a toast.
     */
    private List<VillageInfoBean> pendingVillages;

    TwinklingRefreshLayout refreshLayout;
    private TabContainer tabContainer;
    View emptyView;

    private int totalPage = 1;
    /**
     * The last page fetched, including the prefetched one, not the last page shown.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    /**
     * Area filter sent to getVillageList and getResumeUsers; changed by the area picker and by the
     * branch tab.
     */
    private String cityCode;
    private String areaName;
    private String areaId;
    /**
     * areaId, areaTitle and orgAreaCode come from loadCityInfo and are used to preset the area
     * picker.
     */
    private String areaTitle;
    private String orgAreaCode;
    /**
     * Branch id filter: empty means area mode (first tab), non-empty means branch mode (second
     * tab), as loadFirstPage reflects in the tab selection.
     */
    private String filterCode = "";
    /**
     * Intent extra "from". When non-empty, party info is reloaded on every resume and party-status
     * events are acted on.
     */
    private String fromSource = "";
    /**
     * Mirrors the "dangyuanrenzhen" preference, which defaults to 3; handlePartyAction branches on
     * the values 0 to 3.
     */
    private int partyStatus = -1;
    private String partyMemberName = "";
    private String idNumber = "";
    boolean isServiceMember = false;
    private String parentBranchId = "";
    private String parentBranchName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_van_bbs);
        // initViews must come first: it creates villages before the adapter wraps it. initRefresh
        // must install the listener before startRefresh triggers loadFirstPage.
        initViews();
        initData();
        DataCache.register(this);
        initRefresh();
        adapter = new StudioAdapter(this, villages, "xianfengluntan");
        listView.setAdapter(adapter);
        refreshLayout.startRefresh();
    }

    private void initData() {
        fromSource = getIntent().getStringExtra("from");
        partyStatus = SharedPrefs.getInstance().getInt("dangyuanrenzhen", 3);
        // Prefers the normalized app area code and falls back to the stored "citycode" preference,
        // which itself has a fixed default.
        cityCode = StringUtils.normalizeCode(AppApplication.getAreaCode());
        if (StringUtils.isEmpty(cityCode)) {
            cityCode = SharedPrefs.getInstance().getString("citycode", "430900000000");
        }
        loadCityInfo();
    }

    private void initViews() {
        loadingDialog = new LoadingDialog(context);
        popupMenu = new AddressPickerDialog2(context);
        headerView = (HeaderView) findViewById(R.id.head_village);
        listView = (ListView) findViewById(R.id.list_village);
        headerView.setTitle("群动态");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTvRightTextLayoutBg(R.drawable.button_corner_whitestroke);
        headerView.setTvRightTextcolor(getResources().getColor(R.color.white));
        headerView.setTvRightText("发布");
        headerView.setOnHeaderClickListener(this);
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);
        emptyView = findViewById(R.id.empty_layout);
        tabContainer = (TabContainer) findViewById(R.id.tab_container);
        // Tab names are paired by position with the action codes 101 and 102 that handleAction
        // switches on.
        List<String> tabNames = new ArrayList<>();
        tabNames.add("选地区");
        tabNames.add("本支部");
        List<Integer> tabActions = new ArrayList<>();
        tabActions.add(101);
        tabActions.add(102);
        tabContainer.setTabs(tabNames, tabActions);
        tabContainer.setActionListener(this);
        villages = new ArrayList<>();
        pendingVillages = new ArrayList<>();
    }

    private void loadFirstPage(final TwinklingRefreshLayout refreshLayout) {
        if (StringUtils.isEmpty(filterCode)) {
            //默认选中第一个tab
            tabContainer.selectTabAt(0);
        } else {
            tabContainer.selectTabAt(1);
        }
        // A refresh discards any prefetched page and restarts paging from page 1.
        pendingVillages.clear();
        pageNum = 1;
        try {
            VillageApi.getVillageList(cityCode, "" + pageNum, "" + pageSize, "xianfengluntan", filterCode, "", new ResultCallback() {
                @Override
                public void onResult(int what, JSONObject result, String msg, int totalCount) {
                    try {
                        // villages is cleared inside the callback, so the old list stays visible
                        // until the response arrives. It is cleared on failure too, which makes
                        // the empty view appear.
                        villages.clear();
                        if (what == 0) {
                            emptyView.setVisibility(View.GONE);
                            JSONArray array = result.getJSONArray("friends");
                            int size = array.size();
                            for (int i = 0; i < size; i++) {
                                JSONObject item = array.getJSONObject(i);
                                VillageInfoBean bean = item.toJavaObject(VillageInfoBean.class);
                                villages.add(bean);
                            }
                            // For example, if totalpage is 3 after loading page 1, page 2 is
                            // prefetched immediately into pendingVillages.
                            totalPage = (Integer) result.get("totalpage");
                            if (pageNum < totalPage) {
                                loadNextPage();
                            }
                            if (villages.size() == 0) {
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (villages.size() == 0) {
                                emptyView.setVisibility(View.VISIBLE);
                            }
                            ToastUtil.showMessage((Context) VanBbsActivity.this, "加载失败");
                        }
                        adapter.notifyDataSetChanged();
                        refreshLayout.finishRefreshing();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadNextPage() {
        // Incremented before the request, so pageNum names the page being fetched.
        pageNum++;
        try {
            VillageApi.getVillageList(cityCode, "" + pageNum, "" + pageSize, "xianfengluntan", filterCode, "", new ResultCallback() {
                @Override
                public void onResult(int what, JSONObject result, String msg, int totalCount) {
                    // The buffer is replaced, not appended, so it holds at most one page.
                    pendingVillages.clear();
                    if (what == 0) {
                        emptyView.setVisibility(View.GONE);
                        JSONArray array = result.getJSONArray("friends");
                        int size = array.size();
                        for (int i = 0; i < size; i++) {
                            JSONObject item = array.getJSONObject(i);
                            VillageInfoBean bean = item.toJavaObject(VillageInfoBean.class);
                            pendingVillages.add(bean);
                        }
                        totalPage = (Integer) result.get("totalpage");
                        // An empty page or a failed request rolls pageNum back, for example from 3
                        // to 2. pendingVillages is then empty, so load-more reports that there is
                        // no more data.
                        if (pendingVillages.size() == 0) {
                            //没有更多数据
                            pageNum -= 1;
                        }
                    } else {
                        pageNum -= 1;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (!StringUtils.isEmpty(fromSource)) {
            loadPartyInfo();
        }
        // An "isput" value of 0 is reset to -1 right away, so it triggers exactly one refresh and
        // scroll-to-top.
        int isput = AppApplication.getInt("isput", -1);
        if (isput == 0) {
            AppApplication.putInt("isput", -1);
            if (refreshLayout != null) {
                refreshLayout.startRefresh();
            }
            listView.setSelection(0);
        }
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_header_left:
                finish();
                break;
            case R.id.txt_header_right:
                if (!AppApplication.isLogin()) {
                    ToastUtil.showLoginPrompt((Context) context);
                    return;
                } else {
                    handlePartyAction(2);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the stored service-member flag when the screen goes away.
        SharedPrefs.getInstance().put("fuwuyuan", false);
        DataCache.unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void getPageList(VillageInfoBean.CommentListBean bean) {
        // Appends the incoming comment to the post at the position the bean carries, then redraws.
        if (bean != null && villages != null) {
            villages.get(bean.dataPositon).commentList.add(bean);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe
    public void getPageInfoLike(VillageInfoBean.PraiseListBean bean) {
        // Removes every praise entry whose id matches the event, across all posts.
        if (bean != null && villages != null && villages.size() > 0) {
            for (int i = 0; i < villages.size(); i++) {
                if (villages.get(i).praiseList != null && villages.get(i).praiseList.size() > 0) {
                    List<VillageInfoBean.PraiseListBean> praiseList = villages.get(i).praiseList;
                    for (int j = 0; j < praiseList.size(); j++) {
                        if (praiseList.get(j).id.equals(bean.id)) {
                            praiseList.remove(praiseList.get(j));
                            // Stepping back compensates for the shift after a removal. For
                            // example, after removing index 2, the old index 3 is now at 2 and is
                            // checked next instead of being skipped.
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

    //刷新
    private void initRefresh() {
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);
        ProgressLayout header = new ProgressLayout(context);
        header.setColorSchemeResources(R.color.nf_orange);
        refreshLayout.setHeaderView(header);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                loadFirstPage(refreshLayout);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // With an empty buffer there is nothing to reveal, so the footer is closed and no
                // request is made.
                if (pendingVillages == null || pendingVillages.size() <= 0) {
                    ToastUtils.show(context, "没有更多数据了哦");
                    refreshLayout.finishLoadmore();
                    return;
                }
                // Example with totalPage 3: after a refresh, pageNum is 2 and page 2 is buffered.
                // Load-more shows page 2 and, since 2 < 3, fetches page 3. The next load-more
                // shows page 3 and fetches nothing. The one after finds the buffer empty.
                if (pageNum <= totalPage) {
                    villages.addAll(pendingVillages);
                    pendingVillages.clear();
                    adapter.notifyDataSetChanged();
                    if (pageNum < totalPage) {
                        loadNextPage();
                    }
                } else {
                    ToastUtils.show(context, "没有更多数据了哦");
                }
                refreshLayout.finishLoadmore();
            }
        });
    }

    public void handlePartyAction(int code) {
        // Re-reads the status on each call, so a value saved by loadPartyInfo takes effect.
        partyStatus = SharedPrefs.getInstance().getInt("dangyuanrenzhen", 3);
        if (partyStatus == 1) {
            switch (code) {
                case 1:
                    // Branch mode: the area code is reset to the app's, filterCode is set to the
                    // branch id and the second tab is selected before refreshing.
                    // checkServiceMember runs asynchronously alongside.
                    cityCode = AppApplication.getAreaCode();
                    checkServiceMember();
                    filterCode = AppApplication.getPartyBranchId();
                    areaName = AppApplication.getAreaName();
                    tabContainer.selectTabAt(1);
                    refreshLayout.startRefresh();
                    break;
                case 2:
                    // Records an analytics event, then opens the publish screen for the same post
                    // type this list shows.
                    MobclickAgent.onEvent(context, "release_qdt");
                    ToastUtil.openPublish(this, "xianfengluntan");
                    break;
            }
        } else if (partyStatus == 0) {
            ToastUtil.showVerifyPrompt((Context) context, SharedPrefs.getInstance().getString
                    ("verifyname", ""), idNumber, AppApplication.getString(
                    "partyBranchname", ""), "1");
        } else if (partyStatus == 2) {
            ToastUtil.showVerifyPrompt((Context) context, SharedPrefs.getInstance().getString
                    ("verifyname", ""), idNumber, AppApplication.getString(
                    "partyBranchname", ""), "2");
        } else if (partyStatus == 3) {
            ToastUtil.showAuthPrompt((Context) context);
        }
    }

    @Override
    public Object handleAction(int action, Object... params) {
        // Stays null for action codes other than 101 and 102.
        Boolean result = null;
        switch (action) {
            case 101:
                //选地区
                View indicator = (View) params[0];
                tabContainer.selectTabAt(0);
                loadingDialog.show();
                // The picker is preset with the city from loadCityInfo only once it has data.
                if (popupMenu.hasData()) {
                    popupMenu.setDefaultAddress(areaId, areaTitle, orgAreaCode);
                }
                popupMenu.showAt(indicator);
                loadingDialog.dismiss();
                popupMenu.setAddressSelectListener(new AddressPickerDialog2.AddressSelectListener() {
                    @Override
                    public void onAddressSelected(String address, String code) {
                        // Choosing an address switches to area mode: cityCode is taken from the
                        // picker and filterCode is emptied, so loadFirstPage selects the first
                        // tab.
                        cityCode = "" + code;
                        filterCode = "";
                        tabContainer.setTabText(0, address);
                        popupMenu.dismiss();
                        checkServiceMember();
                        refreshLayout.startRefresh();
                    }
                });
                result = true;
                break;
            case 102:
                popupMenu = new AddressPickerDialog2(context);
                //本支部
                if (!AppApplication.isLogin()) {
                    ToastUtil.showLoginPrompt((Context) context);
                    result = true;
                    return result;
                } else {
                    handlePartyAction(1);
                    result = true;
                    return result;
                }
        }
        return result;
    }

    /**
     * 判断是否为服务员，并保存结果
     */
    public void checkServiceMember() {
        // Runs only for a user with a non-empty id.
        if (!StringUtils.isEmpty(AppApplication.getUserId())) {
            ResumeApi.getResumeUsers(cityCode, AppApplication.getUserAccount(), new ResultCallback() {
                @Override
                public void onResult(int what, JSONObject result, String msg, int totalCount) {
                    if (what == 0) {
                        JSONArray dataArr = result.getJSONArray("user");
                        if (dataArr == null || dataArr.size() == 0) {
                            isServiceMember = false;
                            SharedPrefs.getInstance().put("fuwuyuan", false);
                        } else {
                            // Joins every "groupcode" into one comma-separated string and tests it
                            // with contains, so the match is on substrings of the joined text.
                            Iterator iterator = dataArr.iterator();
                            StringBuffer stringBuffer = new StringBuffer();
                            while (iterator.hasNext()) {
                                JSONObject object = (JSONObject) iterator.next();
                                stringBuffer.append(object.getString("groupcode") + ",");
                            }
                            stringBuffer.substring(0, stringBuffer.length() - 1);
                            if (stringBuffer.toString().contains(AppConstants.groupCodes[4])) {
                                // Only a match sets the flag; when nothing matches,
                                // isServiceMember and the preference keep their previous values.
                                isServiceMember = true;
                                SharedPrefs.getInstance().put("fuwuyuan", true);
                            }
                        }
                    }
                }
            });
        }
    }

    private void loadPartyInfo() {
        try {
            PartyMemberApi.getPartyMemberInfo(AppApplication.getUserId(), new ResultCallback() {
                @Override
                public void onResult(int what, JSONObject result, String msg, int totalCount) {
                    if (what == 0) {
                        try {
                            // The status text is parsed and saved under "dangyuanrenzhen", the key
                            // handlePartyAction reads.
                            String partyStatusText = AppApplication.getPartyStatus(result.getJSONObject("partyMember"));
                            partyStatus = Integer.parseInt(partyStatusText);
                            SharedPrefs.getInstance().put("dangyuanrenzhen", partyStatus);
                            JSONObject partyMemberInfo = result.getJSONObject("partyMember");
                            JSONObject parentPartyMemberInfo = result.getJSONObject("parentPartyMember");
                            // Each value is stored only when non-empty, so a blank field in the
                            // response never overwrites an earlier value.
                            if (!StringUtils.isEmpty(partyMemberInfo.getString("areacode"))) {
                                AppApplication.putString("partyAreacode",
                                        partyMemberInfo.getString("areacode"));
                            }
                            if (!StringUtils.isEmpty(partyMemberInfo.getString("partyBranchname"))) {
                                AppApplication.putString("partyBranchname",
                                        partyMemberInfo.getString("partyBranchname"));
                            }
                            if (!StringUtils.isEmpty(partyMemberInfo.getString("partyBranchid"))) {
                                AppApplication.putString("partyBranchid",
                                        partyMemberInfo.getString("partyBranchid"));
                            }
                            if (!StringUtils.isEmpty(parentPartyMemberInfo.getString("partyBranchid"))) {
                                parentBranchId = parentPartyMemberInfo.getString("partyBranchid");
                            }
                            if (!StringUtils.isEmpty(parentPartyMemberInfo.getString("partyBranchname"))) {
                                parentBranchName = parentPartyMemberInfo.getString("partyBranchname");
                            }
                            if (!StringUtils.isEmpty(parentPartyMemberInfo.getString("name"))) {
                                partyMemberName = parentPartyMemberInfo.getString("name");
                            }
                            // idNumber is later passed to the verify prompts in handlePartyAction.
                            if (!StringUtils.isEmpty(parentPartyMemberInfo.getString("idNumber"))) {
                                idNumber = parentPartyMemberInfo.getString("idNumber");
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadCityInfo() {
        String areaCode = AppApplication.getAreaCode();
        if (!StringUtils.isEmpty(areaCode)) {
            ApiClient.getCityInfo(StringUtils.normalizeCode(areaCode), new ResultCallback() {
                @Override
                public void onResult(int what, JSONObject result, String msg, int totalCount) {
                    if (what == 0) {
                        try {
                            JSONArray array = result.getJSONArray("result");
                            // Only the first entry of "result" is used, and its name becomes the
                            // first tab's label.
                            areaId = array.getJSONObject(0).getString("id");
                            areaTitle = array.getJSONObject(0).getString("name");
                            orgAreaCode = array.getJSONObject(0).getString("orgAreacode");
                            tabContainer.setTabText(0, areaTitle);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    @Subscribe
    public void getPageinfo(PartyStatusEvent partyStatusEvent) {
        if (partyStatusEvent != null && partyStatusEvent.activity != null) {
            if (!StringUtils.isEmpty(fromSource)) {
                partyStatus = SharedPrefs.getInstance().getInt("dangyuanrenzhen", 3);
                // The status is passed as the action code. Status 1 therefore takes case 1 and
                // switches to branch mode; 0, 2 and 3 show their prompts.
                handlePartyAction(partyStatus);
            }
        }
    }
}
