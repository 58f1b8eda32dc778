package com.lanvatia.nflib.model;

/**
 * A menu or grid entry: name, code, icon resource and icon address.
 */
public class ItemBean {
    private String name;
    private String code;
    private int icon;
    private String icStr;

    public ItemBean() {
    }

    public ItemBean(String name, String code, int icon) {
        this.name = name;
        this.code = code;
        this.icon = icon;
    }

    public ItemBean(String name, String code, String icStr) {
        this.name = name;
        this.code = code;
        this.icStr = icStr;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getIcStr() {
        return icStr;
    }

    public void setIcStr(String icStr) {
        this.icStr = icStr;
    }
}
