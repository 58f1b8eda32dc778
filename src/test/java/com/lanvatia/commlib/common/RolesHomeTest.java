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

import androidx.viewpager.widget.ViewPager;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.view.activity.RolesHomeActivity;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/**
 * P02.2 (services tab → role row): the role home hosts the role's page; the convenient-service
 * worker's page shows its menu, the month's open task and the rankings; the manager's page its menu.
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
    public void managerHome() throws Exception {
        RolesHomeActivity activity = open("ManagerFragment");
        GridView menu = activity.findViewById(R.id.gv_manager_menu);
        waitFor(() -> menu.getAdapter() != null);
        assertEquals("用户管理", ((com.lanvatia.nflib.model.ItemBean) menu.getAdapter().getItem(0)).getName()); // the area's manager menu (type 8)
        assertEquals(View.VISIBLE, menu.getVisibility());
    }
}
