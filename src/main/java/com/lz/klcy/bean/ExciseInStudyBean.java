/*
 * Serializable data holder for uid, assetid and dtime plus four separate int index fields, one for
 * each exercise kind named on the fields. Because it implements Serializable it can be put into a
 * Bundle or Intent extra. No serialVersionUID is declared, so the JVM derives one from the class
 * shape, and adding or changing fields changes that value.
 */
package com.lz.klcy.bean;

import java.io.Serializable;

public class ExciseInStudyBean implements Serializable {
    private int uid;
    private int assetid;
    private int dtime;
    //猜成语
    private int zhindex;
    //看音识
    private int kysindex;
    //找茬
    private int zcindex;
    //看拼音
    private int pyindex;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getAssetid() {
        return assetid;
    }

    public void setAssetid(int assetid) {
        this.assetid = assetid;
    }

    public int getDtime() {
        return dtime;
    }

    public void setDtime(int dtime) {
        this.dtime = dtime;
    }

    public int getZhindex() {
        return zhindex;
    }

    public void setZhindex(int zhindex) {
        this.zhindex = zhindex;
    }

    public int getKysindex() {
        return kysindex;
    }

    public void setKysindex(int kysindex) {
        this.kysindex = kysindex;
    }

    public int getZcindex() {
        return zcindex;
    }

    public void setZcindex(int zcindex) {
        this.zcindex = zcindex;
    }

    public int getPyindex() {
        return pyindex;
    }

    public void setPyindex(int pyindex) {
        this.pyindex = pyindex;
    }
}
