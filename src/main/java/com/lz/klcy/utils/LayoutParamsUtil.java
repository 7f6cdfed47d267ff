package com.lz.klcy.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Sets a view's width and height (px, or MATCH_PARENT / WRAP_CONTENT) and, when margins is not
 * null, its margins {left, top, right, bottom}. Other fields of the current params (gravity,
 * weight) are kept.
 */
public class LayoutParamsUtil {

    public static void setLinearLayoutParams(View view, int width, int height, int[] margins) {
        if (view == null) return;
        ViewGroup.LayoutParams old = view.getLayoutParams();
        LinearLayout.LayoutParams params = old instanceof LinearLayout.LayoutParams
                ? (LinearLayout.LayoutParams) old : new LinearLayout.LayoutParams(width, height);
        apply(view, params, width, height, margins);
    }

    public static void setFrameLayoutParams(View view, int width, int height, int[] margins) {
        if (view == null) return;
        ViewGroup.LayoutParams old = view.getLayoutParams();
        FrameLayout.LayoutParams params = old instanceof FrameLayout.LayoutParams
                ? (FrameLayout.LayoutParams) old : new FrameLayout.LayoutParams(width, height);
        apply(view, params, width, height, margins);
    }

    private static void apply(View view, ViewGroup.MarginLayoutParams params, int width, int height, int[] margins) {
        params.width = width;
        params.height = height;
        if (margins != null && margins.length >= 4) {
            params.setMargins(margins[0], margins[1], margins[2], margins[3]);
        }
        view.setLayoutParams(params);
    }
}
