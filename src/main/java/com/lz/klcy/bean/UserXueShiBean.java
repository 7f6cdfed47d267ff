/*
 * Data holder for a user's level, experience and coin reply, with a private field and a plain
 * getter and setter for each. Every field except status is a String, including counts the sample
 * shows as numbers, such as explv 5, lvexp 175 and lvexp_next 225. Any comparison or progress math
 * must parse them first, because as text "225" sorts before "75".
 */
package com.lz.klcy.bean;

public class UserXueShiBean {


    /**
     * status : 1
     * explv : 5
     * lvname : 语文教授
     * lvexp : 175
     * lvexp_next : 225
     * ckcnt : 618
     * rank : 排名99999+ [会员功能]
     * msg : 这里是接口返回提示信息
     */

    private int status;
    /**
     * Level number kept as text; the sample pairs explv 5 with the level name held in lvname.
     */
    private String explv;
    /**
     * Not in the sample and kept apart from lvexp; both are strings and default to null.
     */
    private String exp;
    private String lvname;
    /**
     * lvimg and lvimg_b are two separate image strings, each filled by its own setter.
     */
    private String lvimg;
    private String lvimg_b;
    private String lvexp;
    private String lvexp_next;
    private String ckcnt;
    /**
     * The sample value mixes a number with extra words, so it cannot be parsed as an int; show it
     * as given.
     */
    private String rank;
    private String msg;
    /**
     * lvname_next and lvexp_next_tips are absent from the sample and stay null until set.
     */
    private String lvname_next;
    private String lvexp_next_tips;
    private String cjimg;
    /**
     * coin and coin_limit are text too; parse both before checking one against the other.
     */
    private String coin;
    private String coin_limit;
    /**
     * Kept apart from rank and, like it, stored as text.
     */
    private String dg_rank;

    public String getDg_rank() {
        return dg_rank;
    }

    public void setDg_rank(String dg_rank) {
        this.dg_rank = dg_rank;
    }

    public String getCoin_limit() {
        return coin_limit;
    }

    public void setCoin_limit(String coin_limit) {
        this.coin_limit = coin_limit;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getCjimg() {
        return cjimg;
    }

    public void setCjimg(String cjimg) {
        this.cjimg = cjimg;
    }

    public String getLvname_next() {
        return lvname_next;
    }

    public void setLvname_next(String lvname_next) {
        this.lvname_next = lvname_next;
    }

    public String getLvexp_next_tips() {
        return lvexp_next_tips;
    }

    public void setLvexp_next_tips(String lvexp_next_tips) {
        this.lvexp_next_tips = lvexp_next_tips;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getExplv() {
        return explv;
    }

    public void setExplv(String explv) {
        this.explv = explv;
    }

    public String getExp() {
        return exp;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public String getLvname() {
        return lvname;
    }

    public void setLvname(String lvname) {
        this.lvname = lvname;
    }

    public String getLvexp() {
        return lvexp;
    }

    public void setLvexp(String lvexp) {
        this.lvexp = lvexp;
    }

    public String getLvimg() {
        return lvimg;
    }

    public void setLvimg(String lvimg) {
        this.lvimg = lvimg;
    }

    public String getLvimg_b() {
        return lvimg_b;
    }

    public void setLvimg_b(String lvimg_b) {
        this.lvimg_b = lvimg_b;
    }

    public String getLvexp_next() {
        return lvexp_next;
    }

    public void setLvexp_next(String lvexp_next) {
        this.lvexp_next = lvexp_next;
    }

    public String getCkcnt() {
        return ckcnt;
    }

    public void setCkcnt(String ckcnt) {
        this.ckcnt = ckcnt;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
