package com.lanvatia.commlib.dowork;

import static com.lanvatia.commlib.question.QaScreens.click;
import static com.lanvatia.commlib.question.QaScreens.login;
import static com.lanvatia.commlib.question.QaScreens.shows;
import static com.lanvatia.commlib.question.QaScreens.started;
import static com.lanvatia.commlib.question.QaScreens.waitFor;
import static com.lanvatia.commlib.question.QaScreens.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.view.activity.RolesHomeActivity;
import com.lanvatia.commlib.dowork.view.activity.DoworkStatisticActivity;
import com.lanvatia.commlib.dowork.view.activity.PutWorkActivity;
import com.lanvatia.commlib.question.QaScreens;
import com.lanvatia.nflib.api2.PrefKeys;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.wubacountry.dowork.view.activity.ZiliaoWorkActivity;
import com.lanvatia.wubacountry.dowork.view.adapter.WorkItem;
import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.List;

/**
 * P15.2: the affairs statistics (办事统计 of the manager's home) of a city count its affairs and those of each district
 * (an affair applied for in a village of 资阳区 adds one to both); a district opens its own statistics.
 */
@RunWith(StandIn.class)
public class AffairStatisticsTest {

    @After
    public void logout() throws Exception {
        QaScreens.logout();
    }

    private DoworkStatisticActivity statistics;

    /** 累计办事 of the city and the count of its first district (资阳区), as 办事统计 shows them. */
    private int[] figures() throws Exception {
        // a manager of the city, as the roles store it
        PreferenceHelper.getInstance().putStringPref(PrefKeys.MANAGER_AREA_CODE, "430900000000");
        PreferenceHelper.getInstance().putStringPref(PrefKeys.MANAGER_AREA_NAME, "益阳市");
        RolesHomeActivity home = Robolectric.buildActivity(RolesHomeActivity.class, new Intent().putExtra("fragmentName", "ManagerFragment")).setup().get();
        QaScreens.tap(home, "办事统计");
        statistics = started(DoworkStatisticActivity.class);
        waitFor(() -> shows(statistics, "资阳区") && shows(statistics, "累计办事"));
        ListView areas = statistics.findViewById(R.id.list_view);
        List<String> district = texts(areas.getAdapter().getView(0, null, areas));
        assertTrue(district.contains("资阳区"));
        String total = texts(statistics.findViewById(android.R.id.content)).stream().filter(t -> t.startsWith("累计办事")).findFirst().get();
        return new int[]{Integer.parseInt(total.replaceAll("\\D", "")), Integer.parseInt(district.get(district.size() - 1))};
    }

    @Test
    public void statisticsCountTheAffairsByArea() throws Exception {
        login();
        int[] before = figures();
        // an affair applied for in a village of 资阳区 (ApplyAffairTest)
        PutWorkActivity form = ApplyAffairTest.openApplicant();
        ApplyAffairTest.fill(form, "李小红", "430902201901011234");
        click(form, R.id.btn_submit);
        ZiliaoWorkActivity materials = started(ZiliaoWorkActivity.class);
        ListView list = materials.findViewById(R.id.list_work);
        waitFor(() -> list.getChildCount() == 2);
        materials.openPictureSelector(0, 0);
        DoworkSteps.pickPicture(materials);
        waitFor(() -> ((WorkItem) list.getAdapter().getItem(0)).cells.get(0).isImg);
        click(materials, R.id.btn_submit);
        waitFor(materials::isFinishing);

        assertArrayEquals(new int[]{before[0] + 1, before[1] + 1}, figures());
        ListView areas = statistics.findViewById(R.id.list_view);
        areas.getAdapter().getView(0, null, areas).performClick();
        DoworkStatisticActivity district = started(DoworkStatisticActivity.class);
        waitFor(() -> shows(district, "长春镇"));
        assertTrue(shows(district, "累计办事" + (before[1] + 1) + "条"));
    }
}
