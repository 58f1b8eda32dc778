/*
 * Collects a field-work request with start and end times, a reason and up to three images, and
 * submits it as an ApplyBean with type 2. Picking or clearing either time rewrites the bean and
 * calls refreshDayCount, which shows the span in days whenever both ends are set. Clicks on submit
 * and the two time rows go through onClick, and picked images return through onActivityResult to
 * the upload grid. A successful submit posts ApplyPutEvent and closes the screen.
 */
package com.lanvatia.commlib.signclock.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.clock.api.ClockApi;
import com.lanvatia.commlib.signclock.model.ApplyBean;
import com.lanvatia.commlib.signclock.model.ApplyPutEvent;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.DateTimePickerDialog;
import com.lanvatia.nflib.widget.MultiTextView;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.wubacountry.widget.UploadImageGridView;

import com.alibaba.fastjson.JSONObject;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 创建外勤
 */
public class ClockPutLeaveActivity extends BaseActivity implements View.OnClickListener {
    private MultiTextView startTimeView;
    private MultiTextView endTimeView;
    private MultiTextView reasonView;
    private MultiTextView dayView;
    private TipsEditText reasonInput;
    private UploadImageGridView imageGrid;
    private Button submitButton;

    /**
     * Holds every value the form collects; the time picker listeners write it, and refreshDayCount
     * and submit read it.
     */
    private ApplyBean applyBean;
    private String groupId;

    private int requestType;

    private int maxImageCount = 3;

    /**
     * Span is (end minus begin) in milliseconds divided by 86400000, the milliseconds in a day,
     * formatted with at most one decimal and no trailing zero. For example, 36 hours gives 1.5 and
     * 48 hours gives 2. With either end missing the day row is cleared.
     */
    private void refreshDayCount() {
        if (!StringUtils.isEmpty(applyBean.endTime) && !StringUtils.isEmpty(applyBean.beginTime)) {
            // Multiplying by 1.0 makes the subtraction and division floating point, so part days
            // are kept instead of cut off.
            double dayCnt = (DateUtils.toMillis(applyBean.endTime) * 1.0 - DateUtils.toMillis(applyBean.beginTime) * 1.0)
                    / 86400000l;
            String dayString = new DecimalFormat("###0.#").format(dayCnt);
            dayView.setContent(dayString);
        } else {
            dayView.setContent("");
        }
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
                // Each part is padded to two digits and seconds are fixed at 00, so the string has
                // the same shape as stored values when passed to DateUtils.toMillis.
                DecimalFormat decimalFormat = new DecimalFormat("00");
                String timeString = year + "-" + decimalFormat.format(month) + "-" + decimalFormat.format(day)
                        + " " + decimalFormat.format(hour) + ":" + decimalFormat.format(minute) + ":00";
                if (type == 0) {
                    // Refuses a start strictly after an existing end; equal times pass, and a
                    // refused pick leaves the bean unchanged.
                    if (!StringUtils.isEmpty(applyBean.endTime) &&
                            DateUtils.toMillis(timeString) > DateUtils.toMillis(applyBean.endTime)) {
                        ToastUtils2.show("开始时间不能大于结束时间");
                        return;
                    }
                    applyBean.beginTime = timeString;
                    startTimeView.setContent(timeString);
                    startTimeView.setRightImage(R.mipmap.close);
                    // Clearing also recomputes the day count, so the day row empties together with
                    // the time.
                    startTimeView.setRightImageClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startTimeView.setContent("");
                            applyBean.beginTime = "";
                            startTimeView.setRightImage(R.mipmap.jiantou_right);
                            refreshDayCount();
                        }
                    });
                    // Recomputed after every accepted pick so the span follows the latest pair.
                    refreshDayCount();
                } else if (type == 1) {
                    // An end earlier than an existing start is refused with the same message.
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
                            refreshDayCount();
                        }
                    });
                    refreshDayCount();
                }
            }
        });
        timePicker.show();
    }

    private void initView() {
        initHead(R.id.head_view, "外勤");
        reasonInput = findViewById(R.id.put_content);
        imageGrid = findViewById(R.id.img_grid);
        // Caps the grid at maxImageCount images and ties upload completion to closing the loading
        // dialog shown in onActivityResult.
        imageGrid.setup(maxImageCount, "发布", false);
        imageGrid.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                dismissLoadingDialog();
            }
        });
        submitButton = findViewById(R.id.btn_submit);
        startTimeView = findViewById(R.id.mtv_starttime);
        endTimeView = findViewById(R.id.mtv_endtime);
        reasonView = findViewById(R.id.mtv_reason);
        dayView = findViewById(R.id.mtv_day);
        submitButton.setOnClickListener(this);
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        reasonView.setOnClickListener(this);

    }

    private void submit() {
        // Attachments come from whatever keys the grid's adapter holds at tap time, before the
        // checks; the checks then run start, end, reason and stop at the first gap with a toast.
        applyBean.attachid = imageGrid.adapter.getImageKeys();
        if (StringUtils.isEmpty(applyBean.beginTime)) {
            ToastUtils2.show("请选择开始时间");
            return;
        }
        if (StringUtils.isEmpty(applyBean.endTime)) {
            ToastUtils2.show("请选择结束时间");
            return;
        }
        applyBean.reason = reasonInput.getEditInputText();
        if (StringUtils.isEmpty(applyBean.reason)) {
            ToastUtils2.show("请输入外出事由");
            return;
        }
        showLoading();
        // A non-zero result only closes the loading dialog and leaves the form for a retry;
        // success posts ApplyPutEvent and finishes.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 101 carries picked media, and an empty list starts no upload.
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
        } else if (id == R.id.mtv_starttime) {
            showTimePicker(0);
        } else if (id == R.id.mtv_endtime) {
            showTimePicker(1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_act_put_leave);
        // The views are set up before the bean is created; the listeners only read applyBean on
        // later clicks, after onCreate has returned.
        initView();
        applyBean = new ApplyBean();
        groupId = getIntent().getStringExtra("groupId");
        applyBean.region = getIntent().getStringExtra("region");
        applyBean.groupId = groupId;
        // Type 2 marks this request; region and group come from the launching intent and the user
        // id from the session.
        requestType = 2;
        applyBean.type = 2;
        applyBean.userid = UserSession.getUserId();
    }
}
