/*
 * Shows a sign-in calendar covering day 1 of the same month one year back through the last day of
 * the current month. Signed days are marked with decorators, and the screen shows a consecutive
 * sign-in count from JSON sign info. onCreate runs initView first to look up the arrows and text
 * views, then initPresenter to create the presenter and apply any cached info, then the header,
 * and finally initCalendar. initCalendar uses the presenter and the text views, so it must stay
 * last. Each month change, whether by swipe or by the arrow buttons, updates the label, asks the
 * presenter for that month's signs and hides whichever arrow has reached the end of the range. The
 * presenter reports back through showSignDays, showSignInfo and showSignSuccess.
 */
package com.lanvatia.commlib.signclock.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.attendance.contract.SignCalendarContract;
import com.lanvatia.commlib.attendance.presenter.SignCalendarPresenter;
import com.lanvatia.commlib.widget.SignDayDecorator;
import com.lanvatia.nflib.api2.CacheUtils;
import com.lanvatia.nflib.api2.PrefKeys;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.LoadingDialog2;

import java.util.ArrayList;
import java.util.Calendar;

@Route(path = "/comm/calendar")
public class CalendarActivity extends BaseActivity implements View.OnClickListener, SignCalendarContract.SignCalendarView {
    /**
     * Month number used only for the label. It is one more than CalendarDay.getMonth(), so a
     * getMonth() of 0 is shown as 1.
     */
    int month;
    CharSequence weekDayLabels[] = {"天", "一", "二", "三", "四", "五", "六"};
    SignCalendarPresenter presenter;
    private MaterialCalendarView calendarView;
    private ImageView previousButton, nextButton;
    private TextView monthText, signCountText;
    private HeaderView headerView;

