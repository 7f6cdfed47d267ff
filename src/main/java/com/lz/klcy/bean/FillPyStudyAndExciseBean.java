/*
 * Groups a list of AnswerCyStatus entries under a groupid with an int dtime. The list is stored
 * and returned as the same reference, so it is null until setCys is called.
 */
package com.lz.klcy.bean;

import java.util.List;

public class FillPyStudyAndExciseBean {

    private int groupid;
    private int dtime;
    private List<AnswerCyStatus> cys;

    public int getGroupid() {
        return groupid;
    }

    public void setGroupid(int groupid) {
        this.groupid = groupid;
    }

    public int getDtime() {
        return dtime;
    }

    public void setDtime(int dtime) {
        this.dtime = dtime;
    }

    public List<AnswerCyStatus> getCys() {
        return cys;
    }

    public void setCys(List<AnswerCyStatus> cys) {
        this.cys = cys;
    }
}
