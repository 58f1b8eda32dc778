package com.lanvatia.wubacountry.dowork.model;

import java.io.Serializable;

public class WorkSchedule implements Serializable {


    public String finishName;//	②	环节名称
    public String startTime;
    public String endTime;//			②	结束时间
    public String mfinish;//	②	进程进度效率-分钟
    public String dealResults;//		②	处理结果  ：Y,N
    /**
     * These two text fields default to empty strings; the other fields default to null.
     */
    public String dealExplain = "";//	②	处理说明
    public String recordsProcess = "";//			②	记录过程
}
