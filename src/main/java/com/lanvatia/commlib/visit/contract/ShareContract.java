/*
 * Declares the share pair: View2, a BasePresenter, shows a dialog with a page URL, images and
 * visit people, and Presenter, a PresenterOwner, handles share and cancel.
 */
package com.lanvatia.commlib.visit.contract;

import com.lanvatia.nflib.base.BasePresenter;
import com.lanvatia.nflib.base.PresenterOwner;

import java.util.List;

public interface ShareContract {

    interface View2 extends BasePresenter {

        void showShareDialog(String pageUrl, List<String> images, String visitPeople);
    }

    interface Presenter extends PresenterOwner {

        void onShare();

        void onCancelShare();

    }

}
