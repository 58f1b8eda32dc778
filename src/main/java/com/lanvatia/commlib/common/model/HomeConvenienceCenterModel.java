package com.lanvatia.commlib.common.model;

import java.io.Serializable;

/**
 * The convenience service centre nearest the user: where it is, how far, its name and address.
 */
public class HomeConvenienceCenterModel implements Serializable {
    public String latitude;
    public String longitude;
    public String distanceDesc;
    public String name;
    public String address;
    public String id;

    public HomeConvenienceCenterModel(String latitude, String longitude, String distanceDesc, String name, String address, String id) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.distanceDesc = distanceDesc;
        this.name = name;
        this.address = address;
        this.id = id;
    }
}
