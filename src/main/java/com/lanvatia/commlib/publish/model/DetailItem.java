/*
 * Detail row of type 4 holding the tip text, the description and the attached media list with its
 * media type. Its getters give empty values when these are unset.
 */
package com.lanvatia.commlib.publish.model;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class DetailItem extends BaseFormItem {
    /**
     * Annotation used only to mark setMedia's mediaType argument as TYPE_TEXT or TYPE_MEDIA.
     */
    @interface MediaTypeDef {}
    public static final int TYPE_TEXT = 0;//文字
    public static final int TYPE_MEDIA = 1;//文件或图片

    private String tip;
    private String description;
    private List<LocalMedia> media;
    private int mediaType;

    public DetailItem(int position, String code, String name, int id) {
        super(position, code, name, id);
    }

    @Override
    public int getType() {
        return 4;
    }

    /**
     * Returns the stored media type instead of the code mapping, while getType still reports 4.
     */
    @Override
    public int resolveType() {
        return mediaType;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }

    /**
     * A null list yields a fresh empty list that is not stored, so adding to it changes nothing
     * here.
     */
    public List<LocalMedia> getMedia() {
        return media == null ? new ArrayList<>() : media;
    }

    public String getTip() {
        return tip == null ? "" : tip;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Stores the given list reference, so later additions to that list show up here; the presenter
     * passes its own selectedMedia list.
     */
    public void setMedia(@MediaTypeDef int mediaType, List<LocalMedia> media) {
        this.mediaType = mediaType;
        this.media = media;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
