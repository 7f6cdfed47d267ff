package com.lz.klcy.bean;

/**
 * Reply of a login or a WeChat bind: the account's userid and token.
 */
public class UserAccountBean {
    private int status;
    private String userid;
    private String token;
    private String msg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUserid() {
        return userid;
    }

    public String getToken() {
        return token;
    }

    public String getMsg() {
        return msg;
    }
}
