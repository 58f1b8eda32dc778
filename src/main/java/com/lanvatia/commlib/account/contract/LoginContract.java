package com.lanvatia.commlib.account.contract;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

/**
 * 验证码登录 / 绑定手机: the presenter (LoginPresenter) and the screens it drives
 * (LoginCodeFragment, LoginThirdBindActivity).
 */
public interface LoginContract {

    void loginByPhone(Activity activity, String phone, String code, String uid, boolean istrd, Map<String, String> trdmap);

    boolean isSending();

    void verifyAndLogin(Activity activity, String phone, String code, Map<String, String> map);

    void cancelTimer();

    void sendVerifyCode(String phone);

    void loginAndRedirect(Activity activity, String phone, String code);

    boolean isRegisterChecked();

    void startCountDown(String phone);

    void bindPhoneNumber(Activity activity, String phone, String code);

    void start();

    void onDestroy();

    void loginWithOpenId(Context activity, Map<String, String> map);

    void loginWithThirdParty(Activity activity, String phone, Map<String, String> map);

    interface LoginCodeView {
        void initPresenter();

        void showLoading();

        void hideLoading();

        void disableLoginButton();

        void disableCodeButton();

        void enableCodeButton();

        void fillSmsCode(String code);

        void setCodeButtonText(String text);

        void resetCodeButton();

        void resetAfterError();

        void finishActivity();
    }
}
