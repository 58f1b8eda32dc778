package com.lanvatia.commlib.signclock;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvatia.nflib.api2.ActivityManager;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.utils.StringUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Steps the signclock tests share: the seeded user signed in, waiting for the stand-in's replies, opening
 * the screen a router or a screen started, finding a text on a screen.
 */
public class ClockSteps {

    /** Runs the main looper until the condition holds (the stand-in answers on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app has its token; the seeded user (10001, of the seeded attendance group) is signed in. */
    public static void signedIn() {
        waitFor(() -> !StringUtils.isEmpty(UserSession.getToken()));
        UserSession.setUserId("10001");
        UserSession.setNickname("测试用户");
    }

    /** A plain screen the app is on, from which a router opens the next one. */
    public static Activity host() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityManager.getInstance().finishAll();
        ActivityManager.getInstance().addActivity(host);
        return host;
    }

    /** The screen the activity was asked to open, built and shown with that intent. */
    public static <T extends Activity> T opened(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", next);
        assertTrue(next.getComponent().getClassName(), screen.getName().equals(next.getComponent().getClassName()));
        T activity = Robolectric.buildActivity(screen, next).setup().get();
        ActivityManager.getInstance().addActivity(activity);
        return activity;
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
        ActivityManager.getInstance().addActivity(activity);
        return activity;
    }

    /** The first shown text view under root whose text contains the given text, or null. */
    public static TextView find(View root, String text) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static TextView find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }
}
