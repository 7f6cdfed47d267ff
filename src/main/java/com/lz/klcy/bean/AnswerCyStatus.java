/*
 * Pairs a cyid string with an int status, and FillPyStudyAndExciseBean keeps a list of these. Both
 * fields are plain properties with no checks; status is 0 until set.
 */
package com.lz.klcy.bean;

public class AnswerCyStatus {
    private String cyid;
    private int status;

    public String getCyid() {
        return cyid;
    }

    public void setCyid(String cyid) {
        this.cyid = cyid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
