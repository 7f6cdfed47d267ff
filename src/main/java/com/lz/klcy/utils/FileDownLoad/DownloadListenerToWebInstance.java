package com.lz.klcy.utils.FileDownLoad;

/**
 * Holds the listener of the web page that is open (CommonWebView sets it and releases it when it
 * is destroyed), so downloads started from the page report to it.
 */
public class DownloadListenerToWebInstance {

    private static DownloadListenerToWebInstance mInstance;
    private DownloadListenerToWeb mDownloadListenerToWeb;

    public static synchronized DownloadListenerToWebInstance getInstance() {
        if (mInstance == null) {
            mInstance = new DownloadListenerToWebInstance();
        }
        return mInstance;
    }

    public void setDownloadListenerToWeb(DownloadListenerToWeb downloadListenerToWeb) {
        mDownloadListenerToWeb = downloadListenerToWeb;
    }

    public DownloadListenerToWeb getDownloadListenerToWeb() {
        return mDownloadListenerToWeb;
    }

    public void release() {
        mDownloadListenerToWeb = null;
    }
}
