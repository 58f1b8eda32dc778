/*
 * Screen for writing a report summary of a party activity: the user enters text, attaches photos
 * and sees who signed in and who was absent, then publishes. onCreate reads the intent extras,
 * initView binds the views and registers for event 10027, and setupContent configures the grids
 * and starts loading the sign-in lists and any existing summary. Publishing goes from the confirm
 * dialog in onClick to submitReport, which calls validateReport and then the submit request. On
 * success it may also publish an article, then posts an event, opens the activity detail page and
 * finishes. Message 10027 reloads the sign-in lists, and picked photos arrive through
 * onActivityResult.
 */
package com.lanvatia.commlib.party.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.manager.navigator.PartyNavigator;
import com.lanvatia.wubacountry.app.party.adapter.PartyMemberAdapter;
import com.lanvatia.wubacountry.partymember.model.Partymember;
import com.lanvatia.commlib.party.model.eventbean.PartyTabActivityEvent;
import com.lanvatia.commlib.activity.api.SignApi;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.api2.web.ActivityLinks;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.event.EventBus;
import com.lanvatia.nflib.model.DetailActivities;
import com.lanvatia.nflib.model.UploadImage;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.ConfirmDialog;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NoScrollGridView;
import com.lanvatia.wubacountry.widget.UploadImageGridView;


import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传汇报总结
 */
public class ReportSummaryActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {
    private String subjectId;
    private String theme;
    private String themeContent;
    /**
     * Request body for submitSummary; validateReport writes the id, text and attachments into it
     * just before submission, and publishSummaryArticle reads the same text and attachments.
     */
    private DetailActivities reportData = new DetailActivities();
    private UploadImageGridView photoGrid;
    private TextView themeLabelView;
    private TextView themeContentView;
    private EditText summaryEdit;
    private TextView joinCountView;
    private NoScrollGridView joinGrid;
    private TextView absentCountView;
    private NoScrollGridView absentGrid;
    private PartyMemberAdapter joinAdapter;
    private PartyMemberAdapter absentAdapter;
    ConfirmDialog submitDialog;

    /**
     * Set to true by fillReport when the fetched summary already has text; publishSummaryArticle
     * then publishes nothing.
     */
    private boolean hasReportContent = false;

