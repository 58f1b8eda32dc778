/*
 * Publishes a meeting built from form fields and a list of issues passed in as the "data" extra. A
 * publish tap runs readFormFields, then collectChangedIssues, then validateForm, and only if that
 * passes does submitMeeting send everything through VillageApi.putMeeting. The issue titles are
 * snapshotted in onCreate, so later edits can be detected by index. An edited issue comes back
 * through onActivityResult and replaces its entry in the list. On success the screen closes with
 * the result code the caller supplied in the "result" extra.
 */
package com.lanvatia.wubacountry.village.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.LoadingDialog;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.wubacountry.village.api.VillageApi;
import com.lanvatia.wubacountry.village.model.LssueBean;
import com.lanvatia.wubacountry.village.view.adapter.IssueAdapter;
import com.lanvatia.nflib.widget.DateTimePickerDialog;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布集体议题
 */
public class PutMeetingActivity extends Activity implements View.OnClickListener {
    private EditText titleEdit, contentEdit, addressEdit, nameEdit, phoneEdit;
    private TextView timeText;
    private HeaderView headerView;
    private IssueAdapter issueAdapter;
    private NoScrollListView issueListView;
    DateTimePickerDialog datePicker;
    private LoadingDialog loadingDialog;
    private Activity activity;

    /**
     * Empty strings are the "not filled" value that validateForm tests for; meetingTime stays
     * empty until a time is picked.
     */
    private String meetingTitle = "";
    private String accountId = "";
    private String content = "";
    private String meetingTime = "";
    private String address = "";
    private String contactName = "";
    private String contactPhone = "";
    private String areaCode = "";
    private List<String> issueIds;
    private List<LssueBean> issues;

    /**
     * Index-aligned with issues; replacing an issue in onActivityResult keeps the size, so index i
     * still matches.
     */
    private List<String> originalTitles = new ArrayList<>();//记录初始议题title
    /**
     * Appended on each publish tap with issues whose title differs from the snapshot at the same
     * index.
     */
    private List<LssueBean> changedIssues = new ArrayList<>();//记录发生更改的议题

