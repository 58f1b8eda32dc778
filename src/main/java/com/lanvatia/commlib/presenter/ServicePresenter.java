/*
 * Builds the service list shown by a ListContract.View from either a config menu or a column
 * navigation, then fills each column's items with one further request per column. loadList clears
 * the shared services list, cancels requests tagged service, and picks a source by area id prefix.
 * It also appends a personal entry for signed-in users. The loading flag blocks overlapping loads,
 * and generation lets loadServiceList drop replies from an earlier load. The view reads the result
 * through getServices after showList.
 */
package com.lanvatia.commlib.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.BaseTitleGridBean;
import com.lanvatia.commlib.common.model.ConfigMenu;
import com.lanvatia.commlib.common.model.DiscoverMoreServiceBean;
import com.lanvatia.commlib.adapter.DiscoverMoreServiceAdapter;
import com.lanvatia.commlib.mvp.contract.ListContract;
import com.lanvatia.nflib.api.CommentApi;
import com.lanvatia.nflib.api.MenuApi;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ServicePresenter implements ListContract.Presenter {

    /**
     * Tag passed to the column request and to cancelTag, so a new load cancels the previous load's
     * tagged request.
     */
    public final String tag = "service";

    public ListContract.View view;
    /**
     * True from the start of loadList until a callback resets it; while true, further loadList
     * calls return at once.
     */
    public boolean loading = false;
    /**
     * Shared list rebuilt by each load; loadServiceList callbacks write back into it by index
     * position.
     */
    private List<DiscoverMoreServiceBean> services = new ArrayList<>();
    /**
     * Bumped by every accepted loadList, so replies from an older load can be told apart.
     */
    private int generation = 0;

    public ServicePresenter(ListContract.View view) {
        this.view = view;
    }

    @Override
    public void start() {
    }

    @Override
    public synchronized void loadList() {
        // The check and set run inside a synchronized method, so two threads calling loadList at
        // once cannot both start a load.
        if (loading) {
            return;
        }
        loading = true;
        generation++;
        OkHttpUtils.getInstance().cancelTag(tag);
        services.clear();
        // Area ids beginning with 4309 use the config menu; all others use the column navigation.
        if (UserSession.getAreaId().startsWith("4309")) {
            loadMenuServices();
        } else {
            loadServiceNav();
        }
        // The personal entry is added at once, before either async source replies. It therefore
        // sits ahead of the remote entries appended later, unless the menu path's sort moves it.
        addPersonalServices();
    }

    private void loadMenuServices() {
        MenuApi.getConfigMenuByTag(UserSession.getAreaId(), "14", "service", new NetTypedCallback<ConfigMenu>() {

            @Override
            public void onResult(int errorCode, ConfigMenu bean, String errorMessage, int id) {
                if (errorCode == 0) {
                    List<DiscoverMoreServiceBean> temps = new ArrayList();
                    // Menus arrive ordered by ConfigMenu.getSortMenus, and each becomes one
                    // service whose items are copied from the menu by setListFrom.
                    List<ConfigMenu> configMenus = ConfigMenu.getSortMenus(bean.list);
                    for (ConfigMenu c : configMenus) {
                        DiscoverMoreServiceBean data = new DiscoverMoreServiceBean();
                        data.name = c.parentBean.name;
                        data.id = c.parentBean.id;
                        data.sort = c.sort;
                        // Codes containing tuijianfuwu become header rows; all others become
                        // normal rows.
                        if (c.parentBean.code.contains("tuijianfuwu")) {
                            data.alias = DiscoverMoreServiceAdapter.ALIAS_HEADER;
                        } else {
                            data.alias = DiscoverMoreServiceAdapter.ALIAS_NORMAL;
                        }
                        data.desc = c.parentBean.memo;
                        data.setListFrom(c);
                        if (c.parentBean.code.contains("dangwu")) {
                            // Entries whose code contains dangwu are skipped unless the stored
                            // dangyuanrenzhen preference equals 1.
                            if(PreferenceHelper.getInstance().getIntPref("dangyuanrenzhen", 0) != 1){
                                continue;
                            }
                        }
                        temps.add(data);
                        services.add(data);
                    }
                    // The sort uses DiscoverMoreServiceBean's own ordering and also covers the
                    // personal entry already in the list.
                    Collections.sort(services);
                    loading = false;
                    view.showList();
                } else {
                    loading = false;
                }
            }
        });
    }

    private void loadServiceNav() {
        CommentApi.getColumnsByTag(ApiUrls.websiteCode, "servicenav", tag, new NetCallback(true, 6 * 60 * 60) {
            @Override
            public void onResponse(int code, JSONObject resultJson, String errorMessage, int id) {
                if (code == 0) {
                    parseColumns(resultJson);
                } else {
                    loading = false;
                }
            }
        });
    }

    private void parseColumns(JSONObject body) {

        // Columns are read from the colomns array; a missing or empty array ends the load without
        // showing anything.
        JSONArray array = body.getJSONArray("colomns");
        if (array == null || array.size() == 0) {
            loading = false;
            return;
        }
        for (int i = 0; i < array.size(); i++) {
            DiscoverMoreServiceBean data = new DiscoverMoreServiceBean();
            JSONObject column = array.getJSONObject(i);
            // The column aliased recommend is skipped entirely.
            if (TextUtils.equals("recommend", column.getString("alias"))) {
                continue;
            }
            data.name = column.getString("name");
            data.id = column.getString("id");
            data.alias = column.getString("alias");
            // Same header rule as the menu path: aliases containing tuijianfuwu become header
            // rows.
            if (data.alias.contains("tuijianfuwu")) {
                data.alias = DiscoverMoreServiceAdapter.ALIAS_HEADER;
            } else {
                data.alias = DiscoverMoreServiceAdapter.ALIAS_NORMAL;
            }
            data.desc = column.getString("desc");
            services.add(data);
        }
        // Each request captures its index, so services must keep the same order until every
        // response has arrived. The loop skips any entry added by addPersonalServices.
        for (int i = 0; i < services.size(); i++) {
            if (TextUtils.equals(services.get(i).alias, DiscoverMoreServiceAdapter.ALIAS_EXTRA)) {
                continue;
            }
            // Example: with the personal entry at index 0 and three columns appended after it,
            // requests go out for indexes 1, 2 and 3, and each reply fills services.get(i).list.
            loadServiceList(i);
        }
    }

    private void loadServiceList(final int service) {
        // Snapshot of generation; a later loadList bumps the field, and the check in the callback
        // then drops this reply.
        final int gen = generation;
        try {
            CommentApi.getColumnInfoList("1", "20", UserSession.getAreaId(), services.get(service).id, "servicenav", ApiUrls.websiteCode, new NetCallback() {
                @Override
                public void onResponse(int errorCode, JSONObject resultJson, String errorMessage, int id) {
                    if (gen != generation) {
                        return;
                    }
                    if (errorCode == 0) {
                        try {
                            JSONArray list = resultJson.getJSONArray("list");
                            // The item list is replaced on each successful reply. An empty result
                            // leaves an empty list and returns before showList.
                            services.get(service).list = new ArrayList<>();
                            if (list == null || list.size() == 0) {
                                loading = false;
                                return;
                            }
                            for (int i = 0; i < list.size(); i++) {
                                BaseTitleGridBean bean = new BaseTitleGridBean();
                                JSONObject item = list.getJSONObject(i);
                                bean.TitleName = item.getString("title");
                                bean.itemscode = item.getString("url");
                                String coverImg = item.getString("coverimg");
                                if (coverImg != null && coverImg.length() > 0) {
                                    // coverimg holds a JSON array string. Its first element
                                    // becomes the icon URL, an empty array gives an empty URL, and
                                    // a missing value leaves iconUrl unset.
                                    JSONArray icons = JSON.parseArray(coverImg);
                                    if (icons.isEmpty()) {
                                        bean.iconUrl = "";
                                    } else {
                                        bean.iconUrl = icons.getString(0);
                                    }
                                }
                                String code = item.getString("alias");
                                if (!TextUtils.isEmpty(code)) {
                                    // Items aliased dangyuan are kept only when the
                                    // dangyuanrenzhen preference is 1; every other item, with or
                                    // without an alias, is kept.
                                    if (code.equals("dangyuan")) {
                                        // 如果为党员，判断类党员是否认证
                                        if (PreferenceHelper.getInstance().getIntPref("dangyuanrenzhen", 0) == 1) {
                                            services.get(service).list.add(bean);
                                        }
                                    }else {
                                        services.get(service).list.add(bean);
                                    }
                                }else {
                                    services.get(service).list.add(bean);
                                }

                            }
                            // loading is cleared by whichever column reply finishes first. A new
                            // loadList can then start while other replies are pending, and those
                            // replies are dropped by the generation check.
                            loading = false;

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        loading = false;
                    }
                    // showList runs after every reply of this load, failures and caught exceptions
                    // included, except an empty successful one, so the view redraws once per
                    // column.
                    view.showList();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {

    }

    public List<DiscoverMoreServiceBean> getServices() {
        return services;
    }


    /**
     * Builds the single extra entry of shortcuts matching the signed-in user's roles. It is
     * appended even when no role check passes, and then its list gets no shortcuts from here.
     */
    public void addPersonalServices() {
        if (!UserSession.isLoggedIn()) {
            return;
        }
        DiscoverMoreServiceBean data = new DiscoverMoreServiceBean();
        // parseColumns checks for this ALIAS_EXTRA alias, so no column request is sent for this
        // entry.
        data.alias = DiscoverMoreServiceAdapter.ALIAS_EXTRA;
        if (UserSession.isPartyManager()) {
            BaseTitleGridBean temp = new BaseTitleGridBean();
            // Each shortcut carries a local icon resource and a fragment name in itemscode. They
            // are added in a fixed order: isPartyManager, isManager, isConvenientMark,
            // isTopNewsMark, isParterUser.
            temp.icon = R.mipmap.ic_service_party;
            temp.itemscode = "ManagerIndexPartyFragment";
            data.list.add(temp);
        }
        if (UserSession.isManager()) {
            BaseTitleGridBean temp = new BaseTitleGridBean();
            temp.icon = R.mipmap.ic_service_manage;
            temp.itemscode = "ManagerFragment";
            data.list.add(temp);
        }
        if (UserSession.isConvenientMark()) {
            BaseTitleGridBean temp = new BaseTitleGridBean();
            temp.icon = R.mipmap.ic_service_conver;
            temp.itemscode = "ConvenientWaiterFragment";
            data.list.add(temp);
        }
        if (UserSession.isTopNewsMark()) {
            BaseTitleGridBean temp = new BaseTitleGridBean();
            temp.icon = R.mipmap.ic_service_topline;
            temp.itemscode = "TopNewsFragment";
            data.list.add(temp);
        }
        if (UserSession.isParterUser()) {
            BaseTitleGridBean temp = new BaseTitleGridBean();
            temp.icon = R.mipmap.ic_service_webmaster;
            temp.itemscode = "WebMasterFragment";
            data.list.add(temp);
        }

        services.add(data);
    }

}
