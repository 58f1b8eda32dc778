package com.lanvatia.commlib.resume.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 简历选项: the names of one kind of resume option ("jobs", "workyear", "salary", "education", "areacode"),
 * a stored code being the index of its name; "area" maps area codes to names.
 */
public class ResumeList {
    public List<String> list = new ArrayList<>();
    public Map<String, String> map = new HashMap<>();

    public ResumeList(String type) {
        switch (type) {
            case "jobs":
                list.addAll(Arrays.asList("普工", "技工", "司机", "厨师", "服务员", "保洁", "保安", "销售", "文员", "会计", "教师", "护工", "其他"));
                break;
            case "workyear":
                list.addAll(Arrays.asList("无经验", "1年以下", "1-3年", "3-5年", "5-10年", "10年以上"));
                break;
            case "salary":
                list.addAll(Arrays.asList("面议", "2000以下", "2000-3000", "3000-5000", "5000-8000", "8000以上"));
                break;
            case "education":
                list.addAll(Arrays.asList("初中及以下", "高中", "中专", "大专", "本科", "硕士", "博士"));
                break;
            case "areacode":
                list.add("益阳");
                break;
            case "area":
                map.put("430900000000", "益阳");
                map.put("430902000000", "资阳区");
                break;
        }
    }
}
