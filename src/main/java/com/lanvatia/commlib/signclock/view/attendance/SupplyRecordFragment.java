package com.lanvatia.commlib.signclock.view.attendance;

/**
 * The user's requests to make up a missed clock-in (补卡记录).
 */
public class SupplyRecordFragment extends AttendanceFragment {

    @Override
    protected String type() {
        return "3";
    }

    @Override
    protected boolean mine() {
        return true;
    }
}
