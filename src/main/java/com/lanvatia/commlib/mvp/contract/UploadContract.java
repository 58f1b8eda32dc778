/*
 * Pairs an image upload view and presenter. uploadBitmap takes the bitmap, a name and an Android
 * View container, and the view's uploadBitmapResult takes a View container, so the result can be
 * tied to a container.
 */
package com.lanvatia.commlib.mvp.contract;

import android.graphics.Bitmap;
import android.view.View;

import com.lanvatia.nflib.base.BasePresenter;
import com.lanvatia.nflib.base.PresenterOwner;

public interface UploadContract {

    interface UploadView extends PresenterOwner{

        void showUploading();

        void uploadBitmapResult(View container);
    }

    interface UploadPresenter extends BasePresenter {

        void uploadBitmap(Bitmap bitmap, String name, View container);

        void chooseImage();
    }
}
