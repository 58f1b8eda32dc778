/*
 * Collects a job seeker's resume details on one form and submits them to the server. onCreate
 * binds the views, click listeners and phone watcher, and onClick dispatches taps by view id to
 * date and option pickers, gender toggles, photo capture or gallery pick, and submit. Picker
 * callbacks and the photo upload store their results in fields, and submitResume reads those
 * fields back. Submitting runs a login check, then checkResumeLimit, which counts the user's
 * existing resumes on the server, then submitResume, which validates the fields and calls the
 * create API.
 */
package com.lanvatia.commlib.resume.view.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.commlib.navigation.helper.ResumeNavigator;
import com.lanvatia.wubacountry.yicun.api.ResumeApi;
import com.lanvatia.wubacountry.yicun.model.Education;
import com.lanvatia.wubacountry.yicun.model.Jobs;
import com.lanvatia.commlib.resume.model.ResumeList;
import com.lanvatia.wubacountry.yicun.model.Salary;
import com.lanvatia.wubacountry.yicun.model.Workyear;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetException;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.utils.DensityUtils2;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.UriPathUtils;
import com.lanvatia.nflib.widget.ConfirmDialog;
import com.lanvatia.nflib.widget.DatePickerDialog;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.OptionPickerDialog;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

@permissions.dispatcher.RuntimePermissions
@com.alibaba.android.arouter.facade.annotation.Route(path = "/comm/createresume")
/**
 * 创建简历
 */
public class CreateResumeActivity extends BaseActivity implements View.OnClickListener {


    ////////////// UI //////////////
    private Context context;
    private ImageView bgImage;// 背景照片
    private ImageView littlePhoto;// 右边小头像
    private TextView promptText;// 照片提示文本
    private EditText phoneEdit;// 电话-edittext
    private EditText introEdit;// 简介-edittext
    private EditText nameEdit;// 姓名-edittext

    private TextView birthdayText;// 出生年份-textview
    private TextView educationText;// 最高学历-textview
    private TextView workYearText;// 工作经验-textview
    private TextView salaryText;// 期望薪资-textview
    private TextView positionText;// 期望职位-textview
    private TextView addressText;// 所在地区-textview
    private TextView sureText;// 已确定手机号
    private TextView manText;// 男
    private TextView womanText;// 女
    private Button submitButton;// 提交按钮

    private HeaderView headerView;// 头部标题
    private ScrollView scrollView;// 滑动视图

    /**
     * Rebuilt on every tap of the area field. Its list supplies the fixed area options shown in
     * the picker.
     */
    private ResumeList resumeList; // 选择列表
    /**
     * Each of these four holds the most recent server response for its picker. onOptionSelected
     * maps the picked index back into the same object's result list, so the options shown must be
     * built from that object in the same order.
     */
    private Education educationData; // 最高学历列表数据
    private Workyear workYearData; // 工作年限列表数据
    private Salary salaryData; // 期望薪资数据
    private Jobs jobsData; // 职务列表数据
    /**
     * Holds only the most recently created option picker. Other pickers and submit dismiss it
     * first, so it does not stay open over them.
     */
    private OptionPickerDialog pickerDialog; // 列表选择弹窗
    private DatePickerDialog birthdayPicker; // 年月日选择器
    private InputMethodManager inputMethodManager;


    private Drawable selectedSexDrawable, sexDrawable;// 选中性别的图标,未选中图标
    private Uri cameraUri; // 拍照上传图片的Uri
    /**
     * The default "1" matches the selected icon that onCreate puts on the male option.
     */
    private String sexCode = "1";// 性别编号：1-男 ，0-女
    /**
     * An empty string means not chosen. submitResume blocks submission while this or any of the id
     * fields below is empty.
     */
    private String birthday = "";// 出生年
    private String workYearId = "";// 工作经验的Id
    private String salaryId = ""; // 薪资的Id
    private String jobId = "";// 工作职位的Id
    private String areaCode = ""; // 地区编码
    private String evaluationValue = ""; // 自我评价的键
    private String photoUrl;
    private String educationId = "";// 学历编码
    private String extraInfo = "";
    private int selectedIndex; // 选中条目的位置

