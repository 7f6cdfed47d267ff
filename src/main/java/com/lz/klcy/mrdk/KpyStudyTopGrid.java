/*
 * Manages one slot of an idiom in the top area of the exercise. setCyData loads one character
 * position: the slot is either pre-filled with the right character (FillAuto, not clickable) or
 * shows its pinyin and waits for a fill (FilledNormal). Tapping an open slot returns any character
 * already placed there to the bottom row and makes the slot the activity's selected grid. fillGrid
 * places a chosen bottom tile here and, once no slot of the same idiom (mListIdiomGrids) is still
 * FilledNormal, compares every slot with its right character. A wrong idiom marks its slots
 * FillError and shakes them; a right one marks them FillOk, animates them in turn and may end the
 * level through onStudyPass. mIntStatus holds the logical state, while showGridStatus only sets
 * the look.
 */
package com.lz.klcy.mrdk;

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
import com.lz.klcy.activity.DKActivity;
import com.lz.klcy.bean.KpyFillCyBean;
import com.lz.klcy.utils.LitteGameUtils.SoundPoolUtil;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 顶部字
 */
public class KpyStudyTopGrid implements View.OnClickListener {
    /**
     * Main-looper handler used to stagger the success animations of an idiom's slots.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private DKActivity kpyFillExciseActivity;
    private KpyFillCyBean.LevelDataBean mCyDataBean;
    /**
     * Slots of the same idiom, possibly including this one; the loops in fillGrid and the two
     * result methods do not skip this slot, onGridClick does.
     */
    private List<KpyStudyTopGrid> mListIdiomGrids = new ArrayList<>();
    private String mStringCyid;//成语id

    /**
     * Values for mIntStatus, the logical fill state; they are separate from the GRID_STATUS_*
     * values passed to showGridStatus, although both sets start at 0.
     */
    public final static int FilledNormal = 0;//填充状态
    public final static int Filled = 1;//填充状态
    public final static int FillError = 2;//填充状态
    public final static int FillOk = 3;//填充状态
    public final static int FillAuto = 4;//填入


    public KpyStudyBottomGrid getmKpyBottomGrid() {
        return mKpyBottomGrid;
    }

    /**
     * Bottom tile whose character currently sits in this slot, or null while the slot is empty.
     */
    private KpyStudyBottomGrid mKpyBottomGrid;
    private int mIntStatus;

    public int getmIntStatus() {
        return mIntStatus;
    }

    public void setmIntStatus(int mIntStatus) {
        this.mIntStatus = mIntStatus;
    }



    //底层view
    private View mViewGrid;

    private RelativeLayout mRelativeGrid;
    //字
    private TextView mTextView;
    //填的字
    private String mStringFillText;
    //拼音
    private String mStringPinyin;
    //正确文字
    private String mStringRightText;

    /**
     * True only for slots waiting to be filled; false for pre-filled slots, after a right idiom
     * and after clear.
     */
    private boolean mBooleanCanClick;


    //正常背景
    private View mViewBg1;
    //填充背景
    private View mViewBg2;
    //拼音背景
    private View mViewBg3;
    //填充成功背景
    private View mViewBg4;
    //填字背景---字
    private View mViewBg5;
    //填字背景---拼音
    private View mViewBg6;


    public String getmStringRightText() {
        return mStringRightText;
    }
    private LinearLayout mLinearLayout;
    public LinearLayout getmLinearLayout() {
        return mLinearLayout;
    }

    public void setmBooleanCanClick(boolean mBooleanCanClick) {
        this.mBooleanCanClick = mBooleanCanClick;
    }

    /**
     * Looks passed to showGridStatus; each one shows a single background and sets the text color
     * and size.
     */
    public final static int GRID_STATUS_DEFAULT_PY = 0;

    public final static int GRID_STATUS_DEFAULT_CHAR = 1;

    public final static int GRID_STATUS_FILLED_NORMAL = 2;

    public final static int GRID_STATUS_FILLED_RIGHT = 3;

    public final static int GRID_STATUS_FILLED_ERROR = 4;

    public final static int GRID_STATUS_FILLED_SELECT = 5;

