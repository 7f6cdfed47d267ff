/*
 * An empty view whose height is always forced to the status bar height whenever layout params are
 * assigned, whatever height the XML or caller gave.
 */
package com.lz.klcy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.lz.klcy.utils.StatusBarUtil.StatusBarUtils;

public class StatusBarView extends View {
    public StatusBarView(Context context) {
        this(context, null);
    }

    public StatusBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // Mutates the passed params object itself before handing it on.
        params.height = StatusBarUtils.getStatusBarHeight(getContext());
        super.setLayoutParams(params);
    }
}
