package com.lanvatia.commlib.chat.model;

/**
 * A member shown in a group: avatar, name, bound mobile and user id; kept in the local database
 * (table friend, by friend_uid) for the chats.
 */
public class Friend extends org.litepal.crud.DataSupport {
    private long id;
    private int friendtype;
    private String avatar;
    private String username;
    private String userbind;
    private String friend_uid;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUserbind(String userbind) {
        this.userbind = userbind;
    }

    public String getFriend_uid() {
        return friend_uid;
    }

    public void setFriend_uid(String friend_uid) {
        this.friend_uid = friend_uid;
    }

    public long getId() {
        return id;
    }

    public void setFriendtype(int friendtype) {
        this.friendtype = friendtype;
    }
}
