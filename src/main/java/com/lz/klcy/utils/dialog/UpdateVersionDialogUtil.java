/*
 * Shows the update offer either as a full-screen dialog or as a view added to a layer of
 * MainActivity. Both routes share bindUpdateView, which wires the same layout and is handed a
 * Runnable that closes whichever host it was built in. The singleton keeps the current dialog, so
 * a second call while that dialog is showing does nothing. Starting the update either hands the
 * URL to another app or downloads the apk through FileDownLoadUtil, swapping the buttons for a
 * progress bar until the download ends.
 */
package com.lz.klcy.utils.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.lz.klcy.R;
import com.lz.klcy.activity.BaseActivity;
import com.lz.klcy.activity.MainActivity;
import com.lz.klcy.utils.ApkFile;
import com.lz.klcy.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.klcy.utils.FileDownLoad.FileDownLoadUtil;
import com.lz.klcy.utils.Md5Util;
import com.lz.klcy.utils.ShakeUtils.AntiShake;

import java.io.File;
import java.net.URLDecoder;

/**
 * The new-version offer from VersionCheck's answer: a dialog over other screens, a layer over
 * MainActivity. forceupdate "2" offers no "later"; "later" skips this version until the next start.
 * downloadType "1" opens the URL in a browser, any other value downloads the apk here and installs it.
 */
public class UpdateVersionDialogUtil {

    private static UpdateVersionDialogUtil mInstance;
    private Dialog mDialog;
    private AntiShake mAntiShake = new AntiShake();

    public static synchronized UpdateVersionDialogUtil getInstance() {
        if (mInstance == null) {
            mInstance = new UpdateVersionDialogUtil();
        }
        return mInstance;
    }

    public void showUpdataVersionDialog(Activity activity, String forceupdate, String versionName, String note,
                                        String downloadUrl, String downloadType) {
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(versionName) || TextUtils.isEmpty(downloadUrl)) {
            return;
        }
        // Only one offer is shown at a time: a dialog that is still showing makes this call a
        // no-op.
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }
        final Dialog dialog = new AlertDialog.Builder(activity, R.style.AlertDialog).create();
        mDialog = dialog;
        // The dialog is shown before its window is sized and filled, because an AlertDialog builds
        // its own content when it is first shown and would replace a view set earlier.
        dialog.show();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View view = View.inflate(activity, R.layout.dialog_update_version, null);
        dialog.getWindow().setContentView(view);
        // Back presses and outside taps do not dismiss it, so it closes only through the close
        // Runnable.
        dialog.setCancelable(false);
        bindUpdateView(activity, view, forceupdate, versionName, note, downloadUrl, downloadType, new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        });
    }

    public void showMainUpdateVerison(MainActivity activity, final RelativeLayout layer, String forceupdate, String versionName,
                                      String note, String downloadUrl, String downloadType) {
        // A layer that already has children is taken to be showing an offer, so nothing is added.
        if (activity == null || layer == null || layer.getChildCount() > 0
                || TextUtils.isEmpty(versionName) || TextUtils.isEmpty(downloadUrl)) {
            return;
        }
        View view = View.inflate(activity, R.layout.dialog_update_version, null);
        layer.addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layer.setVisibility(View.VISIBLE);
        bindUpdateView(activity, view, forceupdate, versionName, note, downloadUrl, downloadType, new Runnable() {
            @Override
            public void run() {
                layer.removeAllViews();
                layer.setVisibility(View.GONE);
            }
        });
    }

    private void bindUpdateView(final Activity activity, View view, String forceupdate, final String versionName, String note,
                                final String downloadUrl, final String downloadType, final Runnable close) {
        TextView tvNotes = view.findViewById(R.id.tv_verison_check_releasenotes);
        // URLDecoder turns percent escapes back into characters and plus signs into spaces.
        tvNotes.setText(TextUtils.isEmpty(note) ? "" : URLDecoder.decode(note));
        final LinearLayout llProgress = view.findViewById(R.id.ll_progress);
        final TextView tvProgress = view.findViewById(R.id.tv_progress);
        final ProgressBar progressBar = view.findViewById(R.id.pb_versin_check);
        final LinearLayout llBtn = view.findViewById(R.id.ll_version_btn);
        final TextView tvNo = view.findViewById(R.id.tv_version_not);
        llProgress.setVisibility(View.GONE);
        // Kept so that showButtons can put the later button back into the state chosen for this
        // offer once a download ends.
        final int noVisibility = "2".equals(forceupdate) ? View.GONE : View.VISIBLE;
        tvNo.setVisibility(noVisibility);

        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true result from the AntiShake check drops the click.
                if (mAntiShake.check(v)) {
                    return;
                }
                SharedPreferencesUtil.getInstance(activity).setNewVerison(versionName);
                close.run();
            }
        });
        view.findViewById(R.id.tv_verison_startupdate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAntiShake.check(v)) {
                    return;
                }
                // The URL is decoded the same way as the notes before it is opened or downloaded.
                String url = URLDecoder.decode(downloadUrl);
                if ("1".equals(downloadType)) {
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                // The file name is the MD5 of the URL plus the version, so the same offer reuses
                // one name and a new version gets another. An empty path ends the click with no
                // feedback.
                String path = ApkFile.getDownLoadPath(activity, Md5Util.MD5(url + versionName) + ".apk");
                if (TextUtils.isEmpty(path)) {
                    return;
                }
                // The buttons are hidden during the download, so it cannot be started twice or
                // closed halfway.
                llProgress.setVisibility(View.VISIBLE);
                llBtn.setVisibility(View.GONE);
                tvNo.setVisibility(View.GONE);
                progressBar.setProgress(0);
                tvProgress.setText("0%");
                FileDownLoadUtil.startDownLoadFile(url, path, "", new FileDownLoadUtil.FileDownLoaderCallBack() {
                    @Override
                    public void downLoadComplated(BaseDownloadTask task) {
                        progressBar.setProgress(100);
                        tvProgress.setText("100%");
                        showButtons();
                        // Installing is tried only from a BaseActivity; from any other activity
                        // the apk stays at task.getPath().
                        if (activity instanceof BaseActivity) {
                            ApkFile.install((BaseActivity) activity, new File(task.getPath()));
                        }
                    }

                    @Override
                    public void downLoadError(BaseDownloadTask task, Throwable throwable) {
                        // The buttons come back so the user can try again or, where allowed,
                        // choose later.
                        showButtons();
                    }

                    @Override
                    public void downLoadPause(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    public void downLoadProgress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        if (totalBytes > 0) {
                            // The long cast keeps soFarBytes * 100 from overflowing an int for
                            // files above about 21 MB. For example, 5,000,000 of 20,000,000 bytes
                            // gives 25.
                            int progress = (int) ((long) soFarBytes * 100 / totalBytes);
                            progressBar.setProgress(progress);
                            tvProgress.setText(progress + "%");
                        }
                    }

                    private void showButtons() {
                        llProgress.setVisibility(View.GONE);
                        llBtn.setVisibility(View.VISIBLE);
                        tvNo.setVisibility(noVisibility);
                    }
                });
            }
        });
    }
}
