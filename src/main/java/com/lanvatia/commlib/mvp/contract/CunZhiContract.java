/*
 * Groups the view and presenter interfaces for a statistics screen inside a plain class. The
 * presenter offers overview and detail loads, and the view shows either a CunZhiStatisticsBean or
 * an empty state.
 */
package com.lanvatia.commlib.mvp.contract;

import com.lanvatia.wubacountry.yicun.model.CunZhiStatisticsBean;
import com.lanvatia.nflib.base.BasePresenter;
import com.lanvatia.nflib.base.PresenterOwner;

public class CunZhiContract {

    public interface CunZhiStatisticsView extends PresenterOwner {
        void showCunZhiOverview(CunZhiStatisticsBean cunZhiBean);

        void showCunZhiEmpty();
    }

    public interface CunZhiStatisticsPresenterApi extends BasePresenter {
        void loadCunZhiDetail();

        void loadCunZhiOverview();

    }
}
