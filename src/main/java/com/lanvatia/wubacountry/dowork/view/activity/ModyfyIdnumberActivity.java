/*
 * Lets the user enter an ID number and checks it on the device, first for emptiness and then with
 * IdCardUtils. It then sends the number with the current user id to CommonApi.verifyIdNumber. On
 * success, it saves the number in settings under "idnumber", closes the screen and calls
 * UiHelper.onIdNumberVerified.
 */
package com.lanvatia.wubacountry.dowork.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api.JsonCallback;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.wubacountry.common.api.CommonApi;
import com.lanvatia.wubacountry.common.UiHelper;
import com.lanvatia.wubacountry.utils.IdCardUtils;
import com.lanvatia.nflib.utils.ToastUtils;

public class ModyfyIdnumberActivity extends BaseActivity implements View.OnClickListener {
    HeaderView headerView;
    Button submitButton;
    EditText idEdit;
    /**
     * Holds this activity so the anonymous listeners can use it as the context for toasts and the
     * UiHelper call.
     */
    Activity activity;
    String idNumber="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity=this;
        setContentView(R.layout.act_modifyid);
        initViews();
        initHeader();

    }
    private void initHeader() {
        headerView = (HeaderView) findViewById(R.id.head_view);
        headerView.setTitle("认证身份");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setClickListener(this);
    }


    private void initViews() {
        submitButton = (Button) findViewById(R.id.bt_submit);
        idEdit = (EditText) findViewById(R.id.edit_idnumber);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number is read at click time; each failed local check shows a toast and
                // returns before any request is made.
                idNumber=idEdit.getText().toString();
                if (StringUtils.isEmpty(idNumber)){
                    ToastUtils.show(activity,"请填写身份证");
                    return;
                }else if (!IdCardUtils.isValidIdNumber(idNumber)){
                    ToastUtils.show(activity,"身份证不合法!");
                    return;
                }
                CommonApi.verifyIdNumber(AppApplication.getUserId(),idNumber,new JsonCallback(){
                    @Override
                    public void onResult(int responseCode, JSONObject jsonResponse, String msg, int errorCode) {
                        // finish() only schedules the close, so the setting, toast and UiHelper
                        // call after it still run.
                        if (responseCode==0){
                            finish();
                            AppApplication.putSetting("idnumber",idNumber);
                            ToastUtils.show(activity,"身份证认证成功");
                            UiHelper.onIdNumberVerified(activity);
                        }else {
                            // On failure the server message is shown and the screen stays open so
                            // the number can be corrected.
                            ToastUtils.show(activity,msg);
                        }
                    }
                });
            }
        });
    }

    /**
     * Handles only the header back icon; the submit button has its own listener, set in initViews.
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {

            case R.id.txt_header_left:
                this.finish();
                break;
            default:
                break;
        }
    }
}
