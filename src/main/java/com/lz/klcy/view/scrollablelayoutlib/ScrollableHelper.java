package com.lz.klcy.view.scrollablelayoutlib;

import android.view.View;

/** Tells ScrollableLayout whether the list it currently scrolls with is at its top. */
public class ScrollableHelper {

    /** Hands over the view (a list) that scrolls inside the layout now. */
    public interface ScrollableContainer {
        View getScrollableView();
    }

    private ScrollableContainer mCurrentScrollableContainer;

    public void setCurrentScrollableContainer(ScrollableContainer scrollableContainer) {
        mCurrentScrollableContainer = scrollableContainer;
    }

    /** True when there is no scrollable view, or it cannot scroll further up. */
    boolean isTop() {
        View view = null;
        if (mCurrentScrollableContainer != null) {
            try {
                view = mCurrentScrollableContainer.getScrollableView();
            } catch (RuntimeException e) {
                // The container's pages may not exist yet.
            }
        }
        return view == null || !view.canScrollVertically(-1);
    }
}
