/*
 * A single cell of the idiom-chain board: a LinearLayout that inflates its own grid view, holds
 * one character and shows one of six background views for its status. addGridView must run first,
 * because it creates the child views that every other method checks for null. setData then fills
 * the cell from a JLCYBean and can lock it as a preset target character. setItemHeightOnceAgain
 * shrinks and fades the cell step by step, and resumeSize restores it. Clicks on a filled cell
 * clear it, hand the character back to its bottom grid cell and coordinate the selection with
 * CyjlGameActivity.
 */
package com.lz.klcy.cyjlgame;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.lz.klcy.R;
import com.lz.klcy.activity.CyjlGameActivity;
import com.lz.klcy.cyjlgame.bean.JLCYBean;
import com.lz.klcy.utils.LitteGameUtils.SoundPoolUtil;

import java.net.URLDecoder;
import java.util.List;

public class LinearCyjl extends LinearLayout implements View.OnClickListener {


    /**
     * The base values are set in addGridView; the current values compound with each
     * setItemHeightOnceAgain call until resumeSize copies the base values back.
     */
    private float mFloatTextSize, mFloatCurrentTextSize;
    private int mIntTextBottomPadding, mIntTextCurrentBottomPadding;
    /**
     * These status values drive setGridBgStatus, which also accepts the unnamed values 4 and 5.
     */
    public static final int Filled = 1;
    public static final int FilledNormal = 0;
    public static final int FillError = 2;
    public static final int FillOk = 3;
    /**
     * Set to false by setData for a preset target character; after that, clearData and clicks do
     * nothing.
     */
    private boolean mBooeanEnable = true;

    private float mFloatAlpha = 1f;
    private JLCYBean mJlcyBean;
    private String mStringFilledText;

    /**
     * The bottom cell whose character was placed here; bottomGridResume restores it once and then
     * drops the reference.
     */
    private CyjlBottomGrid cyjlBottomGrid;

    public int getmIntStatus() {
        return mIntStatus;
    }

    //0：未填充   1：有字   2：填入的字不正确    3：填入的字正确
    private int mIntStatus;
    private TextView mTextView;

    public void setmIntStatus(int mIntStatus) {
        this.mIntStatus = mIntStatus;
    }

    /**
     * All other constructors chain here; no child views exist until addGridView runs.
     */
    public LinearCyjl(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public boolean ismBooeanEnable() {
        return mBooeanEnable;
    }

    public void setmBooeanEnable(boolean mBooeanEnable) {
        this.mBooeanEnable = mBooeanEnable;
    }

    public void setCyjlBottomGrid(CyjlBottomGrid cyjlBottomGrid) {
        this.cyjlBottomGrid = cyjlBottomGrid;
    }

    public JLCYBean getmJlcyBean() {
        return mJlcyBean;
    }

    public String getmStringFilledText() {
        return mStringFilledText;
    }

    public LinearCyjl(Context context) {
        this(context, null);
    }

    public LinearCyjl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinearCyjl(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }



    private RelativeLayout mRelativeGrid;
    private CyjlGameActivity mCyjlGameActivity;

    /**
     * Removes earlier children so a repeat call replaces the cell. Text size is 60% of the width
     * and bottom padding is 7%; e.g. itemWidth 100 gives 60px text and 7px padding. Only index 0
     * gets a left margin, so each gap between cells is a single right margin.
     */
    public void addGridView(CyjlGameActivity activity, int itemWidth, int itemHMargin, int index) {
        if (activity == null || itemWidth <= 0 || index < 0) return;
        mCyjlGameActivity = activity;
        removeAllViews();
        View view = View.inflate(mCyjlGameActivity, R.layout.view_cyjl_grid, null);
        addView(view);
        mTextView = (TextView) view.findViewById(R.id.tv_grid);
        mRelativeGrid = (RelativeLayout) view.findViewById(R.id.rl_grid);
        mViewBg1 = view.findViewById(R.id.view_grid_bg1);
        mViewBg2 = view.findViewById(R.id.view_grid_bg2);
        mViewBg3 = view.findViewById(R.id.view_grid_bg3);
        mViewBg4 = view.findViewById(R.id.view_grid_bg4);
        mViewBg5 = view.findViewById(R.id.view_grid_bg5);
        mViewBg6 = view.findViewById(R.id.view_grid_bg6);
        mFloatTextSize = itemWidth * 0.6f;
        mFloatCurrentTextSize = mFloatTextSize;
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mFloatCurrentTextSize);
        mTextView.getPaint().setFakeBoldText(true);
        //增加padding，这样显示的汉字会往上移动
        mIntTextBottomPadding = (int) (itemWidth * 0.07f);
        mIntTextCurrentBottomPadding = mIntTextBottomPadding;
        mTextView.setPadding(0, 0, 0, mIntTextBottomPadding);
        mFloatAlpha = 1f;
        mRelativeGrid.setAlpha(mFloatAlpha);

        // LayoutParams here is LinearLayout.LayoutParams, so the cast works only while rl_grid's
        // parent in the inflated layout is a LinearLayout.
        LayoutParams params = (LayoutParams) mRelativeGrid.getLayoutParams();
        params.height = itemWidth;
        params.width = itemWidth;
        if (index == 0)
            params.leftMargin = itemHMargin;
        else
            params.leftMargin = 0;
        params.rightMargin = itemHMargin;
        mRelativeGrid.setLayoutParams(params);
        mRelativeGrid.setOnClickListener(this);
    }

