/*
 * Serves as the poverty-relief home menu: it shows the session user's avatar and nickname and
 * sends each entry to another screen or to an H5 page. The two web entries build URLs from
 * ApiUrls.h5BaseUrl, the user id and a stored area code. The personal-info entry asks PovertyApi
 * whether the session mobile holds the role in roleCode; on success it stores the returned name
 * and organisation and opens the matching screen, otherwise it opens the cadre application screen.
 * A user who is not logged in is sent to the login screen first.
 */
package com.lanvatia.wubacountry.poverty.view.activity;

import com.lanvatia.nflib.api2.UserSession;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.base.BaseFragmentActivity;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.LoadingDialog;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.poverty.api.PovertyApi;
import com.lanvatia.nflib.utils.ImageLoader2;

/**
 * 精准扶贫主页
 */

public class PoorMainActivity extends BaseFragmentActivity implements View.OnClickListener {
    private HeaderView headerView;
    private LinearLayout statisticsLayout, policyLayout, archiveLayout, recorderLayout, officeLayout;
    private LoadingDialog loadingDialog;
    private Activity activity;
    private ImageView photoImage;
    private TextView nameText;
    private RelativeLayout myPoorInfoLayout;
    /**
     * Loaded from the "isverify" app setting in onCreate; the default is false.
     */
    boolean verified = false;//认证标识

    /**
     * Role code sent with the user's mobile in getRoleUser.
     */
    private final String roleCode = "fupingganbu";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_poormain);
        // Assigned before bindViews, because the avatar load there passes activity as its context.
        activity = this;
        bindViews();
        readVerifyFlag();
    }

    private void readVerifyFlag() {
        verified = AppApplication.getBoolean("isverify", false);
    }

    private void bindViews() {
        headerView = findViewById(R.id.poormain_headview);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("精准扶贫");
        headerView.setClickListener(this);

        statisticsLayout = findViewById(R.id.tv_tongjiinfo);
        policyLayout = findViewById(R.id.ll_fupin_zhengce);
        archiveLayout = findViewById(R.id.tv_fupindangan);
        recorderLayout = findViewById(R.id.tv_fupinrecoder);
        officeLayout = findViewById(R.id.tv_fupingongshi);

        statisticsLayout.setOnClickListener(this);
        policyLayout.setOnClickListener(this);
        archiveLayout.setOnClickListener(this);
        recorderLayout.setOnClickListener(this);
        officeLayout.setOnClickListener(this);
        loadingDialog = new LoadingDialog(this);
        nameText = findViewById(R.id.tv_name);
        photoImage = findViewById(R.id.iv_photo);
        // Avatar and nickname are set only when the session holds them; otherwise the layout's
        // defaults stay.
        if (!StringUtils.isEmpty(UserSession.getHeadImg())) {
            ImageLoader2.loadImage(UserSession.getHeadImg(), activity, photoImage);
        }
        if (!StringUtils.isEmpty(UserSession.getNickname())) {
            nameText.setText(UserSession.getNickname());
        }
        myPoorInfoLayout = findViewById(R.id.ll_myPoorInfo);

        myPoorInfoLayout.setOnClickListener(this);
    }

    /**
     * Filled from the role lookup's "user" object in dispatchGanbuAction.
     */
    private String userName = "";
    private String orgName = "";

    @Override
    public void onClick(View view) {
        String userid;
        switch (view.getId()) {
            case R.id.tv_tongjiinfo://统计
                ToastUtil.startPoorStatistics(activity);
                break;
            case R.id.ll_fupin_zhengce:
                userid = UserSession.getUserId();
                // Area comes from shared prefs "areaid", falling back to
                // UserSession.defaultAreaId. The policy page takes it as a query parameter; the
                // notice page below takes it as a path segment.
                String areaCode_pl = PreferenceHelper.getInstance().getString("areaid", UserSession.defaultAreaId);
                String path3 = ApiUrls.h5BaseUrl + "/village/poverty/policylists.html?userId=" + userid + "&areaCode=" + areaCode_pl;
                ToastUtil.startWebView(activity, path3, "扶贫政策");
                break;
            case R.id.tv_fupindangan:
                ToastUtil.startPoorArchive(activity);
                break;

            case R.id.tv_fupinrecoder:
                ToastUtil.startPoorRecord(this);
                break;

            case R.id.tv_fupingongshi:
                userid = UserSession.getUserId();
                String areaCode = PreferenceHelper.getInstance().getString("areaid", UserSession.defaultAreaId);
                String path = ApiUrls.h5BaseUrl + "/village/" + areaCode + "/targeted/poverty.html?userId=" + userid;
                ToastUtil.startWebView(activity, path, "扶贫公示");
                break;

            case R.id.txt_header_left:
                finish();
                break;

            case R.id.ll_myPoorInfo:
                if (AppApplication.isLogin()) {
                    loadingDialog.show();
                    // The dialog is shown here and dismissed in dispatchGanbuAction's callback,
                    // whatever the result.
                    dispatchGanbuAction(3);
                } else {
                    ToastUtil.startLogin(activity);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Looks up the role user for the session mobile and, on success, acts by type: 1 opens cadre
     * home, 2 saves the org name and opens the record screen, 3 saves name and org name and opens
     * the personal info screen.
     */
    private void dispatchGanbuAction(int type) {
        PovertyApi.getRoleUser(roleCode, UserSession.getMobile(), new ResultCallback() {
            @Override
            public void onResult(int code, JSONObject result, String msg, int id) {
                loadingDialog.dismiss();
                try {
                    // A non-zero code, a null result or an empty result all count as not holding
                    // the role and open the application screen.
                    if (code == 0 && result != null && !result.isEmpty()) {
                        switch (type) {
                            case 1:
                                // A result without a "user" object throws here; the catch below
                                // logs it and no screen opens.
                                userName = result.getJSONObject("user").getString("name");
                                orgName = result.getJSONObject("user").getString("orgname");
                                ToastUtil.startCadreHome(activity);
                                break;
                            case 2:
                                AppApplication.putString("ganbuorgname", result.getJSONObject("user").getString("orgname"));
                                ToastUtil.startPoorRecord(PoorMainActivity.this);
                                break;
                            case 3:
                                userName = result.getJSONObject("user").getString("name");
                                orgName = result.getJSONObject("user").getString("orgname");
                                // Saved under "ganbuorgname" and "ganbuname" in AppApplication as
                                // well as passed to the info screen.
                                AppApplication.putString("ganbuorgname", orgName);
                                AppApplication.putString("ganbuname", userName);
                                ToastUtil.startMyPoorInfo(PoorMainActivity.this, userName, orgName);
                                break;
                        }
                    } else

                    {
                        ToastUtil.startCadreApply(activity);
                    }
                } catch (
                        Exception e)

                {
                    e.printStackTrace();
                }
            }
        });
    }
}
