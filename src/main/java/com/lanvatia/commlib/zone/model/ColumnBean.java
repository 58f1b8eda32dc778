package com.lanvatia.commlib.zone.model;

/**
 * An article of a column (cms list row): title, link, cover images as a JSON array string.
 */
public class ColumnBean {
    private String id;
    private String title;
    private String url;
    private String coverimg;
    private String code;
    private String name;
    private String alias;
    private String infotype;
    private String adduserid;
    private String author;
    private String areacode;
    private String groupcode;
    private int top;
    private int recommend;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getCoverimg() { return coverimg; }
    public void setCoverimg(String coverimg) { this.coverimg = coverimg; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAlias() { return alias; }
    public void setAlias(String alias) { this.alias = alias; }
    public String getInfotype() { return infotype; }
    public void setInfotype(String infotype) { this.infotype = infotype; }
    public String getAdduserid() { return adduserid; }
    public void setAdduserid(String adduserid) { this.adduserid = adduserid; }
    public String getAuthor() { return author; }
    public void setAuthor(String author) { this.author = author; }
    public String getAreacode() { return areacode; }
    public void setAreacode(String areacode) { this.areacode = areacode; }
    public String getGroupcode() { return groupcode; }
    public void setGroupcode(String groupcode) { this.groupcode = groupcode; }
    public int getTop() { return top; }
    public void setTop(int top) { this.top = top; }
    public int getRecommend() { return recommend; }
    public void setRecommend(int recommend) { this.recommend = recommend; }
}
