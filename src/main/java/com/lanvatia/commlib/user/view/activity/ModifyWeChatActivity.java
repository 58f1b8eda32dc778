/*
 * Binds a WeChat ID and an optional QR-code image to the user's profile. The screen is prefilled
 * from the "wxcode" and "wxqrcode" preferences. Tapping the QR area opens a menu whose camera or
 * album item asks ModifyWeChatPermissions for permission, which then runs captureImage or
 * pickImageFromGallery. Their results come back to onActivityResult under request codes 15 and 16,
 * and the image path is passed to uploadQrCode. A successful upload fills qrUrl and imageKey.
 * submitWeChat sends the ID and the imageKey to the server; on success it saves the ID and the
 * qrUrl to preferences, so the server gets the key while the prefs keep the displayable URL.
 */
package com.lanvatia.commlib.user.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.R;
import com.lanvatia.wubacountry.yicun.api.ResumeApi;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.UriPathUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.MenuDialog;
import com.zhy.http.okhttp.callback.StringCallback;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 修改微信号
 */
@RuntimePermissions
public class ModifyWeChatActivity extends BaseActivity implements View.OnClickListener,
        MenuDialog.OnMenuItemClickListener {
    private ImageView qrImage;
    private EditText wechatEdit;
    private TextView okButton, tipsText;
    private Activity activity;
    /**
     * Both are set only by a successful upload in uploadQrCode, so they stay null until an image
     * has been uploaded on this screen.
     */
    private String qrUrl, imageKey;
    /**
     * Set by captureImage before the camera starts, and read back in onActivityResult for request
     * code 15.
     */
    private Uri photoUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_modify_wx);
        activity = this;
        initView();
        setupHeader();
    }

    /**
     * 上传二维码
     */
    private void uploadQrCode(String path) {
        showLoading();
        // The callback's parsed response must have an errcode of "0", and the url and imageKey
        // come from a doubly nested data.data object.
        NflibApi.uploadImage(path, 3,
                "上传微信二维码", new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        dismissLoadingDialog();
                        ToastUtils.show("上传图片失败");
                    }

                    @Override
                    public void onResponse(String json, int i) {
                        JSONObject obj = JSON.parseObject(json);
                        dismissLoadingDialog();
                        if (obj.getString("errcode").equals("0")) {
                            qrUrl = obj.getJSONObject("data").getJSONObject("data").getString("url");
                            imageKey = obj.getJSONObject("data").getJSONObject("data").getString("imageKey");
                            // After an upload the preview replaces the tips text, the same swap
                            // initView makes when a stored QR URL exists.
                            qrImage.setVisibility(View.VISIBLE);
                            tipsText.setVisibility(View.GONE);
                            ImageLoader2.loadImage(qrUrl, activity, qrImage);
                        } else {
                            ToastUtils.show("上传图片失败");
                        }
                    }
                });
    }

    private void initView() {
        wechatEdit = findViewById(R.id.et_name);
        okButton = findViewById(R.id.btn_ok);
        tipsText = findViewById(R.id.tv_2code_tips);
        qrImage = findViewById(R.id.iv_2code);
        wechatEdit.setHint("请输入微信号");
        // Empty strings are the defaults, so a first visit shows an empty field and keeps the tips
        // text visible.
        String wxCode = PreferenceHelper.getInstance().getStringPref("wxcode", "");
        String wxCodeQr = PreferenceHelper.getInstance().getStringPref("wxqrcode", "");
        wechatEdit.setText(wxCode);
        if (!StringUtils.isEmpty(wxCodeQr)) {
            qrImage.setVisibility(View.VISIBLE);
            tipsText.setVisibility(View.GONE);
            ImageLoader2.loadImage(wxCodeQr, activity, qrImage);
        }
        // The filter caps typed or pasted input at 40 characters; it is set after setText, so the
        // prefilled value is not cut by it.
        InputFilter[] filter = new InputFilter[]{new InputFilter.LengthFilter(40)};
        wechatEdit.setFilters(filter);
        okButton.setOnClickListener(this);
        findViewById(R.id.ll_wechat_2code).setOnClickListener(this);
    }

    /**
     * 头部
     */
    private void setupHeader() {
        HeaderView headerView = findViewById(R.id.header);
        headerView.setTitle("绑定微信");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setClickListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the grant results to ModifyWeChatPermissions, which calls the matching
        // @NeedsPermission method or one of the denied or never-ask handlers below.
        ModifyWeChatPermissions.onPermissionResult(this, requestCode, grantResults);
    }

    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void pickImageFromGallery() {
        try {
            // It first tries a picker over external images. If no app handles ACTION_PICK, it
            // falls back to a plain ACTION_GET_CONTENT intent. Both use request code 16, so
            // onActivityResult treats them the same.
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, 16);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            try {
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT, null), 16);
            } catch (ActivityNotFoundException e1) {
                e.printStackTrace();
            }
        }
    }

    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void captureImage() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Inserting empty ContentValues creates a new MediaStore image entry up front; the camera
        // writes its picture into that uri through EXTRA_OUTPUT.
        ContentValues contentValues = new ContentValues();
        photoUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, 15);
    }

    private void submitWeChat() {
        String userId = UserSession.getUserId();
        if (userId == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("id", userId);
        // The text is sent untrimmed, even though onClick validates the trimmed value.
        params.put("wxcode", wechatEdit.getText().toString());
        // The "wxqrcode" parameter is added only when an image was uploaded on this screen;
        // otherwise only the id and WeChat ID are sent.
        if (!StringUtils.isEmpty(imageKey))
            params.put("wxqrcode", imageKey);

        showLoading();
        ResumeApi.updateUserInfo(params, new NetCallback() {
            @Override
            public void onResponse(int state, JSONObject json, String msg, int id) {
                dismissLoadingDialog();
                if (state == 0) {
                    // The field is read again at response time and stored untrimmed. qrUrl is
                    // saved only when an upload happened, so the old stored URL is kept otherwise.
                    PreferenceHelper.getInstance().putStringPref("wxcode", wechatEdit.getText().toString());
                    if (!StringUtils.isEmpty(qrUrl))
                        PreferenceHelper.getInstance().putStringPref("wxqrcode", qrUrl);
                    finish();
                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    @Override
    public void onMenuItemClick(int resId, Object object) {
        // 106 and 107 are the ids given to the camera and album items in onClick; they route to
        // the camera or the storage permission request.
        if (resId == 106)
            ModifyWeChatPermissions.requestCameraPermission(this);
        else if (resId == 107)
            ModifyWeChatPermissions.requestStoragePermission(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result dismisses the loading dialog first, whichever request it belongs to and
        // whether or not it succeeded.
        dismissLoadingDialog();
        if (requestCode == 15) {
            // A cancelled or failed capture deletes the MediaStore entry inserted in captureImage,
            // so no empty image is left behind.
            if (resultCode != Activity.RESULT_OK) {
                if (photoUri != null)
                    activity.getContentResolver().delete(photoUri, null, null);
                return;
            }
            // On success the image is read from photoUri, not from data, because the camera wrote
            // to the uri passed as EXTRA_OUTPUT.
            String path = UriPathUtils.getPath(activity, photoUri);
            uploadQrCode(path);
        } else if (requestCode == 16) {
            // 从相册返回图片
            if (data == null || data.getData() == null) {
                return;
            }
            String path = UriPathUtils.getPath(activity, data.getData());
            uploadQrCode(path);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_header_left) {
            finish();
        } else if (v.getId() == R.id.ll_wechat_2code) {
            // The menu offers camera and album entries. Choosing one calls onMenuItemClick with
            // 106 or 107.
            MenuDialog menuDialog = new MenuDialog(this);
            menuDialog.addMenuItem(R.string.menu_take_photo, 106);
            menuDialog.addMenuItem(R.string.menu_album, 107);
            menuDialog.setOnMenuItemClickListener(this);
            menuDialog.show();
        } else if (v.getId() == R.id.btn_ok) {
            String wechat = wechatEdit.getText().toString().trim();
            // Validation uses the trimmed text, so input of only spaces is rejected here.
            if (wechat.equals("")) {
                ToastUtils.show(activity, "请输入微信号");
                return;
            }
            // StringUtils.hasSpecialChar decides what is rejected; a match shows a toast and stops
            // before any request.
            if (StringUtils.hasSpecialChar(wechat)) {
                ToastUtils.show("不能含有特殊字符");
                return;
            }
            showLoading();
            submitWeChat();
        }
    }

    /**
     * Storage permission refused once: only a toast is shown, and the gallery does not open.
     */
    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void onGalleryPermissionDenied() {
        ToastUtils.show(this, getString(R.string.permission_denied));
    }

    /**
     * Storage permission permanently refused: the user is told, and nothing further is requested.
     */
    @OnNeverAskAgain({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void onGalleryPermissionNeverAskAgain() {
        ToastUtils.show(this, getString(R.string.permission_never_ask_again));
    }

    /**
     * Camera permission refused once: only a toast is shown, and no MediaStore entry is created.
     */
    @OnPermissionDenied({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void onCameraPermissionDenied() {
        ToastUtils.show(this, getString(R.string.permission_denied));
    }

    /**
     * Camera permission permanently refused: the user sees the never-ask-again message.
     */
    @OnNeverAskAgain({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void onCameraPermissionNeverAskAgain() {
        ToastUtils.show(this, getString(R.string.permission_never_ask_again));
    }


}
