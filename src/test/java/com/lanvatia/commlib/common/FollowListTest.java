package com.lanvatia.commlib.common;

import static com.lanvatia.commlib.common.CommonSteps.*;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import com.lanvatia.commlib.common.view.fragment.RecommendFriendFragment;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * The follow list (关注) shows the posts of those the user follows; a user following nobody is
 * asked to follow friends.
 */
@RunWith(StandIn.class)
public class FollowListTest {

    @Before
    public void setUp() {
        waitForToken();
        UserSession.setAreaId("430902100201");
    }

    private View followList() {
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        RecommendFriendFragment list = new RecommendFriendFragment();
        Bundle args = new Bundle();
        args.putString("type", "guanzhu");
        list.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        list.refresh();
        return host.getWindow().getDecorView();
    }

    @Test
    public void postsOfThoseFollowed() {
        UserSession.setUserId("10001");
        View root = followList();
        waitFor(() -> shows(root, "今天的广场舞换了新曲子"));
        assertTrue(shows(root, "李婶"));
    }

    @Test
    public void followingNobodyAsksToFollowFriends() {
        UserSession.setUserId("10099");
        View root = followList();
        waitFor(() -> shows(root, "快去多多关注好友吧~~"));
        assertTrue(shows(root, "关注好友"));
    }
}
