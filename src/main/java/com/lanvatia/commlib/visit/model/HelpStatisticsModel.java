/*
 * Three integer counts filled from a statistics response, each 0 until set.
 */
package com.lanvatia.commlib.visit.model;

public class HelpStatisticsModel {

    /**
     * povertyCadreNum : 0
     * cadreNum : 0
     * povertyNum : 0
     */

    public int povertyCadreNum;
    public int cadreNum;
    public int povertyNum;

}
