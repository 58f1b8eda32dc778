package com.lanvatia.commlib.villageinfo.contract;

import com.lanvatia.commlib.zone.model.ExistTypeInfos;
import com.lanvatia.nflib.base.PresenterOwner;
import com.lanvatia.nflib.model.FormsBean;

import java.util.List;

/**
 * The village profile's parts and whether each is filled in.
 */
public interface VillageResumeContract {
    interface View extends PresenterOwner {
        void onFormsLoaded(List<FormsBean.Form> forms);

        void onExistTypesLoaded(ExistTypeInfos typeInfos, boolean gotoSetting);

        void onExistStatus(int exist, String zidian);
    }
}
