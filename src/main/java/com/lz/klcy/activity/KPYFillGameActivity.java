/*
 * Runs an idiom board game with three difficulty modes, and switches between a start page and a
 * game page inside one activity. A level starts in startGame or passLevel and goes through
 * startLevel, an optional once-per-day reset of local data, getLevelData and
 * queryLevelDatafromServer. loadLevel lays the response out as pooled top grids, one row per
 * idiom, and a shuffled set of bottom candidate grids. The grids call back into fillGrid,
 * setSelectedGrid, onFilledError and passLevel, and these share mode strings, level, counters and
 * star buckets through fields. Progress goes to a server by form posts and to a local database and
 * shared preferences, so an unfinished level resumes from its saved cyid list until passLevel
 * clears it.
 */
package com.lz.klcy.activity;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.lz.klcy.R;
import com.lz.klcy.bean.KpyFillCyBean;
import com.lz.klcy.bean.UploadCyLevelBean;
import com.lz.klcy.bean.UserLevelAndRankBean;
import com.lz.klcy.bean.UserXueShiBean;
import com.lz.klcy.interfac.IOnBtnClick;
import com.lz.klcy.interfac.ISuccess;
import com.lz.klcy.kpytcygame.KpyGameBottomGrid;
import com.lz.klcy.kpytcygame.KpyGameTopGrid;
import com.lz.klcy.utils.AccountManager;
import com.lz.klcy.utils.AnimationUtil;
import com.lz.klcy.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.klcy.utils.FileKlcyUtil;
import com.lz.klcy.utils.FloatShowUtil;
import com.lz.klcy.utils.GlideUtils.GlideUtil;
import com.lz.klcy.utils.HTTPUtils.HttpUtil;
import com.lz.klcy.utils.LayoutParamsUtil;
import com.lz.klcy.utils.RequestFailStausUtil;
import com.lz.klcy.utils.RollingTextViewUtil;
import com.lz.klcy.utils.ScreenUtils;
import com.lz.klcy.utils.StatusBarUtil.StatusBarUtils;
import com.lz.klcy.utils.ThreadPoolUtils;
import com.lz.klcy.utils.TiliManager;
import com.lz.klcy.utils.db.DBbean;
import com.lz.klcy.utils.db.DbService;
import com.lz.klcy.utils.dialog.DialogUtil;
import com.lz.klcy.utils.klcyUtil.CyUtil;
import com.lz.klcy.view.CalendarUtil;
import com.lz.klcy.view.NoTiliFloatView;
import com.opensource.svgaplayer.SVGAImageView;
import com.yy.mobile.rollingtextview.RollingTextView;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import name.quanke.app.libs.emptylayout.EmptyLayout;

import okhttp3.Request;

/**
 * The activity owns both pages and holds all game state. Network callbacks and posted runnables
 * write its fields on the UI thread, while ThreadPoolUtils tasks write the card count and star
 * counters from worker threads.
 */
