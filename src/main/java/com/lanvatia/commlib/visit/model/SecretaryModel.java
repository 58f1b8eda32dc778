/*
 * Plain holder for one person's area, group, job, contact and id strings, plus headimg as a list
 * of strings.
 */
package com.lanvatia.commlib.visit.model;

import java.util.List;

public class SecretaryModel {

    public String areacode;
    public String areaname;
    public String cityname;
    public String groupcode;
    public String job;
    public String mobile;
    public String name;
    public String userid;
    public String village;
    public List<String> headimg;
}
