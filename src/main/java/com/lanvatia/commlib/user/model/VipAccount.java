package com.lanvatia.commlib.user.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of official accounts (experts, cadres) of an area.
 */
public class VipAccount {
    public int totalpage;
    public List<ListBean> list = new ArrayList<>();

    public static class ListBean {
        public String userid;
        public String nickname;
        public String headimg;
        public String tel;
        public String dictname;
        public boolean isChecked;
    }
}
