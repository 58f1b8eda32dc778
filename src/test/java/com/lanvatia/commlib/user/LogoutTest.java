package com.lanvatia.commlib.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.account.navigator.AccountNavigator;
import com.lanvatia.commlib.user.view.activity.UserBaseInfoActivity;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.wubacountry.testing.StandIn;
import com.lanvatia.wubacountry.yicun.view.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Logging out from my profile (退出登录) clears the session the main screen keeps.
 */
@RunWith(StandIn.class)
public class LogoutTest extends AccountTestBase {

    @Test
    public void logoutClearsTheSession() {
        loginSeededUser();
        Robolectric.buildActivity(MainActivity.class).setup();
        AccountNavigator.openUserInfo(null);
        UserBaseInfoActivity info = next(UserBaseInfoActivity.class);
        tap(info.findViewById(R.id.llayout_exit_user));
        Dialog confirm = ShadowDialog.getLatestDialog();
        tap(confirm.findViewById(R.id.tv_confirm_ok));
        assertTrue(info.isFinishing());
        waitFor(() -> UserSession.getUserId().isEmpty());
        assertEquals("", UserSession.getMobile());
    }
}
