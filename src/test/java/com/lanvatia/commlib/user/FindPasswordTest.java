package com.lanvatia.commlib.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.account.navigator.AccountNavigator;
import com.lanvatia.commlib.fragment.LoginPwdFragment;
import com.lanvatia.commlib.user.view.activity.FindPassWdActivity;
import com.lanvatia.commlib.user.view.activity.LoginActivity;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Forgot password from the login screen: the sms code is checked before a new password can
 * be set, and the new password then logs in.
 */
@RunWith(StandIn.class)
public class FindPasswordTest extends AccountTestBase {

    private FindPassWdActivity open() throws Exception {
        return open("13800000000");
    }

    private FindPassWdActivity open(String mobile) throws Exception {
        AccountNavigator.openForgotPassword(null, false);
        FindPassWdActivity find = next(FindPassWdActivity.class);
        ((EditText) find.findViewById(R.id.edit_login_phone)).setText(mobile);
        ShadowToast.reset(); // the toast of a code sent before (at login) is not this one's
        tap(find.findViewById(R.id.loginphone_btn_getCode));
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        return find;
    }

    @Test
    public void recoveredPasswordLogsIn() throws Exception {
        loginNewUser("13911115502");
        UserSession.setCurrentUser(null);
        FindPassWdActivity find = open("13911115502");
        ((EditText) find.findViewById(R.id.edit_message_code)).setText(StandIn.lastSms("13911115502"));
        tap(find.findViewById(R.id.btn_login));
        waitFor(() -> find.findViewById(R.id.ll_commit).getVisibility() == View.VISIBLE);
        ((EditText) find.findViewById(R.id.edit_password)).setText("new-pass-502");
        tap(find.findViewById(R.id.btn_commit));
        waitFor(find::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View root = fragment(login, LoginPwdFragment.class).getView();
        ((CheckBox) root.findViewById(R.id.cb_privacy)).setChecked(true);
        ((EditText) root.findViewById(R.id.edit_username)).setText("13911115502");
        ((EditText) root.findViewById(R.id.edit_password)).setText("new-pass-502");
        tap(root.findViewById(R.id.btn_login));
        waitFor(login::isFinishing);
        assertEquals("13911115502", UserSession.getMobile());
    }

    @Test
    public void rightCodeOpensTheNewPassword() throws Exception {
        FindPassWdActivity find = open();
        ((EditText) find.findViewById(R.id.edit_message_code)).setText(StandIn.lastSms("13800000000"));
        tap(find.findViewById(R.id.btn_login));
        waitFor(() -> find.findViewById(R.id.ll_commit).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, find.findViewById(R.id.ll_get_code).getVisibility());
    }

    /** The code typed in stays and still counts once the 120 s countdown has run out. */
    @Test
    public void typedCodeOutlastsTheCountdown() throws Exception {
        FindPassWdActivity find = open();
        String code = StandIn.lastSms("13800000000");
        EditText codeEdit = find.findViewById(R.id.edit_message_code);
        codeEdit.setText(code);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        for (int i = 0; i < 50; i++) { // the user taps a second later
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(code, codeEdit.getText().toString());
        tap(find.findViewById(R.id.btn_login));
        waitFor(() -> find.findViewById(R.id.ll_commit).getVisibility() == View.VISIBLE);
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        FindPassWdActivity find = open();
        String wrong = "0000".equals(StandIn.lastSms("13800000000")) ? "1111" : "0000";
        ((EditText) find.findViewById(R.id.edit_message_code)).setText(wrong);
        tap(find.findViewById(R.id.btn_login));
        waitFor(() -> "验证码无效".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, find.findViewById(R.id.ll_get_code).getVisibility());
    }
}
