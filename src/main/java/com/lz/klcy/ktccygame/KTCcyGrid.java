/*
 * Drives one character cell of the idiom puzzle, used both as a slot in the top answer row and as
 * a pickable character below it, and attached to a LinearLayout by setGridParentAndParams. Tapping
 * a select-mode cell hands it to the bound KTCcyGameActivity, which can then call fillGrid on a
 * top slot; that copies the picked cell's character, remembers the picked cell in fGrid and zooms
 * it out of sight. After each fill the activity's top list is rechecked: all slots matching passes
 * the level, while all slots holding some character triggers the error path. Tapping a filled slot
 * runs cancelFill, which empties it and brings the picked cell back. bindLevelGrids must run
 * first, since every tap and fill returns early while no activity is bound.
 */
package com.lz.klcy.ktccygame;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.lz.klcy.R;
import com.lz.klcy.activity.KTCcyGameActivity;
import com.lz.klcy.utils.LitteGameUtils.SoundPoolUtil;

import java.util.List;

public class KTCcyGrid implements View.OnClickListener {
    /**
     * Fill-state codes kept in mIntStatus; fillGrid sets Filled, cancelFill sets FilledNormal, and
     * onGridClick only cancels a slot while it is Filled.
     */
    public static final int FilledNormal = 0;// 显示底层字符 正常
    public static final int Filled = 1;// 显示选择的字符 选中填充状态
    public static final int FillError = 2;// 选择填充不正确
    public static final int FillOk = 3;// 填充正确

    /**
     * Checked first in onGridClick, separately from the root's clickable flag that
     * bottomGridDisappear and bottomGridResume toggle.
     */
    private boolean canClick = true;// 是否可点击
    /*底层的字符*/
    private String mStringText;// 本意的字符
    /*填充选中的字符*/
    private String mStringFillText;// 填充的字符
    private int mIntStatus;// 当前填充状态
    /*选中模式*/
    private boolean isSelectMode;

    /**
     * All views stay null when the constructor gets a null context, which is why each method below
     * checks them before use.
     */
    private View mViewGrid;
    private TextView mTextView;// 文字
    private RelativeLayout mRelativeGrid;// 格子根布局
    private View mViewBg1;
    private View mViewBg2;
    private View mViewBg3;
    private View mViewBg4;
    private View mViewBg5;
    private View mViewBg6;
    private View mViewBg7;
    private View mViewBgBottom;

    public int getmIntStatus() {
        return mIntStatus;
    }

    public void setmIntStatus(int mIntStatus) {
        this.mIntStatus = mIntStatus;
    }

