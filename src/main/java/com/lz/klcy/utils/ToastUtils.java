/*
 * Shows a short toast from any thread. Off the main thread, the call is posted to the main looper,
 * because a toast has to be created on a thread that has a looper.
 */
package com.lz.klcy.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtils {

    /** Shows a short toast; callable from any thread. */
    public static void showShortToast(Context context, final String msg) {
        if (context == null || TextUtils.isEmpty(msg)) return;
        // The application context is used so that a posted toast does not hold on to an activity
        // that may finish before the toast runs.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
