package com.lz.klcy.utils.FileDownLoad;

import android.app.Activity;
import android.text.TextUtils;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.lz.klcy.activity.BaseActivity;
import com.lz.klcy.utils.AppManager;
import com.lz.klcy.utils.HTTPUtils.HttpUtil;

/**
 * Downloads through FileDownloader; the URL takes the klcy.server setting (HttpUtil.toServerUrl).
 * FileDownloader's callbacks run on the UI thread.
 */
public class FileDownLoadUtil {

    public interface FileDownLoaderCallBack {
        void downLoadComplated(BaseDownloadTask task);

        void downLoadError(BaseDownloadTask task, Throwable throwable);

        void downLoadPause(BaseDownloadTask task, int soFarBytes, int totalBytes);

        void downLoadProgress(BaseDownloadTask task, int soFarBytes, int totalBytes);
    }

    /**
     * A download a web page asked for: the page hears of it, under fileName, through the
     * DownloadListenerToWeb that DownloadListenerToWebInstance holds at the time of each event.
     * logoUrl is the page's icon of the file; nothing here shows it.
     */
    public static void startDownLoadFileToWeb(BaseActivity activity, String url, final String path, final String fileName, String logoUrl) {
        if (activity == null) {
            return;
        }
        FileDownloader.setup(activity);
        startDownLoadFile(url, path, fileName, new FileDownLoaderCallBack() {
            @Override
            public void downLoadComplated(BaseDownloadTask task) {
                DownloadListenerToWeb listener = DownloadListenerToWebInstance.getInstance().getDownloadListenerToWeb();
                if (listener != null) {
                    listener.downLoadComplated(fileName, task.getPath());
                }
            }

            @Override
            public void downLoadError(BaseDownloadTask task, Throwable throwable) {
                DownloadListenerToWeb listener = DownloadListenerToWebInstance.getInstance().getDownloadListenerToWeb();
                if (listener != null) {
                    listener.downLoadError(fileName, path);
                }
            }

            @Override
            public void downLoadPause(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            public void downLoadProgress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                DownloadListenerToWeb listener = DownloadListenerToWebInstance.getInstance().getDownloadListenerToWeb();
                if (listener != null && totalBytes > 0) {
                    listener.downLoadProgress(fileName, (int) ((long) soFarBytes * 100 / totalBytes));
                }
            }
        });
    }

    /**
     * Downloads url to path; tag is set on the task.
     */
    public static void startDownLoadFile(String url, String path, String tag, final FileDownLoaderCallBack callBack) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path)) {
            if (callBack != null) {
                callBack.downLoadError(null, new IllegalArgumentException("empty url or path"));
            }
            return;
        }
        if (FileDownloadHelper.getAppContext() == null) {
            Activity activity = AppManager.getInstance().getTopActivity();
            if (activity != null) {
                FileDownloader.setup(activity);
            }
        }
        FileDownloader.getImpl().create(HttpUtil.toServerUrl(url))
                .setPath(path)
                .setTag(tag)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        if (callBack != null) callBack.downLoadProgress(task, soFarBytes, totalBytes);
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        if (callBack != null) callBack.downLoadComplated(task);
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        if (callBack != null) callBack.downLoadPause(task, soFarBytes, totalBytes);
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        if (callBack != null) callBack.downLoadError(task, e);
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                    }
                })
                .start();
    }
}
