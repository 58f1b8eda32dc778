/*
 * Lists the users who liked the post whose id arrives in the intent extra "id". Results are paged
 * by a last-id cursor, 20 at a time. The first page loads in initData. Later pages load when
 * scrolling stops near the bottom, guarded by the loading flag and by the cursor. Tapping a row
 * opens that user's home page.
 */
package com.lanvatia.commlib.question.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.qa.view.adapter.PraiseListAdapter;
import com.lanvatia.commlib.question.model.PraiseBean;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils2;

import java.util.ArrayList;

public class PraiseListActivity extends BaseActivity {


    PraiseListAdapter adapter;
    private PraiseBean praiseBean;//点赞列表

    private ListView listView;

    private String targetId;//帖子id

    /**
     * Starts at "0" for the first request; after each response it holds the server's lastid, and a
     * value of "0" or empty stops further scroll loads.
     */
    private String lastId = "0";//上次查询的最后一个id， 用于翻页
    /**
     * Set when a scroll stop triggers a load and cleared when the response arrives, so repeated
     * stops do not send duplicate requests.
     */
    private boolean loading = false;

    private void initView() {
        initHead(R.id.headview, "点赞列表");
        listView = findViewById(R.id.listview);
    }

    private void initData() {
        praiseBean = new PraiseBean();
        praiseBean.list = new ArrayList<>();
        adapter = new PraiseListAdapter(mContext, praiseBean);
        targetId = getIntent().getStringExtra("id");
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // scrollState==0 滚动停止
                if (scrollState == 0) {
                    if (loading) {
                        return;
                    }
                    // Near the bottom means the last visible row is within two of the end: with 20
                    // rows, a last visible position of 18 or more qualifies.
                    if (listView.getLastVisiblePosition() >= listView.getCount() - 2) {
                        loading = true;
                        // A cursor of "0" or empty means there are no more pages, so no request is
                        // sent.
                        if (!"0".equals(lastId) && !StringUtils.isEmpty(lastId)) {
                            loadPraises();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (praiseBean.list != null) {
                    PraiseBean.ListBean item = null;
                    // A position outside the list is caught here and leaves item null, so nothing
                    // opens.
                    try {
                        item = praiseBean.list.get(position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (item != null && !StringUtils.isEmpty(item.userid)) {
                        AppRouter.openUserHome(item.userid);
                    }
                }
            }
        });
        // First load with lastId still "0"; the dialog closes when the response arrives.
        showLoading();
        loadPraises();
    }

    private void loadPraises() {
        // loading, set by the scroll listener, is cleared when the response arrives.
        NflibApi.getLocalList(targetId, lastId, "20", new NetTypedCallback<PraiseBean>() {
            @Override
            public void onResult(int code, PraiseBean body, String msg, int id) {
                // Cleared on every response, success or failure, so later scroll stops can load
                // again.
                loading = false;
                dismissLoadingDialog();
                if (code == 0) {
                    try {
                        if (body != null) {
                            // The returned lastid becomes the next cursor; any exception while
                            // appending is caught, and the adapter is still notified.
                            lastId = body.lastid;
                            praiseBean.list.addAll(body.list);
                        } else {
                            // A successful response with no body resets the cursor to "0", which
                            // stops further loads.
                            lastId = "0";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // On failure the list and cursor stay as they were, and only the message is
                    // shown.
                    ToastUtils2.show(msg);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_xz_parise_list);
        initView();
        initData();
    }
}
