/*
 * Shows the members of a party organisation in a four-column grid, 20 per page, from PartyApi. The
 * party code is read from preferences, "manager_party_code" first and then "partyCode" if that is
 * empty. Pull-to-refresh resets pageNo to 1, and load-more increments it. Both call loadMembers,
 * which hands the reply to showMembers. showMembers merges rows into the shared memberData.list,
 * creates the adapter on first success, updates the total and empty views, and turns load-more on
 * or off from the reported page count. The address row starts hidden. When clicked, it opens an
 * AddressPopup, and picking an entry renames the header and reloads from page 1.
 */
package com.lanvatia.commlib.party.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.lanvatia.commlib.R;
import com.lanvatia.wubacountry.partymember.model.Partymember;
import com.lanvatia.commlib.net.api.PartyApi;
import com.lanvatia.wubacountry.app.party.adapter.PartyMemberAdapter;
import com.lanvatia.commlib.widget.AddressPopup;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.utils.DensityUtils;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.widget.HeaderView;

import java.util.ArrayList;

public class AllPersonNewAdressActivity extends BaseActivity implements View.OnClickListener {

    private HeaderView headView;
    Activity activity;
    RecyclerView recyclerView;
    GridLayoutManager gridLayoutManager;
    TwinklingRefreshLayout refreshLayout;
    private String partyCode = "";//组织编码

