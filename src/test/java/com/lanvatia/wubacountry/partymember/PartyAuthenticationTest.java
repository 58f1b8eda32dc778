package com.lanvatia.wubacountry.partymember;

import static com.lanvatia.commlib.party.PartySteps.host;
import static com.lanvatia.commlib.party.PartySteps.opened;
import static com.lanvatia.commlib.party.PartySteps.waitFor;
import static com.lanvatia.wubacountry.partymember.PartyMemberSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.commlib.party.view.activity.ChoiceOrganizeActivity;
import com.lanvatia.commlib.party.view.activity.PartyDetailsActivity;
import com.lanvatia.commlib.question.QaScreens;
import com.lanvatia.commlib.user.AccountTestBase;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.audit.PartyManagerListFragment;
import com.lanvatia.wubacountry.partymember.view.activity.PartyAffairsManagerActivity;
import com.lanvatia.wubacountry.partymember.view.activity.PartyAuthenticationActivity;
import com.lanvatia.wubacountry.partymember.view.activity.PartyAuthenticationSelectActivity;
import com.lanvatia.wubacountry.partymember.view.activity.PartyBuildMainWebActivity;
import com.lanvatia.wubacountry.partymember.view.activity.PartyCheckActivity;
import com.lanvatia.wubacountry.partymember.view.activity.PartyManagerActivity;
import com.lanvatia.wubacountry.testing.MenuTaps;
import com.lanvatia.wubacountry.testing.StandIn;
import com.lanvatia.wubacountry.yicun.view.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * A user authenticates as party member: a member on file of that name and ID is his at once
 * (another user's claim of it is refused); else he picks a branch and the claim waits, which makes no
 * party member, until the convenient-service worker approves it from 党务管理 (党员认证); then the
 * services tab shows 党务服务, whose 党建 hub stores the member and chats in the branch he picked.
 */
@RunWith(StandIn.class)
public class PartyAuthenticationTest {

    @Before
    public void setUp() throws InterruptedException {
        userOfTheArea();
    }

    @After
    public void tearDown() {
        UserSession.setAreaId("");
    }

    private PartyAuthenticationActivity fill(String name, String idNumber) {
        PartyAuthenticationActivity auth = MenuTaps.open(PartyAuthenticationActivity.class, MenuTaps.service("党员认证"));
        ((EditText) auth.findViewById(R.id.edit_party_authentication_name)).setText(name);
        ((EditText) auth.findViewById(R.id.edit_party_authentication_num)).setText(idNumber);
        return auth;
    }

    @Test
    public void memberOnFileIsMatchedOnceOnly() throws Exception {
        // a member on file that no user holds (seed_app_shell 陈立新): the household's claim is done, with its branch
        UserSession.setAreaId("430902000000");
        AccountTestBase.login("13700000001");
        PartyAuthenticationActivity auth = fill("陈立新", "11010519491231002X");
        auth.findViewById(R.id.btn_party_push).performClick();
        waitFor(auth::isFinishing);
        PartyDetailsActivity done = opened(auth, PartyDetailsActivity.class);
        assertEquals("认证成功", text(done.getWindow().getDecorView(), R.id.txt_party_result_image));
        assertEquals("城关镇第一党支部", text(done.getWindow().getDecorView(), R.id.txt_party_result_branch));
        assertEquals("11***************X", text(done.getWindow().getDecorView(), R.id.txt_party_result_id));

        // another user's claim of that ID is refused
        AccountTestBase.login("13800000001");
        PartyAuthenticationActivity again = fill("陈立新", "11010519491231002X");
        again.findViewById(R.id.btn_party_push).performClick();
        waitFor(() -> "党员认证信息已被使用".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("党员认证信息已被使用", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
    }

    @Test
    public void approvedClaimMakesTheUserAMember() throws Exception {
        // the seeded convenient-service worker of the district, not yet a party member
        UserSession.setAreaId("430902000000");
        AccountTestBase.login("13800000001");
        PartyAuthenticationActivity auth = fill("王便民", "430902199001012349");
        auth.findViewById(R.id.btn_party_push).performClick();
        waitFor(auth::isFinishing);
        // no member on file of that name and ID: the user picks the branch, and the claim waits
        PartyAuthenticationSelectActivity select = opened(auth, PartyAuthenticationSelectActivity.class);
        select.findViewById(R.id.txt_party_select).performClick();
        Intent pick = shadowOf(select).getNextStartedActivityForResult().intent;
        ChoiceOrganizeActivity branches = Robolectric.buildActivity(ChoiceOrganizeActivity.class, pick).setup().get();
        MenuTaps.tap(branches.getWindow().getDecorView(), "城关镇第一党支部");
        shadowOf(select).receiveResult(pick, shadowOf(branches).getResultCode(), shadowOf(branches).getResultIntent());
        select.findViewById(R.id.btn_party_error).performClick();
        waitFor(select::isFinishing);
        PartyDetailsActivity pending = opened(select, PartyDetailsActivity.class);
        assertEquals("正在认证中", text(pending.getWindow().getDecorView(), R.id.txt_party_result_image));

        // the app started again while the claim waits: once the membership is read, the services
        // pulled down show no 党建
        PreferenceHelper.getInstance().putInt("dangyuanrenzhen", -1);
        MainActivity waiting = servicesTab();
        waitFor(() -> PreferenceHelper.getInstance().getIntPref("dangyuanrenzhen", -1) != -1);
        ((XRecyclerView) waiting.fragments.get(1).getView()).refresh();
        Object services = ReflectionHelpers.getField(waiting.fragments.get(1), "presenter");
        waitFor(() -> !ReflectionHelpers.<Boolean>getField(services, "loading"));
        assertFalse(shows(waiting.fragments.get(1).getView(), "党建"));

        FragmentActivity home = host();
        AppRouter.openPartyAffairs();
        PartyAffairsManagerActivity affairs = opened(home, PartyAffairsManagerActivity.class);
        GridView party = affairs.findViewById(R.id.gv_party);
        party.performItemClick(party.getAdapter().getView(0, null, party), 0, 0);
        PartyManagerActivity manager = Robolectric.buildActivity(PartyManagerActivity.class, shadowOf(affairs).getNextStartedActivity()).setup().visible().get();
        tabRow(manager, PartyManagerListFragment.class, R.id.rv_list, R.id.tv_name, "王便民").performClick();
        PartyCheckActivity check = opened(manager, PartyCheckActivity.class);
        check.findViewById(R.id.btn_Yes).performClick();
        waitFor(check::isFinishing);

        // the app started again: the services tab shows the party members' section (党务服务)
        MainActivity main = servicesTab();
        View page = main.fragments.get(1).getView();
        long[] pull = {0};
        waitFor(() -> {
            if (shows(page, "党建")) return true;
            if (System.currentTimeMillis() > pull[0]) {
                // the membership comes in after the list: the user pulls it down again
                ((XRecyclerView) page).refresh();
                pull[0] = System.currentTimeMillis() + 1000;
            }
            return false;
        });
        assertTrue(shows(page, "党建"));

        // 党建 opens the party hub, which stores the member's name
        PreferenceHelper.getInstance().putString("verifyname", "");
        MenuTaps.tap(page, "党建");
        PartyBuildMainWebActivity hub = opened(main, PartyBuildMainWebActivity.class);
        waitFor(() -> "王便民".equals(PreferenceHelper.getInstance().getStringPref("verifyname", "")));
        assertEquals("王便民", PreferenceHelper.getInstance().getStringPref("verifyname", ""));
        // its 党员聊天 (page action 17) opens the chat of the branch the claim was sent with
        hub.onBundleResult(new Bundle(), 17);
        assertEquals("城关镇第一党支部", shadowOf(hub).getNextStartedActivity().getStringExtra("parentName"));
    }

    /** The app started again: the main screen on its services tab (服务). */
    private static MainActivity servicesTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((LinearLayout) main.findViewById(R.id.tabbar_container)).getChildAt(1).performClick();
        return main;
    }

    /** Whether the page, its whole list laid out, shows the text. */
    private static boolean shows(View page, String text) {
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 1080, 6000);
        return QaScreens.texts(page).contains(text);
    }

    @Test
    public void nameEmptiedAfterValidInputDisablesPush() {
        PartyAuthenticationActivity auth = fill("陈立新", "11010519491231002X");
        assertTrue(auth.findViewById(R.id.btn_party_push).isEnabled());
        ((EditText) auth.findViewById(R.id.edit_party_authentication_name)).setText("");
        assertFalse(auth.findViewById(R.id.btn_party_push).isEnabled());
    }

    @Test
    public void invalidIdNumberIsRefused() {
        PartyAuthenticationActivity auth = fill("陈立新", "110105194912310021");
        assertFalse(auth.findViewById(R.id.btn_party_push).isEnabled());
        assertEquals("身份证格式不正确", ((TextView) auth.findViewById(R.id.txt_party_error_num)).getText().toString());
    }
}
