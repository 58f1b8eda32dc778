package com.lanvatia.commlib.question.model;

import java.util.List;

/**
 * A page of duties (政协云) with the members on duty.
 */
public class ZhengXieListBean {
    public int totalpage;
    public List<DetailActivities> list;

    public static class DetailActivities extends com.lanvatia.nflib.model.DetailActivities {
        public StudioUser studiouser;
    }

    /**
     * The CPPCC member on duty.
     */
    public static class StudioUser {
        public String studioMemberid;
        public String name;
        public String photo;
        public String organize;
        public String delegation;
        public String resume;
    }
}
