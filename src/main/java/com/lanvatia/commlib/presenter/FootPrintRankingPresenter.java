/*
 * Pages through the footprint ranking from FootPrintApi and collects entries in rankings, which
 * the view reads through getRankings after showDetail. refresh bumps generation and restarts at
 * page 1, while loadMore requests the current page. Each request captures its generation and page,
 * and replies from an older generation are ignored, so a refresh discards late answers sent before
 * it.
 */
package com.lanvatia.commlib.presenter;

import com.lanvatia.commlib.common.model.FootPrintRankingListModel;
import com.lanvatia.commlib.find.api.FootPrintApi;
import com.lanvatia.commlib.mvp.contract.DetailContract;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class FootPrintRankingPresenter implements DetailContract.DevicePresenter {

    private DetailContract.DeviceView view;
    private int page = 1;
    private int totalPages;
    private int generation;
    private List<FootPrintRankingListModel.FootPrintRankingModel> rankings = new ArrayList<>();

    public FootPrintRankingPresenter(DetailContract.DeviceView view) {
        this.view = view;
    }

    @Override
    public void start() {

    }

    /**
     * True while page does not exceed totalPages. totalPages stays 0 until the first successful
     * reply.
     */
    public boolean hasMore() {
        return totalPages >= page;
    }

    public void refresh() {
        generation++;
        page = 1;
        loadDetail();
    }

    public void loadMore() {
        loadDetail();
    }


    @Override
    public void loadDetail() {
        final int requestGeneration = generation;
        // The page is captured so that clearing depends on which page was requested, not on the
        // page field when the reply arrives.
        final int requestPage = this.page;

        FootPrintApi.getFootPrintRanking(this.page, new NetTypedCallback<FootPrintRankingListModel>() {
            @Override
            public void onResult(int code, FootPrintRankingListModel bean, String errorMessage, int id) {
                if (requestGeneration != generation) {
                    return;
                }
                if (code == 0) {
                    totalPages = bean.totalpage;
                    if (requestPage == 1) {
                        rankings.clear();
                    }
                    if (bean.list != null) {
                        rankings.addAll(bean.list);
                        // page advances only when a list arrives; failures leave it unchanged so
                        // the same page can be retried.
                        FootPrintRankingPresenter.this.page++;
                    }
                    view.showDetail();
                } else {
                    ToastUtils.show(errorMessage);
                }
            }
        });
    }

    @Override
    public void onDestroy() {

    }

    public List<FootPrintRankingListModel.FootPrintRankingModel> getRankings() {
        return rankings;
    }

}
