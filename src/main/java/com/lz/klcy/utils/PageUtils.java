package com.lz.klcy.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lz.klcy.activity.MainActivity;
import com.lz.klcy.utils.CacheUtis.SharedPreferencesUtil;

/**
 * Routes to MainActivity (singleTask): its onNewIntent reads "type" = "login" (login layer) or
 * "menu" (tab "tabid", inner page "tagid").
 */
public class PageUtils {

    /**
     * Ends the session (the account's stored data and the token, so no auto-login follows), closes
     * the screens above MainActivity and opens its login layer.
     */
    public static void turnLogin(Activity activity) {
        if (activity == null) return;
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getInstance(activity).getUserid())) {
            AccountManager.getInstance(activity).clearData();
        }
        SharedPreferencesUtil.getInstance(activity).setToken("");
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("type", "login");
        activity.startActivity(intent);
        Activity top;
        while ((top = AppManager.getInstance().getTopActivity()) != null && !(top instanceof MainActivity)) {
            AppManager.getInstance().removeActivity(top);
            top.finish();
        }
        if (!(activity instanceof MainActivity)) {
            activity.finish();
        }
    }

    /** Switches MainActivity to the tab menu (MainActivity.MENU_*) and its inner page subPage. */
    public static void selectPage(Context context, String menu, String subPage) {
        if (context == null) return;
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("type", "menu");
        intent.putExtra("tabid", menu);
        intent.putExtra("tagid", subPage);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
