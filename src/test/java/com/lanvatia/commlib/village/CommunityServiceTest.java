package com.lanvatia.commlib.village;

import static com.lanvatia.commlib.village.VillageTests.*;
import static com.lanvatia.wubacountry.testing.StandIn.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.village.view.activity.CommunityRegisterActivity;
import com.lanvatia.commlib.village.view.activity.PublishServiceNotesActivity;
import com.lanvatia.commlib.village.view.activity.ResidentRequirementActivity;
import com.lanvatia.commlib.village.view.activity.ServiceItemActivity;
import com.lanvatia.nflib.widget.InputView;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.wubacountry.testing.MenuTaps;
import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Reporting in to a community, then a service record under that report; a resident's need.
 */
@RunWith(StandIn.class)
public class CommunityServiceTest {

    /** Taps the view that opens the service-item picker, picks the first item and hands it back. */
    private static void pickItem(Activity screen, int viewId) throws Exception {
        screen.findViewById(viewId).performClick();
        Intent request = shadowOf(screen).peekNextStartedActivityForResult().intent;
        ServiceItemActivity picker = Robolectric.buildActivity(ServiceItemActivity.class, request).setup().get();
        tapFirstRow(picker.findViewById(R.id.service_lv));
        returnResult(screen, picker);
    }

    @Test
    public void reportInThenServiceRecordIsListedUnderIt() throws Exception {
        signedIn();
        com.lanvatia.nflib.api2.UserSession.setUserId("10001");
        CommunityRegisterActivity register = MenuTaps.open(CommunityRegisterActivity.class, MenuTaps.manager("430902000000", "社区报到"));
        TextView contacts = register.findViewById(R.id.contacts_tv);
        waitFor(() -> contacts.getText().length() > 0);
        assertEquals("书记:  李书记  13900000001", contacts.getText().toString());
        pickItem(register, R.id.update_item_tv);
        assertEquals("环境整治", ((TextView) register.findViewById(R.id.service_tv)).getText().toString());
        register.findViewById(R.id.confirm_tv).performClick();
        waitFor(register::isFinishing);
        JSONArray reports = get("community/report/list.html?region=430902000000").getJSONArray("list");
        String reportId = reports.getJSONObject(0).getString("id");
        assertEquals("huanjing", reports.getJSONObject(0).getString("classifycode"));

        PublishServiceNotesActivity note = open(PublishServiceNotesActivity.class, new Intent().putExtra("reportId", reportId));
        note.findViewById(R.id.time_tv).performClick();
        confirmDialog();
        pickItem(note, R.id.item_tv);
        ((TipsEditText) note.findViewById(R.id.tip_edit_text)).setText("清扫村道垃圾");
        note.findViewById(R.id.txt_header_right).performClick();
        waitFor(note::isFinishing);
        JSONObject record = get("community/service/list.html?reportid=" + reportId).getJSONArray("list").getJSONObject(0);
        assertEquals("清扫村道垃圾", record.getString("servicecontent"));
        assertEquals("zhiyuan", record.getString("itemcode"));
    }

    @Test
    public void serviceRecordWithoutContentIsRefused() throws Exception {
        signedIn();
        PublishServiceNotesActivity note = open(PublishServiceNotesActivity.class, new Intent().putExtra("reportId", "1"));
        note.findViewById(R.id.time_tv).performClick();
        confirmDialog();
        pickItem(note, R.id.item_tv);
        note.findViewById(R.id.txt_header_right).performClick();
        assertEquals("请填写详细服务内容", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void residentNeedIsPublished() throws Exception {
        signedIn();
        ResidentRequirementActivity need = open(ResidentRequirementActivity.class, new Intent());
        ((InputView) need.findViewById(R.id.title_view)).setContent("修缮村口小桥");
        pickItem(need, R.id.type_tv);
        ((TipsEditText) need.findViewById(R.id.tip_edit_text)).setText("小桥栏杆松动，请尽快修缮");
        ((InputView) need.findViewById(R.id.contacts_view)).setContent("张三");
        ((InputView) need.findViewById(R.id.phone_view)).setContent("13800000000");
        need.findViewById(R.id.txt_header_right).performClick();
        waitFor(need::isFinishing);
        assertTrue(need.isFinishing());
        JSONObject stored = get("requirement/list.html").getJSONArray("list").getJSONObject(0);
        assertEquals("修缮村口小桥", stored.getString("title"));
    }

    @Test
    public void residentNeedWithoutTitleIsRefused() throws Exception {
        signedIn();
        ResidentRequirementActivity need = open(ResidentRequirementActivity.class, new Intent());
        need.findViewById(R.id.txt_header_right).performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
    }
}
