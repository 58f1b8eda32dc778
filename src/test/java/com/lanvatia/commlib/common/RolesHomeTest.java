package com.lanvatia.commlib.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.view.activity.PreViewMapActivity;
import com.lanvatia.commlib.common.view.activity.RolesHomeActivity;
import com.lanvatia.commlib.user.AccountTestBase;
import com.lanvatia.nflib.model.ItemBean;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.wubacountry.partymember.view.activity.PartyAffairsManagerActivity;
import com.lanvatia.wubacountry.testing.MenuTaps;
import com.lanvatia.wubacountry.testing.StandIn;
import com.lanvatia.wubacountry.yicun.view.activity.MainActivity;
import com.lanvatia.wubacountry.zhengxiecloud.view.activity.ZhengXieOnlineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Services tab → role row: the role home hosts the role's page; the convenient-service
 * worker's page shows its menu, the month's open task and the rankings; the manager's page its menu.
 * From the start, the seeded users' roles (seed_app_shell mechanisms) put their homes in the role row.
 */
@RunWith(StandIn.class)
public class RolesHomeTest {

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static RolesHomeActivity open(String fragmentName) throws InterruptedException {
        waitFor(() -> !StringUtils.isEmpty(UserSession.getToken()));
        UserSession.setUserId("10001");
        Intent intent = new Intent().putExtra("fragmentName", fragmentName);
        return Robolectric.buildActivity(RolesHomeActivity.class, intent).setup().get();
    }

    @Test
    public void convenientWorkerHome() throws Exception {
        PreferenceHelper.getInstance().putStringPref("convenient_area_name", "新民村");
        PreferenceHelper.getInstance().putStringPref("convenient_area_code", "430902100201");
        RolesHomeActivity activity = open("ConvenientWaiterFragment");
        GridView menu = activity.findViewById(R.id.gv_party);
        TextView task = activity.findViewById(R.id.tv_task_actionName);
        ViewPager tabs = activity.findViewById(R.id.vp_tab);
        TextView members = activity.findViewById(R.id.tv_register_member);
        waitFor(() -> menu.getAdapter() != null && "走访村民".contentEquals(task.getText()) && members.getText().length() > 0);
        assertEquals("新民村", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(4, menu.getAdapter().getCount());
        assertEquals("全部2项任务", ((TextView) activity.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("入驻村民：128", members.getText().toString());
        TextView index = activity.findViewById(R.id.tv_activity_index);
        waitFor(() -> index.getText().toString().startsWith("活跃指数：86"));
        assertTrue(index.getText().toString().startsWith("活跃指数：86"));
        assertEquals(3, tabs.getAdapter().getCount());
        ListView published = (ListView) tabs.getChildAt(0);
        waitFor(() -> published.getAdapter().getCount() > 0);
        assertTrue(published.getAdapter().getCount() > 0);
    }

    @Test
    public void convenientWorkerOpensTheFacilitiesMapUnderItsName() throws Exception {
        RolesHomeActivity activity = open("ConvenientWaiterFragment");
        activity.findViewById(R.id.location_ll).performClick();
        Intent[] next = {null};
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(PreViewMapActivity.class.getName(), next[0].getComponent().getClassName());
        PreViewMapActivity map = Robolectric.buildActivity(PreViewMapActivity.class, next[0]).setup().get();
        assertEquals("基础设施", ((TextView) map.findViewById(R.id.txt_header_title)).getText().toString());
    }

    @Test
    public void managerHome() throws Exception {
        RolesHomeActivity activity = open("ManagerFragment");
        GridView menu = activity.findViewById(R.id.gv_manager_menu);
        waitFor(() -> menu.getAdapter() != null);
        assertEquals("用户管理", ((com.lanvatia.nflib.model.ItemBean) menu.getAdapter().getItem(0)).getName()); // the area's manager menu (type 8)
        assertEquals(View.VISIBLE, menu.getVisibility());
    }

    /** Logged in as the seeded user of mobile in the user's district, on the services tab (服务) once its role row shows count homes. */
    private static MainActivity login(String mobile) throws InterruptedException {
        waitFor(() -> !StringUtils.isEmpty(UserSession.getToken()));
        UserSession.setAreaId("430902000000");
        return AccountTestBase.login(mobile);
    }

    /** On the services tab (服务) of the main screen, once its role row shows count homes. */
    public static void servicesTab(MainActivity main, int count) throws InterruptedException {
        ((android.widget.LinearLayout) main.findViewById(com.lanvatia.wubacountry.R.id.tabbar_container)).getChildAt(1).performClick();
        View page = main.fragments.get(1).getView();
        long[] pull = {0};
        waitFor(() -> {
            if (CommonSteps.roles(page) != null && CommonSteps.roles(page).getAdapter().getItemCount() == count) return true;
            if (System.currentTimeMillis() > pull[0]) {
                // the roles come in after the list: the user pulls it down again
                ((com.jcodecraeer.xrecyclerview.XRecyclerView) page).refresh();
                pull[0] = System.currentTimeMillis() + 1000;
            }
            return false;
        });
        assertEquals(count, CommonSteps.roles(page).getAdapter().getItemCount());
    }

    /** The role home that the role row's icon at index opens. */
    public static RolesHomeActivity home(MainActivity main, int index) throws InterruptedException {
        RecyclerView row = CommonSteps.roles(main.fragments.get(1).getView());
        // all its icons laid out side by side
        row.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        row.layout(0, 0, 2000, 200);
        shadowOf(main).clearNextStartedActivities();
        row.findViewHolderForAdapterPosition(index).itemView.performClick();
        RolesHomeActivity home = Robolectric.buildActivity(RolesHomeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor(() -> !home.getSupportFragmentManager().getFragments().isEmpty());
        return home;
    }

    private static List<String> names(GridView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_text)).getText().toString());
        }
        return names;
    }

