// Stand-in for the over-scroll library's OverScrollDecoratorHelper (me.everything.android.ui.overscroll),
// written for this project from its callers: the served version needs AndroidX, so this one takes
// android.support's RecyclerView and a ScrollView and leaves them the platform's own over-scroll
// feedback instead of a bounce.
package me.everything.android.ui.overscroll;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;

public class OverScrollDecoratorHelper {
    public static final int ORIENTATION_VERTICAL = 0;
    public static final int ORIENTATION_HORIZONTAL = 1;

    public static void setUpOverScroll(RecyclerView recyclerView, int orientation) {
        recyclerView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
    }

    public static void setUpOverScroll(ScrollView scrollView) {
        scrollView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
    }
}
