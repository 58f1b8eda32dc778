package com.lanvatia.commlib.zone.model;

/**
 * Which function rooms (活动室) of an area exist.
 */
public class ExistTypeInfos {
    public java.util.List<ExistTypeInfo> list;

    /**
     * One room kind: whether it exists (1) and its record's id.
     */
    public static class ExistTypeInfo {
        public int exist;
        public String type;
        public String id;
    }
}
