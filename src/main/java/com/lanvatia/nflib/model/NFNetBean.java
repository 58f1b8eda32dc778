package com.lanvatia.nflib.model;

import com.alibaba.fastjson.JSONObject;

/**
 * One parsed reply: errcode, errmsg, data and the request id.
 */
public class NFNetBean {
    public int code;
    public String responsemsg;
    public JSONObject data;
    public int id;
}
