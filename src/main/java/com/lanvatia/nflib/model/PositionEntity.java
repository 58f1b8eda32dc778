package com.lanvatia.nflib.model;

import java.io.Serializable;

/**
 * A located place: coordinates and the address parts around it.
 */
public class PositionEntity implements Serializable {
    public double latitue;
    public double longitude;
    public String address;
    public String province;
    public String city;
    public String district;
    public String districtID;
    public String districtCode;
    public String countryID;
    public String countryCode;
    public String street;
    public String headAdd;
    public String snip; // the place's detail under its address (a point of interest's snippet)
}
