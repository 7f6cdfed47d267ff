/*
 * Listener with two no-argument outcomes, success and failure, for sharing.
 */
package com.lz.klcy.interfac;

public interface IWxShareCallBack {
    /**
     *  分享成功
     */
    void onShareSuccess();

    /**
     *  分享失败
     */
    void onShareFailed();

}
