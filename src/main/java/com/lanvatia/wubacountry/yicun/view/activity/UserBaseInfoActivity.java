/*
 * Shows the logged-in user's profile (avatar, real name, hometown, sex, masked phone) and starts
 * the screens or requests that change each item. onResume reads every value from preferences each
 * time the screen returns to the front, so edits saved elsewhere show up here. An avatar change
 * runs from an action sheet through the generated permission dispatcher to the camera or gallery,
 * then onActivityResult, which uploads the file on a worker thread. A main-thread Handler then
 * registers the uploaded image with the user and stores its URL. One LoadingDialog is shared by
 * the upload and the sex update.
 */
package com.lanvatia.wubacountry.yicun.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.base.BaseFragmentActivity;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.utils.SharedPrefs;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.LoadingDialog;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.wubacountry.common.api.ApiClient;
import com.lanvatia.wubacountry.utils.ImageLoader;
import com.lanvatia.wubacountry.utils.PathUtil;
import com.lanvatia.nflib.utils.ToastUtils;

/**
 * This annotation makes PermissionsDispatcher generate UserBaseInfoActivityPermissionsDispatcher,
 * whose WithCheck methods call takePhoto or pickPhoto only once their permissions are held and
 * otherwise route to the denied or never-ask handlers below.
 */
@permissions.dispatcher.RuntimePermissions
public class UserBaseInfoActivity extends BaseFragmentActivity implements View.OnClickListener {
    private Activity activity;
    private LoadingDialog loadingDialog;

    private LinearLayout faceLayout;    //修改头像
    private LinearLayout realnameLayout;    //修改真实姓名
    private LinearLayout homeLayout;    //修改家乡
    private LinearLayout sexLayout;    //修改性别

