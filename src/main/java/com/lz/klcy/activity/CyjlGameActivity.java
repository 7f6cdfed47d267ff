/*
 * Runs a timed idiom-chain game with three pages: a start page with rank data, a game page where
 * the player rebuilds each next four-character idiom from shuffled character tiles, and a summary
 * page after the run ends. The start button goes through getLevelData to fetch starting idioms,
 * and the start-challenge button goes through cutLife's stamina check into getNextIdiomsData,
 * which builds the tile grid and restarts the countdown. fillGrid checks each completed answer and
 * schedules the next fetch, while a countdown reaching zero or a status of 100 ends the round in
 * finishThisCyJl. upDateUserLevel then tallies star levels from the local database, uploads them
 * and slides in the summary, with mBooleanHasUpdateLevel keeping a run from being uploaded twice.
 * Network callbacks, background tasks and UI handlers all read and write the same fields, such as
 * the row list, the target idiom, the tile list and the busy flags.
 */
package com.lz.klcy.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.lz.klcy.R;
import com.lz.klcy.bean.UploadCyLevelBean;
import com.lz.klcy.bean.UserLevelAndRankBean;
import com.lz.klcy.bean.UserXueShiBean;
import com.lz.klcy.cyjlgame.CYJLAdapter;
import com.lz.klcy.cyjlgame.CyjlBottomGrid;
import com.lz.klcy.cyjlgame.CyjlJsAdaper;
import com.lz.klcy.cyjlgame.LinearCyjl;
import com.lz.klcy.cyjlgame.bean.CyjlBottomBean;
import com.lz.klcy.cyjlgame.bean.CyjlLevelBean;
import com.lz.klcy.cyjlgame.bean.JLCYBean;
import com.lz.klcy.interfac.IOnBtnClick;
import com.lz.klcy.interfac.ISuccess;
import com.lz.klcy.utils.AccountManager;
import com.lz.klcy.utils.AnimationUtil;
import com.lz.klcy.utils.AppManager;
import com.lz.klcy.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.klcy.utils.FileKlcyUtil;
import com.lz.klcy.utils.FloatShowUtil;
import com.lz.klcy.utils.GlideUtils.GlideUtil;
import com.lz.klcy.utils.HTTPUtils.HttpUtil;
import com.lz.klcy.utils.LayoutParamsUtil;
import com.lz.klcy.utils.LitteGameUtils.SoundPoolUtil;
import com.lz.klcy.utils.RequestFailStausUtil;
import com.lz.klcy.utils.RollingTextViewUtil;
import com.lz.klcy.utils.ScreenUtils;
import com.lz.klcy.utils.StatusBarUtil.StatusBarUtils;
import com.lz.klcy.utils.ThreadPoolUtils;
import com.lz.klcy.utils.TiliManager;
import com.lz.klcy.utils.ToastUtils;
import com.lz.klcy.utils.db.DBbean;
import com.lz.klcy.utils.db.DbService;
import com.lz.klcy.utils.dialog.DialogUtil;
import com.lz.klcy.utils.klcyUtil.CyUtil;
import com.lz.klcy.view.MaxHeightRecyclerView;
import com.lz.klcy.view.NoTiliFloatView;
import com.yy.mobile.rollingtextview.RollingTextView;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

