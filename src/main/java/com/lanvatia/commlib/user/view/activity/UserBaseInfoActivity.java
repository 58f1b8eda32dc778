/*
 * Lets the signed-in user view and edit their basic profile: avatar, topic image, sex, birthday,
 * real name, ID card number and hometown, with links to separate screens for password, short
 * number, phone, WeChat and full profile. Displayed values come from UserSession and
 * PreferenceHelper, and refreshInfo reloads them on every onResume. Sex and birthday are sent
 * through ResumeApi.updateUserInfo and cached locally only when the server accepts them. Photo
 * choices run from a bottom dialog through the UserBaseInfoPermissions helper to takePhoto or
 * pickFromGallery, then come back through onActivityResult to uploadImage. Name and ID card edits
 * return through the presenter into onLoadFinished.
 */
package com.lanvatia.commlib.user.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.profile.presenter.UserInfoPresenter;
import com.lanvatia.commlib.profile.contract.UserInfoContract;
import com.lanvatia.commlib.account.navigator.AccountNavigator;
import com.lanvatia.wubacountry.yicun.api.ResumeApi;
import com.lanvatia.commlib.authen.api.AuthenApi;
import com.lanvatia.commlib.footprint.ChatNavigator;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppConfig;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.event.EventBus;
import com.lanvatia.nflib.utils.ClickUtils;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.utils.UriPathUtils;
import com.lanvatia.nflib.widget.BirthdayPickerDialog;
import com.lanvatia.nflib.widget.ConfirmDialog;
import com.lanvatia.nflib.widget.HeaderView;
import com.zhy.http.okhttp.callback.StringCallback;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 用户基本信息修改页面
 */
