/*
 * Holds one help request record and derives display values from it: the day part of its
 * timestamps, empty strings for missing names or images, a status label for codes 1 to 5, and
 * whether publishTime has passed.
 */
package com.lanvatia.nflib.model;

import android.text.TextUtils;

import com.lanvatia.nflib.utils.DateUtils;

import java.util.List;

/**
 * 类描述：帮困解难详情
 */

public class HelpRecordDetailModel {
    /**
     * These are the status codes getStatusStr maps to labels; any other value gives an empty
     * label.
     */
    public static final int TYPE_WAIT = 1;
    public static final int TYPE_FINISH = 2;
    public static final int TYPE_PUTING = 3;
    public static final int TYPE_PUT = 4;
    public static final int TYPE_CANCEL = 5;
    public String publishTime; // 发布时间
    public String finishTime; // 闭环时间
    public String povertyName; // 扶贫名字
    public String povertyMobile; // 扶贫人电话
    public String povertyIdCard; // 贫困户身份证号
    public String content; // 贫困户问题描述
    public String eventType; // 事件信息ID
    public String eventName; // 事件信息
    public String eventTitle; // 上报标题
    public String address; // 地址
    public String id;
    public int status; // 状态
    public int infotype;
    public String attachid;
    public long x;
    public long y;
    public List<String> imgs;
    public String addtime;
    public String cadreName;
    public String cadreMobile;
    public int adduserid;
    public String remarkId;
    public String remarkContent;
    public int urgeNum;


    public String getAddtime() {
        // Returns the text before the first space, e.g. "day time" gives "day"; addtime must not
        // be null.
        if (addtime.contains(" ")) {
            return addtime.split(" ")[0];
        }
        return addtime;
    }

    public String getCadreName() {

        if (TextUtils.isEmpty(cadreName)) {
            return "";
        }
        return cadreName;
    }

    /**
     * Takes the text before the first space of finishTime once the record is closed (finishTime
     * set), else of publishTime, the hoped-for day. publishTime must not be null.
     */
    public String getFinishTime() {
        String time = TextUtils.isEmpty(finishTime) ? publishTime : finishTime;
        if (time.contains(" ")) {
            return time.split(" ")[0];
        }
        return time;
    }

    /**
     * 判断是否为环项
     */
    public boolean isRemark() {
        // True for any non-empty remarkId; false for null or "".
        if (TextUtils.isEmpty(remarkId)) {
            return false;
        }
        return true;
    }

    public String getFirstImage() {
        if (imgs == null || imgs.isEmpty()) {
            return "";
        }
        return imgs.get(0);
    }

    /**
     * 是否超时
     */
    public boolean isTimeOut() {
        // True once the current time is later than publishTime as converted by DateUtils.toMillis;
        // status is not consulted.
        long currentTime = System.currentTimeMillis();

        long saveVerTime = DateUtils.toMillis(publishTime);
        if (currentTime > saveVerTime) {
            return true;
        }
        return false;
    }

    public String getPovertyName() {
        if (TextUtils.isEmpty(povertyName)) {
            return "";
        }
        return povertyName;
    }

    public String getStatusStr() {
        switch (status) {
            case TYPE_WAIT:
                return "待处理";
            case TYPE_FINISH:
                return "待确认";
            case TYPE_PUTING:
                return "待归档";
            case TYPE_PUT:
                return "已归档";
            case TYPE_CANCEL:
                return "已撤销";
        }
        return "";
    }
}
