/*
 * Wraps a list of group details. isOwner compares the group's owner account with the mobile number
 * of the current session, and TextUtils.equals treats two nulls as equal.
 */
package com.lanvatia.commlib.common.model;

import android.text.TextUtils;

import com.lanvatia.nflib.api2.UserSession;

import java.util.List;

public class GroupDetailResultModel {

    public List<GroupDetailResultModel.GroupDetailModel> list;

    public static class GroupDetailModel {
        public int id;
        public String name;
        public String ownerAccount;//群主账号

        public boolean isOwner(){
            return TextUtils.equals(ownerAccount,UserSession.getMobile());
        }

    }


}
