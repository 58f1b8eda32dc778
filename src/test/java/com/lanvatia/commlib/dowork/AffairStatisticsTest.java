package com.lanvatia.commlib.dowork;

import static com.lanvatia.commlib.question.QaScreens.click;
import static com.lanvatia.commlib.question.QaScreens.login;
import static com.lanvatia.commlib.question.QaScreens.shows;
import static com.lanvatia.commlib.question.QaScreens.started;
import static com.lanvatia.commlib.question.QaScreens.waitFor;
import static com.lanvatia.commlib.question.QaScreens.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.dowork.view.activity.DoworkStatisticActivity;
import com.lanvatia.commlib.dowork.view.activity.PutWorkActivity;
import com.lanvatia.commlib.question.QaScreens;
import com.lanvatia.wubacountry.dowork.view.activity.ZiliaoWorkActivity;
import com.lanvatia.wubacountry.dowork.view.adapter.WorkItem;
import com.lanvatia.wubacountry.testing.MenuTaps;
import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

/**
 * The affairs statistics (服务 → the manager's home → 办事统计) of a district count its affairs and those of each
 * town (an affair applied for in a village of 长春镇 adds one to both); a town opens its own statistics.
 */
@RunWith(StandIn.class)
public class AffairStatisticsTest {

    @After
    public void logout() throws Exception {
        QaScreens.logout();
    }

    private DoworkStatisticActivity statistics;

    /** 累计办事 of the district and the count of its first town (长春镇), as 办事统计 shows them. */
    private int[] figures() throws Exception {
        // the seeded user, manager of 资阳区: 服务 → the manager's home → 办事统计
        statistics = MenuTaps.open(DoworkStatisticActivity.class, MenuTaps.manager("430902000000", "办事统计"));
        waitFor(() -> shows(statistics, "长春镇") && shows(statistics, "累计办事"));
        ListView areas = statistics.findViewById(R.id.list_view);
        List<String> town = texts(areas.getAdapter().getView(0, null, areas));
        assertTrue(town.contains("长春镇"));
        String total = texts(statistics.findViewById(android.R.id.content)).stream().filter(t -> t.startsWith("累计办事")).findFirst().get();
        return new int[]{Integer.parseInt(total.replaceAll("\\D", "")), Integer.parseInt(town.get(town.size() - 1))};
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
        DoworkStatisticActivity town = started(DoworkStatisticActivity.class);
        waitFor(() -> shows(town, "新民村"));
        assertTrue(shows(town, "累计办事" + (before[1] + 1) + "条"));
    }
}
