package com.lanvatia.commlib.resume;

import static com.lanvatia.commlib.question.QaScreens.click;
import static com.lanvatia.commlib.question.QaScreens.shows;
import static com.lanvatia.commlib.question.QaScreens.started;
import static com.lanvatia.commlib.question.QaScreens.waitFor;
import static com.lanvatia.commlib.resume.ResumeSteps.confirmDate;
import static com.lanvatia.commlib.resume.ResumeSteps.createResume;
import static com.lanvatia.commlib.resume.ResumeSteps.fillResume;
import static com.lanvatia.commlib.resume.ResumeSteps.pickOption;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.question.QaScreens;
import com.lanvatia.commlib.resume.view.activity.ActivityResumeRevised;
import com.lanvatia.commlib.resume.view.activity.ActivityResumeShow;
import com.lanvatia.commlib.resume.view.activity.CreateResumeActivity;
import com.lanvatia.commlib.resume.view.activity.CreateResumeSecondActivity;
import com.lanvatia.commlib.resume.view.activity.ManageResumeActivity;
import com.lanvatia.commlib.resume.view.activity.ResumeModifyInfoActivity;
import com.lanvatia.commlib.resume.view.activity.ResumeModifyIntentActivity;
import com.lanvatia.commlib.resume.view.activity.ResumeModifyLableActivity;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.wubacountry.testing.MenuTaps;
import com.lanvatia.wubacountry.testing.PhotoPick;
import com.lanvatia.wubacountry.testing.StandIn;
import com.lanvatia.wubacountry.yicun.view.activity.resume.ResumeModifyStuActivity;
import com.lanvatia.wubacountry.yicun.view.activity.resume.ResumeModifyWorkActivity;
import com.lanvatia.wubacountry.yicun.view.activity.resume.ResumeModifyWorkListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A resume made through the 简历 publish form is listed under 我的简历 and shown with its
 * sections; its sections (education, work, highlights, intention, basic info) are completed and changed, basic info also saved as
 * loaded but for the name (its photo still shown on 预览); a work entry's loaded dates hold on its edit form; a form
 * without a name, and a seventh resume, are refused. Each test is a user of its own, so that the lists hold its resumes only.
 */
@RunWith(StandIn.class)
public class ResumeTest {

    @After
    public void logout() throws Exception {
        QaScreens.logout();
    }

    private static void login(String userId) throws InterruptedException {
        QaScreens.login();
        UserSession.setUserId(userId);
    }

    /** 我 → 我的简历 as the user, its rows shown: the first row's resume page, its 40% in. */
    private static ActivityResumeRevised firstResume(String userId, String... rows) throws Exception {
        QaScreens.tapMenu(4, "我的简历");
        UserSession.setUserId(userId); // the main screen refreshed the seeded user
        ManageResumeActivity list = started(ManageResumeActivity.class);
        waitFor(() -> shows(list, rows[0]));
        for (String row : rows) assertTrue(shows(list, row));
        ListView resumes = list.findViewById(R.id.list_resume);
        resumes.performItemClick(resumes.getChildAt(0), 0, 0);
        ActivityResumeRevised revised = started(ActivityResumeRevised.class);
        waitFor(() -> shows(revised, "40%"));
        return revised;
    }

    /** A new resume of the user (厨师), opened from its manage page at 修改 of the job intention. */
    private static ResumeModifyIntentActivity newIntention(String userId, String name) throws Exception {
        login(userId);
        CreateResumeSecondActivity second = createResume(name, 3);
        second.finish();
        com.lanvatia.commlib.navigation.helper.ResumeNavigator.openManage(second, second.getIntent().getStringExtra("resumeid"));
        ActivityResumeRevised revised = started(ActivityResumeRevised.class);
        click(revised, R.id.txt_resume_xg_work_go);
        ResumeModifyIntentActivity intent = started(ResumeModifyIntentActivity.class);
        waitFor(() -> shows(intent, "厨师"));
        return intent;
    }

    @Test
    public void createdResumeIsListedAndShown() throws Exception {
        login("14001");
        createResume("李春花", 3).finish();
        ActivityResumeRevised revised = firstResume("14001", "厨师 无经验", "完整度 40%");
        click(revised, R.id.txt_resume_yl_btn);
        ActivityResumeShow show = started(ActivityResumeShow.class);
        waitFor(() -> shows(show, "李春花"));
        assertTrue(shows(show, "本科"));
        assertTrue(shows(show, "厨师"));
    }

