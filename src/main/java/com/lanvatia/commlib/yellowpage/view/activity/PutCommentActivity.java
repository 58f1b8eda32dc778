/*
 * Screen for writing a business review. The user gives a star rating, enters text, and may attach
 * up to 9 images, which UploadImageGridView uploads as they are picked. Submitting checks the
 * rating and the text, then sends the score, trimmed text, the grid adapter's paths and the
 * intent's businessId. It closes on success; on failure it shows the error on the button and
 * allows another try. A spinner animation runs from start-up and is cancelled in onDestroy.
 */
package com.lanvatia.commlib.yellowpage.view.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.shop.api.YellowPageApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.wubacountry.widget.UploadImageGridView;

import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class PutCommentActivity extends BaseActivity implements View.OnClickListener {


    /**
     * 评分
     */
    private MaterialRatingBar ratingBar;

    /**
     * 创建点评文本框
     */
    private EditText commentInput;

    // 最多图片数量
    private int maxImages = 9;
    // 上传图片布局
    private UploadImageGridView imageGrid;
    /**
     * 加载动画
     */
    private ImageView loadingView;

    /**
     * 提交按钮文字描述
     */
    private TextView submitText;

    /**
     * 提交按钮
     */
    private LinearLayout submitLayout;

    /**
     * Read from the "businessId" extra in initData and sent with the review.
     */
    private String businessId;

    private ObjectAnimator animator;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_put_village_comment);
        // initView must run first, because initData configures imageGrid, which initView looks up.
        initView();
        initData();
    }

    /**
     * 创建数据
     */
    private void initData() {
        businessId = getIntent().getStringExtra("businessId");
        imageGrid.setup(maxImages, "商家点评图片", false);
        imageGrid.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                // Closes the loading dialog once the grid reports that its uploads have finished.
                dismissLoadingDialog();
            }
        });
    }

    private void initView() {
        initHead(R.id.headerview, "点评");
        ratingBar = findViewById(R.id.rb_comment);
        commentInput = findViewById(R.id.et_comment);
        imageGrid = findViewById(R.id.gv_image);
        loadingView = findViewById(R.id.loading_bar);
        submitText = findViewById(R.id.btn_put);
        submitLayout = findViewById(R.id.ll_put);
        submitLayout.setOnClickListener(this);

        // Spins the loading icon from 0 to 360 degrees every 500 ms, restarting without end, which
        // is two turns per second. The view is only made visible during submission.
        animator = ObjectAnimator.ofFloat(loadingView, "rotation", 0, 360)
                .setDuration(500);
        animator.setRepeatMode(ObjectAnimator.RESTART);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result is handled. Request code 101 returns the picked photos, and an
        // empty or null selection uploads nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 101://照片
                    List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
                    if (images != null && images.size() > 0)
                        imageGrid.uploadImages(images);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_put) {
            submitComment();
        }
    }

    @Override
    protected void onDestroy() {
        // The endless animator is cancelled before the activity is torn down.
        if (animator != null) {
            animator.cancel();
        }
        super.onDestroy();
    }

    /**
     * 提交数据
     */
    private void submitComment() {
        int score = ratingBar.getProgress();
        // A progress of 0 means no star was chosen, so nothing is sent.
        if (score == 0) {
            ToastUtils2.show("请选择点评星级");
            return;
        }
        // The text is trimmed, so input made only of whitespace counts as empty.
        String content = commentInput.getText().toString().trim();
        if (StringUtils.isEmpty(content)) {
            ToastUtils2.show("请输入评论");
            return;
        }
        List<String> uploadkeys = imageGrid.adapter.getPaths();
        // The button is disabled while the request runs, so a second tap cannot send the review
        // twice.
        loadingView.setVisibility(View.VISIBLE);
        submitLayout.setEnabled(false);
        submitText.setText("正在提交...");
        YellowPageApi.submitComment(score, content, uploadkeys, businessId, "", new NetCallback() {
            @Override
            public void onResponse(int errorNo, JSONObject jsonObject, String errorMsg, int id) {
                // The spinner is hidden whatever the result. On an error, errorMsg replaces the
                // button label and the button is enabled again for a retry.
                loadingView.setVisibility(View.GONE);
                if (errorNo == 0) {
                    finish();
                } else {
                    submitLayout.setEnabled(true);
                    submitText.setText(errorMsg);
                }
            }
        });
    }
}
