package com.lanvatia.commlib.question;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.wubacountry.testing.MenuTaps;
import com.lanvatia.wubacountry.yicun.view.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the Q&A and board tests share: waiting on the main looper for the stand-in's replies, the
 * user logged in, the screen a router call started, and the texts a screen shows.
 */
public class QaScreens {

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The seeded user (13800000000) logged in, living in 新民村, once the app has its token.
     */
    public static void login() throws InterruptedException {
        waitFor(() -> !StringUtils.isEmpty(UserSession.getToken()));
        UserSession.setUserId("10001");
        UserSession.setNickname("测试用户");
        UserSession.setMobile("13800000000");
        UserSession.setUsername("13800000000");
        UserSession.setAreaId("430902100201");
        UserSession.setHomeTownCode("430902100201");
    }

    /**
     * Logs the user out again and lets the double-tap guard (ClickUtils, 800 ms) lapse, so that the
     * next test starts as a fresh app would.
     */
    public static void logout() throws InterruptedException {
        UserSession.logout();
        Thread.sleep(850);
    }

    /**
     * Builds the screen that the last router call started.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T started(Class<T> screen) throws ClassNotFoundException {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !screen.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + screen.getSimpleName() + ", started " + intent);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * The main screen on its tab (1 服务, 4 我的) with the item of the stand-in's menu of that name
     * tapped; the screen it opens is then started (see started).
     */
    public static MainActivity tapMenu(int tab, String name) throws InterruptedException {
        return MenuTaps.tapIn(tab, name);
    }

    /**
     * Taps the shown text (its row, or its cell of a grid or list) once the screen shows it.
     */
    public static void tap(Activity activity, String text) throws InterruptedException {
        MenuTaps.tap(activity.getWindow().getDecorView(), text);
    }

    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    public static boolean shows(Activity activity, String text) {
        for (String t : texts(activity.getWindow().getDecorView())) {
            if (t.contains(text)) {
                return true;
            }
        }
        return false;
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
