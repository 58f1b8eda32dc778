/*
 * Pages through event records and keeps a separate list of targets, both held in memory for the
 * view to read through getters. showApprovalForm asks getPovertyFilterList for 20 records at a
 * time, using the filters from setFilter, the stored mobile and a region code fixed at
 * construction, and appends each page to eventRecords. showApprovalSuccess reloads the target list
 * from getMyPovertyList. refresh resets to page 1 and starts both requests, loadMore asks for the
 * next page, and hasMore compares the page counter with the server's total. Call setFilter before
 * refresh so that page 1 is fetched with the new filters.
 */
package com.lanvatia.commlib.visit.presenter;

import android.content.Intent;

import com.lanvatia.commlib.visit.contract.ApprovalContract;
import com.lanvatia.commlib.visit.model.EventRecordListModel;
import com.lanvatia.commlib.visit.model.SimpleHelpTarResultModel;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class EventRecordPresenter implements ApprovalContract.View2 {
    public ApprovalContract.Presenter view;
    public int eventType = 2;
    public String targetId;
    /**
     * pageNo is the next page to request and moves forward only after a successful response with a
     * non-null list; totalPages holds the total reported by the latest such response and is 0
     * until then.
     */
    private int pageNo = 1, totalPages;
    private List<EventRecordListModel.EventRecordModel> eventRecords = new ArrayList<>();
    private List<SimpleHelpTarResultModel.TargetModel> targets = new ArrayList<>();
    private String regionCode;
    private int state = 0;

    public EventRecordPresenter(ApprovalContract.Presenter view, Intent intent) {
        this.view = view;
        // The region code is read once, using toLevelAreaCode at level 2, so a stored area code
        // that changes later reaches only presenters built after it.
        regionCode = StringUtils.toLevelAreaCode(PreferenceHelper.getInstance().getPovertyHelpAreaCode(), 2);
    }

    @Override
    public void start() {

    }

    @Override
    public void showApprovalForm() {
        NflibApi.getPovertyFilterList(targetId, PreferenceHelper.getInstance().getPovertyHelpMobile(),
                regionCode, pageNo,
                20, eventType, state, new NetTypedCallback<EventRecordListModel>() {
                    @Override
                    public void onResult(int status, EventRecordListModel model, String desc, int id) {
                        if (status == 0) {
                            if (model.list != null) {
                                // On page 1 the old records are dropped, so refresh replaces the
                                // list while later pages are appended to it.
                                if (pageNo == 1) {
                                    eventRecords.clear();
                                }
                                eventRecords.addAll(model.list);
                                // Example: page 1 succeeds with totalpage 3, so pageNo becomes 2
                                // and hasMore is true; after page 3, pageNo is 4, which is more
                                // than 3, so hasMore is false.
                                pageNo++;
                                totalPages = model.totalpage;
                            }
                        }
                        // The view is told on every response, including failures, and on a failure
                        // the list and counters stay as they were.
                        view.loadApproval();
                    }
                });
    }

    @Override
    public void showApprovalSuccess() {
        boolean reload = true;
        if (targets.size() > 0) {
            reload = false;
            view.submitApproval();
        }
        // 已有数据时先展示，请求返回后不再重复刷新
        final boolean reloadAfterRequest = reload;
        NflibApi.getMyPovertyList(new NetTypedCallback<SimpleHelpTarResultModel>() {
            @Override
            public void onResult(int status, SimpleHelpTarResultModel model, String desc, int id) {
                // The targets are cleared before the status is checked, so a failed response
                // leaves the list empty.
                targets.clear();
                if (status == 0) {
                    targets.addAll(model.poverty);
                }
                if (reloadAfterRequest) {
                    view.submitApproval();
                }
            }
        });
    }

    @Override
    public void onDestroy() {

    }

    public void refresh() {
        pageNo = 1;
        showApprovalForm();
        showApprovalSuccess();
    }

    public boolean hasMore() {
        // Before the first successful response this is 1 <= 0, so it returns false.
        return pageNo <= totalPages;
    }

    public String getTargetId() {
        return targetId;
    }

    public void loadMore() {
        showApprovalForm();
    }

    public List<EventRecordListModel.EventRecordModel> getEventRecords() {
        return eventRecords;
    }

    public List<SimpleHelpTarResultModel.TargetModel> getTargets() {
        return targets;
    }

    /**
     * The page counter is not reset here, so call refresh to start the new filter from page 1.
     */
    public void setFilter(int state, String pid, int type) {
        this.targetId = pid;
        this.eventType = type;
        this.state = state;
    }
}
