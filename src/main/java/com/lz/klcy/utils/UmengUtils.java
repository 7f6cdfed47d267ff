package com.lz.klcy.utils;

import android.content.Context;

/**
 * Set-up of the Umeng SDKs after privacy consent. Only Umeng share is in this build, and it needs
 * no set-up here (UMShareAPI.get starts it where it is used), so there is nothing to do yet.
 */
public class UmengUtils {

    public static void init(Context context) {
    }
}
