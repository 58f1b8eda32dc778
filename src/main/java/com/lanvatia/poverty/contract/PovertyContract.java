package com.lanvatia.poverty.contract;

import com.lanvatia.nflib.base.PresenterOwner;

/**
 * A signed record that may also be shared to the village feed.
 */
public interface PovertyContract {

    interface View extends PresenterOwner {
        /**
         * The share to the feed is done (or failed with msg).
         */
        void onResult(boolean success, String msg);
    }
}
