package com.lz.klcy.bean;

/**
 * One day of a pack's study history; dtime is in seconds, status 1 when the day's plan was done.
 */
public class StudyInfoBean {
    private int dtime;
    private int study_cy_cnt;
    private int status;

    public int getDtime() {
        return dtime;
    }

    public void setDtime(int dtime) {
        this.dtime = dtime;
    }

    public int getStudy_cy_cnt() {
        return study_cy_cnt;
    }

    public void setStudy_cy_cnt(int study_cy_cnt) {
        this.study_cy_cnt = study_cy_cnt;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
