// Stand-in for lib.json.core.JsonUtils (a renamed JSON package that no registry serves): binds JSON
// to Java objects through fastjson.
package lib.json.core;

import com.alibaba.fastjson.JSONObject;

public class JsonUtils {
    public static <T> T toObject(JSONObject json, Class<T> clazz) {
        return json == null ? null : json.toJavaObject(clazz);
    }
}
