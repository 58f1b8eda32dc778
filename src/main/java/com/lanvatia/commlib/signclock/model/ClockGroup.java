package com.lanvatia.commlib.signclock.model;

import android.text.TextUtils;

import java.util.List;

/**
 * Attendance groups (考勤组) and the server's time of the reply (milliseconds).
 */
public class ClockGroup {
    public List<ListBean> list;
    /**
     * The reply's time; when the server sends none, the time the reply was read.
     */
    public String systime = "" + System.currentTimeMillis();

    public static class ListBean {
        public String groupId;
        public String name;
        public String region;
        /**
         * 1 clock in on the map within range, 2 with a photo anywhere, else with a photo within range.
         */
        public String clockMode;
        public String longitude;
        public String latitude;
        public int range;
        /**
         * Clock times of the day, e.g. "09:00,18:00": the first is the start of work, the last its end.
         */
        public String clocktimes;
        /**
         * Set on the client: the user clocks in to the group / manages it.
         */
        public transient boolean isClock;
        public transient boolean isManager;

        public boolean isEmpty() {
            return TextUtils.isEmpty(groupId);
        }

        public String[] getClockTimes() {
            return TextUtils.isEmpty(clocktimes) ? new String[0] : clocktimes.split(",");
        }

        /**
         * The clock times as the choices of the statistics, e.g. "上班 09:00".
         */
        public String[] getClockCountStrs() {
            String[] times = getClockTimes();
            String[] strs = new String[times.length];
            for (int i = 0; i < times.length; i++) {
                strs[i] = (i == 0 ? "上班 " : "下班 ") + times[i];
            }
            return strs.length == 0 ? new String[]{"全部打卡"} : strs;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof ListBean && TextUtils.equals(groupId, ((ListBean) o).groupId);
        }

        @Override
        public int hashCode() {
            return groupId == null ? 0 : groupId.hashCode();
        }
    }
}
