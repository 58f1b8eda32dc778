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
    /**
     * A found place's description (its street and number).
     */
    public String snip;
}
