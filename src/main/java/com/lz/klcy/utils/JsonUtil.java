package com.lz.klcy.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads JSON values without throwing: a missing key, a null value or a value of another type gives
 * the default (0, "", null, or the one passed in). Numbers given as strings are read as numbers.
 */
public class JsonUtil {

    public static int getInt(JSONObject jsonObject, String key) {
        return getIntInJson(jsonObject, key, 0);
    }

    public static String getString(JSONObject jsonObject, String key) {
        return getStringInJson(jsonObject, key, "");
    }

    public static JSONArray getJSONArray(JSONObject jsonObject, String key) {
        return getJSONArrayInJson(jsonObject, key);
    }

    public static int getIntInJson(JSONObject jsonObject, String key, int defValue) {
        if (jsonObject == null || key == null || jsonObject.isNull(key)) return defValue;
        return jsonObject.optInt(key, defValue);
    }

    public static String getStringInJson(JSONObject jsonObject, String key, String defValue) {
        if (jsonObject == null || key == null || jsonObject.isNull(key)) return defValue;
        return jsonObject.optString(key, defValue);
    }

    public static JSONArray getJSONArrayInJson(JSONObject jsonObject, String key) {
        if (jsonObject == null || key == null) return null;
        return jsonObject.optJSONArray(key);
    }
}
