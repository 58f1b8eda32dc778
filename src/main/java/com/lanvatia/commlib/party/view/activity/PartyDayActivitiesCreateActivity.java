/*
 * Runs a form screen that creates a new themed activity, or edits an existing one, and posts it
 * with PartyLifeApi.submitActivity. onCreate reads the "orgType" and "id" extras and builds the
 * views. A non-empty id loads the existing record and fills the form through fillForm; otherwise
 * the branch and contact fields are prefilled from stored preferences. The shared activityDetail
 * object is filled in stages: the time pickers write start and end times as they are chosen,
 * fillForm writes the record id, and checkInput copies every validated field just before submit
 * sends the object. Picked images and the branch/member selection come back through
 * onActivityResult with request codes 101 and 112.
 */
package com.lanvatia.commlib.party.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.LinearLayout;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.footprint.PublishHelper;
import com.lanvatia.wubacountry.yicun.model.eventbean.RefreshEvent;
import com.lanvatia.commlib.manager.navigator.PartyNavigator;
import com.lanvatia.wubacountry.partymember.model.PartyBranchBean;
import com.lanvatia.wubacountry.partymember.model.Partymember;
import com.lanvatia.commlib.partylife.api.PartyLifeApi;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppConfig;
import com.lanvatia.nflib.model.DetailActivities;
import com.lanvatia.nflib.model.UploadImage;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.InputView;
import com.lanvatia.nflib.widget.MultiTextView;
import com.lanvatia.nflib.widget.TimePickerDialog;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.wubacountry.widget.UploadImageGridView;

