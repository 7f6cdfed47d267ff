package com.lz.klcy.interfac;

/**
 * 监听 activity 回调 onResume(); 事件
 */
public interface IOnResumePage {
    /**
     * Runs on every resume of the activity, not only the first.
     */
    void onResumePage();
}
