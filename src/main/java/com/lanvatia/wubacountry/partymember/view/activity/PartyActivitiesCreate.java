/*
 * Builds and submits a party activity form. The form starts blank, or is filled from the server
 * for editing when the launching intent carries an "id". onCreate reads the "id" and "orgType"
 * extras before building the views, because initViews and initHeader change the submit label and
 * header text based on that id. Participants, the organizing branch and pictures come back through
 * onActivityResult and are kept in fields. validateInput then checks the form in order and copies
 * it into the shared activity object, which submit publishes; on success it posts a RefreshEvent
 * and closes the screen.
 */
package com.lanvatia.wubacountry.partymember.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.nflib.callback.DataCallback;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.utils.DataCache;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.wubacountry.partymember.model.PartyActivities;
import com.lanvatia.wubacountry.partymember.model.PartyBranchBean;
import com.lanvatia.wubacountry.partymember.model.Partymember;
import com.lanvatia.wubacountry.partymember.api.PartyMemberApi;
import com.lanvatia.wubacountry.app.party.adapter.PartyMemberAdapter;
import com.lanvatia.nflib.widget.NoScrollGridView;
import com.lanvatia.wubacountry.widget.UploadImageGridView;
import com.lanvatia.nflib.widget.DateTimePickerDialog;
import com.lanvatia.wubacountry.yicun.model.eventbean.RefreshEvent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;

/**
 * 写入主题活动
 */


