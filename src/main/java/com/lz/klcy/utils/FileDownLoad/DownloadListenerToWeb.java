package com.lz.klcy.utils.FileDownLoad;

/**
 * What a web page hears of a download it started (FileDownLoadUtil.startDownLoadFileToWeb).
 */
public interface DownloadListenerToWeb {
    void downLoadComplated(String filename, String filePath);

    void downLoadError(String filename, String filePath);

    /**
     * @param progress 0-100
     */
    void downLoadProgress(String filename, int progress);
}
