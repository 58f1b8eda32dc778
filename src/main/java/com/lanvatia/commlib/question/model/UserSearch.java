package com.lanvatia.commlib.question.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of users found by a search.
 */
public class UserSearch {
    public long totalpage;
    public List<ItemBean> list = new ArrayList<>();

    public static class ItemBean {
        public String id;
        public String nickname;
        public String headimg;
    }
}
