package com.lanvatia.commlib.clock.contract;

import com.lanvatia.commlib.signclock.model.ClockGroup;
import com.lanvatia.nflib.base.PresenterOwner;

/**
 * An attendance group and the user's clock-ins of a day.
 */
public interface ClockContract {

    interface GroupView extends PresenterOwner {
        void onGroupLoaded(ClockGroup.ListBean group);

        /**
         * type 0: no error (hide it); else the message to show with a retry.
         */
        void showError(int type, String error);
    }

    interface ClockInView extends GroupView {
        void onDataRefreshed();
    }

    interface Presenter {
        void loadClockGroup(String userId, String groupId);
    }
}
