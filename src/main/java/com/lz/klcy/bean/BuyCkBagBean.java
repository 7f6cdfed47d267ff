/*
 * Read-only reply bean that Gson fills through its fields. It has no setters, and every value
 * except status is kept as a string or a list of strings.
 */
package com.lz.klcy.bean;

import java.util.List;

/**
 * Reply of queryAssetBuyIntro. payed_click is URL-encoded ClickBean JSON, run once the pack is bought.
 */
public class BuyCkBagBean {
    private int status;
    /**
     * The count and both prices stay strings, so callers must parse them before any arithmetic.
     */
    private String cycnt;
    private String payed_click;
    private String nprice;
    private String oprice;
    private List<String> imgs;
    private String btndes;

    public int getStatus() {
        return status;
    }

    public String getCycnt() {
        return cycnt;
    }

    public String getPayed_click() {
        return payed_click;
    }

    public String getNprice() {
        return nprice;
    }

    public String getOprice() {
        return oprice;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public String getBtndes() {
        return btndes;
    }
}
