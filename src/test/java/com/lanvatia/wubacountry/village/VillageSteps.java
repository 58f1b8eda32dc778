package com.lanvatia.wubacountry.village;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvatia.nflib.api2.ActivityManager;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.utils.StringUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/**
 * Steps the village tests share: the seeded user logged in, screens opened as the routers open them,
 * list rows found and tapped, dialogs answered, what the stand-in holds read back.
 */
class VillageSteps {

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The seeded user (13800000000, 资阳区) logged in once the app has its token. */
    static void login() throws InterruptedException {
        waitFor(() -> !StringUtils.isEmpty(UserSession.getToken()));
        UserSession.setUserId("10001");
        UserSession.setNickname("测试用户");
        UserSession.setMobile("13800000000");
        UserSession.setUsername("13800000000");
        UserSession.setAreaId("430902000000");
        UserSession.setHomeTownCode("430902000000");
    }

    /** Logs out and lets the double-tap guard (ClickUtils) lapse for the next test. */
    static void logout() throws InterruptedException {
        UserSession.logout();
        Thread.sleep(850);
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** The screen the activity started last, opened as Android would. */
    static <T extends Activity> T opened(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** The screen a router call started (from the current screen, or from the application). */
    static <T extends Activity> T routed(Class<T> screen) {
        Activity current = ActivityManager.getInstance().currentActivity();
        Intent next = null;
        for (Intent i; current != null && (i = shadowOf(current).getNextStartedActivity()) != null; ) next = i;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) next = i;
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Taps a button that drops taps too soon after the last one (ClickUtils). */
    static void tapGuarded(View button) throws InterruptedException {
        Thread.sleep(900);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Adapter rows(ListView list) {
        return list.getAdapter() instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
    }

    /** The row of the list showing text in its view textId, -1 if none does. */
    static int rowOf(ListView list, int textId, String text) {
        Adapter rows = rows(list);
        for (int i = 0; rows != null && i < rows.getCount(); i++) {
            TextView view = rows.getView(i, null, list).findViewById(textId);
            if (view != null && view.getText().toString().contains(text)) return i;
        }
        return -1;
    }

    /** The row showing text once the list shows it. */
    static View row(ListView list, int textId, String text) throws InterruptedException {
        waitFor(() -> rowOf(list, textId, text) >= 0);
        return rows(list).getView(rowOf(list, textId, text), null, list);
    }

    static void tapRow(ListView list, int textId, String text) throws InterruptedException {
        View row = row(list, textId, text);
        int position = rowOf(list, textId, text) + (list.getAdapter() instanceof HeaderViewListAdapter ? list.getHeaderViewsCount() : 0);
        list.performItemClick(row, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses OK on the dialog shown last (a confirmation, a date or time picker). */
    static void confirm(int okId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog) ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        else dialog.findViewById(okId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
