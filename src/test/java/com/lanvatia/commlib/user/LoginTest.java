package com.lanvatia.commlib.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.fragment.LoginCodeFragment;
import com.lanvatia.commlib.fragment.LoginPwdFragment;
import com.lanvatia.commlib.user.view.activity.LoginActivity;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.wubacountry.testing.StandIn;
import com.lanvatia.wubacountry.yicun.view.activity.LoginPhoneNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The login screen the start opens (AppRouter.openLogin), by sms code and by password,
 * against the stand-in server; a wrong sms code registers no user.
 */
@RunWith(StandIn.class)
public class LoginTest extends AccountTestBase {

    private LoginActivity open() {
        Intent intent = AppRouter.intent(LoginActivity.class.getName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /** The code form after agreeing to the privacy terms and asking a code for phone. */
    private View codeSent(LoginActivity activity, String phone) {
        View root = fragment(activity, LoginCodeFragment.class).getView();
        ((CheckBox) root.findViewById(R.id.cb_privacy)).setChecked(true);
        ((EditText) root.findViewById(R.id.edit_login_phone)).setText(phone);
        tap(root.findViewById(R.id.loginphone_btn_getCode));
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        return root;
    }

    @Test
    public void newPhoneLogsInByCodeAndOpensMain() throws Exception {
        LoginActivity activity = open();
        View root = codeSent(activity, "13911112222");
        String code = StandIn.lastSms("13911112222");
        assertEquals(4, code.length());
        ((EditText) root.findViewById(R.id.edit_message_code)).setText(code);
        tap(root.findViewById(R.id.btn_login));
        waitFor(() -> UserSession.getUserId() != null && !UserSession.getUserId().isEmpty());
        assertEquals("13911112222", UserSession.getMobile());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("com.lanvatia.wubacountry.yicun.view.activity.MainActivity", next.getComponent().getClassName());
    }

    @Test
    public void wrongCodeRegistersNoUser() throws Exception {
        LoginActivity activity = open();
        View root = codeSent(activity, "13911112233");
        String code = StandIn.lastSms("13911112233");
        ((EditText) root.findViewById(R.id.edit_message_code)).setText(code.equals("0000") ? "1111" : "0000");
        tap(root.findViewById(R.id.btn_login));
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!activity.isFinishing());
        // the number is still unregistered: a new code request says so
        String[] registered = new String[1];
        NflibApi.getVerifyCode("13911112233", new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                registered[0] = data.getJSONObject("result").getString("isregister");
            }
        });
        waitFor(() -> registered[0] != null);
        assertEquals("0", registered[0]);
    }

    @Test
    public void grantingTheSmsPermissionListensForTheCode() {
        LoginActivity activity = open();
        View root = codeSent(activity, "13911114455");
        // the user grants both permissions in the prompt
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(shadowOf(activity.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(r -> r.getIntentFilter().hasAction("android.provider.Telephony.SMS_RECEIVED")));
    }

    @Test
    public void theCodeButtonStaysLockedWhileTheCodeIsTyped() {
        LoginPhoneNewActivity activity = Robolectric.buildActivity(LoginPhoneNewActivity.class).setup().get();
        ((EditText) activity.findViewById(com.lanvatia.wubacountry.R.id.edit_login_phone)).setText("13911115566");
        tap(activity.findViewById(com.lanvatia.wubacountry.R.id.loginphone_btn_getCode));
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) activity.findViewById(com.lanvatia.wubacountry.R.id.edit_message_code)).setText("123456");
        assertFalse(activity.findViewById(com.lanvatia.wubacountry.R.id.loginphone_btn_getCode).isEnabled());
    }

    @Test
    public void passwordLoginStoresTheSession() {
        LoginActivity activity = open();
        View root = fragment(activity, LoginPwdFragment.class).getView();
        ((CheckBox) root.findViewById(R.id.cb_privacy)).setChecked(true);
        ((EditText) root.findViewById(R.id.edit_username)).setText("13800000000");
        ((EditText) root.findViewById(R.id.edit_password)).setText("123456");
        tap(root.findViewById(R.id.btn_login));
        waitFor(activity::isFinishing);
        assertEquals("10001", UserSession.getUserId());
        assertEquals("测试用户", UserSession.getNickname());
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() {
        LoginActivity activity = open();
        View root = fragment(activity, LoginPwdFragment.class).getView();
        ((CheckBox) root.findViewById(R.id.cb_privacy)).setChecked(true);
        ((EditText) root.findViewById(R.id.edit_username)).setText("13800000000");
        ((EditText) root.findViewById(R.id.edit_password)).setText("654321");
        tap(root.findViewById(R.id.btn_login));
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!activity.isFinishing());
        assertTrue(UserSession.getUserId() == null || UserSession.getUserId().isEmpty());
    }

    @Test
    public void aShownPasswordStaysATextField() {
        LoginActivity activity = open();
        View root = fragment(activity, LoginPwdFragment.class).getView();
        EditText password = root.findViewById(R.id.edit_password);
        tap(root.findViewById(R.id.iv_login_editswip));
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
    }

    @Test
    public void loginNeedsTheAgreement() {
        LoginActivity activity = open();
        View root = fragment(activity, LoginPwdFragment.class).getView();
        ((EditText) root.findViewById(R.id.edit_username)).setText("13800000000");
        ((EditText) root.findViewById(R.id.edit_password)).setText("123456");
        tap(root.findViewById(R.id.btn_login));
        assertTrue(!activity.isFinishing());
        assertTrue(UserSession.getUserId() == null || UserSession.getUserId().isEmpty());
    }
}
