/*
 * Lets the user choose which tabs to show from a three-column grid of TabConfigModel entries,
 * supplied by a TabPresenter built from the launching Intent. Each tap flips the entry's isSelect
 * flag and calls save() on it at once, so the save button does not do the saving. The save button
 * refuses to close while nothing is selected. Otherwise it posts a TabChangeEventBean with type
 * 100, which VideoHomeActivity handles by reloading its tab config, and then finishes.
 */
package com.lanvatia.commlib.common.view.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.eventbean.TabChangeEventBean;
import com.lanvatia.commlib.adapter.TabConfigAdapter;
import com.lanvatia.commlib.mvp.contract.RefreshContract;
import com.lanvatia.commlib.presenter.TabPresenter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.adapter.BaseRecyclerAdapter;
import com.lanvatia.nflib.model.TabConfigModel;
import com.lanvatia.nflib.utils.DensityUtils2;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.SpaceItemDecoration;

public class TabConfigActivity extends BaseActivity implements RefreshContract.TabConfigView {

    private TabPresenter tabPresenter;

    private TabConfigAdapter tabAdapter;

    protected void initView() {

        // Built first because the adapter below is given tabPresenter.getTabs(). The presenter
        // also takes the Intent, and VideoHomeActivity sends it the extra type = 100.
        tabPresenter = new TabPresenter(this, getIntent());
        HeaderView headerView = findViewById(R.id.header_view);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setClickListener(this);
        headerView.setTitle("偏好设置");

        tabAdapter = new TabConfigAdapter(this, R.layout.item_tab_config, tabPresenter.getTabs());
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // 15dp is converted to pixels for spacing, and the span count 3 passed here matches the
        // GridLayoutManager above.
        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils2.dp2px(this, 15.0F), 3));
        recyclerView.setAdapter(tabAdapter);
        tabAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder viewHolder, int pos) {
                // pos is used as an index into the same getTabs() list the adapter was built from,
                // so both must stay in step.
                TabConfigModel tabConfigModel = tabPresenter.getTabs().get(pos);
                tabConfigModel.isSelect = !tabConfigModel.isSelect;
                tabConfigModel.save();
                // Only the tapped cell is redrawn, to show its new selection state.
                tabAdapter.notifyItemChanged(pos);
            }

            @Override
            public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder viewHolder, int pos) {
                return false;
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(this);
        // Loading ends in showRefreshDone, which redraws the whole grid.
        tabPresenter.loadRefresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_tab_config);

        initView();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_save) {
            // An empty selection keeps the screen open and posts nothing.
            if(tabPresenter.isNoneSelected()) {
                ToastUtils.show("至少选中一个");
                return;
            }
            TabChangeEventBean homeNavigationReloadEvent = new TabChangeEventBean();
            // 100 is the value VideoHomeActivity.tabChangeEvent checks for before it reloads its
            // tabs.
            homeNavigationReloadEvent.type = 100;
            EventBusUtils.post(homeNavigationReloadEvent);
            finish();
        } else if (v.getId() == R.id.txt_header_left) {
            finish();
        }
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void showRefreshDone() {
        tabAdapter.notifyDataSetChanged();
    }

    @Override
    public void initPresenter() {

    }
}
