/*
 * Loads a user's footprints page by page from FootPrintApi for a search view and keeps them in one
 * growing list that the view reads through getFootPrints. search resets to page 1, bumps a
 * sequence number, then calls loadPage. Responses whose captured sequence no longer matches are
 * dropped, so a slow reply to an older search cannot mix into a newer one. When page 1 of the
 * signed-in user's own list arrives, locally stored footprints are placed ahead of the server
 * items. setUserId and setKeyword should be called before search, because loadPage reads both
 * fields when building the request.
 */
package com.lanvatia.commlib.presenter;

import com.lanvatia.commlib.common.model.FootPringModel;
import com.lanvatia.commlib.common.model.FootPrintListModel;
import com.lanvatia.commlib.find.api.FootPrintApi;
import com.lanvatia.commlib.mvp.contract.SearchContract;
import com.lanvatia.commlib.footprint.FootPrintStore;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class FootPrintPresenter implements SearchContract.SettingsPresenter {

    private SearchContract.FootHistoryView view;
    /**
     * Shared result list, cleared only in the page-1 response handler and handed out directly by
     * getFootPrints.
     */
    private List<FootPrintListModel.FootPrintModel> footPrints = new ArrayList<>();
    /**
     * Next page to request; starts at 1 and advances only when a successful response carries a
     * non-null list.
     */
    private int page = 1;
    private int totalPages;
    private String keyword;
    private String userId;
    /**
     * Incremented by each search; loadPage captures it so that stale callbacks can be recognised.
     */
    private int searchSeq;

    public FootPrintPresenter(SearchContract.FootHistoryView view) {
        this.view = view;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void start() {

    }

    @Override
    public void search() {
        // Restarts at page 1. loadPage performs the actual request.
        page = 1;
        searchSeq++;
        loadPage();
    }

    /**
     * Converts stored footprints to list models, keeping only those with at least one coordinate,
     * and returns an empty list when the store has none.
     */
    private List<FootPrintListModel.FootPrintModel> getLocalFootPrints() {
        List<FootPringModel> footprints = FootPrintStore.getInstance().getFootPrints();
        List<FootPrintListModel.FootPrintModel> prints = new ArrayList<FootPrintListModel.FootPrintModel>();
        if (footprints != null && !footprints.isEmpty()) {
            for (FootPringModel f : footprints) {
                if (!f.getLatLngs().isEmpty()) {
                    prints.add(f.conver());
                }
            }
        }
        return prints;
    }

    /**
     * Fetches the current page. The list is cleared only when the page 1
     * response arrives, so old results stay visible until then.
     */
    @Override
    public void loadPage() {

        // Captured before the request so the callback can compare it with searchSeq as it stands
        // when the reply arrives.
        final int seq = searchSeq;
        FootPrintApi.getFootPrintList(userId, page, keyword, new NetTypedCallback<FootPrintListModel>() {

            @Override
            public void onResult(int code, FootPrintListModel bean, String errorMessage, int id) {
                if (seq != searchSeq) {
                    return;
                }
                if (code == 0) {
                    totalPages = bean.totalpage;
                    // The page field is read at reply time and is still 1 here, because it only
                    // advances further down.
                    if (FootPrintPresenter.this.page == 1) {
                        footPrints.clear();
                        // Local footprints are merged in only when the viewed user is the
                        // signed-in user.
                        if (UserSession.getUserId().equals(userId)) {
                            List<FootPrintListModel.FootPrintModel> locals = getLocalFootPrints();
                            if (locals != null) {
                                footPrints.addAll(locals);
                            }
                        }
                    }
                    if (bean.list != null) {

                        // Example: with totalpage 3 and three successful replies, page goes 1, 2,
                        // 3, 4, and hasMore then returns false.
                        FootPrintPresenter.this.page++;
                        footPrints.addAll(bean.list);
                    }
                    view.showSearchResult();
                } else {
                    // A failure leaves page and the list untouched, so calling loadPage again
                    // retries the same page.
                    ToastUtils.show(errorMessage);
                }
            }
        });
    }

    /**
     * True while the next page number does not exceed the last reported total. Before any
     * successful reply totalPages is 0, so this is false.
     */
    public boolean hasMore() {
        return page <= totalPages;
    }


    @Override
    public void onDestroy() {

    }

    public List<FootPrintListModel.FootPrintModel> getFootPrints() {
        return footPrints;
    }

    public String getUserId() {
        return userId;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
