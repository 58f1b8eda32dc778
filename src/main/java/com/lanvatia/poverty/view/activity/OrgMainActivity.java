/*
 * Shows one support organisation's page: counts of records, cadres and work entries, a grid of its
 * villages, and a paged list of its help men. The org id and name come from the intent.
 * initPresenter, called last in onCreate, creates the OrgMainPresenter and starts three loads.
 * Their results come back through showOrgInfo, showVillages, showHelpMen and setMaxPage. pageNo is
 * owned here and read in showHelpMen to tell a refresh reply from a load-more reply, so it must be
 * set before each loadHelpMen call.
 */
package com.lanvatia.poverty.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.nflib.widget.NoScrollGridView;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.navigation.PovertyNavigator;
import com.lanvatia.poverty.contract.OrgMainContract.OrgMainView;
import com.lanvatia.poverty.presenter.OrgMainPresenter;
import com.lanvatia.poverty.ui.adapter.HelpManAdapter;
import com.lanvatia.poverty.ui.adapter.OrgVillageGridAdapter;
import com.lanvatia.poverty.model.HelpManBean;
import com.lanvatia.poverty.model.OrgInfo;
import com.lanvatia.poverty.model.PovertyVillageByOrg;

import java.util.ArrayList;
import java.util.List;

/**
 * description ：帮扶单位主页面
 */
public class OrgMainActivity extends BaseActivity implements OrgMainView, View.OnClickListener {

    private String orgId;

    private String orgName;

    private TextView orgNameView;

    private TextView allHelpManView;

    private TextView helpRecordCountView;

    private LinearLayout helpRecordLayout;

    private TextView workView;

    private LinearLayout workLayout;

    private NoScrollGridView villageGrid;

    private NFRcyclerView helpManList;

    private LinearLayout topLayout;
    OrgMainPresenter presenter;
    List<HelpManBean> helpMen;
    HelpManAdapter helpManAdapter;
    private TextView emptyText;
    private View emptyLayout;


