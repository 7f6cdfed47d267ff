package com.lz.klcy.bean;

/**
 * The notice read at start; each text is URL-encoded.
 */
public class MainNoticeBean {
    private String id;
    private String title;
    private String msg;
    private String btntext;
    private String btnclick;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMsg() {
        return msg;
    }

    public String getBtntext() {
        return btntext;
    }

    public String getBtnclick() {
        return btnclick;
    }
}
