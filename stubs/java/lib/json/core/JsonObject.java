// Stand-in for lib.json.core.JsonObject (a renamed JSON package that no registry serves): a
// fastjson JSONObject whose nested objects and arrays come back as this package's types.
package lib.json.core;

import com.alibaba.fastjson.JSONArray;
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

    public JsonArray getJsonArray(String key) {
        JSONArray value = getJSONArray(key);
        return value == null ? null : new JsonArray(value);
    }
}
