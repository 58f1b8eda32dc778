/*
 * Posts an answer to the question identified by the intent extras "fid" and "replyTitle". The
 * answer has text plus either images or a video from the upload grid, or a single URL card.
 * submitAnswer checks hometown, content and fid, derives the answer type and video id, then posts
 * through DarenApi. On success it logs an analytics event, records a footprint when the server
 * returns an id, posts AnswerRefreshEvent and finishes with RESULT_OK. onActivityResult routes
 * picker results (101, 104) and URL input (1002) back into the grid or the URL container.
 */
package com.lanvatia.commlib.question.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.commlib.question.api.DarenApi;
import com.lanvatia.commlib.question.model.AnswerRefreshEvent;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.api2.share.ShareUrlBuilder;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.model.UploadImage;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.nflib.widget.URLContainerView;
import com.lanvatia.wubacountry.widget.UploadImageGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述： 发布回答
 */

public class PutXiangZhiAnswerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Question id from the intent; submitAnswer refuses to post when it is empty.
     */
    private String fid;
    /**
     * Passed to setupGrid as the grid's attachment limit.
     */
    private static int maxImageCount = 9;
    private UploadImageGridView imageGrid;//上传图片组件
    private URLContainerView urlContainer;//URL视图
    private Button saveButton;
    private HeaderView headerView;
    private TipsEditText contentEdit;

    /**
     * Holds the activity itself for the anonymous callbacks, where this would refer to the
     * callback.
     */
    private Activity activity;


    private void readIntentExtras() {
        fid = getIntent().getStringExtra("fid");
        String title = getIntent().getStringExtra("replyTitle");//问题的内容
        TextView tvTitle = findViewById(R.id.tv_relay_title);
        // Wraps the title in hashes, so "x" becomes "#x#"; a missing extra becomes "#null#"
        // through string concatenation.
        title = "#" + title + "#";
        tvTitle.setText(title);
    }

    private void setupHeader() {
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("回答");
        headerView.setLeftOnClickListener(this);
        headerView.setRightSecondText("发布");
    }

    private void submitAnswer() {
        // A hometown is required: without one, the place picker opens and nothing is posted until
        // the user presses publish again.
        String homeCode = UserSession.getHomeTownCode();
        if (StringUtils.isEmpty(homeCode)) {
            AppRouter.openSelectPlace(this, "HomeTown", "选择家乡");
            return;
        }
        if (TextUtils.isEmpty(contentEdit.getContent())) {
            Toast.makeText(this, "回答不能为空。", Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringUtils.isEmpty(fid)) {
            ToastUtils2.show("重新选择问题。");
            return;
        }
        String content = contentEdit.getContent();

        //处理附件内容, 图片或者视频
        // 如果是视频,下方distinId 传去掉图片后的视频id
        List<String> distinId = new ArrayList<>();
        // The video id is sent only when the grid holds a video attach id and the first
        // attachment's path ends in ".mp4".
        List<UploadImage> tempImages = imageGrid.adapter.getImages();
        if (!StringUtils.isEmpty(imageGrid.getVedioAttachid())
                && tempImages.size() > 0 && tempImages.get(0).getPath().endsWith(".mp4")) {
            distinId.add(imageGrid.getVedioAttachid());
        }
        // The grid's captions are sent as the peopleIds argument.
        List<String> peopleIds = imageGrid.adapter.getCaptions();
        showLoading();
        DarenApi.postAnswer(fid, content, peopleIds, distinId, resolveAnswerType(), homeCode, urlContainer.getTitle(), urlContainer.getUrl(), urlContainer.getImgUrl(),
                ShareUrlBuilder.build(fid), new NetCallback() {
                    @Override
                    public void onResponse(int resultCode, com.alibaba.fastjson.JSONObject result, String message, int id) {
                        dismissLoadingDialog();
                        if (resultCode == 0) {
                            MobclickAgent.onEvent(activity, "answer_put");
                            ToastUtils2.show("回答成功");
                            // A footprint is recorded only when the response content has a
                            // non-empty id, while the refresh event and finish() happen on any
                            // success.
                            com.alibaba.fastjson.JSONObject data = result.getJSONObject("content");
                            if (data != null && !StringUtils.isEmpty(data.getString("id"))) {
                                QuestionRouter.addFootprint(activity, fid);
                            }
                            EventBusUtils.post(new AnswerRefreshEvent() );
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else {
                            ToastUtils2.show(message);
                        }
                    }
                });
    }

    private void initView() {
        headerView = findViewById(R.id.head_view);
        contentEdit = findViewById(R.id.edit_content);

        imageGrid = findViewById(R.id.grid_put_image);
        imageGrid.initGrid();
        // Opens a text-input dialog with request code 1002, whose result onActivityResult handles.
        imageGrid.setOnInputURLListener(new UploadImageGridView.OnInputURLListener() {
            @Override
            public void onInputURL() {
                QuestionRouter.showInputDialog(activity, 1002, "请输入URL", "请输入URL", "完成", true, "http");
            }
        });
        urlContainer = findViewById(R.id.url_container_view);
        saveButton = findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);
        // Configured after initGrid() with the nine-item limit and video selection enabled below.
        imageGrid.setupGrid(maxImageCount, "回答", false);
        imageGrid.setCanSelectVedio(true);
        //上传完成回调
        imageGrid.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Returns "2" for a video, "3" for a URL with no attachments and "1" otherwise. For example, a
     * video id with a first path of "a.mp4" gives "2"; no video id, an empty grid and a filled URL
     * give "3"; images alone give "1".
     */
    public String resolveAnswerType() {
        String answerType = "";
        List<UploadImage> tempImages = imageGrid.adapter.getImages();
        if (!StringUtils.isEmpty(imageGrid.getVedioAttachid()) && tempImages.size() > 0) {
            if (tempImages.get(0).getPath().endsWith(".mp4")) {
                answerType = "2";
            } else if (imageGrid.adapter.isEmpty() && !urlContainer.isUrlEmpty()) {
                answerType = "3";
            } else {
                answerType = "1";
            }
        } else if (imageGrid.adapter.isEmpty() && !urlContainer.isUrlEmpty()) {
            answerType = "3";
        } else {
            answerType = "1";
        }
        return answerType;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns early when no Intent comes back, which covers a picker or dialog that sends
        // nothing.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            // The selection uploads with a loading dialog, which the upload-finish listener
            // closes.
            case 101:
                // 图片、视频选择结果回调
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList != null && selectList.size() > 0) {
                    showLoading("正在上传图片");
                    //正在上传图片
                    imageGrid.uploadImages(selectList);
                }
                break;
            // Replaces the grid's images with the returned list, with no upload and no loading
            // dialog.
            case 104:
                List<LocalMedia> selectList1 = PictureSelector.obtainMultipleResult(data);
                imageGrid.updateImages(selectList1);
                break;
            case 1002:
                String inputUrl = data.getStringExtra("content");
                // The URL is accepted only on RESULT_OK, when non-empty and when it contains
                // "http" anywhere, so "xhttp" would also pass.
                if (resultCode == RESULT_OK && !TextUtils.isEmpty(inputUrl)) {
                    if (inputUrl.contains("http")) {
                        if (imageGrid.adapter != null) {
                            // An accepted URL replaces the attachments; a cancelled or rejected
                            // entry leaves them.
                            imageGrid.adapter.clear();
                        }
                        // Swaps the grid for the URL container, which loads the entered address.
                        imageGrid.setVisibility(View.GONE);
                        urlContainer.setVisibility(View.VISIBLE);
                        urlContainer.setURLReload(data.getStringExtra("content"));
                    } else {
                        ToastUtils.show(" 请输入以http开头正确的URL地址");
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The header's right text and the save button both submit, and the left header item closes
        // the screen.
        if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.txt_header_right) {
            submitAnswer();
        } else if (id == R.id.btn_save) {
            submitAnswer();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Set before any view is built, because the grid and network callbacks use it.
        activity = PutXiangZhiAnswerActivity.this;
        setContentView(R.layout.act_put_answer);
        initView();
        // Runs after initView() because headerView is only assigned there; readIntentExtras finds
        // its title view once the layout is set.
        setupHeader();
        readIntentExtras();
    }

}
