/*
 * Serializable post record, so a whole post can be put into an Intent or Bundle; it joins author
 * details, text, counts, likes, images and a checked flag.
 */
package com.lanvatia.wubacountry.knowall.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class KnowAll implements Serializable {

    public String id;
    public String userId; // 用户id
    public String userNick;
    public String userAvatar; // 用户头像
    public String kAllContent; // 评论内容
    public String timestamp; // 评论时间戳
    public int requestCount; // 点赞
    /**
     * Starts empty so keys can be added without a null check; HashMap is serializable, so it keeps
     * the record serializable.
     */
    public HashMap<String,String> kPraiseMap = new HashMap<>();
    public int kCommentCount; // 评论

    /**
     * Declared as List, so serializing the record works only when the assigned list is itself
     * serializable.
     */
    public List<String> imgs;
    public String ispartner;
    public String partnerRegionName;
    public String address;
    public String textField;
    public String classify;
    public String areaname;
    public String tel;
    public String readnum;
    public boolean checked ;
}
