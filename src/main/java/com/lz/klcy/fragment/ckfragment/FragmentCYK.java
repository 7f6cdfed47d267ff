/*
 * Shows a header with the user's level icon, level name and rank percentage, a collected-word
 * count, a horizontal strip of six top-game items, and a two-page pager inside a ScrollableLayout.
 * Each time the page becomes visible it requests level data over HTTP, counts stored words on a
 * pool thread, notifies the web control, and builds the two child pages on the first visit only.
 * Tab taps, and a pending index set through setmIntWillSelctPage, move the pager and slide a small
 * indicator between two precomputed left margins. A flag blocks further tab taps until the slide
 * ends.
 */
package com.lz.klcy.fragment.ckfragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.klcy.R;
import com.lz.klcy.activity.MainActivity;
import com.lz.klcy.adapter.cykfragment.TopGameAdapter;
import com.lz.klcy.bean.UserXueShiBean;
import com.lz.klcy.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.klcy.utils.GlideUtils.GlideUtil;
import com.lz.klcy.utils.HTTPUtils.HttpUtil;
import com.lz.klcy.utils.JsUtils.JsUtil;
import com.lz.klcy.utils.LayoutParamsUtil;
import com.lz.klcy.utils.RequestFailStausUtil;
import com.lz.klcy.utils.ScreenUtils;
import com.lz.klcy.utils.ThreadPoolUtils;
import com.lz.klcy.utils.db.DbService;
import com.lz.klcy.view.NoScrollViewPager;
import com.lz.klcy.view.scrollablelayoutlib.ScrollableHelper;
import com.lz.klcy.view.scrollablelayoutlib.ScrollableLayout;
import com.yy.mobile.rollingtextview.RollingTextView;
import com.yy.mobile.rollingtextview.strategy.Direction;
import com.yy.mobile.rollingtextview.strategy.Strategy;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import okhttp3.Request;

/**
 * Acts as the ScrollableContainer for its own ScrollableLayout, handing it the scrollable view of
 * whichever child page is current.
 */
public class FragmentCYK extends BaseFragmentCkInner implements View.OnClickListener, ScrollableHelper.ScrollableContainer {
    private int mIntScreenW;
    private NoScrollViewPager mViewpager;
    private TextView mTextCykClasses;
    private ScrollableLayout scrollableLayout;
    private TextView mTextCyk;
    private View mViewIndicator;
    /**
     * Left margins in pixels that centre the indicator under the first and the second tab;
     * computed once in initView from the screen width.
     */
    private int mIntIndicatorCollectCkLeftMargin, mIntIndicatorClassesCkLeftMargin;
    /**
     * True while the indicator slide runs; onClick ignores tab taps until onAnimationEnd clears
     * it.
     */
    private boolean mBooleanIsIndocatorAnimating;
    private ViewPager mViewPagerParent;
    private int mIntBelongPositon;
    private RollingTextView mTextCykCount;

    @Override
    protected int onLayoutRes() {
        return R.layout.fragment_cyk;
    }

    /**
     * Must be called before the first onPageVisible, because startInitPages passes these values to
     * both child pages when it creates them.
     */
    public void setParentBelong(ViewPager viewPagerParent, int positon) {
        mViewPagerParent = viewPagerParent;
        mIntBelongPositon = positon;
    }

    /**
     * Filled once by startInitPages, with index 0 then index 1. The same list backs the pager
     * adapter, so positions here equal pager positions.
     */
    private ArrayList<BaseFragmentCkList> fragments = new ArrayList<>();
    private ImageView mImageHead;
    private TextView mTextXueShiName;
    private RollingTextView mTextXueShiRankPercent;
    /**
     * Guards getXueShiData so only one request is in flight; both callbacks clear it.
     */
    private boolean mBooleanIsGettingXueshiData;
    private RecyclerView mRecyclerTopGame;
    private List<Integer> mListTopGameData;
    private TopGameAdapter mAdapterTopGame;
    /**
     * Pending tab index, -1 when none; consumed and reset by startInitPages or onPageVisible.
     */
    private int mStringWillSeletId = -1;

    /**
     * Only stores the index. It takes effect on the next onPageVisible, where values outside 0 to
     * fragments.size() - 1 are ignored.
     */
    public void setmIntWillSelctPage(int position) {
        mStringWillSeletId = position;
    }

