/*
 * Lets the user write and publish a summary report for a subject. The intent supplies the subject
 * id and the texts shown on screen, the saved summary is fetched and prefilled, and images are
 * picked and uploaded through an upload grid. Publishing validates the text, copies it and the
 * grid's image keys into the shared activities object, and submits it. On success an article may
 * also be posted, then the detail web page is opened and this screen closes. The contentLoaded
 * flag, set when the fetched summary already had text, decides whether that article is posted.
 */
package com.lanvatia.wubacountry.zhengxiecloud.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.activity.api.SignApi;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.api2.url.UrlBuilder;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.model.DetailActivities;
import com.lanvatia.nflib.model.UploadImage;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.widget.UploadImageGridView;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.zhengxie.launch.ZhengXieLauncher;

import app.net.api.model.ApiResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 政协云-活动-活动总结
 */
public class ZXReportSummaryActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Read from intent extras in onCreate; when theme is empty its label is hidden instead of
     * shown.
     */
    private String theme;
    private String subjectId;
    private String themeContent;
    private String dutyName;

    private TextView themeLabelView;
    private TextView themeContentView;
    private TextView nameView;
    private UploadImageGridView imageGrid;
    private EditText summaryEdit;

    /**
     * Request object reused on each submit; checkInput fills its id, attachment list and content
     * just before it is sent.
     */
    private DetailActivities activities = new DetailActivities();
    /**
     * Becomes true once a saved non-empty summary has been loaded; submit posts an article only
     * while it stays false.
     */
    private boolean contentLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_zx_report_summary);
        subjectId = getIntent().getStringExtra("subjectid");
        theme = getIntent().getStringExtra("theme");
        themeContent = getIntent().getStringExtra("themeContent");
        dutyName = getIntent().getStringExtra("dutyName");
        initView();
    }

    private void initHeader(){
        HeaderView headerView = findViewById(R.id.headview);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("汇报总结");
        headerView.setRightSecondText("发布");
        headerView.setClickListener(this);
    }

    private void initView(){
        initHeader();
        themeLabelView = findViewById(R.id.txt_theme_lable);
        themeContentView = findViewById(R.id.tv_theme_content);
        nameView = findViewById(R.id.tv_name);

        if(StringUtils.isEmpty(theme)){
            themeLabelView.setVisibility(View.GONE);
        }else{
            themeLabelView.setText(theme);
        }
        nameView.setText(dutyName);
        themeContentView.setText(themeContent);
        summaryEdit = findViewById(R.id.et_summary_content);
        imageGrid = findViewById(R.id.grid_view);
        initUploadGrid();
    }
    /**
     * Passed to the grid's setup call as its image limit.
     */
    private static final int MAX_IMAGE_COUNT = 9;
    private void initUploadGrid(){
        imageGrid.setup(MAX_IMAGE_COUNT,"汇报总结",false);
        // The loading dialog is opened in onActivityResult when upload starts; this listener
        // closes it when the grid reports that the upload has finished.
        imageGrid.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                dismissLoadingDialog();
            }
        });
        // The detail is fetched only after the grid is set up, because fillDetail may push saved
        // images into it.
        loadDetail(subjectId);
    }

    private void loadDetail(String subjectId){
        SignApi.fetchSummary(subjectId, new NetTypedCallback<DetailActivities>() {
            @Override
            public void onResult(int code, DetailActivities detail, String message, int id) {
                // Code 0 means success; any other code shows the server message and leaves the
                // form unfilled.
                if(code == 0){
                    fillDetail(detail);
                }else{
                    ToastUtils.show(message);
                }
            }
        });
    }

    private void fillDetail(DetailActivities detail){
        if(detail==null){
            return;
        }
        // Only non-empty saved text counts as loaded content; an empty or missing text leaves
        // contentLoaded false.
        if(!StringUtils.isEmpty(detail.reportContent)){
            contentLoaded = true;
            summaryEdit.setText(detail.reportContent);
        }

        List<String> reportAttachIds = detail.reportAttachid;
        if (reportAttachIds != null && reportAttachIds.size() > 0){
            List<UploadImage> images = new ArrayList<>();
            // Each saved attachment id becomes an UploadImage whose path is the id and whose
            // progress is 100, marking it as already complete.
            for (String id : detail.reportAttachid) {
                UploadImage uploadBean = new UploadImage();
                uploadBean.setPath(id);
                uploadBean.setProgress(100);
                images.add(uploadBean);
            }
            List<String> reportKeys = detail.reportAttachkey;
            // Images are shown only when attachment keys exist as well; ids that come without keys
            // are not shown.
            if (reportKeys != null && reportKeys.size() > 0) {
                imageGrid.setImages(images, detail.reportAttachkey);
            }
        }
    }

    private boolean checkInput(){
        // Two checks are made: the text must be non-empty and must contain no emoji. Each failure
        // shows a toast and returns false, so nothing is sent.
        String content = summaryEdit.getText().toString();
        if(StringUtils.isEmpty(content)){
            ToastUtils.show("请填写1000字以内的值班总结");
            return false;
        }else if(StringUtils.containsEmoji(content)){
            ToastUtils.show("值班总结不能包含表情字符");
            return false;
        }
        // The image keys are read from the grid's adapter and replace any earlier attachment list
        // on the request.
        List<String> imgs = imageGrid.adapter.getImageKeys();

        activities.id = subjectId;
        activities.reportAttachid = imgs;
        activities.reportContent = content;

        return true;
    }

    private void submit(){
        if(checkInput()){
            // The loading dialog shown here is closed first thing in the callback, for success and
            // failure alike.
            showLoading(R.string.text_putting);
            SignApi.submitSummary(activities, new NetTypedCallback<ApiResponse.Body>() {
                @Override
                public void onResult(int code, ApiResponse.Body response, String message, int id) {
                    dismissLoadingDialog();
                    if(code == 0){
                        ToastUtils.show("发布成功");
                        // The article goes out only once the summary is in.
                        if(!contentLoaded){
                            String loginUser = UserSession.getUsername();
                            // Title is themeContent followed by a fixed suffix, for example "X"
                            // gives "X的活动总结"; the publish response is ignored.
                            String title = themeContent+"的活动总结";
                            NflibApi.publishArticle("",title, activities.reportContent, null, activities.reportAttachid,"",
                                    loginUser, "homepage", "zhengxiezixun", UserSession.getUserId(), new NetCallback() {
                                @Override
                                public void onResponse(int code, JSONObject jsonObject, String msg, int id) {

                                }
                            });
                        }
                        // The detail URL gets "&showBtn=true" appended, is opened in the web
                        // screen, and then this screen finishes.
                        String loadUrl = UrlBuilder.buildDetailUrl("zhengxieyun",subjectId, UserSession.getUserId())+"&showBtn=true";
                        ZhengXieLauncher.startWebUrl(mContext,loadUrl,"值班详情");
                        finish();
                    }else{
                        ToastUtils.show(message);
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with request code 101 is handled; the picked media are read with
        // PictureSelector, and an empty selection starts no upload.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 101) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList != null && selectList.size() > 0) {
                    showLoading("正在上传图片");
                    imageGrid.uploadImages(selectList);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideKeyboard();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.txt_header_left:
                hideKeyboard();
                finish();
                break;
            // The right header text, set to "发布" in initHeader, starts the submit.
            case R.id.txt_header_right:
                submit();
                break;
        }
    }


}
