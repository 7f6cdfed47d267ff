/*
 * Data holder for a user's level and ranking reply, with one private field and a plain getter and
 * setter for each. The field names match the keys in the sample comment, and every value except
 * status and heads is text that the sample shows already labelled and formatted for display.
 */
package com.lz.klcy.bean;

import java.util.List;

public class UserLevelAndRankBean {


    /**
     * status : 1
     * ulevel : 体质5级
     * ulevel1 : 视力：1级
     * ulevel2 : 听力：2级
     * ulevel3 : 词力：3级
     * winrate : 胜率：44%
     * urank : 本省排名：0.0%
     * playpeople : 参与答题25432人
     * msg : 这里是接口返回提示信息
     */

    private int status;
    private String ulevel;
    /**
     * The sample gives a labelled percentage such as 0.0%, so this is shown as is rather than
     * parsed into a number.
     */
    private String urank;
    private String playpeople;
    private String msg;


    /**
     * ulevel1 to ulevel3 each carry a label and a level in one string, like ulevel.
     */
    private String ulevel1;
    private String ulevel2;
    private String ulevel3;
    private String winrate;
    /**
     * Not in the sample; as an object field it is null until setHeads runs, so check it before
     * iterating.
     */
    private List<String> heads;

    public String getUlevel1() {
        return ulevel1;
    }

    public void setUlevel1(String ulevel1) {
        this.ulevel1 = ulevel1;
    }

    public String getUlevel2() {
        return ulevel2;
    }

    public void setUlevel2(String ulevel2) {
        this.ulevel2 = ulevel2;
    }

    public String getUlevel3() {
        return ulevel3;
    }

    public void setUlevel3(String ulevel3) {
        this.ulevel3 = ulevel3;
    }

    public String getWinrate() {
        return winrate;
    }

    public void setWinrate(String winrate) {
        this.winrate = winrate;
    }


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUlevel() {
        return ulevel;
    }

    public void setUlevel(String ulevel) {
        this.ulevel = ulevel;
    }

    public String getUrank() {
        return urank;
    }

    public void setUrank(String urank) {
        this.urank = urank;
    }

    public String getPlaypeople() {
        return playpeople;
    }

    public void setPlaypeople(String playpeople) {
        this.playpeople = playpeople;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<String> getHeads() {
        return heads;
    }

    public void setHeads(List<String> heads) {
        this.heads = heads;
    }

}
