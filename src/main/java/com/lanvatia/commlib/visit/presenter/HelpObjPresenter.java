/*
 * Searches records for an area taken from the launching Intent, narrowed by an area level and
 * keyword set through setFilter, 20 per page. reload restarts at page 1 and refreshes the cached
 * search history first. refresh fetches the next page, and hasMore tells whether one remains.
 * Results and the server's total count are kept for the view, which submitSign notifies after
 * every response.
 */
package com.lanvatia.commlib.visit.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.lanvatia.commlib.common.model.CacheHistoryModel;
import com.lanvatia.commlib.footprint.CacheHistoryManager;
import com.lanvatia.commlib.visit.contract.SignContract;
import com.lanvatia.commlib.visit.model.HelpObjListModel;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.model.PoorRecome;
import com.lanvatia.nflib.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class HelpObjPresenter implements SignContract.View2 {
    private SignContract.Presenter view;
    private List<PoorRecome> poorList = new ArrayList<>();
    private List<CacheHistoryModel> history = new ArrayList<>();
    /**
     * Area level passed with areaCode to StringUtils.toLevelAreaCode; 2 until setFilter changes
     * it.
     */
    private int type = 2;
    private String areaCode;
    private int pageIndex = 1;
    private int totalPages;
    private String keyword;
    private int total;
    private int pageSize = 20;

    public HelpObjPresenter(SignContract.Presenter view, Intent data) {
        this.view = view;
        areaCode = data.getStringExtra("areaCode");
    }

    @Override
    public void showSignSuccess() {
        NflibApi.searchPoverty(StringUtils.toLevelAreaCode(areaCode, type), keyword, pageIndex, pageSize, new NetTypedCallback<HelpObjListModel>() {
            @Override
            public void onResult(int code, HelpObjListModel model, String msg, int id) {
                if (code == 0) {
                    // Page 1 replaces the results; later pages append.
                    if (1 == pageIndex) {
                        poorList.clear();
                    }
                    pageIndex++;
                    HelpObjPresenter.this.total = model.total;
                    totalPages = model.totalpage;
                    poorList.addAll(model.poverty);
                }
                // Called even on failure, when the list and total are unchanged.
                view.submitSign();
            }
        });
    }

    public void reload() {
        pageIndex = 1;
        // Takes history entries of type 1; a null result keeps the previous history.
        List<CacheHistoryModel> items = CacheHistoryManager.getInstance().findByType(1);
        if (null != items) {
            history.clear();
            history.addAll(items);
        }
        showSignSuccess();
    }

    public boolean hasMore() {
        // With a totalpage of 2, after two pages pageIndex is 3 and this returns false.
        return pageIndex <= totalPages;
    }

    public void setFilter(int type, String keyword) {
        this.type = type;
        // A null or empty keyword is stored as an empty string, so after setFilter the search
        // never sends null.
        if (TextUtils.isEmpty(keyword)) {
            keyword = "";
        }
        this.keyword = keyword;
    }

    public List<CacheHistoryModel> getHistory() {
        return history;
    }

    public List<PoorRecome> getPoorList() {
        return poorList;
    }

    public int getTotal() {
        return total;
    }

    @Override
    public void start() {
    }

    @Override
    public void onDestroy() {
    }

    public void refresh() {
        // Does not reset pageIndex, so each call fetches the next page.
        showSignSuccess();
    }
}
