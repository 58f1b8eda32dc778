/*
 * Shows farm-work posts in a list that supports pull-to-refresh and load-more, with the data held
 * by a presenter. onCreate builds the presenter before init(), because init() hands the
 * presenter's own item list to the adapter. The list's refresh and load-more callbacks both go to
 * the presenter. notifyDataChanged then closes whichever indicator is open, sets the no-more
 * footer and redraws. The sort dialog and updateLastItemType both change presenter state and then
 * call recyclerView.refresh() to reload from the first page.
 */
package com.lanvatia.commlib.question.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.clans.fab.FloatingActionMenu;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.kcode.bottomlib.BottomDialog;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.qa.contract.FarmWorkContract;
import com.lanvatia.commlib.question.presenter.FarmWorkPresenter;
import com.lanvatia.commlib.farmwork.view.delegate.BannerDelegate;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NFRcyclerView;

/**
 * 农事在线
 */
public class FarmWorkOnlineActivity extends BaseActivity implements FarmWorkContract.View, BannerDelegate.Listener {

    /**
     * Owns the item list the adapter displays, so it must be created before init() runs.
     */
    private FarmWorkPresenter presenter;
    private NFRcyclerView recyclerView;
    private BannerDelegate adapter;

    /**
     * Parallel to sortKeys: the label at index i selects the key at index i, and index 0 (time
     * order) sends an empty key.
     */
    private String[] sortLabels = new String[]{"按时间排序", "按阅读量排序", "按评论数排序", "按点赞数排序"};
    private String[] sortKeys = new String[]{"", "readnum", "remarknum", "praisenum"};

    @Override
    public void notifyDataChanged() {
        // Closes both the refresh and load-more indicators, since either one may have started the
        // request; the no-more footer follows the presenter's hasNextPage().
        dismissLoadingDialog();
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
        recyclerView.setNoMore(!presenter.hasNextPage());
        adapter.notifyDataSetChanged();
    }

    private void init() {
        recyclerView = findViewById(R.id.farm_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                showLoading();
                presenter.refresh();
            }

            @Override
            public void onLoadMore() {
                presenter.loadMore();
            }
        });
        // The adapter wraps the presenter's list directly rather than a copy, so presenter updates
        // show after notifyDataSetChanged().
        adapter = new BannerDelegate(this, presenter.getFarmWorkItems());
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        HeaderView header = findViewById(R.id.headerview);
        header.setLeftOnClickListener(this);
        header.setTitle("农事在线");
        header.setLeftIcon(R.mipmap.title_back);

        // Fires onRefresh, which shows the loading dialog and asks the presenter for the first
        // page.
        recyclerView.refresh();
        ((FloatingActionMenu) findViewById(R.id.release_btn)).setOnMenuButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppRouter.openTopic("nongyezhishi", true);
            }
        });
    }

    @Override
    public void showSortDialog(final TextView label) {
        final BottomDialog dialog = BottomDialog.newInstance("请选择排序", sortLabels);
        dialog.show(getSupportFragmentManager(), "dialog");
        dialog.setListener(new BottomDialog.OnClickListener() {
            @Override
            public void click(int index) {
                // Index 0 shows "最新发布" instead of its dialog label; every other index shows its
                // label as is.
                if (index == 0) {
                    label.setText("最新发布");
                } else {
                    label.setText(sortLabels[index]);
                }
                presenter.setKeyword(sortKeys[index]);
                // Reloads from the first page so the new sort key applies to the whole list.
                recyclerView.refresh();
            }
        });
    }

    @Override
    public void initPresenter() {
        presenter = new FarmWorkPresenter(this);
    }


    @Override
    public void updateLastItemType(int type) {
        // Type 0 marks the last item as type 3 and any other value marks it as 4; the list must
        // hold at least one item, because get(size - 1) on an empty list throws.
        if (type == 0) {
            presenter.getFarmWorkItems().get(presenter.getFarmWorkItems().size() - 1).setItemType(3);
        } else {
            presenter.getFarmWorkItems().get(presenter.getFarmWorkItems().size() - 1).setItemType(4);
        }
        recyclerView.refresh();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_farm_work_online);
        // Must run before init(), which reads presenter.getFarmWorkItems().
        initPresenter();
        init();
    }
}
