package com.lanvatia.commlib.dowork;

import static com.lanvatia.commlib.question.QaScreens.login;
import static com.lanvatia.commlib.question.QaScreens.shows;
import static com.lanvatia.commlib.question.QaScreens.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;
import com.lanvatia.commlib.dowork.view.activity.CityTrafficPoliceActivity;
import com.lanvatia.commlib.question.QaScreens;
import com.lanvatia.commlib.question.view.activity.QuestionDetailsActivity;
import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * The traffic police page shows its service menus and the news of its column; its
 * "热门问答" tab lists the answers of the traffic police category (with their day), each opening its
 * question.
 */
@RunWith(StandIn.class)
@Config(qualifiers = "w400dp-h1600dp")
public class TrafficPoliceTest {

    @After
    public void logout() throws Exception {
        QaScreens.logout();
    }

    @Test
    public void newsAndAnswersAreListed() throws Exception {
        login();
        QaScreens.tapMenu(1, "益阳交警");
        CityTrafficPoliceActivity police = QaScreens.started(CityTrafficPoliceActivity.class);
        waitFor(() -> shows(police, "春运出行交通安全提示") && shows(police, "在线值班") && shows(police, "驾驶证业务"));
        assertTrue(shows(police, "春运出行交通安全提示"));
        assertTrue(shows(police, "驾驶证业务"));

        newsTabs(police.getWindow().getDecorView()).getTabAt(1).select();
        waitFor(() -> shows(police, "驾驶证到期前90天内可在网上申请换证"));
        assertTrue(shows(police, "驾驶证快到期了怎么换证？"));
        assertTrue(shows(police, "交警小刘"));
        // only the answers of its category
        assertFalse(shows(police, "多半是缺氮"));
        assertTrue(shows(police, "2023-11-1"));

        // the answer's question opens with its answers
        QaScreens.tap(police, "驾驶证快到期了怎么换证？");
        QuestionDetailsActivity question = QaScreens.started(QuestionDetailsActivity.class);
        waitFor(() -> shows(question, "驾驶证到期前90天内可在网上申请换证") && shows(question, "驾驶证下个月到期，要回老家换吗"));
        assertTrue(shows(question, "驾驶证下个月到期，要回老家换吗"));
    }

    /** The header with the two tabs 交警资讯 / 热门问答. */
    private static TabLayout newsTabs(View view) {
        if (view instanceof TabLayout && ((TabLayout) view).getTabCount() == 2) {
            return (TabLayout) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TabLayout tabs = newsTabs(((ViewGroup) view).getChildAt(i));
            if (tabs != null) {
                return tabs;
            }
        }
        return null;
    }
}
