/*
 * Form screen that publishes a new volunteer activity or edits an existing one. onCreate reads the
 * "id" and "orgType" extras and builds the views. When an id is present it loads that activity
 * into the form, and it always queries branches so it can preselect the organizer when exactly one
 * comes back. Picker screens report back through onActivityResult with request codes 101 (images),
 * 112 (volunteers and branch) and 113 (organizer), and the choices are stored in fields. On
 * submit, validateInput checks the fields in order and stops at the first failure with a toast;
 * only when all pass does it build a fresh DetailActivities, which publishActivity then sends.
 */
package com.lanvatia.commlib.volunteers.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.net.api.PartyApi;
import com.lanvatia.commlib.manager.navigator.PartyNavigator;
import com.lanvatia.commlib.organization.view.adapter.OrgAdapter;
import com.lanvatia.wubacountry.yicun.model.eventbean.RefreshEvent;
import com.lanvatia.wubacountry.partymember.model.PartyBranchBean;
import com.lanvatia.wubacountry.partymember.model.Partymember;
import com.lanvatia.commlib.activity.api.SignApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.model.DetailActivities;
import com.lanvatia.nflib.model.MechanismBean;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.DateTimePickerDialog;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NoScrollGridView;
import com.lanvatia.wubacountry.widget.UploadImageGridView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * <p>
 * 描述：发布志愿者活动
 */

public class ZhiYuanZheCreateActivitie extends BaseActivity implements View.OnClickListener {
    /**
     * Upper limit on pictures, passed to the upload grid in initUploadGrid.
     */
    private static final int MAX_IMAGES = 9;

    /**
     * Replaced by validateInput each time every check passes; publishActivity sends whatever it
     * holds after that.
     */
    private DetailActivities activity = new DetailActivities();

    private EditText themeEdit;
    private TextView beginTimeView, endTimeView;
    private TextView nameView, mobileView;
    private CheckBox openCheckBox;
    private EditText peopleEdit;
    private EditText integralEdit;
    private EditText addressEdit;
    private EditText contentEdit;
    private TextView selectPartyView;
    private TextView orgView;
    /**
     * The picked begin and end times, kept apart from the displayed text so validateInput can
     * compare them. Both start at the moment the screen was built.
     */
    private Calendar beginCalendar = Calendar.getInstance();
    private Calendar endCalendar = Calendar.getInstance();
    private UploadImageGridView partyUpLoad;

    private NoScrollGridView partyGrid;

    /**
     * Shows the selected volunteers and branch in partyGrid; refreshed by showSelectedMembers.
     */
    private OrgAdapter orgAdapter;

    /**
     * Volunteers returned under request 112; null until that result arrives.
     */
    private ArrayList<Partymember.ListBean> selectedMembers;

    /**
     * Organizer branch, set either by loadDefaultOrg or by request 113; validateInput refuses to
     * build without it.
     */
    private PartyBranchBean orgBranch;

    /**
     * "id" extra; a non-empty value switches the screen to edit mode (submit text, delete label,
     * detail load).
     */
    private String activityId;
    /**
     * Branch returned together with the volunteers under 112; it can take the place of volunteers
     * in validation and is sent as morgId.
     */
    private PartyBranchBean selectedBranch;
    /**
     * "orgType" extra, passed to the branch query, the adapter, both picker screens and the upload
     * tag.
     */
    private String orgType;

    /**
     * 发布活动
     */
    private void publishActivity() {
        // validateInput also fills the activity field, so it has to run before createActivity
        // reads it.
        if (!validateInput()) {
            return;
        }
        showLoading();
        // The loading dialog shown above is dismissed in the callback for both success and error.
        SignApi.createActivity(activity, new NetTypedCallback<JSONObject>() {
            @Override
            public void onResult(int errorCode, JSONObject res, String errorMsg, int id) {
                dismissLoadingDialog();
                if (errorCode == 0) {
                    // On success, a RefreshEvent goes to EventBus subscribers before the screen
                    // closes.
                    EventBusUtils.post(new RefreshEvent());
                    ToastUtils2.show("发布成功");
                    finish();
                } else {
                    ToastUtils2.show(errorMsg);
                }
            }
        });
    }