    @Override
    protected void onPageVisible() {
        getXueShiData();
        getCardNum();
        if (mActivity.getmWebControl() != null) {
            JsUtil.webLoadJs(mActivity.getmWebControl(), "pageViewDidAppear",
                    MainActivity.MENU_CYK, 0);
        }
        // The first visit builds the pages. Later visits re-send the visibility hint to the
        // current child so it can refresh, unless the activity reports that it is stopped.
        if (mBooleanFirstShow) {
            mBooleanFirstShow = false;
            startInitPages();
        } else {
            int currentItem = mViewpager.getCurrentItem();
            if (currentItem < fragments.size()
                    && mActivity != null && !mActivity.ismBooleanPageStop())
                fragments.get(currentItem).setUserVisibleHint(true);
        }
        // On the first visit startInitPages has already consumed the index and reset it to -1, so
        // this block acts only on later visits. The indicator animates only when the target
        // differs from the current page, since the slide always starts from the other tab's
        // margin.
        if (mStringWillSeletId >= 0 && fragments != null
                && mStringWillSeletId < fragments.size()) {
            if (mStringWillSeletId != mViewpager.getCurrentItem())
                setIndicatorAnimation(mStringWillSeletId);
            mViewpager.setCurrentItem(mStringWillSeletId);
            mStringWillSeletId = -1;
        }
    }

    /**
     * Cleared on the first onPageVisible, so the child pages and the adapter are created exactly
     * once.
     */
    private boolean mBooleanFirstShow = true;

    private void startInitPages() {
        // 创建ViewPagerAdatper
        ArrayList<String> title = new ArrayList<>();
        FragmentCollectCyk fragmentCollectCyk = new FragmentCollectCyk();
        fragmentCollectCyk.setPageParams(mViewPagerParent, scrollableLayout, mIntBelongPositon);
        fragments.add(fragmentCollectCyk);
        title.add("收集词库");
        FragmentClassesCyk fragmentClassesCyk = new FragmentClassesCyk();
        fragmentClassesCyk.setPageParams(mViewPagerParent, mIntBelongPositon);
        fragments.add(fragmentClassesCyk);
        title.add("分类词库");
        FragmentManager fragmentManager = getChildFragmentManager();
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(fragmentManager, title,
                fragments);
        mViewpager.setAdapter(myPagerAdapter);
        // With two pages the limit is 1, so both pages stay created while the user switches tabs.
        mViewpager.setOffscreenPageLimit(fragments.size() - 1);
        // Falls back to page 0 when no valid index is pending.
        if (mStringWillSeletId >= 0 && fragments != null
                && mStringWillSeletId < fragments.size()) {
            if (mStringWillSeletId != mViewpager.getCurrentItem())
                setIndicatorAnimation(mStringWillSeletId);
            mViewpager.setCurrentItem(mStringWillSeletId);
            mStringWillSeletId = -1;
        } else
            mViewpager.setCurrentItem(0);
    }

