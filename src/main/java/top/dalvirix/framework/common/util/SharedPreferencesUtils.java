/*
 * Reads and writes private SharedPreferences files, chosen on each call by spName. Objects are
 * stored as JSON through JsonUtils and read back with getObject. setParam writes primitives with
 * their typed put method, so a value should be read back the same way it was written. Every write
 * uses apply, which returns before the data reaches disk.
 */
package top.dalvirix.framework.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写; objects are stored as JSON text.
 */
public class SharedPreferencesUtils {

    private static SharedPreferences getSp(Context context, String spName) {
        // MODE_PRIVATE restricts the file to this app.
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    /**
     * Returns def when the key is absent or its text does not parse.
     */
    public static <T> T getObject(Context context, String spName, String key, T def, Class<T> cls) {
        String json = getSp(context, spName).getString(key, null);
        if (json == null) {
            return def;
        }
        T object = JsonUtils.jsonToObject(json, cls);
        // jsonToObject yields null for malformed text, which is mapped to def here, as is a stored
        // JSON "null".
        return object == null ? def : object;
    }

    public static void setObject(Context context, String spName, String key, Object value) {
        getSp(context, spName).edit().putString(key, JsonUtils.obj2JsonString(value)).apply();
    }

    public static void remove(Context context, String spName, String key) {
        getSp(context, spName).edit().remove(key).apply();
    }

    /**
     * Stores value with the put method of its type (String, Integer, Boolean, Float, Long).
     */
    public static void setParam(Context context, String spName, String key, Object value) {
        SharedPreferences.Editor editor = getSp(context, spName).edit();
        // Types are checked in the order Integer, Boolean, Float, Long; any other value is written
        // through putString.
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, (String) value);
        }
        editor.apply();
    }

    public static String getString(Context context, String spName, String key, String def) {
        return getSp(context, spName).getString(key, def);
    }
}
