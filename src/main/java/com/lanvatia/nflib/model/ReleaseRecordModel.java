/*
 * Holds the values of a release form and can be prefilled from a HelpRecordDetailModel, turning
 * its attachment JSON into an id list and its coordinates into strings.
 */
package com.lanvatia.nflib.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：发布Model界面所需要的数据类
 */

public class ReleaseRecordModel {
    public String eventType; // 事件信息ID
    public String eventName; // 事件信息
    public String eventTitle; // 上报标题
    public String address; // 地址
    public List<String> attachId; // 附件id
    public String helpMobile; // 贫困帮扶人电话
    public String povertyIdCard; // 贫困户身份证号
    public String content; // 贫困户问题描述
    public String id;
    public String x; // X轴
    public String y; // Y轴
    public List<String> imgs;
    public String publishTime;

    public String getPublishTime() {
        // Drops the time only when it is exactly "00:00:00": "day 00:00:00" gives "day", while
        // "day 08:30:00" stays whole. publishTime must not be null.
        if (publishTime.contains(" ")) {
            String[] timeStrs = publishTime.split(" ");
            if (timeStrs[1].equals("00:00:00")) {
                return timeStrs[0];
            } else {
                return publishTime;
            }
        }
        return publishTime;
    }

    public void init(HelpRecordDetailModel model) {
        this.eventType = model.eventType;
        this.eventName = model.eventName;
        this.eventTitle = model.eventTitle;
        this.content = model.content;
        this.publishTime = model.publishTime;
        // The detail's cadreMobile becomes the helper phone here.
        this.helpMobile = model.cadreMobile;
        this.povertyIdCard = model.povertyIdCard;
        // attachId is rebuilt only when the record has a non-empty id, by reading model.attachid
        // as a JSON array of strings; otherwise attachId keeps its previous value.
        if (!TextUtils.isEmpty(model.id)) {
            JSONArray jsonArray = JSON.parseArray(model.attachid);
            attachId = new ArrayList<>();
            for (int i = 0; i < jsonArray.size(); i++) {
                attachId.add(jsonArray.getString(i));
            }
        }
        this.id = model.id;
        this.address = model.address;
        this.imgs = model.imgs;
        // String concatenation turns the long coordinates into text, e.g. 0 becomes "0".
        this.x = "" + model.x;
        this.y = "" + model.y;
    }
}
