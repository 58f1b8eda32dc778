/*
 * Declares the home page pair: View2, a BasePresenter implemented by VisitHomePresenter, adds no
 * methods, and Presenter, a PresenterOwner, receives the completion callbacks that presenter
 * invokes after its identity, dictionary, event, poverty, helper and news loads.
 */
package com.lanvatia.commlib.visit.contract;

import com.lanvatia.nflib.base.BasePresenter;
import com.lanvatia.nflib.base.PresenterOwner;

public interface VisitHomeContract {

    interface View2 extends BasePresenter {

    }

    interface Presenter extends PresenterOwner {
        void onPageRefreshed();

        void onIdentityLoaded();

        void onDictLoaded();

        void onEventsLoaded();

        void onPovertyLoaded();

        void onHelpManLoaded();

        void onNewsLoaded();

    }

}
