/*
 * Lets a user edit an existing resume and save it back to the server. onCreate reads the resume id
 * from the intent and binds the views, then loadResume fills the form and keeps the raw codes for
 * gender, birthday, work year, education, salary, jobs and area in string fields. Tapping
 * education or work experience fetches an option list, and showOptionPicker maps the chosen row
 * back to a code in those fields. A photo comes from the camera or the gallery, each behind a
 * permission request, returns through onActivityResult and is uploaded; the returned image key is
 * held for saving. The create button checks the fields in a fixed order and sends them all through
 * ResumeApi.updateResume.
 */
package com.lanvatia.commlib.resume.view.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.wubacountry.yicun.api.ResumeApi;
import com.lanvatia.wubacountry.yicun.model.Education;
import com.lanvatia.commlib.resume.model.ResumeList;
import com.lanvatia.wubacountry.yicun.model.Workyear;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetException;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.DensityUtils2;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.utils.UriPathUtils;
import com.lanvatia.nflib.widget.DatePickerDialog;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.OptionPickerDialog;
import com.zhy.http.okhttp.callback.StringCallback;

import permissions.dispatcher.RuntimePermissions;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 修改资料界面
 */
@RuntimePermissions
public class ResumeModifyInfoActivity extends BaseActivity implements View.OnClickListener {

    private HeaderView headerView;
    private ImageView bgImage;
    private ImageView littleImage;
    /**
     * Shown until a photo is available; uploadImage and loadResume hide it and show littleImage at
     * the same time.
     */
    private TextView promptView;

    private EditText longTextEdit;
    private EditText phoneEdit;
    private EditText nameEdit;
    private TextView birthdayView; // 出生年月
    private TextView educationView; // 学历
    private TextView workExpView; // 工作经验
    /**
     * Visible only while the trimmed phone text equals the session's mobile; bindPhoneWatcher
     * toggles it.
     */
    private TextView sureView; // 确认手机号
    private TextView manView;
    private TextView womanView;
    private Button cancelButton;
    private Button createButton; // 创建
    /**
     * Set to this in onCreate before the date picker and any toast use it.
     */
    private Context context;

    /**
     * Stays empty until the resume loads or a gender option is tapped, and saving is refused while
     * it is empty.
     */
    private String gender = ""; // 性别 1 男 0 女
    private String birthday = ""; // 出生日期

    /**
     * These hold server codes, not display labels. workYear and educationCode come from the loaded
     * resume or from the id of the picked row.
     */
    private String workYear = ""; // 工作年限
    /**
     * salary, jobs and area are filled by loadResume and sent back unchanged unless
     * showOptionPicker is called with their type.
     */
    private String salary = ""; // 期望薪资
    private String jobs = ""; // 求职意向
    private String area = ""; // 所在地
    /**
     * Set only by showOptionPicker with type evaluation.
     */
    private String evaluation = "";
    private String educationCode = ""; // 学历

    /**
     * Taken from the intent extra resumeid in onCreate, then replaced by the id inside the loaded
     * resume; updateResume uses whichever value is current.
     */
    private String resumeId = "";

    /**
     * Pads month and day to two digits, so a picked 1990, 5, 1 becomes "1990-05-01".
     */
    DecimalFormat dateFormat = new DecimalFormat("00");

    /**
     * Label of the last row picked in showOptionPicker.
     */
    private String selectedValue;

    /**
     * A new dialog is built on each showOptionPicker call; keeping the last one lets the birthday
     * and gender taps dismiss it.
     */
    private OptionPickerDialog pickerDialog;
    private DatePickerDialog birthdayPicker;

    /**
     * Set by takePhoto before the camera starts and read back in onActivityResult, because the
     * camera writes the picture to this location.
     */
    private Uri photoUri; // 获取到拍照后图片的url
    private String imageUrl; // 上传后图片的url
    /**
     * Empty until an upload succeeds. It is sent as it is in updateResume, so a save without a new
     * photo sends an empty key.
     */
    private String imageKey = "";// 照片key


    /**
     * The last fetched option lists. Their result order matches the label list given to the
     * picker, so a picked position indexes straight into result to get the id.
     */
    private Education educationData;
    private Workyear workyearData;

    /**
     * Rebuilt in loadResume for each lookup; after a load it holds the education list.
     */
    private ResumeList resumeList;

