/*
 * Plain data holder for one daily study-point and coin row, with a getter and setter for each
 * field. userid and the two amounts are ints, while date, gametype and model are kept as strings
 * exactly as stored.
 */
package com.lz.klcy.bean;

/**
 * One row of table_get_xs_jb: the study points and coins a user got on one day for one game type and mode.
 */
public class AddXueshiCoinBean {
    /**
     * An int here, while the account screens read the user id from preferences as a String.
     */
    private int userid;
    private String date;
    private String gametype;
    private String model;
    private int addxueshi;
    private int addcoin;

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getGametype() {
        return gametype;
    }

    public void setGametype(String gametype) {
        this.gametype = gametype;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public int getAddxueshi() {
        return addxueshi;
    }

    public void setAddxueshi(int addxueshi) {
        this.addxueshi = addxueshi;
    }

    public int getAddcoin() {
        return addcoin;
    }

    public void setAddcoin(int addcoin) {
        this.addcoin = addcoin;
    }
}
