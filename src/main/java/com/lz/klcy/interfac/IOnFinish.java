/*
 * Two outcome methods, success and failure, neither carrying any data.
 */
package com.lz.klcy.interfac;

/**
 * 关闭一个页面后的回调
 */
public interface IOnFinish {
    void success();
    void failed();
}
