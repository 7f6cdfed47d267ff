/*
 * Carries one level's response: status and msg, the level number with its idiom data in levelData,
 * the total and user level counts, two 0/1 flags that gate the next level, and a nested
 * baoxiangConfig object. Everything is plain get/set with no checks. The bean keeps no relation
 * between level, user_level and total_level, and the flags accept any int, not just 0 or 1.
 */
package com.lz.klcy.tcygame.bean;

public class TcyBean {

    private int status;
    private String msg;
    private int level;
    private TcyLevelBean levelData;
    private int total_level;
    private int user_level;
    private int next_level_must_vip;//是否为vip才能进入下一关 0:否 1:是
    private int next_level_need_unlock;//下一关是否需要解锁(包括vip,看视频) 0:否 1:是
    /**
     * The field is named baoxiangConfig but its accessors are getBaoxiang and setBaoxiang.
     * Anything that maps by accessor name sees a property called baoxiang, while anything that
     * maps by field name sees baoxiangConfig, so renaming either side changes which one a mapper
     * finds.
     */
    private BaoXiangBean baoxiangConfig;//宝箱配置

    public int getTotal_level() {
        return total_level;
    }

    public void setTotal_level(int total_level) {
        this.total_level = total_level;
    }

    public int getUser_level() {
        return user_level;
    }

    public void setUser_level(int user_level) {
        this.user_level = user_level;
    }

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

    public BaoXiangBean getBaoxiang() {
        return baoxiangConfig;
    }

    public void setBaoxiang(BaoXiangBean baoxiangConfig) {
        this.baoxiangConfig = baoxiangConfig;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public TcyLevelBean getLevelData() {
        return levelData;
    }

    public void setLevelData(TcyLevelBean levelData) {
        this.levelData = levelData;
    }



    /**
     * BaoXiangBean is a non-static inner class, so every instance holds a reference to an
     * enclosing TcyBean. Code outside TcyBean must create it as tcyBean.new BaoXiangBean(), and
     * unlike the static nested classes in TcyLevelBean it cannot be built on its own.
     */
    public class BaoXiangBean {

        private String adtype;
        private int max_times;
        private int min_level;
        private int max_level;
        /**
         * rate is the only float here; the other numeric settings are ints, so fractional values
         * survive only in this field.
         */
        private float rate;
        private int tili;
        private int multiple;
        private int ignore_levels;
        private int ignore_tili;

        public String getAdtype() {
            return adtype;
        }

        public void setAdtype(String adtype) {
            this.adtype = adtype;
        }

        public int getMax_times() {
            return max_times;
        }

        public void setMax_times(int max_times) {
            this.max_times = max_times;
        }

        public int getMin_level() {
            return min_level;
        }

        public void setMin_level(int min_level) {
            this.min_level = min_level;
        }

        public int getMax_level() {
            return max_level;
        }

        public void setMax_level(int max_level) {
            this.max_level = max_level;
        }

        public float getRate() {
            return rate;
        }

        public void setRate(float rate) {
            this.rate = rate;
        }

        public int getTili() {
            return tili;
        }

        public void setTili(int tili) {
            this.tili = tili;
        }

        public int getMultiple() {
            return multiple;
        }

        public void setMultiple(int multiple) {
            this.multiple = multiple;
        }

        public int getIgnore_levels() {
            return ignore_levels;
        }

        public void setIgnore_levels(int ignore_levels) {
            this.ignore_levels = ignore_levels;
        }

        public int getIgnore_tili() {
            return ignore_tili;
        }

        public void setIgnore_tili(int ignore_tili) {
            this.ignore_tili = ignore_tili;
        }
    }

}
