package com.lanvatia.commlib.common.model;

/**
 * One salary record (recordList item, detail); the first row of the list carries only the year's
 * salarySum.
 */
public class SalaryBean {
    public String id;
    public String name;
    public String job;
    public String regionName;
    public String salaryStandard;
    public String yearBaseMoney;
    public String monthBaseMoney;
    public String grantPerfMoney;
    public String grantNeedMoney;
    public String grantRealMoney;
    public String grantTime;
    public String remark;
    public String addTime;
    public String salarySum;
}
