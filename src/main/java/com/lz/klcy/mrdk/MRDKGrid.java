/*
 * Drives a single cell of a fill-in puzzle screen: it inflates the cell's views, sizes them,
 * switches its background layer and routes taps to the owning DKActivity. For the types kys, kt,
 * py, fyc and jyc, a cell either sits in the choice area (select mode), where a tap asks the
 * activity to fill a slot with it, or sits in the slot row, where a tap on a filled slot undoes
 * that fill. For any other type, a tap just reports the cell's position. fillGrid copies the
 * chosen cell's text into a slot, hides the chosen cell and then scans the activity's top cell
 * list to decide between pass, error or a plain fill. The fGrid link between a slot and the cell
 * it consumed is what lets cancelFill bring that cell back, and the activity's filling flag blocks
 * taps while the hide animation runs. bindLevelGrids must be called before taps, fills or flip
 * animations do anything.
 */
package com.lz.klcy.mrdk;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.lz.klcy.R;
import com.lz.klcy.activity.DKActivity;
import com.lz.klcy.utils.LitteGameUtils.SoundPoolUtil;

import java.util.List;

/**
 * Each instance owns one inflated cell view: mStringText is the cell's own text, mStringFillText
 * is what the cell currently shows as filled, and mIntStatus records whether a slot holds a fill.
 */
public class MRDKGrid implements View.OnClickListener {
    /**
     * Status values for mIntStatus. fillGrid and cancelFill only ever assign Filled and
     * FilledNormal, while Filled and FillOk are also passed to showLabelStatus, where their values
     * 1 and 3 pick background layers 1 and 3.
     */
    public static final int Filled = 1;//填词完成
    public static final int FilledNormal = 0;//普通填词
    public static final int FillError = 2;//填词失败
    public static final int FillOk = 3;//填词成功
    private int mIntStatus;
    private String mStringText;
    private String mStringFillText;//填词的文字
    private View mViewGrid;//根view
    private TextView mTextView;//文字控件
    private RelativeLayout mRelativeGrid;
    private LinearLayout mLinearGrid;
    private DKActivity dkActivity;//容器活动类
    private int mIntPosition;//文字区格子位置
    /**
     * The cell from the choice area that this slot consumed in fillGrid; cancelFill uses it to
     * restore that cell and then clears it.
     */
    private MRDKGrid fGrid;
    /**
     * Set only by setSelectMode, and read by onGridClick to choose between filling and undoing.
     */
    private boolean isSelectMode;//是否文字区
    /**
     * The puzzle type string, compared against kys, kt, py, fyc and jyc to pick the sizing in
     * setSelectMode and the tap branch in onGridClick.
     */
    private String mStringType;
    /**
     * Twelve stacked background layers, of which showLabelStatus keeps at most one visible;
     * mViewBg4 also serves as the choice cell's face that the zoom animations hide and restore.
     */
    private View mViewBg1;
    private View mViewBg2;
    private View mViewBg3;
    private View mViewBg4;
    private View mViewBg5;
    private View mViewBg6;
    private View mViewBg7;
    private View mViewBg8;
    private View mViewBg9;
    private View mViewBg10;
    private View mViewBg11;
    private View mViewBg12;
    /**
     * An extra bottom layer, shown only for choice-area cells of the five listed types;
     * showLabelStatus never touches it.
     */
    private View mViewBgBottom;

    /**
     * Gates taps for the five listed types only; taps on cells of any other type ignore it.
     */
    private boolean canClick = true;

    private TextView mTextPingyin;

    public int getmIntStatus() {
        return mIntStatus;
    }

    public void setmIntStatus(int mIntStatus) {
        this.mIntStatus = mIntStatus;
    }

    public void setmStringText(String mStringText) {
        this.mStringText = mStringText;
    }

    public String getmStringText() {
        return mStringText;
    }

    public String getmStringFillText() {
        return mStringFillText;
    }