    @Override
    protected void initView(View rootView) {
        mIntScreenW = ScreenUtils.getScreenWidth(mActivity);
        mViewIndicator = rootView.findViewById(R.id.view_indicator);
        // halfW is half the width left after 13 dp on each side, which is one tab's width. For a
        // 1080 px screen where 13 dp is 39 px and 37 dp is 111 px: halfW = (1080 - 78) * 0.5 =
        // 501. The first margin is 39 + (501 - 111) * 0.5 = 234, and the second is 501 + 234 =
        // 735, which centres a 37 dp indicator under each half.
        int halfW = (int) ((mIntScreenW - ScreenUtils.dp2px(mActivity, 13 + 13)) * 0.5);
        mIntIndicatorCollectCkLeftMargin = (int) (ScreenUtils.dp2px(mActivity, 13) + (halfW - ScreenUtils.dp2px(mActivity, 37)) * 0.5);
        mIntIndicatorClassesCkLeftMargin = halfW + mIntIndicatorCollectCkLeftMargin;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mViewIndicator.getLayoutParams();
        layoutParams.leftMargin = mIntIndicatorCollectCkLeftMargin;
        mViewIndicator.setLayoutParams(layoutParams);
        mBooleanIsIndocatorAnimating = false;
        mTextCyk = (TextView) rootView.findViewById(R.id.tv_cyk);
        mTextCykClasses = (TextView) rootView.findViewById(R.id.tv_cyk_classes);
        mTextCyk.setOnClickListener(this);
        mTextCykClasses.setOnClickListener(this);
        mTextCykCount = (RollingTextView) rootView.findViewById(R.id.tv_cyk_count);
        mTextCykCount.setAnimationDuration(800L);
        mTextCykCount.setCharStrategy(Strategy.SameDirectionAnimation(Direction.SCROLL_DOWN));
        // Limiting the roll order to digits makes each changed digit scroll down through 0-9 over
        // 800 ms when a new count is set.
        mTextCykCount.addCharOrder("0123456789");
        mTextCykCount.setAnimationInterpolator(new AccelerateDecelerateInterpolator());
        LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.ll_userdata);
        // Header sizes scale with screen width at a 752:200 ratio. For a 1080 px screen: height =
        // 1080 * 200 / 752 = 287, left padding = 1080 * 122 / 375 = 351, headBgW = 287 * 61 / 100
        // = 175, and headW = 175 / 0.82 = 213, so the head frame is slightly larger than its
        // background.
        int height = mIntScreenW * 200 / 752;
        LayoutParamsUtil.setFrameLayoutParams(linearLayout, mIntScreenW, height, null);
        linearLayout.setPadding(mIntScreenW * 122 / 375, 0, 0, 0);
        View headBg = rootView.findViewById(R.id.view_head_bg);
        int headBgW = height * 61 / 100;
        LayoutParamsUtil.setFrameLayoutParams(headBg, headBgW, headBgW, null);
        FrameLayout frameLayoutHead = (FrameLayout) rootView.findViewById(R.id.fl_head);
        int headW = (int) (headBgW * 1.f / 0.82);
        // For the example height, the margin array holds 287 * 24 / 100 = 68 and 287 * 32 / 100 =
        // 91; integer division drops the fractions.
        LayoutParamsUtil.setFrameLayoutParams(frameLayoutHead, headW, headW, new int[]{height * 24 / 100, 0, 0, height * 32 / 100});
        mImageHead = (ImageView) rootView.findViewById(R.id.iv_head);
        mTextXueShiName = (TextView) rootView.findViewById(R.id.tv_levelname);
        // The level name is as wide as the head background and is offset by 85% of the head frame
        // size, 181 px in the example; -1 is passed as its height.
        LayoutParamsUtil.setFrameLayoutParams(mTextXueShiName, headBgW, -1, new int[]{0, (int) (headW * 0.85f), 0, 0});
        mTextXueShiRankPercent = (RollingTextView) rootView.findViewById(R.id.tv_xueshi_percent);
        mTextXueShiRankPercent.setAnimationDuration(800L);
        mTextXueShiRankPercent.setCharStrategy(Strategy.SameDirectionAnimation(Direction.SCROLL_DOWN));
        mTextXueShiRankPercent.addCharOrder("0123456789");
        mTextXueShiRankPercent.setAnimationInterpolator(new AccelerateDecelerateInterpolator());
        scrollableLayout = (ScrollableLayout) rootView.findViewById(R.id.scrolllayout);
        // Registers this fragment as the scrollable container, so ScrollableLayout calls
        // getScrollableView to learn which inner view scrolls.
        scrollableLayout.getHelper().setCurrentScrollableContainer(this);
        mViewpager = (NoScrollViewPager) rootView.findViewById(R.id.viewpager);
        mRecyclerTopGame = (RecyclerView) rootView.findViewById(R.id.recycler_top_game);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerTopGame.setLayoutManager(linearLayoutManager);
        mListTopGameData = new ArrayList<>();
        // The top-game data is just the integers 0 to 5, which gives the adapter six items.
        for (int i = 0; i < 6; i++)
            mListTopGameData.add(i);
        mAdapterTopGame = new TopGameAdapter(mActivity, R.layout.item_cyk_top_game,
                mListTopGameData);
        mRecyclerTopGame.setAdapter(mAdapterTopGame);
        //滑动回流
        OverScrollDecoratorHelper.setUpOverScroll(mRecyclerTopGame, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
    }

