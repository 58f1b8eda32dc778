// Stand-in for Tencent TUIKit's ConversationInfo (on no registry): one row of the conversation list.
// The app fills rows of its own notices; with no IM service there are no group chats, drafts or
// @-mentions, so those stay unset. The banner data and listener serve the list's banner row.
package com.tencent.qcloud.tuikit.tuiconversation.bean;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.tuiconversation.ui.view.ConversationListLayout;

import java.io.Serializable;
import java.util.List;

public class ConversationInfo implements Serializable {
    private int type;
    private String id;
    private String conversationId;
    private boolean group;
    private boolean top;
    private String title;
    private String atInfoText;
    private String iconPath;
    private String groupType;
    private List<?> groupAtInfoList;
    private int localAvatarId;
    private long lastMessageTime;
    private int unRead;
    private V2TIMMessage lastMessage;
    private DraftInfo draft;
    private transient List<?> bannerDatas;
    private transient ConversationListLayout.OnItemClickListener onItemClickListener;

    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public boolean isTop() {
        return top;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAtInfoText(String atInfoText) {
        this.atInfoText = atInfoText;
    }

    public String getIconPath() {
        return iconPath;
    }

    public String getGroupType() {
        return groupType;
    }

    public List<?> getGroupAtInfoList() {
        return groupAtInfoList;
    }

    public int getLocalAvatarId() {
        return localAvatarId;
    }

    public void setLocalAvatarId(int localAvatarId) {
        this.localAvatarId = localAvatarId;
    }

    public void setLastMessageTime(long lastMessageTime) {
        this.lastMessageTime = lastMessageTime;
    }

    public int getUnRead() {
        return unRead;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }

    public V2TIMMessage getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(V2TIMMessage lastMessage) {
        this.lastMessage = lastMessage;
    }

    public DraftInfo getDraft() {
        return draft;
    }

    public List<?> getBannerDatas() {
        return bannerDatas;
    }

    public void setBannerDatas(List<?> bannerDatas) {
        this.bannerDatas = bannerDatas;
    }

    public ConversationListLayout.OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(ConversationListLayout.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
