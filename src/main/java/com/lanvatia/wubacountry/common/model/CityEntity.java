package com.lanvatia.wubacountry.common.model;

import me.yokeyword.indexablerv.IndexableEntity;

/**
 * A city of the city picker, indexed by its name; the pinyin is the one it was sorted by.
 */
public class CityEntity implements IndexableEntity {
    private String name;
    private String pinyin = "";

    public CityEntity() {
    }

    public CityEntity(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    @Override
    public String getFieldIndexBy() {
        return name;
    }

    @Override
    public void setFieldPinyinIndexBy(String pinyin) {
        this.pinyin = pinyin;
    }
}
