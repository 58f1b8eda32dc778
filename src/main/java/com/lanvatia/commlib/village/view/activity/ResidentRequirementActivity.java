/*
 * Form for publishing a resident requirement, collected into a ResidentRequirementModel and sent
 * with MenuApi.publishRequirement. onCreate looks up the views and prefills contact name, phone,
 * home-town name and area code from the user session. Area, type and images are chosen on other
 * screens and return through onActivityResult, which writes them into the model or the image grid.
 * Tapping the header's right action copies the text fields into the model, then either submits or
 * shows a toast for the first missing field. A successful publish posts a RefreshEvent and closes
 * the screen.
 */
package com.lanvatia.commlib.village.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.wubacountry.yicun.model.eventbean.RefreshEvent;
import com.lanvatia.nflib.api.MenuApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.model.ResidentRequirementModel;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.InputView;
import com.lanvatia.nflib.widget.MultiTextView;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.wubacountry.widget.UploadImageGridView;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * 居民需求
 */
public class ResidentRequirementActivity extends BaseActivity {
    /**
     * Sent as argStr1 of the RefreshEvent posted after a successful publish.
     */
    public static final String RELOAD_NEED_LIST_SCRIPT = "javascript:reloadNeedList()";
    private HeaderView headerView;
    public MultiTextView addressView;
    private InputView titleView;
    public MultiTextView typeView;
    private InputView phoneView;
    private InputView contactsView;
    private TipsEditText contentEditText;
    public UploadImageGridView imageGridView;
    /**
     * Request code for the type picker opened from onClick; its result is handled in
     * onActivityResult.
     */
    public static final int REQUEST_TYPE = 1001;
    /**
     * One model built up by the prefill, picker results and the submit tap; it is the object
     * publishRequirement sends.
     */
    private ResidentRequirementModel requirementModel = new ResidentRequirementModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_resident_requirement);
        initView();
        fillUserInfo();
    }

    /**
     * 验证输入
     */
    private void verifyInput() {
        // Only reports: checks run in order title, type, content, area, contact, phone and stop at
        // the first failure, so one toast is shown. Whether to submit is decided by
        // verifyAllParam, not here.
        if (TextUtils.isEmpty(requirementModel.getTitle())) {
            ToastUtils.show("请输入标题");
            return;
        }
        if (requirementModel.getResultBean() == null) {
            ToastUtils.show("请选择类型");
            return;
        }
        if (TextUtils.isEmpty(requirementModel.getContent())) {
            ToastUtils.show("请填写需求详情");
            return;
        }
        if (TextUtils.isEmpty(requirementModel.getAreaCode())) {
            ToastUtils.show("请选择地区");
            return;
        }
        if (TextUtils.isEmpty(requirementModel.getContactsName())) {
            ToastUtils.show("请输入联系人");
            return;
        }
        if (TextUtils.isEmpty(requirementModel.getContactsPhone())) {
            ToastUtils.show("请输入电话");
            return;
        }
    }

    /**
     * 提交
     */
    private void submitRequirement() {
        // The publish action stays unclickable until the response arrives, so repeated taps cannot
        // send duplicates; it is re-enabled on failure as well as success.
        headerView.rightView.setClickable(false);
        MenuApi.publishRequirement(requirementModel, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject response, String msg, int id) {
                if (code == 0) {
                    ToastUtils.show("发布成功");
                    RefreshEvent event = new RefreshEvent();
                    event.argStr1 = RELOAD_NEED_LIST_SCRIPT;
                    EventBusUtils.post(event);
                    finish();
                } else {
                    ToastUtils.show(msg);
                }
                headerView.rightView.setClickable(true);
            }
        });

    }

    private void fillUserInfo() {
        // Prefills from the session; the area code goes straight into the model because the
        // address view shows only the name.
        contactsView.setContent(UserSession.getNickname());
        phoneView.setContent(UserSession.getMobile());
        addressView.setContent(UserSession.getHomeTownName());
        requirementModel.setAreaCode(UserSession.getHomeTownCode());
    }

    public void initView() {
        headerView = findViewById(R.id.header_view);
        headerView.setHeaderClickListener(this);
        headerView.setTitle("居民需求");
        headerView.setRightSecondText("发布");
        headerView.setLeftIcon(R.mipmap.title_back);

        addressView = findViewById(R.id.address_tv);
        addressView.setOnClickListener(this);
        titleView = findViewById(R.id.title_view);
        typeView = findViewById(R.id.type_tv);
        typeView.setOnClickListener(this);
        phoneView = findViewById(R.id.phone_view);
        contactsView = findViewById(R.id.contacts_view);
        contentEditText = findViewById(R.id.tip_edit_text);
        imageGridView = findViewById(R.id.upload_img_grid_view);
        imageGridView.setup(9, "标题", false);
        // Closes the loading dialog that onActivityResult opens before uploading picked images.
        imageGridView.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                dismissLoadingDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker that returns no data leaves the form unchanged.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            // Area picker result: the name is shown and the id replaces the prefilled home-town
            // code in the model.
            case 10:
                //选择地址
                addressView.setContent(data.getStringExtra("name"));
                String areaCode = data.getStringExtra("id");
                requirementModel.setAreaCode(areaCode);
                break;
            case 101:
                // 图片选择结果回调
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                // An empty selection starts no upload, so no loading dialog is left open.
                if (selectList != null && selectList.size() > 0) {
                    showLoading("正在上传图片");
                    imageGridView.uploadImages(selectList);
                }
                break;
            case REQUEST_TYPE:
                // The whole ResultBean is stored; verifyInput checks it for null and its name is
                // shown.
                ResultBean resultBean = data.getParcelableExtra("data");
                requirementModel.setResultBean(resultBean);
                typeView.setContent(resultBean.name);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.txt_header_left) {
            finish();
        } else if (v.getId() == R.id.txt_header_right) {
            // Text fields are read only here, at submit time, while area and type were stored when
            // picked.
            requirementModel.setTitle(titleView.getContent());
            requirementModel.setAttachid(imageGridView.adapter.getCaptions());
            requirementModel.setContent(contentEditText.getContent());
            requirementModel.setContactsName(contactsView.getContent());
            requirementModel.setContactsPhone(phoneView.getContent());
            if (requirementModel.verifyAllParam()) {
                submitRequirement();
            } else {
                verifyInput();
            }
        } else if (v.getId() == R.id.type_tv) {
            // Opens the type picker with the key jqjllx; the choice comes back under REQUEST_TYPE.
            QuestionRouter.openServiceSelect(ResidentRequirementActivity.this, REQUEST_TYPE, "jqjllx");
        } else if (v.getId() == R.id.address_tv) {
            //跳转到地址选择
            AppRouter.openAreaSelect(ResidentRequirementActivity.this, "asset", "选择地址");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the soft keyboard tied to the details field when the screen stops.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(contentEditText.getWindowToken(), 0);
    }
}
