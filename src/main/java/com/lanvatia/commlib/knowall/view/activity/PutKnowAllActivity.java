/*
 * Lets a user compose and submit a post made of text, a contact name and phone, and up to nine
 * images, under a tag label and code read from the launching Intent. onCreate finds the views,
 * prefills the contact fields from UserSession and sets up the image grid. Images picked elsewhere
 * come back through onActivityResult and are uploaded by the grid, whose finish listener closes
 * the loading dialog. The save button validates the form and sends it with MenuApi.putKnowAll. On
 * success it stores a preference flag, posts an EventBus message, optionally shares to the circle,
 * and finishes. Leaving while the grid holds any image asks for confirmation first.
 */
package com.lanvatia.commlib.knowall.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.util.PhoneCaller;
import com.lanvatia.nflib.api.MenuApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.model.PositionEntity;
import com.lanvatia.nflib.model.UploadImage;
import com.lanvatia.nflib.utils.ClickUtils;
import com.lanvatia.nflib.utils.DensityUtils2;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.ConfirmDialog;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.wubacountry.widget.UploadImageGridView;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;

@Route(path = "/knownall/put")
public class PutKnowAllActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    /**
     * Phone numbers detected in this text are copied into phoneEdit by the listener set in init.
     */
    private TipsEditText contentEdit;
    private EditText usernameEdit;
    private EditText phoneEdit;
    private HeaderView headerView;
    private Button saveButton;
    private UploadImageGridView imageGrid;
    private Activity activity;
    private CheckBox circleCheckBox;
    /**
     * latitude, longitude and address are refreshed in submit only when UserSession.position is
     * non-null; otherwise they keep their defaults (0.0, 0.0, null) or the last copied values and
     * are still sent.
     */
    private double latitude;
    private double longitude;
    private String address;
    /**
     * Overwritten with Build.MODEL on every submit.
     */
    private String deviceModel = "";
    /**
     * 贴的图片最大数量
     */
    private int maxImageCount = 9;
    /**
     * tagLabel and themeCode start from the "lable" and "code" extras and are replaced together by
     * onNewIntent; submit refuses a null or empty tagLabel.
     */
    String tagLabel = "";
    String themeCode = "";

    /**
     * 初始化图片布局
     */
    private void initImageGrid() {
        // The grid is limited to maxImageCount images.
        imageGrid.setupGrid(maxImageCount, "发现发布", false);
        imageGrid.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                // Closes the "正在上传图片" loading dialog opened in onActivityResult before the upload
                // starts.
                dismissLoadingDialog();
            }
        });
    }

    private void init() {
        circleCheckBox = findViewById(R.id.cb_circle);
        headerView = findViewById(R.id.put_village_headview);
        // Either extra may be null when absent; submit guards tagLabel against null.
        tagLabel = getIntent().getStringExtra("lable");
        themeCode = getIntent().getStringExtra("code");
        imageGrid = findViewById(R.id.put_village_noscrollgridview);
        contentEdit = findViewById(R.id.put_village_content);
        contentEdit.setFocusable(true);
        contentEdit.requestFocus();
        contentEdit.setFocusableInTouchMode(true);
        // onTouch stops the parent from intercepting touches on this field while a gesture is in
        // progress.
        contentEdit.setOnTouchListener(PutKnowAllActivity.this);
        contentEdit.setPhonesGetListener(new TipsEditText.PhonesGetListener() {
            @Override
            public void onPhonesGet(List<String> list) {
                // Only the first detected number is used, and it replaces the mobile prefilled
                // from UserSession.
                if (list != null && list.size() > 0) {
                    phoneEdit.setText(list.get(0));
                }
            }
        });
        saveButton = findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);

        usernameEdit = findViewById(R.id.edit_username);
        phoneEdit = findViewById(R.id.edit_phone);
        // Both fields start from the session user and stay editable before submit reads them.
        usernameEdit.setText(UserSession.getNickname());
        phoneEdit.setText(UserSession.getMobile());

        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle(tagLabel);
        Drawable csd = getResources().getDrawable(R.mipmap.icon_list_shang);
        // setCompoundDrawables uses the drawable's bounds as given, so they must be set here or
        // the icon would not show.
        csd.setBounds(0, 0, csd.getMinimumWidth(), csd.getMinimumHeight());
        headerView.getTitleView().setCompoundDrawablePadding(15);
        headerView.getTitleView().setCompoundDrawables(null, null, csd, null);
        // Header clicks reach onClick, which handles the back text and the title, the latter
        // opening label selection.
        headerView.setHeaderClickListener(this);
    }

    private void initData() {
        String lable_name = getIntent().getStringExtra("lable_name");
        // Only the two label names checked here change the hint; any other value keeps the
        // layout's hint.
        if (!StringUtils.isEmpty(lable_name)) {
            if (lable_name.equals("求职")) {
                contentEdit.setHint(getResources().getString(R.string.helpPoorWork));
            }
            if (lable_name.equals("农产品")) {
                contentEdit.setHint(getResources().getString(R.string.helpPoorWork));
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any finger-up anywhere on the screen hides the keyboard, and the event is still
        // dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            hideKeyboard();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Checks run in this order: label, contact name, phone, then content and images together; the
     * first failure shows a toast and stops.
     */
    public void submit(String thType) {
        if (tagLabel == null || tagLabel.equals("")) {
            ToastUtils2.show("请选择标签");
            return;
        }

        // The name is trimmed but the phone is not, so a name of "  " is rejected while a phone of
        // " " passes.
        String put_username = usernameEdit.getText().toString().trim();
        String put_phone = phoneEdit.getText().toString();

        if (put_username.equals("")) {
            ToastUtils2.show("联系人不能为空");
            return;
        }
        if (put_phone.equals("")) {
            ToastUtils2.show("联系电话不能为空");
            return;
        }
        final String content = contentEdit.getContent();
        // The adapter's captions are what is sent as the post's images.
        List<String> images = imageGrid.adapter.getCaptions();
        // A post is refused only when both the text is empty and no caption exists; either one
        // alone is enough.
        if (content.equals("") && images.size() == 0) {
            ToastUtils2.showRes(R.string.not_input);
            return;
        }
        PositionEntity positionEntity = UserSession.position;  //获取位置信息
        if (positionEntity != null) {
            latitude = positionEntity.latitue;
            longitude = positionEntity.longitude;
            address = positionEntity.address;
        }
        deviceModel = android.os.Build.MODEL;
        // The loading dialog is dismissed in the callback on both the success and the error
        // branches.
        showLoading(R.string.text_putting);
        MenuApi.putKnowAll(tagLabel, UserSession.getAreaId(), contentEdit.getContent(), UserSession.getUserId(),
                images, "cunli", latitude, longitude, address, deviceModel, put_username, put_phone, themeCode, new NetCallback() {
                    @Override
                    public void onResponse(int state, JSONObject response, String errormsg, int id) {
                        dismissLoadingDialog();
                        if (state == 0) {
                            PreferenceHelper.getInstance().putStringPref("isselect", "1");
                            ToastUtils2.show(getResources().getString(R.string.put_suc));
                            // Subscribers receive the plain string "PutKnowAllActivity" as the
                            // event.
                            EventBus.getDefault().post("PutKnowAllActivity");
                            if (circleCheckBox.isChecked()) {
                                String shequCircleImg = "";
                                // The share uses the first adapter tag as its image and the "id"
                                // inside the response's "content" object as the circle id, each
                                // staying "" when absent.
                                if (imageGrid.adapter.getTags().size() > 0) {
                                    shequCircleImg = imageGrid.adapter.getTags().get(0);
                                }
                                String circleId = "";
                                JSONObject contentJson = response.getJSONObject("content");
                                if (contentJson != null) {
                                    circleId = contentJson.getString("id");
                                }

                                DensityUtils2.shareToCircle(PutKnowAllActivity.this, 2, shequCircleImg, circleId, content);
                            }
                            finish();
                        } else {
                            ToastUtils2.show(errormsg);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with request code 101 is handled; the loading dialog shown here is closed
        // by the grid's upload-finish listener.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 101:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() > 0) {
                        showLoading("正在上传图片");
                        imageGrid.uploadImages(selectList);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With no images the screen closes at once; otherwise the dialog's only button, confirm,
        // closes it, and dismissing the dialog keeps the edit open.
        List<UploadImage> images = imageGrid.adapter.getImages();
        if (images == null || images.size() == 0) {
            finish();
        } else {
            final ConfirmDialog dialog = new ConfirmDialog(activity, 1);
            dialog.setTitleText("提示");
            dialog.setMessage("退出本次编辑?");
            dialog.setConfirmButton("确定", new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    finish();
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The header back text follows the same exit rule as onBackPressed.
        if (id == R.id.txt_header_left) {
            List<UploadImage> images = imageGrid.adapter.getImages();
            if (images == null || images.size() == 0) {
                finish();
            } else {
                final ConfirmDialog dialog = new ConfirmDialog(activity, 1);
                dialog.setTitleText("提示");
                dialog.setMessage("退出本次编辑?");
                dialog.setConfirmButton("确定", new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        finish();
                    }
                });
                dialog.show();
            }
        } else if (id == R.id.btn_save) {
            // Rapid repeated taps on save are ignored so a single post is not sent twice.
            if (ClickUtils.isFastClick()){
                return;
            }
            submit("");
        } else if (id == R.id.txt_header_title) {
            // Label selection is opened with the current tagLabel.
            PhoneCaller.selectLabel(this, "1", true, tagLabel);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_put_know_all);
        // activity must be set before any ConfirmDialog is built, since the dialogs take it as
        // their context.
        activity = this;
        // init runs first because initData needs contentEdit and initImageGrid needs imageGrid,
        // both found there.
        init();
        initData();
        initImageGrid();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the picture selector's cached image files when the screen is destroyed.
        PictureFileUtils.deleteCacheDirFile(activity, com.luck.picture.lib.config.PictureMimeType.ofImage());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String title = intent.getStringExtra("lable");
        String code = intent.getStringExtra("code");
        // An empty new label leaves the current label, code and title untouched; a non-empty one
        // replaces label and code together, even if the code is null.
        if (!StringUtils.isEmpty(title)) {
            tagLabel = title;
            themeCode = code;
            headerView.setTitle(title);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.put_village_content) {
            // While a touch is on the content field the parent may not intercept it, so the field
            // can scroll its own text; the hold is released on ACTION_UP, and returning false lets
            // the field still handle the event.
            v.getParent().requestDisallowInterceptTouchEvent(true);
            if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return false;
    }
}
