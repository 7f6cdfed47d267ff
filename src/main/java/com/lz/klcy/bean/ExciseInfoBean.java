/*
 * Plain data holder for one exercise record: who did it, which exercise and content, the start and
 * end index range, right and wrong counts, a finished flag and utime. Nothing here checks that
 * startindex is at most endindex or that isfinish stays 0 or 1, so callers must keep these
 * consistent.
 */
package com.lz.klcy.bean;

public class ExciseInfoBean {
    //用户ID
    private int uid;
    //练习ID
    private int exciseid;
    //练习的内容ID
    private int assetid;
    //起始索引
    private int startindex;
    //终止索引
    private int endindex;
    //做错的题数
    private int wrongcnt;
    //做对的题数
    private int rightcnt;
    //是否做完（0：没做完，1：做完）
    private int isfinish;
    private int utime;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getExciseid() {
        return exciseid;
    }

    public void setExciseid(int exciseid) {
        this.exciseid = exciseid;
    }

    public int getAssetid() {
        return assetid;
    }

    public void setAssetid(int assetid) {
        this.assetid = assetid;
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

    /**
     * wrongcnt and rightcnt are kept separately, and their sum is never compared with the index
     * range.
     */
    public int getWrongcnt() {
        return wrongcnt;
    }

    public void setWrongcnt(int wrongcnt) {
        this.wrongcnt = wrongcnt;
    }

    public int getRightcnt() {
        return rightcnt;
    }

    public void setRightcnt(int rightcnt) {
        this.rightcnt = rightcnt;
    }

    public int getIsfinish() {
        return isfinish;
    }

    public void setIsfinish(int isfinish) {
        this.isfinish = isfinish;
    }

    public int getUtime() {
        return utime;
    }

    public void setUtime(int utime) {
        this.utime = utime;
    }
}
