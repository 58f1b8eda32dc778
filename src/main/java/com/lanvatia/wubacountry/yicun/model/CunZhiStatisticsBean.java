/*
 * Serializable statistics holder whose private fields are reached through plain getters and
 * setters that store and return values unchanged. It carries five int totals, a Members list of
 * per-region member counts and a Statistics list of per-area counts. Both nested classes are
 * Serializable too, so the whole object graph can be serialized together.
 */
package com.lanvatia.wubacountry.yicun.model;

import java.io.Serializable;
import java.util.List;

/**
 * 村治统计
 */

public class CunZhiStatisticsBean implements Serializable {

    /**
     * Int counters default to 0 when never set, so an unset total cannot be told apart from a real
     * zero.
     */
    private int monthPartyRegistertotal;

    private int registertotal;
    private int registerpartymember;
    private int monthregistertotal;
    private int partymembertotal;
    /**
     * Both lists stay null until their setters run, so callers must check before iterating.
     */
    private List<Members> members;
    private List<Statistics> statistics;

    public int getMonthPartyRegistertotal() {
        return monthPartyRegistertotal;
    }

    public void setMonthPartyRegistertotal(int monthPartyRegistertotal) {
        this.monthPartyRegistertotal = monthPartyRegistertotal;
    }

    public int getRegistertotal() {
        return registertotal;
    }

    public void setRegistertotal(int registertotal) {
        this.registertotal = registertotal;
    }

    public int getRegisterpartymember() {
        return registerpartymember;
    }

    public void setRegisterpartymember(int registerpartymember) {
        this.registerpartymember = registerpartymember;
    }

    public int getMonthregistertotal() {
        return monthregistertotal;
    }

    public void setMonthregistertotal(int monthregistertotal) {
        this.monthregistertotal = monthregistertotal;
    }

    public int getPartymembertotal() {
        return partymembertotal;
    }

    public void setPartymembertotal(int partymembertotal) {
        this.partymembertotal = partymembertotal;
    }

    public List<Members> getMembers() {
        return members;
    }

    /**
     * Stores the given reference directly, so later changes to the caller's list show through
     * getMembers; setStatistics behaves the same way.
     */
    public void setMembers(List<Members> members) {
        this.members = members;
    }

    public List<Statistics> getStatistics() {
        return statistics;
    }

    public void setStatistics(List<Statistics> statistics) {
        this.statistics = statistics;
    }

    /**
     * Pairs a region code and regionname with two int counts; the getter and setter names follow
     * the field name partymembertoal exactly.
     */
    public static class Members implements Serializable {
        private String region;
        private int membertotal;
        private String regionname;
        private int partymembertoal;

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public int getPartymembertoal() {
            return partymembertoal;
        }

        public void setPartymembertoal(int partymembertoal) {
            this.partymembertoal = partymembertoal;
        }

        public int getMembertotal() {
            return membertotal;
        }

        public void setMembertotal(int membertotal) {
            this.membertotal = membertotal;
        }

        public String getRegionname() {
            return regionname;
        }

        public void setRegionname(String regionname) {
            this.regionname = regionname;
        }
    }

    /**
     * Holds one int count per area, keyed by areacode alongside regionname.
     */
    public static class Statistics implements Serializable {
        private String areacode;
        private String regionname;
        private int count;

        public String getAreacode() {
            return areacode;
        }

        public void setAreacode(String areacode) {
            this.areacode = areacode;
        }

        public String getRegionname() {
            return regionname;
        }

        public void setRegionname(String regionname) {
            this.regionname = regionname;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
