/*
 * Shows helper statistics for one organisation: three summary counts above a paged list of people,
 * inside a pull-to-refresh layout. onCreate reads the area, organisation and year from the intent,
 * builds the list and the refresh handlers, creates the presenter and starts a refresh. That
 * refresh requests both the summary and page 1. The PoorStatisticView methods here fill the
 * counts, replace or append list rows, store maxPage and stop the spinners. Choosing another
 * organisation in the popup swaps orgId and starts a new refresh, so the load-more handler and
 * showList share pageNum and maxPage.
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
import com.lanvatia.poverty.ui.popup.OrgSelectPopup;
import com.lanvatia.poverty.model.PoorStatisticInfo;
import com.lanvatia.poverty.model.PoorStatisticList;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮扶统计
 */
public class PoorStatisticOrgActivity extends BaseActivity implements PoorStatisticContract.PoorStatisticView, View.OnClickListener {
    Activity activity;
    private HeaderView headView;
    LinearLayout orgLayout;
    TextView orgText;
    private RecyclerView recyclerView;
    private TextView helpPovertyCountText;
    private LinearLayout helpPovertyCountLayout;
    private TextView helpCountText;
    private LinearLayout helpCountLayout;
    private TextView helpCardreCountText;
    private LinearLayout helpCardreCountLayout;
    List<PoorStatisticList> list;
    PoorStatisticAdapter adapter;
    PoorStatisticPresenter presenter;
    String areaCode;
    String orgName;
    String orgId;
    String year;
    /**
     * Holds the page most recently requested; showList uses it to tell a fresh first page, which
     * replaces the rows, from a later page, which is appended.
     */
    Integer pageNum = 1;
    Integer pageSize = 20;
    /**
     * Stays 1 until setMaxPage is called, so load-more finds no further page before the first
     * result arrives.
     */
    Integer maxPage = 1;
    OrgSelectPopup orgPopup;
    private NFRefreshLayout refreshLayout;

    private void loadIntentExtras() {
        // Requires the launching intent to carry extras; orgText and headView must already be
        // bound, because this method writes to them.
        String title = getIntent().getExtras().getString("title");
        areaCode = getIntent().getExtras().getString("areacode");
        this.orgName = getIntent().getExtras().getString("orgName");
        this.orgId = getIntent().getExtras().getString("orgId");
        this.year = getIntent().getExtras().getString("year");
        // With no organisation name passed, the layout's own label for the organisation field is
        // kept.
        if (!StringUtils.isEmpty(orgName)) {
            orgText.setText(orgName);
        }
        headView.setTitle(title);
    }

    private void loadStatistics() {
        presenter.loadHelperList(areaCode, orgId, year, pageNum, pageSize);
    }

    private void initList() {
        list = new ArrayList<>();
        adapter = new PoorStatisticAdapter(activity, list, PoorStatisticAdapter.AdapterType.HELPMAN);
        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new PoorStatisticAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                PoorStatisticList item = list.get(position);
                // A row opens the contact screen only if it has both a name and a mobile number;
                // otherwise the tap does nothing.
                if (!StringUtils.isEmpty(item.name) && !StringUtils.isEmpty(item.mobile)) {
                    PovertyNavigator.openContact(activity, item.mobile, item.name, item.orgName, "");
                }
            }
        });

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
                // Advances the page and rolls it back when it passes maxPage: with pageNum 3 and
                // maxPage 3 it becomes 4, is reset to 3, the toast shows and the spinner stops;
                // with maxPage 5 it requests page 4.
                int max = pageNum;
                pageNum++;
                if (pageNum > maxPage) {
                    pageNum = max;
                    ToastUtils2.show("没有更多数据了哦");
                    refreshLayout.finishLoadmore();
                } else {
                    loadStatistics();
                }
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // presenter stays null when areaCode was empty (see initPresenter), so the refresh
                // is simply closed with nothing loaded.
                if (presenter == null) {
                    refreshLayout.finishRefreshing();
                    return;
                }
                // Reset before loading so that showList clears the old rows instead of appending
                // to them.
                pageNum = 1;
                // Requests the summary counts at "org" level for the selected orgId, alongside
                // page 1 of the list.
                presenter.loadOrgStatistic(areaCode, year, "org", orgId);
                loadStatistics();
            }
        });
    }

    private void initView() {
        headView = findViewById(R.id.head_view);
        headView.setLeftIcon(R.mipmap.title_back);
        headView.setHeaderClickListener(this);
        orgLayout = findViewById(R.id.ll_org);
        orgText = findViewById(R.id.txt_org);
        recyclerView = findViewById(R.id.rv_list);
        helpPovertyCountText = findViewById(R.id.tv_helpPovertyCount);
        helpPovertyCountLayout = findViewById(R.id.ll_helpPovertyCount);
        helpCardreCountText = findViewById(R.id.tv_helpCardreCount);
        helpCardreCountLayout = findViewById(R.id.ll_helpCardreCount);
        helpCountText = findViewById(R.id.tv_helpCount);
        helpCountLayout = findViewById(R.id.ll_helpCount);
        refreshLayout = findViewById(R.id.refresh_layout);
        orgLayout.setOnClickListener(this);
    }

    @Override
    public void setMaxPage(Integer maxPage) {
        this.maxPage = maxPage;
    }

    @Override
    public void showList(List<PoorStatisticList> data) {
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
        // Without an area code no presenter is built; the refresh handler checks for this.
        if (StringUtils.isEmpty(areaCode)) {
            return;
        }
        presenter = new PoorStatisticPresenter(this, areaCode, "");
    }

    @Override
    public void showStatistic(PoorStatisticInfo data) {
        // Each count falls back to "0" when the value is null or empty, so no earlier figure stays
        // on screen.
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
        if (!StringUtils.isEmpty(data.helpCardreCount)) {
            helpCardreCountText.setText(data.helpCardreCount);
        } else {
            helpCardreCountText.setText("0");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.ll_org) {
            // The organisation list is fetched only while the popup holds none, so later clicks
            // reuse the list already loaded.
            if (orgPopup.isOrgListEmpty()) {
                orgPopup.loadOrgList(areaCode, year);
            }
            // The listener is set again on each click; it updates the label and orgId before
            // refreshing.
            orgPopup.setOnOrgSelectedListener(new OrgSelectPopup.OnOrgSelectedListener() {
                @Override
                public void onOrgSelected(PoorStatisticList org) {
                    orgText.setText(org.orgName);
                    orgId = org.orgId;
                    orgPopup.dismiss();
                    // startRefresh runs onRefresh, which resets to page 1 and reloads both the
                    // counts and the list for the new orgId.
                    refreshLayout.startRefresh();
                }
            });
            orgPopup.showBelow(orgLayout);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.act_poverty_statistics_org);
        // initView must run before loadIntentExtras, which writes to orgText and headView.
        initView();
        loadIntentExtras();
        // The popup must exist before any click on orgLayout reaches onClick.
        orgPopup = new OrgSelectPopup(activity);
        initList();
        initRefresh();
        initPresenter();
        // Starting the refresh programmatically triggers onRefresh, which performs the first load.
        refreshLayout.startRefresh();
    }
}
