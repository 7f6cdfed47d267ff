/*
 * Plain data holder for one cyid entry: an int status and msg alongside the word, pinyin, chuchu,
 * story and bimg text fields, each with a getter and setter. No field is validated or defaulted,
 * so unset strings are null and status is 0 until set. The same status and cyid pairing appears in
 * AnswerCyStatus.
 */
package com.lz.klcy.bean;

public class DgDetailBean {

    private int status;
    private String cyid;
    private String word;
    private String pinyin;
    private String chuchu;
    private String story;
    private String bimg;
    private String msg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCyid() {
        return cyid;
    }

    public void setCyid(String cyid) {
        this.cyid = cyid;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getChuchu() {
        return chuchu;
    }

    public void setChuchu(String chuchu) {
        this.chuchu = chuchu;
    }

    public String getStory() {
        return story;
    }

    public void setStory(String story) {
        this.story = story;
    }

    public String getBimg() {
        return bimg;
    }

    public void setBimg(String bimg) {
        this.bimg = bimg;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
