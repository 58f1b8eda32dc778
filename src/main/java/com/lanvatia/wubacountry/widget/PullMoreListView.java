/*
 * Adds load-more paging to a ListView. setup stores the caller's list, adapter and total page
 * count, attaches a footer row that does not react to taps, and installs a scroll listener. When
 * scrolling stops with the footer as the last visible row, the listener shows the loading footer.
 * It then either shows no more data or, when pages remain and no request is in flight, sets the
 * loading flag and calls OnMoreDataListener. appendData or onPageAppended then refresh the
 * adapter, advance the page counter and clear the flag.
 */
package com.lanvatia.wubacountry.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvatia.wubacountry.R;

import java.util.List;

public class PullMoreListView extends ListView {
    private View footerView;
    private TextView footerText;
    private ProgressBar footerProgress;
    /**
     * Stops onLoadMore from firing again until appendData or onPageAppended reports that the page
     * arrived.
     */
    private boolean loading = false;
    private int currentPage = 1;
    private OnMoreDataListener moreDataListener;
    private Activity activity;
    private BaseAdapter adapter;
    /**
     * Same list object the adapter displays; it is changed in place, never replaced after setup.
     */
    private List dataList;
    /**
     * Stored as a string and parsed with Integer.parseInt on each idle scroll at the bottom, so it
     * must be numeric.
     */
    private String totalPages;

    public PullMoreListView(Context context) {
        super(context);
    }

    public PullMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDivider(null);
    }

    private void addFooter() {
        if (footerView == null) {
            // Depends on activity, which only setup provides; later setup calls keep the first
            // footer.
            footerView = activity.getLayoutInflater().inflate(R.layout.listview_footer, null);
            footerText = footerView.findViewById(R.id.listview_foot_more);
            footerProgress = footerView.findViewById(R.id.listview_foot_progress);
            footerText.setText("加载更多");
            // An empty click listener follows, so tapping the footer does nothing.
            addFooterView(footerView);
            //不可点击
            footerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    private void setupScrollListener() {
        this.setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int status) {
                switch (status) {
                    case SCROLL_STATE_IDLE:      // 滑动停止时
                        // The footer counts in getCount: with 20 rows plus the footer the count is
                        // 21, so last visible position 20 means the user has reached the end.
                        if (getLastVisiblePosition() == getCount() - 1) {
                            showLoading();
                            // Example: with totalPages "2", page 1 requests more data; after one
                            // append, currentPage 2 gives 2 <= 2 and the footer reads no more
                            // data.
                            if (Integer.parseInt(totalPages) <= currentPage) {
                                showNoMoreData();
                            } else {
                                if (loading == false) {
                                    loading = true;
                                    // moreDataListener has to be registered before a multi-page
                                    // list can be scrolled to the end.
                                    moreDataListener.onLoadMore();
                                }
                            }
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * 设置加载更多回调
     *
     * @param moreDataListener
     */
    public void setOnMoreData(OnMoreDataListener moreDataListener) {
        this.moreDataListener = moreDataListener;
    }

    /**
     * 滑动到底部后：正在加载
     */
    public void showLoading() {
        // An empty list leaves the footer untouched.
        if (dataList != null && dataList.size() > 0) {
            footerProgress.setVisibility(View.VISIBLE);
            footerText.setVisibility(View.VISIBLE);
            footerView.setVisibility(View.VISIBLE);
            footerText.setText("正在加载");
        }
    }


    public void showNoMoreData() {
        if (dataList != null && dataList.size() > 0) {
            footerProgress.setVisibility(View.GONE);
            footerText.setVisibility(View.VISIBLE);
            footerText.setText("没有更多数据");
        }
    }

    /**
     * 隐藏底部加载提示
     */
    public void hideFooter() {
        // Leaves the footer row in place and hides only its text and spinner; these exist only
        // after setup.
        footerProgress.setVisibility(View.GONE);
        footerText.setVisibility(View.GONE);
    }

    public interface OnMoreDataListener {
        void onLoadMore();
    }

    public void appendData(List list) {
        // Appends the page to the shared list, notifies the adapter, then moves currentPage on and
        // re-enables loading.
        dataList.addAll(list);
        adapter.notifyDataSetChanged();
        currentPage++;
        loading = false;
    }

    /**
     * Refreshes from the shared list as it stands, so the caller puts the page's rows into that
     * list before calling; then the page advances and loading is re-enabled.
     */
    public void onPageAppended(List newData, int pageNumber) {
        adapter.notifyDataSetChanged();
        currentPage++;
        loading = false;
    }

    public void setup(Activity activity, List dataList, BaseAdapter adapter, String totalPages, int limit) {
        this.activity = activity;
        this.dataList = dataList;//列表数据
        this.totalPages = totalPages;//总页数
        // Starting over at page 1 with loading cleared lets the view be set up again for a new
        // list.
        this.currentPage = 1;//当前页
        this.loading = false;
        // Footer goes in before setAdapter, as older ListView versions require.
        addFooter();
        this.adapter = adapter;
        setAdapter(adapter);
        setupScrollListener();
        // A first batch smaller than limit means a single page, so the footer's text and spinner
        // are hidden; for example, 4 rows with limit 10.
        if (dataList.size() < limit) {
            hideFooter();
        }
    }

    public void clearData() {
        // Before setup the adapter is null and nothing happens.
        if (adapter != null) {
            footerProgress.setVisibility(View.GONE);
            dataList.clear();
            adapter.notifyDataSetChanged();
        }
    }
}
