// Stand-in for com.json.core.JsonObject (a renamed JSON package that no registry serves): a fastjson
// JSONObject whose nested objects come back as this type.
package com.json.core;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class JsonObject extends JSONObject {
    public JsonObject() {
    }

    public JsonObject(Map<String, Object> map) {
        super(map);
    }

    public JsonObject getJsonObject(String key) {
        JSONObject value = getJSONObject(key);
        return value == null ? null : new JsonObject(value.getInnerMap());
    }

    public Object getValue(String key) {
        return get(key);
    }
}
