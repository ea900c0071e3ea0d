/*
 * A lazily created singleton. fromJson returns null both for empty input and for input that fails
 * to parse, so callers cannot tell the two apart.
 */
package app.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;

/**
 * JSON through fastjson; field names follow the beans' JSONField annotations.
 */
public class JsonParser {

    private static volatile JsonParser instance;

    public static JsonParser getInstance() {
        if (instance == null) {
            synchronized (JsonParser.class) {
                if (instance == null) {
                    instance = new JsonParser();
                }
            }
        }
        return instance;
    }

    /**
     * Null for empty text or text that does not parse as the type.
     */
    public Object fromJson(String json, Type type) {
        // TextUtils.isEmpty is true for null as well as for the empty string.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, type);
        } catch (Exception e) {
            Logger.log("JsonParser", "fromJson", e);
            return null;
        }
    }

    public String toJson(Object object, Type type) {
        return JSON.toJSONString(object);
    }
}
