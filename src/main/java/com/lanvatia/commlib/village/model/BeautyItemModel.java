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
}
