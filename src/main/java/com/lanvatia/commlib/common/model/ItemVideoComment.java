package com.lanvatia.commlib.common.model;

/**
 * A line under a video: a comment (type 0), a reply (1) or a like (2), with what a reply to it needs.
 */
public class ItemVideoComment {
    private int commentType;
    private String content;
    private long timestamp;
    private String userA;
    private String userB;
    private String id;
    private String userId;
    private String themeAlias;
    private String areacode;
    private String replyMentionId;
    private String replyUserId;

    public int getCommentType() { return commentType; }
    public void setCommentType(int commentType) { this.commentType = commentType; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    public String getUserA() { return userA; }
    public void setUserA(String userA) { this.userA = userA; }
    public String getUserB() { return userB; }
    public void setUserB(String userB) { this.userB = userB; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getThemeAlias() { return themeAlias; }
    public void setThemeAlias(String themeAlias) { this.themeAlias = themeAlias; }
    public String getAreacode() { return areacode; }
    public void setAreacode(String areacode) { this.areacode = areacode; }
    public String getReplyMentionId() { return replyMentionId; }
    public void setReplyMentionId(String replyMentionId) { this.replyMentionId = replyMentionId; }
    public String getReplyUserId() { return replyUserId; }
    public void setReplyUserId(String replyUserId) { this.replyUserId = replyUserId; }
}
