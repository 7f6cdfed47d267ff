/*
 * Runs a picture-guessing idiom game as a single activity: a start page with the player's rank,
 * avatars and card count, and a play area where each level shows an image, a row of answer grids
 * and shuffled candidate grids below. getLevelData clears the previous level, asks the server for
 * a level and, on success, calls loadLevel to build the grids and queryIdiomsInDatabase to count
 * the idiom's study stars on a pool thread. KTCcyGrid instances call back into fillGrid,
 * checkSelectGrid, onFillError and passLevel, sharing mGridSelected, the two grid lists and the
 * per-level counters. passLevel records the result locally and on the server, then after a delay
 * loads the next level or shows a gate view. Experience, rank and card counts are refreshed by
 * separate requests, each of which updates its own views.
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
import com.lz.klcy.adapter.SelectLevelAdapter;
import com.lz.klcy.bean.UploadCyLevelBean;
import com.lz.klcy.bean.UserLevelAndRankBean;
import com.lz.klcy.bean.UserXueShiBean;
import com.lz.klcy.interfac.IOnBtnClick;
import com.lz.klcy.interfac.ISuccess;
import com.lz.klcy.ktccygame.KTCcyGrid;
import com.lz.klcy.ktccygame.bean.KTCcyBean;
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
import com.lz.klcy.view.LoadingView;
import com.lz.klcy.view.NoTiliFloatView;
import com.lz.klcy.view.SelectLevelFloatView;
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
 * Besides handling its own views, the activity exposes public methods that KTCcyGrid uses to read
 * the answer grids and the selected grid and to report a fill, an error or a pass.
 */
