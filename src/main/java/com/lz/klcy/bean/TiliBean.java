/*
 * Holds one scene's settings as nine strings: scene and scenename, a parent_scene, tl values and a
 * reset day, ad limits and a no_ad_days value. Every field is a String, so counts such as
 * max_ad_times and day_max_ad_times must be parsed before any comparison, and a missing value
 * leaves null rather than 0.
 */
package com.lz.klcy.bean;

public class TiliBean {
    /**
     * scene and parent_scene are plain strings; nothing here resolves one to the other or checks
     * that the parent exists.
     */
    private String scene;
    private String tl_reset_day;
    private String no_ad_days;
    /**
     * tl_num and tl_num_zs are stored separately, and no rule links them.
     */
    private String tl_num;
    private String tl_num_zs;
    private String scenename;
    private String max_ad_times;
    private String day_max_ad_times;
    private String parent_scene;

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getScenename() {
        return scenename;
    }

    public void setScenename(String scenename) {
        this.scenename = scenename;
    }

    public String getTl_num_zs() {
        return tl_num_zs;
    }

    public void setTl_num_zs(String tl_num_zs) {
        this.tl_num_zs = tl_num_zs;
    }

    public String getTl_num() {
        return tl_num;
    }

    public void setTl_num(String tl_num) {
        this.tl_num = tl_num;
    }

    public String getTl_reset_day() {
        return tl_reset_day;
    }

    public void setTl_reset_day(String tl_reset_day) {
        this.tl_reset_day = tl_reset_day;
    }

    public String getMax_ad_times() {
        return max_ad_times;
    }

    public void setMax_ad_times(String max_ad_times) {
        this.max_ad_times = max_ad_times;
    }

    public String getDay_max_ad_times() {
        return day_max_ad_times;
    }

    public void setDay_max_ad_times(String day_max_ad_times) {
        this.day_max_ad_times = day_max_ad_times;
    }

    public String getNo_ad_days() {
        return no_ad_days;
    }

    public void setNo_ad_days(String no_ad_days) {
        this.no_ad_days = no_ad_days;
    }

    public String getParent_scene() {
        return parent_scene;
    }

    public void setParent_scene(String parent_scene) {
        this.parent_scene = parent_scene;
    }
}
