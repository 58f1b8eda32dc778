package com.lanvatia.commlib.clock.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanvatia.commlib.clock.contract.ClockStatisticsContract;
import com.lanvatia.commlib.signclock.model.ClockGroup;
import com.lanvatia.commlib.signclock.view.activity.ClockStatisticsDetailActivity;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.utils.DateUtils;

import java.util.Calendar;

/**
 * A group's attendance counts of a day (dateType 0), a week (1) or a month (2), for one clock time
 * of the day (clockSort from 1).
 */
public class ClockStatisticsPresenter {
    private final ClockStatisticsContract.ClockStatisticsView view;
    private final Calendar date = Calendar.getInstance();
    private int dateType;
    private String groupId;
    private int clockSort = 1;
    private ClockGroup.ListBean clockConfig;
    private Statistics statistics;

    public static class Statistics {
        public int allPersonCount;
        public int normalPersonCount;
        public int absencePersonCount;
        public int latePersonCount;
        public int earlyPersonCount;
        public int leavePersonCount;
        public int outPersonCount;
        public int timePersonCount;
    }

    public ClockStatisticsPresenter(ClockStatisticsContract.ClockStatisticsView view) {
        this.view = view;
    }

    public void setDateType(int dateType) {
        this.dateType = dateType;
    }

    public int getDateType() {
        return dateType;
    }

    public void initArguments(Bundle bundle) {
        groupId = bundle.getString("groupId");
        clockSort = Math.max(1, bundle.getInt("clockSort", 1));
        long start = DateUtils.toMillis(bundle.getString("startTime"));
        if (start != 0) {
            date.setTimeInMillis(start);
        }
    }

    public int getClockIndex() {
        return clockSort;
    }

    private String start() {
        Calendar c = (Calendar) date.clone();
        if (dateType == 1) c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
        if (dateType == 2) c.set(Calendar.DAY_OF_MONTH, 1);
        return DateUtils.formatDate(c.getTimeInMillis());
    }

    private String end() {
        Calendar c = (Calendar) date.clone();
        if (dateType == 1) {
            c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
            c.add(Calendar.DAY_OF_MONTH, 6);
        }
        if (dateType == 2) c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        return DateUtils.formatDate(c.getTimeInMillis());
    }

    public String getDateText() {
        if (dateType == 2) return start().substring(0, 7).replace('-', '.');
        if (dateType == 1) return start().replace('-', '.') + "-" + end().substring(5).replace('-', '.');
        return start().replace('-', '.');
    }

    public void previous() {
        date.add(dateType == 2 ? Calendar.MONTH : dateType == 1 ? Calendar.WEEK_OF_YEAR : Calendar.DAY_OF_MONTH, -1);
        loadData();
    }

    public void next() {
        date.add(dateType == 2 ? Calendar.MONTH : dateType == 1 ? Calendar.WEEK_OF_YEAR : Calendar.DAY_OF_MONTH, 1);
        loadData();
    }

    /**
     * day: "yyyy-MM-dd".
     */
    public void selectDate(String day) {
        date.setTimeInMillis(DateUtils.toMillis(day));
        loadData();
    }

    public void selectClockCount(int position) {
        clockSort = position + 1;
        loadData();
    }

    public ClockGroup.ListBean getClockConfig() {
        return clockConfig;
    }

    public Statistics getStatistics() {
        return statistics;
    }

    public void loadData() {
        if (clockConfig == null && !TextUtils.isEmpty(groupId)) {
            NflibApi.getClockRule(groupId, new NetTypedCallback<ClockGroup.ListBean>() {
                @Override
                public void onResult(int code, ClockGroup.ListBean data, String msg, int id) {
                    if (code == 0 && data != null) {
                        clockConfig = data;
                        view.onClockConfigLoaded();
                    }
                }
            });
        }
        NflibApi.getClockStatistics(groupId, start(), end(), clockSort, dateType, new NetTypedCallback<Statistics>() {
            @Override
            public void onResult(int code, Statistics data, String msg, int id) {
                statistics = code == 0 ? data : null;
                view.onStatisticsLoaded();
            }
        });
    }

    /**
     * The members behind one count (clockState: AppConfig.StatusCodes).
     */
    public void openPersonList(Context context, int clockState, String title, String dateText) {
        context.startActivity(new Intent(context, ClockStatisticsDetailActivity.class).putExtra("title", title)
                .putExtra("groupId", groupId).putExtra("startTime", start()).putExtra("endTime", end())
                .putExtra("clockSort", clockSort).putExtra("timeType", dateType).putExtra("clockState", clockState)
                .putExtra("dateText", dateText));
    }
}
