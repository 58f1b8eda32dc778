/*
 * Mirrors a JSON object with one person field describing an applicant.
 */
package com.lanvatia.wubacountry.dowork.model;

import java.util.List;

public class WorkPersonBean {

    /**
     * person : {"name":"申请人","idNumber":"信息","registerAddress":"信息","liveAddress":"信息","idNumberImgs":["7a69fcddddf05c4be40df4fb1b85012b","7a69fcddddf05c4be40df4fb1b85012b"],"registerRegion":"当前户籍地","tel":"手机号",}
     */

    public PersonBean person;

    /**
     * Static, so it can be created without a WorkPersonBean instance. It carries name, ID number,
     * registered and living addresses, register region, phone, and a list of ID image keys.
     */
    public static class PersonBean {
        /**
         * name : 申请人
         * idNumber : 信息
         * registerAddress : 信息
         * liveAddress : 信息
         * idNumberImgs : ["7a69fcddddf05c4be40df4fb1b85012b","7a69fcddddf05c4be40df4fb1b85012b"]
         * registerRegion : 当前户籍地
         * tel : 手机号
         */

        public String name;
        public String idNumber;
        public String registerAddress;
        public String liveAddress;
        public String registerRegion;
        public String tel;
        public List<String> idNumberImgs;

    }
}
