package com.lanvatia.commlib.topnews.contract;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.common.model.ModuleStatisticsBean;
import com.lanvatia.commlib.zone.model.ColumnBean;
import com.lanvatia.nflib.base.PresenterOwner;
import com.lanvatia.nflib.model.ZiDian;

import java.util.List;

/**
 * 头条号 management: its channels, the articles' statistics, quick operations and tasks.
 */
public interface TopNewsContract {

    interface TopNewsView extends PresenterOwner {
        void onTaskLoaded(int taskFlag, JSONObject data);

        void onChannelsLoaded(ZiDian ziDian);

        void onStatisticsLoaded(ModuleStatisticsBean bean);

        void onColumnsLoaded(List<ColumnBean> beans);
    }
}
