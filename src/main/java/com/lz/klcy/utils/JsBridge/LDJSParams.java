package com.lz.klcy.utils.JsBridge;

import org.json.JSONArray;

/**
 * The arguments of a bridge call, by position.
 */
public class LDJSParams {

    private JSONArray mArgs;

    public LDJSParams(JSONArray args) {
        mArgs = args == null ? new JSONArray() : args;
    }

    /**
     * The argument as text (an object or array as its JSON); "" when missing or null.
     */
    public String get(int index) {
        if (mArgs.isNull(index)) {
            return "";
        }
        return mArgs.optString(index, "");
    }
}
