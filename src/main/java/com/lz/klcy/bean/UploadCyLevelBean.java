/*
 * Holds a response with status and message, exp values with level, name and image, two level-up
 * strings, coin, dk_days and star. Only status is an int; the rest are Strings, so a caller that
 * tests a level-up or adds coin must first handle null and parse the text.
 */
package com.lz.klcy.bean;

public class UploadCyLevelBean {
    private int status;
    private String msg;
    private String exp;
    private String explv;
    private String explvname;
    private String explvimg;
    /**
     * explevelup and levelup are separate strings; setting one never changes the other, so each
     * must be read on its own.
     */
    private String explevelup;
    private String levelup;
    private String coin;
    private String dk_days;
    private String star;

    /**
     * The accessors are not in declaration order: coin, dk_days and star come first although they
     * are declared last.
     */
    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getDk_days() {
        return dk_days;
    }

    public void setDk_days(String dk_days) {
        this.dk_days = dk_days;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getExplvimg() {
        return explvimg;
    }

    public void setExplvimg(String explvimg) {
        this.explvimg = explvimg;
    }

    public String getExplevelup() {
        return explevelup;
    }

    public void setExplevelup(String explevelup) {
        this.explevelup = explevelup;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getExp() {
        return exp;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public String getLevelup() {
        return levelup;
    }

    public void setLevelup(String levelup) {
        this.levelup = levelup;
    }

    public String getExplv() {
        return explv;
    }

    public void setExplv(String explv) {
        this.explv = explv;
    }

    public String getExplvname() {
        return explvname;
    }

    public void setExplvname(String explvname) {
        this.explvname = explvname;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
