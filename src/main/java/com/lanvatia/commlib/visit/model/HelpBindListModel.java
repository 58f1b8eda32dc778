/*
 * Serializable paged list of bound helpers (total, totalpage and the list). Each helper can give
 * its region name with all spaces removed.
 */
package com.lanvatia.commlib.visit.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 帮扶人列表
 */

public class HelpBindListModel implements Serializable {

    public int total;
    public int totalpage;
    public List<HelpBindModel> list;

    public static class HelpBindModel implements Serializable {

        public int cadreNum; // 绑定贫困户
        public String name;
        public String mobile;
        public String headimg;
        public String job;
        public String recordNum;
        public String wayNum;
        public String regionName; // 区属

        /**
         * Null or empty becomes "". Otherwise every space is removed, so "A B C" becomes "ABC".
         */
        public String getSimpleAddress(){
            if(TextUtils.isEmpty(regionName)){
                return "";
            }
            if(regionName.contains(" ")){
                return regionName.replace(" ","");
            }else{
                return regionName;
            }
        }
    }
}
