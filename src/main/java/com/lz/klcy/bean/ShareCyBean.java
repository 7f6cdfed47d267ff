package com.lz.klcy.bean;

import java.util.List;

/**
 * Reply of getCyShareCfg: the share card of one idiom and the share buttons.
 */
public class ShareCyBean {
    private int status;
    private List<BtnsBean> btns;
    private String daka_days;
    private String nickname;
    private String headurl;
    private String ckcnt;
    private String rank;
    private String word;
    private String pinyin;
    private String jbsy;
    private String source;
    private String tips;
    private String ewmurl;

    public int getStatus() {
        return status;
    }

    public List<BtnsBean> getBtns() {
        return btns;
    }

    public String getDaka_days() {
        return daka_days;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadurl() {
        return headurl;
    }

    public String getCkcnt() {
        return ckcnt;
    }

    public String getRank() {
        return rank;
    }

    public String getWord() {
        return word;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getJbsy() {
        return jbsy;
    }

    public String getSource() {
        return source;
    }

    public String getTips() {
        return tips;
    }

    public String getEwmurl() {
        return ewmurl;
    }

    /**
     * type is wxq, wx, qq or qzone; status 1 shows the button usable.
     */
    public static class BtnsBean {
        private String type;
        private int status;

        public String getType() {
            return type;
        }

        public int getStatus() {
            return status;
        }
    }
}
