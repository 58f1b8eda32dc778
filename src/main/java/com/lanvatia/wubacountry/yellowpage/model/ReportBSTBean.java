/*
 * Plain data holder for one report label: lable carries the category name, classify its id and
 * isSelect whether it is chosen.
 */
package com.lanvatia.wubacountry.yellowpage.model;

public class ReportBSTBean {
    public String lable;//标签名
    public boolean isSelect;//是否选中
    public String classify;//分类
    public String infoid;
    public String source;
    public String userid;
    public String content;


}
