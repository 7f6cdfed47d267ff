/*
 * Runs one idiom practice session over a list of idioms passed in the intent. Which tasks appear
 * depends on the mode in the "type" extra, and the session either resumes today's progress or
 * records practice to the local database. mIntPassCyCount is the cursor into mListCyBeans:
 * getLevelData asks the server for the word at the cursor, and loadLevel builds answer cells on
 * top and candidate cells below. Taps from ExciseGrid come back through fillGrid, checkSelectGrid,
 * onFillError or onGridClick, and a correct answer reaches passLevel. passLevel records the result
 * in preferences, the database and the server, then moves the cursor and loads the next word. When
 * the cursor reaches the list size, dakaFinish swaps the game for a summary page. Separately, the
 * header shows experience and card counts fetched by getXueShiData and getCardCount.
 */
package com.lz.klcy.activity;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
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
import com.lz.klcy.bean.AnswerCyStatus;
import com.lz.klcy.bean.ExciseInStudyBean;
import com.lz.klcy.bean.FillPyStudyAndExciseBean;
import com.lz.klcy.bean.UploadCyLevelBean;
import com.lz.klcy.bean.UserXueShiBean;
import com.lz.klcy.excise.ExciseGrid;
import com.lz.klcy.interfac.ISuccess;
import com.lz.klcy.mrdk.bean.DkBean;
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
import com.lz.klcy.utils.TiliManager;
import com.lz.klcy.utils.db.DBbean;
import com.lz.klcy.utils.db.DbService;
import com.lz.klcy.utils.dialog.DialogUtil;
import com.lz.klcy.utils.klcyUtil.CyUtil;
import com.lz.klcy.view.NoTiliFloatView;
import com.lz.klcy.view.WeDroidAlignTextView;
import com.yy.mobile.rollingtextview.RollingTextView;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import name.quanke.app.libs.emptylayout.EmptyLayout;

import okhttp3.Request;

/**
 * 综合练习，看意思练习，找茬练习类
 */