    /**
     * Its list is the one list given to the adapter. It is cleared when page 1 arrives and
     * appended to on later pages.
     */
    Partymember memberData;
    PartyMemberAdapter partyMemberAdapter;
    /**
     * Pages start at 1. pageNo is rolled back when a later page fails.
     */
    private int pageNo = 1;
    /**
     * The only type loadMembers acts on. Any other value sends no request.
     */
    public static final String LOAD_TYPE = "2";
    TextView totalText,siteText;
    LinearLayout heightLayout;
    private RelativeLayout siteLayout;
    private AddressPopup addressPicker;
    /**
     * 0 means not measured yet, and measureHeight fills it once.
     */
    int layoutHeight = 0;
    TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_all_group_person);
        activity = this;
        initHeader();
        initView();
        partyCode = PreferenceHelper.getInstance().getStringPref("manager_party_code", "");
        if (StringUtils.isEmpty(partyCode)){
            partyCode = PreferenceHelper.getInstance().getStringPref("partyCode", "");
        }
        memberData = new Partymember();
        memberData.list = new ArrayList<>();
        initRefresh();
        // Must follow initRefresh, because starting the refresh calls the onRefresh listener,
        // which performs the first load.
        refreshLayout.startRefresh();
    }

    private void initView() {
        recyclerView = findViewById(R.id.allperson_party_recycler);
        totalText = findViewById(R.id.tvall_people);
        siteText = findViewById(R.id.tv_site1);
        heightLayout = findViewById(R.id.llyout_height);
        emptyView = findViewById(R.id.empty_all);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        DensityUtils.dp2px(activity,70.0F);
        // Four items per row.
        gridLayoutManager = new GridLayoutManager(activity, 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        siteLayout = findViewById(R.id.rl_site);

        // The site row starts hidden, with its click handler already attached.
        siteLayout.setVisibility(View.GONE);
        siteLayout.setOnClickListener(this);
        addressPicker = new AddressPopup(this);
        totalText.setText("全部人员:" + 0);
    }


    private void loadMembers(final TwinklingRefreshLayout refreshLayout,String type){
        if(type.equals(LOAD_TYPE)){
            // Both filter values "1,3" are sent in one string, and the page size is fixed at "20".
            String isMember = "1,3";
            PartyApi.getPartyMembers(isMember, partyCode, pageNo+"", "20", null, new NetCallback() {
                @Override
                public void onResponse(int statuscode, JSONObject jsonObject, String desc, int id) {
                    showMembers(statuscode,jsonObject,refreshLayout);
                }
            });
        }
    }

    private void initHeader() {
        headView = findViewById(R.id.head_View);
        headView.setClickListener(this);
        headView.setLeftIcon(R.mipmap.title_back);
        headView.setClickListener(this);
        // The title starts as the stored manager party name, with an empty string if none is
        // stored.
        headView.setTitle(PreferenceHelper.getInstance().getStringPref("manager_party_name", ""));
    }

    private void initRefresh() {
        refreshLayout = findViewById(R.id.refresh_layout);
        //拿到控件
        ProgressLayout header = new ProgressLayout(activity);
        header.setColorSchemeResources(R.color.nf_orange);
        refreshLayout.setHeaderView(header);

        //监听下拉刷新和上拉刷新事件
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {


            @Override
            //监听下拉刷新
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                pageNo = 1;
                loadMembers(refreshLayout,LOAD_TYPE);
            }

            @Override
            //监听加载更多
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                pageNo++;
                loadMembers(refreshLayout,LOAD_TYPE);
            }

        });
    }

    private void measureHeight(){
        // Reads the height only while it is still 0. A view that has not been laid out reports 0,
        // so a later call tries again.
        if(layoutHeight == 0){
            layoutHeight = heightLayout.getHeight();
        }

    }

    private void showMembers(int statuscode, JSONObject jsonObject, TwinklingRefreshLayout refreshLayout) {
        // The list is cleared before the status is checked, so a failed first page leaves it empty
        // and the empty view shown.
        if (pageNo == 1) {
            memberData.list.clear();
            refreshLayout.finishRefreshing();
        } else {
            refreshLayout.finishLoadmore();
        }
        if (statuscode == 0) {
            try {
                // A reply that cannot be converted, or whose list is null, throws here and is
                // handled in the catch below.
                Partymember datas = jsonObject.toJavaObject(Partymember.class);
                memberData.list.addAll(datas.list);
                // One adapter is built over the shared list and is notified on later pages.
                if (partyMemberAdapter == null) {
                    partyMemberAdapter = new PartyMemberAdapter(activity, memberData.list);
                    recyclerView.setAdapter(partyMemberAdapter);
                } else {
                    partyMemberAdapter.notifyDataSetChanged();
                }
                measureHeight();
                if(memberData.list.size()==0){
                    emptyView.setVisibility(View.VISIBLE);
                }else {
                    emptyView.setVisibility(View.GONE);
                    // The total text changes only when rows exist, so an empty result keeps the
                    // previous total.
                    totalText.setText("全部人员: " + datas.total);
                }
                // For example, with totalpage 3 and pageNo 3, load-more is turned off. Any earlier
                // page turns it back on.
                if (pageNo >= datas.totalpage) {
                    refreshLayout.setEnableLoadmore(false);
                } else {
                    refreshLayout.setEnableLoadmore(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Rolls back a failed later page so the next load-more asks for it again. The grid
                // and empty view are then brought in line with the list.
                if (pageNo > 1) {
                    pageNo--;
                }
                if (partyMemberAdapter != null) {
                    partyMemberAdapter.notifyDataSetChanged();
                }
                emptyView.setVisibility(memberData.list.size() == 0 ? View.VISIBLE : View.GONE);
            }
        } else {
            // A later page only rolls back pageNo. A first page redraws the list that was already
            // cleared above.
            if (pageNo > 1) {
                pageNo--;
            } else if (partyMemberAdapter != null) {
                partyMemberAdapter.notifyDataSetChanged();
            }
            if (memberData.list.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.txt_header_left) {
            finish();
        } else if (i == R.id.rl_site) {
            // Clears any earlier pick, shows the popup under the row, and then installs the
            // selection listener.
            if (addressPicker.hasSelection()) {
                addressPicker.clearSelection();
            }
            addressPicker.showBelow(siteLayout);
            addressPicker.setOnAddressSelectListener(new AddressPopup.AddressSelectListener() {
                @Override
                public void onSelected(String topName, String code) {
                    // The chosen name goes to both the header and the row label, and startRefresh
                    // reloads from page 1.
                    headView.setTitle(topName);
                    siteText.setText(topName);
                    addressPicker.dismiss();
                    refreshLayout.startRefresh();
                }
            });
        }
    }
}
