/*
 * ScrollView whose height is capped at mMaxHeight pixels when that value is positive: it grows
 * with its content up to the cap and scrolls past it.
 */
package com.lz.klcy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MaxHScrollView extends ScrollView {

    private Context mContext;
    private int mMaxHeight;

    public void setmMaxHeight(int mMaxHeight) {
        this.mMaxHeight = mMaxHeight;
    }

    public int getmMaxHeight() {
        return mMaxHeight;
    }

    public MaxHScrollView(Context context) {
        super(context);
        init(context);
    }

    public MaxHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MaxHScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            if (mMaxHeight > 0) {
                // Replaces the parent's height spec with AT_MOST mMaxHeight rather than combining
                // the two, and a value of 0 or less keeps the parent's spec. The setter does not
                // request a layout, so a new value applies at the next measure pass.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
