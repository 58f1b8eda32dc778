/*
 * Hosts the login screen: a two-tab pager that switches between the password-login and code-login
 * fragments, plus QQ and WeChat buttons for third-party login through the UMeng share SDK. A
 * platform button starts authorization with authListener. On success, the returned map goes to
 * loginByOpenId. That method either stores the user and closes the page or, when the server
 * returns no user, opens the bind screen with the same map. Activity results and destruction are
 * passed on to UMShareAPI so the SDK can finish and release its authorization.
 */
package com.lanvatia.commlib.user.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.account.navigator.AccountNavigator;
import com.lanvatia.commlib.fragment.LoginCodeFragment;
import com.lanvatia.commlib.fragment.LoginPwdFragment;
import com.lanvatia.nflib.api.ThirdPartyApi;
import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.event.EventBus;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.adapter.PagerFragmentAdapter;
import com.lanvatia.nflib.utils.ClickUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 登录页面
 */
@com.alibaba.android.arouter.facade.annotation.Route(path = "/comm/login")
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private HeaderView headerView;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private LinearLayout wechatLoginLayout;
    private LinearLayout qqLoginLayout;

    /**
     * 使用第三方登录
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            showLoading();
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> map) {
            // The map holds the platform's user fields. Only its openid entry is read for login,
            // but the whole map is passed on if binding is needed.
            loginByOpenId(map);
            dismissLoadingDialog();
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            dismissLoadingDialog();
            try {
                // A null message becomes empty, so the trimming below has a string to work on.
                String msg = t.getMessage() == null ? "" : t.getMessage();
                // Keeps the toast short. If the message spans lines, only the first line is kept.
                // Otherwise, when it has three or more words, only the first two are kept: "auth
                // failed with code" becomes "auth failed". A two-word message is left whole.
                if (msg.contains("\n")) {
                    msg = msg.split("\n")[0];
                } else if (msg.contains(" ")) {
                    String[] array = msg.split(" ");
                    if (array.length > 2) {
                        msg = array[0] + " " + array[1];
                    }
                }
                ToastUtils.show("登录失败：" + msg);
            } catch (Exception e) {
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            dismissLoadingDialog();
        }
    };

    /**
     * 第三方登录
     *
     * @param map 第三方信息
     */
    private void loginByOpenId(final Map<String, String> map) {
        // Without an openid there is nothing to send, so a missing map or key ends the flow
        // silently.
        if (map == null || !map.containsKey("openid")) return;
        ThirdPartyApi.openIdLogin(map.get("openid"), new NetCallback() {
            @Override
            public void onResponse(int code, com.alibaba.fastjson.JSONObject resultJson, String errorMessage, int id) {
                try {
                    // Code 0 closes the page even when no user object came back. The user is saved
                    // and the event posted only when one did.
                    if (code == 0) {
                        if (resultJson.containsKey("user")) {
                            BaseApplication.saveUser(resultJson.getJSONObject("user"));
                            EventBus.getInstance().post(10020);
                            ToastUtils.show("登录成功");
                        }
                        LoginActivity.this.finish();
                    } else {
                        // On a non-zero code without a user object, the platform map is handed to
                        // the bind screen so a phone number can be linked. A non-zero code that
                        // still carries a user does nothing.
                        if (!resultJson.containsKey("user")) {
                            AccountNavigator.toThirdBind(mContext, map);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds the two login tabs. Titles and fragments pair by index, so both lists must stay in
     * the same order.
     */
    private void initData() {
        List<String> titles = new ArrayList<>();
        titles.add("密码登录");
        titles.add("验证码登录");

        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new LoginPwdFragment());
        fragmentList.add(new LoginCodeFragment());

        // A limit equal to the page count keeps both fragments alive, so input in one tab survives
        // switching to the other.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        // The adapter is attached only once, so a second call does not rebuild the pages.
        if (viewPager.getAdapter() == null) {
            PagerFragmentAdapter fragmentAdapter = new PagerFragmentAdapter(getSupportFragmentManager(), fragmentList, titles);
            viewPager.setAdapter(fragmentAdapter);
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.setTabsFromPagerAdapter(fragmentAdapter);
        }
    }

    private void initView() {
        headerView = findViewById(R.id.header);
        tabLayout = findViewById(R.id.tab);
        viewPager = findViewById(R.id.vp_tab);

        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setClickListener(this);

        qqLoginLayout = findViewById(R.id.ll_qq_login);
        wechatLoginLayout = findViewById(R.id.ll_wechat_login);

        qqLoginLayout.setOnClickListener(this);
        wechatLoginLayout.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The SDK reads the platform's authorization result from here, and this is what leads on
        // to authListener.
        UMShareAPI.get(mContext).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_header_left) { //返回
            finish();
        } else if (id == R.id.ll_qq_login) { //qq登录
            // Rapid repeat taps are dropped, so only one authorization starts.
            if (ClickUtils.isFastClick()) return;
            UMShareAPI.get(mContext).getPlatformInfo(mContext, SHARE_MEDIA.QQ, authListener);
        } else if (id == R.id.ll_wechat_login) { //微信登录
            if (ClickUtils.isFastClick()) return;
            UMShareAPI.get(mContext).getPlatformInfo(mContext, SHARE_MEDIA.WEIXIN, authListener);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login);
        // The loading dialog is prepared before the views so that authListener.onStart can show
        // it.
        initDialog();
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees what the SDK holds for this activity's authorization.
        UMShareAPI.get(mContext).release();
    }

}