    /**
     * 恢复表格的宽度、字体大小、paddingBottom和透明度
     */
    public void resumeSize() {
        if (mRelativeGrid == null || mCyjlGameActivity == null || mTextView == null) {
            return;
        }
        //重新给出表格的尺寸
        int gridSize = mCyjlGameActivity.getmIntGridSize();
        if (gridSize <= 0) return;
        LayoutParams params = (LayoutParams) mRelativeGrid.getLayoutParams();
        params.height = gridSize;
        params.width = gridSize;
        mRelativeGrid.setLayoutParams(params);
        //恢复字体大小
        mFloatCurrentTextSize = mFloatTextSize;
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mFloatCurrentTextSize);
        //恢复paddingBottom
        mIntTextCurrentBottomPadding = mIntTextBottomPadding;
        mTextView.setPadding(0, 0, 0, mIntTextBottomPadding);
        //透明度
        mFloatAlpha = 1f;
        mRelativeGrid.setAlpha(mFloatAlpha);
    }

    /**
     * 根据缩放比例重新设置表格的尺寸、透明度、字体大小和paddingBottom
     * 最后一项以 gridSize 为基准缩放，其他项以当前尺寸为基准缩放
     *
     * @param position 当前网格在列表中的位置
     * @param total    项总数
     */
    public void setItemHeightOnceAgain(int position, int total) {
        if (mRelativeGrid == null || mCyjlGameActivity == null || mTextView == null) {
            return;
        }
        // itemH is only checked to be positive. The last item scales from gridSize and the others
        // from their current height, so repeated calls compound; e.g. gridSize 100 and scale 0.9
        // make the last item 90, and an item already at 90 becomes 81.
        int itemH = mCyjlGameActivity.getmIntItemHeight();
        float scale = mCyjlGameActivity.getmFloatItemScale();
        int gridSize = mCyjlGameActivity.getmIntGridSize();
        if (scale <= 0 || itemH <= 0 || gridSize <= 0) {
            return;
        }
        LayoutParams params = (LayoutParams) mRelativeGrid.getLayoutParams();
        params.height = (int) ((position == total - 1 ? gridSize : params.height) * scale);
        params.width = params.height;
        mRelativeGrid.setLayoutParams(params);
        //透明度
        mFloatAlpha = mFloatAlpha * scale;
        mRelativeGrid.setAlpha(mFloatAlpha);
        //当前汉字的大小
        mFloatCurrentTextSize = mFloatCurrentTextSize * scale;
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mFloatCurrentTextSize);
        //paddingBottom
        mIntTextCurrentBottomPadding = (int) (mIntTextCurrentBottomPadding * scale);
        mTextView.setPadding(0, 0, 0, mIntTextCurrentBottomPadding);
    }

    private View mViewBg1, mViewBg2, mViewBg3, mViewBg4, mViewBg5, mViewBg6;


    /**
     * 清除该表格中填入的汉字，还原到未填充的状态
     * <p>
     * 这个方法只针对 没有被自动补充上字的网格
     */
    public void clearData() {
        // Only bg1 to bg3 are checked here, but setGridBgStatus returns silently if any of the six
        // is missing. mIntStatus is left unchanged.
        if (!mBooeanEnable || mViewBg1 == null || mViewBg2 == null
                || mViewBg3 == null || mTextView == null) {
            return;
        }
        mTextView.setText("");
        mStringFilledText = "";
        setGridBgStatus(FilledNormal);
    }

    /**
     * 显示成语中 cypostion 位置上的字
     * <p>
     * 如果该位置在 fills 中，则显示 rightW 中对应的字，并设置成不可点击
     *
     * @param jlcyBean
     */
    public void setData(JLCYBean jlcyBean, int cypostion, boolean isKeepEnable) {
        if (jlcyBean == null || cypostion < 0 || mViewBg1 == null || mViewBg2 == null
                || mViewBg3 == null || mTextView == null) {
            return;
        }
        mJlcyBean = jlcyBean;
        String word = jlcyBean.getWord();
        // The single-argument URLDecoder.decode uses the platform default charset.
        word = TextUtils.isEmpty(word) ? "" : URLDecoder.decode(word);
        //判断这个网格是否是在cy位置上，如果是把它设置成已填充
        if (!TextUtils.isEmpty(word) && cypostion < word.length() && cypostion >= 0) {
            String cyChar = "" + word.charAt(cypostion);
            mTextView.setText(cyChar);
            mStringFilledText = cyChar;
        }
        //设置是否填充
        setGridBgStatus(isKeepEnable ? Filled : FilledNormal);
        List<Integer> fills = jlcyBean.getFills();
        String rightW = jlcyBean.getRightW();
        // A cell is locked only when rightW is set and fills lists this position; e.g. fills [1]
        // with rightW decoded to a four-character idiom shows its second character here.
        if (TextUtils.isEmpty(rightW) || fills == null || !fills.contains(cypostion)) {
            return;
        }
        //目标汉字，并且设置成不可点击文字
        mBooeanEnable = false;
        rightW = URLDecoder.decode(rightW);
        if (cypostion < rightW.length() && cypostion >= 0) {
            String cyChar = "" + rightW.charAt(cypostion);
            mTextView.setText(cyChar);
            mStringFilledText = cyChar;
            setTextColor("#a45600");
            setGridBgStatus(Filled);
        }
    }


    /**
     * 设置文本颜色
     *
     * @param colorString
     */
    public void setTextColor(String colorString) {
        try {
            if (!TextUtils.isEmpty(colorString) && mTextView != null) {
                mTextView.setTextColor(Color.parseColor(colorString));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置表格的显示   filledError说明点击 底部汉字填充到该网格时 填入的汉字不正确
     *
     * @param status
     */
    public void setGridBgStatus(final int status) {
        if (mViewBg1 == null || mViewBg2 == null
                || mViewBg3 == null || mViewBg4 == null || mViewBg5 == null
                || mViewBg6 == null) {
            return;
        }
        // Every background is hidden first so that only one shows. An unknown status leaves all
        // six hidden and the text color unchanged.
        mViewBg1.setVisibility(View.GONE);
        mViewBg2.setVisibility(View.GONE);
        mViewBg3.setVisibility(View.GONE);
        mViewBg4.setVisibility(View.GONE);
        mViewBg5.setVisibility(View.GONE);
        mViewBg6.setVisibility(View.GONE);
        switch (status) {
            case Filled:
                mViewBg1.setVisibility(View.VISIBLE);
                setTextColor("#a45600");//选中状态
                break;
            case FilledNormal:
                mViewBg3.setVisibility(View.VISIBLE);
                setTextColor("#a45600");//未选中
                break;
            case FillError:
                mViewBg2.setVisibility(View.VISIBLE);
                setTextColor("#ff5900");
                break;
            case FillOk:
                mViewBg4.setVisibility(View.VISIBLE);
                setTextColor("#ffffff");//白色
                break;
            // Status 4 is used by onFanzhuanAnimation for the flipped face.
            case 4://翻转动画时 显示目标汉字
                mViewBg5.setVisibility(View.VISIBLE);
                setTextColor("#a45600");
                break;
            case 5:
                mViewBg6.setVisibility(View.VISIBLE);
                setTextColor("#a45600");
                break;
        }
    }

    /**
     * 执行一个翻转动画 前半段结束时显示目标汉字 后半段翻回
     *
     * @param rightChar 目标汉字
     */
    public void onFanzhuanAnimation(final String rightChar) {
        // Starts a 300ms turn from 0 to 90 degrees, which leaves the cell edge-on. Only then are
        // the background and text swapped, and a second 300ms turn from -90 to 0 with overshoot
        // brings it back facing front. mIntStatus is not changed.
        if (mViewBg1 == null || mViewBg4 == null || mCyjlGameActivity == null
                || mRelativeGrid == null) return;
        SoundPoolUtil.getInstance().playSelGrid(mCyjlGameActivity);
        final ObjectAnimator oa1 = ObjectAnimator.ofFloat(mRelativeGrid, "rotationY", 0f, 90f);
        final ObjectAnimator oa2 = ObjectAnimator.ofFloat(mRelativeGrid, "rotationY", -90f, 0f);
        //弹性
        oa2.setInterpolator(new OvershootInterpolator(2f));
        oa1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                // setGridBgStatus(4) then sets the color to #a45600, so that is the color that
                // stays.
                setTextColor("#ffffff");
                setGridBgStatus(4);
                if (!TextUtils.isEmpty(rightChar))
                    setText(rightChar);
                //第一个效果结束时开始第二个效果
                oa2.setDuration(300).start();
            }
            @Override
            public void onAnimationCancel(Animator animation) {
            }
            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        oa2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }
            @Override
            public void onAnimationEnd(Animator animation) {
            }
            @Override
            public void onAnimationCancel(Animator animation) {
            }
            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        oa1.setDuration(300).start();
    }


    /**
     * 当mTextView 还没被初始化前，就调用该方法 添加该汉字 则崩溃
     * 所以增加判断 如果mTextView为空，则return
     *
     * @param text 添加的汉字
     */
    public void setText(String text) {
        // Also records the text in mStringFilledText, which onGridClick checks before it acts.
        if (mTextView == null) return;
        mTextView.setText(text);
        mStringFilledText = text;
    }

    public void bottomGridResume() {
        if (cyjlBottomGrid == null) return;
        cyjlBottomGrid.bottomGridResume();
        // The reference is cleared so a second call does not restore the same bottom cell again.
        cyjlBottomGrid = null;
    }

    /**
     * 闪动 点击表格后 填入的汉字不正确
     */
    public void shakeGride() {
        // The status is set even when the view is missing; the 100ms shake plays only on an
        // existing text view.
        mIntStatus = FillError;
        if (mTextView == null) return;
        YoYo.with(Techniques.Shake).duration(100).playOn(mTextView);
    }

    /**
     * 弹动 点击表格后 填入的汉字正确
     */
    public void fillOkAnim() {
        // Same pattern as shakeGride, but with a 100ms zoom-in for a correct fill.
        mIntStatus = FillOk;
        if (mTextView == null) return;
        YoYo.with(Techniques.ZoomIn).duration(100).playOn(mTextView);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_grid) {
            onGridClick();
        }
    }

    /**
     * Clicks are ignored when the cell is locked, while the pass-level animation runs, or while
     * the activity is busy filling.
     */
    private void onGridClick() {
        if (!mBooeanEnable) return;
        if (mCyjlGameActivity == null) return;
        if (mCyjlGameActivity.ismBooleanIsShowingPassLevelAnimation()) return;
        if (mCyjlGameActivity.isFillingSel()) return;
        // Only a cell marked Filled with text reacts. It resets the activity's previously selected
        // cell and clears that selection, then clears itself, returns its character to the bottom
        // grid, plays a sound and asks the activity to recheck the selection.
        if (mIntStatus == Filled && !TextUtils.isEmpty(mStringFilledText)) {
            //把之前选中的表格改回来
            LinearCyjl linearCyjlLast = mCyjlGameActivity.getmSelectedCyChar();
            if (linearCyjlLast != null) {
                linearCyjlLast.setGridBgStatus(FilledNormal);
                mCyjlGameActivity.setmSelectedCyChar(null);
            }
            //还原正常点击的状态
            mIntStatus = FilledNormal;
            setText("");
            setGridBgStatus(FilledNormal);
            bottomGridResume();
            SoundPoolUtil.getInstance().playSelGrid(mCyjlGameActivity);
            mCyjlGameActivity.checkSelected();
        }
    }
}
