/*
 * Groups four nested static holders, each wrapping one PositionEntity in a public data field; the
 * four share a shape but are separate types, so one cannot be passed where another is expected.
 */
package com.lanvatia.wubacountry.yicun.model;

import com.lanvatia.nflib.model.PositionEntity;

/**
 * 发布时添加的地址
 */

public class CarAddress {
    public static class CarAddressOne {
        public PositionEntity data;
    }

    public static class CarAddressTwo {
        public PositionEntity data;
    }

    public static class CarAddressThree {
        public PositionEntity data;
    }

    public static class CarAddressfour {
        public PositionEntity data;
    }

}
