package com.lanvatia.commlib.manager.contract;

import com.lanvatia.commlib.party.model.PartyOrgActive;
import com.lanvatia.commlib.party.model.PartyOrgStatistics;
import com.lanvatia.commlib.party.model.PartyRegisterStatistics;
import com.lanvatia.commlib.zone.model.ColumnBean;
import com.lanvatia.nflib.base.PresenterOwner;

import java.util.List;

/**
 * The admin home of a party organisation and its rankings.
 */
public interface PartyIndexContract {

    interface PartyIndexView extends PresenterOwner {
        void showActive(PartyOrgActive active);

        void showOrgStatistics(PartyOrgStatistics statistics);

        void showRegisterStatistics(PartyRegisterStatistics statistics);

        void showColumns(List<ColumnBean> list);
    }
}
