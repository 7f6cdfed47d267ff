package com.lz.klcy.cyjlgame.bean;

/**
 * Reply of the chain game's getNextWord: the next idiom of the chain.
 */
public class CyjlBottomBean {
    private int status;
    private JLCYBean levelData;

    public int getStatus() {
        return status;
    }

    public JLCYBean getLevelData() {
        return levelData;
    }
}