public class KPYFillGameActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout mRelativePageRoot, mRelativeGameRoot;

    private TextView mTextLevelName, mTextExp2, mTextNandu, mTextGuanka, mTextTitleDi, mTextTitleGuan, mTextTishi, mTextStartPageLevelName, mTextStartPageRankPercent, mTextWxLevel, mTextKnLevel, mTextDyLevel, mTextStartPageCkNum, mTextStartPagePlayPeople;
    private SeekBar mSeekBarExp;
    private RollingTextView mTextExp1, mTextCardNum;
    private ImageView mImageHeadLevel;

    /**
     * Screen size in pixels, read once in initView; every grid and start-page size is derived from
     * it. mIntExpWidth and mIntSeekBarWidth are measured widths that setExpParams needs to be
     * above zero before it moves the exp label.
     */
    private int mIntScreenW, mIntScreenH, mIntExpWidth, mIntSeekBarWidth;
    private LinearLayout mLinearHasCy, mLinearNoCy, mLinearTishi;

    /**
     * Measured height of the network error layout, captured after the first layout pass. Both
     * failure handlers give the error view this height, or wrap_content while it is still 0.
     */
    private int mIntEmptyHeight;
    private EmptyLayout mEmptyLayout;
    private RelativeLayout mRelativeButtons;
    /**
     * Gap between idiom rows, 4/62 of a row's height. The first row created in loadLevel gets no
     * top margin.
     */
    private int mIntEachCyTopMargin;
    private LinearLayout mLinearCyContainer, mLinearBottoomGridContainer;

    private FrameLayout mFrameDaAn, mFrameFloat;
    private MediaPlayer mMediaPlayer;
    //游戏开始时间用来记录用户在这关的花费的时间
    private int mIntGameStartTime, mIntTopGridSize, mIntTopGridIntervalint, mIntEachCyContainerHeight, mIntBottomGridLineNum, mIntBottomGridInterval, mIntBottomGridHeight, mIntBottomGridWidth;

    //底部格子区域的顶部位置，用于计算游戏区域是否需要缩放
    private int mIntBottomGridTopHeight;

    /**
     * Exp earned across all levels since the last startGame. It is shown in the finish dialog
     * together with mIntTotalLevel, the number of levels passed in the same session.
     */
    private int mIntTotalXueshi;

    private UserLevelAndRankBean mUserLevelAndRankBean;

    /**
     * The mode key sent as "mode" in each request and used as the shared-preferences key. It also
     * selects the tili and tishi scene strings below, which startGame sets together.
     */
    private String mStringCoinLimit, mStringModel = "py1";
    private String mTiliScene = "tl_py1";
    private String mTishiScene = "ts_py1";
    private ImageView mImageStartPage6, mImageStartPage5, mImageStartPage4, mImageStartPage3, mImageStartPage2, mImageStartPage1, mImageIndexHead, mImageKn, mImageDy, mImageTiShiVipIcon;
    private RelativeLayout mRelativeStartPage;
    /**
     * mIntCurrentLevel comes from the server's txh field and is 0 until the first level loads.
     * mIntErrorCnt and mIntTsCount count wrong fills and answer views in the current level.
     * mIntCyLvCnt and mIntCyLvNewCnt count the level's idioms and those with no learning stars.
     * levelClear resets all of these except the level number and mIntTotalLevel.
     */
    private int mIntCurrentLevel = 0, mIntTotalLevel, mIntErrorCnt, mIntTsCount, mIntCyLvCnt, mIntCyLvNewCnt;
    private List<KpyFillCyBean.LevelDataBean> mListlevelData;
    /**
     * Pool of top grids reused across levels. Its order matches the row-by-row order in which
     * loadLevel fills the board, and autoSelectGrid relies on that order when it scans the first
     * mIntTotalGrid entries.
     */
    private List<KpyGameTopGrid> mListTopGrids = new ArrayList<>();
    /**
     * Pool of bottom candidate grids, indexed by shuffle position. Entries beyond the current
     * level's candidate count are cleared and their rows hidden, but they stay in the list.
     */
    private List<KpyGameBottomGrid> mListBottomGrid = new ArrayList<>();

    /**
     * mBooleanIsHidingStartPage is true while the start page's take-off animation runs, and
     * onBackPressed ignores the back key during it. The loading flags stop a second request from
     * starting while one is in flight.
     */
    private boolean mBooleanIsHidingStartPage, mBooleanIsGettingXueshiData, mBooleanIsLoadingLevelData, isFillingSel = false;
    private int mIntTotalGrid, mIntXueshi;
    /**
     * Main-looper handler for delayed UI work: the tishi click lock, the pause before the
     * next-level checks, and the staggered exp animations.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Run once by onActivityResult when request code 1 returns with vip_key 1, then cleared.
     */
    private Runnable mRunnableAfterCzVip;
    /**
     * Set for 1500 ms after each tishi click so that rapid taps cannot spend the tili count more
     * than once.
     */
    private boolean mBooleanForbidenTishi = false;
    /**
     * Height of the game root as first laid out. It is the reference height that
     * checkAndResizeGameSize scales the board down to fit.
     */
    private int mIntGameRootHeight;
    /**
     * Number of idioms in the current level for each learning level 0 to 6 from CyUtil.getCyLevel.
     * queryIdiomsInDatabase fills them and upDateUserLevel sends them as star0 to star3.
     */
    private int mIntLearnStar0, mIntLearnStar05, mIntLearnStar1, mIntLearnStar15, mIntLearnStar2, mIntLearnStar25, mIntLearnStar3;
    private boolean mBooleanShowNoCy;
    /**
     * Local card total read from the database; it is also added to mIntLearnStar0 to form the
     * ckcnt parameter.
     */
    private int mIntCardNum;
    /**
     * The top grid that the next bottom-grid tap fills, or null when no pending cell is left.
     */
    private KpyGameTopGrid mSelectTopGrid;
    /**
     * The running fade of the message strip. It is stopped before a new message is shown so that
     * an old fade does not hide the new text.
     */
    private YoYo.YoYoString mTishiAnimation;
    /**
     * The last successful level response; passLevel reads its next-level flags after the level is
     * done.
     */
    private KpyFillCyBean kpyFillCyBean;

    public boolean isFillingSel() {
        return isFillingSel;
    }

    public void setFillingSel(boolean fillingSel) {
        isFillingSel = fillingSel;
    }


    /**
     * Returns the live pool list itself, so the grids see additions and clears made by loadLevel
     * and levelClear.
     */
    public List<KpyGameTopGrid> getmListTopGrids() {
        return mListTopGrids;
    }

    /**
     * The three requests run in parallel. The start page fills in as each one answers, and no
     * level is loaded until the user picks a mode.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kpy_game);
        initView();
        getUserLevelAndRank();
        getXueShiData();
        getCardCount();
    }

    /**
     * Refreshes only the exp bar and level title when the base class asks for the page to resume.
     */
    @Override
    public void onNeedResumePage() {
        super.onNeedResumePage();

        getXueShiData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for request code 1 with vip_key equal to 1 runs the pending action. It is
        // nulled afterwards so that a later result does not repeat it.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data.getIntExtra("vip_key", 0) == 1) {
                if (mRunnableAfterCzVip != null) {
                    mRunnableAfterCzVip.run();
                    mRunnableAfterCzVip = null;
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this, true);

        // Music restarts only when a level has been loaded and the start page is hidden, so
        // returning to the start page stays silent.
        if (mListlevelData != null && mRelativeStartPage != null && mRelativeStartPage.getVisibility() == View.GONE) {
            if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
                mMediaPlayer.start();
            }
        }

        resumeTiShi();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mListlevelData != null && mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    /**
     * Screen size must be read before initGamePage and initStartPage, because both derive their
     * layout sizes from it.
     */
    private void initView() {
        mRelativePageRoot = (RelativeLayout) findViewById(R.id.rl_root);
        mIntScreenW = ScreenUtils.getScreenWidth(this);
        mIntScreenH = ScreenUtils.getScreenHeight(this);
        mFrameFloat = (FrameLayout) findViewById(R.id.fl_float);

        // The player exists only when the background music setting is on. Every other use checks
        // mMediaPlayer for null for this reason.
        if (SharedPreferencesUtil.getInstance(this).getSwitchBgMusic()) {
            mMediaPlayer = MediaPlayer.create(KPYFillGameActivity.this, R.raw.tcychuangguan_bg);
            mMediaPlayer.setLooping(true);
        }

        initGamePage();
        initStartPage();
    }

    /**
     * Sizes follow a 375-pixel-wide design. At width 375, a top grid is 52 px, the gap 14 px and a
     * row 62 px high with a 4 px margin, so four rows take 4*62 + 3*4 = 260 px.
     */
    private void initGamePage() {
        LinearLayout linearTop = (LinearLayout) findViewById(R.id.ll_kys_game_root);
        linearTop.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);

        //每个成语格子大小
        mIntTopGridSize = mIntScreenW * 52 / 375;
        //成语格子间隔，宽的14/52
        mIntTopGridIntervalint = mIntTopGridSize * 14 / 52;

        //每个成语容器的高度
        mIntEachCyContainerHeight = mIntTopGridSize * 62 / 52;

        mIntEachCyTopMargin = mIntEachCyContainerHeight * 4 / 62;

        // Eight candidates per bottom row. At density 1 on a 375 px screen, the width is (375 - 30
        // - 7*2) / 8 = 41 px and the height 41*86/78 = 45 px.
        mIntBottomGridLineNum = 8;
        mIntBottomGridInterval = ScreenUtils.dp2px(this, 2);
        mIntBottomGridWidth = (mIntScreenW - ScreenUtils.dp2px(this, 30) - (mIntBottomGridLineNum - 1) * mIntBottomGridInterval) / mIntBottomGridLineNum;
        //底部格子高宽比为86:78
        mIntBottomGridHeight = mIntBottomGridWidth * 86 / 78;

        mImageHeadLevel = (ImageView) findViewById(R.id.iv_top_head_level);
        mTextExp1 = (RollingTextView) findViewById(R.id.tv_top_exp1);
        RollingTextViewUtil.setCharParams(mTextExp1);
        mSeekBarExp = (SeekBar) findViewById(R.id.seek_top_exp);
        // Consumes every touch, so the exp bar only displays progress and cannot be dragged.
        mSeekBarExp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        mTextLevelName = (TextView) findViewById(R.id.tv_top_level_cw);
        mTextExp2 = (TextView) findViewById(R.id.tv_top_exp2);
        mTextCardNum = (RollingTextView) findViewById(R.id.tv_top_card);
        RollingTextViewUtil.setCharParams(mTextCardNum);
        ((FrameLayout) findViewById(R.id.fl_mycyk)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.iv_tcy_close)).setOnClickListener(this);

        mTextNandu = (TextView) findViewById(R.id.tv_game_nandu);
        mTextGuanka = (TextView) findViewById(R.id.tv_guanka);
        mTextTitleDi = (TextView) findViewById(R.id.tv_title_di);
        mTextTitleGuan = (TextView) findViewById(R.id.tv_title_ti);

        //网络错误页
        mEmptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
        mEmptyLayout.setEmptyViewRes(R.layout.network_error_page);
        // Posted so the height is read after the layout pass; reading it here directly would give
        // 0.
        mEmptyLayout.post(new Runnable() {
            @Override
            public void run() {
                mIntEmptyHeight = mEmptyLayout.getMeasuredHeight();
            }
        });

        mLinearHasCy = (LinearLayout) findViewById(R.id.ll_has_cy);
        mLinearNoCy = (LinearLayout) findViewById(R.id.ll_no_cy);
        mImageKn = (ImageView) findViewById(R.id.iv_kn);
        mImageKn.setOnClickListener(this);
        mImageDy = (ImageView) findViewById(R.id.iv_dy);
        mImageDy.setOnClickListener(this);

        mLinearCyContainer = (LinearLayout) findViewById(R.id.ll_cy_container);
        LinearLayout.LayoutParams llParams = (LinearLayout.LayoutParams) mLinearCyContainer.getLayoutParams();
        // Fixes the idiom area at four rows plus three gaps, so its height does not change between
        // levels with fewer idioms.
        llParams.height = mIntEachCyContainerHeight * 4 + mIntEachCyTopMargin * (4 - 1);
        mLinearCyContainer.setLayoutParams(llParams);

        SVGAImageView ivBbao = (SVGAImageView) findViewById(R.id.iv_cao);
        RelativeLayout.LayoutParams caoParams = (RelativeLayout.LayoutParams) ivBbao.getLayoutParams();
        caoParams.height = mIntScreenW * 318 / 750;
        ivBbao.setLayoutParams(caoParams);

        mRelativeButtons = (RelativeLayout) findViewById(R.id.rl_buttons);
        mFrameDaAn = (FrameLayout) findViewById(R.id.fl_tishi);
        mImageTiShiVipIcon = (ImageView) findViewById(R.id.iv_ts_vip_icon);
        mFrameDaAn.setOnClickListener(this);

        mLinearTishi = (LinearLayout) findViewById(R.id.ll_tishi);
        mTextTishi = (TextView) findViewById(R.id.tv_tishi);

        mLinearBottoomGridContainer = (LinearLayout) findViewById(R.id.ll_level_bottom);
        mRelativeGameRoot = (RelativeLayout) findViewById(R.id.rl_game_root);
        // The root height is known only after layout, so a one-shot global layout listener reads
        // it and then tries the resize. The resize also waits for the bottom grid top, and
        // whichever of the two values arrives last triggers the scaling.
        if (mIntGameRootHeight <= 0) {
            mRelativeGameRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mRelativeGameRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    mIntGameRootHeight = mRelativeGameRoot.getHeight();
                    checkAndResizeGameSize();
                }
            });
        } else {
            checkAndResizeGameSize();
        }
    }

    /**
     * Sizes the start-page art from screen width using fixed design ratios, and wires the mode,
     * leaderboard and card buttons.
     */
    private void initStartPage() {
        findViewById(R.id.ll_phb).setOnClickListener(this);
        mRelativeStartPage = (RelativeLayout) findViewById(R.id.rl_start_page);
        RelativeLayout rlTop = (RelativeLayout) findViewById(R.id.rl_start_container);
        rlTop.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        mImageIndexHead = (ImageView) findViewById(R.id.iv_index_head);

        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.iv_moshi)).setOnClickListener(this);
        findViewById(R.id.ll_startpage_cyk).setOnClickListener(this);

        ImageView ivCyCg = (ImageView) findViewById(R.id.iv_cycg);
        // The banner is 66.93% of the screen width with a 502:196 aspect ratio. The decoration
        // below is placed with negative margins relative to the banner so that the two overlap.
        int ivCycgW = (int) (mIntScreenW * 0.6693f);
        int ivCycgH = ivCycgW * 196 / 502;

        LinearLayout.LayoutParams ivCyCgParams = (LinearLayout.LayoutParams) ivCyCg.getLayoutParams();
        ivCyCgParams.width = ivCycgW;
        ivCyCgParams.height = ivCycgH;
        ivCyCgParams.topMargin = (int) (mIntScreenH * 0.0302);
        ivCyCg.setLayoutParams(ivCyCgParams);


        SVGAImageView ivIndexDz = (SVGAImageView) findViewById(R.id.iv_index_dz);
        LinearLayout.LayoutParams ivIndexDzParams = (LinearLayout.LayoutParams) ivIndexDz.getLayoutParams();

        ivIndexDzParams.width = ivCycgW * 110 / 502;
        ivIndexDzParams.height = ivIndexDzParams.width * 356 / 110;
        ivIndexDzParams.topMargin = (int) (-ivCycgH * 0.305);
        ivIndexDzParams.rightMargin = (int) (-ivCycgW * 0.065);
        ivIndexDz.setLayoutParams(ivIndexDzParams);

        ImageView ivIndexWt = (ImageView) findViewById(R.id.iv_wt);
        RelativeLayout.LayoutParams ivIndexWtParams = (RelativeLayout.LayoutParams) ivIndexWt.getLayoutParams();
        ivIndexWtParams.height = mIntScreenW * 1039 / 750;
        ivIndexWt.setLayoutParams(ivIndexWtParams);


        RelativeLayout rlLevelBg = (RelativeLayout) findViewById(R.id.rl_index_headlevel);
        LinearLayout.LayoutParams rlLevelBgParams = (LinearLayout.LayoutParams) rlLevelBg.getLayoutParams();
        int headLevelSize = (int) (mIntScreenW * 0.33);
        rlLevelBgParams.height = headLevelSize;
        rlLevelBgParams.width = headLevelSize;
        rlLevelBg.setLayoutParams(rlLevelBgParams);

        View viewLevelBg = findViewById(R.id.view_index_headlevelbg);
        RelativeLayout.LayoutParams viewLevelBgParams = (RelativeLayout.LayoutParams) viewLevelBg.getLayoutParams();
        viewLevelBgParams.height = viewLevelBgParams.width = (int) (headLevelSize * 0.82);
        viewLevelBg.setLayoutParams(viewLevelBgParams);

        LinearLayout llLevel = (LinearLayout) findViewById(R.id.ll_index_level);
        RelativeLayout.LayoutParams llLevelParams = (RelativeLayout.LayoutParams) llLevel.getLayoutParams();
        // The level block and bottom content are offset by fractions of the background image
        // height, so they stay aligned with the art on any width. At width 750 the image is 1039
        // px high and the level block sits about 272 px down.
        llLevelParams.topMargin = (int) (0.2624d * ivIndexWtParams.height);
        llLevel.setLayoutParams(llLevelParams);

        FrameLayout fl = (FrameLayout) findViewById(R.id.fl_ll_startpage_bottom_content);
        FrameLayout.LayoutParams llBottomParams = (FrameLayout.LayoutParams) fl.getLayoutParams();
        llBottomParams.topMargin = (int) (0.868367d * ivIndexWtParams.height);
        fl.setLayoutParams(llBottomParams);


        mImageStartPage6 = (ImageView) findViewById(R.id.iv_startpage_head1);
        mImageStartPage5 = (ImageView) findViewById(R.id.iv_startpage_head2);
        mImageStartPage4 = (ImageView) findViewById(R.id.iv_startpage_head3);
        mImageStartPage3 = (ImageView) findViewById(R.id.iv_startpage_head4);
        mImageStartPage2 = (ImageView) findViewById(R.id.iv_startpage_head5);
        mImageStartPage1 = (ImageView) findViewById(R.id.iv_startpage_head6);
        mTextStartPagePlayPeople = (TextView) findViewById(R.id.tv_index_playpeople);
        // Avatars overlap: each is shifted by 16/30 of its size from the previous one. At width
        // 375, size 30 gives offsets 0, 16, 32, 48, 64 and 80 px. The field numbers run opposite
        // to the view ids, so mImageStartPage1 (head6) is the one with no offset.
        int headSize = mIntScreenW * 30 / 375;
        int headOffset = headSize * 16 / 30;
        LayoutParamsUtil.setFrameLayoutParams(mImageStartPage1, headSize, headSize, null);
        LayoutParamsUtil.setFrameLayoutParams(mImageStartPage2, headSize, headSize, new int[]{headOffset, 0, 0, 0});
        LayoutParamsUtil.setFrameLayoutParams(mImageStartPage3, headSize, headSize, new int[]{headOffset * 2, 0, 0, 0});
        LayoutParamsUtil.setFrameLayoutParams(mImageStartPage4, headSize, headSize, new int[]{headOffset * 3, 0, 0, 0});
        LayoutParamsUtil.setFrameLayoutParams(mImageStartPage5, headSize, headSize, new int[]{headOffset * 4, 0, 0, 0});
        LayoutParamsUtil.setFrameLayoutParams(mImageStartPage6, headSize, headSize, new int[]{headOffset * 5, 0, 0, 0});
        mTextStartPageRankPercent = (TextView) findViewById(R.id.tv_index_rankpercent);
        mTextStartPageCkNum = (TextView) findViewById(R.id.tv_index_ck);
        mTextStartPageLevelName = (TextView) findViewById(R.id.tv_index_levelname);

        mTextWxLevel = (TextView) findViewById(R.id.tv_wx_level);
        mTextKnLevel = (TextView) findViewById(R.id.tv_kn_level);
        mTextDyLevel = (TextView) findViewById(R.id.tv_dy_level);
        ((LinearLayout) findViewById(R.id.ll_index_wx)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.ll_index_kn)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.ll_index_dy)).setOnClickListener(this);

        final LinearLayout bottomScaleView = (LinearLayout) findViewById(R.id.ll_startpage_bottom_scale);
        final LinearLayout llBottomInfo = (LinearLayout) findViewById(R.id.ll_bottom_info);
        // After the first layout, the needed height is the info block's top plus 56 dp and 28 dp.
        // If that exceeds the available height, the container is made that tall and scaled down
        // uniformly from the top center. For example, 700 px needed in 630 px gives a scale of
        // 0.9.
        llBottomInfo.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                llBottomInfo.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int contentHeight = llBottomInfo.getTop() + ScreenUtils.dp2px(KPYFillGameActivity.this, 56) + ScreenUtils.dp2px(KPYFillGameActivity.this, 28);

                final int realHeight = bottomScaleView.getHeight();

                if (contentHeight > realHeight) {
                    float scaleRatio = (realHeight * 1.0f) / (contentHeight);
                    FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) bottomScaleView.getLayoutParams();
                    frameParams.height = contentHeight;
                    bottomScaleView.setLayoutParams(frameParams);

                    bottomScaleView.setPivotX(mIntScreenW / 2);
                    bottomScaleView.setPivotY(0);
                    bottomScaleView.setScaleY(scaleRatio);
                    bottomScaleView.setScaleX(scaleRatio);
                }


            }
        });
    }

    @Override
    public void onClick(View view) {
        // mAntiShake drops repeated clicks on the same view before any handling.
        if (mAntiShake.check(view)) {
            return;
        }

        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_moshi:
                DialogUtil.getInstance().showAboutMoshi(this);
                break;
            case R.id.ll_phb:
                DialogUtil.getInstance().showKlcyPaihangbangDialog(this, "py");
                break;
            case R.id.ll_index_wx:
                startGame(1);
                break;
            //看答案
            case R.id.fl_tishi:
                // The lock is taken before the tili check, so even the path that opens the no-tili
                // view is throttled for 1500 ms.
                if (mBooleanForbidenTishi) {
                    return;
                }
                mBooleanForbidenTishi = true;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mBooleanForbidenTishi = false;
                    }
                }, 1500);
                // With tili left, one is deducted and the answer shown. Otherwise a float view
                // offers more, and once it reports success the same deduct-and-show runs.
                if (TiliManager.getInstance(this).hasTili(mTishiScene)) {
                    cutTishi(new ISuccess() {
                        @Override
                        public void success() {
                            showDaAn();
                            resumeTiShi();
                        }
                    });
                } else {
                    NoTiliFloatView noTiliFloatView = new NoTiliFloatView(this);
                    noTiliFloatView.setTiliScene("py", mTishiScene, "免费看答案次数已用完", "看视频+{tili}次看答案", "升级VIP无限看答案", false);
                    noTiliFloatView.setAddSuccess(new ISuccess() {
                        @Override
                        public void success() {
                            cutTishi(new ISuccess() {
                                @Override
                                public void success() {
                                    showDaAn();
                                    resumeTiShi();
                                }
                            });
                        }
                    });
                    FloatShowUtil.ShowFC(mFrameFloat, noTiliFloatView);
                }

                break;

            case R.id.fl_mycyk:
            case R.id.ll_startpage_cyk:
                DialogUtil.getInstance().showAboutCYK(this);
                break;

            // The close button and the back key both show the finish dialog with session totals;
            // its button returns to the start page without finishing the activity.
            case R.id.iv_tcy_close:
                DialogUtil.getInstance().showKysccyFinishDialog(KPYFillGameActivity.this, mIntTotalXueshi, mIntTotalLevel, mStringModel, new IOnBtnClick() {
                    @Override
                    public void onClick(Object... oos) {
                        showStartPage();
                    }
                });
                break;

            case R.id.iv_kn:
            case R.id.ll_index_kn:
                startGame(2);
                break;
            case R.id.iv_dy:
            case R.id.ll_index_dy:
                startGame(3);
                break;
            default:
                break;
        }
    }

    /**
     * The back key does nothing during the start-page take-off animation. It leaves the activity
     * from the start page, and in a game it asks through the finish dialog first.
     */
    @Override
    public void onBackPressed() {
        if (mBooleanIsHidingStartPage) {
            return;
        }

        if (mRelativeStartPage != null && mRelativeStartPage.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
            return;
        }


        DialogUtil.getInstance().showKysccyFinishDialog(KPYFillGameActivity.this, mIntTotalXueshi, mIntTotalLevel, mStringModel, new IOnBtnClick() {
            @Override
            public void onClick(Object... oos) {
                showStartPage();
            }
        });
    }

    /**
     * Reveals the full idiom that contains the selected cell by joining each grid's right text in
     * row order. Nothing is shown when no cell is selected.
     */
    private void showDaAn() {
        if (mSelectTopGrid == null || mLinearTishi == null || mTextTishi == null) {
            return;
        }
        // The answer-view count goes up before the idiom's grid list is checked, so a view is
        // counted even if that list is null. It is stored in the pass record.
        mIntTsCount++;
        List<KpyGameTopGrid> gridList = mSelectTopGrid.getmListIdiomGrids();
        if (gridList == null) {
            return;
        }
        String rightCY = "";
        for (KpyGameTopGrid grid : gridList) {
            rightCY += grid.getmStringRightText();
        }
        if (mTishiAnimation != null && mTishiAnimation.isRunning()) {
            mTishiAnimation.stop();
        }
        mLinearTishi.setAlpha(1);
        mLinearTishi.setVisibility(View.VISIBLE);
        mLinearTishi.setBackgroundResource(R.mipmap.kys_rightbg);
        mTextTishi.setTextColor(Color.parseColor("#2483f0"));
        mTextTishi.setText(rightCY);
        // An AccelerateInterpolator of factor 10 keeps the answer almost fully visible for most of
        // the 5000 ms and then fades it quickly.
        mTishiAnimation = YoYo.with(Techniques.FadeOut).interpolate(new AccelerateInterpolator(10)).duration(5000).playOn(mLinearTishi);
    }

    /**
     * 开始游戏
     *
     * @param model 1 2 3
     */
    private void startGame(int model) {
        // Each mode sets the model, tili scene and tishi scene together. An unknown value leaves
        // the previous mode's strings in place and only the totals are reset.
        switch (model) {
            case 1:
                mStringModel = "py1";
                mTiliScene = "tl_py1";
                mTishiScene = "ts_py1";
                mTextNandu.setText("温习模式");
                break;
            case 2:
                mStringModel = "py2";
                mTiliScene = "tl_py2";
                mTishiScene = "ts_py2";
                mTextNandu.setText("困难模式");
                break;
            case 3:
                mStringModel = "py3";
                mTiliScene = "tl_py3";
                mTishiScene = "ts_py3";
                mTextNandu.setText("地狱模式");
                break;
            default:
                break;
        }

        // Starting a mode begins a new session, so the totals shown in the finish dialog restart
        // from zero.
        mIntTotalXueshi = 0;
        mIntTotalLevel = 0;
        startLevel(false);
    }

    /**
     * After a passed level the daily reset check is skipped and the next level is requested
     * directly. A fresh start first lets checkLocalData clear old local data.
     */
    private void startLevel(boolean isPassLevel) {
        mIntXueshi = 0;
        if (isPassLevel) {
            getLevelData();
        } else {
            checkLocalData(new ICheckSuccess() {
                @Override
                public void onsuccess() {
                    getLevelData();
                }
            });
        }


    }


    /**
     * 获取首页用户等级称谓和排名
     */
    private void getUserLevelAndRank() {
        // Fills the start page with player count, rank percentage, per-mode levels and up to six
        // avatars. A failed request leaves the page as it is.
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "getUserLevelAndRank");

        HttpUtil.getInstance().postFormRequest(this, "https://app.idiomquiz.example//webservice/game/pinyin.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                if (TextUtils.isEmpty(result)) {
                    return;
                }

                mUserLevelAndRankBean = mGson.fromJson(result, UserLevelAndRankBean.class);

                if (mUserLevelAndRankBean.getStatus() == 0) {
                    String playpeople = mUserLevelAndRankBean.getPlaypeople();
                    if (!TextUtils.isEmpty(playpeople)) {
                        mTextStartPagePlayPeople.setText(playpeople);
                    }

                    String winrate = mUserLevelAndRankBean.getWinrate();
                    if (!TextUtils.isEmpty(winrate)) {
                        // The win rate is a decimal fraction shown as a whole percentage: "0.8734"
                        // moves two places to 87.34 and intValue gives 87.
                        mTextStartPageRankPercent.setText("" + new BigDecimal(winrate.trim()).movePointRight(2).intValue());
                    }

                    String ulevel1 = mUserLevelAndRankBean.getUlevel1();
                    if (!TextUtils.isEmpty(ulevel1)) {
                        mTextWxLevel.setText(ulevel1);
                    }

                    String ulevel2 = mUserLevelAndRankBean.getUlevel2();
                    if (!TextUtils.isEmpty(ulevel2)) {
                        mTextKnLevel.setText(ulevel2);
                    }

                    String ulevel3 = mUserLevelAndRankBean.getUlevel3();
                    if (!TextUtils.isEmpty(ulevel3)) {
                        mTextDyLevel.setText(ulevel3);
                    }
                    List<String> heads = mUserLevelAndRankBean.getHeads();

                    // All avatars are cleared first. Slot i loads heads[i] when the list is long
                    // enough; otherwise it and every later slot get the default image. With two
                    // heads, slots 1 and 2 load and 3 to 6 show the default. An empty list gives
                    // six defaults, and a null list leaves all six blank.
                    mImageStartPage1.setImageDrawable(null);
                    mImageStartPage2.setImageDrawable(null);
                    mImageStartPage3.setImageDrawable(null);
                    mImageStartPage4.setImageDrawable(null);
                    mImageStartPage5.setImageDrawable(null);
                    mImageStartPage6.setImageDrawable(null);

                    if (heads != null) {
                        if (heads.size() > 0) {
                            String headUrl = heads.get(0);
                            if (!TextUtils.isEmpty(headUrl)) {
                                GlideUtil.loadCircleBitmap(KPYFillGameActivity.this, mImageStartPage1, URLDecoder.decode(headUrl));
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
                            String headUrl = heads.get(1);
                            if (!TextUtils.isEmpty(headUrl)) {
                                GlideUtil.loadCircleBitmap(KPYFillGameActivity.this, mImageStartPage2, URLDecoder.decode(headUrl));
                            }
                        } else {
                            mImageStartPage2.setImageResource(R.mipmap.mr_tx);
                            mImageStartPage3.setImageResource(R.mipmap.mr_tx);
                            mImageStartPage4.setImageResource(R.mipmap.mr_tx);
                            mImageStartPage5.setImageResource(R.mipmap.mr_tx);
                            mImageStartPage6.setImageResource(R.mipmap.mr_tx);
                        }
                        if (heads.size() > 2) {
                            String headUrl = heads.get(2);
                            if (!TextUtils.isEmpty(headUrl)) {
                                GlideUtil.loadCircleBitmap(KPYFillGameActivity.this, mImageStartPage3, URLDecoder.decode(headUrl));
                            }
                        } else {
                            mImageStartPage3.setImageResource(R.mipmap.mr_tx);
                            mImageStartPage4.setImageResource(R.mipmap.mr_tx);
                            mImageStartPage5.setImageResource(R.mipmap.mr_tx);
                            mImageStartPage6.setImageResource(R.mipmap.mr_tx);
                        }
                        if (heads.size() > 3) {
                            String headUrl = heads.get(3);
                            if (!TextUtils.isEmpty(headUrl)) {
                                GlideUtil.loadCircleBitmap(KPYFillGameActivity.this, mImageStartPage4, URLDecoder.decode(headUrl));
                            }
                        } else {
                            mImageStartPage4.setImageResource(R.mipmap.mr_tx);
                            mImageStartPage5.setImageResource(R.mipmap.mr_tx);
                            mImageStartPage6.setImageResource(R.mipmap.mr_tx);
                        }
                        if (heads.size() > 4) {
                            String headUrl = heads.get(4);
                            if (!TextUtils.isEmpty(headUrl)) {
                                GlideUtil.loadCircleBitmap(KPYFillGameActivity.this, mImageStartPage5, URLDecoder.decode(headUrl));
                            }
                        } else {
                            mImageStartPage5.setImageResource(R.mipmap.mr_tx);
                            mImageStartPage6.setImageResource(R.mipmap.mr_tx);
                        }
                        if (heads.size() > 5) {
                            String headUrl = heads.get(5);
                            if (!TextUtils.isEmpty(headUrl)) {
                                GlideUtil.loadCircleBitmap(KPYFillGameActivity.this, mImageStartPage6, URLDecoder.decode(headUrl));
                            }
                        } else {
                            mImageStartPage6.setImageResource(R.mipmap.mr_tx);
                        }
                    }


                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(KPYFillGameActivity.this, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    /**
     * 获取用户学识
     */
    private void getXueShiData() {
        // The flag stops overlapping requests. Both callbacks clear it so the next call can run,
        // including the one from upDateUserLevel after each pass.
        if (mBooleanIsGettingXueshiData) {
            return;
        }
        mBooleanIsGettingXueshiData = true;
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "getUserExpLvInfo");
        HttpUtil.getInstance().postFormRequest(this, "https://app.idiomquiz.example//webservice/game/chengyu.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                mBooleanIsGettingXueshiData = false;
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                UserXueShiBean userXueShiBean = mGson.fromJson(result, UserXueShiBean.class);
                if (userXueShiBean == null) {
                    return;
                }
                if (userXueShiBean.getStatus() == 0) {
                    setUserXueshiData(userXueShiBean);
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(KPYFillGameActivity.this, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                mBooleanIsGettingXueshiData = false;
            }
        });
    }

    /**
     * Updates the level image and name on both pages and places the exp bar within the current
     * level's range.
     */
    private void setUserXueshiData(UserXueShiBean result) {
        if (result == null) {
            return;
        }
        mStringCoinLimit = result.getCoin_limit();

        String lvimg = result.getLvimg();
        if (!TextUtils.isEmpty(lvimg)) {
            GlideUtil.loadBitmap(this, mImageHeadLevel, URLDecoder.decode(lvimg));
            GlideUtil.loadBitmap(this, mImageIndexHead, URLDecoder.decode(lvimg));
        }

        String lvname = result.getLvname();
        if (!TextUtils.isEmpty(lvname)) {
            mTextLevelName.setText(URLDecoder.decode(lvname));
            mTextStartPageLevelName.setText(URLDecoder.decode(lvname));
        }

        String exp = result.getExp();
        String lvexp = result.getLvexp();
        String lvexp_next = result.getLvexp_next();

        int exp_i = 0;
        int lvexp_i = 0;
        int lvexp_next_i = 0;

        if (!TextUtils.isEmpty(exp)) {
            exp_i = Integer.parseInt(exp);
        }

        if (!TextUtils.isEmpty(lvexp)) {
            lvexp_i = Integer.parseInt(lvexp);
        }

        if (!TextUtils.isEmpty(lvexp_next)) {
            lvexp_next_i = Integer.parseInt(lvexp_next);
        }

        // Progress is relative to the level start. With exp 150, level start 100 and next level
        // 300, the max is 200 and the progress 50.
        int expInterval = lvexp_next_i - lvexp_i;
        if (expInterval > 0) {
            mTextExp1.setVisibility(View.VISIBLE);
            mTextExp2.setVisibility(View.VISIBLE);

            mSeekBarExp.setMax(expInterval);
            int realCoin = exp_i - lvexp_i;
            if (realCoin >= 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    mSeekBarExp.setProgress(realCoin, true);
                } else {
                    mSeekBarExp.setProgress(realCoin);
                }
            }
            mTextExp1.setText("" + exp_i);
            mTextExp2.setText("" + lvexp_next_i);

            mTextExp1.post(new Runnable() {
                @Override
                public void run() {
                    mIntExpWidth = mTextExp1.getWidth();
                    setExpParams();
                }
            });

        } else {
            // When the next threshold is not above the current one, the numbers are hidden and the
            // bar is drawn full: both max and progress are the total exp.
            mTextExp1.setVisibility(View.GONE);
            mTextExp2.setVisibility(View.GONE);

            mSeekBarExp.setMax(exp_i);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mSeekBarExp.setProgress(exp_i, true);
            } else {
                mSeekBarExp.setProgress(exp_i);
            }
        }
    }

    /**
     * Counts the user's local cards on a pool thread and shows the count on both pages. If no user
     * id is stored, nothing is updated.
     */
    private void getCardCount() {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                String userid = SharedPreferencesUtil.getInstance(KPYFillGameActivity.this).getUserid();
                if (TextUtils.isEmpty(userid)) {
                    return;
                }
                mIntCardNum = DbService.getInstance(KPYFillGameActivity.this).queryAllDataCount(Integer.parseInt(userid));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mTextCardNum != null && mTextStartPageCkNum != null) {
                            mTextCardNum.setText("" + mIntCardNum);
                            mTextStartPageCkNum.setText("" + mIntCardNum);
                            // The bar width is read after a post so that it is measured.
                            // setExpParams then runs as soon as the label width is also known.
                            mSeekBarExp.post(new Runnable() {
                                @Override
                                public void run() {
                                    mIntSeekBarWidth = mSeekBarExp.getWidth();
                                    setExpParams();
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    /**
     * Centers the exp label over the bar's thumb position, inside a 52 px inset at each end, and
     * clamps it to that range.
     */
    private void setExpParams() {
        //进度条两端各留出52的边距
        if (mIntSeekBarWidth <= 0 || mIntExpWidth <= 0 || mSeekBarExp == null || mTextExp1 == null) {
            return;
        }
        // Example: bar 504 px wide gives a track of 400 px. Progress 50 of 100 puts the thumb at
        // 52 + 200 = 252, and a 40 px label gets left margin 232. Near either end, the clamps keep
        // the label between 52 and 452 - 40.
        int realSeekBarWidth = mIntSeekBarWidth - 104;
        int maxProgress = mSeekBarExp.getMax();
        float relProgress = mSeekBarExp.getProgress() * 1f / maxProgress;
        double progresExpPosi = 52f + relProgress * realSeekBarWidth;

        int finalProgressPosi = (int) (progresExpPosi - mIntExpWidth * 0.5);

        if (finalProgressPosi + mIntExpWidth >= 52 + realSeekBarWidth) {
            finalProgressPosi = 52 + realSeekBarWidth - mIntExpWidth;
        }
        if (finalProgressPosi <= 52) {
            finalProgressPosi = 52;
        }

        FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) mTextExp1.getLayoutParams();
        frameParams.leftMargin = finalProgressPosi;

        mTextExp1.setLayoutParams(frameParams);

    }


    /**
     * 查询所有的成语数据
     */
    private void getLevelData() {
        // py1 replays idioms the user already has locally. With none left it shows the empty page
        // instead of requesting a level. The other modes ask the server with no cyid list.
        if ("py1".equals(mStringModel)) {
            ThreadPoolUtils.execute(new Runnable() {
                @Override
                public void run() {
                    String userid = SharedPreferencesUtil.getInstance(KPYFillGameActivity.this).getUserid();
                    if (TextUtils.isEmpty(userid)) {
                        return;
                    }
                    final String cyids = DbService.getInstance(KPYFillGameActivity.this).queryCyidsNotInLocalPy(Integer.parseInt(userid));
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (TextUtils.isEmpty(cyids)) {
                                showNoCyPage();
                                return;
                            }
                            queryLevelDatafromServer(cyids);
                        }
                    });


                }
            });
        } else {
            queryLevelDatafromServer("");

        }

    }


    /**
     * The board is cleared before the request is sent, so the old level disappears even while the
     * new one loads or if the request fails.
     */
    private void queryLevelDatafromServer(final String final_cyid) {
        if (mBooleanIsLoadingLevelData) {
            return;
        }
        mBooleanIsLoadingLevelData = true;
        levelClear();

        String cyid = "";

        // A cyid list saved for this mode takes priority over the one passed in, so a level left
        // unfinished is requested again with the same idioms. passLevel empties the saved list so
        // the next request moves on.
        if ("py1".equals(mStringModel)) {
            cyid = SharedPreferencesUtil.getInstance(this).getKysOrZcLastLevelCyid("py1");
        } else if ("py2".equals(mStringModel)) {
            cyid = SharedPreferencesUtil.getInstance(this).getKysOrZcLastLevelCyid("py2");
        } else if ("py3".equals(mStringModel)) {
            cyid = SharedPreferencesUtil.getInstance(this).getKysOrZcLastLevelCyid("py3");
        }

        if (TextUtils.isEmpty(cyid)) {
            cyid = final_cyid;
        }
        final String requestCyids = cyid;

        HashMap<String, String> params = new HashMap<>();
        params.put("action", "getNextWordPys");
        params.put("mode", mStringModel);
        params.put("cyids", cyid + "");

        HttpUtil.getInstance().postFormRequest(KPYFillGameActivity.this, "https://app.idiomquiz.example//webservice/game/pinyin.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {

                // The error view is hidden and the loading flag released before parsing, so an
                // empty or unparsable body does not block later requests.
                mEmptyLayout.hide();
                mBooleanIsLoadingLevelData = false;
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                kpyFillCyBean = mGson.fromJson(result, KpyFillCyBean.class);
                if (kpyFillCyBean == null) {
                    return;
                }

                int status = kpyFillCyBean.getStatus();
                if (status == 0) {
                    if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
                        mMediaPlayer.start();
                    }

                    // The start page is hidden only on status 0. While it animates out, the back
                    // key is ignored through mBooleanIsHidingStartPage.
                    if (mRelativeStartPage != null && mRelativeStartPage.getVisibility() == View.VISIBLE) {
                        mBooleanIsHidingStartPage = true;
                        YoYo.with(Techniques.TakingOff).duration(500).withListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                mRelativeStartPage.setVisibility(View.GONE);
                                mBooleanIsHidingStartPage = false;
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {
                                mRelativeStartPage.setVisibility(View.GONE);
                                mBooleanIsHidingStartPage = false;
                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }
                        }).playOn(mRelativeStartPage);
                    }
                    hideNoCyPage();
                    // Collects the level's cyids as a comma list for resuming, and separately the
                    // new cyids to store locally.
                    mListlevelData = kpyFillCyBean.getLevelData();
                    final List<Integer> listCyids = new ArrayList<>();
                    String cyidsLocal = "";
                    if (mListlevelData != null && mListlevelData.size() > 0) {
                        for (int i = 0; i < mListlevelData.size(); i++) {
                            KpyFillCyBean.LevelDataBean levelDataBean = mListlevelData.get(i);
                            if (levelDataBean != null) {
                                String cyd = levelDataBean.getCyid();
                                if (!TextUtils.isEmpty(cyd)) {
                                    // A cyid is stored only when a request list was sent and it is
                                    // not in that list. Commas are added on both sides so that
                                    // partial matches do not count: with request "12,34", returned
                                    // "2" is checked as ",2," against ",12,34," and is stored.
                                    if (!TextUtils.isEmpty(requestCyids) && !("," + requestCyids + ",").contains("," + cyd + ",")) {
                                        listCyids.add(Integer.parseInt(cyd));
                                    }
                                    cyidsLocal += cyd;
                                    if (i != mListlevelData.size() - 1) {
                                        cyidsLocal += ",";
                                    }
                                }
                            }
                        }
                    }
                    if (listCyids.size() > 0) {
                        ThreadPoolUtils.execute(new Runnable() {
                            @Override
                            public void run() {
                                String userid = SharedPreferencesUtil.getInstance(KPYFillGameActivity.this).getUserid();
                                if (TextUtils.isEmpty(userid)) {
                                    return;
                                }
                                DbService.getInstance(KPYFillGameActivity.this).insertKPyData(Integer.parseInt(userid), listCyids, mStringModel);
                            }
                        });
                    }

                    // Start time in whole seconds; passLevel subtracts it from the end time to
                    // record how long the level took.
                    mIntGameStartTime = (int) (System.currentTimeMillis() / 1000);
                    List<String> grx = kpyFillCyBean.getGrx();

                    String levelid = kpyFillCyBean.getTxh();
                    loadLevel(mListlevelData, grx, levelid);
                    queryIdiomsInDatabase(mListlevelData);

                    // Saves the level number and its cyid list under the current mode, so
                    // reopening the mode requests the same level until it is passed.
                    if ("py1".equals(mStringModel)) {
                        SharedPreferencesUtil.getInstance(KPYFillGameActivity.this).setCutlifeLastLevel("py1", mIntCurrentLevel);
                        SharedPreferencesUtil.getInstance(KPYFillGameActivity.this).setKysOrZcLastLevelCyid("py1", cyidsLocal);
                    } else if ("py2".equals(mStringModel)) {
                        SharedPreferencesUtil.getInstance(KPYFillGameActivity.this).setCutlifeLastLevel("py2", mIntCurrentLevel);
                        SharedPreferencesUtil.getInstance(KPYFillGameActivity.this).setKysOrZcLastLevelCyid("py2", cyidsLocal);
                    } else if ("py3".equals(mStringModel)) {
                        SharedPreferencesUtil.getInstance(KPYFillGameActivity.this).setCutlifeLastLevel("py3", mIntCurrentLevel);
                        SharedPreferencesUtil.getInstance(KPYFillGameActivity.this).setKysOrZcLastLevelCyid("py3", cyidsLocal);
                    }


                } else if (status == 100) {
                    // Status 100 only releases the start-page flag, with no error handling; any
                    // other non-zero status goes to the shared error handler.
                    mBooleanIsHidingStartPage = false;
                } else {
                    mBooleanIsHidingStartPage = false;
                    RequestFailStausUtil.handlerRequestErrorStatus(KPYFillGameActivity.this, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // The retry button reuses the original cyid argument, so a retry asks for the same
                // level. The error view takes the measured height from initGamePage when that
                // height is known.
                mBooleanIsLoadingLevelData = false;
                mEmptyLayout.getEmptyView().findViewById(R.id.tv_network_error).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        queryLevelDatafromServer(final_cyid);
                    }
                });
                mEmptyLayout.showEmpty();
                ViewGroup emptyLayout = (ViewGroup) mEmptyLayout.getEmptyView();
                if (emptyLayout != null) {
                    RelativeLayout.LayoutParams viewParams = (RelativeLayout.LayoutParams) emptyLayout.getLayoutParams();
                    if (mIntEmptyHeight > 0) {
                        viewParams.height = mIntEmptyHeight;
                    } else {
                        viewParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                    emptyLayout.setLayoutParams(viewParams);
                }
            }
        });
    }


    /**
     * Resets per-level counters and selection, hides all rows and clears pooled grids without
     * removing them, so loadLevel can reuse them.
     */
    private void levelClear() {
        mIntTotalGrid = 0;
        mIntErrorCnt = 0;
        mIntTsCount = 0;
        mIntCyLvCnt = 0;
        mIntCyLvNewCnt = 0;

        mSelectTopGrid = null;
        int cyContainerChildCount = mLinearCyContainer.getChildCount();

        for (int i = 0; i < cyContainerChildCount; i++) {
            View v = mLinearCyContainer.getChildAt(i);
            if (v != null) {
                v.setVisibility(View.GONE);
            }
        }

        // The pooled grids are cleared, not removed, so the pool keeps growing only when a level
        // needs more cells than any earlier level.
        for (KpyGameTopGrid grid : mListTopGrids) {
            if (grid == null) {
                continue;
            }
            grid.clear();
        }

        int bottomGridContainerChildCount = mLinearBottoomGridContainer.getChildCount();
        for (int i = 0; i < bottomGridContainerChildCount; i++) {
            View v = mLinearBottoomGridContainer.getChildAt(i);
            if (v != null) {
                v.setVisibility(View.GONE);
            }
        }

        for (KpyGameBottomGrid grid : mListBottomGrid) {
            if (grid == null) {
                continue;
            }
            grid.clear();
        }

        if (mLinearTishi != null) {
            mLinearTishi.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * 加载新关卡
     */
    private void loadLevel(List<KpyFillCyBean.LevelDataBean> listLevelData, List<String> listGrx, String levelid) {
        // Builds the board: one row per idiom with a grid per character, then the shuffled
        // candidate row or rows below.
        if (listLevelData == null || listLevelData.size() <= 0) {
            return;
        }

        //更新当前关卡
        if (!TextUtils.isEmpty(levelid)) {
            // txh must hold an integer; it becomes the level number shown and sent with the pass.
            mIntCurrentLevel = Integer.parseInt(levelid);
            mTextGuanka.setText("" + mIntCurrentLevel);
        }
        int cyContainerChildCount = mLinearCyContainer.getChildCount();

        for (int i = 0; i < cyContainerChildCount; i++) {
            View v = mLinearCyContainer.getChildAt(i);
            if (v != null) {
                v.setVisibility(View.GONE);
            }
        }

        // backup_words collects the characters that become bottom candidates: each cell for which
        // setCyData returns false gives its character, and every grx string is added after the
        // idioms.
        String backup_words = "";
        int topGridIndex = 0;
        for (int i = 0; i < listLevelData.size(); i++) {
            KpyFillCyBean.LevelDataBean levelDataBean = listLevelData.get(i);
            if (listLevelData == null) {
                continue;
            }
            String word = levelDataBean.getWord();
            if (TextUtils.isEmpty(word)) {
                continue;
            }

            String words = URLDecoder.decode(word);
            // An existing row is reused with its own child count as the number of cells, taking
            // grids from the pool in order through topGridIndex. The index and mIntTotalGrid still
            // advance when the pool runs out, which autoSelectGrid checks for.
            if (cyContainerChildCount > i) {
                LinearLayout cyContainerChild = (LinearLayout) mLinearCyContainer.getChildAt(i);
                cyContainerChild.setVisibility(View.VISIBLE);
                int girdCnt = cyContainerChild.getChildCount();
                List<KpyGameTopGrid> listGrids = new ArrayList<>();
                for (int z = 0; z < girdCnt; z++) {
                    if (topGridIndex < mListTopGrids.size()) {
                        KpyGameTopGrid grid = mListTopGrids.get(topGridIndex);
                        listGrids.add(grid);
                        // Each grid is also told about the whole idiom through addIdiom, which
                        // autoSelectGrid and showDaAn use to walk a single idiom.
                        boolean canEdit = grid.setCyData(levelDataBean, z);
                        if (!canEdit) {
                            if (words.length() > z) {
                                backup_words += words.charAt(z);
                            }
                        }
                    }
                    topGridIndex++;
                    mIntTotalGrid++;
                }
                for (KpyGameTopGrid grid : listGrids) {
                    if (grid == null) {
                        continue;
                    }
                    grid.addIdiom(listGrids);
                }

            } else {
                // A new row gets one grid per character of the decoded word, and the grids are
                // appended to the pool, so the pool keeps matching row order.
                LinearLayout linearThisContainer = new LinearLayout(this);
                mLinearCyContainer.addView(linearThisContainer);
                linearThisContainer.setOrientation(LinearLayout.HORIZONTAL);
                linearThisContainer.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams linearPriceContainerParams = (LinearLayout.LayoutParams) linearThisContainer.getLayoutParams();
                if (i == 0) {
                    linearPriceContainerParams.topMargin = 0;
                } else {
                    linearPriceContainerParams.topMargin = mIntEachCyTopMargin;
                }

                linearPriceContainerParams.gravity = Gravity.CENTER;
                linearPriceContainerParams.height = mIntEachCyContainerHeight;
                linearPriceContainerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                linearThisContainer.setLayoutParams(linearPriceContainerParams);

                linearThisContainer.setBackgroundResource(R.drawable.bg_kpy_cy_d7f8fc);

                List<KpyGameTopGrid> listGrids = new ArrayList<>();
                for (int z = 0; z < words.length(); z++) {
                    KpyGameTopGrid grid = new KpyGameTopGrid(this);

                    grid.setGridParentAndParams(linearThisContainer, mIntTopGridSize, mIntTopGridIntervalint, z);
                    boolean canEdit = grid.setCyData(levelDataBean, z);
                    listGrids.add(grid);
                    mListTopGrids.add(grid);
                    mIntTotalGrid++;
                    if (!canEdit) {
                        backup_words += words.charAt(z);
                    }
                }
                for (KpyGameTopGrid grid : listGrids) {
                    if (grid == null) {
                        continue;
                    }
                    grid.addIdiom(listGrids);
                }
            }

        }


        if (listGrx != null) {
            for (String gr : listGrx) {
                backup_words += gr;
            }
        }
        char[] random_charts = backup_words.toCharArray();

        List<String> listRendomWords = new ArrayList<>();
        if (random_charts != null) {
            for (int i = 0; i < random_charts.length; i++) {
                listRendomWords.add(random_charts[i] + "");
            }
        }
        // The candidate order is shuffled so that it does not follow the order of the idioms.
        Collections.shuffle(listRendomWords);

        LinearLayout linearBottom = null;
        int bottomGridChildCnt = mLinearBottoomGridContainer.getChildCount();


        //把多余的隐藏
        for (int i = 0; i < bottomGridChildCnt; i++) {
            View v = mLinearBottoomGridContainer.getChildAt(i);
            if (v != null) {
                v.setVisibility(View.GONE);
            }
        }

        //需要的行数

        int rowCount = 1;
        // Rows are the ceiling of candidates divided by 8: 16 candidates give 2 rows, 17 give 3,
        // and 5 give 1.
        if (listRendomWords.size() > mIntBottomGridLineNum) {
            if (listRendomWords.size() % mIntBottomGridLineNum == 0) {
                rowCount = listRendomWords.size() / mIntBottomGridLineNum;
            } else {
                rowCount = listRendomWords.size() / mIntBottomGridLineNum + 1;
            }
        }

        int lineIndex = 0;
        for (int j = 0; j < listRendomWords.size(); j++) {


            // At the start of each group of eight, an existing row is reused or a new one is
            // added. Only the very first new row has no top margin.
            if (j % mIntBottomGridLineNum == 0) {
                if (lineIndex < bottomGridChildCnt) {
                    linearBottom = (LinearLayout) mLinearBottoomGridContainer.getChildAt(lineIndex);
                } else {
                    linearBottom = new LinearLayout(KPYFillGameActivity.this);
                    LinearLayout.LayoutParams linearParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    if (j == 0) {
                        linearParam.topMargin = 0;
                    } else {
                        linearParam.topMargin = mIntBottomGridInterval;
                    }

                    linearBottom.setOrientation(LinearLayout.HORIZONTAL);
                    linearBottom.setLayoutParams(linearParam);
                    mLinearBottoomGridContainer.addView(linearBottom);
                }
                lineIndex++;
            }

            if (linearBottom != null) {
                linearBottom.setVisibility(View.VISIBLE);
                int gridCount = linearBottom.getChildCount();
                if (lineIndex >= rowCount && listRendomWords.size() % mIntBottomGridLineNum > 0) {
                    int postion = listRendomWords.size() % mIntBottomGridLineNum;
                }
                String word = listRendomWords.get(j);
                // The pooled grid at shuffle position j is reused and reset with bottomGridResume.
                // A new grid is added at column j mod 8 of the current row.
                if (j < mListBottomGrid.size()) {
                    KpyGameBottomGrid bottomGrid = mListBottomGrid.get(j);
                    bottomGrid.setGridData(word);
                    bottomGrid.bottomGridResume();
                } else {
                    KpyGameBottomGrid bottomGrid = new KpyGameBottomGrid(this);
                    bottomGrid.setGridParentAndParams(linearBottom, mIntBottomGridWidth, mIntBottomGridHeight, mIntBottomGridInterval, j % mIntBottomGridLineNum);
                    bottomGrid.setGridData(word);
                    mListBottomGrid.add(bottomGrid);
                }

            }

        }

        // Selects the first pending cell of the new board, because levelClear has already nulled
        // the selection.
        autoSelectGrid();

        // The bottom grid's top is known only after layout, so the first level posts the
        // measurement. Later levels reuse the stored value.
        if (mIntBottomGridTopHeight <= 0) {
            mLinearBottoomGridContainer.post(new Runnable() {
                @Override
                public void run() {
                    mIntBottomGridTopHeight = mLinearBottoomGridContainer.getTop();
                    checkAndResizeGameSize();
                }
            });
        } else {
            checkAndResizeGameSize();
        }

        resumeTiShi();

    }

    /**
     * Moves the selection to the next pending cell. It prefers the rest of the current idiom, then
     * the first pending cell on the board, and otherwise clears the selection.
     */
    public void autoSelectGrid() {
        // When the board counted more cells than the pool holds, the scan below would go past the
        // end, so no selection is made.
        if (mIntTotalGrid > mListTopGrids.size()) {
            return;
        }
        //状态0为待填写，5为选中
        if (mSelectTopGrid != null) {
            List<KpyGameTopGrid> listIdiomGrids = mSelectTopGrid.getmListIdiomGrids();
            if (listIdiomGrids != null && listIdiomGrids.size() > 0) {
                for (KpyGameTopGrid grid : listIdiomGrids) {
                    if (grid == null) {
                        continue;
                    }
                    if (grid.getmIntStatus() == 0) {
                        grid.showGridStatus(5);
                        mSelectTopGrid = grid;
                        return;
                    }
                }
            }
        }
        // Scans in board order, so the top-left pending cell wins when the current idiom has none
        // left.
        for (int i = 0; i < mIntTotalGrid; i++) {
            KpyGameTopGrid grid = mListTopGrids.get(i);
            if (grid == null) {
                continue;
            }

            if (grid.getmIntStatus() == 0) {
                grid.showGridStatus(5);
                mSelectTopGrid = grid;
                return;
            }
        }

        // A null selection here means every cell is filled. fillGrid then ignores further taps on
        // candidates.
        mSelectTopGrid = null;
    }


    /**
     * 统计本关成语在本地记录中的学习星级
     */
    private void queryIdiomsInDatabase(List<KpyFillCyBean.LevelDataBean> listCys) {
        final String userid = SharedPreferencesUtil.getInstance(this).getUserid();
        if (TextUtils.isEmpty(userid) || listCys == null) {
            return;
        }
        mIntLearnStar0 = 0;
        mIntLearnStar05 = 0;
        mIntLearnStar1 = 0;
        mIntLearnStar15 = 0;
        mIntLearnStar2 = 0;
        mIntLearnStar25 = 0;
        mIntLearnStar3 = 0;

        // The idiom count is set at once, while the star buckets and the new-idiom count are
        // filled later on a pool thread.
        mIntCyLvCnt = listCys.size();

        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {

                for (int i = 0; i < listCys.size(); i++) {
                    KpyFillCyBean.LevelDataBean cyBean = listCys.get(i);
                    if (cyBean != null) {
                        String cyid = cyBean.getCyid();
                        if (TextUtils.isEmpty(cyid)) {
                            return;
                        }
                        DBbean dbBean = DbService.getInstance(KPYFillGameActivity.this).queryById(Integer.parseInt(userid), Integer.parseInt(cyid));
                        // An idiom with no local record counts as level 0, the same as a recorded
                        // one at level 0.
                        if (dbBean == null) {
                            mIntLearnStar0++;
                        } else {
                            int level = CyUtil.getCyLevel(dbBean.getCount());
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
                        }

                    }
                }
                // Idioms at level 0 are counted as new for the pass record; upDateUserLevel also
                // adds them to the card count.
                mIntCyLvNewCnt = mIntLearnStar0;
            }
        });


    }

    /**
     * Shown when py1 has no local idioms to replay: it hides the board and the level title and
     * slides in the empty-state panel if it is not already visible.
     */
    private void showNoCyPage() {
        mBooleanShowNoCy = true;
        if (mRelativeStartPage != null && mRelativeStartPage.getVisibility() == View.VISIBLE) {
            mBooleanIsHidingStartPage = true;
            YoYo.with(Techniques.TakingOff).duration(500).withListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    mRelativeStartPage.setVisibility(View.GONE);
                    mBooleanIsHidingStartPage = false;
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    mRelativeStartPage.setVisibility(View.GONE);
                    mBooleanIsHidingStartPage = false;
                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            }).playOn(mRelativeStartPage);
        }
        mLinearHasCy.setVisibility(View.GONE);
        mRelativeButtons.setVisibility(View.GONE);
        mLinearTishi.setVisibility(View.INVISIBLE);
        mLinearBottoomGridContainer.setVisibility(View.GONE);

        mTextNandu.setText("");
        mTextTitleDi.setText("温馨提示");
        mTextTitleGuan.setVisibility(View.GONE);
        mTextGuanka.setVisibility(View.GONE);

        // The slide-in starts only from GONE, so repeated calls do not restart the animation.
        if (mLinearNoCy.getVisibility() == View.GONE) {
            mLinearNoCy.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.SlideInRight).duration(500).withListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    mLinearNoCy.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    mLinearNoCy.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            }).playOn(mLinearNoCy);
        }
    }

    /**
     * Restores the board and the level title. The empty-state panel animates out only if it is
     * visible.
     */
    private void hideNoCyPage() {
        mBooleanShowNoCy = false;
        mTextTitleDi.setText("第 ");
        mTextTitleGuan.setVisibility(View.VISIBLE);
        mTextGuanka.setVisibility(View.VISIBLE);
        mLinearHasCy.setVisibility(View.VISIBLE);
        mRelativeButtons.setVisibility(View.VISIBLE);
        mLinearBottoomGridContainer.setVisibility(View.VISIBLE);
        if (mLinearNoCy.getVisibility() == View.VISIBLE) {

            YoYo.with(Techniques.TakingOff).duration(500).withListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    mLinearNoCy.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    mLinearNoCy.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            }).playOn(mLinearNoCy);
        }
    }

    /**
     * Called by a bottom grid when it is tapped; the currently selected top grid decides how to
     * take the character.
     */
    public void fillGrid(KpyGameBottomGrid kpyGameBottomGrid) {
        if (kpyGameBottomGrid == null) {
            return;
        }

        if (mSelectTopGrid == null) {
            return;
        }

        mSelectTopGrid.fillGrid(kpyGameBottomGrid);

    }

    public void onFilledRight(List<KpyGameTopGrid> idiomGrids, String rightStr, boolean isPassLevel) {
    }

    /**
     * Scales the game root down when the bottom rows would overflow it. Both the bottom grid top
     * and the root height must be measured first, so calls made before layout do nothing.
     */
    private void checkAndResizeGameSize() {
        if (mIntBottomGridTopHeight <= 0 || mIntGameRootHeight <= 0 || mLinearBottoomGridContainer == null || mRelativeGameRoot == null) {
            return;
        }
        int bottomGridCnt = mLinearBottoomGridContainer.getChildCount();
        if (bottomGridCnt <= 0) {
            return;
        }
        // Example: bottom grids start at 600 px and there are 3 rows 45 px high with 2 px gaps,
        // giving 600 + 135 + 8 = 743 px needed.
        int neededRealHeight = mIntBottomGridTopHeight + // 底部gird以上的高度
                bottomGridCnt * mIntBottomGridHeight + //底部每个格子的实际高度
                (bottomGridCnt + 1) * mIntBottomGridInterval; //底部格子的间距
        LinearLayout.LayoutParams rootParams = (LinearLayout.LayoutParams) mRelativeGameRoot.getLayoutParams();
        // The root is made as tall as needed and then scaled by available over needed, for example
        // 700 / 743 ≈ 0.94. When it fits, the original height and scale 1 are restored, so a
        // shorter level undoes an earlier shrink.
        if (neededRealHeight > mIntGameRootHeight) {
            rootParams.height = neededRealHeight;
            mRelativeGameRoot.setLayoutParams(rootParams);
            float scaleRatio = (mIntGameRootHeight * 1f) / (neededRealHeight) * 1f;
            mRelativeGameRoot.setPivotY(1 * 0.5f);
            mRelativeGameRoot.setScaleX(scaleRatio);
            mRelativeGameRoot.setScaleY(scaleRatio);

        } else {
            rootParams.height = mIntGameRootHeight;
            mRelativeGameRoot.setLayoutParams(rootParams);
            mRelativeGameRoot.setScaleX(1.0f);
            mRelativeGameRoot.setScaleY(1.0f);
        }
    }

    public void onFilledError(List<KpyGameTopGrid> idiomGrids, String rightStr, boolean hasVacancy) {


        // The error count goes up before the message check, so it is counted even when the message
        // strip is missing. It is stored in the pass record.
        mIntErrorCnt++;

        if (mLinearTishi == null) {
            return;
        }

        if (mTishiAnimation != null && mTishiAnimation.isRunning()) {
            mTishiAnimation.stop();
        }
        mLinearTishi.setVisibility(View.VISIBLE);
        mLinearTishi.setBackgroundResource(R.mipmap.kys_wrongbg);
        mTextTishi.setTextColor(Color.parseColor("#ff6c00"));
        mTextTishi.setText("答错了");
        // A 3000 ms fade with the default interpolator, shorter than the 5000 ms answer fade.
        mTishiAnimation = YoYo.with(Techniques.FadeOut).duration(3000).playOn(mLinearTishi);

    }

    /**
     * Called when a top grid is tapped: the old selection is redrawn from its own status and the
     * tapped grid is marked selected.
     */
    public void setSelectedGrid(KpyGameTopGrid kpyGameTopGrid) {
        if (kpyGameTopGrid == null) {
            return;
        }
        if (mSelectTopGrid != null) {
            int preStatus = mSelectTopGrid.getmIntStatus();
            // A pending cell goes back to its unselected look and status 1 is shown as 2; any
            // other status keeps its look.
            if (preStatus == 0) {
                mSelectTopGrid.showGridStatus(0);
            } else if (preStatus == 1) {
                mSelectTopGrid.showGridStatus(2);
            }
        }
        mSelectTopGrid = kpyGameTopGrid;
        mSelectTopGrid.showGridStatus(5);
    }

    private void resumeTiShi() {
    }

    /**
     * The tili is deducted before the callback runs, so the answer is shown only after the count
     * has gone down.
     */
    private void cutTishi(ISuccess success) {
        TiliManager.getInstance(this).cutTili(mTishiScene);

        if (success != null) {
            success.success();
        }
        resumeTiShi();
    }

    /**
     * finish already releases and nulls the player, so this only releases it when the activity is
     * destroyed some other way.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Handles a completed level: it records the pass, reports it to the server, stores the idioms
     * locally and, after the report, decides whether the next level may start.
     */
    public void passLevel() {
        // Clearing both widths makes setExpParams wait until fresh measurements arrive from
        // getXueShiData and getCardCount.
        mIntSeekBarWidth = 0;
        mIntExpWidth = 0;
        mIntTotalLevel++;

        // The start time is copied before the pool task, because a new level could overwrite the
        // field before the task runs.
        final int startTime = mIntGameStartTime;

        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                String userid = SharedPreferencesUtil.getInstance(KPYFillGameActivity.this).getUserid();
                int endTime = (int) (System.currentTimeMillis() / 1000);
                DbService.getInstance(KPYFillGameActivity.this).insertPassLevelMx(userid, "py", mStringModel, mIntCurrentLevel, endTime - startTime, 1, mIntErrorCnt,
                        mIntTsCount, mIntCyLvCnt, mIntCyLvNewCnt);
            }
        });


        // Empties this mode's saved cyid list, so the next request asks for a new level instead of
        // resuming this one. It runs just before each startLevel(true).
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if ("py1".equals(mStringModel)) {
                    SharedPreferencesUtil.getInstance(KPYFillGameActivity.this).setKysOrZcLastLevelCyid("py1", "");
                } else if ("py2".equals(mStringModel)) {
                    SharedPreferencesUtil.getInstance(KPYFillGameActivity.this).setKysOrZcLastLevelCyid("py2", "");
                } else if ("py3".equals(mStringModel)) {
                    SharedPreferencesUtil.getInstance(KPYFillGameActivity.this).setKysOrZcLastLevelCyid("py3", "");
                }
            }
        };

        // The report is sent first. After it succeeds, a 1500 ms pause leaves time for the exp
        // animations before the next-level checks.
        upDateUserLevel(new ISuccess() {
            @Override
            public void success() {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A level marked must-vip or need-unlock blocks users who cannot use VIP.
                        // They get the no-tili view, whose last flag is true only in the must-vip
                        // case.
                        if (kpyFillCyBean.getNext_level_must_vip() == 1 && !AccountManager.getInstance(KPYFillGameActivity.this).canUseVip()) {
                            NoTiliFloatView noTiliFloatView = new NoTiliFloatView(KPYFillGameActivity.this);
                            noTiliFloatView.setTiliScene(mStringModel, mTiliScene, "免费练习次数已用完", "看视频+{tili}次", "升级VIP无限练习", true);
                            // After the user gains a try, the level is reported again before the
                            // saved cyid list is cleared and the next level starts.
                            noTiliFloatView.setAddSuccess(new ISuccess() {
                                @Override
                                public void success() {
                                    upDateUserLevel(new ISuccess() {
                                        @Override
                                        public void success() {
                                            runnable.run();
                                            startLevel(true);
                                        }
                                    });
                                }
                            });
                            // Closing the view without gaining a try returns to the start page.
                            noTiliFloatView.setOnClose(new ISuccess() {
                                @Override
                                public void success() {
                                    showStartPage();
                                }
                            });
                            FloatShowUtil.ShowFC(mFrameFloat, noTiliFloatView);
                        } else {
                            // Without either flag, or for a VIP user, the next level starts right
                            // away.
                            if (kpyFillCyBean.getNext_level_need_unlock() == 1 && !AccountManager.getInstance(KPYFillGameActivity.this).canUseVip()) {
                                NoTiliFloatView noTiliFloatView = new NoTiliFloatView(KPYFillGameActivity.this);
                                noTiliFloatView.setTiliScene(mStringModel, mTiliScene, "今日免费练习次数已用完", "看视频+{tili}次", "升级VIP无限练习", false);
                                noTiliFloatView.setAddSuccess(new ISuccess() {
                                    @Override
                                    public void success() {
                                        upDateUserLevel(new ISuccess() {
                                            @Override
                                            public void success() {
                                                runnable.run();
                                                startLevel(true);
                                            }
                                        });
                                    }
                                });
                                noTiliFloatView.setOnClose(new ISuccess() {
                                    @Override
                                    public void success() {
                                        showStartPage();
                                    }
                                });
                                FloatShowUtil.ShowFC(mFrameFloat, noTiliFloatView);
                            } else {
                                runnable.run();
                                startLevel(true);
                            }
                        }
                    }
                }, 1500);
            }
        });

        // Runs right after the report is sent, without waiting for it, so local storage is updated
        // even if the report fails.
        updateLocalDb();
    }

    /**
     * Copies the current idioms to a separate list before the pool task, because the next level
     * replaces mListlevelData while the task may still be running.
     */
    private void updateLocalDb() {
        if (mListlevelData == null) {
            return;
        }
        final List<KpyFillCyBean.LevelDataBean> currentIdioms = new ArrayList<>();
        currentIdioms.addAll(mListlevelData);
        final String userid = SharedPreferencesUtil.getInstance(this).getUserid();
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {

                if (currentIdioms == null) {
                    return;
                }
                if (TextUtils.isEmpty(userid)) {
                    return;
                }

                List<Integer> listCyIds = new ArrayList<>();

                for (KpyFillCyBean.LevelDataBean cyBean : currentIdioms) {
                    if (cyBean == null) {
                        continue;
                    }
                    int cyid = Integer.parseInt(cyBean.getCyid());
                    DBbean dBbean = new DBbean();
                    dBbean.setFpy(cyBean.getFpy());
                    dBbean.setSp(cyBean.getSp());
                    dBbean.setCyid(cyid);
                    dBbean.setWord(cyBean.getWord());
                    dBbean.setUid(Integer.parseInt(userid));
                    DbService.getInstance(KPYFillGameActivity.this).insert(dBbean);

                    listCyIds.add(cyid);
                }
                // Sets pyutime to now, so checkLocalData treats the local data as current for the
                // rest of the day.
                DbService.getInstance(KPYFillGameActivity.this).insertUserDataKeyValue(userid, "pyutime", (int) (System.currentTimeMillis() / 1000) + "");
                DbService.getInstance(KPYFillGameActivity.this).insertKPyData(Integer.parseInt(userid), listCyIds, mStringModel);

                // Recounts cards after the inserts, so both pages show the new total.
                getCardCount();
            }
        });


    }

    /**
     * Posts the level result and star buckets. On success it runs the callback, refreshes exp,
     * records earned exp and coin locally, plays exp animations and shows a level-up dialog.
     */
    private void upDateUserLevel(final ISuccess iSuccess) {
        // A negative level sends nothing, and the callback is not run.
        if (mIntCurrentLevel < 0) {
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("action", "updateUserLevel");

        params.put("level", mIntCurrentLevel + "");
        params.put("star0", mIntLearnStar0 + "");
        params.put("star05", mIntLearnStar05 + "");
        params.put("star1", mIntLearnStar1 + "");
        params.put("star15", mIntLearnStar15 + "");
        params.put("star2", mIntLearnStar2 + "");
        params.put("star25", mIntLearnStar25 + "");
        params.put("star3", mIntLearnStar3 + "");
        params.put("mode", mStringModel + "");
        // ckcnt is the local card total plus this level's new idioms, which may not yet be in the
        // count.
        params.put("ckcnt", (mIntCardNum + mIntLearnStar0) + "");

        HttpUtil.getInstance().postFormRequest(this, "https://app.idiomquiz.example//webservice/game/pinyin.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {

                mEmptyLayout.hide();

                // The callback and exp refresh run before the body is parsed, so the next level
                // goes ahead even when the status is non-zero.
                if (iSuccess != null) {
                    iSuccess.success();
                }
                getXueShiData();

                UploadCyLevelBean bean = mGson.fromJson(result, UploadCyLevelBean.class);
                if (bean == null) {
                    return;
                }

                if (bean.getStatus() == 0) {

                    int expValue = TextUtils.isEmpty(bean.getExp()) ? 0 : Integer.parseInt(bean.getExp());
                    final int hasExp = expValue;
                    final int hasCoin = TextUtils.isEmpty(bean.getCoin()) ? 0 : Integer.parseInt(bean.getCoin());
                    ThreadPoolUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            String userid = SharedPreferencesUtil.getInstance(KPYFillGameActivity.this).getUserid();
                            DbService.getInstance(KPYFillGameActivity.this).insertXueShiCoinMx(userid, "py", mStringModel, hasExp, hasCoin);
                        }
                    });


                    // Earned exp is added both to the level total and to the session total shown
                    // in the finish dialog.
                    String exp = bean.getExp();
                    if (!TextUtils.isEmpty(exp)) {
                        mIntXueshi += Integer.parseInt(exp);
                        mIntTotalXueshi += Integer.parseInt(exp);
                    }

                    String star = bean.getStar();
                    if (!TextUtils.isEmpty(star)) {
                        int starCnt = Integer.parseInt(star);

                        // One exp animation per star, 100 ms apart: 3 stars start at 0, 100 and
                        // 200 ms. Each ends at the bar's thumb position, using the same 52 px
                        // inset as setExpParams, or at 0 when the bar has no max.
                        for (int i = 0; i < starCnt; i++) {
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    int totalProgress = mSeekBarExp.getMax();
                                    int curProgress = mSeekBarExp.getProgress();

                                    float relProgress = totalProgress > 0 ? curProgress * 1.0f / totalProgress * 1.0f : 0;
                                    int animEndWidth = totalProgress > 0 ? (int) (relProgress * (mSeekBarExp.getWidth() - 104)) + 52 : 0;

                                    AnimationUtil.addExpAnimation(KPYFillGameActivity.this, mRelativePageRoot, mLinearCyContainer, mSeekBarExp, animEndWidth, 800);
                                }
                            }, i * 100);
                        }
                    }

                    // The level-up dialog appears only when levelup is exactly "1".
                    if ("1".equals(bean.getLevelup())) {
                        DialogUtil.getInstance().addLevelUPLinkDialog(bean);
                    }

                    checkLocalPossibleCj("py");

                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(KPYFillGameActivity.this, result);
                }
            }

            // On failure the board is cleared and the retry button re-sends the same report with
            // the same callback, so a retry that succeeds continues the next-level flow.
            @Override
            public void requestFailure(Request request, IOException e) {
                levelClear();
                mEmptyLayout.getEmptyView().findViewById(R.id.tv_network_error).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        upDateUserLevel(iSuccess);
                    }
                });
                mEmptyLayout.showEmpty();
                ViewGroup emptyLayout = (ViewGroup) mEmptyLayout.getEmptyView();
                if (emptyLayout != null) {
                    RelativeLayout.LayoutParams viewParams = (RelativeLayout.LayoutParams) emptyLayout.getLayoutParams();
                    if (mIntEmptyHeight > 0) {
                        viewParams.height = mIntEmptyHeight;
                    } else {
                        viewParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                    emptyLayout.setLayoutParams(viewParams);
                }
            }
        });

    }


    /**
     * Before a fresh start, clears local replay data once per calendar day, then runs the callback
     * on the UI thread.
     */
    private void checkLocalData(final ICheckSuccess iSuccess) {

        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                String userid = SharedPreferencesUtil.getInstance(KPYFillGameActivity.this).getUserid();
                if (TextUtils.isEmpty(userid)) {
                    return;
                }
                // pyutime holds seconds since the epoch and is multiplied by 1000 for the day
                // comparison. When there is no value, nothing is cleared.
                String time = DbService.getInstance(KPYFillGameActivity.this).queryUserDataByKey(userid, "pyutime");

                // For a value from another day, the stamp is moved to now before clearing, so a
                // second start on the same day does not clear again.
                if (!TextUtils.isEmpty(time)) {
                    long ss = Integer.parseInt(time) * 1000L;
                    if (!CalendarUtil.isSameData(System.currentTimeMillis(), ss)) {
                        DbService.getInstance(KPYFillGameActivity.this).insertUserDataKeyValue(userid, "pyutime", (int) (System.currentTimeMillis() / 1000) + "");
                        DbService.getInstance(KPYFillGameActivity.this).clearPyData(Integer.parseInt(userid));
                    }
                }
                // If no user id is stored, the task returns before this point, the callback is not
                // run and no level is requested.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (iSuccess != null) {
                            iSuccess.onsuccess();
                        }
                    }
                });
            }
        });
    }

    /**
     * Callback for checkLocalData, run on the UI thread once the daily check is done.
     */
    interface ICheckSuccess {
        public void onsuccess();
    }

    /**
     * Stops and releases the player here and nulls it, so onDestroy does not release it twice,
     * then asks FileKlcyUtil to check and upload local data.
     */
    @Override
    public void finish() {
        super.finish();
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        FileKlcyUtil.checkLocalDataAndUploadData();
    }

    /**
     * Brings the start page back only if it is hidden. Music pauses while it is shown, and the
     * rank and card count are requested again so the page shows the latest totals.
     */
    private void showStartPage() {
        if (mRelativeStartPage != null && mRelativeStartPage.getVisibility() == View.GONE) {
            mRelativeStartPage.setVisibility(View.VISIBLE);
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
            }
            YoYo.with(Techniques.Landing).duration(500).withListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    mRelativeStartPage.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    mRelativeStartPage.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            }).playOn(mRelativeStartPage);
            // Reloads rank, avatars and card counts, since the finished session may have changed
            // them.
            getUserLevelAndRank();
            getCardCount();
        }
    }
}