    private HeaderView headerView;
    private ImageView userFaceView;
    private TextView realnameView;
    private TextView homeTownView;
    private TextView accountView;
    private TextView passwordView;
    private TextView phoneView;
    private ImageView manSexButton;
    private ImageView womanSexButton;
    /**
     * Content URI that takePhoto creates for the camera to write into; onActivityResult reads it
     * back for request 15, because that result is found through this field rather than through the
     * returned intent.
     */
    private Uri imageUri;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_base_info);
        activity = this;
        loadingDialog = new LoadingDialog(activity);
        initViews();
        initHeader();

        faceLayout.setOnClickListener(this);
        realnameLayout.setOnClickListener(this);
        homeLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The values are read in onResume rather than onCreate, so a name or hometown changed in
        // another screen is shown when the user comes back; the hometown comes from SharedPrefs
        // directly, unlike the other keys.
        String userFacePath = AppApplication.getPref("userface", "");
        String realName = AppApplication.getPref("realname", "");
        String homeTownName = SharedPrefs.getInstance().getString("home_town_name", "");
        String sex = AppApplication.getPref("sex", "");
        String userPhone = AppApplication.getPref("mobile", "");

        realnameView.setText(realName);
        // Keeps the first three and last four digits, so 13812345678 becomes (138****5678); the
        // account line shows the same masked number.
        phoneView.setText("(" + userPhone.substring(0, 3) + "****" + userPhone.substring(userPhone.length() - 4, userPhone.length()) + ")");
        accountView.setText("(" + userPhone.substring(0, 3) + "****" + userPhone.substring(userPhone.length() - 4, userPhone.length()) + ")");
        homeTownView.setText(homeTownName);
        // An empty stored sex clears both icons; otherwise selectSex treats "1" as man and any
        // other value as woman.
        if (sex.equals("")) {
            showNoneSelected();
        } else {
            selectSex(sex);
        }
        // With no stored avatar URL the layout's default image stays in place.
        if (!userFacePath.equals("")) {
            ImageLoader.loadImage(userFacePath, activity, userFaceView);
        }

    }

    private void initViews() {
        headerView = (HeaderView) findViewById(R.id.header);
        //头像
        userFaceView = (ImageView) findViewById(R.id.img_user_face);
        //真实姓名
        realnameView = (TextView) findViewById(R.id.txt_realname);
        //家乡
        homeTownView = (TextView) findViewById(R.id.txt_home);
        //账号
        accountView = (TextView) findViewById(R.id.txt_user_account);
        //登录密码
        passwordView = (TextView) findViewById(R.id.tv_loginpassword);
        //手机号码
        phoneView = (TextView) findViewById(R.id.txt_phone);
        //头像布局
        faceLayout = (LinearLayout) findViewById(R.id.llayout_modify_face);
        //真实姓名布局
        realnameLayout = (LinearLayout) findViewById(R.id.llayout_modify_realname);
        //家乡布局
        homeLayout = (LinearLayout) findViewById(R.id.llayout_modify_home);
        //性别布局
        sexLayout = (LinearLayout) findViewById(R.id.llayout_modify_sex);
        //男选择按钮
        manSexButton = (ImageView) findViewById(R.id.cb_nan);
        //女选择按钮
        womanSexButton = (ImageView) findViewById(R.id.cb_nv);
        // The two sex icons and the password text get this activity as their listener and are
        // dispatched by id in onClick.
        womanSexButton.setOnClickListener(this);
        manSexButton.setOnClickListener(this);
        userFaceView.setOnClickListener(this);

        passwordView.setOnClickListener(this);

    }

    private void initHeader() {
        headerView.setTitle("个人信息");
        headerView.setLeftIcon(R.mipmap.title_back);
        // Header clicks also land in onClick, where only the left button id txt_header_left is
        // handled, finishing the activity.
        headerView.setHeaderClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llayout_modify_face:
                /**
                 * 修改头像
                 */
                activity.setTheme(R.style.ActionSheetStyleiOS7);
                // The theme is set just before the sheet is built, so the sheet takes its look
                // from ActionSheetStyleiOS7; the camera and gallery choices go through the
                // dispatcher so the permission check runs first.
                com.baoyz.actionsheet.ActionSheet.createBuilder(activity, getSupportFragmentManager())
                        .setCancelButtonTitle("取消")
                        .setOtherButtonTitles("拍照", "相册")
                        .setCancelableOnTouchOutside(true).setListener(new com.baoyz.actionsheet.ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(com.baoyz.actionsheet.ActionSheet actionSheet, boolean isCancle) {

                    }

                    @Override
                    public void onOtherButtonClick(com.baoyz.actionsheet.ActionSheet actionSheet, int index) {
                        // Indexes follow the order of setOtherButtonTitles: 0 is camera and 1 is
                        // gallery; the cancel button does not reach this method.
                        switch (index) {
                            case 0:
                                UserBaseInfoActivityPermissionsDispatcher.takePhotoWithCheck(UserBaseInfoActivity.this);
                                break;
                            case 1:
                                UserBaseInfoActivityPermissionsDispatcher.pickPhotoWithCheck(UserBaseInfoActivity.this);
                                break;
                            default:
                                break;
                        }
                    }
                }).show();
                break;
            case R.id.llayout_modify_realname:
                /**
                 * 修改真实姓名
                 */
                ToastUtil.openModifyRealname((Context) activity);
                break;
            case R.id.llayout_modify_home:
                /**
                 * 修改家乡
                 */
                ToastUtil.openAreaSelect(activity, "HomeTown", "选择家乡");
                break;
            case R.id.tv_loginpassword:
                /**
                 * 修改密码
                 */
                ToastUtil.openModifyPassword((Context) activity);
                break;
            case R.id.cb_nan:
                /**
                 * 修改男
                 */
                showManSelected();
                // Man is stored as "1" and woman as "0", the same codes selectSex reads; the icons
                // change at once, while the stored value changes only when saveSex gets a success
                // reply.
                saveSex("1");
                break;
            case R.id.cb_nv:
                /**
                 * 修改女
                 */
                showWomanSelected();
                saveSex("0");
                break;
            case R.id.txt_header_left:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 拍照上传头像权限
     */
    @permissions.dispatcher.NeedsPermission(value = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Inserting an empty row into MediaStore yields a content URI for the camera app to fill;
        // it is kept in imageUri for the result step.
        imageUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        //为拍摄的图片指定一个存储的路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // Request code 15 marks a camera result in onActivityResult.
        startActivityForResult(intent, 15);
    }

    /**
     * 选择照片上传头像权限
     */
    @permissions.dispatcher.NeedsPermission(value = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void pickPhoto() {
        try {
            Intent i = new Intent(Intent.ACTION_PICK, null);
            i.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // Code 16 marks a gallery result; if no app answers ACTION_PICK, the catch retries
            // with ACTION_GET_CONTENT under the same code.
            startActivityForResult(i, 16);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            try {
                Intent i = new Intent(Intent.ACTION_GET_CONTENT, null);
                startActivityForResult(i, 16);
            } catch (ActivityNotFoundException e2) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dismissing first closes any earlier dialog on every result, including a cancel; it is
        // shown again only when an upload actually starts.
        loadingDialog.dismiss();
        switch (requestCode) {
            case 15://拍照
                // Only RESULT_OK goes on to upload the image that the camera wrote to imageUri.
                if (resultCode != Activity.RESULT_OK) {
                    break;
                }
                if (imageUri != null) {
                    // PathUtil turns the content URI into the file path that uploadHeadImage
                    // needs.
                    String imagePath = PathUtil.getPath(activity, imageUri);
                    loadingDialog.show();
                    uploadHeadImage(imagePath);
                }
                break;
            case 16://图库选择
                // A gallery result carries the chosen URI in data; a missing intent or URI, as on
                // cancel, uploads nothing.
                if(data!=null&&data.getData()!=null){
                    Uri uri = data.getData();
                    String pickedImagePath = PathUtil.getPath(activity, uri);
                    loadingDialog.show();
                    uploadHeadImage(pickedImagePath);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 上传头像
     */
    private void uploadHeadImage(final String imagePath) {
        // Built on the calling main thread, so handleMessage runs there and may touch views; the
        // worker thread below sends it exactly one message per upload.
        final Handler handler = new Handler() {

            public void handleMessage(android.os.Message msg) {
                if (msg.what == 0) {
                    // faceArr[0] is the image URL, which is shown and saved as "userface";
                    // faceArr[1] is the image key sent to updateUserFace. The user's face changes
                    // only after both the upload and this second call succeed.
                    final String[] faceArr = (String[]) msg.obj;
                    ApiClient.updateUserFace(AppApplication.getPref("userid", ""), faceArr[1], new ResultCallback() {
                        @Override
                        public void onResult(int errcode, JSONObject result, String errdesc, int order) {
                            loadingDialog.dismiss();
                            if (errcode == 0) {
                                AppApplication.putPref("userface", faceArr[0]);
                                ImageLoader.loadImage(faceArr[0], activity, userFaceView);
                                ToastUtil.showToast((Context) activity, "头像修改成功");
                            } else {
                                ToastUtil.showToast((Context) activity, errdesc);
                            }
                        }
                    });
                } else {
                    loadingDialog.dismiss();
                    ToastUtil.showToast((Context) activity, "头像上传失败");
                }
            }
        };

        new Thread() {

            public void run() {
                android.os.Message msg = new android.os.Message();
                try {
                    // A blocking network call, which is why it runs on this thread; the reply must
                    // carry errcode "0" and a data.data object holding url and imageKey.
                    String jsonStr = ApiClient.uploadImage(imagePath, 3, getString(R.string.upload_user_head));
                    JSONObject resultJson = com.alibaba.fastjson.JSON.parseObject(jsonStr);
                    loadingDialog.dismiss();
                    if (resultJson.getString("errcode").equals("0")) {
                        String face = resultJson.getJSONObject("data").getJSONObject("data").getString("url");
                        String imagekey = resultJson.getJSONObject("data").getJSONObject("data").getString("imageKey");
                        msg.what = 0;
                        msg.obj = new String[]{face, imagekey};
                    } else {
                        msg.what = -1;
                        msg.obj = "";
                    }
                } catch (Exception e) {
                    // Any failure in upload or parsing, including a missing field, posts what -1,
                    // and the handler closes the dialog and shows a failure message.
                    msg.what = -1;
                    msg.obj = "";
                }
                handler.sendMessage(msg);
            }

        }.start();
    }

    /**
     * 按性别显示选中状态
     */
    private void selectSex(String sex) {
        // Only "1" means man; any other non-empty code, including "0", shows woman.
        if (sex.equals("1")) {
            showManSelected();
        } else {
            showWomanSelected();
        }
    }


    /**
     * 存储性别
     */
    private void saveSex(final String sex) {
        // The dialog opens before the userid check, and no request is sent when no userid is
        // stored.
        loadingDialog.show();
        String userid = AppApplication.getPref("userid", null);
        if (userid != null) {
            ApiClient.updateSex(userid, sex, new ResultCallback() {
                @Override
                public void onResult(int errcode, JSONObject result, String errdesc, int order) {
                    loadingDialog.dismiss();
                    if (errcode == 0) {
                        // The preference is written only on success, so a failed request leaves
                        // the stored sex unchanged and the next onResume shows it again.
                        AppApplication.putPref("sex", sex);
                        ToastUtil.showToast((Context) activity, "修改性别成功");
                    } else {
                        ToastUtil.showToast((Context) activity, errdesc);
                    }
                }
            });
        }
    }

    /**
     * 显示选中男
     */
    private void showManSelected() {
        // The selected state is shown only by background images, one "yes" and one "no";
        // showNoneSelected sets both to "no".
        manSexButton.setBackgroundResource(R.mipmap.icon_danxuan_yes);
        womanSexButton.setBackgroundResource(R.mipmap.icon_danxuan_no);
    }

    /**
     * 显示选中女
     */
    private void showWomanSelected() {
        manSexButton.setBackgroundResource(R.mipmap.icon_danxuan_no);
        womanSexButton.setBackgroundResource(R.mipmap.icon_danxuan_yes);
    }

    /**
     * 显示都未选中
     */
    private void showNoneSelected() {
        manSexButton.setBackgroundResource(R.mipmap.icon_danxuan_no);
        womanSexButton.setBackgroundResource(R.mipmap.icon_danxuan_no);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The dispatcher maps the request code back to takePhoto or pickPhoto and then calls that
        // method or the matching denied or never-ask handler.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // NOTE: delegate the permission handling to generated method
        UserBaseInfoActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Each handler is paired with a NeedsPermission method by an identical permission set: the
     * storage pair goes with pickPhoto, the camera pair with takePhoto.
     */
    @permissions.dispatcher.OnPermissionDenied(value = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void onStorageDenied() {
        // NOTE: Show a message to explain why the permission is required
        // 权限被拒绝时显示信息
        ToastUtils.showToast(this, getString(R.string.permission_denied));
    }

    @permissions.dispatcher.OnNeverAskAgain(value = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void onStorageNeverAskAgain() {
        // NOTE: Show a message directing users to allow the permission in the app settings
        ToastUtils.showToast(this, getString(R.string.permission_never_ask_again));
    }

    @permissions.dispatcher.OnPermissionDenied(value = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void onCameraDenied() {
        // NOTE: Show a message to explain why the permission is required
        // 权限被拒绝时显示信息
        ToastUtils.showToast(this, getString(R.string.permission_denied));
    }

    @permissions.dispatcher.OnNeverAskAgain(value = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void onCameraNeverAskAgain() {
        // NOTE: Show a message directing users to allow the permission in the app settings
        ToastUtils.showToast(this, getString(R.string.permission_never_ask_again));
    }

}
