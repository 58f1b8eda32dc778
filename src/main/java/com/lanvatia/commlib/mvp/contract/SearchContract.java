/*
 * Pairs a view that shows search results with a presenter offering search and page-load requests,
 * neither taking arguments.
 */
package com.lanvatia.commlib.mvp.contract;

import com.lanvatia.nflib.base.BasePresenter;
import com.lanvatia.nflib.base.PresenterOwner;

public interface SearchContract {
    interface FootHistoryView extends PresenterOwner{

        void showSearchResult();

    }

    interface SettingsPresenter extends BasePresenter {

        void search();

        void loadPage();

    }
}
