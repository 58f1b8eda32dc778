package com.lanvatia.commlib.party;

import static com.lanvatia.commlib.party.PartySteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionMenu;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.party.view.activity.SuggestListActivity;
import com.lanvatia.commlib.question.QaScreens;
import com.lanvatia.commlib.user.AccountTestBase;
import com.lanvatia.commlib.party.view.activity.VanBbsActivity;
import com.lanvatia.commlib.village.view.activity.PutSuggestActivity;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.wubacountry.testing.MenuTaps;
import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The vanguard forum and the suggestions of an area list their posts; a suggestion posted from the
 * list's button (服务 → the party admin's home → 提建议) is listed with its poster.
 */
@RunWith(StandIn.class)
public class PartyForumTest {

    @Before
    public void setUp() throws InterruptedException {
        managedOrganisation();
        PreferenceHelper.getInstance().putStringPref("partyAreacode", "");
        UserSession.setGlobalAreaCode("430902100201");
    }

    @After
    public void tearDown() {
        UserSession.setGlobalAreaCode("");
    }

    @Test
    public void forumListsTheBranchPosts() throws Exception {
        VanBbsActivity forum = Robolectric.buildActivity(VanBbsActivity.class).setup().get();
        ListView posts = forum.findViewById(R.id.list_village);
        waitFor(() -> rowOf(posts, R.id.tv_content, "支部学习心得分享") >= 0);
        assertTrue(rowOf(posts, R.id.tv_content, "支部学习心得分享") >= 0);
        assertEquals(-1, rowOf(posts, R.id.tv_content, "建议修好村口路灯"));
    }

    @Test
    public void postedSuggestionIsListedWithItsPoster() throws Exception {
        // the seeded user, admin of the district's party organisation: 服务 → the admin's home → 提建议
        UserSession.setAreaId("430902000000");
        AccountTestBase.loginSeededUser();
        ActivityController<SuggestListActivity> list = Robolectric.buildActivity(SuggestListActivity.class, MenuTaps.role("ManagerIndexPartyFragment", "提建议")).setup();
        SuggestListActivity suggestions = list.get();
        ListView posts = suggestions.findViewById(R.id.list_village);
        waitFor(() -> rowOf(posts, R.id.tv_content, "建议修好村口路灯") >= 0);

        ((FloatingActionMenu) suggestions.findViewById(R.id.menu)).toggle(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PutSuggestActivity form = QaScreens.started(PutSuggestActivity.class);
        GridView labels = form.findViewById(R.id.grid_light);
        waitFor(() -> labels.getAdapter() != null && labels.getAdapter().getCount() > 0);
        labels.performItemClick(null, 0, 0);
        ((TipsEditText) form.findViewById(R.id.put_village_content)).setText("建议村部门口加装路灯两盏");
        Thread.sleep(900); // a user's taps are apart: past the fast-click guard
        form.findViewById(R.id.txt_header_right).performClick();
        waitFor(form::isFinishing);
        assertTrue(form.isFinishing());

        list.pause().resume(); // back on the list, which reloads after a post
        waitFor(() -> rowOf(posts, R.id.tv_content, "建议村部门口加装路灯两盏") >= 0);
        int row = rowOf(posts, R.id.tv_content, "建议村部门口加装路灯两盏");
        assertEquals("测试用户", ((TextView) posts.getAdapter().getView(row, null, posts).findViewById(R.id.tv_name)).getText().toString());
    }
}