    @Test
    public void sectionsAreCompletedAndShown() throws Exception {
        login("14002");
        CreateResumeSecondActivity second = createResume("王秋月", 1);
        String resumeId = second.getIntent().getStringExtra("resumeid");
        ((EditText) second.findViewById(R.id.edit_school_name)).setText("益阳职业技术学院");
        ((EditText) second.findViewById(R.id.edit_school_special)).setText("机电一体化");
        click(second, R.id.txt_school_end);
        confirmDate();
        click(second, R.id.txt_save_school);
        ((EditText) second.findViewById(R.id.edit_company_name)).setText("资阳机械厂");
        ((EditText) second.findViewById(R.id.edit_job_name)).setText("钳工");
        click(second, R.id.txt_job_begin);
        confirmDate();
        click(second, R.id.txt_job_end);
        confirmDate();
        click(second, R.id.txt_save_work);
        GridView lights = second.findViewById(R.id.grid_light);
        lights.performItemClick(lights.getChildAt(4), 4, 4);
        click(second, R.id.txt_save_light);
        waitFor(() -> !shows(second, "待完善"));
        click(second, R.id.ctxt_resume_save);
        assertTrue(second.isFinishing());

        com.lanvatia.commlib.navigation.helper.ResumeNavigator.openPreview(second, resumeId);
        ActivityResumeShow show = started(ActivityResumeShow.class);
        waitFor(() -> shows(show, "诚信正直"));
        assertTrue(shows(show, "益阳职业技术学院"));
        assertTrue(shows(show, "资阳机械厂"));
        assertTrue(shows(show, "钳工"));
    }

    @Test
    public void intentionAndEducationChangedFromManagement() throws Exception {
        login("14003");
        CreateResumeSecondActivity second = createResume("赵冬梅", 3);
        String resumeId = second.getIntent().getStringExtra("resumeid");
        second.finish();
        com.lanvatia.commlib.navigation.helper.ResumeNavigator.openManage(second, resumeId);
        ActivityResumeRevised revised = started(ActivityResumeRevised.class);
        waitFor(() -> shows(revised, "厨师 无经验"));

        click(revised, R.id.txt_resume_xg_work_go);
        ResumeModifyIntentActivity intent = started(ResumeModifyIntentActivity.class);
        waitFor(() -> shows(intent, "厨师"));
        click(intent, R.id.ctxt_resume_jobs);
        pickOption(7);
        click(intent, R.id.ctxt_resume_creat);
        waitFor(intent::isFinishing);

        click(revised, R.id.txt_resume_xg_work_stu);
        ResumeModifyStuActivity school = started(ResumeModifyStuActivity.class);
        ((EditText) school.findViewById(R.id.edit_resume_school_name)).setText("资阳区第一中学");
        ((EditText) school.findViewById(R.id.edit_resume_school_zhuanye)).setText("理科");
        click(school, R.id.edit_resume_school_time);
        confirmDate();
        click(school, R.id.btn_modify_work_yes);
        waitFor(school::isFinishing);

        click(revised, R.id.txt_resume_yl_btn);
        ActivityResumeShow show = started(ActivityResumeShow.class);
        waitFor(() -> shows(show, "资阳区第一中学"));
        assertTrue(shows(show, "销售"));
    }

    @Test
    public void intentionSavedUntouchedKeepsArea() throws Exception {
        ResumeModifyIntentActivity intent = newIntention("14008", "吴小雨");
        String resumeId = intent.getIntent().getStringExtra("resumeid");
        click(intent, R.id.ctxt_resume_creat);
        waitFor(intent::isFinishing);
        assertEquals("430900000000", StandIn.get("resume/detail.html?id=" + resumeId).getJSONObject("resume").getJSONObject("info").getString("area"));
    }

    @Test
    public void intentionSavesTheAreaPicked() throws Exception {
        ResumeModifyIntentActivity intent = newIntention("14010", "孙晓东");
        String resumeId = intent.getIntent().getStringExtra("resumeid");
        click(intent, R.id.ctxt_resume_addrs);
        pickOption(0);
        click(intent, R.id.ctxt_resume_creat);
        waitFor(intent::isFinishing);
        assertEquals("430900000000", StandIn.get("resume/detail.html?id=" + resumeId).getJSONObject("resume").getJSONObject("info").getString("area"));
    }

    @Test
    public void editedWorkKeepsItsEndDateInTheOrderCheck() throws Exception {
        login("14009");
        CreateResumeSecondActivity second = createResume("郑春生", 1);
        String resumeId = second.getIntent().getStringExtra("resumeid");
        ((EditText) second.findViewById(R.id.edit_company_name)).setText("资阳砖厂");
        ((EditText) second.findViewById(R.id.edit_job_name)).setText("司机");
        click(second, R.id.txt_job_begin);
        confirmDate();
        click(second, R.id.txt_job_end);
        confirmDate();
        click(second, R.id.txt_save_work);
        waitFor(() -> shows(second, "已完善"));
        second.finish();
        com.lanvatia.commlib.navigation.helper.ResumeNavigator.openManage(second, resumeId);
        ActivityResumeRevised revised = started(ActivityResumeRevised.class);
        waitFor(() -> shows(revised, "完整"));
        click(revised, R.id.txt_resume_xg_work_work);
        ResumeModifyWorkListActivity works = started(ResumeModifyWorkListActivity.class);
        ListView rows = works.findViewById(R.id.list_modify_work);
        waitFor(() -> shows(works, "资阳砖厂"));
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        ResumeModifyWorkActivity work = started(ResumeModifyWorkActivity.class);
        TextView start = work.findViewById(R.id.txt_modify_stat_time);
        waitFor(() -> start.getText().length() > 0);
        String loaded = start.getText().toString();
        click(work, R.id.txt_modify_stat_time);
        DatePicker picker = ResumeSteps.find(ShadowDialog.getLatestDialog(), DatePicker.class);
        picker.updateDate(picker.getYear() + 1, picker.getMonth(), picker.getDayOfMonth());
        confirmDate();
        assertEquals("开始时间不能大于结束时间", ShadowToast.getTextOfLatestToast());
        assertEquals(loaded, start.getText().toString());
    }

