/*
 * Row model for a home feed. type picks which payload applies: friend posts, hot topics, the menu
 * dictionary or top news; EMPTY and LOADING mark placeholder rows. hotTopics and topNews start as
 * empty lists, while friendListBeans and menuZiDian stay null until they are set.
 */
package com.lanvatia.commlib.common.model;

import com.lanvatia.commlib.news.model.NewsList;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.model.TopicModel;
import com.lanvatia.nflib.model.ZiDian;

import java.util.ArrayList;
import java.util.List;

public class HomeBeautyItemModel {
    /**
     * These values share one numbering space with the layout types below, so each value is
     * distinct.
     */
    public static final int EMPTY = 5;//触发空状态
    public static final int LOADING = 4;//触发加载中状态
    public static final int TYPE_CMS = 2;//触发显示CMS内容状态，layoutType
    public static final int TYPE_FRIEND = 1;//触发显示动态内容状态，layoutType
    public static final int TYPE_HELP = 3;//扶贫
    public static final int TYPE_TOPIC = 6;//热门话题
    public static final int TYPE_MENUS = 7;//分类
    public static final int TYPE_NEWS = 8;//头条

    public boolean isShowAllLabelTitle;
    public List<FriendListBean> friendListBeans;
    public List<TopicModel> hotTopics = new ArrayList<>();
    public ZiDian menuZiDian;
    public List<NewsList.News> topNews = new ArrayList<>();
    public int type;

    public HomeBeautyItemModel() {
    }


    public HomeBeautyItemModel(int type) {
        this.type = type;
    }
}
