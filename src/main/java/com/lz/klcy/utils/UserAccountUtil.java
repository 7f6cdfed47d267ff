package com.lz.klcy.utils;

import android.content.Context;

public class UserAccountUtil {

    /** The stored account's VIP rule, as AccountManager keeps it (WeChat login and VIP). */
    public static boolean canUseVip(Context context) {
        return AccountManager.getInstance(context).canUseVip();
    }
}
