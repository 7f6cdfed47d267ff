/*
 * Single no-argument callback that signals a save succeeded.
 */
package com.lz.klcy.interfac;

public interface ISaveFileSuccess {
    void onSuccess();

}
