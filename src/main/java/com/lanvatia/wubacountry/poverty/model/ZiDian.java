/*
 * Wraps a list of dictionary entries under "result", which starts empty. ResultBean is
 * Serializable so entries can travel in Intent extras. isSelect is selection state that starts
 * false, and icon starts empty.
 */
package com.lanvatia.wubacountry.poverty.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ZiDian {

    public List<ResultBean> result = new ArrayList<>();

    public static class ResultBean implements Serializable {

        public int id;
        public String code;
        public String name;
        public int parentid;
        public ArrayList<String> icon = new ArrayList<>();
        public boolean isSelect=false;
    }
}
