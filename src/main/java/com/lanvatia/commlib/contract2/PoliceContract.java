/*
 * Declares a presenter role for the traffic police screen and the view's redraw callback.
 */
package com.lanvatia.commlib.contract2;

import com.lanvatia.nflib.base.BasePresenter;
import com.lanvatia.nflib.base.PresenterOwner;

public interface PoliceContract {

    interface PoliceView extends BasePresenter {

    }

    interface CityTrafficPoliceView extends PresenterOwner {
        void refreshView();
    }
}
