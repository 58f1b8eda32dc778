/*
 * Lets the user fill in and submit a leave request made of a leave type picked from a server
 * dictionary list, start and end times from a picker, a reason, and up to three uploaded images.
 * Every choice is stored in one ApplyBean that onCreate creates and stamps with group, region,
 * type 1 and user id. onCreate then asks the server how many leave requests already exist this
 * month, to show a running count. Clicks go through onClick to the type dialog, the time pickers
 * or submit, and picked images come back through onActivityResult into the upload grid. submit
 * checks the bean, sends it, posts ApplyPutEvent and closes the screen on success.
 */
package com.lanvatia.commlib.signclock.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.clock.api.ClockApi;
import com.lanvatia.commlib.signclock.model.ApplyBean;
import com.lanvatia.commlib.signclock.model.ApplyPutEvent;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.DateTimePickerDialog;
import com.lanvatia.nflib.widget.ListSelectDialog;
import com.lanvatia.nflib.widget.MultiTextView;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.wubacountry.widget.UploadImageGridView;

import com.alibaba.fastjson.JSONObject;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 创建请假
 */
public class ClockPutApplyActivity extends BaseActivity implements View.OnClickListener {
    private TextView hintText;
    private MultiTextView typeView;
    private MultiTextView startTimeView;
    private MultiTextView endTimeView;
    private TipsEditText contentInput;
    private UploadImageGridView imageGrid;
    private Button submitButton;

    /**
     * Single request object shared by every listener; its fields are written as the user picks
     * values and read again by submit.
     */
    private ApplyBean applyBean;
    private String groupId;

    /**
     * Sent as a string to the monthly count query; onCreate sets it to 1, the same value as
     * applyBean.type.
     */
    private int requestType;

    /**
     * Upper bound handed to the image grid in initView.
     */
    private int maxImageCount = 3;
    private ListSelectDialog typeDialog;

    /**
     * Shows which leave submission this is for the current month. java.util.Date counts getYear
     * from 1900 and getMonth from 0, so 1900 is added to the year and 1 to the month before the
     * query. It reads groupId and requestType, so they must be set before it runs.
     */
    private void loadMonthlyCount() {
        Date curDate = new Date();
        int year = curDate.getYear() + 1900;
        int month = curDate.getMonth();

        ClockApi.getMonthApplyList(UserSession.getUserId(),groupId, requestType + "",1,1, year, month + 1,
                new NetCallback() {
                    @Override
                    public void onResponse(int resultCode, JSONObject result, String errorMessage, int id) {
                        // Falls back to 1 when the call fails or the response has no total, so the
                        // hint always shows a number; a total of 2 gives "this is your 3rd leave
                        // submission this month".
                        int cnt = 1;
                        if (resultCode == 0 && result != null && result.containsKey("total")) {
                            int totalCnt = result.getInteger("total");
                            cnt = totalCnt + 1;
                        }
                        hintText.setText("这是你本月第" + cnt + "次提交请假");
                    }
                });
    }

