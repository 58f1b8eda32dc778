package com.lanvatia.commlib.clock.presenter;

import com.lanvatia.commlib.clock.contract.ClockContract;
import com.lanvatia.commlib.signclock.model.ClockGroup;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetTypedCallback;

/**
 * Loads one attendance group (its rules) for the view.
 */
public class ClockGroupPresenter implements ClockContract.Presenter {
    protected final ClockContract.GroupView view;
    protected ClockGroup.ListBean group;

    public ClockGroupPresenter(ClockContract.GroupView view) {
        this.view = view;
    }

    @Override
    public void loadClockGroup(String userId, String groupId) {
        NflibApi.getClockGroup(groupId, new NetTypedCallback<ClockGroup.ListBean>() {
            @Override
            public void onResult(int code, ClockGroup.ListBean data, String msg, int id) {
                if (code == 0 && data != null && !data.isEmpty()) {
                    group = data;
                    view.showError(0, "");
                    view.onGroupLoaded(data);
                } else {
                    view.showError(1, code == 0 ? "未找到考勤组" : msg);
                }
            }
        });
    }
}
