package com.lanvatia.commlib.presenter;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.mvp.contract.DictContract;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.model.ZiDian;

/**
 * The columns of the home feed (动态栏目), a dictionary the server keeps.
 */
public class DynamicMenuPresenter {
    public static final String DICT_CODE = "dynamic_column";
    private final DictContract.DictView view;

    public DynamicMenuPresenter(DictContract.DictView view) {
        this.view = view;
    }

    /**
     * The columns come back through showDict (null when they could not be read).
     */
    public void loadSavedMenu() {
        NflibApi.getDictionary(DICT_CODE, new NetCallback(true) {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                view.showDict(code == 0 && data != null ? data.toJavaObject(ZiDian.class) : null);
            }
        });
    }
}
