package com.lanvatia.commlib.signclock.view.attendance;

/**
 * The user's leave requests (请假记录).
 */
public class LeaveRecordFragment extends SupplyRecordFragment {

    @Override
    protected String type() {
        return "1";
    }
}
