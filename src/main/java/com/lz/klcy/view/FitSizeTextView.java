/*
 * Applies the screen-width scaling once, in the constructor, to the text size and padding the
 * superclass has already read from XML and style; sizes set later in code are used as given.
 */
package com.lz.klcy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.lz.klcy.utils.ScreenUtils;

/**
 * A TextView whose text size and padding, as set in XML, are scaled to the screen width like
 * FitSizeFrameLayout's sizes (ScreenUtils.getFitScreenSizePx2Px).
 */
public class FitSizeTextView extends TextView {

    public FitSizeTextView(Context context) {
        this(context, null);
    }

    public FitSizeTextView(Context context, AttributeSet attrs) {
        // Chaining to textViewStyle keeps the theme's default TextView style, as a plain TextView
        // would get.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public FitSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The size is set in px because getTextSize already returns px; a unit such as sp would
        // scale it again.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.getFitScreenSizePx2Px(context, getTextSize()));
        setPadding(ScreenUtils.getFitScreenSizePx2Px(context, getPaddingLeft()),
                ScreenUtils.getFitScreenSizePx2Px(context, getPaddingTop()),
                ScreenUtils.getFitScreenSizePx2Px(context, getPaddingRight()),
                ScreenUtils.getFitScreenSizePx2Px(context, getPaddingBottom()));
    }
}
