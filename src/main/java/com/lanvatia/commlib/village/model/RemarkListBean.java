package com.lanvatia.commlib.village.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the comments on a post (lastid pages on); a reply names the user it answers (userB).
 */
public class RemarkListBean {
    public String lastid;
    public int total;
    public List<Remark> list = new ArrayList<>();

    public static class Remark {
        public String id;
        public String content;
        public long addtime;
        public String userid;
        public String usernick;
        public String useravatar;
        public UserB userB;
    }

    public static class UserB {
        public String userid;
        public String usernick;
    }
}
