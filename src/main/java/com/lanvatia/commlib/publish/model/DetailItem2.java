package com.lanvatia.commlib.publish.model;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A row of a publish form. Its type picks the holder in DetailAdapter: 0 category labels,
 * 1 salary/area, 2 introduction tags, 3 title, 4 images, 5 contact.
 */
public interface DetailItem2 {
    @IntDef({0, 1, 2, 3, 4, 5})
    @Retention(RetentionPolicy.SOURCE)
    @interface ItemTypeDef {
    }

    @ItemTypeDef
    int getType();
}
