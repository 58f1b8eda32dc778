/*
 * Shows village-level helper statistics for an area: four summary counts and a paged list of
 * organisations, inside a pull-to-refresh layout. onCreate reads the title, area code and year
 * from the intent, binds the views, sets up the list and the refresh handlers, creates the
 * presenter and starts a refresh. The refresh loads the "village" summary and page 1 of the
 * organisation list. The PoorStatisticView methods here fill the counts, replace or append rows
 * and store maxPage. Tapping an organisation passes its name and id, with this screen's title,
 * area and year, to PovertyNavigator.openOrgStatistic.
 */
package com.lanvatia.poverty.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NFRefreshLayout;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.navigation.PovertyNavigator;
import com.lanvatia.poverty.contract.PoorStatisticContract;
import com.lanvatia.poverty.presenter.PoorStatisticPresenter;
import com.lanvatia.poverty.ui.adapter.PoorStatisticAdapter;
import com.lanvatia.poverty.model.PoorStatisticInfo;
import com.lanvatia.poverty.model.PoorStatisticList;

import java.util.ArrayList;
import java.util.List;

public class PoorStatisticVillageActivity extends BaseActivity implements PoorStatisticContract.PoorStatisticView, View.OnClickListener {
    Activity activity;
    private HeaderView headView;
    private TextView helpPovertyCountText;
    private LinearLayout helpPovertyCountLayout;
    private TextView helpCountText;
    private LinearLayout helpCountLayout;
    private TextView orgCountText;
    private TextView helpCardreCountText;
    private RecyclerView recyclerView;
    NFRefreshLayout refreshLayout;
    List<PoorStatisticList> list;
    PoorStatisticAdapter adapter;
    PoorStatisticPresenter presenter;
    String areaCode;
    String year;
    Integer pageNum = 1;
    Integer pageSize = 20;
    /**
     * Stays 1 until setMaxPage is called, so load-more finds no further page before the first
     * result arrives.
     */
    Integer maxPage = 1;
    String title;


    private void loadIntentExtras() {
        this.title = getIntent().getExtras().getString("title");
        // Requires the launching intent to carry extras; onCreate calls this before initView
        // because initView reads title.
        this.areaCode = getIntent().getExtras().getString("areaCode");
        this.year = getIntent().getExtras().getString("year");
    }

    private void loadPage() {
        presenter.loadOrgList(areaCode, year, pageNum, pageSize);
    }

    private void initList() {
        list = new ArrayList<>();
        adapter = new PoorStatisticAdapter(activity, list, PoorStatisticAdapter.AdapterType.ORG);
        adapter.setOnItemClickListener(new PoorStatisticAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                PoorStatisticList item = list.get(position);
                // Rows with no orgId are not clickable.
                if (!StringUtils.isEmpty(item.orgId)) {
                    PovertyNavigator.openOrgStatistic(activity, title, item.orgName, item.orgId, areaCode, year);
                }
            }
        });

        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void initRefresh() {
        refreshLayout = findViewById(R.id.refresh_layout);
        //创建头部动画
        ProgressLayout header = new ProgressLayout(activity);
        header.setColorSchemeResources(R.color.nf_orange);
        refreshLayout.setHeaderView(header);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Advances the page and rolls it back when it passes maxPage: with pageNum 2 and
                // maxPage 2 it becomes 3, is reset to 2, the toast shows and the spinner stops;
                // with maxPage 4 it requests page 3.
                int max = pageNum;
                pageNum++;
                if (pageNum > maxPage) {
                    pageNum = max;
                    ToastUtils2.show("没有更多数据了哦");
                    refreshLayout.finishLoadmore();
                } else {
                    loadPage();
                }
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Reset first so that showList replaces the rows rather than appending to them.
                pageNum = 1;
                // The summary is requested at "village" level; unlike the list request it takes no
                // page arguments.
                presenter.loadAreaStatistic(areaCode, year, "village");
                loadPage();
            }
        });
    }

    private void initView() {
        headView = findViewById(R.id.head_view);
        headView.setLeftIcon(R.mipmap.title_back);
        // An empty title leaves the header's default title in place.
        if (!StringUtils.isEmpty(title)) {
            headView.setTitle(title);
        }
        headView.setHeaderClickListener(this);
        helpPovertyCountText = findViewById(R.id.tv_helpPovertyCount);
        helpPovertyCountLayout = findViewById(R.id.ll_helpPovertyCount);
        helpCountText = findViewById(R.id.tv_helpCount);
        helpCountLayout = findViewById(R.id.ll_helpCount);
        orgCountText = findViewById(R.id.tv_orgCount);
        helpCardreCountText = findViewById(R.id.tv_helpCardreCount);
        recyclerView = findViewById(R.id.rv_list);
    }


    @Override
    public void setMaxPage(Integer maxPage) {
        this.maxPage = maxPage;
    }

    @Override
    public void showList(List<PoorStatisticList> data) {
        // When pageNum is 1 the current rows are replaced; any later page is added after the rows
        // already shown.
        if (pageNum == 1) {
            list.clear();
        }
        list.addAll(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void finishLoadMore() {
        refreshLayout.finishLoadmore();
    }

    @Override
    public void finishRefresh() {
        refreshLayout.finishRefreshing();
    }

    @Override
    public void initPresenter() {

        // Created unconditionally, so both refresh handlers call the presenter directly.
        presenter = new PoorStatisticPresenter(this, areaCode, "");
    }

    @Override
    public void showStatistic(PoorStatisticInfo data) {
        // Each of the four counts shows "0" when its value is null or empty, so no earlier figure
        // stays on screen.
        if (!StringUtils.isEmpty(data.helpPovertyCount)) {
            helpPovertyCountText.setText(data.helpPovertyCount);
        } else {
            helpPovertyCountText.setText("0");
        }
        if (!StringUtils.isEmpty(data.helpCount)) {
            helpCountText.setText(data.helpCount);
        } else {
            helpCountText.setText("0");
        }
        if (!StringUtils.isEmpty(data.helpOrgCount)) {
            orgCountText.setText(data.helpOrgCount);
        } else {
            orgCountText.setText("0");
        }
        if (!StringUtils.isEmpty(data.helpCardreCount)) {
            helpCardreCountText.setText(data.helpCardreCount);
        } else {
            helpCardreCountText.setText("0");
        }
    }

    @Override
    public void onClick(View v) {
        // Only the header's back button is handled here; it closes the screen.
        if (v.getId() == R.id.txt_header_left) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.act_poverty_statistics_village);
        // loadIntentExtras comes first because initView uses title, and initRefresh re-binds
        // refreshLayout before startRefresh needs it.
        loadIntentExtras();
        initView();
        initList();
        initRefresh();
        initPresenter();
        // Starting the refresh programmatically triggers onRefresh, which performs the first load.
        refreshLayout.startRefresh();
    }

}
