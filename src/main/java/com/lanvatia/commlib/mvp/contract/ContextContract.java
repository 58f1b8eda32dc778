/*
 * Pairs a view with a presenter. The view reports loading, empty, error and done states and hands
 * out an Android Context through getContext. The presenter exposes load, refresh, list, clear and
 * save requests, and none of them takes arguments.
 */
package com.lanvatia.commlib.mvp.contract;

import android.content.Context;

import com.lanvatia.nflib.base.BasePresenter;
import com.lanvatia.nflib.base.PresenterOwner;

public interface ContextContract {

    interface ConvenienceServiceView extends PresenterOwner{

        void showContextLoading();

        void showContextEmpty();

        void showContextError();

        Context getContext();

        void showContextDone();
    }
    interface ConvenienceServiceContract extends BasePresenter {
        void loadContext();

        void refreshContext();

        void loadContextList();

        void clearContext();

        void saveContext();
    }
}
