// Stand-in for common.base.json.JsonObject (a renamed JSON package that no registry serves): a
// fastjson JSONObject.
package common.base.json;

import com.alibaba.fastjson.JSONObject;

public class JsonObject extends JSONObject {
}
