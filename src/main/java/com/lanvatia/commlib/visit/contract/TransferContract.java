/*
 * Declares the transfer pair: View2, a BasePresenter, reports progress and results for a URL at a
 * list position with an isUpload flag and, for results, an error string, and Presenter, a
 * PresenterOwner, reacts to transfer type changes.
 */
package com.lanvatia.commlib.visit.contract;

import com.lanvatia.nflib.base.BasePresenter;
import com.lanvatia.nflib.base.PresenterOwner;

public interface TransferContract
{

    interface View2 extends BasePresenter
    {

        void showTransferResult(String url, int position, boolean isUpload, String error);

        void showTransferProgress(String url, int position, boolean isUpload);
    }

    interface Presenter extends PresenterOwner
    {

        void onTransferTypeChanged(int position);

    }

}
