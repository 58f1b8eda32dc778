package com.lanvatia.commlib.knowallmvp.contract;

import com.lanvatia.nflib.base.BasePresenter;
import com.lanvatia.nflib.base.PresenterOwner;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.wubacountry.knowall.model.KnowAll;

import java.util.List;

/**
 * The 百事通 board: its category labels and its posts, by page.
 */
public interface KnowAllContract {

    interface View extends PresenterOwner {
        void refresh();

        void setLabels(List<ResultBean> labels);

        /**
         * result 0 on success, -1 on failure.
         */
        void onRefreshResult(List<KnowAll> values, int result, String msg, int totalPages);

        void onLoadMoreResult(List<KnowAll> more, int result, String msg);

        void showEmptyView();

        void hideEmptyView();
    }

    interface Presenter extends BasePresenter {
        void loadLabels();

        /**
         * type 1 first page, 2 a further page; categoryCode "全部" for every category.
         */
        void loadKnowAllList(String categoryCode, String areaCode, int type, int page, String pageSize, boolean refresh);
    }
}
