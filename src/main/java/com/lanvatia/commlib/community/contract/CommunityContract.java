package com.lanvatia.commlib.community.contract;

import com.lanvatia.commlib.village.model.CommunityMemberModel;
import com.lanvatia.nflib.base.PresenterOwner;

/**
 * Reporting to a community: the community's address and contact, and the submit.
 */
public interface CommunityContract {
    interface View extends PresenterOwner {
        void setAddressVisible(boolean needVisible);

        void showContact(CommunityMemberModel model);

        void onSubmitSuccess();
    }
}
