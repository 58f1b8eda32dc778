package com.lanvatia.commlib.shop.view.adapter;

import android.content.Context;

import com.lanvatia.nflib.adapter.ImageGridAdapter;
import com.lanvatia.nflib.model.UploadImage;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a business with the keys of those uploaded (the image grid of the app).
 */
public class UploadImageAdapter extends ImageGridAdapter {

    public UploadImageAdapter(Context context, List<UploadImage> images, List<String> imageKeys) {
        super(context);
        setData(images, imageKeys);
    }

    public void setData(List<UploadImage> images, List<String> imageKeys) {
        setImages(images, imageKeys == null ? new ArrayList<String>() : imageKeys);
    }
}
