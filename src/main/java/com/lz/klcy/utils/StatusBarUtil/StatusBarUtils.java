package com.lz.klcy.utils.StatusBarUtil;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.lz.klcy.view.StatusBarView;

/**
 * Status bar look: transparent over the content, light or dark icons, or a background of its own.
 */
public class StatusBarUtils {

    /** A transparent status bar with the content laid out beneath it. */
    public static void setTranslucentStatusBar(Activity activity) {
        if (activity == null) return;
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /** dark: dark icons and text, for a light background. */
    public static void setStatusBarFontColor(Activity activity, boolean dark) {
        if (activity == null) return;
        View decorView = activity.getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * A colour becomes the status bar colour; any other drawable is shown in a status-bar-high view
     * laid over the top of the window.
     */
    public static void setStatusBarBg(Activity activity, Drawable drawable) {
        if (activity == null) return;
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (drawable instanceof ColorDrawable) {
            window.setStatusBarColor(((ColorDrawable) drawable).getColor());
            return;
        }
        window.setStatusBarColor(Color.TRANSPARENT);
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        StatusBarView statusBarView = new StatusBarView(activity);
        statusBarView.setBackground(drawable);
        decorView.addView(statusBarView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }
}
