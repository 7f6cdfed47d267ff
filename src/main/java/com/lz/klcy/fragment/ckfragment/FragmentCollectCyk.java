/*
 * Shows the current user's saved idioms from the local database in one RecyclerView, with a 最新
 * block of recent entries first. When the recent block reaches NEW_COUNT, it adds every entry
 * grouped under upper-case letter headers, plus a side letter bar. Each time the page becomes
 * visible, getCykData queries on a pool thread and hands both lists to setCykData on the UI
 * thread, which rebuilds the flat mListData and the letter list. The bar and the list drive each
 * other: touching a letter jumps the list to its header, and scrolling highlights the letter of
 * the first fully visible cell.
 */
package com.lz.klcy.fragment.ckfragment;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.klcy.R;
import com.lz.klcy.activity.TCYGameActivity;
import com.lz.klcy.adapter.cykfragment.CykFlContentAdapter;
import com.lz.klcy.adapter.cykfragment.CykFlTitleAdapter;
import com.lz.klcy.bean.CYkBean;
import com.lz.klcy.tcygame.bean.CYBean;
import com.lz.klcy.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.klcy.utils.ScreenUtils;
import com.lz.klcy.utils.ThreadPoolUtils;
import com.lz.klcy.utils.db.DBbean;
import com.lz.klcy.utils.db.DbService;
import com.lz.klcy.view.LetterSideBar;
import com.lz.klcy.view.scrollablelayoutlib.ScrollableLayout;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 成语库页面：包括最新的几个、按a-z排序、字母指示器
 */
public class FragmentCollectCyk extends BaseFragmentCkList implements LetterSideBar.OnTouchLetterListener, View.OnClickListener {

    /**
     * Sets both how many recent entries are requested and the threshold: fewer than this and only
     * the 最新 block is shown, with no letter groups or side bar.
     */
    private static final int NEW_COUNT = 6;//最新显示个数
    private RecyclerView mRecyclerCyk;
    private MultiItemTypeAdapter mAdapter;
    /**
     * Flat list of cells shared with mAdapter: cellType 1 is a header whose cellText is 最新 or a
     * letter, cellType 2 is a row holding up to three CYBean entries.
     */
    private List<CYkBean> mListData;
    /**
     * Letters fed to the side bar; once the grouped list is built, index 0 is always TOP, followed
     * by each header letter in list order.
     */
    private List<String> mListIndicatorString;
    private LetterSideBar mViewIndicator;
    private LinearLayout mLinearIndicator;
    private LinearLayout mLinearDes;
    private ImageView mImageDes;
    private TextView mTextKKry;
    private ScrollableLayout scrollableLayout;
    private ViewPager mViewPager;
    /**
     * Position of this page inside mViewPager, returned to the base class through belongPositon.
     */
    private int mIntBelongPosition;

    private TextView mTextNotice;
    private LinearLayout mLinearContentContainer;

    @Override
    protected int onLayoutRes() {
        return R.layout.fragment_collect_cyk;
    }