    private String selectedItem;// 选中的条目
    private String imageKey = ""; // 图片Key
    /**
     * Starts as two empty strings, so a resume submitted without a photo sends an empty image key
     * in uploadResult[1].
     */
    private String[] uploadResult = {"", ""};// 上传图片返回信息---0-->图片的Url地址，1-->图片Key
    /**
     * Pads month and day to two digits, for example 3 becomes "03" and 12 stays "12".
     */
    DecimalFormat dateFormat = new DecimalFormat("00");


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init looks up the views.
        setContentView(R.layout.act_resumeform);

        this.context = this;

        // Built once and reused for every birthday tap. Only birth years from 1956 to 2010 can be
        // picked.
        birthdayPicker = new DatePickerDialog(context);
        birthdayPicker.setYearRange(1956, 2010);

        // Drawables get their bounds here, before the end of onCreate. setCompoundDrawables draws
        // a drawable using its bounds.
        loadSexDrawables();
        init();
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // A null or empty extra gives the plain title. Otherwise the extra is appended, so an
        // extra of "简历" gives "发布简历".
        String headTitle = getIntent().getStringExtra("title");
        if (StringUtils.isEmpty(headTitle)) {
            headerView.setTitle("发布");
        } else {
            headerView.setTitle("发布" + headTitle);
        }

        headerView.setLeftIcon(R.mipmap.title_back);
        // Both binders use the view fields, so they must run after init.
        bindClickListeners();
        bindPhoneWatcher();

