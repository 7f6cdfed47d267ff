/*
 * Measures rows by adding children's widths plus margins until the next child would cross the
 * padded width, and lays children out with the same rule so both passes agree on row breaks.
 * onMeasure also records in mIntShownCount where the row limit cuts off, and onLayout gives every
 * later child an empty rectangle. Children need margin layout params, which the
 * generateLayoutParams overrides supply.
 */
package com.lz.klcy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and wraps to a new row when the next one does not fit. Only
 * the first mIntMaxRows rows are shown; children beyond them get no room.
 */
public class FlowLayout extends ViewGroup {
    private int mIntMaxRows = Integer.MAX_VALUE;
    /** Children with an index below this are in a shown row (set by onMeasure). */
    private int mIntShownCount;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** A value below 1 means no limit. */
    public void setmIntMaxRows(int maxRows) {
        mIntMaxRows = maxRows > 0 ? maxRows : Integer.MAX_VALUE;
        // A new limit changes which children fit, so measure and layout have to run again.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit nothing wraps, so all children share one row.
        int available = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int rows = 0, rowWidth = 0, rowHeight = 0, maxRowWidth = 0, totalHeight = 0;
        // Every child counts as shown until the row limit is reached.
        mIntShownCount = getChildCount();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A child opens a new row when it is the first visible child, or when the current row
            // is not empty and the child would not fit. A child wider than the row still gets a
            // row of its own. With 300 px available and widths of 120, 120 and 120, the third
            // child starts row two.
            if (rows == 0 || (rowWidth > 0 && rowWidth + w > available)) {
                if (rows == mIntMaxRows) {
                    // With a one-row limit in that example, this is 2, so the third child and
                    // every child after it get no room.
                    mIntShownCount = i;
                    break;
                }
                // Adds the finished row's height; for the first row this is 0.
                totalHeight += rowHeight;
                rows++;
                rowWidth = 0;
                rowHeight = 0;
            }
            rowWidth += w;
            rowHeight = Math.max(rowHeight, h);
            maxRowWidth = Math.max(maxRowWidth, rowWidth);
        }
        // The height of the last row is not added inside the loop, so it is added here.
        totalHeight += rowHeight;
        int width = maxRowWidth + getPaddingLeft() + getPaddingRight();
        int height = totalHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int right = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            if (i >= mIntShownCount) {
                // A zero rectangle hides the cut-off children without changing their visibility.
                child.layout(0, 0, 0, 0);
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            // This is the same wrap test as in onMeasure: x past the left padding means the row is
            // not empty.
            if (x > getPaddingLeft() && x + w > right) {
                x = getPaddingLeft();
                y += rowHeight;
                rowHeight = 0;
            }
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += w;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Returning false for other params makes addView convert them through
        // generateLayoutParams, so the casts in onMeasure and onLayout get margin params.
        return p instanceof MarginLayoutParams;
    }
}
