/*
 * Stores one plan as seven int fields: ids, a dtime value, and a start, end and current index. It
 * implements Serializable so instances can go through Java object serialization. All fields are
 * primitives, so they serialize in the default form and read 0 when never set.
 */
package com.lz.klcy.bean;

import java.io.Serializable;

public class StudyPlanBean implements Serializable {
    private int assetid;
    private int uid;
    private int dtime;
    private int groupid;
    /**
     * Nothing here keeps currentindex between startindex and endindex, or keeps start before end;
     * callers that step the index must enforce any range themselves.
     */
    private int startindex;
    private int endindex;
    private int currentindex;

    public int getAssetid() {
        return assetid;
    }

    public void setAssetid(int assetid) {
        this.assetid = assetid;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getDtime() {
        return dtime;
    }

    public void setDtime(int dtime) {
        this.dtime = dtime;
    }

    public int getGroupid() {
        return groupid;
    }

    public void setGroupid(int groupid) {
        this.groupid = groupid;
    }

    public int getStartindex() {
        return startindex;
    }

    public void setStartindex(int startindex) {
        this.startindex = startindex;
    }

    public int getEndindex() {
        return endindex;
    }

    public void setEndindex(int endindex) {
        this.endindex = endindex;
    }

    public int getCurrentindex() {
        return currentindex;
    }

    public void setCurrentindex(int currentindex) {
        this.currentindex = currentindex;
    }
}
