package com.lanvatia.commlib.community.presenter;

import com.lanvatia.commlib.community.contract.RankContract;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.base.HttpHelper;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.wubacountry.yicun.model.RankStatisticsBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads one page of the ranking of the villages under an area (its type: 2 city .. 4 town).
 */
public class RankPresenter {
    private final RankContract.View view;

    public RankPresenter(RankContract.View view) {
        this.view = view;
    }

    public void loadRanking(String areacode, String areatype, String page, String pagesize) {
        Map<String, String> params = new HashMap<>();
        params.put("areacode", areacode);
        params.put("areatype", areatype);
        params.put("page", page);
        params.put("pagesize", pagesize);
        HttpHelper.getWithToken(ApiUrls.apiBaseUrl + "rank/cunzhishu.html", params, new NetTypedCallback<RankStatisticsBean>() {
            @Override
            public void onResult(int code, RankStatisticsBean data, String msg, int id) {
                if (code == 0) {
                    view.showRankings(data);
                } else {
                    ToastUtils.show(msg);
                    view.showRankings(new RankStatisticsBean());
                }
            }
        });
    }
}
