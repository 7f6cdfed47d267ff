/*
 * Drives one cell of an idiom on the board. The cell shows its pinyin or a given character, takes
 * a character from a bottom tile, and judges its whole idiom once every cell in the group is
 * filled. setGridParentAndParams must run before setCyData, because setCyData calls
 * showGridStatus, which reads the font sizes computed there. mIntStatus holds the game state (the
 * Filled* and Fill* constants), while showGridStatus uses a separate set of numbers to pick one
 * background view, a colour and a text size. Each cell keeps the list of cells in its idiom (from
 * addIdiom) and a two-way link with the bottom tile it holds; cancelFill undoes that link. Results
 * go to the activity through autoSelectGrid, onFilledError, onFilledRight and passLevel.
 */
package com.lz.klcy.kpytcygame;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.lz.klcy.R;
import com.lz.klcy.activity.KPYFillGameActivity;
import com.lz.klcy.bean.KpyFillCyBean;
import com.lz.klcy.utils.LitteGameUtils.SoundPoolUtil;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * KPY 猜词成语填充页面 选填格子
 */
public class KpyGameTopGrid implements View.OnClickListener {
    // 格子保存的状态 mIntStatus
    // 上方格子 未填充 显示拼音
    public static final int FilledNormal = 0;
    // 上方格子 已填入文字
    public static final int Filled = 1;
    // 上方格子 填错
    public static final int FillError = 2;
    // 上方格子 填对
    public static final int FillOk = 3;
    // 上方格子 自动填充 直接显示汉字
    public static final int FillAuto = 4;

    // 格子的显示状态 showGridStatus
    public static final int GRID_STATUS_DEFAULT_PY = 0;
    /**
     * These values only choose a look in showGridStatus. They are separate from the mIntStatus
     * constants above even where the numbers match.
     */
    public static final int GRID_STATUS_DEFAULT_CHAR = 1;
    public static final int GRID_STATUS_FILLED_NORMAL = 2;
    public static final int GRID_STATUS_FILLED_RIGHT = 3;
    public static final int GRID_STATUS_FILLED_ERROR = 4;
    public static final int GRID_STATUS_FILLED_SELECT = 5;

    /**
     * Pinyin and given characters share one blue. Filled and right cells use white text on their
     * own backgrounds.
     */
    private static final int COLOR_DEFAULT_PY = Color.parseColor("#197cee");
    private static final int COLOR_FILL_TEXT = Color.parseColor("#ffffff");
    private static final int COLOR_FILL_RIGHT = Color.parseColor("#ffffff");
    private static final int COLOR_DEFAULT_CAHR = Color.parseColor("#197cee");
    private static final int COLOR_SELECT_PY = Color.parseColor("#ff8f00");
    private static final int COLOR_FILL_ERROR = Color.parseColor("#ff4f38");

    private KPYFillGameActivity kpyFillExciseActivity;
    private View mViewGrid;
    private TextView mTextView;
    private RelativeLayout mRelativeGrid;
    private View mViewBg1;
    private View mViewBg2;
    private View mViewBg3;
    private View mViewBg4;
    private View mViewBg5;
    private View mViewBg6;

    /**
     * Pixel sizes derived from the cell side in setGridParentAndParams; showGridStatus reads them.
     */
    private int mIntPyNormalSize;
    private int mIntPySmallSize;
    private int mIntTextSize;

    /**
     * The bottom tile whose character this cell shows now; null while the cell is empty,
     * auto-filled or cleared.
     */
    private KpyGameBottomGrid mKpyBottomGrid;

    private String mStringCyid;
    private String mStringPinyin;
    /**
     * The single character of the idiom at this cell's position; checkGridRight compares against
     * it.
     */
    private String mStringRightText;
    /**
     * What the text view shows now. setText writes it, so after setCyData it holds the pinyin or
     * the given character, and cancelFill empties it.
     */
    private String mStringFillText;
    private boolean mBooleanCanClick;
    /**
     * Passed to the activity before it is set, so the first onFilledError from this cell reports
     * false and later ones report true. It is kept per cell, not shared across the group.
     */
    private boolean mBooleaHasFilledError;

