package com.lanvatia.wubacountry.partymember;

import static com.lanvatia.commlib.party.PartySteps.waitFor;
import static com.lanvatia.wubacountry.partymember.PartyMemberSteps.row;
import static com.lanvatia.wubacountry.partymember.PartyMemberSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.chat.model.Friend;
import com.lanvatia.commlib.footprint.WishWebBridge;
import com.lanvatia.commlib.party.view.activity.ActivitySignListActivity;
import com.lanvatia.commlib.party.view.activity.PartyDayActivitiesCreateActivity;
import com.lanvatia.commlib.party.view.activity.PartyVolunteerSignActivity;
import com.lanvatia.commlib.party.view.activity.ReportSummaryActivity;
import com.lanvatia.commlib.user.AccountTestBase;
import com.lanvatia.commlib.village.view.activity.Put2CunActivity;
import com.lanvatia.commlib.volunteers.activity.ZhiYuanZheCreateActivitie;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.widget.WebBridge;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.chat.activity.ConversationListActivity;
import com.lanvatia.wubacountry.partymember.model.PartyBranchBean;
import com.lanvatia.wubacountry.partymember.view.activity.PartyBuildMainWebActivity;
import com.lanvatia.wubacountry.partymember.view.activity.PartyChatListActivity;
import com.lanvatia.wubacountry.testing.MenuTaps;
import com.lanvatia.wubacountry.testing.StandIn;
import com.lanvatia.wubacountry.village.view.activity.VillageFriendHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The party page (党建, opened from the 服务 tab by the seeded party member)
 * calls its "native" bridge, and each call opens the screen the page's action names; a sign-up puts the
 * member on the activity's sign list, and 支部群 keeps the members of the member's branch.
 */
@RunWith(StandIn.class)
public class PartyWebBridgeTest {
    private PartyBuildMainWebActivity hub;
    private WishWebBridge page;

    @Before
    public void setUp() throws InterruptedException {
        waitFor(() -> !StringUtils.isEmpty(UserSession.getToken()));
        UserSession.setAreaId("430902000000");
        AccountTestBase.login("13800000000");
        // the services tab lists 党务服务 once the app knows the user is a party member (MenuTaps pulls it down till then)
        hub = MenuTaps.open(PartyBuildMainWebActivity.class, MenuTaps.service("党建"));
        WebBridge.AliasWebView web = (WebBridge.AliasWebView) ((FrameLayout) hub.findViewById(R.id.web_container)).getChildAt(0);
        page = (WishWebBridge) shadowOf((android.webkit.WebView) web.getView()).getJavascriptInterface("native");
    }

