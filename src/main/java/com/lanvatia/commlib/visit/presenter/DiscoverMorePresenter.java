/*
 * Fetches a dictionary of service groups and wraps each entry as a DiscoverMoreServiceBean marked
 * as a header or a normal row. It then requests each group's detail list and fills it into that
 * bean. The caller reads the shared services list through getServices. The view's loadResult runs
 * once per detail response, success or not, so the screen refreshes as each group arrives.
 */
package com.lanvatia.commlib.visit.presenter;

import com.lanvatia.commlib.common.model.DiscoverMoreServiceBean;
import com.lanvatia.commlib.adapter.DiscoverMoreServiceAdapter;
import com.lanvatia.commlib.visit.contract.ResultContract;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.model.ZiDian;

import java.util.ArrayList;
import java.util.List;

public class DiscoverMorePresenter implements ResultContract.View2 {
    private ResultContract.Presenter view;
    /**
     * Rebuilt on each successful showResult, in the order the server returns the entries.
     */
    private List<DiscoverMoreServiceBean> services = new ArrayList<>();

    public DiscoverMorePresenter(ResultContract.Presenter view) {
        this.view = view;
    }

    @Override
    public void showResult() {
        NflibApi.getAssistantInfo("wugedaohu_xiadanshijianleixing", new NetTypedCallback<ZiDian>() {
            @Override
            public void onResult(int code, ZiDian dataModel, String msg, int requestId) {
                if (code == 0) {
                    // Cleared only on success, so a failed request leaves the previous list in
                    // place.
                    services.clear();
                    for (ResultBean bean : dataModel.result) {
                        DiscoverMoreServiceBean item = new DiscoverMoreServiceBean(bean);
                        // Entries whose code contains this marker become header rows; every other
                        // entry becomes a normal row.
                        if (bean.code.contains("tuijianfuwu")) {
                            item.alias = DiscoverMoreServiceAdapter.ALIAS_HEADER;
                        } else {
                            item.alias = DiscoverMoreServiceAdapter.ALIAS_NORMAL;
                        }
                        services.add(item);
                        // One detail request per entry: with three entries, three requests run and
                        // loadResult fires three times.
                        loadServiceDetail(bean.id, item);
                    }
                }
            }
        });
    }

    @Override
    public void start() {
    }

    protected void loadServiceDetail(int id, DiscoverMoreServiceBean service) {
        NflibApi.getByType(String.valueOf(id), new NetTypedCallback<ZiDian>(true) {
            @Override
            public void onResult(int code, ZiDian dataModel, String msg, int id) {
                if (code == 0) {
                    service.setListFrom(dataModel);
                }
                // Runs even when the detail request fails, leaving that bean without its list.
                view.loadResult();
            }
        });
    }

    public List<DiscoverMoreServiceBean> getServices() {
        return services;
    }

    @Override
    public void onDestroy() {
    }
}
