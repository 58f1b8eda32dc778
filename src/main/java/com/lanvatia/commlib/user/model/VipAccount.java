package com.lanvatia.commlib.user.model;

import java.util.List;

/**
 * One page of official / cadre accounts (认证账号) of an area.
 */
public class VipAccount {
    public int totalpage;
    public List<ListBean> list;

    public static class ListBean {
        public String userid;
        public String name;
        public String tel;
        public String headimg;
        public String dictname;
        public boolean isChecked;
    }
}
