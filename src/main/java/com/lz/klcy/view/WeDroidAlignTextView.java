/*
 * Shrinks text until it fits a fixed height. setTextParams converts the starting size and the
 * height limit to pixels and applies the size. After that, each measure pass lays the text out at
 * the measured content width; if the text is too tall, the pass applies a smaller size and
 * measures again. Until a positive height is set, measuring is left entirely to TextView.
 */
package com.lz.klcy.view;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView whose text starts at a given size and shrinks, 1 sp at a time down to MIN_SIZE_SP,
 * until all of it fits into a given height.
 */
public class WeDroidAlignTextView extends TextView {
    private static final float MIN_SIZE_SP = 8;
    private float mMaxTextSizePx;
    private int mMaxHeightPx;

    public WeDroidAlignTextView(Context context) {
        super(context);
    }

    public WeDroidAlignTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeDroidAlignTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** textSize: the largest text size, in sp; maxHeight: the room for the text, in dp. */
    public void setTextParams(int textSize, int maxHeight) {
        mMaxTextSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, getResources().getDisplayMetrics());
        mMaxHeightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, maxHeight, getResources().getDisplayMetrics());
        setTextSize(TypedValue.COMPLEX_UNIT_PX, mMaxTextSizePx);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (mMaxHeightPx <= 0 || width <= 0) return;
        // The limit covers the whole view, so the compound paddings are taken off to get the room
        // left for the text itself.
        float size = fitTextSize(width, mMaxHeightPx - getCompoundPaddingTop() - getCompoundPaddingBottom());
        // A second measure runs only when the size changed, so the view's measured size matches
        // the new text size.
        if (size != getTextSize()) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private float fitTextSize(int width, int height) {
        float step = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1, getResources().getDisplayMetrics());
        float min = MIN_SIZE_SP * step;
        // Trial sizes go to a copy, so the view's own paint keeps its size until setTextSize runs.
        TextPaint paint = new TextPaint(getPaint());
        float size = mMaxTextSizePx;
        while (size > min) {
            paint.setTextSize(size);
            // The layout uses the view's own line spacing and font padding, so its height matches
            // what the view will draw.
            StaticLayout layout = new StaticLayout(getText(), paint, width, Layout.Alignment.ALIGN_NORMAL,
                    getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
            if (layout.getHeight() <= height) break;
            size -= step;
        }
        // Example: starting at 20 sp, sizes 20, 19, … sp are tried until one fits; if nothing
        // above 8 sp fits, 8 sp is returned even though the text overflows. A start below 8 sp is
        // raised to 8 sp.
        return Math.max(size, min);
    }
}
