/*
 * Listener for start, progress, completion, and error events, where errors carry messages.
 */
package com.lz.klcy.interfac;

public interface IOnZipFileStatus {
    void onError(String msg);
    void onStart();
    void onProgress(int progress);
    void onComplete();
}
