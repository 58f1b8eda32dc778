/*
 * Collects a new user's details, an optional head photo and a sex choice, and registers the user
 * under the logged-in session user. Tapping the head area opens a bottom dialog, then permission
 * checks generated from the @RuntimePermissions annotation, and then takePhoto or pickFromGallery
 * runs. The photo comes back in onActivityResult, and uploadHead uploads the file and keeps the
 * returned imageKey. The header's confirm text calls submit, which validates the fields and builds
 * the request, and submitRegister sends it and opens the success screen. imageKey and sex are
 * shared between these steps and are sent only when non-empty.
 */
package com.lanvatia.commlib.user.view.activity;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.account.navigator.AccountNavigator;
import com.lanvatia.wubacountry.yicun.api.ResumeApi;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.Md5Utils;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.UriPathUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.InputView;
import com.zhy.http.okhttp.callback.StringCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import permissions.dispatcher.RuntimePermissions;

import okhttp3.Call;

@RuntimePermissions
public class InputUserActivity extends BaseActivity implements View.OnClickListener {
    private HeaderView headerView;
    private InputView nameInput;
    private InputView identifyInput;
    private InputView phoneInput;
    private InputView pwdInput;
    private InputView villageInput;
    private ImageView maleCheck;
    private ImageView femaleCheck;
    private ImageView headImage;
    private RelativeLayout headLayout;
    private InputView companyInput;
    private InputView postInput;

    private Uri photoUri;
    /**
     * Set only after a successful head upload; while empty, no headimg is sent.
     */
    private String imageKey = "";//图片
    /**
     * "1" for male and "0" for female, set in onClick. It stays empty until one is tapped, and
     * then no sex is sent.
     */
    private String sex = "";//性别

    /**
     * Checks name, ID number and phone in that order and stops at the first empty one with a
     * toast. Password, company and post may be empty.
     */
    private void submit() {
        String name = nameInput.getEditText().getText().toString().trim();
        if (StringUtils.isEmpty(name)) {
            ToastUtils.show("请输入姓名");
            return;
        }
        String identify = identifyInput.getEditText().getText().toString().trim();
        if (StringUtils.isEmpty(identify)) {
            ToastUtils.show("请输入身份证号码");
            return;
        }
        String phone = phoneInput.getEditText().getText().toString().trim();
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.show("请输入手机号码");
            return;
        }
        String pwd = pwdInput.getEditText().getText().toString().trim();
        String company = companyInput.getEditText().getText().toString().trim();
        String post = postInput.getEditText().getText().toString().trim();

