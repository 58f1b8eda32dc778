/*
 * Describes one row of a mixed list: itemType picks one of the five ITEM_TYPE constants, and the
 * other fields carry that row's data. getFilterData packs the current status, total and order into
 * a map for a filter request.
 */
package com.lanvatia.commlib.visit.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HelpManageItemModel {
    // 状态为负数时代表一种筛选方式， 全部，待处理，待确认，待归档，待评价，撤销
    // 状态为整数是0：统计数据，1：搜索，2: 精准帮扶， 3：筛选1，4：筛选2
    public int status;
    public String areaCode;
    public String areaName;
    public int total;         // 精准帮扶和筛选
    public int tabIndex;      // 筛选
    /**
     * Defaults to 2, which matches the default order in OrderTimeChangEvent and RecordSortEvent.
     */
    public int order = 2;

    /**
     * Raw list with no element type declared, unlike the typed lists below.
     */
    public List partys = new ArrayList();
    public List<EventRecordListModel.EventRecordModel> events = new ArrayList<>();
    public List<HelpBindListModel.HelpBindModel> bindDatas = new ArrayList<>();
    public HelpStatisticsModel helpStatisticsModel; // 统计数据

    public static final int ITEM_TYPE_STATISTICS = 0;
    public static final int ITEM_TYPE_TAB = 1;
    public static final int ITEM_TYPE_FILTER = 2;
    public static final int ITEM_TYPE_THING_LIST = 3;
    public static final int ITEM_TYPE_BIND_LIST = 4;
    public int itemType;

    public HelpManageItemModel(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Builds a new HashMap on each call, so changing the returned map does not affect this item.
     * With the defaults the map is status=0, total=0, order=2.
     */
    public Map<String, Integer> getFilterData() {
        Map<String, Integer> map = new HashMap<>();
        map.put("status", status);
        map.put("total", total);
        map.put("order", order);
        return map;
    }
}
