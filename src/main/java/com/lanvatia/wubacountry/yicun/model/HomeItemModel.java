/*
 * Holds the home screen content as a list of sections. Each section is an ItemModel tagged with
 * one of the STYLE_ constants and carries the list data for that style: grid menus, messages,
 * news, hot topics and a convenience center model. Callers fill the list returned by
 * getItemModels() directly and look sections up with findItemModelByStyle.
 */
package com.lanvatia.wubacountry.yicun.model;

import com.lanvatia.commlib.common.model.HomeConvenienceCenterModel;
import com.lanvatia.commlib.common.model.HomeMsgModel;
import com.lanvatia.commlib.news.model.NewsList;
import com.lanvatia.nflib.model.ItemBean;
import com.lanvatia.nflib.model.TopicModel;

import java.util.ArrayList;
import java.util.List;

public class HomeItemModel {
    public static final int STYLE_GRID = 1;
    public static final int STYLE_MSG = 2;
    public static final int STYLE_NEWS = 3;
    public static final int STYLE_HOT_TOPIC = 4;
    private List<ItemModel> mItemModels;

    public HomeItemModel() {
        mItemModels = new ArrayList<>();
    }

    /**
     * 根据风格查找ItemModel
     */
    public ItemModel findItemModelByStyle(int style) {
        // Linear scan that returns the first section with a matching style. When styles repeat,
        // later sections are never found; when nothing matches, the result is null.
        for (ItemModel model : mItemModels) {
            if (model.style == style) {
                return model;
            }
        }
        return null;
    }

    public List<ItemModel> getItemModels() {
        return mItemModels;
    }

    /**
     * 单项内容
     */
    public static class ItemModel {
        /**
         * Set by the constructor but public and writable; findItemModelByStyle compares against
         * it.
         */
        public int style;
        private int activityValue;
        private List<ItemBean> mGridMenus;
        private List<HomeMsgModel> mMsgModels;
        private List<NewsList.News> mNews;
        private List<TopicModel> mHotTopicModels;
        //便民
        private HomeConvenienceCenterModel homeConvenienceCenterModel;

        /**
         * All four lists start empty, so their getters never return null before a setter runs. The
         * convenience center model stays null and activityValue stays 0 until set.
         */
        public ItemModel(int style) {
            this.mGridMenus = new ArrayList<>();
            this.mMsgModels = new ArrayList<>();
            this.mNews = new ArrayList<>();
            this.mHotTopicModels = new ArrayList<>();
            this.style = style;
        }

        public int getActivityValue() {
            return activityValue;
        }

        public List<ItemBean> getGridMenus() {
            return mGridMenus;
        }

        public HomeConvenienceCenterModel getHomeConvenienceCenterModel() {
            return homeConvenienceCenterModel;
        }

        public List<TopicModel> getHotTopicModels() {
            return mHotTopicModels;
        }

        public List<HomeMsgModel> getMsgModels() {
            return mMsgModels;
        }

        public List<NewsList.News> getNews() {
            return mNews;
        }

        public void setActivityValue(int activityValue) {
            this.activityValue = activityValue;
        }

        /**
         * Copies into the existing list instead of keeping the argument, so lists already handed
         * out by getGridMenus see the new contents. A null argument makes addAll throw.
         */
        public void setGridMenus(List<ItemBean> gridMenus) {
            this.mGridMenus.clear();
            this.mGridMenus.addAll(gridMenus);
        }

        public void setHomeConvenienceCenterModel(HomeConvenienceCenterModel homeConvenienceCenterModel) {
            this.homeConvenienceCenterModel = homeConvenienceCenterModel;
        }

        /**
         * Same copy-in-place behaviour as setGridMenus.
         */
        public void setHotTopicModels(List<TopicModel> hotTopicModels) {
            this.mHotTopicModels.clear();
            this.mHotTopicModels.addAll(hotTopicModels);
        }

        /**
         * Unlike the other list setters, this keeps the caller's list object itself. Later changes
         * to that list show here, and a null replaces the empty list.
         */
        public void setMsgModels(List<HomeMsgModel> msgModels) {
            this.mMsgModels = msgModels;
        }

        /**
         * Same copy-in-place behaviour as setGridMenus.
         */
        public void setNews(List<NewsList.News> news) {
            this.mNews.clear();
            this.mNews.addAll(news);
        }
    }
}
