/*
 * Lets the user write a community notice with a title, body, optional images and an area, checks
 * the input, and posts it through MenuApi.publishNotice. onCreate copies the "putareacode" extra
 * into areaCode and initialAreaCode before init runs, so init's role check and loadAddress both
 * see that code. areaCode can later be replaced by the area picker's result (request 10), or at
 * submit time by the user's hometown code. Picked images (request 101) go to the upload grid,
 * whose captions become the image list of the publish request. On success the screen clears two
 * preference flags, may share to the circle, and closes; leaving with images attached asks for
 * confirmation first.
 */
package com.lanvatia.commlib.village.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.footprint.PublishHelper;
import com.lanvatia.nflib.api.AddressApi;
import com.lanvatia.nflib.api.MenuApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.model.UploadImage;
import com.lanvatia.nflib.utils.ClickUtils;
import com.lanvatia.nflib.utils.DensityUtils2;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.ConfirmDialog;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.nflib.widget.TipsSingleLineEditText;
import com.lanvatia.wubacountry.widget.UploadImageGridView;

import java.util.List;

/**
 * 发布社区公告
 */
@Route(path = "/comm/putcommunity")
public class PutCommunityNoticeActivity extends BaseActivity implements View.OnClickListener {

    private TipsSingleLineEditText titleEdit;
    private TipsEditText contentEdit;
    private HeaderView headerView;

    private UploadImageGridView uploadGrid;
    private Button saveButton;
    private Activity activity;
    /**
     * Area sent with the notice. It starts as the launch extra and can be null or empty;
     * submitNotice then falls back to the hometown code.
     */
    private String areaCode;
    private TextView addressText;//地址
    /**
     * Launch area code kept unchanged and passed to the area picker as its starting value, even
     * after areaCode has been replaced.
     */
    private String initialAreaCode;
    /**
     * When checked at the moment a publish succeeds, the notice is also shared through
     * DensityUtils2.shareToCircle.
     */
    private CheckBox circleCheckBox;

    /**
     * Fills the address label with the area name for areaCode. The name field is chosen by the
     * first result entry's "type": 5 reads "village", 4 "country", 3 "area", 2 "city". For
     * example, a type 3 entry with area "X" shows "X". Other types, an empty name, an empty result
     * or a non-zero code leave the label as it was.
     */
    private void loadAddress() {
        // Without a code there is nothing to look up, so no request is sent.
        if (TextUtils.isEmpty(areaCode)) {
            return;
        }
        AddressApi.getAreaByCode(areaCode, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject response, String errMsg, int id) {
                // Closes any loading dialog on every response, before the code is checked.
                dismissLoadingDialog();
                if (code == 0) {
                    JSONArray result = response.getJSONArray("result");
                    if (result != null && result.size() > 0) {
                        JSONObject addressData = result.getJSONObject(0);
                        int dataType = addressData.getInteger("type");
                        switch (dataType) {
                            case 5:
                                String village = addressData.getString("village");
                                if (!StringUtils.isEmpty(village)) {
                                    addressText.setText(village);
                                }
                                break;
                            case 4:
                                String country = addressData.getString("country");
                                if (!StringUtils.isEmpty(country)) {
                                    addressText.setText(country);
                                }
                                break;
                            case 3:
                                String area = addressData.getString("area");
                                if (!StringUtils.isEmpty(area)) {
                                    addressText.setText(area);
                                }
                                break;
                            case 2:
                                String city = addressData.getString("city");
                                if (!StringUtils.isEmpty(city)) {
                                    addressText.setText(city);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        });
    }


    /**
     * 初始化上传控件
     */
    private void initUploader() {

        // Sets up the grid the images are uploaded into. Its adapter later supplies the captions,
        // tags and images that submitNotice and the back handlers read.
        uploadGrid.setup(9, "发布", false);
        // Closes the loading dialog that onActivityResult opens before it hands picked images to
        // the grid.
        uploadGrid.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                dismissLoadingDialog();
            }
        });


    }

