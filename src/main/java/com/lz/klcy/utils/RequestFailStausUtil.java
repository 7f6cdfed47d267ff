package com.lz.klcy.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import java.net.URLDecoder;

/**
 * The shared handling of a server reply whose status is not 0. STATUS_RELOGIN (also what
 * MainActivity turns a failed auto-login into) ends the session and opens the login layer; with
 * showMsg the reply's URL-encoded msg is shown as a toast.
 */
public class RequestFailStausUtil {
    public static final int STATUS_RELOGIN = -8;

    public static void handlerRequestErrorStatus(Context context, String result) {
        handlerRequestErrorStatus(context, result, false);
    }

    public static void handlerRequestErrorStatus(Context context, String result, boolean showMsg) {
        if (context == null || TextUtils.isEmpty(result)) return;
        try {
            JSONObject jsonObject = new JSONObject(result);
            int status = JsonUtil.getInt(jsonObject, "status");
            String msg = JsonUtil.getString(jsonObject, "msg");
            if (showMsg && !TextUtils.isEmpty(msg)) {
                ToastUtils.showShortToast(context, URLDecoder.decode(msg, "UTF-8"));
            }
            if (status == STATUS_RELOGIN) {
                Activity activity = context instanceof Activity ? (Activity) context : AppManager.getInstance().getTopActivity();
                PageUtils.turnLogin(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
