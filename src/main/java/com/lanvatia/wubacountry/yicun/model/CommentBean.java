/*
 * Holds ten comment fields, each initialised to an empty string rather than null.
 */
package com.lanvatia.wubacountry.yicun.model;

/**
 * 评论
 */
public class CommentBean {

    public String circleId = "";
    public String circleType = "";
    public String replyId = "";
    public String content = "";
    public String infoid = "";
    public String webside = "";
    public String columnId = "";
    public String remarktype = "";
    public String conmentName = "";
    public String buType = "";
}
