package com.lz.klcy.bean;

import com.lz.klcy.tcygame.bean.CYBean;
import java.util.List;

/**
 * Reply of getMrCy: the daily idioms.
 */
public class MrcyBean {
    private int status;
    private String awardexp;
    private List<CYBean> items;

    public int getStatus() {
        return status;
    }

    public String getAwardexp() {
        return awardexp;
    }

    public List<CYBean> getItems() {
        return items;
    }
}
