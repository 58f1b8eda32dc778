/*
 * Lets a logged-in user fill in and submit a new resume: name, phone, gender, birthday,
 * server-provided choices for education, work years, salary and job, an area, a self-evaluation
 * text and an optional uploaded photo. Every click goes to onClick. It opens the date picker,
 * fetches a dictionary through ApiClient and passes its names to showPicker, or starts the camera
 * or gallery behind a runtime permission check. The picker's selection listener and the upload
 * handler store the chosen ids and the image key in fields, and submitResume reads them back.
 * Creating first asks ResumeApi how many resumes the user already has, then validates the fields
 * and posts them, opening the resume detail and finishing on success.
 */
package com.lanvatia.wubacountry.yicun.view.activity.resume;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.RuntimePermissions;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baoyz.actionsheet.ActionSheet;
import com.lanvatia.nflib.http.ApiException;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.base.BaseFragmentActivity;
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
import com.lanvatia.nflib.widget.ConfirmDialog;
import com.lanvatia.nflib.widget.DatePickerDialog;
import com.lanvatia.wubacountry.widget.OptionPopup;
import com.lanvatia.wubacountry.yicun.api.ResumeApi;
import com.lanvatia.wubacountry.yicun.model.Education;
import com.lanvatia.wubacountry.yicun.model.Jobs;
import com.lanvatia.wubacountry.yicun.model.Salary;
import com.lanvatia.wubacountry.yicun.model.Workyear;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Works with the NeedsPermission, OnPermissionDenied and OnNeverAskAgain methods below: clicks
 * reach takePhoto and pickPhoto through PermissionHelper, and permission results are handed back
 * to it in onRequestPermissionsResult.
 */
