package com.lanvatia.commlib.common.model;

/**
 * 地图上的一个位置（便民服务点、商家、组织）
 */
public class PositionModel {
    public String id;
    public String title;
    public String image;
    public String address;
    public String distance;
    public String classification;
    public int verifyStatus;
    public double latitue;
    public double longitude;
}
