package com.lanvatia.commlib.village.model;

import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.model.TopicDetailModel;
import com.lanvatia.nflib.model.TopicModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A part of the 最美 feed: its header (the topic of the feed, or the area's topics) or its posts.
 */
public class BeautyItemModel {
    public TopicDetailModel topic;
    public List<TopicModel> topics = new ArrayList<>();
    public List<FriendListBean> friendListBeans = new ArrayList<>();
    /**
     * What the part is in a list that says so (4 its header, 2 its posts).
     */
    public int itemType;

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setFriendListBeans(List<FriendListBean> friendListBeans) {
        this.friendListBeans = friendListBeans;
    }
}
