/*
 * Lets a user publish a suggestion: a label picked from a list loaded from NflibApi under
 * "suggest_classify", text, optional images or one video, and a public toggle, all sent through
 * MenuApi.publishSuggest. init builds the views, starts loading the labels and sets up the
 * uploader. Picked media come back through onActivityResult to the upload grid. The header's right
 * text leads through onClick to submitSuggest, which takes its area from
 * PreferenceHelper.getPartyAreaCode() rather than from the launch intent. On success it resets the
 * "isput" flag, posts a RefreshEvent, may share to the circle, and closes.
 */
package com.lanvatia.commlib.village.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.R;
import com.lanvatia.wubacountry.yicun.model.eventbean.RefreshEvent;
import com.lanvatia.nflib.api.MenuApi;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.model.UploadImage;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.adapter.LightLabelAdapter;
import com.lanvatia.nflib.utils.ClickUtils;
import com.lanvatia.nflib.utils.DensityUtils2;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.ConfirmDialog;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NoScrollGridView;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.wubacountry.widget.UploadImageGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：发布建言献策
 */

@Route(path = "/comm/putsuggest")
public class PutSuggestActivity extends BaseActivity implements View.OnClickListener {
    private Activity activity;

    private HeaderView headerView;
    private UploadImageGridView uploadGrid;
    private TipsEditText contentEdit;
    /**
     * Its selected state is the only input to the visibility value sent at submit time.
     */
    private ImageView publicIcon;//是否公开
    private LightLabelAdapter classifyAdapter;
    private NoScrollGridView classifyGrid;
    /**
     * Starts empty and is replaced by the loaded labels. Each entry's isSelect flag records the
     * chosen label.
     */
    private List<ResultBean> classifyList = new ArrayList<>();
    /**
     * Sent with every suggestion, and also prefixed to the uploader's label.
     */
    private String category = "jianyanxiance";
    /**
     * Overwritten from publicIcon on every submit, so this initial value is never sent.
     */
    private String visibility = "1";
    private CheckBox circleCheckBox;

