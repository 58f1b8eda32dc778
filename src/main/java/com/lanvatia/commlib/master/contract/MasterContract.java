package com.lanvatia.commlib.master.contract;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.zone.model.ColumnBean;
import com.lanvatia.nflib.base.PresenterOwner;

import java.util.List;

/**
 * 站长管理页: the station's visits, valuation, quick operations and tasks.
 */
public interface MasterContract {

    interface MasterView extends PresenterOwner {
        void showVisitCount(String count);

        void showColumns(List<ColumnBean> columns);

        void showAssessment(String balance);

        void showTaskDetail(int willDoSum, JSONObject root);
    }
}
