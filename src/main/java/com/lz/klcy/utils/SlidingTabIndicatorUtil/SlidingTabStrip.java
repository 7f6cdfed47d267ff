/*
 * Keeps the drawing settings and the pager position that SlidingTabLayout pushes in; each setter
 * stores its values and invalidates. onDraw paints the indicator, then the bottom border, then the
 * dividers. All of it lies beneath the tab views, since a view's onDraw runs before its children
 * are drawn. Where border and indicator overlap, the border is on top.
 */
package com.lz.klcy.utils.SlidingTabIndicatorUtil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The row of tab views inside SlidingTabLayout. It draws a bottom border, dividers between the
 * tabs, and the selected-tab indicator, which slides along with the pager.
 */
public class SlidingTabStrip extends LinearLayout {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mIndicatorHeight;
    private int mIndicatorColor = Color.parseColor("#2F80ED");
    private int mBottomBorderColor = Color.parseColor("#DDDDDD");
    private int mBottomBorderThickness;
    private float mDividerHeightScale = 0.5f;
    private int mDividerThickness;
    private int mDividerColor = Color.parseColor("#DDDDDD");
    private int mSelectedPosition;
    private float mSelectionOffset;

    SlidingTabStrip(Context context) {
        super(context);
        // A LinearLayout skips onDraw by default, so without this nothing here would appear.
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        // Defaults are 3 dp for the indicator and 1 dp for the border and dividers, truncated: at
        // density 2.75 that is 8 px and 2 px.
        mIndicatorHeight = (int) (3 * density);
        mBottomBorderThickness = (int) density;
        mDividerThickness = (int) density;
    }

    void setSelectedIndicatorHeight(int height) {
        mIndicatorHeight = height;
        invalidate();
    }

    void setBottomBorder(int color, int thickness) {
        mBottomBorderColor = color;
        mBottomBorderThickness = thickness;
        invalidate();
    }

    void setDividerHeightScale(float scale, int thickness) {
        mDividerHeightScale = scale;
        mDividerThickness = thickness;
        invalidate();
    }

    /** position and offset as ViewPager reports them while it scrolls. */
    void onViewPagerPageChanged(int position, float positionOffset) {
        mSelectedPosition = position;
        mSelectionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int count = getChildCount();
        // The position check keeps getChildAt from returning null when tabs were rebuilt with
        // fewer children.
        if (count > 0 && mIndicatorHeight > 0 && mSelectedPosition < count) {
            View selected = getChildAt(mSelectedPosition);
            float left = selected.getLeft();
            float right = selected.getRight();
            // The edges move linearly toward the next tab. With selected 0..200, next 200..500 and
            // offset 0.5, the indicator spans 100..350.
            if (mSelectionOffset > 0 && mSelectedPosition < count - 1) {
                View next = getChildAt(mSelectedPosition + 1);
                left += mSelectionOffset * (next.getLeft() - left);
                right += mSelectionOffset * (next.getRight() - right);
            }
            mPaint.setColor(mIndicatorColor);
            canvas.drawRect(left, height - mIndicatorHeight, right, height, mPaint);
        }
        if (mBottomBorderThickness > 0) {
            mPaint.setColor(mBottomBorderColor);
            canvas.drawRect(0, height - mBottomBorderThickness, getWidth(), height, mPaint);
        }
        if (mDividerThickness > 0 && mDividerHeightScale > 0) {
            // Scales above 1 are capped at the full height, and the divider is centred. With
            // height 100 and scale 0.5 it runs from 25 to 75.
            float dividerHeight = Math.min(1f, mDividerHeightScale) * height;
            float top = (height - dividerHeight) / 2;
            mPaint.setColor(mDividerColor);
            // Dividers sit at the right edge of each tab except the last, so n tabs get n - 1
            // dividers.
            for (int i = 0; i < count - 1; i++) {
                float x = getChildAt(i).getRight();
                canvas.drawRect(x, top, x + mDividerThickness, top + dividerHeight, mPaint);
            }
        }
    }
}
