/*
 * Runs one character tile in the answer pool below the board. It inflates its own view, sizes it
 * inside a row, holds the tile's character and state flags, and passes taps to the activity's
 * fillGrid. KpyGameTopGrid.fillGrid links a top grid to the tile with setmKypTopGrid and then
 * calls bottomGridDisappear. That top grid calls bottomGridResume when its fill is cancelled or
 * replaced. While the disappear animation runs, the activity's filling flag blocks taps on every
 * grid that checks isFillingSel. setGridData arms a tile for a level and clear disarms it.
 */
package com.lz.klcy.kpytcygame;

import android.animation.Animator;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.lz.klcy.R;
import com.lz.klcy.activity.KPYFillGameActivity;

public class KpyGameBottomGrid implements View.OnClickListener {

    /**
     * Stays null when the constructor got a null activity, and then every view field below stays
     * null too.
     */
    private KPYFillGameActivity kpyFillExciseActivity;

    private View mViewGrid;
    private TextView mTextView;
    private RelativeLayout mRelativeGrid;
    private View mViewBg;
    private View mViewBg1;

    /**
     * Set to true from KpyGameTopGrid.onFillIdiomRight when the idiom holding this tile's
     * character is judged right; setGridData and clear reset it.
     */
    private boolean mBooleanIsFilledRight;
    /**
     * True from bottomGridDisappear until bottomGridResume, setGridData or clear.
     */
    private boolean mBooleanIsFilled;
    private String mStringText;
    /**
     * Gate read by onGridClick. setGridData and bottomGridResume open it; clear and
     * bottomGridDisappear close it.
     */
    private boolean mBooleanCanClick;
    /**
     * Back-link to the top grid now showing this tile's character. KpyGameTopGrid.fillGrid sets
     * it, and bottomGridResume and clear drop it.
     */
    private KpyGameTopGrid mKypTopGrid;

    public KpyGameTopGrid getmKypTopGrid() {
        return mKypTopGrid;
    }

    public void setmKypTopGrid(KpyGameTopGrid mKypTopGrid) {
        this.mKypTopGrid = mKypTopGrid;
    }

    public boolean ismBooleanIsFilledRight() {
        return mBooleanIsFilledRight;
    }

    public boolean ismBooleanIsFilled() {
        return mBooleanIsFilled;
    }

    public void setmBooleanIsFilledRight(boolean mBooleanIsFilledRight) {
        this.mBooleanIsFilledRight = mBooleanIsFilledRight;
    }

    public String getmStringText() {
        return mStringText;
    }

    public boolean ismBooleanCanClick() {
        return mBooleanCanClick;
    }

    /*** 构造方法****/
    public KpyGameBottomGrid(KPYFillGameActivity kpyFillExciseActivity) {

        // Returning here leaves all views null; only bottomGridDisappear and bottomGridResume
        // check for that.
        if (kpyFillExciseActivity == null)
            return;

        this.kpyFillExciseActivity = kpyFillExciseActivity;

        // Inflated without a parent, so the grid gets its LinearLayout params only once
        // setGridParentAndParams adds it to a row.
        mViewGrid = View.inflate(kpyFillExciseActivity, R.layout.view_kpy_game_bottom, null);

        mTextView = mViewGrid.findViewById(R.id.tv_grid);

        mRelativeGrid = mViewGrid.findViewById(R.id.rl_grid);
        mRelativeGrid.setOnClickListener(this);

        mViewBg = mViewGrid.findViewById(R.id.view_grid_bg);
        mViewBg1 = mViewGrid.findViewById(R.id.view_grid_bg1);
    }

