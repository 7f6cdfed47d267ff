/*
 * A tappable text tile, inflated from a layout and reporting to a KPYFillExciseActivity.
 * setGridParentAndParams attaches and sizes the tile, and setGridData loads its text and makes it
 * tappable. A tap hands the tile to the activity's fillGrid unless the activity reports that a
 * fill is in progress. bottomGridDisappear zooms the tile out and holds the activity's filling
 * flag for the 100 ms animation, while bottomGridResume zooms it back in and unlinks it from its
 * KpyTopGrid; clear blanks it for reuse.
 */
package com.lz.klcy.kpytcyexcise;

import android.animation.Animator;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.lz.klcy.R;
import com.lz.klcy.activity.KPYFillExciseActivity;

public class KpyBottomGrid implements View.OnClickListener{
    /**
     * 当前成语方格的父布局
     */
    private View mViewGrid;
    private TextView mTextView;
    /**
     * 当前成语方格的点击布局
     */
    private RelativeLayout mRelativeGrid;
    /**
     * 成语方格背景
     */
    private View mViewBg;
    /**
     * 成语方格背景,填字时随文字一起消失
     */
    private View mViewBg1;

    /**
     * Linked top tile, set from outside through setmKypTopGrid and dropped by both clear and
     * bottomGridResume.
     */
    private KpyTopGrid mKypTopGrid;


    /**
     * 文字
     */
    private String mStringText;
    /**
     * Gates onGridClick: true after setGridData or bottomGridResume, false after clear or
     * bottomGridDisappear.
     */
    private boolean mBooleanCanClick;
    /**
     * Written from outside only through setmBooleanIsFilledRight; setGridData and clear both reset
     * it to false.
     */
    private boolean mBooleanIsFilledRight;
    private KPYFillExciseActivity kpyFillExciseActivity;
    /**
     * True from bottomGridDisappear until bottomGridResume, setGridData or clear, which marks the
     * zoomed-out state.
     */
    private boolean mBooleanIsFilled;

    public KpyTopGrid getmKypTopGrid() {
        return mKypTopGrid;
    }

    public void setmKypTopGrid(KpyTopGrid mKypTopGrid) {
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

    public KpyBottomGrid(KPYFillExciseActivity context) {
        // A null activity leaves every view field null; the disappear and resume methods check for
        // that and return early.
        if (context == null) return;
        kpyFillExciseActivity = context;
        mViewGrid = View.inflate(context, R.layout.view_kpy_bottom_grid,null);
        mTextView = mViewGrid.findViewById(R.id.tv_grid);

        mRelativeGrid = mViewGrid.findViewById(R.id.rl_grid);
        mRelativeGrid.setOnClickListener(this);
        mViewBg = mViewGrid.findViewById(R.id.view_grid_bg);
        mViewBg1 = mViewGrid.findViewById(R.id.view_grid_bg1);
    }

    /**
     * 设置parent
     * @param linearLayout
     * @param index
     */
    public void setGridParentAndParams(LinearLayout linearLayout, int gridWidth, int gridHeight, int gridMargin, int index){
        if (linearLayout == null) return;
        linearLayout.addView(mViewGrid);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRelativeGrid.getLayoutParams();
        layoutParams.height = gridHeight;
        layoutParams.width = gridWidth;
        // The first tile gets no left margin, so only the gaps between tiles are spaced: with
        // width 80 and margin 10, three tiles span 80 + 90 + 90 = 260 px.
        if (index == 0){
            layoutParams.leftMargin = 0;
        }else {
            layoutParams.leftMargin = gridMargin;
        }
        mRelativeGrid.setLayoutParams(layoutParams);

        // Text size and bottom padding scale with tile height: a 100 px tile gets 53 px text and
        // 13 px padding, with the int cast truncating.
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,gridHeight * 0.53f);
        mTextView.setPadding(0,0,0, (int) (gridHeight * 0.13f));
    }


    /**
     * 设置方格文字并重置状态
     * @param text
     */
    public void setGridData(String text){
        mTextView.setText(text);
        mStringText = text;
        // Resets the tile for new text: both backgrounds and the text are visible, alpha is
        // restored after any fade, the tap gate is reopened and both fill flags are cleared.
        mBooleanCanClick = true;
        mViewBg.setVisibility(View.VISIBLE);
        mViewBg1.setVisibility(View.VISIBLE);
        mViewBg1.setAlpha(1.0f);
        mTextView.setVisibility(View.VISIBLE);
        mBooleanIsFilledRight = false;
        mBooleanIsFilled = false;
    }

    public void clear(){
        mBooleanCanClick = false;
        mTextView.setText("");
        mStringText = "";
        mViewBg.setVisibility(View.GONE);
        mViewBg1.setVisibility(View.GONE);
        mBooleanIsFilledRight = false;
        mBooleanIsFilled = false;
        // Also drops the top-tile link, so a cleared tile carries no pairing into its next use.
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
        if ( kpyFillExciseActivity == null) return;
        // False after clear and while the tile is zoomed out, so an empty or used tile never
        // reaches fillGrid.
        if(!mBooleanCanClick) return;
        if(kpyFillExciseActivity.isFillingSel()) return;//正在填字时不响应
        kpyFillExciseActivity.fillGrid(KpyBottomGrid.this);
    }


    public void bottomGridDisappear() {
        if(kpyFillExciseActivity == null || mTextView == null || mRelativeGrid == null || mViewBg1 == null) return;
        // Marks the activity busy before the animations start; the text animation's listener
        // clears the flag on end or cancel, so taps on other tiles are ignored during the zoom.
        kpyFillExciseActivity.setFillingSel(true);
        //文字和背景同时缩小消失
        mBooleanIsFilled = true;
        // Only the text animation carries a listener; both run for 100 ms, so the end of the text
        // animation stands for both.
        YoYo.with(Techniques.ZoomOut).duration(100).playOn(mViewBg1);
        YoYo.with(Techniques.ZoomOut).duration(100).withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Views are hidden only when the zoom ends; mViewBg is never touched here, so the
                // base background stays behind.
                mTextView.setVisibility(View.GONE);
                mViewBg1.setVisibility(View.GONE);
                kpyFillExciseActivity.setFillingSel(false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                kpyFillExciseActivity.setFillingSel(false);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).playOn(mTextView);
        // Taps are blocked at once rather than at animation end, so a second tap during the zoom
        // cannot fill twice.
        mBooleanCanClick = false;
        mRelativeGrid.setClickable(false);


    }


    public void bottomGridResume() {
        if(mTextView == null
                || mViewBg1 == null
                || mRelativeGrid == null) return;
        // Reverses bottomGridDisappear, but leaves the activity's filling flag alone and sets
        // visibility at once while the zoom-in plays.
        mBooleanIsFilled = false;
        //解除与顶部方格的关联
        mKypTopGrid = null;
        YoYo.with(Techniques.ZoomIn).duration(100).playOn(mViewBg1);
        YoYo.with(Techniques.ZoomIn).duration(100).playOn(mTextView);
        mTextView.setVisibility(View.VISIBLE);
        mViewBg1.setVisibility(View.VISIBLE);
        mBooleanCanClick = true;
        mRelativeGrid.setClickable(true);
    }
}
