/*
 * Copies text to the system clipboard and works out an inviter user id string for the app. getTUID
 * takes the first piece of the string returned by getRegisterCopyContent, split by
 * getSplitRegisterCopyContent, and uses it only when the manifest meta-data value reads as "0" or
 * cannot be read.
 */
package com.lz.klcy.utils.CacheUtis;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class CopyBoardContentUtil {
    public static void setCopyContent(Context context, String str) {
        // A null text or context is ignored, and any failure to get or use the clipboard service
        // only prints its stack trace.
        if (str == null || context == null) {
            return;
        }
        try {
            ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setText(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Uses the INVITE_USERID manifest meta-data; falls back to the copied id when that value is 0
    public static String getTUID(Context context) {
        if (context == null) {
            return "";
        }
        String registerCopyContent = getRegisterCopyContent(context);
        String[] splitRegisterCopyContent = null;
        String str = "";
        if (!TextUtils.isEmpty(registerCopyContent)) {
            splitRegisterCopyContent = getSplitRegisterCopyContent(registerCopyContent);
        }
        // Keeps the first dash-separated piece as the fallback id; it stays "" when the copied
        // content is empty.
        if (splitRegisterCopyContent != null && splitRegisterCopyContent.length >= 1) {
            str = splitRegisterCopyContent[0];
        }
        try {
            // Adding the int to "" gives its decimal text, so a value of 123 returns "123"; getInt
            // yields 0 for an absent key, and a null metaData bundle throws, which the catch below
            // handles.
            String str2 = "" + context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getInt("INVITE_USERID");
            return ("0".equals(str2) && !TextUtils.isEmpty(str)) ? str : str2;
        } catch (Exception e) {
            e.printStackTrace();
            return str;
        }
    }

    public static String[] getSplitRegisterCopyContent(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        // Removes every '#' first and then splits on '-', so "#12-ab#" becomes "12-ab" and then
        // ["12", "ab"].
        return str.replaceAll("#", "").split("-");
    }

    // Clipboard reading is disabled; always returns an empty string
    public static String getRegisterCopyContent(Context context) {
        return "";
    }
}
