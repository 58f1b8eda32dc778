/*
 * One selectable material row for a list, with its selection flag.
 */
package com.lanvatia.wubacountry.dowork.model;

public class RecyclerWorkBean {

    public String name;//材料名称
    public String img;//材料图片（有图片路径可显示图片，无可显示默认图）
    public String id;
    public boolean isSleclt;


}
