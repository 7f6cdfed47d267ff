/*
 * Progress listener that receives one int value per update.
 */
package com.lz.klcy.interfac;

public interface IOnProgress {
    void onProgress(int s);

}
