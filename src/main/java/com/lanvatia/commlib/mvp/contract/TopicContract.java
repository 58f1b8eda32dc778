/*
 * Pairs a topic view that shows loading, done, empty and title states with a presenter. The
 * presenter clears, loads, pages and refreshes the topic, and none of these calls takes arguments.
 */
package com.lanvatia.commlib.mvp.contract;

import com.lanvatia.nflib.base.BasePresenter;
import com.lanvatia.nflib.base.PresenterOwner;

public interface TopicContract {

    interface LifeListView extends PresenterOwner{

        void showTopicLoading();

        void showTopicDone();

        void showTopicTitle(String totle);

        void showTopicEmpty();

    }

    interface LifeListPresenterApi extends BasePresenter {


        void clearTopic();

        void loadTopicPage();

        void loadTopic();

        void refreshTopic();
    }

}
