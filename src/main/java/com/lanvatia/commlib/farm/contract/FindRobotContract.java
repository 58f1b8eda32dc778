package com.lanvatia.commlib.farm.contract;

import com.lanvatia.nflib.base.PresenterOwner;

/**
 * The publish forms for farm machinery, services and planting: their labels, area and result.
 */
public interface FindRobotContract {

    interface FindRobotView extends PresenterOwner {
        void onAreaSelected(String areaCode, String areaName);

        void refreshClassification();

        void refreshCategoryTags();

        void refreshCropTags();

        void onSubmitFinished(boolean success);
    }
}
