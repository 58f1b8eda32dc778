/*
 * Search criteria with a default area level of 2, the area string "本市" and a key.
 */
package com.lanvatia.commlib.visit.model;

public class HelpSearchEvent {
    public int areaLevel = 2; // 默认市级
    public String areaStr = "本市";
    public String key;
}
