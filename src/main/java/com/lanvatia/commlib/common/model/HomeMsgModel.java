package com.lanvatia.commlib.common.model;

/**
 * A message shown on the home page (消息): its kind, the item it is about, title and text.
 */
public class HomeMsgModel {
    private String id;
    private String type;
    private String infoId;
    private String title;
    private String content;
    private String category;
    private String addtime;

    public HomeMsgModel(String id, String type, String infoId, String title, String content, String category, String addtime) {
        this.id = id;
        this.type = type;
        this.infoId = infoId;
        this.title = title;
        this.content = content;
        this.category = category;
        this.addtime = addtime;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getInfoId() {
        return infoId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
