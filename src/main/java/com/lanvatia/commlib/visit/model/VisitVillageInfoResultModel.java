/*
 * Maps a village-info reply, which pairs a secretary record with a life-service point. The point's
 * getters give the first image and a shortened address, and both return "" instead of null when
 * data is absent.
 */
package com.lanvatia.commlib.visit.model;

import android.text.TextUtils;

import java.util.List;

public class VisitVillageInfoResultModel {

    public SecretaryModel userPo;

    public VillageInfoModel lifeServicesPo;

    public static class VillageInfoModel {
        public int id;
        public String businessName;
        public String latitude;
        public String longitude;
        public String address;
        public String name;
        public String mobile;
        public List<String>headimg;

        /**
         * Returns the first image, or "" when the list is null or empty.
         */
        public String getFirstImg(){
            if(headimg!=null&&!headimg.isEmpty()){
                return headimg.get(0);
            }else{
                return "";
            }
        }

        /**
         * Null or empty gives "". Otherwise the first space-separated segment is dropped and the
         * rest are joined, so "X Y Z" becomes "YZ".
         */
        public String getSimpleAddress(){
            if(TextUtils.isEmpty(address)){
                return "";
            }
            if (address.contains(" ")) {
                String[] strs = address.split(" ");
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < strs.length; i++) {
                    if(i!=0){
                        sb.append(strs[i]);
                    }
                }
                return sb.toString();
            } else {
                return address;
            }
        }
    }
}
