/*
 * Hosts the study tab: a ViewPager with two inner pages and a SlidingTabLayout above it. On the
 * first onPageVisible it builds the pages, adapter, tab styling and page-change listener. On later
 * calls it forwards a visibility hint to the current child so that child runs its own lazy load. A
 * page index requested through setmIntWillSelctPage is applied once and then reset to -1. Each
 * visible call also asks MainActivity to load notices, check the version and, once the welcome ad
 * is complete, query reached achievements.
 */
package com.lz.klcy.fragment.studyfragment;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lz.klcy.R;
import com.lz.klcy.fragment.BaseLazyFragment;
import com.lz.klcy.utils.ScreenUtils;
import com.lz.klcy.utils.SlidingTabIndicatorUtil.SlidingTabLayout;
import com.lz.klcy.utils.SlidingTabIndicatorUtil.SlidingTabStrip;
import com.lz.klcy.utils.StatusBarUtil.StatusBarUtils;

import java.util.ArrayList;

/**
 * 学习
 *
 * 每日成语、每日典故
 */

public class FragmentStudy extends BaseLazyFragment {

    private ViewPager mViewpager;
    private SlidingTabLayout mSlidingTabLayout;
    /**
     * The adapter holds this same list, so its order gives the page order and must match the
     * titles array in startInitPages.
     */
    private ArrayList<BaseFragmentStudyInner> fragments = new ArrayList<>();

    private BaseFragmentStudyInner fragmentMRCY;
    private BaseFragmentStudyInner fragmentMRDG;

    /**
     * Pages are built lazily on the first visible call rather than in initView; later calls only
     * refresh the current child.
     */
    private boolean mBooleanFirstShow = true;

    private int mIntWillSelctPage = -1;//表示需要选中的页面，-1表示没有

    /**
     * If called before the first show, startInitPages applies the index. Otherwise the next
     * onPageVisible applies it. Indexes outside 0..fragments.size()-1 are ignored and stay
     * pending.
     */
    public void setmIntWillSelctPage(int mIntWillSelctPage) {
        this.mIntWillSelctPage = mIntWillSelctPage;
    }

    @Override
    protected void onPageVisible() {

        if(mBooleanFirstShow){
            mBooleanFirstShow = false;
            startInitPages();
        }else{
            int position = mViewpager.getCurrentItem();
            // The child is not notified when the pager position has no fragment, the activity is
            // missing, or the activity reports its pages as stopped.
            if(position>=fragments.size() || mActivity==null || mActivity.ismBooleanPageStop()){

            }else{
                // The child's setUserVisibleHint runs its own lazyLoad, which also requires
                // MainActivity to report this fragment as the selected page.
                fragments.get(position).setUserVisibleHint(true);
            }
        }

        // On the first show startInitPages has already consumed and reset the index, so this only
        // applies an index set after the pages exist.
        if(mIntWillSelctPage>=0 && mIntWillSelctPage<fragments.size()){
            mViewpager.setCurrentItem(mIntWillSelctPage);
            mIntWillSelctPage = -1;
        }

        // These activity calls run on every visible call, not only the first.
        mActivity.loadNoticeData();
        mActivity.versionCheck();

        if (mActivity.checkWlcomeAdComplete()) {
            mActivity.queryReachedCj("default");
        }

    }

    @Override
    protected void initView(View view) {
        LinearLayout mLinearCKRoot = (LinearLayout) view.findViewById(R.id.ll_ck_root);
        // Top padding equal to the status bar height keeps the tab row below the status bar.
        mLinearCKRoot.setPadding(0, StatusBarUtils.getStatusBarHeight(mActivity),0,0);

        mSlidingTabLayout = (SlidingTabLayout) view.findViewById(R.id.slide);
        mViewpager = (ViewPager) view.findViewById(R.id.viewpager);
    }

