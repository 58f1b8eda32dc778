/*
 * Runs a multi-step identity verification screen. On creation it asks AuthenApi for the user's
 * status and maps it to one of six steps, each shown as a fragment in a single container while
 * three header tabs mark progress. The header's right button moves from step 1 to step 2 once
 * AuthenInfoFragment validates and fills the shared AuthenBean. At step 2, AuthenIdcardFragment
 * fills the same bean before it is submitted. Images chosen through PictureSelector return via
 * onActivityResult to the step-2 fragment, and two EventBus codes either restart at step 1 or
 * reload the status.
 */
package com.lanvatia.commlib.authentication.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.authen.api.AuthenApi;
import com.lanvatia.commlib.authen.ui.AuthenCommitFragment;
import com.lanvatia.commlib.authen.ui.AuthenFailFragment;
import com.lanvatia.commlib.authen.ui.AuthenIdcardFragment;
import com.lanvatia.commlib.authen.ui.AuthenInfoFragment;
import com.lanvatia.commlib.authen.ui.AuthenLoadFailFragment;
import com.lanvatia.commlib.authen.ui.AuthenSuccessFragment;
import com.lanvatia.commlib.authentication.model.AuthenBean;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.event.EventBus;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class RealnameAuthenAct extends BaseActivity implements Handler.Callback {
    private HeaderView headerView;

    /**
     * Only 1, 2 or 3 is ever stored here, and onClick acts only when the value is 1 or 2.
     */
    private int step = 1;
    private AuthenInfoFragment step1Fragment;
    private AuthenIdcardFragment step2Fragment;
    private FragmentTransaction fragmentTransaction;

    /**
     * One instance serves both input steps: step 1 fills it, step 2 fills it again, and onClick
     * sets userid just before submission.
     */
    private AuthenBean authenBean = new AuthenBean();
    private TextView tabOne;
    private TextView tabTwo;
    private TextView tabThree;
    /**
     * Starts at -1 and keeps its previous value when a response fails or lacks the key. Because it
     * is a field, a failed reload through code 10041 maps the value from the earlier load.
     */
    private int verifyStatus = -1;
    private String description;

    private boolean isInputValid() {

        return step1Fragment.validateAndFill(authenBean);
    }

    private void loadAuthenStatus() {
        try {
            showLoading();
            AuthenApi.getAuthenStatus(UserSession.getUserId(), new NetCallback() {
                @Override
                public void onResponse(int errorno, JSONObject result, String msg, int id) {
                    dismissLoadingDialog();
                    if (errorno == 0) {
                        // A successful but empty response goes straight to step 1 and skips the
                        // status mapping below.
                        if (result == null || result.isEmpty()) {
                            switchStep(1);
                            return;
                        } else {
                            if (result.containsKey("verifyStatus")) {
                                verifyStatus = result.getInteger("verifyStatus"); // 未认证： -1  认证中：0  认证通过：1  认证未通过：2
                                if (verifyStatus == 2) {
                                    description = result.getString("description");
                                }
                            }
                        }
                    } else {
                        ToastUtils.show(msg);
                    }
                    // Example: errorno 0 with verifyStatus 2 stores description and shows step 5.
                    // A non-zero errorno shows a toast and, if no status was stored before, falls
                    // through to step 6.
                    if (verifyStatus == -1) {
                        switchStep(6);   //用户未认证，请求认证时失败
                    } else if (verifyStatus == 0) {
                        switchStep(3);  //认证中
                    } else if (verifyStatus == 1) {
                        switchStep(4);  //认证成功
                    } else if (verifyStatus == 2) {
                        switchStep(5);  //认证失败
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    private void initHeader() {
        headerView = findViewById(R.id.headview);
        headerView.setLeftIcon(R.mipmap.title_back);
        String title = getIntent().getStringExtra("title");
        if (StringUtils.isEmpty(title)) {
            headerView.setTitle("身份认证");
        } else {
            headerView.setTitle(title);
        }

        headerView.setHeaderClickListener(this);
    }

    private void initView() {
        initHeader();
        tabOne = findViewById(R.id.tv_tab_1);
        tabTwo = findViewById(R.id.tv_tab_2);
        tabThree = findViewById(R.id.tv_tab_3);
        // Registers for the same two codes that handleMessage switches on; onDestroy unregisters.
        EventBus.getInstance().register(this, 10040, 10041);

    }

    private void showFragment(Fragment fragment) {
        // Network callbacks can call switchStep after the activity state is saved; a plain commit
        // would throw IllegalStateException then, while this variant lets the change be lost
        // instead.
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fl_container, fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 更新顶部tab_step状态
     *
     * @param step
     */
    private void updateTabs(int step) {
        // Exactly one tab is selected for steps 1 to 3. switchStep clamps higher steps to 3, so
        // the result screens highlight the third tab.
        tabOne.setSelected(step == 1);
        tabTwo.setSelected(step == 2);
        tabThree.setSelected(step == 3);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 10040:
                switchStep(1);
                return true;
            case 10041:
                loadAuthenStatus();
                return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            List<LocalMedia> obtainMultipleResult = PictureSelector.obtainMultipleResult(data);
            // Only request codes below 4 are forwarded, together with the path of the first
            // selected item. step2Fragment must already exist, which is true only after
            // switchStep(2) has run.
            if (obtainMultipleResult != null && obtainMultipleResult.size() > 0 && requestCode < 4)
                step2Fragment.onImageSelected(obtainMultipleResult.get(0).getPath(), requestCode);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.txt_header_right) {
            if (step == 1) {
                // Step 1 advances only after the info fragment validates its input and copies it
                // into authenBean.
                if (isInputValid()) {
                    hideKeyboard();
                    switchStep(2);
                }
            } else if (step == 2) {
                if (step2Fragment.validateAndFill(authenBean)) {
                    authenBean.userid = UserSession.getUserId();
                    showLoading("正在上传资料");
                    AuthenApi.submitAuthen(authenBean, new NetCallback() {
                        @Override
                        public void onResponse(int errorno, JSONObject result, String msg, int id) {
                            dismissLoadingDialog();
                            if (errorno == 0) {
                                // A successful submission moves to the waiting screen; on failure
                                // the user stays on step 2 with the entered data.
                                switchStep(3);
                            } else {
                                ToastUtils.show(msg);
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_realname_authentication);
        initView();
        // Runs after initView because its callback calls switchStep, which uses headerView and the
        // tabs set up there.
        loadAuthenStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The info fragment exists only after step 1 has been shown, so the refresh is skipped
        // until then.
        if (step1Fragment != null) {
            step1Fragment.refreshAddress();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
    }

    /**
     * 切换页面步骤  1.填写姓名身份证信息  2.上传证件照  3.等待审核  4.审核成功   5.审核失败   6.提交失败
     *
     * @param step
     */
    public void switchStep(int step) {
        // Example: switchStep(5) selects the third tab.
        updateTabs(step > 3 ? 3 : step);
        switch (step) {
            case 1:
                this.step = 1;
                headerView.setRightSecondText("下一步");
                // The step-1 fragment is reused, so its input survives a return to step 1. The
                // step-2 fragment below is recreated on every visit, so its earlier selections
                // start over.
                if (step1Fragment == null) {
                    step1Fragment = new AuthenInfoFragment();
                }
                showFragment(step1Fragment);
                break;
            case 2:
                this.step = 2;
                headerView.setRightSecondText("下一步");
                step2Fragment = new AuthenIdcardFragment();
                showFragment(step2Fragment);
                break;
            case 3:
                this.step = 3;//commit
                headerView.setRightSecondText("");
                showFragment(new AuthenCommitFragment());
                break;
            // Cases 4 to 6 leave the step field as it was and clear the right header text.
            case 4://success
                headerView.setRightSecondText("");
                showFragment(new AuthenSuccessFragment());
                break;
            case 5://fail
                headerView.setRightSecondText("");
                AuthenFailFragment authenFailFragment = new AuthenFailFragment();
                Bundle bundle = new Bundle();
                authenFailFragment.setArguments(bundle);
                bundle.putString("description", description);
                showFragment(authenFailFragment);
                break;
            case 6://获取认证信息失败，提交失败
                headerView.setRightSecondText("");
                showFragment(new AuthenLoadFailFragment());
                break;
        }
    }


}
