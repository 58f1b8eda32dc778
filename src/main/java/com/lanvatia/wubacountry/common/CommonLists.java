package com.lanvatia.wubacountry.common;

import java.util.ArrayList;
import java.util.Arrays;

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
    /**
     * The relationships a family member of an online application may have; the member keeps its
     * position.
     */
    public static final ArrayList<String> RELATIONSHIPS = new ArrayList<>(Arrays.asList("配偶", "子女", "父母", "兄弟姐妹", "祖父母", "孙子女", "其他"));

    /**
     * Towns of a county ({name, area code}) that the yellow pages may open on at random.
     */
    public static java.util.List<String[]> getAreas430902() {
        return Arrays.asList(new String[]{"长春镇", "430902100000"}, new String[]{"新桥河镇", "430902101000"},
                new String[]{"张家塞乡", "430902200000"}, new String[]{"茈湖口镇", "430902102000"});
    }

    public static java.util.List<String[]> getAreas430903() {
        return Arrays.asList(new String[]{"龙光桥街道", "430903004000"}, new String[]{"泉交河镇", "430903101000"},
                new String[]{"欧江岔镇", "430903102000"}, new String[]{"兰溪镇", "430903103000"});
    }

    public static java.util.List<String[]> getAreas430922() {
        return Arrays.asList(new String[]{"桃花江镇", "430922100000"}, new String[]{"马迹塘镇", "430922101000"},
                new String[]{"灰山港镇", "430922102000"}, new String[]{"武潭镇", "430922103000"});
    }
}
