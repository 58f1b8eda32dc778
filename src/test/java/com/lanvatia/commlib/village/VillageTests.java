package com.lanvatia.commlib.village;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.utils.StringUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/**
 * Shared steps of the village tests: waiting for the stand-in's answers, opening screens as the
 * routers do, answering the pickers they open, and reading what the stand-in holds.
 */
class VillageTests {

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The app has its token and the user's area and home town (资阳区). */
    static void signedIn() throws InterruptedException {
        waitFor(() -> !StringUtils.isEmpty(UserSession.getToken()));
        UserSession.setAreaId("430902000000");
        UserSession.setAddress("资阳区");
        UserSession.setHomeTownCode("430902000000");
        UserSession.setHomeTownName("资阳区");
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** Opens the screen the activity started last (as Android would) and returns it. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T openStarted(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Opens the screen a router call started (from the current screen, or from the application). */
    static <T extends Activity> T openRouted(Class<T> screen) {
        Activity current = com.lanvatia.nflib.api2.ActivityManager.getInstance().currentActivity();
        Intent next = null;
        for (Intent i; current != null && (i = shadowOf(current).getNextStartedActivity()) != null; ) {
            next = i;
        }
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            next = i;
        }
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /**
     * Taps a button that drops taps coming too soon after the last one (ClickUtils), leaving no
     * fresh tap behind for the next test.
     */
    static void tapGuarded(View button) throws InterruptedException {
        Thread.sleep(900);
        button.performClick();
        Thread.sleep(900);
    }

    /** Presses OK on the dialog shown last (a date picker). */
    static void confirmDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the list's first row and taps it. */
    static void tapFirstRow(View list) throws InterruptedException {
        if (list instanceof RecyclerView) {
            waitFor(() -> ((RecyclerView) list).getChildCount() > 0);
            ((RecyclerView) list).getChildAt(0).performClick();
        } else {
            android.widget.ListView listView = (android.widget.ListView) list;
            waitFor(() -> listView.getAdapter() != null && listView.getAdapter().getCount() > 0);
            listView.performItemClick(null, 0, 0);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands the result the picker screen set back to the screen that started it. */
    static void returnResult(Activity from, Activity picker) {
        Intent request = shadowOf(from).peekNextStartedActivityForResult().intent;
        shadowOf(from).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
