package com.lanvatia.wubacountry.village;

import static com.lanvatia.wubacountry.village.VillageSteps.*;
import static com.lanvatia.wubacountry.testing.StandIn.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.nflib.widget.TipsSingleLineEditText;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.common.PageHelper;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.wubacountry.testing.MenuTaps;
import com.lanvatia.wubacountry.testing.StandIn;
import com.lanvatia.wubacountry.village.model.LssueBean;
import com.lanvatia.wubacountry.village.view.activity.ChoiceLssueActivity;
import com.lanvatia.wubacountry.village.view.activity.ChoiceMeetingActivity;
import com.lanvatia.wubacountry.village.view.activity.EditLssueActivity;
import com.lanvatia.wubacountry.village.view.activity.IssueImplementActivity;
import com.lanvatia.wubacountry.village.view.activity.IssueListActivity;
import com.lanvatia.wubacountry.village.view.activity.IssueStateActivity;
import com.lanvatia.wubacountry.village.view.activity.MeetingDetailWebActivit;
import com.lanvatia.wubacountry.village.view.activity.MeetingListActivity;
import com.lanvatia.wubacountry.village.view.activity.MeetingManagerActivity;
import com.lanvatia.wubacountry.village.view.activity.PutLssueActivity;
import com.lanvatia.wubacountry.village.view.activity.PutMeetingActivity;
import com.lanvatia.wubacountry.village.view.activity.VillagerProcedureActivity;
import com.lanvatia.wubacountry.village.view.fragment.AcceptedIssueFragment;
import com.lanvatia.wubacountry.village.view.fragment.ExecutingFragment;
import com.lanvatia.wubacountry.village.view.fragment.IssueSelectFragment;
import com.lanvatia.wubacountry.village.view.fragment.MeetingSelectFragment;
import com.lanvatia.wubacountry.yicun.view.activity.MyPublishListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.function.Predicate;

/**
 * Villagers' deliberation: an issue raised from the publish menu is listed with its state; an
 * issue passed in review is put on a meeting, which is in session once its time has come, is
 * resolved, and its issue executed; a form missing what it needs is refused.
 */
@RunWith(StandIn.class)
public class DeliberationTest {

    @After
    public void tearDown() throws Exception {
        logout();
    }

    private static PutLssueActivity fillIssue(PutLssueActivity put, String title) {
        ((TipsSingleLineEditText) put.findViewById(R.id.put_village_title)).setText(title);
        ((TipsEditText) put.findViewById(R.id.put_village_content)).setText("村东头的路灯坏了半个月晚上出行不便");
        return put;
    }

    /** From 服务 → 村民议事's 发布, an issue of the title raised: its form, closed. */
    private static PutLssueActivity raiseIssue(String title) throws InterruptedException {
        VillagerProcedureActivity home = MenuTaps.open(VillagerProcedureActivity.class, MenuTaps.service("村民议事"));
        home.findViewById(R.id.txt_header_right).performClick();
        PutLssueActivity put = fillIssue(opened(home, PutLssueActivity.class), title);
        tapGuarded(put.findViewById(R.id.btn_save));
        waitFor(put::isFinishing);
        return put;
    }

