/*
 * Serializable post on a user's home page: text, add time, review state, author nickname, images
 * and a textField string.
 */
package com.lanvatia.wubacountry.village.model;

import java.io.Serializable;
import java.util.List;

public class UserHomeBean  implements Serializable{

    public String id;
    public String content;
    public String addtime; //几天前
    public String state; //审核状态,0 未处理，1审核通过，2违规
    public String  userNick;
    public List<String> imgList;
    public String textField;
}
