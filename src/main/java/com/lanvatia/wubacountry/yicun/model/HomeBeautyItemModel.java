/*
 * Plain mutable holder for one list entry, pairing a kind code from five int constants with a
 * friend list and a boolean flag.
 */
package com.lanvatia.wubacountry.yicun.model;

import com.lanvatia.nflib.model.FriendListBean;

import java.util.List;

public class HomeBeautyItemModel {
    public static final int TYPE_FRIEND = 1;
    public static final int TYPE_CMS = 2;
    public static final int TYPE_HELP = 3;
    public static final int LOADING = 4;
    public static final int EMPTY = 5;

    /**
     * Starts at 1 (TYPE_FRIEND), so an entry whose type is never set counts as that kind.
     */
    public int type = TYPE_FRIEND;
    public List<FriendListBean> friendListBeans;
    public boolean isShowAllLabelTitle;
}
