package com.lanvatia.poverty;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.utils.ClickUtils;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.poverty.view.activity.PoorMainNewActivity;
import com.lanvatia.wubacountry.testing.MenuTaps;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Shared steps of the poverty tests: the seeded helper (13800000000) is signed in (city: 益阳), replies of the
 * stand-in server are waited for on the main looper, taps pass the fast-click guard, and a screen is
 * followed to the next one it starts.
 */
public abstract class PovertySteps {

    @Before
    public void signIn() {
        JSONObject user = new JSONObject();
        user.put("id", "10001");
        user.put("mobile", "13800000000");
        user.put("realname", "测试用户");
        user.put("areacode", "430902100201");
        BaseApplication.saveUser(user);
        PreferenceHelper.getInstance().putStringPref("citycode", "430900000000");
        waitFor(() -> !StringUtils.isEmpty(UserSession.getToken()));
    }

    @After
    public void signOut() {
        UserSession.logout();
    }

    protected static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("no reply from the stand-in server");
    }

    protected static void tap(View view) {
        try {
            java.lang.reflect.Field last = ClickUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The poverty home as the helper gets there: 服务 → 精准扶贫 (the user in 资阳区). */
    protected static Activity poorHome() {
        UserSession.setAreaId("430902000000");
        return MenuTaps.open(PoorMainNewActivity.class, MenuTaps.service("精准扶贫"));
    }

    /**
     * Taps the menu item showing exactly this text (its cell of the grid holding it); false while no
     * grid shows it.
     */
    protected static boolean tapMenu(View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            View item = view;
            while (item.getParent() instanceof View && !(item.getParent() instanceof android.widget.AdapterView)) item = (View) item.getParent();
            if (item.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) item.getParent();
                int position = list.getPositionForView(item);
                list.performItemClick(item, position, position);
                return true;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tapMenu(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * The screen the given one started last, built and shown.
     */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) intent = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) fail("no screen was started");
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Whether a text view under the view shows the text.
     */
    protected static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
