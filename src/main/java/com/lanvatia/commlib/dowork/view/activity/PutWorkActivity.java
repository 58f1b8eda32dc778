/*
 * Collects the user's name, phone, ID number, area and detail address for one service item and,
 * once they pass the checks, hands them to DoworkNavigator.openWorkConfirm before closing. The
 * item id, title and area code come from the intent in init, which must run before initView
 * because initView writes into the PutWorkBean that init creates. Fields are prefilled from
 * UserSession and from preferences saved by earlier successful updates. The area can be replaced
 * through AppRouter.selectArea, and leaving by the back key or the header button asks for
 * confirmation first.
 */
package com.lanvatia.commlib.dowork.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.api.ServiceApi;
import com.lanvatia.wubacountry.dowork.model.PutWorkBean;
import com.lanvatia.commlib.dowork.navigation.DoworkNavigator;
import com.lanvatia.wubacountry.yicun.api.ResumeApi;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.utils.ClickUtils;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.ConfirmDialog;
import com.lanvatia.nflib.widget.HeaderView;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class PutWorkActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Text link that fetches and shows the item's description; the form itself is sent by
     * submitButton.
     */
    private TextView submitText;
    private View addressView;
    private TextView addressText;
    private HeaderView headerView;
    private Button submitButton;
    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText idNumberEdit;
    private EditText detailAddressEdit;
    private PutWorkBean work;
    private String title;
    private String id;//办事项Id
    /**
     * Area code from the intent; it stays the value sent to loadItemDetail and openWorkConfirm,
     * while a newly picked area only changes work.addressCode.
     */
    private String addressCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_work_put);
        init();
        initView();
        setListeners();
    }

    private void setListeners() {
        submitText.setOnClickListener(this);
        addressView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    private void setupHeader() {
        headerView = findViewById(R.id.headview);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle(title);
        headerView.getTitleView().setTextSize(14f);
        headerView.setClickListener(this);
    }

    /**
     * Copies the current widget text into work; submit calls it first so the checks see what is on
     * screen, including the area label.
     */
    private void collectInput() {
        work.name = nameEdit.getText().toString();
        work.idCard = idNumberEdit.getText().toString();
        work.phone = phoneEdit.getText().toString();
        work.address = addressText.getText().toString();
        work.xiangxiaddress = detailAddressEdit.getText().toString();
    }

    private void submit() {
        collectInput();
        // Checks run in form order and stop at the first failure with a toast; the ID number must
        // be 15 to 20 characters, e.g. 18 passes and 14 fails.
        if (work.name.equals("")) {
            ToastUtils.showToast(this, "请输入正确的名称");
            return;
        }
        if (!StringUtils.isMobile(work.phone)) {
            ToastUtils.showToast(this, "请输入正确的电话号码");
            return;
        }
        if (StringUtils.isEmpty(work.idCard) || work.idCard.length() < 15 || work.idCard.length() > 20) {
            ToastUtils.showToast(this, "请输入正确的身份证号码");
            return;
        }
        if (work.address.equals("")) {
            ToastUtils.showToast(this, "请选择地址");
            return;
        }
        if (work.xiangxiaddress.equals("")) {
            ToastUtils.showToast(this, "请输入详细地址");
            return;
        }
        // Only the ID number and detail address are sent to the profile update, keyed by the
        // session user id.
        Map<String, String> map = new HashMap<>();
        map.put("id", UserSession.getUserId());
        map.put("idnumber", work.idCard);
        map.put("addressName", work.xiangxiaddress);
        // The update runs in the background and the navigation below does not wait for it; only
        // retCode 0 stores the values in preferences, which initView reads back next time.
        ResumeApi.updateUserInfo(map, new NetCallback() {
            @Override
            public void onResponse(int retCode, JSONObject response, String retMsg, int id) {
                if (retCode == 0) {
                    PreferenceHelper.getInstance().putStringPref("idnumber", work.idCard);
                    PreferenceHelper.getInstance().putStringPref("addressName", work.xiangxiaddress);
                }
            }
        });
        DoworkNavigator.openWorkConfirm(this, id, title, work, addressCode);
        // Closing here leaves the confirm screen in front; the pending callback only writes
        // preferences.
        finish();
    }

    private void confirmExit() {
        ConfirmDialog dialog = new ConfirmDialog(this, 1);
        dialog.setTitleText("提示");
        dialog.setMessageText("信息尚未提交,确认要离开吗?");
        dialog.setConfirmButton("确定", new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                finish();
            }
        });
        dialog.setCancelButton("取消", new ConfirmDialog.CancelListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void init() {
        work = new PutWorkBean();
        title = getIntent().getStringExtra("name");
        id = getIntent().getStringExtra("id");
        // Reads the adrressCode extra as spelled; the sender must use the same key.
        addressCode = getIntent().getStringExtra("adrressCode");
    }

    private void initView() {
        setupHeader();
        nameEdit = findViewById(R.id.edit_name);
        phoneEdit = findViewById(R.id.edit_phone);
        idNumberEdit = findViewById(R.id.edit_number);
        detailAddressEdit = findViewById(R.id.edit_text);
        submitText = findViewById(R.id.txt_submit);
        addressView = findViewById(R.id.view_adress);
        addressText = findViewById(R.id.txt_adress);
        submitButton = findViewById(R.id.btn_submit);
        nameEdit.setText(UserSession.getUsername());
        phoneEdit.setText(UserSession.getMobile());
        // ID number and detail address come from preferences written after an earlier successful
        // update, defaulting to empty.
        idNumberEdit.setText(PreferenceHelper.getInstance().getStringPref("idnumber", ""));
        detailAddressEdit.setText(PreferenceHelper.getInstance().getStringPref("addressName", ""));
        addressText.setText(UserSession.getAddress());
        // Seeds work with the session area and the intent's area code; collectInput later
        // overwrites address from the label, but addressCode changes only in onActivityResult.
        work.address = UserSession.getAddress();
        work.addressCode = addressCode;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event opens the dialog; repeated key events fall through to
        // default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 10 is handled; the picked name goes to both the label and work, and the
        // id extra becomes work.addressCode.
        if (resultCode == 10) {
            addressText.setText(data.getStringExtra("name"));
            work.address = data.getStringExtra("name");
            work.addressCode = data.getStringExtra("id");
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.view_adress) {//选择地址
            AppRouter.selectArea(this, "asset", "选择地区");
        } else if (viewId == R.id.txt_submit) {
            // isFastClick drops a quick second tap so it does not send a second request.
            if (ClickUtils.isFastClick()) return;
            showLoading();
            ServiceApi.loadItemDetail(addressCode, id, new NetCallback() {
                @Override
                public void onResponse(int retCode, JSONObject response, String retMsg, int id) {
                    dismissLoadingDialog();
                    if (retCode == 0) {
                        try {
                            // Falls back to an empty description when the key is absent; any
                            // exception while opening the description screen is printed and
                            // swallowed.
                            String description = "";
                            if (response.containsKey("description")) {
                                description = response.getString("description");
                            }
                            DoworkNavigator.openWorkDescription(PutWorkActivity.this, description);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // On failure the server's message is shown and no screen opens.
                        ToastUtils.showToast(PutWorkActivity.this, retMsg);
                    }
                }
            });
        } else if (viewId == R.id.txt_header_left) {
            confirmExit();
        } else if (viewId == R.id.btn_submit) {
            // The same quick-tap check keeps a double tap from running submit twice.
            if (ClickUtils.isFastClick()) return;
            submit();
        }
    }
}
