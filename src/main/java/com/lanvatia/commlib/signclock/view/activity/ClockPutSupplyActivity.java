/*
 * Builds a make-up clock-in request for one existing record. The record id, target time and sign
 * type arrive in the launching intent, showSupplyInfo renders them, and the user adds a reason and
 * up to three images. submit copies these values and the session position into the ClockRecord
 * made in onCreate and sends it with ClockApi.submitClockRecord. Success posts SupplyPutEvent and
 * closes the screen.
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
import com.lanvatia.commlib.signclock.model.ClockRecord;
import com.lanvatia.commlib.signclock.model.SupplyPutEvent;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.MultiTextView;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.wubacountry.widget.UploadImageGridView;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * 创建考勤补卡
 */
public class ClockPutSupplyActivity extends BaseActivity implements View.OnClickListener {
    private TextView hintText;
    private MultiTextView timeView;
    private TipsEditText reasonInput;
    private UploadImageGridView imageGrid;
    private Button submitButton;
    /**
     * Created in onCreate before any view is set up and filled only in submit.
     */
    ClockRecord record;

    private int signType = 0; //补卡类型 1-上班 2-下班
    private long signTime = 0; //补卡时间

    private String recordId = ""; //记录id

    private int maxImageCount = 3;

    /**
     * Shows nothing unless both a time and a record id arrived. signType picks the label: 1 adds
     * an on-duty time phrase, 2 an off-duty phrase, and anything else a plain time phrase. The
     * same millisecond value is also formatted into the time row. Any exception from formatting is
     * printed and leaves the views as the layout set them.
     */
    private void showSupplyInfo() {
        if (signTime == 0 || StringUtils.isEmpty(recordId)) {
            return;
        }
        try {
            String timeString = null;
            if (signType == 1) {
                timeString = "补卡班次" + DateUtils.formatDay(signTime + "") + "，"+DateUtils.getWeekName(String.valueOf(signTime)) +"，上班时间" + DateUtils.formatHourMinute(signTime);
            } else if (signType == 2) {
                timeString = "补卡班次" + DateUtils.formatDay(signTime + "") + "，"+DateUtils.getWeekName(String.valueOf(signTime)) +"，下班时间" + DateUtils.formatHourMinute(signTime);
            } else {
                timeString = "补卡班次" + DateUtils.formatDay(signTime + "") + "，"+DateUtils.getWeekName(String.valueOf(signTime)) +"，时间" + DateUtils.formatHourMinute(signTime);
            }
            hintText.setText(timeString);
            timeView.setContent(DateUtils.formatDateTime(signTime));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void submit() {
        // Every field is written before the checks, so they test the exact values about to be
        // sent. The location is read from UserSession.position at tap time, and range is always 0.
        record.recorId = recordId;
        record.longitude = UserSession.position.longitude+"";
        record.latitude = UserSession.position.latitue+"";
        record.address = UserSession.position.address +"";
        record.clockSignTime = DateUtils.formatDateTime(signTime);
        record.attachid = imageGrid.adapter.getImageKeys();
        record.verifyReason = reasonInput.getContent();
        record.range = 0;
        record.type = signType + "";

        // An empty recorId or formatted sign time stops the submit with a shift-error toast
        // instead of sending.
        if (StringUtils.isEmpty(record.recorId) || StringUtils.isEmpty(record.clockSignTime)) {
            ToastUtils2.show("补卡班次异常");
            return;
        }
        if (StringUtils.isEmpty(record.verifyReason)) {
            ToastUtils2.show("请输入补卡原因");
            return;
        }
        showLoading();
        // A non-zero result only closes the loading dialog; success posts SupplyPutEvent for
        // subscribers and finishes.
        ClockApi.submitClockRecord(record, true, new NetCallback() {
            @Override
            public void onResponse(int resultCode, JSONObject result, String errorMessage, int id) {
                dismissLoadingDialog();
                if (resultCode == 0) {
                    EventBusUtils.post(new SupplyPutEvent());
                    ToastUtils2.show("补卡申请成功");
                    finish();
                }
            }
        });
    }

    private void initView() {
        initHead(R.id.head_view, "补卡");
        hintText = findViewById(R.id.tv_hint);
        timeView = findViewById(R.id.mtv_time);
        reasonInput = findViewById(R.id.put_content);
        imageGrid = findViewById(R.id.img_grid);
        imageGrid.setup(maxImageCount, "发布", false);
        imageGrid.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                dismissLoadingDialog();
            }
        });
        submitButton = findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results under request code 101 with at least one media item start an upload, whose
        // finish listener closes the loading dialog.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 101:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if(selectList!=null && selectList.size()>0){
                        showLoading("正在上传图片");
                        imageGrid.uploadImages(selectList);
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_submit) {
            submit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_act_put_supply);

        // Missing extras default to 0 for type and time, and a 0 time makes showSupplyInfo return
        // early; the record and views are set up before showSupplyInfo writes to them.
        signType = getIntent().getIntExtra("type", 0);
        signTime = getIntent().getLongExtra("time", 0);
        recordId = getIntent().getStringExtra("recordId");
        record = new ClockRecord();
        initView();
        showSupplyInfo();
    }
}
