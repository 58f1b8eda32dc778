/*
 * Holds a paged list of event records (total, totalpage and the list). Each record has display
 * helpers: they substitute "暂无" for missing names, compare the publish time with now, trim a
 * midnight time from the publish date and map the status code to a label.
 */
package com.lanvatia.commlib.visit.model;

import android.text.TextUtils;

import com.lanvatia.nflib.utils.DateUtils;

import java.util.List;

public class EventRecordListModel {
    /**
     * list : []
     * total : 0
     * totalpage : 0
     */

    public int total;
    public int totalpage;
    public List<EventRecordModel> list;

    public static class EventRecordModel {

        public String id;
        public String adduserid;
        public String eventTitle;  // 处理事项
        public String cadreName; // 帮扶人名
        public String cadreMobile;   // 帮扶人联系方式
        public String eventName;     // 帮扶方式
        public String povertyName;   // 贫困户姓名
        public String povertyMobile; // 贫困户联系方式
        public String content;       // 事件描述
        public String publishTime;   // 发布时间
        public String addtime;       // 下单时间
        public int urgeNum;          // 催办次数
        public String finishTime;    // 要求完成时间
        public String address;       // 事发地
        public String eventType;  // 处理事项
        public int infotype; //提醒
        public Integer status;       // 状态，1：待处理，2：待确认，3：待归档，4：已归档，5：已撤销

        public String getCadreName() {
            // Returns "暂无" for both null and empty names.
            return TextUtils.isEmpty(cadreName) ? "暂无" : cadreName;
        }

        public String getPovertyName() {
            return TextUtils.isEmpty(povertyName) ? "暂无" : povertyName;
        }

        /**
         * True when the millisecond value DateUtils.toMillis gives for publishTime is earlier than
         * the current clock. OrderActionBtnModel uses this to decide whether to offer the 催办
         * button.
         */
        public boolean isOverTime() {
            return DateUtils.toMillis(publishTime) < System.currentTimeMillis();
        }

        /**
         * publishTime must be non-null. A value like "D 00:00:00" returns just "D". Any other time
         * part after the first space, or a value with no space, is returned unchanged.
         */
        public String getPublishTime() {
            if (publishTime.contains(" ")) {
                String[] times = publishTime.split(" ");
                if (times[1].equals("00:00:00")) {
                    return times[0];
                } else {
                    return publishTime;
                }
            } else {
                return publishTime;
            }
        }

        public String getStatusStr() {
            // Null, and any code outside 1 to 5, both give an empty string.
            if (null == status) {
                return "";
            }
            switch (status) {
                case 1:
                    return "待处理";
                case 2:
                    return "待确认";
                case 3:
                    return "待归档";
                case 4:
                    return "已归档";
                case 5:
                    return "已撤销";
            }
            return "";
        }

    }
}
