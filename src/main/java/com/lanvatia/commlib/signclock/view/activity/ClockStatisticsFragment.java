/*
 * Shows a daily, weekly or monthly attendance summary. A ClockStatisticsPresenter owns the
 * selected period, clock index and loaded data, while this fragment forwards user actions to it
 * and redraws when it calls back. init picks the day or week/month controls from the dateType
 * argument, then starts the first load behind a loading indicator. onClockConfigLoaded fills the
 * clock-index chooser and onStatisticsLoaded writes the eight head counts. Each count row opens a
 * person list for one status code, using the current date label.
 */
package com.lanvatia.commlib.signclock.view.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.kcode.bottomlib.BottomDialog;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.clock.contract.ClockStatisticsContract;
import com.lanvatia.commlib.clock.presenter.ClockStatisticsPresenter;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.common.AppConfig;
import com.lanvatia.nflib.utils.DensityUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.DateSelectDialog;
import com.lanvatia.nflib.widget.MultiTextView;

import java.text.DecimalFormat;
import java.util.Calendar;

/**
 * 说明:综合统计 内容
 */
public class ClockStatisticsFragment extends BaseFragment implements ClockStatisticsContract.ClockStatisticsView {

    /**
     * dateTv points at time_tv in day mode and at date_tv otherwise, so one field carries the
     * period label in every mode.
     */
    private TextView dateTv, clockTimeTv;
    /**
     * One counter row per attendance status; each row is also clickable and opens the matching
     * person list.
     */
    private MultiTextView totalTv, normalTv, lackTv, lateTv, leaveTv, askLeaveTv, locationTv, timeErrorTv;
    private ClockStatisticsPresenter presenter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_clock_statistics, container, false);
        // The presenter has to exist before init, which reads from it and drives it.
        presenter = new ClockStatisticsPresenter(this);
        init(v);

        return v;
    }

    @Override
    public void initPresenter() {

    }

    @SuppressLint("SetTextI18n")
    protected void init(View v) {
        Bundle bundle = getArguments();

        clockTimeTv = v.findViewById(R.id.clock_time_tv);
        clockTimeTv.setOnClickListener(this);
        totalTv = v.findViewById(R.id.total_tv);
        totalTv.setOnClickListener(this);
        normalTv = v.findViewById(R.id.normal_tv);
        normalTv.setOnClickListener(this);
        lackTv = v.findViewById(R.id.lack_tv);
        lackTv.setOnClickListener(this);
        lateTv = v.findViewById(R.id.late_tv);
        lateTv.setOnClickListener(this);
        leaveTv = v.findViewById(R.id.leave_tv);
        leaveTv.setOnClickListener(this);
        askLeaveTv = v.findViewById(R.id.ask_leave_tv);
        askLeaveTv.setOnClickListener(this);
        locationTv = v.findViewById(R.id.location_tv);
        locationTv.setOnClickListener(this);
        timeErrorTv = v.findViewById(R.id.time_error_tv);
        timeErrorTv.setOnClickListener(this);

        LinearLayout daySwitchLl = v.findViewById(R.id.day_switch_ll);
        RelativeLayout dateSwitchRl = v.findViewById(R.id.date_switch_rl);
        TextView previousTv = v.findViewById(R.id.previous_tv);
        previousTv.setOnClickListener(this);
        TextView nextTv = v.findViewById(R.id.next_tv);
        nextTv.setOnClickListener(this);
        // dateType 0 is the day view with a date picker and clock-index selector; 1 switches by
        // week and any other value by month, using the previous/next arrows.
        if (bundle != null && getContext() != null) {
            int dateType = bundle.getInt("dateType");
            if (dateType == 0) {
                dateTv = v.findViewById(R.id.time_tv);
                clockTimeTv.setVisibility(View.VISIBLE);
                daySwitchLl.setVisibility(View.VISIBLE);
                dateSwitchRl.setVisibility(View.GONE);
            } else {
                dateTv = v.findViewById(R.id.date_tv);
                clockTimeTv.setVisibility(View.GONE);
                daySwitchLl.setVisibility(View.GONE);
                dateSwitchRl.setVisibility(View.VISIBLE);
                if (dateType == 1) {
                    previousTv.setText("上一周");
                    nextTv.setText("下一周");
                } else {
                    previousTv.setText("上个月");
                    nextTv.setText("下个月");
                }
            }
            presenter.setDateType(dateType);
            presenter.initArguments(bundle);
        }
        dateTv.setOnClickListener(this);
        // Label and clock index come from the presenter's initial state; loadData then runs with
        // the loading indicator up, which onStatisticsLoaded dismisses.
        dateTv.setText(presenter.getDateText());
        clockTimeTv.setText("第" + presenter.getClockIndex() + "次打卡");
        showLoadingWithDefaultMessage();
        presenter.loadData();
    }

    @Override
    public void onClick(View view) {
        // Only time_tv, the day-mode label, opens the picker; date_tv, used in week and month
        // mode, matches none of these branches.
        if (view.getId() == R.id.time_tv) { // 日期选择
            showDatePicker();
        } else if (view.getId() == R.id.clock_time_tv) { // 点击选择打卡次数
            showClockCountDialog();
        } else if (view.getId() == R.id.previous_tv) { // 切换上周、上月
            // The presenter moves the period back one week or month, and the label is rewritten
            // from its new state.
            showLoadingWithDefaultMessage();
            presenter.previous();
            dateTv.setText(presenter.getDateText());
        } else if (view.getId() == R.id.next_tv) { // 切换下周、下月
            showLoadingWithDefaultMessage();
            presenter.next();
            dateTv.setText(presenter.getDateText());
        } else if (view.getId() == totalTv.getId()) { // 考勤人数
            // Each count row passes its status code, a title and the visible date label to
            // openPersonList; for example, the late row sends STATE_2 with 迟到.
            presenter.openPersonList(getContext(), AppConfig.StatusCodes.STATE_NONE, "考勤人数", dateTv.getText().toString());
        } else if (view.getId() == normalTv.getId()) { // 正常打卡
            presenter.openPersonList(getContext(), AppConfig.StatusCodes.STATE_1, "正常打卡", dateTv.getText().toString());
        } else if (view.getId() == lackTv.getId()) { // 缺卡
            presenter.openPersonList(getContext(), AppConfig.StatusCodes.STATE_DEFAULT, "缺卡", dateTv.getText().toString());
        } else if (view.getId() == lateTv.getId()) { // 迟到
            presenter.openPersonList(getContext(), AppConfig.StatusCodes.STATE_2, "迟到", dateTv.getText().toString());
        } else if (view.getId() == leaveTv.getId()) { // 早退
            presenter.openPersonList(getContext(), AppConfig.StatusCodes.STATE_3, "早退", dateTv.getText().toString());
        } else if (view.getId() == askLeaveTv.getId()) { // 请假
            presenter.openPersonList(getContext(), AppConfig.StatusCodes.STATE_ERROR, "请假", dateTv.getText().toString());
        } else if (view.getId() == locationTv.getId()) { // 打卡位置异常
            presenter.openPersonList(getContext(), AppConfig.StatusCodes.STATE_4, "打卡位置异常", dateTv.getText().toString());
        } else if (view.getId() == timeErrorTv.getId()) { // 打卡时间异常
            presenter.openPersonList(getContext(), AppConfig.StatusCodes.STATE_5, "打卡时间异常", dateTv.getText().toString());
        }
    }

    // 日期选择
    @SuppressLint("SetTextI18n")
    protected void showDatePicker() {
        // The picker is offered only in day mode; with dateType 0 the dialog mode argument
        // evaluates to 2 and the label takes the year.month.day form.
        if (presenter.getDateType() != 0) return;
        DecimalFormat df = new DecimalFormat("00");
        DateSelectDialog datePickerDialog = new DateSelectDialog(getContext(), presenter.getDateType() != 2 ? 2 : 1);
        // Selectable years run from 2010 up to the current year.
        datePickerDialog.setYearRange(2010, Calendar.getInstance().get(Calendar.YEAR));
        datePickerDialog.setOnDateSelectListener(new DateSelectDialog.OnDateSelectListener() {
            @Override
            public void onDateSelect(int year, int month, int day) {
                // 选中日期不能晚于今天
                Calendar now = Calendar.getInstance();
                // picked starts as a copy of now, so only the date fields change and the time of
                // day stays the same. Today is accepted, and any later day is rejected with a
                // toast.
                Calendar picked = (Calendar) now.clone();
                // The listener's month is one-based, hence month - 1 for Calendar.
                picked.set(year, month - 1, day);
                if (picked.after(now)) {
                    ToastUtils2.showToast("不能晚于当前时间");
                    return;
                }
                if (presenter.getDateType() == 2) {
                    // The 00 format pads single digits: month 3 and day 7 become 03 and 07, giving
                    // a label like yyyy.03.07 and a presenter date like yyyy-03-07.
                    dateTv.setText(year + "." + df.format(month));
                } else {
                    dateTv.setText(year + "." + df.format(month) + "." + df.format(day));
                }
                showLoadingWithDefaultMessage();
                presenter.selectDate(year + "-" + df.format(month) + "-" + df.format(day));
            }
        });
        datePickerDialog.show();
    }

    // 第几次打卡
    private void showClockCountDialog() {
        // There is nothing to choose from until the clock configuration has loaded.
        if (presenter.getClockConfig() == null) return;
        BottomDialog dialog = BottomDialog.newInstance("请选择", presenter.getClockConfig().getClockCountStrs());
        // The dialog is shown only while attached to an activity, and the listener is attached
        // afterwards. A tap writes the chosen text to the label and sends its index to the
        // presenter.
        if (getActivity() != null) {
            dialog.show(getActivity().getSupportFragmentManager(), "dialog");
        }
        dialog.setListener(new BottomDialog.OnClickListener() {
            @Override
            public void click(int pos) {
                showLoadingWithDefaultMessage();
                clockTimeTv.setText(presenter.getClockConfig().getClockCountStrs()[pos]);
                presenter.selectClockCount(pos);
            }
        });
    }

    @Override
    public void onStatisticsLoaded() {
        // The indicator is dismissed before the null check, so a load without statistics does not
        // leave it showing.
        dismissLoading();
        if (presenter.getStatistics() == null)
            return;
        // Each count is shown with the 人 suffix; for example, 12 becomes 12人.
        totalTv.setContent(presenter.getStatistics().allPersonCount + "人");
        normalTv.setContent(presenter.getStatistics().normalPersonCount + "人");
        lackTv.setContent(presenter.getStatistics().absencePersonCount + "人");
        lateTv.setContent(presenter.getStatistics().latePersonCount + "人");
        leaveTv.setContent(presenter.getStatistics().earlyPersonCount + "人");
        askLeaveTv.setContent(presenter.getStatistics().leavePersonCount + "人");
        locationTv.setContent(presenter.getStatistics().outPersonCount + "人");
        timeErrorTv.setContent(presenter.getStatistics().timePersonCount + "人");
    }

    @Override
    public void onClockConfigLoaded() {
        if (presenter.getClockConfig() == null)
            return;
        // The first option is the default label; the array must hold at least one entry.
        clockTimeTv.setText(presenter.getClockConfig().getClockCountStrs()[0]);
        // With a single option there is nothing to switch, so the arrow is removed. Otherwise a 10
        // by 6 dp arrow sits to the right of the text with 5 dp padding.
        if (presenter.getClockConfig().getClockCountStrs().length == 1) {
            clockTimeTv.setCompoundDrawables(null, null, null, null);
        } else {
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.mipmap.icon_more_arrow);
            if (drawable != null) {
                // setCompoundDrawables uses the drawable's own bounds, so they are set first; with
                // the default empty bounds the arrow would have no size.
                drawable.setBounds(0, 0, DensityUtils.dp2px(getContext(), 10.0F), DensityUtils.dp2px(getContext(), 6.0F));
                clockTimeTv.setCompoundDrawables(null, null, drawable, null);
                clockTimeTv.setCompoundDrawablePadding(DensityUtils.dp2px(getContext(), 5.0F));
            }
        }
    }
}
