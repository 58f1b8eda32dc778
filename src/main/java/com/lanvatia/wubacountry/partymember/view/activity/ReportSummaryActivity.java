/*
 * Shows a party activity's attendance and lets the user write and submit a summary report with up
 * to nine image attachments. onCreate reads the subject id, theme texts and org type from the
 * intent. It then loads the joined and absent lists in a chain and loads any saved report to
 * prefill the text and images. Images picked under request code 101 go to UploadImageGridView,
 * whose finish callback hides the loading dialog. Submitting checks for image keys and text, saves
 * the report, publishes a summary post on the first save of a report that had no text, and then
 * posts a RefreshEvent and closes; event code 10027 reloads attendance between registration in
 * initViews and unregistration in onDestroy.
 */
package com.lanvatia.wubacountry.partymember.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.api.ApiConfig;
import com.lanvatia.nflib.http.ModelCallback;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.utils.DataCache;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.nflib.model.UploadImage;
import com.lanvatia.wubacountry.partymember.api.PartyMemberApi;
import com.lanvatia.wubacountry.partymember.model.PartyActivities;
import com.lanvatia.wubacountry.partymember.model.Partymember;
import com.lanvatia.wubacountry.app.party.adapter.PartyMemberAdapter;
import com.lanvatia.wubacountry.village.api.VillageApi;
import com.lanvatia.nflib.widget.NoScrollGridView;
import com.lanvatia.wubacountry.widget.UploadImageGridView;
import com.lanvatia.wubacountry.yicun.manager.EventManager;
import com.lanvatia.wubacountry.yicun.model.eventbean.RefreshEvent;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;

public class ReportSummaryActivity extends BaseActivity implements Handler.Callback, View.OnClickListener {

    private static final int MAX_IMAGE_COUNT = 9;

    private String subjectId;
    private String orgType;
    private String theme;
    private String themeContent;
    private TextView themeLabel, contentLabel, joinedLabel, absentLabel;
    private EditText summaryEdit;
    private UploadImageGridView uploadGrid;

    private NoScrollGridView joinGrid, absentGrid;
    private PartyMemberAdapter joinAdapter, absentAdapter;

