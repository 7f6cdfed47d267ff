/*
 * Plain data holder for a count, an area string, cell text, an int cell type, fl text and a list
 * of CYBean. The list is stored and returned as the same reference without copying, so changes
 * made through the getter's result affect this bean.
 */
package com.lz.klcy.bean;

import com.lz.klcy.tcygame.bean.CYBean;

import java.util.List;

public class CYkBean {
    private String cntArea;
    private int count;
    private String cellText;
    private int cellType;
    /**
     * Null until setCyBeans is called; there is no empty-list default.
     */
    private List<CYBean> cyBeans;
    private String flText;

    public String getCntArea() {
        return cntArea;
    }

    public void setCntArea(String cntArea) {
        this.cntArea = cntArea;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getCellText() {
        return cellText;
    }

    public void setCellText(String cellText) {
        this.cellText = cellText;
    }

    public int getCellType() {
        return cellType;
    }

    public void setCellType(int cellType) {
        this.cellType = cellType;
    }

    public List<CYBean> getCyBeans() {
        return cyBeans;
    }

    public void setCyBeans(List<CYBean> cyBeans) {
        this.cyBeans = cyBeans;
    }

    public String getFlText() {
        return flText;
    }

    public void setFlText(String flText) {
        this.flText = flText;
    }
}
