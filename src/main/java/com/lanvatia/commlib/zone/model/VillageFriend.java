package com.lanvatia.commlib.zone.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Fellow villagers of an area (list); a separator row carries only the pinyin letter of its group.
 */
public class VillageFriend implements Serializable {
    public List<ItemBean> list = new ArrayList<>();

    public static class ItemBean implements Serializable {
        public String id;
        public String name;
        public String work;
        public String sex;
        public String headimg;
        public String loginid;
        public String shortNumber;
        public String pinyinCode;
        public boolean isSeperator;
        public boolean isSelect;
    }
}