    /**
     * 创建默认显示的页面
     */
    private void startInitPages(){

        fragmentMRCY = new FragmentStudy_MRCY();
        fragmentMRDG = new FragmentStudy_MRDG();

        // Index 0 is the daily idiom page and index 1 is the daily allusion page, matching the
        // titles array order.
        fragments.add(fragmentMRCY);
        fragments.add(fragmentMRDG);

        FragmentManager fm = getChildFragmentManager();
        String[] titles = new String[]{"每日成语","每日典故"};
        MyPagerAdapter adapter = new MyPagerAdapter(fm, titles, fragments);
        mViewpager.setAdapter(adapter);

        // With two pages the limit is 1, so both fragments stay alive while swiping between them.
        mViewpager.setOffscreenPageLimit(fragments.size()-1);

        // A zero indicator height, a transparent border and zero divider scale remove the built-in
        // strip decorations; the custom tab layout supplies the look instead.
        mSlidingTabLayout.setSelectedIndicatorHeight(0);
        mSlidingTabLayout.setBottomBorder(Color.parseColor("#00000000"), 0);
        mSlidingTabLayout.setDividerHeightScale(0, 0);
        mSlidingTabLayout.setCustomTabView(R.layout.indicator_ck, R.id.tv_indicator);
        mSlidingTabLayout.setViewPager(mViewpager);


        SlidingTabStrip mSlidingTabStrip = mSlidingTabLayout.getmTabStrip();
        if(mSlidingTabStrip!=null){

            // Each tab label gets half of the screen width minus 100dp. For example, a 1080px
            // screen at density 3 gives (1080 - 300) / 2 = 390px per label.
            int width = ScreenUtils.getScreenWidth(mActivity);
            width -= ScreenUtils.dp2px(mActivity,100);
            width /= 2;

            int childCount = mSlidingTabStrip.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View mView = mSlidingTabStrip.getChildAt(i);
                if(mView!=null){
                    TextView tv_indicator = (TextView) mView.findViewById(R.id.tv_indicator);
                    if(tv_indicator!=null){
                        // This cast assumes tv_indicator sits in a RelativeLayout in indicator_ck;
                        // any other parent throws ClassCastException.
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tv_indicator.getLayoutParams();
                        lp.width = width;
                        tv_indicator.setLayoutParams(lp);
                    }
                }
            }
        }

        ViewPager.OnPageChangeListener internalPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // The listener marks the selected tab by hiding every iv_select image and then
                // showing the one on the tab at the chosen position.
                SlidingTabStrip tabStrip = mSlidingTabLayout.getmTabStrip();
                if (tabStrip == null) {
                    return;
                }
                // A position beyond the tab count leaves the current markers unchanged.
                if (position >= tabStrip.getChildCount()) {
                    return;
                }

                for (int i = 0; i < tabStrip.getChildCount(); i++) {
                    View tabView = tabStrip.getChildAt(i);
                    if (tabView == null) {
                        continue;
                    }
                    ImageView mImageSelect = (ImageView) tabView.findViewById(R.id.iv_select);
                    if (mImageSelect != null) {
                        mImageSelect.setVisibility(View.GONE);
                    }
                }

                View tabView = tabStrip.getChildAt(position);
                if (tabView == null) {
                    return;
                }
                ImageView mImageSelect = (ImageView) tabView.findViewById(R.id.iv_select);
                if (mImageSelect != null) {
                    mImageSelect.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        // The listener is registered on the tab layout rather than directly on the ViewPager.
        mSlidingTabLayout.setOnPageChangeListener(internalPageChangeListener);

        // onPageSelected is also called directly because setCurrentItem with the item already
        // current does not reach the listener, and the initial tab marker must still be set.
        if(mIntWillSelctPage>=0 && mIntWillSelctPage<fragments.size()){
            mViewpager.setCurrentItem(mIntWillSelctPage);
            internalPageChangeListener.onPageSelected(mIntWillSelctPage);
            mIntWillSelctPage = -1;
        }else{
            mViewpager.setCurrentItem(0);
            internalPageChangeListener.onPageSelected(0);
        }

    }

    @Override
    protected int onLayoutRes() {
        return R.layout.fragment_study;
    }

    /**
     * Returns the ready-made fragment instances from the shared list instead of creating new ones
     * in getItem.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {

        private String[] titles;
        ArrayList<BaseFragmentStudyInner> fragments;

        public MyPagerAdapter(FragmentManager fm, String[] titles, ArrayList<BaseFragmentStudyInner> fragments) {
            super(fm);
            this.titles = titles;
            this.fragments = fragments;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);//会调用getItem
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexed by position, so titles needs at least as many entries as fragments, or this
            // throws ArrayIndexOutOfBoundsException.
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
