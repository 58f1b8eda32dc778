package com.lanvatia.commlib.publish.model;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * 详情图片: the detail row with the pictures picked and their uploaded addresses.
 */
public class ImageItem extends DetailItem {
    private List<String> imageUrls;

    public ImageItem(int position, String code, String name, int id) {
        super(position, code, name, id);
    }

    public void setImages(int mediaType, List<LocalMedia> images) {
        setMedia(mediaType, images);
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }
}
