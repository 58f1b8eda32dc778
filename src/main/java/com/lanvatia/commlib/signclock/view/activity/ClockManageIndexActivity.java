/*
 * Shows a group's clock-in statistics and record list for one chosen day. A manager can filter the
 * list by clocked or missed, by record-type tag and by date. Filter values live in
 * presenter.model, and each change calls recyclerView.refresh, whose onRefresh listener resets
 * paging and reloads both the statistics and the list. The public methods finishRefresh,
 * finishLoadMore, selectTopic, reloadWithDelay, updateStatistics and updateVerifyText write
 * presenter results back into the views. An EventBus subscription refreshes the list whenever a
 * ClockShenPiEvent is posted.
 */
package com.lanvatia.commlib.signclock.view.activity;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.appbar.AppBarLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.clock.presenter.ClockManageIndexPresenter;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.commlib.signclock.model.ClockRecordTopic;
import com.lanvatia.commlib.signclock.model.eventmodel.ClockShenPiEvent;
import com.lanvatia.commlib.signclock.view.adapter.ClockRecordAdapter;
import com.lanvatia.commlib.widget.AppBarScrollFlingBugBehavior;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.common.ShareConfig;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.widget.DonutProgress;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.nflib.widget.flowlayout.FlowLayout;
import com.lanvatia.nflib.widget.flowlayout.TagAdapter;
import com.lanvatia.nflib.widget.flowlayout.TagFlowLayout;
import com.lanvatia.nflib.widget.nfempty.NFEmptyView;

import java.util.Calendar;
import java.util.Date;

/**
 * 功能描述: 管理签到打卡
 */

