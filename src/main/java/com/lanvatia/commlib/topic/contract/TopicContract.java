package com.lanvatia.commlib.topic.contract;

import com.lanvatia.nflib.base.PresenterOwner;

/**
 * The topics a post can be published under.
 */
public interface TopicContract {

    interface TopicView extends PresenterOwner {
        void refreshMyTopics();

        void refreshRecommendTopics();

        /**
         * The user agreement (its text) was loaded, or not (the message).
         */
        void onAgreementResult(boolean success, String url);
    }
}
