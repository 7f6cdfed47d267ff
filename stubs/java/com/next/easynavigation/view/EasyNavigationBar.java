// Stand-in for the EasyNavigation library's EasyNavigationBar (com.next.easynavigation.view),
// written for this project from its callers: a ViewPager that hosts the fragment list through the
// given FragmentManager, above a row of tabs (icon, text and a message dot). Tapping a tab or
// calling selectTab shows that tab's fragment.
package com.next.easynavigation.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.next.easynavigation.utils.NavigationUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * build() clears any earlier views and lays out the pages and the tabs again from the settings
 * given so far, so settings changed after it take effect only at the next build(). Each tab's
 * icon, text and message dot are kept in three lists indexed by tab position. A page change and
 * selectTab both end in updateTabs, which swaps the icon set, the icon size and the text colour of
 * every tab.
 */
public class EasyNavigationBar extends LinearLayout {

    public interface OnTabLoadListener {
        void onTabLoadCompleteEvent();
    }

    private String[] mTitleItems = new String[0];
    private int[] mNormalIconItems = new int[0];
    private int[] mSelectIconItems = new int[0];
    private ImageView.ScaleType mScaleType = ImageView.ScaleType.CENTER_INSIDE;
    private int mTabContentRule = -1;
    private int mTabTextSize = 12;
    private int mIconSize = 22;
    private int mSelectIconSize = 22;
    private int mTabContentBottomMargin = 4;
    private int mNavigationHeight = 60;
    private int mNormalTextColor = 0xff666666;
    private int mSelectTextColor = 0xff333333;
    private boolean mCanScroll;
    private boolean mSmoothScroll;
    private List<Fragment> mFragmentList = new ArrayList<>();
    private FragmentManager mFragmentManager;
    private int mHintPointSize = 6;
    private int mMsgPointColor = 0xffff0000;
    private OnTabLoadListener mOnTabLoadListener;

    private NavViewPager mViewPager;
    private final List<ImageView> mTabIcons = new ArrayList<>();
    private final List<TextView> mTabTexts = new ArrayList<>();
    private final List<View> mHintPoints = new ArrayList<>();

