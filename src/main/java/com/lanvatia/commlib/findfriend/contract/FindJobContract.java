package com.lanvatia.commlib.findfriend.contract;

import com.lanvatia.nflib.base.BasePresenter;
import com.lanvatia.nflib.base.PresenterOwner;
import com.lanvatia.nflib.model.ZiDian;

/**
 * The find-job and find-craftsman forms: their dictionaries and the name of their area.
 */
public interface FindJobContract {

    interface DictView extends PresenterOwner {
        void onDictResult(String code, ZiDian ziDian);

        void onAreaSelected(String name);
    }

    interface Presenter extends BasePresenter {
        void loadDict(String code);

        void loadAreaName(String areaCode);
    }
}