        // 默认选中性别，男
        womanText.setCompoundDrawables(sexDrawable, null, null, null);
        // Paired with the line above, this shows the male option as selected, in line with the
        // default sexCode of "1".
        manText.setCompoundDrawables(selectedSexDrawable, null, null, null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the results to CreateResumePermissions, which decides which annotated callback to
        // run for the request code.
        CreateResumePermissions.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * 检查创建简历次数,一个用户最多只能创建6份
     */
    private void checkResumeLimit() {
        try {
            // The callback runs later, so submission happens only from inside it. The catch below
            // handles a NetException thrown while issuing the request itself.
            ResumeApi.getResumes(UserSession.getUserId(), new NetCallback() {
                @Override
                public void onResponse(int errcode, com.alibaba.fastjson.JSONObject jsonObject, String reason, int id) {
                    if (errcode == 0) {
                        try {
                            // The count comes from the server's resume list. Submission is blocked
                            // when that list holds 6 or more entries. If the list can't be
                            // read here, the resume is submitted anyway. A nonzero errcode does
                            // nothing at all: no tip and no submit.
                            if (jsonObject.getJSONArray("resumes").size() >= 6) {
                                QuestionRouter.showTip(context, "每个用户最多只能创建6份简历");
                            } else {
                                submitResume();
                            }
                        } catch (Exception e) {
                            // If reading the count throws, for example because "resumes" is
                            // missing and getJSONArray returns null, the code falls through to
                            // submitting anyway.
                            try {
                                submitResume();
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }

                    }
                }
            });
        } catch (NetException e) {
            e.printStackTrace();
        }
    }


    // 加载性别图标
    private void loadSexDrawables() {
        // Each icon is drawn 10 px wider and taller than its minimum size. For example, a 40x40
        // icon gets bounds of 50x50.
        selectedSexDrawable = getResources().getDrawable(R.mipmap.resume_sex_select);
        selectedSexDrawable.setBounds(0, 0, selectedSexDrawable.getMinimumWidth() + 10,
                selectedSexDrawable.getMinimumHeight() + 10);
        sexDrawable = getResources().getDrawable(R.mipmap.resume_sex);
        sexDrawable.setBounds(0, 0, sexDrawable.getMinimumWidth() + 10, sexDrawable.getMinimumHeight() + 10);
    }

    /**
     * 电话号码文本监听器
     */
    private void bindPhoneWatcher() {
        // The field is filled before the watcher is added, so this first setText does not fire
        // onTextChanged. The initial visibility of sureText comes from the layout.
        String mPhone = UserSession.getMobile(); // 获取手机号
        phoneEdit.setText(mPhone);
        phoneEdit.addTextChangedListener(new TextWatcher() {// 编辑监听

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // sureText is shown only while the trimmed text equals the session's mobile
                // number. Typing one more digit hides it, and deleting that digit shows it again.
                if (phoneEdit.getText().toString().trim().equals(mPhone)) {
                    DensityUtils2.show(sureText);
                } else {
                    DensityUtils2.hide(sureText);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }


    /**
     * 给各控件设置监听器
     */
    private void bindClickListeners() {
        // Every listener here points to onClick, which tells them apart by view id. The header's
        // left tap is matched there as txt_header_left.
        bgImage.setOnClickListener(this);
        birthdayText.setOnClickListener(this);
        educationText.setOnClickListener(this);
        workYearText.setOnClickListener(this);
        salaryText.setOnClickListener(this);
        positionText.setOnClickListener(this);
        addressText.setOnClickListener(this);
        manText.setOnClickListener(this);
        womanText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        headerView.setLeftOnClickListener(this);
        scrollView.setOnClickListener(this);
        nameEdit.setOnClickListener(this);
    }


    /**
     * 上传用户头像
     */
    private void uploadImage(String path) {

        // Each callback below dismisses this loading dialog, on success, on error and on a failed
        // errcode.
        showLoading();
        NflibApi.compressAndUpload(path, 3, getString(R.string.upload_resume), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissLoadingDialog();
                ToastUtils.showToast(context, "上传失败");
            }

            @Override
            public void onResponse(String response, int id) {

                Message msg = new Message();

                // errcode is compared as the string "0". The url and imageKey are read from the
                // data object nested inside the outer data object.
                com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSON.parseObject(response);
                dismissLoadingDialog();
                if (json.getString("errcode").equals("0")) {
                    String url = json.getJSONObject("data").getJSONObject("data").getString("url");
                    String code = json.getJSONObject("data").getJSONObject("data").getString("imageKey");
                    msg.what = 0;
                    msg.obj = new String[]{url, code};
                } else {
                    msg.what = -1;
                    msg.obj = "";
                    // 上传失败时不更新头像信息
                    return;
                }

                // uploadResult[1] and imageKey hold the same key. submitResume sends
                // uploadResult[1].
                uploadResult = (String[]) msg.obj;
                imageKey = uploadResult[1];
                photoUrl = uploadResult[0];
                // After a successful upload, the prompt text is swapped for the small photo and
                // the uploaded image is loaded into the large background view.
                DensityUtils2.hide(promptText);
                DensityUtils2.show(littlePhoto);
                ImageLoader2.loadImage(photoUrl, context, bgImage);

            }
        });

    }


    /**
     * 初始化UI控件
     */
    private void init() {
        bgImage = findViewById(R.id.img_resume_bg);
        littlePhoto = findViewById(R.id.img_resume_little);
        promptText = findViewById(R.id.txt_resume_prompt);

        introEdit = findViewById(R.id.edit_resume_longtxt);
        phoneEdit = findViewById(R.id.edit_resume_phone);
        nameEdit = findViewById(R.id.edit_resume_name);

        birthdayText = findViewById(R.id.ctxt_resume_birthday);
        educationText = findViewById(R.id.ctxt_resume_education);
        workYearText = findViewById(R.id.ctxt_resume_workexp);
        salaryText = findViewById(R.id.ctxt_resume_salary);
        positionText = findViewById(R.id.ctxt_resume_position);

        addressText = findViewById(R.id.ctxt_resume_addrs);
        sureText = findViewById(R.id.txt_resume_sure);
        manText = findViewById(R.id.ctxt_resume_man);
        womanText = findViewById(R.id.ctxt_resume_woman);
        submitButton = findViewById(R.id.ctxt_resume_creat);

        headerView = findViewById(R.id.resume_head);
        scrollView = findViewById(R.id.scroll_creat_resume);
    }


    /**
     * 提交创建简历
     */
    private void submitResume() {

        // Dismisses any open picker and the keyboard before validation tips or the loading dialog
        // appear.
        if (pickerDialog != null)
            pickerDialog.dismiss();
        hideKeyboard();
        // These locals shadow the fields of the same name. That is why the field birthday is read
        // through CreateResumeActivity.this.
        String userId, resumeName, birthday, gender, phone, description,
                salary, highestEducation, jobPosition, workYear, workAddress;
        userId = UserSession.getUserId();
        resumeName = nameEdit.getText().toString().trim();
        gender = sexCode;
        birthday = CreateResumeActivity.this.birthday;
        workYear = workYearId;
        phone = phoneEdit.getText().toString().trim();
        salary = salaryId;
        jobPosition = jobId;
        workAddress = areaCode;
        // The description is neither trimmed nor validated, so it may be sent empty.
        description = introEdit.getText().toString();
        highestEducation = educationId;


        // Checks run in a fixed order and stop at the first failure, so the user sees one tip at a
        // time. Name comes first, phone length last.
        if (resumeName.equals("")) {
            QuestionRouter.showTip(this.context, "名字不能为空");
            return;
        }
        if (gender.equals("")) {
            QuestionRouter.showTip(this.context, "性别不能为空");
            return;
        }
        if (birthday.equals("")) {
            QuestionRouter.showTip(this.context, "请选择您的出生年份！");
            return;
        }
        if (highestEducation.equals("")) {
            QuestionRouter.showTip(this.context, "请选择您的最高学历！");
            return;
        }
        if (workYear.equals("")) {
            QuestionRouter.showTip(this.context, "请选择您的工作经验！");
            return;
        }
        if (salary.equals("")) {
            QuestionRouter.showTip(this.context, "请选择您期望的薪资！");
            return;
        }
        if (jobPosition.equals("")) {
            QuestionRouter.showTip(this.context, "请选择您期望的职位！");
            return;
        }
        if (workAddress.equals("")) {
            QuestionRouter.showTip(this.context, "请选择您的求职区域！");
            return;
        }
        // Only the length is checked, after trimming the ends. "13800138000" passes, while "138
        // 0013 8000" has 13 characters and fails.
        if (!(phone.length() == 11)) {
            QuestionRouter.showTip(this.context, "请输入11位有效手机号!");
            return;
        }

        // Dismissed at the start of the create callback below.
        showLoading();

        // Besides the form fields, this sends the image key from uploadResult[1], which is empty
        // when no photo was uploaded.
        ResumeApi.createResume(userId, resumeName, gender, birthday, workYear, phone, salary, jobPosition,
                workAddress, description, highestEducation, uploadResult[1], new NetCallback() {
                    @Override
                    public void onResponse(int errcode, com.alibaba.fastjson.JSONObject jsonObject, String reason, int requestId) {
                        dismissLoadingDialog();
                        try {
                            if (errcode == 0) {
                                // The new resume id comes from result.id. It is passed to the
                                // navigator together with the education and work-year ids and an
                                // empty string.
                                String id = jsonObject.getJSONObject("result").getString("id");
                                ToastUtils.showToast(context, "创建成功");
                                ResumeNavigator.navigateAfterCreate(CreateResumeActivity.this, highestEducation, workYear, "", id);
                                // The screen closes only after success. An error code, or an
                                // exception while reading the id, leaves it open.
                                CreateResumeActivity.this.finish();
                            } else {
                                ToastUtils.showToast(context, reason);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    // 存储权限被拒绝
    @permissions.dispatcher.OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void onStoragePermissionDenied() {
        // Both storage callbacks and both camera callbacks reuse the same two message resources,
        // for denied and never-ask-again.
        ToastUtils.showToast(this, getString(R.string.permission_denied));
    }

    // 存储权限被设置为禁止询问
    @permissions.dispatcher.OnNeverAskAgain({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void onStoragePermissionNeverAsk() {
        ToastUtils.showToast(this, getString(R.string.permission_never_ask_again));
    }

    // 相机权限被拒绝
    @permissions.dispatcher.OnPermissionDenied(Manifest.permission.CAMERA)
    public void onCameraPermissionDenied() {
        ToastUtils.showToast(this, getString(R.string.permission_denied));
    }

    // 相机权限被设置为禁止询问
    @permissions.dispatcher.OnNeverAskAgain(Manifest.permission.CAMERA)
    public void onCameraPermissionNeverAsk() {
        ToastUtils.showToast(this, getString(R.string.permission_never_ask_again));
    }

    /**
     * 列表选择弹窗
     *
     * @param options 选择项列表
     * @param type    选择项类型
     */
    public void showOptionPicker(EditText nameEdit, final TextView textView, final List<String> options, final String type) {
        // A new dialog is created on every call, and the field then points to it. Callers dismiss
        // the previous one first, through pickerDialog.
        pickerDialog = new OptionPickerDialog(context, options);

        // Hides the keyboard for the passed name field as well as through the general hideKeyboard
        // call.
        hideKeyboard(nameEdit);
        hideKeyboard();
        pickerDialog.show();
        pickerDialog.setOnOptionSelectedListener(new OptionPickerDialog.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int index) {
                // The picked text goes into the tapped TextView. The same index selects the id
                // from the matching data object, chosen by type.
                selectedItem = options.get(index);
                textView.setText(selectedItem);
                switch (type) {
                    case "education": // 最高学历
                        educationId = educationData.result.get(index).id;
                        break;
                    case "workyear":
                        workYearId = workYearData.result.get(index).id; // 工作经验
                        break;
                    case "salary":
                        salaryId = salaryData.result.get(index).id; // 期望薪资
                        break;
                    case "evaluation":
                        // Stores the index itself as a string, so index 2 becomes "2".
                        evaluationValue = index + ""; // 自我评价
                        break;
                    case "jobs":
                        jobId = jobsData.result.get(index).id; // 期望职位
                        break;
                    case "areacode": // 所在地区
                        // Only the one listed area name sets areaCode. Any other choice leaves
                        // areaCode as it was, and while it is empty, submission is blocked.
                        switch (options.get(index)) {
                            case "益阳":
                                areaCode = "430900000000";
                                break;
                        }
                        break;
                }
            }
        });


    }


    /**
     * 相册返回图片
     */
    @permissions.dispatcher.NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void pickImageFromGallery() {
        try {
            // Tries ACTION_PICK on the media store first and falls back to ACTION_GET_CONTENT if
            // no activity handles it. Both use request code 16, so onActivityResult handles either
            // one.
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

    /**
     * 拍照返回图片
     */
    @permissions.dispatcher.NeedsPermission(Manifest.permission.CAMERA)
    void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Inserts an empty image row to get a content Uri for the camera to write into. The Uri is
        // kept in a field because the result handler for code 15 reads the photo from it.
        cameraUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(intent, 15);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 15: // 拍照
                // 0 is Activity.RESULT_CANCELED. Any other result code goes on to resolve a path
                // from cameraUri and upload it.
                if (resultCode == 0) { // 取消
                    return;
                }
                String picturePath = UriPathUtils.getPath(context, cameraUri);
                uploadImage(picturePath);

                break;
            case 16: // 相册选择
                // The gallery result carries the picked image as the intent's data. Without it
                // there is nothing to upload.
                if (data == null || data.getData() == null) {
                    return;
                }
                Uri selectedImage = data.getData();
                String localPath = UriPathUtils.getPath(context, selectedImage);
                uploadImage(localPath);
                break;
        }
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The back action asks for confirmation. Only the positive button closes the screen, and
        // cancel just dismisses the dialog.
        if (viewId == R.id.txt_header_left) {
            // 左上角返回
            ConfirmDialog dialog = new ConfirmDialog(this.context, 1);
            dialog.setTitle("提示");
            dialog.setMessage("信息尚未发布，确认离开吗?");
            dialog.setPositiveButton("确定", new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    CreateResumeActivity.this.finish();
                }
            });
            dialog.setNegativeButton("取消", new ConfirmDialog.CancelListener() {
                @Override
                public void onCancel() {
                }
            });
            dialog.show();
        } else if (viewId == R.id.img_resume_bg) {
            // 添加头像
            final com.kcode.bottomlib.BottomDialog dialog = com.kcode.bottomlib.BottomDialog.newInstance("请选择照片", new String[]{"拍照", "相册"});
            dialog.show(getSupportFragmentManager(), "dialog");
            dialog.setListener(new com.kcode.bottomlib.BottomDialog.OnClickListener() {
                @Override
                public void click(int which) {
                    if (which == 0) { // 拍照
                        CreateResumePermissions.requestCameraPermission(CreateResumeActivity.this);
                    } else { // 相册
                        CreateResumePermissions.requestStoragePermission(CreateResumeActivity.this);
                    }
                }
            });
        } else if (viewId == R.id.ctxt_resume_birthday) {
            // 出生年份
            if (pickerDialog != null)
                pickerDialog.dismiss();
            // The listener is reset on each tap. For example, 1990, 3 and 7 give birthday
            // "1990-03-07" as the picker passes them.
            birthdayPicker.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(int year, int month, int day) {
                    birthday = year + "-" + dateFormat.format(month) + "-" + dateFormat.format(day);
                    birthdayText.setText(birthday);
                }
            });
            birthdayPicker.show();
        } else if (viewId == R.id.ctxt_resume_education) {
            // 最高学历
            showLoading();
            // The loading dialog is dismissed first in the callback. A null or empty body shows a
            // toast. Otherwise the body is parsed into educationData and its names are shown in
            // list order.
            NflibApi.getAssistantInfo("resume_education", new NetCallback() {
                @Override
                public void onResponse(int errcode, com.alibaba.fastjson.JSONObject jsonObject, String reason, int id) {
                    dismissLoadingDialog();
                    if (errcode == 0) {
                        try {
                            if (jsonObject == null || jsonObject.isEmpty()) {
                                ToastUtils.showToast(CreateResumeActivity.this, "获取数据失败");
                                return;
                            }
                            educationData = jsonObject.toJavaObject(Education.class);//解析json获取数据
                            // 初始化数据
                            List<String> mList = new ArrayList<>();
                            int size = educationData.result.size();
                            for (int i = 0; i < size; i++) {
                                mList.add(educationData.result.get(i).name);
                            }
                            showOptionPicker(nameEdit, educationText, mList, "education");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else if (viewId == R.id.ctxt_resume_workexp) {
            // 工作经验
            showLoading();
            // Same flow as education, with workYearData and the "workyear" type. A nonzero errcode
            // shows the server's reason.
            NflibApi.getAssistantInfo("resume_workyear", new NetCallback() {
                @Override
                public void onResponse(int errcode, com.alibaba.fastjson.JSONObject jsonObject, String reason, int id) {
                    dismissLoadingDialog();
                    if (errcode == 0) {
                        try {
                            if (jsonObject == null || jsonObject.isEmpty()) {
                                ToastUtils.showToast(CreateResumeActivity.this, "获取数据失败");
                                return;
                            }
                            workYearData = jsonObject.toJavaObject(Workyear.class);//解析json获取数据
                            // 初始化数据
                            List<String> mList = new ArrayList<>();
                            int size = workYearData.result.size();
                            for (int i = 0; i < size; i++) {
                                mList.add(workYearData.result.get(i).name);
                            }
                            showOptionPicker(nameEdit, workYearText, mList, "workyear");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtils.showToast(CreateResumeActivity.this, reason);
                    }
                }
            });
        } else if (viewId == R.id.ctxt_resume_salary) {
            // 期望薪资
            showLoading();
            // Same flow, filling salaryData for the "salary" type.
            NflibApi.getAssistantInfo("resume_salary", new NetCallback() {
                @Override
                public void onResponse(int errcode, com.alibaba.fastjson.JSONObject jsonObject, String reason, int id) {
                    dismissLoadingDialog();
                    if (errcode == 0) {
                        try {
                            if (jsonObject == null || jsonObject.isEmpty()) {
                                ToastUtils.showToast(CreateResumeActivity.this, "获取数据失败");
                                return;
                            }
                            salaryData = jsonObject.toJavaObject(Salary.class);//解析json获取数据
                            // 初始化数据
                            List<String> mList = new ArrayList<>();
                            int size = salaryData.result.size();
                            for (int i = 0; i < size; i++) {
                                mList.add(salaryData.result.get(i).name);
                            }
                            showOptionPicker(nameEdit, salaryText, mList, "salary");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtils.showToast(CreateResumeActivity.this, reason);
                    }
                }
            });
        } else if (viewId == R.id.ctxt_resume_position) {
            // 期望职位
            showLoading();
            // Same flow, filling jobsData for the "jobs" type. On error, the reason is shown after
            // a fixed prefix.
            NflibApi.getAssistantInfo("resume_jobs", new NetCallback() {
                @Override
                public void onResponse(int errcode, com.alibaba.fastjson.JSONObject jsonObject, String reason, int id) {
                    dismissLoadingDialog();
                    if (errcode == 0) {
                        try {
                            if (jsonObject == null || jsonObject.isEmpty()) {
                                ToastUtils.showToast(CreateResumeActivity.this, "获取数据失败");
                                return;
                            }
                            jobsData = jsonObject.toJavaObject(Jobs.class);//解析json获取数据
                            // 初始化数据
                            List<String> mList = new ArrayList<>();
                            int size = jobsData.result.size();
                            for (int i = 0; i < size; i++) {
                                mList.add(jobsData.result.get(i).name);
                            }
                            showOptionPicker(nameEdit, positionText, mList, "jobs");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtils.showToast(context, "获取失败" + reason);
                    }
                }
            });
        } else if (viewId == R.id.ctxt_resume_addrs) {
            // 所在地区
            if (pickerDialog != null)
                pickerDialog.dismiss();
            // The area options come from a local list, not from the server, so there is no loading
            // dialog here.
            resumeList = new ResumeList("areacode");
            showOptionPicker(nameEdit, addressText, resumeList.list, "areacode");
        } else if (viewId == R.id.ctxt_resume_man) {
            // 男
            if (pickerDialog != null)
                pickerDialog.dismiss();
            hideKeyboard();
            // Sets the code and swaps the icons, so exactly one gender shows as selected. The
            // female branch below mirrors this with "0".
            sexCode = "1";
            womanText.setCompoundDrawables(sexDrawable, null, null, null);
            manText.setCompoundDrawables(selectedSexDrawable, null, null, null);
        } else if (viewId == R.id.ctxt_resume_woman) {
            // 女
            if (pickerDialog != null)
                pickerDialog.dismiss();
            hideKeyboard();
            sexCode = "0";
            manText.setCompoundDrawables(sexDrawable, null, null, null);
            womanText.setCompoundDrawables(selectedSexDrawable, null, null, null);
        } else if (viewId == R.id.scroll_creat_resume) {
            //点击屏幕任意一处，取消姓名数据输入框光标,同时取消软键盘
            nameEdit.setFocusable(false);
            if (inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        } else if (viewId == R.id.edit_resume_name) {
            // 显示姓名光标
            nameEdit.setFocusable(true);
            nameEdit.setFocusableInTouchMode(true);
        } else if (viewId == R.id.ctxt_resume_creat) {
            // 发布简历
            if (!UserSession.isLoggedIn()) {
                AppRouter.openLogin();
                return;
            }
            checkResumeLimit();
        }
    }
}
