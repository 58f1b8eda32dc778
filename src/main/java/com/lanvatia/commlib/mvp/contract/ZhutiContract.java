/*
 * Pairs a topic page view with the presenter API that ZhutiPresenter implements. Its loadFriends
 * and loadDictionary end in calls to showFriends and showZhutiContent, and its news loading ends
 * in showNews.
 */
package com.lanvatia.commlib.mvp.contract;

import com.lanvatia.nflib.base.BasePresenter;
import com.lanvatia.nflib.base.PresenterOwner;

public interface ZhutiContract {
    interface ZhutiView extends PresenterOwner{
        void showFriends();

        void showNews();

        void showZhutiContent();

    }

    interface ZhutiPresenterApi extends BasePresenter {

        void loadFriends();

        void loadDictionary();
    }
}
