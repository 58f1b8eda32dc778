/*
 * Holds a list of helpers. Each has identity, contact, region, org and job strings, a wayCount, a
 * pack flag and its own list of HelpWayModel entries.
 */
package com.lanvatia.commlib.visit.model;

import java.util.List;

public class HelpManListModel {

    public List<HelpManModel> list;

    public static class HelpManModel {
        public String userid;
        public String avatar;
        public String name;
        public String mobile;
        public String regionName;
        public String orgname;
        public String job;
        public int wayCount;
        public boolean isPack; // 是否已组包
        public List<HelpWayModel> way;

    }
}
