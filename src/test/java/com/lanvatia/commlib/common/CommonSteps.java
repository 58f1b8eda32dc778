package com.lanvatia.commlib.common;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;


import com.lanvatia.nflib.api2.ActivityManager;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.wubacountry.testing.MenuTaps;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Steps the common tests share: wait for the stand-in's replies, open a screen as a router opened it.
 */
class CommonSteps {

    /** Runs the main looper until the condition holds (the stand-in answers on other threads). */
    static void waitFor(BooleanSupplier condition) {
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

    /** Lets the stand-in answer what was asked (for checks that nothing changed). */
    static void settle() {
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** No user from an earlier test; the app got its access token (requested when it started). */
    static void waitForToken() {
        UserSession.setCurrentUser(null);
        waitFor(() -> !UserSession.getToken().isEmpty());
    }

    /** A screen the app is on (the only one), from which a router call is made. */
    static Activity host() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityManager.getInstance().finishAll();
        ActivityManager.getInstance().addActivity(host);
        return host;
    }

    /** The screen the host was asked to open, built and shown with that intent. */
    static <T extends Activity> T opened(Activity host, Class<T> screen) {
        Intent next = shadowOf(host).getNextStartedActivity();
        assertTrue(screen.getName().equals(next.getComponent().getClassName()));
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Whether a shown text under the view reads text. */
    static boolean shows(View view, String text) {
        return MenuTaps.shown(view, text) != null;
    }

    static RecyclerView roles(View root) {
        return MenuTaps.roles(root);
    }
}
