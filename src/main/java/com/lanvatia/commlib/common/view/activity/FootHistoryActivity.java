/*
 * Lists a user's footprint records under sticky date headers, with pull-to-refresh, paging and a
 * date filter. FootPrintPresenter holds the record list, and the adapter, the sticky decoration
 * and the item-click handler all read it through getFootPrints(). showSearchResult is the view
 * callback that updates the list, the spinners and the empty state after each search. A search
 * runs at startup, on pull-down, after a date is picked, and when a record screen opened from here
 * returns RESULT_OK. The user and an optional starting date come from the "userId" and "millis"
 * extras.
 */
package com.lanvatia.commlib.common.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gavin.com.library.StickyDecoration;
import com.gavin.com.library.listener.GroupListener;
import com.github.nukc.LoadMoreWrapper.LoadMoreAdapter;
import com.github.nukc.LoadMoreWrapper.LoadMoreWrapper;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.adapter.FootPrintAdapter;
import com.lanvatia.commlib.mvp.contract.SearchContract;
import com.lanvatia.commlib.presenter.FootPrintPresenter;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.adapter.BaseRecyclerAdapter;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.DensityUtils;
import com.lanvatia.nflib.widget.HeaderView;

import java.util.Calendar;

public class FootHistoryActivity extends BaseActivity implements SearchContract.FootHistoryView, DatePickerDialog.OnDateSetListener {
    private static final String TAG = FootHistoryActivity.class.getSimpleName();
    private HeaderView headerView;
    private LinearLayout emptyLayout;
    private TextView emptyDescView;
    private TextView toRecordView;
    private RecyclerView recyclerView;
    private FootPrintAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private FootPrintPresenter presenter;
    private LoadMoreAdapter loadMoreWrapper;
    private DatePickerDialog datePickerDialog;
    /**
     * Seeds the picker with the current date when the activity is created; later picks are carried
     * by re-initializing the dialog instead.
     */
    private Calendar calendar = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_foot_history);
        init();
    }

    /**
     * 当前月的年月日
     */
    private void showDatePicker() {
        // The dialog is built once and reused, and because onDateSet re-initializes it, each later
        // opening starts at the last date picked.
        if (datePickerDialog == null) {
            datePickerDialog = DatePickerDialog.newInstance(
                    this,
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)
            );
            datePickerDialog.vibrate(false);
            datePickerDialog.setYearRange(2000, 2050);
        }
        datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based; re-initializing makes the chosen date the starting point for
        // the next show.
        datePickerDialog.initialize(this, year, monthOfYear, dayOfMonth);
        headerView.setRightSecondText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
        String convert;
        // Only the month is padded for the search keyword: monthOfYear 2 gives "03" and 10 gives
        // "11". The day stays unpadded, so day 5 is "5", and the header text shows the month
        // unpadded too.
        if (monthOfYear < 9) {
            convert = "0" + (monthOfYear + 1);
        } else {
            convert = (monthOfYear + 1) + "";
        }
        presenter.setKeyword(year + "-" + convert + "-" + dayOfMonth);
        presenter.search();
    }

    protected void init() {
        headerView = findViewById(R.id.header_view);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setClickListener(this);
        headerView.setTitle("足迹记录");
        headerView.setRightSecondText("选择时间");
        headerView.setRightTextWithIcon("选择时间", R.mipmap.ic_arrow_jiantou);
        presenter = new FootPrintPresenter(this);
        emptyLayout = findViewById(R.id.empty_ll);
        toRecordView = findViewById(R.id.to_record_tv);
        toRecordView.setOnClickListener(this);
        emptyDescView = findViewById(R.id.empty_desc_tv);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        // Pull-down re-runs the search with the current keyword and user; showSearchResult stops
        // the spinner.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.search();
            }
        });
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        StickyDecoration itemDecoration = StickyDecoration.Builder.init(new GroupListener() {
            @Override
            public String getGroupName(int position) {
                // Positions past the end of the list get an empty group name instead of making
                // get() throw.
                if (position >= presenter.getFootPrints().size())
                    return "";
                // Consecutive rows with the same date string share one sticky header.
                return presenter.getFootPrints().get(position).getDate();
            }
        })
                .setGroupTextColor(Color.parseColor("#666666"))
                .setGroupTextSize(DensityUtils.dp2px(this, 12.0F))
                .setTextSideMargin(DensityUtils.dp2px(this, 15.0F))
                .setGroupBackground(getResources().getColor(R.color.line_color))
                .build();
        recyclerView.addItemDecoration(itemDecoration);
        adapter = new FootPrintAdapter(this, R.layout.item_foot_history, presenter.getFootPrints());
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // A record with status 1 opens the recording screen rather than a detail view.
                if (presenter.getFootPrints().get(position).status == 1) {
                    startActivity(new Intent(FootHistoryActivity.this, FootPrintActivity.class));
                } else {
                    Intent intent = new Intent(FootHistoryActivity.this, FootViewActivity.class);
                    // When locationId is 0 the record is identified by its localId, sent under
                    // "id"; otherwise only "locationId" is sent, so the detail screen gets exactly
                    // one of the two keys.
                    if (presenter.getFootPrints().get(position).locationId == 0) {
                        intent.putExtra("id", presenter.getFootPrints().get(position).localId);
                    } else {
                        intent.putExtra("locationId", presenter.getFootPrints().get(position).locationId);
                    }
                    intent.putExtra("userId", presenter.getUserId());
                    // Launched for a result so that onActivityResult can reload the list when the
                    // detail screen reports RESULT_OK.
                    startActivityForResult(intent, requestCode);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // The presenter's user is overridden only when the extra is present.
        if (getIntent().getStringExtra("userId") != null)
            presenter.setUserId(getIntent().getStringExtra("userId"));

        // A nonzero "millis" extra preselects a day: it is turned into a date string, used as the
        // search keyword and shown in the header. 0 is the default when the extra is absent and
        // leaves the keyword untouched.
        if (getIntent().getLongExtra("millis", 0) != 0) {
            String time = DateUtils.millisToDate(getIntent().getLongExtra("millis", 0) + "");
            presenter.setKeyword(time);
            headerView.setRightSecondText(time);
        }

        recyclerView.setAdapter(adapter);
        // showSearchResult dismisses this loading dialog.
        showLoading();
        presenter.search();
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void showSearchResult() {
        dismissLoadingDialog();
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // The load-more wrapper is attached around the adapter once, on the first result, and
        // reused by later searches; its listener asks the presenter for the next page.
        if (loadMoreWrapper == null) {
            loadMoreWrapper = LoadMoreWrapper.with(adapter)
                    .setFooterView(R.layout.view_footer_load_more)
                    .setShowNoMoreEnabled(false)
                    .setListener(new LoadMoreAdapter.OnLoadMoreListener() {
                        @Override
                        public void onLoadMore(LoadMoreAdapter.Enabled holder) {
                            presenter.loadPage();
                        }
                    })
                    .into(recyclerView);
        }
        // The load-more footer stays active only while the presenter reports more pages.
        loadMoreWrapper.setLoadMoreEnabled(presenter.hasMore());
        if (presenter.getFootPrints().isEmpty()) {
            // An empty history of one's own shows an invitation and the record link; another
            // user's empty history shows only a short notice and hides the link.
            if (UserSession.getUserId().equals(presenter.getUserId())) {
                emptyDescView.setText("你去过哪？还没有记录呢~");
                toRecordView.setVisibility(View.VISIBLE);
            } else {
                emptyDescView.setText("没有记录呢~");
                toRecordView.setVisibility(View.GONE);
            }
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the detail screen opened by an item click triggers a
        // reload, shown with the pull-to-refresh spinner.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            swipeRefreshLayout.setRefreshing(true);
            presenter.search();
        }
    }

    /**
     * Request code for the detail screen launched on item click, matched again in
     * onActivityResult.
     */
    private final int requestCode = 1001;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The header's left button goes back, the right button (the date text) opens the picker,
        // and the empty-state link starts a new recording.
        if (v.getId() == R.id.txt_header_left) {
            this.finish();
        } else if (v.getId() == R.id.txt_header_right) {
            showDatePicker();
        } else if (v.getId() == R.id.to_record_tv) {
            startActivity(new Intent(this, FootPrintActivity.class));
        }
    }
}
