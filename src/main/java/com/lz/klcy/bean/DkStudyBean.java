package com.lz.klcy.bean;

import java.util.List;

/**
 * The daily idioms studied today, kept as JSON in the preferences; time is in milliseconds.
 */
public class DkStudyBean {
    private long time;
    private List<String> cyids;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public List<String> getCyids() {
        return cyids;
    }

    public void setCyids(List<String> cyids) {
        this.cyids = cyids;
    }
}
