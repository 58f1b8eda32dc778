package com.lanvatia.poverty.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A love-station post being written (donation or social help request).
 */
public class LoveStateTempBean {
    public String title;
    public String content;
    public String dsc;
    public String putname;
    public String putphone;
    public String putorgname;
    public int sex;
    public String bearthday;
    public String year;
    public String name;
    public String idnumber;
    public String addresscode;
    public String addressname;
    public int helptype;
    public int donatetype;
    public List<String> uploadImages = new ArrayList<>();
}
