/*
 * Composes and publishes a post of text plus up to nine images or a video, optionally tied to an
 * activity passed in as the extras "huoDongId" and "huoDongName". When a name is given, the text
 * box starts with it as a coloured "#name#" tag, and publishing is refused while the text is still
 * exactly that tag. Picked media returned to onActivityResult goes to the UploadImageGridView,
 * whose upload-finish listener closes the loading dialog. publish sends the text, attachment tags,
 * video id and media type to MenuApi.publishTopic and finishes on success. Leaving with media in
 * the grid asks for confirmation first.
 */
package com.lanvatia.commlib.zone.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.R;
import com.lanvatia.nflib.api.MenuApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.api2.url.ActivityUrlHelper;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.model.UploadImage;
import com.lanvatia.nflib.utils.ClickUtils;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.ConfirmDialog;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.wubacountry.widget.UploadImageGridView;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSONObject;

/**
 * 发表动态
 */
public class PutDynamicActivity extends BaseActivity implements View.OnClickListener {

    private HeaderView headerView;
    private UploadImageGridView imageGrid;
    private TipsEditText contentEdit;
    private Button saveButton;
    /**
     * Sent to publishTopic as the business type, and combined with "发布" to form the grid's setup
     * label.
     */
    private String bizType = "operating_activities";
    private int maxImages = 9;
    /**
     * Replaced by the intent extra in getActData, so it becomes null when the extra is absent.
     */
    private String activityId = "";
    private String activityName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_put_dynamic);
        // init must run first: getActData writes into contentEdit and the header calls below use
        // headerView, both assigned there.
        init();
        getActData();
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("发布");
        headerView.setClickListener(this);
    }

    private void initImageGrid() {
        // Caps the grid at maxImages (9) entries; video selection is enabled on the next line.
        imageGrid.setup(maxImages, bizType + "发布", false);
        imageGrid.setCanSelectVedio(true);
        imageGrid.setUploadFinishListener(() -> dismissLoadingDialog());
    }

    // 初始化数据
    private void getActData() {
        activityId = getIntent().getStringExtra("huoDongId");
        activityName = getIntent().getStringExtra("huoDongName");
        if (!StringUtils.isEmpty(activityName)) {
            Spanned spanned = Html.fromHtml("<font color='#ff5d3b'>#" + activityName + "#</font>");
            contentEdit.setText(spanned);
            // Moves the cursor after the tag so typing continues behind it.
            contentEdit.setSelection(contentEdit.getContent().length());
        }
    }

    private void init() {
        headerView = findViewById(R.id.put_village_headview);
        imageGrid = findViewById(R.id.put_village_noscrollgridview);
        contentEdit = findViewById(R.id.put_village_content);
        saveButton = findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);
        initImageGrid();
    }

    // 类型
    public String getMediaType() {
        // 1普通发布， 2视频发布(有视频)
        String type = "1";
        List<UploadImage> photoList = imageGrid.adapter.getImages();
        if (!StringUtils.isEmpty(imageGrid.getVedioAttachid()) && photoList.size() > 0
                && photoList.get(0).getPath().endsWith(".mp4")) {
            type = "2";
        }
        return type;
    }

    public void publish() {
        String areaCode = UserSession.getHomeTownCode();
        String purl;
        List<String> attchids = imageGrid.adapter.getTags();
        String content = contentEdit.getContent();
        // The comparison uses the plain text from getContent, so the tag's colour markup does not
        // matter; only text beyond the prefilled tag lets publishing go on.
        if (!content.equals("#" + activityName + "#")) {
        } else {
            ToastUtils.show("请输入内容");
            return;
        }
        List<UploadImage> photoList = imageGrid.adapter.getImages();
        List<String> attachIds = null;
        // Same test as in getMediaType. When it holds, the video id is sent as its own one-element
        // list next to the grid's tags.
        if (!StringUtils.isEmpty(imageGrid.getVedioAttachid()) && photoList.size() > 0 && photoList.get(0).getPath().endsWith(".mp4")) {
            attachIds = new ArrayList<>();
            attachIds.add(imageGrid.getVedioAttachid());
        }
        purl = "";
        showLoading("正在发布");
        MenuApi.publishTopic(bizType, purl, "", areaCode, content, UserSession.getUserId(),
                attchids, attachIds, "", "", "", this.activityId, getMediaType(), new NetCallback() {
                    @Override
                    public void onResponse(int code, JSONObject result, String msg, int id) {
                        // The dialog opened by showLoading is closed before either outcome is
                        // shown.
                        dismissLoadingDialog();
                        if (0 == code) {
                            ToastUtils.show("发布成功");
                            finish();
                            if (!StringUtils.isEmpty(activityId)) {
                                String url = ActivityUrlHelper.buildPartyUrl("zhengxieyun", activityId, UserSession.getUserId());
                                url = url + "&showBtn=true";
                            }
                        } else {
                            ToastUtils.show(msg);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 101: // 选择图片后上传
                    List<LocalMedia> selectImages = PictureSelector.obtainMultipleResult(data);
                    if (selectImages != null && selectImages.size() > 0) {
                        // The dialog stays until the grid's upload-finish listener dismisses it;
                        // an empty selection skips both steps.
                        showLoading("正在上传图片");
                        imageGrid.uploadImages(selectImages);
                    }
                    break;
                case 104:
                    List<LocalMedia> selectListCamera = PictureSelector.obtainMultipleResult(data);
                    // Uploads straight away without showing a loading dialog.
                    imageGrid.uploadImages(selectListCamera);// 照片或视频
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A null or empty image list means nothing would be lost, so the screen closes without
        // asking.
        boolean hasPhotos = false;
        List<UploadImage> photoList = imageGrid.adapter.getImages();
        if (photoList != null) {
            if (photoList.size() != 0) {
                hasPhotos = true;
            }
        }

        if (hasPhotos) {
            ConfirmDialog confirmDialog = new ConfirmDialog(mContext, 1);
            confirmDialog.setTitleText("提示");
            confirmDialog.setMessageText("退出本次编辑?");
            // Only the confirm button closes the screen; leaving the dialog any other way keeps
            // the edit.
            confirmDialog.setConfirmButton("确定", new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    finish();
                }

            });
            confirmDialog.show();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_header_left:
                // Same confirm-before-leaving rule as onBackPressed.
                List<UploadImage> photoList = imageGrid.adapter.getImages();

                boolean hasPhotos = false;
                if (photoList != null) {
                    if (photoList.size() != 0) {
                        hasPhotos = true;
                    }
                }
                if (hasPhotos) {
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
                } else {
                    finish();
                }
                break;
            case R.id.btn_save:
                // Skips publishing when ClickUtils.isFastClick returns true for this tap.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // 发布
                publish();
                break;
        }
    }
}
