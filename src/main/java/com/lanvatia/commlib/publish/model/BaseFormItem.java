/*
 * Base row of the publish form, holding its list position, dictionary code, display name and
 * dictionary id, plus a dictionary the presenter loads later. Subclasses override getType, and the
 * presenter finds and validates rows by that type.
 */
package com.lanvatia.commlib.publish.model;

import com.lanvatia.nflib.model.ZiDian;

public class BaseFormItem implements DetailItem2 {
    private int position, id;
    private String code;
    private String name;

    private ZiDian dictionary;

    public BaseFormItem(int position, String code, String name, int id) {
        this.position = position;
        this.code = code;
        this.name = name;
        this.id = id;
    }

    @Override
    public int getType() {
        return resolveType();
    }

    public String getCode() {
        return code == null ? "" : code;
    }

    public int getId() {
        return id;
    }

    public int getPosition() {
        return position;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    /**
     * Maps code to a type: "gangwei" gives 0, "daiyu" gives 1, "fuli" gives 4, and anything else
     * gives 0. A null code makes the String switch throw NullPointerException.
     */
    public int resolveType() {
        int type = 0;
        switch(code) {
            case "gangwei":
                type = 0;
                break;
            case "daiyu":
                type = 1;
                break;
            case "fuli":
                type = 4;
                break;
        }
        return type;
    }

    public ZiDian getDictionary() {
        return dictionary;
    }

    public void setDictionary(ZiDian dictionary) {
        this.dictionary = dictionary;
    }
}
