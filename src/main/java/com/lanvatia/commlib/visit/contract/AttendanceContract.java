/*
 * Declares the attendance pair: View2, a BasePresenter, shows attendance, and Presenter, a
 * PresenterOwner, loads it.
 */
package com.lanvatia.commlib.visit.contract;

import com.lanvatia.nflib.base.BasePresenter;
import com.lanvatia.nflib.base.PresenterOwner;

public interface AttendanceContract
{

    interface View2 extends BasePresenter
    {

        void showAttendance();
    }

    interface Presenter extends PresenterOwner
    {

        void loadAttendance();
    }

}
