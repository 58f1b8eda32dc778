package com.lanvatia.poverty.contract;

import com.lanvatia.nflib.base.PresenterOwner;

/**
 * 爱心驿站: the posts of a kind in the user's area.
 */
public interface LoveStateContract {

    interface LoveStateView extends PresenterOwner {
        void finishLoadMore();

        void notifyDataChanged();

        void finishRefresh();
    }
}
