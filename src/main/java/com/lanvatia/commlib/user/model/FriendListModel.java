/*
 * Holds one page of friends for a list screen: the friend entries plus a public total count.
 */
package com.lanvatia.commlib.user.model;

import java.util.List;

public class FriendListModel {

    private List<FriendModel> list;
    public int total;

    public List<FriendModel> getList() {
        return list;
    }

    public void setList(List<FriendModel> list) {
        this.list = list;
    }

}
