package com.lanvatia.commlib.community.contract;

import com.lanvatia.nflib.base.PresenterOwner;
import com.lanvatia.wubacountry.yicun.model.RankStatisticsBean;

/**
 * The village secretaries' activity ranking of an area.
 */
public interface RankContract {
    interface View extends PresenterOwner {
        void showRankings(RankStatisticsBean rankStatistics);
    }
}
