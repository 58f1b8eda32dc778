package com.lanvatia.wubacountry.common;

import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.village.model.MeetingItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Constants of the older screens: the roles of the villagers' deliberation, the service groups and
 * the menus of 议事管理.
 */
public class AppConstants {
    /**
     * 0 accepts issues (议事会), 1 reviews them (监督委员会).
     */
    public static final String[] ROLES = {"yishihui", "jianduweiyuanhui"};

    /**
     * Service groups of an area; 2 the cadres, 4 the service workers (服务员).
     */
    public static final String[] GROUP_CODES = {"dangyuan", "zhiyuanzhe", "cunganbu", "jiandu", "fuwuyuan"};

    private static final String[][] MEETING_MENUS = {
            {"会议", "议题", "决议", "监督", "落实"},
            {"发起议题", "会议", "投票", "监督"},
            {"发起会议", "会议归档", "执行跟踪", "结果发布", "议题落实"}};

    /**
     * The menu of 议事管理: 1 the year's figures, 2 the deliberation, 3 the follow-up.
     */
    public static List<MeetingItem> getMeetingItems(int type) {
        List<MeetingItem> items = new ArrayList<>();
        for (String name : MEETING_MENUS[type - 1]) {
            MeetingItem item = new MeetingItem();
            item.menuName = name;
            item.menuNormal = R.mipmap.icon_meeting_menu;
            item.menuPress = R.mipmap.icon_meeting_menu;
            item.flag = true;
            item.itemCount = "0";
            item.itemType = type;
            items.add(item);
        }
        return items;
    }
}
