package com.lanvatia.poverty;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lanvatia.poverty.view.activity.PoorMainNewActivity;
import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * P10.3: from the helper's section of the poverty home, the year's visits by household and the
 * month's clock-in records open.
 */
@RunWith(StandIn.class)
public class HelperScreensTest extends PovertySteps {

    private static Activity home() {
        Activity home = Robolectric.buildActivity(PoorMainNewActivity.class).setup().get();
        waitFor(() -> shows(home.getWindow().getDecorView(), "资阳区农业局"));
        return home;
    }

    @Test
    public void helpRecordsShowTheVisitedMonths() {
        Activity home = home();
        tap(home.getWindow().getDecorView().findViewById(com.lanvatia.poverty.R.id.ll_helpRecorder));
        Activity records = next(home);
        waitFor(() -> shows(records.getWindow().getDecorView(), "李大山"));
        assertTrue(shows(records.getWindow().getDecorView(), "3月"));
    }

    @Test
    public void monthStatisticsOpenByMonth() {
        Activity home = home();
        tap(home.getWindow().getDecorView().findViewById(com.lanvatia.poverty.R.id.ll_invillagestatisc));
        Activity months = next(home);
        assertTrue(shows(months.getWindow().getDecorView(), "1月"));
    }
}