    private int mIntStatus;

    /**
     * Main-looper handler that staggers the right-answer animations in onFillIdiomRight.
     */
    private Handler mHandler;
    /**
     * Cells of the same idiom. The list may include this cell, which is why onGridClick skips this
     * explicitly.
     */
    private List<KpyGameTopGrid> mListIdiomGrids;

    /***********set 和 get **************/
    public KpyGameBottomGrid getmKpyBottomGrid() {
        return mKpyBottomGrid;
    }


    public int getmIntStatus() {
        return mIntStatus;
    }

    public void setmIntStatus(int mIntStatus) {
        this.mIntStatus = mIntStatus;
    }

    public String getmStringRightText() {
        return mStringRightText;
    }

    public void setmBooleanCanClick(boolean mBooleanCanClick) {
        this.mBooleanCanClick = mBooleanCanClick;
    }

    /*** 构造方法****/
    public KpyGameTopGrid(KPYFillGameActivity kpyFillExciseActivity) {

        // Created before the null check, so the handler and the list are never null.
        this.mHandler = new Handler(Looper.getMainLooper());
        this.mListIdiomGrids = new ArrayList<>();

        if (kpyFillExciseActivity == null)
            return;

        this.kpyFillExciseActivity = kpyFillExciseActivity;

        mViewGrid = View.inflate(kpyFillExciseActivity, R.layout.view_kpy_top_grid, null);

        mTextView = mViewGrid.findViewById(R.id.tv_grid);

        mRelativeGrid = mViewGrid.findViewById(R.id.rl_grid);
        mRelativeGrid.setOnClickListener(this);

        mViewBg1 = mViewGrid.findViewById(R.id.view_grid_bg1);
        mViewBg2 = mViewGrid.findViewById(R.id.view_grid_bg2);
        mViewBg3 = mViewGrid.findViewById(R.id.view_grid_bg3);
        mViewBg4 = mViewGrid.findViewById(R.id.view_grid_bg4);
        mViewBg5 = mViewGrid.findViewById(R.id.view_grid_bg5);
        mViewBg6 = mViewGrid.findViewById(R.id.view_grid_bg6);

        mIntStatus = FilledNormal;
    }

    public List<KpyGameTopGrid> getmListIdiomGrids() {
        return mListIdiomGrids;
    }

    /**
     * Copies the entries into this cell's own list, so later changes to the caller's list do not
     * reach it. A null argument keeps the previous list.
     */
    public void addIdiom(List<KpyGameTopGrid> listIdiomGrids) {

        if (listIdiomGrids == null) {
            return;
        }

        this.mListIdiomGrids.clear();
        this.mListIdiomGrids.addAll(listIdiomGrids);
    }


    public void setGridParentAndParams(LinearLayout idiomLayout, int idiomTopSize, int marginValues, int position) {
        if (idiomLayout == null) return;
        // 格子容器布局 添加Grid视图
        idiomLayout.addView(mViewGrid);
        // 设置格子参数
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRelativeGrid.getLayoutParams();
        // 高度和宽度相同
        layoutParams.height = idiomTopSize;
        layoutParams.width = idiomTopSize;
        // 位置为0的格子 marginLeft 为 0 其余的为 marginValues
        if (position == 0) {
            layoutParams.leftMargin = 0;
        } else {
            layoutParams.leftMargin = marginValues;
        }
        // 重新设置RelativeLayout 布局
        mRelativeGrid.setLayoutParams(layoutParams);
        // Integer division. For example, a 104 px side gives 60 px characters, 30 px pinyin and 26
        // px small pinyin.
        mIntTextSize = idiomTopSize * 30 / 52;
        //拼音文字较为小一点
        mIntPyNormalSize = idiomTopSize * 15 / 52;
        mIntPySmallSize = idiomTopSize * 13 / 52;
    }