    private final static  int COLOR_DEFAULT_PY = Color.parseColor("#197cee");
    private final static  int COLOR_FILL_TEXT = Color.parseColor("#ffffff");
    private final static  int COLOR_FILL_RIGHT = Color.parseColor("#ffffff");

    private final static  int COLOR_DEFAULT_CAHR =  Color.parseColor("#197cee");
    private final static  int COLOR_SELECT_PY =  Color.parseColor("#ff8f00");
    private final static  int COLOR_FILL_ERROR =  Color.parseColor("#ff4f38");


    //默认的拼音大小0.289
    private int mIntPyNormalSize;
    //汉字大小0.57
    private int mIntTextSize;
    //当成语拼音太长时，缩小的拼音大小
    private int mIntPySmallSize;


    /**
     * Becomes true after the first wrong full attempt at this idiom and is passed to both result
     * callbacks of the activity; only clear resets it.
     */
    private boolean mBooleaHasFilledError;

    /**
     * The slot starts at GRID_STATUS_DEFAULT_PY, whose value 0 equals FilledNormal, so before
     * setCyData it counts as an empty slot.
     */
    public KpyStudyTopGrid(DKActivity kpyFillExciseActivity) {
        if (kpyFillExciseActivity == null) {
            return;
        }
        this.kpyFillExciseActivity = kpyFillExciseActivity;

        mViewGrid = View.inflate(kpyFillExciseActivity, R.layout.view_kpy_top_grid, null);
        mTextView = (TextView) mViewGrid.findViewById(R.id.tv_grid);
        mRelativeGrid = (RelativeLayout) mViewGrid.findViewById(R.id.rl_grid);
        mRelativeGrid.setOnClickListener(this);
        mViewBg1 = mViewGrid.findViewById(R.id.view_grid_bg1);
        mViewBg2 = mViewGrid.findViewById(R.id.view_grid_bg2);
        mViewBg3 = mViewGrid.findViewById(R.id.view_grid_bg3);
        mViewBg4 = mViewGrid.findViewById(R.id.view_grid_bg4);
        mViewBg5 = mViewGrid.findViewById(R.id.view_grid_bg5);
        mViewBg6 = mViewGrid.findViewById(R.id.view_grid_bg6);



        mIntStatus = GRID_STATUS_DEFAULT_PY;
    }


    public List<KpyStudyTopGrid> getmListIdiomGrids() {
        return mListIdiomGrids;
    }

    //添加成语内的字
    public void addIdiom(List<KpyStudyTopGrid> kpyStudyTopGrids) {
        if (kpyStudyTopGrids == null) {
            return;
        }
        mListIdiomGrids.clear();
        mListIdiomGrids.addAll(kpyStudyTopGrids);
    }

    //设置容器和初始化数据
    public void setGridParentAndParams(LinearLayout mLinearLayout, int gridRealSize, int hMargin, int left) {
        if (mLinearLayout == null) {
            return;
        }
        this.mLinearLayout = mLinearLayout;
        //设置父容器
        mLinearLayout.addView(mViewGrid);

        //设置相关参数
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRelativeGrid.getLayoutParams();
        params.height = gridRealSize;
        params.width = gridRealSize;

        // Only the first slot in a row (left == 0) gets no left margin.
        if (left == 0) {
            params.leftMargin = 0;
        } else {
            params.leftMargin = hMargin;
        }

        mRelativeGrid.setLayoutParams(params);

        //计算字体大小
        mIntTextSize = gridRealSize * 30 / 52;
        mIntPyNormalSize = gridRealSize * 15 / 52;
        mIntPySmallSize = gridRealSize * 13 / 52;


    }



    public KpyFillCyBean.LevelDataBean getmCyDataBean() {
        return mCyDataBean;
    }


