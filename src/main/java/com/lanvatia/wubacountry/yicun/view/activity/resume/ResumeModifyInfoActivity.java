/*
 * Edits the basic details of an existing résumé: name, phone, gender, birthday, education, work
 * experience and a head photo. On start it fetches the résumé named by the "resumeid" extra and
 * fills the form. The ids of the chosen dictionary entries are kept in string fields, not read
 * back from the views. Education and work-experience choices are fetched from the server on each
 * tap and shown in a bottom popup, and the selection writes the matching id back. A camera or
 * gallery photo is uploaded on a worker thread and its returned key is kept for the save. Saving
 * checks the required fields in a fixed order, sends every kept id in one update call and closes
 * on success.
 */
package com.lanvatia.wubacountry.yicun.view.activity.resume;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.RuntimePermissions;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.base.BaseFragmentActivity;
import com.lanvatia.nflib.http.ApiException;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.LoadingDialog;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.wubacountry.common.AreaQuery;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.wubacountry.common.api.ApiClient;
import com.lanvatia.wubacountry.utils.ImageLoader;
import com.lanvatia.wubacountry.utils.MenuUtils;
import com.lanvatia.wubacountry.utils.PathUtil;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.DatePickerDialog;
import com.lanvatia.wubacountry.widget.OptionPopup;
import com.lanvatia.wubacountry.yicun.api.ResumeApi;
import com.lanvatia.wubacountry.yicun.model.Education;
import com.lanvatia.wubacountry.yicun.model.Workyear;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 修改基本信息
 */
