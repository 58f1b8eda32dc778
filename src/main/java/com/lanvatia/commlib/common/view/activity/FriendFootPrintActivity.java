/*
 * Shows a footprint ranking as a pull-to-refresh list with two tabs, plus a card for the logged-in
 * user's own entry. init builds the tabs, the list and the adapter around
 * FriendFootPrintPresenter; the adapter shows the presenter's getFootPrints() list directly. init
 * then starts the first load with recyclerView.refresh(). The presenter reports back through
 * showEmpty for the list, showFootPrint for the own-entry card and showDeleteResult for the check
 * made before opening another user's history. An optional date extra goes to the presenter and is
 * forwarded to FootHistoryActivity as "millis".
 */
package com.lanvatia.commlib.common.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.FriendFootPrintListModel;
import com.lanvatia.commlib.feature.footprint.adapter.FriendFootPrintAdapter;
import com.lanvatia.commlib.mvp.contract.FootPrintContract;
import com.lanvatia.commlib.presenter.FriendFootPrintPresenter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.common.adapter.BaseRecyclerAdapter;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.widget.ConfirmDialog;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NFRcyclerView;

/**
 * @Description 好友排行榜
 */

public class FriendFootPrintActivity extends BaseActivity implements FootPrintContract.FriendFootPrintView {

    private NFRcyclerView recyclerView;
    private FriendFootPrintAdapter adapter;
    private FriendFootPrintPresenter presenter;

    private LinearLayout emptyLayout;

    private FrameLayout myFootPrintLayout;

    /**
     * The date from the intent (0 when absent), forwarded unchanged to every history screen opened
     * from here.
     */
    private long date;

    protected void openFootHistory(String userId) {
        Intent intent = new Intent(this, FootHistoryActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("millis", date);
        startActivity(intent);
    }

    /**
     * Called after each load. It ends both the refresh and the load-more indicators and enables
     * load-more only while the presenter has more pages. It then redraws from the shared list and
     * shows the empty layout when that list has no items.
     */
    @Override
    public void showEmpty() {
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
        recyclerView.setLoadingMoreEnabled(presenter.hasMore());
        adapter.notifyDataSetChanged();
        if (adapter.getItemCount() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void initPresenter() {

    }

    protected void init() {
        HeaderView headerView = findViewById(R.id.headerview);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("排行榜");
        headerView.setClickListener(this);

        TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText("全部排行"));
        tabLayout.addTab(tabLayout.newTab().setText("好友排行"));
        // The listener is attached after both tabs are added, so the automatic selection of the
        // first tab fires no refresh; the first load comes from recyclerView.refresh() at the end
        // of init.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab position plus one goes to setPageSize, so the first tab passes 1 and the
                // second passes 2.
                presenter.setPageSize(tab.getPosition() + 1);
                presenter.refresh();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        TextView timeTV = findViewById(R.id.time_tv);
        emptyLayout = findViewById(R.id.empty_ll);
        myFootPrintLayout = findViewById(R.id.my_foot_print);
        myFootPrintLayout.setOnClickListener(this);
        presenter = new FriendFootPrintPresenter(this);
        date = getIntent().getLongExtra("date", 0);
        // With a date, the presenter is given it through setTargetId and the date with its weekday
        // is shown. Without one, the date label is hidden.
        if (date != 0) {
            presenter.setTargetId(date);
            timeTV.setVisibility(View.VISIBLE);
            String dateStr = DateUtils.formatDate(date) + " " + DateUtils.formatWeekDay(date);
            timeTV.setText(dateStr);
        } else {
            timeTV.setVisibility(View.GONE);
        }
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds the presenter's own list, so notifyDataSetChanged in showEmpty is
        // enough to show new data.
        adapter = new FriendFootPrintAdapter(this, R.layout.item_friend_foot_print, presenter.getFootPrints());
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                String loginUserId = UserSession.getUserId();
                // Click positions are one ahead of the list index, hence position - 1 (position 1
                // maps to entry 0). The user's own entry, or any entry when the mechanism list is
                // non-empty, opens the history at once. Other entries go through
                // presenter.deleteFootPrint first, and the answer arrives in showDeleteResult.
                if (loginUserId.equals(presenter.getFootPrints().get(position - 1).userid) || !UserSession.getMechanismList().isEmpty()) {
                    openFootHistory(presenter.getFootPrints().get(position - 1).userid);
                } else {
                    presenter.deleteFootPrint(presenter.getFootPrints().get(position - 1).userid);
                    showLoading();
                }
            }

            @Override
            public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder holder, int position) {

                return false;
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                presenter.refresh();
            }

            @Override
            public void onLoadMore() {
                presenter.loadMore();
            }
        });


        recyclerView.refresh();
    }

    /**
     * Answers the check made on item click. On success it opens that user's history; on failure it
     * shows a one-button notice that only mutual followers can see track details.
     */
    @Override
    public void showDeleteResult(boolean result, String userId) {
        dismissLoadingDialog();
        if (result) {
            openFootHistory(userId);
        } else {
            ConfirmDialog confirmDialog = new ConfirmDialog(mContext, 1);
            confirmDialog.setTitleText("提示");
            confirmDialog.setMessageText("为了保护用户隐私，只有互相关注的好友才能查看轨迹详情。");
            confirmDialog.setConfirmButton("确定", new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm() {

                }
            });
            confirmDialog.show();
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.txt_header_left) {
            finish();
        } else if (v.getId() == R.id.my_foot_print) {
            openFootHistory(UserSession.getUserId());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_friend_foot_print);
        init();
    }

    /**
     * Fills the own-entry card. The card is hidden when the data is null or has no user id, but a
     * non-null entry is still filled in even when hidden. Ranks 1 to 3 get medal backgrounds with
     * no text; any other rank shows its number (for example rank 4 shows "4").
     */
    @Override
    public void showFootPrint(FriendFootPrintListModel.FriendFootPrintModel data) {
        if (data == null || TextUtils.isEmpty(data.userid)) {
            myFootPrintLayout.setVisibility(View.GONE);
        } else {
            myFootPrintLayout.setVisibility(View.VISIBLE);
        }
        if (data == null) {
            return;
        }
        TextView rankingTV = findViewById(R.id.ranking_tv);
        if (data.rank == 1) {
            rankingTV.setText("");
            rankingTV.setBackgroundResource(R.mipmap.ic_friend_foot_one);

        } else if (data.rank == 2) {
            rankingTV.setText("");
            rankingTV.setBackgroundResource(R.mipmap.ic_friend_foot_two);
        } else if (data.rank == 3) {
            rankingTV.setText("");
            rankingTV.setBackgroundResource(R.mipmap.ic_friend_foot_three);
        } else {
            rankingTV.setText(data.rank + "");
            // Resource 0 clears the background, so a medal left from an earlier call does not stay
            // behind a numeric rank.
            rankingTV.setBackgroundResource(0);
        }
        ImageView headerImage = findViewById(R.id.avatar_img);
        ImageLoader2.loadImage(mContext, data.headimg, headerImage);
        TextView nameTV = findViewById(R.id.name_tv);
        nameTV.setText(data.nickname);
        TextView descTV = findViewById(R.id.distance_tv);
        descTV.setText("总距离：" + data.distance + "公里");
    }
}
