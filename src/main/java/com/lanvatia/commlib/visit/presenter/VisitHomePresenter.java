/*
 * Builds and updates the list of typed entries for the visit home page by sending network
 * requests, writing each result into the matching VisitItemModel and then calling back the
 * Presenter held in view once per finished load. The list starts with entries of type 0 and 1.
 * loadIdentity uses the returned part to decide which other types are added or removed and which
 * follow-up loads run, and it stores identity details in PreferenceHelper. refresh and
 * reloadIfIdentified later read that stored party identity to choose between policy news and event
 * records, while paging of event records is kept in pageIndex and totalPages.
 */
package com.lanvatia.commlib.visit.presenter;

import com.lanvatia.commlib.news.model.NewsList;
import com.lanvatia.commlib.visit.contract.VisitHomeContract;
import com.lanvatia.commlib.visit.model.EventRecordListModel;
import com.lanvatia.commlib.visit.model.HelpManResultModel;
import com.lanvatia.commlib.visit.model.VisitIdentityResultModel;
import com.lanvatia.commlib.visit.model.VisitItemModel;
import com.lanvatia.commlib.visit.model.VisitVillageInfoResultModel;
import com.lanvatia.commlib.zone.model.ColumnBean;
import com.lanvatia.nflib.api.CommentApi;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.model.ColumnlistBean;
import com.lanvatia.nflib.model.PovertyFamily;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：首页presenter
 */

public class VisitHomePresenter implements VisitHomeContract.View2 {

    /**
     * Ordered entries for the page, found by itemType through getItemByType, which returns the
     * first match; getItems hands out this same list object rather than a copy.
     */
    private List<VisitItemModel> items = new ArrayList<>();
    /**
     * Receives one callback per finished load, such as onNewsLoaded or onEventsLoaded; its
     * declared type is VisitHomeContract.Presenter.
     */
    private VisitHomeContract.Presenter view;

    /**
     * Filters sent by loadEventRecords: loadIdentity sets idCard for part 1 and mobile for part 2,
     * and otherwise they keep their earlier value, null at first.
     */
    private String mobile;
    private String idCard;
    /**
     * Next page to request, starting at 1; each successful event response increments it, and a
     * response that arrives while it is still 1 replaces the records instead of appending to them.
     */
    private int pageIndex = 1;
    /**
     * Page count from the last event response, compared in hasMoreEvents.
     */
    private int totalPages;

    /**
     * order and status are sent unchanged as filters to getPovertyFilterList; part is passed with
     * region to StringUtils.toLevelAreaCode before policy news loads.
     */
    private int order = 2;
    private int status = 0;
    private int part = 2;
    // 当前行政区划代码
    private String region;

    /**
     * Seeds the type 0 and type 1 entries that later callbacks look up with getItemByType; no
     * method here removes type 0, so code that writes to getItemByType(0) depends on this seeding.
     */
    public VisitHomePresenter(VisitHomeContract.Presenter view) {
        this.view = view;
        items.add(new VisitItemModel(0));
        items.add(new VisitItemModel(1));
    }