    /** The screen the hub (or the app) was asked to open last; null when none. */
    private Intent started() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(hub).getNextStartedActivity();
        return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The screen the page's call opened, which must be screen. */
    private Intent next(Class<? extends Activity> screen) {
        Intent next = started();
        assertNotNull("nothing opened", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void partyDayScreensOpen() throws InterruptedException {
        page.openReportSummary("s7", "五月主题党日", "学习党章", "party");
        Intent report = next(ReportSummaryActivity.class);
        assertEquals("s7", report.getStringExtra("subjectid"));
        assertEquals("五月主题党日", report.getStringExtra("theme"));

        page.createActivity("party");
        assertEquals("party", next(PartyDayActivitiesCreateActivity.class).getStringExtra("orgType"));

        // the member signs up to the party day: its sign list holds the member, not yet signed in
        page.signUp("pa2");
        waitFor(() -> "报名成功".equals(ShadowToast.getTextOfLatestToast()));
        page.openSignList("pa2", "1", 3, "party");
        Intent signed = next(ActivitySignListActivity.class);
        assertEquals("pa2", signed.getStringExtra("id"));
        assertEquals(3, signed.getIntExtra("signNum", 0));
        RecyclerView list = MenuTaps.open(ActivitySignListActivity.class, signed).findViewById(R.id.rv_list);
        waitFor(() -> row(list, R.id.tv_name, "测试用户") != null);
        View mine = row(list, R.id.tv_name, "测试用户");
        assertNotNull("not on the sign list", mine);
        assertEquals("未签到", text(mine, R.id.tv_status));
        assertEquals("城关镇第一党支部", text(mine, R.id.tv_branch));
    }

    @Test
    public void outsideLinkOpensInTheBrowserAndLinkOfTheSiteLoadsInside() {
        WebBridge.AliasWebView web = (WebBridge.AliasWebView) ((FrameLayout) hub.findViewById(R.id.web_container)).getChildAt(0);
        android.webkit.WebView view = (android.webkit.WebView) web.getView();
        String shown = shadowOf(view).getLastLoadedUrl();
        while (started() != null) ;
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://example.com/news.html");
        assertEquals(shown, shadowOf(view).getLastLoadedUrl());
        Intent browser = started();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/news.html", browser.getDataString());

        String own = ApiUrls.h5BaseUrl + "pages/party/index.html";
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, own);
        assertEquals(own, shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void authorsEditOpensTheInfoToEdit() {
        // an info of the member's own: its page sets the alias and shows the author's menu
        page.setRightButton("editCommon");
        page.showAuthorMenu(UserSession.getUserId(), "7", "430902000000");
        hub.findViewById(R.id.txt_header_right).performClick();
        MenuTaps.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "编辑");
        // the page answers getInfoId() with the info's id
        page.getInfoId("7");
        assertEquals("7", next(Put2CunActivity.class).getStringExtra("id"));
    }

    @Test
    public void associationActivityOpensTheVolunteerForm() {
        // the page names no type: an association's (xiehui) activity
        page.editActivity("a9", null);
        Intent form = next(ZhiYuanZheCreateActivitie.class);
        assertEquals("xiehui", form.getStringExtra("orgType"));
        assertEquals("a9", form.getStringExtra("id"));
        MenuTaps.open(ZhiYuanZheCreateActivitie.class, form);
    }

    @Test
    public void volunteerFormTakesAnEndInTheNextMonth() {
        ZhiYuanZheCreateActivitie form = MenuTaps.open(ZhiYuanZheCreateActivitie.class,
                new Intent(RuntimeEnvironment.getApplication(), ZhiYuanZheCreateActivitie.class).putExtra("orgType", "xiehui"));
        form.findViewById(R.id.tv_party_modify).performClick();
        PartyBranchBean branch = new PartyBranchBean();
        branch.id = "5";
        branch.name = "城关志愿者协会";
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("partyBranchBean", branch));
        ((EditText) form.findViewById(R.id.et_activities_theme)).setText("清扫村道");
        // from 31 January 10:00 to 1 February 09:00
        pick(form, R.id.txt_activities_begin_time, 2030, 0, 31, 10);
        pick(form, R.id.txt_activities_end_time, 2030, 1, 1, 9);
        form.findViewById(R.id.ll_submit).performClick();
        // the times pass; the form asks for the next field
        assertEquals("请输入此次活动积分", ShadowToast.getTextOfLatestToast());
    }

    /** Picks on the volunteer form the association that joins (tv_party_modify) or holds (txt_activities_org) it. */
    private static void pickOrg(Activity form, int field, String id, String name) {
        form.findViewById(field).performClick();
        PartyBranchBean branch = new PartyBranchBean();
        branch.id = id;
        branch.name = name;
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("partyBranchBean", branch));
    }

    @Test
    public void editedVolunteerActivityIsSavedInPlace() throws Exception {
        ZhiYuanZheCreateActivitie form = MenuTaps.open(ZhiYuanZheCreateActivitie.class,
                new Intent(RuntimeEnvironment.getApplication(), ZhiYuanZheCreateActivitie.class).putExtra("orgType", "xiehui"));
        pickOrg(form, R.id.tv_party_modify, "301", "河西村志愿者协会");
        pickOrg(form, R.id.txt_activities_org, "301", "河西村志愿者协会");
        ((EditText) form.findViewById(R.id.et_activities_theme)).setText("清扫村道");
        pick(form, R.id.txt_activities_begin_time, 2030, 0, 31, 10);
        pick(form, R.id.txt_activities_end_time, 2030, 0, 31, 12);
        ((EditText) form.findViewById(R.id.et_activities_integral)).setText("2");
        ((EditText) form.findViewById(R.id.et_activities_address)).setText("河西村村道");
        ((EditText) form.findViewById(R.id.et_activities_content)).setText("清扫落叶");
        form.findViewById(R.id.ll_submit).performClick();
        waitFor(form::isFinishing);
        JSONObject created = StandIn.get("activity/list.html?type=zhiyuanzhezhijia").getJSONArray("list").getJSONObject(0);
        String id = created.getString("id");

        // the page edits it: the form saves it under its id
        page.editActivity(id, null);
        ZhiYuanZheCreateActivitie edit = MenuTaps.open(ZhiYuanZheCreateActivitie.class, next(ZhiYuanZheCreateActivitie.class));
        EditText theme = edit.findViewById(R.id.et_activities_theme);
        waitFor(() -> theme.getText().length() > 0);
        theme.setText("清扫村道和水沟");
        pickOrg(edit, R.id.tv_party_modify, "301", "河西村志愿者协会");
        pickOrg(edit, R.id.txt_activities_org, "301", "河西村志愿者协会");
        edit.findViewById(R.id.ll_submit).performClick();
        waitFor(edit::isFinishing);
        JSONObject saved = StandIn.get("activity/detail.html?id=" + id);
        assertEquals("清扫村道和水沟", saved.getString("subject"));
        // the times it was loaded with are sent again as they were
        assertEquals(created.getString("starttime"), saved.getString("starttime"));
        assertEquals(created.getString("endtime"), saved.getString("endtime"));
    }

