/*
 * The smallest generic pairing: the presenter's loadList and the view's showList carry no data.
 */
package com.lanvatia.commlib.mvp.contract;

import com.lanvatia.nflib.base.BasePresenter;
import com.lanvatia.nflib.base.PresenterOwner;

public interface ListContract {
    interface View extends PresenterOwner{

        void showList();

    }

    interface Presenter extends BasePresenter {

        void loadList();

    }
}
