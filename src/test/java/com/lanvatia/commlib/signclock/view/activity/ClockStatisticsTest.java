package com.lanvatia.commlib.signclock.view.activity;

import static com.lanvatia.commlib.signclock.ClockSteps.find;
import static com.lanvatia.commlib.signclock.ClockSteps.host;
import static com.lanvatia.commlib.signclock.ClockSteps.opened;
import static com.lanvatia.commlib.signclock.ClockSteps.signedIn;
import static com.lanvatia.commlib.signclock.ClockSteps.waitFor;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.signclock.ClockSteps;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * P12.4: the manager's page of a group (管理签到打卡) shows the day's counts; its 考勤统计 shows the
 * group's statistics and its 年度统计 the members' months, all as the stand-in holds them.
 */
@RunWith(StandIn.class)
public class ClockStatisticsTest extends ClockSteps {

    @Test
    public void managerSeesTheGroupStatistics() {
        signedIn();
        Activity host = host();
        QuestionRouter.startGroupManager(host, "g1", "资阳区村委考勤组", "430902000000");
        ClockManageIndexActivity manage = opened(host, ClockManageIndexActivity.class);
        waitFor(() -> find(manage, "1/3") != null && find(manage, "待审批申请: 1") != null);

        manage.findViewById(R.id.clock_statistics_tv).performClick();
        ClockStatisticsMainActivity statistics = opened(manage, ClockStatisticsMainActivity.class);
        waitFor(() -> find(statistics, "3人") != null && find(statistics, "上班 09:00") != null);
        assertNotNull(find(statistics, "上班 09:00"));

        manage.findViewById(R.id.txt_header_right).performClick();
        GroupStaisticMonthAndYearActivity months = opened(manage, GroupStaisticMonthAndYearActivity.class);
        waitFor(() -> find(months, "测试用户") != null);
        assertNotNull(find(months, "打卡40次  缺卡2次  迟到1次"));
    }
}
