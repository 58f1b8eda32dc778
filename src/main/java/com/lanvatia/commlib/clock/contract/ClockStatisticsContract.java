package com.lanvatia.commlib.clock.contract;

import com.lanvatia.nflib.base.PresenterOwner;

/**
 * Attendance statistics of a group and the members behind one of its counts.
 */
public interface ClockStatisticsContract {

    interface ClockStatisticsView extends PresenterOwner {
        default void onStatisticsLoaded() {
        }

        default void onClockConfigLoaded() {
        }

        default void refreshData() {
        }
    }
}
