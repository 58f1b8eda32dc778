/*
 * Lists the current user's own ride posts with pull-to-refresh and paging, and lets the user mark
 * posts and delete them. setupAdapter starts a refresh whose listener calls loadReleases, which
 * replaces or extends releaseList and the ReleaseAdapter. The header's right button works in two
 * steps: the first press puts the adapter into editing mode, where row taps mark positions in
 * selectedPositions. A later press with something marked opens a confirm dialog that sends one
 * delete request per marked post. Each successful delete removes that post from the adapter, and
 * each failure unmarks it and shows a toast.
 */
package com.lanvatia.wubacountry.yicun.view.activity.car;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.base.BaseFragmentActivity;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.R;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.wubacountry.yicun.api.ResumeApi;
import com.lanvatia.wubacountry.yicun.model.ShunfengBean;
import com.lanvatia.wubacountry.yicun.view.adapter.ReleaseAdapter;
import com.lanvatia.wubacountry.yicun.view.fragment.DeleteDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 我的发布
 */

public class CarReleaseMyActivity extends BaseFragmentActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private HeaderView headerView;
    TextView emptyText;
    /**
     * Posts backing the row clicks; refresh points this at the first page, and load more appends
     * to it.
     */
    List<ShunfengBean.ListBean> releaseList = new ArrayList<>();
    /**
     * Posts from the most recent response only.
     */
    List<ShunfengBean.ListBean> newItems = new ArrayList<>();
    /**
     * Adapter positions marked for deletion in editing mode; as a set it holds each position at
     * most once.
     */
    HashSet<Integer> selectedPositions = new HashSet<>();
    ImageView deleteIcon;
    ReleaseAdapter adapter;
    Context context;
    DeleteDialog deleteDialog;
    int page = 1;
    /**
     * True while at least one position is marked; a confirm press opens the delete dialog only
     * when this is set.
     */
    Boolean hasSelection;

    TwinklingRefreshLayout refreshLayout;
    /**
     * Server-reported total of the user's posts, compared with the adapter's row count to stop
     * load more.
     */
    int totalCount = 0;
    CardView card;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Set before any click can arrive, since the header handler unboxes this Boolean.
        hasSelection = false;
        setContentView(R.layout.act_car_releasemy);
        initViews();
        initHeader();
        setupAdapter();
    }

    private void initHeader() {
        headerView = findViewById(R.id.head_releasemy);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("我的发布");
        headerView.setClickListener(this);
        headerView.setTvRightTextLayoutBg(R.drawable.button_corner_whitestroke);
        headerView.setTvRightTextcolor(getResources().getColor(R.color.white));
        headerView.setTvRightText(" 删除 ");
    }

    private void initViews() {
        emptyText = findViewById(R.id.tv_empty);
        card = findViewById(R.id.card);
        recyclerView = findViewById(R.id.recyclev_releasemy);
        headerView = findViewById(R.id.head_releasemy);
        // Created once and reused for every delete confirmation.
        deleteDialog = DeleteDialog.newInstance("是否删除所选的发布信息？");
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        refreshLayout = findViewById(R.id.refresh_layout);
        // This local ProgressLayout shadows the headerView field and serves only as the pull-down
        // spinner.
        ProgressLayout headerView = new ProgressLayout(this);
        headerView.setColorSchemeResources(R.color.nf_orange);
        refreshLayout.setHeaderView(headerView);

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Resetting the page here makes the next load more request page 2.
                page = 1;
                loadReleases(1, 20, refreshLayout, 0);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // With 40 rows shown and a total of 40, the toast appears and finishLoadmore is
                // called here, because no request will end the spinner.
                if (adapter.getItemCount() >= totalCount) {
                    ToastUtils.show(getApplicationContext(), "没有更多了");
                    refreshLayout.finishLoadmore();
                } else {
                    // The counter is advanced before the request, while the refresh path always
                    // passes 1.
                    page++;
                    loadReleases(page, 20, refreshLayout, 1);
                }
            }
        });
    }

    /**
     * code 0 replaces the list (refresh) and 1 appends a page (load more); page and pagesize are
     * sent as strings.
     */
    private void loadReleases(int page, int pagesize, final TwinklingRefreshLayout refresh, final int code) {
        ResumeApi.getMyReleaseList(UserSession.getUserId(), String.valueOf(page), String.valueOf(pagesize), new ResultCallback() {
            @Override
            public void onResult(int error, JSONObject obj, String message, int id) {
                if (error == 0) {
                    ShunfengBean datas = obj.toJavaObject(ShunfengBean.class);
                    totalCount = obj.getInteger("total");
                    newItems = datas.list;
                    if (code == 0) {
                        // Refresh points releaseList at the new page before handing it to the
                        // adapter.
                        releaseList = newItems;
                        adapter.setData(releaseList);
                    } else {
                        // Load more appends the same page to releaseList and to the adapter,
                        // because row clicks index releaseList by adapter position.
                        releaseList.addAll(newItems);
                        adapter.addData(newItems);
                    }
                    emptyText.setVisibility(View.GONE);
                    // The delete button is offered only after a successful load and is hidden on
                    // error.
                    headerView.rightView.setVisibility(View.VISIBLE);

                } else {
                    // Every non-zero error is shown as the user having no posts.
                    emptyText.setVisibility(View.VISIBLE);
                    headerView.rightView.setVisibility(View.GONE);
                    ToastUtils.show(getApplicationContext(), "你还没有发布消息");
                }
                // Both spinners are stopped on every outcome.
                refresh.finishRefreshing();
                refresh.finishLoadmore();
            }
        });
    }


    private void setupAdapter() {
        // Triggers the first load through the refresh listener; loadReleases uses adapter only
        // inside its response callback.
        refreshLayout.startRefresh();
        adapter = new ReleaseAdapter(context, releaseList);
        adapter.setData(releaseList);
        recyclerView.setAdapter(adapter);
        setupItemClick();
    }

    private void setupItemClick() {
        adapter.setItemClickListener(new ReleaseAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tick icon is looked up inside the tapped row view, so only that row's icon
                // changes.
                deleteIcon = view.findViewById(R.id.image_isDelete);
                // Taps outside editing mode do nothing.
                if (adapter.isEditing()) {
                    // The post's isDelete flag and its entry in selectedPositions toggle together;
                    // tapping row 2 twice adds 2 and then removes it, leaving the set empty.
                    if (releaseList.get(position).isDelete) {
                        releaseList.get(position).isDelete = false;
                        deleteIcon.setImageResource(R.mipmap.icon_cardeletno);
                        selectedPositions.remove(position);
                    } else {
                        releaseList.get(position).isDelete = true;
                        deleteIcon.setImageResource(R.mipmap.icon_cardeletyes);
                        selectedPositions.add(position);
                    }
                    // With nothing marked, the confirm text turns gray and hasSelection keeps the
                    // delete dialog closed.
                    hasSelection = selectedPositions.size() == 0 ? false : true;
                    headerView.setTvRightTextcolor(selectedPositions.size() == 0 ?
                            getResources().getColor(R.color.e6gray) : getResources().getColor(R.color.white));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_header_left:
                finish();
                overridePendingTransition(R.anim.activity_trans_left_in, R.anim.activity_trans_right_out);
                break;
            case R.id.txt_header_right:
                // The first press enters editing mode and relabels the button;
                // notifyDataSetChanged redraws every row in that mode.
                if (!adapter.isEditing()) {
                    adapter.setEditing(true);
                    headerView.setTvRightText(" 确定 ");
                    headerView.setTvRightTextcolor(getResources().getColor(R.color.white));
                    adapter.notifyDataSetChanged();
                } else {
                    // A press with nothing marked does nothing, and the screen stays in editing
                    // mode.
                    if (hasSelection) {
                        deleteDialog.show(getSupportFragmentManager(), "deletefragment");
                        deleteDialog.setConfirmListener(new DeleteDialog.ConfirmListener() {
                            @Override
                            public void onConfirm(View v) {
                                deleteDialog.dismiss();
                                adapter.setEditing(false);
                                headerView.setTvRightText(" 删除 ");
                                // Positions are turned into post objects before anything is
                                // removed, because each removal shifts the positions of later
                                // rows.
                                HashSet<ShunfengBean.ListBean> itemsSelected = new HashSet<ShunfengBean.ListBean>();
                                for (Integer i : selectedPositions) {
                                    itemsSelected.add(adapter.getItem(i));
                                }
                                // items are removed only after all positions are resolved, and
                                // only once the server accepts the delete.
                                for (final ShunfengBean.ListBean item : itemsSelected) {
                                    // One request goes out per marked post, and each callback acts
                                    // only on its own item.
                                    ResumeApi.deleteRelease(item.id, UserSession.getUserId(),new ResultCallback() {
                                        @Override
                                        public void onResult(int error, JSONObject obj, String message, int id) {
                                            if (error == 0) {
                                                adapter.removeItem(item);
                                                if (adapter.getItemCount() == 0) {
                                                    emptyText.setVisibility(View.VISIBLE);
                                                    headerView.rightView.setVisibility(View.GONE);
                                                }
                                            } else {
                                                // A failed delete clears the post's mark so it no
                                                // longer shows as selected after the redraw.
                                                item.isDelete = false;
                                                ToastUtils.show(getApplicationContext(), "删除失败");
                                            }
                                            adapter.notifyDataSetChanged();
                                        }
                                    });
                                }
                                try {
                                    // Checked right after the requests are sent; the per-item
                                    // callbacks repeat the empty check as removals happen.
                                    if (adapter.getItemCount() == 0){
                                        emptyText.setVisibility(View.VISIBLE);
                                        headerView.rightView.setVisibility(View.GONE);
                                    } else {
                                        emptyText.setVisibility(View.GONE);
                                    }

                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }
                                adapter.notifyDataSetChanged();
                                // Selection state is reset for the next edit session.
                                selectedPositions.clear();
                                hasSelection = false;
                            }
                            @Override
                            public void onCancel(View v) {
                                // Cancel leaves editing mode but keeps selectedPositions,
                                // hasSelection and the posts' isDelete marks as they were.
                                deleteDialog.dismiss();
                                adapter.setEditing(false);
                                headerView.setTvRightText(" 删除 ");
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
                break;
            default:
                break;
        }

    }


}
