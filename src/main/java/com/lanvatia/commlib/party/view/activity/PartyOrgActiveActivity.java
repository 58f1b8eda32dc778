/*
 * Shows a pull-to-refresh list of activity entries for the organization passed in the "orgCode"
 * extra. Entries are loaded 20 per page through PartyIndexPresenter, which reports back through
 * showActive. pageNo and totalPages are shared between the refresh listener and showActive:
 * refresh resets pageNo to 1, load-more advances it, and showActive uses it to choose between
 * replacing and appending rows. Tapping a row first calls PartyApi.checkCadre with that row's org
 * id. Only a reply with code 0 and a non-empty result array opens that row's detail screen and
 * closes this one.
 */
package com.lanvatia.commlib.party.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.net.api.PartyApi;
import com.lanvatia.commlib.manager.navigator.PartyNavigator;
import com.lanvatia.commlib.manager.contract.PartyIndexContract;
import com.lanvatia.commlib.manager.presenter.PartyIndexPresenter;
import com.lanvatia.commlib.manager.party.adapter.PartyActiveAdapter;
import com.lanvatia.commlib.party.model.PartyOrgActive;
import com.lanvatia.commlib.party.model.PartyOrgStatistics;
import com.lanvatia.commlib.party.model.PartyRegisterStatistics;
import com.lanvatia.commlib.zone.model.ColumnBean;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NFRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSONObject;

public class PartyOrgActiveActivity extends BaseActivity implements PartyIndexContract.PartyIndexView {

    private HeaderView header;
    private ListView listView;
    private PartyIndexPresenter presenter;
    private NFRefreshLayout refreshLayout;

    /**
     * totalPages is 0 until the first reply arrives, and pageNo names the page requested last.
     */
    private long totalPages;
    private int pageNo = 1;
    private String orgCode;
    private List<PartyOrgActive.Active> activeList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_party_org_active);
        initView();
        initData();

    }

    private void initData() {
        orgCode = getIntent().getStringExtra("orgCode");
        initPresenter();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                // The city code comes from the "citycode" preference, falling back to
                // UserSession.defaultCityCode; i is final so that the callback can read the tapped
                // row.
                PartyApi.checkCadre(PreferenceHelper.getInstance().getStringPref("citycode", UserSession.defaultCityCode), activeList.get(i).orgid, new NetCallback() {
                    @Override
                    public void onResponse(int responseCode, JSONObject json, String errormsg, int id) {
                        try {
                            // A missing "result" array makes getJSONArray return null, so size()
                            // throws and the catch below drops the tap without opening anything.
                            if (responseCode == 0 && json.getJSONArray("result").size() > 0) {
                                PartyNavigator.openPartyDetail(mContext, activeList.get(i).orgcode);
                                // The fade animation is applied right after the detail screen is
                                // started, and finish then removes this list from the back stack.
                                mContext.overridePendingTransition(R.anim.activity_alph_in,
                                        R.anim.activity_alph_out);
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        });
    }

    private void initView() {
        header = findViewById(R.id.header);
        listView = findViewById(R.id.lv_list);
        refreshLayout = findViewById(R.id.refresh_layout);
        header.setTitle("活跃指数");
        header.setLeftIcon(R.mipmap.title_back);
        header.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // Load-more stays off until showActive learns that a later page exists.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // With totalPages 3 and pageNo 3 this branch stops, so no request goes past the
                // last page.
                if (pageNo >= totalPages) {
                    ToastUtils.show("没有更多数据了");
                    PartyOrgActiveActivity.this.refreshLayout.finishLoadmore();
                    return;
                }
                // pageNo is raised before the call because showActive reads it to tell that the
                // reply is a later page to append.
                pageNo++;
                presenter.loadOrgActives(orgCode, pageNo + "", "20");
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                pageNo = 1;
                presenter.loadOrgActives(orgCode, pageNo + "", "20");
            }
        });

    }


    @Override
    public void showColumns(List<ColumnBean> results) {

    }

    @Override
    public void showOrgStatistics(PartyOrgStatistics results) {

    }

    @Override
    public void showRegisterStatistics(PartyRegisterStatistics results) {

    }

    @Override
    public void showActive(PartyOrgActive results) {
        if (results == null) {
            results = new PartyOrgActive();
        }
        // Page 1 replaces the rows and ends the pull-down spinner; any later page appends its rows
        // and ends the load-more spinner.
        if (pageNo == 1) {
            activeList.clear();
            refreshLayout.finishRefreshing();
        } else {
            refreshLayout.finishLoadmore();
        }
        activeList.addAll(results.list);
        totalPages = results.totalpage;
        if (pageNo >= totalPages) {
            refreshLayout.setEnableLoadmore(false);
        } else {
            refreshLayout.setEnableLoadmore(true);
        }
        // The scroll offset is read before the new adapter is set, since setAdapter puts the list
        // back at the top; a first child at top 40 with padding 10, for example, gives firstTop
        // 30.
        int firstPos = listView.getFirstVisiblePosition();
        View firstChild = listView.getChildAt(0);
        int firstTop = firstChild == null ? 0 : firstChild.getTop() - listView.getPaddingTop();
        PartyActiveAdapter adapter = new PartyActiveAdapter(mContext, activeList);
        listView.setAdapter(adapter);
        // Only appended pages restore the old position, so a refresh leaves the list at the top.
        if (pageNo > 1) {
            listView.setSelectionFromTop(firstPos, firstTop);
        }
    }

    @Override
    public void initPresenter() {
        // orgCode must already be read by this point, because the first request, for page 1, goes
        // out here.
        presenter = new PartyIndexPresenter(this);
        presenter.loadOrgActives(orgCode, pageNo + "", "20");
    }
}
