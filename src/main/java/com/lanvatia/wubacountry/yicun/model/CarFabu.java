/*
 * Holds five public string fields for one vehicle, all null until assigned.
 */
package com.lanvatia.wubacountry.yicun.model;

/**
 * 车辆信息
 */

public class CarFabu {
    public String id;
    public String carModels;
    public String carColors;
    public String carSeat;
    public String carPlate;
}