    @Test
    public void basicInfoAndHighlightsChanged() throws Exception {
        login("14006");
        CreateResumeSecondActivity second = createResume("钱小满", 2);
        String resumeId = second.getIntent().getStringExtra("resumeid");
        second.finish();
        com.lanvatia.commlib.navigation.helper.ResumeNavigator.openManage(second, resumeId);
        ActivityResumeRevised revised = started(ActivityResumeRevised.class);

        click(revised, R.id.txt_resume_xg_work_info);
        ResumeModifyInfoActivity info = started(ResumeModifyInfoActivity.class);
        waitFor(() -> "钱小满".equals(((EditText) info.findViewById(R.id.edit_resume_name)).getText().toString()));
        ((EditText) info.findViewById(R.id.edit_resume_name)).setText("钱满仓");
        click(info, R.id.ctxt_resume_education);
        pickOption(5);
        click(info, R.id.ctxt_resume_workexp);
        pickOption(3);
        click(info, R.id.ctxt_resume_creat);
        waitFor(info::isFinishing);

        click(revised, R.id.txt_resume_xg_work_light);
        ResumeModifyLableActivity labels = started(ResumeModifyLableActivity.class);
        ((EditText) labels.findViewById(R.id.edit_add_light)).setText("会开叉车");
        click(labels, R.id.btn_add_light);
        click(labels, R.id.ctxt_resume_creat);
        waitFor(labels::isFinishing);

        click(revised, R.id.txt_resume_yl_btn);
        ActivityResumeShow show = started(ActivityResumeShow.class);
        waitFor(() -> shows(show, "会开叉车"));
        assertTrue(shows(show, "钱满仓"));
        assertTrue(shows(show, "硕士"));
        assertTrue(shows(show, "3-5年"));
    }

    @Test
    public void basicInfoIsSavedAsLoaded() throws Exception {
        login("14007");
        CreateResumeActivity form = fillResume("周大年", 0, "13800000000");
        ((EditText) form.findViewById(R.id.edit_resume_longtxt)).setText("踏实肯干");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(form, R.id.img_resume_bg);
        MenuTaps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相册");
        PhotoPick.fromGallery(form);
        waitFor(() -> form.findViewById(R.id.img_resume_little).isShown());
        click(form, R.id.ctxt_resume_creat);
        waitFor(form::isFinishing);
        started(CreateResumeSecondActivity.class).finish();
        ActivityResumeRevised revised = firstResume("14007", "普工 无经验");
        click(revised, R.id.txt_resume_xg_work_info);
        ResumeModifyInfoActivity info = started(ResumeModifyInfoActivity.class);
        String resumeId = info.getIntent().getStringExtra("resumeid");
        waitFor(() -> "周大年".equals(((EditText) info.findViewById(R.id.edit_resume_name)).getText().toString()));
        ((EditText) info.findViewById(R.id.edit_resume_name)).setText("周丰年");
        click(info, R.id.ctxt_resume_creat);
        waitFor(info::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        JSONObject stored = StandIn.get("resume/detail.html?id=" + resumeId).getJSONObject("resume").getJSONObject("info");
        assertEquals("周丰年", stored.getString("name"));
        assertEquals("4", stored.getString("education")); // 本科, as made
        assertEquals("0", stored.getString("workyear")); // 无经验, as made
        assertEquals("踏实肯干", stored.getString("description"));
        assertTrue(stored.getString("headimgkey").contains("upload/files/"));
        click(revised, R.id.txt_resume_yl_btn);
        ActivityResumeShow show = started(ActivityResumeShow.class);
        waitFor(() -> shows(show, "周丰年"));
        assertEquals(stored.getString("headimgkey"), loaded(show.findViewById(R.id.img_resume_show)));
    }

    /** The address Glide was asked to load into the view. */
    private static Object loaded(View view) throws Exception {
        Object request = view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        java.lang.reflect.Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return model.get(request);
    }

    @Test
    public void resumeWithoutNameIsRefused() throws Exception {
        login("14004");
        CreateResumeActivity form = fillResume("", 0, "13800000000");
        click(form, R.id.ctxt_resume_creat);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("名字不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    @Test
    public void seventhResumeIsRefused() throws Exception {
        login("14005");
        for (int i = 0; i < 6; i++) {
            createResume("孙" + i, i).finish();
        }
        CreateResumeActivity form = fillResume("孙六", 6, "13800000000");
        click(form, R.id.ctxt_resume_creat);
        waitFor(() -> "每个用户最多只能创建6份简历".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("每个用户最多只能创建6份简历", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }
}
