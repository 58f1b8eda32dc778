package com.lanvatia.wubacountry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.wubacountry.yicun.view.activity.StartAppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.lanvatia.wubacountry.testing.StandIn;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The launcher intent starts the app: AppApplication is created, the start screen shows its image
 * and, after the fade, asks for the guide, the login or the main screen.
 */
@RunWith(StandIn.class)
public class StartAppTest {

    private String startAndFollow() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppApplication);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), StartAppActivity.class.getName());
        ActivityController<StartAppActivity> controller = Robolectric.buildActivity(StartAppActivity.class, launcher).setup();
        StartAppActivity activity = controller.get();
        ImageView image = activity.findViewById(R.id.iv_start);
        assertNotNull(image.getDrawable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void firstStartOpensGuide() {
        assertEquals("com.lanvatia.wubacountry.yicun.view.activity.GuideActivity", startAndFollow());
        assertTrue(!PreferenceHelper.isFirstStart());
    }

    @Test
    public void noUserOpensLogin() {
        PreferenceHelper.setFirstStart(false);
        assertEquals("com.lanvatia.commlib.user.view.activity.LoginActivity", startAndFollow());
    }

    @Test
    public void loggedInUserOpensMain() {
        PreferenceHelper.setFirstStart(false);
        UserSession.setUserId("10001");
        assertEquals("com.lanvatia.wubacountry.yicun.view.activity.MainActivity", startAndFollow());
    }
}
