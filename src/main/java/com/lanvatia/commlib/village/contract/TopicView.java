package com.lanvatia.commlib.village.contract;

import com.lanvatia.nflib.base.PresenterOwner;

/**
 * The list of topics.
 */
public interface TopicView {
    interface LoadCallback extends PresenterOwner {
        /**
         * A page was loaded (0) or the request failed (1).
         */
        void onLoadFinished(int page);
    }
}