    /**
     * 设置成语数据,bool为是否自填字
     *
     * @param cyDataBean
     * @param namePosition
     */
    public boolean setCyData(KpyFillCyBean.LevelDataBean cyDataBean, int namePosition) {
        mCyDataBean = cyDataBean;
        if (cyDataBean == null) {
            return false;
        }
        String word = cyDataBean.getWord();
        if (TextUtils.isEmpty(word)) {
            return false;
        }
        word = URLDecoder.decode(word);
        String pinyin = cyDataBean.getPinyin();
        if (TextUtils.isEmpty(pinyin)) {
            return false;
        }

        mStringCyid = cyDataBean.getCyid();
        pinyin = URLDecoder.decode(pinyin);
        //拼音
        String[] split = pinyin.split(" ");

        if (split != null && split.length > namePosition) {
            mStringPinyin = split[namePosition];
        }
        if (word.length() > namePosition) {
            mStringRightText = "" + word.charAt(namePosition);
        }


        //填字
        List<Integer> fills = cyDataBean.getFills();
        //设置数据
        boolean bollResult = false;

        // fills holds the positions that come pre-filled; contains compares the boxed namePosition
        // by value.
        if (fills != null && fills.contains(namePosition)) {
            //自填
            if (word.length() > namePosition) {
                if (!TextUtils.isEmpty(mStringRightText)) {
                    setText(mStringRightText);
                }
                // FillAuto slots count as done in the level-pass check and keep their status when
                // the idiom is judged.
                mIntStatus = KpyStudyTopGrid.FillAuto;
                showGridStatus(GRID_STATUS_DEFAULT_CHAR);
                mBooleanCanClick = false;
                bollResult = true;
            }


        } else {
            //待填
            //拼音
            setText(mStringPinyin);
            mIntStatus = FilledNormal;
            showGridStatus(GRID_STATUS_DEFAULT_PY);
            mBooleanCanClick = true;
        }

        return bollResult;

    }


    public void setText(String text) {
        mTextView.setText(text);
        mStringFillText = text;
    }

    /**
     * Sets FillAuto so a cleared slot never blocks the pass check. The bottom tile is only
     * unlinked here, not resumed, and the row's click listener is removed.
     */
    public void clear() {
        mCyDataBean = null;
        mStringCyid="";

        mBooleanCanClick = false;
        mBooleaHasFilledError = false;

        mStringFillText = "";
        mStringPinyin = "";
        mStringRightText = "";
        mIntStatus = KpyStudyTopGrid.FillAuto;
        setText("");

        mViewBg1.setVisibility(View.GONE);
        mViewBg2.setVisibility(View.GONE);
        mViewBg3.setVisibility(View.GONE);
        mViewBg4.setVisibility(View.GONE);
        mViewBg5.setVisibility(View.GONE);
        mViewBg6.setVisibility(View.GONE);

        mKpyBottomGrid = null;
        mListIdiomGrids.clear();

        if (mLinearLayout != null) {
            mLinearLayout.setOnClickListener(null);
        }


    }


