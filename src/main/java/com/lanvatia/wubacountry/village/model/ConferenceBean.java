/*
 * Conference entry with a status code and name, plus an isSelcet flag that starts false.
 */
package com.lanvatia.wubacountry.village.model;

public class ConferenceBean {
    public String id;
    public String title;
    public String status;
    public String statusName;
    public String username;
    public String time;

    public boolean isSelcet;
}