    /**
     * 绑定手机号组件内容变化监听，动态显示/隐藏修改手机号文本
     */
    private void bindPhoneWatcher() {
        // The session mobile is captured once here, and later checks compare against this value,
        // not the mobile loaded from the resume.
        final String mobile = UserSession.getMobile();
        phoneEdit.setText(mobile);
        // This listener is added before loadResume runs, so the setText call there fires it too. A
        // resume mobile that differs from the session's therefore hides sureView.
        phoneEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is trimmed before comparing, so the session number followed by a space
                // still counts as a match.
                if (phoneEdit.getText().toString().trim().equals(mobile)) {
                    DensityUtils2.show(sureView);
                } else {
                    DensityUtils2.hide(sureView);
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
     * Every clickable view goes to onClick, which tells them apart by view id; a view not
     * registered here never reaches it.
     */
    private void bindClickListeners() {
        bgImage.setOnClickListener(this);
        birthdayView.setOnClickListener(this);
        educationView.setOnClickListener(this);
        workExpView.setOnClickListener(this);
        manView.setOnClickListener(this);
        womanView.setOnClickListener(this);
        createButton.setOnClickListener(this);
        headerView.setLeftOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * 上传图片
     *
     * @param path
     */
    private void uploadImage(String path) {
        // Compresses and uploads the file at path. Only a success response updates imageUrl and
        // imageKey, so a failed upload keeps the previous key for saving.
        NflibApi.compressAndUpload(path, 3, getString(R.string.upload_modify_resume),
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils2.show("上传图片失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // errcode is compared as a string, and "0" means success.
                        com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSON.parseObject(response);
                        dismissLoadingDialog();
                        if (json.getString("errcode").equals("0")) {
                            // url and imageKey sit two levels down, under data and then data
                            // again.
                            imageUrl =
                                    json.getJSONObject("data").getJSONObject("data").getString("url");
                            imageKey = json.getJSONObject("data").getJSONObject("data").getString(
                                    "imageKey");

                            // Swaps the prompt for the small icon and shows the uploaded image in
                            // the large view.
                            DensityUtils2.hide(promptView);
                            DensityUtils2.show(littleImage);
                            ImageLoader2.loadImage(imageUrl, context, bgImage);
                        } else {
                            ToastUtils2.show("上传图片失败");
                        }
                    }
                });
    }

    private void init() {
        // Must run after setContentView, because each lookup searches the inflated layout.
        bgImage = findViewById(R.id.img_resume_bg);
        littleImage = findViewById(R.id.img_resume_little);
        promptView = findViewById(R.id.txt_resume_prompt);

        longTextEdit = findViewById(R.id.edit_resume_longtxt);
        phoneEdit = findViewById(R.id.edit_resume_phone);
        nameEdit = findViewById(R.id.edit_resume_name);
        birthdayView = findViewById(R.id.ctxt_resume_birthday);
        educationView = findViewById(R.id.ctxt_resume_education);
        workExpView = findViewById(R.id.ctxt_resume_workexp);
        sureView = findViewById(R.id.txt_resume_sure);
        manView = findViewById(R.id.ctxt_resume_man);
        womanView = findViewById(R.id.ctxt_resume_woman);
        createButton = findViewById(R.id.ctxt_resume_creat);
        cancelButton = findViewById(R.id.ctxt_resume_quxiao);
        headerView = findViewById(R.id.resume_head);

    }

    /**
     * 加载简历详情
     */
    private void loadResume() {
        // The loading dialog is closed in the callback, or in the catch block when getResumeDetail
        // throws NetException.
        try {
            showLoading("正在加载简历");
            ResumeApi.getResumeDetail(resumeId, new NetCallback() {
                @Override
                public void onResponse(int state, com.alibaba.fastjson.JSONObject data, String msg, int id) {
                    dismissLoadingDialog();
                    // A non-zero state shows a toast and closes the screen. A zero state with null
                    // or empty data leaves the form unchanged.
                    if (state == 0) {
                        if (null != data && !data.isEmpty()) {
                            // Replaces the title "创建简历" set in onCreate once real data arrives.
                            headerView.setTitle("基本信息");
                            com.alibaba.fastjson.JSONObject resume = data.getJSONObject("resume");
                            com.alibaba.fastjson.JSONObject info = resume.getJSONObject("info");
                            String name = info.getString("name");
                            nameEdit.setText(name);// 名字

                            String mobile = info.getString("mobile");
                            phoneEdit.setText(mobile);// 电话

                            // Gender "1" highlights the male option and any other value highlights
                            // the female option, the same codes the two option taps store.
                            gender = info.getString("gender");// 性别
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

                            birthday = info.getString("birthday");// 出生年月
                            // Only the date part is shown, so "1990-05-01 00:00:00" displays as
                            // "1990-05-01", while the field keeps the full string. A shorter value
                            // is shown as it is.
                            birthdayView.setText(birthday.length() > 10 ? birthday.substring(0, 10) : birthday);

                            String workyear = info.getString("workyear");// 工作经验
                            // The same field is reused for each lookup, with a new list built from
                            // the category name.
                            resumeList = new ResumeList("workyear");
                            ResumeModifyInfoActivity.this.workYear = workyear;
                            try {
                                // If the code parses as an index into the local list, that label
                                // is shown. Otherwise the server's own name is shown. Either way the
                                // raw code is kept in workYear for submission.
                                String workyears = resumeList.list.get(Integer.parseInt(workyear));
                                workExpView.setText(workyears);
                            } catch (Exception e) {
                                String workyearname = info.getString("workyearname");
                                workExpView.setText(workyearname);
                            }

                            String education = info.getString("education");// 学历
                            resumeList = new ResumeList("education");
                            ResumeModifyInfoActivity.this.educationCode = education;
                            try {
                                // Same lookup and fallback as work year. Either way the code is
                                // kept in educationCode.
                                String educationName = resumeList.list.get(Integer.parseInt(education));
                                educationView.setText(educationName);
                            } catch (Exception e) {
                                String educationName = info.getString("educationname");
                                educationView.setText(educationName);
                            }

                            // This id overwrites the one from the intent, and later saves use it.
                            resumeId = info.getString("id");

                            // These three are not shown on this screen; they are kept so the save
                            // sends them back.
                            salary = info.getString("salary");// 期望薪资
                            jobs = info.getString("jobs");
                            area = info.getString("area");

                            String headImg = info.getString("headimg");// 照片

                            // Any exception while showing the photo is caught and logged, so the
                            // fields already filled stay in place.
                            try {
                                if (!headImg.equals("")) {
                                    DensityUtils2.hide(promptView);
                                    DensityUtils2.show(littleImage);
                                    ImageLoader2.loadImage(headImg, context, bgImage);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                        }
                    } else {
                        ToastUtils.show(context, "无法获取简历");
                        finish();
                    }
                }
            });
        } catch (NetException e) {
            // Unlike a non-zero state in the callback, this path leaves the screen open.
            e.printStackTrace();
            dismissLoadingDialog();
            ToastUtils.show(context, "无法获取简历");
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_resume_modify);
        resumeId = getIntent().getStringExtra("resumeid");
        // context must be set before the date picker is built from it.
        context = this;

        birthdayPicker = new DatePickerDialog(context);
        // The birthday picker offers years 1956 through 2000 only.
        birthdayPicker.setYearRange(1956, 2000);

        // init must come before the header and listener calls, which use the views it finds.
        init();
        headerView.setTitle("创建简历");
        headerView.setLeftIcon(R.mipmap.title_back);
        bindClickListeners();
        // The watcher is bound before loadResume so that the loaded mobile triggers it.
        bindPhoneWatcher();
        loadResume();

    }

    /**
     * Shows a single-choice list of values. On a pick it writes the label into textView and a code
     * into the field chosen by type. For education and workyear the code is the id at the same
     * position in the fetched data, so that data must be set before the call. salary, jobs and
     * evaluation store the position itself, so the third row stores "2".
     */
    public void showOptionPicker(EditText editText, TextView textView, List<String> values, String type) {
        pickerDialog = new OptionPickerDialog(context, values);
        // Hides the keyboard for the given field and then any other, so it does not cover the
        // list.
        hideKeyboard(editText);
        hideKeyboard();
        pickerDialog.show();
        pickerDialog.setOnOptionSelectedListener(new OptionPickerDialog.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int position) {
                selectedValue = values.get(position);
                textView.setText(selectedValue);
                switch (type) {
                    case "education":
                        educationCode = educationData.result.get(position).id;
                        break;
                    case "workyear":
                        workYear = workyearData.result.get(position).id;
                        break;
                    case "salary":
                        salary = position + "";
                        break;
                    case "jobs":
                        jobs = position + "";
                        break;
                    // Only one label maps to an area code; any other label leaves area unchanged.
                    case "areacode":
                        String code = values.get(position);
                        switch (code) {
                            case "益阳":
                                area = "430900000000";
                                break;
                        }
                        break;
                    case "evaluation":
                        evaluation = position + "";
                        break;
                }
            }
        });
    }

    /**
     * Called when storage access is refused and the user chose not to be asked again.
     */
    @permissions.dispatcher.OnNeverAskAgain({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void onStorageNeverAskAgain() {
        ToastUtils.show(this, getString(R.string.permission_never_ask_again));
    }

    /**
     * Runs only after storage permission is granted. It tries ACTION_PICK on the media store first
     * and falls back to ACTION_GET_CONTENT if no app handles it; both use request code 0x10.
     */
    @permissions.dispatcher.NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void pickImageFromGallery() {
        // Select image from gallery.
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, 0x10);
        } catch (ActivityNotFoundException e1) {
            e1.printStackTrace();
            try {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
                intent.setType("image/*");
                startActivityForResult(intent, 0x10);
            } catch (ActivityNotFoundException e) {
                e1.printStackTrace();
            }

        }
    }

    /**
     * Called when storage access is refused for this request only.
     */
    @permissions.dispatcher.OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission
            .WRITE_EXTERNAL_STORAGE})
    public void onStoragePermissionDenied() {
        ToastUtils.show(this, getString(R.string.permission_denied));
    }

