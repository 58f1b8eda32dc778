package com.lanvatia.commlib.party;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lanvatia.nflib.api2.ActivityManager;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/**
 * Steps the party tests share: wait for the stand-in's replies, open a screen as a router opened it,
 * find and tap list rows.
 */
public class PartySteps {

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The app has its token and the user manages the party organisation 430100000000000. */
    public static void managedOrganisation() throws InterruptedException {
        waitFor(() -> !StringUtils.isEmpty(UserSession.getToken()));
        PreferenceHelper.getInstance().putStringPref("manager_party_code", "430100000000000");
        PreferenceHelper.getInstance().putStringPref("manager_party_name", "城关镇党委");
    }

    /** A screen the app is on (the only one), from which a router call is made. */
    public static FragmentActivity host() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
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

    public static int rowOf(ListView list, int textId, String text) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            TextView view = list.getAdapter().getView(i, null, list).findViewById(textId);
            if (view != null && text.equals(view.getText().toString())) return i;
        }
        return -1;
    }

    /** Taps the row of the list showing text (in its view with id textId). */
    public static void tapRow(ListView list, int textId, String text) throws InterruptedException {
        waitFor(() -> rowOf(list, textId, text) >= 0);
        int i = rowOf(list, textId, text);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }

    /** The list of the pager tab showing fragment tab, once it shows rows. */
    public static ListView tabList(FragmentActivity screen, Class<? extends Fragment> tab) throws InterruptedException {
        ListView[] list = new ListView[1];
        waitFor(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (tab.isInstance(f) && f.getView() != null) list[0] = f.getView().findViewById(com.lanvatia.commlib.R.id.list);
            }
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getCount() > 0;
        });
        return list[0];
    }
}
