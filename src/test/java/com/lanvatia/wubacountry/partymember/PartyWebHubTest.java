package com.lanvatia.wubacountry.partymember;

import static com.lanvatia.commlib.party.PartySteps.opened;
import static com.lanvatia.commlib.party.PartySteps.rowOf;
import static com.lanvatia.commlib.party.PartySteps.waitFor;
import static com.lanvatia.wubacountry.partymember.PartyMemberSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.party.view.activity.PartyDayActivitiesCreateActivity;
import com.lanvatia.commlib.party.view.activity.VanBbsActivity;
import com.lanvatia.commlib.user.AccountTestBase;
import com.lanvatia.commlib.village.view.activity.PutVillageActivity;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.partymember.view.activity.PartyAuthenticationActivity;
import com.lanvatia.wubacountry.partymember.view.activity.PartyBuildMainWebActivity;
import com.lanvatia.wubacountry.partymember.view.activity.PartyTrandActivity;
import com.lanvatia.wubacountry.testing.MenuTaps;
import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/**
 * The party web hub (服务 → 党建, menu code "party") stores the member it reads and lets a
 * member post to the vanguard forum (of the member's party area), which lists the post, and opens
 * the party-day activity form; a user who is not a member is asked to authenticate first. The party members' trends of an area are listed.
 */
@RunWith(StandIn.class)
public class PartyWebHubTest {
    private PartyBuildMainWebActivity hub;

    @Before
    public void setUp() throws InterruptedException {
        // the seeded party member (PartyWebBridgeTest): 服务 → 党建
        waitFor(() -> !UserSession.getToken().isEmpty());
        UserSession.setAreaId("430902000000");
        AccountTestBase.loginSeededUser(); // the main screen learns the membership, then lists 党建
        hub = MenuTaps.open(PartyBuildMainWebActivity.class, MenuTaps.service("党建"));
    }

    @After
    public void tearDown() {
        UserSession.setAreaId("");
        UserSession.setGlobalAreaCode("");
        PreferenceHelper.getInstance().putStringPref("partyAreacode", "");
        PreferenceHelper.getInstance().putInt("dangyuanrenzhen", 3);
    }

    /** The page asks the hub for one of its actions. */
    private void pageAction(int action, String... keyValues) {
        Bundle bundle = new Bundle();
        for (int i = 0; i + 1 < keyValues.length; i += 2) bundle.putString(keyValues[i], keyValues[i + 1]);
        hub.onBundleResult(bundle, action);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void memberPostIsListedInTheForum() throws Exception {
        // the hub has stored the member's name, branch and ID from the membership
        waitFor(() -> "DY0001".equals(PreferenceHelper.getInstance().getStringPref("partymemberid", "")));
        assertEquals("城关镇第一党支部", PreferenceHelper.getInstance().getStringPref("partyBranchname", ""));
        // the ID, which 认证详情 shows while a claim waits
        waitFor(() -> "430902199001011234".equals(ReflectionHelpers.getField(hub, "idNumber")));
        assertEquals("430902199001011234", ReflectionHelpers.getField(hub, "idNumber"));
        PreferenceHelper.getInstance().putInt("dangyuanrenzhen", 1);
        // the member posts in the party area of the member's record, which the hub loads
        waitFor(() -> !PreferenceHelper.getPartyAreaCode().isEmpty());
        pageAction(36, "huoDongId", "", "huoDongName", "");
        PutVillageActivity post = opened(hub, PutVillageActivity.class);
        ((EditText) post.findViewById(R.id.put_village_content).findViewById(R.id.tv_content)).setText("学习党章体会交流一下");
        Thread.sleep(900); // a user's taps are apart: past the fast-click guard
        post.findViewById(R.id.btn_save).performClick();
        waitFor(post::isFinishing);
        assertTrue(post.isFinishing());

        // the forum of the member's party area: 服务 → the party admin's home (the user's role) → 群动态
        VanBbsActivity forum = MenuTaps.open(VanBbsActivity.class, MenuTaps.role("ManagerIndexPartyFragment", "群动态"));
        ListView posts = forum.findViewById(R.id.list_village);
        waitFor(() -> rowOf(posts, R.id.tv_content, "学习党章体会交流一下") >= 0);
        assertTrue(rowOf(posts, R.id.tv_content, "学习党章体会交流一下") >= 0);
    }

    @Test
    public void nonMemberIsAskedToAuthenticate() {
        PreferenceHelper.getInstance().putInt("dangyuanrenzhen", 3);
        pageAction(36, "huoDongId", "", "huoDongName", "");
        opened(hub, PartyAuthenticationActivity.class);
    }

    @Test
    public void trendsOfTheAreaAreListed() throws Exception {
        // a user of the district (资阳区) rather than of one of its villages
        UserSession.setAreaId("430902000000");
        PartyTrandActivity trends = MenuTaps.open(PartyTrandActivity.class, MenuTaps.service("党员动态"));
        RecyclerView list = trends.findViewById(R.id.Rv_view);
        waitFor(() -> row(list, R.id.tv_content, "资阳区党员志愿服务队清理河道垃圾") != null);
        assertEquals("王书记", text(row(list, R.id.tv_content, "资阳区党员志愿服务队清理河道垃圾"), R.id.tv_name));
    }

    @Test
    public void partyDayActivityFormOpensForTheBranch() {
        pageAction(31, "orgType", "party");
        Intent form = shadowOf(hub).getNextStartedActivity();
        assertEquals(PartyDayActivitiesCreateActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("party", form.getStringExtra("orgType"));
    }
}