    /**
     * One report object, filled by validateReport just before each save and read again for the
     * summary post.
     */
    private PartyActivities report = new PartyActivities();
    /**
     * Set when the loaded report already had text, or after the first successful save, so
     * publishSummary runs at most once for each instance of the screen.
     */
    private boolean hasExistingContent = false;
    /**
     * Stays -1 until the joined list loads; until then the modify button does nothing.
     */
    private int joinedTotal = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_party_report_summary);
        subjectId = getIntent().getStringExtra("subjectid");
        theme = getIntent().getStringExtra("theme");
        themeContent = getIntent().getStringExtra("themeContent");
        orgType = getIntent().getStringExtra("orgType");
        initViews();
        initGrids();
    }

    private void initViews() {
        // 10027: message code that triggers reloading the attendance lists
        EventManager.getInstance().register(this, 10027);
        initHeader();
        themeLabel = (TextView) findViewById(R.id.txt_theme_lable);
        contentLabel = (TextView) findViewById(R.id.tv_theme_content);
        themeLabel.setText(theme);
        contentLabel.setText(themeContent);
        joinedLabel = (TextView) findViewById(R.id.tv_join);
        absentLabel = (TextView) findViewById(R.id.tv_absent);
        summaryEdit = (EditText) findViewById(R.id.et_summary_content);
        uploadGrid = (UploadImageGridView) findViewById(R.id.grid_view);
        joinGrid = (NoScrollGridView) findViewById(R.id.grid_join);
        absentGrid = (NoScrollGridView) findViewById(R.id.grid_absent);
        findViewById(R.id.tv_party_modify).setOnClickListener(this);
        findViewById(R.id.ll_submit).setOnClickListener(this);
    }

    private void initHeader() {
        HeaderView headerView = (HeaderView) findViewById(R.id.headview);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("汇报总结");
        headerView.setOnHeaderClickListener(this);
    }

    private void initGrids() {
        // Limits the upload grid to MAX_IMAGE_COUNT images.
        uploadGrid.setupGrid(MAX_IMAGE_COUNT, "汇报总结", false);
        uploadGrid.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                hideLoading();
            }
        });

        joinAdapter = new PartyMemberAdapter(this);
        joinAdapter.setEditable(false);
        joinAdapter.setOrgType(orgType);
        joinGrid.setAdapter(joinAdapter);
        absentAdapter = new PartyMemberAdapter(this);
        absentAdapter.setEditable(false);
        absentAdapter.setOrgType(orgType);
        absentGrid.setAdapter(absentAdapter);

        // loadAttendance shows the loading dialog, and its callbacks hide it again on each path.
        loadAttendance(subjectId);
        loadReport(subjectId);
    }

    private void loadReport(String id) {
        PartyMemberApi.getActivityReport(id, new ModelCallback<PartyActivities>() {
            @Override
            public void onResult(int errorNo, PartyActivities jsonObject, String msg, int totalpages) {
                if (errorNo == 0) {
                    fillReport(jsonObject);
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    private void fillReport(PartyActivities data) {
        if (data == null) {
            return;
        }
        // Only non-empty saved text marks the report as existing; attachments alone do not.
        if (!StringUtils.isEmpty(data.reportContent)) {
            hasExistingContent = true;
            summaryEdit.setText(data.reportContent);
        }
        // Saved attachments are rebuilt as images at progress 100, marked as already uploaded.
        // They are shown only when the key list is also non-empty.
        if ((data.reportAttachid != null) && (data.reportAttachid.size() > 0)) {
            List<UploadImage> images = new ArrayList<>();
            List<String> paths = data.reportAttachid;
            for (String path : paths) {
                UploadImage image = new UploadImage();
                image.setPath(path);
                image.setProgress(100);
                images.add(image);
            }
            if ((data.reportAttachkey != null) && (data.reportAttachkey.size() > 0)) {
                uploadGrid.setImages(images, data.reportAttachkey);
            }
        }
    }

    private void loadAttendance(final String id) {
        showLoading();
        // The first request passes "1" and fills the joined list. The label shows the response's
        // total, not the list length.
        PartyMemberApi.getSignUpMembers(id, "1", "1", "6", new ModelCallback<Partymember>() {
            @Override
            public void onResult(int errorNo, Partymember jsonObject, String msg, int totalpages) {
                if (errorNo == 0) {
                    joinedTotal = jsonObject.total;
                    joinedLabel.setText("参加：" + jsonObject.total + "人");
                    joinAdapter.setData(jsonObject.list, null);
                    joinAdapter.notifyDataSetChanged();
                    // The absent request, passing "0", starts only after the joined request
                    // succeeds, so the two labels never show out of order.
                    PartyMemberApi.getSignUpMembers(id, "0", "1", "6", new ModelCallback<Partymember>() {
                        @Override
                        public void onResult(int errorNo, Partymember jsonObject, String msg, int totalpages) {
                            hideLoading();
                            if (errorNo == 0) {
                                absentLabel.setText("缺席：" + jsonObject.total + "人");
                                absentAdapter.setData(jsonObject.list, null);
                                absentAdapter.notifyDataSetChanged();
                            } else {
                                ToastUtil.show(msg);
                            }
                        }
                    });
                } else {
                    hideLoading();
                    ToastUtil.show(msg);
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_party_modify:
                // Opens the sign-up editor only once the joined total is known.
                if (joinedTotal != -1)
                    ToastUtil.openSignUpEdit(this, subjectId, "", joinedTotal);
                break;
            case R.id.ll_submit:
                submitReport();
                break;
            case R.id.txt_header_left:
                // cleanUp runs here before finish and again in onDestroy.
                cleanUp();
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 验证数据
     */
    private boolean validateReport() {
        // Attachments are checked before text, so an empty report shows the attachment message
        // first.
        List<String> ids = uploadGrid.adapter.getImageKeys();
        if ((ids == null) || (ids.size() == 0)) {
            ToastUtil.show("请上传汇报总结的附件");
            return false;
        }
        String reportContent = summaryEdit.getText().toString();
        if (StringUtils.isEmpty(reportContent)) {
            ToastUtil.show("请填写1000字以内的汇报总结");
            return false;
        }
        // Report fields are set only after both checks pass. The attachment field receives the
        // uploaded image keys.
        report.id = subjectId;
        report.reportAttachid = ids;
        report.reportContent = reportContent;
        return true;
    }

    private void submitReport() {
        if (validateReport()) {
            showLoading("正在发布");
            PartyMemberApi.saveReport(report, new ModelCallback<ObjectUtils.Null>() {
                @Override
                public void onResult(int errorNo, ObjectUtils.Null jsonObject, String msg, int totalpages) {
                    hideLoading();
                    if (errorNo == 0) {
                        ToastUtil.show("发布成功");
                        // publishSummary starts only after saveReport succeeds, and its own result is
                        // ignored. For xiehui it uses the volunteer channel and theme.
                        if (!hasExistingContent) {
                            hasExistingContent = true;
                            // Default channel and theme for the summary post; xiehui replaces
                            // both.
                            String partyOrgType = "dangwugongkai";
                            String partyTheme = "dangyuanhuodong";
                            if ("xiehui".equals(orgType)) {
                                partyOrgType = "zhiyuanzheyaoxun";
                                partyTheme = "zhiyuanzheyaoxun";
                            }
                            String userId = "";
                            String pathKey = AppApplication.getTownCode();
                            // Example: themeContent "X" gives the title "X的活动总结".
                            String title = themeContent + "的活动总结";
                            VillageApi.publishSummary(userId, title, report.reportContent, null, report.reportAttachid, "", pathKey, partyOrgType, partyTheme, AppApplication.getUserId(), new ResultCallback() {
                                @Override
                                public void onResult(int errorNo, JSONObject result, String msg, int totalPage) {

                                }
                            });
                        }
                        RefreshEvent refreshEvent = new RefreshEvent();
                        // The refresh event carries a detail-page URL built from the API host, the
                        // subject id and the current user id, and DataCache posts it before the
                        // screen closes.
                        refreshEvent.argStr1 = ApiConfig.HOST + "/party/huodong/huodongDetail/zhiyuanzhezhijia/" + subjectId + ".html?userId=" + AppApplication.getUserId();
                        DataCache.post(refreshEvent);
                        finish();
                    } else {
                        ToastUtil.show(msg);
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request code 101 is the only picker result handled here; the grid uploads the
                // compressed paths it is given.
                case 101:
                    List<LocalMedia> temp = PictureSelector.obtainMultipleResult(data);
                    if (temp != null) {
                        // The loading dialog stays up until the grid's finish callback calls
                        // hideLoading.
                        showLoading("正在上传图片");
                        List<String> images = new ArrayList<>();
                        for (int i = 0; i < temp.size(); i++) {
                            images.add(temp.get(i).getCompressPath());
                        }
                        uploadGrid.addImages(images);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 10027:
                // Event 10027 reloads both attendance lists, for example after the sign-up editor
                // changes them.
                loadAttendance(subjectId);
                break;
            default:
                break;
        }
        // Returns false for every message code, 10027 included.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cleanUp();
        EventManager.getInstance().unregister(this);
    }
}
