package com.lanvatia.commlib.yellowpage.model;

/**
 * One of the goods a business offers: its name, price and picture.
 */
public class LifeGoods {
    public String id;
    public String name;
    public String price;
    public String image;
}
