/*
 * Models one candidate character tile: it inflates its own view, places itself as a square inside
 * a parent row, and on tap asks the activity to fill its character into the current answer row.
 * The disappear and resume methods hide and restore the tile with 100 ms zoom animations. While
 * the hide animation runs, the activity's filling flag stays set, and onGridClick ignores taps
 * until the animation ends or is cancelled.
 */
package com.lz.klcy.cyjlgame;

import android.animation.Animator;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.lz.klcy.R;
import com.lz.klcy.activity.CyjlGameActivity;

/**
 * 每一个文字块类
 */
public class CyjlBottomGrid implements View.OnClickListener {
    /**
     * Read by the adapter's fillGrid; an empty value means the tap fills nothing.
     */
    private String mStringText;

    private CyjlGameActivity mCyjlGameActivity;
    private View mViewGrid;
    private TextView mTextView;
    private RelativeLayout mRelativeGrid;
    private View mViewBg;
    private View mViewBottomBg;

    /**
     * 设置备选汉字的文字
     * @param stringText
     */
    public void setmStringText(String stringText) {
        this.mStringText = stringText;
    }

    public String getmStringText() {
        return mStringText;
    }

    /**
     * With a null activity nothing is inflated and every view field stays null. The later methods
     * then return early, and setText does nothing.
     */
    public CyjlBottomGrid(CyjlGameActivity con){
        if(con==null){
            return ;
        }
        mCyjlGameActivity = con;
        mViewGrid= View.inflate(con,R.layout.view_cyjl_bottom_grid,null);
        mTextView=(TextView)mViewGrid.findViewById(R.id.tv_grid);
        mRelativeGrid=(RelativeLayout)mViewGrid.findViewById(R.id.rl_grid);
        mViewBg=(View)mViewGrid.findViewById(R.id.view_grid_bg);
        mViewBottomBg=(View)mViewGrid.findViewById(R.id.view_grid_bottom);
        mRelativeGrid.setOnClickListener(this);
    }

    //将每一个View放在gridView里面，要设置他的固定宽高，和左右margin属性
    public void setGridParentAndParams(LinearLayout parent, int intGridSize, int intGridInterval, int intIndex, int intTotal) {

        if (parent == null||mRelativeGrid==null) {
            return;
        }
        if(intGridSize<=0){
            return ;
        }
        if(mViewGrid==null){
            return;
        }

        // The tile view is added to the parent on each call, so calling this twice for one tile
        // adds it twice.
        parent.addView(mViewGrid);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRelativeGrid.getLayoutParams();
        layoutParams.height = intGridSize;
        layoutParams.width = intGridSize;
        //设置左右间隔
        if (intIndex == 0) {
            layoutParams.leftMargin = intGridInterval;
        } else {
            layoutParams.leftMargin = 0;
        }
        if (intIndex == intTotal - 1) {
            layoutParams.rightMargin = 0;
        } else {
            layoutParams.rightMargin = intGridInterval;
        }
        mRelativeGrid.setLayoutParams(layoutParams);


        //设置字体的尺寸和padding
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, intGridSize * 0.5f);
        mTextView.getPaint().setFakeBoldText(true);
        mTextView.setPadding(0, 0, 0, (int) (intGridSize * 0.1f));

    }


    public void setText(String stringChar){
        if(mTextView==null){
            return ;
        }
        mTextView.setText(stringChar);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_grid) {
            onGridClick();
        }

    }

    /**
     * 点击每个字，相应里面的文字先消失，然后相应空出现
     */
    private void onGridClick() {

        //先检验是否正在进入“过关”状态
        if(mCyjlGameActivity==null){
            return ;
        }
        if(mCyjlGameActivity.ismBooleanIsShowingPassLevelAnimation()){
            return ;
        }
        //如果正在填字，只能点一个一个的来，连点会混乱出错
        if(mCyjlGameActivity.isFillingSel()){
            return ;
        }
        mCyjlGameActivity.fillGrid(this);

    }


    /**
     * 删除一个填充之后，这个字重新显现并可点击
     */
    public void bottomGridResume() {

        if (mTextView == null||mViewBg==null||mRelativeGrid==null) {
            return;
        }
        YoYo.with(Techniques.ZoomIn)
                .duration(100)
                .playOn(mViewBg);
        YoYo.with(Techniques.ZoomIn)
                .duration(100)
                .playOn(mTextView);
        mTextView.setVisibility(View.VISIBLE);
        mViewBg.setVisibility(View.VISIBLE);
        mRelativeGrid.setClickable(true);
    }

    /**
     * 点击一个填充之后，相应的点击事件消失
     *
     */
    public void bottomGridDisappear() {

        if (mCyjlGameActivity == null||mTextView == null||mRelativeGrid==null||mViewBg==null) {
            return;
        }
        //先将正在填字的状态置为true
        mCyjlGameActivity.setFillingSel(true);

        YoYo.with(Techniques.ZoomOut)
                .duration(100)
                .playOn(mViewBg);
        YoYo.with(Techniques.ZoomOut)
                .duration(100)
                .withListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mTextView.setVisibility(View.GONE);
                        mViewBg.setVisibility(View.GONE);

                        if(mCyjlGameActivity==null){
                            return ;
                        }
                        mCyjlGameActivity.setFillingSel(false);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        if(mCyjlGameActivity==null){
                            return ;
                        }
                        mCyjlGameActivity.setFillingSel(false);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                })
                .playOn(mTextView);
        mRelativeGrid.setClickable(false);
    }
}