@RuntimePermissions
public class CreateResumeActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Tapping it opens the camera/album sheet; after a successful upload it displays the uploaded
     * image.
     */
    private ImageView bgImage;
    /**
     * Hidden by the layout until an upload succeeds, when the upload handler shows it.
     */
    private ImageView littleImage;

    private EditText nameEdit, phoneEdit, longTextEdit;
    /**
     * promptView is hidden once a photo uploads; sureTip is shown only while the phone field
     * matches the saved mobile number.
     */
    private TextView promptView, womanView, manView, educationView, workExpView, salaryView, positionView, addressView, birthdayView, sureTip;
    private Button createButton;

    private Context context;
    /**
     * The dictionary models are kept after each fetch so showPicker can turn a picked index back
     * into the matching result id.
     */
    private Education education;
    private Workyear workYear;
    private Salary salary;

    private DatePickerDialog datePicker;
    private Jobs jobs;
    private AreaQuery areaQuery;

    /**
     * Set by takePhoto before the camera starts and read in onActivityResult for request 15,
     * because the camera writes into this Uri instead of returning data.
     */
    private Uri photoUri;
    /**
     * Text of the last picked option; the area case also uses it to look up the area code by name.
     */
    private String selectedItem;
    /**
     * One loading dialog shared by dictionary fetches, image upload and resume creation; each
     * callback dismisses it when done.
     */
    private LoadingDialog loadingDialog9;

    /**
     * Index 0 holds the uploaded image URL and index 1 its key; only the key is sent by
     * createResume, and both stay empty strings until an upload succeeds.
     */
    private String[] urlAndKey = {"", ""};
    /**
     * "1" for man and "0" for woman; it starts as "1", matching the man icon selected in onCreate.
     */
    private String gender = "1";
    private int flag;
    /**
     * Filled only by the date picker callback as yyyy-MM-dd, so an untouched picker makes
     * submitResume reject the form.
     */
    private String birthday = "";
    private InputMethodManager inputMethodManager;
    private ScrollView scrollView;
    //存储返回的参数
    private String educationId = "", workYearId = "", salaryId = "", jobsId = "", areaCode = "", evaluationId = "", unusedText = "";
    /**
     * Copies of urlAndKey set by the upload handler; imageUrl feeds ImageLoader to show the photo.
     */
    private String imageUrl, imageKey = "";
    /**
     * Both get their bounds in loadSexIcons, which setCompoundDrawables needs because it draws
     * with the drawable's existing bounds.
     */
    private Drawable selectedSexIcon, normalSexIcon;
    //控件的头部
    private HeaderView headerView;
    /**
     * Holds only the most recently shown popup, so handlers that dismiss it close just that one.
     */
    private OptionPopup pickerPopup;
    /**
     * Pads month and day to two digits, e.g. 3 gives "03", so 1990, 3, 7 becomes "1990-03-07".
     */
    DecimalFormat decimalFormat = new DecimalFormat("00");//不足2位时以0补足

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_resumeform);
        context = this;
        loadingDialog9 = new LoadingDialog(context);
        datePicker = new DatePickerDialog(context, true);
        //设置可选择时间范围
        datePicker.setYearRange(1956, 2000);
        // Must run before the setCompoundDrawables calls at the end of onCreate, which would
        // otherwise get null icons.
        loadSexIcons();
        // Fills every view field; the header calls, listeners and phone watcher below all
        // dereference those views.
        findViews();
        headerView.setTitle("创建简历");
        headerView.setLeftIcon(R.mipmap.title_back);
        bindClickListeners();
        initPhoneWatcher();
        // Shows man as the initial selection to match the default gender value "1".
        womanView.setCompoundDrawables(normalSexIcon, null, null, null);
        manView.setCompoundDrawables(selectedSexIcon, null, null, null);
    }

    //如果当前填写的手机号与保存的手机号一致，则显示提示
    private void initPhoneWatcher() {
        // The stored mobile number prefills the field and is what later edits are compared with.
        final String savedPhone = AppApplication.getPreference("mobile", "");
        // Text is set before the watcher is attached, so the prefill does not toggle sureTip; it
        // keeps its layout visibility until the first edit.
        phoneEdit.setText(savedPhone);
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {//这里会监听输入框内容变化

                // Trims the current text so surrounding spaces still count as a match.
                if (phoneEdit.getText().toString().trim().equals(savedPhone)) {
                    MenuUtils.show(sureTip);
                } else {
                    MenuUtils.hide(sureTip);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * Every view uses this activity as its listener, and onClick tells them apart by view id; the
     * header's left button arrives as txt_header_left.
     */
    private void bindClickListeners() {
        bgImage.setOnClickListener(this);
        birthdayView.setOnClickListener(this);
        educationView.setOnClickListener(this);
        workExpView.setOnClickListener(this);
        salaryView.setOnClickListener(this);
        positionView.setOnClickListener(this);
        addressView.setOnClickListener(this);
        manView.setOnClickListener(this);
        womanView.setOnClickListener(this);
        createButton.setOnClickListener(this);
        headerView.setLeftClickListener(this);
        scrollView.setOnClickListener(this);
        nameEdit.setOnClickListener(this);
    }

    /**
     * The input method manager is fetched here too, since the scroll view click uses it to hide
     * the keyboard.
     */
    private void findViews() {
        bgImage = (ImageView) findViewById(R.id.img_resume_bg);
        littleImage = (ImageView) findViewById(R.id.img_resume_little);
        promptView = (TextView) findViewById(R.id.txt_resume_prompt);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        longTextEdit = (EditText) findViewById(R.id.edit_resume_longtxt);
        phoneEdit = (EditText) findViewById(R.id.edit_resume_phone);
        nameEdit = (EditText) findViewById(R.id.edit_resume_name);
        birthdayView = (TextView) findViewById(R.id.ctxt_resume_birthday);
        educationView = (TextView) findViewById(R.id.ctxt_resume_education);
        workExpView = (TextView) findViewById(R.id.ctxt_resume_workexp);
        salaryView = (TextView) findViewById(R.id.ctxt_resume_salary);
        positionView = (TextView) findViewById(R.id.ctxt_resume_position);
        addressView = (TextView) findViewById(R.id.ctxt_resume_addrs);
        sureTip = (TextView) findViewById(R.id.txt_resume_sure);
        //性别
        manView = (TextView) findViewById(R.id.ctxt_resume_man);
        womanView = (TextView) findViewById(R.id.ctxt_resume_woman);
        createButton = (Button) findViewById(R.id.ctxt_resume_creat);
        headerView = (HeaderView) findViewById(R.id.resume_head);
        scrollView = (ScrollView) findViewById(R.id.scroll_creat_resume);
    }

    /**
     * Only reached through PermissionHelper once camera permission is granted; denials go to
     * onCameraDenied or onCameraNeverAskAgain.
     */
    @NeedsPermission(value = "android.permission.CAMERA")
    void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Inserts an empty MediaStore image row to get a Uri, then tells the camera app to save
        // its picture there.
        photoUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // Request code 15 marks a camera result in onActivityResult.
        startActivityForResult(intent, 15);
    }

    /**
     * 获取相册
     */
    @NeedsPermission(value = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"})
    void pickPhoto() {
        // Tries ACTION_PICK on the media store first; if no app handles it, falls back to
        // ACTION_GET_CONTENT. Both use request code 16, and if neither works nothing is shown to
        // the user.
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, 16);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            try {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
                intent.setType("image/*");
                startActivityForResult(intent, 16);
            } catch (ActivityNotFoundException e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Most picker cases dismiss any open option popup first so only one selection surface is
        // visible.
        switch (view.getId()) {
            // Tapping empty scroll area removes focus from the name field and closes the keyboard;
            // tapping the name field makes it focusable again.
            case R.id.scroll_creat_resume:
                nameEdit.setFocusable(false);
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                break;
            case R.id.img_resume_bg:
                // The ActionSheet reads its look from the activity theme, so the theme is switched
                // before building the sheet.
                setTheme(R.style.ActionSheetStyleiOS7);
                ActionSheet.createBuilder(this, getSupportFragmentManager())
                        .setCancelButtonTitle("取消")
                        .setOtherButtonTitles("拍照", "相册")
                        .setCancelableOnTouchOutside(true)
                        .setListener(new ActionSheet.ActionSheetListener() {
                            @Override
                            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                            }

                            @Override
                            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                                switch (index) {
                                    case 0:
                                        // Index 0 is the first of the other buttons, the camera,
                                        // and index 1 is the album; both go through
                                        // PermissionHelper so the permission request runs before
                                        // the intent starts.
                                        PermissionHelper.takePhoto(CreateResumeActivity.this);
                                        break;
                                    case 1:
                                        PermissionHelper.pickPhoto(CreateResumeActivity.this);
                                        break;
                                }
                            }
                        }).show();
                break;
            // Restores focusability removed by the scroll view click, so the field accepts typing
            // again.
            case R.id.edit_resume_name:
                nameEdit.setFocusable(true);
                nameEdit.setFocusableInTouchMode(true);
                break;
            case R.id.ctxt_resume_man:
                if (pickerPopup!=null) {
                    pickerPopup.dismiss();
                }
                hideFocusedSoftInput();
                // Updates the value sent by submitResume and swaps the icons so only man appears
                // selected.
                this.gender = "1";
                womanView.setCompoundDrawables(normalSexIcon, null, null, null);
                manView.setCompoundDrawables(selectedSexIcon, null, null, null);
                break;
            case R.id.ctxt_resume_woman:
                if (pickerPopup!=null) {
                    pickerPopup.dismiss();
                }
                hideFocusedSoftInput();
                // Mirror of the man case: stores "0" and marks only woman as selected.
                this.gender = "0";
                manView.setCompoundDrawables(normalSexIcon, null, null, null);
                womanView.setCompoundDrawables(selectedSexIcon, null, null, null);
                break;
            case R.id.ctxt_resume_birthday:
                if (pickerPopup!=null) {
                    pickerPopup.dismiss();
                }
                // The listener is replaced on each click; the dialog's year range is limited to
                // 1956 to 2000 in onCreate.
                datePicker.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(int year, int month, int day) {
                        birthday = year + "-" + decimalFormat.format(month) + "-" + decimalFormat.format(day);
                        birthdayView.setText(birthday);
                    }
                });
                datePicker.show();
                break;
            case R.id.ctxt_resume_education://最高学历
                // Shown before the async request; the callback dismisses it whatever the result
                // code.
                loadingDialog9.show();
                try {
                    ApiClient.getDictionary("resume_education", new ResultCallback() {
                        @Override
                        public void onResult(int code, JSONObject json, String errMsg, int errCode) {
                            loadingDialog9.dismiss();
                            // On success, a non-empty reply is converted to the model and its
                            // names become the picker options in the same order as result, which
                            // showPicker relies on for id lookup.
                            if (code == 0) {
                                if (json != null && !json.isEmpty()) {
                                    education = json.toJavaObject(Education.class);
                                    List<String> selections = new ArrayList<>();
                                    int listSize9 = education.result.size();
                                    for (int i = 0; i < listSize9; i++) {
                                        selections.add(education.result.get(i).name);
                                    }
                                    // The key "education" selects the branch in showPicker that
                                    // stores educationId.
                                    showPicker(nameEdit, educationView, selections, "education");
                                } else {
                                    ToastUtil.showLong(CreateResumeActivity.this, "获取数据失败");
                                }
                            }
                        }
                    });
                } catch (ApiException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ctxt_resume_workexp://工作经验
                loadingDialog9.show();
                try {
                    ApiClient.getDictionary("resume_workyear", new ResultCallback() {
                        @Override
                        public void onResult(int code, JSONObject json, String errMsg, int errCode) {
                            loadingDialog9.dismiss();
                            if (code == 0) {
                                if (json != null && !json.isEmpty()) {
                                    // Kept in the field so the "workyear" branch of showPicker can
                                    // read the id at the picked index.
                                    workYear = json.toJavaObject(Workyear.class);
                                    List<String> selections = new ArrayList<>();
                                    int listSize9 = workYear.result.size();
                                    for (int i = 0; i < listSize9; i++) {
                                        selections.add(workYear.result.get(i).name);
                                    }
                                    showPicker(nameEdit, workExpView, selections, "workyear");
                                } else {
                                    ToastUtil.showLong(CreateResumeActivity.this, "获取数据失败");
                                }
                            } else {
                                // A non-zero code shows the server's error message.
                                ToastUtil.showLong(CreateResumeActivity.this, errMsg);
                            }
                        }
                    });
                } catch (ApiException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ctxt_resume_creat://返回点击创建信息
                // Not logged in stops here with a prompt; otherwise the resume count check runs
                // before any validation.
                if (!AppApplication.isLoggedIn()) {
                    ToastUtil.showNotLoggedIn(activity);
                    return;
                }
                checkResumeLimit();
                break;
            case R.id.ctxt_resume_salary://薪资范围
                loadingDialog9.show();
                try {
                    ApiClient.getDictionary("resume_salary", new ResultCallback() {
                        @Override
                        public void onResult(int code, JSONObject json, String errMsg, int errCode) {
                            loadingDialog9.dismiss();
                            if (code == 0) {
                                if (json != null && !json.isEmpty()) {
                                    // Same fetch pattern as education, stored for the "salary"
                                    // branch of showPicker.
                                    salary = json.toJavaObject(Salary.class);
                                    List<String> selections = new ArrayList<>();
                                    int listSize9 = salary.result.size();
                                    for (int i = 0; i < listSize9; i++) {
                                        selections.add(salary.result.get(i).name);
                                    }
                                    showPicker(nameEdit, salaryView, selections, "salary");
                                } else {
                                    ToastUtil.showLong(CreateResumeActivity.this, "获取数据失败");
                                }
                            } else {
                                ToastUtil.showLong(CreateResumeActivity.this, errMsg);
                            }
                        }
                    });
                } catch (ApiException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ctxt_resume_position://选择职位
                loadingDialog9.show();
                try {
                    ApiClient.getDictionary("resume_jobs", new ResultCallback() {
                        @Override
                        public void onResult(int code, JSONObject json, String errMsg, int errCode) {
                            loadingDialog9.dismiss();
                            if (code == 0) {
                                if (json != null && !json.isEmpty()) {
                                    // Same fetch pattern, stored for the "jobs" branch of
                                    // showPicker.
                                    jobs = json.toJavaObject(Jobs.class);
                                    List<String> selections = new ArrayList<>();
                                    int listSize9 = jobs.result.size();
                                    for (int i = 0; i < listSize9; i++) {
                                        selections.add(jobs.result.get(i).name);
                                    }
                                    showPicker(nameEdit, positionView, selections, "jobs");
                                } else {
                                    ToastUtil.showLong(CreateResumeActivity.this, "获取数据失败");
                                }
                            } else {
                                ToastUtil.showLong(CreateResumeActivity.this.context, "获取失败" + errMsg);
                            }
                        }
                    });
                } catch (ApiException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ctxt_resume_addrs://选择就业地区
                if (pickerPopup!=null) {
                    pickerPopup.dismiss();
                }
                // Area names come from the local AreaQuery, so no request or loading dialog is
                // involved; the code is looked up later from a separate "area" table.
                areaQuery = new AreaQuery("areacode");
                showPicker(nameEdit, addressView, areaQuery.names, "areacode");
                break;
            case R.id.txt_header_left://点击返回上个页面
                // Leaving asks for confirmation because the filled data is not saved anywhere.
                ConfirmDialog confirmDialog = new ConfirmDialog(context, 1);
                confirmDialog.setTitle("提示");
                confirmDialog.setMessage("信息尚未发布，确认离开吗?");
                confirmDialog.setConfirmButton("确定", new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Only the confirm button closes the activity; cancel leaves everything as
                        // is.
                        finish();
                    }
                });
                confirmDialog.setCancelButton("取消", new ConfirmDialog.CancelCallback() {
                    @Override
                    public void onCancel() {

                    }
                });
                confirmDialog.show(); //信息尚未发布，确认离开吗?
                break;
        }
    }

    //拍照或相册选取图片的回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // 15 is the camera request from takePhoto and 16 the gallery request from pickPhoto.
        switch (requestCode) {
            case 15:
                // Any result other than 0, the platform's canceled code, is treated as a captured
                // photo stored at photoUri.
                if (resultCode != 0) {
                    String path = PathUtil.getPath(context, photoUri);
                    loadingDialog9.show();
                    uploadImage(path);
                }
                break;
            case 16:
                // A gallery result needs a data Uri; a back press gives none and is ignored.
                if (data != null && data.getData() != null) {
                    String path = PathUtil.getPath(context, data.getData());
                    loadingDialog9.show();
                    uploadImage(path);
                }
                break;
        }
    }

    //上传图片
    private void uploadImage(final String path) {
        // Created on the thread running onActivityResult, the main thread, so handleMessage can
        // touch views after the worker thread posts its result.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                loadingDialog9.dismiss();
                // what 0 carries a String[] of url and key; any other value means failure and only
                // a toast is shown.
                switch (msg.what) {
                    case 0:
                        urlAndKey = (String[]) msg.obj;
                        imageKey = urlAndKey[1];
                        imageUrl = urlAndKey[0];
                        MenuUtils.hide(promptView);
                        MenuUtils.show(littleImage);
                        ImageLoader.display(imageUrl, context, bgImage);
                        break;
                    default:
                        ToastUtil.showShort(context, "图片上传失败");
                        break;
                }
            }
        };
        // The upload runs on a separate thread because ApiClient.uploadFile returns its reply
        // directly instead of through a callback.
        new Thread() {
            @Override
            public void run() {
                Message m = new Message();
                JSONObject json;
                try {
                    // Parses the upload reply as JSON; success needs errcode "0" and data.data
                    // holding url and imageKey.
                    json = JSON.parseObject(ApiClient.uploadFile(path, 3, getString(R.string.upload_resume)));
                    loadingDialog9.dismiss();
                    if (json.getString("errcode").equals("0")) {
                        String url = json.getJSONObject("data").getJSONObject("data").getString("url");
                        String key = json.getJSONObject("data").getJSONObject("data").getString("imageKey");
                        m.what = 0;
                        m.obj = new String[]{url, key};
                    } else {
                        m.what = -1;
                        m.obj = "";
                    }
                } catch (Exception e) {
                    // Any exception, including a null reply or missing fields, is reported the
                    // same way as a non-zero errcode.
                    m.what = -1;
                    m.obj = "";
                }
                // Always sends exactly one message, so the handler always dismisses the loading
                // dialog.
                handler.sendMessage(m);
            }
        }.start();
    }

    /**
     * Shows an option popup anchored to the bottom of the screen, and when an option is picked
     * writes its text into textView and stores the matching id in the field chosen by key.
     */
    public void showPicker(EditText nameEdit, final TextView textView, final List<String> options, final String key) {
        // A new popup is built on each call and replaces the field, so earlier popups are not
        // tracked.
        pickerPopup = new OptionPopup(context, options);
        hideSoftInput(nameEdit);
        hideFocusedSoftInput();
        pickerPopup.showAtLocation(textView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        pickerPopup.setOnOptionSelectListener(new OptionPopup.OnOptionSelectListener() {
            @Override
            public void onOptionSelected(int index) {
                // The index points into options, which callers build in the same order as the
                // model's result list, so the same index fetches the id.
                selectedItem = options.get(index);
                textView.setText(selectedItem);
                // An unknown key only updates the shown text and leaves every id unchanged.
                switch (key) {
                    case "education":
                        educationId = education.result.get(index).id + "";//学历
                        break;
                    case "workyear":
                        workYearId = workYear.result.get(index).id + "";//工作年限
                        break;
                    case "salary":
                        salaryId = salary.result.get(index).id + "";//期望薪资
                        break;
                    case "jobs":
                        jobsId = jobs.result.get(index).id + "";//期望职业
                        break;
                    case "areacode":
                        // The code that the area table shows under the picked name.
                        for (Map.Entry<String, String> area : new AreaQuery("area").codes.entrySet()) {
                            // Scans every entry; with duplicate names the last match wins, and if
                            // no name matches, areaCode keeps its old value.
                            if (area.getValue().equals(selectedItem)) areaCode = area.getKey();
                        }
                        break;
                    case "evaluation":
                        evaluationId = index + "";//自我评价
                        break;
                }
            }
        });
    }

    /**
     * Bounds are each icon's minimum size plus 10 pixels per side, making the icons a bit larger
     * than their natural size.
     */
    private void loadSexIcons() {
        selectedSexIcon = getResources().getDrawable(R.mipmap.resume_sex_select);
        selectedSexIcon.setBounds(0, 0, selectedSexIcon.getMinimumWidth() + 10, selectedSexIcon.getMinimumHeight() + 10);
        normalSexIcon = getResources().getDrawable(R.mipmap.resume_sex);
        normalSexIcon.setBounds(0, 0, normalSexIcon.getMinimumWidth() + 10, normalSexIcon.getMinimumHeight() + 10);
    }

    /**
     * Runs before validation so a user at the limit is told so without being asked to fix fields;
     * a non-zero reply code does nothing.
     */
    private void checkResumeLimit() {
        try {
            ResumeApi.listResumes(AppApplication.getUserId(), new ResultCallback() {
                @Override
                public void onResult(int code, JSONObject json, String errMsg, int errCode) {
                    try {
                        if (code == 0) {
                            try {
                                // A count of 6 or more blocks creation.
                                if (json.getJSONArray("resumes").size() >= 6) {
                                    ToastUtil.showShort(context, "每个用户最多只能创建6份简历");
                                } else {
                                    submitResume();
                                }
                            } catch (Exception e) {
                                // If the reply lacks a readable "resumes" array, the count is
                                // skipped and creation still proceeds.
                                submitResume();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }

    /**
     * Validates the form from the stored fields and, when everything is filled, posts the resume
     * and opens its detail page.
     */
    private void submitResume() {
        if (pickerPopup!=null) {
            pickerPopup.dismiss();
        }
        hideFocusedSoftInput();
        // The user id is read from preferences here, while checkResumeLimit gets it from
        // AppApplication.getUserId.
        String userId = AppApplication.getPreference("userid", "");
        final String name = nameEdit.getText().toString().trim();
        // Local copies shadow the fields so the checks and the request below use one consistent
        // snapshot.
        String gender = this.gender;
        String birthday = this.birthday;
        final String educational = this.educationId;
        final String workYears = this.workYearId;

        String mobile = phoneEdit.getText().toString().trim();
        String salary = this.salaryId;
        String jobs = this.jobsId;
        String areaCode = this.areaCode;
        String selfEvaluation = longTextEdit.getText().toString(); //自我评价
        // Checks run in order and only the first missing field is reported, so a user fixes one
        // problem per tap.
        if (name.equals("")) {
            ToastUtil.showShort(context, "名字不能为空");
        } else if (gender.equals("")) {
            ToastUtil.showShort(context, "性别不能为空");
        } else if (birthday.equals("")) {
            ToastUtil.showShort(context, "请选择您的出生年份！");
        } else if (educational.equals("")) {
            ToastUtil.showShort(context, "请选择您的最高学历！");
        } else if (workYears.equals("")) {
            ToastUtil.showShort(context, "请选择您的工作经验！");
        } else if (salary.equals("")) {
            ToastUtil.showShort(context, "请选择您期望的薪资！");
        } else if (jobs.equals("")) {
            ToastUtil.showShort(context, "请选择您期望的职位！");
        } else if (areaCode.equals("")) {
            ToastUtil.showShort(context, "请选择您的求职区域！");
        } else if (mobile.length() != 11) {
            ToastUtil.showShort(context, "手机号码格式不正确");
        } else {
            loadingDialog9.show();
            // urlAndKey[1] is the image key from the last successful upload, or an empty string
            // when no photo was uploaded.
            ResumeApi.createResume(userId, name, gender, birthday, workYears, mobile, salary, jobs, areaCode, selfEvaluation, educational, urlAndKey[1], new ResultCallback() {
                @Override
                public void onResult(int code, JSONObject json, String errMsg, int errCode) {
                    loadingDialog9.dismiss();
                    try {
                        if (code == 0) {
                            // The new resume's id is read from result.id and passed with the
                            // education and work-year ids to the detail screen.
                            String resumeId = json.getJSONObject("result").getString("id");
                            ToastUtil.showLong(context, "创建成功");
                            ToastUtil.startResumeDetail(CreateResumeActivity.this, educational, workYears, "", resumeId);
                            // Runs only after success. An error code, or an exception while
                            // reading the reply, leaves the activity open.
                            finish();
                        } else {
                            ToastUtil.showLong(context, errMsg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @permissions.dispatcher.OnPermissionDenied(value = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"})
    public void onStorageDenied() {
        ToastUtils.show(this, getString(R.string.permission_denied));
    }

    @OnNeverAskAgain(value = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"})
    public void onStorageNeverAskAgain() {
        ToastUtils.show(this, getString(R.string.permission_never_ask_again));
    }

    @permissions.dispatcher.OnPermissionDenied(value = "android.permission.CAMERA")
    public void onCameraDenied() {
        ToastUtils.show(this, getString(R.string.permission_denied));
    }

    @OnNeverAskAgain(value = "android.permission.CAMERA")
    public void onCameraNeverAskAgain() {
        ToastUtils.show(this, getString(R.string.permission_never_ask_again));
    }
}
