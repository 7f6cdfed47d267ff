/*
 * Adds an overscroll pull to the scroll view. onTouchEvent turns downward drags made at the top
 * into a pull distance, and setPull applies it by translating the content and scaling its first
 * child. mStartY holds where the pull began (-1 for none), and mPull holds the distance now
 * applied, which the release animation runs back to 0.
 */
package com.lz.klcy.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A MyScrollView that, pulled down while at the top, moves its content down (at half the finger's
 * distance) and zooms the content's first view to fill the gap; on release both spring back.
 */
public class BounceZoomScrollView extends MyScrollView {
    private static final float DAMPING = 0.5f;
    private float mStartY = -1;
    private float mPull;

    public BounceZoomScrollView(Context context) {
        super(context);
    }

    public BounceZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BounceZoomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // A drag becomes a pull only at the very top. Once the view has scrolled, the
                // start point is forgotten, so a later pull measures from where that pull starts.
                if (getScrollY() == 0) {
                    if (mStartY < 0) {
                        mStartY = ev.getY();
                    }
                    // A finger 200 px below the start gives a pull of 100 px.
                    float pull = (ev.getY() - mStartY) * DAMPING;
                    if (pull > 0) {
                        setPull(pull);
                        // Consuming the move stops the scroll view itself from scrolling while the
                        // user pulls.
                        return true;
                    }
                    setPull(0);
                } else {
                    mStartY = -1;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mStartY = -1;
                if (mPull > 0) {
                    ValueAnimator animator = ValueAnimator.ofFloat(mPull, 0);
                    animator.setDuration(300);
                    animator.addUpdateListener(animation -> setPull((float) animation.getAnimatedValue()));
                    animator.start();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void setPull(float pull) {
        mPull = pull;
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (content == null) return;
        content.setTranslationY(pull);
        if (content instanceof ViewGroup && ((ViewGroup) content).getChildCount() > 0) {
            View zoomView = ((ViewGroup) content).getChildAt(0);
            int height = zoomView.getHeight();
            // Before layout the height is 0, so scaling is skipped rather than dividing by zero.
            if (height > 0) {
                // Grows upwards from its bottom edge, so it covers the gap above the content.
                zoomView.setPivotX(zoomView.getWidth() / 2f);
                zoomView.setPivotY(height);
                // With a height of 300 and a pull of 100, the scale is 4/3. The view grows to 400
                // px upward from its bottom, which matches the 100 px the content moved down.
                float scale = (height + pull) / height;
                zoomView.setScaleX(scale);
                zoomView.setScaleY(scale);
            }
        }
    }
}