public class ClockManageIndexActivity extends BaseActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    private NFRcyclerView recyclerView;
    ClockManageIndexPresenter presenter;
    ClockRecordAdapter adapter;
    HeaderView headerView;
    /**
     * Group identity and region from the launching intent, copied into presenter.model.
     */
    private String groupId, groupName, region;
    /**
     * Year at creation time, used as the last year the date picker offers.
     */
    private int year;
    private int clockCount, shouldCount;

    private TextView noClockNumText, countText, clockNumText, timeText, verifyNumText;
    private DonutProgress donutProgress;
    TagFlowLayout tagLayout;
    /**
     * Holds the selected date. The picker opens on it, and year statistics use its year and month.
     */
    Calendar calendar = Calendar.getInstance();

    DatePickerDialog datePickerDialog = null;

    private AppBarLayout appBarLayout;
    /**
     * When true, the next updateStatistics animates the donut. It starts true and is set again on
     * each date pick.
     */
    boolean needsAnimation = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_act_signmanageindex);
        // Registers with EventBus so ClockShenPiEvent reaches this activity; onDestroy unregisters
        // it.
        EventBusUtils.register(this);
        groupId = getIntent().getStringExtra("groupId");
        groupName = getIntent().getStringExtra("groupName");
        region = getIntent().getStringExtra("region");
        // Order matters here. initView finds timeText before initPresenterParams writes to it, and
        // the presenter must exist before setupRecyclerView builds the adapter from its model
        // list.
        initView();
        initPresenterParams();
        setupRecyclerView();
        presenter.loadStatistics();
        recyclerView.refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    private void setupRecyclerView() {
        // The adapter is built from the model's record list, so it can only be created after
        // initPresenterParams.
        adapter = new ClockRecordAdapter(mContext, presenter.model.mListBeanList, groupName, groupId);
        adapter.emptyText = "当日打卡记录为空";
        adapter.setOnEmptyClickListener(new NFEmptyView.OnEmptyClickListener() {
            @Override
            public void onEmptyClick(int erroType) {
                recyclerView.refresh();
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh starts over: the page is reset and statistics are reloaded. The
                // no-more flag is then cleared so load-more works again, and the first page is
                // loaded.
                if (presenter != null) {
                    presenter.resetPage();
                    presenter.loadStatistics();
                    recyclerView.setNoMore(false);
                    presenter.loadList();
                }
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before loadList, so loadList fetches the next page. With no
                // more pages, the list is marked as finished.
                if (presenter.hasMore()) {
                    presenter.page++;
                    presenter.loadList();
                } else {
                    recyclerView.setNoMore(true);
                }
            }
        });
    }

    private void initPresenterParams() {
        presenter = new ClockManageIndexPresenter(this);
        presenter.model.mGroupId = groupId;
        presenter.model.mGroupName = groupName;
        presenter.model.region = region;
        presenter.model.clockState = -1;//初始为-1
        // The query day defaults to today, and the label shows the current time formatted as year,
        // month and day.
        presenter.model.time = DateUtils.getToday();
        timeText.setText(DateUtils.formatTime(String.valueOf(System.currentTimeMillis()), "yyyy年MM月dd日"));
    }

    private void initView() {
        year = calendar.get(Calendar.YEAR);
        headerView = findViewById(R.id.head_view);
        headerView.setTitle(groupName +"管理");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setRightSecondText("年度统计");
        headerView.setClickListener(this);
        timeText = findViewById(R.id.tv_time);
        recyclerView = findViewById(R.id.rv_list);
        tagLayout = findViewById(R.id.tag_record);
        countText = findViewById(R.id.tv_countAndAll);
        noClockNumText = findViewById(R.id.tv_noclock_num);
        clockNumText = findViewById(R.id.tv_clock_num);
        verifyNumText = findViewById(R.id.tv_verfy_number);
        appBarLayout = findViewById(R.id.app_bar);

        // The casts assume app_bar sits in a CoordinatorLayout. Any exception is printed, and the
        // screen opens without the custom behavior or the drag callback.
        try {
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
            params.setBehavior(new AppBarScrollFlingBugBehavior()); //设置滑动行为
            AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) params.getBehavior();
            //允许拖动
            behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                    // Returning true lets the user drag the app bar by touch in every case.
                    return true;
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        findViewById(R.id.tv_to_verfy).setOnClickListener(this);
        findViewById(R.id.clock_statistics_tv).setOnClickListener(this);
        verifyNumText.setOnClickListener(this);
        timeText.setOnClickListener(this);
        clockNumText.setOnClickListener(this);
        noClockNumText.setOnClickListener(this);
        donutProgress = findViewById(R.id.donut_progress);
        donutProgress.setOnClickListener(this);
    }


    /**
     * absenceFlag 1已经打卡，2 未打卡
     * @param flag
     */
    private void setAbsenceFilter(int flag){
        // Picking the filter that is already active does nothing, so no reload happens. Flag 1
        // highlights the clocked label and flag 2 the missed label; any other value changes the
        // filter without restyling.
        if(presenter.model.absenceFlag == flag){
            return;
        }
            presenter.model.absenceFlag = flag;
            if (flag == 1) {
                clockNumText.setTextColor(getResources().getColor(R.color.nf_orange));
                noClockNumText.setTextColor(getResources().getColor(R.color.black59));
                clockNumText.setBackgroundResource(R.drawable.nfcolor_bottom_line);
                noClockNumText.setBackgroundResource(R.drawable.gray_bottom_line);
            }
            if (flag == 2) {
                noClockNumText.setTextColor(getResources().getColor(R.color.nf_orange));
                clockNumText.setTextColor(getResources().getColor(R.color.black59));
                noClockNumText.setBackgroundResource(R.drawable.nfcolor_bottom_line);
                clockNumText.setBackgroundResource(R.drawable.gray_bottom_line);

            }
        // The refresh reloads both statistics and list for the new filter.
        recyclerView.refresh();

    }

    private void animateProgress(int max, int progress)
    {
        // ofInt with three values runs from 0 up to max and then back to progress, over 800 ms
        // with deceleration. Example: max 20 and progress 15 climbs to 20 and settles at 15.
        ValueAnimator va = ValueAnimator.ofInt(0, max, progress);
        int mDuration = 800; //in millis
        va.setDuration(mDuration);
        va.setInterpolator(new DecelerateInterpolator());

        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                donutProgress.setProgress((int)animation.getAnimatedValue());
            }
        });
        va.start();
    }

    @org.greenrobot.eventbus.Subscribe
    public void ClockShenPiEvent(ClockShenPiEvent event) {
        // A posted ClockShenPiEvent reloads the page so approval changes show up.
        recyclerView.refresh();
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYearn, int dayOfMonth) {
        // The month argument is zero-based, so it is shifted by one and padded: index 8 gives "09"
        // and index 9 gives "10". Days below 10 get a leading zero, so day 5 gives "05".
        String monthOfYear = monthOfYearn < 9 ? "0" + (monthOfYearn + 1) : (monthOfYearn + 1) + "";
        String day = dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth + "";

        // date uses the model's yyyy-MM-dd query format. The label reuses the same parts with
        // year, month and day characters.
        String date = year + "-" + monthOfYear + "-" + day;
        timeText.setText(year + "年" + monthOfYear + "月" + day + "日");

        presenter.model.time = date;

        // calendar keeps the zero-based month, so the picker and year statistics follow the chosen
        // day.
        calendar.set(year, monthOfYearn, dayOfMonth);

        if (!StringUtils.isEmpty(presenter.model.mGroupId) && presenter != null) {
            // needsAnimation is set so the donut animates again for the new day.
            needsAnimation = true;
            recyclerView.refresh();
        }


    }

    /**
     * Stops the pull-to-refresh indicator; finishLoadMore below does the same for load-more.
     */
    public void finishRefresh() {
        recyclerView.refreshComplete();
    }

    public void finishLoadMore() {
        recyclerView.loadMoreComplete();
    }

    public void selectTopic(int position) {
        adapter.setSelectedIndex(position);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. The year-statistics header action passes calendar's year and its
        // zero-based month plus one.
        if (v.getId() == R.id.tv_time) {
            //选择时间
            datePickerDialog = DatePickerDialog.newInstance(this,
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)
            );
            // The picker opens on the selected date, offers years from 2015 to the creation year
            // and blocks any day after now.
            datePickerDialog.vibrate(false);
            datePickerDialog.setYearRange(2015, year);
            Calendar calendar2 = Calendar.getInstance();
            calendar2.setTime(new Date());
            datePickerDialog.setMaxDate(calendar2);
            datePickerDialog.show(mContext.getFragmentManager(), "Datepickerdialog");
        } else if (v.getId() == R.id.txt_header_left) {
            //返回
            finish();
        } else if (v.getId() == R.id.tv_clock_num) {
            //已经打卡
            setAbsenceFilter(1);
        } else if (v.getId() == R.id.tv_noclock_num) {
            //缺卡
            setAbsenceFilter(2);
        } else if (v.getId() == R.id.txt_header_right) {
            //年度统计
            QuestionRouter.openYearStatistics(mContext, groupId, groupName, "" + calendar.get(Calendar.YEAR), "" + (calendar.get(Calendar.MONTH) + 1));
        } else if (v.getId() == R.id.tv_to_verfy) {
            // The approval link and the pending-count text both open the same approval screen.
            QuestionRouter.openApproval(mContext, groupId);
        } else if (v.getId() == R.id.tv_verfy_number) {
            //待审批申请
            QuestionRouter.openApproval(mContext, groupId);
        } else if (v.getId() == R.id.clock_statistics_tv) {
            AppRouter.openClockStatistics(groupId, "", "", 1, 0);
        }
    }

    public void reloadWithDelay() {
        // The adapter is notified at once. After 1500 ms, the next page is requested if the
        // presenter reports more; otherwise the list is marked finished.
        adapter.notifyDataSetChanged();
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (presenter.hasMore()) {
                    presenter.page++;
                    presenter.loadList();
                } else {
                    recyclerView.setNoMore(true);
                }
            }
        }, 1500);
    }


    public void updateStatistics() {
        // The type tags are hidden while the missed filter (flag 2) is active and shown otherwise.
        if(presenter.model.absenceFlag == 2){
            tagLayout.setVisibility(View.GONE);
        }else {
            tagLayout.setVisibility(View.VISIBLE);

        }
        tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {

                // A tag click sets clockState to that topic's type and reloads the list.
                presenter.model.clockState = presenter.topics.get(position).type;
                recyclerView.refresh();

                return false;
            }
        });

        tagLayout.setAdapter(new TagAdapter<ClockRecordTopic>(presenter.topics) {
            @Override
            public View getView(FlowLayout parent, int position, ClockRecordTopic s) {
                View view = View.inflate(mContext, R.layout.item_topic, null);
                TextView topicTV = view.findViewById(R.id.title_tv);
                TextView recommendTV = view.findViewById(R.id.recommand_tv);

                topicTV.setText(s.name
                        +"(" + s.num + ")");
                // Tag colors cycle by position. For example, with four colors, position 5 uses the
                // color at index 1.
                topicTV.setBackgroundColor(Color.parseColor(ShareConfig.tagColors[position % ShareConfig.tagColors.length]));
                recommendTV.setVisibility(View.GONE);

                return view;
            }
        });




        // Counts are zeroed first, so an empty field leaves 0. If a count fails to parse, the rest
        // of the try block is skipped and later labels keep their previous text. Example: a
        // clockCount of "abc" leaves clockCount at 0 and clockNumText unchanged.
        clockCount = 0;
        shouldCount = 0;
        try {
            if(!StringUtils.isEmpty(presenter.model.mStatisticBean.clockCount)) {
                clockCount = Integer.valueOf(presenter.model.mStatisticBean.clockCount);
            }else {
                clockCount = 0;
            }
            clockNumText.setText("已打卡" + "(" + clockCount + ")");


            if(!StringUtils.isEmpty(presenter.model.mStatisticBean.shouldCount)) {
                shouldCount = Integer.valueOf(presenter.model.mStatisticBean.shouldCount);
            }else {
                shouldCount = 0;
            }
            // An empty missed count shows the no-missed label instead of a number.
            if(!StringUtils.isEmpty(presenter.model.mStatisticBean.dontClockCount)) {
                noClockNumText.setText("有1次以上缺卡" + "(" + presenter.model.mStatisticBean.dontClockCount + ")");
            }else{
                noClockNumText.setText("无缺卡");
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }


        int c = clockCount;
        int shouldCount2 = shouldCount;
        // The donut's max is the expected count, and countText shows clocked over expected, for
        // example 12/20.
        donutProgress.setMax(shouldCount);
        countText.setText(c + "/" + shouldCount2);


        if(c >= 0) {

            // The animation runs once per date. Clearing needsAnimation stops later refreshes from
            // replaying it.
            if(needsAnimation){
                needsAnimation = false;
                animateProgress(shouldCount, c);
            }
        }

    }

    public void updateVerifyText() {
        // An empty pending count is shown as 0.
        if(!StringUtils.isEmpty(presenter.model.mStatisticBean.dealCount)){
            verifyNumText.setText("待审批申请: " + presenter.model.mStatisticBean.dealCount);
        }else{
            verifyNumText.setText("待审批申请: " + "0");

        }
    }
}
