package com.lanvatia.commlib.signclock.view.activity;

import static com.lanvatia.commlib.signclock.ClockSteps.find;
import static com.lanvatia.commlib.signclock.ClockSteps.open;
import static com.lanvatia.commlib.signclock.ClockSteps.opened;
import static com.lanvatia.commlib.signclock.ClockSteps.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.signclock.ClockSteps;
import com.lanvatia.commlib.user.AccountTestBase;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.widget.MultiTextView;
import com.lanvatia.wubacountry.testing.MenuTaps;
import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/**
 * 服务 → the convenient-service worker's home → 签到打卡: the manager's page of a group (管理) counts the day's clock-ins and the pending
 * requests, its 考勤统计 the day's normal clock-ins and leaves, its 年度统计 the members' clock-ins of the
 * month, as the records stand: a clock-in and a leave of today add one to each.
 */
@RunWith(StandIn.class)
public class ClockStatisticsTest extends ClockSteps {

    private static int number(String text) {
        return Integer.parseInt(text.replaceAll("\\D+", ""));
    }

    /** 已打卡, 待审批申请, the day's 正常打卡 and 请假, the user's clock-ins of the month, as the manager's screens show them. */
    private static int[] figures() {
        ClockGroupActivity groups = groups();
        groups.findViewById(R.id.manage_tv).performClick();
        ClockManageIndexActivity manage = opened(groups, ClockManageIndexActivity.class);
        waitFor(() -> find(manage, "已打卡(") != null && find(manage, "待审批申请: ") != null);
        int clocked = number(find(manage, "已打卡(").getText().toString()), pending = number(find(manage, "待审批申请: ").getText().toString());
        manage.findViewById(R.id.clock_statistics_tv).performClick();
        ClockStatisticsMainActivity statistics = opened(manage, ClockStatisticsMainActivity.class);
        View day = statistics.getSupportFragmentManager().getFragments().get(0).getView();
        MultiTextView normal = day.findViewById(R.id.normal_tv), leave = day.findViewById(R.id.ask_leave_tv);
        waitFor(() -> normal.getContent().endsWith("人") && leave.getContent().endsWith("人"));
        manage.findViewById(R.id.txt_header_right).performClick();
        GroupStaisticMonthAndYearActivity months = opened(manage, GroupStaisticMonthAndYearActivity.class);
        waitFor(() -> find(months, "测试用户") != null && find(months, "打卡") != null);
        int month = Integer.parseInt(find(months, "打卡").getText().toString().replaceAll("打卡(\\d+)次.*", "$1"));
        return new int[]{clocked, pending, number(normal.getContent()), number(leave.getContent()), month};
    }

    /** The user's attendance groups, as the district's convenient-service worker (a role of the seeded user) gets there: 服务 → the worker's home → 签到打卡. */
    private static ClockGroupActivity groups() {
        ClockGroupActivity groups = open(ClockGroupActivity.class, MenuTaps.role("ConvenientWaiterFragment", "签到打卡"));
        waitFor(() -> find(groups, "资阳区村委考勤组") != null);
        return groups;
    }

    @Test
    public void figuresCountTodaysClockInAndLeave() {
        UserSession.setAreaId("430902000000");
        AccountTestBase.loginSeededUser();
        int[] before = figures();

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // the 打卡 button of the group's 打卡 tab (ClockInTest), for today's start of work: opened with its record,
        // as ClockInTest of the same run may have clocked it in already (its button is then gone)
        SignClockActivity clock = open(SignClockActivity.class, new Intent().putExtra("clockMode", "1").putExtra("type", "1")
                .putExtra("recorId", "g1_" + DateUtils.formatDate(System.currentTimeMillis()) + "_1").putExtra("latitue", "28.59")
                .putExtra("longitude", "112.33").putExtra("range", 500));
        clock.locationHelper.onLocationChanged(ClockInTest.fix(28.5905, 112.3302, "资阳区村委会"));
        waitFor(() -> find(clock, "资阳区村委会") != null);
        clock.findViewById(R.id.btn_torecord).performClick();
        waitFor(clock::isFinishing);

        ClockGroupActivity groups = groups();
        groups.findViewById(R.id.clock_tv).performClick();
        ClockMainActivity main = opened(groups, ClockMainActivity.class);
        waitFor(() -> find(main, "上班 09:00") != null);
        // its 申请 tab's 请假
        MenuTaps.tap(main.getWindow().getDecorView(), "申请");
        MenuTaps.tap(main.getWindow().getDecorView(), "请假");
        ClockPutApplyActivity apply = opened(main, ClockPutApplyActivity.class);
        apply.findViewById(R.id.mtv_type).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        ApplyApprovalTest.pickTime(apply.findViewById(R.id.mtv_starttime), Calendar.getInstance(), 0);
        ApplyApprovalTest.pickTime(apply.findViewById(R.id.mtv_endtime), Calendar.getInstance(), 23);
        ApplyApprovalTest.edit(apply.findViewById(R.id.put_content)).setText("家中有事");
        apply.findViewById(R.id.btn_submit).performClick();
        waitFor(apply::isFinishing);

        assertArrayEquals(new int[]{before[0] + 1, before[1] + 1, before[2] + 1, before[3] + 1, before[4] + 1}, figures());
    }
}
