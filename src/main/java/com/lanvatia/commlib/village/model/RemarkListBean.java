package com.lanvatia.commlib.village.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of remarks (comments) on a post or record; lastid pages on.
 */
public class RemarkListBean {
    public int total;
    public String lastid;
    public List<Remark> list = new ArrayList<>();

    public static class Remark {
        public String id;
        public String content;
        public long addtime;
        public String userid;
        public String usernick;
        public String useravatar;
        /**
         * The user a reply answers.
         */
        public UserB userB;
    }

    public static class UserB {
        public String userid;
        public String usernick;
    }
}
