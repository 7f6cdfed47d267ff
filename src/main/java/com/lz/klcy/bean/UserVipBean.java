/*
 * Data holder for a VIP status reply, with a private field and a plain getter and setter for each;
 * free_days and tips come on top of the keys the sample comment lists.
 */
package com.lz.klcy.bean;

public class UserVipBean {

    /**
     * status : 1
     * isvip : 0
     * expire_date : 1900-01-01
     * msg : 这里是接口返回提示信息
     */

    private int status;
    /**
     * A String, unlike the int status, so a check must compare text; the sample gives 0.
     */
    private String isvip;
    private String expire_date;
    private String msg;
    /**
     * Also text, and null until set when the reply lacks it.
     */
    private String free_days;
    private String tips;

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getFree_days() {
        return free_days;
    }

    public void setFree_days(String free_days) {
        this.free_days = free_days;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getIsvip() {
        return isvip;
    }

    public void setIsvip(String isvip) {
        this.isvip = isvip;
    }

    public String getExpire_date() {
        return expire_date;
    }

    public void setExpire_date(String expire_date) {
        this.expire_date = expire_date;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
