package com.lanvatia.commlib.village.model;

/**
 * 村情（组）人口健康数据
 */
public class PopulationHealthBean {
    /**
     * Every field is a public String, counts included; nothing here parses or validates them.
     */
    public String id;
    public String region;//区域id
    public String family;//户数
    public String group;//所属组
    public String sumPopulation;//总人口数
    public String labour;//劳力
    public String outwork;//务工人数
    public String joinInsurance;//新农合
    public String joinMedical;//医保
    public String lowIncome;//低保
    public String userid;
    public String poverty;//扶贫户数
    public String birthrate;//出生率
}
