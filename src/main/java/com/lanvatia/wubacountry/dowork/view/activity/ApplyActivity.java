/*
 * Collects an applicant's name, sex, ID number, phone and three ID photos, checks them, and hands
 * off to the next application step. onCreate binds the views, header, listeners and sex icons
 * before it restores any form saved under the "applyjson" preference, because the restore writes
 * into those views. Tapping a photo slot opens a picker with that slot's request code.
 * onActivityResult then uploads the file on a background thread, and a main-thread Handler stores
 * the returned key and URL in the slot. Submit copies the fields into static members and checks
 * them in a fixed order. Only when all checks pass does it save the form and finish.
 */
package com.lanvatia.wubacountry.dowork.view.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.LoadingDialog;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.wubacountry.common.api.ApiClient;
import com.lanvatia.wubacountry.utils.IdCardUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.widget.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public class ApplyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static, so the values outlive this activity after finish() and any class can read them.
     * collectFormData refreshes them on each submit, and restoreApplyForm fills them from the
     * saved form.
     */
    public static String userName = "", sex = "", idNumber = "", tel = "";
    /**
     * Filled by collectFormData with the three uploaded image keys, not file paths, in front, back
     * and handheld order.
     */
    public static ArrayList<String> idImagePaths = new ArrayList<>();
    private ArrayList<String> photoPaths = new ArrayList<>();
    /**
     * Compressed paths from the latest picker result. They are replaced before each upload and
     * read by the upload thread.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();

    private EditText nameEdit, phoneEdit, idNumberEdit;
    private TextView manText, womanText, submitText;
    private Drawable maleIcon, femaleIcon;

    private LinearLayout positiveLayout, oppositeLayout, holdLayout, promptLayout;
    private ImageView positiveImage, oppositeImage, holdImage;
    /**
     * Each photo slot has its own code. uploadImage receives the same literal values 100, 99 and
     * 98 to choose which slot to fill.
     */
    final int positiveRequestCode = 100;
    final int oppositeRequestCode = 99;
    final int holdRequestCode = 98;

    private HeaderView headerView;
    /**
     * These start empty, and submit stops while any of them is still empty. A slot therefore
     * counts as done only after a successful upload.
     */
    private String positiveImageKey = "", oppositeImageKey = "", holdImageKey = "";
    private String positiveImageUrl = "", oppositeImageUrl = "", holdImageUrl = "", uploadedImageUrl = "";
    /**
     * uploadedImageKey is written by the upload thread from the last successful response and
     * copied into a slot key by the Handler; a failure resets it to empty. explainHtml comes from
     * the "html" intent extra.
     */
    private String uploadedImageKey, explainHtml;

    /**
     * Static like the form fields, and set on each submit from the intent, the areaid preference
     * and the user session.
     */
    public static String itemsCode;
    public static String areaId;
    public static String userId;

    private LoadingDialog loadingDialog;
    /**
     * Updated when the name field loses focus, a saved form is restored or the form is
     * submitted, not on every keystroke.
     */
    String nameInput = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_apply);
        loadingDialog = new LoadingDialog(this);
        explainHtml = getIntent().getStringExtra("html");
        // bindViews must run first, because every later step uses the views it looks up.
        bindViews();
        initHeader();
        setListeners();
        // initSexIcons runs before restoreApplyForm because it loads the drawables that the
        // restore puts on the labels. It also sets sex to 1, which a restored value then
        // overrides.
        initSexIcons();
        restoreApplyForm();//恢复申请页面的信息
    }

    //一键申请
    private void saveApplyForm() {
        // The keys match those read back by restoreApplyForm. This method is only called after
        // every submit check has passed.
        JSONObject obj = new JSONObject();
        obj.fluentPut("name", userName);
        obj.fluentPut("idNumber", idNumber);
        obj.fluentPut("tel", tel);
        obj.fluentPut("sex", sex);
        AppApplication.putValue("applyjson", obj.toString());
    }

    private void restoreApplyForm() {
        try {
            JSONObject json = JSON.parseObject(AppApplication.getPreference("applyjson", ""));
            // The null and isEmpty guards skip the restore when nothing usable was saved, which
            // leaves the defaults from initSexIcons in place.
            if (json != null && !json.isEmpty()) {
                userName = json.getString("name");
                idNumber = json.getString("idNumber");
                tel = json.getString("tel");
                sex = json.getString("sex");
                nameInput = userName;
                nameEdit.setText(userName);
                idNumberEdit.setText(idNumber);
                phoneEdit.setText(tel);
                // Icon placement matches onClick. For sex 1, maleIcon goes on the man label;
                // otherwise it goes on the woman label. The label holding maleIcon shows the
                // choice.
                if (sex.equals("1")) {
                    manText.setCompoundDrawables(maleIcon, null, null, null);
                    womanText.setCompoundDrawables(femaleIcon, null, null, null);
                } else {
                    manText.setCompoundDrawables(femaleIcon, null, null, null);
                    womanText.setCompoundDrawables(maleIcon, null, null, null);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initHeader() {
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("在线申请");
        headerView.setRightSecondText("申请说明");
        // onClick handles the header taps through the txt_header_left and txt_header_right ids.
        headerView.setClickListener(this);
    }

    private void pickImage(int requestCode) {
        // Passes the slot's request code through, so onActivityResult knows which slot the chosen
        // picture belongs to.
        ToastUtil.selectPictures(this, 1, new ArrayList<String>(), requestCode);

    }

    private void initSexIcons() {
        maleIcon = getResources().getDrawable(R.mipmap.resume_sex_select);
        // setCompoundDrawables draws nothing until bounds are set, so each drawable gets bounds
        // equal to its minimum size.
        maleIcon.setBounds(0, 0, maleIcon.getMinimumWidth(), maleIcon.getMinimumHeight());
        femaleIcon = getResources().getDrawable(R.mipmap.resume_sex);
        femaleIcon.setBounds(0, 0, femaleIcon.getMinimumWidth(), femaleIcon.getMinimumHeight());
        manText.setCompoundDrawables(maleIcon, null, null, null);
        womanText.setCompoundDrawables(femaleIcon, null, null, null);
        // The default choice is 1, which matches maleIcon on the man label.
        sex = "1";
    }

    private void bindViews() {
        nameEdit = findViewById(R.id.edit_name);
        phoneEdit = findViewById(R.id.edit_phone);
        idNumberEdit = findViewById(R.id.edit_number);
        manText = findViewById(R.id.txt_man);
        womanText = findViewById(R.id.txt_woman);
        submitText = findViewById(R.id.txt_submit);

        positiveLayout = findViewById(R.id.relative_positive);
        oppositeLayout = findViewById(R.id.relative_opposite);
        holdLayout = findViewById(R.id.relative_hold);
        promptLayout = findViewById(R.id.linear_prompt);

        headerView = findViewById(R.id.headview);

        positiveImage = findViewById(R.id.img_positive);
        oppositeImage = findViewById(R.id.img_opposite);
        holdImage = findViewById(R.id.img_hold);
    }

    private void setListeners() {
        manText.setOnClickListener(this);
        womanText.setOnClickListener(this);
        submitText.setOnClickListener(this);

        positiveLayout.setOnClickListener(this);
        oppositeLayout.setOnClickListener(this);
        holdLayout.setOnClickListener(this);
        nameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Name length is checked only when focus leaves the field. Fewer than 2 or more
                // than 4 characters shows the prompt: a 5-character name shows it, and a
                // 2-character name hides it. Submit doesn't repeat this length check.
                if (!hasFocus) {
                    nameInput = nameEdit.getText().toString();
                    if (nameInput.length() > 4 || nameInput.length() < 2) {
                        promptLayout.setVisibility(View.VISIBLE);
                    } else {
                        promptLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The three branches differ only in the code passed to uploadImage. Each shows the loading
        // dialog, then replaces selectedPaths with the picker's compressed paths before the upload
        // starts.
        if (requestCode == positiveRequestCode && resultCode == RESULT_OK) {
            loadingDialog.setLoadingText("正在上传图片");
            loadingDialog.show();
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList != null && selectList.size() > 0) {
                selectedPaths.clear();
                for (int i = 0; i < selectList.size(); i++) {
                    selectedPaths.add(selectList.get(i).getCompressPath());
                }
                uploadImage(100);
            }
        }

        if (requestCode == oppositeRequestCode && resultCode == RESULT_OK) {
            loadingDialog.setLoadingText("正在上传图片");
            loadingDialog.show();
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList != null && selectList.size() > 0) {
                selectedPaths.clear();
                for (int i = 0; i < selectList.size(); i++) {
                    selectedPaths.add(selectList.get(i).getCompressPath());
                }
                uploadImage(99);
            }
        }

        if (requestCode == holdRequestCode && resultCode == RESULT_OK) {
            loadingDialog.setLoadingText("正在上传图片");
            loadingDialog.show();
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList != null && selectList.size() > 0) {
                selectedPaths.clear();
                for (int i = 0; i < selectList.size(); i++) {
                    selectedPaths.add(selectList.get(i).getCompressPath());
                }
                uploadImage(98);
            }
        }
    }

    private void uploadImage(final int requestCode) {
        // The Handler is created on the calling thread, which is the main thread here, so
        // handleMessage runs there and may touch views. Message 0 copies the shared uploaded key
        // and URL into the slot chosen by requestCode. For example, 99 fills the back-side key,
        // loads its image, hides the empty slot and makes the image tap to re-pick.
        final Handler mHandler = new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    if (requestCode == 100) {
                        positiveImageKey = uploadedImageKey;
                        positiveImageUrl = uploadedImageUrl;
                        ImageLoader2.loadImage(positiveImageUrl, ApplyActivity.this, positiveImage);
                        positiveLayout.setVisibility(View.GONE);
                        positiveImage.setVisibility(View.VISIBLE);
                        positiveImage.setOnClickListener(ApplyActivity.this);
                    } else if (requestCode == 99) {
                        oppositeImageKey = uploadedImageKey;
                        oppositeImageUrl = uploadedImageUrl;
                        ImageLoader2.loadImage(oppositeImageUrl, ApplyActivity.this, oppositeImage);
                        oppositeLayout.setVisibility(View.GONE);
                        oppositeImage.setVisibility(View.VISIBLE);
                        oppositeImage.setOnClickListener(ApplyActivity.this);
                    } else if (requestCode == 98) {
                        holdImageKey = uploadedImageKey;
                        holdImageUrl = uploadedImageUrl;
                        ImageLoader2.loadImage(holdImageUrl, ApplyActivity.this, holdImage);
                        holdLayout.setVisibility(View.GONE);
                        holdImage.setVisibility(View.VISIBLE);
                        holdImage.setOnClickListener(ApplyActivity.this);
                    }
                } else {
                    // Any non-zero message lands here: it shows a toast, clears uploadedImageKey
                    // and closes the dialog. The slot keeps whatever key it had before.
                    ToastUtil.showToast(ApplyActivity.this, "上传图片失败,请重新上传");
                    uploadedImageKey = "";
                    loadingDialog.dismiss();
                }
            }
        };
        new Thread() {
            @Override
            public void run() {
                try {
                    //上传图片
                    for (int i = 0; i < selectedPaths.size(); i++) {
                        // Each selected path is uploaded and reported with its own message, so the
                        // Handler runs once per file.
                        Message msg = new Message();
                        String result = ApiClient.uploadImage(selectedPaths.get(i), 3, getString(R.string.upload_apply));
                        JSONObject obj = JSON.parseObject(result);
                        Log.d("TAG", "run: " + obj.toString());
                        // Success means errcode 0, and the key and URL sit two levels deep under
                        // data.data. They are written to the shared fields before the message is
                        // sent, so the Handler reads the new values.
                        if (obj.getInteger("errcode") == 0) {
                            uploadedImageKey = obj.getJSONObject("data").getJSONObject("data").getString("imageKey");//这里上传的时候多加了一个
                            uploadedImageUrl = obj.getJSONObject("data").getJSONObject("data").getString("url");
                            msg.what = 0;
                        } else {
                            msg.what = -1;
                        }
                        mHandler.sendMessage(msg);
                    }
                    loadingDialog.dismiss();
                } catch (Exception e) {
                    // The failure is reported through the main-thread handler, which shows the
                    // toast and resets the upload state.
                    mHandler.sendEmptyMessage(-1);
                }
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_man:
                manText.setCompoundDrawables(maleIcon, null, null, null);
                womanText.setCompoundDrawables(femaleIcon, null, null, null);
                // 1 is stored for the man label and 0 for the woman label. saveApplyForm saves the
                // value unchanged.
                sex = "1";
                break;

            case R.id.txt_woman:
                manText.setCompoundDrawables(femaleIcon, null, null, null);
                womanText.setCompoundDrawables(maleIcon, null, null, null);
                sex = "0";
                break;

            // Tapping either the shown photo or the empty slot reopens the picker for the same
            // slot, so an uploaded photo can be replaced.
            case R.id.img_positive:
                pickImage(positiveRequestCode);
                break;

            case R.id.relative_positive:
                pickImage(positiveRequestCode);
                break;

            case R.id.img_opposite:
                pickImage(oppositeRequestCode);
                break;

            case R.id.relative_opposite:
                pickImage(oppositeRequestCode);
                break;

            case R.id.img_hold:
                pickImage(holdRequestCode);
                break;

            case R.id.relative_hold:
                pickImage(holdRequestCode);
                break;

            case R.id.txt_submit:
                loadingDialog.setLoadingText("正在上传");
                loadingDialog.show();
                // collectFormData runs first so the checks below see the current input and the
                // static members are ready for the next step.
                collectFormData();

                // The checks run in order and stop at the first failure, which shows its toast and
                // closes the dialog. The order is: context ids, then name, sex, ID number via
                // IdCardUtils, phone via StringUtils.isMobile, then the three photo keys in front,
                // back, handheld order.
                if (itemsCode == null || itemsCode.equals("")) {
                    ToastUtil.showToast(this, "没有获取到事项ID,请重新进入申请页面");
                    loadingDialog.dismiss();
                } else if (areaId.equals("")) {
                    ToastUtil.showToast(this, "没有获取到家乡地址,请确认是否选择家乡");
                    loadingDialog.dismiss();
                } else if (userId.equals("")) {
                    ToastUtil.showToast(this, "没有获取到用户ID,请重新登录");
                    loadingDialog.dismiss();
                } else if (userName.equals("")) {
                    ToastUtil.showToast(this, "请输入正确的名称");
                    loadingDialog.dismiss();
                } else if (nameInput.equals("")) {
                    ToastUtil.showToast(this, "请输入正确的名称");
                    loadingDialog.dismiss();
                } else if (sex.equals("")) {
                    ToastUtil.showToast(this, "请选择性别");
                    loadingDialog.dismiss();
                } else if (!IdCardUtils.isValidIdCard(idNumber)) {
                    ToastUtil.showToast(this, "请输入正确的身份证号码");
                    loadingDialog.dismiss();
                } else if (!StringUtils.isMobile(tel)) {
                    ToastUtil.showToast(this, "请输入正确的电话号码");
                    loadingDialog.dismiss();
                } else if (positiveImageKey.equals("")) {
                    ToastUtil.showToast(this, "请上传身份证正面照片");
                    loadingDialog.dismiss();
                } else if (oppositeImageKey.equals("")) {
                    ToastUtil.showToast(this, "请上传身份证背面照片");
                    loadingDialog.dismiss();
                } else if (holdImageKey.equals("")) {
                    ToastUtil.showToast(this, "请上传手持身份证照片");
                    loadingDialog.dismiss();
                } else {
                    // Reached only when every check passes: it stores the form for the next visit,
                    // opens the next step and closes this page.
                    saveApplyForm();//设置一键申请数据
                    loadingDialog.dismiss();
                    ToastUtil.openApplyNextStep(this);
                    finish();
                }
                break;

            case R.id.txt_header_left:
                showExitDialog();
                break;

            case R.id.txt_header_right:
                // Opens the explanation passed in through the "html" intent extra.
                ToastUtil.openHtmlPage(this, explainHtml);
                break;
        }
    }

    private void collectFormData() {
        // The name is read from nameEdit into nameInput, then copied to userName.
        nameInput = nameEdit.getText().toString();
        userName = nameInput;
        // itemsCode is reread from the itemscode extra on each submit. areaId falls back to empty
        // when no areaid preference exists, which the checks then reject.
        itemsCode = getIntent().getStringExtra("itemscode");
        areaId = AppApplication.getPreference("areaid", "");
        userId = UserSession.getUserId();
        idNumber = idNumberEdit.getText().toString();
        tel = phoneEdit.getText().toString();
        // Cleared first so repeated submits don't build up entries. Keys are added even when
        // empty, because the checks that follow catch that.
        idImagePaths.clear();
        idImagePaths.add(positiveImageKey);
        idImagePaths.add(oppositeImageKey);
        idImagePaths.add(holdImageKey);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // Only a back press with repeat count 0 opens the exit dialog and is consumed.
        // Auto-repeats and other keys go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            showExitDialog();
            flag = true;
            return true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    private void showExitDialog() {
        // Confirm closes the dialog and finishes without saving the form; cancel only closes the
        // dialog.
        final ConfirmDialog dialog = new ConfirmDialog(this, 1);
        dialog.setTitleText("提示");
        dialog.setMessage("信息尚未提交,确认要离开吗?");
        dialog.setPositiveButton("确定", new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                ApplyActivity.this.finish();
            }
        });
        dialog.setNegativeButton("取消", new ConfirmDialog.CancelCallback() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
