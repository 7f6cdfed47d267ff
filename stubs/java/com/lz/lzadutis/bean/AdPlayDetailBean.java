// Stand-in for the ad library's AdPlayDetailBean (com.lz.lzadutis.bean), written for this project
// from its callers: one ad platform's entry in the stored play plan (Gson fields).
package com.lz.lzadutis.bean;

public class AdPlayDetailBean {
    /** jl (rewarded), kp (splash), qp or cp. */
    private String type;
    /** plat_csj, plat_gdt or plat_lz. */
    private String plat;
    private int targetPlayCount;
    private int hasPlayCount;
    private int oritation;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPlat(String plat) {
        this.plat = plat;
    }

    public void setTargetPlayCount(int targetPlayCount) {
        this.targetPlayCount = targetPlayCount;
    }

    public void setHasPlayCount(int hasPlayCount) {
        this.hasPlayCount = hasPlayCount;
    }

    public void setOritation(int oritation) {
        this.oritation = oritation;
    }
}
