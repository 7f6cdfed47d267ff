/*
 * Callback pair reporting whether an operation succeeded or failed.
 */
package com.lz.klcy.interfac;

public interface IInsetCkBagStatus {
    void onSuccess();
    void onFailed();

}
