/*
 * Declares the comment pair: View2, a BasePresenter, shows comments, and Presenter, a
 * PresenterOwner, loads them.
 */
package com.lanvatia.commlib.visit.contract;

import com.lanvatia.nflib.base.BasePresenter;
import com.lanvatia.nflib.base.PresenterOwner;

public interface CommentContract
{

    interface View2 extends BasePresenter
    {

        void showComments();
    }

    interface Presenter extends PresenterOwner
    {

        void loadComments();
    }

}
