/*
 * Runs an idiom-filling game screen: a start page offers three modes, and each mode fetches one
 * level from a web service and lays it out as a top row of target cells plus a shuffled bottom
 * pool that includes distractor characters. Loading goes getLevelData → queryLevelDatafromServer →
 * loadLevel, and a finished level goes passLevel → upDateUserLevel → startLevel, which loops back
 * into loading. A local database records learned idioms, daily mode data and pass records on a
 * thread pool, and results come back to the UI thread through runOnUiThread or mHandler. The grid
 * cells call back into fillGrid, onFillError, checkSelectGrid and passLevel, so mStringModel,
 * mLevelBean, mGridSelected and the two grid lists must be set up before cells are created.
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
import com.lz.klcy.bean.UploadCyLevelBean;
import com.lz.klcy.bean.UserLevelAndRankBean;
import com.lz.klcy.bean.UserXueShiBean;
import com.lz.klcy.interfac.IOnBtnClick;
import com.lz.klcy.interfac.ISuccess;
import com.lz.klcy.kysccy.KYSCcyGrid;
import com.lz.klcy.kysccy.bean.KYSCcyBean;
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
import com.lz.klcy.view.WeDroidAlignTextView;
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
 * Implements OnClickListener so that the views registered with this in initView and initStartPage
 * are all routed into the single onClick switch below, which first filters repeated taps.
 */
