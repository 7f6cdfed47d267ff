// Stand-in for the ad library's LzAdAndOcpcSharedPreferencesUtil (com.lz.lzadutis.utils.CacheUtis),
// written for this project from its callers: the ad settings the app stores, kept in
// SharedPreferences.
package com.lz.lzadutis.utils.CacheUtis;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores each ad setting as a string under its own key in the private preferences file
 * lz_ad_config, through one instance made on first use. Writes go through apply, so they are saved
 * in the background.
 */
public class LzAdAndOcpcSharedPreferencesUtil {
    private static LzAdAndOcpcSharedPreferencesUtil sInstance;
    private final SharedPreferences mPreferences;

    private LzAdAndOcpcSharedPreferencesUtil(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences("lz_ad_config", Context.MODE_PRIVATE);
    }

    public static synchronized LzAdAndOcpcSharedPreferencesUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LzAdAndOcpcSharedPreferencesUtil(context);
        }
        return sInstance;
    }

    private String get(String key) {
        return mPreferences.getString(key, "");
    }

    private void put(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public String getAdShowConfig() {
        return get("ad_show_config");
    }

    public void setAdShowConfig(String value) {
        put("ad_show_config", value);
    }

    public String getAdShowIds() {
        return get("ad_show_ids");
    }

    public void setAdShowIds(String value) {
        put("ad_show_ids", value);
    }

    public String getAdShowJlConfigRelease() {
        return get("ad_show_jl_config_release");
    }

    public void setAdShowJlConfigRelease(String value) {
        put("ad_show_jl_config_release", value);
    }

    public String getAdShowKpConfigRelease() {
        return get("ad_show_kp_config_release");
    }

    public void setAdShowKpConfigRelease(String value) {
        put("ad_show_kp_config_release", value);
    }

    public String getAdShowQpConfigRelease() {
        return get("ad_show_qp_config_release");
    }

    public void setAdShowQpConfigRelease(String value) {
        put("ad_show_qp_config_release", value);
    }

    public String getAdShowCpConfigRelease() {
        return get("ad_show_cp_config_release");
    }

    public void setAdShowCpConfigRelease(String value) {
        put("ad_show_cp_config_release", value);
    }
}