    private void init() {
        headerView = findViewById(R.id.put_village_headview);
        headerView.setLeftIcon(R.mipmap.title_back);
        String title = getIntent().getStringExtra("title");
        if (StringUtils.isEmpty(title)) {
            headerView.setTitle("发布");
        } else {
            // The title extra is appended to "发布". Without the extra, "发布" alone is used.
            headerView.setTitle("发布"+title);
        }
        circleCheckBox=findViewById(R.id.cb_circle);
        headerView.setRightSecondText("确定");
        headerView.setHeaderClickListener(this);

        publicIcon = findViewById(R.id.cb_public);
        uploadGrid = findViewById(R.id.put_village_noscrollgridview);
        contentEdit = findViewById(R.id.put_village_content);
        findViewById(R.id.ll_public).setOnClickListener(this);
        classifyGrid = findViewById(R.id.grid_light);
        // Labels load asynchronously, so the grid has no adapter and no items until the response
        // arrives.
        loadClassify();
        initUploader();
        classifyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectClassify(position);
            }
        });

    }

    /**
     * 初始化上传控件
     */
    private void initUploader() {
        // Same grid setup as the notice screen, except the label is built from category and video
        // picking is enabled.
        uploadGrid.setup(9, category + "发布", false);
        uploadGrid.setCanSelectVedio(true);
        uploadGrid.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Clears every label and then toggles the tapped one. Because it was just cleared, the toggle
     * always turns it on, so exactly one label is selected afterwards, even when the tapped label
     * was already selected.
     */
    private void selectClassify(int position) {
        for (ResultBean resultBean : classifyList) {
            resultBean.isSelect = false;

        }
        classifyList.get(position).isSelect = !classifyList.get(position).isSelect;
        classifyAdapter.notifyDataSetChanged();
    }

    /**
     * Only RESULT_OK results are handled. Request 101 uploads images behind a loading dialog;
     * request 104 uploads videos without opening one.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK)
            switch (requestCode) {
                case 101:
                    List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
                    if (images != null && images.size() > 0) {
                        showLoading("正在上传图片");
                        uploadGrid.uploadImages(images);
                    }
                    break;
                case 104:
                    List<LocalMedia> images1 = PictureSelector.obtainMultipleResult(data);
                    uploadGrid.uploadVideos(images1);
                    break;
            }
    }

    /**
     * Same rule as the header back button: close at once when no images are attached, otherwise
     * confirm first.
     */
    @Override
    public void onBackPressed() {

        List<UploadImage> uploadImagesList = uploadGrid.adapter.getImages();

        if (uploadImagesList == null || uploadImagesList.size() == 0) {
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
    }

    /**
     * The left header view asks before leaving. The right header view submits, with fast repeat
     * taps ignored. The public row flips publicIcon's selected state.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.txt_header_left) {
            List<UploadImage> uploadImagesList2 = uploadGrid.adapter.getImages();
            if (uploadImagesList2 == null || uploadImagesList2.size() == 0) {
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
        } else if (viewId == R.id.txt_header_right) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            submitSuggest();
        } else if (viewId == R.id.ll_public) {
            // Flips the selection, which submitSuggest later turns into visibility "1" or "0".
            if (publicIcon.isSelected()) {
                publicIcon.setSelected(false);
            } else {
                publicIcon.setSelected(true);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_put_suggest);
        activity = this;
        init();
    }

    /**
     * 加载标签
     */
    public void loadClassify() {
        NflibApi.getAssistantInfo("suggest_classify", new NetTypedCallback<ZiDian>(true) {

            @Override
            public void onResult(int statusCode, ZiDian res, String msg, int id) {
                if (statusCode == 0) {
                    classifyList = res.result;
                    classifyAdapter = new LightLabelAdapter(PutSuggestActivity.this, classifyList);
                    classifyGrid.setAdapter(classifyAdapter);
                }
            }
        });
    }


    /**
     * Validates in this order and stops with a toast at the first failure: a party area code, a
     * selected label, non-empty content, content of at least 6 characters, then
     * StringUtils.isValidContent. After that it builds the video list and visibility and posts the
     * suggestion.
     */
    public void submitSuggest() {
        // An empty party area code blocks publishing.
        String areaCode = PreferenceHelper.getPartyAreaCode();
        if (StringUtils.isEmpty(areaCode)) {
            ToastUtils.showText("您还不是党员，暂时不能发布");
            return;
        }
        // The loop keeps the last selected entry. selectClassify leaves at most one selected, so
        // that is the user's choice.
        String classify = "", classifycode = "";
        if (classifyList != null) {
            for (ResultBean bean : classifyList) {
                if (bean.isSelect) {
                    classify = bean.name;
                    classifycode = bean.code;
                }
            }
        }
        if (classify == null || classify.equals("")) {
            ToastUtils.show(this, "请选择标签");
            return;
        }
        // Captions are read before the content checks, but they are only used if every check
        // passes.
        List<String> path = uploadGrid.adapter.getCaptions();
        String content = contentEdit.getContent();
        if (StringUtils.isEmpty(content)) {
            ToastUtils.showRes(R.string.not_input);
            return;
        }
        // Counts String.length() characters, so "hello" (5) fails while "hello!" (6) passes.
        if (content.length() < 6) {
            ToastUtils.showRes(R.string.pyq_put_tip);
            return;
        }
        if (!StringUtils.isValidContent(content)) {
            ToastUtils.showRes(R.string.pyq_put_tip);
            return;
        }
        List<UploadImage> list = uploadGrid.adapter.getImages();
        // A video id is sent only when the grid reports one and the first attached item's path
        // ends in ".mp4". Otherwise videoList stays null.
        List<String> videoList = null;
        if (!StringUtils.isEmpty(uploadGrid.getVedioAttachid())) {
            if (list.size() > 0 && list.get(0).getPath().endsWith(".mp4")) {
                videoList = new ArrayList<>();
                videoList.add(uploadGrid.getVedioAttachid());
            }
        }

        // A selected public icon sets the visibility to "1"; otherwise it is "0".
        if (publicIcon.isSelected()) {
            visibility = "1";
        } else {
            visibility = "0";
        }
        showLoading(R.string.text_putting);
        // A copy of the content used by the callback when it shares.
        String finalContent = content;
        MenuApi.publishSuggest(classify, classifycode, content,
                path, videoList, UserSession.getUserId(), areaCode, category, visibility, new NetCallback() {
                    @Override
                    public void onResponse(int code, JSONObject response, String errMsg, int id) {
                        // Closes the loading dialog on every response before branching on the
                        // code.
                        dismissLoadingDialog();
                        if (code == 0) {
                            ToastUtils.showText(getResources().getString(R.string.put_suc));
                            PreferenceHelper.getInstance().putIntPref("isput", 0);
                            EventBusUtils.post(new RefreshEvent());
                            if(circleCheckBox.isChecked()){
                                String imagePath = "";
                                if (uploadGrid.adapter.getTags().size() > 0) {
                                    imagePath = uploadGrid.adapter.getTags().get(0);
                                }
                                String linkId="";
                                // Here the content id is read from the top-level "content" object.
                                // linkId stays "" when that object is missing.
                                if(response.getJSONObject("content")!=null){
                                    linkId=response
                                            .getJSONObject("content").getString("id");
                                }
                                DensityUtils2.shareToCircle(PutSuggestActivity.this,
                                        2, imagePath, linkId, finalContent);

                            }
                            finish();
                        } else {
                            ToastUtils.showText(errMsg);
                        }

                    }
                });
    }

}
