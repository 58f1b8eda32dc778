/*
 * Declares the upload pair: View2, a BasePresenter, shows uploading and releases, and Presenter, a
 * PresenterOwner, picks an event type, cancels uploads, deletes an image by URL and handles data
 * changes.
 */
package com.lanvatia.commlib.visit.contract;

import com.lanvatia.nflib.base.BasePresenter;
import com.lanvatia.nflib.base.PresenterOwner;

public interface UploadContract
{

    interface View2 extends BasePresenter
    {

        void showUploading();

        void release();
    }

    interface Presenter extends PresenterOwner
    {

        void pickEventType();

        void cancelUpload();

        void deleteImage(String imageUrl);

        void notifyDataChanged();
    }

}
