/*
 * Shows a ranking of users for the classification passed in the "classify" extra. The full list
 * goes to a grid adapter, and entries from the fourth onward go to a separate list. Tapping either
 * view opens that user's home page. The header's share button saves a screenshot of the scroll
 * view into the cache folder and opens a share dialog with it.
 */
package com.lanvatia.commlib.question.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.question.api.DarenApi;
import com.lanvatia.commlib.community.ui.adapter.RankListAdapter;
import com.lanvatia.commlib.community.ui.adapter.TopRankAdapter;
import com.lanvatia.commlib.question.model.DarenList;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.utils.CacheCleaner;
import com.lanvatia.nflib.utils.ScreenShotUtils;
import com.lanvatia.nflib.widget.NoScrollGridView;
import com.lanvatia.nflib.widget.NoScrollListView;
import com.lanvatia.nflib.widget.ShareDialog;

import java.util.ArrayList;
import java.util.List;

public class DarenRankActivity extends BaseActivity {
    private String classify;
    private NoScrollGridView topRankGrid;
    private NoScrollListView rankList;
    private ScrollView scrollView;

    private void loadDarenRank() {
        showLoading();
        DarenApi.getDarenRank(classify, new NetTypedCallback<DarenList>(true, 10800) {
            @Override
            public void onResult(int status, final DarenList data, String msg, int requestId) {
                // The loading dialog is closed on every response. When the status is non-zero or
                // the list is empty, nothing else changes.
                dismissLoadingDialog();
                if (status == 0) {
                    if (data != null && data.list.size() > 0) {
                        List<DarenList.Item> list = new ArrayList<>();
                        // The grid adapter receives the whole list, not only the first three
                        // entries.
                        TopRankAdapter adapter = new TopRankAdapter(mContext, data.list);
                        topRankGrid.setAdapter(adapter);
                        // For example, with 10 entries the lower list holds entries 3 to 9, which
                        // is 7 items; with 3 or fewer entries it stays empty.
                        if (data.list.size() > 3) {
                            list.addAll(data.list.subList(3, data.list.size()));
                        }
                        RankListAdapter rankListAdapter = new RankListAdapter(mContext, list);
                        rankList.setAdapter(rankListAdapter);
                        topRankGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // the first two grid positions map to swapped list entries
                                int index = position;
                                // Positions 0 and 1 map to entries 1 and 0, and every other
                                // position maps to the same index. When an index has no entry, the
                                // exception is caught and logged, so the tap does nothing.
                                if (position == 0) {
                                    index = 1;
                                } else if (position == 1) {
                                    index = 0;
                                }
                                try {
                                    AppRouter.toUserHome(data.list.get(index).userid);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        rankList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                try {
                                    // List position p refers to data.list entry p + 3, because the
                                    // lower list starts at the fourth entry.
                                    AppRouter.toUserHome(list.get(position).userid);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    private void initData() {
        classify = getIntent().getStringExtra("classify");
        loadDarenRank();
    }

    private void initView() {
        initHead(R.id.header, "答人排行榜", "分享", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The screenshot is taken when the share button is clicked and is always written
                // to the same "rank.jpg" path in the cache folder, so each share replaces the
                // previous file.
                ShareDialog dialog = new ShareDialog(mContext, ScreenShotUtils.shotView(scrollView, CacheCleaner.getCachePath() + "rank" + ".jpg"));
                dialog.show();
            }
        });
        topRankGrid = findViewById(R.id.gv_top_rank);
        rankList = findViewById(R.id.lv_rank);
        scrollView=findViewById(R.id.sc_rank);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_daren_rank);
        // initView must run before initData, because the load callback and the share action use
        // the views found in initView.
        initView();
        initData();
    }
}