    /**
     * -1 until the signed-in list has loaded; the modify button does nothing while it is still -1.
     */
    private int signedCount = -1;
    private String orgType;
    private static final String ACTIVITY_TYPE = "6";
    /**
     * Photo limit passed to photoGrid.setup.
     */
    private static final int MAX_PHOTO_COUNT = 9;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_party_report_summary);
        subjectId = getIntent().getStringExtra("subjectid");
        theme = getIntent().getStringExtra("theme");
        themeContent = getIntent().getStringExtra("themeContent");
        orgType = getIntent().getStringExtra("orgType");
        // initView must run first, because setupContent uses the grids and text views that
        // initView looks up.
        initView();
        setupContent();
    }

    private void initHeader() {
        final HeaderView header = findViewById(R.id.headview);
        header.setLeftIcon(R.mipmap.title_back);
        header.setTitle("汇报总结");
        header.setClickListener(this);
    }

    private void initView() {
        // Registered for 10027 so that handleMessage can reload the lists; onDestroy unregisters.
        EventBus.getInstance().register(this, 10027);
        initHeader();
        themeLabelView = findViewById(R.id.txt_theme_lable);
        themeContentView = findViewById(R.id.tv_theme_content);
        themeLabelView.setText(theme);
        themeContentView.setText(themeContent);
        joinCountView = findViewById(R.id.tv_join);
        absentCountView = findViewById(R.id.tv_absent);
        summaryEdit = findViewById(R.id.et_summary_content);
        photoGrid = findViewById(R.id.grid_view);
        joinGrid = findViewById(R.id.grid_join);
        absentGrid = findViewById(R.id.grid_absent);
        findViewById(R.id.tv_party_modify).setOnClickListener(this);
        findViewById(R.id.ll_submit).setOnClickListener(this);
    }

    private void setupContent() {
        photoGrid.setup(MAX_PHOTO_COUNT, "汇报总结", false);
        // Closes the loading dialog that onActivityResult opens before uploading picked photos.
        photoGrid.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                dismissLoadingDialog();
            }
        });
        joinAdapter = new PartyMemberAdapter(this);
        joinAdapter.setEditable(false);
        joinAdapter.setOrgType(orgType);
        joinAdapter.setShowHeader(true);
        joinGrid.setAdapter(joinAdapter);
        absentAdapter = new PartyMemberAdapter(this);
        absentAdapter.setShowHeader(true);
        absentAdapter.setEditable(false);
        absentAdapter.setOrgType(orgType);
        absentGrid.setAdapter(absentAdapter);
        // Both loads start together; only the sign-in load shows the loading dialog, so the
        // summary may still arrive after it closes.
        loadSignInList(subjectId);
        // 详情
        loadSummary(subjectId);
    }

    private void loadSignInList(String subjectId) {
        showLoading();
        // Called with "1" for the signed-in grid; the nested call with "0" fills the absent grid.
        SignApi.loadSignList(subjectId, "1", "1", ACTIVITY_TYPE, orgType, new NetTypedCallback<Partymember>() {
            @Override
            public void onResult(int errno, Partymember data, String errmsg, int requestId) {
                if (errno == 0) {
                    // Kept so the modify button can pass the signed-in count on.
                    signedCount = data.total;
                    joinCountView.setText("签到：" + data.total + "人");
                    joinAdapter.setData(data.list, null);
                    joinAdapter.notifyDataSetChanged();
                    // The absent list is requested only after the signed-in list succeeds, so one
                    // loading dialog covers both; if the first fails, the absent grid stays empty.
                    SignApi.loadSignList(subjectId, "0", "1", ACTIVITY_TYPE, orgType, new NetTypedCallback<Partymember>() {
                        @Override
                        public void onResult(int errno, Partymember data, String errmsg, int id) {
                            // Dismissed whatever the result, ending the dialog opened in
                            // loadSignInList.
                            dismissLoadingDialog();
                            if (errno == 0) {
                                absentCountView.setText("缺席：" + data.total + "人");
                                absentAdapter.setData(data.list, null);
                                absentAdapter.notifyDataSetChanged();
                            } else {
                                ToastUtils.show(errmsg);
                            }
                        }
                    });
                } else {
                    dismissLoadingDialog();
                    ToastUtils.show(errmsg);
                }
            }
        });
    }

    /**
     * validateReport fills reportData, so it has to run before the submit request. The article
     * is published only after the submit request succeeds.
     */
    private void submitReport() {
        // Stops before the request when validation fails, so reportData is only sent after it has
        // been filled.
        if (!validateReport()) return;
        showLoading(R.string.text_putting);
        SignApi.submitSummary(reportData, new NetTypedCallback<JSONObject>() {
            @Override
            public void onResult(int errno, JSONObject data, String errmsg, int id) {
                dismissLoadingDialog();
                if (errno == 0) {
                    ToastUtils.show("发布成功");
                    // The article callback ignores its result, so the page still posts the event,
                    // navigates and finishes even if publishing the article fails.
                    publishSummaryArticle();
                    // Posted only after a successful submit, together with the page change and
                    // finish below.
                    EventBusUtils.post(new PartyTabActivityEvent(2));
                    // 跳转到活动详情
                    AppRouter.openPage(ActivityLinks.buildLink(subjectId), "活动详情");
                    finish();
                } else {
                    ToastUtils.show(errmsg);
                }
            }
        });
    }

    private void publishSummaryArticle() {
        // 发布文章
        if (hasReportContent) return;
        // Only orgType "xiehui" selects the alternate category and type; any other value,
        // including null, uses the party ones.
        String category = "xiehui".equals(orgType) ? "zhiyuanzheyaoxun" : "dangwugongkai";
        String type = "xiehui".equals(orgType) ? "zhiyuanzheyaoxun" : "dangyuanhuodong";
        String areaCode = UserSession.getAreaId();
        // For themeContent "X" the title is "X的活动总结"; a null themeContent gives "null的活动总结" under
        // Java string concatenation.
        String title = themeContent + "的活动总结";
        String content = reportData.reportContent;
        List<String> attach = reportData.reportAttachid;
        String videos = "";
        // The current user id is sent as the tags value.
        String tags = UserSession.getUserId();
        NflibApi.publishArticle(videos, title, content, null, attach, "", areaCode, category, type, tags, new NetCallback() {
            @Override
            public void onResponse(int errno, JSONObject data, String errmsg, int id) {

            }
        });
    }

    /**
     * Checks run in this order: empty text, emoji, then photos. The first failure shows a toast
     * and returns false without changing reportData.
     */
    private boolean validateReport() {
        String content = summaryEdit.getText().toString();
        if (StringUtils.isEmpty(content)) {
            ToastUtils.show("请填写1000字以内的汇报总结");
            return false;
        }
        if (StringUtils.containsEmoji(content)) {
            ToastUtils.show("汇报总结不能包含表情字符");
            return false;
        }
        // The photo adapter's tags serve as the attachment ids sent with the report.
        List<String> attach = photoGrid.adapter.getTags();
        if (attach == null || attach.size() == 0) {
            ToastUtils.show("请上传活动照片");
            return false;
        }
        // Only set once all checks pass, so a failed attempt leaves the earlier reportData
        // untouched.
        reportData.id = subjectId;
        reportData.reportAttachid = attach;
        reportData.reportContent = content;
        return true;
    }

    private void loadSummary(String subjectId) {
        SignApi.fetchSummary(subjectId, new NetTypedCallback<DetailActivities>() {
            @Override
            public void onResult(int errno, DetailActivities data, String errmsg, int id) {
                if (errno == 0) {
                    fillReport(data);
                } else {
                    ToastUtils.show(errmsg);
                }
            }
        });
    }

    private void fillReport(DetailActivities data) {
        if (data == null) return;
        // Empty fetched text leaves hasReportContent false, so a later submit still publishes the
        // article.
        if (!StringUtils.isEmpty(data.reportContent)) {
            hasReportContent = true;
            summaryEdit.setText(data.reportContent);
        }
        List<String> attach = data.reportAttachid;
        if (attach != null && attach.size() > 0) {
            List<UploadImage> list = new ArrayList<>();
            // Each saved attachment id becomes an UploadImage whose path is the id and whose
            // progress is set to 100.
            for (String id : data.reportAttachid) {
                UploadImage image = new UploadImage();
                image.setPath(id);
                image.setProgress(100);
                list.add(image);
            }
            List<String> keys = data.reportAttachkey;
            // Images are shown only when keys are also present; ids without keys leave the grid
            // empty.
            if (keys != null && keys.size() > 0) {
                photoGrid.setImages(list, data.reportAttachkey);
            }

        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Reloads both lists on message 10027, which refreshes signedCount and the counts; every
        // message returns false.
        if (msg.what == 10027) {
            loadSignInList(subjectId);
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 101 with RESULT_OK is the photo picker's result; an empty or null selection
        // starts no upload and shows no dialog.
        if (resultCode == RESULT_OK && requestCode == 101) {
            List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
            if (images != null && images.size() > 0) {
                showLoading("正在上传图片");
                // The loading dialog opened above is closed by the finish listener set in
                // setupContent.
                photoGrid.uploadImages(images);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Header back button: hides the keyboard before closing the screen.
        if (id == R.id.txt_header_left) {
            hideKeyboard();
            finish();
        } else if (id == R.id.ll_submit) {
            // A new dialog is built on each tap; submitReport runs only on confirm, and cancelling
            // does nothing.
            submitDialog = new ConfirmDialog(mContext, 0);
            submitDialog.setTitle("确定发布汇报总结吗?");
            submitDialog.setMessage("汇报总结发布之后，代表此活动结束，活动内容将无法修改删除。");
            submitDialog.setPositiveButton("   确定发布   ", new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    submitReport();
                }
            });
            submitDialog.setNegativeButton("再考虑一下", new ConfirmDialog.CancelListener() {
                @Override
                public void onCancel() {

                }
            });
            submitDialog.show();
        } else if (id == R.id.tv_party_modify) {
            // Taps are ignored until the signed-in list has loaded, so the navigator never gets
            // the -1 placeholder count.
            if (signedCount != -1) {
                PartyNavigator.navigate(this, subjectId, "", signedCount, orgType);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideKeyboard();
        // Matches the registration in initView, so no message 10027 reaches the screen after it is
        // destroyed.
        EventBus.getInstance().unregister(this);
    }
}
