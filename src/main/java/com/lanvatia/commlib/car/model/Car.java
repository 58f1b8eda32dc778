/*
 * Mutable vehicle record that CarEditCarInfoActivity receives as a sticky event, fills from its
 * form and posts again.
 */
package com.lanvatia.commlib.car.model;

public class Car {
    public String id;
    public String carPlate;
    public String carSeat;
    public String carColors;
    public String carModels;
}