@RuntimePermissions
public class ResumeModifyInfoActivity extends BaseFragmentActivity implements View.OnClickListener{
    /**
     * bgImage shows the head photo and opens the photo chooser when tapped; once a photo exists
     * promptView is hidden and littleImage shown.
     */
    private ImageView bgImage, littleImage;
    private TextView promptView;
    private EditText descEdit, phoneEdit, nameEdit;
    /**
     * sureView is visible only while the phone field matches the mobile number saved in
     * preferences.
     */
    private TextView birthdayView, educationView, workExpView, sureView, manView, womanView;
    private Button createButton, cancelButton;
    /**
     * Last popup opened by showPicker; the gender and birthday handlers dismiss it before acting
     * so two choosers are not open at once.
     */
    private OptionPopup pickerPopup;
    /**
     * Display text of the last option picked in any popup.
     */
    private String selectedItem;
    /**
     * Uri of the new MediaStore row the camera writes into; onActivityResult reads this field for
     * request code 15 instead of the result intent.
     */
    private Uri photoUri;
    private HeaderView header;
    private Context context;
    private DatePickerDialog datePicker;
    /**
     * Local dictionary used only while loading, to turn stored workyear and education numbers into
     * display text; reassigned for each lookup.
     */
    private AreaQuery dictData;
    /**
     * Last education list fetched from the server; the popup listener reads ids from it by the
     * picked index, so it must be the list the popup was built from.
     */
    private Education education;
    /**
     * Last work-year list fetched from the server, read by index in the same way as education.
     */
    private Workyear workyear;
    // 性别
    private String gender = "", birthday = "", workYearId = "", areaCode = "",
            salaryId = "", jobsId = "", evaluationId = "", educationId = "", resumeId = "";
    private String imageUrl;    // 从服务器返回的图片地址
    /**
     * Key of the photo uploaded in this session, sent with the update; stays empty when no new
     * photo was uploaded.
     */
    private String imageKey = "";
    /**
     * One dialog shared by résumé loading, dictionary fetches and photo uploads; each path shows
     * it and dismisses it in its own callback.
     */
    private LoadingDialog loadingDialog11;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_resume_modify);
        // Id of the résumé to edit; replaced later by the id the server returns in loadResume.
        resumeId = getIntent().getStringExtra("resumeid");
        context = this;
        loadingDialog11 = new LoadingDialog(context);
        datePicker = new DatePickerDialog(context, true);
        // Birthdays can only be picked from years 1956 to 2000.
        datePicker.setYearRange(1956, 2000);
        // Must run before the header calls and setListeners below, which use the view fields it
        // assigns.
        initViews();
        // Starts with the create title; loadResume switches it once a non-empty résumé comes back.
        header.setTitle("创建简历");
        header.setLeftIcon(R.mipmap.title_back);
        setListeners();
        // The phone is filled from preferences first; loadResume's response arrives later and
        // overwrites it with the résumé's number.
        initPhone();
        loadResume();
    }

    /**
     * Fetches the résumé and copies its info object into the form fields and the id fields that
     * the save sends back.
     */
    private void loadResume() {
        loadingDialog11.setMessage("正在加载简历");
        loadingDialog11.show();
        try {
            ResumeApi.getResume(resumeId, new ResultCallback() {
                @Override
                public void onResult(int errorCode, JSONObject response, String errorMsg, int page) {
                    // Dismissed before any branch so every outcome closes the loading dialog.
                    loadingDialog11.dismiss();
                    if (errorCode == 0) {
                        // Success with an empty body leaves the form blank and keeps the create
                        // title.
                        if (response == null || response.isEmpty()) {
                        } else {
                            header.setTitle("基本信息");
                            // Fields live under resume.info in the response body.
                            JSONObject data = response.getJSONObject("resume").getJSONObject("info");
                            String name = data.getString("name");
                            nameEdit.setText(name);
                            String mobile = data.getString("mobile");
                            phoneEdit.setText(mobile);
                            gender = data.getString("gender");
                            // Gender "1" highlights the man option; any other value highlights
                            // woman, using the same colors as the gender taps in onClick.
                            if (gender.equals("1")) {
                                womanView.setBackgroundColor(getResources().getColor(R.color.white));
                                womanView.setTextColor(getResources().getColor(R.color.resume_text2));
                                manView.setBackgroundColor(getResources().getColor(R.color.nf_orange));
                                manView.setTextColor(getResources().getColor(R.color.white));
                            } else {
                                womanView.setBackgroundColor(getResources().getColor(R.color.nf_orange));
                                womanView.setTextColor(getResources().getColor(R.color.white));
                                manView.setBackgroundColor(getResources().getColor(R.color.white));
                                manView.setTextColor(getResources().getColor(R.color.resume_text2));
                            }
                            birthday = data.getString( "birthday");
                            // Only the first 10 characters are shown, e.g. "1990-03-07" out of a
                            // longer timestamp. A shorter value is shown as it is.
                            birthdayView.setText(birthday.length() > 10 ? birthday.substring(0,10) : birthday);
                             /*工作经验*/
                            String workyears = data.getString("workyear");
                            dictData = new AreaQuery("workyear");
                            try {
                                // The stored value is an index into the local workyear dictionary,
                                // e.g. "2" shows values.get(2). A non-numeric or out-of-range
                                // value throws and falls back to the server's workyearname text;
                                // the raw value is kept as the id either way.
                                workExpView.setText(dictData.values.get(Integer.parseInt(workyears)));
                                workYearId = workyears;
                            } catch (Exception e) {
                                workExpView.setText(data.getString("workyearname"));
                                workYearId = workyears;
                            }
                             /*最高学历*/
                            String edu = data.getString( "education");
                            dictData = new AreaQuery("education");
                            try {
                                // Same lookup as work experience, falling back to the server's
                                // educationname text.
                                educationView.setText(dictData.values.get(Integer.parseInt(edu)));
                                educationId = edu;
                            } catch (Exception e) {
                                educationView.setText(data.getString("educationname"));
                                educationId=edu;
                            }
                            // The id from the body replaces the intent extra and is what the
                            // update call uses.
                            resumeId = data.getString( "id");
                            // Salary, jobs and area are not edited on this screen; they are kept
                            // so the update sends them back as loaded.
                            salaryId = data.getString( "salary");
                            jobsId = data.getString( "jobs");
                            areaCode  =data.getString("area");
                            String img = data.getString("headimg");
                            // A null headimg throws in equals and is caught here, leaving the
                            // prompt visible.
                            try {
                                if (!img.equals("")) {
                                    MenuUtils.hide(promptView);
                                    MenuUtils.show(littleImage);
                                    ImageLoader.load(img, context, bgImage);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // Any nonzero error code closes the screen, since there is no résumé to
                        // edit.
                        ToastUtil.show(context, "无法获取简历");
                        finish();
                    }
                }
            });
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pre-fills the phone from the stored mobile preference and toggles sureView as the user
     * types.
     */
    private void initPhone() {
        String mobile = AppApplication.getPreference("mobile", "");
        phoneEdit.setText(mobile);
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Compared after trim, so surrounding spaces still match; the setText in
                // loadResume also fires this check.
                if (phoneEdit.getText().toString().trim().equals(mobile)) {
                    MenuUtils.show(sureView);
                } else {
                    MenuUtils.hide(sureView);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void setListeners() {
        bgImage.setOnClickListener(this);
        birthdayView.setOnClickListener(this);
        educationView.setOnClickListener(this);
        workExpView.setOnClickListener(this);
        manView.setOnClickListener(this);
        womanView.setOnClickListener(this);
        createButton.setOnClickListener(this);
        // The header reports its clicks to this activity too; the back arrow arrives in onClick as
        // txt_header_left.
        header.setHeaderClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    private void initViews() {
        bgImage = (ImageView) findViewById(R.id.img_resume_bg);
        littleImage = (ImageView) findViewById(R.id.img_resume_little);
        promptView = (TextView) findViewById(R.id.txt_resume_prompt);
        descEdit = (EditText) findViewById(R.id.edit_resume_longtxt);
        phoneEdit = (EditText) findViewById(R.id.edit_resume_phone);
        nameEdit = (EditText) findViewById(R.id.edit_resume_name);
        birthdayView = (TextView) findViewById(R.id.ctxt_resume_birthday);
        educationView = (TextView) findViewById(R.id.ctxt_resume_education);
        workExpView = (TextView) findViewById(R.id.ctxt_resume_workexp);
        sureView = (TextView) findViewById(R.id.txt_resume_sure);
        manView = (TextView) findViewById(R.id.ctxt_resume_man);
        womanView = (TextView) findViewById(R.id.ctxt_resume_woman);
        createButton = (Button) findViewById(R.id.ctxt_resume_creat);
        cancelButton = (Button) findViewById(R.id.ctxt_resume_quxiao);
        header = (HeaderView) findViewById(R.id.resume_head);
    }


    /**
     * Reached through the PermissionsDispatcher helper's takePhotoWithCheck, which runs it once
     * CAMERA is granted.
     */
    @NeedsPermission(value = Manifest.permission.CAMERA)
    public void takePhoto() {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Inserting an empty ContentValues creates a new image row and returns its Uri;
        // EXTRA_OUTPUT makes the camera write the full image there.
        photoUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // 调用系统相机
        startActivityForResult(openCameraIntent, 15);
    }

    /**
     * Reached through pickPhotoWithCheck once both storage permissions are granted; both intents
     * use request code 16, so onActivityResult treats them alike.
     */
    @NeedsPermission(value = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void pickPhoto() {
        try {
            Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
            intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intentFromGallery, 16);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            try {
                // Used when no app handles ACTION_PICK.
                Intent intentFromGallery = new Intent(Intent.ACTION_GET_CONTENT, null);
                intentFromGallery.setType("image/*");
                startActivityForResult(intentFromGallery, 16);
            } catch (ActivityNotFoundException e1) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_resume_bg:   //点击图片
                // The theme is switched before the sheet is built so the sheet takes the action
                // sheet style.
                setTheme(R.style.ActionSheetStyleiOS7);
                com.baoyz.actionsheet.ActionSheet.createBuilder(this, getSupportFragmentManager())
                        .setCancelButtonTitle("取消")
                        .setOtherButtonTitles("拍照", "相册")
                        .setCancelableOnTouchOutside(true)
                        .setListener(new com.baoyz.actionsheet.ActionSheet.ActionSheetListener() {
                            @Override
                            public void onDismiss(com.baoyz.actionsheet.ActionSheet actionSheet, boolean isCancel) {

                            }

                            @Override
                            public void onOtherButtonClick(com.baoyz.actionsheet.ActionSheet actionSheet, int index) {
                                // Index 0 is the camera button and 1 the gallery; cancel or an
                                // outside touch does nothing.
                                switch (index) {
                                    case 0:
                                        // The helper checks or requests CAMERA, then calls
                                        // takePhoto on grant or onCameraDenied on refusal.
                                        ResumeModifyInfoActivityPermissionsDispatcher.takePhotoWithCheck(ResumeModifyInfoActivity.this);
                                        break;
                                    case 1:
                                        ResumeModifyInfoActivityPermissionsDispatcher.pickPhotoWithCheck(ResumeModifyInfoActivity.this);
                                        break;
                                }
                            }
                        })
                        .show();
                break;
            case R.id.ctxt_resume_man:  //男
                if (pickerPopup != null) {
                    pickerPopup.dismiss();
                }
                hideFocusedSoftInput();
                // "1" means man and "0" woman, the same codes loadResume reads.
                gender = "1";
                womanView.setBackgroundColor(getResources().getColor(R.color.white));
                womanView.setTextColor(getResources().getColor(R.color.resume_text2));
                manView.setBackgroundColor(getResources().getColor(R.color.nf_orange));
                manView.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.ctxt_resume_woman:    //女
                if (pickerPopup != null) {
                    pickerPopup.dismiss();
                }
                hideFocusedSoftInput();
                gender = "0";
                womanView.setBackgroundColor(getResources().getColor(R.color.nf_orange));
                womanView.setTextColor(getResources().getColor(R.color.white));
                manView.setBackgroundColor(getResources().getColor(R.color.white));
                manView.setTextColor(getResources().getColor(R.color.resume_text2));
                break;
            case R.id.ctxt_resume_birthday: //出生日期
                if (pickerPopup != null) {
                    pickerPopup.dismiss();
                }
                // The listener is replaced on every tap; the chosen date is stored in birthday as
                // well as shown.
                datePicker.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(int year, int monthOfYear, int dayOfMonth) {
                        // decimalFormat pads to two digits: year 1990, month 3, day 7 gives
                        // "1990-03-07".
                        birthday = year + "-" + decimalFormat.format(monthOfYear) + "-" + decimalFormat.format(dayOfMonth);
                        birthdayView.setText(birthday);
                    }
                });
                datePicker.show();
                break;
            case R.id.ctxt_resume_education:    // 学历
                loadingDialog11.setMessage("正在加载");
                loadingDialog11.show();
                try {
                    // The choices are fetched on every tap, and their server order is kept so a
                    // picked index maps back to the same entry.
                    ApiClient.getDictionary("resume_education", (StringCallback) new ResultCallback() {
                        @Override
                        public void onResult(int errorCode, JSONObject response, String errorMsg, int page) {
                            loadingDialog11.dismiss();
                            if (errorCode == 0) {
                                if (response == null || response.isEmpty()) {
                                    ToastUtil.show((Context) ResumeModifyInfoActivity.this, "获取数据失败");
                                } else {
                                    // Stored in a field because the popup listener reads the id
                                    // from it by index after this callback returns.
                                    education = response.toJavaObject(Education.class);
                                    List<String> educationDatas = new ArrayList<>();
                                    int size = education.result.size();
                                    for (int i = 0; i < size; i++) {
                                        educationDatas.add(education.result.get(i).name);
                                    }
                                    // nameEdit is passed so its keyboard is hidden before the
                                    // popup appears; "education" is the key the popup listener
                                    // switches on.
                                    showPicker(nameEdit, educationView, educationDatas, "education");
                                }
                            } else {
                                ToastUtil.show(context, "获取失败");
                            }
                        }
                    });
                } catch (ApiException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ctxt_resume_workexp:  //职业经验
                loadingDialog11.setMessage("正在加载");
                loadingDialog11.show();
                try {
                    ApiClient.getDictionary("resume_workyear", (StringCallback) new ResultCallback() {
                        @Override
                        public void onResult(int errorCode, JSONObject response, String errorMsg, int page) {
                            loadingDialog11.dismiss();
                            if (errorCode == 0) {
                                if (response == null || response.isEmpty()) {
                                    ToastUtil.show((Context) ResumeModifyInfoActivity.this, "获取数据失败");
                                } else {
                                    // Kept for the popup listener, which reads workyear.result by
                                    // the picked index.
                                    workyear = response.toJavaObject(Workyear.class);
                                    List<String> workYears = new ArrayList<>();
                                    int size = workyear.result.size();
                                    for (int i = 0; i < size; i++) {
                                        workYears.add(workyear.result.get(i).name);
                                    }
                                    // "workyear" makes the popup listener write workYearId.
                                    showPicker(nameEdit, workExpView, workYears, "workyear");
                                }
                            } else {
                                ToastUtil.show(context, "获取失败");
                            }
                        }
                    }); // 工作经验
                } catch (ApiException e) {
                    e.printStackTrace();
                }


                break;
            case R.id.ctxt_resume_creat:    //创建简历
                String name = nameEdit.getText().toString().trim();
                gender = this.gender;
                String birthday = this.birthday;
                String workYear = this.workYearId;
                // The phone is not trimmed, so the length check counts spaces: "138 0000 0000" has
                // 13 characters and is rejected.
                String mPhone = phoneEdit.getText().toString();
                String salary = this.salaryId;
                String jobs = this.jobsId;
                String areacode=this.areaCode;
                String educationId=this.educationId;
                // Checks run in this order and only the first failing one is shown; nothing is
                // sent until all pass.
                if (name.equals("")) {
                    ToastUtil.showWarning(context, "名字不能为空");
                } else if (gender.equals("")) {
                    ToastUtil.showWarning(context, "性别不能为空");
                } else if (birthday.equals("")) {
                    ToastUtil.showWarning(context, "请选择您的出生年份！");
                } else if (educationId.equals("")) {
                    ToastUtil.showWarning(context, "请选择您的最高学历！");
                } else if (workYear.equals("")) {
                    ToastUtil.showWarning(context, "请选择您的工作经验！");
                } else if (mPhone.length() != 11) {
                    ToastUtil.showWarning(context, "手机号码格式不正确");
                } else {
                    // Salary, jobs and area are the values loadResume kept; imageKey is empty
                    // unless a photo was uploaded in this session.
                    ResumeApi.updateResume(resumeId,
                            AppApplication.getUserId(),
                            name,
                            gender,
                            birthday,
                            workYear,
                            mPhone,
                            salary,
                            jobs,
                            areacode,
                            "",
                            educationId,
                            imageKey,
                            new ResultCallback() {
                                @Override
                                public void onResult(int errorCode, JSONObject response, String errorMsg, int page) {
                                    // Success closes the screen; failure shows the server's
                                    // message and keeps the form open for another try.
                                    if (errorCode == 0) {
                                        ToastUtil.show((Context) ResumeModifyInfoActivity.this, "修改成功");
                                        finish();
                                    } else {
                                        ToastUtil.show((Context) ResumeModifyInfoActivity.this, "修改失败" + errorMsg);
                                    }
                                }
                            });
                }
                break;
            case R.id.ctxt_resume_quxiao:
                finish();
                break;
            // Header back arrow, delivered through setHeaderClickListener.
            case R.id.txt_header_left:
                finish();
                break;
        }
    }

    /**
     * 返回图片
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 15:
                // Any result other than 0 (cancelled) counts as a photo written into photoUri.
                if (resultCode != 0) {
                    String path = PathUtil.getPath(context, photoUri);
                    loadingDialog11.show();
                    uploadImage(path);
                }
                break;
            case 16:
                // A cancelled or empty pick carries no data and is ignored.
                if (data == null || data.getData() == null) {
                } else {
                    // PathUtil turns the content Uri into a file path for the upload.
                    String path = PathUtil.getPath(context, data.getData());
                    loadingDialog11.show();
                    uploadImage(path);
                }
                break;
        }
    }

    /**
     * 上传成功返回地址 更新图片
     */
    @SuppressLint("HandlerLeak")
    private void uploadImage(String path) {

        // Created here on the main thread, so handleMessage runs there and may update the views.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                loadingDialog11.dismiss();
                if (msg.what == 0) {
                    String[] str = (String[]) msg.obj;
                    // The worker packs {url, key}: index 1 is the key sent on save, index 0 the
                    // address shown.
                    imageKey = str[1];
                    imageUrl = str[0];
                    MenuUtils.hide(promptView);
                    MenuUtils.show(littleImage);
                    ImageLoader.load(imageUrl, context, bgImage);
                } else {
                    ToastUtil.show(context, "上传失败");
                }
            }
        };

        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                try {
                    // A blocking network upload, which is why it runs on this separate thread.
                    String json = ApiClient.uploadFile(path, 3, context.getString(R.string.upload_modify_resume));
                    JSONObject data = com.alibaba.fastjson.JSON.parseObject(json);
                    loadingDialog11.dismiss();
                    // Success needs errcode "0" and the url and imageKey nested under data.data; a
                    // parse error or missing field lands in the catch and reports failure.
                    if (data.getString("errcode").equals("0")) {
                        String imageUrl = data.getJSONObject("data").getJSONObject("data").getString("url");
                        String imageKey = data.getJSONObject("data").getJSONObject("data").getString("imageKey");
                        msg.what = 0;
                        msg.obj = new String[]{imageUrl, imageKey};
                    } else {
                        msg.what = -1;
                        msg.obj = "";
                    }
                } catch (Exception e) {
                    msg.what = -1;
                    msg.obj = "";
                }
                // A message is sent on success, on server failure and on any caught exception, so
                // the handler dismisses the dialog in each of these cases.
                handler.sendMessage(msg);
            }
        }.start();

    }


    /**
     * 组装选项
     */
    public void showPicker(EditText editText, final TextView view, final List<String> items, final String type) {
        // Each call builds a new popup and replaces the field, so the gender and birthday handlers
        // can dismiss only the latest one.
        pickerPopup = new OptionPopup(context, items);
        hideSoftInput(editText);
        hideFocusedSoftInput();
        pickerPopup.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        pickerPopup.setOnOptionSelectListener(new OptionPopup.OnOptionSelectListener() {
            @Override
            public void onOptionSelected(int index) {
                // items holds names in the same order as the dictionary result, so index selects
                // both the shown text and, below, the id.
                selectedItem = items.get(index);
                view.setText(selectedItem);
                switch (type) {
                    case "workyear":
                        // Reads the id from the model fetched just before this popup was built.
                        workYearId = workyear.result.get(index).id + "";
                        break;
                    case "salary":
                        // Salary, jobs and evaluation store the position itself as the id, e.g.
                        // the third entry gives "2".
                        salaryId = index + "";
                        break;
                    case "jobs":
                        jobsId = index + "";
                        break;
                    case "areacode":

                        // Only the listed name sets an area code; any other name leaves areaCode
                        // as it was.
                        switch (items.get(index)) {
                            case "益阳":
                                areaCode = "430923105250";
                                break;
                        }
                        break;
                    case "evaluation":
                        evaluationId = index + "";
                        break;
                    case "education":
                        educationId = education.result.get(index).id + "";
                        break;
                }
            }
        });
    }

    /**
     * Used by the birthday listener; month 12 stays "12" while 3 becomes "03".
     */
    DecimalFormat decimalFormat = new DecimalFormat("00");  //不足2位时以0补足



    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to the PermissionsDispatcher helper, which calls takePhoto or pickPhoto
        // on grant, or one of the handlers below.
        ResumeModifyInfoActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @permissions.dispatcher.OnPermissionDenied(value = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void onStorageDenied() {
        ToastUtils.show(this, getString(R.string.permission_denied));
    }

    @OnNeverAskAgain(value = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void onStorageNeverAskAgain() {
        ToastUtils.show(this, getString(R.string.permission_never_ask_again));
    }

    @permissions.dispatcher.OnPermissionDenied(value = Manifest.permission.CAMERA)
    public void onCameraDenied() {
        ToastUtils.show(this, getString(R.string.permission_denied));
    }

    @OnNeverAskAgain(value = Manifest.permission.CAMERA)
    public void onCameraNeverAskAgain() {
        ToastUtils.show(this, getString(R.string.permission_never_ask_again));
    }
}
