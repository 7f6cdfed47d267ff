/*
 * One cell of a character-filling exercise board. It wraps an inflated grid layout holding a text,
 * a pinyin label and twelve overlay backgrounds, of which showLabelStatus shows at most one. A
 * cell is either a bottom choice cell (select mode) or a top answer slot. For the kys, kt, py, fyc
 * and jyc types, a click on a choice cell passes it to the activity's fillGrid. The slot's
 * fillGrid copies the character, hides the choice cell and checks all top slots for a pass or a
 * full but wrong board, and cancelFill undoes a slot and brings its choice cell back.
 */
package com.lz.klcy.excise;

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
import com.lz.klcy.activity.ExciseActivity;
import com.lz.klcy.utils.LitteGameUtils.SoundPoolUtil;

import java.util.List;

public class ExciseGrid implements View.OnClickListener {

    /**
     * Status values; fillGrid stores Filled and cancelFill stores FilledNormal, while onGridClick
     * compares the status with the literal 1, which is the same as Filled.
     */
    public static final int FilledNormal = 0;   // 未填写
    public static final int Filled = 1;         // 已填写
    public static final int FillError = 2;     // 填写错误
    public static final int FillOk = 3;     // 填写正确



    private int mIntStatus; // 填写状态
    private View mViewGrid;
    /**
     * Set by setGridParentAndParams and sent to the activity's onGridClick for types outside the
     * five listed ones.
     */
    private int mIntPosition;
    
    private RelativeLayout mRelativeGrid;
    private TextView mTextView;
    private TextView mTextPingyin;
    /**
     * showLabelStatus hides all twelve overlays, then shows the one whose number matches its
     * argument.
     */
    private View mViewBg1;// 边框
    private View mViewBg2;// 整个填满
    private View mViewBg3;// 边框填满
    private View mViewBg4;// 中间填满
    private View mViewBg5;// 正确
    private View mViewBg6;// 错误
    private View mViewBg7;// 边框填满灰色
    private View mViewBg8;// 边框空白
    private View mViewBg9;// 中间填满灰色
    private View mViewBg10;// 中间错误
    private View mViewBg11;// 中间正确
    private View mViewBg12;// 边框空白的底部
    private LinearLayout mLinearGrid;
    private ExciseActivity exciseActivity;
    /**
     * For a top slot, the choice cell whose character it currently holds; cancelFill restores that
     * cell through this link and then clears it.
     */
    private ExciseGrid fGrid;
    private String mStringText;// 真实的字
    private String mStringFillText;// 空格中填入的字
    private String mStringType;// 类型
    /**
     * True for bottom choice cells; decides whether a click fills from this cell or clears this
     * slot.
     */
    private boolean isSelectMode;

    /**
     * Extra bottom background, shown only for choice cells of the five listed types.
     */
    private View mViewBgBottom;


    public int getmIntStatus() {
        return mIntStatus;
    }

    public void setmIntStatus(int mIntStatus) {
        this.mIntStatus = mIntStatus;
    }