@RuntimePermissions
public class UserBaseInfoActivity extends BaseActivity implements View.OnClickListener,
        UserInfoContract.View {
    /**
     * Values of the "type" intent extra. They set the bottom action's label and decide whether
     * onActionClick finishes editing or logs out.
     */
    public static final int MODE_EXIT = 0;
    public static final int MODE_COMPLETE = 1;

    private ImageView faceImage;//头像
    private TextView realNameText;//真实姓名
    private TextView homeText;
    private TextView passwordText;//密码
    private TextView phoneText;
    private TextView shortNumberText;//短号
    private TextView wxText;//微信
    private TextView descText;
    private ImageView manCheckBox, womanCheckBox;//性别复选框
    private TextView birthdayText;
    private TextView careerText;//从事职业
    private HeaderView headerView;
    private Activity activity;
    /**
     * Content URI that takePhoto creates for the camera to write into. onActivityResult reads it
     * for codes 15 and 17, because camera results arrive here and not in the returned intent.
     */
    private Uri imageUri;
    /**
     * "1" means man, "0" means woman, and "" means nothing is stored. It is set before saveSex
     * sends it.
     */
    private String sex;
    private UserInfoPresenter presenter;

    private TextView nameText, idCardText;
    /**
     * Request codes for the name and ID card editor screens. They must differ from the photo codes
     * 15 to 18 and from hometown code 10, which share the switch in onActivityResult.
     */
    private final int requestNameCode = 1001;
    private final int requestIdCardCode = 1002;
    /**
     * Starts as MODE_EXIT and is replaced from the "type" extra in initView.
     */
    private int actionType = MODE_EXIT;

    /**
     * Left empty on purpose. The presenter is created in initView instead.
     */
    @Override
    public void initPresenter() {

    }

    /**
     * Runs only when no birthday is cached. It reads result.birthday, formats it with DateUtils,
     * shows it and caches it under "birthday", so later openings skip the request. A non-zero
     * errCode or an empty birthday leaves the field as it is. Parsing errors are caught and
     * printed.
     */
    private void loadBirthday() {
        ResumeApi.getUserDetail(UserSession.getUserId(), new NetCallback(true) {
            @Override
            public void onResponse(int errCode, com.alibaba.fastjson.JSONObject result, String errMsg, int id) {
                if (errCode == 0) {
                    try {
                        com.alibaba.fastjson.JSONObject jsonObject = result.getJSONObject("result");
                        String birthday = jsonObject.getString("birthday");
                        if (!StringUtils.isEmpty(birthday)) {
                            String newBirthday = DateUtils.formatDate(birthday);
                            birthdayText.setText(newBirthday);
                            PreferenceHelper.getInstance().putStringPref("birthday", newBirthday);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }
        });
    }

    /**
     * Presenter callback after updateName or updateIdCard. It closes the loading dialog opened in
     * onActivityResult and, on success, redraws every field from the session.
     */
    @Override
    public void onLoadFinished(boolean ret) {
        dismissLoadingDialog();
        if (ret)
            refreshInfo();
    }

    private void initHeader() {
        headerView = findViewById(R.id.header);
        headerView.setTitle("个人信息");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setLeftOnClickListener(this);
    }

    /**
     * Only "1" selects man. Any other value, such as "0", selects woman. initView routes the empty
     * string to clearSexSelection before this is reached.
     */
    private void updateSexView(String sex) {
        if (sex.equals("1")) {//男
            selectMan();
        } else {
            selectWoman();
        }
    }

    /**
     * Redraws the fields from UserSession and preferences. It runs on each onResume, so changes
     * made in screens opened from here appear on return.
     */
    private void refreshInfo() {
        String faceUrl = UserSession.getHeadImg();
        String realName = UserSession.getNickname();
        String hometowm = UserSession.getHomeTownName();
        String phoneNumber = UserSession.getMobile();
        String wx = PreferenceHelper.getInstance().getStringPref("wxcode", "");
        String desc = PreferenceHelper.getInstance().getStringPref("workJson", "");
        String shortNumber = UserSession.getShortNumber();
        String name = UserSession.getUsername();
        String idCardContent = UserSession.getUserIdCard();

        // An empty short number, or "0", is not shown, and the view keeps its layout text.
        if (!StringUtils.isEmpty(shortNumber) && !"0".equals(shortNumber)) {
            shortNumberText.setText(shortNumber);
        }

        if (!StringUtils.isEmpty(desc)) {
            descText.setText(desc);
        }

        // An empty WeChat code shows a "please bind" prompt instead of blank text.
        if (StringUtils.isEmpty(wx)) {
            wxText.setText("请绑定");
        } else {
            wxText.setText(wx);
        }
        realNameText.setText(realName);
        try {
            phoneText.setText(phoneNumber);
            homeText.setText(hometowm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The avatar is loaded only for a non-empty URL, so the layout's default image stays
        // otherwise.
        if (!faceUrl.equals(""))
            ImageLoader2.loadImage(activity, faceUrl, faceImage);
        // Name and ID card show a "please enter" prompt when empty. finishEdit checks the same two
        // session values.
        if (TextUtils.isEmpty(name))
            nameText.setText("请输入");
        else
            nameText.setText(name);

        if (TextUtils.isEmpty(idCardContent))
            idCardText.setText("请输入");
        else
            idCardText.setText(idCardContent);
    }

    //性别选择
    private void selectMan() {
        manCheckBox.setBackgroundResource(R.mipmap.icon_danxuan_yes);
        womanCheckBox.setBackgroundResource(R.mipmap.icon_danxuan_no);
    }

    /**
     * Used when no sex is stored, so neither option appears chosen.
     */
    private void clearSexSelection() {
        manCheckBox.setBackgroundResource(R.mipmap.icon_danxuan_no);
        womanCheckBox.setBackgroundResource(R.mipmap.icon_danxuan_no);
    }

    private void selectWoman() {
        manCheckBox.setBackgroundResource(R.mipmap.icon_danxuan_no);
        womanCheckBox.setBackgroundResource(R.mipmap.icon_danxuan_yes);
    }

    /**
     * Position 0 (take photo) goes to the camera flow with the first code. Any other position goes
     * to the gallery flow with the second. Both pass through the permission helper, so the result
     * returns under the chosen code. Callers use (15, 16) for the avatar and (17, 18) for the
     * topic image.
     */
    private void showPhotoPicker(final int requestCodeCamera, final int requestCodePick) {
        final com.kcode.bottomlib.BottomDialog listDialog = com.kcode.bottomlib.BottomDialog.newInstance("请选择照片", new String[]{"拍照", "相册"});
        listDialog.show(getSupportFragmentManager(), "dialog");
        listDialog.setListener(new com.kcode.bottomlib.BottomDialog.OnClickListener() {
            @Override
            public void click(int position) {
                if (position == 0) {
                    UserBaseInfoPermissions.withCameraPermission(UserBaseInfoActivity.this, requestCodeCamera);
                } else {
                    UserBaseInfoPermissions.withStoragePermission(UserBaseInfoActivity.this, requestCodePick);
                }
            }
        });
    }


    /**
     * Joins the picked values as year-month-day with two-digit padding. For example, 1990, 3, 7
     * gives "1990-03-07". saveBirthday reads birthdayText, not target, so callers must pass
     * birthdayText for the saved value to match what is shown.
     */
    private void showDatePicker(final TextView target) {
        final DecimalFormat formatter = new DecimalFormat("00");
        BirthdayPickerDialog pickerDialog = new BirthdayPickerDialog(this);
        pickerDialog.setOnDateSetListener(new BirthdayPickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(int year, int monthOfYear, int dayOfMonth) {
                final String birthday = year + "-" + formatter.format(monthOfYear) + "-"
                        + formatter.format(dayOfMonth);
                target.setText(birthday);
                saveBirthday();
            }
        });
        pickerDialog.show();
    }

    private void initView() {
        // 用户信息控件
        faceImage = findViewById(R.id.img_user_face);
        realNameText = findViewById(R.id.txt_realname);
        homeText = findViewById(R.id.txt_home);
        passwordText = findViewById(R.id.tv_loginpassword);
        phoneText = findViewById(R.id.txt_phone);
        wxText = findViewById(R.id.tv_wx);
        careerText = findViewById(R.id.tv_career);
        shortNumberText = findViewById(R.id.txt_shortnumber);
        birthdayText = findViewById(R.id.tv_birthday);
        manCheckBox = findViewById(R.id.cb_nan);
        womanCheckBox = findViewById(R.id.cb_nv);
        findViewById(R.id.ll_woman).setOnClickListener(this);
        findViewById(R.id.ll_man).setOnClickListener(this);
        findViewById(R.id.ll_birthday).setOnClickListener(this);


        findViewById(R.id.name_ll).setOnClickListener(this);
        findViewById(R.id.id_card_ll).setOnClickListener(this);


        descText = findViewById(R.id.tv_desc);


        nameText = findViewById(R.id.name_tv);
        idCardText = findViewById(R.id.idcard_tv);

        // Sex is read only from preferences here. refreshInfo does not touch the sex boxes.
        sex = PreferenceHelper.getInstance().getStringPref("sex", "");

        if (sex.equals("")) {
            clearSexSelection();
        } else {
            updateSexView(sex);
        }
        // A cached birthday is shown directly. Otherwise it is fetched from the server.
        String birthday = PreferenceHelper.getInstance().getStringPref("birthday", "");
        if (StringUtils.isEmpty(birthday)) {
            loadBirthday();
        } else {
            birthdayText.setText(birthday);
        }
        // Created here so it exists before any editor result reaches onActivityResult.
        presenter = new UserInfoPresenter(this);
        passwordText.setOnClickListener(this);
        findViewById(R.id.ll_wx).setOnClickListener(this);
        findViewById(R.id.llayout_modify_face).setOnClickListener(this);
        findViewById(R.id.llayout_modify_realname).setOnClickListener(this);
        findViewById(R.id.llayout_modify_home).setOnClickListener(this);
        findViewById(R.id.rl_user_profile).setOnClickListener(this);
        findViewById(R.id.ll_career).setOnClickListener(this);
        findViewById(R.id.ll_topic).setOnClickListener(this);
        findViewById(R.id.llayout_exit_user).setOnClickListener(this);
        findViewById(R.id.ll_modify_phone).setOnClickListener(this);
        findViewById(R.id.llayout_modify_shortnumer).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_register_time)).setText(
                DateUtils.formatTimestamp(PreferenceHelper.getInstance().getStringPref("addtime", "")));
        // 要求直接修改头像时弹出选择框
        if ("modify_userface".equals(getIntent().getStringExtra("function"))) {
            // Opens the avatar picker when the screen is launched with function "modify_userface".
            // Posting it with a 200 ms delay makes it run after onCreate has returned, not during
            // it.
            faceImage.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showPhotoPicker(15, 16);
                }
            }, 200);
        }
        // Missing "type" extra falls back to MODE_EXIT, so the bottom action becomes logout.
        actionType = getIntent().getIntExtra("type", MODE_EXIT);
        TextView actionTv = findViewById(R.id.action_tv);
        if (actionType == MODE_COMPLETE) {
            actionTv.setText("完成");
        } else {
            actionTv.setText("退出登录");
        }

    }


    /**
     * Compresses and uploads the file. On errcode "0" it reads data.data.url and
     * data.data.imageKey. Codes 15 and 16 then save the avatar. Codes 17 and 18 send the key as
     * "topic", cache the URL under "topic" and notify ChatNavigator. Any other errcode dismisses
     * the dialog and shows nothing. A transport error shows an upload-failed toast.
     */
    private void uploadImage(final String path, final int actionType) {
        showLoading();
        NflibApi.compressAndUpload(path, 3, getString(R.string.upload_user_head), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissLoadingDialog();
                ToastUtils2.show("图片上传失败");
            }

            @Override
            public void onResponse(String response, int id) {
                dismissLoadingDialog();
                Message msg = new Message();
                com.alibaba.fastjson.JSONObject object = com.alibaba.fastjson.JSON.parseObject(response);
                String ret = object.getString("errcode");
                final String[] urlAndKey;
                // errcode is compared as a string, so the numeric 0 must arrive as "0" after
                // getString.
                if (ret.equals("0")) {
                    String url = object.getJSONObject("data").getJSONObject("data").getString("url");
                    String imageKey = object.getJSONObject("data").getJSONObject("data").getString("imageKey");
                    msg.what = 0;
                    // Index 0 holds the URL, used for display and caching. Index 1 holds the key,
                    // which the server stores.
                    urlAndKey = new String[]{url, imageKey};
                    msg.obj = urlAndKey;
                    switch (actionType) {
                        case 15:
                        case 16:
                            saveHeadImage(urlAndKey, path);
                            break;
                        case 17:
                        case 18:
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("id", UserSession.getUserId());
                            params.put("topic", urlAndKey[1]);
                            ResumeApi.updateUserInfo(params, new NetCallback() {
                                @Override
                                public void onResponse(int errCode, com.alibaba.fastjson.JSONObject result, String errMsg, int id) {
                                    if (errCode == 0) {
                                        ToastUtils.show("设置成功");
                                        PreferenceHelper.getInstance().putStringPref("topic", urlAndKey[0]);
                                        ChatNavigator.getInstance().onImageChanged(path);
                                    } else {
                                        ToastUtils.show("设置失败");
                                    }
                                }
                            });
                            break;
                    }


                }
            }
        });
    }

    /**
     * 保存头像
     *
     * @param urlAndKey
     */
    private void saveHeadImage(final String[] urlAndKey, final String path) {
        String userId = UserSession.getUserId();
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", userId);
        params.put("headimg", urlAndKey[1]);
        // The server receives the image key, while the session and the image view get the URL. The
        // chat side is told about the local file path.
        ResumeApi.updateUserInfo(params, new NetCallback() {
            @Override
            public void onResponse(int errCode, com.alibaba.fastjson.JSONObject result, String errMsg, int id) {
                dismissLoadingDialog();
                if (errCode == 0) {
                    UserSession.setHeadImg(urlAndKey[0]);
                    ImageLoader2.loadIcon(urlAndKey[0], activity, faceImage);
                    ToastUtils.show(activity, "头像修改成功");
                    ChatNavigator.getInstance().onImageChanged(path);
                } else {
                    ToastUtils.show(activity, errMsg);
                }
            }
        });
    }

    private void onActionClick() {
        // Repeated taps within ClickUtils' interval are ignored, so the dialog or navigation does
        // not fire twice.
        if (ClickUtils.isFastClick())
            return;
        if (actionType == MODE_COMPLETE) {
            finishEdit();
        } else {
            confirmLogout();
        }
    }

    /**
     * Requires both name and ID card to be stored in the session, stopping at the first that is
     * missing with a toast. It then opens the "url" extra through QuestionRouter and closes this
     * screen.
     */
    private void finishEdit() {
        if (TextUtils.isEmpty(UserSession.getUsername())) {
            ToastUtils.show("请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(UserSession.getUserIdCard())) {
            ToastUtils.show("请输入身份证号");
            return;
        }
        String path = getIntent().getStringExtra("url");
        QuestionRouter.openUrl(this, path);
        finish();
    }

    private void confirmLogout() {
        // After confirming, it posts event 10015 and logs out of ChatNavigator before finishing.
        // Cancel only dismisses the dialog.
        final ConfirmDialog dialog = new ConfirmDialog(mContext, 2);
        dialog.setTitle("提示");
        dialog.setMessage("确认退出当前账号吗？");
        dialog.setPositiveButton("确定", new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                EventBus.getInstance().post(10015);
                ChatNavigator.getInstance().logout();
                finish();
            }
        });
        dialog.setNegativeButton("取消", new ConfirmDialog.CancelListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Dispatches taps by view id. Some rows open other screens, some change values here, and the
     * photo and editor rows start results handled in onActivityResult.
     */
    @Override
    public void onClick(android.view.View v) {
        int id = v.getId();
        if (id == R.id.txt_header_left) {// 后退
            finish();
        } else if (id == R.id.tv_loginpassword) {
            AccountNavigator.openPasswordSetting(activity, true);
        } else if (id == R.id.llayout_modify_shortnumer) {
            AccountNavigator.openShortNumber(activity);
        } else if (id == R.id.llayout_modify_realname) {
            AccountNavigator.openRealName(activity);
        } else if (id == R.id.llayout_modify_home) {
            // Hometown editing depends on AppConfig.APP_SOURCE. Only "android_yueyang" first asks
            // the server for the authentication status. The other named sources open the area
            // picker directly with fixed arguments, and the final branch uses different picker
            // arguments.
            if (AppConfig.APP_SOURCE.equals("android_yueyang")) {
                showLoading();
                AuthenApi.getAuthenStatus(UserSession.getUserId(), new NetCallback() {
                    @Override
                    public void onResponse(int errCode, com.alibaba.fastjson.JSONObject result, String errMsg, int id) {
                        dismissLoadingDialog();
                        if (errCode == 0) {
                            // Stays -1 when the result lacks verifyStatus, which falls through to
                            // opening the picker. Status 1 or 0 blocks editing with a toast.
                            int status = -1;
                            if (result != null &&
                                    !result.isEmpty() &&
                                    result.containsKey("verifyStatus"))
                                status = result.getInteger("verifyStatus");
                            if (status == 1) {
                                ToastUtils.show("您好！实名认证的市民要修改家乡请到认证中心重新认证。");
                            } else if (status == 0) {
                                ToastUtils.show("您提交了实名认证申请，不能修改家乡。");
                            } else {
                                AppRouter.openAreaPicker(mContext, "HomeTown", "选择地区",
                                        false, 3, 5, "10007");
                            }
                        } else {
                            ToastUtils.show(errMsg);
                        }
                    }
                });
            } else if (AppConfig.APP_SOURCE.equals("android_klh")) {
                AppRouter.openAreaPicker(mContext, "HomeTown", "选择地区",
                        false, 3, 5, "59402");
            } else if (AppConfig.APP_SOURCE.equals("android_xiangxi")) {
                AppRouter.openAreaPicker(mContext, "HomeTown", "选择地区",
                        false, 3, 5, "10015");
            } else if (AppConfig.APP_SOURCE.equals("android_xiangtan")) {
                AppRouter.openAreaPicker(mContext, "HomeTown", "选择地区",
                        false, 3, 5, "10004");
            } else
                AppRouter.openAreaPicker(mContext, "HomeTown", "选择家乡",
                        false, 1, 5, "0");
        } else if (id == R.id.llayout_modify_face) {// 选择头像
            showPhotoPicker(15, 16);
        } else if (id == R.id.ll_topic) {
            showPhotoPicker(17, 18);
        } else if (id == R.id.ll_wx) {
            AccountNavigator.openWechat(this);
        } else if (id == R.id.rl_user_profile) {// 用户资料
            AccountNavigator.openUserProfile(this);
        } else if (id == R.id.ll_modify_phone) {
            AccountNavigator.openPhone(this);
        } else if (id == R.id.llayout_exit_user) {// 退出登录 / 完成
            onActionClick();
        } else if (id == R.id.ll_birthday) {
            showDatePicker(birthdayText);
        } else if (id == R.id.ll_woman) {// 女
            selectWoman();
            sex = "0";
            saveSex();
        } else if (id == R.id.ll_man) {// 男
            sex = "1";
            selectMan();
            saveSex();
        } else if (id == R.id.name_ll) {
            // The result comes back under requestNameCode with the text in the "content" extra.
            // The ID card row below works the same way with requestIdCardCode.
            QuestionRouter.openEditor(this, requestNameCode,
                    "请输入真实姓名",
                    "请输入真实姓名",
                    "提交",
                    false);
        } else if (id == R.id.id_card_ll) {
            QuestionRouter.openEditor(this, requestIdCardCode,
                    "请输入身份证号",
                    "请输入身份证号",
                    "提交",
                    false);
        }
    }

    /**
     * The callback writes the field sex, not a value captured at send time. If the user taps again
     * before a reply, the preference receives the latest choice.
     */
    private void saveSex() {
        showLoading();
        String userId = UserSession.getUserId();
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", userId);
        params.put("sex", sex);
        ResumeApi.updateUserInfo(params, new NetCallback() {
            @Override
            public void onResponse(int errCode, com.alibaba.fastjson.JSONObject result, String errMsg, int id) {
                dismissLoadingDialog();
                if (errCode == 0) {
                    PreferenceHelper.getInstance().putStringPref("sex", sex);
                    ToastUtils.show("更新成功");
                } else {
                    ToastUtils.show(errMsg);
                }
            }
        });
    }

    /**
     * The value sent is whatever birthdayText currently shows, so showDatePicker sets the text
     * before calling this. The preference is updated only when the server succeeds.
     */
    private void saveBirthday() {
        showLoading();
        String userId = UserSession.getUserId();
        final String birthday = birthdayText.getText().toString();
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", userId);
        params.put("birthday", birthday);
        ResumeApi.updateUserInfo(params, new NetCallback() {
            @Override
            public void onResponse(int errCode, com.alibaba.fastjson.JSONObject result, String errMsg, int id) {
                dismissLoadingDialog();
                if (errCode == 0) {
                    PreferenceHelper.getInstance().putStringPref("birthday", birthday);
                    ToastUtils.show("更新成功");
                } else {
                    ToastUtils.show(errMsg);
                }
            }
        });
    }

    /**
     * Runs only after the generated helper has granted the storage permissions. ACTION_PICK on
     * external images is tried first, then ACTION_GET_CONTENT if no activity handles it. If both
     * fail, the error is only printed.
     */
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void pickFromGallery(int requestCode) {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            try {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
                startActivityForResult(intent, requestCode);
            } catch (ActivityNotFoundException e1) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called through the permission helper when storage access is refused. A toast is the only
     * effect.
     */
    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void onStoragePermissionDenied() {
        ToastUtils.show(this, getString(R.string.permission_denied));
    }

    /**
     * Called when storage permission is permanently refused, so the user is told to enable it in
     * settings.
     */
    @OnNeverAskAgain({Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void onStoragePermissionNeverAskAgain() {
        ToastUtils.show(this, getString(R.string.permission_never_ask_again));
    }

    /**
     * Inserts an empty MediaStore row to obtain a URI and hands it to the camera through
     * EXTRA_OUTPUT. The full image is written there, so the result is read from imageUri rather
     * than from the returned intent.
     */
    @NeedsPermission({Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void takePhoto(int requestCodeCamera) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ContentValues values = new ContentValues();
        imageUri = activity.getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, requestCodeCamera);
    }

    /**
     * Camera and write permission refusals only show a toast. The never-ask-again handler below
     * does the same with a different message.
     */
    @OnPermissionDenied({Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void onCameraPermissionDenied() {
        ToastUtils.show(this, getString(R.string.permission_denied));
    }

    @OnNeverAskAgain({Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void onCameraPermissionNeverAskAgain() {
        ToastUtils.show(this, getString(R.string.permission_never_ask_again));
    }

    /**
     * Routes every returned screen by request code. Codes 15 to 18 are photos, the two editor
     * codes are name and ID card, and 10 is the hometown picker.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes any loading dialog first, because several flows show one before leaving this
        // screen.
        dismissLoadingDialog();
        switch (requestCode) {
            // 15、17 为拍照，16、18 为相册
            case 15:
            case 17:
                if (resultCode == RESULT_OK)
                    uploadImage(UriPathUtils.getPath(activity, imageUri), requestCode);
                break;
            case 16:
            case 18:
                // Gallery results carry the chosen image URI in the intent. A missing intent or
                // URI is treated as a cancel.
                if (data == null || data.getData() == null)
                    return;
                String path = UriPathUtils.getPath(activity, data.getData());
                uploadImage(path, requestCode);
                break;
            // On success the presenter updates the name, and onLoadFinished later closes the
            // dialog opened here.
            case requestNameCode:
                if (resultCode == RESULT_OK) {
                    showLoading();
                    presenter.updateName(data.getStringExtra("content"));
                }
                break;
            case requestIdCardCode:
                if (resultCode == RESULT_OK) {
                    showLoading();
                    presenter.updateIdCard(data.getStringExtra("content"));
                }
                break;
            // The area picker reports success with resultCode 10, not RESULT_OK, and returns "id"
            // and "name" extras. An empty name leaves the session and the view unchanged.
            case 10:// 家乡
                if (resultCode == 10) {
                    if (data != null) {
                        Bundle b = data.getExtras();
                        String id = b.getString("id");
                        final String name = b.getString("name");
                        if (!TextUtils.isEmpty(name)) {
                            UserSession.setHomeTownName(name);
                            UserSession.setHomeTownCode(id);
                            homeText.setText(name);
                        }

                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_user_base_info);
        // Stored before initView because callbacks and image loading started there use activity as
        // their context.
        activity = this;
        initView();
        // initHeader runs after initView. Both need the layout set by setContentView above.
        initHeader();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rereading here picks up changes made in screens opened from this one.
        refreshInfo();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to the generated helper, which then calls the annotated method or
        // the matching denial handler.
        UserBaseInfoPermissions.onPermissionResult(this, requestCode, grantResults);
    }
}
