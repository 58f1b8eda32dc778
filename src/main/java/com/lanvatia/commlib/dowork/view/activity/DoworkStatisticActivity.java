/*
 * Lists service statistics for one area and lets the user go deeper: tapping a row opens the
 * statistics screen again for that row's area one level down while the level is below 5, and the
 * detail list after that. The title, area code and level come from the launching intent, and
 * DoworkStatisticPresenter fetches pages and calls back showStatistics, showCurrentAmount,
 * showTotalPages and finishRequest. The page field is shared between the refresh callbacks and
 * those view callbacks, which read it to decide whether to replace or append rows and which
 * spinner to stop.
 */
package com.lanvatia.commlib.dowork.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.contract2.DoworkStatisticContract;
import com.lanvatia.commlib.dowork.model.DoworkStatisticBean;
import com.lanvatia.commlib.dowork.navigation.DoworkNavigator;
import com.lanvatia.commlib.presenter2.DoworkStatisticPresenter;
import com.lanvatia.commlib.dowork.adapter.StatisticAdapter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NFRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 段落名称：办事统计页面
 */

public class DoworkStatisticActivity extends BaseActivity implements View.OnClickListener,
        DoworkStatisticContract.StatisticView {

    private HeaderView headerView;
    private ListView listView;
    private TextView cenjiText;
    private TextView moreText;
    private TextView detailsText;

    String title;
    String areacode;
    /**
     * Defaults to 3; readIntentExtras overwrites it from the cenji extra, whose own default is
     * also 3.
     */
    public int cenjiLevel = 3;
    /**
     * Holds 3 until showCurrentAmount stores the server total; passed to the detail screen when
     * the more text is tapped.
     */
    public int totalCount = 3;
    private TextView emptyText;
    private LinearLayout emptyLayout;
    private List<DoworkStatisticBean> statistics;
    private StatisticAdapter adapter;

    NFRefreshLayout refreshLayout;
    Integer totalPages;
    /**
     * One-based page index: refresh resets it to 1, and load-more advances it only while it stays
     * within totalPages.
     */
    Integer page = 1;
    Integer pageSize = 20;

    DoworkStatisticPresenter presenter;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_dowork_item_list);

        initView();
        // Must run after initView, since it sets the title on the header found there.
        readIntentExtras();
        setupList();
        // The presenter must exist before setupRefresh, whose callbacks call it, and before
        // startRefresh below fires the first load.
        initPresenter();
        setupRefresh();

        refreshLayout.startRefresh();
    }

    @Override
    public void initPresenter() {
        presenter = new DoworkStatisticPresenter(this);
    }

    private void readIntentExtras() {
        title = getIntent().getStringExtra("title");
        areacode = getIntent().getStringExtra("areacode");
        cenjiLevel = getIntent().getIntExtra("cenji", 3);

        headerView.setTitle(title);
    }

    private void setupList() {
        statistics = new ArrayList<>();
        adapter = new StatisticAdapter(mContext, statistics);
        listView.setAdapter(adapter);

        adapter.setListener(new StatisticAdapter.OnStatisticClickListener() {
            @Override
            public void onClick(int position) {
                DoworkStatisticBean it = statistics.get(position);
                // Example: at level 3 a tap opens level 4; at level 5 or higher the tap opens the
                // detail list with the row's own total and the current level.
                if (cenjiLevel < 5) {
                    DoworkNavigator.openStatistic(mContext, it.name, it.areacode, cenjiLevel + 1);
                } else {
                    DoworkNavigator.openStatisticDetail(mContext, it.name, it.areacode, cenjiLevel, it.totalCount);
                }
            }
        });
    }

    private void setupRefresh() {
        refreshLayout = findViewById(R.id.refresh_layout);

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                page = 1;
                // totalPages is reset to 1 so a load-more made before the response arrives finds
                // no further page.
                totalPages = 1;
                presenter.loadStatistics(areacode, cenjiLevel - 1, page, pageSize);
            }

            /**
             * 加载更多
             * @param refreshLayouts 刷新控件
             */
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayouts) {
                // Example: page 2 of totalPages 2 becomes 3, which exceeds it, so page is put back
                // to 2 and the spinner stops without a request.
                int prePage = page;
                page = page + 1;
                if (page > totalPages) {
                    ToastUtils.show("没有更多数据了哦");
                    page = prePage;
                    refreshLayouts.finishLoadmore();

                } else {
                    presenter.loadStatisticsList(areacode, cenjiLevel, page, pageSize);
                }
            }
        });

    }


    private void initView() {
        headerView = findViewById(R.id.header);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = findViewById(R.id.list_view);
        cenjiText = findViewById(R.id.tv_cenji);
        moreText = findViewById(R.id.tv_more);
        moreText.setOnClickListener(this);
        detailsText = findViewById(R.id.tv_details);
        emptyText = findViewById((R.id.empty_text));
        emptyLayout = findViewById(R.id.empty_layout);
    }

    @Override
    public void onClick(View view) {
        // Opens the detail list for this screen's own area with the level lowered by one, matching
        // the level the refresh requests with, and the last total stored.
        if (view.getId() == R.id.tv_more) {
            DoworkNavigator.openStatisticDetail(mContext, title, areacode, cenjiLevel - 1, totalCount);
        }
    }


    @Override
    public void showCurrentAmount(Integer total) {
        if (!StringUtils.isEmpty(String.valueOf(total))) {
            detailsText.setText("累计办事" + total + "条");
            totalCount = total;
        }
    }

    @Override
    public void showTotalPages(Integer totalPages) {
        this.totalPages = totalPages;
    }

    @Override
    public void showStatistics(List<DoworkStatisticBean> statistic) {
        // Page 1 replaces the rows so a refresh drops stale entries; later pages append.
        if (page == 1) {
            statistics.clear();
            statistics.addAll(statistic);
            adapter.notifyDataSetChanged();
        } else {
            statistics.addAll(statistic);
            adapter.notifyDataSetChanged();
        }
        //判断集合大小控件显示隐藏
        if (statistics.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyText.setText("当前区域没有办事记录。");
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void finishRequest() {
        //停止刷新
        if (page == 1) {
            refreshLayout.finishRefreshing();
        } else {
            refreshLayout.finishLoadmore();
        }
    }
}
