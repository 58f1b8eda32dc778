/*
 * Holds the text for a punch-clock result card. The hint, result and status getters substitute
 * fixed default text when the stored value is null or empty, so setting "" restores the default.
 * The time getter formats the stored milliseconds, or the current time while the stored time is 0.
 * getTks returns its value as stored.
 */
package com.lanvatia.commlib.common.model;

import android.text.TextUtils;

import com.lanvatia.commlib.footprint.TimeFormatter;

public class PunchTimeCardModel {
    private String result = "打卡成功";//打卡成功
    private String status = "下班";
    private String hint;

    public String getHint() {
        return TextUtils.isEmpty(hint) ? "下班休息" : hint;
    }

    public String getResult() {
        return TextUtils.isEmpty(result) ? "打卡成功" : result;
    }

    public String getStatus() {
        return TextUtils.isEmpty(status) ? "下班" : status;
    }

    public String getTime() {
        // A time of 0 means "not set", so each call formats the current moment and two calls can
        // return different text.
        if (time == 0) {
            return TimeFormatter.format(System.currentTimeMillis());
        }
        return TimeFormatter.format(time);
    }

    public String getTks() {
        return tks;
    }

    /**
     * Epoch milliseconds, passed straight to TimeFormatter.format.
     */
    private long time;//时间
    private String tks = "辛苦了！感谢您！";

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTks(String tks) {
        this.tks = tks;
    }
}
