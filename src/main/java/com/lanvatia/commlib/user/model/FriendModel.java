package com.lanvatia.commlib.user.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A user found by a number of my address book: followed and invited already or not.
 */
public class FriendModel {
    /**
     * The user's id (a user record answers it as id).
     */
    @JSONField(alternateNames = {"id"})
    private String memberid;
    private String mobile;
    private String name;
    private String nickname;
    private String headimg;
    private int isFollow;
    private int isInvite;

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public int getIsInvite() {
        return isInvite;
    }

    public void setIsInvite(int isInvite) {
        this.isInvite = isInvite;
    }
}
