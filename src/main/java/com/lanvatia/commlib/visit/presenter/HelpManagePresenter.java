/*
 * Drives a sectioned screen whose rows are HelpManageItemModel entries keyed by itemType. Type 0
 * holds statistics and the area, 1 the tab index, and 2 a total with order and status. Type 3
 * holds events for tab 0, and 4 holds bound records for other tabs. resetAndReload first fetches
 * the user's mechanisms to learn the area code, then loads the statistics and the current tab's
 * first page. load fetches the next page for the current tab. Both list requests share pageIndex
 * and totalPages, so only resetAndReload starts a tab over at page one.
 */
package com.lanvatia.commlib.visit.presenter;

import android.text.TextUtils;

import com.lanvatia.wubacountry.yicun.model.eventbean.MechanismEvent;
import com.lanvatia.commlib.visit.contract.ColumnContract;
import com.lanvatia.commlib.visit.model.EventRecordListModel;
import com.lanvatia.commlib.visit.model.HelpBindListModel;
import com.lanvatia.commlib.visit.model.HelpManageItemModel;
import com.lanvatia.commlib.visit.model.HelpStatisticsModel;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.model.MechanismBean;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class HelpManagePresenter implements ColumnContract.View2 {
    protected ColumnContract.Presenter view;
    private String areaCode;
    private String areaName;
    private List<HelpManageItemModel> items = new ArrayList<>();
    private int tabIndex;
    private int totalPages;
    /**
     * Next page to request, starting at 1; each successful page response advances it by one.
     */
    private int pageIndex = 1;
    /**
     * Sent with every event-list request and mirrored on the type 2 item by setOrder.
     */
    private int order = 2;
    private int status;

    /**
     * Starts with types 0 to 3 in that order, the layout setTabIndex keeps for tab 0.
     */
    public HelpManagePresenter(ColumnContract.Presenter view) {
        this.view = view;
        HelpManageItemModel mine = new HelpManageItemModel(0);
        HelpManageItemModel area = new HelpManageItemModel(1);
        HelpManageItemModel tarList = new HelpManageItemModel(2);
        HelpManageItemModel eventLog = new HelpManageItemModel(3);
        items.add(mine);
        items.add(area);
        items.add(tarList);
        items.add(eventLog);
    }

    public void setOrder(int order) {
        // Chained assignment updates both this field and the type 2 item, which exists only while
        // the layout is tab 0's.
        findItemByType(2).order = this.order = order;
    }

    public void setStatus(int status) {
        findItemByType(2).status = this.status = status;
    }

    /**
     * Tab 0 gives the layout 0,1,2,3; any other tab gives 0,1,4. From 0,1,2,3, switching to tab 1
     * appends 4 and removes 3 and 2, leaving 0,1,4. Switching back appends 3, removes 4 and
     * inserts 2 at index 2.
     */
    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
        findItemByType(1).tabIndex = tabIndex;
        if (this.tabIndex == 0) {
            HelpManageItemModel eventLog = findItemByType(3);
            if (null == eventLog) {
                eventLog = new HelpManageItemModel(3);
                items.add(eventLog);
            }
            HelpManageItemModel areaList = findItemByType(4);
            if (null != areaList) {
                items.remove(areaList);
            }
            HelpManageItemModel tarList = findItemByType(2);
            if (null == tarList) {
                // Inserting at index 2 works because types 0 and 1 are never removed, so at least
                // two items precede it.
                items.add(2, new HelpManageItemModel(2));
            }
        } else {
            HelpManageItemModel areaList = findItemByType(4);
            if (null == areaList) {
                areaList = new HelpManageItemModel(4);
                items.add(areaList);
            }
            HelpManageItemModel eventLog = findItemByType(3);
            if (null != eventLog) {
                items.remove(eventLog);
            }
            HelpManageItemModel tarList = findItemByType(2);
            if (null != tarList) {
                items.remove(tarList);
            }
        }
    }

    @Override
    public void showLoading() {
        // Requests page pageIndex, 20 events per page, for the current area, filtered by order and
        // status.
        NflibApi.getPovertyFilterList("", "", areaCode, pageIndex, 20, order, status, new NetTypedCallback<EventRecordListModel>() {
            @Override
            public void onResult(int code, EventRecordListModel dataModel, String msg, int id) {
                if (code == 0) {
                    HelpManageItemModel eventLog = findItemByType(3);
                    // Drops the response when the layout no longer has an event list, for example
                    // after a switch away from tab 0.
                    if (null == eventLog) {
                        return;
                    }
                    // Page 1 replaces the events; later pages append to them.
                    if (pageIndex == 1) {
                        eventLog.events.clear();
                    }
                    totalPages = dataModel.totalpage;
                    pageIndex++;
                    eventLog.events.addAll(dataModel.list);
                    HelpManageItemModel tarList = findItemByType(2);
                    // Mirrors the server's total count onto the type 2 header item.
                    tarList.total = dataModel.total;
                    view.loadColumns();
                }
            }
        });
    }

    public void resetAndReload() {
        pageIndex = 1;
        loadAreaInfo();
    }

    @Override
    public void showEmpty() {
        NflibApi.getAreaStatistics(areaCode, new NetTypedCallback<HelpStatisticsModel>() {
            @Override
            public void onResult(int code, HelpStatisticsModel dataModel, String msg, int id) {
                if (code == 0) {
                    findItemByType(0).helpStatisticsModel = dataModel;
                } else {
                    ToastUtils.show(msg);
                }
                // Runs whether or not the statistics arrived; on failure the toast shows first.
                view.loadNextPage();
            }
        });
    }

    @Override
    public void showError() {
        // Pages bound records with the same pageIndex and totalPages the event list uses.
        NflibApi.getPagedById(areaCode, pageIndex, new NetTypedCallback<HelpBindListModel>() {
            @Override
            public void onResult(int code, HelpBindListModel dataModel, String msg, int id) {
                if (code == 0) {
                    HelpManageItemModel areaList = findItemByType(4);
                    if (null == areaList) {
                        return;
                    }
                    // Page 1 replaces the bound records; later pages append.
                    if (pageIndex == 1) {
                        areaList.bindDatas.clear();
                    }
                    totalPages = dataModel.totalpage;
                    pageIndex++;
                    areaList.bindDatas.addAll(dataModel.list);
                    HelpManageItemModel tarList = findItemByType(2);
                    if (null != tarList) {
                        tarList.total = dataModel.total;
                    }
                    view.refreshColumns();
                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    /**
     * With a totalpage of 3, after three pages pageIndex is 4 and this returns false. Before any
     * response totalPages is 0, so it returns false.
     */
    public boolean hasMore() {
        return pageIndex <= totalPages;
    }

    /**
     * Linear scan that returns the first item of that type, or null when the current layout lacks
     * it.
     */
    public HelpManageItemModel findItemByType(int type) {
        for (HelpManageItemModel item : items) {
            if (item.itemType == type) {
                return item;
            }
        }
        return null;
    }

    public List<HelpManageItemModel> getItems() {
        return items;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public void load() {
        if (tabIndex == 0) {
            showLoading();
        } else {
            showError();
        }
    }

    @Override
    public void start() {
    }

    protected void loadAreaInfo() {
        // Looks up mechanisms for the stored mobile number; each one whose group code matches
        // supplies the area, so with several matches the last one wins.
        NflibApi.getMechanismUser(null, PreferenceHelper.getInstance().getPovertyHelpMobile(), new NetCallback(true) {
            @Override
            public void onResponse(int code, JSONObject json, String msg, int id) {
                if (code == 0) {
                    String response = json.getString("user");
                    // The raw user JSON is stored in the session before it is parsed.
                    UserSession.setMechanism(response);
                    List<MechanismBean> mechanisms = JSON.parseArray(response, MechanismBean.class);
                    for (MechanismBean item : mechanisms) {
                        if (TextUtils.equals(item.getGroupcode(), "cundangzuzhi")) {
                            findItemByType(0).areaName = item.getAreaname();
                            findItemByType(0).areaCode = item.getAreacode();
                            areaCode = item.getAreacode();
                            areaName = item.getAreaname();
                        }
                    }
                    // Statistics and the tab's list are requested only here, after the area code
                    // is known, since both requests send it; a failed lookup loads neither.
                    showEmpty();
                    if (tabIndex == 0) {
                        showLoading();
                    } else {
                        showError();
                    }
                    // Posted once both follow-up requests are started, not after they finish.
                    EventBusUtils.post(new MechanismEvent());
                }
            }
        });
    }

    @Override
    public void onDestroy() {
    }
}