    /** The list of the pager tab whose fragment is the one asked for. */
    private static ListView tab(FragmentActivity screen, Predicate<Fragment> which, int listId) throws InterruptedException {
        ListView[] list = new ListView[1];
        waitFor(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (which.test(f) && f.getView() != null) list[0] = f.getView().findViewById(listId);
            }
            return list[0] != null;
        });
        return list[0];
    }

    @Test
    public void raisedIssueIsListedWithItsState() throws Exception {
        login();
        PutLssueActivity put = raiseIssue("修好村东头的路灯");
        assertEquals("成功", ShadowToast.getTextOfLatestToast());

        PageHelper.openMyDiscussionList(put);
        IssueListActivity issues = routed(IssueListActivity.class);
        ListView accepted = tab(issues, f -> f instanceof AcceptedIssueFragment, R.id.list_issue);
        assertEquals("待受理", text(row(accepted, R.id.txt_title, "修好村东头的路灯"), R.id.txt_process));
        assertEquals(get("user/info.html?id=10001").getJSONObject("user").getString("realname"),
                text(row(accepted, R.id.txt_title, "修好村东头的路灯"), R.id.txt_name));
    }

    @Test
    public void issuePassedInReviewIsPutOnAMeeting() throws Exception {
        login();
        MeetingManagerActivity manager = MenuTaps.open(MeetingManagerActivity.class, MenuTaps.manager("430902000000", "村民议事"));
        GridView menu = manager.findViewById(R.id.grid_bottom_menu);
        waitFor(() -> menu.getAdapter() != null);

        // a new issue goes straight before the review, which passes it
        ToastUtil.startCreateIssue(manager, 0);
        PutLssueActivity put = fillIssue(opened(manager, PutLssueActivity.class), "给村小学修围墙");
        tapGuarded(put.findViewById(R.id.btn_save));
        waitFor(put::isFinishing);
        JSONObject issue = get("village/issue/list.html?process=review&areacode=430902000000").getJSONArray("list").getJSONObject(0);
        assertEquals("待审议", issue.getString("process_value"));
        ToastUtil.openIssueProcess(manager, issue.getString("id"), "", "审议", "3", issue.getString("process_value"));
        IssueStateActivity review = routed(IssueStateActivity.class);
        review.findViewById(R.id.txt_header_right).performClick();
        confirm(R.id.tv_confirm_ok);
        waitFor(review::isFinishing);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());

        // 发起会议: the passed issue is picked and the meeting filled in
        menu.performItemClick(null, 0, 0);
        ChoiceLssueActivity choice = routed(ChoiceLssueActivity.class);
        tapRow(choice.findViewById(R.id.list_select_lssue), R.id.txt_title, "给村小学修围墙");
        choice.findViewById(R.id.txt_commit).performClick();
        PutMeetingActivity meeting = opened(choice, PutMeetingActivity.class);
        ((EditText) meeting.findViewById(R.id.edit_title)).setText("围墙议事会");
        ((EditText) meeting.findViewById(R.id.edit_content)).setText("商议村小学围墙的修建");
        ((EditText) meeting.findViewById(R.id.edit_address)).setText("村委会议室");
        ((EditText) meeting.findViewById(R.id.edit_name)).setText("王主任");
        ((EditText) meeting.findViewById(R.id.edit_phone)).setText("13900000007");
        meeting.findViewById(R.id.txt_time).performClick();
        confirm(0);
        confirm(0);
        meeting.findViewById(R.id.txt_header_right).performClick();
        waitFor(meeting::isFinishing);
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        assertEquals(13, shadowOf(meeting).getResultCode());

        ToastUtil.startMeetingList(manager);
        MeetingListActivity meetings = routed(MeetingListActivity.class);
        // its time (the picker's, now) has come: it is in session, and 会议归档 takes it to its 决议
        ListView sitting = tab(meetings, f -> "1".equals(f.getArguments().getString("status")), R.id.list_meeting);
        assertEquals("议事中", text(row(sitting, R.id.txt_title, "围墙议事会"), R.id.txt_state));
        JSONObject held = get("village/meeting/list.html?status=1").getJSONArray("list").getJSONObject(0);
        assertEquals("给村小学修围墙", get("village/meeting/detail.html?id=" + held.getString("id")).getJSONArray("issues").getJSONObject(0).getString("title"));
        menu.performItemClick(null, 1, 1);
        ChoiceMeetingActivity archive = routed(ChoiceMeetingActivity.class);
        tapRow(tab(archive, f -> f instanceof MeetingSelectFragment, R.id.list_meeting), android.R.id.text1, "围墙议事会");
        archive.findViewById(R.id.txt_header_right).performClick();
        EditLssueActivity resolve = opened(archive, EditLssueActivity.class);
        View item = row(resolve.findViewById(R.id.listview), R.id.txt_title, "给村小学修围墙");
        ((RadioGroup) item.findViewById(R.id.rg_result)).check(R.id.rb_pass);
        ((EditText) item.findViewById(R.id.edit_content)).setText("同意修建围墙");
        resolve.findViewById(R.id.txt_header_right).performClick();
        waitFor(resolve::isFinishing);
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        assertEquals("2", get("village/meeting/detail.html?id=" + held.getString("id")).getString("status"));

        // 结果发布 of the resolved issue: 执行跟踪 lists it being executed
        menu.performItemClick(null, 3, 3);
        ChoiceMeetingActivity release = routed(ChoiceMeetingActivity.class);
        tapRow(tab(release, f -> f instanceof IssueSelectFragment, R.id.list_meeting), android.R.id.text1, "给村小学修围墙");
        release.findViewById(R.id.txt_header_right).performClick();
        PutLssueActivity result = fillIssue(opened(release, PutLssueActivity.class), "围墙动工");
        tapGuarded(result.findViewById(R.id.btn_save));
        waitFor(result::isFinishing);
        menu.performItemClick(null, 2, 2);
        IssueImplementActivity follow = routed(IssueImplementActivity.class);
        ListView executing = tab(follow, f -> f instanceof ExecutingFragment, R.id.list_issue);
        assertEquals("执行中", text(row(executing, R.id.txt_title, "给村小学修围墙"), R.id.txt_process));
    }

    @Test
    public void councilMemberAcceptsAVillagersIssue() throws Exception {
        login();
        raiseIssue("清理村口的垃圾堆");

        // the manager's home: 村民议事 is the council's management, which learns the user's council roles
        MeetingManagerActivity manager = MenuTaps.open(MeetingManagerActivity.class, MenuTaps.manager("430902000000", "村民议事"));
        GridView counts = manager.findViewById(R.id.grid_count);
        waitFor(() -> counts.getAdapter() != null);
        // its figures count the area's records: 议题 all its issues
        assertEquals(get("village/issue/list.html?areacode=430902000000").getString("total"), text(counts.getAdapter().getView(1, null, counts), R.id.txt_count));
        MenuTaps.mineCode("gerenzhongxinfabujilu");
        MyPublishListActivity mine = routed(MyPublishListActivity.class);
        MenuTaps.tap(mine.getWindow().getDecorView(), "我的村民议事");
        IssueListActivity issues = routed(IssueListActivity.class);
        tapRow(tab(issues, f -> f instanceof AcceptedIssueFragment, R.id.list_issue), R.id.txt_title, "清理村口的垃圾堆");
        IssueStateActivity accept = routed(IssueStateActivity.class);
        assertEquals("受理", ((HeaderView) accept.findViewById(R.id.headerView)).getRightSecondText());
        accept.findViewById(R.id.txt_header_right).performClick();
        confirm(R.id.tv_confirm_ok);
        waitFor(accept::isFinishing);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        JSONObject issue = get("village/issue/list.html?process=review&areacode=430902000000").getJSONArray("list").getJSONObject(0);
        assertEquals("清理村口的垃圾堆", issue.getString("title"));
        assertEquals("待审议", issue.getString("process_value"));
    }

    /** The issue list, recreated (a rotation) while 新建议题's form is open, takes the form's return and shows 审议. */
    @Test
    public void issueListRecreatedWhileAnIssueIsWrittenTakesItsReturn() throws Exception {
        login();
        ActivityController<IssueListActivity> first = Robolectric.buildActivity(IssueListActivity.class).setup();
        first.get().findViewById(R.id.txt_header_right).performClick();
        Bundle state = new Bundle();
        first.saveInstanceState(state).pause().stop().destroy();
        ActivityController<IssueListActivity> again = Robolectric.buildActivity(IssueListActivity.class)
                .create(state).start().restoreInstanceState(state).postCreate(state);
        shadowOf(again.get()).callOnActivityResult(0, Activity.RESULT_CANCELED, null);
        again.resume().visible();
        assertEquals(1, ((ViewPager) again.get().findViewById(R.id.pager_issue)).getCurrentItem());
    }

    @Test
    public void formsMissingWhatTheyNeedAreRefused() throws Exception {
        login();
        AppRouter.openVillagerDiscussPublish("村民议事");
        PutLssueActivity put = routed(PutLssueActivity.class);
        tapGuarded(put.findViewById(R.id.btn_save));
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        assertFalse(put.isFinishing());

        LssueBean issue = new LssueBean();
        issue.id = "1";
        issue.title = "给村小学修围墙";
        PutMeetingActivity meeting = open(PutMeetingActivity.class, new Intent()
                .putExtra("data", new ArrayList<>(Collections.singletonList(issue))).putExtra("result", 13));
        ((EditText) meeting.findViewById(R.id.edit_content)).setText("商议村小学围墙的修建");
        meeting.findViewById(R.id.txt_header_right).performClick();
        assertEquals("请输入会议标题", ShadowToast.getTextOfLatestToast());
        assertFalse(meeting.isFinishing());
    }

    @Test
    public void meetingTitleWithQuotesShowsTheReplyBar() throws Exception {
        login();
        MeetingDetailWebActivit page = open(MeetingDetailWebActivit.class, new Intent()
                .putExtra("url", ApiUrls.h5BaseUrl + "village/meeting/1.html").putExtra("buid", "1"));
        android.webkit.WebView view = (android.webkit.WebView) ((FrameLayout) page.findViewById(R.id.web_container)).getChildAt(0);
        Object js = shadowOf(view).getJavascriptInterface("native");
        java.lang.reflect.Method send = js.getClass().getMethod("sendReplyCount", String.class);
        send.setAccessible(true);
        // what the page's JSON.stringify gives for a title with quotes
        send.invoke(js, "{\"commentTotal\":\"2\",\"title\":\"关于\\\"村道\\\"的会议\",\"subhead\":\"\"}");
        waitFor(() -> page.findViewById(R.id.reply_menu).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, page.findViewById(R.id.reply_menu).getVisibility());
    }
}
