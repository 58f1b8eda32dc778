package com.lanvatia.poverty.contract;

import com.lanvatia.nflib.base.PresenterOwner;
import com.lanvatia.poverty.model.PoorStatisticInfo;
import com.lanvatia.poverty.model.PoorStatisticList;

import java.util.List;

/**
 * 脱贫攻坚统计: summary counts and a paged list (areas, units or helpers).
 */
public interface PoorStatisticContract {

    interface PoorStatisticView extends PresenterOwner {
        void setMaxPage(Integer maxPage);

        void showList(List<PoorStatisticList> data);

        void finishLoadMore();

        void finishRefresh();

        void showStatistic(PoorStatisticInfo info);
    }
}
