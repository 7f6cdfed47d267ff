/*
 * Holds seven mIntLearnStar counters plus userid, date, errorcnt, tscnt and starttime. Accessor
 * names keep the m-prefixed field names, such as getmIntLearnStar05. getDkTotalCnt is the only
 * derived value. All ints default to 0, and date is kept as a string, so no date parsing happens
 * here.
 */
package com.lz.klcy.bean;

public class DkActionBean {
    private int mIntLearnStar0;
    private int mIntLearnStar05;
    private int mIntLearnStar1;
    private int mIntLearnStar15;
    private int mIntLearnStar2;
    private int mIntLearnStar25;
    private int mIntLearnStar3;
    private String userid;
    private String date;
    private int errorcnt;
    private int tscnt;
    private int starttime;

    public int getmIntLearnStar0() {
        return mIntLearnStar0;
    }

    public void setmIntLearnStar0(int mIntLearnStar0) {
        this.mIntLearnStar0 = mIntLearnStar0;
    }

    public int getmIntLearnStar05() {
        return mIntLearnStar05;
    }

    public void setmIntLearnStar05(int mIntLearnStar05) {
        this.mIntLearnStar05 = mIntLearnStar05;
    }

    public int getmIntLearnStar1() {
        return mIntLearnStar1;
    }

    public void setmIntLearnStar1(int mIntLearnStar1) {
        this.mIntLearnStar1 = mIntLearnStar1;
    }

    public int getmIntLearnStar15() {
        return mIntLearnStar15;
    }

    public void setmIntLearnStar15(int mIntLearnStar15) {
        this.mIntLearnStar15 = mIntLearnStar15;
    }

    public int getmIntLearnStar2() {
        return mIntLearnStar2;
    }

    public void setmIntLearnStar2(int mIntLearnStar2) {
        this.mIntLearnStar2 = mIntLearnStar2;
    }

    public int getmIntLearnStar25() {
        return mIntLearnStar25;
    }

    public void setmIntLearnStar25(int mIntLearnStar25) {
        this.mIntLearnStar25 = mIntLearnStar25;
    }

    public int getmIntLearnStar3() {
        return mIntLearnStar3;
    }

    public void setmIntLearnStar3(int mIntLearnStar3) {
        this.mIntLearnStar3 = mIntLearnStar3;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getErrorcnt() {
        return errorcnt;
    }

    public void setErrorcnt(int errorcnt) {
        this.errorcnt = errorcnt;
    }

    public int getTscnt() {
        return tscnt;
    }

    public void setTscnt(int tscnt) {
        this.tscnt = tscnt;
    }

    public int getStarttime() {
        return starttime;
    }

    public void setStarttime(int starttime) {
        this.starttime = starttime;
    }

    /**
     * Adds the seven counters on every call instead of caching, so the result always reflects the
     * latest setters. For example, counters 3, 0, 2, 0, 1, 0, 4 give 10. errorcnt, tscnt and
     * starttime are not part of the sum.
     */
    public int getDkTotalCnt() {
        int cnt = mIntLearnStar0 + mIntLearnStar05 + mIntLearnStar1 + mIntLearnStar15
                + mIntLearnStar2 + mIntLearnStar25 + mIntLearnStar3;
        return cnt;
    }
}
