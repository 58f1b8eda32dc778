package com.lanvatia.commlib.community.contract;

import com.lanvatia.nflib.base.PresenterOwner;
import com.lanvatia.nflib.model.TopicModel;

/**
 * Creating a topic: its categories, then the topic created.
 */
public interface CreateTopicContract {
    interface View extends PresenterOwner {
        void refreshCategories();

        void onNothingToLoad();

        void onRequestFailed();

        void onTopicCreated(TopicModel model);
    }
}
