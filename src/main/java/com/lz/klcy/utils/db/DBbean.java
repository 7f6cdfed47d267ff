/*
 * Holds one idiom row for the user word-list tables, with one field per column of the pay-money
 * table defined in SqlLiteHelper, and is Serializable so it can be passed whole. Setters store
 * values unchanged. The word and group-name getters decode URL encoding on every read, while the
 * DbBeanInterface getters expose uid, cyid, the two times and count. getUserid and getUid return
 * the same field.
 */
package com.lz.klcy.utils.db;

import android.text.TextUtils;

import java.io.Serializable;
import java.net.URLDecoder;

public class DBbean implements DbBeanInterface, Serializable {
    private int uid;
    private int cyid;/**成语id*/
    private int itime;/**插入时间*/
    private int utime;/**更新时间*/
    private int count;
    private String fpy;/**首字母*/
    private String sp;/**拼音*/
    private String word;/**词语*/
    private int assetid;


    /**
     * 分组字段，名称以URL编码保存，读取时解码
     */
    private int groupid;
    private String groupshortname;
    private String grouplongname;

    public int getGroupid() {
        return groupid;
    }

    public void setGroupid(int groupid) {
        this.groupid = groupid;
    }

    public String getGroupshortname() {
        // A null or empty name comes back as "" rather than null.
        if (!TextUtils.isEmpty(groupshortname)) {
            // Decoding runs on every call and is not cached. A value such as "a%20b" or "a+b"
            // reads back as "a b", and a malformed % escape makes URLDecoder throw
            // IllegalArgumentException.
            return URLDecoder.decode(groupshortname);
        } else {
            // Storing "" back means later reads skip the decode and return "" directly.
            groupshortname = "";
        }
        return groupshortname;
    }

    public void setGroupshortname(String groupshortname) {
        this.groupshortname = groupshortname;
    }

    /**
     * Same rule as the short name: null or empty becomes "" and is stored back.
     */
    public String getGrouplongname() {
        if (!TextUtils.isEmpty(grouplongname)) {
            return URLDecoder.decode(grouplongname);
        } else {
            grouplongname = "";
        }
        return grouplongname;
    }

    public void setGrouplongname(String grouplongname) {
        this.grouplongname = grouplongname;
    }



    public int getAssetid() {
        return assetid;
    }

    public void setAssetid(int assetid) {
        this.assetid = assetid;
    }

    /**
     * Unlike the group names, a null word stays null and an empty one is returned as is; only
     * non-empty values are decoded.
     */
    public String getWord() {
        if (!TextUtils.isEmpty(word)) {
            return URLDecoder.decode(word);
        }
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getFpy() {
        return fpy;
    }

    public void setFpy(String fpy) {
        this.fpy = fpy;
    }

    public String getSp() {
        return sp;
    }

    public void setSp(String sp) {
        this.sp = sp;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setCyid(int cyid) {
        this.cyid = cyid;
    }

    public void setItime(int itime) {
        this.itime = itime;
    }

    public void setUtime(int utime) {
        this.utime = utime;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int getUserid() {
        return this.uid;
    }

    @Override
    public int getCyid() {
        return this.cyid;
    }

    @Override
    public int getItime() {
        return this.itime;
    }

    @Override
    public int getUtime() {
        return this.utime;
    }

    @Override
    public int getCount() {
        return this.count;
    }


}