    /**
     * Returns true only for a cell pre-filled with its character. A pinyin cell, or an auto cell
     * whose position lies past the word, returns false.
     */
    public boolean setCyData(KpyFillCyBean.LevelDataBean cyKpyModel, int position) {

        if (cyKpyModel == null) {
            return false;
        }

        String cyStr = cyKpyModel.getWord();
        if (TextUtils.isEmpty(cyStr)) {
            return false;
        }

        cyStr = URLDecoder.decode(cyStr);
        String pyStr = cyKpyModel.getPinyin();
        if (TextUtils.isEmpty(pyStr)) {
            return false;
        }

        mStringCyid = cyKpyModel.getCyid();
        pyStr = URLDecoder.decode(pyStr);
        // The decoded pinyin is split on single spaces, one syllable per character. For "a b c d",
        // position 2 gets "c".
        String[] pinyins = pyStr.split(" ");

        // With fewer syllables than the position, mStringPinyin keeps its earlier value, which is
        // "" after clear.
        if (pinyins != null && pinyins.length > position) {
            mStringPinyin = pinyins[position];
        }

        if (cyStr.length() > position) {
            mStringRightText = "" + cyStr.charAt(position);
        }
        // 是否是自动填充
        List<Integer> intFills = cyKpyModel.getFills();

        boolean hasData;

        // fills lists the positions revealed at the start. Those cells show the character and take
        // no taps.
        if (intFills != null && intFills.contains(position)) {

            if (cyStr.length() > position) {
                // 显示出汉字
                if (!TextUtils.isEmpty(mStringRightText)) {
                    setText(mStringRightText);
                }
                // 保存自动填充状态
                mIntStatus = FillAuto;
                // 顶部格子 设置显示状态 为默认汉字
                showGridStatus(GRID_STATUS_DEFAULT_CHAR);

                mBooleanCanClick = false;
                hasData = true;
            } else {
                hasData = false;
            }
        } else {
            // 显示出拼音
            setText(mStringPinyin);
            // 保存显示拼音状态
            mIntStatus = FilledNormal;
            // 顶部格子 设置显示状态 为默认 用拼音显示出来
            showGridStatus(GRID_STATUS_DEFAULT_PY);

            mBooleanCanClick = true;
            hasData = false;
        }

        return hasData;
    }


    /**** 设置格子文字 同时保存为填充文字 ****/
    public void setText(String text) {
        // Also overwrites mStringFillText, so showing pinyin or "" changes what checkGridRight and
        // onGridClick see.
        mTextView.setText(text);
        mStringFillText = text;
    }

    /****
     * bean数据清空
     ****/
    public void clear() {
        mStringCyid = "";
        mBooleanCanClick = false;
        mBooleaHasFilledError = false;
        mStringFillText = "";
        mStringPinyin = "";
        mStringRightText = "";
        // The FillAuto status makes a cleared cell count as finished in the level-complete scan at
        // the end of fillGrid.
        mIntStatus = FillAuto;
        setText("");
        mViewBg1.setVisibility(View.GONE);
        mViewBg2.setVisibility(View.GONE);
        mViewBg3.setVisibility(View.GONE);
        mViewBg4.setVisibility(View.GONE);
        mViewBg5.setVisibility(View.GONE);
        mViewBg6.setVisibility(View.GONE);
        mKpyBottomGrid = null;
        mListIdiomGrids.clear();
    }

