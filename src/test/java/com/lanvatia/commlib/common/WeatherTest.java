package com.lanvatia.commlib.common;

import static com.lanvatia.commlib.common.CommonSteps.*;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.view.activity.WeatherDetailActivity;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * The weather of the user's area, from the stand-in's forecast.
 */
@RunWith(StandIn.class)
public class WeatherTest {

    @Before
    public void setUp() {
        waitForToken();
    }

    @Test
    public void forecastOfTheAreaFillsTheScreen() {
        UserSession.setAreaId("430902100201");
        WeatherDetailActivity weather = Robolectric.buildActivity(WeatherDetailActivity.class).setup().get();
        TextView current = weather.findViewById(R.id.weather_currentrature);
        waitFor(() -> current.getText().length() > 0);
        assertEquals("26°", current.getText().toString());
        assertEquals("周四", ((TextView) weather.findViewById(R.id.weather_week_four)).getText().toString());
        assertEquals("益阳市  资阳区      06月02日", ((TextView) weather.findViewById(R.id.weather_address_date)).getText().toString());
    }

    @Test
    public void areaWithoutForecastIsToldOfAndStopsLoading() {
        UserSession.setAreaId("430903000000");
        WeatherDetailActivity weather = Robolectric.buildActivity(WeatherDetailActivity.class).setup().get();
        settle();
        assertEquals("天气信息加载失败", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, weather.findViewById(R.id.llayout_loading).getVisibility());
        assertEquals("", ((TextView) weather.findViewById(R.id.weather_currentrature)).getText().toString());
    }
}
