/*
 * Pairs a view that displays a ZiDian dictionary with a presenter whose only request, reload,
 * takes no arguments.
 */
package com.lanvatia.commlib.mvp.contract;

import com.lanvatia.nflib.base.BasePresenter;
import com.lanvatia.nflib.base.PresenterOwner;
import com.lanvatia.nflib.model.ZiDian;

public interface DictContract {

    interface DictView extends PresenterOwner{

        void showDict(ZiDian ziDian);

    }

    interface ZiDianPresenter extends BasePresenter {

        void reload();

    }
}