    /**
     * 加载 zhengcejiedu_wugedaohu 对应栏目下的政策解读新闻
     *
     */
    public void loadPolicyColumns(String region) {
        // Two requests: first the column list, then news for the first column with alias
        // "zhengcejiedu". If no alias matches, onNewsLoaded is never called.
        CommentApi.getColumns(ApiUrls.websiteCode, "zhengcejiedu_wugedaohu", new NetCallback() {
            @Override
            public void onResponse(int status, JSONObject resultObj, String error, int requestId) {
                // Every failure path, whether a non-zero status, a null parse or an exception,
                // still calls onNewsLoaded.
                if (status == 0) {
                    try {
                        List<ColumnlistBean> columnlistBeen = JSON.parseArray(resultObj.getString("colomns"), ColumnlistBean.class);
                        if (columnlistBeen == null) {
                            view.onNewsLoaded();
                            return;
                        }

                        for (ColumnlistBean it : columnlistBeen) {
                            if ("zhengcejiedu".equals(it.getAlias())) {
                                // Uses the method parameter region, not the field, both as the
                                // area and as the last argument; because of the break below, only
                                // the first matching column is requested.
                                CommentApi.getCmsList(region, it.getId(), "zhengcejiedu", ApiUrls.websiteCode, region, new NetCallback() {
                                    @Override
                                    public void onResponse(int status, JSONObject resultObj, String error, int id) {
                                        if (status == 0) {
                                            List<ColumnBean> articleBeen = JSON.parseArray(resultObj.getString("list"), ColumnBean.class);
                                            // The result lands on the last entry of items: its
                                            // news is cleared, and its type then becomes 7 for a
                                            // missing or empty list, or 8 together with the
                                            // converted news.
                                            items.get(items.size() - 1).news.clear();
                                            if (articleBeen == null || articleBeen.isEmpty()) {
                                                items.get(items.size() - 1).itemType = 7;
                                            } else {
                                                items.get(items.size() - 1).itemType = 8;
                                                items.get(items.size() - 1).news = NewsList.conver(articleBeen);
                                            }
                                        }
                                        // Runs for every response; on a non-zero status the last
                                        // entry keeps its earlier news and type.
                                        view.onNewsLoaded();
                                    }
                                });
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        view.onNewsLoaded();
                    }
                } else {
                    view.onNewsLoaded();
                }
            }
        });
    }

    @Override
    public void start() {
    }

    /**
     * 加载贫困户信息
     */
    protected void loadPovertyFamily(String id) {
        // On success the family is stored on the type 0 entry and onPovertyLoaded fires; on
        // failure there is only a toast, and onPovertyLoaded is not called.
        NflibApi.getPovertyFamilyList(id, new NetTypedCallback<PovertyFamily>() {
            @Override
            public void onResult(int status, PovertyFamily povertyFamily, String msg, int id) {
                if (status == 0) {
                    getItemByType(0).povertyFamily = povertyFamily;
                    view.onPovertyLoaded();
                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    /**
     * 加载帮扶人
     */
    protected void loadHelpMan(String id) {
        NflibApi.getRecordsOf(id, new NetTypedCallback<HelpManResultModel>() {
            @Override
            public void onResult(int status, HelpManResultModel helpManResultModel, String msg, int id) {
                // onHelpManLoaded fires whatever the status; when the returned list is null or
                // empty, the village info is requested as well.
                if (status == 0) {
                    getItemByType(1).helpManResultModel = helpManResultModel;
                    if (helpManResultModel.list == null || helpManResultModel.list.isEmpty()) {
                        loadVillageInfo();
                    }
                }
                view.onHelpManLoaded();
            }
        });
    }

    /**
     * 加载走访事件
     */
    protected void loadEventRecords() {
        // Page size is fixed at 20; inside the callback, status names the response code and
        // shadows the status filter field sent with this request.
        NflibApi.getPovertyFilterList(idCard, mobile, region, pageIndex, 20, order, status
                , new NetTypedCallback<EventRecordListModel>() {
                    @Override
                    public void onResult(int status, EventRecordListModel model, String msg, int id) {
                        // A null list is handled like a failure: nothing changes, a toast is shown
                        // and onEventsLoaded still fires.
                        if (status == 0 && model.list != null) {
                            // Creates the type 6 entry if it is absent and appends it at the end
                            // of items.
                            VisitItemModel item = getItemByType(6);
                            if (item == null) {
                                item = new VisitItemModel(6);
                                items.add(item);
                            }
                            totalPages = model.totalpage;
                            if (pageIndex == 1) {
                                item.eventRecordModels.clear();
                            }
                            // Example: with totalpage 3, loading pages 1, 2 and 3 leaves pageIndex
                            // at 4, and hasMoreEvents then returns false.
                            ++pageIndex;
                            item.eventRecordModels.addAll(model.list);
                            // A total of 0 removes the type 6 entry just filled and adds a single
                            // type 7 entry; any non-zero total removes the type 7 entry instead.
                            if (model.total == 0) {
                                item = getItemByType(6);
                                if (item != null) {
                                    items.remove(item);
                                }
                                if (getItemByType(7) == null) {
                                    item = new VisitItemModel(7);
                                    items.add(item);
                                }
                            } else {
                                item = getItemByType(7);
                                if (item != null) {
                                    items.remove(item);
                                }
                            }
                            // The type 5 entry, added by loadIdentity for non-zero parts, gets the
                            // total count.
                            item = getItemByType(5);
                            if (item != null) {
                                item.total = model.total;
                            }
                        } else {
                            ToastUtils.show(msg);
                        }
                        view.onEventsLoaded();
                    }
                });
    }

    /**
     * 加载身份
     *
     */
    public void loadIdentity() {
        NflibApi.getCadreInfo(new NetTypedCallback<VisitIdentityResultModel>() {
            @Override
            public void onResult(int status, VisitIdentityResultModel identityResultModel, String msg, int requestId) {
                if (status == 0) {
                    // For part 0, only the identity part is stored. Any other part stores the
                    // identity and shows items 5 and 6
                    // with event records.
                    if (identityResultModel.part == 0) {
                        // Only the part is written to preferences in this branch; the poverty,
                        // area and cadre preference fields are not touched here.
                        PreferenceHelper.getInstance().setPartyIdentity(identityResultModel.part);
                        if (getItemByType(7) != null) {
                            items.remove(getItemByType(7));
                        }
                        if (getItemByType(9) == null) {
                            VisitItemModel item = new VisitItemModel(9);
                            items.add(item);
                        }
                        if (getItemByType(8) == null) {
                            VisitItemModel item = new VisitItemModel(8);
                            items.add(item);
                        }
                        if (getItemByType(6) != null) {
                            items.remove(getItemByType(6));
                        }
                        // In this branch region comes from UserSession rather than from the
                        // response, and loadPolicyColumns receives the converted code built with
                        // the part field.
                        region = UserSession.getGlobalAreaCode();
                        loadPolicyColumns(StringUtils.toLevelAreaCode(region, part));
                    } else {
                        // The party identity stored here is what refresh and reloadIfIdentified
                        // check later.
                        PreferenceHelper.getInstance().setPovertyId(identityResultModel.data.id);
                        PreferenceHelper.getInstance().setPartyIdentity(identityResultModel.part);
                        PreferenceHelper.getInstance().setPovertyHelpAreaName(identityResultModel.data.regionName);
                        PreferenceHelper.getInstance().setPovertyHelpAreaCode(identityResultModel.data.region);
                        PreferenceHelper.getInstance().setPovertyHelpIdCard(identityResultModel.data.idCard);
                        PreferenceHelper.getInstance().setPovertyHelpMobile(identityResultModel.data.mobile);
                        PreferenceHelper.getInstance().setCadre(identityResultModel.iscadre);
                        getItemByType(0).identityResultModel = identityResultModel;
                        region = identityResultModel.data.region;
                        if (getItemByType(8) != null) {
                            items.remove(getItemByType(8));
                        }
                        if (getItemByType(9) != null) {
                            items.remove(getItemByType(9));
                        }
                        if (getItemByType(5) == null) {
                            VisitItemModel item = new VisitItemModel(5);
                            items.add(item);
                        }
                        if (getItemByType(6) == null) {
                            VisitItemModel item = new VisitItemModel(6);
                            items.add(item);
                        }
                        // Parts 1, 2 and 3 each set one filter before loading events: idCard,
                        // mobile or region, and part 1 also loads family and helper data. Any
                        // other non-zero part still gets the type 5 and type 6 entries but loads
                        // no events.
                        if (identityResultModel.part == 1) {
                            loadPovertyFamily(identityResultModel.data.id);
                            loadHelpMan(identityResultModel.data.id);
                            idCard = identityResultModel.data.idCard;
                            loadEventRecords();
                        } else if (identityResultModel.part == 2) {
                            // ArrayList.remove with null does nothing if the type 1 entry is
                            // already gone; once it is removed, loadDict returns early and
                            // onDictLoaded is not called.
                            items.remove(getItemByType(1));
                            mobile = identityResultModel.data.mobile;
                            loadEventRecords();
                        } else if (identityResultModel.part == 3) {
                            region = identityResultModel.data.region;
                            loadEventRecords();
                        }
                    }
                    // Village info loads for every part with the region set above, so
                    // onIdentityLoaded fires now and again when that request succeeds.
                    loadVillageInfo();
                    view.onIdentityLoaded();
                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    /**
     * 下拉刷新，重置数据
     */
    public void refresh() {
        // Resetting pageIndex makes the next event response replace the list instead of appending
        // to it.
        pageIndex = 1;
        // Branches on the identity stored by loadIdentity; before that has run, it uses whatever
        // value PreferenceHelper returns.
        if (PreferenceHelper.getInstance().getPartyIdentity() == 0) {
            loadPolicyColumns(StringUtils.toLevelAreaCode(region, part));
        } else {
            loadEventRecords();
        }
        loadDict();
    }

    /**
     * 根据所属行政区划加载村级简介及书记信息
     */
    protected void loadVillageInfo() {
        // Sends the region field as currently set. On success it stores village and user info on
        // the type 0 entry, saves the user's name and mobile as the secretary fields and calls
        // onIdentityLoaded again; a failure only shows a toast.
        NflibApi.getByAreaAndLocation(region, new NetTypedCallback<VisitVillageInfoResultModel>() {
            @Override
            public void onResult(int status, VisitVillageInfoResultModel resultModel, String msg, int id) {
                if (status == 0) {
                    getItemByType(0).villageInfoModel = resultModel.lifeServicesPo;
                    getItemByType(0).userPo = resultModel.userPo;
                    PreferenceHelper.getInstance().setSecretaryName(resultModel.userPo.name);
                    PreferenceHelper.getInstance().setSecretaryMobile(resultModel.userPo.mobile);
                    view.onIdentityLoaded();
                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    /**
     * 加载字典
     */
    public void loadDict() {
        NflibApi.getAssistantInfo("wugedaohu_wenan_430900000000", new NetTypedCallback<ZiDian>() {
            @Override
            public void onResult(int status, ZiDian item, String msg, int id) {
                // Returns without calling onDictLoaded when there is no type 1 entry, which is the
                // case after loadIdentity has handled part 2.
                if (getItemByType(1) == null) {
                    return;
                }
                if (status == 0) {
                    // Only the codes "huiyuan" and "lianhudangyuan" are used, filling the type 1
                    // and type 0 entries; a later duplicate code overwrites an earlier one.
                    for (ResultBean it : item.result) {
                        if (it.code.equals("huiyuan")) {
                            getItemByType(1).resultBean = it;
                        } else if (it.code.equals("lianhudangyuan")) {
                            getItemByType(0).visitRecordDesc = it.description;
                        }
                    }
                } else {
                    ToastUtils.show(msg);
                }
                view.onDictLoaded();
            }
        });
    }

    /**
     * Unlike refresh, this keeps pageIndex, so the results are appended as the next page unless
     * nothing has loaded yet.
     */
    public void reloadIfIdentified() {
        if (PreferenceHelper.getInstance().getPartyIdentity() != 0) {
            loadEventRecords();
        }
    }

    @Override
    public void onDestroy() {

    }

    public List<VisitItemModel> getItems() {
        return items;
    }

    /**
     * Takes effect on the next loadPolicyColumns call made through loadIdentity or refresh;
     * nothing is reloaded here.
     */
    public void setPart(int part) {
        this.part = part;
    }

    /**
     * Also copies the value into the type 5 entry when one is present; no request is sent, so the
     * new filter applies from the next loadEventRecords call.
     */
    public void setOrder(int order) {
        this.order = order;
        VisitItemModel visitItemModel = getItemByType(5);
        if (visitItemModel != null) {
            visitItemModel.order = order;
        }
    }

    /**
     * Works like setOrder, for the status filter.
     */
    public void setStatus(int status) {
        this.status = status;
        VisitItemModel visitItemModel = getItemByType(5);
        if (visitItemModel != null) {
            visitItemModel.status = status;
        }
    }

    /**
     * True while the next page number does not exceed totalPages; before any response totalPages
     * is 0, so it returns false.
     */
    public boolean hasMoreEvents() {
        if (pageIndex <= totalPages)
            return true;
        return false;
    }

    /**
     * Linear search that returns the first entry of that type, or null when none matches; callers
     * that dereference the result for types 0 and 1 rely on those entries existing.
     */
    public VisitItemModel getItemByType(int type) {
        for (VisitItemModel item : items) {
            if (item.itemType == type) {
                return item;
            }
        }
        return null;
    }

    public String getRegion() {
        return region;
    }
}