    /**
     * Inflates view_ktccy_grid without a parent, so nothing is on screen until
     * setGridParentAndParams adds it, and makes this object the rl_grid root's click listener.
     */
    public KTCcyGrid(Context context) {
        if (context == null) {
            return;
        }
        mViewGrid = View.inflate(context, R.layout.view_ktccy_grid, null);
        mTextView = (TextView) mViewGrid.findViewById(R.id.tv_grid);
        mRelativeGrid = (RelativeLayout) mViewGrid.findViewById(R.id.rl_grid);
        mRelativeGrid.setOnClickListener(this);

        mViewBg1 = mViewGrid.findViewById(R.id.view_grid_bg1);
        mViewBg2 = mViewGrid.findViewById(R.id.view_grid_bg2);
        mViewBg3 = mViewGrid.findViewById(R.id.view_grid_bg3);
        mViewBg4 = mViewGrid.findViewById(R.id.view_grid_bg4);
        mViewBg5 = mViewGrid.findViewById(R.id.view_grid_bg5);
        mViewBg6 = mViewGrid.findViewById(R.id.view_grid_bg6);
        mViewBg7 = mViewGrid.findViewById(R.id.view_grid_bg7);
        mViewBgBottom = mViewGrid.findViewById(R.id.view_grid_bg_bottom);
    }

    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }

    public boolean isCanClick() {
        return canClick;
    }

    /**
     * For a top slot this is the character it expects; for a pickable cell it is the character
     * fillGrid copies out of it.
     */
    public void setmStringText(String str) {
        mStringText = str;
    }

    public String getmStringText() {
        return mStringText;
    }

    public String getmStringFillText() {
        return mStringFillText;
    }

    /**
     * Set by bindLevelGrids; null until then.
     */
    private KTCcyGameActivity KTCcyGameActivity;

    public void bindLevelGrids(KTCcyGameActivity runKeActivity) {
        this.KTCcyGameActivity = runKeActivity;
    }

    /**
     * Only the first cell gets a left margin and every cell but the last gets a right margin.
     * Example: count 3 and marginLR 10 give left/right margins of 10/10, 0/10 and 0/0; with count
     * 1 the single cell gets 10/0. Nothing is added when gridWidth is not positive or a view is
     * missing.
     */
    public void setGridParentAndParams(LinearLayout linearParent, int gridWidth, int gridHeight, int marginLR, int
            position, int count) {
        if (linearParent == null || mRelativeGrid == null || gridWidth <= 0 || mViewGrid == null) {
            return;
        }

        // 添加布局
        linearParent.addView(mViewGrid);
        // 设置格子大小
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRelativeGrid.getLayoutParams();
        layoutParams.height = gridHeight;
        layoutParams.width = gridWidth;
        if (position == 0) {
            layoutParams.leftMargin = marginLR;
        } else {
            layoutParams.leftMargin = 0;
        }
        if (position == count - 1) {
            layoutParams.rightMargin = 0;
        } else {
            layoutParams.rightMargin = marginLR;
        }

        mRelativeGrid.setLayoutParams(layoutParams);
    }

    /**
     * Writes str to both the label and mStringFillText, so clearing the label here also clears
     * what isFilled and the filled count see.
     */
    public void setText(String str) {
        if (mTextView == null) {
            return;
        }
        mStringFillText = str;
        mTextView.setText(str);
    }

    /**
     * The flag is stored before the checks, so gridWidth 0 still changes how a tap is handled but
     * leaves the look unchanged. Example: gridWidth 100 gives 15 px bottom padding and 50 px text
     * in select mode, and 0 px and 60 px otherwise.
     */
    public void setSelectMode(boolean isSelectMode, int gridWidth) {
        this.isSelectMode = isSelectMode;
        if (mViewBgBottom == null || mTextView == null) {
            return;
        }
        if (gridWidth <= 0) {
            return;
        }
        double paddingBottom = isSelectMode ? gridWidth * 0.15 : 0.0;
        mTextView.setPadding(0, 0, 0, (int) paddingBottom);
        if (isSelectMode) {
            mViewBgBottom.setVisibility(View.VISIBLE);
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, gridWidth * 0.50f);
        } else {
            mViewBgBottom.setVisibility(View.GONE);
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, gridWidth * 0.60f);
        }
    }

    /**
     * Color.parseColor throws on an unknown colour; the catch prints the trace and keeps the
     * previous colour. Null or empty input is skipped.
     */
    public void setTextColor(String color) {
        try {
            if (!TextUtils.isEmpty(color) && mTextView != null) {
                mTextView.setTextColor(Color.parseColor(color));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides all seven backgrounds, then shows the one numbered by status; a value outside 1 to 7
     * leaves all hidden.
     */
    public void showLabelStatus(int status) {
        if (mViewBg1 == null || mViewBg2 == null || mViewBg3 == null || mViewBg4 == null || mViewBg5 == null || mViewBg6 == null || mViewBg7 == null) {
            return;
        }

        mViewBg1.setVisibility(View.GONE);
        mViewBg2.setVisibility(View.GONE);
        mViewBg3.setVisibility(View.GONE);
        mViewBg4.setVisibility(View.GONE);
        mViewBg5.setVisibility(View.GONE);
        mViewBg6.setVisibility(View.GONE);
        mViewBg7.setVisibility(View.GONE);

        switch (status) {
            case 1:
                mViewBg1.setVisibility(View.VISIBLE);
                break;
            case 2:
                mViewBg2.setVisibility(View.VISIBLE);
                break;
            case 3:
                mViewBg3.setVisibility(View.VISIBLE);
                break;
            case 4:
                mViewBg4.setVisibility(View.VISIBLE);
                break;
            case 5:
                mViewBg5.setVisibility(View.VISIBLE);
                break;
            case 6:
                mViewBg6.setVisibility(View.VISIBLE);
                break;
            case 7:
                mViewBg7.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_grid:
                onGridClick();
                break;

            default:
                break;
        }
    }

    /**
     * Taps are dropped while canClick is false, before binding, and while the activity reports a
     * fill animation running. A tap on an empty top slot does nothing.
     */
    private void onGridClick() {
        if (!canClick) {
            return;
        }
        if (KTCcyGameActivity == null) {
            return;
        }
        if (KTCcyGameActivity.isFillingSel()) {
            return;
        }

        if (isSelectMode) {
            KTCcyGameActivity.fillGrid(this);
        } else {
            // 判断是否可填充
            if (mIntStatus == Filled && !TextUtils.isEmpty(mStringFillText)) {
                cancelFill();// 在这里 还原字符（显示底层字符）
                SoundPoolUtil.getInstance().playSelGrid(KTCcyGameActivity);

                // Runs after the slot has been cleared.
                KTCcyGameActivity.checkSelectGrid();
            }
        }
    }

    /**
     * 当取消选中填充字符时，会调用
     */
    public void cancelFill() {
        // Before this slot is cleared, the activity's selected cell, if any, is switched to
        // background 3 as well.
        if (KTCcyGameActivity != null) {
            if (KTCcyGameActivity.getmGridSelected() != null) {
                KTCcyGameActivity.getmGridSelected().showLabelStatus(3);
            }
        }
        mIntStatus = KTCcyGrid.FilledNormal;
        mStringFillText = "";
        setText(mStringFillText);
        showLabelStatus(3);

        // The picked cell is shown again and the link dropped, so a second cancel cannot resume it
        // twice.
        if (fGrid != null) {
            fGrid.bottomGridResume();
            fGrid = null;
        }
    }

    /**
     * Reverses bottomGridDisappear over 100 ms and makes the root clickable again; the activity's
     * filling flag is not touched here.
     */
    private void bottomGridResume() {
        if (mTextView == null || mViewBg4 == null) {
            return;
        }
        if (mRelativeGrid == null) {
            return;
        }
        YoYo.with(Techniques.ZoomIn).duration(100).playOn(mViewBg4);
        YoYo.with(Techniques.ZoomIn).duration(100).playOn(mTextView);

        mTextView.setVisibility(View.VISIBLE);
        mViewBg4.setVisibility(View.VISIBLE);
        mRelativeGrid.setClickable(true);

    }

    /**
     * The activity's filling flag is raised first, so taps on cells bound to the same activity are
     * ignored until the label animation ends or is cancelled, where it is cleared; the views go
     * GONE only at the end. The root is made unclickable at once, so the cell cannot be picked
     * again while its character sits in a slot.
     */
    private void bottomGridDisappear() {
        if (KTCcyGameActivity == null) {
            return;
        }
        if (mTextView == null || mRelativeGrid == null) {
            return;
        }
        if (mViewBg4 == null) {
            return;
        }

        KTCcyGameActivity.setFillingSel(true);
        YoYo.with(Techniques.ZoomOut).duration(100).playOn(mViewBg4);
        YoYo.with(Techniques.ZoomOut).duration(100).withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mTextView.setVisibility(View.GONE);
                mViewBg4.setVisibility(View.GONE);
                KTCcyGameActivity.setFillingSel(false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                KTCcyGameActivity.setFillingSel(false);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).playOn(mTextView);

        mRelativeGrid.setClickable(false);
    }

    /**
     * The pickable cell supplying this slot's character; set by fillGrid, cleared by cancelFill.
     */
    private KTCcyGrid fGrid;

    /**
     * Called on a top slot with the picked cell: the slot takes its character, turns white, shows
     * background 7 and becomes Filled. Exactly one sound follows: success with passLevel, error
     * with onFillError, or the plain fill sound.
     */
    public void fillGrid(KTCcyGrid KTCcyGrid) {
        if (KTCcyGrid == null) {
            return;
        }
        if (KTCcyGameActivity == null) {
            return;
        }

        mStringFillText = KTCcyGrid.getmStringText();
        boolean canPlayFillSound = true;// 是否播放填充字符音效

        mIntStatus = Filled;
        if (mTextView != null) {
            mTextView.setVisibility(View.VISIBLE);
        }
        setText(mStringFillText);
        setTextColor("#ffffff");
        showLabelStatus(7);

        fGrid = KTCcyGrid;
        KTCcyGrid.bottomGridDisappear();

        List<KTCcyGrid> listTop = KTCcyGameActivity.getmListTopCyGrid();
        // Null entries are skipped, so a null or empty list, or one holding only nulls, leaves
        // this true and passes the level.
        boolean bTopPassed = true;// 所有的都需要显示正确答案才行
        if (listTop != null) {// 逐个进行判断
            for (int i = 0; i < listTop.size(); i++) {
                KTCcyGrid topKGrid = listTop.get(i);
                if (topKGrid != null) {
                    if (!topKGrid.isFilled()) {
                        bTopPassed = false;
                        break;
                    }
                }
            }
        }
        // Runs before passLevel or onFillError in both outcomes.
        KTCcyGameActivity.checkSelectGrid();
        if (bTopPassed) {
            canPlayFillSound = false;
            KTCcyGameActivity.passLevel();
            SoundPoolUtil.getInstance().playFillOk(KTCcyGameActivity);
        } else {// 是否提示错误
            if (listTop != null) {
                // Null entries are left out of the count but not out of size(), so with a null
                // present the error branch cannot run. Example: three slots filled, one wrong,
                // gives 3 == 3 and the error path; two filled only plays the fill sound.
                int filledCnt = 0;
                for (KTCcyGrid topKGrid : listTop) {
                    if (topKGrid != null) {
                        String str = topKGrid.getmStringFillText();
                        if (!TextUtils.isEmpty(str)) {// 填充过
                            filledCnt++;
                        }
                    }
                }
                if (filledCnt == listTop.size()) {// 均已填充了
                    SoundPoolUtil.getInstance().playFillError(KTCcyGameActivity);
                    KTCcyGameActivity.onFillError();
                    canPlayFillSound = false;
                }
            }
        }
        if (canPlayFillSound) {
            SoundPoolUtil.getInstance().playFillChar(KTCcyGameActivity);
        }
    }

    /**
     * True only when both characters are non-empty and equal; an empty expected character never
     * counts.
     */
    private boolean isFilled() {
        boolean bFilled = false;
        if (TextUtils.isEmpty(mStringText)) {
            return bFilled;
        }
        if (TextUtils.isEmpty(mStringFillText)) {
            return bFilled;
        }
        if (mStringText.equals(mStringFillText)) {
            bFilled = true;
        }
        return bFilled;
    }

    /**
     * 100 ms shake on the label only.
     */
    public void shakeGride() {
        if (mTextView == null) {
            return;
        }
        YoYo.with(Techniques.Shake).duration(100).playOn(mTextView);
    }

    /**
     * 100 ms zoom-in on the label only.
     */
    public void fillOkAnim() {
        if (mTextView == null) {
            return;
        }
        YoYo.with(Techniques.ZoomIn).duration(100).playOn(mTextView);
    }

    public void scaleGrid() {
    }
}
