/*
 * Holds eight code-id strings, one for each combination of the csj and gdt prefixes with the kp,
 * aw, qp and cp suffixes. Each has a plain getter and setter with no validation. Every field is
 * null until set, so callers must handle unset ids. The kp, qp and cp suffixes match kind
 * constants in Config.Adconfig, while aw has no counterpart there.
 */
package com.lz.klcy.bean;

public class Adids {
    private String csj_kp_codeid;
    private String csj_aw_codeid;
    private String gdt_kp_codeid;
    private String gdt_aw_codeid;
    private String csj_qp_codeid;
    private String csj_cp_codeid;
    private String gdt_qp_codeid;
    private String gdt_cp_codeid;

    /**
     * Accessors are plain field reads and writes, and a setter called with null clears the id.
     */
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
}