    /**
     * Hides all six backgrounds and then shows the one for type; an unknown type leaves every
     * background hidden and the text untouched. Only the two pinyin looks use realPySize.
     */
    public void showGridStatus(int type) {

        //隐藏所有背景
        mViewBg1.setVisibility(View.GONE);
        mViewBg2.setVisibility(View.GONE);
        mViewBg3.setVisibility(View.GONE);
        mViewBg4.setVisibility(View.GONE);
        mViewBg5.setVisibility(View.GONE);
        mViewBg6.setVisibility(View.GONE);


        int realPySize;//实际的拼音大小
        // Pinyin of six or more letters uses the smaller size, e.g. "zhuang" is shrunk and "hao"
        // is not; mStringPinyin must not be null here.
        if (mStringPinyin.length() >= 6) {
            realPySize = mIntPySmallSize;
        } else {
            realPySize = mIntPyNormalSize;
        }

        switch (type) {
            case GRID_STATUS_DEFAULT_PY:
                mTextView.setTextColor(COLOR_DEFAULT_PY);
                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, realPySize);
                //默认拼音
                mViewBg3.setVisibility(View.VISIBLE);
                break;
            case GRID_STATUS_DEFAULT_CHAR://带字
                mTextView.setTextColor(COLOR_DEFAULT_CAHR);
                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mIntTextSize);
                mViewBg5.setVisibility(View.VISIBLE);
                break;
            case GRID_STATUS_FILLED_NORMAL:
                mTextView.setTextColor(COLOR_FILL_TEXT);
                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mIntTextSize);
                //普通背景
                mViewBg1.setVisibility(View.VISIBLE);
                break;
            case GRID_STATUS_FILLED_RIGHT:
                mTextView.setTextColor(COLOR_FILL_RIGHT);
                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mIntTextSize);
                mViewBg4.setVisibility(View.VISIBLE);
                break;
            case GRID_STATUS_FILLED_ERROR:
                mTextView.setTextColor(COLOR_FILL_ERROR);
                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mIntTextSize);
                //错误背景
                mViewBg2.setVisibility(View.VISIBLE);
                break;
            case GRID_STATUS_FILLED_SELECT:
                mTextView.setTextColor(COLOR_SELECT_PY);
                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, realPySize);
                //选中背景
                mViewBg6.setVisibility(View.VISIBLE);
                break;
        }

    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_grid:
                onGridClick();
                break;
        }

    }

    /**
     * 点击了顶部gride 替换或者选中
     */
    private void onGridClick() {
        if (kpyFillExciseActivity == null) {
            return;
        }
        if (!mBooleanCanClick) {//false为不能点击
            // A tap on a slot that cannot be clicked is passed on to its parent row, so whatever
            // listener the row has handles it.
            if (mLinearLayout != null) {
                mLinearLayout.performClick();
            }
            return;
        }

        //正在选字，就不能再选
        if (kpyFillExciseActivity.isFillingSel()) {
            return;
        }

        //填了字需要把填的字替换到底部按钮
        if ((mIntStatus == Filled
                || mIntStatus == FillError)
                && !TextUtils.isEmpty(mStringFillText)) {


            //还原这个字的其他成语的正确字
            if (mListIdiomGrids != null) {
                for (KpyStudyTopGrid item : mListIdiomGrids) {
                    if (item == null || item == this) {
                        continue;
                    }
                    if (item.getmIntStatus() == FillError) {
                        item.showGridStatus(GRID_STATUS_FILLED_NORMAL);
                    }
                }
            }
            //退回按钮
            cancelFill();

        }

        // After any character is returned, the slot becomes the activity's selected grid.
        SoundPoolUtil.getInstance().playSelGrid(kpyFillExciseActivity);
        //设置当前grid为选中grid
        kpyFillExciseActivity.setSelectedGrid(this);
    }


    /**
     * 把填的字退回按钮
     */
    public void cancelFill() {
        //替换掉已经填的选中的字，恢复底部字
        mIntStatus = GRID_STATUS_DEFAULT_PY;
        mStringFillText = "";
        if (!TextUtils.isEmpty(mStringPinyin)) {
            mTextView.setText(mStringPinyin);
        }

        //还原选中状态底部按钮
        if (mKpyBottomGrid != null) {
            mKpyBottomGrid.bottomGridResume();
            mKpyBottomGrid = null;
        }
    }

    /***
     * 检测是否填空正确
     *
     * @return
     */
    public boolean checkGridRight() {
        // An empty fill is never right; otherwise the whole placed text must equal the right
        // character.
        if (!TextUtils.isEmpty(mStringFillText)
                && mStringFillText.equals(mStringRightText)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 填字成功后替换
     *
     * @param bottomGrid
     */
    public void fillGrid(final KpyStudyBottomGrid bottomGrid) {
        if (bottomGrid == null || kpyFillExciseActivity == null) {
            return;
        }
        //选词的时候把上一次选的退出来
        if (mKpyBottomGrid != null && mKpyBottomGrid != bottomGrid) {
            mKpyBottomGrid.bottomGridResume();
            mKpyBottomGrid = null;
        }

        //设置填的文字
        mStringFillText = bottomGrid.getmStringText();

        mIntStatus = Filled;
        if (mTextView != null) {
            mTextView.setVisibility(View.VISIBLE);
        }
        setText(mStringFillText);
        showGridStatus(GRID_STATUS_FILLED_NORMAL);

        // The link is kept in both directions so cancelFill can later restore this bottom tile.
        mKpyBottomGrid = bottomGrid;
        bottomGrid.setmKypTopGrid(this);
        //隐藏点击的底部字
        bottomGrid.bottomGridDisappear();

        //处理是否填充成功
        boolean isAllFilled = true;
        // This slot is already Filled, so the scan only finds siblings that are still empty; one
        // of those ends the call without judging the idiom.
        for (KpyStudyTopGrid item : mListIdiomGrids) {
            //成语中还有空
            if (item != null && item.getmIntStatus() == KpyStudyTopGrid.FilledNormal) {
                SoundPoolUtil.getInstance().playFillChar(kpyFillExciseActivity);
                kpyFillExciseActivity.autoSelectGrid();
                return;
            }
        }

        //判断是否正确
        boolean isFillRight = true;
        for (KpyStudyTopGrid item : mListIdiomGrids) {
            if (item == null) {
                continue;
            }
            if (!item.checkGridRight()) {
                isFillRight = false;
            }
        }


        //有填错的，重新调整选中的字
        if (!isFillRight) {//有填错的
            onFillIdiomError();
            return;
        }

        //填空正确,播放音频
        onFillIdiomRight();

        //检查所有格子是否都已完成
        List<KpyStudyTopGrid> mStringGrids = kpyFillExciseActivity.getmListTopGrids();
        if (mStringGrids != null) {
            for (KpyStudyTopGrid item : mStringGrids) {
                if (item == null) {
                    continue;
                }
                //已填对或自填的跳过
                if (item.getmIntStatus() == FillOk
                        || item.getmIntStatus() == FillAuto) {
                    continue;
                }
                //有空位，也不提示通关
                isAllFilled = false;

            }
        }

        // Auto-selection runs before onStudyPass, and also when the level is not yet complete.
        kpyFillExciseActivity.autoSelectGrid();

        if (isAllFilled) {
            kpyFillExciseActivity.onStudyPass();
        }


    }

    /**
     * 填成语错误
     */
    public void onFillIdiomError() {
        if (mListIdiomGrids == null || kpyFillExciseActivity == null) {
            return;
        }

        //播放填错的音效
        SoundPoolUtil.getInstance().playFillError(kpyFillExciseActivity);

        //调整填的字Grid和底部字的状态
        for (KpyStudyTopGrid item : mListIdiomGrids) {
            if (item == null) {
                continue;
            }
            item.shakeGride();
            if (item.getmIntStatus() == FillAuto) {
                //自填的字，不用处理
                continue;
            }

            //设置为错误状态
            item.setmIntStatus(FillError);
            item.showGridStatus(GRID_STATUS_FILLED_ERROR);

        }

        // The flag is passed before it is set, so the first error for this idiom reports false and
        // later ones report true.
        kpyFillExciseActivity.onFilledError(mListIdiomGrids,mStringCyid,mBooleaHasFilledError);
        mBooleaHasFilledError = true;

    }

    //字抖动动画
    public void shakeGride() {
        if (mTextView == null) {
            return;
        }
        //抖动
        YoYo.with(Techniques.Shake).duration(100).playOn(mTextView);
    }

    /**
     * 填成语正确
     */
    public void onFillIdiomRight() {
        if (mListIdiomGrids == null || kpyFillExciseActivity == null) {
            return;
        }

        //播放填对的音效
        SoundPoolUtil.getInstance().playFillOk(kpyFillExciseActivity);
        for (int i = 0; i < mListIdiomGrids.size(); i++) {
            final KpyStudyTopGrid item = mListIdiomGrids.get(i);
            if (item == null) {
                continue;
            }
            if (item.getmIntStatus() != FillAuto) {
                item.setmIntStatus(FillOk);
                item.setmBooleanCanClick(false);
                KpyStudyBottomGrid mKpyBottomGrid = item.getmKpyBottomGrid();
                if (mKpyBottomGrid != null) {
                    // Marks the placed bottom tile as correctly used.
                    mKpyBottomGrid.setmBooleanIsFilledRight(true);
                }
            }

            //延时做动画效果
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (item != null) {
                        item.fillOkAnim();
                        item.showGridStatus(GRID_STATUS_FILLED_RIGHT);
                    }
                }
            }, (i) * 100);

        }
        // The flag tells the activity whether this idiom had a wrong attempt before it was solved.
        kpyFillExciseActivity.onFilledRight(mListIdiomGrids,mStringCyid,mBooleaHasFilledError);

    }

    //放缩动画
    public void fillOkAnim() {
        if (mTextView == null) {
            return;
        }
        //涨缩动画
        YoYo.with(Techniques.ZoomIn).duration(100).playOn(mTextView);
    }


}
