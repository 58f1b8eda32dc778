package com.lanvatia.commlib.common;

import static com.lanvatia.commlib.common.CommonSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.common.view.activity.DiscoverMoreServiceActivity;
import com.lanvatia.commlib.common.view.activity.HXYMainActivity;
import com.lanvatia.commlib.common.view.activity.RolesHomeActivity;
import com.lanvatia.commlib.common.view.activity.SocialOrganizeActivity;
import com.lanvatia.nflib.api2.PrefKeys;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.testing.MenuTaps;
import com.lanvatia.wubacountry.testing.StandIn;
import com.lanvatia.wubacountry.yicun.view.activity.MainActivity;

import com.lanvatia.commlib.common.view.activity.FindJobStatisticActivity;
import com.lanvatia.commlib.common.view.activity.FindStatisticActivity;
import com.lanvatia.commlib.user.AccountTestBase;
import com.lanvatia.commlib.user.view.activity.ManagerInfoUserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * From the start, the services tab (服务) lists the area's services; a grid item opens its
 * screen (a theme page item its theme page), the user's role row opens the role's home; the
 * discover-more page lists the same. The manager's home (管理者, a role of the seeded user)
 * opens the find statistics of the managed area.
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
        MenuTaps.tap(page, "社会组织");
        assertEquals(SocialOrganizeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void hongxingyunOpensItsPortal() {
        HXYMainActivity portal = MenuTaps.open(HXYMainActivity.class, MenuTaps.service("红星云"));
        assertEquals("红星云", ((HeaderView) portal.findViewById(com.lanvatia.commlib.R.id.header)).getTitle());
        assertTrue(shows(portal.getWindow().getDecorView(), "红星视频"));
    }

    @Test
    public void themePageItemOpensTheThemePage() {
        MainActivity main = servicesTab();
        View page = main.fragments.get(1).getView();
        waitFor(() -> shows(page, "农机知识"));
        MenuTaps.tap(page, "农机知识");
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
    public void roleRowStaysInAnAreaServedByColumns() {
        UserSession.setAreaId("430302100201"); // outside 4309: the services come from the servicenav columns
        UserSession.setUserId("10001");
        PreferenceHelper.getInstance().putBoolean(PrefKeys.MANAGER_MARK, true);
        MainActivity main = servicesTab();
        View page = main.fragments.get(1).getView();
        waitFor(() -> shows(page, "办事指南") && roles(page) != null && roles(page).getChildCount() > 0);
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

    /** From the manager's home (the seeded user's 管理者 role on the services tab): taps the menu item of that name. */
    private static RolesHomeActivity tapManagerMenu(String name) {
        AccountTestBase.loginSeededUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((LinearLayout) main.findViewById(R.id.tabbar_container)).getChildAt(1).performClick();
        View page = main.fragments.get(1).getView();
        // the main screen loads the user's roles; the role row lists them once a load after them ends
        waitFor(() -> UserSession.isManager() && shows(page, "社会组织"));
        return MenuTaps.managerHome(main, name);
    }

    /** Whether the screen's list of areas shows the area of that name with that count. */
    private static void listsArea(android.app.Activity screen, String name, String count) {
        RecyclerView areas = ((View) screen.findViewById(R.id.pager)).findViewById(R.id.rv_list);
        waitFor(() -> {
            areas.measure(0, 0);
            areas.layout(0, 0, 1080, 1920);
            return shows(areas, name);
        });
        assertTrue(shows(areas, count));
    }

    @Test
    public void managerHomeOpensTheManagedAreasJobStatistics() {
        FindJobStatisticActivity statistics = opened(tapManagerMenu("找工作统计"), FindJobStatisticActivity.class);
        assertEquals("430902000000", statistics.getIntent().getStringExtra("region"));
        listsArea(statistics, "长春镇", "5(含本级)");
    }

    @Test
    public void managerHomeOpensUserManagementOfTheManagedArea() {
        ManagerInfoUserActivity users = opened(tapManagerMenu("用户管理"), ManagerInfoUserActivity.class);
        assertEquals("430902000000", users.getIntent().getStringExtra("areacode"));
    }

    @Test
    public void managerHomeOpensTheCraftsmenStatisticsOfItsTheme() {
        FindStatisticActivity statistics = opened(tapManagerMenu("找工匠统计"), FindStatisticActivity.class);
        assertTrue(shows(statistics.getWindow().getDecorView(), "找工匠统计"));
        listsArea(statistics, "长春镇", "4(含本级)");
    }
}
