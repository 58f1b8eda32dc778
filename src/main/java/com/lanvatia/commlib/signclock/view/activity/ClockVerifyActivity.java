/*
 * Shows attendance approvals across three AttendanceFragment tabs of types "1", "2" and "3", all
 * for one group. The screen and its fragments talk through EventBus. It registers in onCreate and
 * unregisters in onDestroy. TabCountEvent messages rewrite tab titles with counts, and a
 * ClockVerifyStatusEvent is posted whenever the status filter or the date changes. onCreate reads
 * groupId, then initView finds the views, then initTabs builds the pages that depend on both.
 */
package com.lanvatia.commlib.signclock.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.kcode.bottomlib.BottomDialog;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.signclock.model.eventmodel.ClockVerifyStatusEvent;
import com.lanvatia.commlib.signclock.view.attendance.AttendanceFragment;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.adapter.PagerFragmentAdapter;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.DateSelectDialog;
import com.lanvatia.nflib.widget.HeaderView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;

/**
 * 考勤审核
 */
public class ClockVerifyActivity extends BaseActivity {

    private TabLayout tabLayout;
    private HeaderView headerView;
    private String groupId;

    private ViewPager viewPager;

    PagerFragmentAdapter pagerAdapter;

    /**
     * Tab labels by position; count events rewrite entries here and copy them to the matching tab.
     */
    List<String> tabTitles = new ArrayList<>();
    TextView selectTimeView;

    /**
     * Options for the status picker; the chosen index is shifted by one before it is stored.
     */
    public String[] statusOptions = {"全部", "待审核", "审核通过", "审核不通过"};
    /**
     * Sent with every status event, so a date change keeps the current status choice.
     */
    int statusFilter = 0;

    private void initTabs() {
        tabTitles.add("请假");
        tabTitles.add("外勤");
        tabTitles.add("补卡");

        for (String title : tabTitles) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }

        List<Fragment> fragments = new ArrayList<>();
        AttendanceFragment f1 = AttendanceFragment.newInstance(groupId, "1");
        AttendanceFragment f2 = AttendanceFragment.newInstance(groupId, "2");
        AttendanceFragment f3 = AttendanceFragment.newInstance(groupId, "3");
        fragments.add(f1);
        fragments.add(f2);
        fragments.add(f3);
        // The limit equals the page count (3), so every fragment stays alive and can keep posting
        // its count.
        viewPager.setOffscreenPageLimit(fragments.size());
        pagerAdapter = new PagerFragmentAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void initView() {
        headerView = findViewById(R.id.head_view);
        headerView.setTitle("考勤审批");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setRightSecondText("筛选");
        headerView.setClickListener(this);

        tabLayout = findViewById(R.id.tab);
        selectTimeView = findViewById(R.id.tv_select_time);
        selectTimeView.setOnClickListener(this);
        viewPager = findViewById(R.id.view_pager);
    }

    @Subscribe
    public void ClockVerifyTabEvent(AttendanceFragment.TabCountEvent event) {
        if (event.type == 1) {
            tabTitles.set(0, "请假(" + event.count + ")");
            Objects.requireNonNull(tabLayout.getTabAt(0)).setText(tabTitles.get(0));
        }
        if (event.type == 2) {
            tabTitles.set(1, "外勤(" + event.count + ")");
            Objects.requireNonNull(tabLayout.getTabAt(1)).setText(tabTitles.get(1));
        }
        if (event.type == 3) {
            tabTitles.set(2, "补卡(" + event.count + ")");
            Objects.requireNonNull(tabLayout.getTabAt(2)).setText(tabTitles.get(2));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_header_left) {
            finish();
        } else if (v.getId() == R.id.txt_header_right) {
            final BottomDialog dialog = BottomDialog.newInstance("审核状态", statusOptions);
            dialog.show(getSupportFragmentManager(), "dialog");
            dialog.setListener(new BottomDialog.OnClickListener() {
                @Override
                public void click(int position) {
                    // The picker index is shifted down by one: the first option gives -1, the
                    // second gives 0, and so on. The value is posted as a string.
                    statusFilter = position - 1;
                    EventBusUtils.post(new ClockVerifyStatusEvent(statusFilter + ""));
                }
            });
        } else if (v.getId() == R.id.tv_select_time) {
            // 筛选时间
            DateSelectDialog dateSelectDialog = new DateSelectDialog(this, 1);
            // Years can be picked from 2010 up to the current year.
            dateSelectDialog.setYearRange(2010, Calendar.getInstance().get(Calendar.YEAR));
            dateSelectDialog.setOnDateSelectListener(new DateSelectDialog.OnDateSelectListener() {

                @Override
                public void onDateSelect(int year, int month, int day) {
                    // A year of -1 from the dialog means no date: "-1" is posted as the time and
                    // the first status label is shown.
                    if (year == -1) {
                        EventBusUtils.post(new ClockVerifyStatusEvent(statusFilter + "", -1 + ""));
                        selectTimeView.setText("全部");
                    } else {
                        Calendar cal = Calendar.getInstance();
                        int cur_year = cal.get(Calendar.YEAR);
                        int cur_month = cal.get(Calendar.MONTH) + 1;
                        int cur_day = cal.get(Calendar.DAY_OF_MONTH);
                        // A date is rejected only when it falls in the current year and comes
                        // later than today; month is compared 1-based, which is why MONTH gets +1
                        // above. Example: on month 3 day 10, picking month 3 day 11 is rejected,
                        // while month 3 day 10 is accepted.
                        if (year == cur_year && ((month > cur_month) || ((month == cur_month) && (day > cur_day)))) {
                            ToastUtils.show("您选择的时间超过当前时间，请重新选择");
                        } else {
                            // "00" pads to two digits, so month 3 and day 5 give a time ending in
                            // "-03-05".
                            DecimalFormat df = new DecimalFormat("00");
                            String time = year + "-" + df.format(month) + "-" + df.format(day);
                            selectTimeView.setText(time);
                            // The date event also carries the current status filter, so both
                            // filters arrive together.
                            EventBusUtils.post(new ClockVerifyStatusEvent(statusFilter + "", time));
                        }
                    }
                }
            });
            dateSelectDialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_act_verify);

        // Registering before initTabs creates the fragments means no count event they post is
        // missed.
        EventBusUtils.register(this);

        groupId = getIntent().getStringExtra("groupId");
        initView();
        initTabs();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the bus stops delivering events to this closed screen.
        EventBusUtils.unregister(this);
    }

}
