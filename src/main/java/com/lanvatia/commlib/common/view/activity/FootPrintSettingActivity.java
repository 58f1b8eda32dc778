package com.lanvatia.commlib.common.view.activity;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.footprint.FootPrintRecorder;
import com.lanvatia.commlib.footprint.FootPrintSettings;
import com.lanvatia.nflib.base.BaseActivity;

import java.util.Locale;

/**
 * 足迹设置: record on a schedule, and the start and end time of that schedule.
 */
public class FootPrintSettingActivity extends BaseActivity {
    private TextView startText;
    private TextView endText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_foot_print_setting);
        initHead(R.id.header_view, "足迹设置");
        CheckBox autoBox = findViewById(R.id.auto_cb);
        autoBox.setChecked(FootPrintSettings.getInstance().isAutoStartRecord());
        autoBox.setOnCheckedChangeListener((button, checked) -> {
            FootPrintSettings.getInstance().setAutoStartRecord(checked);
            if (checked) {
                FootPrintRecorder.getInstance().checkSchedule(true, this);
            }
        });
        startText = findViewById(R.id.start_tv);
        endText = findViewById(R.id.end_tv);
        startText.setText(FootPrintSettings.getInstance().getStartTime());
        endText.setText(FootPrintSettings.getInstance().getEndTime());
        startText.setOnClickListener(this);
        endText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        final boolean start = v.getId() == R.id.start_tv;
        if (!start && v.getId() != R.id.end_tv) {
            return;
        }
        String[] time = (start ? FootPrintSettings.getInstance().getStartTime() : FootPrintSettings.getInstance().getEndTime()).split(":");
        new TimePickerDialog(this, (view, hour, minute) -> {
            String text = String.format(Locale.CHINA, "%02d:%02d", hour, minute);
            if (start) {
                FootPrintSettings.getInstance().setStartTime(text);
                startText.setText(text);
            } else {
                FootPrintSettings.getInstance().setEndTime(text);
                endText.setText(text);
            }
        }, Integer.parseInt(time[0]), Integer.parseInt(time[1]), true).show();
    }
}