    private void showDateTimePicker(final TextView timeView) {
        DateTimePickerDialog dateTimePickerDialog = new DateTimePickerDialog(this);
        dateTimePickerDialog.setOnDateTimeSelectedListener(new DateTimePickerDialog.OnDateTimeSelectedListener() {
            @Override
            public void onDateTimeSelected(int year, int month, int day, int hour, int minute) {
                // The Calendar to update is chosen by the view id, so any view other than the
                // begin time updates endCalendar.
                if (timeView.getId() == R.id.txt_activities_begin_time) {
                    // The picker's month is used as 1-based, as the text below shows, while
                    // Calendar months are 0-based: month 3 is stored as 2.
                    beginCalendar.set(year, month - 1, day, hour, minute);
                } else {
                    endCalendar.set(year, month - 1, day, hour, minute);
                }
                // "00" pads each part to two digits; month 3, day 5, hour 9, minute 7 give "-03-05
                // 09:07" after the year.
                DecimalFormat format = new DecimalFormat("00");
                String time = year + "-" + format.format(month) + "-" + format.format(day) + " " + format.format(hour) + ":" + format.format(minute);
                timeView.setText(time);
            }
        });
        dateTimePickerDialog.show();
    }


    private void showSelectedMembers(ArrayList<Partymember.ListBean> members, PartyBranchBean branch) {
        // Label example: a branch and 3 volunteers give "已选1组织+3人"; a branch only gives "已选1组织+".
        String tips = "已选";
        if (branch != null) {
            tips += "1组织+";
        }
        if (members != null) {
            tips += members.size() + "人";
        }
        selectPartyView.setText(tips);
        selectPartyView.setVisibility(View.VISIBLE);
        // The adapter gets the same selection, so the grid matches the label.
        orgAdapter.setSelected(members, branch);
        orgAdapter.notifyDataSetChanged();
    }

