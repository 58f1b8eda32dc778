package com.lanvatia.commlib.party;

import static com.lanvatia.commlib.party.P08Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.manager.navigator.PartyNavigator;
import com.lanvatia.commlib.party.view.activity.SuggestListActivity;
import com.lanvatia.commlib.party.view.activity.VanBbsActivity;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * P08.4: the vanguard forum and the suggestions of an area list their posts.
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
    public void suggestionsOfAnAreaAreListed() throws Exception {
        FragmentActivity host = host();
        PartyNavigator.openSuggestions(host, "430902100201");
        SuggestListActivity suggestions = opened(host, SuggestListActivity.class);
        ListView posts = suggestions.findViewById(R.id.list_village);
        waitFor(() -> rowOf(posts, R.id.tv_content, "建议修好村口路灯") >= 0);
        assertTrue(rowOf(posts, R.id.tv_content, "建议修好村口路灯") >= 0);
    }
}
