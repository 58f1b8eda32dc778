/*
 * Describes one row of a sectioned visit list, where itemType picks the row kind. Each kind fills
 * only the fields it needs: visit records, event records, news, identity, village info and so on.
 * The status, total and order fields double as filter values that getFilterData packs into a map.
 */
package com.lanvatia.commlib.visit.model;

import com.lanvatia.commlib.news.model.NewsList;
import com.lanvatia.nflib.model.PovertyFamily;
import com.lanvatia.nflib.model.ResultBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VisitItemModel {
    public static final int ITEM_TYPE_NONE_PAIR = 1;
    public static final int ITEM_TYPE_MENU = 2;
    public static final int ITEM_TYPE_SORT = 3;
    public static final int ITEM_TYPE_LIST = 4;
    public static final int ITEM_TYPE_ORDER_SORT = 5;
    public static final int ITEM_TYPE_ORDER = 6;
    public static final int ITEM_TYPE_ORDER_EMPTY = 7;
    public static final int ITEM_TYPE_NEWS = 8;
    public static final int ITEM_TYPE_NEWS_SORT = 9;
    /**
     * SERVICE is 0, so it is also the default for itemType when no other type is set.
     */
    public static final int ITEM_TYPE_SERVICE = 0;

    public int itemType = ITEM_TYPE_SERVICE;

    public int status;

    public int total;

    public ResultBean resultBean;

    public String areaStr;

    /**
     * Default filter values, which are copied into the map by getFilterData.
     */
    public int order = 2;

    public List<VisitRecordResultModel.VisitRecordModel> friendListBeans = new ArrayList<>();

    public List<EventRecordListModel.EventRecordModel> eventRecordModels = new ArrayList<>();

    public List<NewsList.News> news = new ArrayList<>();

    public VisitIdentityResultModel identityResultModel;

    public SecretaryModel userPo;

    public String visitRecordDesc;

    public PovertyFamily povertyFamily;

    public HelpManResultModel helpManResultModel;

    public VisitVillageInfoResultModel.VillageInfoModel villageInfoModel;

    //查询区域
    public int areaLevel = 2;

    public VisitItemModel(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Builds a new map on each call with exactly three keys: status, total and order. With the
     * defaults that gives status=0, total=0 and order=2.
     */
    public Map<String, Integer> getFilterData() {
        Map<String, Integer> filterDatas = new HashMap<>();
        filterDatas.put("status", status);
        filterDatas.put("total", total);
        filterDatas.put("order", order);
        return filterDatas;
    }

    /**
     * Gives the id from the identity record, or "" when either the reply or its data is missing,
     * so callers never receive null from this path.
     */
    public String getPovertyId() {
        if (identityResultModel != null && identityResultModel.data != null) {
            return identityResultModel.data.id;
        } else {
            return "";
        }
    }
}
