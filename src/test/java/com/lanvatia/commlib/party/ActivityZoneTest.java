package com.lanvatia.commlib.party;

import static com.lanvatia.commlib.party.PartySteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.activityzone.navigator.ActivityNavigator;
import com.lanvatia.commlib.activitylist.ActivityListFragment;
import com.lanvatia.commlib.activitylist.ActivityTypeTwoListFragment;
import com.lanvatia.commlib.activitylist.ActivityTypeZeroListFragment;
import com.lanvatia.commlib.zone.view.activity.ActivitiesCreate;
import com.lanvatia.commlib.zone.view.activity.ActivityZoneActivity;
import com.lanvatia.commlib.zone.view.activity.ActivityZoneAdminActivity;
import com.lanvatia.nflib.model.DetailActivities;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.wubacountry.testing.MenuTaps;
import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The zone's manager publishes an activity; it shows in the activity zone's 热门活动 and 活动预告,
 * not in 活动回顾.
 */
@RunWith(StandIn.class)
public class ActivityZoneTest {

    @Before
    public void setUp() throws InterruptedException {
        managedOrganisation();
    }

    /** Picks a day of June 2030 and a time in the pickers the field opens. */
    private static void pickTime(ActivitiesCreate create, int fieldId, int day, int hour) {
        pickTime(create, fieldId, 5, day, hour);
    }

    /** Picks a day of that month of 2030 (0 for January, as the date picker counts) and a time. */
    private static void pickTime(ActivitiesCreate create, int fieldId, int month, int day, int hour) {
        create.findViewById(fieldId).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2030, month, day);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, 0);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ActivitiesCreate openForm() {
        FragmentActivity host = host();
        ActivityNavigator.openActivityManage(host);
        ActivityZoneAdminActivity admin = opened(host, ActivityZoneAdminActivity.class);
        admin.findViewById(R.id.tv_add).performClick();
        ActivitiesCreate create = opened(admin, ActivitiesCreate.class);
        ((EditText) create.findViewById(R.id.et_activities_theme)).setText("村晚节目海选");
        ((EditText) create.findViewById(R.id.et_activities_content)).setText("各组报送节目");
        return create;
    }

    @Test
    public void publishedActivityShowsInTheZone() throws Exception {
        ActivitiesCreate create = openForm();
        pickTime(create, R.id.txt_activities_begin_time, 1, 19);
        pickTime(create, R.id.txt_activities_end_time, 1, 21);
        create.findViewById(R.id.ll_submit).performClick();
        waitFor(create::isFinishing);
        assertTrue(create.isFinishing());

        UserSession.setAreaId("430902000000");
        ActivityZoneActivity zone = MenuTaps.open(ActivityZoneActivity.class, MenuTaps.service("活动专区"));
        ListView hot = tabList(zone, ActivityListFragment.class);
        DetailActivities newest = (DetailActivities) hot.getAdapter().getItem(0);
        assertEquals("村晚节目海选", newest.subject);
        assertEquals("2030-06-01 19:00:00", newest.starttime);

        // it is coming, so 活动预告 lists it too and 活动回顾 (ended ones, such as the seeded party day) does not
        assertTrue(subjects(tabList(zone, ActivityTypeZeroListFragment.class)).contains("村晚节目海选"));
        ((ViewPager) zone.findViewById(R.id.pager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(subjects(tabList(zone, ActivityTypeTwoListFragment.class)).contains("村晚节目海选"));
    }

    private static List<String> subjects(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(((DetailActivities) list.getAdapter().getItem(i)).subject);
        return out;
    }

    @Test
    public void activityRunningIntoTheNextMonthIsPublished() throws Exception {
        ActivitiesCreate create = openForm();
        ((EditText) create.findViewById(R.id.et_activities_theme)).setText("端午龙舟赛");
        pickTime(create, R.id.txt_activities_begin_time, 4, 31, 19);
        pickTime(create, R.id.txt_activities_end_time, 5, 1, 9);
        create.findViewById(R.id.ll_submit).performClick();
        waitFor(create::isFinishing);
        assertTrue(create.isFinishing());
    }

    @Test
    public void activityEndingBeforeItStartsIsRefused() {
        ActivitiesCreate create = openForm();
        pickTime(create, R.id.txt_activities_begin_time, 2, 19);
        pickTime(create, R.id.txt_activities_end_time, 1, 21);
        create.findViewById(R.id.ll_submit).performClick();
        assertEquals("活动结束时间必须在活动开始时间之后", ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());
    }
}
