package com.lanvatia.commlib.login;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.account.contract.ManagerContract;
import com.lanvatia.commlib.user.model.ManagerInfoBean;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.wubacountry.yicun.api.ResumeApi;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the posts of a theme page by page (after lastId) for the information-management list.
 */
public class ManageInfoPresenter {
    private static final int PAGE_SIZE = 20;
    private final ManagerContract.ManageInfoView view;
    private String lastId = "0";
    private int page = 1;

    public ManageInfoPresenter(ManagerContract.ManageInfoView view) {
        this.view = view;
    }

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void nextPage() {
        page++;
    }

    public void loadList(String type, String areaCode, String userId, String themeAlias) {
        final boolean first = page == 1;
        ResumeApi.getManageInfoList(type, areaCode, userId, themeAlias, first ? "" : lastId, page + "", PAGE_SIZE + "", new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                if (code != 0) {
                    ToastUtils.show(msg);
                    return;
                }
                JSONArray array = data.getJSONArray("list");
                List<ManagerInfoBean> list = array == null ? new ArrayList<ManagerInfoBean>() : array.toJavaList(ManagerInfoBean.class);
                if (!list.isEmpty()) {
                    lastId = list.get(list.size() - 1).id;
                }
                view.showItems(list, first);
                if (list.size() < PAGE_SIZE) {
                    view.showNoMore();
                }
            }
        });
    }
}
