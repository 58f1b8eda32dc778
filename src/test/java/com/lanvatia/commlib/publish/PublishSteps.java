package com.lanvatia.commlib.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.nflib.api2.ActivityManager;
import com.lanvatia.nflib.api2.UserSession;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Steps the publish tests share: wait for the stand-in's replies, open a screen as the app opened it,
 * pick a row of a list.
 */
public class PublishSteps {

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

    /** Lets the stand-in answer what was asked (for checks that nothing happened). */
    public static void settle() {
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** The app has its token; the user's area and home town are set. */
    public static void signedIn() {
        waitFor(() -> !UserSession.getToken().isEmpty());
        UserSession.setAreaId("430902000000");
        UserSession.setHomeTownCode("430902000000");
        UserSession.setHomeTownName("资阳区");
    }

    /** A screen the app is on (the only one), from which a router call is made. */
    public static Activity host() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityManager.getInstance().finishAll();
        ActivityManager.getInstance().addActivity(host);
        return host;
    }

    /** The screen the activity was asked to open, built and shown with that intent. */
    public static <T extends Activity> T opened(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Taps what shows the text in the list (the nearest view that handles taps), once it shows. */
    public static void tapRow(RecyclerView list, String text) {
        waitFor(() -> shown(list, text) != null);
        View view = shown(list, text);
        while (!view.hasOnClickListeners() && view.getParent() != list) view = (View) view.getParent();
        view.performClick();
    }

    private static TextView shown(RecyclerView list, String text) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return find(list, text);
    }

    /** The view showing the text under the given view (null when none), after a layout pass. */
    public static TextView showing(View root, String text) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return find(root, text);
    }

    /** The view whose text holds the given text (null when none), after a layout pass. */
    public static TextView showingPart(View root, String text) {
        showing(root, text);
        return findPart(root, text);
    }

    private static TextView findPart(View view, String text) {
        if (view instanceof TextView) return ((TextView) view).getText().toString().contains(text) ? (TextView) view : null;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findPart(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView) return text.equals(((TextView) view).getText().toString()) ? (TextView) view : null;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
