package com.lanvatia.wubacountry.party.contract;

import com.lanvatia.wubacountry.partymember.model.PartyBranchBean;
import com.lanvatia.wubacountry.partymember.model.PartyOrgRelationBean;
import com.lanvatia.nflib.base.BasePresenter;
import com.lanvatia.nflib.base.PresenterOwner;

import java.util.List;

/**
 * Contract for transferring party members between branches: the Presenter loads branches and
 * submits a transfer, and View2 receives the branch list and the success signal.
 */
public interface PartyContract {
    interface Presenter extends BasePresenter {
        /**
         * 转接党员
         */
        void transferMember(PartyOrgRelationBean relation);

        /**
         * 加载支部
         */
        void loadBranches(String id);

    }

    interface View2 extends PresenterOwner {

        /**
         * 转接成功
         */
        void onTransferSuccess();

        /**
         * 显示支部
         */
        void showBranches(List<PartyBranchBean> list);

    }
}
