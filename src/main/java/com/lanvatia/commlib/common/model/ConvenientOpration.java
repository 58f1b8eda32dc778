package com.lanvatia.commlib.common.model;

/**
 * A quick operation of a back-office home: its title, the page it opens and its background.
 */
public class ConvenientOpration {
    private String title;
    private String url;
    private int background;

    public ConvenientOpration(String title, String url, int background) {
        this.title = title;
        this.url = url;
        this.background = background;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getBackground() {
        return background;
    }
}
