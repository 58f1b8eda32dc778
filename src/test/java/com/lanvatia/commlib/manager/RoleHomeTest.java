package com.lanvatia.commlib.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.view.activity.RolesHomeActivity;
import com.lanvatia.commlib.manager.party.index.ManagerPartyIndexFragment;
import com.lanvatia.commlib.party.model.PartyOrgActive;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/**
 * The admin home (管理后台) of a party organisation, opened as the services tab opens a role home, shows its statistics and rankings.
 */
@RunWith(StandIn.class)
public class RoleHomeTest {

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void adminHomeShowsTheOrganisationsData() throws Exception {
        waitFor(() -> !StringUtils.isEmpty(UserSession.getToken()));
        PreferenceHelper.getInstance().putStringPref("manager_party_code", "430100000000000");
        PreferenceHelper.getInstance().putStringPref("manager_party_name", "城关镇党委");
        // the services tab's role row opens the role's home by its item code
        FragmentActivity host = Robolectric.buildActivity(RolesHomeActivity.class,
                new Intent().putExtra("fragmentName", "ManagerIndexPartyFragment")).setup().get();
        waitFor(() -> host.findViewById(R.id.tv_register_all_num) != null);
        assertTrue(host.getSupportFragmentManager().getFragments().get(0) instanceof ManagerPartyIndexFragment);
        TextView registered = host.findViewById(R.id.tv_register_all_num);
        waitFor(() -> registered.getText().toString().contains("860"));
        assertEquals("全市认证党员总数：860", registered.getText().toString());
        assertEquals("城关镇党委", ((TextView) host.findViewById(R.id.tv_title)).getText().toString());
        ListView active = host.findViewById(R.id.lv_active);
        waitFor(() -> active.getAdapter() != null && active.getAdapter().getCount() > 0);
        assertEquals("城关镇第一党支部", ((PartyOrgActive.Active) active.getAdapter().getItem(0)).orgname);
        assertTrue(host.findViewById(R.id.rv_opration).isShown());
    }

    @Test
    public void rankRowWithoutOrganisationCodeIsIgnored() throws Exception {
        waitFor(() -> !StringUtils.isEmpty(UserSession.getToken()));
        PreferenceHelper.getInstance().putStringPref("manager_party_code", "");
        FragmentActivity host = Robolectric.buildActivity(RolesHomeActivity.class,
                new Intent().putExtra("fragmentName", "ManagerIndexPartyFragment")).setup().get();
        waitFor(() -> host.findViewById(R.id.ll_cunzhishu_rank) != null);
        host.findViewById(R.id.ll_cunzhishu_rank).performClick();
        assertEquals(null, shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void stationMasterHomeShowsTheStationsData() throws Exception {
        waitFor(() -> !StringUtils.isEmpty(UserSession.getToken()));
        FragmentActivity host = Robolectric.buildActivity(RolesHomeActivity.class,
                new Intent().putExtra("fragmentName", "WebMasterFragment")).setup().get();
        waitFor(() -> host.findViewById(R.id.tv_Assessment) != null
                && ((TextView) host.findViewById(R.id.tv_Assessment)).getText().length() > 0
                && ((TextView) host.findViewById(R.id.tv_uv)).getText().length() > 0);
        assertEquals("站点估值:12800元", ((TextView) host.findViewById(R.id.tv_Assessment)).getText().toString());
        assertEquals("今日访客:36", ((TextView) host.findViewById(R.id.tv_uv)).getText().toString());
    }
}
