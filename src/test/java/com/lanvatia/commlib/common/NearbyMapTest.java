package com.lanvatia.commlib.common;

import static com.lanvatia.commlib.common.CommonSteps.*;
import static org.junit.Assert.assertEquals;

import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.view.fragment.MapFragment;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * The map page lists the places of the first kind in the user's district, nearest first, and
 * those of another kind when it is chosen.
 */
@RunWith(StandIn.class)
public class NearbyMapTest {

    @Test
    public void placesOfAKindInTheDistrict() {
        waitForToken();
        UserSession.position.district = "资阳区";
        UserSession.position.districtCode = "430902000000";
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MapFragment map = new MapFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, map).commitNow();
        TextView total = host.findViewById(R.id.map_total);
        RecyclerView list = host.findViewById(R.id.map_recycler);
        waitFor(() -> "共2个".contentEquals(total.getText()) && list.getAdapter().getItemCount() >= 2);
        assertEquals("资阳区", ((TextView) host.findViewById(R.id.map_tv_address)).getText().toString());

        GridView kinds = host.findViewById(R.id.map_gv_classification);
        kinds.performItemClick(null, 1, 1);
        waitFor(() -> "共1个".contentEquals(total.getText()));
        assertEquals("共1个", total.getText().toString());
    }
}
