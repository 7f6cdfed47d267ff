/*
 * Drives one selectable character tile in the bottom row of a fill-in exercise hosted by
 * DKActivity. The constructor inflates the tile and wires its click, setGridParentAndParams adds
 * it to a row and sizes it, and setGridData loads a character and makes it clickable. A tap, when
 * allowed and while the activity is not mid-selection, hands the tile to the activity's fillGrid.
 * bottomGridDisappear hides it with a zoom-out while holding the activity's filling flag,
 * bottomGridResume brings it back, and clear empties it. mKypTopGrid links the tile to the top
 * slot that currently shows its character.
 */
package com.lz.klcy.mrdk;

import android.animation.Animator;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.lz.klcy.R;
import com.lz.klcy.activity.DKActivity;

/**
 * 底部字
 */
public class KpyStudyBottomGrid implements View.OnClickListener {

    /**
     * Host screen; when the constructor receives null this stays null and no views are inflated,
     * and onGridClick and bottomGridDisappear then return at once.
     */
    private DKActivity kpyFillExciseActivity;
    private String mStringText;
    private boolean mBooleanIsFilled;//是否已经被填到成语里
    /**
     * Set true by KpyStudyTopGrid.onFillIdiomRight once the idiom holding this character is judged
     * right; cleared by setGridData and clear.
     */
    private boolean mBooleanIsFilledRight;//是否被填到正确位置
    /**
     * True after setGridData and bottomGridResume, false after clear and bottomGridDisappear;
     * onGridClick ignores taps while it is false.
     */
    private boolean mBooleanCanClick;
    /**
     * Top slot this character is currently placed in; set by KpyStudyTopGrid.fillGrid and reset to
     * null by bottomGridResume and clear.
     */
    private KpyStudyTopGrid mKypTopGrid;
    public KpyStudyTopGrid getmKypTopGrid() {
        return mKypTopGrid;
    }

    public void setmKypTopGrid(KpyStudyTopGrid mKypTopGrid) {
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


    //底层view
    private View mViewGrid;

    private RelativeLayout mRelativeGrid;
    //字
    private TextView mTextView;

    //正常背景
    private View mViewBg;
    //点击背景
    private View mViewBg1;


    public String getmStringText() {
        return mStringText;
    }


    public boolean ismBooleanCanClick() {
        return mBooleanCanClick;
    }

    public KpyStudyBottomGrid(DKActivity kpyFillExciseActivity) {
        if (kpyFillExciseActivity == null) {
            return;
        }
        this.kpyFillExciseActivity = kpyFillExciseActivity;

        mViewGrid = View.inflate(kpyFillExciseActivity, R.layout.view_kpy_bottom_grid, null);
        mTextView = (TextView) mViewGrid.findViewById(R.id.tv_grid);
        mRelativeGrid = (RelativeLayout) mViewGrid.findViewById(R.id.rl_grid);
        mRelativeGrid.setOnClickListener(this);
        mViewBg = mViewGrid.findViewById(R.id.view_grid_bg);
        mViewBg1 = mViewGrid.findViewById(R.id.view_grid_bg1);
    }

    //设置容器和初始化数据
    public void setGridParentAndParams(LinearLayout mLinearLayout, int gridWidth, int gridHeight, int hMargin, int left) {
        if (mLinearLayout == null) {
            return;
        }
        //设置父容器
        mLinearLayout.addView(mViewGrid);

        //设置相关参数
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRelativeGrid.getLayoutParams();
        params.height = gridHeight;
        params.width = gridWidth;

        if (left == 0) {
            params.leftMargin = 0;
        } else {
            params.leftMargin = hMargin;
        }

        mRelativeGrid.setLayoutParams(params);

        //设置字体大小
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, gridHeight * 0.53f);
        //设置padding
        mTextView.setPadding(0, 0, 0, (int) (gridHeight * 0.13f));
    }

    /**
     * Resets every flag and shows both backgrounds, so a tile reused after clear or after a fill
     * starts out clickable and visible; alpha is set back to 1 before reuse.
     */
    public void setGridData(String text) {
        //设置数据
        mTextView.setText(text);
        mStringText = text;

        mBooleanCanClick = true;
        mViewBg.setVisibility(View.VISIBLE);
        mViewBg1.setVisibility(View.VISIBLE);
        mViewBg1.setAlpha(1f);
        mTextView.setVisibility(View.VISIBLE);
        mBooleanIsFilledRight = false;
        mBooleanIsFilled = false;
    }


    /**
     * 清除数据
     */
    public void clear() {
        mBooleanCanClick = false;
        mTextView.setText("");
        mStringText = "";
        mViewBg.setVisibility(View.GONE);
        mViewBg1.setVisibility(View.GONE);
        mBooleanIsFilledRight = false;
        mBooleanIsFilled = false;
        mKypTopGrid = null;

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_grid:
                onGridClick();
                break;
        }

    }

    private void onGridClick() {
        if (kpyFillExciseActivity == null) {
            return;
        }
        if (!mBooleanCanClick) {//true为可以点击
            return;
        }


        //正在选字就不能再选
        if (kpyFillExciseActivity.isFillingSel()) {
            return;
        }

        //选字
        kpyFillExciseActivity.fillGrid(this);
    }

    /**
     * 底部字消失
     */
    public void bottomGridDisappear() {
        if (kpyFillExciseActivity == null ) {
            return;
        }
        if (mTextView == null || mRelativeGrid == null || mViewBg1 == null) {
            return;
        }
        // The flag is raised before the animations start and lowered in the listener, whether the
        // text animation ends or is cancelled.
        kpyFillExciseActivity.setFillingSel(true);
        mBooleanIsFilled = true;
        //涨缩动画
        YoYo.with(Techniques.ZoomOut).duration(100).playOn(mViewBg1);
        // Both zoom-outs run 100 ms, but only the text animation carries a listener.
        YoYo.with(Techniques.ZoomOut).duration(100).withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The views are hidden only after the zoom-out, so the animation stays visible.
                mTextView.setVisibility(View.GONE);
                mViewBg1.setVisibility(View.GONE);
                kpyFillExciseActivity.setFillingSel(false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // On cancel the views are left as they are but the flag is still released,
                // otherwise every later tap would be blocked.
                kpyFillExciseActivity.setFillingSel(false);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).playOn(mTextView);

        // Clicks are disabled at once, not at the end of the animation, both through the flag and
        // on the view itself.
        mBooleanCanClick = false;
        mRelativeGrid.setClickable(false);
    }

    /**
     * 恢复底部字的显示
     */
    public void bottomGridResume() {
        if (mTextView == null || mViewBg1 == null || mRelativeGrid == null) {
            return;
        }

        mBooleanIsFilled = false;
        mKypTopGrid = null;
        //涨放动画
        YoYo.with(Techniques.ZoomIn).duration(100).playOn(mViewBg1);
        YoYo.with(Techniques.ZoomIn).duration(100).playOn(mTextView);
        mTextView.setVisibility(View.VISIBLE);
        mViewBg1.setVisibility(View.VISIBLE);
        mBooleanCanClick = true;
        mRelativeGrid.setClickable(true);
    }


}
