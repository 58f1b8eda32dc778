package com.lanvatia.commlib.dowork;

import static com.lanvatia.commlib.question.QaScreens.click;
import static com.lanvatia.commlib.question.QaScreens.login;
import static com.lanvatia.commlib.question.QaScreens.shows;
import static com.lanvatia.commlib.question.QaScreens.started;
import static com.lanvatia.commlib.question.QaScreens.waitFor;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.view.activity.RolesHomeActivity;
import com.lanvatia.commlib.dowork.view.activity.DoworkStatisticActivity;
import com.lanvatia.commlib.dowork.view.activity.DoworkStatisticDetailActivity;
import com.lanvatia.commlib.question.QaScreens;
import com.lanvatia.nflib.api2.PrefKeys;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * P15.2: the affairs statistics (办事统计 of the manager's home) of a city show its total and its districts with their counts; a
 * district opens its own statistics, and the city's affairs list opens from "查看详情".
 */
@RunWith(StandIn.class)
public class AffairStatisticsTest {

    @After
    public void logout() throws Exception {
        QaScreens.logout();
    }

    @Test
    public void statisticsShowTheAreasAndOpenTheirAffairs() throws Exception {
        login();
        // a manager of the city, as the roles store it
        PreferenceHelper.getInstance().putStringPref(PrefKeys.MANAGER_AREA_CODE, "430900000000");
        PreferenceHelper.getInstance().putStringPref(PrefKeys.MANAGER_AREA_NAME, "益阳市");
        RolesHomeActivity home = Robolectric.buildActivity(RolesHomeActivity.class, new Intent().putExtra("fragmentName", "ManagerFragment")).setup().get();
        QaScreens.tap(home, "办事统计");
        DoworkStatisticActivity statistics = started(DoworkStatisticActivity.class);
        ListView areas = statistics.findViewById(R.id.list_view);
        waitFor(() -> shows(statistics, "资阳区") && shows(statistics, "累计办事12条"));
        assertTrue(shows(statistics, "累计办事12条"));
        assertTrue(shows(statistics, "赫山区"));

        areas.getAdapter().getView(0, null, areas).performClick();
        DoworkStatisticActivity district = started(DoworkStatisticActivity.class);
        waitFor(() -> shows(district, "资阳区"));
        assertTrue(shows(district, "资阳区"));

        click(statistics, R.id.tv_more);
        DoworkStatisticDetailActivity affairs = started(DoworkStatisticDetailActivity.class);
        waitFor(() -> shows(affairs, "益阳市累计办理办事"));
        assertTrue(shows(affairs, "12件"));
    }
}
