// Stand-in for the ad library's AdErrorBean (com.lz.lzadutis.bean), written for this project from
// its callers: why an ad did not play (-1: no message for the user).
package com.lz.lzadutis.bean;

public class AdErrorBean {
    private int errorCode;

    public AdErrorBean(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
