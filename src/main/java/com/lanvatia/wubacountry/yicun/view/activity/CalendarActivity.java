/*
 * Sign-in calendar screen. It shows a month calendar limited to January of the current year
 * through the current month, marks the days already signed, and shows the month's sign count and
 * gifted data volume. The activity is the CalendarView given to CalendarPresenter, and the
 * month-change listener asks the presenter to loadSignDays for each month shown. showSignInfo,
 * showSignDays, showTip, refreshSignData and hideLoading update the screen from that data. A
 * separate request loads an HTML hint, and the share button reuses the gift amount cached by
 * showSignInfo.
 */
package com.lanvatia.wubacountry.yicun.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.lanvatia.nflib.api.AppUrls;
import com.lanvatia.nflib.api2.PrefKeys;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.utils.SharedPrefs;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.widget.ShareDialog;
import com.lanvatia.nflib.widget.TipDialog;
import com.lanvatia.wubacountry.widget.decorator.DayDecorator;
import com.lanvatia.wubacountry.yicun.api.ResumeApi;
import com.lanvatia.wubacountry.yicun.contract.view.CalendarView;
import com.lanvatia.wubacountry.yicun.presenter.CalendarPresenter;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 签到
 */

public class CalendarActivity extends BaseActivity implements View.OnClickListener, CalendarView {


    /**
     * Labels start on Sunday ("天"), followed by Monday to Saturday.
     */
    CharSequence[] weekDayLabels = {"天", "一", "二", "三", "四", "五", "六"};
    private MaterialCalendarView calendarView;
    private ImageView prevButton;
    private ImageView nextButton;
    private HeaderView headerView;
    private TextView monthText;
    /**
     * One-based month number of the page being shown, used only for the month title.
     */
    int currentMonth;
    CalendarPresenter presenter;

    private TextView allSignText;
    private TextView flowText;
    private TextView signHintText;
    private TextView shareText;
    /**
     * Raw HTML hint from the server. It stays null until loadHint succeeds.
     */
    String hintContent;
    String placeholder = "";