public class KTCcyGameActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Hex colours passed to KTCcyGrid.setTextColor: NORMAL for pre-filled answer grids, ERROR for
	 * user-filled grids after a wrong answer, BTTTOM for candidate grids, and RIGHT for every
	 * answer grid once the level is passed.
	 */
	public static final String TEXT_COLOR_NORMAL = "#2483f0";
	public static final String TEXT_COLOR_ERROR = "#ff6000";
	public static final String TEXT_COLOR_BTTTOM = "#d87000";
	public static final String TEXT_COLOR_RIGHT = "#ffffff";
	public static final String TEXT_COLOR_FILL = "#ffffff";

	/**
	 * Holds one horizontal LinearLayout per row of candidate grids, so its child count is the row
	 * count that checkAndResizeGameSize uses.
	 */
	private LinearLayout mLinearBottoomGridContainer;
	private LinearLayout mLinearCyContainer;

	// 屏幕宽度
	private int mIntScreenW;

	// 底部选项grid横向间隔
	private int mIntBottomGridInterval;
	// 顶部成语grid的size 即宽高
	private int mIntTopGridSize;
	// 顶部成语grid间隔
	private int mIntTopGridInterval;
	// 底部选项grid的宽度
	private int mIntBottomGridSize;
	// 底部选项grid的高度
	private int mIntBottomGridHeight;
	// 底部选项grid一行的个数
	private int mIntBottomGridLineNum;
	// 底部选项 顶部到表格容器顶部距离
	private int mIntBottomGridTopHeight;
	// 顶部成语个数
	private int mIntTopGridLineNum;

	/**
	 * One grid per answer character, in order, so an index here is also a character position in
	 * the decoded word; the server's fill positions depend on this.
	 */
	private List<KTCcyGrid> mListTopCyGrid;
	private List<KTCcyGrid> mListBottomGrid;

	private ImageView mImageCy;
	private ImageView mImageHeadLevel;
	private ImageView mImageStartPage1, mImageStartPage2, mImageStartPage3, mImageStartPage4, mImageStartPage5, mImageStartPage6;
	private ImageView mImageTiShiVipIcon;
	private SVGAImageView mImageTg;

	private TextView mTextLevelName;
	private RollingTextView mTextExp1;
	private TextView mTextExp2;
	private TextView mTextTishi;

	private TextView mTextGuan;

	private LinearLayout mLinearTishi;

	private SeekBar mSeekBarExp;

	private TextView mTextStartPageLevel;
	private TextView mTextStartPageRankPercent;
	private TextView mTextStartPageRankLevel;
	private TextView mTextStartPageCkNum;
	private TextView mTextStartPageLevelName;
	private TextView mTextStartPagePlayPeople;

	private EmptyLayout mEmptyLayout;
	private LinearLayout mLinearTg;

	private RelativeLayout mRelativeStartPage;
	private RelativeLayout mRelativePageRoot;
	private RelativeLayout mRelativeQuestion;
	private RelativeLayout mRelativeButtons;
	private RelativeLayout mRelativeGameRoot;
	private FrameLayout mFrameFloat;
	private FrameLayout mFrameTishi;
	private ImageView mImageIndexHead;

	// 当前等级id
	private int mIntCurrentLevel = -1;
	/**
	 * Parsed getLevelConfig response; set to null by levelClear(true) while a new level loads,
	 * which is why delayed tasks compare against it before acting.
	 */
	private KTCcyBean mKTCcyBean;
	/**
	 * Level part of mKTCcyBean, read by the answer hint, the star query and the local card insert.
	 */
	private KTCcyBean.LevelDataBean mLevelBean;
	private UserLevelAndRankBean mUserLevelAndRankBean;

	/**
	 * Running fade on the hint bar; stopped before a new message is shown so the two fades do not
	 * overlap.
	 */
	private YoYo.YoYoString mTishiAnimation;

	private String mStringCoinLimit;

	private boolean isFillingSel = false;

	/**
	 * Returns the live list, not a copy, so grids see adds and clears made by loadLevel and
	 * levelClear.
	 */
	public List<KTCcyGrid> getmListTopCyGrid() {
		return mListTopCyGrid;
	}

	public boolean isFillingSel() {
		return isFillingSel;
	}

	public void setFillingSel(boolean fillingSel) {
		isFillingSel = fillingSel;
	}

	public KTCcyGrid getmGridSelected() {
		return mGridSelected;
	}

	/**
	 * Answer grid that the next tapped candidate goes into; null once every answer grid has text.
	 * loadLevel, checkSelectGrid and the delayed step of onFillError set it.
	 */
	private KTCcyGrid mGridSelected;

	LoadingView mLoadView;

	/**
	 * Bound to the main looper so delayed UI work runs on the UI thread, and onDestroy can cancel
	 * every pending post at once.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	private int mIntTsCount;//提示次数
	private int mIntErrorCnt;//错误次数
	/**
	 * Set to 0 by levelClear and to 1 by queryIdiomsInDatabase, since each level holds a single
	 * idiom id.
	 */
	private int mIntCyLvCnt;//本关涉及的成语个数
	private int mIntCyLvNewCnt;//游戏中成语新成语个数

	//==经验
	private int mIntSeekBarWidth;//经验条宽度
	private int mIntExpWidth;//经验文字宽度

	//音乐
	private MediaPlayer mMediaPlayer;

	//防止重复点击提示
	private boolean mBooleanForbidenTishi = false;

	/**
	 * True after the server answers status 100, when the completion panel replaces the question.
	 */
	private boolean mBooleanIsTongguan;

	/**
	 * Session totals shown in the finish dialog; startGame resets both, passLevel adds one level
	 * and upDateUserLevel adds the earned experience.
	 */
	private int mIntTotalXueshi;
	private int mIntTotalLevel;

	/**
	 * Run once and cleared by onActivityResult when the VIP screen reports success.
	 */
	private Runnable mRunnableAfterCzVip;

	/**
	 * Records whether onPause stopped the music, so onResume can restart it even if no level is
	 * loaded.
	 */
	private boolean mBooleanMusicPausedOnPause;

	@Override
	protected void onResume() {
		super.onResume();
		// Reapplied on every resume so full-screen mode and the status bar style hold after
		// returning from another screen.
		ScreenUtils.hideSystemUI(this);
		StatusBarUtils.setTranslucentStatusBar(this);   //设置状态栏透明
		StatusBarUtils.setStatusBarFontColor(this, true);
		// Music resumes only during play, meaning a level is loaded or the music was playing at
		// pause, and the start page is gone.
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

	/**
	 * initView must run first because the three loads that follow write into views it looks up;
	 * the three requests run independently.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ktccy_game);
		initView();
		getUserLevelAndRank();
		getXueShiData();
		getCardCount();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 with RESULT_OK and a vip_key extra of 1 runs the pending VIP action.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				if (data.getIntExtra("vip_key", 0) == 1) {
					if (mRunnableAfterCzVip!=null) {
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

	private void initView() {
		// The player exists only when background music is switched on; every later use of
		// mMediaPlayer checks for null.
		if (SharedPreferencesUtil.getInstance(this).getSwitchBgMusic()) {
			mMediaPlayer = MediaPlayer.create(this, R.raw.tcychuangguan_bg);
			mMediaPlayer.setLooping(true);
		}
		mRelativePageRoot = (RelativeLayout) findViewById(R.id.rl_root);
		mFrameFloat = (FrameLayout) findViewById(R.id.fl_float);
		mIntScreenW = ScreenUtils.getScreenWidth(this);
		mIntBottomGridInterval = ScreenUtils.dp2px(this, 2);
		mIntTopGridInterval = ScreenUtils.dp2px(this, 10);
		mIntTopGridLineNum = 6;
		// The six answer grids share the width with seven gaps; on a 1080 px screen with a 30 px
		// gap, (1080 - 7 * 30) / 6 = 145 px per grid.
		mIntTopGridSize = (mIntScreenW - (mIntTopGridLineNum + 1) * mIntTopGridInterval)
				/ mIntTopGridLineNum;

		mIntBottomGridLineNum = 8;
		// Eight candidates per row, with 30 dp of side padding and nine gaps removed first; at
		// 1080 px wide with a 6 px gap, (1080 - 90 - 54) / 8 = 117 px wide, and 117 * 92 / 82 =
		// 131 px high.
		mIntBottomGridSize = (mIntScreenW - ScreenUtils.dp2px(this, 30) - (mIntBottomGridLineNum + 1)
				* mIntBottomGridInterval) / mIntBottomGridLineNum;
		mIntBottomGridHeight = mIntBottomGridSize * 92 / 82;

		mImageCy = (ImageView) findViewById(R.id.iv_ccy);
		LinearLayout viewccy = (LinearLayout) findViewById(R.id.ll_ccy);
		LinearLayout.LayoutParams layoutParams =
				(LinearLayout.LayoutParams) viewccy.getLayoutParams();
		// The picture frame keeps a 299:189 ratio; 1080 px minus 228 px gives 852 px wide and 852
		// * 189 / 299 = 538 px high.
		layoutParams.width = mIntScreenW - ScreenUtils.dp2px(this, 76);
		layoutParams.height = layoutParams.width * 189 / 299;
		viewccy.setLayoutParams(layoutParams);

		mLinearBottoomGridContainer = (LinearLayout) findViewById(R.id.ll_level_bottom);
		mLinearCyContainer = (LinearLayout) findViewById(R.id.ll_cy_container);
		LinearLayout.LayoutParams cyparams = (LinearLayout.LayoutParams) mLinearCyContainer.getLayoutParams();
		cyparams.height = mIntTopGridSize;
		mLinearCyContainer.setLayoutParams(cyparams);

		mEmptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
		mEmptyLayout.setEmptyViewRes(R.layout.network_error_page);
		// Posted so it runs after layout, when the measured height is known, and then fixes that
		// height explicitly.
		mEmptyLayout.post(new Runnable() {
			@Override
			public void run() {
				int height = mEmptyLayout.getMeasuredHeight();
				LayoutParamsUtil.setLinearLayoutParams(mEmptyLayout, ViewGroup.LayoutParams.MATCH_PARENT,
						height, null);
			}
		});
		((LinearLayout) findViewById(R.id.ll_kys_game_root))
				.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
		mFrameTishi = (FrameLayout) findViewById(R.id.fl_tishi);
		mImageTiShiVipIcon = (ImageView) findViewById(R.id.iv_ts_vip_icon);
		// The hint button and the close button share this activity's onClick.
		mFrameTishi.setOnClickListener(this);

		mLinearTishi = (LinearLayout) findViewById(R.id.ll_tishi);
		mTextTishi = (TextView) findViewById(R.id.tv_tishi);
		mTextGuan = (TextView) findViewById(R.id.tv_guanka);
		findViewById(R.id.iv_tcy_close).setOnClickListener(this);

		mListTopCyGrid = new ArrayList<>();
		mListBottomGrid = new ArrayList<>();
		mImageHeadLevel = (ImageView) findViewById(R.id.iv_top_head_level);
		mTextLevelName = (TextView) findViewById(R.id.tv_top_level_cw);
		mTextExp1 = (RollingTextView) findViewById(R.id.tv_top_exp1);
		RollingTextViewUtil.setCharParams(mTextExp1);
		mTextExp2 = (TextView) findViewById(R.id.tv_top_exp2);
		mSeekBarExp = (SeekBar) findViewById(R.id.seek_top_exp);
		// Consuming every touch keeps the player from dragging the experience bar; only code sets
		// its progress.
		mSeekBarExp.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		LinearLayout viewById = (LinearLayout) findViewById(R.id.ll_guan);
		viewById.setMinimumWidth((int) (mIntScreenW * 0.35));
		SVGAImageView viewbottom = (SVGAImageView) findViewById(R.id.svga_bottom);
		RelativeLayout.LayoutParams layoutParamsBottom =
				(RelativeLayout.LayoutParams) viewbottom.getLayoutParams();
		// The bottom animation keeps a 750:268 ratio to the screen width.
		int bottomHeight = mIntScreenW * 268 / 750;
		layoutParamsBottom.height = bottomHeight;
		viewbottom.setLayoutParams(layoutParamsBottom);
		findViewById(R.id.fl_level_list).setOnClickListener(this);

		// Must come before the start-page visibility check below, which reads mRelativeStartPage.
		initStartPage();

		mRelativeGameRoot = (RelativeLayout) findViewById(R.id.rl_game_root);
		// On a fresh activity the height is still 0, so it is read once after the first layout;
		// the listener removes itself so later layouts cannot change this baseline.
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

		mRelativeQuestion = (RelativeLayout) findViewById(R.id.rl_question);
		mRelativeButtons = (RelativeLayout) findViewById(R.id.rl_btns);

		//通关界面
		mLinearTg = (LinearLayout) findViewById(R.id.ll_tongguan);
		mImageTg = (SVGAImageView) findViewById(R.id.iv_tongguan);
		LayoutParamsUtil.setLinearLayoutParams(mImageTg, mIntScreenW, mIntScreenW * 550 / 750, null);


		// On the very first open the start page is skipped and a level chosen by the server is
		// loaded directly; the counter goes up on every open.
		int openGame = SharedPreferencesUtil.getInstance(this).getOpenGamePageCnt("kt");
		if (openGame == 0) {
			mRelativeStartPage.setVisibility(View.GONE);
			getLevelData(0);
		}
		SharedPreferencesUtil.getInstance(this).setOpenGamePageCnt("kt", ++openGame);
	}

	private void initStartPage() {
		// The leaderboard, back, card-library and start buttons all route through onClick.
		findViewById(R.id.ll_phb).setOnClickListener(this);
		mRelativeStartPage = (RelativeLayout) findViewById(R.id.rl_start_page);
		mRelativeStartPage.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
		mImageIndexHead = (ImageView) findViewById(R.id.iv_index_head);
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.ll_startpage_cyk).setOnClickListener(this);
		ImageView mImageCycg = (ImageView) findViewById(R.id.iv_cycg);
		// The title image is 82% of the screen width with a 620:128 ratio; the icon next to it is
		// a square a quarter of the width wide.
		int cycgWidth = (int) (mIntScreenW * 0.82f);
		LinearLayout.LayoutParams cycgParams = (LinearLayout.LayoutParams) mImageCycg.getLayoutParams();
		cycgParams.width = cycgWidth;
		cycgParams.height = cycgWidth * 128 / 620;
		mImageCycg.setLayoutParams(cycgParams);
		ImageView mImageGysm = (ImageView) findViewById(R.id.iv_aboutcg);
		int gysmWidth = (int) (mIntScreenW * 0.25f);
		LinearLayout.LayoutParams gysmParams = (LinearLayout.LayoutParams) mImageGysm.getLayoutParams();
		gysmParams.width = gysmWidth;
		gysmParams.height = gysmWidth;
		mImageGysm.setLayoutParams(gysmParams);


		RelativeLayout rl_index_wt = (RelativeLayout) findViewById(R.id.rl_index_wt);
		RelativeLayout.LayoutParams wtParams = (RelativeLayout.LayoutParams) rl_index_wt.getLayoutParams();
		// The start-page background block keeps a 750:830 ratio to the screen width.
		wtParams.height = mIntScreenW * 830 / 750;
		wtParams.width = mIntScreenW;
		rl_index_wt.setLayoutParams(wtParams);
		RelativeLayout rl_index_headlevel = (RelativeLayout) findViewById(R.id.rl_index_headlevel);
		LinearLayout.LayoutParams levelParams = (LinearLayout.LayoutParams) rl_index_headlevel.getLayoutParams();
		levelParams.height = (int) (mIntScreenW * 0.33);
		levelParams.width = (int) (mIntScreenW * 0.33);
		// The level badge is a square a third of the screen wide, pushed down by 15.5% of its
		// width; the rank row below gets the same amount as a negative bottom margin, so it
		// overlaps the badge by that much.
		double topMargin = levelParams.width * 0.155;
		levelParams.topMargin = (int) topMargin;
		rl_index_headlevel.setLayoutParams(levelParams);
		View mViewIndexHeadlevelbg = (View) findViewById(R.id.view_index_headlevelbg);
		RelativeLayout.LayoutParams mViewIndexHeadlevelbgParams = (RelativeLayout.LayoutParams)
				mViewIndexHeadlevelbg.getLayoutParams();
		mViewIndexHeadlevelbgParams.height = mViewIndexHeadlevelbgParams.width =
				(int) (levelParams.width * 0.82);
		mViewIndexHeadlevelbg.setLayoutParams(mViewIndexHeadlevelbgParams);
		LinearLayout ll_index_rank = (LinearLayout) findViewById(R.id.ll_index_rank);
		RelativeLayout.LayoutParams index_rank_params =
				(RelativeLayout.LayoutParams) ll_index_rank.getLayoutParams();
		index_rank_params.bottomMargin = -((int) topMargin);
		ll_index_rank.setLayoutParams(index_rank_params);

		// View ids and fields run in opposite orders: head1 is mImageStartPage6 and head6 is
		// mImageStartPage1, which gets no left margin.
		mImageStartPage6 = (ImageView) findViewById(R.id.iv_startpage_head1);
		mImageStartPage5 = (ImageView) findViewById(R.id.iv_startpage_head2);
		mImageStartPage4 = (ImageView) findViewById(R.id.iv_startpage_head3);
		mImageStartPage3 = (ImageView) findViewById(R.id.iv_startpage_head4);
		mImageStartPage2 = (ImageView) findViewById(R.id.iv_startpage_head5);
		mImageStartPage1 = (ImageView) findViewById(R.id.iv_startpage_head6);
		mTextStartPagePlayPeople = (TextView) findViewById(R.id.tv_index_playpeople);

		int mIntHeadSize = 30;
		int mIntHeadIterval = 16;
		// Avatar size scales from a 375-wide design: on a 1080 px screen each is 1080 * 30 / 375 =
		// 86 px, stepped 86 * 16 / 30 = 45 px apart, so neighbours overlap by about half.
		int actualHead = mIntScreenW * mIntHeadSize / 375;
		int actualIn = actualHead * mIntHeadIterval / mIntHeadSize;
		LayoutParamsUtil.setFrameLayoutParams(mImageStartPage1, actualHead, actualHead, null);
		LayoutParamsUtil.setFrameLayoutParams(mImageStartPage2, actualHead, actualHead,
				new int[]{actualIn, 0, 0, 0});
		LayoutParamsUtil.setFrameLayoutParams(mImageStartPage3, actualHead, actualHead,
				new int[]{actualIn * 2, 0, 0, 0});
		LayoutParamsUtil.setFrameLayoutParams(mImageStartPage4, actualHead, actualHead,
				new int[]{actualIn * 3, 0, 0, 0});
		LayoutParamsUtil.setFrameLayoutParams(mImageStartPage5, actualHead, actualHead,
				new int[]{actualIn * 4, 0, 0, 0});
		LayoutParamsUtil.setFrameLayoutParams(mImageStartPage6, actualHead, actualHead,
				new int[]{actualIn * 5, 0, 0, 0});

		ImageView tcy_startpage_start = (ImageView) findViewById(R.id.iv_startpage_start);
		RelativeLayout.LayoutParams start_params = (RelativeLayout.LayoutParams) tcy_startpage_start.getLayoutParams();
		start_params.bottomMargin = (int) (wtParams.height * 0.27);
		tcy_startpage_start.setOnClickListener(this);
		mTextStartPageLevel = (TextView) findViewById(R.id.tv_tcy_startpage_level);
		mTextStartPageRankPercent = (TextView) findViewById(R.id.tv_index_rankpercent);
		mTextStartPageRankLevel = (TextView) findViewById(R.id.tv_index_ranklevel);
		mTextStartPageCkNum = (TextView) findViewById(R.id.tv_index_ck);
		mTextStartPageLevelName = (TextView) findViewById(R.id.tv_index_levelname);
	}

	//是否正在加载关卡数据
	private boolean mBooleanIsLoadingLevelData;
	//是否已提交关卡等级
	private boolean mBooleanHasUpdateLevel;

	/**
	 * 获取关卡信息数据
	 *
	 * @param level 大于0 获取对应关卡等级，否则不指定关卡
	 */
	private void getLevelData(final int level) {
		// Drops calls while a request is pending; both callbacks clear the flag, so a retry or
		// later call goes through.
		if (mBooleanIsLoadingLevelData) {
			return;
		}
		// The old grids and bean are cleared before the request, so until it returns mKTCcyBean is
		// null and delayed tasks from the previous level stop at their checks.
		levelClear(true);
		mBooleanIsLoadingLevelData = true;

		HashMap<String, String> params = new HashMap<>();
		params.put("action", "getLevelConfig");
		// A level of 0 or less sends an empty value and leaves the choice of level to the server.
		params.put("level", level > 0 ? level + "" : "");

		HttpUtil.getInstance().postFormRequest(this, "https://app.idiomgame.example//webservice/game/kantu.ashx", params, "",
				new HttpUtil.DataCallBack() {
					@Override
					public void requestSuccess(String result) throws Exception {
						// The error page is hidden on any response, including ones whose status is
						// later reported as an error.
						mEmptyLayout.hide();
						mBooleanIsLoadingLevelData = false;
						if (TextUtils.isEmpty(result)) {
							return;
						}
						mKTCcyBean = mGson.fromJson(result, KTCcyBean.class);
						if (mKTCcyBean == null) {
							return;
						}
						// Status 0 carries a playable level, 100 means there is nothing left to
						// play, and any other status goes to the shared error handler.
						switch (mKTCcyBean.getStatus()) {
							case 0://成功返回关卡内容
								if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
									mMediaPlayer.start();
								}
								mBooleanIsTongguan = false;
								mIntCurrentLevel = mKTCcyBean.getLevel();
								mLevelBean = mKTCcyBean.getLevelData();
								// While the start page flies out, mBooleanIsHidingStartPage makes
								// back presses do nothing; both the end and the cancel listener
								// set the page GONE and clear the flag.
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
								mTextGuan.setText(mIntCurrentLevel + "");
								// Seconds since the epoch, later subtracted from the current time
								// by insertPassLevelMx.
								mIntGameStartTime = (int) (System.currentTimeMillis() / 1000);
								loadLevel();
								// Must follow the assignment of mLevelBean above, because the star
								// query reads its idiom id.
								queryIdiomsInDatabase();
								SharedPreferencesUtil.getInstance(KTCcyGameActivity.this)
										.setCutlifeLastLevel("kt", mIntCurrentLevel);
								// A new level starts with the answer unseen, so the first hint tap
								// on it costs a hint.
								mBooleanCurLevelShowTishi = false;
								break;
							case 100:
								mBooleanIsTongguan = true;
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
								// With everything played, the question, buttons, hint bar and
								// candidate grid are hidden and the completion panel slides in.
								mRelativeQuestion.setVisibility(View.INVISIBLE);
								mRelativeButtons.setVisibility(View.GONE);
								mLinearTishi.setVisibility(View.INVISIBLE);
								mLinearBottoomGridContainer.setVisibility(View.GONE);
								mLinearTg.setVisibility(View.VISIBLE);
								mLinearTg.setBackground(null);
								YoYo.with(Techniques.SlideInRight).duration(500).withListener(new Animator.AnimatorListener() {
									@Override
									public void onAnimationStart(Animator animator) {
									}

									@Override
									public void onAnimationEnd(Animator animator) {
										mLinearTg.setVisibility(View.VISIBLE);
									}

									@Override
									public void onAnimationCancel(Animator animator) {
										mLinearTg.setVisibility(View.VISIBLE);
									}

									@Override
									public void onAnimationRepeat(Animator animator) {
									}
								}).playOn(mLinearTg);
								//展示通关界面
								break;
							default:
								RequestFailStausUtil.handlerRequestErrorStatus(KTCcyGameActivity.this, result);
								break;
						}
					}

					@Override
					public void requestFailure(Request request, IOException e) {
						// The flag is cleared first so that the retry button, which repeats the
						// same level argument, is not dropped by the guard.
						mBooleanIsLoadingLevelData = false;
						mEmptyLayout.getEmptyView().findViewById(R.id.tv_network_error)
								.setOnClickListener(
										new View.OnClickListener() {
											@Override
											public void onClick(View view) {
												getLevelData(level);
											}
										});
						mEmptyLayout.showEmpty();
					}
				});
	}

	/**
	 * Seven buckets matching the values 0 to 6 that CyUtil.getCyLevel returns; upDateUserLevel
	 * sends them to the server.
	 */
	private int mIntLearnStar0;//学习星级0星成语个数
	private int mIntLearnStar05;//学习星级0.5星成语个数
	private int mIntLearnStar1;//学习星级1星成语个数
	private int mIntLearnStar15;//学习星级1.5星成语个数
	private int mIntLearnStar2;//学习星级2星成语个数
	private int mIntLearnStar25;//学习星级2.5星成语个数
	private int mIntLearnStar3;//学习星级3星成语个数

	/**
	 * 查询本关卡涉及到的数据库成语信息
	 */
	private void queryIdiomsInDatabase() {
		// Counters reset on the UI thread before the background task adds to them.
		mIntLearnStar0 = 0;
		mIntLearnStar05 = 0;
		mIntLearnStar1 = 0;
		mIntLearnStar15 = 0;
		mIntLearnStar2 = 0;
		mIntLearnStar25 = 0;
		mIntLearnStar3 = 0;
		mIntCyLvCnt = 1;
		final String userid = SharedPreferencesUtil.getInstance(this).getUserid();
		ThreadPoolUtils.execute(new Runnable() {
			@Override
			public void run() {
				// Needs a user id and a level with a non-empty idiom id; otherwise every bucket
				// stays 0.
				if (!TextUtils.isEmpty(userid) && mLevelBean != null) {
					String cyid = mLevelBean.getCyid();
					if (TextUtils.isEmpty(cyid)) {
						return;
					}
					DBbean dBbean = DbService.getInstance(KTCcyGameActivity.this)
							.queryById(Integer.parseInt(userid), Integer.parseInt(cyid));
					// An idiom with no stored record counts as 0 stars, that is, new to this user.
					if (dBbean == null) {
						mIntLearnStar0++;
					} else {
						// The stored count maps to a star level; a value outside 0 to 6 lands in
						// no bucket.
						int mIntLv = CyUtil.getCyLevel(dBbean.getCount());
						switch (mIntLv) {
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
					// With one idiom per level, the new-idiom count is 1 when it had 0 stars and 0
					// otherwise.
					mIntCyLvNewCnt = mIntLearnStar0;
				}
			}
		});
	}

	/**
	 * 加载关卡
	 */
	private void loadLevel() {
		// Each guard leaves the play area empty if the response lacks a word or image.
		if (mKTCcyBean == null) {
			return;
		}
		if (mListBottomGrid == null || mListTopCyGrid == null) {
			return;
		}
		if (mImageCy == null) {
			return;
		}
		KTCcyBean.LevelDataBean levelData = mKTCcyBean.getLevelData();
		if (levelData == null) {
			return;
		}
		String word = levelData.getWord();
		String img = levelData.getImg();
		if (TextUtils.isEmpty(word) || TextUtils.isEmpty(img)) {
			return;
		}
		//加载图片
		GlideUtil.loadBitmap(this, mImageCy, URLDecoder.decode(img));
		//解码后单字汉字
		String topWord = URLDecoder.decode(word);

		// One answer grid per decoded character, laid out six per row in the answer container;
		// label status 3 is the starting look.
		for (int i = 0; i < topWord.length(); i++) {
			KTCcyGrid gridForTop = new KTCcyGrid(this);
			gridForTop.setSelectMode(false, mIntTopGridSize);
			gridForTop.bindLevelGrids(this);
			gridForTop.setmStringText(topWord.charAt(i) + "");
			gridForTop.setGridParentAndParams(mLinearCyContainer, mIntTopGridSize, mIntTopGridSize,
					mIntTopGridInterval, i, mIntTopGridLineNum);
			gridForTop.showLabelStatus(3);
			mListTopCyGrid.add(gridForTop);
		}

		//底部备选字符
		List<String> grx = levelData.getGrx();
		// The candidate pool is the answer plus every string in grx, split into single characters;
		// an answer ABCD with grx [E, FG] gives A, B, C, D, E, F, G before shuffling.
		String trueText = topWord;
		if (grx != null) {
			for (String s : grx) {
				trueText += s;
			}
		}
		char[] cy = trueText.toCharArray();
		List<String> bottomList = new ArrayList<>();
		if (cy != null) {
			for (int i = 0; i < cy.length; i++) {
				bottomList.add(cy[i] + "");
			}
		}
		Collections.shuffle(bottomList);
		List<Integer> fills = levelData.getFills();
		//已填写好的字的填写
		if (fills != null && fills.size() <= topWord.length()) {
			for (int i = 0; i < fills.size(); i++) {
				int fillPosition = fills.get(i);
				if (fillPosition < mListTopCyGrid.size()) {
					KTCcyGrid ktCcyGrid = mListTopCyGrid.get(fillPosition);
					if (ktCcyGrid != null) {
						ktCcyGrid.setText(topWord.charAt(fillPosition) + "");
						ktCcyGrid.setTextColor(TEXT_COLOR_NORMAL);
						ktCcyGrid.showLabelStatus(1);
						ktCcyGrid.setCanClick(false);
						if (bottomList.contains(topWord.charAt(fillPosition) + "")) {
							bottomList.remove(topWord.charAt(fillPosition) + "");
						}
					}
				}
			}
		}

		LinearLayout childParent = null;
		// A new row starts at every eighth candidate, so 12 candidates make rows at indexes 0 and
		// 8; only the first row gets a top margin.
		for (int i = 0; i < bottomList.size(); i++) {
			String cyWord = bottomList.get(i);
			KTCcyGrid ktCcyGrid = new KTCcyGrid(this);
			//每行需要创建新的线性布局
			if (i % mIntBottomGridLineNum == 0) {
				childParent = new LinearLayout(this);
				LinearLayout.LayoutParams lineparams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				if (i == 0) {
					lineparams.topMargin = mIntBottomGridInterval;
				} else {
					lineparams.topMargin = 0;
				}
				if (i == mIntBottomGridLineNum - 1) {
					lineparams.bottomMargin = 0;
				} else {
					lineparams.bottomMargin = mIntBottomGridInterval;
				}
				childParent.setOrientation(LinearLayout.HORIZONTAL);
				childParent.setLayoutParams(lineparams);
				mLinearBottoomGridContainer.addView(childParent);
			}
			if (childParent != null){
				ktCcyGrid.setmStringText(cyWord);
				ktCcyGrid.setSelectMode(true, mIntBottomGridSize);
				ktCcyGrid.bindLevelGrids(this);
				ktCcyGrid.setGridParentAndParams(childParent, mIntBottomGridSize,
						mIntBottomGridHeight, mIntBottomGridInterval,
						i % mIntBottomGridLineNum, mIntBottomGridLineNum);
				ktCcyGrid.showLabelStatus(4);
				ktCcyGrid.setText(cyWord);
				ktCcyGrid.setTextColor(TEXT_COLOR_BTTTOM);
				mListBottomGrid.add(ktCcyGrid);
			}
		}
		// The first answer grid without text becomes the target; label status 6 is the value used
		// each time a grid is picked as selected.
		if (mListTopCyGrid != null && mListTopCyGrid.size() > 0) {
			for (KTCcyGrid topGrid : mListTopCyGrid) {
				if (topGrid != null && TextUtils.isEmpty(topGrid.getmStringFillText())) {
					mGridSelected = topGrid;
					topGrid.showLabelStatus(6);
					break;
				}
			}
		}
		// The container's top offset is measured once after layout and reused, since later levels
		// sit at the same place.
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

		// Called here as well as from onResume and after each hint.
		resumeTiShi();
	}

	/**
	 * 清空关卡数据
	 */
	private void levelClear(boolean clearBean) {
		//==本关更新状态数据
		mIntErrorCnt = 0;//错误次数
		// Per-level counters go back to zero, and mBooleanHasUpdateLevel is cleared so the new
		// level counts as not yet submitted.
		mIntTsCount = 0;//提示次数
		mIntCyLvCnt = 0;//本关成语个数
		mIntCyLvNewCnt = 0;// 新成语个数
		mBooleanHasUpdateLevel = false;

		// Removing the views and clearing the lists together keeps each list in step with what is
		// on screen.
		if (mLinearCyContainer != null) mLinearCyContainer.removeAllViews();
		if (mLinearBottoomGridContainer != null) mLinearBottoomGridContainer.removeAllViews();
		//清除拼好的汉字列表数据
		if (mListTopCyGrid != null) mListTopCyGrid.clear();
		//清除备选汉字列表数据
		if (mListBottomGrid != null) mListBottomGrid.clear();
		if (mImageCy != null) mImageCy.setImageDrawable(null);
		// Passing true also forgets the level, so mIntCurrentLevel returns to -1 and
		// upDateUserLevel refuses to submit.
		if (clearBean) {
			mIntCurrentLevel = -1;
			mKTCcyBean = null;
			mLevelBean = null;
			//隐藏答案
			if (mLinearTishi != null) mLinearTishi.setVisibility(View.INVISIBLE);

		}
	}

	/**
	 * 将底部选中的字填入当前选中的格子
	 */
	public void fillGrid(KTCcyGrid bottomGrid) {
		// Entry point for a tapped candidate grid; nothing happens when no answer grid is
		// selected, for example when all are filled.
		if (bottomGrid == null) {
			return;
		}
		//已选中汉字方块为空
		if (mGridSelected == null) {
			return;
		}
		//本格子填入已选格子
		mGridSelected.fillGrid(bottomGrid);
	}

	private int mIntGameStartTime;//关卡开始游戏时间戳
	/**
	 * Records one attempt, with passStatus 1 for a pass and 0 for a wrong answer; the start time
	 * is captured now, while the counters and level are read later on the pool thread.
	 */
	private void insertPassLevelMx(final int passStatus) {
		final int startGameTime = mIntGameStartTime;
		ThreadPoolUtils.execute(new Runnable() {
			@Override
			public void run() {
				String userid = SharedPreferencesUtil.getInstance(KTCcyGameActivity.this).getUserid();
				int timeNow = (int) (System.currentTimeMillis() / 1000);
				// Elapsed seconds; a level started at second 1000 and recorded at second 1042
				// stores 42.
				int passTime = timeNow - startGameTime;
				DbService.getInstance(KTCcyGameActivity.this)
						.insertPassLevelMx(userid, "kt", "", mIntCurrentLevel,
								passTime, passStatus, mIntErrorCnt, mIntTsCount, mIntCyLvCnt, mIntCyLvNewCnt);
			}
		});
	}

	/**
	 * 关卡通关 挑战下一关
	 */
	public void passLevel() {
		// Zero widths make setExpParams skip until getCardCount measures the bar again.
		mIntSeekBarWidth = 0;
		mIntExpWidth = 0;
		//通关
		mIntTotalLevel++;
		//保存通关明细记录
		insertPassLevelMx(1);
		//保存新闯关等级
		if (mKTCcyBean.getLevel() == mKTCcyBean.getUser_level()) {
			upDateUserLevel(null);
		}
		//创建通关成语记录
		updateLocalDb();
		if (mListTopCyGrid != null) {
			// Answer grids light up one after another, 100 ms apart, so four grids animate at 0,
			// 100, 200 and 300 ms.
			for (int i = 0; i < mListTopCyGrid.size(); i++) {
				final KTCcyGrid ktCcyGrid = mListTopCyGrid.get(i);
				if (ktCcyGrid != null) {
					//设置格子状体
					ktCcyGrid.setmIntStatus(4);
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (ktCcyGrid != null) {
								ktCcyGrid.fillOkAnim();
								ktCcyGrid.setTextColor(TEXT_COLOR_RIGHT);
								ktCcyGrid.showLabelStatus(5);
							}
						}
					}, i * 100);
				}
			}
		}


		//延迟进入下一关
		final KTCcyBean passedBean = mKTCcyBean;
		// After 1.5 s; the check below drops the step if the level was cleared or replaced in the
		// meantime, for example by picking another level.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mKTCcyBean == null || mKTCcyBean != passedBean) {
					return;
				}
				// On a replayed level the next one loads with no gate; on the furthest level two
				// server flags may block it for users without VIP.
				if (mKTCcyBean.getLevel() != mKTCcyBean.getUser_level()) {
					//直接打开下一关
					getLevelData(mKTCcyBean.getLevel() + 1);
				} else {
					//判断level_must_vip
					if(mKTCcyBean.getNext_level_must_vip() == 1
							&& !AccountManager.getInstance(KTCcyGameActivity.this).canUseVip()){
						// The gate view offers more plays; on success the level is submitted and
						// the next one loads, while closing it returns to the start page.
						NoTiliFloatView nullTili = new NoTiliFloatView(KTCcyGameActivity.this);
						nullTili.setTiliScene("kt","tl_kt","免费关卡数已用完","看视频挑战{tili}关","升级VIP无限挑战",true);
						nullTili.setAddSuccess(new ISuccess() {
							@Override
							public void success() {
								upDateUserLevel(new ISuccess() {
									@Override
									public void success() {
										getLevelData(mKTCcyBean.getLevel() + 1);
									}
								});
							}
						});
						nullTili.setOnClose(new ISuccess() {
							@Override
							public void success() {
								showStartPage();
							}
						});
						FloatShowUtil.ShowFC(mFrameFloat, nullTili);
						return;
					}
					//判断next_level_need_unlock
					if(mKTCcyBean.getNext_level_need_unlock() == 1
							&& !AccountManager.getInstance(KTCcyGameActivity.this).canUseVip()){
						// Same flow as the VIP gate above, with a different message and a false
						// last argument.
						NoTiliFloatView nullTili = new NoTiliFloatView(KTCcyGameActivity.this);
						nullTili.setTiliScene("kt","tl_kt","今日免费闯关次数已用完","看视频挑战{tili}关","升级VIP无限挑战",false);
						nullTili.setAddSuccess(new ISuccess() {
							@Override
							public void success() {
								upDateUserLevel(new ISuccess() {
									@Override
									public void success() {
										getLevelData(mKTCcyBean.getLevel() + 1);
									}
								});
							}
						});
						nullTili.setOnClose(new ISuccess() {
							@Override
							public void success() {
								showStartPage();
							}
						});
						FloatShowUtil.ShowFC(mFrameFloat, nullTili);
						return;
					}
					//进入下一关
					getLevelData(mKTCcyBean.getLevel() + 1);
				}
			}
		}, 1500);
	}

	/**
	 * 保存到本地数据库
	 */
	private void updateLocalDb() {
		// Captured now so the background insert stores the level just passed even if mLevelBean
		// changes before the task runs.
		final KTCcyBean.LevelDataBean currentLevelBean = mLevelBean;
		if (currentLevelBean == null) {
			return;
		}
		final String userid = SharedPreferencesUtil.getInstance(this).getUserid();
		if (TextUtils.isEmpty(userid)) {
			return;
		}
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
				// Saves the passed idiom as a card for this user; getCardCount then reloads the
				// total so it includes the new card.
				DBbean dBbean = new DBbean();
				dBbean.setSp(currentLevelBean.getSp());
				dBbean.setCyid(Integer.parseInt(cyid));
				dBbean.setUid(Integer.parseInt(userid));
				dBbean.setFpy(currentLevelBean.getFpy());
				dBbean.setWord(currentLevelBean.getWord());
				DbService.getInstance(KTCcyGameActivity.this).insert(dBbean);
				getCardCount();
			}
		});
	}

	/**
	 * 闯关完成提交关卡等级
	 */
	private void upDateUserLevel(final ISuccess iSuccess) {
		// No level is loaded (-1), so there is nothing to submit.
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
		// The card count is read before updateLocalDb inserts this level's card, so a new idiom is
		// added by hand: 40 stored cards plus one new idiom sends 41.
		map.put("ckcnt", (mIntCardNum + mIntLearnStar0) + "");

		HttpUtil.getInstance().postFormRequest(this, "https://app.idiomgame.example//webservice/game/kantu.ashx", map, "",
				new HttpUtil.DataCallBack() {
					@Override
					public void requestSuccess(String result) throws Exception {
						// The caller's callback runs before the body is parsed and whatever status
						// it carries.
						mBooleanHasUpdateLevel = true;
						if (iSuccess!=null) {
							iSuccess.success();
						}
						UploadCyLevelBean uploadCyLevelBean = mGson.fromJson(result, UploadCyLevelBean.class);
						if (uploadCyLevelBean != null) {
							if (uploadCyLevelBean.getStatus() == 0) {
								String exp = uploadCyLevelBean.getExp();
								if (!TextUtils.isEmpty(exp)) {
									mIntTotalXueshi += Integer.parseInt(exp);
								}
								// Experience and coins earned are also written to a local ledger
								// on a pool thread, each 0 when missing.
								final int xueshi = TextUtils.isEmpty(uploadCyLevelBean.getExp()) ? 0
										: Integer.parseInt(uploadCyLevelBean.getExp());
								final int coin = TextUtils.isEmpty(uploadCyLevelBean.getCoin()) ? 0
										: Integer.parseInt(uploadCyLevelBean.getCoin());
								ThreadPoolUtils.execute(new Runnable() {
									@Override
									public void run() {
										DbService.getInstance(KTCcyGameActivity.this)
												.insertXueShiCoinMx(SharedPreferencesUtil.getInstance(KTCcyGameActivity.this)
														.getUserid(), "kt", "", xueshi, coin);
									}
								});
								// The star value sets how many experience particles fly to the
								// bar, launched 100 ms apart.
								String pointes = uploadCyLevelBean.getStar();
								if (!TextUtils.isEmpty(pointes)) {
									int intPointes = Integer.parseInt(pointes);
									for (int i = 0; i < intPointes; i++) {
										mHandler.postDelayed(new Runnable() {
											@Override
											public void run() {
												int mIntTotalWidth = mSeekBarExp.getMax();
												int mIntProgressW = mSeekBarExp.getProgress();
												int startLeft = 0;
												if (mIntTotalWidth>0) {
													//经验条当前进度位置
													startLeft = (int) (mIntProgressW*1.0f/mIntTotalWidth*1.0f*(mSeekBarExp.getWidth()-104)) + 52;
												}
												AnimationUtil.addExpAnimation(KTCcyGameActivity.this,
														mRelativePageRoot, mLinearCyContainer,
														mSeekBarExp, startLeft, 800);
											}
										}, i * 100);
									}
								}
								if ("1".equals(uploadCyLevelBean.getLevelup())) {
									//弹出升级窗口
									DialogUtil.getInstance().addLevelUPLinkDialog(uploadCyLevelBean);
								}
								// Checks local achievement progress for this game after a
								// successful submission.
								checkLocalPossibleCj("kt");
							}
						}
						// The experience bar is refreshed after every success callback, whatever
						// the status.
						getXueShiData();
					}

					@Override
					public void requestFailure(Request request, IOException e) {

					}
				});
	}


	/**
	 * 选中顶部第一个未填写的格子
	 */
	public void checkSelectGrid() {
		// Called by the grids after a fill or removal; the first empty answer grid is selected
		// with a scale effect, and null means the answer is complete.
		if (mListTopCyGrid == null) {
			mGridSelected = null;
			return;
		}
		for (KTCcyGrid topGrid : mListTopCyGrid) {
			if (topGrid != null && TextUtils.isEmpty(topGrid.getmStringFillText())) {
				mGridSelected = topGrid;
				topGrid.scaleGrid();
				mGridSelected.showLabelStatus(6);
				return;
			}
		}
		mGridSelected = null;
	}


	/**
	 * 填写错误
	 */
	public void onFillError() {
		if (mListTopCyGrid == null || mLinearTishi == null) {
			return;
		}
		// Every wrong answer adds to the error count and writes its own failed attempt record.
		mIntErrorCnt++;
		insertPassLevelMx(0);
		for (int i = 0; i < mListTopCyGrid.size(); i++) {
			KTCcyGrid ktCcyGrid = mListTopCyGrid.get(i);
			if (ktCcyGrid != null) {
				ktCcyGrid.shakeGride();
				// Only grids in status 1 move to error status 2 and turn orange; pre-filled ones
				// keep their colour but still shake.
				if (ktCcyGrid.getmIntStatus() == 1) {
					ktCcyGrid.setmIntStatus(2);
					ktCcyGrid.setTextColor(TEXT_COLOR_ERROR);
					ktCcyGrid.showLabelStatus(2);
				}
			}
		}
		if (mTishiAnimation != null && mTishiAnimation.isRunning()) {
			mTishiAnimation.stop();
		}
		// Shown at full visibility and faded out over 3 s.
		mLinearTishi.setVisibility(View.VISIBLE);
		mLinearTishi.setBackgroundResource(R.mipmap.tu_wrongbg);
		mTextTishi.setTextColor(Color.parseColor("#ff6c00"));
		mTextTishi.setText("答错了");
		mTishiAnimation = YoYo.with(Techniques.FadeOut)
				.duration(3000)
				.playOn(mLinearTishi);
		// After 500 ms the user's entries are removed; grids locked by loadLevel are skipped, and
		// the first empty grid becomes the target again.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mListTopCyGrid == null) {
					return;
				}
				for (KTCcyGrid ktCcyGrid : mListTopCyGrid) {
					if (ktCcyGrid != null && ktCcyGrid.isCanClick()) {
						ktCcyGrid.cancelFill();
					}
				}
				for (KTCcyGrid ktCcyGrid : mListTopCyGrid) {
					//找寻第一个能填写的格子
					if (ktCcyGrid != null) {
						String fillText = ktCcyGrid.getmStringFillText();
						if (TextUtils.isEmpty(fillText)) {
							mGridSelected = ktCcyGrid;
							mGridSelected.showLabelStatus(6);
							break;
						}
					}
				}
			}
		}, 500);
	}

	private boolean mBooleanIsHidingStartPage;

	@Override
	public void onBackPressed() {
		// Back does nothing while the start page animates away, since its listener still has to
		// set it GONE.
		if (mBooleanIsHidingStartPage) {
			return;
		}
		// From the start page back leaves the activity; during play it opens a summary dialog
		// whose button returns to the start page.
		if (mRelativeStartPage != null && mRelativeStartPage.getVisibility() == View.VISIBLE) {
			super.onBackPressed();
			return;
		}
		DialogUtil.getInstance().showKtccyFinishDialog(this, mIntTotalXueshi, mIntTotalLevel,
				new IOnBtnClick() {
					@Override
					public void onClick(Object... params) {
						showStartPage();
					}
				});
	}

	@Override
	public void onClick(View v) {
		// mAntiShake comes from the base activity; a repeated tap it catches is ignored.
		if (mAntiShake.check(v)) {
			return;
		}
		switch (v.getId()) {
			case R.id.ll_phb:
				DialogUtil.getInstance().showKlcyPaihangbangDialog(this, "kt");
				break;
			case R.id.iv_back:
				finish();
				break;
			case R.id.ll_startpage_cyk:
				DialogUtil.getInstance().showAboutCYK(this);
				break;
			case R.id.iv_tcy_close:
				DialogUtil.getInstance().showKtccyFinishDialog(this, mIntTotalXueshi, mIntTotalLevel,
						new IOnBtnClick() {
							@Override
							public void onClick(Object... params) {
								showStartPage();
							}
						});
				break;
			case R.id.iv_startpage_start:
				// Starting needs the rank data; if it is missing the request is sent again and the
				// player must tap once more.
				if (mUserLevelAndRankBean == null) {
					getUserLevelAndRank();
					return;
				}
				startGame();
				break;
			case R.id.fl_tishi:
				if (mBooleanForbidenTishi) {
					return;
				}

				// Locks the hint button for 1.5 s against repeated taps.
				mBooleanForbidenTishi = true;
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mBooleanForbidenTishi = false;
					}
				}, 1500);
				// Once the answer has been seen on this level it is shown again without spending a
				// hint.
				if (mBooleanCurLevelShowTishi) {
					showDaAn();
					return;
				}
				//有提示次数则扣除次数
				if (TiliManager.getInstance(this).hasTili("ts_kt")) {
					cutTishi(new ISuccess() {
						@Override
						public void success() {
							showDaAn();
							resumeTiShi();
						}
					});
				} else {
					NoTiliFloatView notiliFloatView = new NoTiliFloatView(this);
					notiliFloatView.setTiliScene("kt", "ts_kt", "免费提示次数已用完", "看视频+{tili}次提示", "升级VIP无限用提示",
							false);
					notiliFloatView.setAddSuccess(new ISuccess() {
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
					FloatShowUtil.ShowFC(mFrameFloat, notiliFloatView);
				}
				break;
			case R.id.fl_level_list:
				// The level list needs the loaded bean for the total, the furthest and the current
				// level; picking a level loads it directly.
				if (mKTCcyBean == null) {
					break;
				}
				SelectLevelFloatView selectLevelFloatView = new SelectLevelFloatView(this, "kt",
						mKTCcyBean.getTotal_level(), mKTCcyBean.getUser_level(),
						mKTCcyBean.getLevel());
				selectLevelFloatView.setmOnSelectLevel(new SelectLevelAdapter.IOnSelectLevel() {
					@Override
					public void clickItem(int level) {
						getLevelData(level);
					}
				});
				FloatShowUtil.ShowFC(mFrameFloat, selectLevelFloatView);
				break;
			default:
				break;
		}
	}

	@Override
	public void finish() {
		// Music is stopped and released here; onDestroy checks for null, so it will not release it
		// a second time.
		super.finish();
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		// Local data upload is started every time the activity finishes.
		FileKlcyUtil.checkLocalDataAndUploadData();
	}

	private boolean mBooleanCurLevelShowTishi = false;//本关是否已经查看了答案

	/**
	 * 展示答案
	 */
	private void showDaAn() {
		// Each call counts as a hint in mIntTsCount, including free repeats of an answer already
		// seen.
		if (mLevelBean == null || mLinearTishi == null || mTextTishi == null) {
			return;
		}
		mIntTsCount++;
		String word = mLevelBean.getWord();
		if (TextUtils.isEmpty(word)) {
			word = "";
		} else {
			word = URLDecoder.decode(word);
		}
		if (mTishiAnimation != null && mTishiAnimation.isRunning()) {
			mTishiAnimation.stop();
		}
		// A previous FadeOut leaves the bar at alpha 0, so it is reset before the new message.
		mLinearTishi.setAlpha(1);
		mLinearTishi.setVisibility(View.VISIBLE);
		mLinearTishi.setBackgroundResource(R.mipmap.tu_rightbg);
		mTextTishi.setTextColor(Color.parseColor("#2071cd"));
		mTextTishi.setText(word);
		// The strong accelerate curve keeps the answer readable for most of the 5 s and then fades
		// it quickly.
		mTishiAnimation = YoYo.with(Techniques.FadeOut)
				.interpolate(new AccelerateInterpolator(10))
				.duration(5000)
				.playOn(mLinearTishi);
		mBooleanCurLevelShowTishi = true;
	}

	private void startGame() {
		// A fresh session starts from zero totals, and level 0 lets the server pick the level.
		mIntTotalXueshi = 0;
		mIntTotalLevel = 0;
		getLevelData(0);
	}

	/**
	 * 获取用户排名
	 */
	private void getUserLevelAndRank() {
		HashMap<String, String> params = new HashMap<>();
		params.put("action", "getUserLevelAndRank");
		HttpUtil.getInstance().postFormRequest(this, "https://app.idiomgame.example//webservice/game/kantu.ashx", params, "",
				new HttpUtil.DataCallBack() {
					@Override
					public void requestSuccess(String result) throws Exception {
						if (TextUtils.isEmpty(result)) {
							return;
						}
						mUserLevelAndRankBean = mGson.fromJson(result, UserLevelAndRankBean.class);
						// Status 0 fills the start page; anything else goes to the shared error
						// handler.
						if (mUserLevelAndRankBean.getStatus() == 0) {
							String ulevel = mUserLevelAndRankBean.getUlevel();
							if (!TextUtils.isEmpty(ulevel)) {
								mTextStartPageLevel.setText(ulevel);
							}
							String urank = mUserLevelAndRankBean.getUrank();
							if (!TextUtils.isEmpty(urank)) {
								mTextStartPageRankLevel.setText(urank);
							}
							String playpeople = mUserLevelAndRankBean.getPlaypeople();
							if (!TextUtils.isEmpty(playpeople)) {
								mTextStartPagePlayPeople.setText(playpeople);
							}
							String winrate = mUserLevelAndRankBean.getWinrate();
							if (!TextUtils.isEmpty(winrate)) {
								// The win rate is a decimal fraction turned into a whole percent,
								// so 0.8567 becomes 85 because intValue truncates.
								mTextStartPageRankPercent.setText(new BigDecimal(winrate.trim()).movePointRight(2).intValue() +
										"");
							}
							//设置头像
							List<String> heads = mUserLevelAndRankBean.getHeads();
							// All avatars are cleared first so none from an earlier response
							// stays.
							mImageStartPage1.setImageDrawable(null);
							mImageStartPage2.setImageDrawable(null);
							mImageStartPage3.setImageDrawable(null);
							mImageStartPage4.setImageDrawable(null);
							mImageStartPage5.setImageDrawable(null);
							mImageStartPage6.setImageDrawable(null);
							// For each slot i, a list longer than i loads entry i; otherwise slot
							// i and every slot after it get the default picture, so two heads give
							// two loaded avatars and four defaults.
							if (heads != null) {
								if (heads.size() > 0) {
									String verticalImage = heads.get(0);
									if (!TextUtils.isEmpty(verticalImage)) {
										GlideUtil.loadCircleBitmap(KTCcyGameActivity.this,
												mImageStartPage1, URLDecoder.decode(verticalImage));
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
									String verticalImage = heads.get(1);
									if (!TextUtils.isEmpty(verticalImage)) {
										GlideUtil.loadCircleBitmap(KTCcyGameActivity.this,
												mImageStartPage2, URLDecoder.decode(verticalImage));
									}
								} else {
									mImageStartPage2.setImageResource(R.mipmap.mr_tx);
									mImageStartPage3.setImageResource(R.mipmap.mr_tx);
									mImageStartPage4.setImageResource(R.mipmap.mr_tx);
									mImageStartPage5.setImageResource(R.mipmap.mr_tx);
									mImageStartPage6.setImageResource(R.mipmap.mr_tx);
								}
								if (heads.size() > 2) {
									String verticalImage = heads.get(2);
									if (!TextUtils.isEmpty(verticalImage)) {
										GlideUtil.loadCircleBitmap(KTCcyGameActivity.this,
												mImageStartPage3, URLDecoder.decode(verticalImage));
									}
								} else {
									mImageStartPage3.setImageResource(R.mipmap.mr_tx);
									mImageStartPage4.setImageResource(R.mipmap.mr_tx);
									mImageStartPage5.setImageResource(R.mipmap.mr_tx);
									mImageStartPage6.setImageResource(R.mipmap.mr_tx);
								}
								if (heads.size() > 3) {
									String verticalImage = heads.get(3);
									if (!TextUtils.isEmpty(verticalImage)) {
										GlideUtil.loadCircleBitmap(KTCcyGameActivity.this,
												mImageStartPage4, URLDecoder.decode(verticalImage));
									}
								} else {
									mImageStartPage4.setImageResource(R.mipmap.mr_tx);
									mImageStartPage5.setImageResource(R.mipmap.mr_tx);
									mImageStartPage6.setImageResource(R.mipmap.mr_tx);
								}
								if (heads.size() > 4) {
									String verticalImage = heads.get(4);
									if (!TextUtils.isEmpty(verticalImage)) {
										GlideUtil.loadCircleBitmap(KTCcyGameActivity.this,
												mImageStartPage5, URLDecoder.decode(verticalImage));
									}
								} else {
									mImageStartPage5.setImageResource(R.mipmap.mr_tx);
									mImageStartPage6.setImageResource(R.mipmap.mr_tx);
								}
								if (heads.size() > 5) {
									String verticalImage = heads.get(5);
									if (!TextUtils.isEmpty(verticalImage)) {
										GlideUtil.loadCircleBitmap(KTCcyGameActivity.this,
												mImageStartPage6, URLDecoder.decode(verticalImage));
									}
								} else {
									mImageStartPage6.setImageResource(R.mipmap.mr_tx);
								}
							}
						} else {
							RequestFailStausUtil.handlerRequestErrorStatus(KTCcyGameActivity.this, result);
						}
					}

					@Override
					public void requestFailure(Request request, IOException e) {

					}
				});
	}

	//是否正在获取学识数据
	private boolean mBooleanIsGettingXueshiData;

	private void getXueShiData() {
		//防止多次加载
		if (mBooleanIsGettingXueshiData) {
			return;
		}
		mBooleanIsGettingXueshiData = true;
		HashMap<String, String> params = new HashMap<>();
		params.put("action", "getUserExpLvInfo");
		HttpUtil.getInstance().postFormRequest(this, "https://app.idiomgame.example//webservice/game/chengyu.ashx", params, "",
				new HttpUtil.DataCallBack() {
					@Override
					public void requestSuccess(String result) throws Exception {
						mBooleanIsGettingXueshiData = false;
						if (TextUtils.isEmpty(result)) {
							return;
						}
						UserXueShiBean mGkpdBeams = mGson.fromJson(result, UserXueShiBean.class);
						if (mGkpdBeams == null) {
							return;
						}
						if (mGkpdBeams.getStatus() == 0) {
							setUserXueshiData(mGkpdBeams);
						} else {
							RequestFailStausUtil.handlerRequestErrorStatus(KTCcyGameActivity.this, result);
						}
					}

					@Override
					public void requestFailure(Request request, IOException e) {
						mBooleanIsGettingXueshiData = false;
					}
				});
	}

	/**
	 * 设置用户经验数据
	 */
	private void setUserXueshiData(UserXueShiBean mGkpdBeams) {
		// Updates the level icon and name in both the game header and the start page.
		if (mGkpdBeams == null) {
			return;
		}
		mStringCoinLimit = mGkpdBeams.getCoin_limit();
		String lvimg = mGkpdBeams.getLvimg();
		if (!TextUtils.isEmpty(lvimg)) {
			GlideUtil.loadBitmap(KTCcyGameActivity.this,
					mImageHeadLevel, URLDecoder.decode(lvimg));
			GlideUtil.loadBitmap(KTCcyGameActivity.this,
					mImageIndexHead, URLDecoder.decode(lvimg));
		}
		String lvname = mGkpdBeams.getLvname();
		if (!TextUtils.isEmpty(lvname)) {
			mTextLevelName.setText(URLDecoder.decode(lvname));
			mTextStartPageLevelName.setText(URLDecoder.decode(lvname));
		}
		String exp = mGkpdBeams.getExp();
		String lvexp = mGkpdBeams.getLvexp();
		String lvexp_next = mGkpdBeams.getLvexp_next();
		int intExp = 0, intLvExp = 0, intLvExpNext = 0;
		if (!TextUtils.isEmpty(exp)) {
			intExp = Integer.parseInt(exp);
		}
		if (!TextUtils.isEmpty(lvexp)) {
			intLvExp = Integer.parseInt(lvexp);
		}
		if (!TextUtils.isEmpty(lvexp_next)) {
			intLvExpNext = Integer.parseInt(lvexp_next);
		}
		// Progress is measured within the current level: with level start 100, next level 300 and
		// 150 experience, the bar gets max 200 and progress 50, labelled 150 and 300.
		int cha = intLvExpNext - intLvExp;
		if (cha > 0) {
			mTextExp1.setVisibility(View.VISIBLE);
			mTextExp2.setVisibility(View.VISIBLE);
			mSeekBarExp.setMax(cha);
			int temp = intExp - intLvExp;
			if (temp >= 0) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					mSeekBarExp.setProgress(temp, true);
				} else {
					mSeekBarExp.setProgress(temp);
				}
			}
			mTextExp1.setText("" + intExp);
			mTextExp2.setText("" + intLvExpNext);

			// Posted so the label's width is known before setExpParams places it over the progress
			// point.
			mTextExp1.post(new Runnable() {
				@Override
				public void run() {
					mIntExpWidth = mTextExp1.getWidth();
					setExpParams();
				}
			});
		} else {
			// Without a positive span to the next level both labels hide and the bar is set to
			// full, with max and progress both equal to the total experience.
			mTextExp1.setVisibility(View.GONE);
			mTextExp2.setVisibility(View.GONE);
			mSeekBarExp.setMax(intExp);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				mSeekBarExp.setProgress(intExp, true);
			} else {
				mSeekBarExp.setProgress(intExp);
			}
		}
	}

	private void setExpParams(){
		// Needs both the bar width from getCardCount and the label width from setUserXueshiData;
		// whichever arrives second does the placement.
		if (mIntSeekBarWidth>0&&mIntExpWidth>0) {
			if (mSeekBarExp != null && mTextExp1 != null) {
				int i = mIntSeekBarWidth- 104;
				int mIntTotalWidth = mSeekBarExp.getMax();
				int mIntProgressW = mSeekBarExp.getProgress();
				// 经验文字居中对齐当前进度位置
				double progressCenter = i * (mIntProgressW * 1.0f / mIntTotalWidth) + 52.0f;
				int startLeft = (int) (progressCenter - mIntExpWidth * 0.5);
				// The label is kept inside the track: at full progress the start of 422 would end
				// at 482, past 452, so it moves back to 392; it also never starts before 52.
				if (startLeft + mIntExpWidth >= 52 + i) {
					startLeft = (52 + i - mIntExpWidth);
				}
				if (startLeft <= 52) {
					startLeft = 52;
				}
				FrameLayout.LayoutParams fparams = (FrameLayout.LayoutParams) mTextExp1.getLayoutParams();
				fparams.leftMargin = startLeft;
				mTextExp1.setLayoutParams(fparams);
			}
		}
	}

	private int mIntCardNum;
	private void getCardCount(){
		// Counts the user's stored cards on a pool thread, then shows the count and measures the
		// experience bar on the UI thread.
		ThreadPoolUtils.execute(new Runnable() {
			@Override
			public void run() {
				String userid = SharedPreferencesUtil.getInstance(KTCcyGameActivity.this).getUserid();
				if (TextUtils.isEmpty(userid)) {
					return;
				}
				// Also stored for the ckcnt value that upDateUserLevel sends.
				mIntCardNum = DbService.getInstance(KTCcyGameActivity.this).queryAllDataCount(Integer.parseInt(userid));
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (mTextStartPageCkNum == null) {
							return;
						}
						mTextStartPageCkNum.setText(mIntCardNum + "");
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

	private int mIntGameRootHeight;//游戏布局高度

	/**
	 * 检测游戏布局缩放值控制比例
	 */
	private void checkAndResizeGameSize() {
		// Runs only once both the game area's height and the candidate container's top offset are
		// known, and only when there is at least one row.
		if (mIntBottomGridTopHeight <= 0 || mIntGameRootHeight <= 0) {
			return;
		}

		if (mLinearBottoomGridContainer == null || mRelativeGameRoot == null) {
			return;
		}
		int bottomGridCols = mLinearBottoomGridContainer.getChildCount();
		if (bottomGridCols <= 0) {
			return;
		}
		// Two rows of 131 px with a 6 px gap below a 900 px offset need 262 + 18 + 900 = 1180 px.
		int bottomGridHeight = bottomGridCols * mIntBottomGridHeight + (bottomGridCols + 1)
				* mIntBottomGridInterval + mIntBottomGridTopHeight;
		LinearLayout.LayoutParams gameRootParams = (LinearLayout.LayoutParams) mRelativeGameRoot.getLayoutParams();
		// If that exceeds the available height, the area is given the full height it needs and
		// scaled down to fit, for example 1100 / 1180 ≈ 0.93; otherwise it returns to the measured
		// height at scale 1.
		if (bottomGridHeight > mIntGameRootHeight) {
			gameRootParams.height = bottomGridHeight;
			mRelativeGameRoot.setLayoutParams(gameRootParams);
			float scale = mIntGameRootHeight * 1.0f / bottomGridHeight * 1.0f;
			mRelativeGameRoot.setPivotY(0.5f);
			mRelativeGameRoot.setScaleX(scale);
			mRelativeGameRoot.setScaleY(scale);
		} else {
			gameRootParams.height = mIntGameRootHeight;
			mRelativeGameRoot.setLayoutParams(gameRootParams);
			mRelativeGameRoot.setScaleX(1.0f);
			mRelativeGameRoot.setScaleY(1.0f);
		}
	}

	/**
	 * 扣除提示次数
	 */
	private void cutTishi(final ISuccess iSuccess) {
		// Spends one hint first, then runs the caller's action.
		TiliManager.getInstance(this).cutTili("ts_kt");
		if (iSuccess!=null) {
			iSuccess.success();
		}
		resumeTiShi();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels every pending post, such as the next-level step and the grid animations, so none
		// runs after destruction.
		mHandler.removeCallbacksAndMessages(null);
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	/**
	 * 恢复显示提示次数
	 */
	private void resumeTiShi() {
	}


	/**
	 * 显示游戏开始页面
	 */
	private void showStartPage() {
		// Acts only when the start page is gone: it pauses the music, drops the page in with an
		// animation and reloads the rank and card count.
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
			getUserLevelAndRank();
			getCardCount();
		}
	}
}
