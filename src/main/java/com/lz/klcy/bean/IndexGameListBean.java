/*
 * Holds a response made of a status code, a message and a list of item entries. Each entry carries
 * its own lock flag, counts, text fields and a list of head strings. The class only stores and
 * returns values: no method validates, converts or derives anything, so callers read the outer
 * status and msg before walking items. Nested ItemsBean instances share no state with the outer
 * object and are reached only through getItems.
 */
package com.lz.klcy.bean;

import java.util.List;

public class IndexGameListBean {
    /**
     * Null until setItems runs. getItems returns the same list reference that was set, so changes
     * made through it show in this object.
     */
    private List<ItemsBean> items;
    /**
     * A plain int, so it reads 0 when never set and cannot tell "unset" apart from a real 0.
     */
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public static class ItemsBean {
        /**
         * islock and unlockcnt are ints that default to 0, while winrate, ulevel, urank and
         * playpeople are strings, so any numeric use needs parsing by the caller.
         */
        private int islock;
        private String icon;
        private String winrate;
        private int unlockcnt;
        private String mtype;
        private String ulevel;
        private String urank;
        private String playpeople;
        /**
         * Stored and returned by reference with no copy; null until setHeads is called.
         */
        private List<String> heads;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getWinrate() {
            return winrate;
        }

        public void setWinrate(String winrate) {
            this.winrate = winrate;
        }

        public int getUnlockcnt() {
            return unlockcnt;
        }

        public void setUnlockcnt(int unlockcnt) {
            this.unlockcnt = unlockcnt;
        }

        public String getMtype() {
            return mtype;
        }

        public void setMtype(String mtype) {
            this.mtype = mtype;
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

        public int getIslock() {
            return islock;
        }

        public void setIslock(int islock) {
            this.islock = islock;
        }

        public List<String> getHeads() {
            return heads;
        }

        public void setHeads(List<String> heads) {
            this.heads = heads;
        }
    }
}
