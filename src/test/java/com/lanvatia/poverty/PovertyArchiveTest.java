package com.lanvatia.poverty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.nflib.widget.InputView;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.poverty.view.activity.PoorListMyActivity;
import com.lanvatia.poverty.view.activity.PoorPageFourActivity;
import com.lanvatia.wubacountry.poverty.model.PoorManInfo;
import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * A paired household is opened from the helper's list, a page of its archive is saved, and
 * the archive shows it when opened again.
 */
@RunWith(StandIn.class)
public class PovertyArchiveTest extends PovertySteps {

    private static Activity openArchive() {
        Activity list = Robolectric.buildActivity(PoorListMyActivity.class).setup().get();
        RecyclerView households = list.findViewById(com.lanvatia.poverty.R.id.recycler_view);
        waitFor(() -> {
            households.measure(0, 0);
            households.layout(0, 0, 1000, 3000);
            return shows(households, "李大山");
        });
        View row = null;
        for (int i = 0; i < households.getChildCount(); i++) {
            if (shows(households.getChildAt(i), "李大山")) row = households.getChildAt(i);
        }
        tap(row);
        return next(list);
    }

    @Test
    public void savedArchivePageIsShownOnReopening() {
        Activity archive = openArchive();
        waitFor(() -> shows(archive.getWindow().getDecorView(), "姓名:李大山"));

        tap(archive.findViewById(com.lanvatia.wubacountry.R.id.rl_another));
        Activity family = next(archive);
        ((InputView) family.findViewById(com.lanvatia.poverty.R.id.tv_hourseArea)).setContent("126");
        tap(family.findViewById(com.lanvatia.poverty.R.id.btn_savepoortwo));
        waitFor(family::isFinishing);

        Activity again = openArchive();
        waitFor(() -> shows(again.getWindow().getDecorView(), "姓名:李大山"));
        tap(again.findViewById(com.lanvatia.wubacountry.R.id.rl_another));
        Activity reopened = next(again);
        assertEquals("126", ((InputView) reopened.findViewById(com.lanvatia.poverty.R.id.tv_hourseArea)).getContent());
        assertEquals("保存", ((Button) reopened.findViewById(com.lanvatia.poverty.R.id.btn_savepoortwo)).getText().toString());
    }

    @Test
    public void savedHelpPlanOutlivesSavingThePublicNotice() {
        Activity archive = openArchive();
        waitFor(() -> shows(archive.getWindow().getDecorView(), "姓名:李大山"));
        tap(archive.findViewById(com.lanvatia.wubacountry.R.id.rl_wayInfo));
        Activity plan = next(archive);
        savePlan(plan, "发展养殖 PL1");
        waitFor(plan::isFinishing);

        Activity again = openArchive();
        waitFor(() -> shows(again.getWindow().getDecorView(), "帮扶措施:发展养殖 PL1"));
        tap(again.findViewById(com.lanvatia.wubacountry.R.id.rl_publicInfo));
        Activity notice = next(again);
        tap(notice.findViewById(com.lanvatia.poverty.R.id.btn_savepoorfour));
        waitFor(notice::isFinishing);

        Activity last = openArchive();
        waitFor(() -> shows(last.getWindow().getDecorView(), "姓名:李大山"));
        assertTrue(shows(last.getWindow().getDecorView(), "帮扶措施:发展养殖 PL1"));
    }

    @Test
    public void planSavedInTheAddingStepsOpensThePublicNotice() {
        Activity archive = openArchive();
        waitFor(() -> shows(archive.getWindow().getDecorView(), "姓名:李大山"));
        tap(archive.findViewById(com.lanvatia.wubacountry.R.id.rl_wayInfo));
        // the household handed on to page three as the adding steps open it (page two's save: isEdit false)
        Activity plan = Robolectric.buildActivity(com.lanvatia.poverty.view.activity.PoorPageThreeActivity.class,
                org.robolectric.Shadows.shadowOf(archive).getNextStartedActivity().putExtra("isEdit", false)).setup().get();
        savePlan(plan, "种植油茶 PL3");
        waitFor(() -> org.robolectric.Shadows.shadowOf(plan).peekNextStartedActivity() != null);
        Activity notice = next(plan);
        assertTrue(notice instanceof PoorPageFourActivity);
        tap(notice.findViewById(com.lanvatia.poverty.R.id.btn_savepoorfour));
        waitFor(() -> org.robolectric.Shadows.shadowOf(notice).peekNextStartedActivity() != null);

        Activity last = openArchive();
        waitFor(() -> shows(last.getWindow().getDecorView(), "帮扶措施:种植油茶 PL3"));
    }

    @Test
    public void progressPanelShowsAgainForAnotherExitType() {
        Activity plan = Robolectric.buildActivity(com.lanvatia.poverty.view.activity.PutOutPovertyPlanActivity.class,
                new android.content.Intent().putExtra("povertyId", "9001")).setup().get();
        waitFor(() -> shows(plan.findViewById(com.lanvatia.poverty.R.id.tv_out_poverty), "未脱贫"));
        pickExitType(plan, 0);
        pickExitType(plan, 1);
        assertEquals(View.VISIBLE, plan.findViewById(com.lanvatia.poverty.R.id.ll_outpverty).getVisibility());
    }

    /** Page three: the first year offered and the plan's text, saved. */
    private static void savePlan(Activity plan, String way) {
        tap(plan.findViewById(com.lanvatia.poverty.R.id.tv_outPovertyYear));
        listIn(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, 0, 0);
        ((android.widget.EditText) plan.findViewById(com.lanvatia.poverty.R.id.et_way)).setText(way);
        tap(plan.findViewById(com.lanvatia.poverty.R.id.btn_savepoorthree));
    }

    private static void pickExitType(Activity plan, int option) {
        tap(plan.findViewById(com.lanvatia.poverty.R.id.tv_out_poverty));
        listIn(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, option, option);
    }

    private static android.widget.ListView listIn(View view) {
        if (view instanceof android.widget.ListView) return (android.widget.ListView) view;
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.widget.ListView list = listIn(((android.view.ViewGroup) view).getChildAt(i));
            if (list != null) return list;
        }
        return null;
    }

    @Test
    public void situationPageOpenedWithoutRecordCanBeSaved() {
        // no household record was handed on (e.g. the app was restored on this page)
        EventBusUtils.removeStickyEvent(PoorManInfo.class);
        PoorPageFourActivity page = Robolectric.buildActivity(PoorPageFourActivity.class).setup().get();
        tap(page.findViewById(com.lanvatia.poverty.R.id.btn_savepoorfour));
        // the record goes to the server, whose answer is shown
        waitFor(() -> ShadowToast.getLatestToast() != null || page.isFinishing());
    }
}
