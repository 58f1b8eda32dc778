package com.lanvatia.commlib.attendance.contract;

import com.lanvatia.nflib.base.PresenterOwner;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.ArrayList;

/**
 * The sign-in calendar: the days signed in a month and the run of days signed.
 */
public interface SignCalendarContract {

    interface SignCalendarView extends PresenterOwner {
        /**
         * signInfo: JSON text with signContinueCount and signContinueScore.
         */
        void showSignInfo(String signInfo);

        void showSignDays(ArrayList<CalendarDay> days);

        void showProgress();

        void showSignSuccess();

        void dismissLoadingDialog();
    }
}