public class PartyActivitiesCreate extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the activity being built or edited. showActivity replaces it with the loaded object,
     * so any field that validateInput does not overwrite is sent back with its loaded value when
     * publishing.
     */
    private PartyActivities activity = new PartyActivities();

    private EditText themeEdit;
    private EditText integralEdit;
    private EditText addressEdit;
    private EditText contentEdit;
    private EditText peopleCountEdit;
    private TextView beginTimeView;
    private TextView endTimeView;
    private TextView nameView;
    private TextView mobileView;
    private TextView selectPartyView;
    /**
     * Participants and their optional organization, both returned by the member picker (request
     * 112). validateInput requires at least one member, and these two fields are what feed
     * joinMemberIds and morgId.
     */
    private ArrayList<Partymember.ListBean> selectedMembers;
    private PartyBranchBean selectedBranch;
    private TextView orgView;

    private UploadImageGridView imageGrid;
    private CheckBox openCheckBox;

    private NoScrollGridView partyGrid;
    private PartyMemberAdapter partyAdapter;

    /**
     * Non-empty only when editing. It decides whether loadActivity runs, what the submit label
     * says and whether the header shows the delete text.
     */
    private String activityId;
    /**
     * Organizing branch, which validateInput requires. It is set either by loadOrgBranch, when the
     * server returns exactly one branch, or by the org picker (request 113).
     */
    private PartyBranchBean orgBranch;
    /**
     * The loaded activity's times and the date picker set these calendars, so they hold the times
     * shown. The begin/end check in validateInput compares them rather than the displayed text.
     */
    private Calendar beginCalendar = Calendar.getInstance();
    private Calendar endCalendar = Calendar.getInstance();
    /**
     * Passed to the adapter, both pickers and the branch query. The value "xiehui" also selects
     * the activity type in validateInput.
     */
    private String orgType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_party_activities_create);
        activityId = getIntent().getStringExtra("id");
        orgType = getIntent().getStringExtra("orgType");
        initViews();
        if (!StringUtils.isEmpty(activityId)) {
            loadActivity(activityId);
        }
        loadOrgBranch();
    }

    private void initViews() {
        initHeader();
        themeEdit = (EditText) findViewById(R.id.et_activities_theme);
        integralEdit = (EditText) findViewById(R.id.et_activities_integral);
        addressEdit = (EditText) findViewById(R.id.et_activities_address);
        contentEdit = (EditText) findViewById(R.id.et_activities_content);
        peopleCountEdit = (EditText) findViewById(R.id.et_activities_pepole);
        beginTimeView = (TextView) findViewById(R.id.txt_activities_begin_time);
        endTimeView = (TextView) findViewById(R.id.txt_activities_end_time);
        nameView = (TextView) findViewById(R.id.txt_activities_name);
        mobileView = (TextView) findViewById(R.id.txt_activities_mobile);
        selectPartyView = (TextView) findViewById(R.id.tv_select_partymembers);
        orgView = (TextView) findViewById(R.id.txt_activities_org);
        imageGrid = (UploadImageGridView) findViewById(R.id.grid_view);
        openCheckBox = (CheckBox) findViewById(R.id.cb_activities_open);
        partyGrid = (NoScrollGridView) findViewById(R.id.grid_party_select);

        findViewById(R.id.tv_party_modify).setOnClickListener(this);
        orgView.setOnClickListener(this);
        beginTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        findViewById(R.id.ll_submit).setOnClickListener(this);

        // This check works only because onCreate assigns activityId before calling initViews.
        if (!StringUtils.isEmpty(activityId)) {
            TextView submitView = (TextView) findViewById(R.id.tv_submit);
            submitView.setText("确定修改");
        }
        //基本信息
        nameView.setText(AppApplication.getUserName());
        mobileView.setText(AppApplication.getMobile());

        initAdapter();
        initImageUpload();
    }

    /**
     * 党员适配器
     */
    private void initAdapter() {
        partyAdapter = new PartyMemberAdapter(PartyActivitiesCreate.this);
        partyAdapter.setOrgType(orgType);
        partyGrid.setAdapter(partyAdapter);
    }

    private void initImageUpload() {
        // 选择图片
        imageGrid.setupGrid(9, "主题活动创建", false);
        // 上传完成后关闭加载框
        imageGrid.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                PartyActivitiesCreate.this.dismissLoading();
            }
        });
    }

    private void initHeader() {
        HeaderView headerView = (HeaderView) findViewById(R.id.headview);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("发布活动");
        headerView.setOnHeaderClickListener(this);
        // Like the submit label, this relies on activityId being read before initViews runs.
        if (!StringUtils.isEmpty(activityId)) {
            headerView.setRightSecondText("删除");
        }
    }

    //加载指定数据
    private void loadActivity(String id) {
        PartyMemberApi.getActivityDetail(id, new DataCallback<PartyActivities>() {
            @Override
            public void onResponse(int what, PartyActivities object, String msg, int page) {
                // A what value of 0 means success. Any other value shows the server message and
                // leaves the form empty for a new entry.
                if (what == 0) {
                    showActivity(object);
                } else {
                    ToastUtil.showToast(msg);
                }
            }
        });
    }

    // 显示选中的活动
    private void showActivity(PartyActivities object) {
        // Replacing the object means fields this form never edits keep their loaded values when
        // publishActivity is called.
        activity = object;
        themeEdit.setText(object.subject);
        // Shown as the picker writes them ("yyyy-MM-dd HH:mm"), since validateInput appends the seconds.
        beginTimeView.setText(DateUtils.formatTime(DateUtils.toMillis(object.starttime)));
        endTimeView.setText(DateUtils.formatTime(DateUtils.toMillis(object.endtime)));
        // Without these two lines, an unedited loaded activity would be compared using calendars
        // still set to the moment the screen opened.
        beginCalendar.setTimeInMillis(DateUtils.toMillis(object.starttime));
        endCalendar.setTimeInMillis(DateUtils.toMillis(object.endtime));
        integralEdit.setText(object.ruleValue);
        addressEdit.setText(object.address);
        contentEdit.setText(object.content);
        // Any signUp value other than "1", including null, leaves the box unchecked. validateInput
        // writes the box back as "1" or "0".
        if ("1".equals(object.signUp)) {
            openCheckBox.setChecked(true);
        } else {
            openCheckBox.setChecked(false);
        }
        peopleCountEdit.setText(object.signUpNum);
    }

    @Override
    public void onClick(View view) {
        // The txt_header_left click arrives here because initHeader registers this activity as the
        // header's click listener.
        switch (view.getId()) {
            case R.id.txt_activities_begin_time:// 开始日期
                showDateTimePicker(beginTimeView);
                break;
            case R.id.txt_activities_end_time:// 结束日期
                showDateTimePicker(endTimeView);
                break;
            case R.id.ll_submit:
                submit();
                break;
            case R.id.txt_header_left:
                hideKeyboard();
                finish();
                break;
            case R.id.txt_activities_org:
                // Request code 113 is matched in onActivityResult, where the returned branch
                // becomes orgBranch.
                ToastUtil.startSelectOrg(this, orgType, 113);
                break;
            case R.id.tv_party_modify:
                // The current members and branch are handed to the picker, and request code 112
                // brings the new selection back to onActivityResult.
                ToastUtil.startSelectPartyMembers(this, orgType, selectedMembers, selectedBranch, 112);
                break;
        }
    }

    /**
     * 日期选择器
     */
    private void showDateTimePicker(final TextView textView) {
        DateTimePickerDialog dateTimePickerDialog = new DateTimePickerDialog(this);

        dateTimePickerDialog.setOnDateTimeSetListener(new DateTimePickerDialog.OnDateTimeSetListener() {
            @Override
            public void onDateTimeSet(int year, int month, int day, int hour, int minute) {
                // One dialog serves both fields; the id of the view passed in decides which
                // calendar is updated.
                if (textView.getId() == R.id.txt_activities_begin_time) { // 开始日期
                    // Calendar months are zero-based while the picker's month is printed as it is,
                    // so month 3 is stored as index 2 but shown as "03".
                    beginCalendar.set(year, month - 1, day, hour, minute);
                } else { // 结束日期
                    endCalendar.set(year, month - 1, day, hour, minute);
                }
                DecimalFormat df = new DecimalFormat("00");
                // Only month and day pass through the "00" format. For example, month 3, day 5,
                // hour 9 and minute 5 give "<year>-03-05 9:5", which validateInput turns into
                // "<year>-03-05 9:5:0".
                String dateTime = year + "-" + df.format(month) + "-" + df.format(day) + " " + hour + ":" + minute;
                textView.setText(dateTime);
            }
        });
        dateTimePickerDialog.show();
    }


    private boolean validateInput() {
        // Checks run in a fixed order and stop at the first failure, each with its own toast.
        // Nothing is written into activity until the org branch check passes, so a failed check
        // leaves activity unchanged.
        if (selectedMembers == null || selectedMembers.size() == 0) {
            ToastUtil.showToast("请添加参加人员");
            return false;
        }
        String subject = themeEdit.getText().toString();
        if (StringUtils.isEmpty(subject)) {
            ToastUtil.showToast("请输入活动主题");
            return false;
        }
        String startTime = beginTimeView.getText().toString();
        if (StringUtils.isEmpty(startTime)) {
            ToastUtil.showToast("请选择活动开始时间");
            return false;
        }
        String endTime = endTimeView.getText().toString();
        if (StringUtils.isEmpty(endTime)) {
            ToastUtil.showToast("请选择活动结束时间");
            return false;
        }

        // Equal begin and end times are rejected as well as an end that comes before the begin.
        if(beginCalendar.getTimeInMillis() >= endCalendar.getTimeInMillis()){
            ToastUtil.showToast("活动结束时间必须在活动开始时间之后");
            return false;
        }

        String integral = integralEdit.getText().toString();
        if (StringUtils.isEmpty(integral)) {
            ToastUtil.showToast("请输入此次活动积分");
            return false;
        }
        String address = addressEdit.getText().toString();
        if (StringUtils.isEmpty(address)) {
            ToastUtil.showToast("请输入活动举办地点");
            return false;
        }
        String content = contentEdit.getText().toString();
        if (StringUtils.isEmpty(content)) {
            ToastUtil.showToast("请输入活动内容");
            return false;
        }
        if(orgBranch == null){
            ToastUtil.showToast("请选择举报机构");
            return false;
        }
        activity.orgId = orgBranch.id;
        String count = peopleCountEdit.getText().toString();
        // An empty participant limit is sent as "0".
        if (StringUtils.isEmpty(count)) {
            count = "0";
        }
        List<String> ids = new ArrayList<>();
        for (Partymember.ListBean person : selectedMembers) {
            ids.add(person.userid);
        }

        // Without a picked organization, morgId keeps whatever activity already held, such as the
        // value loaded while editing.
        if(selectedBranch != null){
            activity.morgId = selectedBranch.id;
        }
        activity.joinMemberIds = ids;
        activity.subject = subject;
        activity.starttime = startTime + ":0";
        activity.endtime = endTime + ":0";
        activity.ruleValue = integral;
        activity.address = address;
        activity.content = content;
        activity.signUpNum = count;
        // Only orgType "xiehui" gets "zhiyuanzhezhijia". Every other orgType, including null, gets
        // "zhutihuodong".
        if("xiehui".equals(orgType)){
            activity.type = "zhiyuanzhezhijia";
        } else {
            activity.type = "zhutihuodong";
        }

        String s = "0";
        if (openCheckBox.isChecked()) {
            s = "1";
        }
        activity.signUp = s;
        activity.userid = AppApplication.getUserId();
        // Attachment ids are read from the grid adapter at submit time, so they cover the pictures
        // the grid holds at that moment.
        activity.attachid = imageGrid.adapter.getAttachIds();
        return true;
    }


    private void submit() {
        // validateInput both checks the form and fills activity, so it must run immediately before
        // publishing.
        if (validateInput()) { // 验证通过
            showLoading();
            PartyMemberApi.publishActivity(activity, new DataCallback<ObjectUtils.Null>() {
                @Override
                public void onResponse(int what, ObjectUtils.Null o, String msg, int page) {
                    // The dialog is closed before branching on the result, so it closes on both
                    // outcomes. On failure the form stays open with its entries, ready for another
                    // try.
                    dismissLoading();
                    if (what == 0) {
                        // The event is posted before the screen finishes, so receivers of
                        // RefreshEvent learn about the published activity.
                        DataCache.post(new RefreshEvent());
                        ToastUtil.showToast("发布成功");
                        PartyActivitiesCreate.this.finish();
                    } else {
                        ToastUtil.showToast(msg);
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed pickers are ignored, which leaves earlier selections in place.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 101:
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Each picked item contributes its compressed file path. The loading message
                    // opened here is closed by the grid's upload-finish listener.
                    if (selectList != null) {
                        showLoadingMessage("正在上传图片");

                        List<String> paths = new ArrayList<>();
                        for (int i = 0; i < selectList.size(); i++) {
                            paths.add(selectList.get(i).getCompressPath());
                        }
                        imageGrid.addImages(paths);
                    }
                    break;
                case 112:// 选择人
                    // Members and branch are replaced together, so picking again discards the
                    // previous selection entirely.
                    selectedMembers = data.getParcelableArrayListExtra("selectPartys");
                    selectedBranch = (PartyBranchBean) data.getSerializableExtra("partyBranchBean");
                    showSelectedPartys(selectedMembers,selectedBranch);
                    break;
                case 113:
                    orgBranch = (PartyBranchBean) data.getSerializableExtra("partyBranchBean");
                    // A result without a branch keeps the previous orgBranch and its label.
                    if(orgBranch != null){
                        orgView.setText(orgBranch.name);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void showSelectedPartys(ArrayList<Partymember.ListBean> members, PartyBranchBean branch) {
        // With a branch and 3 members the label reads "已选1组织+3人"; with neither it reads just "已选".
        String text = "已选";
        if(branch != null){
            text += "1组织+";
        }
        if(members!= null){
            text += members.size()+"人";
        }
        selectPartyView.setText(text);
        selectPartyView.setVisibility(View.VISIBLE);
        // The adapter receives the same member list, and notifyDataSetChanged redraws the grid
        // with it.
        partyAdapter.setSelected(members, branch);
        partyAdapter.notifyDataSetChanged();
    }

    private void loadOrgBranch() {
        // The loading dialog opened here is dismissed on every response, whether it succeeds or
        // fails.
        showLoading();
        // The query uses the app's area code and orgType, plus the fixed arguments "1" and "20".
        PartyMemberApi.getOrgBranchList(AppApplication.getAreaCode(), orgType, "1", "20", new ResultCallback() {
            @Override
            public void onResponse(int what, JSONObject data, String msg, int page) {
                dismissLoading();
                if (what == 0) {
                    if (data.size() >= 0) {
                        List<PartyBranchBean> result = JSONArray.parseArray(data.getString("list"), PartyBranchBean.class);
                        // A branch is picked automatically only when exactly one comes back, and
                        // disabling orgView stops it from being changed. With zero or several
                        // branches, the user must pick one through request 113.
                        if(result!= null && result.size() == 1){
                            orgBranch = result.get(0);
                            orgView.setText(orgBranch.name);
                            orgView.setEnabled(false);
                        }
                    }
                }
            }
        });
    }
}
