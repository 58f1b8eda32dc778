package com.lanvatia.commlib.village.model;

import java.util.List;

/**
 * A page of places (service centres, shops, organisations) of an area: the places, the page count,
 * how many there are and how many service members they have.
 */
public class LifeList {
    public List<Life> list;
    public long totalpage;
    public int total;
    public int serviceMembercount;

    public static class Life {
        public String id;
        public String businessName;
        public String address;
        public String latitude;
        public String longitude;
        public String distanceDesc;
        public String categoriesname;
        public long addtime;
        public int verifyStatus;
        public List<String> attacheid;
        public List<ServiceMember> serviceMemberList;
    }
}
