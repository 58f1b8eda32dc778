package com.lanvatia.commlib.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.user.view.activity.PersonalHomeActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * A user's home page opened from a user link (AppRouter.openUserHome): their profile and
 * counts; following them counts one more fan and is kept.
 */
@RunWith(StandIn.class)
public class PersonalHomeTest extends AccountTestBase {

    private PersonalHomeActivity openSeededUsersHome() {
        AppRouter.openUserHome("10001");
        PersonalHomeActivity home = next(PersonalHomeActivity.class);
        TextView name = home.findViewById(R.id.tv_name), fans = home.findViewById(R.id.tv_fans);
        waitFor(() -> "测试用户".equals(name.getText().toString()) && fans.length() > 0);
        return home;
    }

    @Test
    public void followingCountsAFanAndIsKept() throws Exception {
        loginNewUser("13911115501");
        PersonalHomeActivity home = openSeededUsersHome();
        TextView follow = home.findViewById(R.id.tv_do_focus), fans = home.findViewById(R.id.tv_fans);
        assertEquals("湖南省益阳市资阳区", ((TextView) home.findViewById(R.id.tv_address)).getText().toString());
        int before = Integer.parseInt(fans.getText().toString());
        waitFor(() -> follow.getCurrentTextColor() == android.graphics.Color.WHITE); // the follow state has come: not followed
        tap(follow);
        waitFor(() -> "已关注".equals(follow.getText().toString()));
        assertEquals(String.valueOf(before + 1), fans.getText().toString());

        PersonalHomeActivity again = openSeededUsersHome();
        TextView followAgain = again.findViewById(R.id.tv_do_focus);
        waitFor(() -> "已关注".equals(followAgain.getText().toString()));
    }

    /** Back after switching to the Q&A tab shows the dynamics tab again. */
    @Test
    public void backAfterTabSwitchShowsThePreviousTab() throws Exception {
        loginNewUser("13911115502");
        PersonalHomeActivity home = openSeededUsersHome();
        tap(home.findViewById(R.id.tv_wenda));
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(home.isFinishing());
        androidx.fragment.app.Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        assertEquals("1", shown == null ? null : shown.getTag());
    }
}
