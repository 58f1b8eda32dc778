package com.lanvatia.poverty.contract;

import com.lanvatia.nflib.base.PresenterOwner;
import com.lanvatia.poverty.model.PovertyVillageInfo;

/**
 * 贫困村详情.
 */
public interface PovertyVillageContract {

    interface PovertyVillageView extends PresenterOwner {
        void showVillageInfo(PovertyVillageInfo info);
    }
}
