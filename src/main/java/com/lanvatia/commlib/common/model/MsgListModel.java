package com.lanvatia.commlib.common.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages shown on the home page (notices of the area): list.
 */
public class MsgListModel {
    public List<ListBean> list = new ArrayList<>();

    public static class ListBean {
        public String id;
        public String type;
        public String infoid;
        public String title;
        public String messagebody;
        public String addtime;
    }

    /**
     * The messages as home-page messages, their kind as category.
     */
    public List<HomeMsgModel> converToHomeMsg() {
        List<HomeMsgModel> messages = new ArrayList<>();
        for (ListBean bean : list) {
            messages.add(new HomeMsgModel(bean.id, bean.type, bean.infoid, bean.title, bean.messagebody, bean.type, bean.addtime));
        }
        return messages;
    }
}
