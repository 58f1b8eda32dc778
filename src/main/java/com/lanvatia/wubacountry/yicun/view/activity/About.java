/*
 * Shows the about screen: the installed version name, a header titled from the "title" extra or a
 * default string, a copyable content text, a feedback button and a phone button. onCreate finds
 * the views first, then sets up the header, then starts a request whose result wires the phone
 * button, because each later step uses views found in initView. The phone number comes from a
 * "service_center" lookup, matched against the stored city code.
 */
package com.lanvatia.wubacountry.yicun.view.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvatia.commlib.account.navigator.AccountNavigator;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.R;

import java.util.List;

@Route(path = "/user/about")
public class About extends BaseActivity {

    private TextView contentView;
    private Button phoneButton;
    private HeaderView headerView;
    private ImageView logoView;

    private void setupHeader() {
        String title = getIntent().getStringExtra("title");
        // An empty or missing "title" extra falls back to the about_app string.
        if (StringUtils.isEmpty(title)) {
            headerView.setTitle(mContext.getResources().getString(R.string.about_app));
        }else {
            headerView.setTitle(title);
        }
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setOnHeaderClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the left header item acts, closing the screen; other header clicks are
                // ignored.
                switch (v.getId()) {
                    case R.id.txt_header_left:
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void initData() {
        // This class gives the phone button no click handler until this request succeeds.
        NflibApi.getAssistantInfo("service_center", new NetTypedCallback<ZiDian>(true, 604800) {
            @Override
            public void onResult(int code, ZiDian dian, String msg, int id) {
                if (code == 0) {
                    // The city code saved under "citycode", or UserSession.defaultCityCode when
                    // none was saved, picks which entry supplies the number.
                    String addrssCode = PreferenceHelper.getInstance().getStringPref("citycode", UserSession.defaultCityCode);
                    if (dian != null) {
                        List<ResultBean> result = dian.result;
                        if (result != null) {
                            for (ResultBean bean : result) {
                                // Each matching entry replaces the listener, so with duplicate
                                // codes the last match wins. With no match, this code never sets a
                                // listener on the button. The entry's name is what gets dialed.
                                if (bean.code.equals(addrssCode)) {
                                    phoneButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            QuestionRouter.callPhone(mContext, bean.name);
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    private void initView() {
        headerView = findViewById(R.id.header);
        logoView = findViewById(R.id.iv_logo);
        contentView = findViewById(R.id.tv_content);
        phoneButton = findViewById(R.id.btn_phone);
        Button btnSugguest = findViewById(R.id.btn_sugguest);
        btnSugguest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountNavigator.openPage(mContext, "suggestion_feedback");
            }
        });
        // A long press copies the whole content text to the clipboard; returning false leaves the
        // event unconsumed.
        contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(contentView.getText());
                ToastUtils.show("复制成功");
                return false;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_about);
        // 取得版本号
        try {
            PackageManager manager = this.getPackageManager();
            // Looks up the app's own package. The NameNotFoundException branch only logs, and the
            // version label keeps its layout text.
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            String version = info.versionName;

            TextView versionTextView = this.findViewById(R.id.about_version);
            versionTextView.setText("版本：v" + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
        }
        // Order matters: setupHeader and initData use headerView and phoneButton, which initView
        // assigns.
        initView();
        setupHeader();
        initData();
    }


}
