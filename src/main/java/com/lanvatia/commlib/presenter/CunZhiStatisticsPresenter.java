/*
 * Loads village statistics for the area code saved in preferences under "manager_area_code" and
 * passes a successful result to the bound view. onDestroy clears the view, so a response that
 * arrives later is dropped.
 */
package com.lanvatia.commlib.presenter;

import com.lanvatia.wubacountry.yicun.model.CunZhiStatisticsBean;
import com.lanvatia.commlib.mvp.contract.CunZhiContract;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.utils.PreferenceHelper;

public class CunZhiStatisticsPresenter  implements CunZhiContract.CunZhiStatisticsPresenterApi {
    CunZhiContract.CunZhiStatisticsView view;
    public CunZhiStatisticsPresenter(CunZhiContract.CunZhiStatisticsView cunZhiStatisticsView) {
        this.view = cunZhiStatisticsView;
    }

    @Override
    public void loadCunZhiOverview(){
        String code = PreferenceHelper.getInstance().getString("manager_area_code", "");
        NflibApi.getCunZhiStatistics(code, new NetTypedCallback<CunZhiStatisticsBean>() {
           @Override
            public void onResult(int state, CunZhiStatisticsBean result, String msg, int id) {
               // Only state 0 is treated as success. The view check matters because onDestroy may
               // run before the response comes back, and in that case the result is discarded.
               if(state== 0 && view != null){
                   view.showCunZhiOverview(result);
               }
            }
        });
    }
    @Override
    public void loadCunZhiDetail() {

    }

    @Override
    public void onDestroy() {
        view = null;
    }

    @Override
    public void start() {

    }
}
