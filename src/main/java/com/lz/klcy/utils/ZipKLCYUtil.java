/*
 * Writes a folder tree into a zip file and unpacks zipped assets into a folder. zip walks the
 * folder through addToZip, which recurses into sub-folders with a growing path prefix.
 * unZipAssetsFile streams the asset's entries out one at a time. Both send their bytes through
 * copy, which also keeps a running byte count so that progress can cover all the entries of an
 * unzip.
 */
package com.lz.klcy.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lz.klcy.interfac.IOnZipFileStatus;
import com.lz.klcy.utils.CacheUtis.SDCardUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Zip files of the idiom packs: the backup zip (a folder's files at the zip's root) and the packs
 * bundled in assets.
 */
public class ZipKLCYUtil {

    /**
     * Zips the contents of folder (sub-folders as paths) into zipFile.
     *
     * @return false when folder is not a folder or writing fails
     */
    public static boolean zip(File folder, File zipFile) {
        if (folder == null || !folder.isDirectory() || zipFile == null) {
            return false;
        }
        ZipOutputStream out = null;
        try {
            out = new ZipOutputStream(new FileOutputStream(zipFile));
            addToZip(out, folder, "");
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Entry names are the path below the zipped folder: a folder holding a.txt and sub/b.txt gives
     * the entries a.txt, sub/ and sub/b.txt. A null listing, as for an unreadable folder, adds
     * nothing.
     */
    private static void addToZip(ZipOutputStream out, File folder, String prefix) throws IOException {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = prefix + file.getName();
            if (file.isDirectory()) {
                // An empty entry whose name ends in a slash marks the folder, so empty sub-folders
                // are recreated by the mkdirs branch when unzipping.
                out.putNextEntry(new ZipEntry(name + "/"));
                out.closeEntry();
                addToZip(out, file, name + "/");
            } else {
                out.putNextEntry(new ZipEntry(name));
                InputStream in = new FileInputStream(file);
                try {
                    // No listener and zero totals are passed, so zipping reports no progress.
                    copy(in, out, null, 0, 0);
                } finally {
                    in.close();
                }
                out.closeEntry();
            }
        }
    }

    /**
     * 判断 assets 的 dir 目录里是否有 fileName
     */
    public static boolean exitInAsset(Context context, String dir, String fileName) {
        // Only the names directly inside dir are compared, so a file in a deeper sub-folder is not
        // found. A null dir lists the assets root.
        if (context == null || TextUtils.isEmpty(fileName)) {
            return false;
        }
        try {
            String[] names = context.getAssets().list(dir == null ? "" : dir);
            if (names != null) {
                for (String name : names) {
                    if (fileName.equals(name)) {
                        return true;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Unzips the asset assetName into outPutPath (emptied first). Runs on the calling thread;
     * progress is in percent of the asset's size.
     */
    public static void unZipAssetsFile(Context context, String assetName, String outPutPath, IOnZipFileStatus listener) {
        if (context == null || TextUtils.isEmpty(assetName) || TextUtils.isEmpty(outPutPath)) {
            if (listener != null) listener.onError("");
            return;
        }
        ZipInputStream zin = null;
        try {
            File folder = new File(outPutPath);
            if (folder.isDirectory()) {
                // Whatever was unpacked before is removed, so files that this asset lacks do not
                // linger.
                SDCardUtil.deleteDir(folder);
            }
            folder.mkdirs();
            if (listener != null) listener.onStart();
            InputStream in = context.getAssets().open(assetName);
            // copy measures unpacked bytes against this figure, and its Math.min caps the
            // percentage at 100.
            long total = in.available();
            zin = new ZipInputStream(new BufferedInputStream(in));
            // The trailing separator makes the prefix test match whole folder names, so a sibling
            // such as out2 is not taken to be inside out.
            String basePath = folder.getCanonicalPath() + File.separator;
            long read = 0;
            ZipEntry entry;
            while ((entry = zin.getNextEntry()) != null) {
                File file = new File(folder, entry.getName());
                // An entry may not point outside the output folder.
                if (!(file.getCanonicalPath() + File.separator).startsWith(basePath)) {
                    // Throwing ends the unzip through the catch below, which passes this message
                    // to onError.
                    throw new IOException("bad zip entry: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // An entry can arrive before or without its folder's own entry, so the parent
                // folder is created here.
                file.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(file);
                try {
                    // read carries over from entry to entry, so progress covers the whole asset
                    // instead of restarting for each file.
                    read = copy(zin, out, listener, total, read);
                } finally {
                    out.close();
                }
            }
            if (listener != null) listener.onComplete();
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) listener.onError(e.getMessage());
        } finally {
            try {
                if (zin != null) zin.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies until the end of the stream and returns read plus the bytes copied. With total 2000
     * and read at 500 after a chunk, onProgress gets 25; a total of 0 sends no progress. Neither
     * stream is closed here.
     */
    private static long copy(InputStream in, OutputStream out, IOnZipFileStatus listener, long total, long read) throws IOException {
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
            read += len;
            if (listener != null && total > 0) {
                listener.onProgress((int) Math.min(100, read * 100 / total));
            }
        }
        return read;
    }
}
