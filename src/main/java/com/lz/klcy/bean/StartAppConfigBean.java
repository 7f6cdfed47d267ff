/*
 * Holds a start-up configuration: a status and message, platform config strings and code ids
 * grouped by short prefixes, kf_ strings, several show_ and can_ flags kept as strings, an install
 * mode string, a long cooldown and a list of LockPointBean entries. Each field is set and read
 * through a matching accessor pair with no validation. Defaults are Java's own, so strings start
 * null, status starts 0 and kp_cd_sec starts 0L. The locked_points list is the only link to
 * another bean type.
 */
package com.lz.klcy.bean;

import java.util.List;

public class StartAppConfigBean {
    /**
     * The show_, can_ and install_ values are Strings, not booleans, so callers must compare their
     * text, and a missing value stays null rather than false.
     */
    private String show_pay_confirm;
    /**
     * Declared long, so values beyond the int range are held without overflow; an unset field
     * reads as 0.
     */
    private long kp_cd_sec;           //开屏广告CD时间
    private String oaid_cert;         //oaid证书
    private String kf_wx;
    /**
     * Config and code id fields come in groups: the csj_ and gdt_ prefixes are each paired with
     * qp, cp, kp and aw, alongside qp_, cp_, kp_ and aw_plat_cfg. The accessors do not follow
     * declaration order, so search by name.
     */
    private String cp_plat_cfg;
    private String csj_qp_codeid;
    private String csj_cp_codeid;
    private String gdt_qp_codeid;
    private String gdt_cp_codeid;
    private String kf_qq;
    private String kp_plat_cfg;
    private String aw_plat_cfg;
    private String csj_kp_codeid;
    private String csj_aw_codeid;
    private String gdt_kp_codeid;
    private String gdt_aw_codeid;
    private String qp_plat_cfg;
    private String install_auth_mode;
    /**
     * The only int field here; it reads 0 both when unset and when explicitly set to 0.
     */
    private int status;
    private String show_prolicy_dlg;
    private String show_prolicy_checkbox;
    private String can_skip_authorize;
    private String show_csj_download_dlg;
    private String msg;
    /**
     * Null until setLocked_points runs. The setter keeps the given list by reference, and each
     * element is a LockPointBean carrying its own unlock mark.
     */
    private List<LockPointBean> locked_points;

    /**
     * Returns the stored list itself, so adding or removing entries through it changes this
     * object's state.
     */
    public List<LockPointBean> getLocked_points() {
        return locked_points;
    }

    public void setLocked_points(List<LockPointBean> locked_points) {
        this.locked_points = locked_points;
    }

    public String getShow_pay_confirm() {
        return show_pay_confirm;
    }

    public void setShow_pay_confirm(String show_pay_confirm) {
        this.show_pay_confirm = show_pay_confirm;
    }

    public long getKp_cd_sec() {
        return kp_cd_sec;
    }

    public void setKp_cd_sec(long kp_cd_sec) {
        this.kp_cd_sec = kp_cd_sec;
    }

    public String getOaid_cert() {
        return oaid_cert;
    }

    public void setOaid_cert(String oaid_cert) {
        this.oaid_cert = oaid_cert;
    }

    public String getKf_wx() {
        return kf_wx;
    }

    public void setKf_wx(String kf_wx) {
        this.kf_wx = kf_wx;
    }

    /**
     * The qp_plat_cfg accessors come before cp_plat_cfg, although qp_plat_cfg is declared later,
     * next to install_auth_mode.
     */
    public String getQp_plat_cfg() {
        return qp_plat_cfg;
    }

    public void setQp_plat_cfg(String qp_plat_cfg) {
        this.qp_plat_cfg = qp_plat_cfg;
    }

    public String getCp_plat_cfg() {
        return cp_plat_cfg;
    }

    public void setCp_plat_cfg(String cp_plat_cfg) {
        this.cp_plat_cfg = cp_plat_cfg;
    }

    public String getCsj_qp_codeid() {
        return csj_qp_codeid;
    }

    public void setCsj_qp_codeid(String csj_qp_codeid) {
        this.csj_qp_codeid = csj_qp_codeid;
    }

    public String getCsj_cp_codeid() {
        return csj_cp_codeid;
    }

    public void setCsj_cp_codeid(String csj_cp_codeid) {
        this.csj_cp_codeid = csj_cp_codeid;
    }

    public String getGdt_qp_codeid() {
        return gdt_qp_codeid;
    }

    public void setGdt_qp_codeid(String gdt_qp_codeid) {
        this.gdt_qp_codeid = gdt_qp_codeid;
    }

    public String getGdt_cp_codeid() {
        return gdt_cp_codeid;
    }

    public void setGdt_cp_codeid(String gdt_cp_codeid) {
        this.gdt_cp_codeid = gdt_cp_codeid;
    }

    public String getKf_qq() {
        return kf_qq;
    }

    public void setKf_qq(String kf_qq) {
        this.kf_qq = kf_qq;
    }

    public String getKp_plat_cfg() {
        return kp_plat_cfg;
    }

    public void setKp_plat_cfg(String kp_plat_cfg) {
        this.kp_plat_cfg = kp_plat_cfg;
    }

    public String getAw_plat_cfg() {
        return aw_plat_cfg;
    }

    public void setAw_plat_cfg(String aw_plat_cfg) {
        this.aw_plat_cfg = aw_plat_cfg;
    }

    public String getCsj_kp_codeid() {
        return csj_kp_codeid;
    }

    public void setCsj_kp_codeid(String csj_kp_codeid) {
        this.csj_kp_codeid = csj_kp_codeid;
    }

    public String getCsj_aw_codeid() {
        return csj_aw_codeid;
    }

    public void setCsj_aw_codeid(String csj_aw_codeid) {
        this.csj_aw_codeid = csj_aw_codeid;
    }

    public String getGdt_kp_codeid() {
        return gdt_kp_codeid;
    }

    public void setGdt_kp_codeid(String gdt_kp_codeid) {
        this.gdt_kp_codeid = gdt_kp_codeid;
    }

    public String getGdt_aw_codeid() {
        return gdt_aw_codeid;
    }

    public void setGdt_aw_codeid(String gdt_aw_codeid) {
        this.gdt_aw_codeid = gdt_aw_codeid;
    }

    public String getInstall_auth_mode() {
        return install_auth_mode;
    }

    public void setInstall_auth_mode(String install_auth_mode) {
        this.install_auth_mode = install_auth_mode;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getShow_prolicy_dlg() {
        return show_prolicy_dlg;
    }

    public void setShow_prolicy_dlg(String show_prolicy_dlg) {
        this.show_prolicy_dlg = show_prolicy_dlg;
    }

    public String getShow_prolicy_checkbox() {
        return show_prolicy_checkbox;
    }

    public void setShow_prolicy_checkbox(String show_prolicy_checkbox) {
        this.show_prolicy_checkbox = show_prolicy_checkbox;
    }

    public String getCan_skip_authorize() {
        return can_skip_authorize;
    }

    public void setCan_skip_authorize(String can_skip_authorize) {
        this.can_skip_authorize = can_skip_authorize;
    }

    public String getShow_csj_download_dlg() {
        return show_csj_download_dlg;
    }

    public void setShow_csj_download_dlg(String show_csj_download_dlg) {
        this.show_csj_download_dlg = show_csj_download_dlg;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
