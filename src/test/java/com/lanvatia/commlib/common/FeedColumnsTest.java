package com.lanvatia.commlib.common;

import static com.lanvatia.commlib.common.CommonSteps.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.LinearLayout;

import com.lanvatia.commlib.common.view.activity.DynamicSettingActivity;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.home.index.HomeBeautyFragment;
import com.lanvatia.wubacountry.testing.StandIn;
import com.lanvatia.wubacountry.yicun.view.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * A column switched off in the feed's settings (动态栏目) leaves the feed's tabs; the others
 * stay.
 */
@RunWith(StandIn.class)
public class FeedColumnsTest {

    @Test
    public void columnSwitchedOffLeavesTheFeed() {
        waitForToken();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((LinearLayout) main.findViewById(R.id.tabbar_container)).getChildAt(2).performClick();
        HomeBeautyFragment feed = (HomeBeautyFragment) main.fragments.get(2);
        waitFor(() -> shows(feed.getView(), "帮扶日志"));

        feed.getView().findViewById(R.id.setting_ll).performClick();
        DynamicSettingActivity settings = Robolectric.buildActivity(DynamicSettingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        GridView columns = settings.findViewById(R.id.grid_dynamic);
        waitFor(() -> columns.getCount() == 3);
        long clear = System.currentTimeMillis() + 350; // taps closer than 300 ms count as one
        waitFor(() -> System.currentTimeMillis() > clear);
        columns.performItemClick(null, 2, 2);
        settings.findViewById(R.id.btn_save).performClick();

        waitFor(() -> !shows(feed.getView(), "帮扶日志"));
        assertFalse(shows(feed.getView(), "帮扶日志"));
        assertTrue(shows(feed.getView(), "村务公开"));
    }
}
