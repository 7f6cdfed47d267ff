/*
 * Runs an idiom game screen: a start page picks one of three modes, then each level fetched from
 * the server becomes a row of tappable character grids, one per character of the level text. A tap
 * on a grid whose index is in the level's position|character list passes the level, and any other
 * tap fails it. Both outcomes play one animation per listed grid and count the completion
 * callbacks before moving on. A pass reports stats to the server, records the idiom locally and
 * loads the next level unless a VIP or unlock gate stops play; a failure reloads the same idiom.
 * Network callbacks, pool-thread database work and handler-delayed steps all share the activity's
 * fields.
 */
package com.lz.klcy.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.lz.klcy.R;
import com.lz.klcy.bean.UploadCyLevelBean;
import com.lz.klcy.bean.UserLevelAndRankBean;
import com.lz.klcy.bean.UserXueShiBean;
import com.lz.klcy.cyzc.ZcGrid;
import com.lz.klcy.cyzc.bean.ZcBean;
import com.lz.klcy.interfac.IOnBtnClick;
import com.lz.klcy.interfac.ISuccess;
import com.lz.klcy.utils.AccountManager;
import com.lz.klcy.utils.AnimationUtil;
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
import com.lz.klcy.utils.db.DBbean;
import com.lz.klcy.utils.db.DbService;
import com.lz.klcy.utils.dialog.DialogUtil;
import com.lz.klcy.utils.klcyUtil.CyUtil;
import com.lz.klcy.view.CalendarUtil;
import com.lz.klcy.view.NoTiliFloatView;
import com.lz.klcy.view.WeDroidAlignTextView;
import com.opensource.svgaplayer.SVGAImageView;
import com.yy.mobile.rollingtextview.RollingTextView;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import name.quanke.app.libs.emptylayout.EmptyLayout;

import okhttp3.Request;

/**
 * Fields such as mGson and mAntiShake are not declared here, so they come from BaseActivity.
 * Player taps arrive from ZcGrid through the public onGridClick, and grid animations report back
 * through onPasslevelAnimationEnd and onFailedlevelAnimationEnd.
 */
public class CyzcGameActivity extends BaseActivity implements View.OnClickListener {
    private UserLevelAndRankBean mUserLevelAndRankBean;
    private TextView mTextNandu;
    private ZcBean mZcBean;
    private ZcBean.LevelDataBean mLevelBean;
    /**
     * Mode key, one of "zc1", "zc2" or "zc3" as set in startGame. It is sent as the server's mode
     * parameter, stored with local zc records and play details, and used as the key for the
     * per-mode saved level and cyid.
     */
    private String mStringModel = "zc1";
    /**
     * Scene key handed to NoTiliFloatView when a VIP or unlock gate blocks the next level; it
     * changes together with mStringModel in startGame.
     */
    private String mTiliScene = "tl_zc1";
    private List<ZcGrid> mListTopCyGrid;
    /**
     * Gap between grids in pixels (10 dp), used both in the size formula below and when placing
     * each grid.
     */
    private int mIntTopGridInterval;
    /**
     * Grids per row; the size formula divides the screen width among this many grids and one more
     * gap than grids.
     */
    private int mIntTopGridLineNum;
    /**
     * Side length of each square grid and also the height given to the grid container in initView.
     */
    private int mIntTopGridSize;
    private WeDroidAlignTextView mTextShiYi;
    /**
     * Tap state for the current level: 0 accepts a tap, 1 means a tap is being handled, 2 marks a
     * wrong tap and 3 a pass. Only loadLevel sets it back to 0, so after any tap every further tap
     * is ignored until the next level is built.
     */
    private int gameStatus = 0;
    private LinearLayout mLinearCyContainer;
    private EmptyLayout mEmptyLayout;
    /**
     * Height of the empty layout measured once after the first layout pass; the network error view
     * is sized to it, or to wrap_content while it is still 0.
     */
    private int mIntEmptyHeight;
    private String mStringCoinLimit;
    private RollingTextView mTextExp1;
    private TextView mTextExp2;
    private SeekBar mSeekBarExp;
    /**
     * Pixel widths of the exp seek bar and of the rolling exp label. setExpParams runs only when
     * both are positive, and onPasslevelAnimationEnd sets both to 0 so the label waits for fresh
     * measurements.
     */
    private int mIntSeekBarWidth;
    private int mIntExpWidth;
    private RollingTextView mTextCardNum;
    /**
     * Count of idiom cards stored locally for the user, filled on a pool thread by getCardCount
     * and reported to the server as part of ckcnt.
     */
    private int mIntCardNum;
    /**
     * Server cyid of the level on screen, or 0 when the response has none; a failed level is
     * reloaded with this id.
     */
    private int mIntCurrentCyid;
    /**
     * Level number parsed from the level's txh field; saved per mode and sent as the level in
     * reports.
     */
    private int mIntCurrentLevel = 0;
    private MediaPlayer mMediaPlayer;
    /**
     * Guard so only one getNextWord request is in flight; cleared on both success and failure.
     */
    private boolean mBooleanIsLoadingLevelData;
    private ImageView mImageWrong;
    private YoYo.YoYoString mTishiAnimation;
    /**
     * Main-looper handler for the delayed steps: resetting a wrong grid, reloading after a
     * failure, and the chained steps after a pass.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    public static final String TEXT_COLOR_RIGHT = "#ffffff";
    public static final String TEXT_COLOR_NORMAL = "#ffffff";
    // 字体 深红 error #ff5400
    public static final String TEXT_COLOR_ERROR = "#ff5400";
    private LinearLayout mLinearHasCy;
    private LinearLayout mLinearNoCy;
    private RelativeLayout mRelativeButtons;
    private TextView mTextGuanka;
    private TextView mTextTitleDi;
    private TextView mTextTitleGuan;
    private ImageView mImageZchelp;
    /**
     * Per-level counters of the current idiom's learning level (0, 0.5, 1 ... 3 stars), reset and
     * filled by queryIdiomsInDatabase and sent as star0 to star3 in updateUserLevel.
     */
    private int mIntLearnStar0;
    private int mIntLearnStar1;
    private int mIntLearnStar15;
    private int mIntLearnStar2;
    private int mIntLearnStar25;
    private int mIntLearnStar3;
    private int mIntLearnStar05;
    private int mIntCyLvCnt;
    private int mIntCyLvNewCnt;
    private boolean mBooleanShowNoCy;
    /**
     * Guard so only one getUserExpLvInfo request runs at a time; cleared in both callbacks.
     */
    private boolean mBooleanIsGettingXueshiData;
    private ImageView mImageKn;
    private ImageView mImageDy;
    private RelativeLayout mRelativeStartPage;
    private ImageView mImageHeadLevel;
    private TextView mTextLevelName;
    private TextView mTextWxLevel;
    private TextView mTextKnLevel;
    private TextView mTextDyLevel;
    private ImageView mImageIndexHead;
    private RelativeLayout mRelativePageRoot;
    private FrameLayout mFrameFloat;
    private ImageView mImageStartPage1;
    private ImageView mImageStartPage2;
    private ImageView mImageStartPage3;
    private ImageView mImageStartPage4;
    private ImageView mImageStartPage5;
    private ImageView mImageStartPage6;
    private TextView mTextStartPagePlayPeople;
    private TextView mTextStartPageRankPercent;
    private TextView mTextStartPageCkNum;
    private TextView mTextStartPageLevelName;
    /**
     * Pending action run once when a recharge screen started with request code 1 returns vip_key
     * 1.
     */
    private Runnable mRunnableAfterCzVip;
    /**
     * Start time of the current attempt in epoch seconds; insertPassLevelMx subtracts it from the
     * end time to get the play duration.
     */
    private int mIntGameStartTime;
    /**
     * True while the start page plays its exit animation; onBackPressed ignores back presses until
     * the animation ends or is cancelled.
     */
    private boolean mBooleanIsHidingStartPage;
    /**
     * Session totals shown in the finish dialog: levels passed and exp earned since startGame last
     * zeroed them.
     */
    private int mIntTotalLevel;
    private int mIntTotalXueshi;
    /**
     * Hint count and error count of the current level, cleared by levelClear and written into each
     * play-detail row.
     */
    private int mIntTsCount;
    private int mIntErrorCnt;
    private int mIntScreenW;
    private int mIntScreenH;
    /**
     * Remembers whether music was playing at onPause, so onResume can restart it even if no level
     * bean is loaded.
     */
    private boolean mBooleanMusicPausedOnPause;

