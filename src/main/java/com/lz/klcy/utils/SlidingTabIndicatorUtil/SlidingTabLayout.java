/*
 * The layout holds a single SlidingTabStrip whose children are the tab views. setViewPager
 * rebuilds those children and registers an InternalViewPagerListener. That listener feeds each
 * page position and offset to the strip, which draws the indicator, and scrolls the row to keep
 * the current tab centred. Only one pager is followed at a time: switching pagers unregisters the
 * old listener first.
 */
package com.lz.klcy.utils.SlidingTabIndicatorUtil;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

/**
 * A scrolling row of tabs, one per ViewPager page, titled with the adapter's page titles. Tapping a
 * tab selects its page; paging moves the indicator, marks the current tab selected and scrolls it
 * into view. The pager's page changes are passed on to the listener set here.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    private final SlidingTabStrip mTabStrip;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mViewPagerPageChangeListener;
    private InternalViewPagerListener mPageListener;
    private int mTabViewLayoutId;
    private int mTabViewTextViewId;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // With fillViewport set, a few narrow tabs still stretch the strip to the full width.
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mTabStrip = new SlidingTabStrip(context);
        // The strip is the scroll view's only child.
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Gives callers direct access to the strip, for example to style the tab views.
     */
    public SlidingTabStrip getmTabStrip() {
        return mTabStrip;
    }

    /** In px; 0 hides the indicator. */
    public void setSelectedIndicatorHeight(int height) {
        mTabStrip.setSelectedIndicatorHeight(height);
    }

    /** thickness in px; 0 hides the border. */
    public void setBottomBorder(int color, int thickness) {
        mTabStrip.setBottomBorder(color, thickness);
    }

    /** Divider height as a share of the strip's height, and its thickness in px; 0 hides them. */
    public void setDividerHeightScale(float scale, int thickness) {
        mTabStrip.setDividerHeightScale(scale, thickness);
    }

    /** Each tab is inflated from layoutResId, its title put into the TextView textViewId. */
    public void setCustomTabView(int layoutResId, int textViewId) {
        mTabViewLayoutId = layoutResId;
        mTabViewTextViewId = textViewId;
    }

    /**
     * The listener is read at dispatch time, so it can be set before or after setViewPager. It
     * receives each pager callback after the layout's own handling.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mViewPagerPageChangeListener = listener;
    }

    /** Builds the tabs from the pager's adapter (set it first) and follows the pager from now on. */
    public void setViewPager(ViewPager viewPager) {
        // Old tabs are cleared first, so a null pager or adapter leaves an empty row.
        mTabStrip.removeAllViews();
        if (mViewPager != null && mPageListener != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
            mPageListener = null;
        }
        mViewPager = viewPager;
        // The pager is stored even when it has no adapter, but then no listener is added.
        if (viewPager == null || viewPager.getAdapter() == null) return;
        mPageListener = new InternalViewPagerListener();
        viewPager.addOnPageChangeListener(mPageListener);
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView;
            TextView titleView;
            // Only a layout set before this call is used; setting one later does not rebuild the
            // tabs.
            if (mTabViewLayoutId != 0) {
                tabView = LayoutInflater.from(getContext()).inflate(mTabViewLayoutId, mTabStrip, false);
                // When textViewId is missing from the layout, the tab is still added and
                // clickable, just without a title.
                titleView = (TextView) tabView.findViewById(mTabViewTextViewId);
            } else {
                titleView = new TextView(getContext());
                titleView.setGravity(Gravity.CENTER);
                // 16 dp of side padding: at density 3 this is 48 px.
                int padding = (int) (16 * getResources().getDisplayMetrics().density);
                titleView.setPadding(padding, 0, padding, 0);
                tabView = titleView;
            }
            if (titleView != null) {
                titleView.setText(adapter.getPageTitle(i));
            }
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click reads the mViewPager field when it happens, not the pager that was
                    // passed in here.
                    mViewPager.setCurrentItem(position);
                }
            });
            // The initial selected state matches the pager's current item.
            tabView.setSelected(i == viewPager.getCurrentItem());
            mTabStrip.addView(tabView);
        }
        // The indicator is placed under the current tab before any scroll event arrives.
        mTabStrip.onViewPagerPageChanged(viewPager.getCurrentItem(), 0);
    }

    /**
     * Centres the tab, shifted by positionOffset of its own width. With tab left 400, width 200,
     * offset 0.5 and a 1000 px wide layout, this gives 400 + 100 - 400 = 100. HorizontalScrollView
     * clamps values outside its scroll range.
     */
    private void scrollToTab(int position, float positionOffset) {
        if (position < 0 || position >= mTabStrip.getChildCount()) return;
        View tab = mTabStrip.getChildAt(position);
        int offset = (int) (positionOffset * tab.getWidth());
        scrollTo(tab.getLeft() + offset - (getWidth() - tab.getWidth()) / 2, 0);
    }

    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
        private int mScrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Guards against pages that have no tab, for example when the adapter grew after the
            // tabs were built.
            if (position < mTabStrip.getChildCount()) {
                mTabStrip.onViewPagerPageChanged(position, positionOffset);
                scrollToTab(position, positionOffset);
            }
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // During a drag or settle, onPageScrolled keeps moving the indicator, so snapping it
            // here would jump it ahead of the animation; only an idle pager is moved directly.
            if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
                mTabStrip.onViewPagerPageChanged(position, 0);
                scrollToTab(position, 0);
            }
            // Selected state follows the selected page whatever the scroll state.
            for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                mTabStrip.getChildAt(i).setSelected(i == position);
            }
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // The state is recorded before forwarding, so onPageSelected sees the current value.
            mScrollState = state;
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }
}
