/*
 * Lets the user write an application text on a topic, attach up to nine images and submit it. The
 * topic name and id come from the launching intent. Picked images come back through
 * onActivityResult and are uploaded by the grid, and a loading dialog stays up until the grid
 * reports the upload finished. Submit sends the user id, topic, text, name and the grid's upload
 * tags, and on success posts a PartyTaskApplyEvent on the event bus and finishes.
 */
package com.lanvatia.commlib.party.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.party.model.eventbean.PartyTaskApplyEvent;
import com.lanvatia.commlib.net.api.PartyApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.model.UploadImage;
import com.lanvatia.nflib.utils.ClickUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.ConfirmDialog;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.wubacountry.widget.UploadImageGridView;

import java.util.List;

import com.alibaba.fastjson.JSONObject;

public class PutApplyActivity extends BaseActivity implements View.OnClickListener {
    private HeaderView headerView;
    //九宫格
    private UploadImageGridView imageGrid;
    private TipsEditText contentEdit;
    private Button saveButton;
    //当前的Activity
    private Activity activity;
    /**
     * Image cap passed to the grid in setupImageGrid.
     */
    private int maxImages = 9;
    private String applyId = "";
    private String applyName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_put_apply);
        init();
        loadApplyInfo();
        // Assigned after init, before any click can arrive, so the dialog and toast in onClick can
        // use it.
        activity = this;
    }

    private void setupImageGrid() {
        imageGrid.setup(maxImages, "申请公开", false);
    }

    private void loadApplyInfo() {
        // The topic name and id from the intent fill the edit's topic; applyName is also sent
        // again on submit.
        applyId = getIntent().getStringExtra("ApplyId");
        applyName = getIntent().getStringExtra("ApplyName");
        contentEdit.setTopicFromParams(applyName, applyId);
    }

    private void init() {
        headerView = findViewById(R.id.put_village_headview);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("申请完成");
        headerView.setHeaderClickListener(this);
        imageGrid = findViewById(R.id.put_village_noscrollgridview);
        // Pairs with showLoading in onActivityResult: the loading dialog closes when the grid
        // reports the upload ended.
        imageGrid.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                dismissLoadingDialog();
            }
        });
        contentEdit = findViewById(R.id.put_village_content);
        saveButton = findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);
        setupImageGrid();
    }

    /**
     * Sends the topic id read back from the edit rather than applyId, together with the tags of
     * the uploaded images.
     */
    public void submit() {
        PartyApi.putApply(UserSession.getUserId(), contentEdit.getTopicId(), contentEdit.getEditInputText()
                , applyName, imageGrid.adapter.getTags(), new NetCallback() {
                    @Override
                    public void onResponse(int code, JSONObject result, String msg, int id) {
                        if (code == 0) {
                            ToastUtils2.show("申请成功");
                            EventBusUtils.post(new PartyTaskApplyEvent());
                            finish();
                        } else {
                            ToastUtils2.show(msg);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request code 101 is handled; an empty selection returns
        // before the loading dialog appears, so it never stays up with nothing uploading.
        if (resultCode == RESULT_OK && requestCode == 101) {
            List<LocalMedia> loadedMedia = PictureSelector.obtainMultipleResult(data);
            if (loadedMedia == null || loadedMedia.size() <= 0) return;
            showLoading("正在上传图片");
            imageGrid.uploadImages(loadedMedia);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_header_left) {
            // Leaving asks for confirmation only when images have been added; with none the screen
            // just closes.
            List<UploadImage> imageList = imageGrid.adapter.getImages();
            if (imageList == null || imageList.size() == 0) {
                finish();
            } else {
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
        } else if (id == R.id.btn_save) {
            // Returns when ClickUtils reports a fast repeat click, so rapid taps do not send
            // duplicate submits.
            if (ClickUtils.isFastClick()) {
                return;
            }
            // Empty text blocks submit with a toast, even when images are attached.
            if (contentEdit.getEditInputText().length() == 0) {
                ToastUtils2.show(activity.getResources().getString(R.string.not_input));
                return;
            }
            submit();
        }
    }

}
