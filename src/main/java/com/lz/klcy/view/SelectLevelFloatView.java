/*
 * Shows a level-picker overlay. The constructor builds one ItemsBean per level, then waits for the
 * RecyclerView's first global layout so its width is known before it sets up a 5-column grid, the
 * adapter, overscroll and an initial scroll near the selected level. Tapping a level closes the
 * overlay through the same path as the close button, then passes the level to mOnSelectLevel.
 * Closing hides the parent container and removes all of its children.
 */
package com.lz.klcy.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.klcy.R;
import com.lz.klcy.adapter.SelectLevelAdapter;
import com.lz.klcy.utils.ShakeUtils.AntiShake;

import java.util.ArrayList;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/**
 * Describe:选择关卡浮层
 */
public class SelectLevelFloatView extends FrameLayout {
    private ImageView ivClose;
    private RecyclerView mRecyclerView;
    private GridLayoutManager mGridLayoutManager;
    private SelectLevelAdapter mAdapter;

    /**
     * Filled by initListData before the layout listener runs, so it is complete when the adapter
     * is created.
     */
    private List<ItemsBean> mListData;
    private String mtype;

    /**
     * Can be set any time before a level is tapped, because the adapter's wrapper reads this field
     * at click time.
     */
    public void setmOnSelectLevel(SelectLevelAdapter.IOnSelectLevel mOnSelectLevel) {
        this.mOnSelectLevel = mOnSelectLevel;
    }

    private SelectLevelAdapter.IOnSelectLevel mOnSelectLevel;

    /**
     * wherelevel is the total number of levels shown, furthest is the highest unlocked level, and
     * selectedLevel is the one highlighted.
     */
    public SelectLevelFloatView(Context context, String mtype, int wherelevel, int furthest, int selectedLevel) {
        this(context, null, 0, mtype, wherelevel, furthest, selectedLevel);
    }


    public SelectLevelFloatView(Context context, AttributeSet attrs, int defStyleAttr, String mtype, int maxLevel, int furthest, int selectedLevel) {
        super(context, attrs, defStyleAttr);
        this.mtype = mtype;

        final View view = inflate(context, R.layout.view_select_level, null);
        addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mAntiShake = new AntiShake();

        ivClose = view.findViewById(R.id.iv_close);
        //变量绑定点击事件
        ivClose.setOnClickListener(mClickListener);

        initListData(maxLevel, furthest, selectedLevel);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // The grid setup is deferred until the width is known; the listener removes itself so it
        // runs only once.
        mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The full RecyclerView width is passed to the adapter as mItemWH.
                int mItemWH = mRecyclerView.getWidth();

                mGridLayoutManager = new GridLayoutManager(getContext(), 5);
                mRecyclerView.setLayoutManager(mGridLayoutManager);
                mAdapter = new SelectLevelAdapter(getContext(), R.layout.item_select_level, mItemWH, mListData, mtype);

                mAdapter.setmOnSelectLevel(new SelectLevelAdapter.IOnSelectLevel() {
                    @Override
                    public void clickItem(int level) {
                        // Closing goes through the same AntiShake-gated listener as tapping
                        // iv_close; the level is forwarded afterwards either way.
                        ivClose.performClick();
                        if (mOnSelectLevel != null) {
                            mOnSelectLevel.clickItem(level);
                        }
                    }
                });
                mRecyclerView.setAdapter(mAdapter);

                OverScrollDecoratorHelper.setUpOverScroll(mRecyclerView, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);

                // 滚动到选中关卡附近
                int pos = 0;
                // pos stays 0 if no item is marked selected, for example when selectedLevel is
                // locked or out of range.
                for (int i = 0; i < mListData.size(); i++) {
                    ItemsBean itemsBean = mListData.get(i);
                    if (itemsBean == null)
                        continue;
                    if (itemsBean.getSelected() == 1) {
                        pos = i;
                        break;
                    }
                }

                // Steps back 10 items, two rows of 5, so the selected level sits two rows below
                // the top; e.g. index 27 scrolls to 17. Indices below 10 leave the list at the
                // top.
                pos = pos - 10;
                if (pos >= 0)
                    mGridLayoutManager.scrollToPositionWithOffset(pos, 0);
            }
        });

        // For "kt" the title colour and close icon are swapped for the blue variants.
        if ("kt".equals(mtype)) {
            TextView mTitleTv = view.findViewById(R.id.tv_title);
            mTitleTv.setTextColor(Color.parseColor("#2469b9"));
            ivClose.setImageResource(R.mipmap.gxblue_btn_close);
        }
    }

    //初始化数据
    private void initListData(int wherelevel, int currLv, int selectedLevel) {
        //循环添加关卡，没解锁的关卡需要显示锁图片，解锁的关卡需要编号并区分是否选中
        mListData = new ArrayList<>();
        // Levels above currLv are locked and never get setSelected, so their selected flag stays
        // at its default 0; e.g. wherelevel 8, currLv 5 and selectedLevel 3 give levels 1–5
        // unlocked with 3 selected, and 6–8 locked. A wherelevel of 0 or less yields an empty
        // list.
        for (int i = 1; i <= wherelevel; i++) {
            ItemsBean itemsBean = new ItemsBean();
            itemsBean.setLv(i);
            if (i > currLv) {
                itemsBean.setIslock(1);
            } else {
                itemsBean.setIslock(0);
                if (i == selectedLevel) {
                    itemsBean.setSelected(1);
                } else {
                    itemsBean.setSelected(0);
                }
            }

            mListData.add(itemsBean);
        }
    }

    //变量点击事件
    private OnClickListener mClickListener = new OnClickListener() {
        @Override
        public void onClick(final View v) {
            onPageViewClick(v);
        }
    };
    public AntiShake mAntiShake;

    /**
     * 点击事件
     *
     * @param view
     */
    private void onPageViewClick(View view) {
        if (mAntiShake.check(view)) {//防止抖动
            return;
        }

        switch (view.getId()) {

            case R.id.iv_close:
                // Hiding and emptying the parent also detaches this overlay.
                ViewGroup parent = (ViewGroup) getParent();
                if (parent != null) {
                    parent.setVisibility(GONE);
                    parent.removeAllViews();
                }
                break;

        }
    }

    /**
     * Holds the state for one grid cell, and the adapter receives the whole list.
     */
    public static class ItemsBean {
        private int lv;//传几代表几关
        private int islock;//0：已解锁，1：未解锁
        private int selected;//0：无选中，1：选中

        public int getLv() {
            return lv;
        }

        public void setLv(int lv) {
            this.lv = lv;
        }

        public int getIslock() {
            return islock;
        }

        public void setIslock(int islock) {
            this.islock = islock;
        }

        public int getSelected() {
            return selected;
        }

        public void setSelected(int selected) {
            this.selected = selected;
        }
    }

}