    /**
     * Checked only on the listed-type click path, so it does not block the position click sent for
     * other types.
     */
    private boolean canClick =true;

    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }

    public boolean isCanClick() {
        return canClick;
    }

    /**
     * On a null context every view stays null, and the null checks in later methods turn those
     * calls into no-ops.
     */
    public ExciseGrid(Context context) {
        if (context == null) {
            return;
        }
        mViewGrid = View.inflate(context, R.layout.view_lx_grid, null);
        mTextView = mViewGrid.findViewById(R.id.tv_grid);
        // Fake bold draws bold strokes without needing a bold font.
        mTextView.getPaint().setFakeBoldText(true);
        mRelativeGrid = mViewGrid.findViewById(R.id.rl_grid);
        mLinearGrid = mViewGrid.findViewById(R.id.ll_grid);
        // Only the container gets this listener, so onClick's id switch only ever sees ll_grid.
        mLinearGrid.setOnClickListener(this);
        mTextPingyin = mViewGrid.findViewById(R.id.tv_py);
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

    /**
     * Must be called before use; clicks, fillGrid, bottomGridDisappear and both flip animations
     * return early while the activity is null.
     */
    public void bindLevelGrids(ExciseActivity exciseActivity) {
        this.exciseActivity = exciseActivity;
    }

    /**
     * 是底部选择的框 还是上面的框
     * @param isSelectMode  是否是底部选择  还是上面的框
     * @param gridSize  格子大小，用于计算字大小
     */
    public void setSelectMode(boolean isSelectMode, int gridSize,String stringType) {
        // Pinyin is shown only on top slots of type py; choice cells always hide it.
        this.isSelectMode = isSelectMode;
        if (isSelectMode) {
            mTextPingyin.setVisibility(View.GONE);
        }else{
            if ("py".equals(stringType)) {
                mTextPingyin.setVisibility(View.VISIBLE);
            }else{
                mTextPingyin.setVisibility(View.GONE);
            }
        }
        mStringType = stringType;
        // For these types a choice cell gets text at half the grid size and bottom padding of 0.15
        // of it, so gridSize 100 gives 50px text over 15px padding; a top slot gets 60px with no
        // padding. Nothing changes here if gridSize is not positive.
        if ("kys".equals(stringType) || "kt".equals(stringType) || "py".equals(stringType) || "fyc".equals(stringType) || "jyc".equals(stringType)) {

                if (mViewBgBottom != null && mTextView != null && gridSize > 0) {
                    mTextView.setPadding(0, 0, 0, (int)(isSelectMode? gridSize * 0.15 :0));
                    if (isSelectMode) {
                        mViewBgBottom.setVisibility(View.VISIBLE);

                        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, gridSize * 0.5F);
                    }else{
                        mViewBgBottom.setVisibility(View.GONE);
                        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, gridSize * 0.6F);
                    }

                }


        }else {
            // Other types always use 0.6 of the grid size, so a gridSize of 0 yields a zero text
            // size.
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, gridSize * 0.6F);
        }
    }

    public void setGridParentAndParams (LinearLayout parent,int gridSize,int gridHeight, int gridMargin, int pos,int color) {
        // An early return leaves the cell off the parent and its position unset.
        if (parent == null || mRelativeGrid == null || gridSize <= 0 || mViewGrid == null || mTextView == null || mLinearGrid == null || mTextPingyin == null) {

            return;
        }
        mIntPosition = pos;
        // Android throws if a view that already has a parent is added again, so this method must
        // run only once per cell.
        parent.addView(mViewGrid);

        // The cast requires the parent of rl_grid in the inflated layout to be a LinearLayout.
        LinearLayout.LayoutParams relative = (LinearLayout.LayoutParams) mRelativeGrid.getLayoutParams();
        relative.height = gridHeight;
        relative.width = gridSize;
        mRelativeGrid.setLayoutParams(relative);

        //--------布局容器设置
        LinearLayout.LayoutParams lparams = (LinearLayout.LayoutParams) mLinearGrid.getLayoutParams();
        // The container is wider than the cell by the margin; gridSize 100 with margin 20 gives
        // 120.
        lparams.width = (int) gridSize + (int) gridMargin;
        mLinearGrid.setLayoutParams(lparams);

        LinearLayout.LayoutParams lparamsTextPinyin = (LinearLayout.LayoutParams) mTextPingyin.getLayoutParams();

        // With gridHeight 104 the label height is 67 (104 × 0.6538 = 67.99, truncated), its bottom
        // margin is 67 × 20 / 52 = 25, and its text size is 104 × 0.34 = 35.36px.
        int intTextpinyinHeight = (int) (gridHeight * 0.6538F);

        lparamsTextPinyin.height = intTextpinyinHeight;

        // Only positions 0 and 3 get half the margin on their outer side; the other positions keep
        // whatever margins the layout params already had.
        if (pos == 0) {
            lparamsTextPinyin.leftMargin = (int) (gridMargin * 0.5F);
        } else if (pos == 3) {
            lparamsTextPinyin.rightMargin = (int) (gridMargin * 0.5F);
        }

        lparamsTextPinyin.bottomMargin = intTextpinyinHeight * 20 / 52;
        mTextPingyin.setLayoutParams(lparamsTextPinyin);

        mTextPingyin.setTextSize(TypedValue.COMPLEX_UNIT_PX, gridHeight * 0.34F);
        if (pos == 0) {
            // The negative padding of 0.7 of the margin pulls the pinyin of an end cell outward,
            // beyond its own box.
            mTextPingyin.setPadding((int) (-gridMargin * 0.7F), 0, 0, (int) (intTextpinyinHeight * 0.07F));
        } else if (pos == 3) {
            mTextPingyin.setPadding(0, 0, -(int) (gridMargin * 0.7F), (int) (intTextpinyinHeight * 0.07F));
        } else {
            mTextPingyin.setPadding(0, 0, 0, (int) (intTextpinyinHeight * 0.07F));
        }



    }

    /**
     * If any of the twelve overlays is missing, nothing changes. Values 1 to 12 show the matching
     * overlay; any other value, including 0, leaves all of them hidden.
     */
    public void showLabelStatus(int type) {
        if (mViewBg1 == null || mViewBg2 == null || mViewBg3 == null || mViewBg4 == null || mViewBg5 == null || mViewBg6 == null
                || mViewBg7 == null || mViewBg8 == null || mViewBg9 == null || mViewBg10 == null || mViewBg11 == null || null == mViewBg12) {
            return;
        }
        mViewBg1.setVisibility(View.GONE);// 边框
        mViewBg2.setVisibility(View.GONE);// 整个填满
        mViewBg3.setVisibility(View.GONE);// 边框填满
        mViewBg4.setVisibility(View.GONE);// 中间填满
        mViewBg5.setVisibility(View.GONE);// 正确
        mViewBg6.setVisibility(View.GONE);// 错误
        mViewBg7.setVisibility(View.GONE);// 边框填满灰色
        mViewBg8.setVisibility(View.GONE);// 边框空白
        mViewBg9.setVisibility(View.GONE);// 中间填满灰色
        mViewBg10.setVisibility(View.GONE);// 中间错误
        mViewBg11.setVisibility(View.GONE);// 中间正确
        mViewBg12.setVisibility(View.GONE);// 边框空白

        switch (type) {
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
            case 8:
                mViewBg8.setVisibility(View.VISIBLE);
                break;
            case 9:
                mViewBg9.setVisibility(View.VISIBLE);
                break;
            case 10:
                mViewBg10.setVisibility(View.VISIBLE);
                break;
            case 11:
                mViewBg11.setVisibility(View.VISIBLE);
                break;
            case 12:
                mViewBg12.setVisibility(View.VISIBLE);
                break;
            default:
                break;

        }
    }



    /**
     * Also records the text as the filled text, so isFilled and fillGrid's fill count see whatever
     * was last shown here.
     */
    public void setText(String text) {

        if (mTextView == null) {
            return;
        }
        mStringFillText = text;
        mTextView.setText(text);

    }


    public void setPinyin(String str) {

        if (mTextPingyin == null) {
            return;
        }

        // Null and empty are both mapped to an empty label.
        if (TextUtils.isEmpty(str)) {
            str = "";
        }

        mTextPingyin.setText(str);
    }

    public void setTextColor(String color) {
        try {
            if (!TextUtils.isEmpty(color) && mTextView != null) {
                // parseColor throws on a string it cannot parse; the catch prints it and leaves
                // the color unchanged.
                mTextView.setTextColor(Color.parseColor(color));
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public String getmStringFillText() {
        return mStringFillText;
    }

    /**
     * 点击
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the container registers this listener, so any other id falls through to
            // default.
            case R.id.ll_grid:
                onGridClick();
                break;

            default:
                break;
        }
    }

    /**
     * 点击
     */
    private void onGridClick() {


        // Without a bound activity, clicks do nothing.
        if (exciseActivity == null) {
            return;
        }
        // Same type list as setSelectMode; these types use the fill and cancel flow, and every
        // other type just reports the position.
        if ("kys".equals(mStringType) || "kt".equals(mStringType) || "py".equals(mStringType)|| "fyc".equals(mStringType)|| "jyc".equals(mStringType)) {
            if (!canClick) {
                return;
            }
            // The activity's filling flag stays true while a choice cell's hide animation runs
            // (see bottomGridDisappear), so clicks during it are dropped.
            if (exciseActivity.isFillingSel()) {
                return;
            }
            if (isSelectMode) {
                exciseActivity.fillGrid(this);
            } else {
                // A slot clears only when its status is 1 (Filled) and it holds text, so an empty
                // slot ignores the click.
                if ( mIntStatus == 1 && !TextUtils.isEmpty(mStringFillText)) {
                    cancelFill();
                    SoundPoolUtil.getInstance().playSelGrid(exciseActivity);
                    exciseActivity.checkSelectGrid();
                }

            }
        }else{
            // For other types, neither canClick nor the filling flag is checked here.
            exciseActivity.onGridClick(mIntPosition);
        }

    }

    /**
     * For a top slot this is the expected character compared in isFilled; for a choice cell it is
     * the character that fillGrid copies from it.
     */
    public void setmStringText(String text) {
        mStringText = text;
    }

    public String getmStringText() {
        return mStringText;
    }

    /**
     * 填充  底部的字到上部的空格上去
     */
    public void fillGrid(ExciseGrid fGrid) {

        // Called on a top slot with the chosen bottom cell; a null cell or an unbound activity
        // leaves the slot untouched.
        if (fGrid == null || exciseActivity == null) {
            return;
        }
        final String chars = fGrid.getmStringText();
        mStringFillText = chars;
        mIntStatus = Filled;
        if (mTextView != null)
        mTextView.setVisibility(View.VISIBLE);
        setText(chars);
        setTextColor("#ffffff");
        showLabelStatus(1);
        // The link is kept so cancelFill can return the character to this exact choice cell.
        this.fGrid = fGrid;
        fGrid.bottomGridDisappear();
        // Null entries are skipped. A null or empty list leaves allFilled true, so the level is
        // passed at once.
        boolean allFilled = true;
        List<ExciseGrid> listTopCyGrid = exciseActivity.getmListTopCyGrid();
        if (listTopCyGrid != null) {
            for (int i = 0; i < listTopCyGrid.size(); i ++) {
                ExciseGrid exciseGrid = listTopCyGrid.get(i);
                if (exciseGrid != null) {
                    if (!exciseGrid.isFilled()) {
                        allFilled = false;
                        break;
                    }
                }
            }
        }
        // The selection is updated before the outcome is decided, so it happens for pass, error
        // and plain fills alike.
        exciseActivity.checkSelectGrid();

        boolean isPlayCharMusic = true;
        // Exactly one sound plays. With four slots and three filled it is the plain fill sound.
        // With all four holding their expected characters it is the pass sound plus passLevel.
        // With all four holding text but one wrong it is the error sound plus onFillError.
        if (allFilled) {
            isPlayCharMusic = false;
            exciseActivity.passLevel();
            SoundPoolUtil.getInstance().playFillOk(exciseActivity);
        } else {

            if (listTopCyGrid != null) {
                int filledNum = 0;
                for (ExciseGrid exciseGrid : listTopCyGrid) {
                    if (exciseGrid != null) {
                        if (!TextUtils.isEmpty(exciseGrid.getmStringFillText())) {
                            filledNum += 1;
                        }

                    }
                }
                // Null entries count toward size but never toward filledNum, so the error path
                // cannot fire while the list holds a null entry.
                if (filledNum == listTopCyGrid.size()) {
                    isPlayCharMusic = false;
                    SoundPoolUtil.getInstance().playFillError(exciseActivity);
                    exciseActivity.onFillError();
                }
            }
        }
        if (isPlayCharMusic) {
            SoundPoolUtil.getInstance().playFillChar(exciseActivity);
        }





    }

    /**
     * 是否填写,并且正确
     */

    private boolean isFilled() {
        // True only when both strings are non-empty and equal, so a slot holding a wrong character
        // counts as not filled.
        if (TextUtils.isEmpty(mStringText)) {

            return false;
        }
        if (TextUtils.isEmpty(mStringFillText)) {
            return false;
        }
        if (mStringText.equals(mStringFillText)) {
            return true;
        } else {
            return false;
        }
    }


    public void shakeGride() {
        if (mTextView == null) {
            return;
        }
        // A 100ms shake of the text only; the backgrounds stay still.
        YoYo.with(Techniques.Shake).duration(100).playOn(mTextView);
    }

    /**
     * 取消填充  上面的字  取消到底部框
     */
    public void cancelFill() {
        // 替换掉上一个
        if (exciseActivity!= null && exciseActivity.getmGridSelected() != null) {
            // The slot the activity reports as selected is redrawn with overlay 3 first; when that
            // slot is this one, the call below repeats the same state.
            exciseActivity.getmGridSelected().showLabelStatus(3);
        }

        mIntStatus = FilledNormal;
        // setText("") below clears the filled text again; both steps leave the slot with no fill
        // text, so onGridClick will ignore it.
        mStringFillText = "";
        setText("");
        showLabelStatus(3);

        // A slot never filled through fillGrid has no link, so no choice cell is restored.
        if (fGrid != null) {
            fGrid.bottomGridResume();
            fGrid = null;
        }

    }

    /**
     * Reverses bottomGridDisappear: zooms the centre fill and text back in over 100ms and makes
     * the cell clickable again; it does nothing unless all three views exist.
     */
    private void bottomGridResume() {
        if (mTextView != null && mViewBg4 != null && mLinearGrid != null) {
            YoYo.with(Techniques.ZoomIn).duration(100).playOn(mViewBg4);
            YoYo.with(Techniques.ZoomIn).duration(100).playOn(mTextView);
            mTextView.setVisibility(View.VISIBLE);
            mViewBg4.setVisibility(View.VISIBLE);
            mLinearGrid.setClickable(true);
        }

    }

    private void bottomGridDisappear() {
        if (exciseActivity == null || mTextView == null || mLinearGrid == null || mViewBg4 == null) {
            return;
        }
        // The flag is raised before the animations start, which makes onGridClick drop clicks on
        // the five listed types until the zoom-out ends or is cancelled.
        exciseActivity.setFillingSel(true);
        YoYo.with(Techniques.ZoomOut).duration(100)
                .playOn(mViewBg4);
        YoYo.with(Techniques.ZoomOut).duration(100)
                .withListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The views are hidden only after the zoom-out finishes, so the shrinking
                        // stays visible.
                        mTextView.setVisibility(View.GONE);
                        mViewBg4.setVisibility(View.GONE);
                        exciseActivity.setFillingSel(false);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        exciseActivity.setFillingSel(false);
                    }
                })
                .playOn(mTextView);
        // Clicks are turned off at once, while the text hides only when the animation ends, so the
        // cell cannot be tapped during the hide.
        mLinearGrid.setClickable(false);
    }


    public void fillOkAnim() {
        if (mTextView == null) {
            return;
        }
        // A 100ms zoom-in of the text only.
        YoYo.with(Techniques.ZoomIn).duration(100).playOn(mTextView);

    }

    /**
     * A two-phase flip. The cell turns from 0 to 90 degrees over 300ms, which leaves it edge-on.
     * The content is swapped while unseen, and the cell then turns from -90 back to 0 over 300ms
     * with overshoot, about 600ms in all, before the activity's failed-level callback runs.
     */
    public void onErrorAnimation(final String text) {
        if (mViewBg1 == null || mViewBg4 == null || exciseActivity == null) {
            return;
        }

        if (mRelativeGrid == null) {
            return;
        }
        SoundPoolUtil.getInstance().playSelGrid(exciseActivity);
        final ObjectAnimator animator1 = ObjectAnimator.ofFloat(mRelativeGrid, "rotationY", 0f, 90f);
        final ObjectAnimator animator2 = ObjectAnimator.ofFloat(mRelativeGrid, "rotationY", -90f, 0f);
        // A tension of 2.0 makes the second half swing past flat and settle back.
        animator2.setInterpolator(new OvershootInterpolator(2.0f));
        animator1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // White text on overlay 10 is the error look; an empty text argument keeps the
                // current character, and a non-empty one also becomes the filled text through
                // setText.
                setTextColor("#ffffff");
                showLabelStatus(10);
                if (!TextUtils.isEmpty(text)) {
                    setText(text);
                }
                // The second half starts only after the first ends, so the swap is never seen
                // face-on.
                animator2.setDuration(300).start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (exciseActivity != null) {
                    // Runs only after the turn back completes, so the activity reacts once the
                    // error face is fully shown.
                    exciseActivity.onFailedlevelAnimationEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator1.setDuration(300).start();



    }


    /**
     * Same flip as onErrorAnimation, but it shows overlay 11 at the midpoint and ends with the
     * passed-level callback.
     */
    public void onclickRightAnimation(final String text) {
        if (mViewBg1 == null || mViewBg4 == null || exciseActivity == null) {
            return;
        }
        if (mRelativeGrid == null) {
            return;
        }
        SoundPoolUtil.getInstance().playSelGrid(exciseActivity);
        final ObjectAnimator animator1 = ObjectAnimator.ofFloat(mRelativeGrid, "rotationY", 0f, 90f);
        final ObjectAnimator animator2 = ObjectAnimator.ofFloat(mRelativeGrid, "rotationY", -90f, 0f);
        animator2.setInterpolator(new OvershootInterpolator(2.0f));
        animator1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setTextColor("#ffffff");
                // White text on overlay 11 is the correct look; as above, a non-empty text
                // replaces the shown and filled character.
                showLabelStatus(11);
                if (!TextUtils.isEmpty(text)) {
                    setText(text);
                }
                animator2.setDuration(300).start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (exciseActivity != null) {
                    // Fires once the cell has turned fully back to face the player.
                    exciseActivity.onPasslevelAnimationEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator1.setDuration(300).start();

    }



}
