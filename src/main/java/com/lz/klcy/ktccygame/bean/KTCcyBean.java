package com.lz.klcy.ktccygame.bean;

import java.util.List;

/**
 * Reply of the picture game's getLevelConfig: one level and the user's progress.
 */
public class KTCcyBean {
    private int status;
    private int level;
    private LevelDataBean levelData;
    private int total_level;
    private int user_level;
    private int next_level_must_vip;
    private int next_level_need_unlock;

    public int getStatus() {
        return status;
    }

    public int getLevel() {
        return level;
    }

    public LevelDataBean getLevelData() {
        return levelData;
    }

    public int getTotal_level() {
        return total_level;
    }

    public int getUser_level() {
        return user_level;
    }

    public int getNext_level_must_vip() {
        return next_level_must_vip;
    }

    public int getNext_level_need_unlock() {
        return next_level_need_unlock;
    }

    /**
     * word is the answer; grx holds extra candidate characters and fills the answer indexes shown filled in.
     */
    public static class LevelDataBean {
        private String cyid;
        private String word;
        private String img;
        private String sp;
        private String fpy;
        private List<String> grx;
        private List<Integer> fills;

        public String getCyid() {
            return cyid;
        }

        public String getWord() {
            return word;
        }

        public String getImg() {
            return img;
        }

        public String getSp() {
            return sp;
        }

        public String getFpy() {
            return fpy;
        }

        public List<String> getGrx() {
            return grx;
        }

        public List<Integer> getFills() {
            return fills;
        }
    }
}
