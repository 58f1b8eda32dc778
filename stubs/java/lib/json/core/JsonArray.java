// Stand-in for lib.json.core.JsonArray (a renamed JSON package that no registry serves): a fastjson
// JSONArray whose objects come back as this package's JsonObject.
package lib.json.core;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class JsonArray extends JSONArray {
    public JsonArray(List<Object> list) {
        super(list);
    }

    public JsonObject getJsonObject(int index) {
        JSONObject value = getJSONObject(index);
        return value == null ? null : new JsonObject(value.getInnerMap());
    }
}