    /**
     * Finds the views and wires the listeners. It depends on areaCode being set first, because the
     * address row's visibility and loadAddress both use it.
     */
    private void init() {
        circleCheckBox=findViewById(R.id.cb_circle);
        headerView = findViewById(R.id.put_village_headview);
        uploadGrid = findViewById(R.id.put_village_noscrollgridview);
        contentEdit = findViewById(R.id.put_village_content);
        titleEdit = findViewById(R.id.put_village_title);
        saveButton = findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);
        headerView.setLeftIcon(R.mipmap.title_back);
        RelativeLayout addressLayout = findViewById(R.id.rl_address_select);
        addressText = findViewById(R.id.tv_address);
        // The address row is shown, and its name loaded, only for a user with
        // PublishHelper.hasPartyRole() whose area code is not at level 5. Otherwise the row is
        // hidden.
        if (PublishHelper.hasPartyRole() && StringUtils.getAreaLevel(areaCode) != 5) {
            addressLayout.setVisibility(View.VISIBLE);
            loadAddress();
        } else {
            addressLayout.setVisibility(View.GONE);
        }
        // The picker always starts from initialAreaCode. onActivityResult handles request 10, and
        // an "id" it reads there replaces areaCode and the label.
        addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppRouter.openAreaPicker(PutCommunityNoticeActivity.this, "put_beauty", "选择地区", 4, false, false, initialAreaCode);
            }
        });


        // Uses the "title" extra as the header title, or "发布" when it is null or empty.
        String title = getIntent().getStringExtra("title");
        if (StringUtils.isEmpty(title)) {
            headerView.setTitle("发布");
        } else {
            headerView.setTitle(title);
        }

        // Header clicks reach onClick, which treats the left header view like the back key.
        headerView.setHeaderClickListener(this);

        initUploader();


    }

    /**
     * Checks the fields in this order and stops at the first failure with a toast: a non-empty
     * title of at least 6 by getLength, then a non-empty body of at least 6. For example, a
     * 5-character title shows pyq_title_tip and nothing is sent. Only after that is the area
     * resolved and the request posted.
     */
    public void submitNotice() {
        String putTitle = titleEdit.getContent();
        if (StringUtils.isEmpty(putTitle)) {
            ToastUtils.showRes(R.string.pyq_title_tip);
            return;
        }
        if (titleEdit.getLength() < 6) {
            ToastUtils.showRes(R.string.pyq_title_tip);
            return;
        }
        String putContent = contentEdit.getContent();
        if (StringUtils.isEmpty(putContent)) {
            ToastUtils.showRes(R.string.not_input);
            return;
        }
        if (contentEdit.getLength() < 6) {
            ToastUtils.showRes(R.string.pyq_put_tip);
            return;
        }
        // With no area, the hometown code is stored into areaCode and reused by later submits. If
        // that is empty too, the hometown selector opens and this attempt ends without publishing.
        if(StringUtils.isEmpty(areaCode)){
            areaCode = UserSession.getHomeTownCode();
            if (StringUtils.isEmpty(areaCode)) {
                AppRouter.openAreaSelect(this, "HomeTown", "选择家乡");
                return;
            }
        }
        // The grid's captions are passed as the notice's image list.
        List<String> paths = uploadGrid.adapter.getCaptions();
        // The loading dialog shown here is closed by the callback on every response.
        showLoading(R.string.text_putting);
        MenuApi.publishNotice("shequshouye",
                areaCode, putTitle, putContent, UserSession.getUserId(), paths, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject response, String errMsg, int id) {
                dismissLoadingDialog();
                if (code == 0) {
                    ToastUtils.showText(getResources().getString(R.string.put_suc));
                    // Both notice flags are reset to 0 only after a successful publish.
                    PreferenceHelper.getInstance().putIntPref("isputcommunitynotice", 0);
                    PreferenceHelper.getInstance().putIntPref("isputcommunitynoticelist", 0);

                    if(circleCheckBox.isChecked()){
                        String imagePath = "";
                        // The share uses the first tag, or "" when the grid has none.
                        if (uploadGrid.adapter.getTags().size() > 0) {
                            imagePath = uploadGrid.adapter.getTags().get(0);
                        }
                        String linkId="";
                        // Each level is checked for null, so a response without data.content
                        // leaves linkId as "".
                        if(response.getJSONObject("data")!=null&&response
                                .getJSONObject("data").getJSONObject("content")!=null){
                            linkId=response
                                    .getJSONObject("data").getJSONObject("content").getString("id");
                        }
                        DensityUtils2.shareToCircle(PutCommunityNoticeActivity.this,
                                2, imagePath, linkId, putContent);

                    }
                    // The screen closes after any success, whether or not it shared.
                    finish();
                } else if (code == NetCallback.UNLAWFUL_CODE) {
                    ToastUtils.showText(errMsg);
                } else {
                    ToastUtils.showText(errMsg);
                }

            }
        });


    }


    /**
     * Request 10 with result code 10 applies a picked area, but only when its "id" is non-empty.
     * Request 101 passes the picked media to the grid, and the loading dialog stays up until the
     * grid's finish listener closes it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10:
                if (resultCode == 10) {
                    String parentId = data.getStringExtra("id");
                    String name = data.getStringExtra("name");
                    if (!StringUtils.isEmpty(parentId)) {
                        areaCode = parentId;
                        addressText.setText(name);
                    }
                }
                break;
            case 101:
                List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
                if (images != null && images.size() > 0) {
                    showLoading("正在上传图片");
                    uploadGrid.uploadImages(images);
                }
                break;
            default:
                break;
        }

    }

    /**
     * With no images attached it closes at once. Otherwise it shows a confirm dialog and closes
     * only when the user confirms.
     */
    @Override
    public void onBackPressed() {
        List<UploadImage> uploadImagesList = uploadGrid.adapter.getImages();
        if (uploadImagesList == null || uploadImagesList.size() == 0) {
            finish();
        } else {
            // Uses the activity field, which onCreate sets before anything else can trigger this.
            ConfirmDialog confirmDialog = new ConfirmDialog(activity, 1);
            confirmDialog.setTitleText("提示");
            confirmDialog.setMessageText("退出本次编辑?");
            confirmDialog.setConfirmButton("确定", new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    finish();
                }
            });
            confirmDialog.show();
        }

    }

    /**
     * The left header view runs the same leave-with-confirmation logic as onBackPressed. The save
     * button submits the notice.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.txt_header_left) {
            List<UploadImage> uploadImagesList2 = uploadGrid.adapter.getImages();
            if (uploadImagesList2 == null || uploadImagesList2.size() == 0) {
                finish();
            } else {
                ConfirmDialog confirmDialog = new ConfirmDialog(mContext, 1);
                confirmDialog.setTitleText("提示");
                confirmDialog.setMessageText("退出本次编辑?");
                confirmDialog.setConfirmButton("确定", new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        finish();
                    }
                });
                confirmDialog.show();
            }
        } else if (viewId == R.id.btn_save) {
            // Taps for which ClickUtils.isFastClick() is true are dropped, so rapid repeated taps
            // do not send duplicate notices.
            if (ClickUtils.isFastClick()) {
                return;
            }
            submitNotice();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_act_put_communitynotice);
        activity = this;
        // Both fields take the same launch code. Only areaCode changes later.
        areaCode = getIntent().getStringExtra("putareacode");
        initialAreaCode = areaCode;
        init();

    }

    @Override
    protected void onDestroy() {
        // Clears PictureSelector's cache files and releases the upload grid before the activity is
        // torn down.
        PictureFileUtils.deleteAllCacheDirFile(this);
        uploadGrid.release();
        super.onDestroy();
    }
}