    /**
     * Inflates the cell layout and caches its views. A null context returns at once and leaves
     * every view field null, which is why each later method checks its views before using them.
     */
    public MRDKGrid(Context myContext) {

        if (myContext == null) {
            return;
        }
        // 获取宫格View
        mViewGrid = View.inflate(myContext, R.layout.view_mrdk_grid, null);
        // 宫格文字TextView
        mTextView = (TextView) mViewGrid.findViewById(R.id.tv_grid);
        mTextView.getPaint().setFakeBoldText(true);
        // 宫格RelativeLayout
        mRelativeGrid = (RelativeLayout) mViewGrid.findViewById(R.id.rl_grid);
        // 宫格LinearLayout
        mLinearGrid = (LinearLayout) mViewGrid.findViewById(R.id.ll_grid);
        // The inner LinearLayout is the tap target: onClick only reacts to its id, and the hide
        // and restore animations toggle its clickable flag.
        mLinearGrid.setOnClickListener(MRDKGrid.this);

        mTextPingyin = (TextView) mViewGrid.findViewById(R.id.tv_py);

        // 各状态背景
        mViewBg1 = mViewGrid.findViewById(R.id.view_grid_bg1);
        mViewBg2 = mViewGrid.findViewById(R.id.view_grid_bg2);
        mViewBg3 = mViewGrid.findViewById(R.id.view_grid_bg3);
        mViewBg4 = mViewGrid.findViewById(R.id.view_grid_bg4);
        mViewBg5 = mViewGrid.findViewById(R.id.view_grid_bg5);
        mViewBg6 = mViewGrid.findViewById(R.id.view_grid_bg6);
        mViewBg7 = mViewGrid.findViewById(R.id.view_grid_bg7);
        mViewBg8 = mViewGrid.findViewById(R.id.view_grid_bg8);
        mViewBg9 = mViewGrid.findViewById(R.id.view_grid_bg9);
        mViewBg10 = mViewGrid.findViewById(R.id.view_grid_bg10);
        mViewBg11 = mViewGrid.findViewById(R.id.view_grid_bg11);
        mViewBg12 = mViewGrid.findViewById(R.id.view_grid_bg12);

        mViewBgBottom = mViewGrid.findViewById(R.id.view_grid_bg_bottom);
    }


    public void setCanClick(boolean b) {
        canClick = b;
    }

    public boolean isCanClick() {
        return canClick;
    }

    // 绑定dkactivity
    public void bindLevelGrids(DKActivity myGroup) {

        // Until this link is set, onGridClick and fillGrid return early and the two flip
        // animations do nothing.
        this.dkActivity = myGroup;
    }

