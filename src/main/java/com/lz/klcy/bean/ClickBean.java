package com.lz.klcy.bean;

/**
 * An action for ClickUtil.click: method picks the branch, the other fields are its arguments.
 */
public class ClickBean {
    private String method;
    private String url;
    private String tab;
    private String subtab;
    private String config;
    private String qq;
    private String type;
    private String title;
    private String msg;
    private String id;
    private String assetid;
    private String mode;
    private int drill;
    private int assetver;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTab() {
        return tab;
    }

    public void setTab(String tab) {
        this.tab = tab;
    }

    public String getSubtab() {
        return subtab;
    }

    public void setSubtab(String subtab) {
        this.subtab = subtab;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public String getQq() {
        return qq;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAssetid() {
        return assetid;
    }

    public String getMode() {
        return mode;
    }

    public int getDrill() {
        return drill;
    }

    public int getAssetver() {
        return assetver;
    }
}
