/*
 * Collects an applicant's name, phone, ID number, region and detailed address for a service item
 * picked earlier, then passes them on for submission. onCreate reads the item name, id and area
 * code from the launching intent, finds the views and prefills name and phone from the stored
 * user. It then wires the header and click handlers. initHeader needs headerView from findViews
 * and workName from initData, so it must follow both. The submit button validates the form before
 * forwarding the bean. The submit text instead sends an apply request straight to ApplyService.
 * Leaving through the header or the back key asks for confirmation first.
 */
package com.lanvatia.wubacountry.dowork.view.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.LoadingDialog;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.wubacountry.dowork.api.ApplyService;
import com.lanvatia.wubacountry.dowork.model.PutWorkBean;
import com.lanvatia.wubacountry.utils.IdCardUtils;
import com.lanvatia.nflib.widget.ConfirmDialog;

import java.util.ArrayList;

public class PutWorkActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Area code from the intent key adrressCode. It is sent with both the direct apply request and
     * the forwarded submission. The region picker does not change it; the picker writes to
     * workBean.addressCode instead.
     */
    private String adrressCode;

    //布局
    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText idCardEdit;
    private EditText addressDetailEdit;
    private TextView addressText;
    private View addressView;
    private TextView submitText;

    private LoadingDialog loadingDialog;
    private Button submitButton;

    private HeaderView headerView;

    /**
     * Form snapshot. fillBean overwrites its text fields from the views on each submit, while
     * onActivityResult sets address and addressCode from the region picker.
     */
    private PutWorkBean workBean;

    private ArrayList<String> selectedItems = new ArrayList<>();

    //选中的性别图
    private Drawable sexSelectedDrawable;
    //普通性别图
    private Drawable sexDrawable;

    //代申请项目name
    private String workName;
    //代申请项目id
    private String workId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_work_put);
        initData();
        findViews();
        initHeader();
        bindListeners();
        initDrawables();
    }

    private void initData(){
        loadingDialog = new LoadingDialog(this);
        workBean = new PutWorkBean();
        workName = getIntent().getStringExtra("name");
        workId = getIntent().getStringExtra("id");
        adrressCode = getIntent().getStringExtra("adrressCode");
    }

    /**
     * Copies current view text into workBean. The address is read from the label that
     * onActivityResult fills, so it stays empty until a region is picked. Values are not trimmed,
     * so a name of a single space passes the empty check in submit.
     */
    private void fillBean(){
        workBean.name = nameEdit.getText().toString();
        workBean.idCard = idCardEdit.getText().toString();
        workBean.phone = phoneEdit.getText().toString();
        workBean.address = addressText.getText().toString();
        workBean.xiangxiaddress=addressDetailEdit.getText().toString();
    }

    private void initHeader(){
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle(workName);
        headerView.setTitleSize(14);
        headerView.setOnHeaderClickListener(this);
    }

    private void initDrawables(){
        sexSelectedDrawable = getResources().getDrawable(R.mipmap.resume_sex_select);
        sexSelectedDrawable.setBounds(0, 0, sexSelectedDrawable.getMinimumWidth(), sexSelectedDrawable.getMinimumHeight());
        sexDrawable = getResources().getDrawable(R.mipmap.resume_sex);
        sexDrawable.setBounds(0, 0, sexDrawable.getMinimumWidth(), sexDrawable.getMinimumHeight());
    }

    private void findViews(){
        nameEdit = (EditText)findViewById(R.id.edit_name);
        phoneEdit = (EditText)findViewById(R.id.edit_phone);
        idCardEdit = (EditText)findViewById(R.id.edit_number);
        addressDetailEdit = (EditText)findViewById(R.id.edit_text);
        submitText = (TextView)findViewById(R.id.txt_submit);
        headerView = (HeaderView)findViewById(R.id.headview);
        addressView = findViewById(R.id.view_adress);
        addressText = (TextView)findViewById(R.id.txt_adress);
        submitButton = (Button)findViewById(R.id.btn_submit);

        // Prefills name and phone from the stored user; both stay editable before submitting.
        nameEdit.setText(AppApplication.getUserName());
        phoneEdit.setText(AppApplication.getPhone());
    }

    private void bindListeners(){
        submitText.setOnClickListener(this);
        addressView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.txt_submit:
                loadingDialog.show();
                    // Sends the apply request with only the intent's area code and item id,
                    // without reading or validating the form fields.
                    ApplyService.requestApply(adrressCode,workId, new ResultCallback() {
                        @Override
                        public void onResult(int state, JSONObject result, String message, int pageCount) {
                            // The dialog is dismissed before branching, so it closes on success
                            // and failure alike.
                            loadingDialog.dismiss();
                            // State 0 counts as success. The server's description is shown as a
                            // tip, or an empty string when the key is absent. Any other state
                            // shows the callback's message as a toast.
                            if (state == 0) {
                                try {
                                    String description="";
                                    if(result.containsKey("description")){
                                        description = result.getString("description");
                                    }
                                    ToastUtil.showTip(PutWorkActivity.this, description);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ToastUtil.showToast(PutWorkActivity.this, message);
                            }
                        }
                    });
                break;
            case R.id.btn_submit:
                submit();
                break;
            case R.id.view_adress:
                // Opens the region picker; its choice returns through onActivityResult with result
                // code 10.
                ToastUtil.openAreaSelect(this, "asset", "选择地区");
                break;
            case R.id.txt_header_left:
                confirmExit();
                break;
            default:
                break;
        }
    }

    /**
     * Checks fields in a fixed order and reports only the first failure: empty name, phone format
     * via StringUtils.isMobile, ID number via IdCardUtils.isValid, no region chosen, then empty
     * detailed address. Only when all pass is the bean forwarded with the item id, name and area
     * code. For example, a blank name together with a bad phone shows only the name message.
     */
    private void submit(){
        fillBean();
        if(workBean.name.equals("")){
            ToastUtil.showToast(this, "请输入正确的名称");
        }else if(!StringUtils.isMobile(workBean.phone)){
            ToastUtil.showToast(this, "请输入正确的电话号码");
        }else if(!IdCardUtils.isValid(workBean.idCard)){
            ToastUtil.showToast(this, "请输入正确的身份证号码");
        }else if(workBean.address.equals("")){
            ToastUtil.showToast(this, "请选择地址");
        }else if(workBean.xiangxiaddress.equals("")){
            ToastUtil.showToast(this, "请输入详细地址");
        }else{
            ToastUtil.openPutWorkSubmit(this,workId, workName, workBean,adrressCode);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event is intercepted, so repeats from a held key fall through to
        // default handling. Returning true stops the default finish and leaves the decision to the
        // dialog.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Confirm dismisses the dialog and finishes the activity. Cancel only dismisses it, so the
     * form stays as it was.
     */
    private void confirmExit(){
        final ConfirmDialog dialog = new ConfirmDialog(PutWorkActivity.this, 1);
        dialog.setTitleText("提示");
        dialog.setMessageText("信息尚未提交,确认要离开吗?");
        dialog.setConfirmButton("确定", new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                finish();
            }
        });
        dialog.setCancelButton("取消", new ConfirmDialog.CancelCallback() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 10 marks a region chosen in the picker. Its name goes to both the label and
        // workBean.address, and its id to workBean.addressCode. Any other result code leaves the
        // form unchanged.
        if(resultCode == 10){
            addressText.setText(data.getStringExtra("name"));
            workBean.address = data.getStringExtra("name");
            workBean.addressCode=data.getStringExtra("id");
        }
    }

}
