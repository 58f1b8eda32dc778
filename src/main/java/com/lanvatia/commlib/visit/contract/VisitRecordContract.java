/*
 * Declares the record pair: View2, a BasePresenter implemented by VisitRecordPresenter, loads the
 * record, and Presenter, a PresenterOwner, is told when the data changed.
 */
package com.lanvatia.commlib.visit.contract;

import com.lanvatia.nflib.base.BasePresenter;
import com.lanvatia.nflib.base.PresenterOwner;

public interface VisitRecordContract {

    interface View2 extends BasePresenter {
        void loadRecord();

    }

    interface Presenter extends PresenterOwner {

        void notifyDataChanged();
    }

}