        JSONObject params = new JSONObject();
        params.put("mobile", phone);
        // Only an MD5 digest of the trimmed password is sent. An empty password is still hashed
        // rather than rejected.
        params.put("password", Md5Utils.md5(pwd));
        params.put("nickname", name);
        params.put("name", name);
        params.put("idcard", identify);
        // Area code and inviter mobile come from the current session, tying the new user to the
        // logged-in user's area.
        params.put("areacode", UserSession.getAreaId());
        params.put("invitemobile", UserSession.getMobile());
        if (!StringUtils.isEmpty(sex))
            params.put("sex", sex);
        if (!StringUtils.isEmpty(imageKey))
            params.put("headimg", imageKey);
        // Company and post are joined with two spaces, so company A with no post gives work "A  ".
        // Nothing is sent when both are empty.
        if (!StringUtils.isEmpty(company) || !StringUtils.isEmpty(post))
            params.put("work", company + "  " + post);
        submitRegister(params);
    }

    private void submitRegister(final JSONObject params) {
        // Reads the plain password again because params holds only its digest, and the success
        // screen shows the plain value.
        final String pwd = pwdInput.getEditText().getText().toString().trim();
        showLoading();
        ResumeApi.registerUser(mContext, params, new NetCallback() {
            @Override
            public void onResponse(int errcode, JSONObject data, String msg, int id) {
                // The loading dialog is dismissed on both outcomes. On errcode 0 the success
                // screen gets the submitted mobile and the plain password and this form closes;
                // otherwise the server message is shown and the entered data stays in place.
                dismissLoadingDialog();
                if (errcode == 0) {
                    AccountNavigator.openInputSuccess(mContext, params.getString("mobile"), pwd);
                    finish();
                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    private void initData() {
        villageInput.getEditText().setText(UserSession.getAddress());
    }

    private void initView() {
        headerView = findViewById(R.id.headerview);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("用户录入");
        headerView.setRightSecondText("确定");
        headerView.setHeaderClickListener(this);

        nameInput = findViewById(R.id.iv_name);
        // setFilters replaces the field's filter list, capping the name at 20 characters.
        nameInput.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});

        identifyInput = findViewById(R.id.iv_identify);
        // ID numbers accept only digits and X or x, up to 20 characters. The key listener limits
        // which characters can be typed and the filter limits the length.
        identifyInput.getEditText().setKeyListener(DigitsKeyListener.getInstance("0123456789Xx"));
        identifyInput.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});

        phoneInput = findViewById(R.id.iv_phone);
        // The phone field accepts digits only, at most 13.
        phoneInput.getEditText().setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        phoneInput.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});

        pwdInput = findViewById(R.id.iv_pwd);

        villageInput = findViewById(R.id.iv_village);

        maleCheck = findViewById(R.id.cb_nan);
        maleCheck.setOnClickListener(this);
        femaleCheck = findViewById(R.id.cb_nv);
        femaleCheck.setOnClickListener(this);

        headImage = findViewById(R.id.iv_head);
        headLayout = findViewById(R.id.rl_head);
        headLayout.setOnClickListener(this);

        companyInput = findViewById(R.id.iv_company);
        companyInput.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        postInput = findViewById(R.id.iv_post);
        postInput.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});

        // The labels next to the two sex icons also toggle the choice; onClick handles them
        // together with the icons.
        findViewById(R.id.tv_nan).setOnClickListener(this);
        findViewById(R.id.tv_nv).setOnClickListener(this);
    }

    private void uploadHead(String path) {
        showLoading();
        // On error only the loading dialog is dismissed, so imageKey and the shown head keep their
        // previous values.
        NflibApi.compressAndUpload(path, 3, getString(R.string.upload_user_head), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissLoadingDialog();
            }

            @Override
            public void onResponse(String s, int id) {
                Message message = new Message();
                JSONObject result = JSON.parseObject(s);
                dismissLoadingDialog();
                // On errcode "0" the URL and imageKey are read from data.data. The URL only
                // displays the head here, while imageKey is what submit sends.
                if (result.getString("errcode").equals("0")) {
                    String imgUrl = result.getJSONObject("data").getJSONObject("data").getString("url");
                    imageKey = result.getJSONObject("data").getJSONObject("data").getString("imageKey");
                    message.what = 0;
                    ImageLoader2.loadImage(imgUrl, mContext, headImage);
                }
            }
        });

    }

    /**
     * 选择已有的图片
     */
    @permissions.dispatcher.NeedsPermission({"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"})
    void pickFromGallery() {
        try {
            // Request code 16 routes the pick result to the album branch of onActivityResult. If
            // no app handles ACTION_PICK for images, an ACTION_GET_CONTENT intent is tried with
            // the same code.
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, 16);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            try {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
                startActivityForResult(intent, 16);
            } catch (ActivityNotFoundException e1) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 现场拍照
     */
    @permissions.dispatcher.NeedsPermission({"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"})
    void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Inserts an empty MediaStore image row to get a content Uri for the camera app to write
        // into. The Uri is kept in photoUri because onActivityResult reads the photo from it, not
        // from the returned Intent.
        photoUri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, 15);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 15:
                // Code 15 is the camera. Only RESULT_OK uploads, and the path is resolved from the
                // Uri stored in takePhoto.
                if (resultCode == RESULT_OK) {
                    uploadHead(UriPathUtils.getPath(mContext, photoUri));
                }
                break;
            case 16://从相册选择头像
                // Code 16 is the album. The result code is not checked; the upload runs only when
                // the returned Intent carries a Uri.
                if (data != null && data.getData() != null) {
                    uploadHead(UriPathUtils.getPath(mContext, data.getData()));
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.txt_header_right) {
            submit();
        } else if (id == R.id.cb_nan || id == R.id.tv_nan) {
            sex = "1";
            maleCheck.setImageResource(R.mipmap.icon_danxuan_yes);
            femaleCheck.setImageResource(R.mipmap.icon_danxuan_no);
        } else if (id == R.id.cb_nv || id == R.id.tv_nv) {
            sex = "0";
            maleCheck.setImageResource(R.mipmap.icon_danxuan_no);
            femaleCheck.setImageResource(R.mipmap.icon_danxuan_yes);
        } else if (id == R.id.rl_head) {
            final com.kcode.bottomlib.BottomDialog dialog = com.kcode.bottomlib.BottomDialog.newInstance("请选择照片", new String[]{"拍照", "相册"});
            dialog.show(getSupportFragmentManager(), "dialog");
            dialog.setListener(new com.kcode.bottomlib.BottomDialog.OnClickListener() {
                @Override
                public void click(int i) {
                    // Item 0 is the photo option and any other item is the album option. Each goes
                    // through a permission request before takePhoto or pickFromGallery runs.
                    if (i == 0) {
                        InputUserPermissions.requestCameraPermission(InputUserActivity.this);
                    } else {
                        InputUserPermissions.requestStoragePermission(InputUserActivity.this);
                    }
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_input_user);
        initView();
        initData();
    }
}
