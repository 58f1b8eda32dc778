package com.lanvatia.commlib.common;

import static com.lanvatia.commlib.common.CommonSteps.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.view.activity.FindJobStatisticActivity;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * Job finds counted per area, drilled down to a town, whose finds open as a page.
 */
@RunWith(StandIn.class)
public class FindStatisticTest {
    private FindJobStatisticActivity screen;
    private RecyclerView list;

    @Before
    public void setUp() {
        waitForToken();
        screen = Robolectric.buildActivity(FindJobStatisticActivity.class,
                new Intent().putExtra("region", "430900000000").putExtra("regionname", "益阳市")).setup().get();
        list = (RecyclerView) ((View) screen.findViewById(R.id.pager)).findViewById(R.id.rv_list);
    }

    /** The row of the area of that name, once listed. */
    private View row(String name) {
        waitFor(() -> find(name) != null);
        return find(name);
    }

    private View find(String name) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_name);
            if (text != null && name.equals(text.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void districtsDrillDownToTheTownsFinds() {
        View district = row("资阳区");
        assertEquals("12(含本级)", ((TextView) district.findViewById(R.id.tv_totalCount)).getText().toString());
        assertEquals("+2", ((TextView) district.findViewById(R.id.tv_lastCount)).getText().toString());
        district.performClick();
        View town = row("长春镇");
        assertEquals("5(含本级)", ((TextView) town.findViewById(R.id.tv_totalCount)).getText().toString());
        town.performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.lanvatia.commlib.common.view.activity.WebUrlActivity", page.getComponent().getClassName());
        assertEquals(ApiUrls.h5BaseUrl + "pages/find/job.html?region=430902100000&userid=&title=找工作", page.getStringExtra("url"));
    }
}
