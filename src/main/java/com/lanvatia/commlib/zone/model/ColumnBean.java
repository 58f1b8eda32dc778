package com.lanvatia.commlib.zone.model;

/**
 * 栏目下的文章
 */
public class ColumnBean {
    private String coverimg;

    public String getCoverimg() {
        return coverimg;
    }

    public void setCoverimg(String coverimg) {
        this.coverimg = coverimg;
    }
}
