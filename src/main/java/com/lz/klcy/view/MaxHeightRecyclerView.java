/*
 * Caps the list's height without fixing it: with a positive maximum, onMeasure replaces an
 * unspecified or larger height constraint with AT_MOST the maximum before RecyclerView measures,
 * so the list wraps its items up to that cap. setmMaxHeight requests a new layout so a new cap
 * applies at once.
 */
package com.lz.klcy.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/** A RecyclerView that grows with its items up to mMaxHeight px (no limit while it is 0). */
public class MaxHeightRecyclerView extends RecyclerView {
    private int mMaxHeight;

    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public int getmMaxHeight() {
        return mMaxHeight;
    }

    public void setmMaxHeight(int maxHeight) {
        mMaxHeight = maxHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (mMaxHeight > 0) {
            int size = MeasureSpec.getSize(heightSpec);
            // Example: with a cap of 300, a parent's EXACTLY 500 or UNSPECIFIED becomes AT_MOST
            // 300, while a parent's 200 stays as it came.
            if (MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED || size > mMaxHeight) {
                heightSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST);
            }
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