public class KYSCcyGameActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Colour strings handed to the cells' setTextColor: BTTTOM for the shuffled bottom pool, ERROR
     * for wrongly filled cells in onFillError, NORMAL for cells prefilled from the level, and
     * RIGHT for the cells animated by passLevel.
     */
    public static final String TEXT_COLOR_BTTTOM = "#ad5a5a";
    public static final String TEXT_COLOR_ERROR = "#F06868";
    public static final String TEXT_COLOR_FILLED = "#ffffff";
    public static final String TEXT_COLOR_NORMAL = "#197CEE";
    public static final String TEXT_COLOR_RIGHT = "#ffffff";

    /**
     * Container into which FloatShowUtil.ShowFC places the NoTiliFloatView overlays shown when
     * tili for a level or for the answer button has run out.
     */
    private FrameLayout mFrameFloat;
    private RelativeLayout mRelativePageRoot;

    //屏幕宽度
    private int mIntScreenW;
    private int mIntScreenH;

    private FrameLayout mFrameDaAn;

    /**
     * Top-row geometry set in initView from the screen width: spacing, cells per row (6) and the
     * side of each square cell.
     */
    private int mIntTopGridInterval;
    private int mIntTopGridLineNum;
    private int mIntTopGridSize;

    /**
     * Top cell that the next bottom cell is written into. loadLevel, checkSelectGrid and the
     * delayed reset in onFillError set it to the first cell with empty fill text; checkSelectGrid
     * sets it to null once nothing is empty, and fillGrid then ignores taps.
     */
    private KYSCcyGrid mGridSelected;
    private int mIntBottomGridInterval;
    private int mIntBottomGridLineNum;
    private int mIntBottomGridSize;
    /**
     * Bottom cells are taller than wide, by 86/78 of the cell width, and checkAndResizeGameSize
     * uses this height to work out how tall the pool is.
     */
    private int mIntBottomGridHeight;

    private LinearLayout mLinearCyContainer;
    private LinearLayout mLinearBottoomGridContainer;

    private boolean isFillingSel = false;
    private EmptyLayout mEmptyLayout;
    private WeDroidAlignTextView mTextShiYi;
    /**
     * Mode key, "kys1", "kys2" or "kys3", set by startGame. It is sent with level requests and
     * updates, selects the preference slot for the resume cyid, and decides in getLevelData
     * whether the local database is asked for a cyid first (kys1 only).
     */
    private String mStringModel = "kys1";
    private LinearLayout mLinearTishi;
    private TextView mTextTishi;
    private YoYo.YoYoString mTishiAnimation;
    /**
     * Level number parsed from the level's txh in loadLevel; upDateUserLevel sends nothing while
     * it is negative.
     */
    private int mIntCurrentLevel = 0;
    /**
     * Session totals: passLevel adds one level, and upDateUserLevel adds the returned exp.
     * startGame zeroes both, and the finish dialog shows them. mIntXueshi is zeroed on every
     * startLevel instead.
     */
    private int mIntTotalLevel;
    private int mIntTotalXueshi;
    private int mIntXueshi;
    private int mVideoRecoverTili;
    private TextView mTextGuanka;
    //用于进行检测当前正在加载成语数据，防止连续点击开始游戏按钮
    private boolean mBooleanIsLoadingLevelData;
    private RollingTextView mTextExp1;
    private TextView mTextExp2;
    private RollingTextView mTextCardNum;
    private TextView mTextTitleDi;
    private TextView mTextLevelName;
    private TextView mTextTitleGuan;
    private RelativeLayout mRelativeButtons;
    private LinearLayout mLinearHasCy;
    private LinearLayout mLinearNoCy;
    private RelativeLayout mRelativeGameRoot;
    /**
     * Both heights are 0 until layout has measured them, and checkAndResizeGameSize does nothing
     * until both are positive.
     */
    private int mIntGameRootHeight;
    private int mIntBottomGridTopHeight;
    private ImageView mImageKn;
    private ImageView mImageDy;
    /**
     * Scene keys passed to TiliManager and NoTiliFloatView; startGame switches them together with
     * mStringModel so that each mode has its own tip and tili counts.
     */
    private String mTishiScene = "ts_kys1";
    private String mTiliScene = "tl_kys1";
    private MediaPlayer mMediaPlayer;
    private ImageView mImageTiShiVipIcon;
    private TextView mTextNandu;
    private KYSCcyBean mKYSCcyBean;
    private KYSCcyBean.LevelDataBean mLevelBean;
    private List<KYSCcyGrid> mListBottomGrid;
    private List<KYSCcyGrid> mListTopCyGrid;
    /**
     * Bound to the main looper, so the delayed steps (cell animations, next level, answer-button
     * unlock) run on the UI thread; onDestroy removes everything still pending.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private SeekBar mSeekBarExp;

    /**
     * The returned list is the same instance that levelClear empties and loadLevel refills, so
     * callers see those changes rather than a copy.
     */
    public List<KYSCcyGrid> getmListTopCyGrid() {
        return mListTopCyGrid;
    }

    public boolean isFillingSel() {
        return isFillingSel;
    }

    public void setFillingSel(boolean fillingSel) {
        isFillingSel = fillingSel;
    }

    public KYSCcyGrid getmGridSelected() {
        return mGridSelected;
    }

    /**
     * Set for 1500 ms after each press of the answer button so that a double tap cannot spend tili
     * twice.
     */
    private boolean mBooleanForbidenTishi = false;
    /**
     * Measured height of the empty layout, taken once after the first layout. The error handlers
     * give the error view this height, and fall back to WRAP_CONTENT while it is still 0.
     */
    private int mIntEmptyHeight;
    /**
     * Epoch seconds at which the current level finished loading; insertPassLevelMx subtracts it
     * from the end time to get the play duration in seconds.
     */
    private int mIntGameStartTime;
    /**
     * Per-level counters that levelClear zeroes and insertPassLevelMx stores.
     * queryIdiomsInDatabase sets mIntCyLvCnt to 1 and copies the star-0 count into mIntCyLvNewCnt,
     * so the new count is 1 exactly when the level's idiom has no local record or its level maps
     * to 0.
     */
    private int mIntErrorCnt;
    private int mIntTsCount;
    private int mIntCyLvCnt;
    private int mIntCyLvNewCnt;
    /**
     * Number of this user's local idiom records, shown as the card count and added to the star-0
     * count when ckcnt is sent.
     */
    private int mIntCardNum;
    /**
     * Measured widths of the exp label and the seek bar. setExpParams acts only when both are
     * positive, and each is filled by a separate post, so whichever measurement lands second
     * places the label; passLevel zeroes both before they are refreshed.
     */
    private int mIntExpWidth;
    private int mIntSeekBarWidth;
    /**
     * Action run once when a result arrives for request code 1 carrying vip_key 1; it is cleared
     * afterwards so a later result cannot repeat it.
     */
    private Runnable mRunnableAfterCzVip;

    /**
     * initView must run before the three requests because their callbacks write into the views it
     * looks up. The requests fill the start page and the exp bar, and the card count is read from
     * the local database.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_kysccy_game);

        initView();

        getUserLevelAndRank();

        getXueShiData();

        getCardCount();
    }

    private TextView mTextStartPageRankPercent;
    private TextView mTextStartPagePlayPeople;
    private TextView mTextStartPageCkNum;
    private ImageView mImageStartPage1;
    private ImageView mImageStartPage2;
    private ImageView mImageStartPage3;
    private ImageView mImageStartPage4;
    private ImageView mImageStartPage5;
    private ImageView mImageStartPage6;
    private TextView mTextStartPageLevelName;
    private RelativeLayout mRelativeStartPage;

    /**
     * Records whether onPause stopped music that was playing, so onResume can restart it even
     * while no level is loaded.
     */
    private boolean mBooleanMusicPausedOnPause;

    @Override
    protected void onResume() {
        super.onResume();

        ScreenUtils.hideSystemUI(this);

        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this, true);

        // Music resumes when a level is loaded or the music was playing at pause, and the start
        // page is gone.
        if ((mLevelBean != null || mBooleanMusicPausedOnPause) && mRelativeStartPage != null && mRelativeStartPage.getVisibility() == View.GONE) {
            if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
                mMediaPlayer.start();
            }
        }

        resumeTiShi();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Music that is playing is paused even while a level is reloading or has failed to load.
        mBooleanMusicPausedOnPause = mMediaPlayer != null && mMediaPlayer.isPlaying();
        if (mBooleanMusicPausedOnPause) {
            mMediaPlayer.pause();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The pending action runs only for request code 1 with RESULT_OK and a vip_key extra of 1;
        // any other result leaves it waiting.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data.getIntExtra("vip_key", 0) == 1) {
                if (mRunnableAfterCzVip != null) {
                    mRunnableAfterCzVip.run();

                    mRunnableAfterCzVip = null;
                }
            }
        }
    }

    /**
     * Refreshes the exp, level name and level image from the server whenever the base activity
     * asks for the page to be resumed.
     */
    @Override
    public void onNeedResumePage() {
        super.onNeedResumePage();

        getXueShiData();
    }

    /**
     * Builds the game screen: optional looping background music, cell sizes from the screen width,
     * view lookups and click registration, then the start page. The game area is resized once its
     * height is known.
     */
    private void initView() {

        // With the music switch off, mMediaPlayer stays null, and the playback calls in this class
        // each check for null before touching it.
        if (SharedPreferencesUtil.getInstance(this).getSwitchBgMusic()) {
            //初始化背景音乐
            mMediaPlayer = MediaPlayer.create(this, R.raw.tcychuangguan_bg);
            //设置音频循环播放
            mMediaPlayer.setLooping(true);
        }

        mRelativePageRoot = (RelativeLayout) findViewById(R.id.rl_root);
        mFrameFloat = (FrameLayout) findViewById(R.id.fl_float);

        //屏幕宽度
        mIntScreenW = ScreenUtils.getScreenWidth(this);
        mIntScreenH = ScreenUtils.getScreenHeight(this);

        // Worked example for the top row on a 1080 px screen at density 3: the spacing is 30 px,
        // and the cell side is (1080 − 7 × 30) / 6 = 145 px, with seven gaps around six cells.
        mIntBottomGridInterval = ScreenUtils.dp2px(this, 2);

        //上方格子的间距
        mIntTopGridInterval = ScreenUtils.dp2px(this, 10);
        //每行格子数
        mIntTopGridLineNum = 6;
        //格子大小
        mIntTopGridSize = (mIntScreenW - ((mIntTopGridLineNum + 1) * mIntTopGridInterval)) / mIntTopGridLineNum;

        mIntBottomGridLineNum = 8;
        // The bottom pool leaves 30 dp of side space and nine gaps for eight columns. On the same
        // 1080 px screen: (1080 − 90 − 9 × 6) / 8 = 117 px wide, and the height below is 117 × 86
        // / 78 = 129 px.
        mIntBottomGridSize = (mIntScreenW - ScreenUtils.dp2px(this, 30)
                - ((mIntBottomGridLineNum + 1) * mIntBottomGridInterval)) / mIntBottomGridLineNum;
        //底下方格实际高度
        mIntBottomGridHeight = mIntBottomGridSize * 86 / 78;

        mTextShiYi = findViewById(R.id.tv_kysccy);
        mTextShiYi.setTextParams(17, 125);
        mTextShiYi.getPaint().setFakeBoldText(true);

        mTextNandu = findViewById(R.id.tv_game_nandu);

        mLinearBottoomGridContainer = (LinearLayout) findViewById(R.id.ll_level_bottom);

        mLinearCyContainer = (LinearLayout) findViewById(R.id.ll_cy_container);

        mFrameDaAn = (FrameLayout) findViewById(R.id.fl_tishi);
        mImageTiShiVipIcon = (ImageView) findViewById(R.id.iv_ts_vip_icon);

        mFrameDaAn.setOnClickListener(this);

        // The top container is exactly one top cell tall, matching the single row of square cells
        // that loadLevel adds.
        LinearLayout.LayoutParams cyContainerLP = (LinearLayout.LayoutParams) mLinearCyContainer.getLayoutParams();
        cyContainerLP.height = mIntTopGridSize;
        mLinearCyContainer.setLayoutParams(cyContainerLP);

        mEmptyLayout = findViewById(R.id.emptyLayout);
        mEmptyLayout.setEmptyViewRes(R.layout.network_error_page);

        // Measured in a post because the height is still 0 during onCreate; the network error
        // handlers read the stored value later.
        mEmptyLayout.post(new Runnable() {
            @Override
            public void run() {
                mIntEmptyHeight = mEmptyLayout.getMeasuredHeight();
            }
        });

        mListTopCyGrid = new ArrayList<>();
        mListBottomGrid = new ArrayList<>();

        LinearLayout mLinearRoot = (LinearLayout) findViewById(R.id.ll_kys_game_root);
        // The root is padded by the status bar height because onResume makes the status bar
        // translucent, so the content would otherwise sit under it.
        mLinearRoot.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);

        mLinearTishi = (LinearLayout) findViewById(R.id.ll_tishi);
        mTextTishi = (TextView) findViewById(R.id.tv_tishi);

        mTextGuanka = (TextView) findViewById(R.id.tv_guanka);

        mTextTitleDi = (TextView) findViewById(R.id.tv_title_di);
        mTextTitleGuan = (TextView) findViewById(R.id.tv_title_ti);

        ImageView mImageClose = (ImageView) findViewById(R.id.iv_tcy_close);

        mImageClose.setOnClickListener(this);

        mImageHeadLevel = (ImageView) findViewById(R.id.iv_top_head_level);
        mTextLevelName = (TextView) findViewById(R.id.tv_top_level_cw);

        mTextExp1 = (RollingTextView) findViewById(R.id.tv_top_exp1);
        RollingTextViewUtil.setCharParams(mTextExp1);
        mTextExp2 = (TextView) findViewById(R.id.tv_top_exp2);

        mTextCardNum = (RollingTextView) findViewById(R.id.tv_top_card);
        RollingTextViewUtil.setCharParams(mTextCardNum);

        mSeekBarExp = (SeekBar) findViewById(R.id.seek_top_exp);

        // Returning true consumes every touch, so the user cannot drag the exp bar; its progress
        // is set only by setUserXueshiData.
        mSeekBarExp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });


        mLinearHasCy = (LinearLayout) findViewById(R.id.ll_has_cy);
        mLinearNoCy = (LinearLayout) findViewById(R.id.ll_no_cy);

        mImageKn = (ImageView) findViewById(R.id.iv_kn);
        mImageDy = (ImageView) findViewById(R.id.iv_dy);

        mImageKn.setOnClickListener(this);
        mImageDy.setOnClickListener(this);

        mRelativeButtons = (RelativeLayout) findViewById(R.id.rl_buttons);

        FrameLayout flCyk = (FrameLayout) findViewById(R.id.fl_mycyk);
        flCyk.setOnClickListener(this);

        initStartPage();

        mRelativeGameRoot = (RelativeLayout) findViewById(R.id.rl_game_root);

        // On creation the height is still 0, so a one-shot layout listener captures it. The resize
        // needs this height and the bottom pool's top, and whichever of the two is measured last
        // performs it.
        if (mIntGameRootHeight <= 0) {
            ViewTreeObserver vto2 = mRelativeGameRoot.getViewTreeObserver();
            vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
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
     * Lays out the start page in proportion to the screen size, sets up its mode, ranking,
     * idiom-library and back buttons, and fits its bottom block after layout.
     */
    private void initStartPage() {
        LinearLayout phb = (LinearLayout) findViewById(R.id.ll_phb);
        phb.setOnClickListener(this);

        mRelativeStartPage = (RelativeLayout) findViewById(R.id.rl_start_page);
        mRelativeStartPage.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);

        mImageIndexHead = (ImageView) findViewById(R.id.iv_index_head);

        ImageView ivMoshi = (ImageView) findViewById(R.id.iv_moshi);
        ivMoshi.setOnClickListener(this);

        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        LinearLayout llStartPageCyk = (LinearLayout) findViewById(R.id.ll_startpage_cyk);
        llStartPageCyk.setOnClickListener(this);

        ImageView ivCycg = (ImageView) findViewById(R.id.iv_cycg);
        // Banner width is 63.2% of the screen, and its height keeps a 474:114 aspect. On a 1080 px
        // screen that gives 682 × 164 px, with a top margin of 7.5% of the screen height.
        int new_cycg_with = (int) (mIntScreenW * 0.632f);
        int new_cycg_height = new_cycg_with * 114 / 474;

        LinearLayout.LayoutParams llCycgLp = (LinearLayout.LayoutParams) ivCycg.getLayoutParams();
        llCycgLp.width = new_cycg_with;
        llCycgLp.height = new_cycg_height;
        llCycgLp.topMargin = (int) (mIntScreenH * 0.075);
        ivCycg.setLayoutParams(llCycgLp);

        ImageView ivIndexDz = (ImageView) findViewById(R.id.iv_index_dz);
        LinearLayout.LayoutParams llZbgLp = (LinearLayout.LayoutParams) ivIndexDz.getLayoutParams();
        // Negative margins pull this image up and to the right so that it overlaps the banner by
        // 23.5% of its height and 10.5% of its width; for a 682 × 164 banner these are −38 and −71
        // px.
        llZbgLp.topMargin = (int) (0 - new_cycg_height * 0.235);
        llZbgLp.rightMargin = (int) (0 - new_cycg_with * 0.105);
        ivIndexDz.setLayoutParams(llZbgLp);

        FrameLayout flIndexWw = (FrameLayout) findViewById(R.id.fl_index_wt);
        RelativeLayout.LayoutParams flIndexZtLp = (RelativeLayout.LayoutParams) flIndexWw.getLayoutParams();
        flIndexZtLp.topMargin = (int) (mIntScreenW * 0.705);
        flIndexWw.setLayoutParams(flIndexZtLp);

        RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl_index_headlevel);
        LinearLayout.LayoutParams rlLp = (LinearLayout.LayoutParams) rl.getLayoutParams();
        // Square head-level block of 33% of the screen width; its background view below is 82% of
        // that side.
        rlLp.height = rlLp.width = (int) (mIntScreenW * 0.33);
        rl.setLayoutParams(rlLp);

        View viewHeadBg = (View) findViewById(R.id.view_index_headlevelbg);
        RelativeLayout.LayoutParams viewHeadBgLp = (RelativeLayout.LayoutParams) viewHeadBg.getLayoutParams();
        viewHeadBgLp.height = viewHeadBgLp.width = (int) (rlLp.height * 0.82);
        viewHeadBg.setLayoutParams(viewHeadBgLp);

        LinearLayout llIndexLevel = (LinearLayout) findViewById(R.id.ll_index_level);
        RelativeLayout.LayoutParams llIndexLevelLp = (RelativeLayout.LayoutParams) llIndexLevel.getLayoutParams();
        // The level block sits at 48% of the top offset used for the frame above, which is 70.5%
        // of the screen width.
        llIndexLevelLp.topMargin = (int) (flIndexZtLp.topMargin * 0.48);
        llIndexLevel.setLayoutParams(llIndexLevelLp);

        LinearLayout llIndexPlayPeople = (LinearLayout) findViewById(R.id.ll_play_people);
        LinearLayout.LayoutParams llIndexPlayPeopleLp = (LinearLayout.LayoutParams) llIndexPlayPeople.getLayoutParams();
        llIndexPlayPeopleLp.topMargin = (int) (mIntScreenW * 0.4);
        llIndexPlayPeople.setLayoutParams(llIndexPlayPeopleLp);

        mImageStartPage6 = (ImageView) findViewById(R.id.iv_startpage_head1);
        mImageStartPage5 = (ImageView) findViewById(R.id.iv_startpage_head2);
        mImageStartPage4 = (ImageView) findViewById(R.id.iv_startpage_head3);
        mImageStartPage3 = (ImageView) findViewById(R.id.iv_startpage_head4);
        mImageStartPage2 = (ImageView) findViewById(R.id.iv_startpage_head5);
        mImageStartPage1 = (ImageView) findViewById(R.id.iv_startpage_head6);
        mTextStartPagePlayPeople = (TextView) findViewById(R.id.tv_index_playpeople);

        // Avatar size is scaled from a 375-unit reference width: on 1080 px this gives 86 px
        // avatars with 45 px steps. Because the step is smaller than the avatar, the six avatars
        // overlap, and mImageStartPage1 sits at offset 0 with each later one a step further.
        int start_page_head_size = 30 * mIntScreenW / 375;
        int start_page_head_margin = start_page_head_size * 16 / 30;

        LayoutParamsUtil.setFrameLayoutParams(mImageStartPage1, start_page_head_size, start_page_head_size, null);
        LayoutParamsUtil.setFrameLayoutParams(mImageStartPage2, start_page_head_size, start_page_head_size, new int[]{start_page_head_margin, 0, 0, 0});
        LayoutParamsUtil.setFrameLayoutParams(mImageStartPage3, start_page_head_size, start_page_head_size, new int[]{start_page_head_margin * 2, 0, 0, 0});
        LayoutParamsUtil.setFrameLayoutParams(mImageStartPage4, start_page_head_size, start_page_head_size, new int[]{start_page_head_margin * 3, 0, 0, 0});
        LayoutParamsUtil.setFrameLayoutParams(mImageStartPage5, start_page_head_size, start_page_head_size, new int[]{start_page_head_margin * 4, 0, 0, 0});
        LayoutParamsUtil.setFrameLayoutParams(mImageStartPage6, start_page_head_size, start_page_head_size, new int[]{start_page_head_margin * 5, 0, 0, 0});

        mTextStartPageRankPercent = (TextView) findViewById(R.id.tv_index_rankpercent);
        mTextStartPageCkNum = (TextView) findViewById(R.id.tv_index_ck);
        mTextStartPageLevelName = (TextView) findViewById(R.id.tv_index_levelname);

        mTextWxLevel = (TextView) findViewById(R.id.tv_wx_level);
        mTextKnLevel = (TextView) findViewById(R.id.tv_kn_level);
        mTextDyLevel = (TextView) findViewById(R.id.tv_dy_level);

        LinearLayout llIndexWx = (LinearLayout) findViewById(R.id.ll_index_wx);
        llIndexWx.setOnClickListener(this);

        LinearLayout llIndexKn = (LinearLayout) findViewById(R.id.ll_index_kn);
        llIndexKn.setOnClickListener(this);

        LinearLayout llIndexDy = (LinearLayout) findViewById(R.id.ll_index_dy);
        llIndexDy.setOnClickListener(this);

        //首页底部缩放
        LinearLayout linearBottomScale = (LinearLayout) findViewById(R.id.ll_startpage_bottom_scale);
        LinearLayout llBottomInfo = (LinearLayout) findViewById(R.id.ll_bottom_info);
        // After the first layout, the block's needed bottom is its top plus 56 dp and 28 dp. If
        // that exceeds the container height, the container is stretched to the needed height and
        // scaled down from its top centre. For example, a needed 900 px in an 800 px container
        // gives scale 0.889, so the content fits the original 800 px.
        llBottomInfo.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                llBottomInfo.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int llBottomInfoBottom = llBottomInfo.getTop() + ScreenUtils.dp2px(KYSCcyGameActivity.this, 56) +
                        ScreenUtils.dp2px(KYSCcyGameActivity.this, 28);

                int bottomScaleHeight = linearBottomScale.getHeight();

                if (llBottomInfoBottom > bottomScaleHeight) {
                    float scale = bottomScaleHeight * 1.0f / llBottomInfoBottom;
                    FrameLayout.LayoutParams flLp = (FrameLayout.LayoutParams) linearBottomScale.getLayoutParams();
                    flLp.height = llBottomInfoBottom;

                    linearBottomScale.setLayoutParams(flLp);
                    linearBottomScale.setPivotY(0);
                    linearBottomScale.setPivotX(mIntScreenW / 2);
                    linearBottomScale.setScaleY(scale);
                    linearBottomScale.setScaleX(scale);
                }
            }
        });
    }

    private ImageView mImageIndexHead;
    private ImageView mImageHeadLevel;
    private TextView mTextWxLevel;
    private TextView mTextKnLevel;
    private TextView mTextDyLevel;

    private UserLevelAndRankBean mUserLevelAndRankBean;

    /**
     * Fetches the player count, win rate, three mode levels and avatar list for the start page.
     * Status 0 fills those views, another status goes to the shared error handler, and a network
     * failure leaves the start page as it was.
     */
    private void getUserLevelAndRank() {
        HashMap<String, String> map = new HashMap<>();

        map.put("action", "getUserLevelAndRank");

        BaseActivity act = this;

        HttpUtil.getInstance().postFormRequest(act, "https://app.puzzle-host.example//webservice/game/kanyisi.ashx", map, "",
                new HttpUtil.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        if (TextUtils.isEmpty(result)) {
                            return;
                        }

                        mUserLevelAndRankBean = mGson.fromJson(result, UserLevelAndRankBean.class);
                        if (mUserLevelAndRankBean.getStatus() == 0) {
                            String mStringPlayPeople = mUserLevelAndRankBean.getPlaypeople();
                            if (!TextUtils.isEmpty(mStringPlayPeople)) {
                                mTextStartPagePlayPeople.setText(mStringPlayPeople);
                            }

                            String mStringPercent = mUserLevelAndRankBean.getWinrate();
                            if (!TextUtils.isEmpty(mStringPercent)) {
                                // The win rate arrives as a decimal string and is shown as a whole
                                // percentage; "0.857" moves two places to 85.7, and intValue
                                // truncates it to 85.
                                mTextStartPageRankPercent.setText("" + new BigDecimal(mStringPercent.trim()).movePointRight(2).intValue());
                            }

                            String mLIxiang = mUserLevelAndRankBean.getUlevel1();
                            if (!TextUtils.isEmpty(mLIxiang)) {
                                mTextWxLevel.setText(mLIxiang);
                            }

                            String mLevelAction = mUserLevelAndRankBean.getUlevel2();
                            if (!TextUtils.isEmpty(mLevelAction)) {
                                mTextKnLevel.setText(mLevelAction);
                            }

                            String mStringLevelAttiude = mUserLevelAndRankBean.getUlevel3();
                            if (!TextUtils.isEmpty(mStringLevelAttiude)) {
                                mTextDyLevel.setText(mStringLevelAttiude);
                            }

                            List<String> headList = mUserLevelAndRankBean.getHeads();

                            // All six avatars are cleared first so that heads from an earlier call
                            // do not remain when the new list is shorter or has empty entries.
                            mImageStartPage1.setImageDrawable(null);
                            mImageStartPage2.setImageDrawable(null);
                            mImageStartPage3.setImageDrawable(null);
                            mImageStartPage4.setImageDrawable(null);
                            mImageStartPage5.setImageDrawable(null);
                            mImageStartPage6.setImageDrawable(null);

                            // For each index, an entry is loaded as a circular image; when the
                            // list ends, that slot and every later slot get the default image.
                            // With three heads, slots 1 to 3 load and slots 4 to 6 show the
                            // default, while an empty entry leaves its slot blank. A null list
                            // leaves all six blank.
                            if (headList != null) {
                                if (headList.size() > 0) {
                                    String head1 = headList.get(0);
                                    if (!TextUtils.isEmpty(head1)) {
                                        GlideUtil.loadCircleBitmap(KYSCcyGameActivity.this, mImageStartPage1, URLDecoder.decode(head1));
                                    }
                                } else {
                                    mImageStartPage1.setImageResource(R.mipmap.mr_tx);
                                    mImageStartPage2.setImageResource(R.mipmap.mr_tx);
                                    mImageStartPage3.setImageResource(R.mipmap.mr_tx);
                                    mImageStartPage4.setImageResource(R.mipmap.mr_tx);
                                    mImageStartPage5.setImageResource(R.mipmap.mr_tx);
                                    mImageStartPage6.setImageResource(R.mipmap.mr_tx);
                                }

                                if (headList.size() > 1) {
                                    String head2 = headList.get(1);
                                    if (!TextUtils.isEmpty(head2)) {
                                        GlideUtil.loadCircleBitmap(KYSCcyGameActivity.this, mImageStartPage2, URLDecoder.decode(head2));
                                    }
                                } else {
                                    mImageStartPage2.setImageResource(R.mipmap.mr_tx);
                                    mImageStartPage3.setImageResource(R.mipmap.mr_tx);
                                    mImageStartPage4.setImageResource(R.mipmap.mr_tx);
                                    mImageStartPage5.setImageResource(R.mipmap.mr_tx);
                                    mImageStartPage6.setImageResource(R.mipmap.mr_tx);
                                }

                                if (headList.size() > 2) {
                                    String head3 = headList.get(2);
                                    if (!TextUtils.isEmpty(head3)) {
                                        GlideUtil.loadCircleBitmap(KYSCcyGameActivity.this, mImageStartPage3, URLDecoder.decode(head3));
                                    }
                                } else {
                                    mImageStartPage3.setImageResource(R.mipmap.mr_tx);
                                    mImageStartPage4.setImageResource(R.mipmap.mr_tx);
                                    mImageStartPage5.setImageResource(R.mipmap.mr_tx);
                                    mImageStartPage6.setImageResource(R.mipmap.mr_tx);
                                }

                                if (headList.size() > 3) {
                                    String head4 = headList.get(3);
                                    if (!TextUtils.isEmpty(head4)) {
                                        GlideUtil.loadCircleBitmap(KYSCcyGameActivity.this, mImageStartPage4, URLDecoder.decode(head4));
                                    }
                                } else {
                                    mImageStartPage4.setImageResource(R.mipmap.mr_tx);
                                    mImageStartPage5.setImageResource(R.mipmap.mr_tx);
                                    mImageStartPage6.setImageResource(R.mipmap.mr_tx);
                                }

                                if (headList.size() > 4) {
                                    String head5 = headList.get(4);
                                    if (!TextUtils.isEmpty(head5)) {
                                        GlideUtil.loadCircleBitmap(KYSCcyGameActivity.this, mImageStartPage5, URLDecoder.decode(head5));
                                    }
                                } else {
                                    mImageStartPage5.setImageResource(R.mipmap.mr_tx);
                                    mImageStartPage6.setImageResource(R.mipmap.mr_tx);
                                }

                                if (headList.size() > 5) {
                                    String head6 = headList.get(5);
                                    if (!TextUtils.isEmpty(head6)) {
                                        GlideUtil.loadCircleBitmap(KYSCcyGameActivity.this, mImageStartPage6, URLDecoder.decode(head6));
                                    }
                                } else {
                                    mImageStartPage6.setImageResource(R.mipmap.mr_tx);

                                }
                            }
                        } else {
                            RequestFailStausUtil.handlerRequestErrorStatus((BaseActivity) act, result);
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {

                    }
                });
    }

    /**
     * Callback that receives the user's local data map on the UI thread once checkLocalData has
     * finished.
     */
    interface ICheckSuccess {
        void onsuccess(HashMap data);
    }

    /**
     * On the thread pool, reads this user's local row. When its stored kysutime falls on a
     * different day from now, it stamps the current time, re-reads the row and clears the user's
     * kys data, so that data is reset once per day. An empty user id returns without calling back,
     * so startLevel then loads nothing.
     */
    private void checkLocalData(ICheckSuccess iSuccess) {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                String userid = SharedPreferencesUtil.getInstance(KYSCcyGameActivity.this).getUserid();
                if (TextUtils.isEmpty(userid)) {
                    return;
                }

                HashMap data = DbService.getInstance(KYSCcyGameActivity.this).queryUserDataById(userid);

                String kysutime = "";
                if (data.containsKey("kysutime")) {
                    kysutime = (String) data.get("kysutime");
                }

                if (!TextUtils.isEmpty(kysutime)) {
                    // kysutime is stored in seconds; multiplying by 1000L keeps the arithmetic in
                    // long, since an int seconds value times 1000 would exceed the int range
                    // before comparison with currentTimeMillis.
                    if (!CalendarUtil.isSameData(System.currentTimeMillis(), Integer.parseInt(kysutime) * 1000L)) {

                        HashMap update_data = new HashMap();
                        update_data.put("kysutime", "" + (int) (System.currentTimeMillis() / 1000L));

                        DbService.getInstance(KYSCcyGameActivity.this).insertUserData(userid, update_data);

                        data = DbService.getInstance(KYSCcyGameActivity.this).queryUserDataById(userid);

                        DbService.getInstance(KYSCcyGameActivity.this).clearKysData(Integer.parseInt(userid));
                    }
                }


                final HashMap finalData = data;

                KYSCcyGameActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (iSuccess != null) {
                            iSuccess.onsuccess(finalData);
                        }
                    }
                });
            }
        });
    }

    /**
     * kys1 first asks the local database, on the thread pool, for a cyid for this user. A positive
     * cyid is requested from the server, and 0 or less shows the no-idiom page instead. The other
     * modes request with cyid 0 straight away.
     */
    private void getLevelData() {
        //温习模式先从本地库取成语
        if ("kys1".equals(mStringModel)) {
            ThreadPoolUtils.execute(new Runnable() {
                @Override
                public void run() {
                    String userid = SharedPreferencesUtil.getInstance(KYSCcyGameActivity.this).getUserid();
                    if (TextUtils.isEmpty(userid)) {
                        return;
                    }

                    int cyid = DbService.getInstance(KYSCcyGameActivity.this).queryCyidNotInLocalKys(Integer.parseInt(userid));

                    KYSCcyGameActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (cyid > 0) {
                                queryLevelDatafromServer(cyid);
                            } else {
                                showNoCyPage();
                            }
                        }
                    });
                }
            });
        } else {
            queryLevelDatafromServer(0);
        }
    }

    private boolean mBooleanShowNoCy = false;
    private boolean mBooleanIsHidingStartPage;

    /**
     * Shows the page used when kys1 has no idiom to offer: the start page is animated away if
     * visible, the board, buttons, pool and title numbers are hidden, and the message slides in
     * only if it was not already showing.
     */
    private void showNoCyPage() {
        mBooleanShowNoCy = true;
        if (mRelativeStartPage != null && mRelativeStartPage.getVisibility() == View.VISIBLE) {
            // The flag stays set for the 500 ms animation so that onBackPressed ignores the back
            // key. Both the end and the cancel callback hide the page and clear the flag, so an
            // interrupted animation does not leave it set.
            mBooleanIsHidingStartPage = true;

            YoYo.with(Techniques.TakingOff)
                    .duration(500)
                    .withListener(new Animator.AnimatorListener() {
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
                    })
                    .playOn(mRelativeStartPage);
        }

        mLinearHasCy.setVisibility(View.GONE);
        mRelativeButtons.setVisibility(View.GONE);
        mLinearTishi.setVisibility(View.INVISIBLE);

        mLinearBottoomGridContainer.setVisibility(View.GONE);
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
                    })
                    .playOn(mLinearNoCy);
        }
    }

    /**
     * Reverses showNoCyPage before a new level is drawn, restoring the title prefix and the board
     * parts and animating the message away if it is visible.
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

            YoYo.with(Techniques.TakingOff)
                    .duration(500)
                    .withListener(new Animator.AnimatorListener() {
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
                    })
                    .playOn(mLinearNoCy);
        }
    }

    /**
     * Requests the next level for the current mode and, on status 0, hides the start and no-idiom
     * pages, starts music, builds the board and saves the resume point. The loading flag blocks
     * repeated start taps until the request finishes either way.
     */
    private void queryLevelDatafromServer(final int final_cyid) {
        //防止连续点击
        if (mBooleanIsLoadingLevelData) {
            return;
        }

        mBooleanIsLoadingLevelData = true;

        // The old bean and cells are dropped before the request, so a failed request leaves an
        // empty board with mLevelBean null until a retry succeeds.
        levelClear(true);

        String last_lv_cyid = "";
        if ("kys1".equals(mStringModel)) {
            last_lv_cyid = SharedPreferencesUtil.getInstance(KYSCcyGameActivity.this).getKysOrZcLastLevelCyid("kys1");
        } else if ("kys2".equals(mStringModel)) {
            last_lv_cyid = SharedPreferencesUtil.getInstance(KYSCcyGameActivity.this).getKysOrZcLastLevelCyid("kys2");
        } else if ("kys3".equals(mStringModel)) {
            last_lv_cyid = SharedPreferencesUtil.getInstance(KYSCcyGameActivity.this).getKysOrZcLastLevelCyid("kys3");
        }

        final int request_cyid;

        // A saved cyid for the mode wins over the passed one. It is written when a level loads and
        // emptied only when the next level starts after a pass, so an unfinished level is asked
        // for again; for example, a saved "123" with final_cyid 0 sends cyid 123.
        if (!TextUtils.isEmpty(last_lv_cyid)) {
            request_cyid = Integer.parseInt(last_lv_cyid);
        } else {
            request_cyid = final_cyid;
        }

        HashMap<String, String> map = new HashMap<>();

        map.put("action", "getNextWord");
        map.put("mode", mStringModel);
        map.put("cyid", "" + request_cyid);

        BaseActivity act = this;

        HttpUtil.getInstance().postFormRequest(act, "https://app.puzzle-host.example//webservice/game/kanyisi.ashx", map, "",
                new HttpUtil.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        mEmptyLayout.hide();
                        // The flag is cleared before parsing, so an empty or failed response still
                        // lets the user start again.
                        mBooleanIsLoadingLevelData = false;

                        if (TextUtils.isEmpty(result)) {
                            return;
                        }

                        mKYSCcyBean = mGson.fromJson(result, KYSCcyBean.class);

                        if (mKYSCcyBean == null) {
                            return;
                        }

                        int status = mKYSCcyBean.getStatus();
                        if (status == 0) {

                            //如果目前背景音乐不再播放中，则开始播放
                            if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
                                mMediaPlayer.start();
                            }
                            if (mRelativeStartPage != null && mRelativeStartPage.getVisibility() == View.VISIBLE) {
                                mBooleanIsHidingStartPage = true;
                                YoYo.with(Techniques.TakingOff)
                                        .duration(500)
                                        .withListener(new Animator.AnimatorListener() {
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
                                        })
                                        .playOn(mRelativeStartPage);
                            }

                            hideNoCyPage();

                            mLevelBean = mKYSCcyBean.getLevelData();

                            String cyid = mLevelBean.getCyid();

                            // When a non-zero cyid was asked for but the server returned a
                            // different one, the requested cyid is written to the local kys data
                            // for this user and mode on the thread pool.
                            if (request_cyid != 0 && !TextUtils.isEmpty(cyid)) {
                                if (request_cyid != Integer.parseInt(cyid)) {
                                    ThreadPoolUtils.execute(new Runnable() {
                                        @Override
                                        public void run() {

                                            String userid = SharedPreferencesUtil.getInstance(KYSCcyGameActivity.this).getUserid();

                                            if (TextUtils.isEmpty(userid)) {
                                                return;
                                            }

                                            DbService.getInstance(KYSCcyGameActivity.this).insertKysData(Integer.parseInt(userid), request_cyid, mStringModel);
                                        }
                                    });
                                }
                            }

                            // Timing starts here, after the response, so network time is not
                            // counted in the duration stored by insertPassLevelMx.
                            mIntGameStartTime = (int) (System.currentTimeMillis() / 1000L);

                            // loadLevel builds the cells from mKYSCcyBean while
                            // queryIdiomsInDatabase reads mLevelBean; both were assigned from the
                            // same response just above.
                            loadLevel();

                            queryIdiomsInDatabase();


                            // Stores the level number and cyid under the current mode; the cyid is
                            // the resume point read at the top of this method on the next request.
                            if ("kys1".equals(mStringModel)) {
                                SharedPreferencesUtil.getInstance(KYSCcyGameActivity.this).setCutlifeLastLevel("kys1", mIntCurrentLevel);
                                SharedPreferencesUtil.getInstance(KYSCcyGameActivity.this).setKysOrZcLastLevelCyid("kys1", cyid);
                            } else if ("kys2".equals(mStringModel)) {
                                SharedPreferencesUtil.getInstance(KYSCcyGameActivity.this).setCutlifeLastLevel("kys2", mIntCurrentLevel);
                                SharedPreferencesUtil.getInstance(KYSCcyGameActivity.this).setKysOrZcLastLevelCyid("kys2", cyid);
                            } else if ("kys3".equals(mStringModel)) {
                                SharedPreferencesUtil.getInstance(KYSCcyGameActivity.this).setCutlifeLastLevel("kys3", mIntCurrentLevel);
                                SharedPreferencesUtil.getInstance(KYSCcyGameActivity.this).setKysOrZcLastLevelCyid("kys3", cyid);
                            }
                        } else if (status == 100) {
                            mBooleanIsHidingStartPage = false;
                        } else {
                            mBooleanIsHidingStartPage = false;
                            RequestFailStausUtil.handlerRequestErrorStatus((BaseActivity) act, result);
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        mBooleanIsLoadingLevelData = false;

                        // The retry button repeats the request with the same final_cyid, so the
                        // saved-cyid lookup runs again as well.
                        mEmptyLayout.getEmptyView().findViewById(R.id.tv_network_error).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                queryLevelDatafromServer(final_cyid);
                            }
                        });
                        mEmptyLayout.showEmpty();

                        ViewGroup viewGroup = mEmptyLayout.getEmptyView();

                        if (viewGroup != null) {
                            RelativeLayout.LayoutParams emptyRLP = (RelativeLayout.LayoutParams) viewGroup.getLayoutParams();

                            // Reuses the height measured after the first layout so the error view
                            // fills the same area as the empty layout.
                            if (mIntEmptyHeight > 0) {
                                emptyRLP.height = mIntEmptyHeight;
                            } else {
                                emptyRLP.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            }

                            viewGroup.setLayoutParams(emptyRLP);
                        }
                    }
                });
    }

    /**
     * Counts for the seven levels returned by CyUtil.getCyLevel (0 to 6) for the level's idiom.
     * upDateUserLevel sends them as star0 to star3.
     */
    private int mIntLearnStar0;
    private int mIntLearnStar05;
    private int mIntLearnStar1;
    private int mIntLearnStar15;
    private int mIntLearnStar2;
    private int mIntLearnStar25;
    private int mIntLearnStar3;

    /**
     * Resets the seven counts, then on the thread pool looks up this user's local record for the
     * level's cyid. With no record, star 0 is counted; otherwise the record count maps to a level
     * from 0 to 6, and a value outside that range counts nothing. mIntCyLvNewCnt ends up equal to
     * the star-0 count.
     */
    private void queryIdiomsInDatabase() {
        mIntLearnStar0 = 0;
        mIntLearnStar05 = 0;
        mIntLearnStar1 = 0;
        mIntLearnStar15 = 0;
        mIntLearnStar2 = 0;
        mIntLearnStar25 = 0;
        mIntLearnStar3 = 0;

        mIntCyLvCnt = 1;

        final String userid = SharedPreferencesUtil.getInstance(KYSCcyGameActivity.this).getUserid();

        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(userid)) {
                    return;
                }

                if (mLevelBean == null) {
                    return;
                }

                String cyid = mLevelBean.getCyid();

                if (TextUtils.isEmpty(cyid)) {
                    return;
                }

                DBbean bean = DbService.getInstance(KYSCcyGameActivity.this).queryById(Integer.parseInt(userid), Integer.parseInt(cyid));
                if (bean == null) {
                    mIntLearnStar0++;
                } else {
                    int cylevel = CyUtil.getCyLevel(bean.getCount());
                    switch (cylevel) {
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
                    }
                }
                mIntCyLvNewCnt = mIntLearnStar0;
            }
        });
    }

    //清空当前关卡数据
    private void levelClear(boolean clear_level) {
        mIntErrorCnt = 0;
        mIntTsCount = 0;
        mIntCyLvCnt = 0;
        mIntCyLvNewCnt = 0;

        if (mLinearCyContainer != null) {
            mLinearCyContainer.removeAllViews();
        }

        if (mLinearBottoomGridContainer != null) {
            mLinearBottoomGridContainer.removeAllViews();
        }

        if (mListTopCyGrid != null) {
            mListTopCyGrid.clear();
        }

        if (mListBottomGrid != null) {
            mListBottomGrid.clear();
        }

        if (mTextShiYi != null) {
            mTextShiYi.setText("");
        }

        // With clear_level false, as on a failed level update, the board and counters are emptied
        // but mKYSCcyBean and mLevelBean are kept, because passLevel's delayed step still reads
        // them after a retry succeeds.
        if (clear_level) {
            mKYSCcyBean = null;
            mLevelBean = null;

            if (mLinearTishi != null) {
                mLinearTishi.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Builds the board from mKYSCcyBean: one top cell per character of the word, a shuffled pool
     * of the word plus distractors, prefilled positions taken out of the pool, and the first empty
     * top cell selected. It then fits the game area to the pool's height.
     */
    private void loadLevel() {
        if (mKYSCcyBean == null || mListBottomGrid == null || mListTopCyGrid == null || mTextShiYi == null) {
            return;
        }

        KYSCcyBean.LevelDataBean levelbean = mKYSCcyBean.getLevelData();

        if (levelbean == null) {
            return;
        }

        // Despite its name, mStringCyid holds the level's word, URL-decoded below, not an id.
        String mStringCyid = levelbean.getWord();
        String mStringJbsy = levelbean.getJbsy();
        String mStringCurrentLevel = levelbean.getTxh();

        // The level number from txh is shown in the title and kept for the pass record and the
        // level update.
        if (!TextUtils.isEmpty(mStringCurrentLevel)) {
            mIntCurrentLevel = Integer.parseInt(mStringCurrentLevel);
            mTextGuanka.setText("" + mIntCurrentLevel);
        }

        if (!TextUtils.isEmpty(mStringCyid) && !TextUtils.isEmpty(mStringJbsy)) {
            mStringJbsy = URLDecoder.decode(mStringJbsy);
            mTextShiYi.setText(mStringJbsy);

            mStringCyid = URLDecoder.decode(mStringCyid);

            //上方
            for (int i = 0; i < mStringCyid.length(); i++) {
                // Each top cell gets one character of the word as its expected text and is placed
                // at index i of a six-per-row layout in the top container.
                KYSCcyGrid kysCcyGrid = new KYSCcyGrid(this);

                kysCcyGrid.setSelectMode(false, mIntTopGridSize);
                kysCcyGrid.bindLevelGrids(this);

                kysCcyGrid.setmStringText(mStringCyid.charAt(i) + "");

                kysCcyGrid.setGridParentAndParams(mLinearCyContainer, mIntTopGridSize, mIntTopGridSize, mIntTopGridInterval, i, mIntTopGridLineNum);

                kysCcyGrid.showLabelStatus(3);

                mListTopCyGrid.add(kysCcyGrid);
            }

            // Distractor strings are appended to the word so that every character of both ends up
            // in the pool. A four-character word with two one-character distractors gives a
            // six-cell pool.
            List<String> mListGrx = levelbean.getGrx();
            //成语后拼上干扰字
            if (mListGrx != null) {
                for (String s : mListGrx) {
                    mStringCyid += s;
                }
            }

            char[] chars = mStringCyid.toCharArray();

            List<String> listChars = new ArrayList<>();

            //拆成单字
            if (chars != null) {
                for (int i = 0; i < chars.length; i++) {
                    listChars.add(chars[i] + "");
                }
            }
            //翻乱
            Collections.shuffle(listChars);

            // Prefilled positions are used only when the list is no longer than the combined text,
            // and only positions below the number of top cells, so indices past the word are
            // skipped. Each prefilled cell shows its character, cannot be clicked, and removes one
            // matching character from the pool; remove takes out the first match only, so a
            // repeated character keeps its other copies.
            List<Integer> liSkipCount = levelbean.getFills();

            //预先填好的格子
            if (liSkipCount != null && liSkipCount.size() <= mStringCyid.length()) {
                for (int i = 0; i < liSkipCount.size(); i++) {
                    int position = liSkipCount.get(i);
                    if (position < mListTopCyGrid.size()) {
                        //当前格子
                        KYSCcyGrid kysCcyGrid = mListTopCyGrid.get(position);
                        if (kysCcyGrid != null) {
                            kysCcyGrid.setText(mStringCyid.charAt(position) + "");
                            //蓝色
                            kysCcyGrid.setTextColor(TEXT_COLOR_NORMAL);
                            //设置状态
                            kysCcyGrid.showLabelStatus(6);
                            kysCcyGrid.setCanClick(false);
                            //去除已经填充的文字
                            if (listChars.contains(mStringCyid.charAt(position) + "")) {
                                listChars.remove(mStringCyid.charAt(position) + "");
                            }
                        }
                    }
                }
            }

            //添加下方格子
            LinearLayout rowLayout = null;
            // A new horizontal row starts every eight cells (i % 8 == 0), so ten pool characters
            // give rows of 8 and 2. Only the first row gets the spacing as its top margin.
            for (int i = 0; i < listChars.size(); i++) {
                String text = listChars.get(i);

                KYSCcyGrid kysCcyGrid = new KYSCcyGrid(KYSCcyGameActivity.this);

                if (i % mIntBottomGridLineNum == 0) {
                    rowLayout = new LinearLayout(KYSCcyGameActivity.this);
                    LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    if (i == 0) {
                        rowLp.topMargin = mIntBottomGridInterval;
                    } else {
                        rowLp.topMargin = 0;
                    }

                    if (i == mIntBottomGridLineNum - 1) {
                        rowLp.bottomMargin = 0;
                    } else {
                        rowLp.bottomMargin = mIntBottomGridInterval;
                    }

                    rowLayout.setOrientation(LinearLayout.HORIZONTAL);

                    rowLayout.setLayoutParams(rowLp);

                    mLinearBottoomGridContainer.addView(rowLayout);
                }

                if (rowLayout == null) {
                    continue;
                }

                kysCcyGrid.setmStringText(text);

                kysCcyGrid.setSelectMode(true, mIntBottomGridSize);

                kysCcyGrid.bindLevelGrids(this);

                kysCcyGrid.setGridParentAndParams(rowLayout, mIntBottomGridSize, mIntBottomGridHeight,
                        mIntBottomGridInterval, i % mIntBottomGridLineNum, mIntBottomGridLineNum);

                kysCcyGrid.showLabelStatus(4);

                kysCcyGrid.setText(text);
                kysCcyGrid.setTextColor(TEXT_COLOR_BTTTOM);

                mListBottomGrid.add(kysCcyGrid);
            }
            //默认选中第一个未填的格子
            if (mListTopCyGrid != null && mListTopCyGrid.size() > 0) {
                // The first top cell with empty fill text becomes the selection and shows label
                // status 7; prefilled cells carry text set from the level.
                for (KYSCcyGrid kysCcyGrid : mListTopCyGrid) {
                    if (kysCcyGrid != null && (TextUtils.isEmpty(kysCcyGrid.getmStringFillText()))) {
                        mGridSelected = kysCcyGrid;
                        mGridSelected.showLabelStatus(7);
                        break;
                    }
                }
            }
            //页面适配
            if (mIntBottomGridTopHeight <= 0) {
                // On the first load the pool's top is unknown until layout, so it is read in a
                // post and then the resize runs; later loads reuse the stored top.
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
    }

    /**
     * Makes the game area tall enough for the pool and shrinks it visually when it is taller than
     * the measured area. It waits until both heights are measured and at least one pool row
     * exists.
     */
    private void checkAndResizeGameSize() {

        if (mIntBottomGridTopHeight <= 0 || mIntGameRootHeight <= 0) {
            return;
        }

        if (mLinearBottoomGridContainer == null || mRelativeGameRoot == null) {
            return;
        }

        int mBottomRow = mLinearBottoomGridContainer.getChildCount();
        if (mBottomRow <= 0) {
            return;
        }

        // Needed height = rows × cell height + (rows + 1) × spacing + the pool's top. For example,
        // 2 rows of 129 px with 6 px spacing and a top of 1200 gives 258 + 18 + 1200 = 1476 px.
        int mBottomHeight = mBottomRow * mIntBottomGridHeight;
        mBottomHeight += (mBottomRow + 1) * mIntBottomGridInterval;

        mBottomHeight += mIntBottomGridTopHeight;

        LinearLayout.LayoutParams rootLp = (LinearLayout.LayoutParams) mRelativeGameRoot.getLayoutParams();

        // With a measured area of 1400 px, the 1476 px layout is applied and scaled by 1400 / 1476
        // ≈ 0.949. Otherwise the area is set back to its measured height at scale 1, undoing an
        // earlier shrink.
        if (mBottomHeight > mIntGameRootHeight) {
            rootLp.height = mBottomHeight;
            mRelativeGameRoot.setLayoutParams(rootLp);

            float scale = (mIntGameRootHeight * 1.0f) / mBottomHeight * 1.0f;

            mRelativeGameRoot.setPivotY(0.5f);
            mRelativeGameRoot.setScaleX(scale);
            mRelativeGameRoot.setScaleY(scale);
        } else {
            rootLp.height = mIntGameRootHeight;
            mRelativeGameRoot.setLayoutParams(rootLp);
            mRelativeGameRoot.setScaleX(1.0f);
            mRelativeGameRoot.setScaleY(1.0f);
        }
    }

    /**
     * Writes one pass record on the thread pool: pass is 1 from passLevel and 0 from each wrong
     * fill. The start time is copied now, while the counters and level number are read when the
     * task runs.
     */
    private void insertPassLevelMx(final int pass) {

        final int start_time = mIntGameStartTime;

        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                String mUserId = SharedPreferencesUtil.getInstance(KYSCcyGameActivity.this).getUserid();

                int endTime = (int) (System.currentTimeMillis() / 1000L);

                DbService.getInstance(KYSCcyGameActivity.this).insertPassLevelMx(mUserId, "kys",
                        mStringModel, mIntCurrentLevel, endTime - start_time, pass,
                        mIntErrorCnt, mIntTsCount, mIntCyLvCnt, mIntCyLvNewCnt);
            }
        });
    }

    /**
     * 通关
     */
    public void passLevel() {
        //经验条长度
        mIntSeekBarWidth = 0;
        mIntExpWidth = 0;

        // Zeroing both widths makes setExpParams wait until the seek bar width (through
        // updateLocalDb's getCardCount) and the label width (through getXueShiData after the
        // update) have both been measured again.
        mIntTotalLevel++;

        insertPassLevelMx(1);

        // Clears the saved resume cyid for the mode. It runs only just before the next level
        // starts, so closing the tili overlay instead keeps the finished level as the resume
        // point.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if ("kys1".equals(mStringModel)) {
                    SharedPreferencesUtil.getInstance(KYSCcyGameActivity.this).setKysOrZcLastLevelCyid("kys1", "");
                } else if ("kys2".equals(mStringModel)) {
                    SharedPreferencesUtil.getInstance(KYSCcyGameActivity.this).setKysOrZcLastLevelCyid("kys2", "");
                } else if ("kys3".equals(mStringModel)) {
                    SharedPreferencesUtil.getInstance(KYSCcyGameActivity.this).setKysOrZcLastLevelCyid("kys3", "");
                }
            }
        };

        // After the level update succeeds, 1500 ms later the code decides what comes next. If the
        // next level requires VIP, or needs unlocking, and the user cannot use VIP, a tili overlay
        // is shown whose success sends the update again before continuing and whose close returns
        // to the start page. Otherwise the next level starts, skipping the daily local check.
        upDateUserLevel(new ISuccess() {
            @Override
            public void success() {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mKYSCcyBean.getLevelData().getNext_level_must_vip() == 1 && !AccountManager.getInstance(KYSCcyGameActivity.this).canUseVip()) {

                            NoTiliFloatView ntv = new NoTiliFloatView(KYSCcyGameActivity.this);

                            ntv.setTiliScene(mStringModel, mTiliScene, "免费练习次数已用完", "看视频+{tili}次",
                                    "升级VIP无限练习", true);

                            ntv.setAddSuccess(new ISuccess() {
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

                            ntv.setOnClose(new ISuccess() {
                                @Override
                                public void success() {
                                    showStartPage();
                                }
                            });

                            FloatShowUtil.ShowFC(mFrameFloat, ntv);
                        } else if (mKYSCcyBean.getLevelData().getNext_level_need_unlock() == 1 && !AccountManager.getInstance(KYSCcyGameActivity.this).canUseVip()) {
                            NoTiliFloatView ntv = new NoTiliFloatView(KYSCcyGameActivity.this);
                            ntv.setTiliScene(mStringModel, mTiliScene, "今日免费练习次数已用完", "看视频+{tili}次",
                                    "升级VIP无限练习", false);

                            ntv.setAddSuccess(new ISuccess() {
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

                            ntv.setOnClose(new ISuccess() {
                                @Override
                                public void success() {
                                    showStartPage();
                                }
                            });

                            FloatShowUtil.ShowFC(mFrameFloat, ntv);
                        } else {
                            runnable.run();
                            startLevel(true);
                        }
                    }
                }, 1500);
            }
        });

        // The local record is written in parallel with the server update above; neither waits for
        // the other.
        updateLocalDb();

        // Each top cell is marked status 4, then animated and recoloured 100 ms after the previous
        // one; four cells animate at 0, 100, 200 and 300 ms, within the 1500 ms before the next
        // level starts.
        if (mListTopCyGrid != null) {
            for (int i = 0; i < mListTopCyGrid.size(); i++) {
                final int i_other = i;
                KYSCcyGrid kysCcyGrid = mListTopCyGrid.get(i_other);
                if (kysCcyGrid != null) {
                    kysCcyGrid.setmIntStatus(4);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (kysCcyGrid != null) {
                                kysCcyGrid.fillOkAnim();
                                kysCcyGrid.setTextColor(TEXT_COLOR_RIGHT);
                                kysCcyGrid.showLabelStatus(5);
                            }
                        }
                    }, 100 * i_other);
                }
            }
        }
    }

    private void updateLocalDb() {
        // The bean is copied into a local before the thread starts because loading the next level
        // sets mLevelBean to null through levelClear.
        final KYSCcyBean.LevelDataBean currentLevelBean = mLevelBean;

        if (currentLevelBean == null) {
            return;
        }

        final String userid = SharedPreferencesUtil.getInstance(KYSCcyGameActivity.this).getUserid();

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

                // Stores the learned idiom, stamps kysutime with the current seconds so that
                // checkLocalData treats today as current, adds the cyid to this mode's kys data,
                // and then recounts the cards.
                DBbean dBbean = new DBbean();
                dBbean.setSp(currentLevelBean.getSp());
                dBbean.setCyid(Integer.parseInt(cyid));
                dBbean.setUid(Integer.parseInt(userid));
                dBbean.setFpy(currentLevelBean.getFpy());
                dBbean.setWord(currentLevelBean.getWord());

                DbService.getInstance(KYSCcyGameActivity.this).insert(dBbean);

                HashMap user_data = new HashMap();

                user_data.put("kysutime", "" + (int) (System.currentTimeMillis() / 1000L));
                DbService.getInstance(KYSCcyGameActivity.this).insertUserData(userid, user_data);

                DbService.getInstance(KYSCcyGameActivity.this).insertKysData(Integer.parseInt(userid), Integer.parseInt(cyid), mStringModel);

                getCardCount();
            }
        });
    }

    /**
     * Sends the level result to the server. Success runs the caller's step first, whatever the
     * status, and then refreshes the exp data. With status 0 the gained exp and coin are logged
     * locally, the exp is added to the totals, exp stars are animated, a level-up dialog may be
     * shown and achievements are checked.
     */
    private void upDateUserLevel(ISuccess iSuccess) {
        if (mIntCurrentLevel < 0) {
            return;
        }

        HashMap<String, String> map = new HashMap<>();

        map.put("action", "updateUserLevel");

        map.put("level", "" + mIntCurrentLevel);

        // The seven star counts come from queryIdiomsInDatabase for this level; ckcnt below adds
        // the new-idiom count to the card count, so 120 cards plus a new idiom sends 121.
        map.put("star0", "" + mIntLearnStar0);
        map.put("star05", "" + mIntLearnStar05);
        map.put("star1", "" + mIntLearnStar1);
        map.put("star15", "" + mIntLearnStar15);
        map.put("star2", "" + mIntLearnStar2);
        map.put("star25", "" + mIntLearnStar25);
        map.put("star3", "" + mIntLearnStar3);

        map.put("mode", mStringModel);

        // 卡片数 + 本关新学数
        map.put("ckcnt", "" + (mIntCardNum + mIntLearnStar0));

        BaseActivity act = this;
        HttpUtil.getInstance().postFormRequest(act, "https://app.puzzle-host.example//webservice/game/kanyisi.ashx", map, "",
                new HttpUtil.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        mEmptyLayout.hide();

                        // The callback runs before the response is parsed, so the next-level step
                        // in passLevel follows any successful response, even one with a non-zero
                        // status.
                        if (iSuccess != null) {
                            iSuccess.success();
                        }

                        getXueShiData();

                        UploadCyLevelBean mUploadHuodeJinDouBean = mGson.fromJson(result, UploadCyLevelBean.class);

                        if (mUploadHuodeJinDouBean == null) {
                            return;
                        }

                        if (mUploadHuodeJinDouBean.getStatus() == 0) {
                            String mStringExp = mUploadHuodeJinDouBean.getExp();
                            // An empty exp or coin field counts as 0 for the local ledger entry
                            // written on the thread pool.
                            int xueshi = TextUtils.isEmpty(mUploadHuodeJinDouBean.getExp()) ? 0 : Integer.parseInt(mUploadHuodeJinDouBean.getExp());
                            int coin = TextUtils.isEmpty(mUploadHuodeJinDouBean.getCoin()) ? 0 : Integer.parseInt(mUploadHuodeJinDouBean.getCoin());

                            ThreadPoolUtils.execute(new Runnable() {
                                @Override
                                public void run() {
                                    DbService.getInstance(KYSCcyGameActivity.this).insertXueShiCoinMx(SharedPreferencesUtil.getInstance(KYSCcyGameActivity.this).getUserid(), "kys",
                                            mStringModel, xueshi, coin);
                                }
                            });

                            if (!TextUtils.isEmpty(mStringExp)) {
                                mIntXueshi += Integer.parseInt(mStringExp);

                                mIntTotalXueshi += Integer.parseInt(mStringExp);
                            }

                            String mStringStar = mUploadHuodeJinDouBean.getStar();

                            // One flying exp animation per returned star, each started 100 ms
                            // after the previous one.
                            if (!TextUtils.isEmpty(mStringStar)) {
                                int start_count = Integer.parseInt(mStringStar);
                                for (int i = 0; i < start_count; i++) {
                                    final int ii = i;
                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            int max = mSeekBarExp.getMax();
                                            int progress = mSeekBarExp.getProgress();
                                            int end_left = 0;
                                            if (max > 0) {
                                                // Target x on the seek bar, inside a 52 px inset on
                                                // each side. With a width of 600, max 200 and
                                                // progress 50: 0.25 × (600 − 104) = 124, plus 52,
                                                // gives 176. A max of 0 leaves the target at 0.
                                                end_left = (int) ((progress * 1.0f / max * 1.0f) * (mSeekBarExp.getWidth() - 104));
                                                end_left += 52;
                                            }

                                            AnimationUtil.addExpAnimation(KYSCcyGameActivity.this, mRelativePageRoot,
                                                    mLinearCyContainer, mSeekBarExp, end_left, 800);
                                        }
                                    }, ii * 100);
                                }
                            }


                            if ("1".equals(mUploadHuodeJinDouBean.getLevelup())) {
                                DialogUtil.getInstance().addLevelUPLinkDialog(mUploadHuodeJinDouBean);
                            }

                            // Runs after every status-0 update so that local achievement
                            // conditions for kys are checked against the new results.
                            checkLocalPossibleCj("kys");

                        } else {
                            RequestFailStausUtil.handlerRequestErrorStatus((BaseActivity) act, result);
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        // On failure the board is cleared and the error page is shown. Its retry
                        // re-sends the update with the same callback, so the next-level step still
                        // follows a later success; the level bean is kept for that step.
                        levelClear(false);

                        mEmptyLayout.getEmptyView().findViewById(R.id.tv_network_error).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                upDateUserLevel(iSuccess);
                            }
                        });
                        mEmptyLayout.showEmpty();

                        ViewGroup viewGroup = mEmptyLayout.getEmptyView();

                        if (viewGroup != null) {
                            RelativeLayout.LayoutParams emptyRLP = (RelativeLayout.LayoutParams) viewGroup.getLayoutParams();

                            if (mIntEmptyHeight > 0) {
                                emptyRLP.height = mIntEmptyHeight;
                            } else {
                                emptyRLP.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            }

                            viewGroup.setLayoutParams(emptyRLP);
                        }
                    }
                });
    }

    /**
     * 选中第一个未填的格子
     */
    public void checkSelectGrid() {
        if (mListTopCyGrid == null) {
            mGridSelected = null;
            return;
        }

        for (KYSCcyGrid kysCcyGrid : mListTopCyGrid) {
            if (kysCcyGrid != null && (TextUtils.isEmpty(kysCcyGrid.getmStringFillText()))) {
                mGridSelected = kysCcyGrid;
                mGridSelected.showLabelStatus(7);
                return;
            }
        }

        // Reached when every top cell has fill text; fillGrid then does nothing until a cell is
        // cleared.
        mGridSelected = null;
    }

    /**
     * Handles a wrong word: counts the error, writes a fail record, shakes the top cells, turns
     * status-1 cells into red status-2 cells and shows the fading wrong tip. After 500 ms the
     * clickable cells are cleared and the first empty one is selected again.
     */
    public void onFillError() {
        if (mListTopCyGrid == null || mLinearTishi == null || mTextTishi == null) {
            return;
        }

        mIntErrorCnt++;

        insertPassLevelMx(0);


        for (int i = 0; i < mListTopCyGrid.size(); i++) {
            KYSCcyGrid kysCcyGrid = mListTopCyGrid.get(i);
            if (kysCcyGrid != null) {
                kysCcyGrid.shakeGride();
                if (kysCcyGrid.getmIntStatus() == 1) {
                    kysCcyGrid.setmIntStatus(2);
                    kysCcyGrid.setTextColor(TEXT_COLOR_ERROR);
                    kysCcyGrid.showLabelStatus(2);
                }
            }
        }

        // A tip fade still running is stopped first so the new message starts from the beginning
        // of its 3000 ms fade.
        if (mTishiAnimation != null && mTishiAnimation.isRunning()) {
            mTishiAnimation.stop();
        }

        mLinearTishi.setVisibility(View.VISIBLE);

        mLinearTishi.setBackgroundResource(R.mipmap.kys_wrongbg);
        mTextTishi.setTextColor(Color.parseColor("#ff6c00"));

        mTextTishi.setText("答错了");

        mTishiAnimation = YoYo.with(Techniques.FadeOut)
                .duration(3000)
                .playOn(mLinearTishi);

        // The 500 ms delay leaves the red cells and the shake visible before the fills are undone;
        // prefilled cells cannot be clicked, so they keep their characters.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mListTopCyGrid == null) {
                    return;
                }
                //先清空填充
                for (KYSCcyGrid grid : mListTopCyGrid) {
                    //可点击的状态进行还原
                    if (grid != null && grid.isCanClick()) {
                        grid.cancelFill();
                    }
                }

                for (KYSCcyGrid grid : mListTopCyGrid) {
                    if (grid != null && TextUtils.isEmpty(grid.getmStringFillText())) {
                        mGridSelected = grid;
                        mGridSelected.showLabelStatus(7);
                        break;
                    }
                }
            }
        }, 500);
    }

    /**
     * Passes the tapped bottom cell to the selected top cell, which does the filling; with no
     * selection or a null cell the tap is ignored.
     */
    public void fillGrid(KYSCcyGrid grid) {
        if (grid == null) {
            return;
        }

        if (mGridSelected == null) {
            return;
        }

        mGridSelected.fillGrid(grid);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the start page is animating out. On the start page it closes the
        // activity, and in a game it opens the finish dialog, whose button returns to the start
        // page.
        if (mBooleanIsHidingStartPage) {
            return;
        }

        if (mRelativeStartPage != null && mRelativeStartPage.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
        } else {
            DialogUtil.getInstance().showKysccyFinishDialog(this, mIntTotalXueshi, mIntTotalLevel, mStringModel, new IOnBtnClick() {
                @Override
                public void onClick(Object... os) {
                    showStartPage();
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        // Taps that mAntiShake.check reports for the same view are dropped before any case runs.
        if (mAntiShake.check(view)) {
            return;
        }

        switch (view.getId()) {
            //成语库
            case R.id.fl_mycyk:
            case R.id.ll_startpage_cyk:
                DialogUtil.getInstance().showAboutCYK(KYSCcyGameActivity.this);
                break;
            //答案
            case R.id.fl_tishi:

                // The lock is cleared by mHandler after 1500 ms, or dropped with the other
                // callbacks in onDestroy.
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

                // When tili for the tip scene is available, one use is spent and the answer shown
                // at once. Otherwise the overlay is shown, and its success callback spends one use
                // and shows the answer.
                if (!TiliManager.getInstance(this).hasTili(mTishiScene)) {
                    //次数不足时弹出补充次数浮层
                    NoTiliFloatView ntv = new NoTiliFloatView(KYSCcyGameActivity.this);

                    ntv.setTiliScene("kys", mTishiScene, "免费看答案次数已用完", "看视频+{tili}次看答案",
                            "升级VIP无限看答案", false);
                    ntv.setAddSuccess(new ISuccess() {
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

                    FloatShowUtil.ShowFC(mFrameFloat, ntv);
                } else {
                    cutTishi(new ISuccess() {
                        @Override
                        public void success() {
                            showDaAn();
                            resumeTiShi();
                        }
                    });
                }
                break;
            //返回
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_kn:
            case R.id.ll_index_kn:
                startGame(2);
                break;
            case R.id.iv_dy:
            case R.id.ll_index_dy:
                startGame(3);
                break;
            case R.id.iv_moshi:
                DialogUtil.getInstance().showAboutMoshi(KYSCcyGameActivity.this);
                break;
            //结束练习
            case R.id.iv_tcy_close:
                DialogUtil.getInstance().showKysccyFinishDialog(this, mIntTotalXueshi, mIntTotalLevel, mStringModel, new IOnBtnClick() {
                    @Override
                    public void onClick(Object... os) {
                        showStartPage();
                    }
                });
                break;
            case R.id.ll_index_wx:
                startGame(1);
                break;
            case R.id.ll_phb:
                DialogUtil.getInstance().showKlcyPaihangbangDialog(KYSCcyGameActivity.this, "kys");
                break;
        }
    }

    @Override
    public void finish() {
        // Music is stopped and released here, and again null-checked in onDestroy, so whichever
        // runs second finds nothing to release; the local upload check is started as the screen
        // closes.
        super.finish();
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }


        FileKlcyUtil.checkLocalDataAndUploadData();
    }


    /**
     * Modes 1 to 3 set the key, both scene names and the mode label; another value keeps the
     * previous mode. Session totals are reset, and the first level goes through the daily local
     * check.
     */
    private void startGame(int mode) {
        switch (mode) {
            case 1:
                mStringModel = "kys1";
                mTiliScene = "tl_kys1";
                mTishiScene = "ts_kys1";

                mTextNandu.setText("温习模式");

                break;

            case 2:
                mStringModel = "kys2";
                mTiliScene = "tl_kys2";
                mTishiScene = "ts_kys2";

                mTextNandu.setText("困难模式");

                break;
            case 3:
                mStringModel = "kys3";
                mTiliScene = "tl_kys3";
                mTishiScene = "ts_kys3";

                mTextNandu.setText("地狱模式");
                break;
        }

        mIntTotalXueshi = 0;
        mIntTotalLevel = 0;

        startLevel(false);
    }

    /**
     * true skips checkLocalData and its daily reset, as used for following levels after a pass;
     * false runs the check first and loads the level only after its callback.
     */
    private void startLevel(boolean ignore_local_data) {
        mIntXueshi = 0;

        if (ignore_local_data) {
            getLevelData();
        } else {
            checkLocalData(new ICheckSuccess() {
                @Override
                public void onsuccess(HashMap data) {
                    getLevelData();
                }
            });
        }
    }


    /**
     * Shows the decoded word in the tip box and counts one tip use for the pass record; nothing
     * happens without a loaded level.
     */
    private void showDaAn() {
        if (mLevelBean == null || mLinearTishi == null || mTextTishi == null) {
            return;
        }

        mIntTsCount++;

        String daan = mLevelBean.getWord();

        daan = TextUtils.isEmpty(daan) ? "" : URLDecoder.decode(daan);

        if (mTishiAnimation != null && mTishiAnimation.isRunning()) {
            mTishiAnimation.stop();
        }

        // Alpha is reset because an earlier FadeOut can leave the box transparent, and the new
        // fade would otherwise start from there.
        mLinearTishi.setAlpha(1.0f);
        mLinearTishi.setVisibility(View.VISIBLE);
        mLinearTishi.setBackgroundResource(R.mipmap.kys_rightbg);
        mTextTishi.setTextColor(Color.parseColor("#2483f0"));
        mTextTishi.setText(daan);

        // AccelerateInterpolator with factor 10 keeps the answer almost fully visible for most of
        // the 5000 ms and fades it out near the end.
        mTishiAnimation = YoYo.with(Techniques.FadeOut)
                .interpolate(new AccelerateInterpolator(10))
                .duration(5000)
                .playOn(mLinearTishi);

    }

    private void resumeTiShi() {
    }

    private boolean mBooleanIsGettingXueshiData = false;

    /**
     * Fetches the exp level info; the flag drops calls made while a request is pending and is
     * cleared on success and on failure.
     */
    private void getXueShiData() {
        if (mBooleanIsGettingXueshiData) {
            return;
        }

        mBooleanIsGettingXueshiData = true;

        HashMap<String, String> map = new HashMap<>();
        map.put("action", "getUserExpLvInfo");
        BaseActivity act = this;
        HttpUtil.getInstance().postFormRequest(act, "https://app.puzzle-host.example//webservice/game/chengyu.ashx", map,
                "", new HttpUtil.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        mBooleanIsGettingXueshiData = false;

                        if (TextUtils.isEmpty(result)) {
                            return;
                        }


                        UserXueShiBean mUserXueShiBean = mGson.fromJson(result, UserXueShiBean.class);

                        if (mUserXueShiBean == null) {
                            return;
                        }

                        if (mUserXueShiBean.getStatus() == 0) {
                            setUserXueshiData(mUserXueShiBean);
                        } else {
                            RequestFailStausUtil.handlerRequestErrorStatus((BaseActivity) act, result);
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        mBooleanIsGettingXueshiData = false;
                    }
                });
    }

    private String mStringCoinLimit;

    /**
     * Fills the level image and name on both pages and sets the exp bar to progress within the
     * current level, then places the exp label once its width is known.
     */
    private void setUserXueshiData(UserXueShiBean mUserXueShiBean) {
        if (mUserXueShiBean == null) {
            return;
        }

        mStringCoinLimit = mUserXueShiBean.getCoin_limit();

        String mStringImageUrl = mUserXueShiBean.getLvimg();

        if (!TextUtils.isEmpty(mStringImageUrl)) {
            GlideUtil.loadBitmap(this, mImageHeadLevel, URLDecoder.decode(mStringImageUrl));
            GlideUtil.loadBitmap(this, mImageIndexHead, URLDecoder.decode(mStringImageUrl));
        }

        String mStringLevelName = mUserXueShiBean.getLvname();

        if (!TextUtils.isEmpty(mStringLevelName)) {
            mTextLevelName.setText(URLDecoder.decode(mStringLevelName));
            mTextStartPageLevelName.setText(URLDecoder.decode(mStringLevelName));
        }

        String mStringCurrentXueshi = mUserXueShiBean.getExp();
        String mStringLevelXueshi = mUserXueShiBean.getLvexp();
        String mStringNextLevelXueshi = mUserXueShiBean.getLvexp_next();

        int mIntCurrentXueshi = !TextUtils.isEmpty(mStringCurrentXueshi) ? Integer.parseInt(mStringCurrentXueshi) : 0;
        int mIntLevelXueshi = !TextUtils.isEmpty(mStringLevelXueshi) ? Integer.parseInt(mStringLevelXueshi) : 0;
        int mIntNextLevelXueshi = !TextUtils.isEmpty(mStringNextLevelXueshi) ? Integer.parseInt(mStringNextLevelXueshi) : 0;

        // The bar spans the current level: max = next − level, progress = exp − level. With lvexp
        // 100, lvexp_next 300 and exp 150, the max is 200, the progress 50, and the labels show
        // 150 and 300. A negative progress leaves the bar unchanged.
        int mIntSubLevelXueshi = mIntNextLevelXueshi - mIntLevelXueshi;

        if (mIntSubLevelXueshi > 0) {
            mTextExp1.setVisibility(View.VISIBLE);
            mTextExp2.setVisibility(View.VISIBLE);

            mSeekBarExp.setMax(mIntSubLevelXueshi);
            int mIntSetProgress = mIntCurrentXueshi - mIntLevelXueshi;
            if (mIntSetProgress >= 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    mSeekBarExp.setProgress(mIntSetProgress, true);
                } else {
                    mSeekBarExp.setProgress(mIntSetProgress);
                }
            }

            mTextExp1.setText("" + mIntCurrentXueshi);
            mTextExp2.setText("" + mIntNextLevelXueshi);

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

            // With a span of 0 or less, the labels are hidden and the bar is set to exp out of
            // exp, showing it full.
            mSeekBarExp.setMax(mIntCurrentXueshi);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mSeekBarExp.setProgress(mIntCurrentXueshi, true);
            } else {
                mSeekBarExp.setProgress(mIntCurrentXueshi);
            }
        }
    }

    /**
     * Centres the exp label over the bar's progress point inside the 52 px insets and keeps it
     * within them.
     */
    private void setExpParams() {
        if (mIntSeekBarWidth > 0 && mIntExpWidth > 0) {
            if (mSeekBarExp != null && mTextExp1 != null) {
                int seek_start_left = 52;
                int seek_start_right = 52;

                int mSizeW = mIntSeekBarWidth - (seek_start_left + seek_start_right);

                int mSeekBarMax = mSeekBarExp.getMax();

                int mSeekProgress = mSeekBarExp.getProgress();

                // Example: a 600 px bar gives a 496 px span; progress 50 of 200 puts the centre at
                // 124 + 52 = 176, so an 80 px label gets left margin 136.
                double expCenterX = mSizeW * (mSeekProgress * 1.0f / mSeekBarMax) + seek_start_left;

                int mLeftMargin = (int) (expCenterX - (mIntExpWidth * 0.5));

                // The label's right edge may not pass 52 + span (548 here), so its left margin is
                // at most 548 − 80 = 468; the check after that raises it back to at least 52.
                int right_rang = seek_start_left + mSizeW;


                //防止右边计算超出边界
                if ((mLeftMargin + mIntExpWidth) >= right_rang) {
                    mLeftMargin = right_rang - mIntExpWidth;
                }

                //防止左边超出起点
                if (mLeftMargin <= seek_start_left) {
                    mLeftMargin = seek_start_left;
                }


                FrameLayout.LayoutParams expLp = (FrameLayout.LayoutParams) mTextExp1.getLayoutParams();
                expLp.leftMargin = mLeftMargin;

                mTextExp1.setLayoutParams(expLp);
            }
        }
    }


    /**
     * Counts this user's local records on the thread pool, shows the count on both pages, and then
     * re-measures the seek bar so that the exp label can be placed.
     */
    private void getCardCount() {

        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                String userid = SharedPreferencesUtil.getInstance(KYSCcyGameActivity.this).getUserid();

                if (TextUtils.isEmpty(userid)) {
                    return;
                }

                mIntCardNum = DbService.getInstance(KYSCcyGameActivity.this).queryAllDataCount(Integer.parseInt(userid));

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mTextCardNum != null && mTextStartPageCkNum != null) {
                            mTextCardNum.setText("" + mIntCardNum);
                            mTextStartPageCkNum.setText("" + mIntCardNum);

                            // The width is read in a post so that it comes from a laid-out bar;
                            // setExpParams still waits for the label width.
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
     * Spends one tili for the current tip scene and runs the callback at once, with no wait for a
     * result.
     */
    private void cutTishi(ISuccess iSuccess) {
        TiliManager.getInstance(this).cutTili(mTishiScene);

        if (iSuccess != null) {
            iSuccess.success();
        }

        resumeTiShi();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending handler work stops delayed cell animations, the next-level start
        // and the answer-button unlock from running on a destroyed screen.
        mHandler.removeCallbacksAndMessages(null);
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Brings the start page back only when it is hidden: pauses music, plays the landing
     * animation, and refreshes the ranking data and card count shown on it.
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
                    })
                    .playOn(mRelativeStartPage);

            getUserLevelAndRank();

            getCardCount();
        }
    }
}
