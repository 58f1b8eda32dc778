package com.lanvatia.poverty.contract;

import com.lanvatia.nflib.base.PresenterOwner;
import com.lanvatia.poverty.model.HelpManBean;
import com.lanvatia.poverty.model.OrgInfo;
import com.lanvatia.poverty.model.PovertyVillageByOrg;

import java.util.List;

/**
 * 帮扶单位主页: the unit's counts, the villages it helps, its helpers.
 */
public interface OrgMainContract {

    interface OrgMainView extends PresenterOwner {
        void setMaxPage(Integer page);

        void showOrgInfo(OrgInfo orgInfo);

        void showVillages(List<PovertyVillageByOrg> villages);

        void showHelpMen(List<HelpManBean> helpMen);
    }
}
