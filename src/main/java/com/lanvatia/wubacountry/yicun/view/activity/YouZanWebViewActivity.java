/*
 * Runs a YouzanBrowser in the shared web_link layout, opening a fixed shop home page and sending
 * one analytics event each time the activity is created. subscribeEvents connects three SDK
 * events. A login request is answered by fetching a token from the app's server and syncing it
 * into the browser. A file-chooser request starts an activity whose result returns through
 * onActivityResult to browser.receiveFile. A share request opens a ShareDialog. The header arrow,
 * back press and back key all try browser.pageGoBack first and leave only when it returns false.
 */
package com.lanvatia.wubacountry.yicun.view.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.R;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.ShareDialog;
import com.lanvatia.wubacountry.yicun.api.YouzanAuthApi;
import com.youzan.sdk.web.plugin.YouzanBrowser;

public class YouZanWebViewActivity extends BaseActivity {

    private FrameLayout webContainer;
    private HeaderView header;
    private YouzanBrowser browser;
    /**
     * Holds the activity itself, for use inside the anonymous event classes.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_link);
        context = this;

        header = findViewById(R.id.header);
        initHeader();

        webContainer = findViewById(R.id.web_container);
        // The browser is built in code and starts loading before it is added to the container.
        browser = new YouzanBrowser(context);
        browser.loadUrl("https://h5.youzan.com/v2/showcase/homepage?alias=YOUR_SHOP_ALIAS");
        webContainer.addView(browser);
        MobclickAgent.onEvent(mContext,"youzan_app");
        subscribeEvents();
    }


    private void initHeader() {
        header.setTitle(mContext.getResources().getString(R.string.youxuan));
        header.setLeftIcon(R.mipmap.title_back);
        header.setOnHeaderClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.txt_header_left:
                        // pageGoBack returns false when there is no earlier page, and only then
                        // does the activity close.
                        if (!browser.pageGoBack()) {
                            finish();
                        }
                        break;
                }
            }
        });
    }

    private void subscribeEvents() {
        browser.subscribe(new com.youzan.sdk.event.AbsAuthEvent() {
            @Override
            public void call(View view, boolean needLogin) {
                // When needLogin is false the event is ignored.
                if (needLogin) {
                    // do somethings when user login
                    if (StringUtils.isEmpty(UserSession.getUserId())) {
                        ToastUtil.openLogin(context);
                        browser.pageGoBack();
                    } else {
                        // The server reply's access_token, cookie_key and cookie_value are copied
                        // into a YouzanToken, and browser.sync passes them to the browser.
                        YouzanAuthApi.getYouzanToken(new ResultCallback() {
                            @Override
                            public void onResult(int code, JSONObject jsonObject, String msg, int id) {

                                if (code == 0) {
                                    try {
                                        String access_token = jsonObject.getString("access_token");
                                        String cookie_key = jsonObject.getString("cookie_key");
                                        String cookie_value = jsonObject.getString("cookie_value");
                                        // 手动同步Cookie
                                        com.youzan.sdk.YouzanToken token = new com.youzan.sdk.YouzanToken();
                                        token.setAccessToken(access_token);
                                        token.setCookieKey(cookie_key);
                                        token.setCookieValue(cookie_value);
                                        browser.sync(token);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                        // A missing field or a bad reply shows the same failure
                                        // toast as a nonzero code.
                                        ToastUtils.show("登陆失败");
                                    }
                                } else {

                                    ToastUtils.show("登陆失败");
                                }
                            }
                        });
                    }
                }
            }

        });

        browser.subscribe(new com.youzan.sdk.event.AbsChooserEvent() {
            @Override
            public void call(View view, Intent intent, int requestCode) throws ActivityNotFoundException {
                // do somethings when need to show H5 file choose
                startActivityForResult(intent, requestCode);
            }
        });
        browser.subscribe(new com.youzan.sdk.event.AbsShareEvent() {
            @Override
            public void call(View view, com.youzan.sdk.model.goods.GoodsShareModel param) {

                // The goods image, link, title and description go in the order the ShareDialog
                // constructor takes them.
                ShareDialog dialog = new ShareDialog(context,param.getImgUrl(),param.getLink(),param.getTitle(),param.getDesc());
                dialog.show();
            }
        });

    }


    @Override
    public void onBackPressed() {
        if (!browser.pageGoBack()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Keys other than back, and back with no earlier page, get the default handling. A back
        // that moved the browser is consumed.
        if (keyCode != KeyEvent.KEYCODE_BACK || !browser.pageGoBack()) {
            return super.onKeyUp(keyCode, event);
        } else {
            return true;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled choice is handed on too, without data, so the page's file chooser is answered.
        browser.receiveFile(requestCode, resultCode == RESULT_OK ? data : null);
    }

    @Override
    protected void onDestroy() {
        if (browser != null) {
            // The browser is removed from its container and destroyed before super.onDestroy runs.
            webContainer.removeView(browser);
            browser.destroy();
        }
        super.onDestroy();
    }
}
