/*
 * Pairs an int status and a msg string with an unreadmsg string; unreadmsg is text, so any count
 * in it must be parsed by the caller.
 */
package com.lz.klcy.bean;

public class UnreadMsgBean {
    private int status;
    private String unreadmsg;
    private String msg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUnreadmsg() {
        return unreadmsg;
    }

    public void setUnreadmsg(String unreadmsg) {
        this.unreadmsg = unreadmsg;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
