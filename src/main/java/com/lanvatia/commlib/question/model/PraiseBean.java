package com.lanvatia.commlib.question.model;

import java.util.List;

/**
 * The likes of a post, paged by lastid ("0" when there are no more).
 */
public class PraiseBean {
    public String lastid;
    public Long total;
    public List<ListBean> list;

    public static class ListBean {
        public String id;
        public String userid;
        public String userNick;
        public String userAvatar;
    }
}
