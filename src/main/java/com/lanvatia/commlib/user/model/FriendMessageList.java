package com.lanvatia.commlib.user.model;

import java.util.List;

/**
 * One page of comment / like notifications (评论点赞).
 */
public class FriendMessageList {
    public int totalpage;
    public List<Message> list;

    public static class Message {
        public String id;
        public String username;
        public String headimg;
        public String content;
        public String addtime;
    }
}
