package com.lanvatia.commlib.mvp.contract;

import com.lanvatia.nflib.base.BasePresenter;
import com.lanvatia.nflib.base.PresenterOwner;

/**
 * "我的身份": the roles the user holds.
 */
public interface RolesContract {
    interface PartyRolesView extends PresenterOwner {
        /**
         * The role list changed (statuses, items or order); the list object stays the same.
         */
        void onRolesChanged();
    }

    interface PartyRolesContract extends BasePresenter {
        /**
         * Reloads every role source (organisation roles, party membership, partner post, headline
         * account, volunteer).
         */
        void loadAll();

        /**
         * Re-reads the stored party-member state into the party card.
         */
        void refreshPartyStatus(String areaCode);
    }
}
