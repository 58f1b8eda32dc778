/*
 * List-row model whose type (menu, head, list or CMS) picks which payload field the row uses.
 * friendListBeans and news start as empty lists, while zidian and menu stay null until assigned.
 */
package com.lanvatia.commlib.common.model;

import com.lanvatia.commlib.news.model.NewsList;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.model.ZiDian;

import java.util.ArrayList;
import java.util.List;

public class ZhutiItemModel {
    public static final int TYPE_MENU = 0;
    public static final int TYPE_HEAD = 1;
    public static final int TYPE_LIST = 2;
    public static final int TYPE_CMS = 3;

    public int type;
    public ZiDian zidian;
    public List<String> menu;
    public List<FriendListBean> friendListBeans = new ArrayList<>();
    public List<NewsList.News> news = new ArrayList<>();

    /**
     * The only constructor, so every row must be given its type when it is created.
     */
    public ZhutiItemModel(int type) {
        this.type = type;
    }

}
