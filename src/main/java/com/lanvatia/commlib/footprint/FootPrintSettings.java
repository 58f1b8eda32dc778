/*
 * Wraps the PreferenceHelper keys for footprint recording: the auto-start flag, start and end
 * times, fix frequency and mock mode. It is a lazily created singleton that holds no state of its
 * own, so each getter reads the stored preference again and a setter's change is visible on the
 * next read.
 */
package com.lanvatia.commlib.footprint;

import com.lanvatia.nflib.utils.PreferenceHelper;

/**
 * 足迹记录中涉及到的所有设定与数据均配置在此
 */
public class FootPrintSettings {
    public static FootPrintSettings instance;
    public static FootPrintSettings getInstance() {
        if (instance == null) {
            instance = new FootPrintSettings();
        }
        return instance;
    }

    /**
     * 是否自动开始记录
     */
    public boolean isAutoStartRecord() {
        return PreferenceHelper.getInstance().getBooleanPref("isAutoStartRecord", false);
    }
    /**
     * 自动开启记录
     */
    public void setAutoStartRecord(boolean isAuto) {
         PreferenceHelper.getInstance().putBooleanPref("isAutoStartRecord",isAuto);
    }
    /**
     * 获取开始时间
     *
     * @return
     */
    public String getStartTime() {
        // FootPrintRecorder splits these times at ':' into hour and minute integers, so stored
        // values need the same hour:minute shape as the defaults.
        return PreferenceHelper.getInstance().getStringPref("footStartTime", "09:00");
    }

    /**
     * 采样频率，记录的间隔时间
     */
    public long getFrequency() {
        // Value in milliseconds; the default is 600,000, which is ten minutes. The recorder reads
        // it only in updateInterval, so a new value takes effect when that method runs.
        return PreferenceHelper.getInstance().getLongPref("footFrequency", 1000 * 60 * 10);
    }

    /**
     * 获取结束时间
     *
     * @return
     */
    public String getEndTime() {
        return PreferenceHelper.getInstance().getStringPref("footEndTime", "18:00");
    }

    /**
     * 设置结束时间
     *
     * @param endTime
     */
    public void setEndTime(String endTime) {
        PreferenceHelper.getInstance().putStringPref("footEndTime", endTime);
    }

    /**
     * 设置采样频率，记录的间隔时间
     *
     * @param frequency
     */
    public void setFrequency(long frequency) {
        PreferenceHelper.getInstance().putLongPref("footFrequency", frequency);
    }

    /**
     * 设置开始时间
     *
     * @param startTime
     */
    public void setStartTime(String startTime) {
        PreferenceHelper.getInstance().putStringPref("footStartTime", startTime);
    }

    public void setMockLocation(boolean mock){
        PreferenceHelper.getInstance().putBooleanPref("mockLocation", mock);
    }

    public  boolean isMockLocation(){
        return PreferenceHelper.getInstance().getBooleanPref("mockLocation", false);
    }

}
