package com.lanvatia.wubacountry.common;

/**
 * The fixed option lists of the household archive. A household stores the 1-based position of its
 * option (the migrant months: the 0-based one); the names are what the archive shows.
 */
public class CommonLists {
    public static final String[] propertyOptions = {"一般贫困户", "低保贫困户", "五保贫困户"};
    public static final String[] propertyNames = propertyOptions;
    public static final String[] healthOptions = {"健康", "长期慢性病", "患有大病", "残疾"};
    public static final String[] healthNames = healthOptions;
    public static final String[] educationOptions = {"文盲或半文盲", "小学", "初中", "高中", "大专及以上", "学龄前儿童"};
    public static final String[] educationNames = educationOptions;
    public static final String[] workAbilityOptions = {"普通劳动力", "技能劳动力", "丧失劳动力", "无劳动力"};
    public static final String[] workAbilityNames = workAbilityOptions;
    public static final String[] migrantWorkersOptions = {"是", "否"};
    public static final String[] migrantWorkerNames = migrantWorkersOptions;
    public static final String[] migrantMonthOptions = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"};
    public static final String[] migrantMonthNames = migrantMonthOptions;
    public static final String[] outPovertyOptions = {"已脱贫", "未脱贫", "返贫"};
    public static final String[] outPovertyNames = outPovertyOptions;
}
