/*
 * Paged vote list: the total and totalpage counts, plus one ListBean per vote.
 */
package com.lanvatia.wubacountry.village.model;

import java.util.List;

public class VoteListBean {

    public int total;
    public int totalpage;
    public List<ListBean> list;

    /**
     * One vote's settings. Several fields typed Object (voteEvents, voteRecords, latitude,
     * longitude, openid) accept any value, and addtime, updatetime, starttime and endtime are held
     * as long numbers.
     */
    public static class ListBean {
        public Object voteEvents;
        public Object voteRecords;
        /**
         * id is a long, while libraryid and the user ids are ints.
         */
        public long id;
        public int libraryid;
        public int librarytype;
        public String title;
        public String welcome;
        public int state;
        public String content;
        public String command;
        public Object latitude;
        public Object longitude;
        public int voteCout;
        public String majorName;
        public String persionName;
        public String tel;
        public String majorAddress;
        public String contact;
        public Object openid;
        public String attachid;
        public String region;
        public int initBrowse;
        public long updatetime;
        public long addtime;
        public String showcommand;
        public long starttime;
        public long endtime;
        public int maxVoteNumber;
        public int daymaxVoteNumber;
        public int voteNumber;
        public int sameeventVoteNumber;
        public int updateuserid;
        public int adduserid;
    }
}
