/*
 * ScrollView that passes its vertical scroll offset to one listener after every scroll change,
 * whether from a drag or from a call in code.
 */
package com.lz.klcy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

    private int scrollY;//y方向滚过的距离

    private OnScrollListener onScrollListener;

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context) {
        super(context);
    }

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }

    @Override
    protected int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();

    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // getScrollY equals t here; the value is also kept in scrollY.
        scrollY = getScrollY();
        if (onScrollListener != null) {
            onScrollListener.onScroll(scrollY);
        }

    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }
}
