/*
 * Holds one idiom record as a serializable bean: each private field has a plain getter and setter,
 * and the whole object can be passed wherever Java serialization is used. Only getWord transforms
 * data: it decodes the stored word on every read. Every other accessor returns or stores its field
 * unchanged. Fields that are never set keep Java defaults: 0 for the int fields and null for the
 * rest.
 */
package com.lz.klcy.tcygame.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.net.URLDecoder;
import java.util.List;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape. Adding,
 * removing or retyping a field changes that value, and copies serialized earlier no longer read
 * back.
 */
public class CYBean implements Serializable{

    private int cyid;
    private String word;
    private String pinyin;
    private int status;
    private String jbsy;
    private String source;
    private String xxsy;
    private String yufa;
    private String msg;
    /**
     * Serializing the bean also serializes these lists, so the List instances stored in jyc and
     * fyc must themselves be serializable, as ArrayList is. The getters hand out the stored list
     * itself, so edits made by callers change the bean.
     */
    private List<String> jyc;
    private List<String> fyc;
    private String gametype;
    private String sp; //后端查到的成语信息
    private int xuhao;
    private int touchCount;
    private String chuchu;
    private String simg; //小图
    private String showtype;
    private String story;


    public String getStory() {
        return story;
    }

    public void setStory(String story) {
        this.story = story;
    }



    public String getSimg() {
        return simg;
    }

    public void setSimg(String simg) {
        this.simg = simg;
    }

    public String getChuchu() {
        return chuchu;
    }

    public void setChuchu(String chuchu) {
        this.chuchu = chuchu;
    }

    public String getGametype() {
        return gametype;
    }

    public void setGametype(String gametype) {
        this.gametype = gametype;
    }

    public int getTouchCount() {
        return touchCount;
    }

    public void setTouchCount(int touchCount) {
        this.touchCount = touchCount;
    }

    public String getSp() {
        return sp;
    }

    public void setSp(String sp) {
        this.sp = sp;
    }

    public String getShowtype() {
        return showtype;
    }

    public void setShowtype(String showtype) {
        this.showtype = showtype;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCyid() {
        return cyid;
    }

    public void setCyid(int cyid) {
        this.cyid = cyid;
    }

    public String getWord() {
        // The field keeps the encoded text, so each call decodes the original. Null and empty are
        // returned unchanged.
        if (!TextUtils.isEmpty(word))   return URLDecoder.decode(word);
        return word;
    }

    /**
     * Stores the argument exactly as given. Passing getWord's decoded result back in makes the
     * next getWord decode twice: a '+' becomes a space, and a '%' not followed by two hex digits
     * makes URLDecoder throw IllegalArgumentException.
     */
    public void setWord(String word) {
        this.word = word;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }


    public String getJbsy() {
        return jbsy;
    }

    public void setJbsy(String jbsy) {
        this.jbsy = jbsy;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getXxsy() {
        return xxsy;
    }

    public void setXxsy(String xxsy) {
        this.xxsy = xxsy;
    }

    public String getYufa() {
        return yufa;
    }

    public void setYufa(String yufa) {
        this.yufa = yufa;
    }

    public List<String> getJyc() {
        return jyc;
    }

    public void setJyc(List<String> jyc) {
        this.jyc = jyc;
    }

    public List<String> getFyc() {
        return fyc;
    }

    public void setFyc(List<String> fyc) {
        this.fyc = fyc;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }


    public int getXuhao() {
        return xuhao;
    }

    public void setXuhao(int xuhao) {
        this.xuhao = xuhao;
    }

}
