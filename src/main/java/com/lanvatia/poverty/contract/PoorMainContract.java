package com.lanvatia.poverty.contract;

import com.lanvatia.nflib.base.PresenterOwner;

/**
 * The poverty home (精准扶贫): the helper's own section, the menus and the records of an area.
 */
public interface PoorMainContract {

    interface PoorMainView extends PresenterOwner {
        void stopRefresh();

        void stopLoadMore();

        /**
         * Items from this position on changed.
         */
        void notifyItemRangeChanged(int id);

        /**
         * 0 redraws all; a negative id jumps back to the tabs first; else that item.
         */
        void refreshList(int id);

        /**
         * The clock-in entry, shown to helpers.
         */
        void updateClockButton(boolean show);
    }
}
