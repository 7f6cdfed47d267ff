/*
 * Holds a response with a status, a message, two count strings, a rank string and a list of item
 * records. Each item carries name, id, description, two image strings, a star string, a getstatus
 * string, a next description, a groupid and a star default colour string. Setters assign and
 * getters return with nothing parsed, so every numeric-looking field stays a String that callers
 * must convert themselves. The list is kept by reference and is null until set.
 */
package com.lz.klcy.bean;

import java.util.List;

public class MyCjBean {
    /**
     * cjcnt and cjcnt_user are separate strings; nothing here relates one to the other, so any
     * comparison is up to the caller.
     */
    private String cjcnt;
    private String cjcnt_user;
    /**
     * The only int in the outer class, defaulting to 0 when not set.
     */
    private int status;
    private String rank;
    private String msg;
    private List<ItemsBean> items;

    public String getCjcnt() {
        return cjcnt;
    }

    public void setCjcnt(String cjcnt) {
        this.cjcnt = cjcnt;
    }

    public String getCjcnt_user() {
        return cjcnt_user;
    }

    public void setCjcnt_user(String cjcnt_user) {
        this.cjcnt_user = cjcnt_user;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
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

    /**
     * Each entry stands alone: items share no state with each other or with the outer object.
     */
    public static class ItemsBean {
        private String cjname;
        private String cjid;
        private String cjdes;
        private String img;
        private String img_g;
        private String star;
        /**
         * Despite the get prefix in its name, this is a plain String field whose accessors are
         * getGetstatus and setGetstatus.
         */
        private String getstatus;
        private String cjdes_next;
        private String groupid;
        private String stardefaultcolor;

        public String getStardefaultcolor() {
            return stardefaultcolor;
        }

        public void setStardefaultcolor(String stardefaultcolor) {
            this.stardefaultcolor = stardefaultcolor;
        }

        public String getGroupid() {
            return groupid;
        }

        public void setGroupid(String groupid) {
            this.groupid = groupid;
        }

        public String getCjname() {
            return cjname;
        }

        public void setCjname(String cjname) {
            this.cjname = cjname;
        }

        public String getCjid() {
            return cjid;
        }

        public void setCjid(String cjid) {
            this.cjid = cjid;
        }

        public String getCjdes() {
            return cjdes;
        }

        public void setCjdes(String cjdes) {
            this.cjdes = cjdes;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getImg_g() {
            return img_g;
        }

        public void setImg_g(String img_g) {
            this.img_g = img_g;
        }

        public String getStar() {
            return star;
        }

        public void setStar(String star) {
            this.star = star;
        }

        public String getGetstatus() {
            return getstatus;
        }

        public void setGetstatus(String getstatus) {
            this.getstatus = getstatus;
        }

        public String getCjdes_next() {
            return cjdes_next;
        }

        public void setCjdes_next(String cjdes_next) {
            this.cjdes_next = cjdes_next;
        }
    }
}