    @Override
    protected void onResume() {
        super.onResume();
        // The system UI and status bar are reapplied on every resume, because leaving the screen
        // can bring the bars back.
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this, true);
        // Nothing resumes when no level is loaded and music was not playing at pause, which covers
        // a first resume on the start page.
        if (mLevelBean == null && !mBooleanMusicPausedOnPause) {
            return;
        }
        if (mRelativeStartPage == null) {
            return;
        }
        // Music restarts only after a level has been loaded, or when it was playing at pause, and
        // while the start page is hidden.
        if (mRelativeStartPage.getVisibility() == View.GONE && mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Music that is playing is paused even while a level is reloading or has failed to load.
        mBooleanMusicPausedOnPause = mMediaPlayer != null && mMediaPlayer.isPlaying();
        if (mLevelBean == null && !mBooleanMusicPausedOnPause) {
            return;
        }
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views must exist before the three loads that follow, because their callbacks write
        // into the start page and top bar views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cyzc_game);

        initView();
        getUserLevelAndRank();

        getXueShiData();
        getCardCount();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result from request code 1 with vip_key 1 runs the pending action; it is cleared
        // afterwards so a later result cannot run it again.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                int vip_key = data.getIntExtra("vip_key", 0);
                if (vip_key == 1) {
                    if (mRunnableAfterCzVip != null) {
                        mRunnableAfterCzVip.run();
                        mRunnableAfterCzVip = null;
                    }
                }
            }
        }
    }

    @Override
    public void onNeedResumePage() {
        super.onNeedResumePage();
        getXueShiData();
    }

    /**
     * Finds and sizes every game view, creates the looping background music only when the user
     * setting allows it, and ends by building the start page.
     */
    private void initView() {
        if (SharedPreferencesUtil.getInstance(this).getSwitchBgMusic()) {
            mMediaPlayer = MediaPlayer.create(this, R.raw.tcychuangguan_bg);
            mMediaPlayer.setLooping(true);
        }
        mImageKn = (ImageView) findViewById(R.id.iv_kn);
        mImageDy = (ImageView) findViewById(R.id.iv_dy);
        mTextNandu = (TextView) findViewById(R.id.tv_game_nandu);
        mRelativePageRoot = (RelativeLayout) findViewById(R.id.rl_root);
        mFrameFloat = (FrameLayout) findViewById(R.id.fl_float);
        mIntScreenW = ScreenUtils.getScreenWidth(this);
        mIntScreenH = ScreenUtils.getScreenHeight(this);
        mIntTopGridInterval = ScreenUtils.dp2px(this, 10);
        mIntTopGridLineNum = 5;
        // Example: a 1080 px wide screen at density 3 gives a 30 px gap, so (1080 - 6 * 30) / 5 =
        // 180 by integer division, then 180 * 0.95 = 171 px per grid.
        mIntTopGridSize = (int) (((mIntScreenW - ((mIntTopGridLineNum + 1) * mIntTopGridInterval)) / mIntTopGridLineNum) * 0.95f);

        mTextShiYi = (WeDroidAlignTextView) findViewById(R.id.tv_kysccy);
        mTextShiYi.setTextParams(Gravity.CENTER, 125);
        mTextShiYi.getPaint().setFakeBoldText(true);

        mLinearCyContainer = (LinearLayout) findViewById(R.id.ll_cy_container);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLinearCyContainer.getLayoutParams();
        layoutParams.height = mIntTopGridSize;
        mLinearCyContainer.setLayoutParams(layoutParams);

        mEmptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
        mEmptyLayout.setEmptyViewRes(R.layout.network_error_page);
        // The measured height is only valid after layout, so it is read in a posted runnable
        // rather than directly here.
        mEmptyLayout.post(new Runnable() {
            @Override
            public void run() {
                mIntEmptyHeight = mEmptyLayout.getMeasuredHeight();
            }
        });

        mListTopCyGrid = new ArrayList<>();

        LinearLayout linearRoot = (LinearLayout) findViewById(R.id.ll_kys_game_root);
        // The status bar is translucent, so the root is padded by its height to keep content below
        // it.
        linearRoot.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);

        mTextGuanka = (TextView) findViewById(R.id.tv_guanka);
        mTextTitleDi = (TextView) findViewById(R.id.tv_title_di);
        mTextTitleGuan = (TextView) findViewById(R.id.tv_title_ti);

        mImageZchelp = (ImageView) findViewById(R.id.iv_zc_help);
        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) mImageZchelp.getLayoutParams();
        // The help image takes 81.333% of the screen width and keeps a 610:254 aspect ratio, e.g.
        // 878 px wide and 878 * 254 / 610 = 365 px high on a 1080 px screen.
        final int width = (int) (mIntScreenW * 0.81333f);
        relativeParams.width = width;
        relativeParams.height = width * 254 / 610;
        mImageZchelp.setLayoutParams(relativeParams);

        ImageView ivClose = (ImageView) findViewById(R.id.iv_tcy_close);
        ivClose.setOnClickListener(this);

        // 头像
        mImageHeadLevel = (ImageView) findViewById(R.id.iv_top_head_level);
        mTextLevelName = (TextView) findViewById(R.id.tv_top_level_cw);
        mTextExp1 = (RollingTextView) findViewById(R.id.tv_top_exp1);
        RollingTextViewUtil.setCharParams(mTextExp1);
        mTextExp2 = (TextView) findViewById(R.id.tv_top_exp2);
        mTextCardNum = (RollingTextView) findViewById(R.id.tv_top_card);
        RollingTextViewUtil.setCharParams(mTextCardNum);
        mSeekBarExp = (SeekBar) findViewById(R.id.seek_top_exp);
        // Returning true consumes every touch, so the exp bar only displays progress and cannot be
        // dragged.
        mSeekBarExp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        SVGAImageView ivTree = (SVGAImageView) findViewById(R.id.iv_game_tree);
        relativeParams = (RelativeLayout.LayoutParams) ivTree.getLayoutParams();
        // The tree is 33.6% of the screen width with a 278:550 aspect ratio; the pond and fish
        // below are full width with heights scaled from a 750 px wide design.
        relativeParams.width = (int) (mIntScreenW * .336);
        relativeParams.height = relativeParams.width * 550 / 278;
        ivTree.setLayoutParams(relativeParams);

        SVGAImageView ivPond = (SVGAImageView) findViewById(R.id.iv_zc_pond_1);
        relativeParams = (RelativeLayout.LayoutParams) ivPond.getLayoutParams();
        relativeParams.height = mIntScreenW * 333 / 750;
        ivPond.setLayoutParams(relativeParams);

        SVGAImageView ivFish = (SVGAImageView) findViewById(R.id.iv_game_fish);
        relativeParams = (RelativeLayout.LayoutParams) ivFish.getLayoutParams();
        relativeParams.height = mIntScreenW * 213 / 750;
        ivFish.setLayoutParams(relativeParams);

        mImageWrong = (ImageView) findViewById(R.id.iv_wrong);

        mLinearHasCy = (LinearLayout) findViewById(R.id.ll_has_cy);
        mLinearNoCy = (LinearLayout) findViewById(R.id.ll_no_cy);

        mImageKn.setOnClickListener(this);
        mImageDy.setOnClickListener(this);
        mRelativeButtons = (RelativeLayout) findViewById(R.id.rl_buttons);
        FrameLayout frameMyCyk = (FrameLayout) findViewById(R.id.fl_mycyk);
        frameMyCyk.setOnClickListener(this);

        initStartPage();
    }

    /**
     * Sizes the start page pieces as fractions of the screen width and wires its buttons: the
     * three mode entries start a game, the others open dialogs or finish the activity.
     */
    private void initStartPage() {
        LinearLayout linearPhb = (LinearLayout) findViewById(R.id.ll_phb);
        linearPhb.setOnClickListener(this);
        mRelativeStartPage = (RelativeLayout) findViewById(R.id.rl_start_page);

        mImageIndexHead = (ImageView) findViewById(R.id.iv_index_head);

        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivBack.getLayoutParams();
        // The back button is pushed down by the status bar height so it stays below the
        // translucent status bar.
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(this);
        ivBack.setOnClickListener(this);
        ImageView ivMoshi = (ImageView) findViewById(R.id.iv_moshi);
        ivMoshi.setOnClickListener(this);

        LinearLayout llCyk = (LinearLayout) findViewById(R.id.ll_startpage_cyk);
        llCyk.setOnClickListener(this);

        ImageView ivCycg = (ImageView) findViewById(R.id.iv_cycg);
        final int width = (int) (mIntScreenW * 0.632f);
        final int height = width * 174 / 474;
        layoutParams = (RelativeLayout.LayoutParams) ivCycg.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.topMargin = (int) (mIntScreenW * 0.141);
        ivCycg.setLayoutParams(layoutParams);

        ImageView ivLz = (ImageView) findViewById(R.id.iv_index_lz);
        layoutParams = (RelativeLayout.LayoutParams) ivLz.getLayoutParams();
        layoutParams.width = (int) (mIntScreenW * 0.28);
        layoutParams.height = layoutParams.width * 496 / 210;
        ivLz.setLayoutParams(layoutParams);

        FrameLayout flWt = (FrameLayout) findViewById(R.id.fl_index_wt);
        layoutParams = (RelativeLayout.LayoutParams) flWt.getLayoutParams();
        // The panel below the title starts at 77% of the screen width, and the level row is placed
        // at 63% of that offset.
        final int wtTopMargin = (int) (mIntScreenW * 0.77);
        layoutParams.topMargin = wtTopMargin;
        flWt.setLayoutParams(layoutParams);

        RelativeLayout rlPondRoot = (RelativeLayout) findViewById(R.id.rl_index_headlevel);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) rlPondRoot.getLayoutParams();
        final int headWidth = (int) (mIntScreenW * 0.33);
        linearParams.width = headWidth;
        linearParams.height = headWidth;
        rlPondRoot.setLayoutParams(linearParams);

        View headlevelbgView = (View) findViewById(R.id.view_index_headlevelbg);
        layoutParams = (RelativeLayout.LayoutParams) headlevelbgView.getLayoutParams();
        layoutParams.width = (int) (headWidth * 0.82);
        layoutParams.height = layoutParams.width;
        headlevelbgView.setLayoutParams(layoutParams);

        LinearLayout llLevelRoot = (LinearLayout) findViewById(R.id.ll_index_level);
        layoutParams = (RelativeLayout.LayoutParams) llLevelRoot.getLayoutParams();
        layoutParams.topMargin = (int) (wtTopMargin * 0.63);
        llLevelRoot.setLayoutParams(layoutParams);

        LinearLayout playpeopleRoot = (LinearLayout) findViewById(R.id.ll_play_people);
        linearParams = (LinearLayout.LayoutParams) playpeopleRoot.getLayoutParams();
        linearParams.topMargin = (int) (mIntScreenW * 0.372);
        playpeopleRoot.setLayoutParams(linearParams);

        ImageView ivIndexFish = (ImageView) findViewById(R.id.iv_index_fish);
        FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) ivIndexFish.getLayoutParams();
        frameLayoutParams.height = mIntScreenW * 320 / 750;
        ivIndexFish.setLayoutParams(frameLayoutParams);

        // The six avatar views are bound in reverse order: head1 becomes mImageStartPage6 and
        // head6 becomes mImageStartPage1.
        mImageStartPage6 = (ImageView) findViewById(R.id.iv_startpage_head1);
        mImageStartPage5 = (ImageView) findViewById(R.id.iv_startpage_head2);
        mImageStartPage4 = (ImageView) findViewById(R.id.iv_startpage_head3);
        mImageStartPage3 = (ImageView) findViewById(R.id.iv_startpage_head4);
        mImageStartPage2 = (ImageView) findViewById(R.id.iv_startpage_head5);
        mImageStartPage1 = (ImageView) findViewById(R.id.iv_startpage_head6);

        mTextStartPagePlayPeople = (TextView) findViewById(R.id.tv_index_playpeople);


        // Avatars are 30/375 of the screen width, and each next one is shifted 16/30 of that width
        // to the left margin so they overlap. On a 1080 px screen: 86 px avatars at offsets 0, 45,
        // 90, 135, 180 and 225 px.
        final int headWH = mIntScreenW * 30 / 375;
        final int headWH2 = headWH * 16 / 30;
        LayoutParamsUtil.setFrameLayoutParams(mImageStartPage1, headWH, headWH, null);
        LayoutParamsUtil.setFrameLayoutParams(mImageStartPage2, headWH, headWH, new int[]{headWH2, 0, 0, 0});
        LayoutParamsUtil.setFrameLayoutParams(mImageStartPage3, headWH, headWH, new int[]{headWH2 * 2, 0, 0, 0});
        LayoutParamsUtil.setFrameLayoutParams(mImageStartPage4, headWH, headWH, new int[]{headWH2 * 3, 0, 0, 0});
        LayoutParamsUtil.setFrameLayoutParams(mImageStartPage5, headWH, headWH, new int[]{headWH2 * 4, 0, 0, 0});
        LayoutParamsUtil.setFrameLayoutParams(mImageStartPage6, headWH, headWH, new int[]{headWH2 * 5, 0, 0, 0});

        mTextStartPageRankPercent = (TextView) findViewById(R.id.tv_index_rankpercent);
        mTextStartPageCkNum = (TextView) findViewById(R.id.tv_index_ck);

        mTextStartPageLevelName = (TextView) findViewById(R.id.tv_index_levelname);

        mTextWxLevel = (TextView) findViewById(R.id.tv_wx_level);
        mTextKnLevel = (TextView) findViewById(R.id.tv_kn_level);
        mTextDyLevel = (TextView) findViewById(R.id.tv_dy_level);

        LinearLayout llWx = (LinearLayout) findViewById(R.id.ll_index_wx);
        llWx.setOnClickListener(this);
        LinearLayout llKn = (LinearLayout) findViewById(R.id.ll_index_kn);
        llKn.setOnClickListener(this);
        LinearLayout llDy = (LinearLayout) findViewById(R.id.ll_index_dy);
        llDy.setOnClickListener(this);

        final View factorView = (View) findViewById(R.id.ll_startpage_bottom_scale);
        final LinearLayout llTotalScale = (LinearLayout) findViewById(R.id.ll_bottom_info);
        // Waits for the first layout so real positions exist, then removes itself so the scaling
        // below is applied only once.
        llTotalScale.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                llTotalScale.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Needed height is the bottom info block's top plus 56 dp and 28 dp of extra
                // space.
                int totalHeight = llTotalScale.getTop() + ScreenUtils.dp2px(CyzcGameActivity.this,  56) + ScreenUtils.dp2px(CyzcGameActivity.this, 28);
                int factorMeasuredHeight = factorView.getHeight();
                // If the content needs more height than the container has, the container is made
                // tall enough and scaled down around its top centre so it fits the original space.
                // Example: 2000 px needed and 1800 px available gives factor 0.9.
                if (totalHeight > factorMeasuredHeight) {
                    float factor = (factorMeasuredHeight * 1f / totalHeight);
                    FrameLayout.LayoutParams factorParams = (FrameLayout.LayoutParams) factorView.getLayoutParams();
                    factorParams.height = totalHeight;
                    factorView.setLayoutParams(factorParams);
                    factorView.setPivotY(0);
                    factorView.setPivotX(mIntScreenW / 2);
                    factorView.setScaleY(factor);
                    factorView.setScaleX(factor);
                }
            }
        });

    }

    /**
     * Loads the start page figures: player count, rank percentage, the three mode levels and up to
     * six avatars. A network failure is ignored and leaves the current values on screen.
     */
    private void getUserLevelAndRank() {
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "getUserLevelAndRank");
        HttpUtil.getInstance().postFormRequest(this, "https://app.idiomgame.example//webservice/game/zhaocha.ashx", map, "", new HttpUtil.DataCallBack() {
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
                        // The win rate is read as a fraction and shown as a whole percentage:
                        // "0.8734" becomes 87.34 after moving the point two places, then 87.
                        int parseInt = new BigDecimal(winrate.trim()).movePointRight(2).intValue();
                        mTextStartPageRankPercent.setText(parseInt + "");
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
                    // All avatars are cleared first so an empty entry in the list leaves its slot
                    // blank instead of keeping an old image.
                    mImageStartPage1.setImageDrawable(null);
                    mImageStartPage2.setImageDrawable(null);
                    mImageStartPage3.setImageDrawable(null);
                    mImageStartPage4.setImageDrawable(null);
                    mImageStartPage5.setImageDrawable(null);
                    mImageStartPage6.setImageDrawable(null);
                    // A missing list leaves all six slots blank, while an empty list fills all six
                    // with the default avatar.
                    if (heads == null) {
                        return;
                    }
                    // Each step loads avatar i when the list has more than i entries; otherwise it
                    // puts the default avatar on slot i and every later slot. With two entries,
                    // slots 1 and 2 load from the list and slots 3 to 6 get the default.
                    if (heads.size() > 0) {
                        String s = heads.get(0);
                        if (!TextUtils.isEmpty(s)) {
                            GlideUtil.loadCircleBitmap(CyzcGameActivity.this, mImageStartPage1, URLDecoder.decode(s));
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
                        String s = heads.get(1);
                        if (!TextUtils.isEmpty(s)) {
                            GlideUtil.loadCircleBitmap(CyzcGameActivity.this, mImageStartPage2, URLDecoder.decode(s));
                        }
                    } else {
                        mImageStartPage2.setImageResource(R.mipmap.mr_tx);
                        mImageStartPage3.setImageResource(R.mipmap.mr_tx);
                        mImageStartPage4.setImageResource(R.mipmap.mr_tx);
                        mImageStartPage5.setImageResource(R.mipmap.mr_tx);
                        mImageStartPage6.setImageResource(R.mipmap.mr_tx);
                    }
                    if (heads.size() > 2) {
                        String s = heads.get(2);
                        if (!TextUtils.isEmpty(s)) {
                            GlideUtil.loadCircleBitmap(CyzcGameActivity.this, mImageStartPage3, URLDecoder.decode(s));
                        }
                    } else {
                        mImageStartPage3.setImageResource(R.mipmap.mr_tx);
                        mImageStartPage4.setImageResource(R.mipmap.mr_tx);
                        mImageStartPage5.setImageResource(R.mipmap.mr_tx);
                        mImageStartPage6.setImageResource(R.mipmap.mr_tx);
                    }
                    if (heads.size() > 3) {
                        String s = heads.get(3);
                        if (!TextUtils.isEmpty(s)) {
                            GlideUtil.loadCircleBitmap(CyzcGameActivity.this, mImageStartPage4, URLDecoder.decode(s));
                        }
                    } else {
                        mImageStartPage4.setImageResource(R.mipmap.mr_tx);
                        mImageStartPage5.setImageResource(R.mipmap.mr_tx);
                        mImageStartPage6.setImageResource(R.mipmap.mr_tx);
                    }
                    if (heads.size() > 4) {
                        String s = heads.get(4);
                        if (!TextUtils.isEmpty(s)) {
                            GlideUtil.loadCircleBitmap(CyzcGameActivity.this, mImageStartPage5, URLDecoder.decode(s));
                        }
                    } else {
                        mImageStartPage5.setImageResource(R.mipmap.mr_tx);
                        mImageStartPage6.setImageResource(R.mipmap.mr_tx);
                    }
                    if (heads.size() > 5) {
                        String s = heads.get(5);
                        if (!TextUtils.isEmpty(s)) {
                            GlideUtil.loadCircleBitmap(CyzcGameActivity.this, mImageStartPage6, URLDecoder.decode(s));
                        }
                    } else {
                        mImageStartPage6.setImageResource(R.mipmap.mr_tx);
                    }
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(CyzcGameActivity.this, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    /**
     * Fetches the user's exp, level name and level image, guarded so repeated calls while a
     * request is pending are dropped.
     */
    private void getXueShiData() {
        if (mBooleanIsGettingXueshiData) {
            return;
        }
        mBooleanIsGettingXueshiData = true;
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "getUserExpLvInfo");
        HttpUtil.getInstance().postFormRequest(this, "https://app.idiomgame.example//webservice/game/chengyu.ashx", map, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // The guard is cleared before any early return so a bad response never blocks
                // later refreshes.
                mBooleanIsGettingXueshiData = false;
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                UserXueShiBean bean = mGson.fromJson(result, UserXueShiBean.class);
                if (bean == null) {
                    return;
                }
                if (bean.getStatus() == 0) {
                    setUserXueshiData(bean);
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(CyzcGameActivity.this, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                mBooleanIsGettingXueshiData = false;
            }
        });
    }

    /**
     * Fills the level badges on the top bar and the start page, then sets the exp bar from three
     * server values: current exp, exp at the current level and exp at the next level.
     */
    private void setUserXueshiData(UserXueShiBean bean) {
        if (bean == null) {
            return;
        }
        // Coin limit is saved for later use; the shown code does not read it again.
        mStringCoinLimit = bean.getCoin_limit();
        String lvimg = bean.getLvimg();
        if (!TextUtils.isEmpty(lvimg)) {
            GlideUtil.loadBitmap(this, mImageHeadLevel, URLDecoder.decode(lvimg));
            GlideUtil.loadBitmap(this, mImageIndexHead, URLDecoder.decode(lvimg));
        }
        String lvname = bean.getLvname();
        if (!TextUtils.isEmpty(lvname)) {
            mTextLevelName.setText(URLDecoder.decode(lvname));
            mTextStartPageLevelName.setText(URLDecoder.decode(lvname));
        }

        String exp = bean.getExp();
        String lvexp = bean.getLvexp();
        String lvexp_next = bean.getLvexp_next();
        // Each value stays 0 when missing. Non-numeric text makes Integer.parseInt throw inside
        // the network callback.
        int parseExp = 0;
        if (!TextUtils.isEmpty(exp)) {
            parseExp = Integer.parseInt(exp);
        }
        int parseLvexp = 0;
        if (!TextUtils.isEmpty(lvexp)) {
            parseLvexp = Integer.parseInt(lvexp);
        }
        int parseLvexpNext = 0;
        if (!TextUtils.isEmpty(lvexp_next)) {
            parseLvexpNext = Integer.parseInt(lvexp_next);
        }
        // Example: lvexp 100, lvexp_next 300 and exp 250 give a bar maximum of 200 and progress
        // 150, so the bar is three quarters full.
        int max = parseLvexpNext - parseLvexp;
        if (max > 0) {
            mTextExp1.setVisibility(View.VISIBLE);
            mTextExp2.setVisibility(View.VISIBLE);

            mSeekBarExp.setMax(max);
            int progress = parseExp - parseLvexp;
            // Exp below the level threshold gives negative progress, which is skipped and leaves
            // the bar where it was.
            if (progress >= 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // Animated progress needs API 24 (N); older systems jump to the value.
                    mSeekBarExp.setProgress(progress, true);
                } else {
                    mSeekBarExp.setProgress(progress);
                }
            }
            mTextExp1.setText(parseExp + "");
            mTextExp2.setText(parseLvexpNext + "");
            // The rolling label's width is only known after it lays out the new text, so the width
            // is read in a posted runnable and then used to place the label.
            mTextExp1.post(new Runnable() {
                @Override
                public void run() {
                    mIntExpWidth = mTextExp1.getWidth();
                    setExpParams();
                }
            });
        } else {
            mTextExp1.setVisibility(View.GONE);
            mTextExp2.setVisibility(View.GONE);
            mSeekBarExp.setMax(parseExp);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mSeekBarExp.setProgress(parseExp, true);
            } else {
                mSeekBarExp.setProgress(parseExp);
            }
        }

    }

    /**
     * Moves the exp label so its centre sits over the bar's current progress, keeping it inside
     * the track that starts and ends 52 px from each edge. It depends on two asynchronous width
     * measurements, and whichever arrives second does the placement.
     */
    private void setExpParams() {
        if (mIntSeekBarWidth <= 0) {
            return;
        }
        if (mIntExpWidth <= 0) {
            return;
        }
        if (mSeekBarExp == null) {
            return;
        }
        if (mTextExp1 == null) {
            return;
        }
        int complexWidth = mIntSeekBarWidth - 52 - 52;
        int max = mSeekBarExp.getMax();
        // Example: a 600 px bar gives a 496 px track; at 50 of 100 the thumb is at 0.5 * 496 + 52
        // = 300, so a 40 px label gets a left margin of 280.
        double progress = mSeekBarExp.getProgress() * 1f / max * complexWidth + 52;
        double v = progress - (mIntExpWidth * 0.5);
        int leftPadding = (int) v;
        // Clamp on the right: a label that would pass the track end at 548 px on a 600 px bar is
        // pulled back so its right edge lands there.
        if ((leftPadding + mIntExpWidth) >= (complexWidth + 52)) {
            leftPadding = complexWidth + 52 - mIntExpWidth;
        }
        // Clamp on the left: the label never starts before the track's 52 px inset, which also
        // covers a bar at 0 progress.
        if (leftPadding <= 52) {
            leftPadding = 52;
        }
        FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) mTextExp1.getLayoutParams();
        layoutParams1.leftMargin = leftPadding;
        mTextExp1.setLayoutParams(layoutParams1);
    }

    /**
     * Counts the user's stored idiom cards on a pool thread, shows the number on the top bar and
     * the start page, then measures the exp bar to place its label.
     */
    private void getCardCount() {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                String userid = SharedPreferencesUtil.getInstance(CyzcGameActivity.this).getUserid();
                // Without a user id nothing is counted and both counters keep their previous text.
                if (TextUtils.isEmpty(userid)) {
                    return;
                }
                mIntCardNum = DbService.getInstance(CyzcGameActivity.this).queryAllDataCount(Integer.parseInt(userid));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mTextStartPageCkNum == null) {
                            return;
                        }
                        if (mTextCardNum == null) {
                            return;
                        }
                        mTextCardNum.setText(mIntCardNum + "");
                        mTextStartPageCkNum.setText(mIntCardNum + "");
                        // The bar width is read in a post so it reflects a completed layout; it is
                        // half of what setExpParams needs, the other half being the exp label
                        // width.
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

    @Override
    public void onBackPressed() {
        if (mBooleanIsHidingStartPage) {
            return;
        }
        if (mRelativeStartPage != null && mRelativeStartPage.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
            return;
        }

        DialogUtil.getInstance().showCyzcFinishDialog(this, mIntTotalXueshi, mIntTotalLevel, new IOnBtnClick() {
            @Override
            public void onClick(Object... objects) {
                showStartPage();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Repeated taps on the same view within the base activity's anti-shake window are dropped
        // before any branch runs.
        if (mAntiShake.check(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_tcy_close:
                DialogUtil.getInstance().showCyzcFinishDialog(this, mIntTotalXueshi, mIntTotalLevel, new IOnBtnClick() {
                    @Override
                    public void onClick(Object... objects) {
                        showStartPage();
                    }
                });
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.fl_mycyk:
            case R.id.ll_startpage_cyk:
                DialogUtil.getInstance().showAboutCYK(this);
                break;
            case R.id.iv_moshi:
                DialogUtil.getInstance().showAboutMoshi(this);
                break;
            case R.id.ll_phb:
                DialogUtil.getInstance().showKlcyPaihangbangDialog(this, "zc");
                break;
            case R.id.ll_index_wx:
                // Mode 1 (zc1) is only reachable from the start page, while modes 2 and 3 can also
                // be started from buttons in the game view.
                startGame(1);
                break;
            case R.id.iv_kn:
            case R.id.ll_index_kn:
                startGame(2);
                break;
            case R.id.ll_index_dy:
            case R.id.iv_dy:
                startGame(3);
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        // The player is stopped and released here, and onDestroy releases it again only if it
        // still exists. Leaving also starts the upload of locally stored game data.
        super.finish();
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        FileKlcyUtil.checkLocalDataAndUploadData();
    }

    /**
     * Callback for checkLocalData; it receives the user's local data map on the main thread once
     * the daily check is done.
     */
    interface ICheckSuccess {
        void onsuccess(HashMap map);
    }

    /**
     * Sets the mode key, scene key and difficulty label from type 1, 2 or 3, zeros the session
     * totals and starts a level with the daily local check. Any other type keeps the previous mode
     * and label.
     */
    private void startGame(int type) {
        switch (type) {
            case 1:
                mStringModel = "zc1";
                mTiliScene = "tl_zc1";
                mTextNandu.setText("温习模式");
                break;
            case 2:
                mStringModel = "zc2";
                mTiliScene = "tl_zc2";
                mTextNandu.setText("困难模式");
                break;
            case 3:
                mStringModel = "zc3";
                mTiliScene = "tl_zc3";
                mTextNandu.setText("地狱模式");
                break;
        }
        mIntTotalXueshi = 0;
        mIntTotalLevel = 0;
        startLevel(false);
    }

    /**
     * True skips the daily check and goes straight to loading; false, used when a session starts,
     * runs checkLocalData first. The pass path calls it with true.
     */
    private void startLevel(boolean needCheckTili) {
        if (needCheckTili) {
            getLevelData();
        } else {
            checkLocalData(new ICheckSuccess() {
                @Override
                public void onsuccess(HashMap map) {
                    getLevelData();
                }
            });
        }
    }

    /**
     * Compares the stored zcutime with today on a pool thread. When it falls on another day it
     * writes the current time and clears the user's local zc records before calling back. With no
     * user id the callback never runs, so no level loads.
     */
    private void checkLocalData(final ICheckSuccess iSuccess) {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                final String userid = SharedPreferencesUtil.getInstance(CyzcGameActivity.this).getUserid();
                if (TextUtils.isEmpty(userid)) {

                    return;
                }
                HashMap map = DbService.getInstance(CyzcGameActivity.this).queryUserDataById(userid);
                final String zcutime;
                if (map.containsKey("zcutime")) {
                    zcutime = (String) map.get("zcutime");
                } else {
                    zcutime = "";
                }
                if (!TextUtils.isEmpty(zcutime)) {
                    // zcutime is stored in epoch seconds, so it is multiplied by 1000 before the
                    // day comparison that works in milliseconds.
                    long lastTime = Integer.parseInt(zcutime) * 1000L;
                    long currentTimeMillis = System.currentTimeMillis();
                    boolean sameData = CalendarUtil.isSameData(currentTimeMillis, lastTime);
                    if (!sameData) {
                        HashMap zcmap = new HashMap();
                        zcmap.put("zcutime", ((int) (System.currentTimeMillis() / 1000)) + "");
                        DbService.getInstance(CyzcGameActivity.this).insertUserData(userid, zcmap);
                        // The map is read again after the insert so the callback gets the updated
                        // zcutime.
                        map = DbService.getInstance(CyzcGameActivity.this).queryUserDataById(userid);
                        DbService.getInstance(CyzcGameActivity.this).clearZcData(Integer.parseInt(userid));
                    }
                }
                final HashMap finalMap = map;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (iSuccess != null) {
                            iSuccess.onsuccess(finalMap);
                        }
                    }
                });

            }
        });

    }

    /**
     * Review mode (zc1) first asks the local database for an idiom id not yet in the local zc
     * records, and shows the no-idiom page when the result is 0 or below. The other modes let the
     * server choose by sending cyid 0.
     */
    private void getLevelData() {
        if ("zc1".equals(mStringModel)) {
            ThreadPoolUtils.execute(new Runnable() {
                @Override
                public void run() {
                    String userid = SharedPreferencesUtil.getInstance(CyzcGameActivity.this).getUserid();
                    if (TextUtils.isEmpty(userid)) {
                        return;
                    }
                    // The database query runs on a pool thread; the decision is posted back
                    // because it changes views.
                    final int cyid = DbService.getInstance(CyzcGameActivity.this).queryCyidNotInLocalZc(Integer.parseInt(userid));
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (cyid <= 0) {
                                showNoCyPage();
                                return;
                            }
                            queryLevelDatafromServer(cyid, true);
                        }
                    });
                }
            });
        } else {
            queryLevelDatafromServer(0, true);
        }
    }

    /**
     * Replaces the game area with the no-idiom page: it hides the start page if it is up, hides
     * the grids, buttons and level title, and slides the message in only when it is not already
     * visible.
     */
    private void showNoCyPage() {
        mBooleanShowNoCy = true;
        if (mRelativeStartPage != null && mRelativeStartPage.getVisibility() == View.VISIBLE) {
            // The flag blocks back presses until the exit animation ends or is cancelled, and
            // either listener hides the page.
            mBooleanIsHidingStartPage = true;
            YoYo.with(Techniques.TakingOff)
                    .duration(500)
                    .withListener(new Animator.AnimatorListener() {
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
                    })
                    .playOn(mRelativeStartPage);
        }
        mLinearHasCy.setVisibility(View.GONE);
        mRelativeButtons.setVisibility(View.GONE);
        mImageWrong.setVisibility(View.INVISIBLE);
        mTextNandu.setText("");
        mTextTitleDi.setText("温馨提示");
        mTextTitleGuan.setVisibility(View.GONE);
        mTextGuanka.setVisibility(View.GONE);
        if (mLinearNoCy.getVisibility() == View.GONE) {
            mLinearNoCy.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.SlideInRight)
                    .duration(500)
                    .withListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            mLinearNoCy.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            mLinearNoCy.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    })
                    .playOn(mLinearNoCy);
        }

    }

    /**
     * Restores the level title and game area and hides the no-idiom message with an exit animation
     * if it is showing; it runs on every successful level load.
     */
    private void hideNoCyPage() {
        mBooleanShowNoCy = false;
        mTextTitleDi.setText("第 ");
        mTextTitleGuan.setVisibility(View.VISIBLE);
        mTextGuanka.setVisibility(View.VISIBLE);
        mLinearHasCy.setVisibility(View.VISIBLE);
        mRelativeButtons.setVisibility(View.VISIBLE);
        if (mLinearNoCy.getVisibility() == View.VISIBLE) {
            YoYo.with(Techniques.TakingOff)
                    .duration(500)
                    .withListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            mLinearNoCy.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            mLinearNoCy.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    })
                    .playOn(mLinearNoCy);
        }
    }

    /**
     * Loads one level from the server. The old level is cleared at once, and a cyid saved for this
     * mode takes priority over the one passed in, so an unfinished level is asked for again until
     * a pass clears the saved id. The passed id and flag are kept so the retry button repeats the
     * same request.
     */
    private void queryLevelDatafromServer(final int final_cyid, final boolean needRefreshTiLiCutDown) {
        if (mBooleanIsLoadingLevelData) {
            return;
        }
        mBooleanIsLoadingLevelData = true;
        // Clearing before the request means a tap made while the response is pending finds no
        // level bean and is ignored.
        levelClear();
        String kysLastLevelCyid = "";
        if ("zc1".equals(mStringModel)) {
            kysLastLevelCyid = SharedPreferencesUtil.getInstance(this).getKysOrZcLastLevelCyid("zc1");
        } else if ("zc2".equals(mStringModel)) {
            kysLastLevelCyid = SharedPreferencesUtil.getInstance(this).getKysOrZcLastLevelCyid("zc2");
        } else if ("zc3".equals(mStringModel)) {
            kysLastLevelCyid = SharedPreferencesUtil.getInstance(this).getKysOrZcLastLevelCyid("zc3");
        }
        int cyid = final_cyid;
        if (!TextUtils.isEmpty(kysLastLevelCyid)) {
            cyid = Integer.parseInt(kysLastLevelCyid);
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "getNextWord");
        map.put("mode", mStringModel);
        map.put("cyid", cyid + "");
        // Final copy of the requested id, so the callback can compare it with the id the server
        // returns.
        final int cyidlocal = cyid;
        HttpUtil.getInstance().postFormRequest(this, "https://app.idiomgame.example//webservice/game/zhaocha.ashx", map, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // The error view from an earlier failure is hidden on any response, including ones
                // that are then rejected.
                mEmptyLayout.hide();
                mBooleanIsLoadingLevelData = false;
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                mZcBean = mGson.fromJson(result, ZcBean.class);
                if (mZcBean == null) {
                    return;
                }
                int status = mZcBean.getStatus();
                if (status == 0) {
                    if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
                        mMediaPlayer.start();
                    }
                    // The start page leaves with an exit animation only after the server confirms
                    // a level, so a failed request keeps the player on the start page.
                    if (mRelativeStartPage != null && mRelativeStartPage.getVisibility() == View.VISIBLE) {
                        mBooleanIsHidingStartPage = true;
                        YoYo.with(Techniques.TakingOff)
                                .duration(500)
                                .withListener(new Animator.AnimatorListener() {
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
                                })
                                .playOn(mRelativeStartPage);
                    }
                    hideNoCyPage();
                    mLevelBean = mZcBean.getLevelData();
                    String cyid = mLevelBean.getCyid();
                    mIntCurrentCyid = 0;
                    if (!TextUtils.isEmpty(cyid)) {
                        mIntCurrentCyid = Integer.parseInt(cyid);
                    }
                    // If the server answered with a different idiom than the nonzero one
                    // requested, the requested id is written to the local zc records on a pool
                    // thread, which keeps review mode from picking it again.
                    if(cyidlocal != 0 && !TextUtils.isEmpty(cyid)) {
                        if (cyidlocal != Integer.parseInt(cyid)) {
                            ThreadPoolUtils.execute(new Runnable() {
                                @Override
                                public void run() {
                                    String userid = SharedPreferencesUtil.getInstance(CyzcGameActivity.this).getUserid();
                                    if (TextUtils.isEmpty(userid)) {
                                        return;
                                    }
                                    DbService.getInstance(CyzcGameActivity.this).insertZcData(Integer.parseInt(userid), cyidlocal, mStringModel);
                                }
                            });
                        }
                    }
                    // Only a fresh level resets the start time; a reload after a failure keeps the
                    // original time, so the recorded duration covers every attempt.
                    if (needRefreshTiLiCutDown) {
                        mIntGameStartTime = (int) (System.currentTimeMillis() / 1000);
                    }
                    loadLevel(needRefreshTiLiCutDown);

                    // Runs after loadLevel because the star lookup reads mLevelBean, which was
                    // just set.
                    queryIdiomsInDatabase();

                    // The level number and cyid are saved per mode so leaving mid-level and coming
                    // back requests the same idiom.
                    if ("zc1".equals(mStringModel)) {
                        SharedPreferencesUtil.getInstance(CyzcGameActivity.this).setCutlifeLastLevel("zc1", mIntCurrentLevel);
                        SharedPreferencesUtil.getInstance(CyzcGameActivity.this).setKysOrZcLastLevelCyid("zc1", cyid);
                    } else if ("zc2".equals(mStringModel)) {
                        SharedPreferencesUtil.getInstance(CyzcGameActivity.this).setCutlifeLastLevel("zc2", mIntCurrentLevel);
                        SharedPreferencesUtil.getInstance(CyzcGameActivity.this).setKysOrZcLastLevelCyid("zc2", cyid);
                    } else if ("zc3".equals(mStringModel)) {
                        SharedPreferencesUtil.getInstance(CyzcGameActivity.this).setCutlifeLastLevel("zc3", mIntCurrentLevel);
                        SharedPreferencesUtil.getInstance(CyzcGameActivity.this).setKysOrZcLastLevelCyid("zc3", cyid);
                    }
                } else if (status == 100) {
                    mBooleanIsHidingStartPage = false;
                } else {
                    mBooleanIsHidingStartPage = false;
                    RequestFailStausUtil.handlerRequestErrorStatus(CyzcGameActivity.this, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                mBooleanIsLoadingLevelData = false;
                // The retry button is rewired on every failure with this call's arguments before
                // the error view is shown.
                mEmptyLayout.getEmptyView().findViewById(R.id.tv_network_error).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        queryLevelDatafromServer(final_cyid, needRefreshTiLiCutDown);
                    }
                });
                mEmptyLayout.showEmpty();
                ViewGroup emptyView = mEmptyLayout.getEmptyView();
                if (emptyView != null) {
                    ViewGroup.LayoutParams layoutParams = emptyView.getLayoutParams();
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
                    if (mIntEmptyHeight > 0) {
                        params.height = mIntEmptyHeight;
                    } else {
                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                    emptyView.setLayoutParams(params);
                }
            }
        });
    }

    /**
     * Resets the per-level counters and removes the previous grids and definition text; nulling
     * the beans makes taps and animation callbacks return early until a new level arrives.
     */
    private void levelClear() {
        mIntErrorCnt = 0;
        mIntTsCount = 0;
        mIntCyLvCnt = 0;
        mIntCyLvNewCnt = 0;

        if (mLinearCyContainer != null) {
            mLinearCyContainer.removeAllViews();
        }
        if (mListTopCyGrid != null) {
            mListTopCyGrid.clear();
        }
        if (mTextShiYi != null) {
            mTextShiYi.setText("");
        }

        mZcBean = null;
        mLevelBean = null;
    }

    /**
     * Finds how well the user already knows the current idiom and puts it in one of seven star
     * counters, all reset first. The star level comes from the local record's count through
     * CyUtil.getCyLevel, and a missing record counts as 0 stars.
     */
    private void queryIdiomsInDatabase() {
        mIntLearnStar0 = 0;
        mIntLearnStar05 = 0;
        mIntLearnStar1 = 0;
        mIntLearnStar15 = 0;
        mIntLearnStar2 = 0;
        mIntLearnStar25 = 0;
        mIntLearnStar3 = 0;
        // Each level holds one idiom, so the idiom count is 1; the new-idiom count is set on the
        // pool thread below.
        mIntCyLvCnt = 1;

        final String userid = SharedPreferencesUtil.getInstance(this).getUserid();
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(userid)) {
                    return;
                }
                // mLevelBean is read on the pool thread; a later levelClear can null it first, in
                // which case no counter is set.
                if (mLevelBean == null) {
                    return;
                }
                String cyid = mLevelBean.getCyid();
                if (TextUtils.isEmpty(cyid)) {
                    return;
                }
                DBbean bbean = DbService.getInstance(CyzcGameActivity.this).queryById(Integer.parseInt(userid), Integer.parseInt(cyid));
                if (bbean == null) {
                    mIntLearnStar0++;
                } else {
                    int count = bbean.getCount();
                    int cyLevel = CyUtil.getCyLevel(count);
                    switch (cyLevel) {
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
                // The new-idiom count equals the 0-star counter, so it is 1 when the idiom had no
                // local record or a level-0 record, and 0 otherwise.
                mIntCyLvNewCnt = mIntLearnStar0;
            }
        });
    }

    /**
     * 载入关卡
     *
     * @param needRefreshTiLiCutDown
     */
    private void loadLevel(boolean needRefreshTiLiCutDown) {
        // Shows the level number, decodes and shows the definition, and builds one ZcGrid per
        // character of the decoded text. If the text or the definition is missing, the number is
        // still shown but no grids are built and gameStatus stays as it was.
        if (mLevelBean == null) {
            return;
        }
        if (mListTopCyGrid == null) {
            return;
        }
        if (mTextShiYi == null) {
            return;
        }
        String text = mLevelBean.getText();
        String jbsy = mLevelBean.getJbsy();
        String txh = mLevelBean.getTxh();
        if (!TextUtils.isEmpty(txh)) {
            // txh must be numeric; Integer.parseInt throws otherwise.
            mIntCurrentLevel = Integer.parseInt(txh);
            mTextGuanka.setText(mIntCurrentLevel + "");
        }
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(jbsy)) {
            return;
        }
        jbsy = URLDecoder.decode(jbsy);
        mTextShiYi.setText(jbsy);
        // Taps are accepted again only once the grids below exist.
        gameStatus = 0;
        text = URLDecoder.decode(text);
        for (int i = 0; i < text.length(); i++) {
            ZcGrid ZcGrid = new ZcGrid(this);
            ZcGrid.bindLevelGrids(this);
            ZcGrid.setmStringText(text.charAt(i) + "");
            // The index i fixes both the grid's row and column, five per row, and the position
            // that onGridClick compares with the answer list.
            ZcGrid.setGridParentAndParams(mLinearCyContainer, mIntTopGridSize, mIntTopGridSize, mIntTopGridInterval, i, mIntTopGridLineNum);
            ZcGrid.showLabelStatus(1);
            ZcGrid.setTextColor(TEXT_COLOR_NORMAL);
            mListTopCyGrid.add(ZcGrid);
        }
        // 动画提醒
        SharedPreferencesUtil util = SharedPreferencesUtil.getInstance(this);
        // The floating help image appears at each level load until the first grid tap stores the
        // flag.
        boolean hasShowZcHelp = util.getHasShowZcHelp();
        if (!hasShowZcHelp) {
            mImageZchelp.setVisibility(View.INVISIBLE);
            // The image's bottom edge is only known after layout, so the slide-in distance is
            // measured in a post.
            mImageZchelp.post(new Runnable() {
                @Override
                public void run() {
                    mImageZchelp.setVisibility(View.VISIBLE);
                    int hight = mImageZchelp.getBottom();
                    ObjectAnimator inAnimator = ObjectAnimator.ofFloat(mImageZchelp, "translationY", hight, -5);
                    inAnimator.setDuration(1200);
                    // 透明度动画
                    ObjectAnimator alpha = ObjectAnimator.ofFloat(mImageZchelp, "alpha", 0, 1);
                    alpha.setDuration(1200);
                    // 上下循环浮动
                    ObjectAnimator loopAnimator = ObjectAnimator.ofFloat(mImageZchelp, "translationY", -5, 5, -5);
                    loopAnimator.setDuration(1000);
                    loopAnimator.setRepeatCount(ValueAnimator.INFINITE);
                    AnimatorSet set = new AnimatorSet();
                    // Together the two calls run the slide-in alongside the fade-in and then start
                    // the endless float between -5 and 5 px.
                    set.playSequentially(inAnimator, loopAnimator);
                    set.playTogether(inAnimator, alpha);
                    set.start();
                }
            });

        } else {
            mImageZchelp.setVisibility(View.GONE);
        }

    }

    /**
     * 格子点击
     *
     * @param position
     */
    public void onGridClick(int position) {
        if (mLevelBean == null) {
            return;
        }
        if (mListTopCyGrid == null || mListTopCyGrid.size() <= position) {
            return;
        }
        if (position < 0) {
            return;
        }
        if (gameStatus != 0) {
            return;
        }

        // The state is set before any other work so a second tap during the animations is dropped.
        gameStatus = 1;
        // 提示动画
        if (mImageZchelp != null && mImageZchelp.getVisibility() == View.VISIBLE) {
            // The first tap dismisses the help image and stores that it was shown, so later levels
            // skip it.
            mImageZchelp.clearAnimation();
            mImageZchelp.setVisibility(View.GONE);
            SharedPreferencesUtil.getInstance(this).setHasShowZcHelp(true);
        }
        String rightcfg = mLevelBean.getRightcfg();
        if (TextUtils.isEmpty(rightcfg)) {
            return;
        }
        // The answer list is comma-separated entries of position|character, e.g. "2|甲,5|乙" marks
        // grids 2 and 5. Entries that are empty or missing either part are skipped.
        rightcfg = URLDecoder.decode(rightcfg);
        String[] splitResults = rightcfg.split(",");
        if (splitResults == null || splitResults.length <= 0) {
            return;
        }
        for (String result : splitResults) {
            if (TextUtils.isEmpty(result)) {
                continue;
            }
            String[] resultSplit = result.split("\\|");
            if (resultSplit == null || resultSplit.length <= 1) {
                continue;
            }
            String pxwz = resultSplit[0];
            String wenzi = resultSplit[1];
            if (TextUtils.isEmpty(pxwz) || TextUtils.isEmpty(wenzi)) {
                continue;
            }
            int realPosition = Integer.parseInt(pxwz);
            // Matching any one listed position is enough to pass the whole level.
            if (position == realPosition) {
                gameStatus = 3;
                onPassLevel();
                return;
            }
        }

        // 错误的点击事件
        gameStatus = 2;
        // A fade still running from an earlier wrong tap is stopped so the new 3-second fade
        // starts from full opacity.
        if (mTishiAnimation != null && mTishiAnimation.isRunning()) {
            mTishiAnimation.stop();
        }
        mImageWrong.setVisibility(View.VISIBLE);
        mTishiAnimation = YoYo.with(Techniques.FadeOut)
                .duration(3000)
                .playOn(mImageWrong);
        final ZcGrid zcGrid = mListTopCyGrid.get(position);
        if (zcGrid != null) {
            SoundPoolUtil.getInstance().playFillError(this);
            zcGrid.setTextColor(TEXT_COLOR_ERROR);
            zcGrid.showLabelStatus(2);
            zcGrid.shakeGride();
            // After one second the tapped grid gets its normal colour and label back, and only
            // then does the failure sequence start.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    zcGrid.setTextColor(TEXT_COLOR_NORMAL);
                    zcGrid.showLabelStatus(1);
                    onFailed();
                }
            }, 1000);
        }
    }

    /**
     * 关卡失败
     */
    private void onFailed() {
        if (mLevelBean == null) {
            return;
        }
        if (mListTopCyGrid == null || mListTopCyGrid.size() <= 0) {
            return;
        }
        String rightcfg = mLevelBean.getRightcfg();
        if (TextUtils.isEmpty(rightcfg)) {
            return;
        }
        rightcfg = URLDecoder.decode(rightcfg);
        String[] splitResults = rightcfg.split(",");
        if (splitResults == null || splitResults.length <= 0) {
            return;
        }
        // Restarts the shared animation counter that onFailedlevelAnimationEnd counts up.
        passLevelCharCount = 0;
        for (String result : splitResults) {
            if (TextUtils.isEmpty(result)) {
                continue;
            }
            String[] resultSplit = result.split("\\|");
            if (resultSplit == null || resultSplit.length <= 1) {
                continue;
            }
            String pxwz = resultSplit[0];
            String wenzi = resultSplit[1];
            if (TextUtils.isEmpty(pxwz) || TextUtils.isEmpty(wenzi)) {
                continue;
            }
            int realPosition = Integer.parseInt(pxwz);
            if (realPosition < mListTopCyGrid.size()) {
                ZcGrid topCyGrid = mListTopCyGrid.get(realPosition);
                if (topCyGrid != null) {
                    topCyGrid.onErrorAnimation(wenzi);
                }
            }
        }
        mIntErrorCnt++;
        // 0 marks the detail row as a failure; the row is written on a pool thread with the
        // counters as they are when it runs.
        insertPassLevelMx(0);
    }

    /**
     * 包含点击事件的失败的文字动画结束
     */
    public void onFailedlevelAnimationEnd() {
        if (mListTopCyGrid == null) {
            return;
        }
        if (mLevelBean == null) {
            return;
        }
        String rightcfg = mLevelBean.getRightcfg();
        if (TextUtils.isEmpty(rightcfg)) {
            return;
        }
        rightcfg = URLDecoder.decode(rightcfg);
        String[] splitResults = rightcfg.split(",");
        if (splitResults == null || splitResults.length <= 0) {
            return;
        }
        passLevelCharCount++;
        // Example: an answer list of two entries needs two calls; the first returns here and the
        // second schedules the reload.
        if (passLevelCharCount != splitResults.length) {
            return;
        }
        // 重新开始当前关卡
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                queryLevelDatafromServer(mIntCurrentCyid, false);
            }
        }, 800);
    }

    /**
     * 过关
     */
    private void onPassLevel() {
        if (mLevelBean == null) {
            return;
        }
        if (mListTopCyGrid == null || mListTopCyGrid.size() <= 0) {
            return;
        }
        String rightcfg = mLevelBean.getRightcfg();
        if (TextUtils.isEmpty(rightcfg)) {
            return;
        }
        rightcfg = URLDecoder.decode(rightcfg);
        String[] splitResults = rightcfg.split(",");
        if (splitResults == null || splitResults.length <= 0) {
            return;
        }
        passLevelCharCount = 0;
        for (String result : splitResults) {
            if (TextUtils.isEmpty(result)) {
                continue;
            }
            String[] resultSplit = result.split("\\|");
            if (resultSplit == null || resultSplit.length <= 1) {
                continue;
            }
            String pxwz = resultSplit[0];
            String wenzi = resultSplit[1];
            if (TextUtils.isEmpty(pxwz) || TextUtils.isEmpty(wenzi)) {
                continue;
            }
            int realPosition = Integer.parseInt(pxwz);
            if (realPosition < mListTopCyGrid.size()) {
                ZcGrid topCyGrid = mListTopCyGrid.get(realPosition);
                if (topCyGrid != null) {
                    topCyGrid.onclickRightAnimation(wenzi);
                }
            }
        }
        insertPassLevelMx(1);
    }

    /**
     * 通关 插入通关明细
     *
     * @param islevelup_int 是否通关   0失败 1通关
     */
    private void insertPassLevelMx(final int islevelup_int) {
        // The start time is copied now, so a level started before the pool thread runs cannot
        // change this row's duration.
        final int gameStartTime = mIntGameStartTime;
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                String userid = SharedPreferencesUtil.getInstance(CyzcGameActivity.this).getUserid();
                int gameEndTime = (int) (System.currentTimeMillis() / 1000);
                DbService.getInstance(CyzcGameActivity.this).insertPassLevelMx(userid, "zc", mStringModel, mIntCurrentLevel, gameEndTime - gameStartTime,
                        islevelup_int, mIntErrorCnt, mIntTsCount, mIntCyLvCnt, mIntCyLvNewCnt);
            }
        });
    }

    /**
     * Shared by the pass and fail paths: each sets it to 0 before its animations start, and each
     * animation-end callback adds one.
     */
    private int passLevelCharCount;

    /**
     * 通过关卡的文字动画结束
     */
    public void onPasslevelAnimationEnd() {
        if (mListTopCyGrid == null) {
            return;
        }
        if (mLevelBean == null) {
            return;
        }
        String rightcfg = mLevelBean.getRightcfg();
        if (TextUtils.isEmpty(rightcfg)) {
            return;
        }
        rightcfg = URLDecoder.decode(rightcfg);
        String[] splitResults = rightcfg.split(",");
        if (splitResults == null || splitResults.length <= 0) {
            return;
        }
        passLevelCharCount++;
        if (passLevelCharCount != splitResults.length) {
            return;
        }
        mIntTotalLevel++;
        // Clearing the saved cyid for the mode lets the next request move on instead of asking for
        // the finished idiom again. It runs only right before a new level starts.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // 更新本地持久化的位置的数据
                if ("zc1".equals(mStringModel)) {
                    SharedPreferencesUtil.getInstance(CyzcGameActivity.this).setKysOrZcLastLevelCyid("zc1", "");
                } else if ("zc2".equals(mStringModel)) {
                    SharedPreferencesUtil.getInstance(CyzcGameActivity.this).setKysOrZcLastLevelCyid("zc2", "");
                } else if ("zc3".equals(mStringModel)) {
                    SharedPreferencesUtil.getInstance(CyzcGameActivity.this).setKysOrZcLastLevelCyid("zc3", "");
                }
            }
        };
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Both widths are zeroed so the exp label is not placed until the refreshed exp
                // data and card count are measured again.
                mIntExpWidth = 0;
                mIntSeekBarWidth = 0;

                // The callback runs on any server response, so the next-level step is reached even
                // when the report's status is not 0.
                upDateUserLevel(new ISuccess() {
                    @Override
                    public void success() {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // 检查是否下一关需要VIP
                                if (mZcBean.getLevelData().getNext_level_must_vip() == 1 && !AccountManager.getInstance(CyzcGameActivity.this).canUseVip()) {
                                    // 不能继续
                                    NoTiliFloatView view = new NoTiliFloatView(CyzcGameActivity.this);
                                    view.setTiliScene(mStringModel, mTiliScene, "免费练习次数已用完", "看视频+{tili}次", "升级VIP无限练习", true);
                                    view.setAddSuccess(new ISuccess() {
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
                                    view.setOnClose(new ISuccess() {
                                        @Override
                                        public void success() {
                                            // 显示开始页面
                                            showStartPage();
                                        }
                                    });
                                    FloatShowUtil.ShowFC(mFrameFloat, view);
                                    return;
                                } else if (mZcBean.getLevelData().getNext_level_need_unlock() == 1 && !AccountManager.getInstance(CyzcGameActivity.this).canUseVip()) {
                                    // 不能继续
                                    NoTiliFloatView view = new NoTiliFloatView(CyzcGameActivity.this);
                                    view.setTiliScene(mStringModel, mTiliScene, "今日免费练习次数已用完", "看视频+{tili}次", "升级VIP无限练习", false);
                                    view.setAddSuccess(new ISuccess() {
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
                                    view.setOnClose(new ISuccess() {
                                        @Override
                                        public void success() {
                                            // 显示开始页面
                                            showStartPage();
                                        }
                                    });
                                    FloatShowUtil.ShowFC(mFrameFloat, view);
                                    return;
                                }
                                // With no gate, the saved cyid is cleared and the next level loads
                                // without the daily check.
                                runnable.run();
                                startLevel(true);
                            }
                        }, 1500);
                    }

                });
                updateLocalDb();
                SoundPoolUtil.getInstance().playFillOk(CyzcGameActivity.this);
                for (int i = 0; i < mListTopCyGrid.size(); i++) {
                    final ZcGrid zcGrid = mListTopCyGrid.get(i);
                    if (zcGrid != null) {
                        // Grids light up one after another, 100 ms apart: with four grids at 0,
                        // 100, 200 and 300 ms after this step.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (zcGrid != null) {
                                    zcGrid.fillOkAnim();
                                    zcGrid.setTextColor(TEXT_COLOR_RIGHT);
                                    zcGrid.showLabelStatus(5);
                                }
                            }
                        }, i * 100);
                    }
                }
            }
        }, 800);
    }

    /**
     * 存入本地数据库的字段
     */
    private void updateLocalDb() {
        // The level bean is copied before the pool thread starts, so the idiom saved is the one
        // just passed even if a new level replaces mLevelBean first.
        final ZcBean.LevelDataBean currentLevelBean = mLevelBean;
        if (currentLevelBean == null) {
            return;
        }
        final String userid = SharedPreferencesUtil.getInstance(this).getUserid();
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (currentLevelBean == null) {
                    return;
                }
                if (TextUtils.isEmpty(userid)) {
                    return;
                }
                String cyid = currentLevelBean.getCyid();
                if (TextUtils.isEmpty(cyid)) {
                    return;
                }
                DBbean bbean = new DBbean();
                bbean.setSp(currentLevelBean.getSp());
                bbean.setCyid(Integer.parseInt(cyid));
                bbean.setUid(Integer.parseInt(userid));
                bbean.setFpy(currentLevelBean.getFpy());
                bbean.setWord(currentLevelBean.getWord());
                // Saves the idiom as a card, stamps zcutime with the current time in seconds for
                // the daily check, adds the idiom to the mode's zc records and refreshes the card
                // count.
                DbService.getInstance(CyzcGameActivity.this).insert(bbean);
                HashMap zcmap = new HashMap();
                zcmap.put("zcutime", ((int) (System.currentTimeMillis() / 1000)) + "");
                DbService.getInstance(CyzcGameActivity.this).insertUserData(userid, zcmap);
                DbService.getInstance(CyzcGameActivity.this).insertZcData(Integer.parseInt(userid), Integer.parseInt(cyid), mStringModel);
                getCardCount();
            }
        });
    }

    /**
     * Reports the level result with the star counters and card count, runs the callback on any
     * response, refreshes exp data, then handles the reward. A failure shows the error view, whose
     * retry button sends the same report with the same callback.
     */
    private void upDateUserLevel(final ISuccess iSuccess) {
        if (mIntCurrentLevel < 0) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "updateUserLevel");
        map.put("level", mIntCurrentLevel + "");
        map.put("star0", mIntLearnStar0 + "");
        map.put("star05", mIntLearnStar05 + "");
        map.put("star1", mIntLearnStar1 + "");
        map.put("star15", mIntLearnStar15 + "");
        map.put("star2", mIntLearnStar2 + "");
        map.put("star25", mIntLearnStar25 + "");
        map.put("star3", mIntLearnStar3 + "");
        map.put("mode", mStringModel);
        // The card count sent adds the 0-star counter, which is 1 when the passed idiom was new to
        // the user.
        map.put("ckcnt", (mIntCardNum + mIntLearnStar0) + "");
        HttpUtil.getInstance().postFormRequest(this, "https://app.idiomgame.example//webservice/game/zhaocha.ashx", map, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                mEmptyLayout.hide();
                if (iSuccess != null) {
                    iSuccess.success();
                }
                getXueShiData();
                UploadCyLevelBean bean = mGson.fromJson(result, UploadCyLevelBean.class);
                if (bean == null) {
                    return;
                }
                if (bean.getStatus() == 0) {
                    int parseExp = 0;
                    if (!TextUtils.isEmpty(bean.getExp())) {
                        parseExp = Integer.parseInt(bean.getExp());
                    }
                    int parseCoin = 0;
                    if (!TextUtils.isEmpty(bean.getCoin())) {
                        parseCoin = Integer.parseInt(bean.getCoin());
                    }

                    final int xueshi = parseExp;
                    final int coin = parseCoin;
                    // The exp and coin reward is written to the local ledger on a pool thread,
                    // tagged with the game and mode.
                    ThreadPoolUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            String userid = SharedPreferencesUtil.getInstance(CyzcGameActivity.this).getUserid();
                            DbService.getInstance(CyzcGameActivity.this).insertXueShiCoinMx(userid, "zc", mStringModel, xueshi, coin);
                        }
                    });
                    String exp = bean.getExp();
                    if (!TextUtils.isEmpty(exp)) {
                        mIntTotalXueshi += Integer.parseInt(exp);
                    }
                    String star = bean.getStar();
                    if (!TextUtils.isEmpty(star)) {
                        int starInt = Integer.parseInt(star);
                        // One exp fly animation per star, started 100 ms apart from the bar's
                        // progress point. Example: 150 of 200 on a 600 px bar gives 52 + 0.75 *
                        // 496 = 424 px; a bar with maximum 0 uses 0.
                        for (int i = 0; i < starInt; i++) {
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    int max = mSeekBarExp.getMax();
                                    int progress = mSeekBarExp.getProgress();
                                    int left = 0;
                                    float v = progress * 1f / max * 1f;
                                    int width = mSeekBarExp.getWidth() - 52 * 2;
                                    if (max > 0) {
                                        left = 52 + (int) (v * width);
                                    }
                                    AnimationUtil.addExpAnimation(CyzcGameActivity.this, mRelativePageRoot, mLinearCyContainer, mSeekBarExp, left, 800);
                                }
                            }, i * 100);
                        }
                    }
                    String levelup = bean.getLevelup();
                    // A level-up response queues the level-up dialog with the whole result bean.
                    if ("1".equals(levelup)) {
                        // 升级
                        DialogUtil.getInstance().addLevelUPLinkDialog(bean);
                    }
                    // Runs after every successful report so achievements for this game are
                    // checked.
                    checkLocalPossibleCj("zc");
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(CyzcGameActivity.this, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                mEmptyLayout.getEmptyView().findViewById(R.id.tv_network_error).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        upDateUserLevel(iSuccess);
                    }
                });
                mEmptyLayout.showEmpty();
                ViewGroup emptyView = mEmptyLayout.getEmptyView();
                if (emptyView != null) {
                    ViewGroup.LayoutParams layoutParams = emptyView.getLayoutParams();
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
                    if (mIntEmptyHeight > 0) {
                        params.height = mIntEmptyHeight;
                    } else {
                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                    emptyView.setLayoutParams(params);
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Releases the player if finish has not done so already.
        super.onDestroy();
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Brings the start page back only when it is gone: the music pauses, the page lands with an
     * animation, and its rank figures and card count are reloaded.
     */
    private void showStartPage() {
        if (mRelativeStartPage != null && mRelativeStartPage.getVisibility() == View.GONE) {
            mRelativeStartPage.setVisibility(View.VISIBLE);
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
            }
            YoYo.with(Techniques.Landing)
                    .duration(500)
                    .withListener(new Animator.AnimatorListener() {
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
                    })
                    .playOn(mRelativeStartPage);
            getUserLevelAndRank();
            getCardCount();
        }
    }

}
