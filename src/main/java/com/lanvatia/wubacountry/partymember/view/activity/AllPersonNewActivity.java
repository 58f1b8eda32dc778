/*
 * Shows every member of a group in a four-column grid, loaded in one request when the screen opens
 * or the user pulls down to refresh. onCreate reads the title and target id from the launching
 * intent, builds the views, creates the shared display list and then starts a refresh, whose
 * listener calls refreshMembers; the request's callback hands the JSON to onMembersLoaded. That
 * method flattens every group array except "onlines" into memberData.list, moves members with a
 * photo to the front of displayMembers.list, rebuilds the adapter over that list and updates the
 * total and empty views. Load-more is switched off, so each refresh replaces the whole list.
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

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.lanvatia.wubacountry.partymember.model.Partymember;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetException;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.DensityUtils;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.party.adapter.PartyMemberAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

/*********************全部党员活动的另一种逻辑***************************/
@Route(path = "/party/allpartyperson")
public class AllPersonNewActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    PartyMemberAdapter adapter;
    TwinklingRefreshLayout refreshLayout;
    int pageNo = 1;
    String type = "1";
    int pageStep = 1;
    RelativeLayout siteLayout;
    /**
     * Scratch list of every parsed member, rebuilt on each successful load; after sorting it holds
     * only the members without a photo.
     */
    Partymember memberData;
    int memberCount = 0;
    /**
     * Backing list for the grid, created once in onCreate and never replaced, so every adapter
     * built in onMembersLoaded shares this same list and clearing it empties whichever adapter is
     * attached.
     */
    Partymember displayMembers;
    TextView emptyView;

    GridLayoutManager gridLayoutManager;
    TextView totalPeopleView;
    LinearLayout heightLayout;
    /**
     * Cached height of heightLayout; 0 means not measured yet, so initListHeight keeps reading it
     * until the view has been laid out.
     */
    int layoutHeight = 0;
    private HeaderView headerView;
    Activity activity;
    String title;
    String targetId;


    /**
     * Reloads the whole list for targetId. The layout passed in is finished by onMembersLoaded
     * when a response arrives, or here if sending throws NetException or IOException, so the
     * spinner stops in those cases too.
     */
    private void refreshMembers(TwinklingRefreshLayout layout) {
        pageNo = 1;
        try {
            NflibApi.getPartyMemberList(targetId, "dangyuan", "0", "0", new NetCallback() {
                @Override
                public void onResponse(int code, JSONObject result, String msg, int id) {
                    onMembersLoaded(code, result, layout);
                }
            });
        } catch (NetException e) {
            layout.finishRefreshing();
            e.printStackTrace();
        } catch (IOException e) {
            layout.finishRefreshing();
            e.printStackTrace();
        }
    }
    /**
     * The left icon acts as back: its clicks reach onClick, which finishes on txt_header_left. The
     * title comes from the intent extra, so onCreate must read it before calling this.
     */
    private void initHeader() {
        headerView = findViewById(R.id.head_View);
        headerView.setClickListener(this);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle(title);
        headerView.setClickListener(this);
    }
    private void initRefreshLayout() {
        refreshLayout = findViewById(R.id.refresh_layout);
        ProgressLayout headerViews = new ProgressLayout(activity);
        headerViews.setColorSchemeResources(R.color.nf_orange);
        refreshLayout.setHeaderView(headerViews);
        // Only pull-down refresh is used; the whole list arrives in one response, so load-more
        // stays disabled and its callback is empty.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayouts) {
                refreshMembers(refreshLayouts);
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

    private void initData() {

    }

    /**
     * Needs activity set first, since the grid manager is built from it. The site picker row is
     * hidden because this screen loads by target id, not by area.
     */
    private void initView() {
        recyclerView = findViewById(R.id.allperson_party_recycler);
        totalPeopleView = findViewById(R.id.tvall_people);
        heightLayout = findViewById(R.id.llyout_height);
        emptyView = findViewById(R.id.empty_all);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        DensityUtils.dp2px(activity, 70.0F);
        gridLayoutManager = new GridLayoutManager(activity, 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        siteLayout = findViewById(R.id.rl_site);
        siteLayout.setVisibility(View.GONE);
        siteLayout.setOnClickListener(this);
    }

    /***
     * 处理全部党员的加载结果
     */
    private void onMembersLoaded(int code, JSONObject result, TwinklingRefreshLayout layout) {
        // Clearing first matters: displayMembers.list is the adapter's data, so every outcome
        // below, failures included, starts from an empty grid.
        displayMembers.list.clear();
        if (code == 0) {
            memberCount = 0;
            if (memberData == null) {
                memberData = new Partymember();
            }
            if (memberData.list == null) {
                memberData.list = new ArrayList<Partymember.ListBean>();
            } else {
                memberData.list.clear();
            }
            // The response maps each group key to an array of members, plus an optional "onlines"
            // object keyed the same way; for example {"a":[m1,m2],"b":[m3],"onlines":{...}} gives
            // group keys a and b.
            Set<String> strings = result.keySet();
            ArrayList<String> keyValues = new ArrayList<>();
            ArrayList<String> nums = new ArrayList<>();
            JSONObject online = new JSONObject();
            String key;
            for (Iterator<String> iter = strings.iterator(); iter.hasNext(); ) {
                key = iter.next();
                if (!key.equals("onlines") && key instanceof String) {
                    keyValues.add(key);
                }
                if (key.equals("onlines")) {
                    online = result.getJSONObject("onlines");
                }
            }
            String number;
            // Appends all groups into memberData.list in key order, collecting each group's online
            // value from "onlines" into nums.
            for (int i = 0; i < keyValues.size(); i++) {
                number = online.getString(keyValues.get(i));  // 在线数据
                nums.add(number);
                JSONArray retabledata = result.getJSONArray(keyValues.get(i));
                for (int j = 0; j < retabledata.size(); j++) {
                    Partymember.ListBean EfficacyHistory = retabledata.getJSONObject(j).toJavaObject(Partymember.ListBean.class);
                    memberData.list.add(EfficacyHistory);
                }
            }
            // With no group keys the adapter is not rebuilt: the emptied list is redrawn, the
            // count text is reset and the empty view is shown.
            if (keyValues.size() != 0) {
                Partymember.ListBean bean;
                // Walking backward lets remove() run without skipping items. Members with a photo
                // move to displayMembers first, in reverse order, then the rest follow in original
                // order: [A(photo), B, C(photo)] becomes [C, A, B].
                for (int m = memberData.list.size() - 1; m >= 0; m--) {
                    bean = memberData.list.get(m);
                    if (!StringUtils.isEmpty(bean.photo)) {
                        displayMembers.list.add(bean);
                        memberData.list.remove(bean);
                    }
                }
                displayMembers.list.addAll(memberData.list);
                // A new adapter is built on every successful load instead of notifying the old
                // one.
                adapter = new PartyMemberAdapter(activity, displayMembers.list);
                initListHeight();
                recyclerView.setAdapter(adapter);
                if (keyValues.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    totalPeopleView.setText("全部人员: " + 0);
                } else {
                    emptyView.setVisibility(View.GONE);
                    // The total is the number of members shown, summed across all groups.
                    memberCount = displayMembers.list.size();
                    totalPeopleView.setText("全部人员: " + memberCount);
                }
            } else {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                emptyView.setVisibility(View.VISIBLE);
                totalPeopleView.setText("全部人员: " + 0);
            }
            layout.finishRefreshing();
        } else {
            // Non-zero code: the grid is redrawn empty from the cleared list, but the total text
            // keeps its previous value.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            layout.finishRefreshing();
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
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_all_group_person);
        activity = this;
        title = getIntent().getStringExtra("title");
        targetId = getIntent().getStringExtra("targetId");
        initHeader();
        initView();
        initData();
        // Must exist before startRefresh, because onMembersLoaded clears this list as its first
        // step.
        displayMembers = new Partymember();
        displayMembers.list = new ArrayList<>();
        initRefreshLayout();
        // Shows the spinner and fires onRefresh, which performs the first load.
        refreshLayout.startRefresh();
    }


}
