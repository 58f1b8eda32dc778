/*
 * Lets the user pick poverty reasons from a server dictionary and returns the choices to the
 * caller. initView creates the empty dictionary holder and the adapter over its result list.
 * initRefresh then starts a refresh whose handler loads the "poverty_reason" dictionary into that
 * same list. The select button gathers the ticked entries' ids and names into two parallel lists
 * and finishes with result code 11.
 */
package com.lanvatia.poverty.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.widget.NFRefreshLayout;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.ui.adapter.ReasonAdapter;

import java.util.ArrayList;

public class PovertyReasonSelectActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holder whose result list the adapter shows; loadReasons refills that list in place instead
     * of replacing it.
     */
    ZiDian reasons;
    private NFRefreshLayout refreshLayout;
    private ListView listView;
    ReasonAdapter adapter;
    ArrayList<String> selectedIds, selectedNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_povertyreasonselect);
        initHead(R.id.head_view, "选择致贫原因");
        selectedIds = new ArrayList<>();
        selectedNames = new ArrayList<>();
        // initView must come first, because it creates reasons and the adapter, which the refresh
        // started at the end of initRefresh uses in its callback.
        initView();
        initRefresh();
    }

    private void loadReasons() {
        NflibApi.getDictionary("poverty_reason", new NetCallback() {
            @Override
            public void onResponse(int msgCode, com.alibaba.fastjson.JSONObject p, String msg, int id) {
                refreshLayout.finishRefreshing();
                // The list is cleared before the code is checked, so a failed or unreadable
                // response leaves it empty rather than stale.
                reasons.result.clear();
                if (msgCode == 0) {
                    try {
                        // Items are copied only when both the parsed object and its result list
                        // are present.
                        ZiDian data = p.toJavaObject(ZiDian.class);
                        if (data != null && data.result != null)
                            reasons.result.addAll(data.result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Runs in every case, so the list shows either the cleared or the refilled items.
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void initRefresh() {
        refreshLayout = findViewById(R.id.refresh_layout);
        // Load-more is off because the whole dictionary comes back in one request.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                loadReasons();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
            }

        });
        refreshLayout.startRefresh();

    }



    private void initView() {
        listView = findViewById(R.id.list_view);
        Button btnSelect = findViewById(R.id.btn_select);
        reasons = new ZiDian();
        adapter = new ReasonAdapter(reasons.result, mContext);
        listView.setAdapter(adapter);
        btnSelect.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_select) {
            // Walks the reasons in display order, so ids and names stay matched by index across
            // the two lists; numeric ids are turned into strings.
            for (ResultBean r : reasons.result) {
                if (r.isSelect) {
                    selectedIds.add(r.id + "");
                    selectedNames.add(r.name);
                }
            }
            Intent intent = new Intent();
            intent.putStringArrayListExtra("reasonId", selectedIds);
            intent.putStringArrayListExtra("reasonName", selectedNames);
            // Returns result code 11 with the two lists under "reasonId" and "reasonName".
            setResult(11, intent);

            finish();
        }
    }


}
