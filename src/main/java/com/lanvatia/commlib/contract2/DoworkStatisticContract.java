/*
 * Pairs the view and presenter roles for the area statistics screen. The presenter loads area
 * counts page by page and pushes rows, the page count, the current total and a finish signal back
 * to the view.
 */
package com.lanvatia.commlib.contract2;

import com.lanvatia.commlib.dowork.model.DoworkStatisticBean;
import com.lanvatia.nflib.base.BasePresenter;
import com.lanvatia.nflib.base.PresenterOwner;

import java.util.List;

public class DoworkStatisticContract {

    public interface StatisticView extends PresenterOwner {

        void showStatistics(List<DoworkStatisticBean> data);

        void showTotalPages(Integer totalpage);

        void showCurrentAmount(Integer amount);

        void finishRequest();

    }


    public interface StatisticPresenter extends BasePresenter {

        void loadStatistics(String code, Integer type, Integer page, Integer pageSize);

        void loadStatisticsList(String code, Integer type, Integer page, Integer pageSize);

    }
}
