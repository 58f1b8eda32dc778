package com.lanvatia.commlib.presenter;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.footprint.DynamicDbHelper;
import com.lanvatia.commlib.mvp.contract.DictContract;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.StringUtils;

/**
 * The columns of the home feed (动态栏目), a dictionary the server keeps, as far as the user shows
 * them (DynamicSettingActivity).
 */
public class DynamicMenuPresenter {
    public static final String DICT_CODE = "dynamic_column";
    private final DictContract.DictView view;

    public DynamicMenuPresenter(DictContract.DictView view) {
        this.view = view;
    }

    /**
     * The columns shown come back through showDict (null when they could not be read).
     */
    public void loadSavedMenu() {
        NflibApi.getDictionary(DICT_CODE, new NetCallback(true) {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                ZiDian columns = code == 0 && data != null ? data.toJavaObject(ZiDian.class) : null;
                if (columns != null) {
                    columns.result = DynamicDbHelper.saveColumns(columns.result, StringUtils.truncate(UserSession.getAreaId(), 3), UserSession.getIsVillage());
                }
                view.showDict(columns);
            }
        });
    }
}
