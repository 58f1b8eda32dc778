/*
 * Shows the party members of one area in a four-column grid, with the area chosen through a popup.
 * onCreate builds the header, whose title loadTitle fetches from the stored party area code, seeds
 * areaCode from the same preference, creates the shared display list and starts a refresh. Each
 * refresh requests members for the current areaCode and hands the JSON to onMembersLoaded, which
 * flattens every group except "onlines", moves members with a photo to the front and rebuilds the
 * adapter. Tapping the site row opens AddressPopup; a selection updates areaCode, the title and
 * the site label, then triggers a new refresh.
 */
package com.lanvatia.wubacountry.partymember.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.lanvatia.commlib.net.api.PartyApi;
import com.lanvatia.wubacountry.partymember.model.Partymember;
import com.lanvatia.commlib.widget.AddressPopup;
import com.lanvatia.nflib.api.AddressApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.DensityUtils;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.party.adapter.PartyMemberAdapter;

import java.util.ArrayList;
import java.util.Set;

/*********************全部党员活动的另一种逻辑***************************/
public class AllPersonNewAdressActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    PartyMemberAdapter adapter;
    TwinklingRefreshLayout refreshLayout;
    RelativeLayout siteLayout;
    Partymember memberData;
    int memberCount = 0;
    Partymember displayMembers;
    TextView emptyView;

    GridLayoutManager gridLayoutManager;
    TextView totalPeopleView;
    LinearLayout heightLayout;
    int layoutHeight = 0;
    private HeaderView headerView;
    Activity activity;
    TextView siteTextView;
    private AddressPopup siteDialog;
    /**
     * Refresh type that selects the area request; it is the only value refreshMembers acts on.
     */
    public static final String ADDRESS_TYPE = "2";
    /**
     * Area whose members are loaded: seeded from preferences in onCreate and replaced whenever the
     * user picks an area.
     */
    private String areaCode = "";

    /**
     * Any type other than ADDRESS_TYPE sends no request, so nothing would call finishRefreshing;
     * the refresh listener always passes ADDRESS_TYPE.
     */
    private void refreshMembers(TwinklingRefreshLayout layout, String type) {
        if (type.equals(ADDRESS_TYPE)) {
            PartyApi.getPartyMembersByArea(areaCode, "dangyuan", "0", "0", new NetCallback() {
                @Override
                public void onResponse(int s, JSONObject result, String msg, int total) {
                    onMembersLoaded(s, result, layout);
                }
            });
        }

    }


    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.allperson_party_recycler);
        totalPeopleView = (TextView) findViewById(R.id.tvall_people);
        siteTextView = (TextView) findViewById(R.id.tv_site1);
        heightLayout = (LinearLayout) findViewById(R.id.llyout_height);
        emptyView = (TextView) findViewById(R.id.empty_all);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        DensityUtils.dp2px(activity, 70.0F);
        gridLayoutManager = new GridLayoutManager(activity, 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        siteLayout = (RelativeLayout) findViewById(R.id.rl_site);
        siteLayout.setOnClickListener(this);
        // One popup is kept for the activity's lifetime and reused on every tap of the site row.
        siteDialog = new AddressPopup(this);
    }

    /**
     * On a non-zero code the title falls back to the stored branch name. If reading result[0]
     * throws, the exception is only logged and the title stays as it was.
     */
    private void loadTitle() {
        AddressApi.getAreaByCode( PreferenceHelper.getPartyAreaCode(), new NetCallback() {
            @Override
            public void onResponse(int s, JSONObject result, String msg, int total) {
                try {
                    if (s == 0) {
                        String areaName = result.getJSONArray("result").getJSONObject(0).getString("name");
                        headerView.setTitle(areaName);

                    } else {
                        headerView.setTitle(PreferenceHelper.getPartyBranchName());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void initHeader() {
        headerView = (HeaderView) findViewById(R.id.head_View);
        headerView.setClickListener(this);
        headerView.setLeftIcon(R.mipmap.title_back);
        // The title is filled asynchronously; an area picked later through the popup overwrites
        // it.
        loadTitle();
        headerView.setClickListener(this);
    }

    private void initRefreshLayout() {
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);
        ProgressLayout headerViews = new ProgressLayout(activity);
        headerViews.setColorSchemeResources(R.color.nf_orange);
        refreshLayout.setHeaderView(headerViews);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayouts) {
                // Always the area type, so each pull or startRefresh loads members for the current
                // areaCode.
                refreshMembers(refreshLayouts, ADDRESS_TYPE);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
            }
        });
    }

    private void initListHeight() {
        if (layoutHeight == 0) {
            layoutHeight = heightLayout.getHeight();
        }
    }
    /***
     * 处理全部党员的加载结果
     */
    private void onMembersLoaded(int s, JSONObject result, TwinklingRefreshLayout layout) {
        // Resetting the total first means every failing path below leaves it showing zero.
        totalPeopleView.setText("全部人员:0");
        // Every adapter is built over this same list, so clearing it empties whichever grid is
        // attached.
        displayMembers.list.clear();
        if (s == 0) {
            try {
                if (memberData == null) {
                    memberData = new Partymember();
                }
                if (memberData.list == null) {
                    memberData.list = new ArrayList<>();
                } else {
                    memberData.list.clear();
                }
                // An empty or missing body ends the refresh with an empty grid; the empty view's
                // visibility is left unchanged on this path.
                if (result == null || result.isEmpty()) {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    layout.finishRefreshing();
                    return;
                }
                // Every key other than "onlines" is a group whose value is an array of members;
                // "onlines" maps those group keys to online values, which are collected into nums.
                Set<String> strings = result.keySet();
                ArrayList<String> keyValues = new ArrayList<>();
                ArrayList<String> nums = new ArrayList<>();
                JSONObject online = new JSONObject();
                for (String key : strings) {
                    if (!key.equals("onlines") && key instanceof String) {
                        keyValues.add(key);
                    }
                    if (key.equals("onlines")) {
                        online = result.getJSONObject("onlines");
                    }
                }

                // Members from all groups are appended into one list in key order.
                for (int i = 0; i < keyValues.size(); i++) {
                    String number = online.getString(keyValues.get(i));  // 在线数据
                    nums.add(number);
                    JSONArray retabledata = result.getJSONArray(keyValues.get(i));
                    for (int j = 0; j < retabledata.size(); j++) {
                        Partymember.ListBean EfficacyHistory = retabledata.getJSONObject(j).toJavaObject(Partymember.ListBean.class);
                        memberData.list.add(EfficacyHistory);
                    }
                }
                if (keyValues.size() != 0) {
                    // The backward walk keeps remove() from shifting unvisited items. Members with
                    // a photo go to displayMembers first, in reverse, then the rest in original
                    // order: [A(photo), B, C(photo)] becomes [C, A, B].
                    for (int m = memberData.list.size() - 1; m >= 0; m--) {
                        Partymember.ListBean bean = memberData.list.get(m);
                        if (!StringUtils.isEmpty(bean.photo)) {
                            displayMembers.list.add(bean);
                            memberData.list.remove(bean);
                        }
                    }
                    displayMembers.list.addAll(memberData.list);
                    // A fresh adapter is built on each successful load, replacing the previous
                    // one.
                    adapter = new PartyMemberAdapter(activity, displayMembers.list);
                    recyclerView.setAdapter(adapter);
                    initListHeight();
                    if (keyValues.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        // The total counts the members shown across every group.
                        memberCount = displayMembers.list.size();
                        totalPeopleView.setText("全部人员: " + memberCount);
                    }
                } else {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    emptyView.setVisibility(View.VISIBLE);
                }
                layout.finishRefreshing();
            } catch (Exception e) {
                e.printStackTrace();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                emptyView.setVisibility(View.VISIBLE);
                layout.finishRefreshing();
            }
        } else {
            // A non-zero code gives the same empty outcome as a parse failure.
            layout.finishRefreshing();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_header_left:
                finish();
                break;
            case R.id.rl_site:
                // Any earlier selection is cleared before the popup is shown again.
                if (siteDialog.hasSelection()) {
                    siteDialog.clearSelection();
                }
                siteDialog.show(siteLayout);
                // The listener is set again on each tap. A pick stores the code, shows the name in
                // the title and site row, closes the popup and starts a refresh for the new area.
                siteDialog.setOnAddressSelectListener(new AddressPopup.AddressSelectListener() {
                    @Override
                    public void onAddressSelected(String value, String areaCoded) {
                        areaCode = "" + areaCoded;
                        headerView.setTitle(value);
                        siteTextView.setText(value);
                        siteDialog.dismiss();
                        refreshLayout.startRefresh();
                    }
                });
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_all_group_person);
        activity = this;
        // initHeader runs before initView and before areaCode is set. loadTitle reads the area
        // code from preferences itself, so it does not depend on that order.
        initHeader();
        initView();
        areaCode = PreferenceHelper.getPartyAreaCode();
        // Must exist before startRefresh, because onMembersLoaded clears this list first.
        displayMembers = new Partymember();
        displayMembers.list = new ArrayList<>();
        initRefreshLayout();
        // Starts the first load for the area code taken from preferences.
        refreshLayout.startRefresh();
    }
}
