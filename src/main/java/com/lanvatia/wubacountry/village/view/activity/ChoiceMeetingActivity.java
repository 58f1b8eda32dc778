/*
 * Picker screen that shows either a meeting list or an issue list, chosen by the "type" extra, and
 * acts on the choice when the header's right text is tapped. "meeting" and "vote" host
 * MeetingSelectFragment, while "issue" hosts IssueSelectFragment with a status argument mapped
 * from the "status" extra. The confirm path depends on type. Meeting and vote pass the selection
 * on through ToastUtil helpers and close. An issue is either passed on, or, when status is "2",
 * confirmed in a dialog and submitted through finishIssue.
 */
package com.lanvatia.wubacountry.village.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseFragmentActivity;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.LoadingDialog;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.wubacountry.village.api.VillageApi;
import com.lanvatia.wubacountry.village.view.fragment.IssueSelectFragment;
import com.lanvatia.wubacountry.village.view.fragment.MeetingSelectFragment;
import com.lanvatia.nflib.widget.ConfirmDialog;

/**
 * 描述	      会议选择
 */

public class ChoiceMeetingActivity extends BaseFragmentActivity implements View.OnClickListener {
    private Activity activity;
    private HeaderView header;
    /**
     * Raw "status" extra; it sets the issue fragment's argument and picks the issue confirm path.
     */
    private String status;
    /**
     * The "type" extra; onCreate, initHeader and onClick all branch on it.
     */
    private String type;
    private MeetingSelectFragment meetingFragment;
    private IssueSelectFragment issueFragment;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_choice_meeting);
        activity = this;
        loadingDialog = new LoadingDialog(activity);
        status = getIntent().getStringExtra("status");
        type = getIntent().getStringExtra("type");
        initHeader();
        if (type.equals("meeting") || type.equals("vote")) {
            meetingFragment = new MeetingSelectFragment();
            Bundle bundle = new Bundle();
            bundle.putString("status", status);
            meetingFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.flayout_container, meetingFragment).commit();
        } else if (type.equals("issue")) {
            Bundle bundle = new Bundle();
            // Status "2" and "3" both map to "0", and every other status maps to "1"; every issue
            // fragment also gets process "followed".
            if (status.equals("2")) {//议题落实
                bundle.putString("status", "0");
            } else if (status.equals("3")) {
                bundle.putString("status", "0");
            } else {
                bundle.putString("status", "1");
            }
            issueFragment = new IssueSelectFragment();
            bundle.putString("process", "followed");
            issueFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.flayout_container, issueFragment).commit();
        }
        initHeader();
    }

    private void initHeader() {
        header = findViewById(R.id.header);
        // Any type other than meeting or vote, including one for which no fragment was added, gets
        // the issue title.
        if (type.equals("meeting") || type.equals("vote")) {
            header.setTitle("选择会议");
        } else {
            header.setTitle("选择议题");
        }

        header.setLeftIcon(R.mipmap.title_back);
        header.setRightSecondText("确认");
        header.setHeaderClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_header_left:
                finish();
                break;
            case R.id.txt_header_right:
                if (type.equals("meeting")) {
                    if (meetingFragment.getSelectedMeeting() == null) {
                        ToastUtil.showToast(activity, "请选择会议");
                    } else {
                        ToastUtil.startWithMeeting(this, meetingFragment.getSelectedMeeting(), 13);
                        finish();
                    }
                } else if (type.equals("vote")) {
                    if (meetingFragment.getSelectedMeeting() == null) {
                        ToastUtil.startVote(activity);
                    } else {
                        ToastUtil.startVoteWithMeeting(activity, meetingFragment.getSelectedMeeting());
                    }
                    finish();
                } else if (type.equals("issue")) {
                    if (issueFragment.getSelectedIssue() == null) {
                        ToastUtil.showToast(activity, "请选择议题");
                    } else {
                        // Status "2" submits the issue here after confirmation instead of opening
                        // another screen; the screen stays open until finishIssue's response
                        // reports success.
                        if (status.equals("2")) {//调用落实接口
                            final ConfirmDialog dialog = new ConfirmDialog(activity, 1);
                            dialog.setTitleText("提示");
                            dialog.setMessage("确定落实议题吗?");
                            dialog.setConfirmButton("确定", new ConfirmDialog.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    loadingDialog.show();
                                    // loadingDialog is shown before the request and dismissed by
                                    // the callback on both success and failure.
                                    finishIssue(issueFragment.getSelectedIssue(), "finish", "0");
                                }
                            });
                            dialog.setCancelButton("取消", new ConfirmDialog.CancelCallback() {
                                @Override
                                public void onCancel() {
                                }
                            });
                            dialog.show();

                        } else {
                            ToastUtil.startIssue(activity, 2, issueFragment.getSelectedIssue());
                            finish();
                        }
                    }
                }

                break;
        }
    }

    /**
     * The type parameter shadows the field of the same name, so the value sent is the "0" passed
     * in, not the intent's type. The method sends the selected issue, the current user id and the
     * operation to processIssue, closes on code 0, and otherwise shows the server message.
     */
    private void finishIssue(String issueStatus, String operation, String type) {
        VillageApi.processIssue(issueStatus, UserSession.getUserId(), operation, type, new ResultCallback() {
            @Override
            public void onResult(int code, JSONObject jsonObject, String message, int id) {
                loadingDialog.dismiss();
                if (code == 0) {
                    ToastUtil.showToast(activity, "操作成功");
                    finish();
                } else {
                    ToastUtil.showToast(activity, message);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this picker when a started screen returns result code 13.
        if (resultCode == 13) {
            finish();
        }

    }
}
