package com.lz.klcy.bean;

import java.util.List;

/**
 * Reply of getRanking: the leaderboard rows and the user's own entry.
 */
public class KlcyPaihangbangBean {
    private int status;
    private List<ItemsBean> items;
    private MyinfoBean myinfo;

    public int getStatus() {
        return status;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public MyinfoBean getMyinfo() {
        return myinfo;
    }

    public static class ItemsBean {
        private String headurl;
        private String nickname;
        private String lv;

        public String getHeadurl() {
            return headurl;
        }

        public String getNickname() {
            return nickname;
        }

        public String getLv() {
            return lv;
        }
    }

    public static class MyinfoBean {
        private String headurl;
        private String nickname;
        private String user_level;
        private String user_rank;

        public String getHeadurl() {
            return headurl;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUser_level() {
            return user_level;
        }

        public String getUser_rank() {
            return user_rank;
        }
    }
}
