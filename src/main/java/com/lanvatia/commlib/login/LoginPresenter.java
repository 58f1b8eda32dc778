/*
 * Runs a phone-and-code login screen: it sends a verification code, locks the code button behind a
 * 120-second countdown, checks the code, then logs in, registers or binds the phone through
 * network calls whose callbacks update the view. The reply to sending a code sets isRegistered,
 * which later decides both the route out of verifyAndLogin and whether loginWithOpenId navigates
 * onward. A code that is not registered goes through registerWithCode, then thirdPartyLogin, then
 * the openid lookup. A registered code skips straight to thirdPartyLogin and the openid lookup.
 * The view is dropped in onDestroy, so callbacks check it for null before using it.
 */
package com.lanvatia.commlib.login;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;

import androidx.annotation.NonNull;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.account.navigator.AccountNavigator;
import com.lanvatia.wubacountry.yicun.api.ResumeApi;
import com.lanvatia.commlib.account.contract.LoginContract.LoginCodeView;
import com.lanvatia.commlib.account.contract.LoginContract;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api.ThirdPartyApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetException;
import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.event.EventBus;
import com.lanvatia.nflib.utils.ToastUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class LoginPresenter implements LoginContract {
    private LoginCodeView view;
    /**
     * Holds the timer built by the latest startCountDown, which is the one cancelTimer stops.
     */
    private SendCodeTimer countDownTimer;
    /**
     * Stays true until a successful code send reports this phone's registration state, so
     * verifyAndLogin without a prior send takes the registered path.
     */
    private boolean isRegistered = true;
    /**
     * Set when a code send starts and cleared on send failure, on cancel or when the countdown
     * ends; isSending reports it.
     */
    public boolean sending = false;

    public LoginPresenter(@NonNull LoginCodeView view) {
        this.view = view;
    }


    @Override
    public void loginByPhone(Activity activity, String phone, String code, String uid, final boolean istrd, Map<String, String> trdmap) {
        view.showLoading();
        // The display name comes from trdmap only when it has a "name" key; otherwise an empty
        // string is sent.
        ResumeApi.registerWithCode(phone, code, "", trdmap != null && trdmap.containsKey("name") ? trdmap.get("name") : "", uid, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String errormsg, int id) {
                if (view != null) {
                    view.hideLoading();
                }
                // On success, istrd picks the route: the third-party binding with trdmap, or a
                // plain phone login with an empty code.
                if (code == 0) {
                    if (istrd) {
                        loginWithThirdParty(activity, phone, trdmap);
                    } else {
                        loginAndRedirect(activity, phone, "");
                    }
                } else {
                    ToastUtils.showToast(errormsg);
                }
            }
        });
    }

    @Override
    public boolean isSending() {
        return sending;
    }

    @Override
    public void verifyAndLogin(final Activity activity, final String phone, final String code, Map<String, String> map) {
        // A null phone or code throws here; empty ones stop with a toast before any request is
        // made.
        if (phone.equals("")) {
            ToastUtils.showToast(R.string.error_phone);
            return;
        }
        if (code.equals("")) {
            ToastUtils.showToast(R.string.empty_code);
            return;
        }
        NflibApi.verifyLoginCode(phone, code, new NetCallback() {
            @Override
            public void onResponse(int resultCode, JSONObject jsonObject, String msg, int id) {
                if (resultCode == 0) {
                    // Registered numbers go straight to third-party login with the same map.
                    if (isRegistered) {
                        loginWithThirdParty(activity, phone, map);
                    } else {
                        // Unregistered numbers are registered first with istrd set to true, so
                        // after registration the flow still reaches loginWithThirdParty with this
                        // map.
                        loginByPhone(activity, phone, code, "", true, map);
                    }
                } else {
                    ToastUtils.showToast(msg);
                }
            }
        });
    }

    @Override
    public void cancelTimer() {
        // sending is cleared only when a timer exists; with no timer the flag is left unchanged.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            sending = false;
        }
    }

    @Override
    public void sendVerifyCode(final String phone) {
        if (phone.equals("")) {
            ToastUtils.showToast(R.string.error_phone);
            return;
        }
        // The countdown starts and the button is disabled before the request, so the button stays
        // locked while the request is in flight; each failure path restores it with
        // resetAfterError.
        startCountDown(phone);
        view.disableCodeButton();
        sending = true;
        try {
            NflibApi.getVerifyCode(phone, new NetCallback() {
                @Override
                public void onResponse(int code, JSONObject data, String errormsg, int id) {
                    if (code == 0) {
                        // Reads result.isregister; only the string "1" counts as registered, and
                        // any other value marks the phone as unregistered.
                        JSONObject object = data.getJSONObject("result");
                        String registered = object.getString("isregister");
                        isRegistered = registered.equals("1");
                        ToastUtils.showToast("验证码已发送");
                    } else {
                        if (view != null) {
                            view.resetAfterError();
                        }
                        sending = false;
                        // The server message is matched against fixed substrings: it shows
                        // yzm_times_out when both of the first two are present, and yzm_error in
                        // every other case.
                        if (errormsg.contains("模板") && errormsg.contains("上限")) {
                            ToastUtils.showToast(R.string.yzm_times_out);
                        } else if (errormsg.contains("模板") || errormsg.contains("失败") || errormsg.contains("异常") || errormsg.contains("服务器") || errormsg.contains("充值")) {
                            ToastUtils.showToast(R.string.yzm_error);
                        } else {
                            ToastUtils.showToast(R.string.yzm_error);
                        }
                    }
                }
            });
        } catch (NetException e) {
            // Handles a synchronous failure from the request call. It undoes the button lock and
            // clears sending, just as a failed response does.
            e.printStackTrace();
            view.resetAfterError();
            sending = false;

        }


    }

    @Override
    public void loginAndRedirect(final Activity activity, String phone, String code) {
        view.showLoading();
        // Logs in with type "1" and an empty code string, whatever code argument is passed.
        ResumeApi.login(phone, "", "1", new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String errormsg, int id) {
                if (view != null) {
                    view.hideLoading();
                }
                if (code == 0) {
                    // A success reply without a "user" key saves nothing and leaves the screen
                    // open.
                    if (data.containsKey("user")) {
                        JSONObject user = data.getJSONObject("user");
                        BaseApplication.saveUser(user);
                        EventBus.getInstance().post(10020);
                        AccountNavigator.navigateAfterLogin(activity);
                        if (view != null) {
                            view.finishActivity();
                        }
                    }
                }
                // The server message is shown as a toast whatever the result code is.
                ToastUtils.showToast(errormsg);
            }
        });
    }

    @Override
    public boolean isRegisterChecked() {
        return isRegistered;
    }

    @Override
    public void startCountDown(String phone) {
        // 120000 ms with 1000 ms ticks. onTick fires about once a second, and onFinish fires after
        // two minutes.
        countDownTimer = new SendCodeTimer(phone, 120000, 1 * 1000);
        countDownTimer.start();
    }

    @Override
    public void bindPhoneNumber(final Activity activity, String phone, String code) {
        view.showLoading();
        // Binding uses type "2" and sends the real code, unlike loginAndRedirect.
        ResumeApi.login(phone, code, "2", new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String errormsg, int id) {
                if (view != null) {
                    view.hideLoading();
                }
                if (code == 0) {
                    if (data.containsKey("user")) {
                        JSONObject user = data.getJSONObject("user");
                        BaseApplication.saveUser(user);
                        if (view != null) {
                            view.finishActivity();
                        }
                    }
                    // The event is posted and the message shown on any success reply, even one
                    // without a user object.
                    EventBus.getInstance().post(10020);
                    ToastUtils.showToast(errormsg);
                } else {
                    if (view != null) {
                        view.resetAfterError();
                        view.hideLoading();
                    }
                    ToastUtils.showToast(errormsg);
                }

            }
        });


    }

    @Override
    public void start() {
    }

    @Override
    public void onDestroy() {
        // Cancelling stops the timer before onFinish can touch the view. Nulling the view makes
        // pending callbacks skip every view call.
        cancelTimer();
        view = null;
    }


    //通过openid登录
    @Override
    public void loginWithOpenId(final Context activity, Map<String, String> map) {
        // Without an "openid" key nothing is requested, and the view keeps its current state.
        if (map != null && map.containsKey("openid")) {
            ThirdPartyApi.getUserByOpenId(map.get("openid"), new NetCallback() {
                @Override
                public void onResponse(int code, JSONObject data, String errormsg, int id) {
                    if (code == 0) {
                        try {
                            if (data.containsKey("user")) {
                                JSONObject user = data.getJSONObject("user");
                                EventBus.getInstance().post(10020);
                                BaseApplication.saveUser(user);
                                ToastUtils.showToast("登录成功");
                                // Only unregistered users are sent on by navigateAfterLogin;
                                // registered users just have the screen finished.
                                if (!isRegistered) {
                                    AccountNavigator.navigateAfterLogin(activity);

                                }
                                if (view != null) {
                                    view.finishActivity();
                                }
                            } else {
                                ToastUtils.showToast("登录失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }


    }


    /**
     * 第三方登录
     */
    @Override
    public void loginWithThirdParty(final Activity activity, final String phone, final Map<String, String> map) {
        // Success continues to loginWithOpenId with the same map, so the map must carry "openid"
        // for the login to complete.
        ThirdPartyApi.thirdPartyLogin(phone, map, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String errormsg, int id) {
                try {
                    if (code == 0) {
                        loginWithOpenId(activity, map);
                    } else {
                        ToastUtils.showToast(errormsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Declared as an inner class so its callbacks can read and change the presenter's sending flag
     * and view.
     */
    class SendCodeTimer extends CountDownTimer {
        String phone;

        public SendCodeTimer(String phone, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.phone = phone;
        }

        //计时完毕时触发
        @Override
        public void onFinish() {
            // Clears sending so a new code can be requested, then restores the button.
            sending = false;
            if (view != null) {
                view.resetCodeButton();
            }
        }

        //计时过程显示
        @Override
        public void onTick(long millisUntilFinished) {
            if (view != null) {
                // Integer division floors the seconds; for example, 119400 ms left shows 119.
                view.setCodeButtonText("已发送(" + millisUntilFinished / 1000 + ")");
            }
        }
    }
}
