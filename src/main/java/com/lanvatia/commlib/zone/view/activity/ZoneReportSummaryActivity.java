/*
 * Shows an activity's theme and lets the user write or revise its summary report with up to nine
 * images, then publish it. The subject id, theme and theme content come from intent extras.
 * setupImageGrid configures the grid and then fetchReport loads any saved report, which showReport
 * puts back into the form. The header's right button runs submitReport: it validates the text,
 * copies it and the grid's tags into the shared report object and saves it with
 * SignApi.saveReport. On success it posts event 10029, opens the activity's detail page with
 * "&showBtn=true" appended and closes.
 */
package com.lanvatia.commlib.zone.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.activity.api.SignApi;
import com.lanvatia.commlib.activityzone.router.ZoneNavigator;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.api2.url.ActivityUrlHelper;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.event.EventBus;
import com.lanvatia.nflib.model.DetailActivities;
import com.lanvatia.nflib.model.UploadImage;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.widget.UploadImageGridView;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ZoneReportSummaryActivity extends BaseActivity implements View.OnClickListener {
    private TextView themeLabel;
    private TextView themeContentView;
    private EditText summaryEdit;
    private UploadImageGridView imageGrid;
    private String subjectId;
    private String theme;
    private String themeContent;
    private static final int MAX_IMAGE_COUNT = 9;
    /**
     * A single instance reused by every submit; validateAndFillReport overwrites its id, content
     * and attachment ids each time.
     */
    private DetailActivities report = new DetailActivities();
    private boolean contentLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_zone_report_summary);

        subjectId = getIntent().getStringExtra("subjectid");
        theme = getIntent().getStringExtra("theme");
        themeContent = getIntent().getStringExtra("themeContent");

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the soft keyboard that the summary field may have left open.
        hideKeyboard();
    }

    private void initHeader() {
        HeaderView headerView = findViewById(R.id.headview);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("汇报总结");
        headerView.setRightSecondText("发布");
        headerView.setClickListener(this);
    }

    private void initView() {
        initHeader();
        themeLabel = findViewById(R.id.txt_theme_lable);
        themeContentView = findViewById(R.id.tv_theme_content);
        // Without a theme the label is hidden instead of showing empty text.
        if (StringUtils.isEmpty(theme)) {
            themeLabel.setVisibility(View.GONE);
        } else {
            themeLabel.setText(theme);
        }
        themeContentView.setText(themeContent);
        summaryEdit = findViewById(R.id.et_summary_content);
        imageGrid = findViewById(R.id.grid_view);
        setupImageGrid();
    }

    private void setupImageGrid() {
        imageGrid.setup(MAX_IMAGE_COUNT, "汇报总结", false);
        imageGrid.setUploadFinishListener(() -> dismissLoadingDialog());
        // Fetched after setup so that showReport fills an already configured grid.
        fetchReport(subjectId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 选择图片后上传
        if (resultCode != RESULT_OK || requestCode != 101) {
            return;
        }
        List<LocalMedia> availableMedia = PictureSelector.obtainMultipleResult(data);
        if (availableMedia == null || availableMedia.size() <= 0) {
            return;
        }
        // The loading dialog is closed by the grid's upload-finish listener.
        showLoading("正在上传图片");
        imageGrid.uploadImages(availableMedia);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_header_left:
                hideKeyboard();
                finish();
                break;
            case R.id.txt_header_right:
                submitReport();
                break;
        }
    }

    /**
     * Returns false after a toast when the text is empty or contains emoji. The report fields are
     * written only when both checks pass.
     */
    private boolean validateAndFillReport() {
        String content = summaryEdit.getText().toString();
        if (StringUtils.isEmpty(content)) {
            ToastUtils.show("请输入1000字以内的活动总结");
            return false;
        }
        if (StringUtils.containsEmoji(content)) {
            ToastUtils.show("活动总结不能包含表情字符");
            return false;
        }
        List<String> reportImageIDs = imageGrid.adapter.getTags();
        report.id = subjectId;
        report.reportAttachid = reportImageIDs;
        report.reportContent = content;
        return true;
    }

    private void fetchReport(String subjectId) {
        SignApi.getReportDetail(subjectId, new NetTypedCallback<DetailActivities>() {
            @Override
            public void onResult(int status, DetailActivities r, String errorMsg, int id) {
                // On a non-zero status the server message is shown and the form keeps what it had.
                if (0 == status) {
                    showReport(r);
                } else {
                    ToastUtils.show(errorMsg);
                }
            }
        });
    }

    private void showReport(DetailActivities r) {
        if (r == null) {
            return;
        }
        if (!StringUtils.isEmpty(r.reportContent)) {
            contentLoaded = true;
            summaryEdit.setText(r.reportContent);
        }
        // Saved attachment ids serve as image paths, and each image is set to progress 100.
        boolean hasImageAttachments = r.reportAttachid != null && r.reportAttachid.size() > 0;
        if (!hasImageAttachments) {
            return;
        }
        List<UploadImage> imageList = new ArrayList<>();
        for (String path : r.reportAttachid) {
            UploadImage image = new UploadImage();
            image.setPath(path);
            image.setProgress(100);
            imageList.add(image);
        }
        // The images are shown only when a non-empty key list comes with them; without keys the
        // built list is not used.
        if (r.reportAttachkey == null || r.reportAttachkey.size() <= 0) {
            return;
        }
        imageGrid.setImages(imageList, r.reportAttachkey);
    }

    private void submitReport() {
        if (!validateAndFillReport()) {
            return;
        }
        showLoading("正在发布");
        SignApi.saveReport(report, new NetTypedCallback<JSONObject>() {
            @Override
            public void onResult(int status, JSONObject r, String errorMsg, int id) {
                // The dialog closes before either outcome is reported.
                dismissLoadingDialog();
                if (0 == status) {
                    ToastUtils.show("发布成功");
                    // Posted before the screen closes, so listeners can react to the saved report.
                    EventBus.getInstance().post(10029);
                    String url = ActivityUrlHelper.buildActivityUrl("operating_activities", subjectId, UserSession.getUserId());
                    url = url + "&showBtn=true";
                    // Opened before finish so the detail page takes this screen's place.
                    ZoneNavigator.openWebPage(mContext, url, "活动详情");
                    finish();
                } else {
                    ToastUtils.show(errorMsg);
                }
            }
        });
    }
}
