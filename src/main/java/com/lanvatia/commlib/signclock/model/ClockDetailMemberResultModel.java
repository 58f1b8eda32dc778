package com.lanvatia.commlib.signclock.model;

import java.util.List;

/**
 * A page of the members behind one statistics entry.
 */
public class ClockDetailMemberResultModel {
    public int totalpage;
    public List<ClockMemberModel> list;

    public static class ClockMemberModel {
        public String userid;
        public String nickname;
        public String headimg;
        public String mobile;
        public String clockSignTime;
        public String address;
    }
}