    /**
     * Gift amount in M, reported by the last showSignInfo call. It is "0" until then, and that is
     * what the share text shows if shared early.
     */
    private String giftFlow = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_calendar);
        // initViews must run before loadHint, because the hint callback writes to signHintText.
        // initPresenter must run before initCalendar, because the month listener calls
        // presenter.loadSignDays.
        initViews();
        loadHint();
        initBase();
        initPresenter();
        initHeader();
        initCalendar();
    }

    /**
     * 加载提示
     */
    private void loadHint() {
        // Uses the stored "citycode", falling back to the built-in default code when none is
        // saved.
        String code= SharedPrefs.getInstance().getString("citycode","430900000000");
        ResumeApi.getSignHint(code, new ResultCallback(true) {
            @Override
            public void onResponse(int errcode, JSONObject result, String msg, int pager_id) {
                if (errcode == 0) {
                    JSONObject jsonObject = result.getJSONObject("info");
                    // A missing or empty "info" object leaves the hint text as it was.
                    if (jsonObject != null && jsonObject.size() > 0) {
                        hintContent = jsonObject.getString("content");
                        // The content is rendered as HTML, so server markup such as colours or
                        // line breaks shows in the text view.
                        signHintText.setText(Html.fromHtml(hintContent));
                    }
                }

            }
        });

    }

    /**
     * 初始化日历并设置日历的快速滑动可选范围
     */
    private void initCalendar() {
        calendarView = (MaterialCalendarView) findViewById(R.id.calendarView);
        calendarView.setWeekDayLabels(weekDayLabels);
        calendarView.setTopbarVisible(false);
        calendarView.setSelectionColor(getResources().getColor(R.color.FFA07A));
        calendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_NONE);
        // The left bound is January 1 of the current year. The right bound is the last day of the
        // current month.
        Calendar calendarLeft = Calendar.getInstance();

        // Month 0 is January in Calendar, so this moves to the first day of the year. The time of
        // day is kept.
        calendarLeft.set(calendarLeft.get(Calendar.YEAR), 0, 1);
        Calendar calendarRight = Calendar.getInstance();
        final CalendarDay currentDate = CalendarDay.today();
        final CalendarDay firstDate = CalendarDay.from(calendarLeft);
        // CalendarDay months are zero-based here, as the +1 in the listener shows, so they can be
        // passed to Calendar.set directly.
        calendarRight.set(calendarRight.get(Calendar.YEAR), currentDate.getMonth(), 1);
        // getActualMaximum gives that month's real length, 28 to 31. For month index 1 in a leap
        // year, the bound becomes day 29.
        calendarRight.set(Calendar.DAY_OF_MONTH, calendarRight.getActualMaximum(Calendar.DAY_OF_MONTH));
        calendarView.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                // Converts to a one-based month for display. For example, index 4 gives the title
                // 年5月.
                currentMonth = date.getMonth() + 1;
                monthText.setText(date.getYear() + "年" + currentMonth + "月");
                // Sign days are fetched again on every month change, so each visible month gets
                // its own marks.
                presenter.loadSignDays(date);
                // Next is hidden on the current month, which is the maximum date set below, so the
                // user cannot page past it.
                if (currentDate.getYear() == date.getYear() && currentDate.getMonth() == date.getMonth()) {
                    nextButton.setVisibility(View.GONE);
                } else {
                    nextButton.setVisibility(View.VISIBLE);
                }

                // Previous is hidden on January of this year, which matches the minimum date.
                if (firstDate.getYear() == date.getYear() && firstDate.getMonth() == date.getMonth()) {
                    prevButton.setVisibility(View.GONE);
                } else {
                    prevButton.setVisibility(View.VISIBLE);
                }
            }
        });
        // The range is committed only after the listener is attached, so month changes caused by
        // the range reach the listener.
        calendarView.state().edit()
                .setMinimumDate(calendarLeft.getTime())
                .setMaximumDate(calendarRight.getTime())
                .commit();
        calendarView.setDateSelected(CalendarDay.today(), true);

    }

    /**
     * 初始化头部标题
     */
    private void initHeader() {
        headerView = (HeaderView) findViewById(R.id.headView);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("签到");
        headerView.setRightSecondText("赠送记录");
        headerView.a(this);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        prevButton = (ImageView) findViewById(R.id.iv_previous);
        prevButton.setOnClickListener(this);
        nextButton = (ImageView) findViewById(R.id.iv_next);
        nextButton.setOnClickListener(this);
        monthText = (TextView) findViewById(R.id.tv_month);
        signHintText = (TextView) findViewById(R.id.tv_sign_hint);
        allSignText = (TextView) findViewById(R.id.tv_allsign);
        flowText = (TextView) findViewById(R.id.tv_flow);
        shareText = (TextView) findViewById(R.id.tv_share);
        shareText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_previous:
                calendarView.goToPrevious();
                break;
            case R.id.iv_next:
                calendarView.goToNext();
                break;
            case R.id.tv_share:
                // The share text embeds giftFlow. For example, "12" gives "我已获赠送12M流量".
                ShareDialog shareDialog = new ShareDialog(context, "", AppUrls.getSignShareUrl(), "签到领流量啦", "我已获赠送" + giftFlow + "M流量");
                shareDialog.show();
                break;

            case R.id.txt_header_left:
                finish();
                break;
            case R.id.txt_header_right:

                // Opens the gift-record page in the in-app web view, under the same title as the
                // header's right text.
                ToastUtil.openWeb((Context) context, AppUrls.getGiftRecordUrl(), "赠送记录");
                break;
            default:
                break;
        }
    }

    @Override
    public void initPresenter() {
        // The presenter gets this activity as its view, so its results come back through the
        // overridden methods below.
        presenter = new CalendarPresenter(this);
    }

    /**
     * 设置累计签到次数和所获流量
     */
    @Override
    public void showSignInfo(String signCount, String giveFreeFlow) {
        // Cached so the share dialog can quote the same amount shown on screen.
        giftFlow = giveFreeFlow;
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        // Builds three coloured HTML spans. For example, signCount "5" reads 本月累计签到5次。 with the 5
        // in orange-red.
        stringBuilder.append(Html.fromHtml("<font color='#525252'>本月累计签到</font>"));
        stringBuilder.append(Html.fromHtml("<font color='#ff5d3b'>" + signCount + "</font>"));
        stringBuilder.append(Html.fromHtml("<font color='#525252'>次。</font>"));
        allSignText.setText(stringBuilder);
        allSignText.setVisibility(View.VISIBLE);

        flowText.setText("获赠送" + giveFreeFlow + "M流量。");
        flowText.setVisibility(View.VISIBLE);

    }

    /**
     * 日历中添加过去签到的日子
     */
    @Override
    public void showSignDays(ArrayList<CalendarDay> signDaysList) {
        // A null list adds no marks and leaves SIGN_DATE unwritten.
        if (signDaysList != null) {
            ArrayList<DayDecorator> arrayList = new ArrayList<>();
            for (CalendarDay calendarDay : signDaysList) {
                // Each signed day gets its own DayDecorator. All of them are added in one call.
                arrayList.add(new DayDecorator(context, calendarDay));
            }
            calendarView.addDecorators(arrayList);

            // Today's date is stored under SIGN_DATE every time a non-null day list arrives,
            // including an empty one.
            SharedPrefs.getInstance().put(PrefKeys.SIGN_DATE, DateUtils.getCurrentDate());
        }
    }

    /**
     * 显示提示框，1.5秒后关闭
     */
    @Override
    public void showTip() {
        // The 1500 ms animation on a bare, unattached View serves only as a timer. Its end and
        // cancel callbacks close the dialog.
        final TipDialog dialog = new TipDialog(context);
        dialog.show();
        View view = new View(context);
        ViewCompat.animate(view).setDuration(1500).setListener(new ViewPropertyAnimatorListener() {
            @Override
            public void onAnimationStart(View view) {

            }

            @Override
            public void onAnimationEnd(View view) {
                // Dismisses only if the dialog is still showing, so one already closed by the user
                // is left alone.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onAnimationCancel(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }).start();
    }

    @Override
    public void refreshSignData() {
        // Only shows the base loading indicator. The actual reload is not done here.
        showLoading();
    }

    @Override
    public void hideLoading() {
        // progressDialog comes from BaseActivity and is dismissed directly, without checking
        // whether it is showing.
        progressDialog.dismiss();
    }

}
