/*
 * Checks ZipKLCYUtil on the bundled asset_free.zip. The test checks the asset exists, unzips it
 * into files/klcybag and zips that folder back into klcy.zip. It then compares each top-level file
 * with the entry of the same name byte for byte. The unzip callback is checked straight after the
 * call, so completion must be reported before unZipAssetsFile returns.
 */
package com.lz.klcy.utils;

import android.content.Context;

import com.lz.klcy.interfac.IOnZipFileStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ZipKLCYUtilTest {

    /** The bundled free pack unzips, and zipping its folder again holds the same files. */
    @Test
    public void unzipThenZipGivesTheSameFiles() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // An empty folder argument looks the asset up at the assets root; a missing name gives
        // false.
        assertTrue(ZipKLCYUtil.exitInAsset(context, "", "asset_free.zip"));
        assertFalse(ZipKLCYUtil.exitInAsset(context, "", "missing.zip"));
        File folder = new File(context.getFilesDir(), "klcybag");
        // Set by the callback to "ok" or "error <msg>", so a failure shows its message in the
        // assertion.
        final String[] done = {null};
        ZipKLCYUtil.unZipAssetsFile(context, "asset_free.zip", folder.getPath(), new IOnZipFileStatus() {
            public void onError(String msg) { done[0] = "error " + msg; }
            public void onStart() { }
            public void onProgress(int progress) { }
            public void onComplete() { done[0] = "ok"; }
        });
        assertEquals("ok", done[0]);
        // Only the top-level files are compared, and the next check expects one zip entry each.
        File[] files = folder.listFiles();
        assertTrue(files.length > 0);

        File zip = new File(context.getFilesDir(), "klcy.zip");
        assertTrue(ZipKLCYUtil.zip(folder, zip));
        ZipFile zipFile = new ZipFile(zip);
        // Equal counts mean zip writes one entry per file, named by the bare file name.
        assertEquals(files.length, zipFile.size());
        for (File file : files) {
            ZipEntry entry = zipFile.getEntry(file.getName());
            InputStream in = zipFile.getInputStream(entry);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int len; (len = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, len);
            }
            // Each entry must read back exactly the bytes of the file it came from.
            assertArrayEquals(Files.readAllBytes(file.toPath()), out.toByteArray());
        }
        zipFile.close();
    }
}