    /** The last shown dialog of a type: a late reply of an earlier test may show a dialog of its own meanwhile. */
    private static <T extends Dialog> T latest(Class<T> type) {
        T found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog)) found = type.cast(dialog);
        }
        return found;
    }

    /** Picks a day (month from 0) and an hour in the picker that the time field opens. */
    private static void pick(Activity form, int field, int year, int month, int day, int hour) {
        form.findViewById(field).performClick();
        DatePickerDialog date = latest(DatePickerDialog.class);
        date.updateDate(year, month, day);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = latest(TimePickerDialog.class);
        time.updateTime(hour, 0);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void societyOpensItsVolunteerSignUp() {
        page.openSociety("5", "城关志愿者协会");
        PartyVolunteerSignActivity sign = MenuTaps.open(PartyVolunteerSignActivity.class, next(PartyVolunteerSignActivity.class));
        assertEquals("城关志愿者协会", ((TextView) sign.findViewById(com.lanvatia.commlib.R.id.tv_isoc)).getText().toString());
    }

    @Test
    public void circleOfAPartyMemberShowsTheGroupPosts() {
        page.openTarget("u101", "vb1", "user/u101");
        assertEquals("0", next(VillageFriendHomeActivity.class).getStringExtra("isparty"));
        page.openTarget("u101", "vb1", "party/u101");
        Intent circle = next(VillageFriendHomeActivity.class);
        assertEquals("u101", circle.getStringExtra("userid"));
        android.support.v7.widget.RecyclerView sections = MenuTaps.open(VillageFriendHomeActivity.class, circle).findViewById(R.id.rv_list);
        assertEquals(3, sections.getAdapter().getItemCount()); // 百事通, 最美家乡 and 群动态
    }

    @Test
    public void memberOpensChats() throws InterruptedException {
        // the hub lets a certified member in once the member's record has arrived: the page asks again till then
        Intent[] chats = {null};
        waitFor(() -> {
            page.openPrivateMessage();
            return (chats[0] = started()) != null;
        });
        assertNotNull("no chats opened", chats[0]);
        assertEquals(ConversationListActivity.class.getName(), chats[0].getComponent().getClassName());

        // 党员聊天 opens 支部群 of the member's branch, which keeps the branch's approved members for the chats,
        // also those listed after its member on file that no user holds (seed_app_shell 陈立新)
        page.openPartyChat();
        Intent group = next(PartyChatListActivity.class);
        assertEquals("b1", group.getStringExtra("parentId"));
        MenuTaps.open(PartyChatListActivity.class, group);
        waitFor(() -> !DataSupport.where("friend_uid = ?", "u102").find(Friend.class).isEmpty());
        java.util.List<Friend> kept = DataSupport.where("friend_uid = ?", "10001").find(Friend.class);
        assertEquals(1, kept.size());
        assertEquals("测试用户", kept.get(0).getUsername());
        assertEquals("赵春梅", DataSupport.where("friend_uid = ?", "u102").find(Friend.class).get(0).getUsername());

        page.openBranchChat("b1", "城关镇第一党支部");
        assertEquals("b1", next(PartyChatListActivity.class).getStringExtra("parentId"));
    }
}
