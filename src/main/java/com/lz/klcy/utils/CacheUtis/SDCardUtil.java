package com.lz.klcy.utils.CacheUtis;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.support.v4.app.ActivityCompat;

import com.lz.klcy.activity.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SDCardUtil {

    /** Deletes the file, or the folder with everything in it. */
    public static void deleteDir(File dir) {
        if (dir == null || !dir.exists()) return;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        dir.delete();
    }

    /** Writes the bitmap as a PNG to filePath, making its folder if needed; true when written. */
    public static boolean saveBitmapToFile(String filePath, Bitmap bitmap) {
        if (filePath == null || bitmap == null) return false;
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * True when files may be written: always from target SDK 29 (the app's own folders, as
     * ApkFile uses), else with the storage permission, which is asked for (answered in
     * BaseActivity, REQUEST_SDCARD) when missing.
     */
    public static boolean checkSdCardPermission(Activity activity) {
        if (activity == null) return false;
        if (activity.getApplicationInfo().targetSdkVersion >= 29) return true;
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                BaseActivity.REQUEST_SDCARD);
        return false;
    }
}
