/*
 * Holds one hint and cooldown record as plain fields, with a getter and a setter for each, and
 * does no checking or conversion of its own. A new instance has every int field at 0 and both
 * strings null until they are set, so reading an unset record gives zeros rather than an error. No
 * field here is derived from another: cooldown totals, per-hint recovery time and remaining counts
 * are stored exactly as given.
 */
package com.lz.klcy.bean;

public class TiShiBean {

    private int cd_duration; // 冷却总时间(秒)
    private int cd_times;    // 挑战次数
    private int cd_sec;      // 单次冷却时间(秒)
    private String adtype;   // 广告配置
    /**
     * Setters store any int, so values other than the 0 and 1 named in the field comments pass
     * through unchanged.
     */
    private int showVipImg;   // 是否显示vip图片 0不显示 1显示
    private int status;        // 状态值
    private int isvip;         // 全局vip开关状态 1开启 0关闭
    private int tishi;         // 提示剩余数量
    private int recoverSec;    // 恢复剩余时间(秒)
    private int perRecoverSec; // 多久恢复一格提示
    private String msg;        // 文案

    public int getCd_duration() {
        return cd_duration;
    }

    public void setCd_duration(int cd_duration) {
        this.cd_duration = cd_duration;
    }

    public int getCd_times() {
        return cd_times;
    }

    public void setCd_times(int cd_times) {
        this.cd_times = cd_times;
    }

    public int getCd_sec() {
        return cd_sec;
    }

    public void setCd_sec(int cd_sec) {
        this.cd_sec = cd_sec;
    }

    public String getAdtype() {
        return adtype;
    }

    public void setAdtype(String adtype) {
        this.adtype = adtype;
    }

    public int getShowVipImg() {
        return showVipImg;
    }

    public void setShowVipImg(int showVipImg) {
        this.showVipImg = showVipImg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsvip() {
        return isvip;
    }

    public void setIsvip(int isvip) {
        this.isvip = isvip;
    }

    public int getTishi() {
        return tishi;
    }

    public void setTishi(int tishi) {
        this.tishi = tishi;
    }

    public int getRecoverSec() {
        return recoverSec;
    }

    public void setRecoverSec(int recoverSec) {
        this.recoverSec = recoverSec;
    }

    public int getPerRecoverSec() {
        return perRecoverSec;
    }

    public void setPerRecoverSec(int perRecoverSec) {
        this.perRecoverSec = perRecoverSec;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