    @Test
    public void seededUserReachesEachRoleHomeFromTheServicesTab() throws Exception {
        MainActivity main = login("13800000000");
        servicesTab(main, 5);
        List<String> homes = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            homes.add(home(main, i).getSupportFragmentManager().getFragments().get(0).getClass().getSimpleName());
        }
        assertEquals(Arrays.asList("ManagerPartyIndexFragment", "ManagerFragment", "ConvenientWaiterFragment", "TopNewsFragment", "PartyMasterFragment"), homes);
    }

    @Test
    public void convenientWorkerClocksInAndWithoutPartyAdminSeesThePointsMenus() throws Exception {
        MainActivity main = login("13800000001");
        servicesTab(main, 1);
        RolesHomeActivity home = home(main, 0);
        GridView menu = home.findViewById(R.id.gv_party);
        waitFor(() -> menu.getAdapter() != null);
        assertTrue(names(menu).contains("签到打卡"));
        int affairs = names(menu).indexOf("党务管理");
        menu.performItemClick(menu.getAdapter().getView(affairs, null, menu), affairs, 0);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PartyAffairsManagerActivity page = Robolectric.buildActivity(PartyAffairsManagerActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, page.findViewById(com.lanvatia.wubacountry.R.id.tv_score_manage).getVisibility());
        List<String> points = new ArrayList<>();
        for (ItemBean item : ReflectionHelpers.<List<ItemBean>>getField(page, "jifenItems")) points.add(item.getName());
        assertTrue(points.containsAll(Arrays.asList("积分录入", "加分审核")));
    }

    @Test
    public void zhengxieAdminSeesDutyManagement() throws Exception {
        MainActivity main = login("13800000000");
        servicesTab(main, 5);
        View page = main.fragments.get(1).getView();
        MenuTaps.tap(page, "政协云"); // laid out tall enough to hold the list's last groups
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ZhengXieOnlineActivity zhengxie = Robolectric.buildActivity(ZhengXieOnlineActivity.class, next).setup().get();
        assertTrue(CommonSteps.shows(zhengxie.getWindow().getDecorView(), "值班管理"));
    }
}
