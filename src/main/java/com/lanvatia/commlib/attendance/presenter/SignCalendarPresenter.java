package com.lanvatia.commlib.attendance.presenter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.attendance.contract.SignCalendarContract;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.wubacountry.yicun.api.ResumeApi;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.ArrayList;

/**
 * Loads the days signed in a month, then the run of days signed.
 */
public class SignCalendarPresenter {
    private final SignCalendarContract.SignCalendarView view;

    public SignCalendarPresenter(SignCalendarContract.SignCalendarView view) {
        this.view = view;
    }

    public void loadMonthSigns(CalendarDay month) {
        view.showProgress();
        ResumeApi.getMonthSignList((month.getMonth() + 1) + "", month.getYear() + "", new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                view.dismissLoadingDialog();
                if (code == 0 && data.containsKey("list")) {
                    ArrayList<CalendarDay> days = new ArrayList<>();
                    JSONArray list = data.getJSONArray("list");
                    for (int i = 0; i < list.size(); i++) {
                        JSONObject sign = list.getJSONObject(i);
                        days.add(CalendarDay.from(sign.getIntValue("year"), sign.getIntValue("month") - 1, sign.getIntValue("day")));
                    }
                    view.showSignDays(days);
                }
            }
        });
        ResumeApi.getSignContinueInfo(new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                if (code == 0 && data.containsKey("signContinueJson")) {
                    view.showSignInfo(data.getString("signContinueJson"));
                }
            }
        });
    }
}
