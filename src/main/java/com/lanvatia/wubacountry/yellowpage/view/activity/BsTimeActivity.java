/*
 * Lets the user choose business days and opening and closing times, then returns them to the
 * caller as one string. onCreate finds the views, fills selectedDays with Monday to Friday chosen
 * and the weekend empty, then sets the default times 8:00 and 21:00 and highlights the five
 * weekday rows to match. Tapping a day row toggles both its look and its entry in selectedDays.
 * The two time views share one TimePickerDialog, and pickingIndex tells its listener which view
 * gets the chosen time. Submit joins the chosen day names and the time range into the "timeStr"
 * extra, sets result code 10 and finishes.
 */
package com.lanvatia.wubacountry.yellowpage.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.wubacountry.R;
import com.lanvatia.nflib.widget.TimePickerDialog;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 营业时间编辑页
 */
public class BsTimeActivity extends BaseActivity implements View.OnClickListener {


    /**
     * 1 sends the picked time to startTimeView; any other value sends it to endTimeView. onClick
     * sets it before showing the picker.
     */
    int pickingIndex = 1;
    TimePickerDialog timePicker;
    /**
     * Filled in only by the submit branch, right before the activity finishes.
     */
    StringBuffer resultBuilder = new StringBuffer();
    private ImageView mondayIcon;
    private LinearLayout mondayLayout;
    private ImageView tuesdayIcon;
    private LinearLayout tuesdayLayout;
    private ImageView wednesdayIcon;
    private LinearLayout wednesdayLayout;
    private ImageView thursdayIcon;
    private LinearLayout thursdayLayout;
    private ImageView fridayIcon;
    private LinearLayout fridayLayout;
    private ImageView saturdayIcon;
    private LinearLayout saturdayLayout;
    private ImageView sundayIcon;
    private LinearLayout sundayLayout;
    private TextView mondayLabel;
    private TextView tuesdayLabel;
    private TextView wednesdayLabel;
    private TextView thursdayLabel;
    private TextView fridayLabel;
    private TextView saturdayLabel;
    private TextView sundayLabel;
    private TextView startTimeView;
    private TextView endTimeView;
    private Button submitButton;
    Activity activity;
    /**
     * Keys 1 to 7 are Monday to Sunday. The value is the day name when the day is chosen and an
     * empty string when it is not. Insertion order makes values() run Monday to Sunday, which
     * fixes the order of days in the result.
     */
    Map<Integer, String> selectedDays;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_yellowpage_time);
        activity = this;
        // initViews must run first, because initPicker writes the default times into views it
        // finds. The weekday entries built here match the five rows that initPicker highlights.
        initViews();
        initWeekdays();
        initPicker();
    }

    private void initPicker() {
        // These defaults are what submit sends if the user never opens the picker.
        startTimeView.setText("8:00");
        endTimeView.setText("21:00");
        timePicker = new TimePickerDialog(activity, R.style.action_sheet_dialog);
        timePicker.setOnTimeSelectedListener(new TimePickerDialog.OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(String hour, String minute) {
                // Only the minute is zero-padded: hour "9" with minute "5" becomes "9:05", while
                // hours stay unpadded, as in "8:00".
                if (Integer.valueOf(minute) < 10)
                    minute = "0" + minute;
                if (pickingIndex == 1)
                    startTimeView.setText(hour + ":" + minute);
                else
                    endTimeView.setText(hour + ":" + minute);
            }
        });

        // Only the rows change here; the matching names are already in selectedDays from
        // initWeekdays. Saturday and Sunday keep their look from the layout.
        setDaySelected(mondayLayout, mondayIcon, mondayLabel);
        setDaySelected(tuesdayLayout, tuesdayIcon, tuesdayLabel);
        setDaySelected(wednesdayLayout, wednesdayIcon, wednesdayLabel);
        setDaySelected(thursdayLayout, thursdayIcon, thursdayLabel);
        setDaySelected(fridayLayout, fridayIcon, fridayLabel);


    }

    /**
     * Days 1 to 5 start with their names (chosen), and 6 and 7 start empty (not chosen).
     */
    private void initWeekdays() {
        selectedDays = new LinkedHashMap<>();
        for (int i = 1; i <= 7; i++) {
            if (i <= 5) {
                switch (i) {
                    case 1:
                        selectedDays.put(i, "周一");
                        break;
                    case 2:
                        selectedDays.put(i, "周二");
                        break;
                    case 3:
                        selectedDays.put(i, "周三");
                        break;
                    case 4:
                        selectedDays.put(i, "周四");
                        break;
                    case 5:
                        selectedDays.put(i, "周五");
                        break;
                }
            } else {
                selectedDays.put(i, "");
            }
        }
    }

    /**
     * Changes only the row's look; every caller also writes "" into selectedDays so the map and
     * the screen agree.
     */
    public void setDayUnselected(LinearLayout layout, ImageView icon, TextView label) {
        icon.setImageResource(R.color.white);
        label.setTextColor(getResources().getColor(R.color.black55));
    }

    /**
     * Changes only the row's look; every caller also stores the day name in selectedDays.
     */
    public void setDaySelected(LinearLayout layout, ImageView icon, TextView label) {
        icon.setImageResource(R.mipmap.icon_right_nfcolor);
        label.setTextColor(getResources().getColor(R.color.nf_orange));
    }

    private void initViews() {
        initHead(R.id.head_view, "营业时间");
        // The suffixes one to seven map to Monday through Sunday, and onClick matches the ll_ ids
        // in the same order.
        mondayIcon = findViewById(R.id.iv_one);
        mondayLayout = findViewById(R.id.ll_one);
        tuesdayIcon = findViewById(R.id.iv_two);
        tuesdayLayout = findViewById(R.id.ll_two);
        wednesdayIcon = findViewById(R.id.iv_three);
        wednesdayLayout = findViewById(R.id.ll_three);
        thursdayIcon = findViewById(R.id.iv_four);
        thursdayLayout = findViewById(R.id.ll_four);
        fridayIcon = findViewById(R.id.iv_five);
        fridayLayout = findViewById(R.id.ll_five);
        saturdayIcon = findViewById(R.id.iv_six);
        saturdayLayout = findViewById(R.id.ll_six);
        sundayIcon = findViewById(R.id.iv_seven);
        sundayLayout = findViewById(R.id.ll_seven);
        mondayLabel = findViewById(R.id.tv_one);
        tuesdayLabel = findViewById(R.id.tv_two);
        wednesdayLabel = findViewById(R.id.tv_three);
        thursdayLabel = findViewById(R.id.tv_four);
        fridayLabel = findViewById(R.id.tv_five);
        saturdayLabel = findViewById(R.id.tv_six);
        sundayLabel = findViewById(R.id.tv_seven);
        startTimeView = findViewById(R.id.txt_biginTime);
        endTimeView = findViewById(R.id.txt_endTime);
        submitButton = findViewById(R.id.btn_submit);
        // Runs last, because it calls setOnClickListener on every field assigned above.
        bindListeners();
    }

    private void bindListeners() {
        mondayLayout.setOnClickListener(this);
        tuesdayLayout.setOnClickListener(this);
        wednesdayLayout.setOnClickListener(this);
        thursdayLayout.setOnClickListener(this);
        fridayLayout.setOnClickListener(this);
        saturdayLayout.setOnClickListener(this);
        sundayLayout.setOnClickListener(this);
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ll_one:
                // An empty value means the day is not chosen, so the tap selects it and stores the
                // name. Otherwise the tap clears the day. Monday starts as "周一", so its first tap
                // clears it and its second tap restores it.
                if (StringUtils.isEmpty(selectedDays.get(1))) {
                    setDaySelected(mondayLayout, mondayIcon, mondayLabel);
                    selectedDays.put(1, "周一");
                } else {
                    setDayUnselected(mondayLayout, mondayIcon, mondayLabel);
                    selectedDays.put(1, "");
                }
                break;
            case R.id.ll_two:
                if (StringUtils.isEmpty(selectedDays.get(2))) {
                    setDaySelected(tuesdayLayout, tuesdayIcon, tuesdayLabel);
                    selectedDays.put(2, "周二");
                } else {
                    setDayUnselected(tuesdayLayout, tuesdayIcon, tuesdayLabel);
                    selectedDays.put(2, "");
                }
                break;
            case R.id.ll_three:
                if (StringUtils.isEmpty(selectedDays.get(3))) {
                    setDaySelected(wednesdayLayout, wednesdayIcon, wednesdayLabel);
                    selectedDays.put(3, "周三");
                } else {
                    setDayUnselected(wednesdayLayout, wednesdayIcon, wednesdayLabel);
                    selectedDays.put(3, "");
                }
                break;
            case R.id.ll_four:
                if (StringUtils.isEmpty(selectedDays.get(4))) {
                    setDaySelected(thursdayLayout, thursdayIcon, thursdayLabel);
                    selectedDays.put(4, "周四");
                } else {
                    setDayUnselected(thursdayLayout, thursdayIcon, thursdayLabel);
                    selectedDays.put(4, "");
                }
                break;
            case R.id.ll_five:
                if (StringUtils.isEmpty(selectedDays.get(5))) {
                    setDaySelected(fridayLayout, fridayIcon, fridayLabel);
                    selectedDays.put(5, "周五");
                } else {
                    setDayUnselected(fridayLayout, fridayIcon, fridayLabel);
                    selectedDays.put(5, "");
                }
                break;
            // Saturday and Sunday start empty, so their first tap selects them.
            case R.id.ll_six:
                if (StringUtils.isEmpty(selectedDays.get(6))) {
                    setDaySelected(saturdayLayout, saturdayIcon, saturdayLabel);
                    selectedDays.put(6, "周六");
                } else {
                    setDayUnselected(saturdayLayout, saturdayIcon, saturdayLabel);
                    selectedDays.put(6, "");
                }
                break;
            case R.id.ll_seven:
                if (StringUtils.isEmpty(selectedDays.get(7))) {
                    setDaySelected(sundayLayout, sundayIcon, sundayLabel);
                    selectedDays.put(7, "周日");
                } else {
                    setDayUnselected(sundayLayout, sundayIcon, sundayLabel);
                    selectedDays.put(7, "");
                }
                break;

            case R.id.txt_biginTime:
                // Must be set before the dialog can report a time, so the listener writes into the
                // opening-time view.
                pickingIndex = 1;
                timePicker.show();
                timePicker.setTitle("开店时间");
                break;
            case R.id.txt_endTime:
                // 2 routes the picked time to the closing-time view.
                pickingIndex = 2;
                timePicker.show();
                timePicker.setTitle("闭店时间");
                break;
            case R.id.btn_submit:
                // Each chosen day is followed by a comma, and the time range comes right after the
                // last one. With Monday to Friday chosen and the defaults kept, the result is
                // "周一,周二,周三,周四,周五,8:00-21:00". With no days chosen, it is just "8:00-21:00".
                for (String day : selectedDays.values()) {
                    if (!StringUtils.isEmpty(day))
                        resultBuilder.append(day + ",");
                }
                // Both time views start filled and the picker only writes non-empty text, so both
                // parts are normally present.
                if (!StringUtils.isEmpty(startTimeView.getText().toString()))
                    resultBuilder.append(startTimeView.getText().toString());
                if (!StringUtils.isEmpty(endTimeView.getText().toString()))
                    resultBuilder.append("-" + endTimeView.getText().toString());
                Intent intent = new Intent();
                intent.putExtra("timeStr", resultBuilder.toString());
                // The result code is 10 rather than RESULT_OK, so the caller has to check for 10.
                setResult(10,intent);
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
