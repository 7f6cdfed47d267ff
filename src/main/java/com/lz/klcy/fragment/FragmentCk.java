/*
 * Shows the word-bank page, a ViewPager of two inner pages that are created only the first time
 * this page becomes visible. A pending selection can be given before display as a string of the
 * form outer_inner. onPageVisible applies that selection to the outer pager and to the idiom page.
 * It then builds the pages on the first show, or on later shows re-sends the visible hint to the
 * current inner page. Finally it asks MainActivity to load notices, check versions and, once the
 * welcome ad is complete, query achievements. startInitPages wires the adapter, the tab widths and
 * a listener that shows the selection image only on the current tab.
 */
package com.lz.klcy.fragment;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lz.klcy.R;
import com.lz.klcy.fragment.ckfragment.BaseFragmentCkInner;
import com.lz.klcy.fragment.ckfragment.FragmentCYDG;
import com.lz.klcy.fragment.ckfragment.FragmentCYK;
import com.lz.klcy.utils.ScreenUtils;
import com.lz.klcy.utils.SlidingTabIndicatorUtil.SlidingTabLayout;
import com.lz.klcy.utils.SlidingTabIndicatorUtil.SlidingTabStrip;
import com.lz.klcy.utils.StatusBarUtil.StatusBarUtils;

import java.util.ArrayList;

/**
 * 词库页
 */
public class FragmentCk extends BaseLazyFragment implements View.OnClickListener{

	private RelativeLayout mRelativeRoot;
	private SlidingTabLayout mSlidingTabLayout;
	private ViewPager mViewpager;
	private FragmentCYK fragmentCYK;//查看成语
	private FragmentCYDG fragmentDg;//查看典故

	/**
	 * The same list object is handed to MyPagerAdapter, so its size is the pager's page count.
	 */
	private ArrayList<BaseFragmentCkInner> fragments = new ArrayList<>();


	/**
	 * 排版完成时获取并显示指定的页面
	 * 0 1
	 */
	private int mIntWillSelctPage = -1;
	/**
	 * A value of -1 means no pending selection; each value is reset to -1 once applied, so it is
	 * used only once.
	 */
	private int mIntWillSelctPageInner = -1;