    private void initCalendar() {
        calendarView = findViewById(R.id.calendarView);
        calendarView.setWeekDayLabels(weekDayLabels);
        calendarView.setTopbarVisible(false);
        calendarView.setSelectionColor(getResources().getColor(R.color.FFA07A));
        calendarView.setSelectionMode(0);
        final CalendarDay today = CalendarDay.today();

        // Earliest month shown: the same month one year ago
        Calendar calendar1 = Calendar.getInstance();
        // Minimum date: day 1 of today's month in the previous year. For today in month m of year
        // y, this gives day 1 of month m in year y - 1.
        calendar1.set(calendar1.get(Calendar.YEAR) - 1, today.getMonth(), 1);

        Calendar calendar2 = Calendar.getInstance();
        month = today.getMonth() + 1;
        final CalendarDay firstDay = CalendarDay.from(calendar1);
        // calendar2 starts at day 1 of today's month in the current year and keeps the current
        // time of day.
        calendar2.set(calendar2.get(Calendar.YEAR), today.getMonth(), 1);
        // Moves calendar2 to the last day of that month, for example day 30 for a 30-day month,
        // making it the maximum selectable date.
        calendar2.set(Calendar.DAY_OF_MONTH, calendar2.getActualMaximum(Calendar.DAY_OF_MONTH));

        // Only a getMonth() of 0 is handled here. In that case the label is set, the current
        // month's signs are loaded and both arrows are hidden; for any other month this block does
        // nothing.
        switch (today.getMonth()) {
            case 0:
                monthText.setText(today.getYear() + "年" + month + "月");
                presenter.loadMonthSigns(today);
                nextButton.setVisibility(View.GONE);
                previousButton.setVisibility(View.GONE);
                break;
        }
        // Registered before the date range is applied. today and firstDay are captured as final,
        // so the arrow checks always compare against the bounds computed above.
        calendarView.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                month = date.getMonth() + 1;
                monthText.setText(date.getYear() + "年" + month + "月");
                presenter.loadMonthSigns(date);
                // The current month is the last month in range, so the next arrow is hidden there;
                // the previous arrow below is hidden at the month of firstDay.
                if (today.getYear() == date.getYear() && today.getMonth() == date.getMonth()){
                    nextButton.setVisibility(View.GONE);
                }else {
                    nextButton.setVisibility(View.VISIBLE);
                }
                if (firstDay.getYear() == date.getYear() && firstDay.getMonth() == date.getMonth()){
                    previousButton.setVisibility(View.GONE);
                }else {
                    previousButton.setVisibility(View.VISIBLE);
                }
            }
        });
        // Restricts paging and selection to the range from calendar1 to calendar2.
        calendarView.state().edit()
                .setMinimumDate(calendar1.getTime())
                .setMaximumDate(calendar2.getTime())
                .commit();
        // Marks today as selected after the range is in place.
        calendarView.setDateSelected(CalendarDay.today(), true);
    }

    private void initHeader() {
        headerView = findViewById(R.id.headView);
        headerView.setLeftIcon(R.mipmap.title_back);
        // Uses the caller's "title" extra when it is non-empty and falls back to the default title
        // otherwise.
        String title = getIntent().getStringExtra("title");
        if (StringUtils.isEmpty(title))
            headerView.setTitle("签到");
        else
            headerView.setTitle(title);
        headerView.setClickListener(this);
    }

    private void initView() {
        previousButton = findViewById(R.id.iv_previous);
        previousButton.setOnClickListener(this);
        nextButton = findViewById(R.id.iv_next);
        nextButton.setOnClickListener(this);
        monthText = findViewById(R.id.tv_month);
        signCountText = findViewById(R.id.tv_allsign);
    }

    @Override
    public void showSignInfo(String signInfo) {
        // Null or empty info is ignored, leaving the count text unchanged.
        if (!StringUtils.isEmpty(signInfo)) {
            handleSignInfo(signInfo);
        }

    }

    /**
     * Shared by the cached info in initPresenter and by presenter results. Each key is optional,
     * and any parse or type error is swallowed, leaving the views as they were.
     */
    private void handleSignInfo(String signInfo) {
        try {
            JSONObject jsonObject = JSON.parseObject(signInfo);
            // For example, {"signContinueCount":5} sets the count line with 5.
            if (jsonObject.containsKey("signContinueCount")) {
                int count = jsonObject.getIntValue("signContinueCount");
                signCountText.setText("已连续签到" + count + "天");
            }
            if (jsonObject.containsKey("signContinueScore")) {
                // A score of 0, including a missing numeric value, shows no toast.
                int score = jsonObject.getIntValue("signContinueScore");
                if (score != 0)
                    ToastUtils2.show("今天获得活跃值" + score);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void showSignDays(ArrayList<CalendarDay> dates) {
        // A null list does nothing. addDecorators adds to the existing decorators rather than
        // replacing them, so reloading a month adds its decorators again.
        if (dates != null) {
            ArrayList<SignDayDecorator> decors = new ArrayList<>();
            for (CalendarDay day : dates) {
                decors.add(new SignDayDecorator(mContext, day));
            }
            calendarView.addDecorators(decors);
            // Writes the current date under liuliangKey() whenever a non-null list arrives, even an
            // empty one.
            PreferenceHelper.getInstance().putStringPref(PrefKeys.liuliangKey(), DateUtils.getToday());
        }
    }

    @Override
    public void initPresenter() {
        // Created here, before initCalendar, which calls loadMonthSigns on it.
        presenter = new SignCalendarPresenter(this);
        // Info cached under SignMainActivity's key is shown immediately, before any new result
        // arrives.
        String info = CacheUtils.get(SignMainActivity.cacheInfoKey);
        if (StringUtils.isEmpty(info)) return;
        handleSignInfo(info);
    }

    @Override
    public void showProgress() {
        showLoading();
    }

    @Override
    public void showSignSuccess() {
        // The loading dialog is created per call and is referenced only by the listener below.
        final LoadingDialog2 loadingDialog = new LoadingDialog2(mContext);
        loadingDialog.show();
        // Dismiss the dialog once a 1.5 s dummy animation finishes
        ViewCompat.animate(calendarView).setDuration(1500L).setListener(new ViewPropertyAnimatorListener() {
            @Override
            public void onAnimationStart(View view) {

            }

            @Override
            public void onAnimationEnd(View view) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            // Cancel also dismisses, so the dialog still closes if the animation on calendarView
            // is cut short.
            @Override
            public void onAnimationCancel(View view) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        }).start();

    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_calendar);
        // initView must precede initCalendar, which writes to monthText and the arrow buttons.
        initView();
        initDialog();
        initPresenter();
        initHeader();
        // Needs the presenter from initPresenter and the views from initView.
        initCalendar();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.iv_next) {
            calendarView.goToNext();
        } else if (id == R.id.iv_previous) {
            calendarView.goToPrevious();
        }
    }


}
