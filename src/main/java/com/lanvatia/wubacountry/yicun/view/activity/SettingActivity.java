/*
 * Builds the settings screen: header, version and update entries, cache clearing, data-saving and
 * message toggles, notification settings, home-style selection and account cancellation. A
 * SettingPresenterImpl, created after the views are wired, drives the screen through the
 * LocationContract view callbacks, which here fill the cache and version texts and set the two
 * check boxes. Taps on the version row are counted in clickCount. Past a threshold, these taps
 * reveal a crash-report entry and turn the cache dialog into an environment switch that logs out
 * and exits the app.
 */
package com.lanvatia.wubacountry.yicun.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvatia.commlib.data.manager.AppDataManager;
import com.lanvatia.commlib.user.view.activity.CrashReportActivity;
import com.lanvatia.nflib.api2.ActivityManager;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.common.MessageStore;
import com.lanvatia.nflib.utils.ResourceUtils;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.notify.NotificationHelper;
import com.lanvatia.nflib.widget.ConfirmDialog;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.MultiTextView;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.wubacountry.common.PartyMemberActions;
import com.lanvatia.wubacountry.contract.LocationContract;
import com.lanvatia.wubacountry.presenter.SettingPresenterImpl;

/**
 * 设置界面
 */
@Route(path = "/user/setting")
public class SettingActivity extends BaseActivity implements View.OnClickListener, LocationContract.LocationViewContract {
    private RelativeLayout updateLayout;
    private RelativeLayout versionLayout;
    private TextView versionText;
    private LinearLayout cacheLayout;
    private TextView cacheText;
    private CheckBox wifiCheckBox;
    private CheckBox messageCheckBox;
    private TextView notifyText;
    private HeaderView header;
    private TextView settingViewText;
    private ImageView logoImage;
    /**
     * Stays hidden until the version row has been tapped more than 15 times.
     */
    MultiTextView crashText;
    /**
     * Counts taps on the version row for the life of this screen; both the crash entry and the
     * cache dialog read it.
     */
    int clickCount = 0;

    private SettingPresenterImpl presenter;

    private void initHeader() {
        header = findViewById(R.id.header);
        String title = getIntent().getStringExtra("title");
        // A caller may pass a custom title in the "title" extra; without one the default title is
        // used.
        if (StringUtils.isEmpty(title)) {
            header.setTitle("设置");
        } else {
            header.setTitle(title);
        }

        header.setLeftIcon(R.mipmap.title_back);
        header.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.txt_header_left:
                        finish();
                        break;
                }
            }
        });

    }

    private void initView() {
        initHeader();
        versionText = findViewById(R.id.tv_version);
        findViewById(R.id.rl_select_appview).setVisibility(View.VISIBLE);
        crashText = findViewById(R.id.mtv_crash);
        crashText.setOnClickListener(this);
        settingViewText = findViewById(R.id.tv_setingView);
        settingViewText.setOnClickListener(this);
        logoImage = findViewById(R.id.iv_logo);
        logoImage.setImageResource(ResourceUtils.getResourceId("app_logo"));
        //版本更新
        updateLayout = findViewById(R.id.ll_update);
        versionLayout = findViewById(R.id.rl_version);
        findViewById(R.id.log_out_ll).setOnClickListener(this);

        versionLayout.setOnClickListener(this);
        updateLayout.setOnClickListener(this);
        cacheText = findViewById(R.id.tv_cache);
        cacheLayout = findViewById(R.id.ll_cache);
        cacheLayout.setOnClickListener(this);

        wifiCheckBox = findViewById(R.id.cb_wifi);
        messageCheckBox = findViewById(R.id.cb_message);
        wifiCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The check boxes are wired in initView before initPresenter runs, so a change
                // during that gap is ignored rather than reaching a null presenter. A setChecked
                // call from the view callbacks below also fires these listeners whenever the state
                // actually changes.
                if (presenter != null)
                    presenter.setDataSaving(isChecked);
            }
        });
        messageCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (presenter != null)
                    presenter.setMessageOpen(isChecked);
            }
        });
        notifyText = findViewById(R.id.tv_notify);
        notifyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotificationHelper.openNotificationSettings(mContext, "消息推送");
            }
        });
    }

    @Override
    public void showLocatedCity(String address) {
        // The presenter reports through the location contract's callbacks; this one sets the text
        // beside the clear-cache entry.
        cacheText.setText(address);

    }

    @Override
    public void showLocationError(String message) {
        // Likewise, the error callback fills the version label.
        versionText.setText(message);
    }

    @Override
    public void initPresenter() {
        // Started and asked for the version only after onCreate has run initView, because its
        // callbacks write into views found there.
        presenter = new SettingPresenterImpl(this);
        presenter.start();
        presenter.loadVersion(this);
    }

    @Override
    public void showLocationProgress(boolean locationing) {
        // Sets the data-saving box, which in turn calls presenter.setDataSaving if the checked
        // state changes.
        wifiCheckBox.setChecked(locationing);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting);
        initView();
        initPresenter();
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the base class tears down the activity.
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void showPermissionHint(boolean show) {
        messageCheckBox.setChecked(show);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_setingView:
                PartyMemberActions.openSelectAppView(mContext);
                break;
            case R.id.ll_update:// 版本更新
                presenter.checkUpdate(this);
                break;
            case R.id.rl_version:
                clickCount++;
                // With the counter starting at 0, the entry appears on the 16th tap, one tap after
                // the cache dialog has already switched at 15.
                if (clickCount > 15) {
                    crashText.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ll_cache:// 清除缓存
                ConfirmDialog cleanDialog = new ConfirmDialog(this, 1);
                // The threshold here is >= 15, so 15 taps are enough to turn clearing the cache
                // into switching the run environment.
                if (clickCount >= 15) {//隐藏后台切换环境
                    cleanDialog.setMessage("是否切换APP运行环境(会退出当前账号),谨慎确定？");
                    cleanDialog.setConfirmButton("确定", new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            // The cache, message counters, services and stored app data are reset
                            // before ApiUrls flips the online type. exitApp comes last, so the
                            // next launch starts against the other environment with the account
                            // signed out, as the dialog warns.
                            presenter.clearCache();
                            MessageStore.resetAllCounts();
                            AppApplication.initServices();
                            AppDataManager.getInstance().reset(mContext);
                            ApiUrls.toggleOnlineType();
                            ActivityManager.getInstance().exitApp(mContext);
                        }
                    });
                } else {
                    cleanDialog.setMessage("是否清除当前缓存？");
                    cleanDialog.setConfirmButton("确定", new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            presenter.clearCache();
                        }
                    });
                }
                cleanDialog.setCancelButton("取消", new ConfirmDialog.CancelListener() {
                    @Override
                    public void onCancel() {

                    }
                });

                cleanDialog.show();
                break;
            case R.id.mtv_crash: {
                Intent intent = new Intent(mContext, CrashReportActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.log_out_ll:
                // Account cancellation happens on a web page opened at ApiUrls.logoutPageUrl(),
                // not inside the app.
                AppRouter.openWebPage(ApiUrls.logoutPageUrl(), "注销账号");
                break;
        }
    }

}