public class CyjlGameActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Hex colour strings for grid text; in this class only TEXT_COLOR_ERROR is applied, to all
     * four answer cells when the countdown runs out.
     */
    public static final String TEXT_COLOR_BTTTOM = "#ffffff";
    public static final String TEXT_COLOR_ERROR = "#ff5900";
    public static final String TEXT_COLOR_NORMAL = "#a45600";
    public static final String TEXT_COLOR_RIGHT = "#ffffff";

    private RelativeLayout mRelativePageRoot;
    private LinearLayout mLinearStartButtons;
    /**
     * Gap between answer cells, their side length and the screen width, all in pixels; the cell
     * size is derived from the other two in initView.
     */
    private int mIntGridInterval;
    private int mIntGridSize;
    private int mIntScreenW;
    private RecyclerView mRecyclerCy;
    /**
     * Rows shown in the idiom list: the chosen start idiom, then one placeholder per fetched
     * idiom, so the last entry is always the idiom being answered.
     */
    private List<JLCYBean> mListCyjlItemsData;
    private CYJLAdapter mAdapter;
    private MediaPlayer mMediaPlayer;
    private RelativeLayout mRelativeStartPage;
    private ImageView mImageStartPage1;
    private ImageView mImageStartPage2;
    private ImageView mImageStartPage3;
    private ImageView mImageStartPage4;
    private ImageView mImageStartPage5;
    private ImageView mImageStartPage6;
    private ImageView mButtonStartJl;
    private ImageView mButtonChangeCy;
    /**
     * Parsed reply of the start-words request; its items become mListCyjlItemsStart.
     */
    private CyjlLevelBean mCyjlLevelBean;
    /**
     * Candidate starting idioms for the current batch; each one taken is marked selected, so
     * changeIdioms can move to the next one not yet used.
     */
    private List<JLCYBean> mListCyjlItemsStart;
    /**
     * Idiom the player must complete now: the chosen start idiom before a run, then each level
     * bean returned by the next-word request.
     */
    private JLCYBean mJLCYBeanTarget;
    /**
     * Last bean returned by the next-word request; onResume and onPause only touch the music once
     * it is non-null, that is, once a run has loaded an idiom.
     */
    private JLCYBean mLevelBean;
    /**
     * Answer cell that the next tapped tile goes into, as chosen by the adapter in checkSelected.
     */
    private LinearCyjl mSelectedCyChar;
    /**
     * Tiles of the current bottom grid, in creation order; the hint and time-out reveal search it
     * for matching characters.
     */
    private List<CyjlBottomGrid> mListBottomGrid;
    /**
     * Comma-terminated cyids of the idioms solved in this run, appended in fillGrid and passed to
     * the local database query that picks the next candidate; cutLife resets it to an empty
     * string.
     */
    private String mStringIdomsCyids;
    /**
     * Spacing above each list row, row height at full size, number of rows the list is sized for,
     * and the factor each lower row shrinks by; the getters expose them to other classes.
     */
    private int mIntCyTopHeight;
    private int mIntItemHeight;
    private int mIntShowTotalCyCount;
    private float mFloatItemScale;
    private TextView mTextNewCount;
    private TextView mTextXueShi;
    private CyjlJsAdaper mAdapterJs;
    private RelativeLayout mRelativeJs;
    private MaxHeightRecyclerView mRecyclerJs;
    private List<JLCYBean> mListJsData;
    private TextView mTextStartPageRankPercent;
    private TextView mTextStartPageRankLevel;
    private TextView mTextStartPageCkNum;
    private TextView mTextStartPagePlayPeople;
    /**
     * Answer cells per row, fixed at 5 in initView.
     */
    private int mIntGridLineNum;
    private LinearLayout mLinearBottomGridContainer;
    /**
     * Tiles per bottom-grid row, their side length and gap; rows wrap every mIntBottomGridLineNum
     * tiles.
     */
    private int mIntBottomGridLineNum;
    private int mIntBottomGridSize;
    private int mIntBottomGridInterval;
    private TextView mTextStartPageLevelName;
    /**
     * Best chain length shown in the history label: seeded from the server level on the start page
     * and raised whenever mIntCurrent passes it.
     */
    private int mIntHistory;
    private TextView mTextJlCount;
    private LinearLayout mLinearHistory;
    private TextView mTextHistory;
    private LinearLayout mLinearShiyi;
    private TextView mTextCyChar1;
    private TextView mTextCyChar2;
    private TextView mTextCyChar3;
    private TextView mTextCyChar4;
    private TextView mTextCyPy1;
    private TextView mTextCyPy2;
    private TextView mTextCyPy3;
    private TextView mTextCyPy4;
    private TextView mTextShiyi;
    private ImageView mImageClose;
    private RelativeLayout mRelativeGamePage;
    /**
     * Counts of summary idioms at each star level 0 to 6 as returned by CyUtil.getCyLevel, plus
     * new idioms in star 0; they are recounted on each upload and sent to the server.
     */
    private int mIntLearnStar0;
    private int mIntLearnStar05;
    private int mIntLearnStar1;
    private int mIntLearnStar15;
    private int mIntLearnStar2;
    private int mIntLearnStar25;
    private int mIntLearnStar3;
    private TextView mTextStartPageLevel;
    /**
     * Start of the run in epoch seconds, used to compute the play time stored with the pass-level
     * record.
     */
    private int mIntGameStartTime;
    private ProgressBar mPbCutDown;
    private ValueAnimator mValueAnimatorCutDown;
    /**
     * Set while a next-word request is in flight so a second correct answer or time-out path
     * cannot start another one.
     */
    private boolean isLoadingNextIdiomData;
    /**
     * Chain length of the current run: incremented before each next-word request and decremented
     * again if that request fails; 0 means no idiom has been fetched yet.
     */
    private int mIntCurrent;
    private boolean isFillingSel = false;
    private ImageView mImageHeadLevel;
    private TextView mTextLevelName;
    private UserLevelAndRankBean mUserLevelAndRankBean;
    private RollingTextView mTextExp1;
    private TextView mTextExp2;
    private SeekBar mSeekBarExp;
    private RollingTextView mTextCardNum;
    private TextView mTextExpLevelUp;
    private FrameLayout mFrameTishi;
    private ImageView mImageTiShiVipIcon;
    /**
     * Whether the hint button may reveal the answer; turned on 500 ms after a new idiom loads and
     * off again once a hint is used or the run is cleared.
     */
    private boolean mBooleanCanTishi;
    private FrameLayout mFrameFloat;
    /**
     * Callbacks run once from onActivityResult for request code 1, the first when vip_key is 1 and
     * the second otherwise; each is cleared after it runs.
     */
    private Runnable mRunnableAfterCzVip;
    private ImageView mImageIndexHead;
    private RelativeLayout mRelativeTiShiTiliButtons;
    /**
     * Star count from the upload reply, replayed by the slide-in listener if the reply arrives
     * before the summary page finishes sliding in.
     */
    private int mIntStarAnimationCount;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set after a successful upload, or when a start-words request fails or returns a non-zero
     * status so that nothing is left to upload; while it is set, upDateUserLevel only runs its
     * callback.
     */
    private boolean mBooleanHasUpdateLevel;  //提交等级(用于闯关保存等级)
    /**
     * Blocks repeat taps on the next-level button until the next start-words request finishes or
     * the summary page has slid out.
     */
    private boolean mBooleanIsHidingPassLevelAnimation;
    private Runnable mRunnableAfterFailedCzVip;
    private ImageView mImageTimeOver;
    /**
     * Per-run error count, hint count, summary idiom count and new-idiom count written to the
     * local pass-level record; levelClear zeroes them.
     */
    private int mIntErrorCnt;
    private int mIntTsCount;
    private int mIntCyLvCnt;
    private int mIntCyLvNewCnt;
    /**
     * Summary page height and summary list top, measured in two separate callbacks; whichever
     * callback runs second computes the list's maximum height.
     */
    private int jsPageH = 0;
    private int jsPageRecycleTop = 0;

    /**
     * Public accessors below let other classes read the layout metrics, the target idiom and the
     * selection state kept by this activity.
     */
    public void setmSelectedCyChar(
            LinearCyjl mSelectedCyChar) {
        this.mSelectedCyChar = mSelectedCyChar;
    }

    public LinearCyjl getmSelectedCyChar() {
        return mSelectedCyChar;
    }

    public int getmIntCyTopHeight() {
        return mIntCyTopHeight;
    }

    public int getmIntItemHeight() {
        return mIntItemHeight;
    }

    public int getmIntShowTotalCyCount() {
        return mIntShowTotalCyCount;
    }

    public float getmFloatItemScale() {
        return mFloatItemScale;
    }

    public JLCYBean getmJLCYBeanTarget() {
        return mJLCYBeanTarget;
    }

    public int getmIntGridInterval() {
        return mIntGridInterval;
    }

    public int getmIntGridSize() {
        return mIntGridSize;
    }

    public int getmIntGridLineNum() {
        return mIntGridLineNum;
    }

    public boolean isFillingSel() {
        return isFillingSel;
    }

    public void setFillingSel(boolean fillingSel) {
        isFillingSel = fillingSel;
    }

    /**
     * Builds the views, then starts three independent loads: rank data and experience from the
     * server, and the local card count from the database, whose replies may arrive in any order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cyjl_game);
        initView();
        getUserLevelAndRank();
        getXueShiData();
        getCardCount();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            int isVipOk = data.getIntExtra("vip_key", 0);
            if (isVipOk == 1) {
                if (mRunnableAfterCzVip != null) {
                    mRunnableAfterCzVip.run();
                    mRunnableAfterCzVip = null;
                }
            } else {
                if (mRunnableAfterFailedCzVip != null) {
                    mRunnableAfterFailedCzVip.run();
                    mRunnableAfterFailedCzVip = null;
                }
            }
        }
    }

    @Override
    public void onNeedResumePage() {
        super.onNeedResumePage();
        getXueShiData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this, true);

        // Music resumes only during a run: a level has been loaded and the start page is hidden;
        // on the start page it stays paused.
        if (mLevelBean != null &&
                mRelativeStartPage != null && mRelativeStartPage.getVisibility() == View.GONE &&
                mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
        }
        resumeTiShi();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mLevelBean != null &&
                mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    /**
     * Binds the views and sizes the idiom list to fit the visible rows,
     * each row below the first scaled down from the one above it.
     */
    private void initView() {
        // The player is created only when the music switch is on; otherwise mMediaPlayer stays
        // null and every later use checks for that.
        boolean playMusic = SharedPreferencesUtil.getInstance(this).getSwitchBgMusic();
        if (playMusic) {
            mMediaPlayer = MediaPlayer.create(this, R.raw.tcychuangguan_bg);
            mMediaPlayer.setLooping(true);
        }
        mRelativePageRoot = findViewById(R.id.rl_root);
        mFrameFloat = findViewById(R.id.fl_float);
        LinearLayout linearRoot = findViewById(R.id.ll_jl_game_root);
        int statusBarH = StatusBarUtils.getStatusBarHeight(this);
        // Pads the root by the status bar height because the status bar is made translucent in
        // onResume.
        linearRoot.setPadding(0, statusBarH, 0, 0);
        mImageHeadLevel = findViewById(R.id.iv_top_head_level);
        mTextLevelName = findViewById(R.id.tv_top_level_cw);
        mTextExp1 = findViewById(R.id.tv_top_exp1);
        RollingTextViewUtil.setCharParams(mTextExp1);
        mTextExp2 = findViewById(R.id.tv_top_exp2);
        mTextCardNum = findViewById(R.id.tv_top_card);
        RollingTextViewUtil.setCharParams(mTextCardNum);
        mSeekBarExp = findViewById(R.id.seek_top_exp);
        // Consumes every touch so the experience bar shows progress but cannot be dragged.
        mSeekBarExp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        mIntScreenW = ScreenUtils.getScreenWidth(this);
        mIntGridLineNum = 5;
        mIntGridInterval = ScreenUtils.dp2px(this, 14);
        // Five cells and six gaps fill the width: at 1080 px wide with a 14 dp gap of 42 px, the
        // size is (1080 - 6 × 42) / 5 = 165 px.
        mIntGridSize = (mIntScreenW - (mIntGridLineNum + 1) * mIntGridInterval) / mIntGridLineNum;
        mIntBottomGridInterval = ScreenUtils.dp2px(this, 3);
        mIntBottomGridLineNum = 7;
        // Seven tiles and eight gaps share the width minus 30 dp: at 1080 px and density 3, (1080
        // - 90 - 8 × 9) / 7 = 131 px per tile.
        mIntBottomGridSize = (mIntScreenW - ScreenUtils.dp2px(this, 30) - (mIntBottomGridLineNum + 1) * mIntBottomGridInterval) / mIntBottomGridLineNum;
        mLinearShiyi = findViewById(R.id.ll_shiyi);
        mTextCyChar1 = findViewById(R.id.tv_cy_char1);
        mTextCyChar2 = findViewById(R.id.tv_cy_char2);
        mTextCyChar3 = findViewById(R.id.tv_cy_char3);
        mTextCyChar4 = findViewById(R.id.tv_cy_char4);
        mTextCyPy1 = findViewById(R.id.tv_cy_py1);
        mTextCyPy2 = findViewById(R.id.tv_cy_py2);
        mTextCyPy3 = findViewById(R.id.tv_cy_py3);
        mTextCyPy4 = findViewById(R.id.tv_cy_py4);
        mTextShiyi = findViewById(R.id.tv_shiyi);
        mImageClose = findViewById(R.id.iv_jl_close);
        mImageClose.setOnClickListener(this);
        mListBottomGrid = new ArrayList<>();
        mRelativeGamePage = findViewById(R.id.rl_game_container);
        mPbCutDown = findViewById(R.id.pb_cutdown);
        mTextJlCount = findViewById(R.id.tv_jl_count);
        mLinearHistory = findViewById(R.id.ll_jl_history);
        mTextHistory = findViewById(R.id.tv_jl_history);
        mFrameTishi = findViewById(R.id.fl_tishi);
        mImageTiShiVipIcon = findViewById(R.id.iv_ts_vip_icon);
        mFrameTishi.setOnClickListener(this);
        mLinearBottomGridContainer = findViewById(R.id.ll_bottom_grid_container);
        mLinearBottomGridContainer.setVisibility(View.GONE);
        mLinearStartButtons = findViewById(R.id.ll_start_buttons);
        mRelativeTiShiTiliButtons = findViewById(R.id.rl_bottom_buttons);
        mRelativeTiShiTiliButtons.setVisibility(View.GONE);
        mLinearStartButtons.setVisibility(View.VISIBLE);
        mButtonChangeCy = findViewById(R.id.iv_change_cy);
        mButtonStartJl = findViewById(R.id.iv_start_jl);
        mButtonChangeCy.setOnClickListener(this);
        mButtonStartJl.setOnClickListener(this);
        mRecyclerCy = findViewById(R.id.recycler);
        mIntCyTopHeight = ScreenUtils.dp2px(this, 12);
        mIntShowTotalCyCount = 7;
        // Full row height is cell size plus top spacing; the time-over image and the meaning panel
        // are offset from the bottom by multiples of it.
        mIntItemHeight = mIntGridSize + mIntCyTopHeight;
        int recycleViewHeigh = 0;
        mFloatItemScale = 0.9f;
        int tmpItemHeight = mIntGridSize;
        int tmpCyTopHeight = mIntCyTopHeight;
        //the top item should keep original size
        for (int index = 1; index < mIntShowTotalCyCount + 1; index++) {
            if (index == 1) {
                tmpItemHeight = mIntGridSize;
                tmpCyTopHeight = mIntCyTopHeight;
            } else {
                tmpItemHeight = (int) (tmpItemHeight * mFloatItemScale);
                tmpCyTopHeight = (int) (tmpCyTopHeight * mFloatItemScale);
            }
            recycleViewHeigh += tmpItemHeight + tmpCyTopHeight;
        }
        FrameLayout.LayoutParams cyParams = (FrameLayout.LayoutParams) mRecyclerCy.getLayoutParams();
        cyParams.height = recycleViewHeigh;
        mRecyclerCy.setLayoutParams(cyParams);
        mImageTimeOver = findViewById(R.id.iv_timeover);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mImageTimeOver.getLayoutParams();
        // Keeps the time-over image two full rows above the bottom of the list area.
        params.bottomMargin = mIntItemHeight * 2;
        mImageTimeOver.setLayoutParams(params);

        params = (FrameLayout.LayoutParams) mLinearShiyi.getLayoutParams();
        params.bottomMargin = mIntItemHeight;

        // The idiom list swallows touches, so it moves only through the programmatic scrolls
        // below.
        mRecyclerCy.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        // Layout manager whose smooth scroll uses a fixed speed and always aligns the target row's
        // top with the list's top, then jumps straight to the last row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State
                    state, int position) {
                LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // At 480 dpi this is 250 / 480, about 0.52 ms per pixel, whatever the
                        // distance.
                        return 250f / (float) displayMetrics.densityDpi;//返回滑动一个pixel需要多少毫秒
                    }

                    @Override
                    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int
                            boxEnd, int snapPreference) {
                        // Ignores the snap preference and returns the offset that puts the target
                        // view's start on the box start.
                        return (boxStart - viewStart);
                    }
                };
                linearSmoothScroller.setTargetPosition(position);
                startSmoothScroll(linearSmoothScroller);
                // Runs after the smooth scroll is started, so the list still ends on the newest
                // row whether or not that animation completes.
                if (mRecyclerCy != null && mListCyjlItemsData != null && mListCyjlItemsData.size() > 0) {
                    mRecyclerCy.scrollToPosition(mListCyjlItemsData.size() - 1);
                }
            }
        };
        // Rows stack from the bottom, so a short chain sits at the bottom of the list with the
        // newest row last.
        linearLayoutManager.setStackFromEnd(true);
        mRecyclerCy.setLayoutManager(linearLayoutManager);
        mListCyjlItemsData = new ArrayList<>();
        mAdapter = new CYJLAdapter(this, R.layout.item_cyjl, mListCyjlItemsData);
        mRecyclerCy.setAdapter(mAdapter);
        FrameLayout mCyk = findViewById(R.id.fl_mycyk);
        mCyk.setOnClickListener(this);
        initStartPage();
        initPassLevelPage();
    }

    /**
     * Sets up the summary page, hidden until upDateUserLevel shows it; its three-column grid is
     * backed by mListJsData.
     */
    private void initPassLevelPage() {
        mRelativeJs = findViewById(R.id.rl_jl_js);
        mRelativeJs.setVisibility(View.GONE);
        ImageView ivNextBtn = findViewById(R.id.iv_passlevel_nextbtn);
        ivNextBtn.setOnClickListener(this);
        mListJsData = new ArrayList<>();
        mRecyclerJs = findViewById(R.id.recycler_js);
        mRecyclerJs.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapterJs = new CyjlJsAdaper(this, R.layout.view_idiom_pass_level, mListJsData);
        mRecyclerJs.setAdapter(mAdapterJs);
        mTextNewCount = findViewById(R.id.tv_newcount);
        mTextXueShi = findViewById(R.id.tv_xueshi);
        mTextExpLevelUp = findViewById(R.id.tv_explevelup);
    }

    /**
     * Caps the summary list so it ends 30 dp above the page bottom, for example 1800 - 600 - 90 =
     * 1110 px; it does nothing once a cap has been set.
     */
    private void setJsRecyclerMaxHeight() {
        if (mRecyclerJs != null && mRecyclerJs.getmMaxHeight() <= 0) {
            // Measures the page height after the next layout pass and removes itself so it runs
            // only once.
            mRelativeJs.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mRelativeJs.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    jsPageH = mRelativeJs.getHeight();
                    if (mRecyclerJs.getmMaxHeight() > 0) {
                        return;
                    } else {
                        // A zero in either value means the other callback has not run yet; that
                        // one will compute the cap instead.
                        if (jsPageH == 0 || jsPageRecycleTop == 0) {
                            return;
                        } else {
                            int maxH = jsPageH - jsPageRecycleTop - ScreenUtils.dp2px(CyjlGameActivity.this, 30);
                            mRecyclerJs.setmMaxHeight(maxH);
                            // The list is made visible only here, once a positive cap exists.
                            mRecyclerJs.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
            // The list's top offset is only known after layout, so it is read in a posted task.
            mRecyclerJs.post(new Runnable() {
                @Override
                public void run() {
                    jsPageRecycleTop = mRecyclerJs.getTop();
                    if (mRecyclerJs.getmMaxHeight() > 0) {
                        return;
                    } else {
                        if (jsPageH == 0 || jsPageRecycleTop == 0) {
                            return;
                        } else {
                            int maxH = jsPageH - jsPageRecycleTop - ScreenUtils.dp2px(CyjlGameActivity.this, 30);
                            mRecyclerJs.setmMaxHeight(maxH);
                            mRecyclerJs.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
    }

    /**
     * Sizes the start-page artwork from the screen width with fixed ratios, so the layout scales
     * with the device width.
     */
    private void initStartPage() {
        LinearLayout llPhb = findViewById(R.id.ll_phb);
        llPhb.setOnClickListener(this);
        mRelativeStartPage = findViewById(R.id.rl_start_page);
        int h = StatusBarUtils.getStatusBarHeight(this);
        mRelativeStartPage.setPadding(0, h, 0, 0);
        mImageIndexHead = findViewById(R.id.iv_index_head);
        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        LinearLayout llCyk = findViewById(R.id.ll_startpage_cyk);
        llCyk.setOnClickListener(this);
        ImageView ivCyjl = findViewById(R.id.iv_cyjl);

        int ivCyjlW = (int) (mIntScreenW * 0.55f);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivCyjl.getLayoutParams();
        params.width = ivCyjlW;
        // Keeps the title image's proportions: 1080 × 0.55 = 594 px wide gives 594 × 102 / 416 =
        // 145 px high.
        int ivCyjlH = ivCyjlW * 102 / 416;
        params.height = ivCyjlH;
        ivCyjl.setLayoutParams(params);
        ImageView ivAbooutCg = findViewById(R.id.iv_aboutcg);
        int ivAbooutCgW = (int) (mIntScreenW * 0.245f);
        params = (LinearLayout.LayoutParams) ivAbooutCg.getLayoutParams();
        params.width = ivAbooutCgW;
        int ivAboutCgH = ivAbooutCgW * 178 / 184;
        params.height = ivAboutCgH;
        ivAbooutCg.setLayoutParams(params);


        RelativeLayout rlStartpageMessage = findViewById(R.id.rl_index_wt);
        RelativeLayout.LayoutParams rlStartPageMessageParams = (RelativeLayout.LayoutParams) rlStartpageMessage.getLayoutParams();
        // The message area keeps a 958:750 ratio: at 1080 px wide it is 1379 px high.
        int wtHeight = 958 * mIntScreenW / 750;
        rlStartPageMessageParams.height = wtHeight;
        rlStartPageMessageParams.width = mIntScreenW;
        rlStartpageMessage.setLayoutParams(rlStartPageMessageParams);

        RelativeLayout rlHeadLevel = findViewById(R.id.rl_index_headlevel);
        int headlevelBg = (int) (mIntScreenW * 0.33);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlHeadLevel.getLayoutParams();
        layoutParams.height = headlevelBg;
        layoutParams.width = headlevelBg;
        rlHeadLevel.setLayoutParams(layoutParams);

        View startpageSelectedbg = findViewById(R.id.view_index_headlevelbg);
        RelativeLayout.LayoutParams startpageSelectedbgParams = (RelativeLayout.LayoutParams) startpageSelectedbg.getLayoutParams();
        int size = (int) (headlevelBg * 0.82d);
        startpageSelectedbgParams.height = size;
        startpageSelectedbgParams.width = size;
        startpageSelectedbg.setLayoutParams(startpageSelectedbgParams);


        LinearLayout llRank = findViewById(R.id.ll_index_rank);
        RelativeLayout.LayoutParams llRankParams = (RelativeLayout.LayoutParams) llRank.getLayoutParams();
        // A negative bottom margin of 48 percent of that height (-661 px at 1379) pulls the rank
        // block down over the area below.
        int marginBottom = (int) (-wtHeight * 0.48);
        llRankParams.bottomMargin = marginBottom;
        llRank.setLayoutParams(llRankParams);

        // Views are bound in reverse, so the sixth layout avatar is field 1 and the first layout
        // avatar is field 6.
        mImageStartPage6 = findViewById(R.id.iv_startpage_head1);
        mImageStartPage5 = findViewById(R.id.iv_startpage_head2);
        mImageStartPage4 = findViewById(R.id.iv_startpage_head3);
        mImageStartPage3 = findViewById(R.id.iv_startpage_head4);
        mImageStartPage2 = findViewById(R.id.iv_startpage_head5);
        mImageStartPage1 = findViewById(R.id.iv_startpage_head6);
        mTextStartPagePlayPeople = findViewById(R.id.tv_index_playpeople);
        // Avatars scale from a 30-of-375 ratio: at 1080 px each is 86 px wide and offset 45 px
        // from the previous one, so they overlap.
        int headW = 30 * mIntScreenW / 375;
        int headOffsetX = 16 * headW / 30;
        LayoutParamsUtil.setFrameLayoutParams(mImageStartPage1, headW, headW, null);
        LayoutParamsUtil.setFrameLayoutParams(mImageStartPage2, headW, headW, new int[]{headOffsetX, 0, 0, 0});
        LayoutParamsUtil.setFrameLayoutParams(mImageStartPage3, headW, headW, new int[]{headOffsetX * 2, 0, 0, 0});
        LayoutParamsUtil.setFrameLayoutParams(mImageStartPage4, headW, headW, new int[]{headOffsetX * 3, 0, 0, 0});
        LayoutParamsUtil.setFrameLayoutParams(mImageStartPage5, headW, headW, new int[]{headOffsetX * 4, 0, 0, 0});
        LayoutParamsUtil.setFrameLayoutParams(mImageStartPage6, headW, headW, new int[]{headOffsetX * 5, 0, 0, 0});
        ImageView ivStart = findViewById(R.id.iv_startpage_start);
        RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) ivStart.getLayoutParams();
        rlParams.bottomMargin = (int) (wtHeight * 0.22);
        ivStart.setOnClickListener(this);
        mTextStartPageLevel = findViewById(R.id.tv_tcy_startpage_level);
        mTextStartPageRankPercent = findViewById(R.id.tv_index_rankpercent);
        mTextStartPageRankLevel = findViewById(R.id.tv_index_ranklevel);
        mTextStartPageCkNum = findViewById(R.id.tv_index_ck);
        mTextStartPageLevelName = findViewById(R.id.tv_index_levelname);
    }

    /**
     * Loads rank, level, player count and recent avatars for the start page; a failed request
     * leaves the page as it is.
     */
    private void getUserLevelAndRank() {
        HashMap<String, String> getUserLevelAndRankParams = new HashMap<>();
        getUserLevelAndRankParams.put("action", "getUserLevelAndRank");
        HttpUtil.getInstance().postFormRequest(
                this,
                "https://app.idiomgame.example//webservice/game/jielong.ashx", getUserLevelAndRankParams, "", new HttpUtil.DataCallBack() {

                    @Override
                    public void requestFailure(Request request, IOException e) {
                    }

                    @Override
                    public void requestSuccess(String result) throws Exception {
                        if (TextUtils.isEmpty(result)) {
                            return;
                        }
                        mUserLevelAndRankBean = mGson.fromJson(result, UserLevelAndRankBean.class);
                        int status = mUserLevelAndRankBean.getStatus();
                        if (status == 0) {
                            if (mUserLevelAndRankBean == null) {
                                return;
                            }
                            String level = mUserLevelAndRankBean.getUlevel();
                            if (!TextUtils.isEmpty(level)) {
                                // The server level seeds the best-chain record shown during a run.
                                mIntHistory = Integer.parseInt(level);
                                mTextStartPageLevel.setText(level);
                            }
                            String rankLevel = mUserLevelAndRankBean.getUrank();
                            if (!TextUtils.isEmpty(rankLevel)) {
                                mTextStartPageRankLevel.setText(rankLevel);
                            }
                            String playPeople = mUserLevelAndRankBean.getPlaypeople();
                            if (!TextUtils.isEmpty(playPeople)) {
                                mTextStartPagePlayPeople.setText(playPeople);
                            }
                            String winRate = mUserLevelAndRankBean.getWinrate();
                            if (!TextUtils.isEmpty(winRate)) {
                                // The rate arrives as a fraction and is shown as a whole percent:
                                // "0.8734" moves two places to 87.34 and truncates to 87.
                                mTextStartPageRankPercent.setText("" + new BigDecimal(winRate.trim()).movePointRight(2).intValue());
                            }
                            // All six avatars are cleared first; each slot past the list's size
                            // gets the default image, so three heads fill slots 1 to 3 and slots 4
                            // to 6 show the default.
                            List<String> heads = mUserLevelAndRankBean.getHeads();
                            mImageStartPage1.setImageDrawable(null);
                            mImageStartPage2.setImageDrawable(null);
                            mImageStartPage3.setImageDrawable(null);
                            mImageStartPage4.setImageDrawable(null);
                            mImageStartPage5.setImageDrawable(null);
                            mImageStartPage6.setImageDrawable(null);
                            // A null list leaves all six slots blank, and an empty string in the
                            // list leaves its slot blank rather than showing the default.
                            if (heads != null) {
                                if (heads.size() > 0) {
                                    String head = heads.get(0);
                                    if (!TextUtils.isEmpty(head)) {
                                        GlideUtil.loadCircleBitmap(CyjlGameActivity.this, mImageStartPage1, URLDecoder.decode(head));
                                    }
                                } else {
                                    mImageStartPage1.setImageResource(R.mipmap.mr_tx);
                                    mImageStartPage2.setImageResource(R.mipmap.mr_tx);
                                    mImageStartPage3.setImageResource(R.mipmap.mr_tx);
                                    mImageStartPage4.setImageResource(R.mipmap.mr_tx);
                                    mImageStartPage5.setImageResource(R.mipmap.mr_tx);
                                    mImageStartPage6.setImageResource(R.mipmap.mr_tx);
                                }
                                if (heads.size() > 1) {
                                    String head = heads.get(1);
                                    if (!TextUtils.isEmpty(head)) {
                                        GlideUtil.loadCircleBitmap(CyjlGameActivity.this, mImageStartPage2, URLDecoder.decode(head));
                                    }
                                } else {
                                    mImageStartPage2.setImageResource(R.mipmap.mr_tx);
                                    mImageStartPage3.setImageResource(R.mipmap.mr_tx);
                                    mImageStartPage4.setImageResource(R.mipmap.mr_tx);
                                    mImageStartPage5.setImageResource(R.mipmap.mr_tx);
                                    mImageStartPage6.setImageResource(R.mipmap.mr_tx);
                                }
                                if (heads.size() > 2) {
                                    String head = heads.get(2);
                                    if (!TextUtils.isEmpty(head)) {
                                        GlideUtil.loadCircleBitmap(CyjlGameActivity.this, mImageStartPage3, URLDecoder.decode(head));
                                    }
                                } else {
                                    mImageStartPage3.setImageResource(R.mipmap.mr_tx);
                                    mImageStartPage4.setImageResource(R.mipmap.mr_tx);
                                    mImageStartPage5.setImageResource(R.mipmap.mr_tx);
                                    mImageStartPage6.setImageResource(R.mipmap.mr_tx);
                                }
                                if (heads.size() > 3) {
                                    String head = heads.get(3);
                                    if (!TextUtils.isEmpty(head)) {
                                        GlideUtil.loadCircleBitmap(CyjlGameActivity.this, mImageStartPage4, URLDecoder.decode(head));
                                    }
                                } else {
                                    mImageStartPage4.setImageResource(R.mipmap.mr_tx);
                                    mImageStartPage5.setImageResource(R.mipmap.mr_tx);
                                    mImageStartPage6.setImageResource(R.mipmap.mr_tx);
                                }
                                if (heads.size() > 4) {
                                    String head = heads.get(4);
                                    if (!TextUtils.isEmpty(head)) {
                                        GlideUtil.loadCircleBitmap(CyjlGameActivity.this, mImageStartPage5, URLDecoder.decode(head));
                                    }
                                } else {
                                    mImageStartPage5.setImageResource(R.mipmap.mr_tx);
                                    mImageStartPage6.setImageResource(R.mipmap.mr_tx);
                                }
                                if (heads.size() > 5) {
                                    String head = heads.get(5);
                                    if (!TextUtils.isEmpty(head)) {
                                        GlideUtil.loadCircleBitmap(CyjlGameActivity.this, mImageStartPage6, URLDecoder.decode(head));
                                    }
                                } else {
                                    mImageStartPage6.setImageResource(R.mipmap.mr_tx);
                                }
                            }
                        } else {
                            RequestFailStausUtil.handlerRequestErrorStatus(CyjlGameActivity.this, result);
                        }
                    }
                });
    }

    private boolean mBooleanIsLoadingLevelData;

    /**
     * Requests a new batch of start idioms; levelClear runs before the request, so the previous
     * run is emptied even if the request then fails.
     */
    private void getLevelData() {
        if (mBooleanIsLoadingLevelData) {
            return;
        }
        levelClear();
        mBooleanIsLoadingLevelData = true;
        HashMap<String, String> getStartParams = new HashMap<>();
        getStartParams.put("action", "getStartWords");
        HttpUtil.getInstance().postFormRequest(
                this,
                "https://app.idiomgame.example//webservice/game/jielong.ashx", getStartParams, "", new HttpUtil.DataCallBack() {

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        // Clears every busy flag so the start and next-level buttons can be tapped
                        // again.
                        mBooleanIsLoadingLevelData = false;
                        mBooleanIsHidingStartPage = false;
                        mBooleanIsHidingPassLevelAnimation = false;
                        // levelClear has emptied the run, so the next tap has nothing to upload.
                        mBooleanHasUpdateLevel = true;
                    }

                    @Override
                    public void requestSuccess(String result) throws Exception {
                        mBooleanIsLoadingLevelData = false;
                        if (TextUtils.isEmpty(result)) {
                            return;
                        }
                        mCyjlLevelBean = mGson.fromJson(result, CyjlLevelBean.class);
                        if (mCyjlLevelBean == null) {
                            return;
                        }
                        int status = mCyjlLevelBean.getStatus();
                        // Status 0 animates out whichever of the start page or the summary page is
                        // showing, then shows the game page in its pre-run state.
                        if (status == 0) {
                            if (mRelativeStartPage != null && mRelativeStartPage.getVisibility() == View.VISIBLE) {
                                YoYo.with(Techniques.TakingOff)
                                        .duration(500).withListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        mRelativeStartPage.setVisibility(View.GONE);
                                        mBooleanIsHidingStartPage = false;
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {
                                        mRelativeStartPage.setVisibility(View.GONE);
                                        mBooleanIsHidingStartPage = false;
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {
                                    }
                                }).playOn(mRelativeStartPage);
                            }
                            if (mRelativeJs != null && mRelativeJs.getVisibility() == View.VISIBLE) {
                                YoYo.with(Techniques.SlideOutLeft)
                                        .duration(500).withListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        mRelativeJs.setVisibility(View.GONE);
                                        mBooleanIsHidingPassLevelAnimation = false;
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {
                                        mRelativeJs.setVisibility(View.GONE);
                                        mBooleanIsHidingPassLevelAnimation = false;
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {
                                    }
                                }).playOn(mRelativeJs);
                            }
                            mRelativeGamePage.setVisibility(View.VISIBLE);
                            // The game area's height is measured only once, after the first
                            // layout; later runs reuse the stored value.
                            if (mIntGameRootHeight <= 0) {
                                mRelativeGamePage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        mRelativeGamePage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                        mIntGameRootHeight = mRelativeGamePage.getHeight();
                                        checkAndResizeGameSize();
                                    }
                                });
                            }
                            // Restores the pre-run controls: start buttons visible, and hint
                            // buttons, tile grid, chain count and history hidden.
                            mLinearStartButtons.setVisibility(View.VISIBLE);
                            mRelativeTiShiTiliButtons.setVisibility(View.GONE);
                            mLinearBottomGridContainer.setVisibility(View.GONE);
                            mTextJlCount.setVisibility(View.GONE);
                            mLinearHistory.setVisibility(View.GONE);
                            mListCyjlItemsStart = mCyjlLevelBean.getItems();
                            loadLevel();
                        } else if (status == 100) {
                            mBooleanIsHidingStartPage = false;
                            mBooleanIsHidingPassLevelAnimation = false;
                            mBooleanHasUpdateLevel = true;
                        } else {
                            mBooleanIsHidingStartPage = false;
                            mBooleanIsHidingPassLevelAnimation = false;
                            mBooleanHasUpdateLevel = true;
                            RequestFailStausUtil.handlerRequestErrorStatus(CyjlGameActivity.this, result);
                        }
                    }
                });
    }

    /**
     * The next-level button uploads the finished run first if that has not happened yet, passing
     * false for both flags so the summary is not rebuilt; the next batch is fetched only after the
     * upload succeeds.
     */
    private void onNextLevelBtnClick() {
        if (mBooleanIsHidingPassLevelAnimation) {
            return;
        }
        mBooleanIsHidingPassLevelAnimation = true;
        if (mBooleanHasUpdateLevel) {
            getLevelData();
        } else {
            upDateUserLevel(false, false,
                    new ISuccess() {
                        @Override
                        public void success() {
                            getLevelData();
                        }
                    });
        }
    }

    /**
     * Resets all per-run state: counters, list rows, tiles, start batch and chain length; clearing
     * mBooleanHasUpdateLevel makes the next finished run upload again.
     */
    private void levelClear() {
        mIntErrorCnt = 0;
        mIntTsCount = 0;
        mIntCyLvCnt = 0;
        mIntCyLvNewCnt = 0;
        if (mListCyjlItemsData != null) {
            mListCyjlItemsData.clear();
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
        if (mLinearBottomGridContainer != null) {
            mLinearBottomGridContainer.removeAllViews();
        }
        if (mListBottomGrid != null) {
            mListBottomGrid.clear();
        }
        mListCyjlItemsStart = null;
        mBooleanCanTishi = false;
        mIntCurrent = 0;
        mBooleanHasUpdateLevel = false;
    }

    /**
     * Shows the first idiom of the batch as the chain's start and marks it selected so
     * changeIdioms skips it.
     */
    private void loadLevel() {
        //目前一个一个加载
        if (mListCyjlItemsStart == null || mListCyjlItemsStart.size() <= 0 || mListCyjlItemsData == null) {
            return;
        }
        JLCYBean bean = mListCyjlItemsStart.get(0);
        if (bean == null) {
            return;
        }
        setJbsy(bean);
        bean.setSelect(true);
        mJLCYBeanTarget = bean;
        mListCyjlItemsData.add(bean);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Fills the meaning panel from the URL-decoded bean: up to four characters and up to four
     * pinyin syllables split on single spaces, so "a b c d" gives one syllable per label.
     */
    private void setJbsy(JLCYBean bean) {
        if (bean == null) {
            return;
        }
        if (mLinearShiyi == null) {
            return;
        }
        mLinearShiyi.setVisibility(View.VISIBLE);
        String jbsy = bean.getJbsy();
        if (!TextUtils.isEmpty(jbsy)) {
            jbsy = URLDecoder.decode(jbsy);
            mTextShiyi.setText(jbsy);
        }
        String txt = bean.getWord();
        if (!TextUtils.isEmpty(txt)) {
            txt = URLDecoder.decode(txt);
            if (txt.length() > 0) {
                mTextCyChar1.setText("" + txt.charAt(0));
            }
            // Labels beyond the decoded length keep whatever text they showed before.
            if (txt.length() > 1) {
                mTextCyChar2.setText("" + txt.charAt(1));
            }
            if (txt.length() > 2) {
                mTextCyChar3.setText("" + txt.charAt(2));
            }
            if (txt.length() > 3) {
                mTextCyChar4.setText("" + txt.charAt(3));
            }
        }
        String pinyin = bean.getPinyin();
        if (!TextUtils.isEmpty(pinyin)) {
            pinyin = URLDecoder.decode(pinyin);
            String[] pys = pinyin.split(" ");
            if (pys != null && pys.length > 0) {
                mTextCyPy1.setText(pys[0]);
            }
            if (pys != null && pys.length > 1) {
                mTextCyPy2.setText(pys[1]);
            }
            if (pys != null && pys.length > 2) {
                mTextCyPy3.setText(pys[2]);
            }
            if (pys != null && pys.length > 3) {
                mTextCyPy4.setText(pys[3]);
            }
        }
    }

    private boolean mBooleanIsHidingStartPage;

    /**
     * Back is ignored while the start page animates out; from the start page, or before any idiom
     * has been fetched, it leaves the activity.
     */
    @Override
    public void onBackPressed() {
        if (mBooleanIsHidingStartPage) {
            return;
        }
        if (mRelativeStartPage != null && mRelativeStartPage.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
        } else {
            if (mIntCurrent <= 0) {
                super.onBackPressed();
            } else {
                // Otherwise a confirm dialog appears; choice 0 uploads with the exit flag, which
                // builds the summary list without showing it, and saves the idioms locally.
                DialogUtil.getInstance().showCyjlFinishDialog(CyjlGameActivity.this, mIntCurrent, new IOnBtnClick() {
                    @Override
                    public void onClick(Object... objects) {
                        if (objects != null && objects.length > 0) {
                            int clickType = (int) objects[0];
                            if (clickType == 0) {
                                upDateUserLevel(true, true,
                                        new ISuccess() {
                                            @Override
                                            public void success() {
                                                updateLocalDb(new ISuccess() {
                                                    @Override
                                                    public void success() {
                                                        // Local data is uploaded only after the database
                                                        // insert has finished.
                                                        FileKlcyUtil.checkLocalDataAndUploadData();
                                                    }
                                                });
                                                // Asks whichever page is now on top to refresh.
                                                Activity topActivity = AppManager.getInstance().getTopActivity();
                                                if (topActivity != null && topActivity instanceof BaseActivity) {
                                                    BaseActivity baseActivity = (BaseActivity) topActivity;
                                                    baseActivity.onNeedResumePage();
                                                }
                                            }
                                        });
                                // Runs immediately, without waiting for the upload to finish.
                                showStartPage();
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Returns early when the base class's repeat-tap check rejects this view.
        if (mAntiShake.check(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.ll_phb:
                //排行榜
                DialogUtil.getInstance().showKlcyPaihangbangDialog(this, "jl");
                break;
            case R.id.fl_tishi:
                //提示
                if (mBooleanForbidenTishi) {
                    return;
                }
                // A hint tap locks the hint button for 1.5 s, whatever happens next.
                mBooleanForbidenTishi = true;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mBooleanForbidenTishi = false;
                    }
                }, 1500);

                // Hints need a loaded idiom that has not been hinted yet, and no summary
                // transition in progress.
                if (!mBooleanCanTishi || mJLCYBeanTarget == null || mAdapter == null || mBooleanIsShowingPassLevelAnimation) {
                    return;
                }
                // The countdown stops while the hint or the stamina popup is up; showDaAn, or
                // closing the popup, resumes it.
                if (mValueAnimatorCutDown != null) {
                    mValueAnimatorCutDown.pause();
                }
                // Each hint costs one unit of the hint stamina; when none is left a popup offers
                // more, and once more is added the hint proceeds as if it had been there.
                boolean hasTili = TiliManager.getInstance(this).hasTili("ts_jl");
                if (!hasTili) {
                    NoTiliFloatView floatView = new NoTiliFloatView(this);
                    floatView.setTiliScene("jl", "ts_jl", "免费看答案次数已用完", "看视频+{tili}次看答案", "升级VIP无限看答案", false);
                    floatView.setAddSuccess(new ISuccess() {
                        @Override
                        public void success() {
                            cutTishi(new ISuccess() {
                                @Override
                                public void success() {
                                    showDaAn();
                                }
                            });
                        }
                    });
                    floatView.setOnClose(new ISuccess() {
                        @Override
                        public void success() {
                            if (mValueAnimatorCutDown != null) {
                                mValueAnimatorCutDown.resume();
                            }
                        }
                    });
                    FloatShowUtil.ShowFC(mFrameFloat, floatView);
                } else {
                    cutTishi(new ISuccess() {
                        @Override
                        public void success() {
                            showDaAn();
                        }
                    });
                }
                break;
            case R.id.ll_startpage_cyk:
            case R.id.fl_mycyk:
                //词语库
                DialogUtil.getInstance().showAboutCYK(CyjlGameActivity.this);
                break;
            case R.id.iv_jl_close:
            case R.id.iv_back:
                // The back arrow on the start page always leaves; the close button in the game
                // follows the same confirm flow as the back key.
                if (view.getId() == R.id.iv_back) {
                    finish();
                    return;
                }
                if (mIntCurrent <= 0) {
                    finish();
                } else {
                    DialogUtil.getInstance().showCyjlFinishDialog(CyjlGameActivity.this, mIntCurrent, new IOnBtnClick() {
                        @Override
                        public void onClick(Object... objects) {
                            if (objects != null && objects.length > 0) {
                                int clickType = (int) objects[0];
                                if (clickType == 0) {
                                    upDateUserLevel(true, true,
                                            new ISuccess() {
                                                @Override
                                                public void success() {
                                                    updateLocalDb(new ISuccess() {
                                                        @Override
                                                        public void success() {
                                                            FileKlcyUtil.checkLocalDataAndUploadData();
                                                        }
                                                    });
                                                    Activity topActivity = AppManager.getInstance().getTopActivity();
                                                    if (topActivity != null && topActivity instanceof BaseActivity) {
                                                        BaseActivity baseActivity = (BaseActivity) topActivity;
                                                        baseActivity.onNeedResumePage();
                                                    }
                                                }
                                            });
                                    showStartPage();
                                }
                            }
                        }
                    });
                }
                break;
            case R.id.iv_startpage_start:
                //开始游戏
                startBtnClick();
                break;
            case R.id.iv_change_cy:
                //换一批
                changeIdioms();
                break;
            case R.id.iv_start_jl:
                //开始闯关
                startJl();
                break;
            case R.id.iv_passlevel_nextbtn:
                onNextLevelBtnClick();
                break;
            default:
                break;
        }
    }

    /**
     * Reveals the answer by tapping the matching tiles in order; it resumes the countdown first,
     * so the countdown runs again even when it then returns early.
     */
    private void showDaAn() {
        if (mValueAnimatorCutDown != null) {
            mValueAnimatorCutDown.resume();
        }
        if (!mBooleanCanTishi || mJLCYBeanTarget == null || mAdapter == null || mBooleanIsShowingPassLevelAnimation) {
            return;
        }
        LinearCyjl linearCyjl1 = mAdapter.getmLinearWillFilledGrid1();
        LinearCyjl linearCyjl2 = mAdapter.getmLinearWillFilledGrid2();
        LinearCyjl linearCyjl3 = mAdapter.getmLinearWillFilledGrid3();
        LinearCyjl linearCyjl4 = mAdapter.getmLinearWillFilledGrid4();
        if (linearCyjl1 == null || linearCyjl2 == null || linearCyjl3 == null || linearCyjl4 == null) {
            return;
        }
        // Each hint counts toward the run record and disables further hints until the next idiom
        // loads.
        mIntTsCount++;
        mBooleanCanTishi = false;
        String word = mJLCYBeanTarget.getWord();
        if (TextUtils.isEmpty(word)) {
            return;
        }
        word = URLDecoder.decode(word);
        if (mListBottomGrid == null) {
            return;
        }
        //clear first
        mAdapter.clearCurrent();
        LinearCyjl current = null;
        for (int index = 0; index < word.length(); index++) {
            char txt = word.charAt(index);
            String thisWord = "" + txt;
            if (TextUtils.isEmpty(thisWord)) {
                continue;
            }
            // For each character, the first tile whose text matches is sent to fillGrid; a
            // prefilled (disabled) cell gets no tile, so given characters are skipped.
            for (CyjlBottomGrid tmpGrid : mListBottomGrid) {
                if (tmpGrid == null) {
                    return;
                }
                String content = tmpGrid.getmStringText();
                if (TextUtils.isEmpty(content)) {
                    continue;
                }
                switch (index) {
                    case 0:
                        current = linearCyjl1;
                        break;
                    case 1:
                        current = linearCyjl2;
                        break;
                    case 2:
                        current = linearCyjl3;
                        break;
                    case 3:
                        current = linearCyjl4;
                        break;
                    default:
                        break;
                }
                if (current == null) {
                    continue;
                }
                if (!current.ismBooeanEnable()) {
                    continue;
                }
                if (!thisWord.equals(content)) {
                    continue;
                }
                // Goes through the normal tap path, so the fourth character can trigger the answer
                // check and schedule the next fetch.
                fillGrid(tmpGrid);
                break;
            }
        }
    }

    /**
     * Restores the current idiom after a failed next-word fetch: editable cells are emptied and
     * reset, prefilled ones keep their given status, and their tiles are restored before a cell is
     * selected again.
     */
    private void resumeCurrentIdiom() {
        if (mValueAnimatorCutDown != null) {
            mValueAnimatorCutDown.resume();
        }
        if (mJLCYBeanTarget == null || mAdapter == null) {
            return;
        }
        LinearCyjl linearCyjl1 = mAdapter.getmLinearWillFilledGrid1();
        LinearCyjl linearCyjl2 = mAdapter.getmLinearWillFilledGrid2();
        LinearCyjl linearCyjl3 = mAdapter.getmLinearWillFilledGrid3();
        LinearCyjl linearCyjl4 = mAdapter.getmLinearWillFilledGrid4();
        if (linearCyjl1 == null || linearCyjl2 == null || linearCyjl3 == null || linearCyjl4 == null) {
            return;
        }
        if (linearCyjl1.ismBooeanEnable()) {
            linearCyjl1.setText("");
            linearCyjl1.setGridBgStatus(0);
        } else {
            linearCyjl1.setGridBgStatus(1);
        }
        linearCyjl1.bottomGridResume();
        if (linearCyjl2.ismBooeanEnable()) {
            linearCyjl2.setText("");
            linearCyjl2.setGridBgStatus(0);
        } else {
            linearCyjl2.setGridBgStatus(1);
        }
        linearCyjl2.bottomGridResume();
        if (linearCyjl3.ismBooeanEnable()) {
            linearCyjl3.setText("");
            linearCyjl3.setGridBgStatus(0);
        } else {
            linearCyjl3.setGridBgStatus(1);
        }
        linearCyjl3.bottomGridResume();
        if (linearCyjl4.ismBooeanEnable()) {
            linearCyjl4.setText("");
            linearCyjl4.setGridBgStatus(0);
        } else {
            linearCyjl4.setGridBgStatus(1);
        }
        linearCyjl4.bottomGridResume();
        checkSelected();
    }

    /**
     * Needs the rank data loaded first; a tap without it asks for it again. The flag blocks repeat
     * taps and back presses until the start page has animated out.
     */
    private void startBtnClick() {
        if (mUserLevelAndRankBean == null) {
            getUserLevelAndRank();
            return;
        }
        if (mBooleanIsHidingStartPage) {
            return;
        }
        mBooleanIsHidingStartPage = true;
        getLevelData();
    }

    /**
     * Starting the challenge first charges stamina through cutLife.
     */
    private void startJl() {
        cutLife();
    }

    /**
     * Set for 1.5 s after a hint tap to absorb quick repeats.
     */
    private boolean mBooleanForbidenTishi = false;

    /**
     * Single task reused for every delayed next-word fetch, so finish can remove a pending one.
     */
    private Runnable mRunnable = null;

    /**
     * Fetches the idiom that must follow the current target; the last syllable of the target is
     * sent, along with a local candidate cyid and the chain position.
     */
    private void getNextIdiomsData() {
        if (isLoadingNextIdiomData || mJLCYBeanTarget == null) {
            return;
        }
        // The current tiles are kept aside so a failed request can restore them.
        final List<CyjlBottomGrid> lastBottomGrids = new ArrayList<>();
        if (mListBottomGrid != null) {
            lastBottomGrids.addAll(mListBottomGrid);
            mListBottomGrid.clear();
        }
        isLoadingNextIdiomData = true;
        // Counted before the request so the position sent matches the idiom being fetched.
        mIntCurrent++;
        String pinyin = mJLCYBeanTarget.getLpy();
        if (TextUtils.isEmpty(pinyin)) {
            pinyin = "";
        }
        String finalPinyin = pinyin;
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                String uid = SharedPreferencesUtil.getInstance(CyjlGameActivity.this).getUserid();
                if (TextUtils.isEmpty(uid)) {
                    return;
                }
                // The local database lookup runs on a worker thread, using the solved ids so
                // idioms from this run can be excluded.
                int cyid = DbService.getInstance(CyjlGameActivity.this).queryCyidFromFpy(Integer.parseInt(uid), finalPinyin, mStringIdomsCyids);
                HashMap<String, String> idiomsParams = new HashMap<>();
                idiomsParams.put("action", "getNextWord");
                idiomsParams.put("lpy", finalPinyin);
                idiomsParams.put("txh", "" + mIntCurrent);
                idiomsParams.put("cyid", "" + cyid);
                HttpUtil.getInstance().postFormRequest(CyjlGameActivity.this, "https://app.idiomgame.example//webservice/game/jielong.ashx",
                        idiomsParams, "", new HttpUtil.DataCallBack() {
                            @Override
                            public void requestFailure(Request request, IOException e) {
                                isLoadingNextIdiomData = false;
                                // Failure rolls back the count and the tiles, resets the cells and
                                // shows a network error.
                                mIntCurrent--;
                                if (mListBottomGrid != null) {
                                    mListBottomGrid.addAll(lastBottomGrids);
                                }
                                resumeCurrentIdiom();
                                ToastUtils.showShortToast(CyjlGameActivity.this, getResources().getString(R.string.network_error));
                            }

                            @Override
                            public void requestSuccess(String result) throws Exception {
                                isLoadingNextIdiomData = false;
                                if (TextUtils.isEmpty(result)) {
                                    return;
                                }
                                CyjlBottomBean idiomsBottomBean = mGson.fromJson(result, CyjlBottomBean.class);
                                if (idiomsBottomBean == null) {
                                    return;
                                }
                                int status = idiomsBottomBean.getStatus();
                                if (status == 0) {
                                    if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
                                        mMediaPlayer.start();
                                    }
                                    // A successful fetch switches to the play controls and updates
                                    // the chain count and best record labels.
                                    mRelativeTiShiTiliButtons.setVisibility(View.VISIBLE);
                                    mLinearBottomGridContainer.removeAllViews();
                                    mLinearBottomGridContainer.setVisibility(View.VISIBLE);
                                    mLinearStartButtons.setVisibility(View.GONE);
                                    mLinearShiyi.setVisibility(View.GONE);
                                    mTextJlCount.setVisibility(View.VISIBLE);
                                    mLinearHistory.setVisibility(View.VISIBLE);
                                    mTextJlCount.setText("接龙：" + mIntCurrent);
                                    if (mIntCurrent > mIntHistory) {
                                        mIntHistory = mIntCurrent;
                                    }
                                    mTextHistory.setText("" + mIntHistory);
                                    JLCYBean levelBean = idiomsBottomBean.getLevelData();
                                    mLevelBean = levelBean;
                                    String rightWord = "";
                                    List<String> colorW = null;
                                    if (levelBean != null) {
                                        String txt1 = levelBean.getWord();
                                        if (TextUtils.isEmpty(txt1)) {
                                            txt1 = "";
                                        } else {
                                            txt1 = URLDecoder.decode(txt1);
                                        }
                                        rightWord = txt1;
                                        colorW = mLevelBean.getGrx();
                                    }
                                    mJLCYBeanTarget = mLevelBean;
                                    //答案字加上干扰字
                                    String allWords = rightWord;
                                    if (colorW != null) {
                                        for (String wd : colorW) {
                                            allWords += wd;
                                        }
                                    }
                                    char[] chars = allWords.toCharArray();
                                    List<String> needChars = new ArrayList<>();
                                    if (chars != null) {
                                        for (int index = 0; index < chars.length; index++) {
                                            needChars.add("" + chars[index]);
                                        }
                                    }
                                    Collections.shuffle(needChars);
                                    JLCYBean fillBean = new JLCYBean();
                                    List<Integer> fillPositions = mLevelBean.getFills();
                                    // Prefilled positions are not offered as tiles: with answer
                                    // "ABCD", distractors "E" and "F" and fills 0 and 2, one A and
                                    // one C are removed, leaving B, D, E and F.
                                    if (fillPositions != null && fillPositions.size() > 0) {
                                        //remove the fill words
                                        for (int index = 0; index < fillPositions.size(); index++) {
                                            int pos = fillPositions.get(index);
                                            if (pos < rightWord.length()) {
                                                if (needChars.contains("" + rightWord.charAt(pos))) {
                                                    needChars.remove("" + rightWord.charAt(pos));
                                                }
                                            }
                                        }
                                        // The new row holds only the fill positions and the
                                        // answer; fillGrid copies the idiom's data into it once it
                                        // is solved.
                                        fillBean.setFills(fillPositions);
                                        fillBean.setRightW(rightWord);
                                    }
                                    LinearLayout currentLinear = null;
                                    for (int index = 0; index < needChars.size(); index++) {
                                        String thisWord = needChars.get(index);
                                        CyjlBottomGrid grid = new CyjlBottomGrid(CyjlGameActivity.this);
                                        // A new horizontal row starts every seven tiles, so ten
                                        // tiles make rows of seven and three.
                                        if (index % mIntBottomGridLineNum == 0) {
                                            //需要新的一行
                                            currentLinear = new LinearLayout(CyjlGameActivity.this);
                                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                            if (index == 0) {
                                                layoutParams.topMargin = mIntBottomGridInterval;
                                            } else {
                                                layoutParams.topMargin = 0;
                                            }
                                            if (index == mIntBottomGridLineNum - 1) {
                                                layoutParams.bottomMargin = 0;
                                            } else {
                                                layoutParams.bottomMargin = mIntBottomGridInterval;
                                            }
                                            currentLinear.setOrientation(LinearLayout.HORIZONTAL);
                                            currentLinear.setLayoutParams(layoutParams);
                                            mLinearBottomGridContainer.addView(currentLinear);
                                        }
                                        if (currentLinear != null) {
                                            grid.setmStringText(thisWord);
                                            grid.setGridParentAndParams(currentLinear, mIntBottomGridSize, mIntBottomGridInterval, index % mIntBottomGridLineNum, mIntBottomGridLineNum);
                                            grid.setText(thisWord);
                                            if (mListBottomGrid != null) {
                                                mListBottomGrid.add(grid);
                                            }
                                        }
                                    }
                                    // The tile grid's top offset is measured once after layout;
                                    // afterwards the game area is resized right away.
                                    if (mIntBottomGridTopHeight <= 0) {
                                        mLinearBottomGridContainer.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                mIntBottomGridTopHeight = mLinearBottomGridContainer.getTop();
                                                checkAndResizeGameSize();
                                            }
                                        });
                                    } else {
                                        checkAndResizeGameSize();
                                    }
                                    // Appends the placeholder row and scrolls it into view with
                                    // the custom scroller.
                                    mListCyjlItemsData.add(fillBean);
                                    mAdapter.notifyItemInserted(mListCyjlItemsData.size() - 1);
                                    mRecyclerCy.smoothScrollToPosition(mListCyjlItemsData.size() - 1);
                                    mAdapter.setItemsHeight(mRecyclerCy);
                                    // The hint button becomes usable half a second after the new
                                    // idiom appears.
                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mBooleanCanTishi = true;
                                        }
                                    }, 500);
                                    // One animator is created and reused; it counts from 10000 to
                                    // 0 into the progress bar, and reaching 0 ends the round.
                                    if (mValueAnimatorCutDown == null) {
                                        mValueAnimatorCutDown = ValueAnimator.ofInt(10000, 0);
                                        mValueAnimatorCutDown.setInterpolator(new LinearInterpolator());
                                        mValueAnimatorCutDown.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                            @Override
                                            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                                int cutDownValue = (int) valueAnimator.getAnimatedValue();
                                                if (mPbCutDown != null) {
                                                    mPbCutDown.setProgress(cutDownValue);
                                                }
                                                if (cutDownValue == 0) {
                                                    finishThisCyJl();
                                                }
                                            }
                                        });
                                    }
                                    // The time limit defaults to 60 s and is otherwise the
                                    // server's value in seconds: "45" gives 45000 ms.
                                    int totalTime = 60 * 1000;
                                    String totalTimeStr = mLevelBean.getDjs();
                                    if (!TextUtils.isEmpty(totalTimeStr)) {
                                        totalTime = Integer.parseInt(totalTimeStr) * 1000;
                                    }
                                    mValueAnimatorCutDown.setDuration(totalTime);
                                    // Cancelling first makes start run from 10000 again even if
                                    // the previous countdown was paused mid-way.
                                    mValueAnimatorCutDown.cancel();
                                    mValueAnimatorCutDown.start();
                                } else if (100 == status) {
                                    //当前成语结束了
                                    finishThisCyJl();
                                } else {
                                    RequestFailStausUtil.handlerRequestErrorStatus(CyjlGameActivity.this, result);
                                }
                            }
                        });
            }
        });
    }

    /**
     * Grows the game area to fit the tile grid and scales it back down to the measured height, so
     * every row stays visible.
     */
    private void checkAndResizeGameSize() {
        if (mIntBottomGridTopHeight <= 0 || mIntGameRootHeight <= 0) {
            return;
        }
        if (mLinearBottomGridContainer == null || mRelativeGamePage == null) {
            return;
        }
        int childNum = mLinearBottomGridContainer.getChildCount();
        if (childNum <= 0) {
            return;
        }
        // Two rows of 131 px tiles with 9 px gaps below a 1500 px top need 262 + 27 + 1500 = 1789
        // px; with a 1700 px area the scale is 1700 / 1789, about 0.95.
        int needGameHeight = childNum * mIntBottomGridSize + (childNum + 1) * mIntBottomGridInterval + mIntBottomGridTopHeight;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mRelativeGamePage.getLayoutParams();
        if (needGameHeight > mIntGameRootHeight) {
            params.height = needGameHeight;
            mRelativeGamePage.setLayoutParams(params);
            float scale = mIntGameRootHeight * 1.0f / needGameHeight * 1.0f;
            // Pivot values are in pixels, so 0.5 keeps the top edge almost fixed while scaling.
            mRelativeGamePage.setPivotY(0.5f);
            mRelativeGamePage.setScaleX(scale);
            mRelativeGamePage.setScaleY(scale);
        } else {
            params.height = mIntGameRootHeight;
            mRelativeGamePage.setLayoutParams(params);
            mRelativeGamePage.setScaleX(1f);
            mRelativeGamePage.setScaleY(1f);
        }
    }

    /**
     * Top offset of the tile grid and measured height of the game area; both must be positive
     * before checkAndResizeGameSize acts.
     */
    private int mIntBottomGridTopHeight;
    private int mIntGameRootHeight;

    /**
     * Set from the end of a round until the summary page finishes sliding in; hints, repeat
     * finishes and star animations check it.
     */
    private boolean mBooleanIsShowingPassLevelAnimation;

    public boolean ismBooleanIsShowingPassLevelAnimation() {
        return mBooleanIsShowingPassLevelAnimation;
    }

    /**
     * Ends the current round: reveals the answer, shows the time-over image,
     * then uploads the result and shows the summary page.
     */
    private void finishThisCyJl() {
        if (mBooleanIsShowingPassLevelAnimation) {
            return;
        }
        // Needs at least two rows, the start idiom plus the current placeholder, so a round can
        // end only after an idiom has been fetched.
        if (mListJsData == null || mListCyjlItemsData == null || mListCyjlItemsData.size() <= 1 || mAdapterJs == null) {
            return;
        }
        mBooleanIsShowingPassLevelAnimation = true;
        // Zeroed so the experience label waits for fresh width measurements before it is
        // repositioned.
        mIntSeekBarWidth = 0;
        mIntExpWidth = 0;
        LinearCyjl linearCyjl1 = mAdapter.getmLinearWillFilledGrid1();
        LinearCyjl linearCyjl2 = mAdapter.getmLinearWillFilledGrid2();
        LinearCyjl linearCyjl3 = mAdapter.getmLinearWillFilledGrid3();
        LinearCyjl linearCyjl4 = mAdapter.getmLinearWillFilledGrid4();
        if (linearCyjl1 == null || linearCyjl2 == null || linearCyjl3 == null || linearCyjl4 == null) {
        } else {
            // All four cells shake and turn to the error colour, and the answer is filled in one
            // second later.
            SoundPoolUtil.getInstance().playFillError(this);
            linearCyjl1.shakeGride();
            linearCyjl1.setTextColor(TEXT_COLOR_ERROR);
            linearCyjl1.setGridBgStatus(2);
            linearCyjl2.shakeGride();
            linearCyjl2.setTextColor(TEXT_COLOR_ERROR);
            linearCyjl2.setGridBgStatus(2);
            linearCyjl3.shakeGride();
            linearCyjl3.setTextColor(TEXT_COLOR_ERROR);
            linearCyjl3.setGridBgStatus(2);
            linearCyjl4.shakeGride();
            linearCyjl4.setTextColor(TEXT_COLOR_ERROR);
            linearCyjl4.setGridBgStatus(2);
            // Fills the answer the same way as the hint, but through the adapter directly, so a
            // completed word is marked right without scheduling another fetch.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mJLCYBeanTarget == null) {
                        return;
                    }
                    String word = mJLCYBeanTarget.getWord();
                    if (TextUtils.isEmpty(word)) {
                        return;
                    }
                    word = URLDecoder.decode(word);
                    if (mListBottomGrid == null) {
                        return;
                    }
                    //clear first
                    mAdapter.clearCurrent();
                    LinearCyjl current = null;
                    for (int index = 0; index < word.length(); index++) {
                        char txt = word.charAt(index);
                        String thisWord = "" + txt;
                        if (TextUtils.isEmpty(thisWord)) {
                            continue;
                        }
                        for (CyjlBottomGrid tmpGrid : mListBottomGrid) {
                            if (tmpGrid == null) {
                                return;
                            }
                            String content = tmpGrid.getmStringText();
                            if (TextUtils.isEmpty(content)) {
                                continue;
                            }
                            switch (index) {
                                case 0:
                                    current = linearCyjl1;
                                    break;
                                case 1:
                                    current = linearCyjl2;
                                    break;
                                case 2:
                                    current = linearCyjl3;
                                    break;
                                case 3:
                                    current = linearCyjl4;
                                    break;
                                default:
                                    break;
                            }
                            if (current == null) {
                                continue;
                            }
                            if (!current.ismBooeanEnable()) {
                                continue;
                            }
                            if (!thisWord.equals(content)) {
                                continue;
                            }
                            String resultWord = mAdapter.fillGrid(tmpGrid);
                            if (TextUtils.isEmpty(resultWord)) {
                                return;
                            }
                            if (resultWord.length() < 4) {
                                SoundPoolUtil.getInstance().playFillChar(CyjlGameActivity.this);
                                checkSelected();
                            } else {
                                String rightWord = mJLCYBeanTarget.getWord();
                                if (TextUtils.isEmpty(rightWord)) {
                                    rightWord = "";
                                } else {
                                    rightWord = URLDecoder.decode(rightWord);
                                }
                                if (rightWord.equals(resultWord)) {
                                    mAdapter.fillRight();
                                }
                            }
                            break;
                        }
                    }
                }
            }, 1000);
        }
        // The time-over image drops in and stays three seconds before the upload starts.
        mImageTimeOver.setVisibility(View.VISIBLE);
        mImageTimeOver.setAlpha(1.0f);
        YoYo.with(Techniques.DropOut)
                .duration(1000).playOn(mImageTimeOver);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mImageTimeOver.setVisibility(View.INVISIBLE);
                // Uploads with the summary animation, then saves the run's idioms to the local
                // database.
                upDateUserLevel(true, false,
                        new ISuccess() {
                            @Override
                            public void success() {
                                updateLocalDb(null);
                            }
                        });
            }
        }, 3000);
    }

    /**
     * Uploads the run's star tally; needRefrshPassLevelAnimation shows the summary page
     * afterwards, isOnExitDialog suppresses that page and the star animation, and iSuccess runs
     * after a successful upload or at once if it has already happened.
     */
    private void upDateUserLevel(boolean needRefrshPassLevelAnimation, boolean isOnExitDialog, ISuccess
            iSuccess) {
        if (mIntCurrent < 0) {
            return;
        }
        if (mBooleanHasUpdateLevel) {
            if (iSuccess != null) {
                iSuccess.success();
            }
            return;
        }
        if (mListJsData != null && mListCyjlItemsData != null) {
            // The summary list is every row except the last, unfinished placeholder: a start
            // idiom, three solved idioms and a placeholder give four entries.
            if (needRefrshPassLevelAnimation || isOnExitDialog) {
                mListJsData.clear();
                for (int index = 0; index < mListCyjlItemsData.size() - 1; index++) {
                    JLCYBean bean = mListCyjlItemsData.get(index);
                    mListJsData.add(bean);
                }
            }
            // An empty summary returns without calling iSuccess, so callers waiting on it do not
            // proceed.
            if (mListJsData.size() <= 0) {
                return;
            }
        } else {
            return;
        }
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Counters are reset and recomputed on a worker thread from each idiom's local
                // touch count.
                mIntLearnStar0 = 0;
                mIntLearnStar05 = 0;
                mIntLearnStar1 = 0;
                mIntLearnStar15 = 0;
                mIntLearnStar2 = 0;
                mIntLearnStar25 = 0;
                mIntLearnStar3 = 0;
                mIntStarAnimationCount = 0;
                String uid = SharedPreferencesUtil.getInstance(CyjlGameActivity.this).getUserid();
                if (TextUtils.isEmpty(uid)) {
                    return;
                }
                for (int index = 0; index < mListJsData.size(); index++) {
                    JLCYBean tmpBean = mListJsData.get(index);
                    if (tmpBean == null) {
                        continue;
                    }
                    String cyid = tmpBean.getCyid();
                    if (TextUtils.isEmpty(cyid)) {
                        continue;
                    }
                    DBbean dBbean = DbService.getInstance(CyjlGameActivity.this).queryById(Integer.parseInt(uid), Integer.parseInt(cyid));
                    int level = 0;
                    // An idiom with no local record counts as new, in the zero-star bucket.
                    if (dBbean == null) {
                        //新词
                        mIntLearnStar0++;
                    } else {
                        int count = dBbean.getCount();
                        level = CyUtil.getCyLevel(count);
                        switch (level) {
                            case 0:
                                mIntLearnStar0++;
                                break;
                            case 1:
                                mIntLearnStar05++;
                                break;
                            case 2:
                                mIntLearnStar1++;
                                break;
                            case 3:
                                mIntLearnStar15++;
                                break;
                            case 4:
                                mIntLearnStar2++;
                                break;
                            case 5:
                                mIntLearnStar25++;
                                break;
                            case 6:
                                mIntLearnStar3++;
                                break;
                            default:
                                break;
                        }
                        tmpBean.setTouchCount(count);
                    }
                }
                mIntCyLvCnt = mListJsData.size();
                mIntCyLvNewCnt = mIntLearnStar0;
                // Copied before the nested task so the elapsed time uses this run's start: start
                // 1000 and end 1090 give 90 s.
                int tmStart = mIntGameStartTime;
                ThreadPoolUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        String tmpUid = SharedPreferencesUtil.getInstance(CyjlGameActivity.this).getUserid();
                        int endTime = (int) (System.currentTimeMillis() / 1000);
                        int tm = endTime - tmStart;
                        DbService.getInstance(CyjlGameActivity.this).insertPassLevelMx(tmpUid, "jl", "", 0, tm, 1, mIntErrorCnt, mIntTsCount, mIntCyLvCnt, mIntCyLvNewCnt);
                    }
                });
                // The summary page slides in on the UI thread while the upload is still in flight.
                if (needRefrshPassLevelAnimation && !isOnExitDialog) {
                    //需要动画展示过关成绩
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mRelativeJs.setVisibility(View.VISIBLE);
                            mRelativeGamePage.setVisibility(View.GONE);
                            setJsRecyclerMaxHeight();
                            mAdapterJs.notifyDataSetChanged();
                            YoYo.with(Techniques.SlideInRight)
                                    .duration(500).withListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    mBooleanIsShowingPassLevelAnimation = false;
                                    mRelativeJs.setVisibility(View.VISIBLE);
                                    startExpAnimation(mIntStarAnimationCount);
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {
                                    mBooleanIsShowingPassLevelAnimation = false;
                                    mRelativeJs.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {
                                }
                            }).playOn(mRelativeJs);
                        }
                    });
                }

                HashMap<String, String> upDateLevelExpParams = new HashMap<>();
                upDateLevelExpParams.put("action", "updateUserWordsLength");
                upDateLevelExpParams.put("wordslength", "" + mIntCurrent);
                upDateLevelExpParams.put("star0", "" + mIntLearnStar0);
                upDateLevelExpParams.put("star05", "" + mIntLearnStar05);
                upDateLevelExpParams.put("star1", "" + mIntLearnStar1);
                upDateLevelExpParams.put("star15", "" + mIntLearnStar15);
                upDateLevelExpParams.put("star2", "" + mIntLearnStar2);
                upDateLevelExpParams.put("star25", "" + mIntLearnStar25);
                upDateLevelExpParams.put("star3", "" + mIntLearnStar3);
                // The card total sent includes this run's new idioms: 120 stored cards and 3 new
                // ones send 123.
                upDateLevelExpParams.put("ckcnt", "" + (mIntCardNum + mIntLearnStar0));
                HttpUtil.getInstance().postFormRequest(
                        CyjlGameActivity.this,
                        "https://app.idiomgame.example//webservice/game/jielong.ashx", upDateLevelExpParams, "", new HttpUtil.DataCallBack() {
                            @Override
                            public void requestFailure(Request request, IOException e) {
                                // Failure only frees the next-level button; mBooleanHasUpdateLevel
                                // stays false, so the next tap uploads again.
                                mBooleanIsHidingPassLevelAnimation = false;
                            }

                            @Override
                            public void requestSuccess(final String result) throws Exception {
                                // Marked uploaded and iSuccess runs before the reply is parsed, so
                                // an unreadable reply still counts as done.
                                mBooleanHasUpdateLevel = true;
                                getXueShiData();
                                if (iSuccess != null) {
                                    iSuccess.success();
                                }
                                if (TextUtils.isEmpty(result)) {
                                    return;
                                }
                                UploadCyLevelBean levelBean = mGson.fromJson(result, UploadCyLevelBean.class);
                                if (levelBean == null) {
                                    return;
                                }
                                if (levelBean.getStatus() == 0) {
                                    int tmpXueshi = 0;
                                    int tmCoin = 0;
                                    String tmp = levelBean.getExp();
                                    if (!TextUtils.isEmpty(tmp)) {
                                        tmpXueshi = Integer.parseInt(tmp);
                                    }
                                    tmp = levelBean.getCoin();
                                    if (!TextUtils.isEmpty(tmp)) {
                                        tmCoin = Integer.parseInt(tmp);
                                    }
                                    final int xueshi = tmpXueshi;
                                    final int coin = tmCoin;
                                    // The earned experience and coins are recorded locally on a
                                    // worker thread.
                                    ThreadPoolUtils.execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            DbService.getInstance(CyjlGameActivity.this).insertXueShiCoinMx(SharedPreferencesUtil.getInstance(CyjlGameActivity.this).getUserid(), "jl", "", xueshi, coin);
                                        }
                                    });
                                    String exp = levelBean.getExp();
                                    if (!TextUtils.isEmpty(exp)) {
                                        if (mTextXueShi != null) {
                                            mTextXueShi.setText(exp);
                                        }
                                    }
                                    String star = levelBean.getStar();
                                    if (!TextUtils.isEmpty(star)) {
                                        if (!isOnExitDialog) {
                                            // The star count from the reply drives the experience
                                            // animation, skipped when leaving through the exit
                                            // dialog.
                                            mIntStarAnimationCount = Integer.parseInt(star);
                                            startExpAnimation(mIntStarAnimationCount);
                                        }
                                    }
                                    if (mTextNewCount != null) {
                                        mTextNewCount.setText("" + mIntLearnStar0);
                                    }
                                    String expLevelUp = levelBean.getExplevelup();
                                    if (!TextUtils.isEmpty(expLevelUp)) {
                                        if (mTextExpLevelUp != null) {
                                            mTextExpLevelUp.setText("" + expLevelUp);
                                        }
                                    }
                                    String levelUp = levelBean.getLevelup();
                                    // A levelup value of "1" queues a level-up dialog.
                                    if ("1".equals(levelUp)) {
                                        DialogUtil.getInstance().addLevelUPLinkDialog(levelBean);
                                    }
                                    //检测是否能提交程就
                                    checkLocalPossibleCj("jl");
                                } else {
                                    RequestFailStausUtil.handlerRequestErrorStatus(CyjlGameActivity.this, result);
                                }
                            }
                        });
            }
        });
    }

    /**
     * Plays count flying-experience animations 100 ms apart, but only once the upload has
     * succeeded and the slide-in has ended; it is called from both events and only the later one
     * passes the checks.
     */
    private void startExpAnimation(int count) {
        if (count <= 0) {
            return;
        }
        if (mRelativePageRoot == null || mTextXueShi == null || mSeekBarExp == null || !mBooleanHasUpdateLevel || mBooleanIsShowingPassLevelAnimation) {
            return;
        }
        for (int index = 0; index < count; index++) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int max = mSeekBarExp.getMax();
                    int progress = mSeekBarExp.getProgress();
                    int expW = 0;
                    if (max > 0) {
                        ///计算滑块X位置
                        expW = (int) (progress * 1.0f / max * 1.0f * (mSeekBarExp.getWidth() - 104)) + 52;
                    }
                    AnimationUtil.addExpAnimation(CyjlGameActivity.this, mRelativePageRoot, mTextXueShi, mSeekBarExp, expW, 500);
                }
            }, index * 100);
        }
    }

    /**
     * Saves the summary idioms to the local database in one batch with the user id, then recounts
     * cards; iSuccess runs on the worker thread and nothing is saved without a user id.
     */
    private void updateLocalDb(ISuccess iSuccess) {
        if (mListJsData != null && mListJsData.size() > 0) {
            //直接新增到本地数据库
            String uid = SharedPreferencesUtil.getInstance(CyjlGameActivity.this).getUserid();
            if (TextUtils.isEmpty(uid)) {
                return;
            }
            ThreadPoolUtils.execute(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(uid)) {
                        return;
                    }
                    List<DBbean> dBbeans = new ArrayList<>();
                    for (JLCYBean item : mListJsData) {
                        if (item == null) {
                            continue;
                        }
                        DBbean bean = new DBbean();
                        bean.setFpy(item.getFpy());
                        bean.setSp(item.getSp());
                        String tmCyid = item.getCyid();
                        if (!TextUtils.isEmpty(tmCyid)) {
                            bean.setCyid(Integer.parseInt(tmCyid));
                        }
                        bean.setWord(item.getWord());
                        bean.setUid(Integer.parseInt(uid));
                        dBbeans.add(bean);
                    }
                    DbService.getInstance(CyjlGameActivity.this).insert(dBbeans);
                    getCardCount();
                    if (iSuccess != null) {
                        iSuccess.success();
                    }
                }
            });
        }
    }

    /**
     * Offers the next start idiom in the batch that has not been shown yet; once all have been
     * used, a new batch is fetched.
     */
    private void changeIdioms() {
        if (mListCyjlItemsStart == null || mListCyjlItemsStart.size() < 0 || mListCyjlItemsData == null) {
            return;
        }
        mListCyjlItemsData.clear();
        boolean needRefresh = true;
        for (JLCYBean bean : mListCyjlItemsStart) {
            if (bean == null) {
                continue;
            }
            boolean select = bean.isSelect();
            if (!select) {
                needRefresh = false;
                mListCyjlItemsData.add(bean);
                bean.setSelect(true);
                mJLCYBeanTarget = bean;
                break;
            }
        }
        if (needRefresh) {
            getLevelData();
        } else {
            mAdapter.notifyDataSetChanged();
            setJbsy(mJLCYBeanTarget);
        }
    }

    /**
     * Asks the adapter which cell should receive the next tile and highlights it with status 4.
     */
    public void checkSelected() {
        if (mAdapter == null) {
            return;
        }
        LinearCyjl selectedCyChar = mAdapter.checkSelected();
        mSelectedCyChar = selectedCyChar;
        if (mSelectedCyChar != null) {
            mSelectedCyChar.setGridBgStatus(4);
        }
    }

    /**
     * Handles a tile tap: the adapter returns the characters entered so far, fewer than four just
     * plays a sound and moves the selection, and four are compared with the decoded target.
     */
    public void fillGrid(final CyjlBottomGrid bottomGrid) {
        if (bottomGrid == null) {
            return;
        }
        if (mAdapter == null || mJLCYBeanTarget == null) {
            return;
        }
        String word = mAdapter.fillGrid(bottomGrid);
        if (TextUtils.isEmpty(word)) {
            return;
        }
        if (word.length() < 4) {
            SoundPoolUtil.getInstance().playFillChar(this);
            checkSelected();
        } else {
            String rightWord = mJLCYBeanTarget.getWord();
            if (TextUtils.isEmpty(rightWord)) {
                rightWord = "";
            } else {
                rightWord = URLDecoder.decode(rightWord);
            }
            // A right answer copies the idiom's data into the placeholder row, records its cyid,
            // pauses the countdown and fetches the next idiom 800 ms later.
            if (rightWord.equals(word)) {
                if (mListCyjlItemsData != null) {
                    JLCYBean fillBean = mListCyjlItemsData.get(mListCyjlItemsData.size() - 1);
                    if (fillBean != null) {
                        fillBean.setFpy(mJLCYBeanTarget.getFpy());
                        fillBean.setCyid(mJLCYBeanTarget.getCyid());
                        fillBean.setWord(mJLCYBeanTarget.getWord());
                        fillBean.setLpy(mJLCYBeanTarget.getLpy());
                        fillBean.setSp(mJLCYBeanTarget.getSp());
                    }
                }
                mStringIdomsCyids = mStringIdomsCyids + mJLCYBeanTarget.getCyid() + ",";
                mAdapter.fillRight();
                if (mRunnable == null) {
                    mRunnable = new Runnable() {
                        @Override
                        public void run() {
                            getNextIdiomsData();
                        }
                    };
                }
                if (mValueAnimatorCutDown != null) {
                    mValueAnimatorCutDown.pause();
                }
                mHandler.postDelayed(mRunnable, 800);
            } else {
                // A wrong full answer counts an error and lets the adapter show it.
                mIntErrorCnt++;
                mAdapter.fillError();
            }
        }
    }

    public void delGrid() {
    }

    @Override
    public void finish() {
        super.finish();
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mHandler != null && mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }
        if (mValueAnimatorCutDown != null) {
            mValueAnimatorCutDown.cancel();
            mValueAnimatorCutDown = null;
        }

        // Starts an upload of locally stored data whenever the page closes.
        FileKlcyUtil.checkLocalDataAndUploadData();
    }

    private boolean mBooleanIsGettingXueshiData;
    private String mStringCoinLimit;

    /**
     * Loads experience and level data; the in-flight flag drops overlapping calls and is cleared
     * on either reply.
     */
    private void getXueShiData() {
        if (mBooleanIsGettingXueshiData) {
            return;
        }
        mBooleanIsGettingXueshiData = true;
        HashMap<String, String> getXueshiParams = new HashMap<>();
        getXueshiParams.put("action", "getUserExpLvInfo");
        HttpUtil.getInstance().postFormRequest(
                this,
                "https://app.idiomgame.example//webservice/game/chengyu.ashx", getXueshiParams, "", new HttpUtil.DataCallBack() {

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        mBooleanIsGettingXueshiData = false;
                    }

                    @Override
                    public void requestSuccess(String result) throws Exception {
                        mBooleanIsGettingXueshiData = false;
                        if (TextUtils.isEmpty(result)) {
                            return;
                        }
                        UserXueShiBean xueShiBean = mGson.fromJson(result, UserXueShiBean.class);
                        if (xueShiBean == null) {
                            return;
                        }
                        int status = xueShiBean.getStatus();
                        if (status == 0) {
                            setUserXueshiData(xueShiBean);
                        } else {
                            RequestFailStausUtil.handlerRequestErrorStatus(CyjlGameActivity.this, result);
                        }
                    }
                });
    }

    /**
     * Shows level art, name and progress within the current level: experience 350 with a level
     * range of 300 to 500 gives a 200-step bar at 50 and labels "350" and "500".
     */
    private void setUserXueshiData(UserXueShiBean bean) {
        if (bean == null) {
            return;
        }
        mStringCoinLimit = bean.getCoin_limit();
        String lvImg = bean.getLvimg();
        if (!TextUtils.isEmpty(lvImg)) {
            GlideUtil.loadBitmap(CyjlGameActivity.this, mImageHeadLevel, URLDecoder.decode(lvImg));
            GlideUtil.loadBitmap(CyjlGameActivity.this, mImageIndexHead, URLDecoder.decode(lvImg));
        }
        String lvName = bean.getLvname();
        if (!TextUtils.isEmpty(lvName)) {
            mTextLevelName.setText(URLDecoder.decode(lvName));
            mTextStartPageLevelName.setText(URLDecoder.decode(lvName));
        }
        String exp = bean.getExp();
        String lvExp = bean.getLvexp();
        String lvExpNext = bean.getLvexp_next();
        int EXP = !TextUtils.isEmpty(exp) ? Integer.parseInt(exp) : 0;
        int LVEXP = !TextUtils.isEmpty(lvExp) ? Integer.parseInt(lvExp) : 0;
        int LVEXPNEXT = !TextUtils.isEmpty(lvExpNext) ? Integer.parseInt(lvExpNext) : 0;
        // A range of zero or less hides both labels and fills the bar by using experience as both
        // maximum and progress.
        int maxProgress = LVEXPNEXT - LVEXP;
        if (maxProgress > 0) {
            mTextExp1.setVisibility(View.VISIBLE);
            mTextExp2.setVisibility(View.VISIBLE);
            mSeekBarExp.setMax(maxProgress);
            int progress = EXP - LVEXP;
            if (progress >= 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    mSeekBarExp.setProgress(progress, true);
                } else {
                    mSeekBarExp.setProgress(progress);
                }
            }
            mTextExp1.setText("" + EXP);
            mTextExp2.setText("" + LVEXPNEXT);
            // The label's width is only known after layout, so it is measured in a posted task
            // before positioning.
            mTextExp1.post(new Runnable() {
                @Override
                public void run() {
                    mIntExpWidth = mTextExp1.getWidth();
                    setExpParams();
                }
            });
        } else {
            //隐藏经验文字，进度条显示为满
            mTextExp1.setVisibility(View.GONE);
            mTextExp2.setVisibility(View.GONE);
            mSeekBarExp.setMax(EXP);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mSeekBarExp.setProgress(EXP, true);
            } else {
                mSeekBarExp.setProgress(EXP);
            }
        }
    }

    /**
     * Centres the experience label over the bar's current position inside 52 px end margins,
     * clamped to both ends; it needs both the bar and label widths.
     */
    private void setExpParams() {
        if (mIntSeekBarWidth > 0 && mIntExpWidth > 0) {
            //计算文字左边宽度
            if (mSeekBarExp != null && mTextExp1 != null) {
                // 左右各留52,中间按进度百分比计算位置
                int realW = mIntSeekBarWidth - 104;
                int maxProgress = mSeekBarExp.getMax();
                float progressPercent = mSeekBarExp.getProgress() * 1.0f / maxProgress;
                float leftCenterX = realW * progressPercent + 52;
                // Bar 600 px, label 60 px, progress 50 of 200: centre 496 × 0.25 + 52 = 176, left
                // edge 146; at 200 of 200 the right edge would pass 548, so the left edge becomes
                // 488.
                int leftW = (int) (leftCenterX - 0.5 * mIntExpWidth);
                int leftLitmit = 52;
                int rightLitmit = realW + 52;
                int rightW = leftW + mIntExpWidth;
                if (rightW >= rightLitmit) {
                    leftW = rightLitmit - mIntExpWidth;
                }
                if (leftW <= leftLitmit) {
                    leftW = leftLitmit;
                }
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mTextExp1.getLayoutParams();
                layoutParams.leftMargin = leftW;
                mTextExp1.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Local card count, measured bar width and measured label width; the two widths are zeroed at
     * round end and filled by posted measurements.
     */
    private int mIntCardNum;
    private int mIntSeekBarWidth;
    private int mIntExpWidth;

    /**
     * Counts the user's stored idioms on a worker thread, shows the count on both pages, then
     * measures the bar so the label can be placed.
     */
    private void getCardCount() {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                String uid = SharedPreferencesUtil.getInstance(CyjlGameActivity.this).getUserid();
                if (TextUtils.isEmpty(uid)) {
                    return;
                }
                mIntCardNum = DbService.getInstance(CyjlGameActivity.this).queryAllDataCount(Integer.parseInt(uid));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mTextCardNum == null || mTextStartPageCkNum == null) {
                            return;
                        }
                        mTextCardNum.setText("" + mIntCardNum);
                        mTextStartPageCkNum.setText("" + mIntCardNum);
                        mSeekBarExp.post(new Runnable() {
                            @Override
                            public void run() {
                                mIntSeekBarWidth = mSeekBarExp.getWidth();
                                setExpParams();
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * VIP users start without a stamina charge or the busy checks; others need challenge stamina,
     * and a popup that adds some retries this method.
     */
    private void cutLife() {
        if (AccountManager.getInstance(this).canUseVip()) {
            mStringIdomsCyids = "";
            mLinearBottomGridContainer.removeAllViews();
            mLinearStartButtons.setVisibility(View.GONE);
            mIntGameStartTime = (int) (System.currentTimeMillis() / 1000);
            getNextIdiomsData();
            resumeTiShi();
            return;
        }
        if (mBooleanIsLoadingLevelData || mBooleanIsHidingStartPage) {
            return;
        }
        boolean hasTili = TiliManager.getInstance(this).hasTili("tl_jl");
        if (!hasTili) {
            NoTiliFloatView floatView = new NoTiliFloatView(this);
            floatView.setTiliScene("jl", "tl_jl", "免费挑战次数已用完", "看视频获得{tili}次", "升级VIP无限挑战", false);
            floatView.setAddSuccess(new ISuccess() {
                @Override
                public void success() {
                    cutLife();
                }
            });
            FloatShowUtil.ShowFC(mFrameFloat, floatView);
        } else {
            // Charges one stamina, clears the solved ids and tiles, records the start time and
            // fetches the first idiom to answer.
            TiliManager.getInstance(this).cutTili("tl_jl");
            mRelativeTiShiTiliButtons.setVisibility(View.VISIBLE);
            mStringIdomsCyids = "";
            mLinearBottomGridContainer.removeAllViews();
            mLinearStartButtons.setVisibility(View.GONE);
            mIntGameStartTime = (int) (System.currentTimeMillis() / 1000);
            getNextIdiomsData();
            resumeTiShi();
        }
    }

    /**
     * Charges one hint before revealing, also on the popup path after stamina has been added.
     */
    private void cutTishi(ISuccess iSuccess) {
        TiliManager.getInstance(this).cutTili("ts_jl");
        if (iSuccess != null) {
            iSuccess.success();
        }
        resumeTiShi();
    }

    private void resumeTiShi() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Returns to the start page only when it is hidden: pauses music and countdown, empties the
     * progress bar, animates the page in and reloads rank and card count.
     */
    private void showStartPage() {
        if (mRelativeStartPage == null || mRelativeStartPage.getVisibility() != View.GONE) {
            return;
        }
        mRelativeStartPage.setVisibility(View.VISIBLE);
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
        if (mValueAnimatorCutDown != null) {
            mValueAnimatorCutDown.pause();
        }
        if (mPbCutDown != null) {
            mPbCutDown.setProgress(0);
        }
        YoYo.with(Techniques.Landing)
                .duration(500).withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mRelativeStartPage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mRelativeStartPage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        }).playOn(mRelativeStartPage);
        getUserLevelAndRank();
        getCardCount();
    }

}
