/*
 * Holds a status code, a message and one LevelDataBean. The nested bean carries a level's text
 * fields and two int values about the next level. No member does more than get or set its field,
 * and no value is checked or converted.
 */
package com.lz.klcy.cyzc.bean;

public class ZcBean {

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
     * Static, so an instance can be created on its own without an enclosing ZcBean.
     * Reflection-based mappers can therefore build it directly.
     */
    public static class LevelDataBean {
        private String jbsy;
        private String sp;
        private String fpy;
        private String text;
        private String rightcfg;
        private String word;
        private String cyid;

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

        /**
         * Both ints default to 0 when never set, so a missing value reads the same as an explicit
         * 0.
         */
        private int next_level_must_vip;
        private int next_level_need_unlock;

        public String getTxh() {
            return txh;
        }

        public void setTxh(String txh) {
            this.txh = txh;
        }

        /**
         * Like every String field here, txh stays null until it is set. Getters return the stored
         * text without decoding, unlike JLCYBean.getWord.
         */
        private  String txh;

        public String getCyid() {
            return cyid;
        }

        public void setCyid(String cyid) {
            this.cyid = cyid;
        }

        /**
         * Returns the stored text unchanged. Any percent-decoding is left to the caller.
         */
        public String getWord() {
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

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getRightcfg() {
            return rightcfg;
        }

        public void setRightcfg(String rightcfg) {
            this.rightcfg = rightcfg;
        }


    }
}
