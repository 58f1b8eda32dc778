package com.lanvatia.commlib.common.model;

import java.util.List;

/**
 * A page of the footprint ranking.
 */
public class FriendFootPrintListModel {
    public int totalpage;
    public List<FriendFootPrintModel> list;

    public static class FriendFootPrintModel {
        public String userid;
        public int rank;
        public String headimg;
        public String nickname;
        public String distance;
    }
}
