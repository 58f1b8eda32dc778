package com.lanvatia.poverty.model;

/**
 * A poor village.
 */
public class PovertyVillageInfo {
    public String id;
    public String name;
    public String prepovertyyear;
    public String ispoverty;
}
