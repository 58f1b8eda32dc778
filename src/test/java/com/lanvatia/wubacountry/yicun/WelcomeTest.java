package com.lanvatia.wubacountry.yicun;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.testing.StandIn;
import com.lanvatia.wubacountry.yicun.view.activity.AppWelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The welcome page a user who is not logged in reaches from the guide: browse opens the
 * main screen, login opens the main screen with the login over it, register opens the sign-up.
 */
@RunWith(StandIn.class)
public class WelcomeTest {

    private String next() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent.getComponent().getClassName();
    }

    @Test
    public void browseOpensTheMainScreen() {
        AppWelcomeActivity activity = Robolectric.buildActivity(AppWelcomeActivity.class).setup().get();
        activity.findViewById(R.id.tv_toMain).performClick();
        assertEquals("com.lanvatia.wubacountry.yicun.view.activity.MainActivity", next());
    }

    @Test
    public void loginOpensTheMainScreenThenTheLogin() {
        AppWelcomeActivity activity = Robolectric.buildActivity(AppWelcomeActivity.class).setup().get();
        activity.findViewById(R.id.bt_tologin).performClick();
        // the started screens come back newest first: the login over the main screen
        assertEquals("com.lanvatia.commlib.user.view.activity.LoginActivity", next());
        assertEquals("com.lanvatia.wubacountry.yicun.view.activity.MainActivity", next());
    }
}