    /**
     * pageNo is the page last requested. maxPage arrives through setMaxPage and starts at 1, so
     * load-more stops until the presenter sets it.
     */
    Integer pageNo = 1;
    Integer pageSize = 20;
    Integer maxPage = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is set before the views and adapters that take it are built.
        mContext = this;
        setContentView(R.layout.act_org_mainpage);
        orgId = getIntent().getStringExtra("orgid");
        orgName = getIntent().getStringExtra("orgname");
        initView();
        initList();
        // Runs after initView and initList, because the presenter's callbacks write into those
        // views and into helpMen.
        initPresenter();
    }

    private void initList() {
        helpMen = new ArrayList<>();
        // helpMen is the list the adapter shows. showHelpMen changes it in place and never
        // reassigns it.
        helpManAdapter = new HelpManAdapter(mContext, helpMen, orgName);
        LinearLayoutManager manager = new WrapContentLinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        helpManList.setLayoutManager(manager);
        helpManList.setAdapter(helpManAdapter);

        helpManList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes showHelpMen replace the list instead of appending.
                pageNo = 1;
                presenter.loadHelpMen(orgId, pageNo, pageSize);
            }

            @Override
            public void onLoadMore() {

                // Example: with maxPage 1 (the default), the first pull closes the footer and
                // marks no-more without a request.
                if (pageNo >= maxPage) {
                    helpManList.loadMoreComplete();
                    helpManList.setNoMore(true);
                } else {
                    pageNo = pageNo + 1;
                    presenter.loadHelpMen(orgId, pageNo, pageSize);
                }
            }
        });

    }

    private void initView() {

        String title = getIntent().getStringExtra("title");
        if (StringUtils.isEmpty(title)) {
            title = "帮扶单位";
        }
        initHead(R.id.head_view, title);

        orgNameView = findViewById(R.id.tv_orgName);

        // The name line is set only when an org name was passed; otherwise the layout's text
        // remains.
        if (!StringUtils.isEmpty(orgName)) {
            orgNameView.setText("单位:" + orgName);
        }

        allHelpManView = findViewById(R.id.tv_allhelpman);

        helpRecordCountView = findViewById(R.id.tv_HelpRecoder);
        helpRecordLayout = findViewById(R.id.ll_HelpRecoder);

        workView = findViewById(R.id.tv_work);
        workLayout = findViewById(R.id.ll_work);

        topLayout = findViewById(R.id.ll_top);

        villageGrid = findViewById(R.id.village_grid);
        helpManList = findViewById(R.id.list_helpman);

        workLayout.setOnClickListener(this);
        helpRecordLayout.setOnClickListener(this);
        emptyText = findViewById(R.id.empty_text);
        emptyLayout = findViewById(R.id.empty_layout);

    }

    @Override
    public void setMaxPage(Integer page) {
        this.maxPage = page;
    }

    @Override
    public void showOrgInfo(OrgInfo orgInfo) {
        // Each count is set only when present, so an empty value leaves the layout's default text.
        if (!StringUtils.isEmpty(orgInfo.helpcount)) {
            helpRecordCountView.setText(orgInfo.helpcount + "条");
        }
        if (!StringUtils.isEmpty(orgInfo.cadrecount)) {
            allHelpManView.setText("本单位共录入扶贫干部" + orgInfo.cadrecount + "人");
        }
        if (!StringUtils.isEmpty(orgInfo.workcount)) {
            workView.setText(orgInfo.workcount + "条");
        }
    }

    @Override
    public void showVillages(List<PovertyVillageByOrg> villages) {

        // topLayout is shown only when there is at least one village. An empty list still installs
        // an adapter but leaves the grid hidden.
        if (villages != null) {
            if (villages.size() > 0) {
                topLayout.setVisibility(View.VISIBLE);
            }
            OrgVillageGridAdapter orgVillageGridAdapter = new OrgVillageGridAdapter(mContext, villages);
            villageGrid.setAdapter(orgVillageGridAdapter);
            villageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    try {
                        // position indexes the same villages list the grid adapter was built from.
                        // The try/catch stops a lookup or navigation failure from crashing the
                        // tap.
                        PovertyVillageByOrg orgbean = villages.get(position);
                        PovertyNavigator.openVillageDetail(mContext, orgbean.areacode, orgbean.id);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    @Override
    public void showHelpMen(List<HelpManBean> helpMen) {

        if (helpMen != null) {
            // pageNo 1 means this reply answers the first load or a refresh: it stops the refresh
            // indicator and replaces the list. Any other page stops the load-more footer and
            // appends.
            if (pageNo == 1) {
                this.helpManList.refreshComplete();
                if (helpMen.size() == 0) {
                    // The empty message is set only when the first page comes back empty.
                    emptyText.setText("该单位暂未登记扶贫干部");
                }
                this.helpMen.clear();
                this.helpMen.addAll(helpMen);
            } else {
                this.helpManList.loadMoreComplete();
                this.helpMen.addAll(helpMen);
            }

        }
        // Checked on the accumulated list, so a null reply with no earlier rows also shows the
        // empty layout.
        if (this.helpMen.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        }
        helpManAdapter.notifyDataSetChanged();

    }

    @Override
    public void initPresenter() {
        presenter = new OrgMainPresenter(this);
        presenter.loadVillages(orgId);
        presenter.loadOrgInfo(orgId);
        // The help-men load uses the current pageNo, which is 1 at this point, so its reply
        // replaces the list.
        presenter.loadHelpMen(orgId, pageNo, pageSize);
    }

    @Override
    public void onClick(View view) {

        int i = view.getId();
        if (i == R.id.ll_work) {
            // The two rows open the same record screen for this org. The work row passes
            // "workRecord" and the record row passes an empty string.
            PovertyNavigator.openRecord(mContext, "workRecord", orgId);

        } else if (i == R.id.ll_HelpRecoder) {
            PovertyNavigator.openRecord(mContext, "", orgId);
        }
    }


}
