/*
 * Runs a form that creates or edits an entry from a chosen member, a theme, begin and end dates,
 * content and uploaded images. validateForm checks the inputs and copies them into the shared
 * activityDetail object, and submitActivity then sends that object through SignApi.saveActivity.
 * When the launching intent carries a subjectId, onCreate starts two requests without waiting for
 * either: one fetches the existing detail into the form, the other fetches its member list. Picker
 * results come back through onActivityResult: request code 101 brings images to upload and 112
 * brings the chosen members.
 */
package com.lanvatia.wubacountry.zhengxiecloud.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.wubacountry.partymember.model.Partymember;
import com.lanvatia.commlib.activity.api.SignApi;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.event.EventBus;
import com.lanvatia.nflib.model.DetailActivities;
import com.lanvatia.nflib.model.UploadImage;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.DatePickerDialog;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NoScrollGridView;
import com.lanvatia.wubacountry.widget.UploadImageGridView;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.party.adapter.PartyMemberAdapter;
import com.lanvatia.wubacountry.zhengxie.launch.ZhengXieLauncher;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ZhengXieActivitiesCreate extends BaseActivity implements View.OnClickListener {
    private EditText themeEdit;
    private EditText contentEdit;
    private TextView beginTimeText;
    private TextView endTimeText;
    private NoScrollGridView partyGrid;
    private PartyMemberAdapter partyAdapter;
    /**
     * Stays null until loadMembers succeeds or the picker returns a result, and each of those
     * replaces the whole list; validateForm rejects a null or empty list.
     */
    private ArrayList<Partymember.ListBean> selectedMembers;
    private UploadImageGridView imageGrid;
    private BigDecimal minAmount;
    private BigDecimal maxAmount;
    private static final int MAX_IMAGE_COUNT = 9;
    /**
     * One instance is reused for every submit, and validateForm overwrites its fields on each
     * attempt.
     */
    private DetailActivities activityDetail = new DetailActivities();
    private String subjectId;

    private void showMembers(ArrayList<Partymember.ListBean> members) {
        partyAdapter.setData(members, null);
        partyAdapter.notifyDataSetChanged();
    }

    /**
     * Checks members, theme, dates and content in that order, shows a toast for the first failure
     * and returns false. Only when all checks pass does it fill activityDetail, so submitActivity
     * must call it before saving.
     */
    private boolean validateForm() {
        if (selectedMembers == null || selectedMembers.size() == 0) {
            ToastUtils.show("请选择值班人员");
            return false;
        }
        String themeCon = themeEdit.getText().toString();
        if (StringUtils.isEmpty(themeCon)) {
            ToastUtils.show("请输入值班主题");
            return false;
        }
        if (StringUtils.containsEmoji(themeCon)) {
            ToastUtils.show("值班主题不能包含表情字符");
            return false;
        }
        String beginTime = beginTimeText.getText().toString();
        if (StringUtils.isEmpty(beginTime)) {
            ToastUtils.show("请选择活动开始时间");
            return false;
        }
        String endTime = endTimeText.getText().toString();
        if (StringUtils.isEmpty(endTime)) {
            ToastUtils.show("请选择活动结束时间");
            return false;
        }
        // With text in the yyyy-MM-dd form that showDatePicker writes, removing the hyphens gives
        // an 8-digit yyyyMMdd number, so numeric order matches calendar order.
        Integer beginTimeInt = Integer.parseInt(beginTime.replace("-", ""));
        Integer endTimeInt = Integer.parseInt(endTime.replace("-", ""));
        // Equal numbers mean the same day, which is rejected, so the end date must be at least one
        // day after the start.
        if (beginTimeInt >= endTimeInt) {
            ToastUtils.show("结束时间必须在开始时间之后");
            return false;
        }
        String content = contentEdit.getText().toString();
        if (StringUtils.isEmpty(content)) {
            ToastUtils.show("请输入活动内容");
            return false;
        }
        if (StringUtils.containsEmoji(content)) {
            ToastUtils.show("活动内容不能包含表情字符");
            return false;
        }
        // Builds the member id list in the same order as the selected members.
        List<String> reviewerIds = new ArrayList<>();
        for (Partymember.ListBean member : selectedMembers) {
            reviewerIds.add(member.userid);
        }
        activityDetail.joinMemberIds = reviewerIds;
        activityDetail.subject = themeCon;
        // Only dates are entered, so both times are sent with a fixed midnight clock part.
        activityDetail.starttime = beginTime + " 00:00:00";
        activityDetail.endtime = endTime + " 00:00:00";
        // These fields get the same constant values on every save, whatever the user entered.
        activityDetail.ruleValue = "0";
        activityDetail.address = "a";
        activityDetail.content = content;
        activityDetail.type = "zhengxieyun";
        activityDetail.signUp = "0";
        activityDetail.orgId = "0";

        activityDetail.userid = UserSession.getUserId();
        // Takes the keys the image grid's adapter holds at submit time, so images still uploading
        // may not be included.
        activityDetail.attachid = imageGrid.adapter.getImageKeys();
        // The id is set only in edit mode and is left unset for a new entry.
        if(!StringUtils.isEmpty(subjectId)){
            activityDetail.id = subjectId;
        }
        return true;
    }


    /**
     * Fetches the members attached to the given entry with fixed extra arguments. On success the
     * returned list replaces selectedMembers and is redrawn; on failure only the error message is
     * shown.
     */
    private void loadMembers(String subjectId) {
        showLoading();
        SignApi.getActivityMembers(subjectId, "0", "1", "1", new NetTypedCallback<Partymember>() {
            @Override
            public void onResult(int errorCode, Partymember data, String errorMsg, int id) {
                dismissLoadingDialog();
                if (errorCode == 0) {
                    selectedMembers = data.list;
                    showMembers(selectedMembers);
                } else {
                    ToastUtils.show(errorMsg);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_zhengxie_activities_create);
        // A non-empty subjectId switches the screen into edit mode, and the same check is repeated
        // in initView and validateForm.
        subjectId = getIntent().getStringExtra("subjectId");
        // Views must be bound before the requests start, because their callbacks write straight
        // into these views.
        initView();
        if(!StringUtils.isEmpty(subjectId)){
            loadActivity(subjectId);
            loadMembers(subjectId);
        }
    }


    private void initView() {
        initHeader();
        themeEdit = findViewById(R.id.et_activities_theme);
        contentEdit = findViewById(R.id.et_activities_content);
        beginTimeText = findViewById(R.id.txt_activities_begin_time);
        endTimeText = findViewById(R.id.txt_activities_end_time);
        imageGrid = findViewById(R.id.grid_view);
        partyGrid = findViewById(R.id.grid_party_select);
        findViewById(R.id.tv_party_modify).setOnClickListener(this);
        beginTimeText.setOnClickListener(this);
        endTimeText.setOnClickListener(this);
        findViewById(R.id.ll_submit).setOnClickListener(this);
        if(!StringUtils.isEmpty(subjectId)){
            TextView submitText = findViewById(R.id.tv_submit);
            submitText.setText("确定修改");
        }
        initPartyAdapter();
        initImageGrid();
    }


    /**
     * Unlike loadMembers, this request shows no loading dialog. On failure the form stays empty
     * and shows the error message.
     */
    private void loadActivity(String subjectId) {
        SignApi.getActivityDetail(subjectId, new NetTypedCallback<DetailActivities>() {
            @Override
            public void onResult(int errorCode, DetailActivities data, String errorMsg, int id) {
                if (errorCode == 0) {
                    fillForm(data);
                } else {
                    ToastUtils.show(errorMsg);
                }
            }
        });
    }


    private void initImageGrid() {
        // Caps the grid at MAX_IMAGE_COUNT (9) images.
        imageGrid.setup(MAX_IMAGE_COUNT, "政协活动创建", false);
        imageGrid.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                // Closes the loading dialog that onActivityResult opens before it starts an
                // upload.
                dismissLoadingDialog();
            }
        });
    }

    private void initPartyAdapter() {
        partyAdapter = new PartyMemberAdapter(this);
        partyGrid.setAdapter(partyAdapter);
    }

    private void initHeader() {
        HeaderView header = findViewById(R.id.headview);
        header.setLeftIcon(R.mipmap.title_back);
        header.setTitle("新增值班");
        header.setHeaderClickListener(this);
    }

    /**
     * Prefills the form from a fetched entry. Each attachid path becomes an image marked at
     * progress 100, as if already uploaded. The images are shown only when attachkey is also
     * non-empty; otherwise the list is built and then dropped.
     */
    private void fillForm(DetailActivities data) {
        themeEdit.setText(data.subject);
        if (!StringUtils.isEmpty(data.starttime)) {
            beginTimeText.setText(DateUtils.formatDate(data.starttime));
        }
        if (!StringUtils.isEmpty(data.endtime)) {
            endTimeText.setText(DateUtils.formatDate(data.endtime));
        }
        contentEdit.setText(data.content);
        List<String> attachIds = data.attachid;
        if (attachIds != null && attachIds.size() > 0) {
            List<UploadImage> images = new ArrayList<>();
            for (String path : data.attachid) {
                UploadImage image = new UploadImage();
                image.setPath(path);
                image.setProgress(100);
                images.add(image);
            }
            if (data.attachkey != null && data.attachkey.size() > 0) {
                imageGrid.setImages(images, data.attachkey);
            }
        }
    }

    private void submitActivity() {
        if (validateForm()) {
            showLoading();
            SignApi.saveActivity(activityDetail, new NetTypedCallback<JSONObject>() {
                @Override
                public void onResult(int errorCode, JSONObject data, String errorMsg, int id) {
                    dismissLoadingDialog();
                    if (errorCode == 0) {
                        // Posts the code 10031 to EventBus subscribers before the toast and
                        // finish.
                        EventBus.getInstance().post(10031);
                        ToastUtils.show("发布成功");
                        finish();
                    } else {
                        ToastUtils.show(errorMsg);
                    }
                }
            });
        }
    }

    /**
     * 显示日期选择控件
     *
     * @param dateText 显示所选时间的文本框
     */
    private void showDatePicker(final TextView dateText) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(this);
        datePickerDialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(int year, int month, int dayOfMonth) {
                // The "00" pattern pads to two digits: month 3 and day 7 become "03" and "07".
                // This keeps the text in the yyyy-MM-dd width that validateForm's numeric
                // comparison relies on.
                DecimalFormat decimalFormat = new DecimalFormat("00");
                String dateString = year + "-" + decimalFormat.format(month) + "-" + decimalFormat.format(dayOfMonth);
                dateText.setText(dateString);
            }
        });
        datePickerDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Cancelled or failed results are ignored, so the previous images and members stay as they
        // were.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 101:
                    List<LocalMedia> selectList_picture = PictureSelector.obtainMultipleResult(data);
                    if (selectList_picture != null && selectList_picture.size() > 0) {
                        // The dialog stays open until the grid's upload-finished listener
                        // dismisses it.
                        showLoading("正在上传图片");
                        imageGrid.uploadImages(selectList_picture);
                    }
                    break;
                case 112:
                    // The picker shown in this document returns a one-element list under
                    // "selectPartys", which replaces any earlier selection or loaded members.
                    selectedMembers = data.getParcelableArrayListExtra("selectPartys");
                    showMembers(selectedMembers);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_submit:
                submitActivity();
                break;
            case R.id.tv_party_modify:
                // Opens the member picker; its result is handled in onActivityResult.
                ZhengXieLauncher.startOnDutySelect(mContext);
                break;
            case R.id.txt_activities_begin_time:
                showDatePicker(beginTimeText);
                break;
            case R.id.txt_activities_end_time:
                showDatePicker(endTimeText);
                break;
            case R.id.txt_header_left:
                hideKeyboard();
                finish();
                break;
            default:
                break;
        }
    }
}
