package com.lanvatia.wubacountry.dowork;

import static com.lanvatia.commlib.question.QaScreens.login;
import static com.lanvatia.commlib.question.QaScreens.texts;
import static com.lanvatia.commlib.question.QaScreens.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.lanvatia.commlib.question.QaScreens;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.dowork.view.activity.MyIssueActivity;
import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * My issues (我的议题) list under 我发起的 the issues I raised and under 我附议的 those I
 * seconded, each under its own tab only.
 */
@RunWith(StandIn.class)
@Config(qualifiers = "h2000dp") // tall enough to show the seeded issues below those other tests raised
public class MyIssueTest {

    @After
    public void logout() throws Exception {
        QaScreens.logout();
    }

    @Test
    public void raisedAndSecondedIssuesAreListed() throws Exception {
        login();
        MyIssueActivity issues = Robolectric.buildActivity(MyIssueActivity.class).setup().get();
        ViewPager pager = issues.findViewById(R.id.pager);
        waitFor(() -> texts(pager.getChildAt(0)).contains("村口路灯不亮，建议尽快维修")
                && texts(pager.getChildAt(1)).contains("建议在村部旁修建健身广场"));
        assertTrue(texts(pager.getChildAt(0)).contains("村口路灯不亮，建议尽快维修"));
        assertFalse(texts(pager.getChildAt(0)).contains("建议在村部旁修建健身广场"));
        assertTrue(texts(pager.getChildAt(1)).contains("建议在村部旁修建健身广场"));
        assertFalse(texts(pager.getChildAt(1)).contains("村口路灯不亮，建议尽快维修"));
    }
}
