package com.lanvatia.commlib.hometown.contract;

import com.lanvatia.nflib.base.PresenterOwner;

/**
 * The 最美 feed of an area or of one topic.
 */
public interface BeautyContract {

    interface BeautyListView extends PresenterOwner {
        /**
         * The area's topics were loaded into the header.
         */
        void onHeaderChanged();

        /**
         * The topic of the feed was loaded into the header.
         */
        void onHeaderUpdated();

        void onDataLoaded();

        /**
         * A load failed; nextIndex is the cursor it started from ("0": the first page).
         */
        void onLoadResult(String nextIndex);
    }
}
