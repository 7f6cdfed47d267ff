/*
 * Holds the data for one puzzle entry as plain fields with getters and setters. The game can
 * change the selection flag and touch count while it runs. The list fields are stored and returned
 * by reference. Only getWord has logic: it URL-decodes the stored text on every read and never
 * changes the field.
 */
package com.lz.klcy.cyjlgame.bean;

import android.text.TextUtils;

import java.net.URLDecoder;
import java.util.List;

public class JLCYBean {

    private int touchCount;//点击个数
    private String pinyin;//拼音
    private String djs;
    private String rightW;
    private List<Integer> fills; //乱答案格索引
    private List<String> grx;  //乱出的字
    private String sp;
    private boolean isSelect;//是否被选中
    private String cyid;
    private String word;
    private String fpy;//首拼音
    private String lpy;//尾拼音
    private String jbsy;


    public int getTouchCount() {
        return touchCount;
    }

    public void setTouchCount(int touchCount) {
        this.touchCount = touchCount;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getJbsy() {
        return jbsy;
    }

    public void setJbsy(String jbsy) {
        this.jbsy = jbsy;
    }

    public String getDjs() {
        return djs;
    }

    public void setDjs(String djs) {
        this.djs = djs;
    }

    public String getRightW() {
        return rightW;
    }

    public void setRightW(String rightW) {
        this.rightW = rightW;
    }

    public List<Integer> getFills() {
        return fills;
    }

    public void setFills(List<Integer> fills) {
        this.fills = fills;
    }

    public List<String> getGrx() {
        return grx;
    }

    public void setGrx(List<String> grx) {
        this.grx = grx;
    }

    public String getSp() {
        return sp;
    }

    public void setSp(String sp) {
        this.sp = sp;
    }

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * Because the accessors are isSelect()/setSelect(), bean-style introspection reports this
     * property as "select", not as the field name "isSelect".
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getCyid() {
        return cyid;
    }

    public void setCyid(String cyid) {
        this.cyid = cyid;
    }

    /**
     * A null or empty word is returned unchanged. Otherwise the URL-decoded field is returned and
     * the field keeps the encoded text, so each call decodes the original. URLDecoder also turns
     * '+' into a space.
     */
    public String getWord() {
        if(!TextUtils.isEmpty(word)){
            // The one-argument URLDecoder.decode uses the platform default charset. For example,
            // "a%20b+c" becomes "a b c". A malformed escape, such as a lone '%', throws
            // IllegalArgumentException out of this getter.
            return URLDecoder.decode(word);
        }

        return word;
    }

    public void setWord(String word) {
        // Stored exactly as given, and getWord decodes it on every read. A value that is already
        // decoded is therefore decoded again, so any '+' or '%' in it changes the result.
        this.word = word;
    }

    public String getFpy() {
        return fpy;
    }

    public void setFpy(String fpy) {
        this.fpy = fpy;
    }

    public String getLpy() {
        return lpy;
    }

    public void setLpy(String lpy) {
        this.lpy = lpy;
    }
}
