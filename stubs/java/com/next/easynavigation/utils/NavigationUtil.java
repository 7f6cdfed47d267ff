// Stand-in for the EasyNavigation library's NavigationUtil (com.next.easynavigation.utils), written
// for this project from its callers: unit conversions.
package com.next.easynavigation.utils;

import android.content.Context;
import android.util.TypedValue;

public class NavigationUtil {

    public static int sp2px(Context context, float spValue) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue,
                context.getResources().getDisplayMetrics()));
    }

    public static int dip2px(Context context, float dpValue) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                context.getResources().getDisplayMetrics()));
    }
}
