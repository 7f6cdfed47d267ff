/*
 * ViewPager that ignores swipe gestures, so pages change only through calls in code such as
 * setCurrentItem, while touches pass on to the page content.
 */
package com.lz.klcy.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public  class NoScrollViewPager extends ViewPager{

    public  NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollViewPager(Context context) {
        super(context);
    }

    /*
     * 是否可以左右切换的滑动，不能。
     */


        @Override
        public boolean canScrollHorizontally(int direction) {
            // Reporting no horizontal scrolling lets parents and nested views that call
            // canScrollHorizontally treat the pager as fixed.
            return false;
        }



    /*
     * 是否拦截事件：不拦截，交给子View处理。
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false leaves touch events unconsumed, so they go back to the parent instead of
        // dragging pages.
        return false;
    }
}
