// Stand-in for the QQ SDK's Tencent (com.tencent.tauth), written for this project from its callers.
// QQ sharing and sign-in are not rebuilt here; the share itself goes through ShareAction, which has
// no app to share to.
package com.tencent.tauth;

public class Tencent {
    private static boolean sPermissionGranted;

    /** The app says the user has agreed to the privacy terms the SDK needs. */
    public static void setIsPermissionGranted(boolean granted) {
        sPermissionGranted = granted;
    }
}
