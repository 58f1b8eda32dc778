/*
 * Backs a statistics home screen by fetching from several services and pushing each result to the
 * ServiceDataListener given at construction. loadStatistics stores the id of the first zone for
 * the user's area in zoneId, and openCategory later reads it to choose how to open a life-service
 * list. openStatistic, loadModule, loadCunZhi and loadItems each make one request and forward the
 * result. loadColumns chains two requests: it first finds a column by alias, then loads that
 * column's entries.
 */
package com.lanvatia.commlib.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.lanvatia.commlib.common.model.ConfigMenu;
import com.lanvatia.wubacountry.yicun.model.CunZhiStatisticsBean;
import com.lanvatia.commlib.common.model.ModuleStatisticsBean;
import com.lanvatia.commlib.mvp.contract.StatisticsContract;
import com.lanvatia.commlib.net.api.PartyApi;
import com.lanvatia.commlib.life.route.LifeServiceRouter;
import com.lanvatia.commlib.zone.model.ColumnBean;
import com.lanvatia.nflib.api.CommentApi;
import com.lanvatia.nflib.api.MenuApi;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.model.ColumnlistBean;
import com.lanvatia.nflib.model.ItemBean;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class HomePresenter2 implements StatisticsContract.StatisticsPresenter {

    /**
     * Receiver of the results pushed by the callbacks.
     */
    private StatisticsContract.ServiceDataListener view;
    /**
     * Id of the first zone found by loadStatistics. It stays null until that request succeeds with
     * a non-empty list, and openCategory treats an empty value as having no zone.
     */
    private String zoneId;
    private Context context;

    public HomePresenter2(StatisticsContract.ServiceDataListener view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void start() {

    }

    @Override
    public void loadStatistics() {
        // Requests the zones of the user's area using the type in ApiUrls.zoneType; only the first
        // entry of the returned list is used.
        NflibApi.getZones("", "", "1",
                "1", ApiUrls.zoneType,
                "", UserSession.getAreaId(), "",
                new NetCallback() {
                    @Override
                    public void onResponse(int code, JSONObject resultJson, String errorMessage, int id) {
                        if (code == 0) {
                            // An empty body or empty list leaves zoneId unchanged, and errors are
                            // dropped without telling the view.
                            if (!resultJson.isEmpty()) {
                                JSONArray array = resultJson.getJSONArray("list");
                                if (array.size() > 0) {
                                    JSONObject item = array.getJSONObject(0);
                                    zoneId = item.getString("id");
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void openStatistic(String code) {
        // The callback's parameter code shadows the method argument, so inside onResult it is the
        // response code.
        NflibApi.getCunZhiStatistics(code, new NetTypedCallback<CunZhiStatisticsBean>() {
            @Override
            public void onResult(int code, CunZhiStatisticsBean cunZhiStatisticsBean, String errorMessage, int id) {
                if (code == 0) {
                    if (view != null) {
                        view.showCunZhi(cunZhiStatisticsBean);
                    }
                }
            }
        });
    }

    @Override
    public void loadModule(String areacode, String type) {
        NflibApi.getModuleStatistics(areacode, type, new NetTypedCallback<ModuleStatisticsBean>() {
            @Override
            public void onResult(int code, ModuleStatisticsBean bean, String errorMessage, int id) {
                // Any exception thrown while the view renders the module bean is caught and
                // printed, so it does not escape the network callback.
                try {
                    if (code == 0) {
                        if (view != null) {
                            view.showModule(bean);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void loadCunZhi(String areacode, String type) {
        MenuApi.getConfigMenu(type, areacode, new NetTypedCallback<ConfigMenu>(true, NetCallback.INDEX_CACHETIME) {
            @Override
            public void onResult(int errorCode, ConfigMenu bean, String errorMessage, int id) {

                if (errorCode == 0) {
                    if (bean != null && bean.list != null && bean.list.size() > 0) {
                        // Each menu entry becomes one ItemBean of name, code and first icon, with
                        // an empty icon string when the entry has none. The capacity of 4 only
                        // presizes the list. An empty or missing list means showItems is not
                        // called.
                        List<ItemBean> items = new ArrayList<>(4);
                        for (ConfigMenu.ListBean item : bean.list) {
                            String itemIcon = "";
                            if (item.icon != null && item.icon.size() > 0) {
                                itemIcon = item.icon.get(0);
                            }
                            items.add(new ItemBean(item.name, item.code, itemIcon));
                        }
                        view.showItems(items);
                    }
                }
            }
        });
    }

    @Override
    public void loadColumns() {
        // The first request lists the site's columns under the yicunshouye key, and the reply is
        // read from its colomns field.
        CommentApi.getColumns(ApiUrls.websiteCode, "yicunshouye", new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject resultJson, String errorMessage, int id) {
                if (code == 0) {
                    try {
                        List<ColumnlistBean> columns = JSON.parseArray(resultJson.getString("colomns"), ColumnlistBean.class);
                        if (columns == null) {
                            return;
                        }
                        for (ColumnlistBean column : columns) {
                            // Only the first column aliased bianmincaozuo is used; the break after
                            // its request starts ends the search.
                            if (!"bianmincaozuo".equals(column.getAlias())) {
                                continue;
                            }
                            // The city code comes from stored preferences, defaulting to
                            // UserSession.defaultCityCode, and is passed in two positions of the
                            // list request.
                            String cityCode = PreferenceHelper.getInstance().getStringPref("citycode", UserSession.defaultCityCode);
                            CommentApi.getColumnList(cityCode, column.getId(), "bianmincaozuo",  ApiUrls.websiteCode, cityCode, new NetCallback() {

                                @Override
                                public void onResponse(int rCode, JSONObject body, String errorMessage, int id) {
                                    if (rCode == 0) {
                                        try {
                                            // The parsed ColumnBean list goes to showColumns; a
                                            // parse failure is printed and the view is not called.
                                            List<ColumnBean> beans = JSON.parseArray(body.getString("list"), ColumnBean.class);
                                            if (view != null) {
                                                view.showColumns(beans);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }


    public String getZoneId() {
        return zoneId;
    }

    public void openCategory(final String code) {
        // Looks up the code in the lifeservice_categories dictionary and stops at the first
        // matching entry; a code with no match opens nothing.
        NflibApi.getDictionary("lifeservice_categories", new NetCallback(true) {
            @Override
            public void onResponse(int errorCode, JSONObject resultJson, String errorMessage, int id) {
                if (errorCode == 0) {
                    try {
                        ZiDian dicts = resultJson.toJavaObject(ZiDian.class);
                        for (final ResultBean bean : dicts.result) {
                            if (code.equals(bean.code)) {
                                // Without a zone from loadStatistics, the list opens with an empty
                                // zone and empty category id. Otherwise a fresh lookup at the
                                // current position supplies the zone.
                                if (TextUtils.isEmpty(zoneId)) {
                                    LifeServiceRouter.openServiceList(context, "", code, "", bean.name);
                                } else {
                                    // This lookup sends the user's longitude and latitude with
                                    // zone type 2 and uses the first zone found. Its local zoneId
                                    // shadows the field only inside this callback.
                                    NflibApi.getZones("" + UserSession.position.longitude,
                                            "" + UserSession.position.latitue, "1",
                                            "1", "2",
                                            "", UserSession.getAreaId(), "",
                                            new NetCallback() {
                                                @Override
                                                public void onResponse(int errorCode, JSONObject resultJson, String errorMessage, int id) {
                                                    if (errorCode == 0) {
                                                        JSONArray array = resultJson.getJSONArray("list");
                                                        if (array != null && array.size() > 0) {
                                                            JSONObject item = array.getJSONObject(0);
                                                            String zoneId = item.getString("id");
                                                            // If the position lookup fails or finds no zones, no
                                                            // list is opened.
                                                            LifeServiceRouter.openServiceList(context, zoneId, code, "" + bean.id, bean.name);
                                                        }
                                                    }
                                                }
                                            });
                                }
                                return;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void loadItems(String areaCode, String moduleCode, String itemCode) {
        PartyApi.getMonthTasks(areaCode, moduleCode, itemCode, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject resultJson, String errorMessage, int id) {
                // The response code and raw JSON are forwarded unchanged, failures included, so
                // the view must check the code itself.
                if (view != null) {
                    view.showColumnDetail(code, resultJson);
                }
            }
        });
    }
}