import com.alibaba.fastjson.JSONObject;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PartyDayActivitiesCreateActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Image limit handed to the grid's setup in initImageGrid.
     */
    private static final int MAX_PIC_COUNT = 9;
    private LinearLayout submitLayout;
    private UploadImageGridView imageGridView;
    private MultiTextView orgSelector, peopleSelector;
    private InputView themeInput, scoreInput, nameInput, phoneInput;
    private MultiTextView startTimeView, endTimeView;
    private InputView addressInput;
    private TipsEditText contentEdit;
    /**
     * Request body built across several calls and sent by submit. Values set earlier, such as the
     * id from fillForm, stay in it and go out with the request.
     */
    private DetailActivities activityDetail = new DetailActivities();
    /**
     * Either a non-empty member list or partyBranch satisfies the first check in checkInput. Both
     * are replaced together by a request-112 result.
     */
    private ArrayList<Partymember.ListBean> selectedMembers;
    private PartyBranchBean partyBranch;
    private String activityId;
    private String orgType;
    /**
     * Set from PublishHelper.isPartyAdmin() in initView. With the "android" source, a true value
     * hides the selector arrow and makes onClick ignore taps on the org selector, so the prefilled
     * branch stays.
     */
    boolean isPartyUser = false;

    /**
     * Checks fields in a fixed order, shows a toast for the first failure and returns false. It
     * writes into activityDetail only after every check passes, so a failed check changes nothing
     * in it.
     */
    private boolean checkInput() {
        if ((selectedMembers == null || selectedMembers.size() == 0) && partyBranch == null) {
            ToastUtils2.showToast("请选择党组织或者党员");
            return false;
        }
        String theme = themeInput.getContent();
        if (StringUtils.isEmpty(theme)) {
            ToastUtils2.showToast("请输入活动主题");
            return false;
        }
        if (StringUtils.containsEmoji(theme)) {
            ToastUtils2.showToast("活动主题不能包含表情字符");
            return false;
        }
        // The view holds "yyyy-MM-dd HH:mm" text when set by showTimePicker. The ":00" appended
        // below adds seconds, so "09:05" is sent as "09:05:00".
        String startTime = startTimeView.getContent();
        if (StringUtils.isEmpty(startTime)) {
            ToastUtils2.showToast("请选择活动开始时间");
            return false;
        }
        String endTime = endTimeView.getContent();
        if (StringUtils.isEmpty(endTime)) {
            ToastUtils2.showToast("请选择活动结束时间");
            return false;
        }
        String score = scoreInput.getContent();
        // Score is required only when AppConfig.APP_SOURCE is "android". For other sources the
        // field is hidden by initView and "0" is sent.
        if ("android".equals(AppConfig.APP_SOURCE)) {
            if (StringUtils.isEmpty(score)) {
                ToastUtils2.showToast("请输入此次活动积分");
                return false;
            }
        } else {
            score = "0";
        }
        String address = addressInput.getContent();
        if (StringUtils.isEmpty(address)) {
            ToastUtils2.showToast("请输入活动举办地点");
            return false;
        }
        if (StringUtils.containsEmoji(address)) {
            ToastUtils2.showToast("活动举办地点不能包含表情字符");
            return false;
        }
        String content = contentEdit.getContent();
        if (StringUtils.isEmpty(content)) {
            ToastUtils2.showToast("请输入活动内容");
            return false;
        }
        if (StringUtils.containsEmoji(content)) {
            ToastUtils2.showToast("活动内容不能包含表情字符");
            return false;
        }
        // The one branch id fills both orgId and morgId. When only members were picked, these keep
        // whatever value they had before, and the members' user ids and member ids are sent.
        if (partyBranch != null) {
            activityDetail.orgId = partyBranch.id;
            activityDetail.morgId = partyBranch.id;
        } else {
            // New lists are made on each call, so retrying submit after a failed request does not
            // add the same ids twice.
            activityDetail.joinMemberIds = new ArrayList<>();
            activityDetail.joinPartyMemberIds = new ArrayList<>();
            for (Partymember.ListBean member : selectedMembers) {
                activityDetail.joinMemberIds.add(member.userid);
                activityDetail.joinPartyMemberIds.add(member.id);
            }
        }
        activityDetail.subject = theme;
        activityDetail.starttime = startTime + ":00";
        activityDetail.endtime = endTime + ":00";
        activityDetail.ruleValue = score;
        activityDetail.address = address;
        activityDetail.content = content;
        activityDetail.type = "zhutihuodong";
        activityDetail.signUp = "0";
        // The submitting user comes from the session, not from the name or phone fields.
        // checkInput never reads nameInput or phoneInput.
        activityDetail.userid = UserSession.getUserId();
        activityDetail.attachid = imageGridView.adapter.getTags();
        return true;
    }

    /**
     * Used only for new records. It prefills the branch from preferences, and the name from
     * "verifyname", falling back to the session nickname.
     */
    private void loadDefaultInfo() {
        String partyBranchname = PreferenceHelper.getInstance().getStringPref("partyBranchname", "");
        String partyCode = PreferenceHelper.getInstance().getStringPref("partyCode", "");
        String partyBranchid = PreferenceHelper.getInstance().getStringPref("partyBranchid", "");

        // All three stored values must be non-empty, so a partly stored branch never becomes the
        // selected one.
        if (!StringUtils.isEmpty(partyBranchname) && !StringUtils.isEmpty(partyCode) && !StringUtils.isEmpty(partyBranchid)) {
            partyBranch = new PartyBranchBean();
            partyBranch.code = partyCode;
            partyBranch.id = partyBranchid;
            partyBranch.name = partyBranchname;
            orgSelector.setContent(partyBranchname);
        }
        nameInput.setContent(PreferenceHelper.getInstance().getStringPref("verifyname", UserSession.getNickname()));
        phoneInput.setContent(UserSession.getMobile());
    }

    private void initView() {
        initHeader();
        imageGridView = findViewById(R.id.grid_view);
        orgSelector = findViewById(R.id.mtv_org);
        orgSelector.setTitleWeight(0.5f);
        peopleSelector = findViewById(R.id.mtv_people);
        themeInput = findViewById(R.id.ipv_theme);
        startTimeView = findViewById(R.id.mtv_starttime);
        endTimeView = findViewById(R.id.mtv_endtime);
        addressInput = findViewById(R.id.address);
        scoreInput = findViewById(R.id.ipv_score);
        // Numeric keyboard for the score.
        scoreInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        contentEdit = findViewById(R.id.put_village_content);
        nameInput = findViewById(R.id.ipv_name);
        phoneInput = findViewById(R.id.ipv_phone);
        submitLayout = findViewById(R.id.ll_submit);
        submitLayout.setOnClickListener(this);

        peopleSelector.setOnClickListener(this);
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        orgSelector.setOnClickListener(this);
        isPartyUser = PublishHelper.isPartyAdmin();
        // For a party admin on the "android" source, the org selector loses its arrow. onClick
        // also skips the branch picker then.
        if (isPartyUser) {
            if ("android".equals(AppConfig.APP_SOURCE))
                orgSelector.setMoreVisible(false);
        }
        // 非 android 渠道不显示积分
        if (!"android".equals(AppConfig.APP_SOURCE)) {
            scoreInput.setVisibility(View.GONE);
            findViewById(R.id.line_score).setVisibility(View.GONE);
        }
        // initImageGrid uses orgType, which onCreate sets before calling initView.
        initImageGrid();
    }

    private void loadActivity(String activityId) {
        // Result code 0 means success and fills the form; any other code only shows the returned
        // message.
        PartyLifeApi.getActivityDetail(activityId, new NetTypedCallback<DetailActivities>() {
            @Override
            public void onResult(int code, DetailActivities entity, String msg, int id) {
                if (code == 0) {
                    fillForm(entity);
                } else {
                    ToastUtils2.showToast(msg);
                }
            }
        });
    }

    private void initImageGrid() {
        // The label passed to the grid is orgType followed by "活动创建".
        imageGridView.setup(MAX_PIC_COUNT, orgType + "活动创建", false);
        // Closes the "正在上传图片" loading dialog shown in onActivityResult once the grid reports its
        // uploads finished.
        imageGridView.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                dismissLoadingDialog();
            }
        });
    }

    private void initHeader() {
        HeaderView headerView = findViewById(R.id.headview);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("发布活动");
        headerView.setClickListener(this);
    }

    /**
     * Copies an existing record into the views. Setting activityDetail.id is what makes the later
     * submit carry the record's id.
     */
    private void fillForm(DetailActivities entity) {
        activityDetail.id = entity.id;
        themeInput.setContent(entity.subject);
        if (!StringUtils.isEmpty(entity.starttime)) {
            // The view shows the time as reformatted by DateUtils, while activityDetail keeps the
            // server string. checkInput later overwrites it with the view text plus ":00".
            startTimeView.setContent(DateUtils.formatTime(DateUtils.toMillis(entity.starttime)));
            activityDetail.starttime = entity.starttime;
        }
        if (!StringUtils.isEmpty(entity.endtime)) {
            endTimeView.setContent(DateUtils.formatTime(DateUtils.toMillis(entity.endtime)));
            activityDetail.endtime = entity.endtime;
        }
        if (!StringUtils.isEmpty(entity.nickname)) {
            nameInput.setContent(entity.nickname);
        } else {
            nameInput.setContent(UserSession.getNickname());
        }

        if (!StringUtils.isEmpty(entity.tel)) {
            phoneInput.setContent(entity.tel);
        } else {
            phoneInput.setContent(UserSession.getMobile());
        }
        if (!StringUtils.isEmpty(entity.address)) {
            addressInput.setContent(entity.address);
        }
        // The branch is rebuilt with only its id. checkInput's branch path therefore sends
        // entity.orgId, and orgName is used just for display.
        partyBranch = new PartyBranchBean();
        partyBranch.id = entity.orgId;
        orgSelector.setContent(entity.orgName);

        contentEdit.setText(entity.content);

        // Images are restored only when both attachid and attachkey are non-empty. Each attach id
        // becomes an image path with progress set to 100.
        if (entity.attachid != null && entity.attachid.size() > 0) {
            List<UploadImage> uploadImages = new ArrayList<>();
            for (String attachId : entity.attachid) {
                UploadImage uploadImage = new UploadImage();
                uploadImage.setPath(attachId);
                uploadImage.setProgress(100);
                uploadImages.add(uploadImage);
            }
            if (entity.attachkey != null && entity.attachkey.size() > 0) {
                imageGridView.setImages(uploadImages, entity.attachkey);
            }
        }
    }

    /**
     * Validates, shows a loading dialog and posts activityDetail. The dialog is dismissed on both
     * outcomes. On code 0, a RefreshEvent goes out on the event bus before the screen closes.
     */
    private void submit() {
        if (!checkInput()) {
            return;
        }
        showLoading("正在发布");
        PartyLifeApi.submitActivity(activityDetail, new NetTypedCallback<JSONObject>() {
            @Override
            public void onResult(int code, JSONObject result, String msg, int id) {
                dismissLoadingDialog();
                if (code == 0) {
                    EventBusUtils.post(new RefreshEvent());
                    ToastUtils2.showToast("发布成功");
                    finish();
                } else {
                    ToastUtils2.showToast(msg);
                }
            }
        });
    }

    /**
     * Type 0 picks the start time and type 1 the end time. The picked values are joined with
     * two-digit padding, so month 3, day 7, hour 9 and minute 5 give "-03-07 09:05" after the
     * year.
     */
    private void showTimePicker(final int type) {
        TimePickerDialog timePickerDialog = new TimePickerDialog(this);
        timePickerDialog.setOnTimeSetListener(new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(int year, int month, int day, int hour, int minute) {
                DecimalFormat decimalFormat = new DecimalFormat("00");
                String time = year + "-" + decimalFormat.format(month) + "-" + decimalFormat.format(day) + " " + decimalFormat.format(hour) + ":" + decimalFormat.format(minute);
                if (type == 0) {
                    // Only a start time in the future is limited; a start in the past passes this
                    // check.
                    long timeSub = DateUtils.toMillis(time + ":00") - System.currentTimeMillis();
                    if (timeSub > 0) {
                        //计算是否可以提交  时间差不能超过一个月
                        long timeSubInDays = timeSub;
                        // 3600 * 1000 * 24 is 86,400,000, which fits in an int. The trailing l on
                        // 30 makes the product a long, 2,592,000,000 ms (30 days). A start 31 days
                        // ahead is 2,678,400,000 ms and is rejected.
                        if (timeSubInDays > 3600 * 1000 * 24 * 30l) {
                            ToastUtils2.showToast("活动开始时间不能超过当前一个月。");
                            return;
                        }
                    }
                    // Compared against the stored end time. Equal start and end pass, since only a
                    // strictly later start is refused.
                    if (!StringUtils.isEmpty(activityDetail.endtime)) {
                        if (DateUtils.toMillis(time + ":00") > DateUtils.toMillis(activityDetail.endtime)) {
                            ToastUtils2.showToast("开始时间不能大于结束时间");
                            return;
                        }
                    }
                    activityDetail.starttime = time + ":00";
                    startTimeView.setContent(time);
                    startTimeView.setRightImage(R.mipmap.close);
                    // The close icon clears both the view and the stored time, so later order
                    // checks skip the empty value. It also restores the arrow icon.
                    startTimeView.setRightImageClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startTimeView.setContent("");
                            activityDetail.starttime = "";
                            startTimeView.setRightImage(R.mipmap.jiantou_right);
                        }
                    });
                } else if (type == 1) {
                    // Mirror of the start check: an end before the stored start is refused, and an
                    // equal end is accepted.
                    if (!StringUtils.isEmpty(activityDetail.starttime)) {
                        if (DateUtils.toMillis(activityDetail.starttime) > DateUtils.toMillis(time + ":00")) {
                            ToastUtils2.showToast("开始时间不能大于结束时间");
                            return;
                        }
                    }
                    activityDetail.endtime = time + ":00";
                    endTimeView.setContent(time);
                    endTimeView.setRightImage(R.mipmap.close);
                    endTimeView.setRightImageClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            endTimeView.setContent("");
                            activityDetail.endtime = "";
                            endTimeView.setRightImage(R.mipmap.jiantou_right);
                        }
                    });
                }
            }
        });
        timePickerDialog.show();
    }


    /**
     * Only RESULT_OK results are handled. For 101, the picked media start uploading, with a
     * loading dialog kept up until the grid's finish listener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 101:
                    List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                    if (result != null && result.size() > 0) {
                        showLoading("正在上传图片");
                        imageGridView.uploadImages(result);
                    }
                    break;

                case 112: {
                    // Both selections are replaced, and either may come back null. The label
                    // changes only when the new branch has a name, so a member-only result leaves
                    // the previous label showing.
                    selectedMembers = data.getParcelableArrayListExtra("selectPartys");
                    partyBranch = (PartyBranchBean) data.getSerializableExtra("partyBranchBean");
                    if (partyBranch != null && !StringUtils.isEmpty(partyBranch.name)) {
                        orgSelector.setContent(partyBranch.name);
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.txt_header_left) {
            hideKeyboard();
            finish();
        } else if (id == R.id.ll_submit) {
            submit();
        } else if (id == R.id.mtv_org) {
            // The branch picker opens with the current selections and returns through request code
            // 112. The only case that blocks it is an admin on the "android" source.
            if (!isPartyUser || !"android".equals(AppConfig.APP_SOURCE))
                PartyNavigator.selectBranch(this, orgType, selectedMembers, partyBranch, 112);
        } else if (id == R.id.mtv_starttime) {
            //开始时间
            showTimePicker(0);
        } else if (id == R.id.mtv_endtime) {
            //结束时间
            showTimePicker(1);
        }
    }


    /**
     * Both extras are read before initView, because initImageGrid needs orgType. A non-empty "id"
     * means editing an existing record.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_partyday_create);
        orgType = getIntent().getStringExtra("orgType");
        activityId = getIntent().getStringExtra("id");
        initView();
        if (!StringUtils.isEmpty(activityId)) {
            loadActivity(activityId);
        } else {
            loadDefaultInfo();
        }
    }
}