    // 是否选择模式
    public void setSelectMode(boolean isSelectMode, int gridWidth, String type) {

        // The pinyin label is shown only for slot cells of type py; choice cells and all other
        // types hide it.
        this.isSelectMode = isSelectMode;//是否文字块
        if (isSelectMode) {
            mTextPingyin.setVisibility(View.GONE);
        } else {
            if ("py".equals(type)) {
                mTextPingyin.setVisibility(View.VISIBLE);
            } else {
                mTextPingyin.setVisibility(View.GONE);
            }
        }

        this.mStringType = type;//文字块模式

        if ("kys".equals(type) || "kt".equals(type) || "py".equals(type) || "fyc".equals(type)
                || "jyc".equals(type)) {
            // The type has already been stored before this early return, so a zero width still
            // changes tap handling but leaves text sizes as they were.
            if (mViewBgBottom == null || mTextView == null || gridWidth <= 0) {
                return;
            }
            // Example with gridWidth 100: a choice cell gets 15px of bottom padding and 50px text
            // to leave room for the bottom layer, while a slot cell gets no padding and 60px text.
            mTextView.setPadding(0, 0, 0, (int) (isSelectMode ? gridWidth * 0.15 : 0));
            if (isSelectMode) {
                mViewBgBottom.setVisibility(View.VISIBLE);
                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, gridWidth * 0.5f);
            } else {
                mViewBgBottom.setVisibility(View.GONE);
                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, gridWidth * 0.6f);
            }
        } else {
            // Other types use 60% of the width for text in both modes and leave the bottom layer
            // and padding unchanged.
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (gridWidth) * 0.6f);
        }
    }

    public void setGridParentAndParams(LinearLayout container, int gridWidth, int blockHeight,
                                       int blockmargin, int position, int toplineHeight) {
        // A missing view or a non-positive width skips the whole setup, so the cell is never added
        // to the container.
        if (container == null || mRelativeGrid == null || gridWidth <= 0 || mViewGrid == null
                || mTextView == null || mLinearGrid == null || mTextPingyin == null) {
            return;
        }

        // onGridClick reports this stored position for types outside the five listed.
        this.mIntPosition = position;

        // 把宫格View添加过来
        container.addView(mViewGrid);

        // 修改宫格RelativeLayout的规格
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRelativeGrid
                .getLayoutParams();
        // The casts require both inner views to sit in LinearLayout parents in the layout. The
        // outer width adds blockmargin, so neighbouring cells are spaced by the margin while the
        // visible block stays gridWidth wide.
        params.height = blockHeight;
        params.width = gridWidth;
        mRelativeGrid.setLayoutParams(params);

        // 修改宫格LinearLayout的规格
        LinearLayout.LayoutParams paramsl = (LinearLayout.LayoutParams) mLinearGrid
                .getLayoutParams();
        paramsl.width = gridWidth + blockmargin;

        mLinearGrid.setLayoutParams(paramsl);

        // 修改拼音的规格
        LinearLayout.LayoutParams paramspy = (LinearLayout.LayoutParams) mTextPingyin
                .getLayoutParams();

        // The pinyin label is sized from the block height. With blockHeight 52, pyHeight is 33
        // (33.99 truncated), the bottom margin is 33*20/52 = 12 in integer math, the text size is
        // 17.68px and the bottom padding is 2.
        int pyHeight = (int) (blockHeight * 0.6538f);
        paramspy.height = pyHeight;
        // Positions 0 and 3 get half a margin on their outer side, plus (below) a negative padding
        // of 0.7 margin on that same side, which pulls the label outward; other positions get no
        // side offset.
        if (position == 0) {
            paramspy.leftMargin = (int) (blockmargin * 0.5f);
        } else if (position == 3) {
            paramspy.rightMargin = (int) (blockmargin * 0.5f);
        }

        paramspy.bottomMargin = pyHeight * 20 / 52;

        mTextPingyin.setLayoutParams(paramspy);
        mTextPingyin.setTextSize(TypedValue.COMPLEX_UNIT_PX, blockHeight * 0.34f);
        if (position == 0) {
            mTextPingyin.setPadding((int) (-blockmargin * 0.7f), 0, 0, (int) (pyHeight * 0.07f));
        } else if (position == 3) {
            mTextPingyin.setPadding(0, 0, (int) (-blockmargin * 0.7f), (int) (pyHeight * 0.07f));
        } else {
            mTextPingyin.setPadding(0, 0, 0, (int) (pyHeight * 0.07f));
        }
    }

    // 显示某个状态的格子
    public void showLabelStatus(int num) {

        // If any of the twelve layers is missing, nothing changes at all.
        if (mViewBg1 == null || mViewBg2 == null || mViewBg3 == null || mViewBg4 == null
                || mViewBg5 == null || mViewBg6 == null || mViewBg7 == null || mViewBg8 == null
                || mViewBg9 == null || mViewBg10 == null || mViewBg11 == null || mViewBg12 == null) {
            return;
        }

        // Every layer is hidden first, so exactly one is visible for inputs 1 to 12; any other
        // number, such as 0, leaves the cell with no background layer.
        mViewBg1.setVisibility(View.GONE);
        mViewBg2.setVisibility(View.GONE);
        mViewBg3.setVisibility(View.GONE);
        mViewBg4.setVisibility(View.GONE);
        mViewBg5.setVisibility(View.GONE);
        mViewBg6.setVisibility(View.GONE);
        mViewBg7.setVisibility(View.GONE);
        mViewBg8.setVisibility(View.GONE);
        mViewBg9.setVisibility(View.GONE);
        mViewBg10.setVisibility(View.GONE);
        mViewBg11.setVisibility(View.GONE);
        mViewBg12.setVisibility(View.GONE);

        switch (num) {
            case 1:// 填
                mViewBg1.setVisibility(View.VISIBLE);
                break;
            case 2:// 激活
                mViewBg2.setVisibility(View.VISIBLE);
                break;
            case 3:// 默认
                mViewBg3.setVisibility(View.VISIBLE);
                break;
            case 4:// 默认按下
                mViewBg4.setVisibility(View.VISIBLE);
                break;
            case 5:// 选中
                mViewBg5.setVisibility(View.VISIBLE);
                break;
            case 6:// 通关（底部宫格）
                mViewBg6.setVisibility(View.VISIBLE);
                break;
            case 7:// 失败（底部宫格）
                mViewBg7.setVisibility(View.VISIBLE);
                break;
            case 8:// 默认空
                mViewBg8.setVisibility(View.VISIBLE);
                break;
            case 9:// 填
                mViewBg9.setVisibility(View.VISIBLE);
                break;
            case 10:// 填错
                mViewBg10.setVisibility(View.VISIBLE);
                break;
            case 11:// 填对
                mViewBg11.setVisibility(View.VISIBLE);
                break;
            case 12:// 选中其他字
                mViewBg12.setVisibility(View.VISIBLE);
                break;
            default:
                break;

        }
    }

    public void setText(String text) {

        if (mTextView == null) {
            return;
        }
        // The shown text is also stored as the fill text. So text set by the flip animations
        // counts for fillGrid's count and for isFilled, and setText("") marks the slot empty.
        mStringFillText = text;
        mTextView.setText(text);
    }

    public void setPinyin(String text) {

        if (mTextPingyin == null) {
            return;
        }
        // Null becomes an empty string before it reaches the label.
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        mTextPingyin.setText(text);
    }

    public void setTextColor(String color) {

        try {
            if (TextUtils.isEmpty(color) || mTextView == null) {
                return;
            }

            // Color.parseColor throws IllegalArgumentException for an unknown color string; the
            // catch logs it and the previous color stays.
            mTextView.setTextColor(Color.parseColor(color));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

        // Only the inner LinearLayout registers this listener, so any other id falls through.
        switch (v.getId()) {
            case R.id.ll_grid:
                onGridClick();
                break;
            default:
                break;
        }
    }

    // 宫格被点击时触发
    private void onGridClick() {

        if (dkActivity == null) {
            return;
        }

        // 如果是文字区
        if ("kys".equals(mStringType) || "kt".equals(mStringType) || "py".equals(mStringType)
                || "fyc".equals(mStringType) || "jyc".equals(mStringType)) {
            // These two checks make taps inert while the cell is disabled or while
            // bottomGridDisappear's zoom-out runs, since the activity's filling flag stays true
            // for that animation's duration.
            if (!canClick) {
                return;
            }
            // 如果动画播放中
            if (dkActivity.isFillingSel()) {
                return;
            }

            // A choice cell passes itself to the activity's fillGrid. A slot cell only reacts when
            // it holds a fill: it undoes the fill, plays the select sound and asks the activity to
            // re-check its selection.
            if (isSelectMode) {
                dkActivity.fillGrid(this);
            } else {//填充
                // 如果已经填充
                if (mIntStatus == Filled && !TextUtils.isEmpty(mStringFillText)) {
                    cancelFill();
                    SoundPoolUtil.getInstance().playSelGrid(dkActivity);
                    dkActivity.checkSelectGrid();
                }
            }
        }
        // 如果是待填区
        else {
            // For other types, the activity receives the position stored by
            // setGridParentAndParams.
            dkActivity.onGridClick(mIntPosition);
        }

    }

    /**
     * @param mGridSelected：选中的格子
     * @return void
     * @Title: fillGrid
     * @Description: 填充格子
     */
    public void fillGrid(MRDKGrid mGridSelected) {
        boolean isOk = false;
        boolean isError = false;
        if (mGridSelected == null || dkActivity == null) {
            return;
        }
        // 填充方格
        mStringFillText = mGridSelected.getmStringText();
        mIntStatus = MRDKGrid.Filled;
        if (mTextView != null)
            mTextView.setVisibility(View.VISIBLE);
        setText(mStringFillText);
        setTextColor("#ffffff");
        showLabelStatus(MRDKGrid.Filled);

        fGrid = mGridSelected;//记住选的格子
        // Hiding the chosen cell also raises the activity's filling flag until that cell's
        // animation ends or is cancelled.
        mGridSelected.bottomGridDisappear();//选中格子下去消失

        List<MRDKGrid> topCyGrids = dkActivity.getmListTopCyGrid();

        // isAllFill means every non-null top cell holds its correct text. Null entries are
        // skipped, and a null or empty list also counts as all filled.
        boolean isAllFill = true;
        if (topCyGrids != null) {
            for (int i = 0; i < topCyGrids.size(); i++) {
                MRDKGrid curGrid = topCyGrids.get(i);
                if (curGrid != null && !curGrid.isFilled()) {
                    isAllFill = false;
                    break;
                }
            }
        }

        // The activity re-checks its selection after the fill is applied but before the result
        // sound plays.
        dkActivity.checkSelectGrid();

        //检测填充结果
        if (isAllFill) {
            isOk = true;
        } else {
            // A puzzle that is not solved but has every entry non-null and non-empty is a full
            // wrong answer. For example, with four entries all filled and one wrong, count is 4
            // and isError is true; a null entry keeps count short, so the fill is treated as
            // ordinary.
            if (topCyGrids != null) {
                int count = 0;
                for (MRDKGrid curGrid : topCyGrids) {
                    if (curGrid == null || TextUtils.isEmpty(curGrid.getmStringFillText())) {

                    } else {
                        count++;
                    }
                }
                if (count == topCyGrids.size()) {//中间块全填满但没填对
                    isError = true;
                }
            }
        }

        // On a pass, the ok sound plays after passLevel. On an error, the error sound plays before
        // onFillError. Any other fill just plays the character sound.
        if (isOk) {
            dkActivity.passLevel();
            SoundPoolUtil.getInstance().playFillOk(dkActivity);
        } else if (isError) {
            SoundPoolUtil.getInstance().playFillError(dkActivity);
            dkActivity.onFillError();
        } else {
            SoundPoolUtil.getInstance().playFillChar(dkActivity);
        }
    }

    private boolean isFilled() {
        // Returns true only when both texts are non-empty and equal, so an empty slot and a wrong
        // fill both count as not filled.
        if (TextUtils.isEmpty(mStringText)) {
            return false;
        }
        if (TextUtils.isEmpty(mStringFillText)) {
            return false;
        }
        return mStringText.equals(mStringFillText);
    }

    public void shakeGride() {
        if (mTextView == null) {
            return;
        }

        // A 100ms shake on the text only; the background layers stay still.
        YoYo.with(Techniques.Shake)
                .duration(100)
                .playOn(mTextView);
    }

    /**
     * @param
     * @return void
     * @Title: cancelFill
     * @Description: 取消该格填充
     */
    public void cancelFill() {

        // The activity's currently selected cell is reset to layer 3 alongside this one; FillOk's
        // value 3 serves here as a layer index.
        if (dkActivity != null && dkActivity.getmGridSelected() != null) {
            dkActivity.getmGridSelected().showLabelStatus(MRDKGrid.FillOk);
        }

        // Clearing the status and text makes isFilled false and removes this slot from fillGrid's
        // count of filled entries.
        mIntStatus = MRDKGrid.FilledNormal;
        mStringFillText = "";
        setText("");
        showLabelStatus(MRDKGrid.FillOk);

        // Restoring fGrid and then dropping the link means a second cancel does not restore the
        // same cell again.
        if (fGrid != null) {
            fGrid.bottomGridResume();
            fGrid = null;
        }
    }

    private void bottomGridResume() {

        if (mTextView == null || mViewBg4 == null || mLinearGrid == null) {
            return;
        }

        // Both zoom-ins start before visibility is set, and clickable is switched back on so the
        // cell can be chosen again; the activity's filling flag is not touched here.
        YoYo.with(Techniques.ZoomIn)
                .duration(100)
                .playOn(mViewBg4);
        YoYo.with(Techniques.ZoomIn)
                .duration(100)
                .playOn(mTextView);

        mTextView.setVisibility(View.VISIBLE);
        mViewBg4.setVisibility(View.VISIBLE);
        mLinearGrid.setClickable(true);
    }

    private void bottomGridDisappear() {
        if (dkActivity == null || mTextView == null || mLinearGrid == null || mViewBg4 == null) {
            return;
        }

        // The filling flag is set before either animation starts and is cleared from the text
        // animation's listener on end or cancel, so taps in onGridClick wait for it.
        dkActivity.setFillingSel(true);
        YoYo.with(Techniques.ZoomOut)
                .duration(100)
                .playOn(mViewBg4);

        YoYo.with(Techniques.ZoomOut)
                .duration(100)
                .withListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The views are hidden only once the zoom-out has finished; hiding them
                        // earlier would cut the animation off.
                        mTextView.setVisibility(View.GONE);
                        mViewBg4.setVisibility(View.GONE);

                        dkActivity.setFillingSel(false);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                        dkActivity.setFillingSel(false);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                })
                .playOn(mTextView);

        // Clickability is cut immediately rather than at the animation's end, so the cell cannot
        // be tapped while it shrinks.
        mLinearGrid.setClickable(false);
    }

    public void onErrorAnimation(final String text) {
        if (mViewBg1 == null || mViewBg4 == null || dkActivity == null || mRelativeGrid == null) {
            return;
        }

        SoundPoolUtil.getInstance().playSelGrid(dkActivity);

        // A two-stage flip: out turns the block edge-on (0 to 90 degrees), the face is swapped
        // while it is hidden, then in turns from -90 back to 0 with an overshoot. Each stage lasts
        // 300ms, about 600ms in total.
        final ObjectAnimator out = ObjectAnimator.ofFloat(mRelativeGrid, "rotationY", 0f, 90f);

        final ObjectAnimator in = ObjectAnimator.ofFloat(mRelativeGrid, "rotationY", -90f, 0f);
        in.setInterpolator(new OvershootInterpolator(2.0f));

        out.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The face is swapped at the edge-on moment: white text, layer 10, and the given
                // text if it is non-empty, which also replaces the fill text through setText.
                setTextColor("#ffffff");
                showLabelStatus(10);
                if (!TextUtils.isEmpty(text)) {
                    setText(text);
                }
                // in is started from out's end callback, so the second half always begins after
                // the first.
                in.setDuration(300).start();

            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });

        in.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The activity is told only once the flip has settled, after the overshoot.
                if (dkActivity != null)
                    dkActivity.onFailedlevelAnimationEnd();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });

        out.setDuration(300).start();

    }

    public void fillOkAnim() {
        if (mTextView == null) {
            return;
        }

        // Only the text zooms in, over 100ms, with no change of layer or status.
        YoYo.with(Techniques.ZoomIn)
                .duration(100)
                .playOn(mTextView);
    }

    public void onclickRightAnimation(final String text) {
        if (mViewBg1 == null || mViewBg4 == null || dkActivity == null || mRelativeGrid == null) {
            return;
        }

        SoundPoolUtil.getInstance().playSelGrid(dkActivity);

        // The same two-stage 300ms flip as onErrorAnimation, but the hidden-side swap shows layer
        // 11 and the final callback reports a pass instead of a failure.
        final ObjectAnimator out = ObjectAnimator.ofFloat(mRelativeGrid, "rotationY", 0f, 90f);

        final ObjectAnimator in = ObjectAnimator.ofFloat(mRelativeGrid, "rotationY", -90f, 0f);
        in.setInterpolator(new OvershootInterpolator(2.0f));

        out.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setTextColor("#ffffff");
                showLabelStatus(11);
                if (!TextUtils.isEmpty(text)) {
                    setText(text);
                }
                // The given text replaces the fill text before in starts, as in the error flip.
                in.setDuration(300).start();

            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });

        in.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (dkActivity != null)
                    dkActivity.onPasslevelAnimationEnd();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });

        // Starting out is the only call that begins the chain; in follows from out's end listener.
        out.setDuration(300).start();

    }
}
