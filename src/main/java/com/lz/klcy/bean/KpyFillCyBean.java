/*
 * Carries a response with a status, a gametype string, a message, a list of per-entry records, a
 * list of strings under grx, a string under txh and two int values about the next level. Each
 * getter returns exactly what its setter stored; nothing is checked or computed here, and lists
 * are kept by reference. LevelDataBean entries hold per-entry strings plus a list of integer
 * fills, and are reached only through getLevelData.
 */
package com.lz.klcy.bean;

import java.util.List;

public class KpyFillCyBean {
    private int status;
    private String gametype;
    private String msg;
    private List<LevelDataBean> levelData;

    /**
     * Null until setGrx runs; the setter keeps the caller's list rather than a copy, so later
     * edits to that list show here.
     */
    private List<String> grx;

    private String txh;

    /**
     * Both next_level fields are ints, so an absent value reads as 0; any meaning given to nonzero
     * values lives in the caller.
     */
    private int  next_level_must_vip;
    private int  next_level_need_unlock;

    public int getNext_level_must_vip() {
        return next_level_must_vip;
    }

    public void setNext_level_must_vip(int next_level_must_vip) {
        this.next_level_must_vip = next_level_must_vip;
    }

    public int getNext_level_need_unlock() {
        return next_level_need_unlock;
    }

    public void setNext_level_need_unlock(int next_level_need_unlock) {
        this.next_level_need_unlock = next_level_need_unlock;
    }

    public String getTxh() {
        return txh;
    }

    public void setTxh(String txh) {
        this.txh = txh;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getGametype() {
        return gametype;
    }

    public void setGametype(String gametype) {
        this.gametype = gametype;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<LevelDataBean> getLevelData() {
        return levelData;
    }

    public void setLevelData(List<LevelDataBean> levelData) {
        this.levelData = levelData;
    }

    public List<String> getGrx() {
        return grx;
    }

    public void setGrx(List<String> grx) {
        this.grx = grx;
    }

    public static class LevelDataBean {
        private String cyid;
        private String word;
        private String pinyin;
        private String sp;
        private String fpy;
        /**
         * The Integers are boxed in a List, so an element may be null and fails on unboxing; the
         * list itself is null until setFills runs.
         */
        private List<Integer> fills;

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

        public String getSp() {
            return sp;
        }

        public void setSp(String sp) {
            this.sp = sp;
        }

        public String getFpy() {
            return fpy;
        }

        public void setFpy(String fpy) {
            this.fpy = fpy;
        }

        public List<Integer> getFills() {
            return fills;
        }

        public void setFills(List<Integer> fills) {
            this.fills = fills;
        }
    }
}
