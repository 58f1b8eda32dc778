package com.lanvatia.commlib.user;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.account.navigator.AccountNavigator;
import com.lanvatia.commlib.user.view.activity.FindPassWdActivity;
import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/**
 * P03.2: forgot password from the login screen: the sms code is checked before a new password can
 * be set.
 */
@RunWith(StandIn.class)
public class FindPasswordTest extends AccountTestBase {

    private FindPassWdActivity open() throws Exception {
        AccountNavigator.openForgotPassword(null, false);
        FindPassWdActivity find = next(FindPassWdActivity.class);
        ((EditText) find.findViewById(R.id.edit_login_phone)).setText("13800000000");
        tap(find.findViewById(R.id.loginphone_btn_getCode));
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        return find;
    }

    @Test
    public void rightCodeOpensTheNewPassword() throws Exception {
        FindPassWdActivity find = open();
        ((EditText) find.findViewById(R.id.edit_message_code)).setText(StandIn.lastSms("13800000000"));
        tap(find.findViewById(R.id.btn_login));
        waitFor(() -> find.findViewById(R.id.ll_commit).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, find.findViewById(R.id.ll_get_code).getVisibility());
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
