/*
 * Models one answer cell of the idiom-filling board: it inflates its own view, shows either a
 * pinyin hint or a Chinese character, and tracks its fill state in mIntStatus. The activity sizes
 * and attaches each cell with setGridParentAndParams, loads it with setCyData, and links the cells
 * of one idiom through addIdiom. When a bottom candidate is placed with fillGrid, the cell records
 * that KpyBottomGrid and hides it. Once no linked cell still shows pinyin, it judges the whole
 * idiom, colors every linked cell right or wrong, and reports to the activity, which may then pass
 * the level. Clicking a filled cell returns its candidate through cancelFill and makes the cell
 * the activity's selection.
 */
package com.lz.klcy.kpytcyexcise;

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
import com.lz.klcy.activity.KPYFillExciseActivity;
import com.lz.klcy.bean.KpyFillCyBean;
import com.lz.klcy.utils.LitteGameUtils.SoundPoolUtil;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class KpyTopGrid implements View.OnClickListener {
    //默认汉字拼音
    public static final int GRID_STATUS_DEFAULT_PY = 0;
    //默认汉字
    public static final int GRID_STATUS_DEFAULT_CHAR = 1;
    //填充文字
    public static final int GRID_STATUS_FILLED_NORMAL = 2;
    //答案正确
    public static final int GRID_STATUS_FILLED_RIGHT = 3;
    //答案错误
    public static final int GRID_STATUS_FILLED_ERROR = 4;
    //选中
    public static final int GRID_STATUS_FILLED_SELECT = 5;

    /**
     * Parent row set by setGridParentAndParams; clicks on a cell that can't be clicked are
     * forwarded to it, and clear removes its click listener.
     */
    private LinearLayout mLinearLayout;

    private RelativeLayout mRelativeGrid;
    private TextView mTextView;
    /**
     * Six alternative backgrounds; showGridStatus hides all of them and then shows one per known
     * status, for example mViewBg3 for pinyin and mViewBg6 for the selected state.
     */
    private View mViewBg1, mViewBg2, mViewBg3, mViewBg4, mViewBg5, mViewBg6;
    //已填充汉字的状态
    public static final int Filled = 1;
    //汉字错误的填充状态
    public static final int FillError = 2;
    //汉字正确的填充状态
    public static final int FillOk = 3;
    //汉字正常填充状态
    public static final int FilledNormal = 0;

    //汉字拼音颜色
    private static final int COLOR_DEFAULT_PY = Color.parseColor("#197cee");
    //填充汉字颜色
    private static final int COLOR_FILL_TEXT = Color.parseColor("#ffffff");
    //填充汉字正确颜色
    private static final int COLOR_FILL_RIGHT = Color.parseColor("#ffffff");
    //默认汉字颜色
    private static final int COLOR_DEFAULT_CAHR = Color.parseColor("#197cee");
    //选中时拼音颜色
    private static final int COLOR_SELECT_PY = Color.parseColor("#ff8f00");
    //填充汉字错误颜色
    private static final int COLOR_FILL_ERROR = Color.parseColor("#ff4f38");

    //当前汉字拼音
    private String mStringPinyin;
    //当前正确的汉字
    private String mStringRightText;
    //当前填充的汉字
    private String mStringFillText;

    /**
     * Shares the value 4 with GRID_STATUS_FILLED_ERROR, so status checks against either constant
     * also match auto-filled cells.
     */
    public static final int FillAuto = 4; //游戏自动填充的

    /**
     * Character size in pixels, derived from the cell width in setGridParentAndParams; it stays
     * zero until that method runs.
     */
    private int mIntTextSize;
    //拼音字体大小
    private int mIntPyNormalSize;
    //拼音在6个字母及以上时，字体大小
    private int mIntPySmallSize;
    /**
     * Idiom id taken from setCyData and passed to the activity with each right or wrong report.
     */
    private String mStringCyid;
    //是否可以点击
    private boolean mBooleanCanClick;
    /**
     * Holds values from both the GRID_STATUS_* and the Fill* groups, and every comparison is on
     * the raw int; Filled and GRID_STATUS_DEFAULT_CHAR are both 1.
     */
    private int mIntStatus;
    /**
     * Candidate placed here by fillGrid; it is handed back through bottomGridResume by cancelFill
     * or when fillGrid places a different candidate.
     */
    private KpyBottomGrid mKpyBottomGrid;
    /**
     * Becomes true after the first wrong judgement made by this cell and is passed to the activity
     * on later wrong or right reports.
     */
    private boolean mBooleaHasFilledError;
    private View mViewGrid;
    private KPYFillExciseActivity kpyFillExciseActivity;
    /**
     * Main-thread handler used to stagger the right-answer animations of the linked cells.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Cells of the same idiom, this one included; filled by addIdiom and emptied by clear.
     */
    private List<KpyTopGrid> mListIdiomGrids = new ArrayList<>();

    public LinearLayout getmLinearLayout() {
        return mLinearLayout;
    }

    public void setmBooleanCanClick(boolean mBooleanCanClick) {
        this.mBooleanCanClick = mBooleanCanClick;
    }

    public String getmStringRightText() {
        return mStringRightText;
    }


    public KpyBottomGrid getmKpyBottomGrid() {
        return mKpyBottomGrid;
    }

    public int getmIntStatus() {
        return mIntStatus;
    }

    public void setmIntStatus(int mIntStatus) {
        this.mIntStatus = mIntStatus;
    }

    /**
     * With a null activity the constructor returns before inflating, which leaves every view null.
     * Otherwise the cell starts in the pinyin status, and its size and text are set later.
     */
    public KpyTopGrid(KPYFillExciseActivity kpyFillExciseActivity) {
        if (kpyFillExciseActivity == null) return;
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
        mIntStatus = GRID_STATUS_DEFAULT_PY;
    }

    public List<KpyTopGrid> getmListIdiomGrids() {
        return mListIdiomGrids;
    }

    /**
     * Copies the entries, so later changes to the caller's list do not reach this cell; a null
     * list leaves the current links unchanged.
     */
    public void addIdiom(List<KpyTopGrid> list) {
        if (list == null) return;
        mListIdiomGrids.clear();
        mListIdiomGrids.addAll(list);
    }


    /**
     * Attaches the inflated view to the row as a square gridWidth pixels wide; only position 0
     * gets no left margin. Text sizes scale from a 52-pixel design: with gridWidth 104 the
     * character is 60 px, normal pinyin 30 px and long pinyin 26 px. This must run before
     * showGridStatus, which reads these sizes.
     */
    public void setGridParentAndParams(LinearLayout parent,int gridWidth,int leftMargin,int position){
        if(parent==null)return;
        mLinearLayout=parent;
        parent.addView(mViewGrid);
        LinearLayout.LayoutParams params= (LinearLayout.LayoutParams) mRelativeGrid.getLayoutParams();
        params.height=gridWidth;
        params.width=gridWidth;
        if(position==0){
            params.leftMargin=0;
        }else {
            params.leftMargin=leftMargin;
        }
        mRelativeGrid.setLayoutParams(params);
        mIntTextSize=gridWidth*30/52;
        mIntPyNormalSize=gridWidth*15/52;
        mIntPySmallSize=gridWidth*13/52;
    }

    /**
     * 填充拼音
     *
     * @param levelDataBean 成语数据
     * @param position 格子在成语中的位置
     * @return true 已经有填充的汉字， false 没有任何填充汉字
     */
    public boolean setCyData(KpyFillCyBean.LevelDataBean levelDataBean, int position) {
        if (levelDataBean == null) return false;
        String word = levelDataBean.getWord();
        if (TextUtils.isEmpty(word)) {
            return false;
        }
        // Word and pinyin arrive URL-encoded, and the pinyin holds one space-separated syllable
        // per character, so position picks both. For example, word 一心一意 with pinyin "yi xin yi yi"
        // and position 1 gives pinyin "xin" and right text 心.
        String decode = URLDecoder.decode(word);
        String pinyin = levelDataBean.getPinyin();

        if (TextUtils.isEmpty(pinyin)) {
            return false;
        }
        mStringCyid = levelDataBean.getCyid();
        String pinyin1 = URLDecoder.decode(pinyin);
        String[] split = pinyin1.split(" ");
        if (split != null && split.length > position) {
            mStringPinyin = split[position];
        }

        if (decode.length() > position) {
            mStringRightText = decode.charAt(position) + "";
        }

        // Positions listed in fills are given to the player: the cell shows the character, takes
        // FillAuto, refuses clicks and returns true. Every other position shows its pinyin and
        // waits for input.
        List<Integer> fills = levelDataBean.getFills();
        if (fills != null && fills.contains(position)) {
            if (decode.length() > position) {
                if (!TextUtils.isEmpty(mStringRightText)) {
                    setText(mStringRightText);
                }
                mIntStatus = FillAuto;
                showGridStatus(GRID_STATUS_DEFAULT_CHAR);
                mBooleanCanClick = false;
                return true;
            }
        } else {
            setText(mStringPinyin);
            mIntStatus = GRID_STATUS_DEFAULT_PY;
            showGridStatus(GRID_STATUS_DEFAULT_PY);
            mBooleanCanClick = true;
        }
        return false;
    }

    /**
     * Keeps the shown text and mStringFillText in step, because checkGridRight compares
     * mStringFillText.
     */
    public void setText(String str) {
        mTextView.setText(str);
        mStringFillText = str;
    }

    /**
     * 重置格子
     */
    public void clear() {
        // Returns the cell to a blank state that can't be clicked, with status FillAuto and no
        // background, and drops the candidate and idiom links so the cell can be reloaded with
        // setCyData.
        mStringCyid = "";
        mBooleanCanClick = false;
        mBooleaHasFilledError = false;
        mStringFillText = "";
        mStringPinyin = "";
        mStringRightText = "";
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
        if(mLinearLayout!=null){
            mLinearLayout.setOnClickListener(null);
        }
    }

    public void showGridStatus(int status) {
        mViewBg1.setVisibility(View.GONE);
        mViewBg2.setVisibility(View.GONE);
        mViewBg3.setVisibility(View.GONE);
        mViewBg4.setVisibility(View.GONE);
        mViewBg5.setVisibility(View.GONE);
        mViewBg6.setVisibility(View.GONE);
        // Pinyin of six or more letters uses the smaller size, so "zhuang" (6) gets
        // mIntPySmallSize while "xin" (3) keeps mIntPyNormalSize; the character states use
        // mIntTextSize.
        int fontSize=mIntPyNormalSize;
        if(mStringPinyin.length()>=6){
            fontSize=mIntPySmallSize;
        }
        // A status outside these six leaves every background hidden and the text style unchanged.
        switch (status) {
            case GRID_STATUS_FILLED_SELECT:
                mTextView.setTextColor(COLOR_SELECT_PY);
                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSize);
                mViewBg6.setVisibility(View.VISIBLE);
                break;

            case GRID_STATUS_FILLED_NORMAL:
                mTextView.setTextColor(COLOR_FILL_TEXT);
                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,mIntTextSize);
                mViewBg1.setVisibility(View.VISIBLE);
                break;

            case GRID_STATUS_FILLED_ERROR:
                mTextView.setTextColor(COLOR_FILL_ERROR);
                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,mIntTextSize);
                mViewBg2.setVisibility(View.VISIBLE);
                break;

            case GRID_STATUS_DEFAULT_CHAR:
                mTextView.setTextColor(COLOR_DEFAULT_CAHR);
                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,mIntTextSize);
                mViewBg5.setVisibility(View.VISIBLE);
                break;

            case GRID_STATUS_FILLED_RIGHT:
                mTextView.setTextColor(COLOR_FILL_RIGHT);
                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,mIntTextSize);
                mViewBg4.setVisibility(View.VISIBLE);
                break;

            case GRID_STATUS_DEFAULT_PY:
                mTextView.setTextColor(COLOR_DEFAULT_PY);
                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSize);
                mViewBg3.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_grid:
                onGridClick();
                break;
        }
    }

    private void onGridClick() {
        if (kpyFillExciseActivity == null) return;
        // A locked cell, either given or already judged right, passes the click to its row so the
        // parent handles it.
        if (!mBooleanCanClick) {
            if(mLinearLayout!=null){
                mLinearLayout.performClick();
            }
            return;
        }
        // Clicks are ignored while the activity reports that a fill selection is in progress.
        if (kpyFillExciseActivity.isFillingSel()) return;

        // Tapping a filled or wrong cell empties it. Linked cells still showing the error look are
        // redrawn as normal, though their status stays FillError, and then the candidate is
        // returned.
        if (mIntStatus == Filled || mIntStatus == FillError) {

            if (!TextUtils.isEmpty(mStringFillText)) {
                if (mListIdiomGrids != null) {
                    for (KpyTopGrid kpyGrid : mListIdiomGrids) {
                        if (kpyGrid != null && kpyGrid != this) {
                            if (kpyGrid.getmIntStatus() == FillError) {
                                kpyGrid.showGridStatus(GRID_STATUS_FILLED_NORMAL);
                            }
                        }
                    }
                }
                cancelFill();
            }

        }
        // Each accepted click, whether or not the cell was filled, ends with this cell as the
        // activity's selection.
        SoundPoolUtil.getInstance().playSelGrid(kpyFillExciseActivity);
        kpyFillExciseActivity.setSelectedGrid(this);
    }

    /**
     * 移除当前填充的汉字
     */
    public void cancelFill() {
        // Restores the pinyin text and status and clears the fill; the background is left as it
        // was. The candidate, if any, is resumed and unlinked.
        mIntStatus = GRID_STATUS_DEFAULT_PY;
        mStringFillText = "";
        if (!TextUtils.isEmpty(mStringPinyin)) {
            mTextView.setText(mStringPinyin);
        }
        if (mKpyBottomGrid != null) {
            mKpyBottomGrid.bottomGridResume();
            mKpyBottomGrid = null;
        }
    }

    /**
     * 判断当前汉字是否填写正确
     *
     * @return true 正确  false 错误
     */
    public boolean checkGridRight() {
        // An empty fill never counts as right, even when the right text is empty too.
        return !TextUtils.isEmpty(mStringFillText) && mStringFillText.equals(mStringRightText);
    }

    public void fillGrid(KpyBottomGrid kpyBottomGrid) {
        if (kpyBottomGrid == null || kpyFillExciseActivity == null) return;
        // A different candidate already in this cell is returned first, so one cell never holds
        // two.
        if (mKpyBottomGrid != null && mKpyBottomGrid != kpyBottomGrid) {
            mKpyBottomGrid.bottomGridResume();
            mKpyBottomGrid = null;
        }
        mStringFillText = kpyBottomGrid.getmStringText();
        mIntStatus = Filled;
        if (mTextView != null) {
            mTextView.setVisibility(View.VISIBLE);
        }
        setText(mStringFillText);
        showGridStatus(GRID_STATUS_FILLED_NORMAL);
        mKpyBottomGrid = kpyBottomGrid;
        mKpyBottomGrid.setmKypTopGrid(this);
        kpyBottomGrid.bottomGridDisappear();
        // While any linked cell still shows pinyin, the idiom is incomplete: play the fill sound,
        // let the activity move the selection on, and stop.
        for (KpyTopGrid linkTopGrid : mListIdiomGrids) {
            if (linkTopGrid != null && linkTopGrid.getmIntStatus() == GRID_STATUS_DEFAULT_PY) {
                SoundPoolUtil.getInstance().playFillChar(kpyFillExciseActivity);
                kpyFillExciseActivity.autoSelectGrid();
                return;
            }
        }

        // Every linked cell is filled now; the idiom is right only if each of them matches.
        // Auto-filled cells hold their right character, so they pass.
        boolean idiomRight = true;
        for (KpyTopGrid linkTopGrid : mListIdiomGrids) {
            if (linkTopGrid != null && !linkTopGrid.checkGridRight()) {
                idiomRight = false;
            }
        }

        if (!idiomRight) {
            onFillIdiomError();
        } else {
            onFillIdiomRight();
            // After a right idiom the level is passed when every board cell has status 3 or 4;
            // auto-filled cells count through FillAuto's value 4.
            List<KpyTopGrid> list = kpyFillExciseActivity.getmListTopGrids();
            boolean isSuccess = true;
            if (list != null) {
                for (KpyTopGrid topGrid : list) {
                    if (topGrid != null) {
                        if (topGrid.getmIntStatus() != GRID_STATUS_FILLED_RIGHT && topGrid.getmIntStatus() != GRID_STATUS_FILLED_ERROR) {
                            isSuccess = false;
                            break;
                        }
                    }
                }
            }
            kpyFillExciseActivity.autoSelectGrid();
            if (isSuccess) {
                kpyFillExciseActivity.passLevel();
            }
        }
    }

    /**
     * 填空错误
     */
    public void onFillIdiomError() {
        // Shakes every linked cell and marks the ones that were not given as FillError. The flag
        // is passed before it is set, so the activity sees false on this cell's first wrong
        // attempt and true afterwards.
        if (mListIdiomGrids == null || kpyFillExciseActivity == null) return;
        SoundPoolUtil.getInstance().playFillError(kpyFillExciseActivity);
        for (KpyTopGrid kpyTopGrid : mListIdiomGrids) {
            if (kpyTopGrid == null) continue;
            kpyTopGrid.shakeGride();
            if (kpyTopGrid.getmIntStatus() != FillAuto) {
                kpyTopGrid.setmIntStatus(FillError);
                kpyTopGrid.showGridStatus(GRID_STATUS_FILLED_ERROR);
            }
        }
        kpyFillExciseActivity.onFilledError(mListIdiomGrids, mStringCyid, mBooleaHasFilledError);
        mBooleaHasFilledError = true;
    }

    public void shakeGride() {
        if (mTextView == null) return;
        // A 100 ms shake on the text only, not on the cell background.
        YoYo.with(Techniques.Shake)
                .duration(100)
                .playOn(mTextView);
    }

    /**
     * 填空正确
     */
    public void onFillIdiomRight() {
        if (mListIdiomGrids == null || kpyFillExciseActivity == null) return;
        SoundPoolUtil.getInstance().playFillOk(kpyFillExciseActivity);
        // Cells whose status is not 4 become right and locked, and their candidates are flagged
        // right. Each cell's animation runs i*100 ms later, giving 0, 100, 200 and 300 ms for four
        // cells, so the cells light up one after another.
        for (int i = 0; i < mListIdiomGrids.size(); i++) {
            final KpyTopGrid topGrid = mListIdiomGrids.get(i);
            if (topGrid != null) {
                if (topGrid.getmIntStatus() != GRID_STATUS_FILLED_ERROR) {
                    topGrid.setmIntStatus(GRID_STATUS_FILLED_RIGHT);
                    topGrid.setmBooleanCanClick(false);
                    final KpyBottomGrid kpyBottomGrid = topGrid.getmKpyBottomGrid();
                    if (kpyBottomGrid != null) {
                        kpyBottomGrid.setmBooleanIsFilledRight(true);
                    }
                }
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (topGrid != null) {
                            topGrid.fillOkAnim();
                            topGrid.showGridStatus(GRID_STATUS_FILLED_RIGHT);
                        }
                    }
                }, i * 100);
            }
        }
        kpyFillExciseActivity.onFilledRight(mListIdiomGrids, mStringCyid, mBooleaHasFilledError);
    }

    /**
     * 填空正确动画
     */
    public void fillOkAnim() {
        if (mTextView == null) return;
        // A 100 ms zoom-in on the text, started from onFillIdiomRight's delayed posts just before
        // the right-state colors are applied.
        YoYo.with(Techniques.ZoomIn)
                .duration(100)
                .playOn(mTextView);
    }
}
