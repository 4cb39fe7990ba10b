/*
 * Wraps an org.json object as a config. parse builds one from text and answers null for anything
 * that is not a JSON object. The getters fall back to defaults instead of throwing, and add,
 * remove and refresh change the wrapped object in place. reload lays the second config's values
 * over the first, so keys set in memory outlive a fresh parse.
 */
package com.sh.common;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * JSON对象配置
 */
public class JSONConfig {
    private final JSONObject json;

    private JSONConfig(JSONObject json) {
        this.json = json;
    }

    /**
     * 解析JSON文本,不是JSON对象时返回null
     */
    public static JSONConfig parse(String text) {
        if (text == null) {
            return null;
        }
        try {
            // Valid JSON that is not an object, such as an array, also throws here and so gives
            // null.
            return new JSONConfig(new JSONObject(text));
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * 文件中的配置,叠加内存中的值
     */
    public static JSONConfig reload(JSONConfig fromFile, JSONConfig inMemory) {
        // With no first config the second comes back as is, and it may itself be null.
        if (fromFile == null) {
            return inMemory;
        }
        // The first config is changed in place: each key of the second overwrites it there, and
        // keys found only in the first stay.
        fromFile.refresh(inMemory);
        return fromFile;
    }

    public String getString(String key) {
        // A missing key gives null, not the empty string.
        return json.optString(key, null);
    }

    public int getInt(String key) {
        // A missing or non-numeric value gives 0; getBoolean likewise gives false.
        return json.optInt(key);
    }

    public boolean getBoolean(String key) {
        return json.optBoolean(key);
    }

    public JSONConfig getJSONObject(String key) {
        JSONObject obj = json.optJSONObject(key);
        return obj == null ? null : new JSONConfig(obj);
    }

    public boolean has(String key) {
        return json.has(key);
    }

    public void add(String key, String value) {
        put(key, value);
    }

    public void add(String key, int value) {
        put(key, value);
    }

    public void add(String key, boolean value) {
        put(key, value);
    }

    public void remove(String key) {
        json.remove(key);
    }

    /**
     * 拷贝另一个配置的所有值
     */
    public void refresh(JSONConfig other) {
        if (other == null) {
            return;
        }
        Iterator<String> keys = other.json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Whole values are replaced, so a nested object here is swapped out rather than
            // merged.
            put(key, other.json.opt(key));
        }
    }

    private void put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            // The checked exception is rethrown unchecked so that add and refresh need no throws
            // clause.
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
