/*
 * Holds a response with an integer status, a message and one nested level-data object. The nested
 * class holds strings and lists of strings and integers. Both classes expose their fields only
 * through plain getters and setters, with no validation and no defaults beyond Java's own. The
 * list getters hand back the stored list objects themselves, so a caller that changes a returned
 * list changes the bean's data.
 */
package com.lz.klcy.mrdk.bean;

import java.util.List;

public class DkBean {

    /**
     * An int field, so it reads 0 when never set; every reference field in both classes reads null
     * until its setter is called.
     */
    private int status;
    /**
     * Stays null until setLevelData is called, so callers must check it before reading any level
     * field.
     */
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
     * Declared static, so instances exist on their own without an enclosing DkBean.
     */
    public static class LevelDataBean {

        private String gametype;
        private String word;
        private String fpy;
        private String rightcfg;
        private String jbsy;
        private String sp;
        private String img;
        private String text;
        private String pinyin;
        private String txh;
        private String cyid;
        private List<String> grx; //注意是 grx
        /**
         * Elements are Integer rather than int, so a list may hold null entries, and unboxing such
         * an entry to int throws NullPointerException.
         */
        private List<Integer> fills;
        private List<Integer> fills_py;

        public String getPinyin() {
            return pinyin;
        }

        public void setPinyin(String pinyin) {
            this.pinyin = pinyin;
        }

        /**
         * Returns the stored list itself, so it may be null and is not copied.
         */
        public List<Integer> getFills_py() {
            return fills_py;
        }

        public void setFills_py(List<Integer> fills_py) {
            this.fills_py = fills_py;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public List<Integer> getFills() {
            return fills;
        }

        public void setFills(List<Integer> fills) {
            this.fills = fills;
        }

        /**
         * Returns the stored list itself, so it may be null and is not copied.
         */
        public List<String> getGrx() {
            return grx;
        }

        public void setGrx(List<String> grx) {
            this.grx = grx;
        }

        public String getGametype() {
            return gametype;
        }

        public void setGametype(String gametype) {
            this.gametype = gametype;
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
