package com.lanvatia.nflib.model;

import java.util.List;

/**
 * A page of the comments on an article of the site.
 */
public class CmsCommentList {
    public int totalpage;
    public List<Comment> commentList;

    public static class Comment {
        public String id;
        public String userNick;
        public String content;
    }
}
