/*
 * Declares a data view and a presenter for statistics screens. The presenter loads module,
 * village, item, column and overall statistics by id strings, and opens a statistic by module id.
 * The view receives each result as its own typed bean or list.
 */
package com.lanvatia.commlib.mvp.contract;

import com.alibaba.fastjson.JSONObject;

import com.lanvatia.wubacountry.yicun.model.CunZhiStatisticsBean;
import com.lanvatia.commlib.common.model.ModuleStatisticsBean;
import com.lanvatia.commlib.zone.model.ColumnBean;
import com.lanvatia.nflib.base.BasePresenter;
import com.lanvatia.nflib.base.PresenterOwner;
import com.lanvatia.nflib.model.ItemBean;

import java.util.List;

public class StatisticsContract {
    public interface ServiceDataListener extends PresenterOwner {
        void showCunZhi(CunZhiStatisticsBean cunZhiStatisticsBean);

        void showColumns(List<ColumnBean> list);

        void showItems(List<ItemBean> list);

        void showModule(ModuleStatisticsBean moduleStatisticsBean);

        /**
         * Pairs a column index with an unparsed fastjson JSONObject rather than a typed bean.
         */
        void showColumnDetail(int index, JSONObject result);
    }

    public interface StatisticsPresenter extends BasePresenter {
        void loadModule(String zoneId, String moduleId);

        void loadCunZhi(String zoneId, String villageId);
        /**
         * Needs an item id together with the zone and village ids, one more id than loadCunZhi.
         */
        void loadItems(String itemId, String zoneId, String villageId);
        void loadColumns();
        void loadStatistics();

        void openStatistic(String moduleId);
    }
}