public class ExciseActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Hex colour strings handed to the cells' setTextColor. The BTTTOM one colours every candidate
     * cell. The KYS ones are used by the fill-in tasks and the pass animation, and the ZC ones by
     * the spot-the-wrong-character task.
     */
    public static final String TEXT_COLOR_BTTTOM = "#ffffff";
    public static final String TEXT_COLOR_ERROR_KYS = "#ff4f38";
    public static final String TEXT_COLOR_ERROR_ZC = "#ff4f38";
    public static final String TEXT_COLOR_FILLED_KYS = "#ffffff";
    public static final String TEXT_COLOR_FZ_ZC = "#ffffff";
    public static final String TEXT_COLOR_NORMAL_KYS = "#197CEE";
    public static final String TEXT_COLOR_NORMAL_ZC = "#197CEE";
    public static final String TEXT_COLOR_RIGHT_KYS = "#ffffff";
    public static final String TEXT_COLOR_RIGHT_ZC = "#ffffff";

    // 综合练习最顶部的提示控件
    private LinearLayout mLinearTishi;
    /**
     * Label inside mLinearTishi that shows either the red wrong-answer notice or the decoded
     * answer word; it is faded out by mTishiAnimation each time.
     */
    private TextView mTextTishi;

    // 顶容器
    private RelativeLayout mRelativePageRoot;
    // 游戏根界面
    private RelativeLayout mRelativeGameRoot;
    // 存放顶部成语格子的容器
    private LinearLayout mLinearCyContainer;
    // 提示按钮与内容区域
    private FrameLayout mFrameTishi, mFrameContent;
    // 关卡通过之后的页面
    private LinearLayout mLinearPassLevel;
    // 动画
    private YoYo.YoYoString mTishiAnimation;
    // 这个是进入当前页面的activity的type值
    private int mIntGameType = 0;
    // 当前关卡相关界面控件
    private TextView mTextGuanka, mTextDes, mTextTotalGuan;
    /**
     * mImageDes and mTextDes describe the current task. mImageZcMrts is the banner shown only for
     * "zc" words, sized to a 670:195 ratio in initView. mImageKtccy holds the picture for
     * picture-mode words.
     */
    private ImageView mImageDes, mImageZcMrts, mImageKtccy, mImageTishiVipIcon;
    // 界面上最下方的所有成语
    private LinearLayout mLinearBottoomGridContainer;
    // 屏幕的宽高
    private int mIntScreenW, mIntScreenH;
    // 顶部成语的line属性
    private int mIntTopGridInterval, mIntTopGridSize;
    /**
     * Kept as a float so the cell-size formula in initView divides in floating point before the
     * final cast; the value itself is the number of top cells per row, 4.
     */
    private float mIntTopGridLineNum;
    // 底部成语的line属性
    private int mIntBottomGridInterval, mIntBottomGridSize, mIntBottomGridLineNum, mIntBottomGridHeight;
    // 所有的顶部成语
    private List<ExciseGrid> mListTopCyGrid;
    // 底部成语list
    private List<ExciseGrid> mListBottomGrid;
    // 所有要练习的成语
    private List<DBbean> mListCyBeans;
    // 资产包id
    private String mStringAssetid;

    // 练习的成语起止下标
    private int mIntStartIndex, mIntEndIndex;
    /**
     * Summary-page views filled by dakaFinish once every idiom has been passed.
     */
    private TextView mTextFinishDes, mTextFinishRightPercent, mTextTotalDkCount;
    private LinearLayout mLinearFinishCyk;
    /**
     * Top cell that the next candidate tap will fill. loadLevel, checkSelectGrid and the delayed
     * step in onFillError each point it at the first top cell with empty fill text, and it becomes
     * null once every cell is filled.
     */
    private ExciseGrid mGridSelected;
    /**
     * Parsed response for the word currently on screen. passLevel, onGridClick, onFailed, both
     * animation-end callbacks and showDaAn all read its level data, so it must stay the current
     * word's until the next getLevelData succeeds.
     */
    private DkBean mDkBean;
    private DkBean.LevelDataBean mLevelBean;
    /**
     * Game type of the current word as sent by the server, set in loadLevel. "jyc", "fyc", "py",
     * "zc" and "kys" each have a branch there, and any other value is treated as a picture task.
     * mStringCoinLimit is copied from the experience response.
     */
    private String mStringType, mStringCoinLimit;
    /**
     * Set by any wrong answer on the current word. A later correct answer is therefore still
     * recorded as status 1, wrong, in passLevel, which clears it only after recording.
     */
    private boolean mBooleanHasFailed;

    // 找茬关卡的点击状态：0可点击，1已点击，2答错，3答对
    private int gameStatus = 0;
    /**
     * One-based position of the word being shown: 1 for the first, or cursor plus one after that.
     * loadLevel displays this minus one, which is the number of words already passed.
     */
    private int mIntCurrentLevel = 0;
    // 打卡的成语数量记录
    private int mIntPassCyCount = 0;
    /**
     * Counts per-cell animation-end callbacks for a "zc" word. It is reset to 0 before a batch of
     * animations starts, and both end callbacks act only when it equals the number of rightcfg
     * entries.
     */
    private int passLevelCharCount;

    // 填空界面判断是否正在进行填空，为了防止快速点击填空bug
    private boolean isFillingSel = false;

    /**
     * Exposed so the cells can reach the top row; it is the same list instance that loadLevel
     * fills and levelClear empties.
     */
    public List<ExciseGrid> getmListTopCyGrid() {
        return mListTopCyGrid;
    }

    /**
     * Lets a cell check whether it is the one currently awaiting a fill.
     */
    public ExciseGrid getmGridSelected() {
        return mGridSelected;
    }

    /**
     * Flag read and written by the cells around a fill in progress; this class only stores it and
     * never resets it itself.
     */
    public boolean isFillingSel() {
        return isFillingSel;
    }

    public void setFillingSel(boolean fillingSel) {
        isFillingSel = fillingSel;
    }

    // 禁止提示快捷点击
    private boolean mBooleanForbidenTishi = false;

    /**
     * Refreshes the experience header whenever the base class asks the page to resume.
     */
    @Override
    public void onNeedResumePage() {
        super.onNeedResumePage();
        getXueShiData();
    }

    /**
     * The extras must be read in this order. mIntExciseType is set before initView, whose
     * background insert checks it, and the idiom list must be known before the restore logic
     * compares it with the count already practised. Any exception thrown during setup closes the
     * page.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_excise);
        try {
            Intent intent = getIntent();
            mStringAssetid = intent.getStringExtra("assetid");
            intent.getStringExtra("title");
            mIntGameType = intent.getIntExtra("type", 0);
            // Only types 0, 1 and 2 set a title; any other type leaves the layout's own title text
            // and is treated as mode 0 by the later switches.
            TextView mTextTitle = findViewById(R.id.tv_title);
            switch (mIntGameType) {
                case 0:
                    mTextTitle.setText("综合练习");
                    break;
                case 1:
                    mTextTitle.setText("看意思练习");
                    break;
                case 2:
                    mTextTitle.setText("找茬练习");
                    break;
                default:
                    break;
            }

            // The start and end indexes are not used for navigation here; they are only stored
            // with the session row written by insertExciseInfo.
            mIntStartIndex = intent.getIntExtra("startindex", 0);
            mIntEndIndex = intent.getIntExtra("endindex", 0);
            // The count already practised today becomes the starting cursor, so a session resumes
            // where it stopped. For example, a value of 3 makes getLevelData start at the fourth
            // idiom.
            mIntHasExciseCnt = intent.getIntExtra("hasexcisecnt", 0);
            mIntPassCyCount = mIntHasExciseCnt;
            mIntExciseType = intent.getIntExtra("excisetype", 0);

            initView();
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                if (bundle.containsKey("items")) {
                    mListCyBeans = (List<DBbean>) bundle.getSerializable("items");
                }
                // A count at or beyond the list size means the whole list was already done today.
                // The cursor then restarts at 0 and the session is flagged as a repeat, which
                // stops passLevel from recording answers or progress. For example, a size of 10
                // with a count of 10 gives a cursor of 0.
                if (mListCyBeans != null && mIntHasExciseCnt >= mListCyBeans.size()) {
                    mBooleanExciseTwiceMore = true;
                    mIntPassCyCount = 0;
                }
                if (bundle.containsKey("todayexcise")) {
                    mTodayExciseInStudyBean = (ExciseInStudyBean) bundle.getSerializable("todayexcise");
                    // Answer history is restored and kept only in excise type 0; in type 1
                    // mFillPyStudyAndExciseBean stays null, so passLevel appends nothing to it.
                    if (mIntExciseType == 0) {
                        // 练习类型为0时才恢复并记录答对答错的次数
                        int dtime = mTodayExciseInStudyBean.getDtime();
                        // The preference is keyed by asset id and game type and holds the JSON of
                        // a FillPyStudyAndExciseBean saved by passLevel.
                        String mStringHasexcice = SharedPreferencesUtil.getInstance(ExciseActivity.this).
                                getHasAssetBagExcise(mStringAssetid, mIntGameType);
                        if (!TextUtils.isEmpty(mStringHasexcice)) {
                            FillPyStudyAndExciseBean mFillPyBeanTemp = mGson.fromJson(mStringHasexcice, FillPyStudyAndExciseBean.class);
                            // A stored record is reused only if its dtime equals today's study
                            // record. A record with another dtime is ignored, and a fresh one is
                            // created below.
                            if (mFillPyBeanTemp.getDtime() == dtime) {
                                this.mFillPyStudyAndExciseBean = mFillPyBeanTemp; // 如果记录的时间戳和今日学习的时间戳一致，就获取之前的答对答错数据，否则重新记录。
                                // 如果反复练习则忽略之前记录，重置之前数据为0
                                if (!mBooleanExciseTwiceMore) {
                                    List<AnswerCyStatus> mListFillPyTemp = mFillPyStudyAndExciseBean.getCys();
                                    if (mListFillPyTemp != null) {
                                        for (AnswerCyStatus mAnswerCyStatus : mListFillPyTemp) {
                                            if (mAnswerCyStatus == null) continue;
                                            // Status 0 counts as right and any other status as
                                            // wrong, matching the 0 and 1 values passLevel writes.
                                            // For example, three entries of 0, 1, 0 restore 2
                                            // right and 1 wrong.
                                            if (mAnswerCyStatus.getStatus() == 0) {
                                                mIntRightCnt++;
                                            } else {
                                                mIntWrongCnt++;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // This runs when nothing was saved, the dtime did not match, or the
                        // preference was empty. It starts an empty record stamped with today's
                        // dtime so passLevel has a list to append to.
                        if (mFillPyStudyAndExciseBean == null) {
                            mFillPyStudyAndExciseBean = new FillPyStudyAndExciseBean();
                            mFillPyStudyAndExciseBean.setDtime(dtime);
                            mFillPyStudyAndExciseBean.setCys(new ArrayList<>());
                        }
                    }
                }
            }

            // An empty or missing list ends the page before any network request is made.
            if (mListCyBeans == null || mListCyBeans.size() <= 0) {
                finish();
                return;
            }
            // Starts the first word; for type 1 and 2 sessions the list is shuffled first.
            startDk();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
        // A missing asset id also closes the page, but the header requests below are still sent.
        if (TextUtils.isEmpty(mStringAssetid)) {
            finish();
        }
        getXueShiData();
        getCardCount();
    }

    /**
     * The list is shuffled only when the excise type is not 0. Keeping the order in type 0 lets
     * the restored cursor from "hasexcisecnt" point at the same idioms as before.
     */
    private void startDk() {
        if (mListCyBeans != null && mListCyBeans.size() > 0) {
            if (mIntExciseType != 0) {
                Collections.shuffle(mListCyBeans);
            }
            // Empty arguments make getLevelData take the idiom id from the list at the cursor and
            // the type from the game mode.
            getLevelData("", "");
        } else {
            finish();
        }
    }

    /**
     * Immersive mode and the light status bar are reapplied on every resume, because returning
     * from another screen can restore the system bars.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ScreenUtils.hideSystemUI(ExciseActivity.this);
        StatusBarUtils.setTranslucentStatusBar(ExciseActivity.this);
        StatusBarUtils.setStatusBarFontColor(ExciseActivity.this, true);
        resumeTiShi();
    }

    /**
     * Only request code 1 with RESULT_OK and a "vip_key" of 1 runs the pending action. The action
     * is cleared after it runs, so it fires at most once.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            int vipKey = data.getIntExtra("vip_key", 0);
            if (vipKey == 1) {
                if (mRunnableAfterCzVip != null) {
                    mRunnableAfterCzVip.run();
                    mRunnableAfterCzVip = null;
                }
            }
        }
    }

    // 已经练习过的成语数量
    private int mIntHasExciseCnt = 0;
    // 今日练习的答题记录
    private FillPyStudyAndExciseBean mFillPyStudyAndExciseBean;
    // 答对了多少
    private int mIntRightCnt;
    // 答错了多少
    private int mIntWrongCnt;
    // 是否反复练习
    private boolean mBooleanExciseTwiceMore;
    // 练习类型，0时记录今日练习进度，1时记录练习信息到数据库
    private int mIntExciseType;
    /**
     * Today's study record. passLevel raises its per-mode index (zhindex, kysindex or zcindex) and
     * writes it back, only in excise type 0 and only when the session is not a repeat.
     */
    private ExciseInStudyBean mTodayExciseInStudyBean;

    /**
     * Session id in whole seconds since the epoch, taken once in initView; both the first
     * insertExciseInfo and every later one in passLevel use it, so they describe the same session.
     */
    private int mIntExciseID;
    private TextView mTextLevelName, mTextExp2;
    private ImageView mImageHeadLevel;
    /**
     * Rolling digit views for the experience value and the card count; RollingTextViewUtil sets
     * their character parameters in initView.
     */
    private RollingTextView mTextCardNum, mTextExp1;
    private SeekBar mSeekBarExp;
    /**
     * Written by the worker in getCardCount and read in the UI-thread runnable it posts.
     */
    private int mIntCardNum;

    /**
     * Measured widths of the experience bar and its label. Both start at 0 and are filled by post
     * callbacks, and setExpParams does nothing until both are positive.
     */
    private int mIntSeekBarWidth, mIntExpWidth;

    /**
     * Sizes every area as a fraction of screen width. For example, a 1080 px width gives a top gap
     * of 32 px and top cells of (1080*0.669 - 3*32)/4 = 156 px. At a density of 3, the bottom gap
     * is 6 px, bottom cells are (1080-90-8*6)/8 = 117 px wide, and they are 117*86/78 = 129 px
     * tall.
     */
    private void initView() {
        mIntExciseID = (int) (System.currentTimeMillis() / 1000);
        mRelativePageRoot = findViewById(R.id.rl_root);

        mIntScreenW = ScreenUtils.getScreenWidth(ExciseActivity.this);
        mIntScreenH = ScreenUtils.getScreenHeight(ExciseActivity.this);

        mFrameContent = findViewById(R.id.fl_content);

        mIntBottomGridInterval = ScreenUtils.dp2px(ExciseActivity.this, 2);  // 底部grid间隔
        mIntTopGridInterval = (int) (mIntScreenW * 0.03);   // 顶部grid间隔

        mIntTopGridLineNum = 4;
        mIntTopGridSize = (int) ((mIntScreenW * 0.669 - (mIntTopGridLineNum - 1) * mIntTopGridInterval) / mIntTopGridLineNum);

        mIntBottomGridLineNum = 8;
        mIntBottomGridSize = (mIntScreenW - ScreenUtils.dp2px(ExciseActivity.this, 30) - mIntBottomGridLineNum * mIntBottomGridInterval) / mIntBottomGridLineNum;
        mIntBottomGridHeight = mIntBottomGridSize * 86 / 78;

        mTextShiYi = findViewById(R.id.tv_mrdkshiyi);
        mTextShiYi.getPaint().setFakeBoldText(true);
        mImageShiyiBg = findViewById(R.id.iv_shiyi_bg);
        mLinearBottoomGridContainer = findViewById(R.id.ll_level_bottom);
        mLinearCyContainer = findViewById(R.id.ll_cy_container);
        mFrameTishi = findViewById(R.id.fl_tishi);
        mImageTishiVipIcon = findViewById(R.id.iv_ts_vip_icon);
        mFrameTishi.setOnClickListener(this);

        mListTopCyGrid = new ArrayList<>();
        mListBottomGrid = new ArrayList<>();

        final FrameLayout mFrameRoot = findViewById(R.id.fl_game_root);
        mFrameRoot.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        mLinearTishi = findViewById(R.id.ll_tishi);
        mTextTishi = findViewById(R.id.tv_tishi);

        mTextGuanka = findViewById(R.id.tv_guanka);
        mTextTotalGuan = findViewById(R.id.tv_total_guan);
        mImageDes = findViewById(R.id.iv_dk_des);
        mTextDes = findViewById(R.id.tv_dk_des);

        ImageView mImageClose = findViewById(R.id.iv_tcy_close);
        mImageClose.setOnClickListener(this);

        mImageHeadLevel = findViewById(R.id.iv_top_head_level);
        mTextLevelName = findViewById(R.id.tv_top_level_cw);
        mTextExp1 = findViewById(R.id.tv_top_exp1);
        RollingTextViewUtil.setCharParams(mTextExp1);
        mTextExp2 = findViewById(R.id.tv_top_exp2);
        mTextCardNum = findViewById(R.id.tv_top_card);
        RollingTextViewUtil.setCharParams(mTextCardNum);
        mSeekBarExp = findViewById(R.id.seek_top_exp);

        // Consuming every touch makes the seek bar display-only, so the user cannot drag the
        // experience progress.
        mSeekBarExp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // The bar has no width until it is laid out, so the width is read in a post. setExpParams
        // is called from here and from the label's post, and whichever runs second finds both
        // widths set.
        mSeekBarExp.post(new Runnable() {
            @Override
            public void run() {
                mIntSeekBarWidth = mSeekBarExp.getWidth();
                setExpParams();
            }
        });

        RelativeLayout mRelativeTop = findViewById(R.id.rl_game_top);
        RelativeLayout.LayoutParams mParamTop = (RelativeLayout.LayoutParams) mRelativeTop.getLayoutParams();
        // The top area is 690/750 of the screen width tall; for example, 1080 px gives 993 px. The
        // margins below are fractions of this height.
        mParamTop.height = mIntScreenW * 690 / 750;
        mRelativeTop.setLayoutParams(mParamTop);

        LinearLayout mLinearContainer = findViewById(R.id.ll_cy_bg);
        RelativeLayout.LayoutParams mParamContainer = (RelativeLayout.LayoutParams) mLinearContainer.getLayoutParams();
        mParamContainer.topMargin = (int) (mParamTop.height * 0.174);
        mParamContainer.leftMargin = (int) (mIntScreenW * 0.05);
        mParamContainer.rightMargin = mParamContainer.leftMargin;
        mLinearContainer.setLayoutParams(mParamContainer);

        mRelativeShiyiAndPicContainer = findViewById(R.id.rl_game_shiyi);
        LinearLayout.LayoutParams mParamShiYi = (LinearLayout.LayoutParams) mRelativeShiyiAndPicContainer.getLayoutParams();
        // The meaning box takes the width left after both side margins and a 38 dp inset, scaled
        // by 338/596. For example, with 1080 px and margins of 54 px: (1080-108-114)*338/596 = 486
        // px.
        mParamShiYi.height = (mIntScreenW - 2 * mParamContainer.leftMargin - ScreenUtils.dp2px(ExciseActivity.this, 38)) * 338 / 596;
        mRelativeShiyiAndPicContainer.setLayoutParams(mParamShiYi);
        RelativeLayout.LayoutParams mParamTextShiyi = (RelativeLayout.LayoutParams) mTextShiYi.getLayoutParams();
        mParamTextShiyi.topMargin = (int) (0.17 * mParamShiYi.height);
        mParamTextShiyi.bottomMargin = ScreenUtils.dp2px(ExciseActivity.this, 10);
        mTextShiYi.setLayoutParams(mParamTextShiyi);
        // The text gets font size 17 and a maximum height in dp equal to the box height minus its
        // top margin and the 10 dp bottom margin.
        mTextShiYi.setTextParams(17, ScreenUtils.px2dp(ExciseActivity.this, mParamShiYi.height - mParamTextShiyi.topMargin - ScreenUtils.dp2px(ExciseActivity.this, 10)));

        LinearLayout.LayoutParams mParamCy = (LinearLayout.LayoutParams) mLinearCyContainer.getLayoutParams();
        mParamCy.topMargin = (int) (mParamTop.height * 0.078);
        // Two top margins are kept for the idiom row. Pinyin ("py") words use the larger one,
        // 0.22754 of the top height, and every other type uses this one, 0.078 of it; loadLevel
        // switches between them.
        mIntNotKPYTopCyLinearTopMargin = mParamCy.topMargin;
        mLinearCyContainer.setLayoutParams(mParamCy);
        mIntKPYTopCyLinearTopMargin = (int) (mParamTop.height * 0.22754); // 距离上方高度

        mLinearTopCyContainer = findViewById(R.id.ll_top_cycontainer);
        mViewKpyCyBottomKongbai = findViewById(R.id.view_kpy_bottom_kongbai);
        LinearLayout.LayoutParams mParamsTopCyContainer = (LinearLayout.LayoutParams) mLinearTopCyContainer.getLayoutParams();
        mParamsTopCyContainer.leftMargin = mParamsTopCyContainer.rightMargin = (int) (mParamTop.height * 0.059);
        mLinearTopCyContainer.setLayoutParams(mParamsTopCyContainer);
        mLinearTopCyContainer.setVisibility(View.GONE);
        mTextJycFyc = findViewById(R.id.tv_jyc_fyc);
        mTextTagJycFyc = findViewById(R.id.tv_tag_jyc_fyc);

        mEmptyLayout = findViewById(R.id.emptyLayout);
        mEmptyLayout.setEmptyViewRes(R.layout.network_error_page);
        // The error page is sized after layout to cover the meaning box, the idiom row's top
        // margin and one row of top cells, so it replaces the play area while loading fails.
        mEmptyLayout.post(() -> {
            mEmptyLayout.getMeasuredHeight();
            LayoutParamsUtil.setLinearLayoutParams(mEmptyLayout, LinearLayout.LayoutParams.MATCH_PARENT,
                    mParamShiYi.height + (int) (mParamTop.height * 0.078) + mIntTopGridSize, null);
        });

        LinearLayout mLinearGuan = findViewById(R.id.ll_guan);
        RelativeLayout.LayoutParams mParamsGuan = (RelativeLayout.LayoutParams) mLinearGuan.getLayoutParams();
        mParamsGuan.topMargin = (int) (mParamTop.height * 0.045);
        mParamsGuan.rightMargin = (int) (mIntScreenW * 0.085);
        mLinearGuan.setLayoutParams(mParamsGuan);

        LinearLayout mLinearDes = findViewById(R.id.ll_des);
        RelativeLayout.LayoutParams mParamsDes = (RelativeLayout.LayoutParams) mLinearDes.getLayoutParams();
        mParamsDes.topMargin = (int) (mParamTop.height * 0.037);
        mParamsDes.leftMargin = (int) (mIntScreenW * 0.080);
        mLinearDes.setLayoutParams(mParamsDes);

        View mViewBottom = findViewById(R.id.view_bottom_bg);
        RelativeLayout.LayoutParams mParamsBottom = (RelativeLayout.LayoutParams) mViewBottom.getLayoutParams();
        // The negative margin pulls the bottom background up over the lowest 26% of the top area.
        mParamsBottom.topMargin = (int) (mParamTop.height * -0.26);
        mViewBottom.setLayoutParams(mParamsBottom);

        mImageZcMrts = findViewById(R.id.iv_zc_mrts);
        RelativeLayout.LayoutParams mParamsIvZcMrts = (RelativeLayout.LayoutParams) mImageZcMrts.getLayoutParams();
        mParamsIvZcMrts.width = (int) (mIntScreenW * 0.893);
        mParamsIvZcMrts.height = mParamsIvZcMrts.width * 195 / 670;
        mImageZcMrts.setLayoutParams(mParamsIvZcMrts);

        mImageKtccy = findViewById(R.id.iv_ccy);

        FrameLayout mFrameMycyk = findViewById(R.id.fl_mycyk);
        mFrameMycyk.setOnClickListener(this);

        initPassLevelPage();

        mRelativeGameRoot = findViewById(R.id.rl_game_root);
        // The game root's height is read once, on the first global layout, and the listener
        // removes itself at once. checkAndResizeGameSize needs this height and the candidate
        // container's top before it can act.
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
        // For excise type 1 a session row with zero counts and not finished is written at once;
        // passLevel later rewrites it with the same session id. No user id means nothing is
        // written.
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                String userid = SharedPreferencesUtil.getInstance(ExciseActivity.this).getUserid();
                if (TextUtils.isEmpty(userid)) return;
                if (mIntExciseType == 1) {
                    DbService.getInstance(ExciseActivity.this).insertExciseInfo(userid, Integer.parseInt(mStringAssetid), mIntExciseID,
                            mIntStartIndex, mIntEndIndex, 0, 0, 0);
                }
            }
        });

    }

    /**
     * Looks up the summary-page views and wires both of its buttons to onClick.
     */
    private void initPassLevelPage() {
        mLinearPassLevel = findViewById(R.id.ll_pass_level);
        mLinearPassLevel.setBackground(null);
        mTextFinishRightPercent = findViewById(R.id.tv_finish_right_percent);
        mTextFinishDes = findViewById(R.id.tv_finish_des);
        mTextTotalDkCount = findViewById(R.id.tv_total_dk_count);
        mLinearFinishCyk = findViewById(R.id.ll_finish_cyk);
        mLinearFinishCyk.setOnClickListener(this);
        ImageView mImageMrzl = findViewById(R.id.iv_mrzl);
        mImageMrzl.setOnClickListener(this);
    }

    /**
     * Top margins for the idiom row in pinyin mode and in all other modes, computed in initView.
     */
    private int mIntKPYTopCyLinearTopMargin;
    private int mIntNotKPYTopCyLinearTopMargin;

    /**
     * Box holding the meaning text, its background image and the picture; loadLevel hides it for
     * pinyin words.
     */
    private RelativeLayout mRelativeShiyiAndPicContainer;
    private WeDroidAlignTextView mTextShiYi;
    private ImageView mImageShiyiBg;
    /**
     * Wrapper around the top cells whose background and visibility loadLevel sets per type;
     * mViewKpyCyBottomKongbai is a spacer shown only for pinyin words.
     */
    private LinearLayout mLinearTopCyContainer;
    private View mViewKpyCyBottomKongbai;
    /**
     * Network error page shown when getLevelData fails; its retry text re-sends the same request.
     */
    private EmptyLayout mEmptyLayout;
    /**
     * mTextJycFyc shows the decoded prompt for synonym and antonym words, and mTextTagJycFyc shows
     * the matching tag.
     */
    private TextView mTextJycFyc, mTextTagJycFyc;

    /**
     * The flag blocks a second request while one is in flight and is cleared by both callbacks. A
     * call made during a pending request is dropped rather than queued, including the refresh that
     * follows each upload.
     */
    private void getXueShiData() {
        // 获取学识值
        if (mBooleanIsGettingXueshiData) return;
        mBooleanIsGettingXueshiData = true;
        HashMap<String, String> mMapXueshi = new HashMap<>();
        mMapXueshi.put("action", "getUserExpLvInfo");
        HttpUtil.getInstance().postFormRequest(this, "https://app.idiom-host.example//webservice/game/chengyu.ashx", mMapXueshi, "", new
                HttpUtil.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        mBooleanIsGettingXueshiData = false;
                        if (TextUtils.isEmpty(result)) return;
                        UserXueShiBean mXueshiBean = mGson.fromJson(result, UserXueShiBean.class);
                        if (mXueshiBean == null) return;
                        if (mXueshiBean.getStatus() == 0) {
                            setUserXueshiData(mXueshiBean);
                        } else {
                            RequestFailStausUtil.handlerRequestErrorStatus(ExciseActivity.this, result);
                        }
                    }

                    @Override
                    public void requestFailure(Request result, IOException e) {
                        mBooleanIsGettingXueshiData = false;
                    }
                });
    }

    /**
     * True between sending the experience request and getting either callback.
     */
    private boolean mBooleanIsGettingXueshiData;

    /**
     * Parses the experience strings, with empty ones counting as 0. Progress is shown within the
     * current level: for a level starting at 100 with the next at 300 and 160 earned, the bar max
     * is 200, the progress is 60, and the labels read 160 and 300.
     */
    private void setUserXueshiData(UserXueShiBean result) {
        if (result == null) return;
        mStringCoinLimit = result.getCoin_limit();
        String mStringHeadLevel = result.getLvimg();
        if (!TextUtils.isEmpty(mStringHeadLevel)) {
            GlideUtil.loadBitmap(ExciseActivity.this, mImageHeadLevel, URLDecoder.decode(mStringHeadLevel));
        }
        String mStringLevelName = result.getLvname();
        if (!TextUtils.isEmpty(mStringLevelName)) {
            mTextLevelName.setText(URLDecoder.decode(mStringLevelName));
        }

        String mStringExp = result.getExp();
        String mStringLvExp = result.getLvexp();
        String mStringLvExpNext = result.getLvexp_next();
        int mIntExp = 0;
        if (!TextUtils.isEmpty(mStringExp)) {
            mIntExp = Integer.parseInt(mStringExp);
        }
        int mIntLvExp = 0;
        if (!TextUtils.isEmpty(mStringLvExp)) {
            mIntLvExp = Integer.parseInt(mStringLvExp);
        }
        int mIntLvExpNext = 0;
        if (!TextUtils.isEmpty(mStringLvExpNext)) {
            mIntLvExpNext = Integer.parseInt(mStringLvExpNext);
        }
        // A non-positive span, meaning the next level's threshold is not above this one, hides
        // both labels and shows the bar full by using the total experience as both max and
        // progress.
        int mIntDeltaAll = mIntLvExpNext - mIntLvExp;
        if (mIntDeltaAll > 0) {
            mTextExp1.setVisibility(View.VISIBLE);
            mTextExp2.setVisibility(View.VISIBLE);
            mSeekBarExp.setMax(mIntDeltaAll);
            int mIntDeltaSub = mIntExp - mIntLvExp;
            // Experience below the level's own threshold would give a negative progress, so the
            // bar is left where it was.
            if (mIntDeltaSub >= 0) {
                // The animated overload of setProgress exists only from API 24, so older versions
                // jump straight to the value.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    mSeekBarExp.setProgress(mIntDeltaSub, true);
                } else {
                    mSeekBarExp.setProgress(mIntDeltaSub);
                }
            }
            mTextExp1.setText(mIntExp + "");
            mTextExp2.setText(mIntLvExpNext + "");
            // The label's width depends on its new text, so it is read after the next layout pass
            // before positioning it.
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
            mSeekBarExp.setMax(mIntExp);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mSeekBarExp.setProgress(mIntExp, true);
            } else {
                mSeekBarExp.setProgress(mIntExp);
            }
        }
    }

    /**
     * Centres the experience label on the progress point. The track is inset 52 px on each side,
     * so its length is the bar width minus 104. For example, a 600 px bar at progress 60/200 with
     * an 80 px label gives 52 + 0.3*496 - 40 = 160. The label is then clamped so it does not pass
     * the right end of the track or left of 52.
     */
    private void setExpParams() {
        if (mIntSeekBarWidth <= 0 || mIntExpWidth <= 0 || mSeekBarExp == null || mTextExp1 == null) {
            return;
        }
        int mIntLastDeltaSeek = mIntSeekBarWidth - 104;
        int mIntMax = mSeekBarExp.getMax();
        int mIntProgress = mSeekBarExp.getProgress();
        float percent = mIntProgress * 1.0f / mIntMax;
        // 经验文字居中对齐进度位置，并限制在进度条范围内
        double mDoubleLeftPrint = 52 + percent * mIntLastDeltaSeek - 0.5 * mIntExpWidth;
        int mIntLeftPrint = (int) mDoubleLeftPrint;
        if (mIntLeftPrint + mIntExpWidth >= 52 + mIntLastDeltaSeek) {
            mIntLeftPrint = 52 + mIntLastDeltaSeek - mIntExpWidth;
        }
        if (mIntLeftPrint <= 52) {
            mIntLeftPrint = 52;
        }
        FrameLayout.LayoutParams mParamsExp1 = (FrameLayout.LayoutParams) mTextExp1.getLayoutParams();
        mParamsExp1.leftMargin = mIntLeftPrint;
        mTextExp1.setLayoutParams(mParamsExp1);
    }

    /**
     * All delayed steps (next word, cell animations, tip unlock, error reset) are posted to this
     * main-thread handler, so onDestroy can cancel them together.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Counts the user's stored idioms on a worker thread and posts the number to the rolling
     * counter on the UI thread; without a user id nothing is shown.
     */
    private void getCardCount() {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                String userid = SharedPreferencesUtil.getInstance(ExciseActivity.this).getUserid();
                if (TextUtils.isEmpty(userid)) return;
                mIntCardNum = DbService.getInstance(ExciseActivity.this).queryAllDataCount(Integer.parseInt(userid));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mTextCardNum == null) return;
                        mTextCardNum.setText(mIntCardNum + "");
                    }
                });
            }
        });
    }

    // 当前成语的id, type值，仅综合练习时类型可能变动
    private void getLevelData(String cyid, String type) {
        // A cursor at or beyond the list size means every idiom is done, and the summary is shown
        // instead of a request. The loading flag then drops overlapping calls, such as a retry tap
        // made while a request is pending.
        if (mListCyBeans != null && mListCyBeans.size() <= mIntPassCyCount) {
            //打卡结束
            dakaFinish();
            return;
        }
        if (mBooleanIsLoadingLevelData) return;
        String cyidTemp = "";
        DBbean bean = mListCyBeans.get(mIntPassCyCount);
        if (bean != null) {
            cyidTemp = bean.getCyid() + "";
        }
        // 优先使用传入参数
        if (!TextUtils.isEmpty(cyid)) {
            cyidTemp = cyid;
        }
        String mStringTypeTemp = "";
        if (!TextUtils.isEmpty(type)) {
            mStringTypeTemp = type;
        }
        // Modes 1 and 2 always force their type, "kys" or "zc", over any argument. Mode 0 keeps
        // the argument, so a reload with "zc" requests that word as a spot-the-error task and an
        // empty type lets the server choose.
        switch (mIntGameType) {
            case 1:
                mStringTypeTemp = "kys";
                break;
            case 2:
                mStringTypeTemp = "zc";
                break;
        }
        // Without an id it returns before setting the loading flag, so later calls are not
        // blocked.
        if (TextUtils.isEmpty(cyidTemp)) return;
        mBooleanIsLoadingLevelData = true;
        // The old cells are removed before the request, so the screen is empty while the next word
        // loads.
        levelClear(true);
        mIntCurrentLevel = 1;
        if (mIntPassCyCount > 0) {
            mIntCurrentLevel = mIntPassCyCount + 1;
        }
        HashMap<String, String> mMapParams = new HashMap<>();
        mMapParams.put("action", "getNextWord");
        mMapParams.put("cyid", cyidTemp);
        if (!TextUtils.isEmpty(mStringTypeTemp)) {
            mMapParams.put("gametype", mStringTypeTemp);
        }
        HttpUtil.getInstance().postFormRequest(ExciseActivity.this, "https://app.idiom-host.example//webservice/asset/asset.ashx", mMapParams, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // Any response, even one with an error status, hides the error page and releases
                // the loading flag.
                mEmptyLayout.hide();
                mBooleanIsLoadingLevelData = false;
                if (TextUtils.isEmpty(result)) return;
                mDkBean = mGson.fromJson(result, DkBean.class);
                if (mDkBean == null) return;
                // Status 0 loads the level. Status 100 is ignored without feedback, and any other
                // status goes to the shared error handler.
                switch (mDkBean.getStatus()) {
                    case 0:
                        mLevelBean = mDkBean.getLevelData();
                        if (mLevelBean == null) return;
                        loadLevel();
                        break;
                    case 100:
                        break;
                    default:
                        RequestFailStausUtil.handlerRequestErrorStatus(ExciseActivity.this, result);
                        break;
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                mBooleanIsLoadingLevelData = false;
                // The retry listener captures this call's arguments, so a reload after a failure
                // asks for the same word and type.
                mEmptyLayout.getEmptyView().findViewById(R.id.tv_network_error).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getLevelData(cyid, type);
                    }
                });
                mEmptyLayout.showEmpty();
            }
        });
    }

    private boolean mBooleanIsLoadingLevelData;

    /**
     * Sets up the task views for the current type, builds one top cell per character, and for
     * fill-in types adds the shuffled candidates below. It then selects the first empty cell and
     * rechecks whether the game fits on screen.
     */
    private void loadLevel() {
        if (mDkBean == null || mListBottomGrid == null || mListTopCyGrid == null || mTextShiYi == null)
            return;
        DkBean.LevelDataBean mLevelDataBean = mDkBean.getLevelData();
        if (mLevelDataBean == null) return;

        String word = mLevelDataBean.getWord();
        String shiyiStr = mLevelDataBean.getText();
        String zcShiYi = mLevelDataBean.getJbsy();
        mStringType = mLevelDataBean.getGametype();
        // For "zc" words the top cells show the "text" field, the version containing the wrong
        // character, while the meaning box shows "jbsy".
        if ("zc".equals(mStringType)) {
            word = shiyiStr;
        }
        // Shows the number of words already passed, so the first word reads 0 out of the list
        // size.
        mTextGuanka.setText((mIntCurrentLevel - 1) + "");
        String cyImg = mLevelDataBean.getImg();
        if (mListCyBeans != null) {
            mTextTotalGuan.setText(" / " + mListCyBeans.size());
        }

        // With no word, meaning or picture, nothing is built, and the level stays empty until
        // another load.
        if (TextUtils.isEmpty(word) && TextUtils.isEmpty(zcShiYi) && TextUtils.isEmpty(cyImg)) {
            return;
        }

        // Synonym and antonym words show the decoded "text" field as the prompt with a coloured
        // tag, and use the same task icon and box background.
        if ("jyc".equals(mStringType)) {
            mImageDes.setImageResource(R.mipmap.mrdk_kys_tb);
            mTextDes.setText("看成语选择近义词");
            mTextShiYi.setVisibility(View.GONE);
            mImageShiyiBg.setVisibility(View.VISIBLE);
            mImageShiyiBg.setImageResource(R.mipmap.mrdk_jyc_kbg);
            mFrameTishi.setVisibility(View.VISIBLE);
            mImageZcMrts.setVisibility(View.INVISIBLE);
            mImageKtccy.setVisibility(View.GONE);
            mRelativeShiyiAndPicContainer.setVisibility(View.VISIBLE);
            shiyiStr = mLevelDataBean.getText();
            mTextTagJycFyc.setVisibility(View.VISIBLE);
            mTextTagJycFyc.setText("近义词");
            mTextTagJycFyc.setTextColor(Color.parseColor("#cde4ff"));
            mTextTagJycFyc.setBackgroundResource(R.drawable.bg_jyc_lx);
            mTextJycFyc.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(shiyiStr)) {
                shiyiStr = URLDecoder.decode(shiyiStr);
                mTextJycFyc.setText(shiyiStr);
            }
            mLinearTopCyContainer.setVisibility(View.VISIBLE);
            mLinearTopCyContainer.setBackgroundResource(0);
            LinearLayout.LayoutParams mParamTopCy = (LinearLayout.LayoutParams) mLinearCyContainer.getLayoutParams();
            mParamTopCy.topMargin = mIntNotKPYTopCyLinearTopMargin;
            mParamTopCy.bottomMargin = 0;
            mLinearCyContainer.setLayoutParams(mParamTopCy);
            mViewKpyCyBottomKongbai.setVisibility(View.GONE);
        } else if ("fyc".equals(mStringType)) {
            mImageDes.setImageResource(R.mipmap.mrdk_kys_tb);
            mTextDes.setText("看成语选择反义词");
            mTextShiYi.setVisibility(View.GONE);
            mImageShiyiBg.setVisibility(View.VISIBLE);
            mImageShiyiBg.setImageResource(R.mipmap.mrdk_jyc_kbg);
            mFrameTishi.setVisibility(View.VISIBLE);
            mImageZcMrts.setVisibility(View.INVISIBLE);
            mImageKtccy.setVisibility(View.GONE);
            mRelativeShiyiAndPicContainer.setVisibility(View.VISIBLE);
            shiyiStr = mLevelDataBean.getText();
            mTextTagJycFyc.setText("反义词");
            mTextTagJycFyc.setTextColor(Color.parseColor("#feefd1"));
            mTextTagJycFyc.setBackgroundResource(R.drawable.bg_fyc_lx);
            mTextTagJycFyc.setVisibility(View.VISIBLE);
            mTextJycFyc.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(shiyiStr)) {
                shiyiStr = URLDecoder.decode(shiyiStr);
                mTextJycFyc.setText(shiyiStr);
            }
            mLinearTopCyContainer.setVisibility(View.VISIBLE);
            mLinearTopCyContainer.setBackgroundResource(0);
            LinearLayout.LayoutParams mParamTopCy = (LinearLayout.LayoutParams) mLinearCyContainer.getLayoutParams();
            mParamTopCy.topMargin = mIntNotKPYTopCyLinearTopMargin;
            mParamTopCy.bottomMargin = 0;
            mLinearCyContainer.setLayoutParams(mParamTopCy);
            mViewKpyCyBottomKongbai.setVisibility(View.GONE);
        } else if ("py".equals(mStringType)) {
            mImageDes.setImageResource(R.mipmap.mrdk_kys_tb);
            mTextDes.setText("看拼音填成语");
            mTextShiYi.setVisibility(View.GONE);
            mImageShiyiBg.setVisibility(View.GONE);
            mFrameTishi.setVisibility(View.VISIBLE);
            mImageZcMrts.setVisibility(View.INVISIBLE);
            mImageKtccy.setVisibility(View.GONE);
            mRelativeShiyiAndPicContainer.setVisibility(View.GONE);
            mLinearTopCyContainer.setVisibility(View.VISIBLE);
            mLinearTopCyContainer.setBackgroundResource(R.mipmap.mrdk_kpy_kbg);
            LinearLayout.LayoutParams mParamTopCy = (LinearLayout.LayoutParams) mLinearCyContainer.getLayoutParams();
            mParamTopCy.topMargin = mIntKPYTopCyLinearTopMargin;
            mLinearCyContainer.setLayoutParams(mParamTopCy);
            mViewKpyCyBottomKongbai.setVisibility(View.VISIBLE);
            mTextJycFyc.setVisibility(View.GONE);
            mTextTagJycFyc.setVisibility(View.GONE);
        } else if ("zc".equals(mStringType)) {
            mImageDes.setImageResource(R.mipmap.mrdk_zc_tb);
            mTextDes.setText("找出成语中的错别字");
            mTextShiYi.setVisibility(View.VISIBLE);
            mImageShiyiBg.setVisibility(View.VISIBLE);
            mImageShiyiBg.setImageResource(R.mipmap.mrdk_zc_kbg);
            mTextShiYi.setTextColor(Color.parseColor("#f0f7ff"));
            mFrameTishi.setVisibility(View.GONE);
            mImageZcMrts.setVisibility(View.VISIBLE);
            mImageKtccy.setVisibility(View.GONE);
            mRelativeShiyiAndPicContainer.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(zcShiYi)) {
                zcShiYi = URLDecoder.decode(zcShiYi);
                mTextShiYi.setText(zcShiYi);
            }
            mLinearTopCyContainer.setVisibility(View.VISIBLE);
            mLinearTopCyContainer.setBackgroundResource(0);
            LinearLayout.LayoutParams mParamTopCy = (LinearLayout.LayoutParams) mLinearCyContainer.getLayoutParams();
            mParamTopCy.topMargin = mIntNotKPYTopCyLinearTopMargin;
            mParamTopCy.bottomMargin = 0;
            mLinearCyContainer.setLayoutParams(mParamTopCy);
            mViewKpyCyBottomKongbai.setVisibility(View.GONE);
            mTextJycFyc.setVisibility(View.GONE);
            mTextTagJycFyc.setVisibility(View.GONE);
        } else if ("kys".equals(mStringType)) {
            mImageDes.setImageResource(R.mipmap.mrdk_kys_tb);
            mTextDes.setText("看释义选出准确成语");
            mTextShiYi.setVisibility(View.VISIBLE);
            mImageShiyiBg.setVisibility(View.VISIBLE);
            mImageShiyiBg.setImageResource(R.mipmap.mrdk_kys_kbg);
            mTextShiYi.setTextColor(Color.parseColor("#085dc0"));
            mFrameTishi.setVisibility(View.VISIBLE);
            mImageZcMrts.setVisibility(View.INVISIBLE);
            mImageKtccy.setVisibility(View.GONE);
            mRelativeShiyiAndPicContainer.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(zcShiYi)) {
                zcShiYi = URLDecoder.decode(zcShiYi);
                mTextShiYi.setText(zcShiYi);
            }
            mLinearTopCyContainer.setVisibility(View.VISIBLE);
            mLinearTopCyContainer.setBackgroundResource(0);
            LinearLayout.LayoutParams mParamTopCy = (LinearLayout.LayoutParams) mLinearCyContainer.getLayoutParams();
            mParamTopCy.topMargin = mIntNotKPYTopCyLinearTopMargin;
            mParamTopCy.bottomMargin = 0;
            mLinearCyContainer.setLayoutParams(mParamTopCy);
            mViewKpyCyBottomKongbai.setVisibility(View.GONE);
            mTextJycFyc.setVisibility(View.GONE);
            mTextTagJycFyc.setVisibility(View.GONE);
        } else {
            mImageDes.setImageResource(R.mipmap.mrdk_kys_tb);
            mTextDes.setText("看图片选出准确成语");
            mTextShiYi.setVisibility(View.GONE);
            mImageShiyiBg.setVisibility(View.GONE);
            mFrameTishi.setVisibility(View.VISIBLE);
            mImageZcMrts.setVisibility(View.INVISIBLE);
            mImageKtccy.setVisibility(View.VISIBLE);
            mRelativeShiyiAndPicContainer.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(cyImg)) {
                GlideUtil.loadBitmap(ExciseActivity.this, mImageKtccy, URLDecoder.decode(cyImg));
            }
            mLinearTopCyContainer.setVisibility(View.VISIBLE);
            mLinearTopCyContainer.setBackgroundResource(0);
            LinearLayout.LayoutParams mParamTopCy = (LinearLayout.LayoutParams) mLinearCyContainer.getLayoutParams();
            mParamTopCy.topMargin = mIntNotKPYTopCyLinearTopMargin;
            mLinearCyContainer.setLayoutParams(mParamTopCy);
            mViewKpyCyBottomKongbai.setVisibility(View.GONE);
            mTextJycFyc.setVisibility(View.GONE);
            mTextTagJycFyc.setVisibility(View.GONE);
        }

        // Reopens top-cell taps for a "zc" word; onGridClick accepts a tap only while this is 0.
        gameStatus = 0;
        word = URLDecoder.decode(word);
        // 顶部
        for (int index = 0; index < word.length(); index++) {
            ExciseGrid mGrid = new ExciseGrid(this);
            mGrid.setSelectMode(false, mIntTopGridSize, mStringType);
            mGrid.bindLevelGrids(ExciseActivity.this);
            char charTemp = word.charAt(index);
            mGrid.setmStringText(charTemp + "");
            mGrid.setGridParentAndParams(mLinearCyContainer, mIntTopGridSize, mIntTopGridSize, mIntTopGridInterval, index, 4);

            if (!"kys".equals(mStringType) && !"kt".equals(mStringType) && !"py".equals(mStringType) && !"fyc".equals(mStringType) && !"jyc".equals(mStringType)) {
                mGrid.showLabelStatus(8);
                mGrid.setTextColor(TEXT_COLOR_NORMAL_ZC);
                mGrid.setText(charTemp + "");
            } else {
                mGrid.showLabelStatus(3);
            }
            mListTopCyGrid.add(mGrid);
        }

        // 底部答案候选
        if (!"kys".equals(mStringType) && !"kt".equals(mStringType) && !"py".equals(mStringType) && !"fyc".equals(mStringType) && !"jyc".equals(mStringType)) {
            // 给出的是错词的情况
            mLinearBottoomGridContainer.setVisibility(View.GONE);
        } else {
            // The candidates are the word's characters plus each distractor string's characters,
            // shuffled. For example, word "ABCD" with distractors ["XY"] gives six candidates.
            List<String> mListGrx = mLevelDataBean.getGrx();
            String totalStr = word;
            if (mListGrx != null) {
                for (String temp : mListGrx) {
                    totalStr = totalStr + temp;
                }
            }
            char[] allChars = totalStr.toCharArray();
            List<String> chars = new ArrayList<>();
            if (allChars != null) {
                for (int i = 0; i < allChars.length; i++) {
                    chars.add(allChars[i] + "");
                }
            }
            Collections.shuffle(chars);

            List<Integer> mListFills = mLevelDataBean.getFills();
            // Prefilled positions show their character and cannot be tapped, and one copy of that
            // character is removed from the candidates. For example, fills [1] on "ABCD" shows B
            // in cell 1 and leaves five candidates. The list is ignored if it names more cells
            // than the word has, and indexes past the cells are skipped.
            if (mListFills != null && mListFills.size() <= word.length()) {
                for (int i = 0; i < mListFills.size(); i++) {
                    int mIntIndex = mListFills.get(i);
                    if (mIntIndex < mListTopCyGrid.size()) {
                        ExciseGrid grid = mListTopCyGrid.get(mIntIndex);
                        if (grid != null) {
                            grid.setText(word.charAt(mIntIndex) + "");
                            grid.setTextColor(TEXT_COLOR_NORMAL_KYS);
                            grid.showLabelStatus(6);
                            grid.setCanClick(false);
                            if (chars.contains(word.charAt(mIntIndex) + "")) {
                                chars.remove(word.charAt(mIntIndex) + "");
                            }
                        }
                    }
                }
            }
            // The decoded pinyin is split on spaces, and the syllable at the same index is shown
            // on each cell listed in "fills_py". For example, "a b c d" with fills_py [2] puts "c"
            // over cell 2.
            if ("py".equals(mStringType)) {
                String mStringPinyin = mLevelDataBean.getPinyin();
                List<Integer> mListFillsPy = mLevelDataBean.getFills_py();
                if (!TextUtils.isEmpty(mStringPinyin) && (mListFillsPy != null && mListFillsPy.size() <= word.length())) {
                    for (int i = 0; i < mListFillsPy.size(); i++) {
                        int mIntIndex = mListFillsPy.get(i);
                        if (mIntIndex < mListTopCyGrid.size()) {
                            ExciseGrid grid = mListTopCyGrid.get(mIntIndex);
                            if (grid != null) {
                                mStringPinyin = URLDecoder.decode(mStringPinyin);
                                String[] pyArray = mStringPinyin.split(" ");
                                if (pyArray != null && pyArray.length > 0 && mIntIndex < pyArray.length) {
                                    grid.setPinyin(pyArray[mIntIndex]);
                                }
                            }
                        }
                    }
                }
            }
            mLinearBottoomGridContainer.setVisibility(View.VISIBLE);
            LinearLayout mLinearLine = null;
            // Candidates are laid out in rows of eight, with a new row every time the index is a
            // multiple of eight. Every row gets the bottom gap, and the first also gets it as a
            // top gap.
            for (int i = 0; i < chars.size(); i++) {
                String str = chars.get(i);
                ExciseGrid mGrid = new ExciseGrid(this);
                if (i % mIntBottomGridLineNum == 0) {
                    mLinearLine = new LinearLayout(this);
                    LinearLayout.LayoutParams mParamLine = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    if (i == 0) {
                        mParamLine.topMargin = mIntBottomGridInterval;
                    } else {
                        mParamLine.topMargin = 0;
                    }
                    if (i == mIntBottomGridLineNum - 1) {
                        mParamLine.bottomMargin = 0;
                    } else {
                        mParamLine.bottomMargin = mIntBottomGridInterval;
                    }
                    mLinearLine.setOrientation(LinearLayout.HORIZONTAL);
                    mLinearLine.setLayoutParams(mParamLine);
                    mLinearBottoomGridContainer.addView(mLinearLine);
                }
                if (mLinearLine != null) {
                    mGrid.setmStringText(str);
                    mGrid.setSelectMode(true, mIntBottomGridSize, mStringType);
                    mGrid.bindLevelGrids(ExciseActivity.this);
                    mGrid.setGridParentAndParams(mLinearLine, mIntBottomGridSize, mIntBottomGridHeight, mIntBottomGridInterval, i % mIntBottomGridLineNum, mIntBottomGridLineNum);
                    mGrid.showLabelStatus(4);
                    mGrid.setText(str);
                    mGrid.setTextColor(TEXT_COLOR_BTTTOM);
                    mListBottomGrid.add(mGrid);
                }
            }
            // The first top cell with empty fill text becomes the target of the first candidate
            // tap and shows the selected label.
            if (mListTopCyGrid != null && mListTopCyGrid.size() > 0) {
                for (ExciseGrid mGridTemp : mListTopCyGrid) {
                    if (mGridTemp == null) continue;
                    if (TextUtils.isEmpty(mGridTemp.getmStringFillText())) {
                        mGridSelected = mGridTemp;
                        mGridTemp.showLabelStatus(7);
                        break;
                    }
                }
            }
        }
        // The candidate container's top is measured once after layout; later words reuse the
        // stored value.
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

    private void resumeTiShi() {
    }

    /**
     * Removes all cells from both containers and lists, clears the meaning text and hides the tip.
     * Cells from the previous word are no longer reachable through mListTopCyGrid afterwards.
     */
    private void levelClear(boolean needRemoveChild) {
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
        if (mLinearTishi != null) {
            mLinearTishi.setVisibility(View.INVISIBLE);
        }
    }

    // 底部答案候选盒距离顶部容器距离
    private int mIntBottomGridTopHeight;
    /**
     * Height of the game root from its first layout; it is the space the game must fit into.
     */
    private int mIntGameRootHeight;


    /**
     * 检测游戏是否可以放的下，否则缩小画布比例
     */
    private void checkAndResizeGameSize() {
        // Both measurements come from asynchronous layout callbacks, so whichever arrives second
        // does the work.
        if (mIntBottomGridTopHeight <= 0 || mIntGameRootHeight <= 0 || mLinearBottoomGridContainer == null || mRelativeGameRoot == null)
            return;
        int lineNum = mLinearBottoomGridContainer.getChildCount();
        // Candidate rows plus one gap above each row and one extra. For example, 3 rows of 129 px
        // with 6 px gaps give 387 + 24 = 411 px. Without rows the page gets its measured height back.
        int onlyHeight = lineNum <= 0 ? 0 : lineNum * mIntBottomGridHeight + (lineNum + 1) * mIntBottomGridInterval;
        int totalHeight = mIntBottomGridTopHeight + onlyHeight;
        FrameLayout.LayoutParams mParamsGameRoot = (FrameLayout.LayoutParams) mRelativeGameRoot.getLayoutParams();
        // If the content is taller than the space, the root is made as tall as the content and
        // then scaled down uniformly. For example, 1800 px of space with 1500 + 411 px of content
        // gives a scale of 1800/1911, about 0.94. The pivot is half a pixel from the top, so the
        // top edge stays in place.
        if (totalHeight > mIntGameRootHeight) {
            mParamsGameRoot.height = totalHeight;
            mRelativeGameRoot.setLayoutParams(mParamsGameRoot);
            float scale = mIntGameRootHeight * 1.0f / totalHeight;
            float percent = scale * 1.0f;
            mRelativeGameRoot.setPivotY(0.5f);
            mRelativeGameRoot.setScaleX(percent);
            mRelativeGameRoot.setScaleY(percent);
        } else {
            // When the content fits, the original height and a scale of 1 are restored, undoing
            // any shrink left from a longer previous word.
            mParamsGameRoot.height = mIntGameRootHeight;
            mRelativeGameRoot.setLayoutParams(mParamsGameRoot);
            mRelativeGameRoot.setScaleX(1.0f);
            mRelativeGameRoot.setScaleY(1.0f);
        }
    }


    /**
     * 点击了底部候选答案之后的填空，fill具体错或者对在Grid中去内部处理
     *
     * @param mSelectedGrid 被点击的候选格子
     */
    public void fillGrid(ExciseGrid mSelectedGrid) {
        // The selected cell decides whether the candidate is right or wrong. A tap when every cell
        // is filled, and so no cell is selected, does nothing.
        if (mSelectedGrid == null) return;
        if (mGridSelected == null) return;
        mGridSelected.fillGrid(mSelectedGrid);
    }

    /**
     * 选择下一个需要填空的格子
     */
    public void checkSelectGrid() {
        // Scans the top cells in order and selects the first one with empty fill text, or none
        // when all are filled. Prefilled cells count as filled only if their fill text is set.
        if (mListTopCyGrid == null) {
            mGridSelected = null;
            return;
        }
        for (ExciseGrid mGrid : mListTopCyGrid) {
            if (mGrid == null) continue;
            String str = mGrid.getmStringFillText();
            // 如果没填字，就可以当成下一个选中的空位
            if (TextUtils.isEmpty(str)) {
                mGridSelected = mGrid;
                mGridSelected.showLabelStatus(7);
                return;
            }
        }
        mGridSelected = null;
    }


    /**
     * Handles a correct answer for the current word in three steps. It records right or wrong,
     * persists progress, and moves the cursor. Then it runs the success animation, after which the
     * next getLevelData starts. The record and database writes must happen before the cursor
     * moves, because they use the current entry.
     */
    public void passLevel() {
        if (mDkBean == null || mDkBean.getLevelData() == null) {
            return;
        }
        if (mListTopCyGrid == null || mListTopCyGrid.size() <= 0) return;
        DkBean.LevelDataBean levelData = mDkBean.getLevelData();
        String gametypeTemp = levelData.getGametype();

        AnswerCyStatus mAnswerStatus = new AnswerCyStatus();
        mAnswerStatus.setCyid(levelData.getCyid());
        if (mBooleanHasFailed) {
            // 记录答错的结果
            mIntWrongCnt++;
            mAnswerStatus.setStatus(1);
        } else {
            // 记录答对的结果
            mIntRightCnt++;
            mAnswerStatus.setStatus(0);
        }
        // 反复练习时不记录答题状态
        if (mFillPyStudyAndExciseBean != null && mFillPyStudyAndExciseBean.getCys() != null && !mBooleanExciseTwiceMore) {
            mFillPyStudyAndExciseBean.getCys().add(mAnswerStatus);
            if (mIntExciseType == 0) {
                SharedPreferencesUtil.getInstance(this).setHasAssetBagExcise(mStringAssetid, mIntGameType, mGson.toJson(mFillPyStudyAndExciseBean));
            }
        }
        mBooleanHasFailed = false;
        // Computed before the cursor moves: it is 1 when this is the last idiom. For example,
        // cursor 9 in a list of 10 gives 1.
        final int mIntExciseFinish = mIntPassCyCount >= mListCyBeans.size() - 1 ? 1 : 0;
        // 记录练习信息到数据库
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                String userid = SharedPreferencesUtil.getInstance(ExciseActivity.this).getUserid();
                if (TextUtils.isEmpty(userid)) return;
                if (mIntExciseType == 1) {
                    DbService.getInstance(ExciseActivity.this).insertExciseInfo(userid, Integer.parseInt(mStringAssetid), mIntExciseID,
                            mIntStartIndex, mIntEndIndex, mIntWrongCnt, mIntRightCnt, mIntExciseFinish);
                }
                // Only the index of the current mode is raised. Mode 0 uses zhindex, 1 uses
                // kysindex and 2 uses zcindex, and other modes change nothing but still write the
                // record.
                if (mIntExciseType == 0 && mTodayExciseInStudyBean != null && !mBooleanExciseTwiceMore) {
                    switch (mIntGameType) {
                        case 0:
                            mTodayExciseInStudyBean.setZhindex(mTodayExciseInStudyBean.getZhindex() + 1);
                            break;
                        case 1:
                            mTodayExciseInStudyBean.setKysindex(mTodayExciseInStudyBean.getKysindex() + 1);
                            break;
                        case 2:
                            mTodayExciseInStudyBean.setZcindex(mTodayExciseInStudyBean.getZcindex() + 1);
                            break;
                    }
                    DbService.getInstance(ExciseActivity.this).insertTodayExciseInfo(mTodayExciseInStudyBean);
                }
            }
        });
        // Marks the idiom at the cursor as practised locally and uploads it, before the cursor
        // moves past it.
        updateLocalDb(mListCyBeans.get(mIntPassCyCount));
        // 已通过成语数+1
        mIntPassCyCount++;
        // In fill-in types the next word is requested 1.5 s later, while the top cells play their
        // success animation 100 ms apart. For example, four cells start at 0, 100, 200 and 300 ms.
        if ("kys".equals(gametypeTemp) || "kt".equals(gametypeTemp) || "py".equals(gametypeTemp) || "fyc".equals(gametypeTemp) || "jyc".equals(gametypeTemp)) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getLevelData("", "");
                }
            }, 1500);
            if (mListTopCyGrid != null) {
                for (int i = 0; i < mListTopCyGrid.size(); i++) {
                    ExciseGrid gridTemp = mListTopCyGrid.get(i);
                    if (gridTemp == null) continue;
                    gridTemp.setmIntStatus(3);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (gridTemp == null) return;
                            gridTemp.fillOkAnim();
                            gridTemp.setTextColor(TEXT_COLOR_RIGHT_KYS);
                            gridTemp.showLabelStatus(5);
                        }
                    }, i * 100);
                }
            }
        } else {
            // For "zc" words, rightcfg is decoded and split on commas into "index|type" entries.
            // Each entry starts a success animation on that top cell, and onPasslevelAnimationEnd
            // counts their completions before moving on.
            String rightcfg = levelData.getRightcfg();
            if (TextUtils.isEmpty(rightcfg)) {
                return;
            }
            String[] split = URLDecoder.decode(rightcfg).split(",");
            if (split == null || split.length <= 0) return;
            passLevelCharCount = 0;
            for (String temp : split) {
                if (TextUtils.isEmpty(temp)) continue;
                String[] split1 = temp.split("\\|");
                if (split1 != null && split1.length > 1) {
                    String indexStr = split1[0];
                    String type = split1[1];
                    if (TextUtils.isEmpty(indexStr) || TextUtils.isEmpty(type)) continue;
                    int index = Integer.parseInt(indexStr);
                    if (index >= mListTopCyGrid.size()) continue;
                    ExciseGrid grid = mListTopCyGrid.get(index);
                    if (grid == null) continue;
                    grid.onclickRightAnimation(type);
                }
            }
        }
    }

    /**
     * Reads the idiom's stored row and converts the remembered level from CyUtil into a star
     * value: levels 1 to 6 map to 0.5 to 3 in steps of 0.5, and anything else gives "0". The idiom
     * is then saved to the local table and uploaded with that value. The user id is read on the
     * calling thread, and the work runs on a worker.
     */
    private void updateLocalDb(DBbean dBbean) {
        String userid = SharedPreferencesUtil.getInstance(ExciseActivity.this).getUserid();
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (dBbean == null) return;
                if (TextUtils.isEmpty(userid)) return;
                String star = "0";
                String strCyId = dBbean.getCyid() + "";
                if (TextUtils.isEmpty(strCyId)) return;
                // A failed lookup leaves the star at "0", but the idiom is still saved and
                // uploaded.
                try {
                    DBbean dBbeanTemp = DbService.getInstance(ExciseActivity.this).queryAssetCyByCyId(userid, mStringAssetid, strCyId);
                    if (dBbeanTemp != null) {
                        int rememberLevel = CyUtil.getCyLevel(dBbeanTemp.getCount());
                        switch (rememberLevel) {
                            case 1:
                                star = "0.5";
                                break;
                            case 2:
                                star = "1";
                                break;
                            case 3:
                                star = "1.5";
                                break;
                            case 4:
                                star = "2";
                                break;
                            case 5:
                                star = "2.5";
                                break;
                            case 6:
                                star = "3";
                                break;
                            default:
                                break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                DbService.getInstance(ExciseActivity.this).insertPayMoneyCk(dBbean);
                upLoadDkCy(strCyId, star);
            }
        });
    }

    /**
     * Grid填字出错啦
     */
    public void onFillError() {
        // Called by a cell when a filled character is wrong. Every top cell shakes, and cells with
        // status 1 turn red with status 2. The wrong-answer tip fades over three seconds, and the
        // word is marked as failed.
        if (mListTopCyGrid == null || mLinearTishi == null || mTextTishi == null) return;
        for (int i = 0; i < mListTopCyGrid.size(); i++) {
            ExciseGrid grid = mListTopCyGrid.get(i);
            if (grid == null) continue;
            grid.shakeGride();
            if (grid.getmIntStatus() == 1) {
                grid.setmIntStatus(2);
                grid.setTextColor(TEXT_COLOR_ERROR_KYS);
                grid.showLabelStatus(2);
            }
        }
        if (mTishiAnimation != null && mTishiAnimation.isRunning()) {
            mTishiAnimation.stop();
        }
        mLinearTishi.setAlpha(1.0f);
        mLinearTishi.setVisibility(View.VISIBLE);
        mTextTishi.setTextColor(Color.parseColor("#ff4f38"));
        mTextTishi.setText("答错了");
        mTishiAnimation = YoYo.with(Techniques.FadeOut).duration(3000).playOn(mLinearTishi);
        mBooleanHasFailed = true;
        // 延迟清除当前填上去的字
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mListTopCyGrid == null) return;
                for (ExciseGrid gridTemp : mListTopCyGrid) {
                    if (gridTemp == null) continue;
                    if (gridTemp.isCanClick()) {
                        gridTemp.cancelFill();
                    }
                }
                // 重新判断当前需要填空的格子
                for (ExciseGrid gridTemp : mListTopCyGrid) {
                    if (gridTemp == null) continue;
                    if (TextUtils.isEmpty(gridTemp.getmStringFillText())) {
                        mGridSelected = gridTemp;
                        mGridSelected.showLabelStatus(7);
                        break;
                    }
                }
            }
        }, 500);
    }

    /**
     * 找茬模式下点击顶部格子的回调
     *
     * @param position 点击的格子index
     */
    public void onGridClick(int position) {
        // A tap is accepted only while gameStatus is 0; it becomes 1 at once, so further taps
        // during the check are ignored.
        if (mDkBean == null) return;
        if (mListTopCyGrid == null || mListTopCyGrid.size() <= position || position < 0)
            return;
        if (gameStatus != 0) return;
        gameStatus = 1;
        DkBean.LevelDataBean levelData = mDkBean.getLevelData();
        if (levelData == null) return;
        String rightcfg = levelData.getRightcfg();
        if (TextUtils.isEmpty(rightcfg)) {
            return;
        }
        String[] split = URLDecoder.decode(rightcfg).split(",");
        if (split == null || split.length <= 0) return;
        // The tap is correct if its index matches any index in the decoded rightcfg. For example,
        // "2|t" accepts a tap on cell 2. Then gameStatus becomes 3 and passLevel runs.
        for (String temp : split) {
            if (TextUtils.isEmpty(temp)) continue;
            String[] split1 = temp.split("\\|");
            if (split1 != null && split1.length > 1) {
                String indexStr = split1[0];
                String type = split1[1];
                if (TextUtils.isEmpty(indexStr) || TextUtils.isEmpty(type)) continue;
                if (position == Integer.parseInt(indexStr)) {
                    // 点到正确位置了
                    gameStatus = 3;
                    passLevel();
                    return;
                }
            }
        }
        // 点到的位置不是正确位置，播放错误动画
        gameStatus = 2;
        if (mTishiAnimation != null && mTishiAnimation.isRunning()) {
            mTishiAnimation.stop();
        }
        mLinearTishi.setAlpha(1.0f);
        mLinearTishi.setVisibility(View.VISIBLE);
        mImageZcMrts.setVisibility(View.INVISIBLE);
        mTextTishi.setTextColor(Color.parseColor("#ff4f38"));
        mTextTishi.setText("答错了");
        mTishiAnimation = YoYo.with(Techniques.FadeOut).duration(3000).playOn(mLinearTishi);
        mBooleanHasFailed = true;
        ExciseGrid grid = mListTopCyGrid.get(position);
        if (grid == null) return;
        SoundPoolUtil.getInstance().playFillError(ExciseActivity.this);
        grid.setTextColor(TEXT_COLOR_ERROR_ZC);
        grid.showLabelStatus(9);
        grid.shakeGride();
        // After one second the tapped cell returns to normal and the correct cells play their
        // error animation, which leads to the reload in onFailedlevelAnimationEnd.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                grid.setTextColor(TEXT_COLOR_NORMAL_ZC);
                grid.showLabelStatus(8);
                onFailed();
            }
        }, 1000);
    }

    /**
     * 通知所有的grid播放错误动画
     */
    private void onFailed() {
        // Starts an error animation on each top cell named in rightcfg and resets the counter that
        // onFailedlevelAnimationEnd compares with the entry count.
        if (mDkBean == null || mListTopCyGrid == null || mListTopCyGrid.size() <= 0) return;
        DkBean.LevelDataBean levelData = mDkBean.getLevelData();
        if (levelData == null) return;
        String rightcfg = levelData.getRightcfg();
        if (TextUtils.isEmpty(rightcfg)) {
            return;
        }
        String[] split = URLDecoder.decode(rightcfg).split(",");
        if (split == null || split.length <= 0) return;
        passLevelCharCount = 0;
        for (String temp : split) {
            if (TextUtils.isEmpty(temp)) continue;
            String[] split1 = temp.split("\\|");
            if (split1 != null && split1.length > 1) {
                String indexStr = split1[0];
                String type = split1[1];
                if (TextUtils.isEmpty(indexStr) || TextUtils.isEmpty(type)) continue;
                int index = Integer.parseInt(indexStr);
                if (index >= mListTopCyGrid.size()) continue;
                ExciseGrid grid = mListTopCyGrid.get(index);
                if (grid != null) {
                    grid.onErrorAnimation(type);
                }
            }
        }
    }


    /**
     * 格子错误动画结束的回调，全部结束后重新加载当前成语
     */
    public void onFailedlevelAnimationEnd() {
        // Called once per finished error animation. When the count equals the number of rightcfg
        // entries, the same idiom is reloaded as "zc" 800 ms later. For example, two entries
        // reload on the second callback.
        if (mListTopCyGrid == null) return;
        if (mDkBean == null) return;
        DkBean.LevelDataBean levelData = mDkBean.getLevelData();
        if (levelData == null) return;
        String rightcfg = levelData.getRightcfg();
        if (TextUtils.isEmpty(rightcfg)) return;
        String[] split = URLDecoder.decode(rightcfg).split(",");
        if (split == null || split.length <= 0) return;
        passLevelCharCount++;
        if (passLevelCharCount != split.length) return;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getLevelData(levelData.getCyid(), "zc");
            }
        }, 800);
    }

    // 通关动画全部结束回调
    public void onPasslevelAnimationEnd() {
        // Called once per finished success animation on a "zc" word. After the last one, and 800
        // ms later, the success sound and staggered cell animations play. The next word is
        // requested 1.5 s after that, about 2.3 s after the last callback.
        if (mListTopCyGrid == null) return;
        if (mDkBean == null) return;
        DkBean.LevelDataBean levelData = mDkBean.getLevelData();
        if (levelData == null) return;
        String rightcfg = levelData.getRightcfg();
        if (TextUtils.isEmpty(rightcfg)) return;
        String[] split = URLDecoder.decode(rightcfg).split(",");
        if (split == null || split.length <= 0) return;
        passLevelCharCount++;
        if (passLevelCharCount != split.length) return;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getLevelData("", "");
                    }
                }, 1500);
                SoundPoolUtil.getInstance().playFillOk(ExciseActivity.this);
                for (int i = 0; i < mListTopCyGrid.size(); i++) {
                    ExciseGrid gridTemp = mListTopCyGrid.get(i);
                    if (gridTemp == null) continue;
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (gridTemp == null) return;
                            gridTemp.fillOkAnim();
                            gridTemp.setTextColor(TEXT_COLOR_RIGHT_KYS);
                            gridTemp.showLabelStatus(5);
                        }
                    }, i * 100);
                }
            }
        }, 800);
    }

    @Override
    public void onClick(View view) {
        // Repeated taps on the same view caught by the base class's shake check are dropped.
        if (mAntiShake.check(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.fl_mycyk:
            case R.id.ll_finish_cyk:
                DialogUtil.getInstance().showAboutCYK(ExciseActivity.this);
                break;
            // The tip button locks itself for 1.5 s. With an allowance left under "ts_lx" it
            // spends one and shows the answer; otherwise it opens the panel for getting more.
            case R.id.fl_tishi:
                if (mBooleanForbidenTishi) return;
                mBooleanForbidenTishi = true;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mBooleanForbidenTishi = false;
                    }
                }, 1500);
                if (!TiliManager.getInstance(ExciseActivity.this).hasTili("ts_lx")) {
                    setOutTishi();
                    return;
                }
                cutTishi(new ISuccess() {
                    @Override
                    public void success() {
                        showDaAn();
                        resumeTiShi();
                    }
                });
                break;
            case R.id.iv_mrzl:
            case R.id.iv_tcy_close:
                // Closing with idioms still to go opens a dialog with the number left instead of
                // finishing. For example, a list of 10 with a cursor of 7 shows 3.
                if (mListCyBeans != null) {
                    if (mIntPassCyCount < mListCyBeans.size()) {
                        DialogUtil.getInstance().showExciseNotFinishDialog(ExciseActivity.this, (mListCyBeans.size() - mIntPassCyCount) + "");
                        return;
                    }
                }
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * The panel uses the "lx" scene and the "ts_lx" allowance, with its texts and the "{tili}"
     * placeholder. When the panel reports an added allowance, one is spent and the answer is
     * shown.
     */
    private void setOutTishi() {
        NoTiliFloatView mNoTiliFloatView = new NoTiliFloatView(this);
        mNoTiliFloatView.setTiliScene("lx", "ts_lx", "免费看答案次数已用完", "看视频+{tili}次看答案", "升级VIP无限看答案", false);
        mNoTiliFloatView.setAddSuccess(new ISuccess() {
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
        FloatShowUtil.ShowFC(findViewById(R.id.fl_float), mNoTiliFloatView);
    }

    /**
     * Runs once when onActivityResult reports "vip_key" 1 for request code 1, and is cleared
     * afterwards.
     */
    private Runnable mRunnableAfterCzVip;

    /**
     * Back follows the close button's rule: while idioms remain, the remaining-count dialog is
     * shown instead.
     */
    @Override
    public void onBackPressed() {
        if (mListCyBeans != null) {
            if (mIntPassCyCount < mListCyBeans.size()) {
                DialogUtil.getInstance().showExciseNotFinishDialog(ExciseActivity.this, (mListCyBeans.size() - mIntPassCyCount) + "");
                return;
            }
        }
        super.onBackPressed();
    }

    /**
     * 显示当前成语的答案
     */
    private void showDaAn() {
        // Shows the decoded answer word in blue, or an empty label if the word is missing. The
        // fade is accelerated with factor 10 over five seconds, so the word stays readable for
        // most of that time before disappearing.
        if (mDkBean == null || mLinearTishi == null || mTextTishi == null) return;
        DkBean.LevelDataBean levelData = mDkBean.getLevelData();
        if (levelData == null) return;
        String word = levelData.getWord();
        if (TextUtils.isEmpty(word)) {
            word = "";
        } else {
            word = URLDecoder.decode(word);
        }

        if (mTishiAnimation != null && mTishiAnimation.isRunning()) {
            mTishiAnimation.stop();
        }
        mLinearTishi.setAlpha(1.0f);
        mLinearTishi.setVisibility(View.VISIBLE);
        mTextTishi.setTextColor(Color.parseColor("#197cee"));
        mTextTishi.setText(word);
        mTishiAnimation = YoYo.with(Techniques.FadeOut).interpolate(new AccelerateInterpolator(10)).duration(5000).playOn(mLinearTishi);
    }

    /**
     * 完成打卡
     */
    private void dakaFinish() {
        // Without a user id nothing is shown and the game stays on screen. The summary is built in
        // a post so the content's top is laid out before the page is fitted.
        if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance(ExciseActivity.this).getUserid())) {
            return;
        }
        if (mListCyBeans == null) return;
        mFrameContent.post(new Runnable() {
            @Override
            public void run() {
                ScreenUtils.fitScreen(ExciseActivity.this, findViewById(R.id.ll_pass_page), mIntScreenH - mFrameContent.getTop());
                mRelativeGameRoot.setVisibility(View.GONE);
                mLinearPassLevel.setVisibility(View.VISIBLE);
                mLinearPassLevel.setBackground(null);
                mTextTotalDkCount.setText(mListCyBeans.size() + "");
                // The right count includes answers restored in onCreate. For example, 7 right out
                // of 10 gives 70, which falls in the 60 to 79 band.
                int rightPercent = (int) (mIntRightCnt * 1.0f * 100 / mListCyBeans.size());
                String mStringFinishNextTips;
                if (rightPercent >= 80) {
                    mStringFinishNextTips = "你太棒了！";
                } else if (rightPercent >= 60) {
                    mStringFinishNextTips = "你真棒！";
                } else {
                    mStringFinishNextTips = "要加油哦！";
                }
                mTextFinishDes.setText(mStringFinishNextTips);
                mTextFinishRightPercent.setText(rightPercent + "");
                // The page is set visible before the slide and again when the slide ends or is
                // cancelled, so it stays shown either way.
                YoYo.with(Techniques.SlideInRight).duration(500).withListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mLinearPassLevel.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        mLinearPassLevel.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).playOn(mLinearPassLevel);
            }
        });
    }

    /**
     * After finishing, checks for local data waiting to be uploaded, whether the page closed
     * normally or early.
     */
    @Override
    public void finish() {
        super.finish();
        FileKlcyUtil.checkLocalDataAndUploadData();
    }

    /**
     * Reports one practised idiom with its star value. Any non-empty response refreshes the
     * experience header. On status 0 it saves the returned experience and coins as an "lx" entry
     * on a worker, animates one flying star per returned star, opens the level-up dialog when
     * "levelup" is "1", and checks achievements for "lx". A failed request is ignored.
     */
    private void upLoadDkCy(String cyid, String star) {
        if (TextUtils.isEmpty(cyid) || TextUtils.isEmpty(star)) return;
        HashMap<String, String> mMapParams = new HashMap<>();
        mMapParams.put("action", "correctOne");
        mMapParams.put("cyid", cyid);
        mMapParams.put("star", star);
        HttpUtil.getInstance().postFormRequest(ExciseActivity.this, "https://app.idiom-host.example//webservice/asset/asset.ashx", mMapParams, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                if (TextUtils.isEmpty(result)) return;
                getXueShiData();
                UploadCyLevelBean mUploadCyLevelBean = mGson.fromJson(result, UploadCyLevelBean.class);
                if (mUploadCyLevelBean == null) return;
                if (mUploadCyLevelBean.getStatus() == 0) {
                    // 将返回的exp和coin写入本地数据
                    int mIntExp = TextUtils.isEmpty(mUploadCyLevelBean.getExp()) ? 0 : Integer.parseInt(mUploadCyLevelBean.getExp());
                    int mIntCoin = TextUtils.isEmpty(mUploadCyLevelBean.getCoin()) ? 0 : Integer.parseInt(mUploadCyLevelBean.getCoin());
                    ThreadPoolUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            DbService.getInstance(ExciseActivity.this).insertXueShiCoinMx(SharedPreferencesUtil.getInstance(ExciseActivity.this).getUserid(), "lx", "", mIntExp, mIntCoin);
                        }
                    });
                    // 动画
                    String starStr = mUploadCyLevelBean.getStar();
                    if (!TextUtils.isEmpty(starStr)) {
                        startExpAnimationDkCy(Integer.parseInt(starStr));
                    }
                    if ("1".equals(mUploadCyLevelBean.getLevelup())) {
                        DialogUtil.getInstance().addLevelUPLinkDialog(mUploadCyLevelBean);
                    }
                    checkLocalPossibleCj("lx");
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(ExciseActivity.this, result);
                }
            }

            @Override
            public void requestFailure(Request result, IOException e) {

            }
        });
    }

    /**
     * Starts one flying experience animation per star, 100 ms apart, aimed at the bar's current
     * progress point. The point uses the same 52 px inset as setExpParams: 60/200 on a 600 px bar
     * ends at 52 + 148 = 200.
     */
    private void startExpAnimationDkCy(int starCount) {
        if (starCount <= 0 || mRelativePageRoot == null || mSeekBarExp == null) return;
        if (mLinearCyContainer == null) return;
        for (int i = 0; i < starCount; i++) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int max = mSeekBarExp.getMax();
                    int progress = mSeekBarExp.getProgress();
                    int mIntEndX = 0;
                    if (max > 0) {
                        int widthSeek = mSeekBarExp.getWidth();
                        mIntEndX = 52 + (int) (progress * 1.0f / max * 1.0f * (widthSeek - 104));
                    }
                    AnimationUtil.addExpAnimation(ExciseActivity.this, mRelativePageRoot, mLinearCyContainer, mSeekBarExp, mIntEndX, 500);
                }
            }, i * 100);
        }
    }

    /**
     * Spends one "ts_lx" allowance and then runs the callback at once; the callback shows the
     * answer.
     */
    private void cutTishi(ISuccess mSuccess) {
        TiliManager.getInstance(ExciseActivity.this).cutTili("ts_lx");
        if (mSuccess != null)
            mSuccess.success();
        resumeTiShi();
    }

    /**
     * Pending next-word loads and animations are cancelled before destruction, so none of them
     * touch the views of a closed page.
     */
    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
