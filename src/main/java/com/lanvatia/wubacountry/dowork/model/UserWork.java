package com.lanvatia.wubacountry.dowork.model;

import java.io.Serializable;

/**
 * Every field, including the two times, is a plain String that nothing here parses.
 */
public class UserWork implements Serializable {

    public String name;//	申请人姓名
    public String mobile;//	申请人手机号
    public String id;//	编号
    public String classifyname;//	项目分类名称
    public String itemsname;//	办事项目名称
    public String endtime;//	开放时间
    public String statusname;//	操作状态名称
    public String starttime;//	申请时间
}
