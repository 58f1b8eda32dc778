package com.lanvatia.commlib.common;

import static com.lanvatia.commlib.common.CommonSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lanvatia.commlib.common.view.activity.RolesActivity;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.wubacountry.testing.StandIn;

import com.lanvatia.commlib.user.AccountTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * My identities (我的身份, from the 我的 menu) show the verified villager with name and ID card
 * among the roles, and the roles the user holds with their posts (the station master's kept).
 */
@RunWith(StandIn.class)
public class MyRolesTest {

    @Test
    public void verifiedVillagerShowsWithNameAndIdCard() {
        waitForToken();
        UserSession.setUserId("10001");
        UserSession.setUsername("测试用户");
        UserSession.setUserIdCard("430902199001011234");
        RolesActivity roles = Robolectric.buildActivity(RolesActivity.class).setup().get();
        View root = roles.getWindow().getDecorView();
        waitFor(() -> shows(root, "姓名：测试用户"));
        assertTrue(shows(root, "本村村民实名认证"));
        assertTrue(shows(root, "身份证：430902199001011234"));
    }

    @Test
    public void rolesFromMyMenuShowTheManagersPost() {
        UserSession.setAreaId("430902100201");
        AccountTestBase.loginSeededUser();
        AccountTestBase.tapMyMenu("wodeshenfen");
        RolesActivity roles = AccountTestBase.next(RolesActivity.class);
        View root = roles.getWindow().getDecorView();
        waitFor(() -> shows(root, "辖区：益阳市资阳区"));
        assertTrue(shows(root, "管理者"));
        // the station master's post, looked up by the user's mobile as the main screen does, stays the user's
        settle();
        assertEquals(UserSession.getUserId(), PreferenceHelper.getInstance().getString("parteruserid", ""));
    }
}
