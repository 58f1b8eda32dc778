/*
 * Shows recently read articles from local records, loaded in pages of 100 through
 * ArticleOpener.getRecords. The first page is read in initData, and further pages are appended
 * when scrolling stops near the end of the list. Tapping a row opens the article's detail URL. The
 * header's clear action deletes all records and empties the shown list, and an empty view with a
 * fixed message appears when no rows remain.
 */
package com.lanvatia.commlib.news.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.article.helper.ArticleOpener;
import com.lanvatia.commlib.newsfeed.view.adapter.NewsRecordAdapter;
import com.lanvatia.commlib.news.model.NewsRecordDB;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近阅读记录
 */
public class NewsRecordActivity extends BaseActivity {

    ListView listView;
    LinearLayout emptyLayout;
    TextView emptyText;

    NewsRecordAdapter adapter;

    List<NewsRecordDB> records = new ArrayList<>();
    /**
     * offset is the start index of the last page loaded; getRecords receives a start and an end,
     * such as 0 and 100 for the first page.
     */
    int offset = 0, pageSize = 100;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_news_record);
        initView();
        initData();
    }

    private void initData() {
        // Must run after initView, because listView and emptyLayout are found there.
        records.addAll(ArticleOpener.getRecords(offset, offset + pageSize));
        adapter = new NewsRecordAdapter(mContext, records);
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyLayout);
    }

    private void initView() {
        initHead(R.id.headerview, "最近阅读记录", "清除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArticleOpener.clearRecords();
                // Clearing the in-memory list as well as the store keeps the click handler's
                // positions in step with what is shown.
                records.clear();
                adapter.notifyDataSetChanged();
            }
        });
        emptyLayout = findViewById(R.id.empty_layout);
        emptyText = findViewById(R.id.empty_text);
        emptyText.setText("暂无阅读记录");
        listView = findViewById(R.id.listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes records directly; no header view is added to this list, so the
                // two line up.
                AppRouter.open(ApiUrls.getNewsDetailUrl(records.get(position).newsid), "");
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires when scrolling stops with the last visible row within 10 of the end. With
                // 100 rows, that means row 90 or later.
                if (scrollState == SCROLL_STATE_IDLE && listView.getLastVisiblePosition() >= listView.getCount() - 10) {
                    // A short page means nothing more is stored. With offset 0, 100 records are
                    // needed: 73 stops paging, while exactly 100 moves offset to 100 and requests
                    // 100 to 200.
                    if (records.size() < offset + pageSize) {
                        return;
                    }
                    offset += pageSize;
                    records.addAll(ArticleOpener.getRecords(offset, offset + pageSize));
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }


}
