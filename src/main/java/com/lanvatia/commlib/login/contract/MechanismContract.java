package com.lanvatia.commlib.login.contract;

import com.lanvatia.nflib.model.MechanismBean;
import com.lanvatia.wubacountry.village.model.TopNews;

import java.util.List;

/**
 * The user's roles (mechanisms), partner post and headline-account mark.
 */
public interface MechanismContract {
    interface View2 {
        void onMechanismsLoaded(List<MechanismBean> mechanismBeans);

        /**
         * The partner user id when it is the current user, else "".
         */
        void onAreaCodeChecked(String parterUserId);

        void showTopNews(TopNews topNews);
    }

    interface Presenter {
        void onNotify(String key, String msg);

        void loadTopNewsMark();

        void loadMechanisms(String userId);

        void loadParterInfo(String mobile);

        void loadPartyInfo();
    }
}
