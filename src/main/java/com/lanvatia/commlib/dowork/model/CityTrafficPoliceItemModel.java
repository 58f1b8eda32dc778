/*
 * A plain holder for one row of the traffic police list: an int item type, a title and four lists
 * (menus, banners, news and hot questions), each set and read through its own getter and setter
 * with no checks or copying. The five type constants run from 1 to 5.
 */
package com.lanvatia.commlib.dowork.model;

import com.lanvatia.wubacountry.yicun.model.BannerBean;
import com.lanvatia.commlib.question.model.AnswerListBean;
import com.lanvatia.nflib.model.ResultBean;

import java.util.List;

public class CityTrafficPoliceItemModel {
    public static final int CITY_TRAFFIC_POLICE_ITEM_TYPE_BANNER = 1;
    public static final int CITY_TRAFFIC_POLICE_ITEM_TYPE_DIC_MENU = 2;
    public static final int CITY_TRAFFIC_POLICE_ITEM_TYPE_NEWS_MENU = 3;
    /**
     * Derived from NEWS_MENU (3), so NEWS is 4 and HOT_QUESTION, one more, is 5; changing
     * NEWS_MENU shifts both.
     */
    public static final int CITY_TRAFFIC_POLICE_ITEM_TYPE_NEWS = CITY_TRAFFIC_POLICE_ITEM_TYPE_NEWS_MENU + 1;
    public static final int CITY_TRAFFIC_POLICE_ITEM_TYPE_HOT_QUESTION = CITY_TRAFFIC_POLICE_ITEM_TYPE_NEWS + 1;
    /**
     * Setters store the caller's list reference and getters hand back that same list, so a change
     * made through either side shows in the row.
     */
    private List<ResultBean> menus;
    private List<BannerBean> banners;
    private List<NewsModel> trafficPolices;
    private List<AnswerListBean.Answer> hotQuestions;

    private String title;
    /**
     * Defaults to 0, which matches none of the type constants until setItemType is called.
     */
    private int itemType;

    public List<BannerBean> getBanners() {
        return banners;
    }

    public List<AnswerListBean.Answer> getHotQuestions() {
        return hotQuestions;
    }

    public int getItemType() {
        return itemType;
    }

    public List<ResultBean> getMenus() {
        return menus;
    }

    public String getTitle() {
        return title;
    }

    public List<NewsModel> getTrafficPolices() {
        return trafficPolices;
    }

    public void setBanners(List<BannerBean> banners) {
        this.banners = banners;
    }

    public void setHotQuestions(List<AnswerListBean.Answer> hotQuestions) {
        this.hotQuestions = hotQuestions;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setMenus(List<ResultBean> menus) {
        this.menus = menus;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTrafficPolices(List<NewsModel> trafficPolices) {
        this.trafficPolices = trafficPolices;
    }
}
