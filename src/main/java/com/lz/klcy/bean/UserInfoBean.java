package com.lz.klcy.bean;

/**
 * Reply of getUserInfo; bindphone and bindwx are "1" when bound.
 */
public class UserInfoBean {
    private int status;
    private String nickname;
    private String headurl;
    private String phone;
    private String bindphone;
    private String bindwx;
    private String coin;
    private String money;

    public int getStatus() {
        return status;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadurl() {
        return headurl;
    }

    public String getPhone() {
        return phone;
    }

    public String getBindphone() {
        return bindphone;
    }

    public String getBindwx() {
        return bindwx;
    }

    public String getCoin() {
        return coin;
    }

    public String getMoney() {
        return money;
    }
}
