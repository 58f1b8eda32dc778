package com.lanvatia.commlib.common;

import static com.lanvatia.commlib.common.P04Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.lanvatia.commlib.common.view.activity.DiscoverMoreServiceActivity;
import com.lanvatia.commlib.common.view.activity.RolesHomeActivity;
import com.lanvatia.commlib.common.view.activity.SocialOrganizeActivity;
import com.lanvatia.nflib.api2.PrefKeys;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.testing.StandIn;
import com.lanvatia.wubacountry.yicun.view.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * P04.1 from the start: the services tab (服务) lists the area's services; a grid item opens its
 * screen (a theme page item its theme page), the user's role row opens the role's home; the
 * discover-more page lists the same.
 */
@RunWith(StandIn.class)
public class ServicesTabTest {

    @Before
    public void setUp() {
        waitForToken();
        UserSession.setAreaId("430902100201");
    }

    private MainActivity servicesTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((LinearLayout) main.findViewById(R.id.tabbar_container)).getChildAt(1).performClick();
        return main;
    }

    @Test
    public void gridItemOpensItsScreen() {
        MainActivity main = servicesTab();
        View page = main.fragments.get(1).getView();
        waitFor(() -> shows(page, "社会组织"));
        assertTrue(shows(page, "便民服务"));
        row(page, "社会组织").performClick();
        assertEquals(SocialOrganizeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void themePageItemOpensTheThemePage() {
        MainActivity main = servicesTab();
        View page = main.fragments.get(1).getView();
        waitFor(() -> shows(page, "农机知识"));
        row(page, "农机知识").performClick();
        Intent theme = shadowOf(main).getNextStartedActivity();
        assertEquals("com.lanvatia.commlib.common.view.activity.ZhuTiActivity", theme.getComponent().getClassName());
        assertEquals("zhutiye_pyq_nongjizhishi", theme.getStringExtra("params"));
    }

    @Test
    public void roleRowOpensTheRoleHome() {
        UserSession.setUserId("10001");
        PreferenceHelper.getInstance().putBoolean(PrefKeys.MANAGER_MARK, true);
        MainActivity main = servicesTab();
        View page = main.fragments.get(1).getView();
        waitFor(() -> roles(page) != null && roles(page).getChildCount() > 0);
        roles(page).getChildAt(0).performClick();
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(RolesHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("ManagerFragment", home.getStringExtra("fragmentName"));
    }

    @Test
    public void discoverMoreListsTheServices() {
        DiscoverMoreServiceActivity more = Robolectric.buildActivity(DiscoverMoreServiceActivity.class).setup().get();
        View root = more.getWindow().getDecorView();
        waitFor(() -> shows(root, "百事通"));
        assertTrue(shows(root, "发现"));
    }
}