    /**
     * Called when camera access is refused for this request only.
     */
    @permissions.dispatcher.OnPermissionDenied({Manifest.permission.CAMERA})
    public void onCameraPermissionDenied() {
        ToastUtils.show(this, getString(R.string.permission_denied));
    }

    /**
     * Called when camera access is refused and the user chose not to be asked again.
     */
    @permissions.dispatcher.OnNeverAskAgain({Manifest.permission.CAMERA})
    public void onCameraNeverAskAgain() {
        ToastUtils.show(this, getString(R.string.permission_never_ask_again));
    }

    /**
     * Runs once camera permission is granted. It inserts an empty row into the media store to get
     * a destination URI, keeps it in photoUri and asks the camera to write there under request
     * code 0x0f.
     */
    @permissions.dispatcher.NeedsPermission({Manifest.permission.CAMERA})
    public void takePhoto() {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        photoUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, 0x0f);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0x0f:
                // A result code of 0 is RESULT_CANCELED, so a cancelled capture uploads nothing.
                if (resultCode == 0) {
                    return;
                }
                // The path comes from photoUri set in takePhoto, not from data.
                String path = UriPathUtils.getPath(context, photoUri);
                uploadImage(path);
                break;
            case 0x10:
                // Get the url from data
                if (data == null) {
                    return;
                }
                // The chosen image's URI is carried in data, so a pick with no URI uploads
                // nothing.
                Uri selectedImageUri = data.getData();
                if (null != selectedImageUri) {
                    // Get the path from the Uri
                    String picturePath = UriPathUtils.getPath(context, selectedImageUri);
                    uploadImage(picturePath);
                }
                break;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ResumeModifyInfoPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back arrow and the cancel button both close the screen without saving.
        if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.img_resume_bg) {
            com.kcode.bottomlib.BottomDialog dialogList = com.kcode.bottomlib.BottomDialog
                    .newInstance("请选择照片", new String[]{"拍照", "相册"});
            dialogList.show(getSupportFragmentManager(), "dialog");
            dialogList.setListener(new com.kcode.bottomlib.BottomDialog.OnClickListener() {
                @Override
                public void click(int position) {
                    // Position 0 is the camera and any other position is the gallery; each one
                    // first goes through a permission request.
                    if (position == 0) {
                        ResumeModifyInfoPermissions.requestCameraPermission(ResumeModifyInfoActivity.this);
                    } else {
                        ResumeModifyInfoPermissions.requestStoragePermission(ResumeModifyInfoActivity.this);
                    }
                }
            });

        } else if (id == R.id.ctxt_resume_birthday) {
            // Closes any open option list so that only one picker is showing.
            if (null != pickerDialog) {
                pickerDialog.dismiss();
            }
            // The listener is replaced on each tap. The date is stored as text in the year-MM-dd
            // form, which is the form saved.
            birthdayPicker.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet( int year, int monthOfYear, int dayOfMonth) {
                    birthday = year + "-" + dateFormat.format(monthOfYear) + "-" + dateFormat.format(dayOfMonth);
                    birthdayView.setText(birthday);
                }
            });
            birthdayPicker.show();

        } else if (id == R.id.ctxt_resume_education) {
            // The options are fetched from the server again on every tap.
            showLoading("正在加载");
            NflibApi.getAssistantInfo("resume_education", new NetCallback() {
                @Override
                public void onResponse(int state, com.alibaba.fastjson.JSONObject data, String msg, int id) {
                    dismissLoadingDialog();
                    if (state == 0) {
                        try {
                            if (null != data && !data.isEmpty()) {
                                // Kept in educationData so that showOptionPicker can map the
                                // picked position to an id.
                                educationData = data.toJavaObject(Education.class);
                                List<String> educationList = new ArrayList<String>();
                                int educationLength = educationData.result.size();
                                for (int i = 0; i < educationLength; i++) {
                                    educationList.add(educationData.result.get(i).name);
                                }
                                // nameEdit is passed only so that its keyboard gets hidden.
                                showOptionPicker(nameEdit, educationView, educationList, "education");
                            } else {
                                ToastUtils.show(ResumeModifyInfoActivity.this, "获取数据失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtils.show(context, "获取失败");
                    }
                }
            });
        } else if (id == R.id.ctxt_resume_workexp) {
            // Same flow as education, with the list stored in workyearData and codes written to
            // workYear.
            showLoading("正在加载");
            NflibApi.getAssistantInfo("resume_workyear", new NetCallback() {
                @Override
                public void onResponse(int state, com.alibaba.fastjson.JSONObject data, String msg, int id) {
                    dismissLoadingDialog();
                    if (state == 0) {
                        try {
                            if (null != data && !data.isEmpty()) {
                                workyearData = data.toJavaObject(Workyear.class);
                                List<String> workyearList = new ArrayList<String>();
                                int workyearLength = workyearData.result.size();
                                for (int i = 0; i < workyearLength; i++) {
                                    workyearList.add(workyearData.result.get(i).name);
                                }
                                showOptionPicker(nameEdit, workExpView, workyearList, "workyear");
                            } else {
                                ToastUtils.show(ResumeModifyInfoActivity.this, "获取数据失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtils.show(context, "获取失败");
                    }
                }
            });
        } else if (id == R.id.ctxt_resume_man) {
            // Tapping male stores "1" and swaps the highlight colors; the female branch below
            // stores "0".
            if (null != pickerDialog) {
                pickerDialog.dismiss();
            }
            hideKeyboard();
            gender = "1";
            womanView.setBackgroundColor(getResources().getColor(R.color.white));
            womanView.setTextColor(getResources().getColor(R.color.resume_text2));
            manView.setBackgroundColor(getResources().getColor(R.color.nf_orange));
            manView.setTextColor(getResources().getColor(R.color.white));
        } else if (id == R.id.ctxt_resume_woman) {
            if (null != pickerDialog) {
                pickerDialog.dismiss();
            }
            hideKeyboard();
            gender = "0";
            womanView.setBackgroundColor(getResources().getColor(R.color.nf_orange));
            womanView.setTextColor(getResources().getColor(R.color.white));
            manView.setBackgroundColor(getResources().getColor(R.color.white));
            manView.setTextColor(getResources().getColor(R.color.resume_text2));
        } else if (id == R.id.ctxt_resume_creat) {
            // Values are copied into finals for use in the callback. The checks run in the order
            // name, gender, birthday, education, work year, phone, and stop with a message at the
            // first one that fails.
            final String name = nameEdit.getText().toString().trim();
            final String gender1 = gender;
            final String birthday1 = birthday;
            final String workyear1 = workYear;
            final String mobile = phoneEdit.getText().toString();
            final String salary1 = salary;
            final String jobs1 = jobs;
            final String area1 = area;
            final String education1 = educationCode;

            if (name.equals("")) {
                QuestionRouter.showMessage(context, "名字不能为空");
                return;
            }
            if (gender1.equals("")) {
                QuestionRouter.showMessage(context, "性别不能为空");
                return;
            }
            if (birthday1.equals("")) {
                QuestionRouter.showMessage(context, "请选择您的出生年份！");
                return;
            }
            if (education1.equals("")) {
                QuestionRouter.showMessage(context, "请选择您的最高学历！");
                return;
            }
            if (workyear1.equals("")) {
                QuestionRouter.showMessage(context, "请选择您的工作经验！");
                return;
            }
            // The phone text is not trimmed, so the raw length must be exactly 11; an 11-digit
            // number with a trailing space has length 12 and is rejected.
            if (mobile.length() != 11) {
                QuestionRouter.showMessage(context, context.getResources().getString(R.string.error_phone));
                return;
            }
            // 提交修改
            ResumeApi.updateResume(resumeId, UserSession.getUserId(), name, gender1, birthday1, workyear1,
                    mobile, salary1, jobs1, area1, "", education1, imageKey, new NetCallback() {
                        @Override
                        public void onResponse(int state, com.alibaba.fastjson.JSONObject data, String msg, int id) {
                            // Success shows a toast and closes the screen. Failure appends the
                            // server message and keeps the form open for another try.
                            if (state == 0) {
                                ToastUtils.show(ResumeModifyInfoActivity.this, "修改成功");
                                finish();
                            } else {
                                ToastUtils.show(ResumeModifyInfoActivity.this, "修改失败" + msg);
                            }

                        }
                    });

        } else if (id == R.id.ctxt_resume_quxiao) {
            finish();
        }

    }


}
