package com.lz.klcy.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

/**
 * Screen sizes and unit conversions. The "fit" sizes scale a value designed for a 1080 px (360 dp)
 * wide screen to the real screen width.
 */
public class ScreenUtils {
    private static final float DESIGN_WIDTH_PX = 1080f;
    private static final float DESIGN_WIDTH_DP = 360f;

    /**
     * Lays the content out behind the status and navigation bars and hides the navigation bar; the
     * bars come back with a swipe.
     */
    public static void hideSystemUI(Activity activity) {
        if (activity == null || activity.getWindow() == null) return;
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** A px size from the 1080 px wide design, scaled to this screen's width. */
    public static int getFitScreenSizePx2Px(Context context, float px) {
        return (int) (px * getScreenWidth(context) / DESIGN_WIDTH_PX + 0.5f);
    }

    /** A dp size from the 360 dp wide design, in px of this screen's width. */
    public static int getFitScreenSizeDp2Px(Context context, float dp) {
        return (int) (dp * getScreenWidth(context) / DESIGN_WIDTH_DP + 0.5f);
    }

    /** Shrinks the view, if needed, so that it fits into the given height at the screen's width. */
    public static void fitScreen(Context context, View view, int height) {
        if (context == null) return;
        fitScreen(context, view, getScreenWidth(context), height, true);
    }

    /**
     * Measures the view at the given width; when it is wider or taller than width x height it is
     * scaled down about its centre, by one factor when keepRatio is set, else per axis. A view
     * that fits keeps scale 1.
     */
    public static void fitScreen(Context context, View view, int width, int height, boolean keepRatio) {
        if (view == null || width <= 0 || height <= 0) return;
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int w = view.getMeasuredWidth();
        int h = view.getMeasuredHeight();
        float scaleX = w > width ? width * 1f / w : 1f;
        float scaleY = h > height ? height * 1f / h : 1f;
        if (keepRatio) {
            scaleX = scaleY = Math.min(scaleX, scaleY);
        }
        view.setScaleX(scaleX);
        view.setScaleY(scaleY);
    }

    /** A tablet: the smallest screen side is at least 600 dp. */
    public static boolean isPad(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        return configuration.smallestScreenWidthDp >= 600;
    }
}
