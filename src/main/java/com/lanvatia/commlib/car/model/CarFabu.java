/*
 * Vehicle fields posted as a second event type after a successful save, with id left unset.
 */
package com.lanvatia.commlib.car.model;

public class CarFabu {
    public String id;
    public String carPlate;
    public String carSeat;
    public String carColors;
    public String carModels;
}