    /****
     * 设置格子的显示状态
     * GRID_STATUS_DEFAULT_PY      0  显示拼音
     * GRID_STATUS_DEFAULT_CHAR    1  显示汉字
     * GRID_STATUS_FILLED_NORMAL   2  已填入文字
     * GRID_STATUS_FILLED_RIGHT    3  填对
     * GRID_STATUS_FILLED_ERROR    4  填错
     * GRID_STATUS_FILLED_SELECT   5  选中
     * <p>
     * 设置背景view的可见度 和 设置grid文字颜色 大小
     ****/
    public void showGridStatus(int gridStatus) {
        // 顶部grid 背景视图 全部隐藏
        mViewBg1.setVisibility(View.GONE);
        // All six backgrounds are hidden first, so exactly one is visible after a known status. An
        // unknown status leaves all hidden and keeps the old text style.
        mViewBg2.setVisibility(View.GONE);
        mViewBg3.setVisibility(View.GONE);
        mViewBg4.setVisibility(View.GONE);
        mViewBg5.setVisibility(View.GONE);
        mViewBg6.setVisibility(View.GONE);
        // 拼音长度不小于 6 的 拼音字体减小
        int textSize = (mStringPinyin.length() >= 6) ? mIntPySmallSize : mIntPyNormalSize;

        switch (gridStatus) {
            case GRID_STATUS_DEFAULT_PY:  // 0

                //顶部grid 文字颜色为蓝色
                mTextView.setTextColor(COLOR_DEFAULT_PY);
                //顶部grid 文字大小为拼音大小
                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                // The backgrounds map as: pinyin uses bg3, given character bg5, filled bg1, right
                // bg4, error bg2 and selected bg6.
                mViewBg3.setVisibility(View.VISIBLE);
                break;
            case GRID_STATUS_DEFAULT_CHAR:   //  1
                mTextView.setTextColor(COLOR_DEFAULT_CAHR);
                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mIntTextSize);
                mViewBg5.setVisibility(View.VISIBLE);
                break;
            case GRID_STATUS_FILLED_NORMAL:   //  2
                // 文字的颜色为纯白色
                mTextView.setTextColor(COLOR_FILL_TEXT);
                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mIntTextSize);
                mViewBg1.setVisibility(View.VISIBLE);
                break;
            case GRID_STATUS_FILLED_RIGHT:   //   3
                mTextView.setTextColor(COLOR_FILL_RIGHT);
                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mIntTextSize);
                mViewBg4.setVisibility(View.VISIBLE);
                break;
            case GRID_STATUS_FILLED_ERROR:
                mTextView.setTextColor(COLOR_FILL_ERROR);
                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mIntTextSize);
                mViewBg2.setVisibility(View.VISIBLE);
                break;
            case GRID_STATUS_FILLED_SELECT:
                mTextView.setTextColor(COLOR_SELECT_PY);
                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                mViewBg6.setVisibility(View.VISIBLE);
                break;
        }

    }


    /****
     * 顶部格子 填充时 点击事件
     ****/
    @Override
    public void onClick(View v) {
        // Only rl_grid registers this listener.
        switch (v.getId()) {
            default:
                break;
            case R.id.rl_grid:
                // 处理被点击格子方法
                onGridClick();
                break;
        }
    }

    /**
     * 顶部格子 点击事件
     * 被点击的格子 如果被填充过了 会被重置
     * 恢复被填充格子的填充前状态 和底部格子的状态
     * 然后选中被点击的格子
     ****/
    private void onGridClick() {
        if (kpyFillExciseActivity == null) {
            return;
        }

        // Auto-filled cells and cells already judged right have this gate closed.
        if (!mBooleanCanClick) {
            return;
        }

        // 正在填充时 整个activity的格子不可点击
        if (kpyFillExciseActivity.isFillingSel()) {
            return;
        }
        // A cell that already holds a placed character, whether plain or marked wrong, is emptied
        // before it is selected. Siblings marked wrong get the plain filled look back because the
        // idiom is no longer complete, but their mIntStatus stays FillError.
        if ((mIntStatus == Filled || mIntStatus == FillError) && !TextUtils.isEmpty(mStringFillText)) {
            // 同一组中 填错状态的其余格子 恢复为已填入的显示
            if (mListIdiomGrids != null) {
                for (KpyGameTopGrid iter : mListIdiomGrids) {
                    if (iter == null || iter == this) {
                        continue;
                    }
                    if (iter.getmIntStatus() == FillError) {
                        iter.showGridStatus(GRID_STATUS_FILLED_NORMAL);
                    }
                }
            }
            // 该格子 取消之前的填充恢复 原始状态 包含 恢复底部grid 状态 且恢复文字为拼音
            cancelFill();
        }
        // 声音
        SoundPoolUtil.getInstance().playSelGrid(kpyFillExciseActivity);
        // 设置当前选中格子
        kpyFillExciseActivity.setSelectedGrid(this);
    }

    /***
     * 被点击的格子 如果被填充过了 会被重置
     * ①恢复格子状态为未填充
     * ②恢复格子文字为拼音
     * ③恢复关联的底部格子
     ***/
    public void cancelFill() {
        // 恢复原始状态
        mIntStatus = FilledNormal;
        // Only the status and text change here; the background and colour are left as they were.
        mStringFillText = "";

        if (!TextUtils.isEmpty(mStringPinyin)) {
            mTextView.setText(mStringPinyin);
        }

        if (mKpyBottomGrid != null) {
            // bottomGridResume also drops the tile's back-link, so the link is broken on both
            // sides.
            mKpyBottomGrid.bottomGridResume();
            mKpyBottomGrid = null;
        }

    }

    /***
     * 判断该顶部grid填充的文字 是否是正确的字
     ***/
    public boolean checkGridRight() {
        // An empty fill is never right. A cell filled with "A" whose right text is "A" returns
        // true.
        return (!TextUtils.isEmpty(mStringFillText)) && mStringFillText.equals(mStringRightText);
    }

    /**
     * 供外界调用的填充grid
     **/
    public void fillGrid(KpyGameBottomGrid bottomGrid) {
        if (bottomGrid == null) {
            return;
        }

        if (kpyFillExciseActivity == null) {
            return;
        }

        // 恢复之前关联的底部格子
        if (mKpyBottomGrid != null && mKpyBottomGrid != bottomGrid) {
            mKpyBottomGrid.bottomGridResume();
            mKpyBottomGrid = null;
        }

        // 设置填充文字为 底部格子的文字
        mStringFillText = bottomGrid.getmStringText();

        // 格子状态 为被填充
        mIntStatus = Filled;
        //顶部格子可显示
        if (mTextView != null) {
            mTextView.setVisibility(View.VISIBLE);
        }

        setText(mStringFillText);
        showGridStatus(GRID_STATUS_FILLED_NORMAL);

        // 建立格子关系
        mKpyBottomGrid = bottomGrid;

        // 底部格子文字填充到上层格子后 底部格子消失
        mKpyBottomGrid.setmKypTopGrid(this);
        // Starts the tile's disappear animation and raises the activity's filling flag until that
        // animation ends.
        mKpyBottomGrid.bottomGridDisappear();

        // Any sibling still FilledNormal means the idiom is incomplete: the fill sound plays, the
        // activity moves the selection, and judging is skipped. Filled, FillError, FillOk and
        // FillAuto cells all count as filled.
        for (KpyGameTopGrid iter : mListIdiomGrids) {
            if (iter == null) {
                continue;
            }
            if (iter.getmIntStatus() == FilledNormal) {
                // 顶部格子还没有选填完
                SoundPoolUtil.getInstance().playFillChar(kpyFillExciseActivity);
                kpyFillExciseActivity.autoSelectGrid();
                return;
            }
        }

        boolean isRight = true;

        // With every cell filled, one mismatch is enough. For example, four cells with one wrong
        // character take the error path.
        for (KpyGameTopGrid iter : mListIdiomGrids) {
            if (iter == null) {
                continue;
            }
            // 有格子填错了
            if (!iter.checkGridRight()) {
                isRight = false;
                break;
            }
        }

        //isRight true 全部填正确才是对的
        if (!isRight) {
            onFillIdiomError();
            return;
        }

        onFillIdiomRight();
        // Reused as the level-complete flag. A null topGrids list leaves it true, so passLevel is
        // still called.
        isRight = true;

        // 是否全部填完
        List<KpyGameTopGrid> topGrids = kpyFillExciseActivity.getmListTopGrids();

        if (topGrids != null) {

            for (KpyGameTopGrid iter : topGrids) {

                if (iter == null) {
                    continue;
                }

                // 是否是  填对 || 自动填充
                int statue = iter.getmIntStatus();

                // Any cell that is neither right nor auto-filled means the level is not finished
                // yet.
                if (statue != FillOk && statue != FillAuto) {
                    isRight = false;
                    break;
                }
            }
        }

        // Called whether or not the level is passed, and before passLevel.
        kpyFillExciseActivity.autoSelectGrid();

        if (isRight) {
            // 恭喜 通关
            kpyFillExciseActivity.passLevel();
        }
    }

    // 同一组 填充的成语是错的
    public void onFillIdiomError() {
        if (mListIdiomGrids == null) {

            return;
        }

        if (kpyFillExciseActivity == null) {

            return;
        }
        // Every cell in the group shakes and is marked wrong, including cells whose own character
        // is right.
        SoundPoolUtil.getInstance().playFillError(kpyFillExciseActivity);
        for (KpyGameTopGrid iter : mListIdiomGrids) {
            if (iter == null) {

                continue;
            }
            // 填错了 同一组文字摇动说明
            iter.shakeGride();
            if (iter.getmIntStatus() != GRID_STATUS_FILLED_ERROR) {
                iter.setmIntStatus(FillError);
                iter.showGridStatus(GRID_STATUS_FILLED_ERROR);
            }
        }
        // The activity gets the flag's value from before this call; it is set afterwards.
        kpyFillExciseActivity.onFilledError(mListIdiomGrids, mStringCyid, mBooleaHasFilledError);
        mBooleaHasFilledError = true;
    }

    // 顶部grid摇晃特效
    public void shakeGride() {
        // 空判断
        if (mTextView == null) {

            return;
        }
        // 顶部grid 摇晃特效
        YoYo.with(Techniques.Shake).duration(100).playOn(mTextView);
    }


    // 同一组成语全部填对 的特效
    public void onFillIdiomRight() {

        if (mListIdiomGrids == null) {

            return;
        }
        if (kpyFillExciseActivity == null) {

            return;
        }
        SoundPoolUtil.getInstance().playFillOk(kpyFillExciseActivity);
        for (int i = 0; i < mListIdiomGrids.size(); i++) {
            final KpyGameTopGrid iter = mListIdiomGrids.get(i);
            if (iter != null) {
                if (iter.getmIntStatus() != GRID_STATUS_FILLED_ERROR) {
                    iter.setmIntStatus(FillOk);
                    // Cells judged right are locked, and their bottom tiles are flagged as placed
                    // correctly.
                    iter.setmBooleanCanClick(false);
                    KpyGameBottomGrid bottomGrid = iter.getmKpyBottomGrid();
                    if (bottomGrid != null) {
                        bottomGrid.setmBooleanIsFilledRight(true);
                    }
                }

                // 依次播放填对动画
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Each cell runs i*100 ms later on the main looper. With four cells the
                        // animations start at 0, 100, 200 and 300 ms, and each plays ZoomIn and
                        // then switches to the right look.
                        if (iter != null) {
                            iter.fillOkAnim();
                            iter.showGridStatus(GRID_STATUS_FILLED_RIGHT);
                        }
                    }
                }, i * 100);
            }
        }

        // Reported at once, before the staggered animations have run.
        kpyFillExciseActivity.onFilledRight(mListIdiomGrids, mStringCyid, mBooleaHasFilledError);
    }

    //填对了的动画
    public void fillOkAnim() {
        if (mTextView == null) {
            return;
        }
        YoYo.with(Techniques.ZoomIn).duration(100).playOn(mTextView);
    }


}
