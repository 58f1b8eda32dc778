package com.lanvatia.nflib.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.lanvatia.nflib.R;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.view.activity.VideoPlayActivity;
import com.lanvatia.nflib.view.activity.WebThridUrlActivity;
import com.lanvatia.wubacountry.yicun.view.activity.StartAppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.lanvatia.wubacountry.testing.StandIn;

/**
 * The shared viewers as screens open them through IntentNavigator: a web page (here an HTML
 * fragment) under its title, and a video in the player.
 */
@RunWith(StandIn.class)
public class IntentNavigatorTest {

    @Test
    public void webPageOpensUnderItsTitle() {
        StartAppActivity from = Robolectric.buildActivity(StartAppActivity.class).create().get();
        IntentNavigator.openWebUrl(from, "<h1>通知</h1><p>明天开村民大会</p>", "村务通知");
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(WebThridUrlActivity.class.getName(), intent.getComponent().getClassName());

        WebThridUrlActivity page = Robolectric.buildActivity(WebThridUrlActivity.class, intent).setup().get();
        assertEquals("村务通知", ((TextView) page.findViewById(R.id.txt_header_title)).getText().toString());
    }

    @Test
    public void videoOpensInThePlayer() {
        StartAppActivity from = Robolectric.buildActivity(StartAppActivity.class).create().get();
        String video = ApiUrls.uploadBaseUrl + "/files/v.mp4";
        IntentNavigator.playVideo(from, video);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(video, intent.getStringExtra("url"));

        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, intent).create().get();
        assertNotNull(player.findViewById(R.id.videoplayer));
    }
}
