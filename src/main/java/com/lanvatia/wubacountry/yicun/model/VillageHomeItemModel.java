/*
 * Mutable data holder for one list entry: the constructor fixes the itemType code, and the public
 * fields carry whatever data that kind needs, with nothing tying a field to a particular code.
 */
package com.lanvatia.wubacountry.yicun.model;

import com.lanvatia.wubacountry.yicun.model.BannerBean;
import com.lanvatia.commlib.common.model.BaseTitleGridBean;
import com.lanvatia.commlib.common.model.ConfigMenu;
import com.lanvatia.commlib.news.model.NewsList;
import com.lanvatia.commlib.user.model.FriendMessageList;
import com.lanvatia.wubacountry.yicun.model.MessageCenterDetailInfo;
import com.lanvatia.wubacountry.village.model.TopNews;
import com.lanvatia.nflib.model.ItemBean;
import com.lanvatia.nflib.model.TopicModel;
import com.lanvatia.nflib.model.ZiDian;

import java.util.ArrayList;
import java.util.List;

public class VillageHomeItemModel {

    /**
     * Every list field starts as an empty ArrayList, so it can be iterated without a null check
     * unless a caller later assigns null.
     */
    public List<ItemBean> menus = new ArrayList<>();
    public List<TopNews> topNews = new ArrayList<>();
    public boolean haveBorder = true;
    public List<BannerBean> banners = new ArrayList<>();//轮播
    public List<BaseTitleGridBean> gridMenus = new ArrayList<>(); //栏目
    public List<ConfigMenu> configMenus = new ArrayList<>();//地方性定制导航
    public List<TopicModel> hotTopics = new ArrayList<>();//热点话题
    public List<NewsList.News> news = new ArrayList<>();
    /**
     * The three message fields and defaultMsg start null and stay so until assigned.
     */
    public MessageCenterDetailInfo.ListBean msgOne;
    public MessageCenterDetailInfo.ListBean msgTwo;
    public FriendMessageList.Message msgThree;
    /**
     * The codes run from 1 to 10 with no gaps, but the constructor does not check itemType against
     * them.
     */
    public static class ItemType{
        public static final int MENUS = 1;
        public static final int TOP_NEWS = 2;
        public static final int BANNER = 3;
        public static final int GRID = 4;
        public static final int RICH_BTN = 5;
        public static final int HOT_TOPIC = 6;
        public static final int NEWS = 7;
        public static final int NEWS_HEADER = 8;
        public static final int MESSAGE = 9;
        public static final int FILL_MENUS = 10;
    }

    public int itemType;
    public ZiDian defaultMsg;


    public VillageHomeItemModel(int itemType) {
        this.itemType = itemType;
    }

}