    /**
     * 初始化格子View
     *
     * @param idiomLayout 格子容器布局
     */
    public void setGridParentAndParams(LinearLayout idiomLayout, int idiomBottomWidth, int idiomBottomSize, int marginValues, int position) {
        // The view must be added before its layout params are read and cast below, so a null
        // container stops the whole setup.
        if (idiomLayout == null) return;
        // 格子容器布局 添加Grid视图
        idiomLayout.addView(mViewGrid);

        // 设置格子参数
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRelativeGrid.getLayoutParams();
        // 设置格子的高度和宽度
        layoutParams.height = idiomBottomSize;
        // Width and height come in separately, so bottom tiles need not be square, unlike the top
        // grids.
        layoutParams.width = idiomBottomWidth;
        // 位置为0的格子 marginLeft 为 0 其余的为 marginValues
        if (position == 0) {
            // Only the first tile has no left margin, so a row of n tiles spans n*width +
            // (n-1)*marginValues.
            layoutParams.leftMargin = 0;
        } else {
            layoutParams.leftMargin = marginValues;
        }
        // 重新设置RelativeLayout 布局
        mRelativeGrid.setLayoutParams(layoutParams);
        // 设置文字大小 为格子高度的53%大小
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, idiomBottomSize * 0.53f);
        // For a 100 px tile this gives 53 px text and 13 px bottom padding.
        mTextView.setPadding(0, 0, 0, (int) (idiomBottomSize * 0.13f));
    }

    /**
     * Bottom Grid 格子 填充数据 可点击
     *
     * @param text
     */
    public void setGridData(String text) {
        // 底部格子 文字为汉字
        mTextView.setText(text);
        // 保存汉字
        mStringText = text;
        // 底部格子 可点击
        mBooleanCanClick = true;
        // 底部格子 背景设置为 填充框外框和内框默认状态
        mViewBg.setVisibility(View.VISIBLE);
        mViewBg1.setVisibility(View.VISIBLE);
        // Alpha goes back to full so a tile reused after the ZoomOut in bottomGridDisappear starts
        // opaque.
        mViewBg1.setAlpha(1.0f);
        // 底部格子 文字显示
        mTextView.setVisibility(View.VISIBLE);
        // 底部格子 填过的 填对的 都设置为false
        mBooleanIsFilledRight = false;
        // New data means the tile is not placed in any top grid.
        mBooleanIsFilled = false;
    }

    /***
     * 底部格子 清除数据
     ***/
    public void clear() {
        // The text view keeps its visibility and mRelativeGrid keeps its clickable flag; the
        // closed mBooleanCanClick gate is what blocks taps.
        mBooleanCanClick = false;
        mTextView.setText("");
        mStringText = "";
        mViewBg.setVisibility(View.GONE);
        mViewBg1.setVisibility(View.GONE);

        mBooleanIsFilledRight = false;
        mBooleanIsFilled = false;
        // Only this side of the link is dropped; the top grid keeps its own reference until its
        // clear runs.
        mKypTopGrid = null;
    }

    /****
     * 底部格子 填充时 点击事件
     ****/
    @Override
    public void onClick(View v) {

        // Only rl_grid registers this listener, so the default branch is never used by this class.
        switch (v.getId()) {
            default:
                break;
            case R.id.rl_grid:
                onGridClick();
                break;
        }
    }

    /***
     * 底部格子 填充时 点击事件
     ***/
    private void onGridClick() {
        // 空判断
        if (kpyFillExciseActivity == null) {
            return;
        }
        // 当前被选中格子是否可以点击
        if (!mBooleanCanClick) {
            return;
        }
        // 是否正在进行填充 填充的动画
        if (kpyFillExciseActivity.isFillingSel()) {
            // Refuses taps while a disappear animation is still running, so a second fill cannot
            // start before the first one finishes.
            return;
        }
        // 执行填充
        kpyFillExciseActivity.fillGrid(this);
    }


    /**
     * 消失 同时设置填充文字的格子 文字和颜色并标记 和 保存这两者的关联
     * 动画的实现和回调
     */
    public void bottomGridDisappear() {
        // A tile built with a null activity has null views and cannot animate.
        if (kpyFillExciseActivity == null || mTextView == null || mRelativeGrid == null || mViewBg1 == null) {
            return;
        }
        // true 正在填充中 选填格子不可点击
        kpyFillExciseActivity.setFillingSel(true);
        // 设置 底部格子 被填过了
        mBooleanIsFilled = true;

        // 底部格子 缩小动画
        YoYo.with(Techniques.ZoomOut).duration(100).playOn(mViewBg1);
        // 底部格子 文字缩小动画
        YoYo.with(Techniques.ZoomOut).duration(100).withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // 动画开始 什么都没做 there is nothing to do
            }

            // Only the text animation has a listener. Both animations last 100 ms, so its end is
            // used to hide the text and the inner frame together.
            @Override
            public void onAnimationEnd(Animator animation) {
                // 动画结束 底部格子 文字 内框 关掉
                mTextView.setVisibility(View.GONE);
                mViewBg1.setVisibility(View.GONE);
                // 正在进行填充 标志 false 选中格子可以点击
                kpyFillExciseActivity.setFillingSel(false);
            }

            // The flag is also lowered on cancel; otherwise isFillingSel would stay true and block
            // later taps.
            @Override
            public void onAnimationCancel(Animator animation) {
                // 正在进行填充 标志 false 选中格子可以点击
                kpyFillExciseActivity.setFillingSel(false);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // 动画 重复 什么都没做
            }
        }).playOn(mTextView);

        // 被点击的格子 填充完了不可点击了
        mBooleanCanClick = false;
        // Relative 布局格子点击事件暂时取消了
        mRelativeGrid.setClickable(false);

    }

    /**
     * 底部grid恢复可见状态
     */
    public void bottomGridResume() {
        // No activity check here, because resuming does not touch the filling flag.
        if (mTextView == null || mViewBg1 == null || mRelativeGrid == null) {
            return;
        }
        // 底部格子没有被填充
        mBooleanIsFilled = false;
        // 填充的选择的格子和底部格子 关联关掉
        mKypTopGrid = null;
        // 底部格子 内框恢复动画
        YoYo.with(Techniques.ZoomIn).duration(100).playOn(mViewBg1);
        // 底部格子 文字恢复动画
        YoYo.with(Techniques.ZoomIn).duration(100).playOn(mTextView);
        // 底部格子 文字 和内框可以看见
        mTextView.setVisibility(View.VISIBLE);
        // Visibility is set right after ZoomIn starts, which undoes the GONE applied when the
        // disappear animation ended.
        mViewBg1.setVisibility(View.VISIBLE);
        // 底部格子又出现 又可以点击了
        mBooleanCanClick = true;
        // Relative 布局格子点击事件 又开始 可以点击了
        mRelativeGrid.setClickable(true);
    }

}
