package top.dalvirix.framework.common.util;

import com.google.gson.Gson;

/**
 * JSON 转换 (Gson). Field names become keys; null values are left out.
 */
public class JsonUtils {

    private static final Gson gson = new Gson();

    /**
     * Returns null for null, empty or malformed input; never throws.
     */
    public static <T> T jsonToObject(String json, Class<T> cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }

    public static String obj2JsonString(Object object) {
        return gson.toJson(object);
    }
}