    private void initView() {
        initHead(R.id.head_view, "请假");
        hintText = findViewById(R.id.tv_hint);
        typeView = findViewById(R.id.mtv_type);
        startTimeView = findViewById(R.id.mtv_starttime);
        endTimeView = findViewById(R.id.mtv_endtime);
        contentInput = findViewById(R.id.put_content);
        imageGrid = findViewById(R.id.img_grid);
        imageGrid.setup(maxImageCount, "发布", false);
        // The loading dialog that onActivityResult shows during an upload is closed here once the
        // grid reports the upload finished.
        imageGrid.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                dismissLoadingDialog();
            }
        });
        submitButton = findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        typeView.setOnClickListener(this);
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
    }

    /**
     * type:0-开始时间 1-结束时间
     */
    private void showTimePicker(final int type) {
        DateTimePickerDialog timePicker;
        timePicker = new DateTimePickerDialog(this);
        timePicker.setOnDateTimeSelectedListener(new DateTimePickerDialog.OnDateTimeSelectedListener() {

            @Override
            public void onDateTimeSelected(int year, int month, int day, int hour, int minute) {
                // Each part is zero-padded, so month 3 and minute 5 become 03 and 05, and seconds
                // are fixed at 00, giving a yyyy-MM-dd HH:mm:00 string that DateUtils.toMillis
                // compares against the stored value.
                DecimalFormat decimalFormat = new DecimalFormat("00");
                String timeString = year + "-" + decimalFormat.format(month) + "-" + decimalFormat.format(day)
                        + " " + decimalFormat.format(hour) + ":" + decimalFormat.format(minute) + ":00";
                if (type == 0) {
                    // A new start is refused only when an end is already set and the start is
                    // strictly later; equal start and end pass, and a refused pick leaves the bean
                    // unchanged.
                    if (!StringUtils.isEmpty(applyBean.endTime) &&
                            DateUtils.toMillis(timeString) > DateUtils.toMillis(applyBean.endTime)) {
                        ToastUtils2.show("开始时间不能大于结束时间");
                        return;
                    }
                    applyBean.beginTime = timeString;
                    startTimeView.setContent(timeString);
                    // The right icon turns into a close button whose listener clears both the bean
                    // field and the row, then restores the arrow icon so the row reads as unset
                    // again.
                    startTimeView.setRightImage(R.mipmap.close);
                    startTimeView.setRightImageClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startTimeView.setContent("");
                            applyBean.beginTime = "";
                            startTimeView.setRightImage(R.mipmap.jiantou_right);
                        }
                    });
                } else if (type == 1) {
                    // Mirror of the start check: an end earlier than an existing start is refused.
                    if (!StringUtils.isEmpty(applyBean.beginTime) &&
                            DateUtils.toMillis(applyBean.beginTime) > DateUtils.toMillis(timeString)) {
                        ToastUtils2.show("开始时间不能大于结束时间");
                        return;
                    }
                    applyBean.endTime = timeString;
                    endTimeView.setContent(timeString);
                    endTimeView.setRightImage(R.mipmap.close);
                    endTimeView.setRightImageClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            endTimeView.setContent("");
                            applyBean.endTime = "";
                            endTimeView.setRightImage(R.mipmap.jiantou_right);
                        }
                    });
                }
            }
        });
        timePicker.show();
    }

    private void submit() {
        // Image keys are copied first from whatever the grid's adapter holds at the moment of
        // tapping, even if a later check stops the submit.
        applyBean.attachid = imageGrid.adapter.getImageKeys();
        // Checks run in form order and stop at the first missing field with a toast: type, start,
        // end, then reason.
        if (StringUtils.isEmpty(applyBean.leaveType)) {
            ToastUtils2.show("请选择请假类型");
            return;
        }
        if (StringUtils.isEmpty(applyBean.beginTime)) {
            ToastUtils2.show("请选择开始时间");
            return;
        }
        if (StringUtils.isEmpty(applyBean.endTime)) {
            ToastUtils2.show("请选择结束时间");
            return;
        }
        applyBean.reason = contentInput.getEditInputText();
        if (StringUtils.isEmpty(applyBean.reason)) {
            ToastUtils2.show("请输入请假事由");
            return;
        }
        showLoading();
        // On a non-zero result only the loading dialog closes and the form stays open for another
        // try; on success ApplyPutEvent is posted for subscribers before the screen finishes.
        ClockApi.putApply(applyBean, new NetCallback() {
            @Override
            public void onResponse(int resultCode, JSONObject result, String errorMessage, int id) {
                dismissLoadingDialog();
                if (resultCode == 0) {
                    EventBusUtils.post(new ApplyPutEvent());
                    ToastUtils2.show("申请请假成功");
                    finish();
                }
            }
        });
    }

    /**
     * Builds a name list parallel to results, so a picked position indexes both: the visible name
     * goes into the type row and the matching code into applyBean.leaveType. Only type 0 writes
     * anything; any other type value shows the dialog but ignores the choice.
     */
    public void showLeaveTypes(final List<ResultBean> results, final int type) {
        final ArrayList<String> names = new ArrayList<>();
        if (results.size() > 0) {
            for (ResultBean f : results) {
                names.add(f.name);
            }
        }
        // A fresh dialog replaces typeDialog on each call.
        typeDialog = new ListSelectDialog(mContext, names);
        typeDialog.show();
        typeDialog.setOnItemSelectedListener(new ListSelectDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                if (type == 0) {
                    typeView.setContent(names.get(position));
                    applyBean.leaveType = results.get(position).code;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 101 is handled. A non-empty media list shows an upload loading dialog
        // that the grid's finish listener later dismisses, while an empty or cancelled pick
        // changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 101:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() > 0) {
                        showLoading("正在上传图片");
                        imageGrid.uploadImages(selectList);
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_submit) {
            submit();
        } else if (id == R.id.mtv_type) {
            showLoading();
            // The type list is fetched under the dictionary key clock_leave_type on every tap. The
            // loading dialog closes before parsing, and a response that fails to convert to ZiDian
            // is printed and no dialog appears.
            NflibApi.getAssistantInfo("clock_leave_type", new NetCallback() {
                @Override
                public void onResponse(int resultCode, JSONObject result, String errorMessage, int id) {
                    dismissLoadingDialog();
                    if (resultCode == 0) {
                        try {
                            ZiDian ziDian = result.toJavaObject(ZiDian.class);
                            showLeaveTypes(ziDian.result, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else if (id == R.id.mtv_starttime) {
            showTimePicker(0);
        } else if (id == R.id.mtv_endtime) {
            showTimePicker(1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_act_put_apply);

        // The bean must exist before any click reaches listeners that write to it; group and
        // region come from the launching intent and the user id from the session.
        applyBean = new ApplyBean();
        initView();
        groupId = getIntent().getStringExtra("groupId");
        applyBean.region = getIntent().getStringExtra("region");
        applyBean.groupId = groupId;
        // requestType and applyBean.type are both 1 here, and loadMonthlyCount runs last because
        // it reads groupId and requestType.
        requestType = 1;
        applyBean.type = 1;
        applyBean.userid = UserSession.getUserId();
        loadMonthlyCount();
    }
}
