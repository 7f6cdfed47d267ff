package com.lz.klcy.bean;

import com.lz.klcy.tcygame.bean.CYBean;
import java.util.List;

/**
 * Reply of getMrStory: the daily allusion stories.
 */
public class MrDgBean {
    private int status;
    private List<CYBean> items;

    public int getStatus() {
        return status;
    }

    public List<CYBean> getItems() {
        return items;
    }
}
