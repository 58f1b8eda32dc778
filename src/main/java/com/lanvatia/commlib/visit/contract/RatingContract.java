/*
 * Declares the rating pair: View2, a BasePresenter, shows the rating form, and Presenter, a
 * PresenterOwner, submits it.
 */
package com.lanvatia.commlib.visit.contract;

import com.lanvatia.nflib.base.BasePresenter;
import com.lanvatia.nflib.base.PresenterOwner;

public interface RatingContract
{

    interface View2 extends BasePresenter
    {

        void showRatingForm();

    }

    interface Presenter extends PresenterOwner
    {

        void submitRating();

    }

}
