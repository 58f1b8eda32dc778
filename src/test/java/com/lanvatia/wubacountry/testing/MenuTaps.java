package com.lanvatia.wubacountry.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.commlib.adapter.ServiceRolesAdapter;
import com.lanvatia.commlib.common.view.activity.RolesHomeActivity;
import com.lanvatia.nflib.api2.PrefKeys;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.model.ItemBean;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.yicun.view.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/**
 * From the main screen to a menu item's screen, as a user taps: the 服务 tab's grid (type 14), the 我的
 * tab's grid (type 6), the manager's home (管理员, type 8) opened from the 服务 tab's role row. Each
 * returns the screen the item opened, built from the intent it was started with.
 */
public final class MenuTaps {

    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The shown view under root that reads text; null when there is none. */
    public static View shown(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = shown(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Whether every request the app made has its reply (none running or queued). */
    public static boolean repliesIn() {
        okhttp3.Dispatcher calls = com.zhy.http.okhttp.OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        return calls.runningCallsCount() + calls.queuedCallsCount() == 0;
    }

    /** Taps the item that shows text: its clickable row, or its cell of a grid. */
    public static void tap(View root, String text) {
        long[] pulled = {System.currentTimeMillis()};
        waitFor(() -> {
            // laid out tall, so that every item of the page's lists and grids is there to tap
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 20000);
            // a list whose load was cut short (another main screen's reload cancels the requests
            // of the same tag) or read a membership since changed is pulled down again, as a user does
            if (shown(root, text) == null && root instanceof XRecyclerView && System.currentTimeMillis() - pulled[0] > 2000) {
                ((XRecyclerView) root).refresh();
                pulled[0] = System.currentTimeMillis();
            }
            return shown(root, text) != null;
        });
        View v = shown(root, text);
        while (!v.hasOnClickListeners() && !(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        if (v.getParent() instanceof AdapterView) {
            AdapterView<?> grid = (AdapterView<?>) v.getParent();
            int position = grid.getPositionForView(v);
            grid.performItemClick(v, position, grid.getItemIdAtPosition(position));
        } else {
            v.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen of the app the activity (or the application) was asked to open last. */
    private static Intent started(Activity from) {
        Intent next = null;
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null || (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            next = i.getComponent() != null ? i : next;
        }
        return next;
    }

    /** The main screen built last; the app has one: a new one takes its place (the earlier one's reload on the roles' event cancelled the new one's menu request). */
    private static ActivityController<MainActivity> last;

    /** The main screen, shown anew: the one these steps (or a login) showed before is closed. */
    public static MainActivity mainScreen() {
        if (last != null && last.get().getApplication() == RuntimeEnvironment.getApplication() && !last.get().isDestroyed()) {
            last.pause().stop().destroy();
        }
        last = Robolectric.buildActivity(MainActivity.class).setup();
        return last.get();
    }

    private static MainActivity tab(int index) {
        waitFor(() -> !UserSession.getToken().isEmpty());
        MainActivity main = mainScreen();
        ((LinearLayout) main.findViewById(R.id.tabbar_container)).getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The main screen on its tab (1 服务, 4 我的) with the tab's item named name tapped; what the tap started comes next. */
    public static MainActivity tapIn(int index, String name) {
        MainActivity main = tab(index);
        started(main);
        tap(main.fragments.get(index).getView(), name);
        return main;
    }

    /** As tapIn on the 我的 tab, for the item of the menu code in its grid (menu type 6). */
    public static MainActivity mineCode(String code) {
        MainActivity main = tab(4);
        GridView grid = main.fragments.get(4).getView().findViewById(com.lanvatia.commlib.R.id.gv_user);
        waitFor(() -> named(grid, code) != null);
        started(main);
        tap(grid, named(grid, code));
        return main;
    }

    /** The name of the grid's menu item of the code; null while the grid has none. */
    private static String named(GridView grid, String code) {
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            if (code.equals(((ItemBean) grid.getAdapter().getItem(i)).getCode())) {
                return ((ItemBean) grid.getAdapter().getItem(i)).getName();
            }
        }
        return null;
    }

    /** The 服务 tab, then its grid item named name. */
    public static Intent service(String name) {
        return started(tapIn(1, name));
    }

    /** The 我的 tab, then its grid item named name. */
    public static Intent mine(String name) {
        return started(tapIn(4, name));
    }

    public static RecyclerView roles(View root) {
        if (root instanceof RecyclerView && ((RecyclerView) root).getAdapter() instanceof ServiceRolesAdapter) {
            return (RecyclerView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            RecyclerView found = roles(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A manager of the area: the 服务 tab's row of the manager's role, the manager's home, its item named name. */
    public static Intent manager(String areaCode, String name) {
        PreferenceHelper.getInstance().putBoolean(PrefKeys.MANAGER_MARK, true);
        PreferenceHelper.getInstance().putStringPref(PrefKeys.MANAGER_AREA_CODE, areaCode);
        MainActivity main = tab(1);
        return started(managerHome(main, name));
    }

    /** On the main screen's 服务 tab, once its role row lists the manager's role: the manager's home, its item named name tapped; what the tap started comes next. */
    public static RolesHomeActivity managerHome(MainActivity main, String name) {
        return roleHome(main, "ManagerFragment", name);
    }

    /** A role the user holds (as the roles store it): the 服务 tab's row of the role whose home hosts fragment, that home, its item named name. */
    public static Intent role(String fragment, String name) {
        return started(roleHome(tab(1), fragment, name));
    }

    /** As managerHome, for the role whose home hosts fragment (ConvenientWaiterFragment, ManagerIndexPartyFragment, TopNewsFragment...). */
    public static RolesHomeActivity roleHome(MainActivity main, String fragment, String name) {
        View page = main.fragments.get(1).getView();
        started(main);
        Intent[] role = {null};
        long[] pulled = {System.currentTimeMillis()};
        // the row's items in turn until one opens the manager's home; a late reply may bind the row anew
        waitFor(() -> {
            RecyclerView row = roles(page);
            // laid out wide, so that each of its icons is there to tap (the fifth lay past a phone's width)
            if (row != null) {
                row.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
                row.layout(0, 0, 2000, 200);
            }
            for (int i = 0; row != null && i < row.getChildCount() && !opens(role[0], fragment); i++) {
                row.getChildAt(i).performClick();
                role[0] = started(main);
            }
            // the row holds the roles known when its load began: pulled down again, as a user does
            if (!opens(role[0], fragment) && System.currentTimeMillis() - pulled[0] > 2000) {
                ((XRecyclerView) page.findViewById(R.id.recycler_view)).refresh();
                pulled[0] = System.currentTimeMillis();
            }
            return opens(role[0], fragment);
        });
        RolesHomeActivity home = open(RolesHomeActivity.class, role[0]);
        started(home);
        tap(home.getWindow().getDecorView(), name);
        return home;
    }

    private static boolean opens(Intent role, String fragment) {
        return role != null && fragment.equals(role.getStringExtra("fragmentName"));
    }

    /** The screen the intent names (it must be screen), built and shown. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