	/**
	 * For example, "1_3" sets outer page 1 and inner page 3, and "1" sets only the outer page. For
	 * "1_x" the parse error is caught and printed after outer page 1 is already stored, leaving
	 * the inner value unchanged.
	 */
	public void setStringWillSelctPage(String st){
		try {
			if(TextUtils.isEmpty(st))return;
			String[] ss = st.split("_");
			if(ss==null)return;
			if(ss.length>0){
				mIntWillSelctPage = Integer.parseInt(ss[0]);
			}
			if(ss.length>1){
				mIntWillSelctPageInner = Integer.parseInt(ss[1]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//加载
	@Override
	protected void onPageVisible() {
		// On the first show the list is still empty, so this fails and startInitPages applies the
		// outer selection instead. Likewise fragmentCYK is still null, so the inner selection also
		// waits for startInitPages.
		if((mIntWillSelctPage>=0 && mIntWillSelctPage<fragments.size())){
			mViewpager.setCurrentItem(mIntWillSelctPage);
			mIntWillSelctPage = -1;
		}
		if(fragmentCYK!=null && mIntWillSelctPageInner>=0){
			fragmentCYK.setmIntWillSelctPage(mIntWillSelctPageInner);
			mIntWillSelctPageInner = -1;
		}
		if(mBooleanFirstShow){
			mBooleanFirstShow = false;
			startInitPages();
		}else{
			// On later shows the current inner page is told again that it is visible so it runs
			// its own lazy load. This is skipped when MainActivity reports the page stopped.
			int index0 = mViewpager.getCurrentItem();
			if(index0< fragments.size() && mActivity!=null && !mActivity.ismBooleanPageStop())
				fragments.get(index0).setUserVisibleHint(true);
		}
		//公告数据处理
		mActivity.loadNoticeData();
		//更新检查
		mActivity.versionCheck();
        //欢迎页广告未完成时不查询
        if(!mActivity.checkWlcomeAdComplete())return;
		//查看成就达成情况
		mActivity.queryReachedCj("default");
	}

	@Override
	protected void initView(View v) {
		//根部
		mRelativeRoot = (RelativeLayout) v.findViewById(R.id.rl_ck_root);
		// Pads the root down by the status bar height.
		int height = StatusBarUtils.getStatusBarHeight(mActivity);
		mRelativeRoot.setPadding(0,height,0,0);
		//导航栏
		mSlidingTabLayout = (SlidingTabLayout) v.findViewById(R.id.slide);
		//分页视图
		mViewpager = (ViewPager) v.findViewById(R.id.viewpager);
	}

	@Override
	protected int onLayoutRes() {
		return R.layout.fragment_ck;
	}
	// 是否首次显示
	private boolean mBooleanFirstShow = true;
	/**
	 * Called only on the first onPageVisible; a second call would add both pages to the list
	 * again.
	 */
	private void startInitPages(){

		fragmentCYK = new FragmentCYK();
		// Gives the idiom page its pager and index 0.
		fragmentCYK.setParentBelong(mViewpager,0);
		fragmentDg = new FragmentCYDG();
		fragments.add(fragmentCYK);
		fragments.add(fragmentDg);
		// Applies an inner selection that was requested before fragmentCYK existed.
		if(mIntWillSelctPageInner>=0){
			fragmentCYK.setmIntWillSelctPage(mIntWillSelctPageInner);
			mIntWillSelctPageInner = -1;
		}
		FragmentManager fm = FragmentCk.this.getChildFragmentManager();
		MyPagerAdapter mPagerAdapter = new MyPagerAdapter(fm, new String[]{"成语词库","成语典故"}, fragments);
		mViewpager.setAdapter(mPagerAdapter);
		// With two pages the limit is 1, so the other page stays loaded off screen.
		mViewpager.setOffscreenPageLimit(fragments.size() - 1);

		mSlidingTabLayout.setSelectedIndicatorHeight(0);
		mSlidingTabLayout.setBottomBorder(Color.parseColor("#00000000"),0);
		mSlidingTabLayout.setDividerHeightScale(0.0f,0);
		mSlidingTabLayout.setCustomTabView(R.layout.indicator_ck,R.id.tv_indicator);
		//挑选页面
		mSlidingTabLayout.setViewPager(mViewpager);
		SlidingTabStrip mTabStrip = mSlidingTabLayout.getmTabStrip();
		if(mTabStrip!=null){
			// Each tab's text is half of the screen width minus 100dp. For example, if dp2px gives
			// 300 px on a 1080 px wide screen, the width is (1080-300)/2 = 390 px.
			int newWidth = (ScreenUtils.getScreenWidth(mActivity) - ScreenUtils.dp2px(mActivity,100))/2;
			for (int position = 0; position<mTabStrip.getChildCount();position++){
				View tabView = mTabStrip.getChildAt(position);
				if(tabView!=null){
					TextView taView = (TextView) tabView.findViewById(R.id.tv_indicator);
					if(taView!=null){
						// The cast assumes the text view's parent in indicator_ck is a
						// RelativeLayout.
						RelativeLayout.LayoutParams params_iv_select = (RelativeLayout.LayoutParams) taView.getLayoutParams();
						params_iv_select.width = newWidth;
						taView.setLayoutParams(params_iv_select);
					}
				}
			}
		}

		// On selection, hides the selection image on every tab and then shows it on the selected
		// tab. A position beyond the tab count returns before anything changes.
		ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			@Override
			public void onPageSelected(int position) {
				SlidingTabStrip mTabStrip = mSlidingTabLayout.getmTabStrip();
				if(mTabStrip==null)return;
				if(position>=mTabStrip.getChildCount())return;
				for (int src = 0; src<mTabStrip.getChildCount();src++){
					View tabView = mTabStrip.getChildAt(src);
					if(tabView!=null){
						ImageView iv_select = (ImageView) tabView.findViewById(R.id.iv_select);
						if(iv_select!=null){
							iv_select.setVisibility(View.GONE);
						}
					}
				}
				View curTabView = mTabStrip.getChildAt(position);
				if(curTabView==null)return;
				ImageView iv_select = (ImageView) curTabView.findViewById(R.id.iv_select);
				if(iv_select!=null){
					iv_select.setVisibility(View.VISIBLE);
				}
			}
			@Override
			public void onPageScrollStateChanged(int state) {}
		};
		mSlidingTabLayout.setOnPageChangeListener(mOnPageChangeListener);

		if((mIntWillSelctPage>=0 && mIntWillSelctPage<fragments.size())){
			mViewpager.setCurrentItem(mIntWillSelctPage);
			// The listener is called directly so the selection image is drawn even if
			// setCurrentItem fires no selection event, as happens when the item is already
			// current.
			mOnPageChangeListener.onPageSelected(mIntWillSelctPage);
			mIntWillSelctPage = -1;
		}else {
			mViewpager.setCurrentItem(0);
			mOnPageChangeListener.onPageSelected(0);
		}
	}



	@Override
	public void onClick(View v) {
		// Taps rejected by AntiShake return early, and the switch has no cases, so no view id gets
		// an action.
		if (mAntiShake.check(v))return;
		switch (v.getId()) {

		}
	}

	// 不销毁页面，保留所有界面的状态
	class MyPagerAdapter extends FragmentPagerAdapter {
		private String[] titles;
		ArrayList<BaseFragmentCkInner> fragments;

		/**
		 * titles must have an entry for every fragment, since getPageTitle indexes it by position.
		 */
		public MyPagerAdapter(FragmentManager fm, String[] titles,ArrayList<BaseFragmentCkInner> fragments) {
			super(fm);
			this.titles = titles;
			this.fragments = fragments;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return super.instantiateItem(container, position);
		}

		/**
		 * Left empty without calling super, so pages that leave the loaded range are never
		 * detached and keep their views and state.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}

		@Override
		public CharSequence getPageTitle(int position) {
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