    public EasyNavigationBar(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public EasyNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public EasyNavigationBar titleItems(String[] titleItems) {
        mTitleItems = titleItems;
        return this;
    }

    public EasyNavigationBar normalIconItems(int[] normalIconItems) {
        mNormalIconItems = normalIconItems;
        return this;
    }

    public EasyNavigationBar selectIconItems(int[] selectIconItems) {
        mSelectIconItems = selectIconItems;
        return this;
    }

    public EasyNavigationBar scaleType(ImageView.ScaleType scaleType) {
        mScaleType = scaleType;
        return this;
    }

    /** A RelativeLayout rule for the icon and text inside a tab; -1 puts them at the tab's bottom. */
    public EasyNavigationBar setTabContentRule(int tabContentRule) {
        mTabContentRule = tabContentRule;
        return this;
    }

    /** In sp. */
    public EasyNavigationBar tabTextSize(int tabTextSize) {
        mTabTextSize = tabTextSize;
        return this;
    }

    /** In dp. */
    public EasyNavigationBar iconSize(int iconSize) {
        mIconSize = iconSize;
        return this;
    }

    /** In dp. */
    public EasyNavigationBar setSelectIconSize(int selectIconSize) {
        mSelectIconSize = selectIconSize;
        return this;
    }

    /** In dp. */
    public EasyNavigationBar setTabContentBottomMargin(int tabContentBottomMargin) {
        mTabContentBottomMargin = tabContentBottomMargin;
        return this;
    }

    /** In dp. */
    public EasyNavigationBar navigationHeight(int navigationHeight) {
        mNavigationHeight = navigationHeight;
        return this;
    }

    public EasyNavigationBar normalTextColor(int normalTextColor) {
        mNormalTextColor = normalTextColor;
        return this;
    }

    public EasyNavigationBar selectTextColor(int selectTextColor) {
        mSelectTextColor = selectTextColor;
        return this;
    }

    /** Whether a swipe on the pages changes the tab. */
    public EasyNavigationBar canScroll(boolean canScroll) {
        mCanScroll = canScroll;
        return this;
    }

    /** Whether a tap on a tab scrolls to its page smoothly. */
    public EasyNavigationBar smoothScroll(boolean smoothScroll) {
        mSmoothScroll = smoothScroll;
        return this;
    }

    public EasyNavigationBar fragmentList(List<Fragment> fragmentList) {
        mFragmentList = fragmentList;
        return this;
    }

    public EasyNavigationBar fragmentManager(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
        return this;
    }

    /** In dp. */
    public EasyNavigationBar hintPointSize(int hintPointSize) {
        mHintPointSize = hintPointSize;
        return this;
    }

    public EasyNavigationBar setMsgPointColor(int msgPointColor) {
        mMsgPointColor = msgPointColor;
        return this;
    }

    public EasyNavigationBar setOnTabLoadListener(OnTabLoadListener onTabLoadListener) {
        mOnTabLoadListener = onTabLoadListener;
        return this;
    }

    /** Lays out the pages and the tabs, shows the first tab and then tells the load listener. */
    public void build() {
        removeAllViews();
        mTabIcons.clear();
        mTabTexts.clear();
        mHintPoints.clear();
        Context context = getContext();

        mViewPager = new NavViewPager(context);
        mViewPager.setId(View.generateViewId());
        mViewPager.mCanScroll = mCanScroll;
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        // Every page stays alive, so the callers' fragments keep their views between switches.
        mViewPager.setOffscreenPageLimit(Math.max(1, mFragmentList.size() - 1));
        mViewPager.setAdapter(new FragmentPagerAdapter(mFragmentManager) {
            @Override
            public Fragment getItem(int position) {
                return mFragmentList.get(position);
            }

            @Override
            public int getCount() {
                return mFragmentList.size();
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabs(position);
            }
        });

        LinearLayout tabBar = new LinearLayout(context);
        tabBar.setOrientation(HORIZONTAL);
        addView(tabBar, new LayoutParams(LayoutParams.MATCH_PARENT, NavigationUtil.dip2px(context, mNavigationHeight)));
        for (int i = 0; i < mTitleItems.length; i++) {
            tabBar.addView(createTab(context, i), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }

        updateTabs(0);
        if (mOnTabLoadListener != null) {
            mOnTabLoadListener.onTabLoadCompleteEvent();
        }
    }

    private View createTab(Context context, final int position) {
        RelativeLayout tab = new RelativeLayout(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);

        ImageView icon = new ImageView(context);
        icon.setScaleType(mScaleType);
        content.addView(icon);

        TextView text = new TextView(context);
        text.setText(mTitleItems[position]);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTabTextSize);
        text.setGravity(Gravity.CENTER);
        content.addView(text);

        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentParams.addRule(mTabContentRule >= 0 ? mTabContentRule : RelativeLayout.ALIGN_PARENT_BOTTOM);
        contentParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        contentParams.bottomMargin = NavigationUtil.dip2px(context, mTabContentBottomMargin);
        tab.addView(content, contentParams);

        // The message dot sits at the top right corner of the icon and text.
        content.setId(View.generateViewId());
        View point = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(mMsgPointColor);
        point.setBackground(dot);
        point.setVisibility(View.GONE);
        int pointSize = NavigationUtil.dip2px(context, mHintPointSize);
        RelativeLayout.LayoutParams pointParams = new RelativeLayout.LayoutParams(pointSize, pointSize);
        pointParams.addRule(RelativeLayout.ALIGN_TOP, content.getId());
        pointParams.addRule(RelativeLayout.ALIGN_RIGHT, content.getId());
        tab.addView(point, pointParams);

        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(position, mSmoothScroll);
            }
        });
        mTabIcons.add(icon);
        mTabTexts.add(text);
        mHintPoints.add(point);
        return tab;
    }

    private void updateTabs(int selected) {
        Context context = getContext();
        for (int i = 0; i < mTabIcons.size(); i++) {
            boolean isSelected = i == selected;
            ImageView icon = mTabIcons.get(i);
            int[] icons = isSelected ? mSelectIconItems : mNormalIconItems;
            if (i < icons.length) {
                icon.setImageResource(icons[i]);
            }
            int size = NavigationUtil.dip2px(context, isSelected ? mSelectIconSize : mIconSize);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(size, size);
            iconParams.gravity = Gravity.CENTER_HORIZONTAL;
            icon.setLayoutParams(iconParams);
            mTabTexts.get(i).setTextColor(isSelected ? mSelectTextColor : mNormalTextColor);
        }
    }

    public void selectTab(int position, boolean smoothScroll) {
        if (mViewPager == null || position < 0 || position >= mFragmentList.size()) {
            return;
        }
        mViewPager.setCurrentItem(position, smoothScroll);
        updateTabs(position);
    }

    public int getCurrentPosition() {
        return mViewPager == null ? 0 : mViewPager.getCurrentItem();
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public void setHintPoint(int position, boolean isShow) {
        if (position < 0 || position >= mHintPoints.size()) {
            return;
        }
        mHintPoints.get(position).setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /** A ViewPager that ignores swipes unless canScroll(true) was set. */
    private static class NavViewPager extends ViewPager {
        private boolean mCanScroll;

        NavViewPager(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return mCanScroll && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return mCanScroll && super.onTouchEvent(ev);
        }
    }
}
