package com.lanvatia.commlib.village;

import static com.lanvatia.commlib.village.VillageTests.*;
import static com.lanvatia.wubacountry.testing.StandIn.get;
import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.village.view.activity.VillageBasicSituationActivity;
import com.lanvatia.commlib.village.view.activity.VillagePartyListActivity;
import com.lanvatia.nflib.widget.InputView;
import com.lanvatia.commlib.village.model.TaskBeans;
import com.lanvatia.commlib.village.view.activity.TaskStaticsActivity;
import com.lanvatia.commlib.village.view.activity.VillageTaskDetailActivity;
import com.lanvatia.wubacountry.testing.MenuTaps;
import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The village's basic figures are edited and saved; its organisations are listed; the four
 * bodies show their heads and the issues being collected; the profile shows which parts are done, and
 * its 基础设施 and 健康之家 rows open the form of their places.
 */
@RunWith(StandIn.class)
public class VillageProfileTest {

    private static InputView row(LinearLayout forms, String name) {
        for (int i = 0; i < forms.getChildCount(); i++) {
            if (name.equals(((com.lanvatia.nflib.model.FormsBean.Form) forms.getChildAt(i).getTag()).itemname)) {
                return forms.getChildAt(i).findViewById(R.id.iv_form);
            }
        }
        return null;
    }

    @Test
    public void basicFiguresAreSaved() throws Exception {
        signedIn();
        VillageBasicSituationActivity profile = open(VillageBasicSituationActivity.class, new Intent());
        LinearLayout forms = profile.findViewById(R.id.ll_form_container);
        waitFor(() -> forms.getChildCount() == 2);
        assertEquals("320", row(forms, "户数").getContent());
        row(forms, "户数").setContent("330");
        profile.findViewById(R.id.txt_header_right).performClick();
        waitFor(profile::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        JSONArray saved = get("village/forms/saved.html?areacode=430902000000").getJSONArray("list").getJSONObject(0).getJSONArray("list");
        for (int i = 0; i < saved.size(); i++) {
            if ("户数".equals(saved.getJSONObject(i).getString("itemname"))) {
                assertEquals("330", saved.getJSONObject(i).getString("itemvalue"));
            }
        }
    }

    @Test
    public void figureWithEmojiIsRefused() throws Exception {
        signedIn();
        VillageBasicSituationActivity profile = open(VillageBasicSituationActivity.class, new Intent());
        LinearLayout forms = profile.findViewById(R.id.ll_form_container);
        waitFor(() -> forms.getChildCount() == 2);
        row(forms, "人口").setContent("很多\uD83D\uDE00");
        profile.findViewById(R.id.txt_header_right).performClick();
        assertEquals("人口不能包含表情", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void organisationsAreListed() throws Exception {
        signedIn();
        VillagePartyListActivity parties = open(VillagePartyListActivity.class, new Intent().putExtra("areaCode", "430902100201"));
        androidx.recyclerview.widget.RecyclerView rows = parties.findViewById(R.id.recyclerview);
        waitFor(() -> rows.findViewById(R.id.tv_content) != null);
        java.util.List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            android.widget.TextView name = rows.getChildAt(i).findViewById(R.id.tv_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        assertEquals(2, names.size());
        org.junit.Assert.assertTrue(names.contains("新民村党支部"));
    }

    @Test
    public void fourBodiesShowTheirHeadsAndIssues() throws Exception {
        signedIn();
        com.lanvatia.commlib.village.view.activity.VillagerProcedureNewActivity bodies =
                MenuTaps.open(com.lanvatia.commlib.village.view.activity.VillagerProcedureNewActivity.class, MenuTaps.service("四位一体"));
        android.widget.TextView secretary = bodies.findViewById(R.id.tv_dzb_name);
        waitFor(() -> secretary.getText().length() > 0);
        assertEquals("王书记", secretary.getText().toString());
        waitFor(() -> bodies.findViewById(R.id.tv_process) != null);
        assertEquals("修建村级文化广场", ((android.widget.TextView) bodies.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void profileShowsWhichPartsAreDone() throws Exception {
        signedIn();
        com.lanvatia.nflib.api2.UserSession.setUserId("10001");
        TaskStaticsActivity statistics = MenuTaps.open(TaskStaticsActivity.class, MenuTaps.manager("430900000000", "任务统计"));
        tapFirstRow(statistics.findViewById(R.id.list));
        waitFor(() -> "新民村".equals(((TaskBeans.TaskBean) ((ListView) statistics.findViewById(R.id.list)).getAdapter().getItem(0)).areaname));
        tapFirstRow(statistics.findViewById(R.id.list));
        VillageTaskDetailActivity tasks = openStarted(statistics, VillageTaskDetailActivity.class);
        tapFirstRow(tasks.findViewById(R.id.list));
        com.lanvatia.commlib.village.view.activity.VillageEditResumeActivity profile =
                openRouted(com.lanvatia.commlib.village.view.activity.VillageEditResumeActivity.class);
        assertEquals("430902100201", profile.getIntent().getStringExtra("areacode"));
        com.lanvatia.nflib.widget.MultiTextView party = profile.findViewById(R.id.mtv_party_home);
        waitFor(() -> "完成".equals(party.getContent()));
        assertEquals("完成", party.getContent());
        assertEquals("未完成", ((com.lanvatia.nflib.widget.MultiTextView) profile.findViewById(R.id.mtv_calture_home)).getContent());
        waitFor(() -> "完成".equals(((com.lanvatia.nflib.widget.MultiTextView) profile.findViewById(R.id.mtv_baseinfo)).getContent()));
        assertEquals("完成", ((com.lanvatia.nflib.widget.MultiTextView) profile.findViewById(R.id.mtv_baseinfo)).getContent());

        // the facility rows open the form of their kind of place (the life-service category of that code)
        assertEquals("基础设施", facilityForm(profile, R.id.mtv_basic_equipment, "jichusheshi").getIntent().getStringExtra("categoriesName"));
        assertEquals("健康之家", facilityForm(profile, R.id.mtv_healt_home, "hospital").getIntent().getStringExtra("categoriesName"));
    }

    private static Activity facilityForm(Activity profile, int row, String kind) throws Exception {
        profile.findViewById(row).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity form = openRouted(com.lanvatia.commlib.yellowpage.view.activity.ConvenientYelloPagePutActivity.class);
        assertEquals(kind, form.getIntent().getStringExtra("from"));
        return form;
    }
}
