package com.lanvatia.wubacountry.village.model;

import java.io.Serializable;

public class TopNews implements Serializable {
    /**
     * The three arrays are null until assigned; nothing here keeps their lengths equal.
     */
    public String[] id;
    public String[] title;
    public String[] url;
}
