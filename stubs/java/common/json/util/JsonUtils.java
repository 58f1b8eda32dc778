// Stand-in for common.json.util.JsonUtils (a renamed JSON package that no registry serves): parses
// JSON through fastjson.
package common.json.util;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class JsonUtils {
    public static <T> List<T> parseArray(String text, Class<T> clazz) {
        return JSON.parseArray(text, clazz);
    }
}
