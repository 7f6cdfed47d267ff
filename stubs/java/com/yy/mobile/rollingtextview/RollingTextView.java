// Stand-in for the RollingTextView library view (com.yy.mobile.rollingtextview), written for this
// project from its callers: a TextView that shows the text it is given at once. The rolling
// settings are accepted, but no rolling is drawn.
package com.yy.mobile.rollingtextview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.TextView;

import com.yy.mobile.rollingtextview.strategy.Strategy;

public class RollingTextView extends TextView {

    public RollingTextView(Context context) {
        super(context);
    }

    public RollingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RollingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAnimationDuration(long duration) {
    }

    public void setAnimationInterpolator(Interpolator interpolator) {
    }

    public void setCharStrategy(Strategy strategy) {
    }

    public void addCharOrder(CharSequence order) {
    }
}