    @Override
    protected void initView(View view) {
        mListIndicatorString = new ArrayList<>();
        mTextNotice = view.findViewById(R.id.tv_notice);
        mLinearContentContainer = view.findViewById(R.id.ll_content_container);
        ImageView mImageStartSj = view.findViewById(R.id.iv_start_sj);
        mImageStartSj.setOnClickListener(this);
        mLinearDes = view.findViewById(R.id.ll_des);
        mTextKKry = view.findViewById(R.id.tv_cyk_kkry);
        mImageDes = view.findViewById(R.id.iv_cyk_des);
        mViewIndicator = view.findViewById(R.id.view_indicator);
        mViewIndicator.setOverLayTextView(mTextNotice);
        mViewIndicator.setOnTouchLetterListener(this);
        // scrollableLayout is only assigned in setPageParams, so that call has to happen before
        // the view is built for the bar to receive a non-null layout.
        mViewIndicator.setScrollableLayout(scrollableLayout);
        mLinearIndicator = view.findViewById(R.id.ll_indicator);
        // Stays hidden until setCykData finds at least NEW_COUNT recent entries.
        mLinearIndicator.setVisibility(View.GONE);
        mRecyclerCyk = view.findViewById(R.id.recycler);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        mRecyclerCyk.setLayoutManager(layoutManager);
        mListData = new ArrayList<>();
        // The adapter keeps a reference to mListData, so the list is mutated in place and each
        // rebuild ends with notifyDataSetChanged.
        mAdapter = new MultiItemTypeAdapter(mActivity, mListData);
        mAdapter.addItemViewDelegate(new CykFlTitleAdapter());
        mAdapter.addItemViewDelegate(new CykFlContentAdapter(mActivity));
        mRecyclerCyk.setAdapter(mAdapter);
        mRecyclerCyk.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    //未滑动
                    case RecyclerView.SCROLL_STATE_IDLE:
                        Log.e("ferfger", "onScrollStateChanged: 1");
                        break;
                    //正在拖拽
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        Log.e("ferfger", "onScrollStateChanged: 2");
                        break;
                    //惯性滑动
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        Log.e("ferfger", "onScrollStateChanged: 3");
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //如果不满足里面的就不需要设置指示器选中
                if (layoutManager == null ||
                        mViewIndicator == null ||
                        mLinearIndicator == null ||
                        mLinearIndicator.getVisibility() == View.GONE ||
                        mListData == null ||
                        mListIndicatorString == null ||
                        mListIndicatorString.size() <= 0) {
                    return;
                }
                int fristPositon = layoutManager.findFirstCompletelyVisibleItemPosition();
                Log.e("dewfewf", "onScrollStateChanged: " + fristPositon);
                // findFirstCompletelyVisibleItemPosition gives a negative value when no cell is
                // fully on screen, and then the highlight is left as it was.
                if (fristPositon < 0) {
                    return;
                }
                // With exactly six recent entries in rows of three, positions 0 to 2 are the 最新
                // header and its two rows, so they map to the first bar entry, TOP.
                if (fristPositon <= 2) {//最新
                    mViewIndicator.showSelected(mListIndicatorString.get(0));
                } else {
                    if (fristPositon >= mListData.size()) {
                        return;
                    }
                    CYkBean bean = mListData.get(fristPositon);
                    if (bean == null) {
                        return;
                    }
                    // A header supplies its letter directly; a row uses the upper-cased first
                    // character of its first entry's sp. For example, sp "ai..." gives "A",
                    // matching the header text built in setCykData. Any other cell type leaves
                    // code empty.
                    int cellType = bean.getCellType();
                    String code = "";
                    if (cellType == 1) {
                        code = bean.getCellText();
                    } else if (cellType == 2) {
                        List<CYBean> cyBeans = bean.getCyBeans();
                        if (cyBeans != null && cyBeans.size() > 0) {
                            CYBean cyBean = cyBeans.get(0);
                            if (cyBean != null && !TextUtils.isEmpty(cyBean.getSp())) {
                                char c = cyBean.getSp().charAt(0);
                                code += c;
                                code = code.toUpperCase();
                            }
                        }
                    }
                    mViewIndicator.showSelected(code);
                }
            }
        });
    }

    @Override
    protected void onPageVisible() {
        // Runs on every visit to the page, so setCykData must fully rebuild the list rather than
        // append.
        getCykData();
    }

    /**
     * Supplies the pager, outer scrollable layout and page index that the overrides below return
     * to the base class.
     */
    public void setPageParams(ViewPager viewPager, ScrollableLayout scrollableLayout, int intBelongPosition) {
        mViewPager = viewPager;
        mIntBelongPosition = intBelongPosition;
        this.scrollableLayout = scrollableLayout;
    }

    /**
     * 获取成语库数据
     */
    private void getCykData() {
        // The database is read off the main thread; the view work is posted back through
        // runOnUiThread, because setCykData changes view visibility and adapter data.
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (mActivity == null) {
                    return;
                }
                //获取id
                String id = SharedPreferencesUtil.getInstance(mActivity).getUserid();
                // Without a logged-in id nothing is loaded; the id is then passed through
                // Integer.parseInt, so a non-numeric value throws inside this pool task.
                if (TextUtils.isEmpty(id)) {
                    return;
                }
                //查询全部cyk数据并排序
                final List<DBbean> dBbeans = DbService.getInstance(mActivity).queryAllDataOrderBySp(Integer.parseInt(id));
                //查询最新（NEW_COUNT）个
                final List<DBbean> newDBbeans = DbService.getInstance(mActivity).queryUserNewData(Integer.parseInt(id), NEW_COUNT);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setCykData(newDBbeans, dBbeans);
                    }
                });
            }
        });
    }

    private void setCykData(List<DBbean> newDBbeans, List<DBbean> dBbeans) {
        if (newDBbeans == null ||
                newDBbeans.size() < 0 ||
                dBbeans == null ||
                dBbeans.size() < 0 ||
                mListData == null ||
                mAdapter == null ||
                mLinearDes == null ||
                mRecyclerCyk == null ||
                mViewIndicator == null ||
                mLinearIndicator == null ||
                mListIndicatorString == null) {
            return;
        }
        // With no recent entries the list and side bar are hidden and the empty description, its
        // text and its image are shown; mListData is not cleared on this path.
        if (newDBbeans.size() == 0) {//无数据
            mRecyclerCyk.setVisibility(View.GONE);
            mLinearIndicator.setVisibility(View.GONE);
            mLinearDes.setVisibility(View.VISIBLE);
            mTextKKry.setVisibility(View.VISIBLE);
            mImageDes.setVisibility(View.VISIBLE);
            return;
        }
        //清空数据
        mListData.clear();
        //设置数据
        //先设置最顶部的数据
        boolean newDataIsBack = false;//最新数据不足时不显示后面的数据
        CYkBean ykBean = null;
        // A partial recent block keeps the description area but hides its text and image, and
        // hides the side bar; newDataIsBack stays false, so no letter groups are added.
        if (newDBbeans.size() < NEW_COUNT) {
            mLinearDes.setVisibility(View.VISIBLE);
            mLinearIndicator.setVisibility(View.GONE);
            mTextKKry.setVisibility(View.GONE);
            mImageDes.setVisibility(View.GONE);
        } else {
            mLinearIndicator.setVisibility(View.VISIBLE);
            newDataIsBack = true;
        }
        mRecyclerCyk.setVisibility(View.VISIBLE);
        // The 最新 header stores how many recent entries follow it.
        ykBean = new CYkBean();
        ykBean.setCellText("最新");
        ykBean.setCellType(1);
        ykBean.setCount(newDBbeans.size());
        CYkBean titleBean = ykBean;
        mListData.add(ykBean);
        int maxContentCount = 3;//每行个数
        int count = 0;
        // count cycles 0,1,2 so a new row cell starts every three entries. For example, 5 recent
        // entries give the header, a row of 3 and a row of 2.
        for (int i = 0; i < newDBbeans.size(); i++) {
            DBbean bean = newDBbeans.get(i);
            if (count == 0) {
                ykBean = new CYkBean();
                ykBean.setCellType(2);
                ykBean.setCyBeans(new ArrayList<CYBean>());
                mListData.add(ykBean);
            }
            List<CYBean> cyBeans = ykBean.getCyBeans();
            CYBean cyBean = new CYBean();
            cyBean.setWord(bean.getWord());
            cyBean.setCyid(bean.getCyid());
            cyBean.setTouchCount(bean.getCount());
            cyBean.setSp(bean.getSp());
            cyBeans.add(cyBean);
            count++;
            if (count >= maxContentCount) {
                count = 0;
            }
        }
        //最新数据足够时，再按字母设置全部数据
        if (newDataIsBack) {
            // Starts the bar's letter list afresh for this rebuild; TOP maps to list position 0 in
            // onLetterSelected.
            mListIndicatorString.clear();
            mListIndicatorString.add("TOP");
            mLinearDes.setVisibility(View.GONE);
            List<DBbean> listTemp = new ArrayList<>();
            //按a-z进行排列
            List<DBbean> listAutoSort = new ArrayList<>();
            String code = "";
            // Splits the incoming order into runs of consecutive entries sharing the first
            // character of sp, skipping null beans and empty sp. A character that reappears after
            // a different one starts a new run. For example, sp a.., a.., b.. yields runs [a, a]
            // and [b].
            for (int i = 0; i < dBbeans.size(); i++) {
                DBbean bean = dBbeans.get(i);
                if (bean == null) {
                    continue;
                }
                String sp = bean.getSp();
                if (TextUtils.isEmpty(sp)) {
                    continue;
                }
                char c = sp.charAt(0);
                String codeNext = "" + c;
                if (!code.equals(codeNext)) {
                    if (listTemp.size() > 0) {
                        //listTemp进行排序
                        Collections.sort(listTemp, new Comparator<DBbean>() {
                            // Within a run, entries are ordered by word using the Chinese-locale
                            // collator.
                            private Collator collator = Collator.getInstance(Locale.CHINA);
                            @Override
                            public int compare(DBbean o1, DBbean o2) {
                                String word1 = o1.getWord();
                                String word2 = o2.getWord();
                                if (TextUtils.isEmpty(word1) ||
                                        TextUtils.isEmpty(word2)) {
                                    return 1;
                                }
                                return collator.compare(word1, word2);
                            }
                        });
                        listAutoSort.addAll(listTemp);
                    }
                    listTemp.clear();
                    code = codeNext;
                }
                listTemp.add(bean);
            }
            // The last run never meets a following character change, so it is sorted and appended
            // here.
            if (listTemp.size() > 0) {
                //listTemp进行排序
                Collections.sort(listTemp, new Comparator<DBbean>() {
                    private Collator collator = Collator.getInstance(Locale.CHINA);
                    @Override
                    public int compare(DBbean o1, DBbean o2) {
                        String word1 = o1.getWord();
                        String word2 = o2.getWord();
                        if (TextUtils.isEmpty(word1) ||
                                TextUtils.isEmpty(word2)) {
                            return 1;
                        }
                        return collator.compare(word1, word2);
                    }
                });
                listAutoSort.addAll(listTemp);
                listTemp.clear();
            }
            code = "";
            //遍历设置数据
            int titleCount = 0;
            // Walks the sorted entries again, adding a header cell and a bar letter whenever the
            // first sp character changes, then packing entries into rows of three under it.
            for (int i = 0; i < listAutoSort.size(); i++) {
                DBbean bean = listAutoSort.get(i);
                if (bean == null) {
                    continue;
                }
                String sp = bean.getSp();
                if (TextUtils.isEmpty(sp)) {
                    continue;
                }
                char c = sp.charAt(0);
                String codeNext = c + "";
                if (!code.equals(codeNext)) {
                    titleBean = new CYkBean();
                    titleBean.setCellText(codeNext.toUpperCase());
                    titleBean.setCellType(1);
                    mListData.add(titleBean);
                    mListIndicatorString.add(codeNext.toUpperCase());
                    code = codeNext;
                    // Resetting count forces a fresh row cell after each header, so rows never
                    // span two letters; the count carried over from the 最新 loop is discarded here.
                    titleCount = 0;
                    count = 0;
                }
                // titleCount is rewritten on the current header after every entry, so the header
                // ends up holding the size of its group.
                titleCount++;
                if (titleBean != null) {
                    titleBean.setCount(titleCount);
                }
                if (count == 0) {
                    ykBean = new CYkBean();
                    ykBean.setCellType(2);
                    ykBean.setCyBeans(new ArrayList<CYBean>());
                    mListData.add(ykBean);
                }
                List<CYBean> cyBeans = ykBean.getCyBeans();
                CYBean cyBean = new CYBean();
                cyBean.setWord(bean.getWord());
                cyBean.setTouchCount(bean.getCount());
                cyBean.setCyid(bean.getCyid());
                cyBean.setSp(bean.getSp());
                cyBeans.add(cyBean);
                count++;
                if (count >= maxContentCount) {
                    count = 0;
                }
            }
            //设置字母指示器的高度
            setIndicatorParams();
        }
        //刷新数据
        mAdapter.notifyDataSetChanged();
        // The letters are handed to the bar with a size of 11dp converted to pixels. When the
        // grouped list was not built, the letter list is not reset before this call.
        mViewIndicator.setLetters(mListIndicatorString, ScreenUtils.dp2px(mActivity, 11));
    }

    /**
     * 设置字母指示器的高度
     */
    private void setIndicatorParams() {
        if (mLinearContentContainer == null) {
            return;
        }
        // Posting defers the measurement until the container has been laid out, so getHeight
        // returns its real size rather than zero.
        mLinearContentContainer.post(new Runnable() {
            @Override
            public void run() {
                if (mListIndicatorString == null ||
                        mListIndicatorString.size() <= 0 ||
                        mLinearIndicator == null) {
                    return;
                }
                int containerHeight = mLinearContentContainer.getHeight();
                int itemTextSize = ScreenUtils.dp2px(mActivity, 21);
                //获取指示器的lp
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mLinearIndicator.getLayoutParams();
                // Each bar entry gets 21dp, plus one extra slot. For example, with 60px per slot
                // and 6 entries (TOP plus five letters), 7 × 60 = 420px: a 1000px container gets
                // exactly 420px, while a 400px container gets MATCH_PARENT.
                if ((mListIndicatorString.size() + 1) * itemTextSize < containerHeight) {//所需高度小于父容器
                    lp.height = itemTextSize * (mListIndicatorString.size() + 1);
                } else {
                    lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                mLinearIndicator.setLayoutParams(lp);
            }
        });
    }

    @Override
    public void onLetterSelected(String letter) {
        if (TextUtils.isEmpty(letter) || mRecyclerCyk == null || mListData == null) {
            return;
        }
        // Stops any fling in progress so it does not carry the list on after the jump below.
        mRecyclerCyk.stopScroll();

        // TOP, or a letter with no matching header, lands on position 0.
        int gotoPosition = 0;
        if (!"TOP".equals(letter)) {
            for (int i = 0; i < mListData.size(); i++) {
                CYkBean bean = mListData.get(i);
                if (bean == null) {
                    continue;
                }
                // Bar entries are the same upper-case strings used as header cellText, so the
                // first header with that text is the jump target. The loop stops at the first
                // match.
                if (letter.equals(bean.getCellText())) {
                    gotoPosition = i;
                    break;
                }
            }
        }
        ((LinearLayoutManager) mRecyclerCyk.getLayoutManager()).scrollToPositionWithOffset(gotoPosition, 0);

    }

    @Override
    protected int belongPositon() {
        return mIntBelongPosition;
    }

    @Override
    protected ViewPager onViewPager() {
        return mViewPager;
    }

    @Override
    protected View getScrollableView() {
        // Lets the base class work with the recycler as this page's scrolling view.
        return mRecyclerCyk;
    }

    @Override
    public void onClick(View v) {
        // When mAntiShake.check reports true for this view, the click is dropped.
        if (mAntiShake.check(v)) {
            return;
        }
        int id = v.getId();
        Intent intent = new Intent();
        // Only the start image is handled; it opens TCYGameActivity.
        if (id == R.id.iv_start_sj) {
            intent.setClass(mActivity, TCYGameActivity.class);
            startActivity(intent);
        }
    }
}
