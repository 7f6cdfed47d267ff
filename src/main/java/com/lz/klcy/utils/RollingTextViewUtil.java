/*
 * Configures the given RollingTextView once, so that later text changes animate; a null view is
 * ignored.
 */
package com.lz.klcy.utils;

import android.view.animation.AccelerateDecelerateInterpolator;

import com.yy.mobile.rollingtextview.RollingTextView;
import com.yy.mobile.rollingtextview.strategy.Direction;
import com.yy.mobile.rollingtextview.strategy.Strategy;

/** The digit roll the game headers share: 800 ms, digits scrolling down, eased. */
public class RollingTextViewUtil {

    public static void setCharParams(RollingTextView rollingTextView) {
        if (rollingTextView == null) return;
        rollingTextView.setAnimationDuration(800L);
        rollingTextView.setCharStrategy(Strategy.SameDirectionAnimation(Direction.SCROLL_DOWN));
        // The registered order 0 to 9 gives the view a sequence to roll each digit through between
        // its old and new value.
        rollingTextView.addCharOrder("0123456789");
        rollingTextView.setAnimationInterpolator(new AccelerateDecelerateInterpolator());
    }
}
