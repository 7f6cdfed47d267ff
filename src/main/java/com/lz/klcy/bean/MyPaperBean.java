/*
 * Gathers many per-user values as strings: counts and ranks, a level name and image, a day count,
 * and a ulevel value paired with a _win value for six categories. Apart from status, which is an
 * int, every field is a String holding whatever was set, so ordering or arithmetic on them
 * requires parsing by the caller. Methods only assign and return, and no rule spans fields, so a
 * ulevel value and its _win partner may be set independently and either may be null.
 */
package com.lz.klcy.bean;

public class MyPaperBean {

    /**
     * Defaults to 0 when never assigned; it is the only primitive field, so it is the only one
     * that cannot be null.
     */
    private int status;
    private String ck_cnt;
    private String ck_rank;
    private String lvname;
    private String lvimg;
    private String uexp_rank;
    private String cj_cnt;
    private String cj_rank;
    private String dk_days;
    /**
     * Each ulevel_X field has a matching ulevel_X_win field, with suffixes cg, kt, jl, zc, kys and
     * py. Adding a category means adding both fields and both accessor pairs.
     */
    private String ulevel_cg;
    private String ulevel_cg_win;
    private String ulevel_kt;
    private String ulevel_kt_win;
    private String ulevel_jl;
    private String ulevel_jl_win;
    private String ulevel_zc;
    private String ulevel_zc_win;
    private String ulevel_kys;
    private String ulevel_kys_win;

    /**
     * ulevel_py and ulevel_py_win follow the same pairing as the five pairs above, with accessors
     * of the same shape placed at the end of the class.
     */
    private String ulevel_py;
    private String ulevel_py_win;


    /**
     * Null until setMsg runs; nothing in this class fills it from status or any other field.
     */
    private String msg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCk_cnt() {
        return ck_cnt;
    }

    public void setCk_cnt(String ck_cnt) {
        this.ck_cnt = ck_cnt;
    }

    public String getCk_rank() {
        return ck_rank;
    }

    public void setCk_rank(String ck_rank) {
        this.ck_rank = ck_rank;
    }

    public String getLvname() {
        return lvname;
    }

    public void setLvname(String lvname) {
        this.lvname = lvname;
    }

    public String getLvimg() {
        return lvimg;
    }

    public void setLvimg(String lvimg) {
        this.lvimg = lvimg;
    }

    public String getUexp_rank() {
        return uexp_rank;
    }

    public void setUexp_rank(String uexp_rank) {
        this.uexp_rank = uexp_rank;
    }

    public String getCj_cnt() {
        return cj_cnt;
    }

    public void setCj_cnt(String cj_cnt) {
        this.cj_cnt = cj_cnt;
    }

    public String getCj_rank() {
        return cj_rank;
    }

    public void setCj_rank(String cj_rank) {
        this.cj_rank = cj_rank;
    }

    public String getDk_days() {
        return dk_days;
    }

    public void setDk_days(String dk_days) {
        this.dk_days = dk_days;
    }

    public String getUlevel_cg() {
        return ulevel_cg;
    }

    public void setUlevel_cg(String ulevel_cg) {
        this.ulevel_cg = ulevel_cg;
    }

    public String getUlevel_kt() {
        return ulevel_kt;
    }

    public void setUlevel_kt(String ulevel_kt) {
        this.ulevel_kt = ulevel_kt;
    }

    public String getUlevel_jl() {
        return ulevel_jl;
    }

    public void setUlevel_jl(String ulevel_jl) {
        this.ulevel_jl = ulevel_jl;
    }

    public String getUlevel_zc() {
        return ulevel_zc;
    }

    public void setUlevel_zc(String ulevel_zc) {
        this.ulevel_zc = ulevel_zc;
    }

    public String getUlevel_kys() {
        return ulevel_kys;
    }

    public void setUlevel_kys(String ulevel_kys) {
        this.ulevel_kys = ulevel_kys;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * The _win accessors are grouped after getMsg rather than beside their ulevel partners, so
     * check both places when editing a pair.
     */
    public String getUlevel_cg_win() {
        return ulevel_cg_win;
    }

    public void setUlevel_cg_win(String ulevel_cg_win) {
        this.ulevel_cg_win = ulevel_cg_win;
    }

    public String getUlevel_kt_win() {
        return ulevel_kt_win;
    }

    public void setUlevel_kt_win(String ulevel_kt_win) {
        this.ulevel_kt_win = ulevel_kt_win;
    }

    public String getUlevel_jl_win() {
        return ulevel_jl_win;
    }

    public void setUlevel_jl_win(String ulevel_jl_win) {
        this.ulevel_jl_win = ulevel_jl_win;
    }

    public String getUlevel_zc_win() {
        return ulevel_zc_win;
    }

    public void setUlevel_zc_win(String ulevel_zc_win) {
        this.ulevel_zc_win = ulevel_zc_win;
    }

    public String getUlevel_kys_win() {
        return ulevel_kys_win;
    }

    public void setUlevel_kys_win(String ulevel_kys_win) {
        this.ulevel_kys_win = ulevel_kys_win;
    }

    public String getUlevel_py() {
        return ulevel_py;
    }

    public void setUlevel_py(String ulevel_py) {
        this.ulevel_py = ulevel_py;
    }

    public String getUlevel_py_win() {
        return ulevel_py_win;
    }

    public void setUlevel_py_win(String ulevel_py_win) {
        this.ulevel_py_win = ulevel_py_win;
    }
}
