/*
 * Shows a paged, pull-to-refresh list of activity entries for the "orgCode" extra. Entries are
 * fetched 20 per page with PartyIndexPresenter.loadCityActives and drawn by PartyActiveAdapter in
 * city mode. The refresh listener and showActive share pageNo and totalPages: refresh resets to
 * page 1, load-more moves to the next page, and showActive replaces or appends rows according to
 * pageNo. Rows have no click handling here.
 */
package com.lanvatia.commlib.party.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.manager.contract.PartyIndexContract;
import com.lanvatia.commlib.manager.presenter.PartyIndexPresenter;
import com.lanvatia.commlib.manager.party.adapter.PartyActiveAdapter;
import com.lanvatia.commlib.party.model.PartyOrgActive;
import com.lanvatia.commlib.party.model.PartyOrgStatistics;
import com.lanvatia.commlib.party.model.PartyRegisterStatistics;
import com.lanvatia.commlib.zone.model.ColumnBean;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppConfig;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NFRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class PartyOrgActiveCityActivity extends BaseActivity implements PartyIndexContract.PartyIndexView {

    private HeaderView header;
    private ListView listView;
    private PartyIndexPresenter presenter;
    private NFRefreshLayout refreshLayout;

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
    }

    private void initView() {
        header = findViewById(R.id.header);
        listView = findViewById(R.id.lv_list);
        refreshLayout = findViewById(R.id.refresh_layout);
        // The header title depends on AppConfig.APP_SOURCE: the "android_xiangxi" source gets one
        // wording and every other source gets the other.
        if ("android_xiangxi".equals(AppConfig.APP_SOURCE)) {
            header.setTitle("全州党支部活跃榜");
        } else {
            header.setTitle("全市党支部活跃榜");
        }
        header.setLeftIcon(R.mipmap.title_back);
        header.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // Load-more is turned on only by showActive, once a reply reports more pages than pageNo.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                if (pageNo >= totalPages) {
                    ToastUtils.show("没有更多数据了");
                    PartyOrgActiveCityActivity.this.refreshLayout.finishLoadmore();
                    return;
                }
                // Advancing pageNo first lets showActive treat the reply as an appended page.
                pageNo++;
                presenter.loadCityActives(orgCode, pageNo + "", "20");
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                pageNo = 1;
                presenter.loadCityActives(orgCode, pageNo + "", "20");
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
        // pageNo 1 clears the rows and stops the refresh spinner; higher pages append their rows
        // and stop the load-more spinner.
        if (pageNo == 1) {
            activeList.clear();
            refreshLayout.finishRefreshing();
        } else {
            refreshLayout.finishLoadmore();
        }
        activeList.addAll(results.list);
        totalPages = results.totalpage;
        // With totalpage 2, the reply to page 1 turns load-more on and the reply to page 2 turns
        // it off.
        if (pageNo >= totalPages) {
            refreshLayout.setEnableLoadmore(false);
        } else {
            refreshLayout.setEnableLoadmore(true);
        }
        // Position and offset are read before setAdapter resets the scroll, so appended pages can
        // keep the user's place.
        int firstPos = listView.getFirstVisiblePosition();
        View firstChild = listView.getChildAt(0);
        int firstTop = firstChild == null ? 0 : firstChild.getTop() - listView.getPaddingTop();
        PartyActiveAdapter adapter = new PartyActiveAdapter(mContext, activeList);
        // City mode is set on each new adapter, because a fresh adapter is built for every reply.
        adapter.setCityMode(true);
        listView.setAdapter(adapter);
        if (pageNo > 1) {
            listView.setSelectionFromTop(firstPos, firstTop);
        }
    }

    @Override
    public void initPresenter() {
        presenter = new PartyIndexPresenter(this);
        // The first request uses the orgCode read in initData and asks for page 1.
        presenter.loadCityActives(orgCode, pageNo + "", "20");
    }
}
