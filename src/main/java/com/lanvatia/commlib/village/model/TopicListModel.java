package com.lanvatia.commlib.village.model;

import com.lanvatia.nflib.model.TopicModel;

import java.util.List;

/**
 * 话题列表
 */
public class TopicListModel {
    public List<TopicModel> list;
}
