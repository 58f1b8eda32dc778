package com.lanvatia.commlib.party;

import static com.lanvatia.commlib.party.PartySteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.party.view.activity.ActivitySignListActivity;
import com.lanvatia.commlib.party.view.activity.PartyDayActivitiesCreateActivity;
import com.lanvatia.nflib.api.MenuApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.widget.InputView;
import com.lanvatia.nflib.widget.MultiTextView;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.wubacountry.partymember.model.Partymember;
import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * Publish a party-day activity; mark a member signed in on its sign-in sheet.
 */
@RunWith(StandIn.class)
public class PartyActivitiesTest {

    @Before
    public void setUp() throws InterruptedException {
        managedOrganisation();
        PreferenceHelper.getInstance().putStringPref("partyBranchname", "河西村党支部");
        PreferenceHelper.getInstance().putStringPref("partyCode", "430100000002000");
        PreferenceHelper.getInstance().putStringPref("partyBranchid", "b2");
    }

    /** The newest 主题党日 activity that the server lists. */
    private static JSONObject newestActivity() throws InterruptedException {
        JSONObject[] newest = new JSONObject[1];
        MenuApi.getActivities("zhutihuodong", "", "", "1", "1", new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                newest[0] = data.getJSONArray("list").getJSONObject(0);
            }
        });
        waitFor(() -> newest[0] != null);
        return newest[0];
    }

    private PartyDayActivitiesCreateActivity fill(String theme) {
        PartyDayActivitiesCreateActivity create = Robolectric.buildActivity(PartyDayActivitiesCreateActivity.class).setup().get();
        ((InputView) create.findViewById(R.id.ipv_theme)).setContent(theme);
        ((MultiTextView) create.findViewById(R.id.mtv_starttime)).setContent("2024-06-01 09:00");
        ((MultiTextView) create.findViewById(R.id.mtv_endtime)).setContent("2024-06-01 11:00");
        ((InputView) create.findViewById(R.id.ipv_score)).setContent("2");
        ((InputView) create.findViewById(R.id.address)).setContent("河西村文化礼堂");
        ((TipsEditText) create.findViewById(R.id.put_village_content)).setText("重温入党誓词");
        return create;
    }

    @Test
    public void publishedActivityIsStored() throws Exception {
        PartyDayActivitiesCreateActivity create = fill("六月主题党日");
        assertEquals("河西村党支部", ((MultiTextView) create.findViewById(R.id.mtv_org)).getContent());
        create.findViewById(R.id.ll_submit).performClick();
        waitFor(create::isFinishing);
        assertTrue(create.isFinishing());

        JSONObject newest = newestActivity();
        assertEquals("六月主题党日", newest.getString("subject"));
        assertEquals("b2", newest.getString("orgId"));
        assertEquals("2024-06-01 09:00:00", newest.getString("starttime"));
    }

    @Test
    public void activityOfPickedMembersOnlyNamesThem() throws Exception {
        PreferenceHelper.getInstance().putStringPref("partyBranchid", "");
        PartyDayActivitiesCreateActivity create = fill("七月主题党日");
        create.findViewById(R.id.mtv_org).performClick();
        Partymember.ListBean member = new Partymember.ListBean();
        member.id = "pm101";
        member.userid = "u101";
        member.name = "李建国";
        ArrayList<Partymember.ListBean> members = new ArrayList<>();
        members.add(member);
        shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("selectPartys", members));
        create.findViewById(R.id.ll_submit).performClick();
        waitFor(create::isFinishing);

        JSONObject newest = newestActivity();
        assertEquals("七月主题党日", newest.getString("subject"));
        assertEquals("[\"u101\"]", newest.getString("joinMemberIds"));
        assertEquals("[\"pm101\"]", newest.getString("joinPartyMemberIds"));
    }

    @Test
    public void activityWithoutThemeIsRefused() {
        PartyDayActivitiesCreateActivity create = fill("");
        create.findViewById(R.id.ll_submit).performClick();
        assertEquals("请输入活动主题", ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());
    }

    /** Picks 2024-05-10 at hour:00 in the time dialog that the given row opens. */
    private static void pickTime(PartyDayActivitiesCreateActivity create, int row, int hour) {
        create.findViewById(row).performClick();
        LinearLayout dialog = (LinearLayout) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((DatePicker) dialog.getChildAt(0)).updateDate(2024, 4, 10);
        ((TimePicker) dialog.getChildAt(1)).setHour(hour);
        ((TimePicker) dialog.getChildAt(1)).setMinute(0);
        dialog.getChildAt(2).performClick();
    }

    @Test
    public void editedActivityKeepsStartBeforeItsLoadedEnd() throws Exception {
        PartyDayActivitiesCreateActivity edit = Robolectric.buildActivity(PartyDayActivitiesCreateActivity.class,
                new Intent().putExtra("id", "pa1")).setup().get();
        MultiTextView start = edit.findViewById(R.id.mtv_starttime);
        waitFor(() -> start.getContent().length() > 0);
        pickTime(edit, R.id.mtv_starttime, 12);
        assertEquals("开始时间不能大于结束时间", ShadowToast.getTextOfLatestToast());
        pickTime(edit, R.id.mtv_starttime, 8);
        assertEquals("2024-05-10 08:00", start.getContent());
    }

    @Test
    public void editedActivityKeepsItsTimes() throws Exception {
        PartyDayActivitiesCreateActivity edit = Robolectric.buildActivity(PartyDayActivitiesCreateActivity.class,
                new Intent().putExtra("id", "pa2")).setup().get();
        MultiTextView start = edit.findViewById(R.id.mtv_starttime);
        waitFor(() -> start.getContent().length() > 0);
        ((InputView) edit.findViewById(R.id.ipv_score)).setContent("2");
        edit.findViewById(R.id.ll_submit).performClick();
        waitFor(edit::isFinishing);
        JSONObject saved = StandIn.get("activity/detail.html?id=pa2");
        assertEquals("2024-06-10 09:00:00", saved.getString("starttime"));
        assertEquals("2024-06-10 11:00:00", saved.getString("endtime"));
    }

    @Test
    public void memberMarkedSignedInIsCounted() throws Exception {
        ActivitySignListActivity sheet = Robolectric.buildActivity(ActivitySignListActivity.class,
                new Intent().putExtra("id", "pa1").putExtra("signNum", 1)).setup().get();
        TextView title = sheet.findViewById(R.id.tv_title);
        waitFor(() -> title.getText().length() > 0);
        assertEquals("已有1人签到,1人未签到", title.getText().toString());
        RecyclerView list = sheet.findViewById(R.id.rv_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> title.getText().toString().startsWith("已有2"));
        assertEquals("已有2人签到,0人未签到", title.getText().toString());
    }
}