    private void initView() {
        // The header reads activityId, so onCreate must set it before initView runs.
        initHeaderView();
        themeEdit = findViewById(R.id.et_activities_theme);
        integralEdit = findViewById(R.id.et_activities_integral);
        addressEdit = findViewById(R.id.et_activities_address);
        contentEdit = findViewById(R.id.et_activities_content);
        peopleEdit = findViewById(R.id.et_activities_pepole);
        beginTimeView = findViewById(R.id.txt_activities_begin_time);
        endTimeView = findViewById(R.id.txt_activities_end_time);
        nameView = findViewById(R.id.txt_activities_name);
        mobileView = findViewById(R.id.txt_activities_mobile);
        selectPartyView = findViewById(R.id.tv_select_partymembers);
        orgView = findViewById(R.id.txt_activities_org);

        partyUpLoad = findViewById(R.id.grid_view);
        openCheckBox = findViewById(R.id.cb_activities_open);
        // Checking the box shows the ll_baoming section; the same checked state decides whether
        // validateInput sends signUpNum.
        openCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    findViewById(R.id.ll_baoming).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.ll_baoming).setVisibility(View.GONE);
                }
            }
        });
        partyGrid = findViewById(R.id.grid_party_select);

        TextView lTextView = findViewById(R.id.tv_org_lbl);
        lTextView.setText("协会");
        orgView.setText("点击选择活动协会");
        findViewById(R.id.tv_party_modify).setOnClickListener(this);
        orgView.setOnClickListener(this);
        beginTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        findViewById(R.id.ll_submit).setOnClickListener(this);
        // In edit mode the submit button reads "确定修改" instead of its layout text.
        if (!StringUtils.isEmpty(activityId)) {
            ((TextView) findViewById(R.id.tv_submit)).setText("确定修改");
        }
        // Name and mobile are shown from the session; validateInput sends the session user id
        // rather than these texts.
        nameView.setText(UserSession.getNickname());
        mobileView.setText(UserSession.getMobile());

        // Both helpers need partyGrid and partyUpLoad found above and orgType already read.
        initOrgAdapter();
        initUploadGrid();
    }

    private boolean validateInput() {

        // Fails only when there are no volunteers and no branch either; one branch with zero
        // volunteers passes.
        if (selectedMembers == null || selectedMembers.size() == 0) {
            if (selectedBranch == null) {
                ToastUtils2.show("请选择志愿者或者组织");
                return false;
            }
        }
        String theme = themeEdit.getText().toString();
        if (StringUtils.isEmpty(theme)) {
            ToastUtils2.show("请输入活动主题");
            return false;
        }
        if (StringUtils.containsEmoji(theme)) {
            ToastUtils2.show("活动主题不能包含表情字符");
            return false;
        }
        String beginTime = beginTimeView.getText().toString();
        if (StringUtils.isEmpty(beginTime)) {
            ToastUtils2.show("请选择活动开始时间");
            return false;
        }
        String endTime = endTimeView.getText().toString();
        if (StringUtils.isEmpty(endTime)) {
            ToastUtils2.show("请选择活动结束时间");
            return false;
        }

        // Compares the Calendars rather than the text; equal times are rejected as well as an end
        // before the begin.
        if (beginCalendar.getTimeInMillis() >= endCalendar.getTimeInMillis()) {
            ToastUtils2.show("活动结束时间必须在活动开始时间之后");
            return false;
        }

        // The points value is only checked for emptiness and is sent as the raw string.
        String integral = integralEdit.getText().toString();
        if (StringUtils.isEmpty(integral)) {
            ToastUtils2.show("请输入此次活动积分");
            return false;
        }

        String address = addressEdit.getText().toString();
        if (StringUtils.isEmpty(address)) {
            ToastUtils2.show("请输入活动举办地点");
            return false;
        }
        if (StringUtils.containsEmoji(address)) {
            ToastUtils2.show("活动举办地点不能包含表情字符");
            return false;
        }

        String content = contentEdit.getText().toString();
        if (StringUtils.isEmpty(content)) {
            ToastUtils2.show("请输入活动内容");
            return false;
        }
        if (StringUtils.containsEmoji(content)) {
            ToastUtils2.show("活动内容不能包含表情字符");
            return false;
        }

        if (orgBranch == null) {
            ToastUtils2.show("请选择举办机构");
            return false;
        }
        // Built only after every check passed, so a failed attempt leaves the previous object
        // unchanged.
        activity = new DetailActivities();
        // An edited activity is saved under its id; a new one has none.
        activity.id = activityId;
        activity.orgId = orgBranch.id;

        // An empty count becomes "0", which is sent only when the open box is checked.
        String peopleCount = peopleEdit.getText().toString();
        if (StringUtils.isEmpty(peopleCount)) {
            peopleCount = "0";
        }

        // Two lists come from the same selection: one of user ids and one of member record ids, in
        // the same order.
        List<String> memberIds = new ArrayList<>();
        if (selectedMembers != null) {
            for (Partymember.ListBean listBean : selectedMembers) {
                memberIds.add(listBean.userid);
            }
        }
        List<String> partyIds = new ArrayList<>();
        if (selectedMembers != null) {
            for (Partymember.ListBean listBean : selectedMembers) {
                partyIds.add(listBean.id);
            }
        }
        // morgId here, and signUpNum below, are assigned only when their condition holds.
        // Otherwise they keep the default values of the new activity object.
        if (selectedBranch != null) {
            activity.morgId = selectedBranch.id;
        }
        activity.joinMemberIds = memberIds;
        activity.joinPartyMemberIds = partyIds;
        activity.subject = theme;
        // The picker text has no seconds, so ":0" is appended: "… 09:07" becomes "… 09:07:0".
        activity.starttime = beginTime + ":0";
        activity.endtime = endTime + ":0";
        activity.ruleValue = integral;
        activity.address = address;
        activity.content = content;
        activity.type = "zhiyuanzhezhijia";
        // signUp is "1" when the open box is checked and "0" otherwise.
        String isOpen = "0";
        if (openCheckBox.isChecked()) {
            activity.signUpNum = peopleCount;
            isOpen = "1";
        }
        activity.signUp = isOpen;
        activity.userid = UserSession.getUserId();
        // Attachment value comes from the tags held by the upload grid's adapter.
        activity.attachid = partyUpLoad.adapter.getTags();
        return true;
    }

    private void loadDefaultOrg() {
        showLoading();
        // Uses the session area unless a mechanism with group code "xiehui" exists, in which case
        // the first such one supplies the area code.
        String areaCode = UserSession.getAreaId();
        for (MechanismBean mechanismBean : UserSession.getMechanismList()) {
            if ("xiehui".equals(mechanismBean.getGroupcode())) {
                areaCode = mechanismBean.getAreacode();
                break;
            }
        }
        // Requests only the first page of 20 branches.
        PartyApi.getBranches(areaCode, orgType, "1", "20", new NetCallback() {
            @Override
            public void onResponse(int errorCode, JSONObject res, String errorMsg, int id) {
                dismissLoadingDialog();
                if (0 == errorCode) {
                    // An empty response body leaves the organizer unset, to be picked through
                    // request 113.
                    if (!res.isEmpty()) {
                        List<PartyBranchBean> branchList = JSON.parseArray(res.getString("list"), PartyBranchBean.class);
                        // Only a single result is taken as the default; the organizer view is then
                        // disabled so it cannot be changed. With two or more results the user must
                        // choose.
                        if (branchList != null && branchList.size() == 1) {
                            orgBranch = branchList.get(0);
                            orgView.setText(orgBranch.name);
                            orgView.setEnabled(false);
                        }
                    }
                }
            }
        });
    }

    private void loadActivityDetail(String id) {
        // Runs alongside loadDefaultOrg. fillForm does not restore the organizer or the selected
        // volunteers, so those come from the default or the pickers.
        SignApi.getActivity(id, new NetTypedCallback<DetailActivities>() {
            @Override
            public void onResult(int errorCode, DetailActivities res, String errorMsg, int id) {
                if (errorCode == 0) {
                    fillForm(res);
                } else {
                    ToastUtils2.show(errorMsg);
                }
            }
        });
    }

    private void initUploadGrid() {
        // Sets the image limit and a tag built from orgType plus "活动创建".
        partyUpLoad.setup(MAX_IMAGES, orgType + "活动创建", false);

        // Closes the loading dialog that onActivityResult opens before uploading.
        partyUpLoad.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                dismissLoadingDialog();
            }
        });
    }


    private void initOrgAdapter() {
        orgAdapter = new OrgAdapter(this);
        // orgType is handed to the adapter before it is attached to the grid.
        orgAdapter.setOrgType(orgType);
        partyGrid.setAdapter(orgAdapter);
    }

    private void initHeaderView() {
        HeaderView headView = findViewById(R.id.headview);
        headView.setLeftIcon(R.mipmap.title_back);
        headView.setTitle("发布活动");
        headView.setClickListener(this);
        // The "删除" text is added only in edit mode.
        if (!StringUtils.isEmpty(activityId)) {
            headView.setRightSecondText("删除");
        }
    }

    private void fillForm(DetailActivities activity) {
        themeEdit.setText(activity.subject);
        // The text is reformatted through DateUtils, while the Calendars are parsed separately
        // below, so the time check uses the loaded values.
        beginTimeView.setText(DateUtils.formatTime(DateUtils.toMillis(activity.starttime)));
        endTimeView.setText(DateUtils.formatTime(DateUtils.toMillis(activity.endtime)));
        setCalendarTime(beginCalendar, activity.starttime);
        setCalendarTime(endCalendar, activity.endtime);
        integralEdit.setText(activity.ruleValue);
        addressEdit.setText(activity.address);
        contentEdit.setText(activity.content);
        // Setting the checkbox fires its listener, which also shows or hides the sign-up section.
        if ("1".equals(activity.signUp)) {
            openCheckBox.setChecked(true);
        } else {
            openCheckBox.setChecked(false);
        }
        // The stored count is shown even when sign-up is off.
        peopleEdit.setText(activity.signUpNum);
    }

    private void setCalendarTime(Calendar calendar, String time) {
        // An empty time leaves the Calendar as it was.
        if (StringUtils.isEmpty(time)) {
            return;
        }
        try {
            // DateFormat.parse(String) may stop before the end of the text, so a stored "…
            // 09:07:0" still yields 09:07.
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).parse(time));
        } catch (ParseException e) {
            // The calendar keeps its current value.
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is ignored, so cancelling a picker keeps the earlier
        // selection.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 101:
                    // Picked images are uploaded right away; the loading dialog closes when the
                    // grid's upload-finish listener fires.
                    List<LocalMedia> selectImgs = PictureSelector.obtainMultipleResult(data);
                    if (selectImgs != null && selectImgs.size() > 0) {
                        showLoading("正在上传图片");
                        partyUpLoad.uploadImages(selectImgs);
                    }
                    break;

                case 112:
                    // Request 112 replaces both selections together; either one may come back
                    // null.
                    selectedMembers = data.getParcelableArrayListExtra("selectPartys");
                    selectedBranch = (PartyBranchBean) data.getSerializableExtra("partyBranchBean");
                    showSelectedMembers(selectedMembers, selectedBranch);
                    break;
                case 113:
                    // A null result clears orgBranch but keeps the old text, and validateInput
                    // will then ask for an organizer again.
                    orgBranch = (PartyBranchBean) data.getSerializableExtra("partyBranchBean");
                    if (orgBranch != null) {
                        orgView.setText(orgBranch.name);
                    }
                    break;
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
            publishActivity();
        } else if (id == R.id.txt_activities_org) {
            // Request codes 113 and 112 here match the cases in onActivityResult.
            PartyNavigator.openOrgSelect(this, orgType, 113);
        } else if (id == R.id.tv_party_modify) {
            PartyNavigator.openPartySelect(this, orgType, selectedMembers, selectedBranch, 112);
        } else if (id == R.id.txt_activities_begin_time) {
            showDateTimePicker(beginTimeView);
        } else if (id == R.id.txt_activities_end_time) {
            showDateTimePicker(endTimeView);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_party_activities_create);
        // Both extras are read before initView, because the header, the submit text, the adapter
        // and the upload grid depend on them.
        activityId = getIntent().getStringExtra("id");
        orgType = getIntent().getStringExtra("orgType");
        initView();
        // The detail is loaded only in edit mode; the default organizer is looked up in both
        // modes.
        if (!StringUtils.isEmpty(activityId)) {
            loadActivityDetail(activityId);
        }
        loadDefaultOrg();
    }
}
