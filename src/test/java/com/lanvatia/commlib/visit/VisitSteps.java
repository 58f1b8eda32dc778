package com.lanvatia.commlib.visit;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvatia.commlib.visit.view.activity.VisitHomeActivity;
import com.lanvatia.nflib.api2.ActivityManager;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.utils.StringUtils;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Steps the visit tests share: the seeded party member (13800000000, paired with 李大爷) signed in,
 * waiting for the stand-in's replies, the screen a screen started, a shown text on a screen.
 */
public class VisitSteps {

    /** The screens a test opened, destroyed after it so that none stays on the event bus. */
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void signOut() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        screens.clear();
    }

    private static <T extends Activity> T shown(ActivityController<T> controller) {
        screens.add(controller);
        T activity = controller.setup().get();
        ActivityManager.getInstance().addActivity(activity);
        return activity;
    }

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

    public static void signedIn(String mobile) {
        waitFor(() -> !StringUtils.isEmpty(UserSession.getToken()));
        UserSession.setUserId("10001");
        UserSession.setMobile(mobile);
        UserSession.setNickname("测试用户");
        UserSession.setAreaId("430902100201");
    }

    /**
     * The visit home (五个到户) of the signed-in party member, opened from the services tab (服务 → 五个到户),
     * once its tabs and its first row (both from the user's identity) show.
     */
    public static VisitHomeActivity visitHome() {
        return visitHome("测试用户");
    }

    /** As visitHome, for the user of that name. */
    public static VisitHomeActivity visitHome(String name) {
        VisitHomeActivity home = com.lanvatia.wubacountry.testing.MenuTaps.open(VisitHomeActivity.class, com.lanvatia.wubacountry.testing.MenuTaps.service("五个到户"));
        waitFor(() -> exact(home, "点单") != null && exact(home, name) != null);
        return home;
    }

    public static <T extends Activity> T open(Class<T> screen) {
        return shown(Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)));
    }

    /** The screen the activity was asked to open, built and shown with that intent. */
    public static <T extends Activity> T opened(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", next);
        assertTrue(next.getComponent().getClassName(), screen.getName().equals(next.getComponent().getClassName()));
        return shown(Robolectric.buildActivity(screen, next));
    }

    /** The first shown text view (not an input) under root whose text contains the given text, or null. */
    public static TextView find(View root, String text) {
        if (root instanceof TextView && !(root instanceof android.widget.EditText) && root.isShown() && ((TextView) root).getText().toString().contains(text)) {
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

    /** The first shown text view under root whose whole text is the given text, or null. */
    public static TextView exact(View root, String text) {
        TextView found = find(root, text);
        if (found == null || found.getText().toString().equals(text)) return found;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found = exact(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static TextView exact(Activity activity, String text) {
        return exact(activity.getWindow().getDecorView(), text);
    }

    /** The row of the screen's list (recycler_view) that shows the text, or null. */
    public static View row(Activity activity, String text) {
        View view = find(activity, text);
        while (view != null && !(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }

    /** As row, once the screen's list, scrolled up from its end a row at a time, shows it. */
    public static View scrolledTo(Activity activity, String text) {
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(com.lanvatia.commlib.R.id.recycler_view);
        int[] at = {0};
        waitFor(() -> {
            at[0] = (at[0] <= 0 ? list.getAdapter().getItemCount() : Math.min(at[0], list.getAdapter().getItemCount())) - 1;
            list.scrollToPosition(Math.max(0, at[0]));
            shadowOf(Looper.getMainLooper()).idle();
            return row(activity, text) != null;
        });
        return row(activity, text);
    }

    /** Waits for a view showing just the text and taps it (or the nearest parent taking taps). */
    public static void tap(View root, String text) {
        waitFor(() -> exact(root, text) != null);
        View view = exact(root, text);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }
}
