package com.lanvatia.commlib.common.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.lanvatia.commlib.footprint.TimeFormatter;

import java.util.List;

/**
 * A page of footprint records.
 */
public class FootPrintListModel {
    public int totalpage;
    public List<FootPrintModel> list;

    public static class FootPrintModel {
        public String beginAddress;
        public String endAddress;
        public String distance;
        public long beginTime;
        public long endTime;
        public int status;
        /**
         * The id of a footprint the server holds; 0 for one only on this device (localId).
         */
        @JSONField(alternateNames = {"id"})
        public int locationId;
        public int localId;

        public String getDate() {
            return TimeFormatter.formatDate(beginTime);
        }

        public String getTotalTime() {
            return TimeFormatter.duration(endTime - beginTime);
        }
    }
}
