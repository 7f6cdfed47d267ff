/*
 * Holds one server reply for a level: an int status, a message and a nested LevelDataBean with the
 * level's fields. Both classes are plain getter and setter pairs with no checks, so any field left
 * unset reads as null, or as 0 for the ints. The one exception is getWord, which URL-decodes the
 * stored word on every read.
 */
package com.lz.klcy.kysccy.bean;

import android.text.TextUtils;

import java.net.URLDecoder;
import java.util.List;

public class KYSCcyBean {

    private int status;
    private LevelDataBean levelData;
    private String msg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public LevelDataBean getLevelData() {
        return levelData;
    }

    public void setLevelData(LevelDataBean levelData) {
        this.levelData = levelData;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Per-level payload; the strings, the two int flags and the lists are stored exactly as set,
     * with no range, format or null checks.
     */
    public static class LevelDataBean {

        private String cyid;
        private String word;
        private String jbsy;
        private String fpy;
        private String txh;
        private String sp;
        private int next_level_must_vip;
        private int next_level_need_unlock;
        /**
         * Both lists are handed out as the same reference that was set, so a caller that changes a
         * returned list changes this bean as well.
         */
        private List<Integer> fills;
        private List<String> grx;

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

        public String getCyid() {
            return cyid;
        }

        public void setCyid(String cyid) {
            this.cyid = cyid;
        }

        public String getWord() {
            // The field keeps the encoded text, so each call decodes the original. URLDecoder
            // also turns "+" into a space, and a null or empty word is returned as is.
            if (!TextUtils.isEmpty(word)){
                // The one-argument decode uses the platform default charset, and a '%' not
                // followed by two hex digits makes it throw IllegalArgumentException.
                return URLDecoder.decode(word);
            }

            return word;
        }

        public void setWord(String word) {
            this.word = word;
        }

        public String getJbsy() {
            return jbsy;
        }

        public void setJbsy(String jbsy) {
            this.jbsy = jbsy;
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

        public List<String> getGrx() {
            return grx;
        }

        public void setGrx(List<String> grx) {
            this.grx = grx;
        }
    }
}