    /**
     * Returned to the caller on success; inside onActivityResult the parameter of the same name
     * hides this field.
     */
    private int resultCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_put_meeting);
        activity = this;

        loadingDialog = new LoadingDialog(this);
        datePicker = new DateTimePickerDialog(this);

        // The extra has to be a non-null list, because its size is read right away.
        issues = (List<LssueBean>) getIntent().getSerializableExtra("data");
        resultCode = getIntent().getIntExtra("result", 0);

        for (int i = 0; i < issues.size(); i++) {
            originalTitles.add(issues.get(i).title);
        }


        bindViews();
        issueListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });
    }

    /**
     * @功能: 绑定视图
     */
    private void bindViews() {
        titleEdit = findViewById(R.id.edit_title);
        contentEdit = findViewById(R.id.edit_content);
        addressEdit = findViewById(R.id.edit_address);
        nameEdit = findViewById(R.id.edit_name);
        phoneEdit = findViewById(R.id.edit_phone);
        timeText = findViewById(R.id.txt_time);
        issueListView = findViewById(R.id.listview);
        headerView = findViewById(R.id.headerView);
        setupHeader();
        setupListeners();
        refreshIssueList();
    }

    /**
     * @功能: 刷新议题
     */
    private void refreshIssueList() {
        // A new adapter is built on each call, so an issue replaced in the list is shown.
        issueAdapter = new IssueAdapter(activity, issues, R.layout.item_putmeeting_list);
        if (issueAdapter != null) {
            issueListView.setAdapter(issueAdapter);
        }
    }

    /**
     * @功能: 设置HEAD
     */
    private void setupHeader() {
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("填写会议信息");
        headerView.setRightSecondText("发布");
        headerView.setHeaderClickListener(this);
    }

    /**
     * @功能: 设置监听
     */
    private void setupListeners() {
        timeText.setOnClickListener(this);
    }

    /**
     * @功能: 选择日历时间，发布会议
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_time:
                datePicker.show();
                // The listener is set again on each tap, and each selection overwrites both the
                // sent and the shown time.
                datePicker.setOnDateTimeSelectedListener(new DateTimePickerDialog.OnDateTimeSelectedListener() {
                    @Override
                    public void onDateTimeSelected(int year, int month, int day, int hour, int minite) {
                        String hourSt = hour + "";
                        String miniteSt = minite + "";
                        if (hour < 10) {
                            hourSt = "0" + hourSt;
                        }
                        if (minite < 10) {
                            miniteSt = "0" + miniteSt;
                        }
                        // The sent value is unpadded and the shown one padded: hour 9 and minute 5
                        // give "9:5" in meetingTime but "09:05" on screen.
                        meetingTime = year + "-" + month + "-" + day + " " + hour + ":" + minite;
                        String time = year + "-" + month + "-" + day + " " + hourSt + ":" + miniteSt;
                        timeText.setText(time);
                    }
                });
                break;
            case R.id.txt_header_left:
                finish();
                break;
            case R.id.txt_header_right: {
                // Fields are read first because validateForm checks the copied values, not the
                // EditTexts.
                readFormFields();
                collectChangedIssues();
                if (validateForm()) {
                    loadingDialog.show();
                    submitMeeting();
                }
            }
            break;
            default:
                break;
        }
    }

    private void submitMeeting() {
        VillageApi.putMeeting(meetingTitle, accountId, content, meetingTime, address,
                contactName, contactPhone, areaCode, issueIds, new ResultCallback() {
                    @Override
                    public void onResult(int errCode, JSONObject result,
                                         String msg, int id) {
                        // Dismissed before branching, so the dialog closes on both success and
                        // error.
                        loadingDialog.dismiss();
                        if (errCode == 0) {
                            ToastUtil.show(PutMeetingActivity.this, "成功");
                            setResult(resultCode);
                            finish();
                        } else {
                            ToastUtil.show(PutMeetingActivity.this, msg);
                        }
                    }
                });
    }

    //判断议题是否有更改
    private void collectChangedIssues() {
        for (int i = 0; i < issues.size(); i++) {
            // Stops at the first empty title after its toast; this does not block validateForm or
            // the submit.
            if (issues.get(i).title.equals("")) {
                ToastUtil.show(this, "议题标题为空");
                break;
            } else if (!issues.get(i).title.equals(originalTitles.get(i))) {
                changedIssues.add(issues.get(i));
            }
        }
    }

    private void readFormFields() {
        meetingTitle = titleEdit.getText().toString();
        accountId = UserSession.getUserId();
        content = contentEdit.getText().toString();
        address = addressEdit.getText().toString();
        contactName = nameEdit.getText().toString();
        contactPhone = phoneEdit.getText().toString();
        areaCode = AppApplication.getAreaCode();
        issueIds = new ArrayList<>();
        // Rebuilt on each tap, in list order, from the current issues, including ones replaced
        // after editing.
        for (int i = 0; i < issues.size(); i++) {
            String id = issues.get(i).id;
            issueIds.add(id);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null)
            return;
        switch (resultCode) {
            // Code 10 carries the edited issue and its position; a missing position defaults to 0
            // and overwrites the first issue.
            case 10: {
                LssueBean lssueBean = (LssueBean) data.getSerializableExtra("issue");
                int position = data.getIntExtra("position", 0);
                issues.set(position, lssueBean);
                refreshIssueList();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Checks run in a fixed order and only the first failure is shown: a 16-character title gets
     * the length toast even if the other fields are empty.
     */
    private boolean validateForm() {
        if (meetingTitle.equals("")) {
            ToastUtil.show(this, "请输入会议标题");
        } else if (meetingTitle.length() > 15) {
            ToastUtil.show(this, "标题长度不能大于15字");
        } else if (content.equals("")) {
            ToastUtil.show(this, "请输入会议简述");
        } else if (content.length() > 50) {
            ToastUtil.show(this, "内容长度不能大于50字");
        } else if (address.equals("")) {
            ToastUtil.show(this, "请输入召开地点");
        } else if (meetingTime.equals("")) {
            ToastUtil.show(this, "请选择召开时间");
        } else if (contactName.equals("")) {
            ToastUtil.show(this, "请输入联系人");
        } else if (contactPhone.equals("")) {
            ToastUtil.show(this, "请输入联系方式");
        } else {
            return true;
        }
        return false;
    }
}