    /**
     * 获取学识数据
     */
    private void getXueShiData() {
        // Returns at once while a request is pending, so repeated visibility events do not stack
        // requests.
        if (mBooleanIsGettingXueshiData)
            return;
        mBooleanIsGettingXueshiData = true;
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("action", "getUserExpLvInfo");
        HttpUtil instance = HttpUtil.getInstance();
        instance.postFormRequest(mActivity, "https://api.example//webservice/game/chengyu.ashx", paramsMap, ""
                , new HttpUtil.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        mBooleanIsGettingXueshiData = false;
                        if (TextUtils.isEmpty(result))
                            return;
                        // View updates are posted with runOnUiThread. Status 0 means success; any
                        // other status passes the raw response to the shared error handler.
                        final UserXueShiBean userXueShiBean = mGson.fromJson(result, UserXueShiBean.class);
                        if (userXueShiBean == null)
                            return;
                        if (userXueShiBean.getStatus() == 0)
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setUserXueshiData(userXueShiBean);
                                }
                            });
                        else
                            RequestFailStausUtil.handlerRequestErrorStatus(mActivity, result);
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        mBooleanIsGettingXueshiData = false;
                    }
                });

    }

    /**
     * Each field is applied only when it is non-empty. The icon and name are URL-decoded before
     * use, and the icon is loaded through GlideUtil.
     */
    private void setUserXueshiData(UserXueShiBean userXueShiBean) {
        if (userXueShiBean == null)
            return;
        String headIcon = userXueShiBean.getLvimg();
        if (!TextUtils.isEmpty(headIcon)) {
            headIcon = URLDecoder.decode(headIcon);
            GlideUtil.loadBitmap(mActivity, mImageHead, headIcon);
        }
        String xueshiName = userXueShiBean.getLvname();
        if (!TextUtils.isEmpty(xueshiName)) {
            xueshiName = URLDecoder.decode(xueshiName);
            mTextXueShiName.setText(xueshiName);
        }
        String rank = userXueShiBean.getRank();
        if (!TextUtils.isEmpty(rank)) {
            // The rank is a fraction turned into a whole percent: "0.8523" becomes 85.23 after
            // moving the point two places right, then 85 after truncation. A rank that BigDecimal
            // cannot parse throws NumberFormatException.
            mTextXueShiRankPercent.setText(new BigDecimal(rank.trim()).movePointRight(2).intValue() + "");
        }
    }

    /**
     * Counts the user's collected words in the local database on a pool thread and posts the
     * number to setCykCount on the UI thread. Nothing happens when no user id is stored, and the
     * id must parse as an int.
     */
    private void getCardNum() {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                String userid = SharedPreferencesUtil.getInstance(mActivity).getUserid();
                if (TextUtils.isEmpty(userid))
                    return;
                final int collectCkCount = DbService.getInstance(mActivity).queryAllDataCount(Integer.parseInt(userid));
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setCykCount(collectCkCount);
                    }
                });
            }
        });
    }


    /**
     * Updates the rolling count and the first tab title, which gets the count appended in
     * parentheses, e.g. 12 gives the fixed title followed by (12). The second tab title is reset
     * to its fixed text.
     */
    public void setCykCount(int count) {
        mTextCykCount.setText(count + "");
        mTextCyk.setText("收集词库" + "(" + count + ")");
        mTextCykClasses.setText("分类词库");
    }

    @Override
    public void onClick(View v) {
        if (mAntiShake.check(v))
            return;
        switch (v.getId()) {
            case R.id.tv_cyk:
                // Each case acts only when the target page exists, is not already shown, and no
                // slide is running; the indicator and the pager move together.
                if (mViewpager != null && fragments.size() > 0 && mViewpager.getCurrentItem() != 0 && !mBooleanIsIndocatorAnimating) {
                    setIndicatorAnimation(0);
                    mViewpager.setCurrentItem(0);
                }
                break;
            case R.id.tv_cyk_classes:
                if (mViewpager != null && fragments.size() > 1 && mViewpager.getCurrentItem() != 1 && !mBooleanIsIndocatorAnimating) {
                    mViewpager.setCurrentItem(1);
                    setIndicatorAnimation(1);
                }
                break;
        }
    }

    /**
     * Slides the indicator's left margin from the other tab's margin to the target's over 200 ms,
     * rewriting the layout params on every frame. Any target other than 0 is treated as the second
     * tab. The flag set here blocks tab taps until onAnimationEnd.
     */
    private void setIndicatorAnimation(int target) {
        mBooleanIsIndocatorAnimating = true;
        int start, end;
        if (target == 0) {
            start = mIntIndicatorClassesCkLeftMargin;
            end = mIntIndicatorCollectCkLeftMargin;
        } else {
            start = mIntIndicatorCollectCkLeftMargin;
            end = mIntIndicatorClassesCkLeftMargin;
        }
        ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
        valueAnimator.setDuration(200);
        valueAnimator.setInterpolator(new AccelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mViewIndicator.getLayoutParams();
                layoutParams.leftMargin = animatedValue;
                mViewIndicator.setLayoutParams(layoutParams);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mBooleanIsIndocatorAnimating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
    }

    @Override
    public View getScrollableView() {
        // Delegates to the child page shown now. The list must already have been filled by
        // startInitPages, or get throws IndexOutOfBoundsException.
        int currentItem = mViewpager.getCurrentItem();
        return fragments.get(currentItem).getScrollableView();
    }

    /**
     * Pager adapter over the shared fragment list and the title list; a position indexes both
     * lists directly.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {

        ArrayList<BaseFragmentCkList> fragments;

        //带参的构造，接收Fragment的List
        public MyPagerAdapter(FragmentManager fm, ArrayList<String> title,
                              ArrayList<BaseFragmentCkList> fragments) {
            super(fm);
            this.title = title;
            this.fragments = fragments;
        }

        private ArrayList<String> title;

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return title.get(position);
        }

        @Override
        public Fragment getItem(int position) {

            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * The empty body skips FragmentPagerAdapter's detach, so pages the pager releases stay
         * attached to the child fragment manager.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

    }
}
