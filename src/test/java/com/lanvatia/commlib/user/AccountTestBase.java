package com.lanvatia.commlib.user;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.utils.ClickUtils;
import org.junit.Before;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Shared steps of the account tests: wait for the stand-in server's replies on the main looper,
 * tap a view as a user would (past the fast-click guard), find a fragment of a screen.
 */
public abstract class AccountTestBase {

    /**
     * The fast-click guard keeps the time of the last tap; a tap of a test forgets it.
     */
    private static void resetFastClick() {
        try {
            java.lang.reflect.Field last = ClickUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    @Before
    public void noUser() {
        UserSession.setCurrentUser(null);
    }

    public static void waitFor(BooleanSupplier done) {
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
        // a user's taps are seconds apart: the fast-click guard lets this one through
        resetFastClick();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (T) f;
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Logs the seeded user (13800000000 / 123456) in through the login screen.
     */
    public static void loginSeededUser() {
        loginScreen("13800000000");
    }

    /**
     * As the welcome page's 登录 does: the main screen, and over it a seeded user (password 123456)
     * logs in through the login screen; the main screen.
     */
    public static com.lanvatia.wubacountry.yicun.view.activity.MainActivity login(String mobile) {
        com.lanvatia.wubacountry.yicun.view.activity.MainActivity main = com.lanvatia.wubacountry.testing.MenuTaps.mainScreen();
        // the user logs in once the main screen has loaded: a reply to its start-up requests (made
        // with no user) that came after the login's would overwrite what the login's stored (the
        // party membership, the roles)
        waitFor(com.lanvatia.wubacountry.testing.MenuTaps::repliesIn);
        loginScreen(mobile);
        return main;
    }

    private static android.app.Activity loginScreen(String mobile) {
        return loginScreen(mobile, "123456");
    }

    /** The user logs in through the login screen with its mobile and password. */
    protected static android.app.Activity loginScreen(String mobile, String password) {
        com.lanvatia.commlib.user.view.activity.LoginActivity login = org.robolectric.Robolectric.buildActivity(
                com.lanvatia.commlib.user.view.activity.LoginActivity.class).setup().get();
        View root = fragment(login, com.lanvatia.commlib.fragment.LoginPwdFragment.class).getView();
        ((android.widget.CheckBox) root.findViewById(com.lanvatia.commlib.R.id.cb_privacy)).setChecked(true);
        ((android.widget.EditText) root.findViewById(com.lanvatia.commlib.R.id.edit_username)).setText(mobile);
        ((android.widget.EditText) root.findViewById(com.lanvatia.commlib.R.id.edit_password)).setText(password);
        tap(root.findViewById(com.lanvatia.commlib.R.id.btn_login));
        waitFor(login::isFinishing);
        return login;
    }

    /**
     * Logs a new user in by sms code through the login screen (the stand-in registers the number).
     */
    protected static void loginNewUser(String mobile) throws Exception {
        com.lanvatia.commlib.user.view.activity.LoginActivity login = org.robolectric.Robolectric.buildActivity(
                com.lanvatia.commlib.user.view.activity.LoginActivity.class).setup().get();
        View root = fragment(login, com.lanvatia.commlib.fragment.LoginCodeFragment.class).getView();
        ((android.widget.CheckBox) root.findViewById(com.lanvatia.commlib.R.id.cb_privacy)).setChecked(true);
        ((android.widget.EditText) root.findViewById(com.lanvatia.commlib.R.id.edit_login_phone)).setText(mobile);
        tap(root.findViewById(com.lanvatia.commlib.R.id.loginphone_btn_getCode));
        waitFor(() -> "验证码已发送".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        ((android.widget.EditText) root.findViewById(com.lanvatia.commlib.R.id.edit_message_code)).setText(com.lanvatia.wubacountry.testing.StandIn.lastSms(mobile));
        tap(root.findViewById(com.lanvatia.commlib.R.id.btn_login));
        waitFor(() -> mobile.equals(UserSession.getMobile()));
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /**
     * Builds the screen that the last router call or tap asked for.
     */
    public static <T extends android.app.Activity> T next(Class<T> type) {
        android.content.Intent intent = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        org.junit.Assert.assertNotNull("no screen was asked for", intent);
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        return org.robolectric.Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The main screen on its 我的 tab: taps the item of the code in the grid the server configures
     * (menu type 6); what the tap asks for comes next.
     */
    public static com.lanvatia.wubacountry.yicun.view.activity.MainActivity tapMyMenu(String code) {
        return com.lanvatia.wubacountry.testing.MenuTaps.mineCode(code);
    }

    /**
     * The main screen on its 服务 tab, in a village of the seeded city (whose services are the
     * configured menu type 14): taps the service of that name.
     */
    public static com.lanvatia.wubacountry.yicun.view.activity.MainActivity tapService(String name) {
        UserSession.setAreaId("430902100201");
        return com.lanvatia.wubacountry.testing.MenuTaps.tapIn(1, name);
    }
}
