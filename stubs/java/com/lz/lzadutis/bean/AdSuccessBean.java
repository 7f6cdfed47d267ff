// Stand-in for the ad library's AdSuccessBean (com.lz.lzadutis.bean), written for this project from
// its callers: an ad played to its end (ad type, ad unit id and how often it was tapped).
package com.lz.lzadutis.bean;

public class AdSuccessBean {
    private String type;
    private String codeid;
    private int clickCnt;

    public AdSuccessBean(String type, String codeid, int clickCnt) {
        this.type = type;
        this.codeid = codeid;
        this.clickCnt = clickCnt;
    }

    public String getType() {
        return type;
    }

    public String getCodeid() {
        return codeid;
    }

    public int getClickCnt() {
        return clickCnt;
    }
}
