package com.lz.klcy.cyjlgame.bean;

import java.util.List;

/**
 * Reply of the chain game's getStartWords: the idioms a chain can start from.
 */
public class CyjlLevelBean {
    private int status;
    private List<JLCYBean> items;

    public int getStatus() {
        return status;
    }

    public List<JLCYBean> getItems() {
        return items;
    }
}
