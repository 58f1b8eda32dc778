package com.lanvatia.poverty.presenter;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.common.model.ConfigMenu;
import com.lanvatia.nflib.api.MenuApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.poverty.api.PovertyApi;
import com.lanvatia.poverty.contract.PoorMainContract;
import com.lanvatia.wubacountry.poverty.model.PovertyRecordInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the rows of the poverty home: 0 the helper (an empty object when the user is none), 1 the
 * menu groups, 2 the tabs, then the records of the selected tab.
 */
public class PoorMainPresenter {
    public static final String ROLE_CODE = "fupingganbu";
    /**
     * The menu type of the poverty home.
     */
    public static final String MENU_TYPE = "12";
    /**
     * Record kinds of the tabs: 帮扶动态 (all), 爱心需求, 工作日志.
     */
    public static final String[] TAB_TYPES = {"all", "helpDemand", "workRecord"};
    public static final int FIRST_RECORD = 3;

    private final PoorMainContract.PoorMainView view;
    private final List<Object> dataList = new ArrayList<>();
    private List<ConfigMenu.ListBean> menus = new ArrayList<>();
    private boolean helper;
    private int page = 1, totalPage = 1, regionLevel = 5;

    public PoorMainPresenter(Activity activity, PoorMainContract.PoorMainView view) {
        this.view = view;
        dataList.add(new JSONObject());
        dataList.add(new ArrayList<ConfigMenu>());
        dataList.add(TAB_TYPES[0]);
    }

    public List<Object> getDataList() {
        return dataList;
    }

    public void resetPage() {
        page = 1;
    }

    public boolean hasNextPage() {
        return page < totalPage;
    }

    public void nextPage() {
        page++;
    }

    public int getRegionLevel() {
        return regionLevel;
    }

    public void setRegionLevel(int regionLevel) {
        this.regionLevel = regionLevel;
    }

    /**
     * The helper registered under this mobile; a helper's name, unit and village are kept for the
     * publishing screens.
     */
    public void loadByMobile(String mobile) {
        PovertyApi.getRoleUser(ROLE_CODE, mobile, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                JSONObject user = code == 0 && data != null ? data.getJSONObject("user") : null;
                helper = user != null && !user.isEmpty();
                dataList.set(0, helper ? user : new JSONObject());
                if (helper) {
                    PreferenceHelper prefs = PreferenceHelper.getInstance();
                    prefs.putStringPref("ganbuname", user.getString("name"));
                    prefs.putStringPref("ganbuorgname", user.getString("orgname"));
                    prefs.putStringPref("orgid", user.getString("orgid"));
                    prefs.putStringPref("invillage_code", user.getString("villagecode"));
                    prefs.putStringPref("invillage_name", user.getString("villagename"));
                    prefs.putIntPref("isleader", "1".equals(user.getString("isleader")) ? 1 : 0);
                    prefs.putBooleanPref("ganbu_record", true);
                }
                view.updateClockButton(helper);
                showMenus();
            }
        });
    }

    /**
     * The menus of the poverty home for the user's area.
     */
    public void initData() {
        MenuApi.getConfigMenuByTag(UserSession.getAreaId(), MENU_TYPE, "poormain", new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                JSONArray list = code == 0 && data != null ? data.getJSONArray("list") : null;
                if (list != null) {
                    menus = JSON.parseArray(list.toJSONString(), ConfigMenu.ListBean.class);
                    showMenus();
                }
            }
        });
    }

    /**
     * Only helpers see the helpers' menu group.
     */
    private void showMenus() {
        List<ConfigMenu> groups = ConfigMenu.jzfpRankByParentCode(menus, helper);
        dataList.set(1, groups == null ? new ArrayList<ConfigMenu>() : groups);
        view.refreshList(0);
    }

    /**
     * A page of the records of a tab.
     */
    public void loadPoorList(final int tab) {
        final String type = TAB_TYPES[Math.max(0, Math.min(tab, TAB_TYPES.length - 1))];
        dataList.set(2, type);
        PovertyApi.getRecordList("", "" + page, "10", type, new String[]{"record", "list"}, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                view.stopRefresh();
                view.stopLoadMore();
                if (code != 0 || data == null) {
                    return;
                }
                if (page == 1) {
                    dataList.subList(FIRST_RECORD, dataList.size()).clear();
                }
                totalPage = data.getIntValue("totalpage");
                PovertyRecordInfo info = data.toJavaObject(PovertyRecordInfo.class);
                if (info.list != null) {
                    dataList.addAll(info.list);
                }
                view.refreshList(page == 1 ? -1 : 0);
            }
        });
    }
}
