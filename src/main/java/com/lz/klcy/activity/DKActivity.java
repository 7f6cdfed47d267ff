/*
 * Runs the daily check-in screen in two phases, chosen by mBooleanHasMrdkStudy: a study phase,
 * then a review phase. In the study phase, words are completed in batches of up to five from a
 * shuffled pool of characters. In the review phase, one word per level is fetched from the server
 * in several game types. onCreate first reads on a pool thread whether today's study is done, then
 * builds the views and fires the experience, word-list and card-count requests; the word list
 * leads through startDk into getLevelData, which both phases use to fetch and lay out the next
 * level. Public methods such as fillGrid, onGridClick, onFilledRight and the animation-end hooks
 * are the entry points for grid events, and they update the per-day progress kept in DkStudyBean
 * and DkActionBean, write to the local database and post results. When every word of the list is
 * done, exciseFinish or dakaFinish reports completion and shows the matching finish page.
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
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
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
import com.lz.klcy.bean.DkActionBean;
import com.lz.klcy.bean.DkStudyBean;
import com.lz.klcy.bean.KpyFillCyBean;
import com.lz.klcy.bean.MrcyBean;
import com.lz.klcy.bean.UploadCyLevelBean;
import com.lz.klcy.bean.UserXueShiBean;
import com.lz.klcy.interfac.ISuccess;
import com.lz.klcy.mrdk.KpyStudyBottomGrid;
import com.lz.klcy.mrdk.KpyStudyTopGrid;
import com.lz.klcy.mrdk.MRDKGrid;
import com.lz.klcy.mrdk.bean.DkBean;
import com.lz.klcy.tcygame.bean.CYBean;
import com.lz.klcy.utils.AnimationUtil;
import com.lz.klcy.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.klcy.utils.FileKlcyUtil;
import com.lz.klcy.utils.FloatShowUtil;
import com.lz.klcy.utils.GlideUtils.GlideUtil;
import com.lz.klcy.utils.HTTPUtils.HttpUtil;
import com.lz.klcy.utils.JsonUtil;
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
import com.lz.klcy.view.CalendarUtil;
import com.lz.klcy.view.NoTiliFloatView;
import com.lz.klcy.view.WeDroidAlignTextView;
import com.yy.mobile.rollingtextview.RollingTextView;
import com.yy.mobile.rollingtextview.strategy.Direction;
import com.yy.mobile.rollingtextview.strategy.Strategy;

import java.io.IOException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import name.quanke.app.libs.emptylayout.EmptyLayout;

import okhttp3.Request;

import org.json.JSONObject;

//每日打卡：看词语与温习
public class DKActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Today's word list from the server. Its size is the total for both phases, and its order
     * decides which ids getStudyCyids and getDkCyBean pick. It stays null until getDkList
     * succeeds, so the guards across the class treat null as not loaded yet.
     */
    private List<CYBean> mListCyBeans;
    /**
     * Main-looper handler used for every delayed step: debounce resets, staggered colour changes
     * and next-level loads. onDestroy removes all of its callbacks, so none of them fire after the
     * activity is gone.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Only onGridClick moves it past 0. A tap is accepted only while it is 0, and loadLevel sets
     * it back to 0 for each new level, so any second tap on the same level is ignored whatever the
     * first tap's result was.
     */
    private int gameStatus = 0;// 0  初始状态  1 游戏中 2 失败   3 成功
    /**
     * Review level number sent as txh. getLevelData sets it to the count of words already reviewed
     * plus one, and loadLevel shows it minus one as the number done.
     */
    private int mIntCurrentLevel = 0; //当前关卡
    private List<MRDKGrid> mListTopCyGrid;//记录上边填词语的栅格
    private EmptyLayout mEmptyLayout;//主要用于显示错误页
    private EmptyLayout mEmptyStudyLayout;//主要用于显示错误页
    private List<MRDKGrid> mListBottomGrid;//记录下边的词语栅格
    private int mIntScreenW;//屏幕宽度
    private int mIntScreenH;//屏幕高度
    private int mIntBottomGridSize;//下方栅格的宽度
    private int mIntBottomGridInterval;//下方栅格的间隔
    private int mIntBottomGridLineNum;//下方每行最大个数
    private int mIntBottomGridHeight;//下方栅格的高度
    /**
     * Measured once by posting to the bottom container after the first review level is laid out.
     * While it is 0, checkAndResizeGameSize returns without changing anything.
     */
    private int mIntBottomGridTopHeight;//下方栅格区域顶部距离界面顶部的高度
    /**
     * Measured once by a global-layout listener in showStudyPage. Until it is above 0,
     * checkAndResizeStudySize returns early.
     */
    private int mIntStudyRootHeight;//看词语界面总高度
    /**
     * Measured once by a global-layout listener in showExcisePage. Until it is above 0,
     * checkAndResizeGameSize returns early.
     */
    private int mIntGameRootHeight;//游戏界面总高度
    private ImageView mImageShiyiBg;//释义的背景
    private ImageView mImageStartExcise;//开始温习的按钮
    private ImageView mImageStudyNext;//看词语下一关的按钮
    private LinearLayout mLinearBottoomGridContainer;//下方栅格的容器
    private LinearLayout mLinearCyContainer;//成语栅格容器
    private LinearLayout mLinearTopCyContainer;//上方成语区域容器
    private RelativeLayout mRelativeStudyPage;//
    private RelativeLayout mRelativeStudyButtons;//
    private SeekBar mSeekBarExp;//
    /**
     * Read in a post once the bar has a size. setExpParams needs both this and mIntExpWidth above
     * 0, so whichever of the two measurements finishes second is the one that positions the label.
     */
    private int mIntSeekBarWidth;//
    private int mIntExpWidth;//单位经验文字宽度
    /**
     * Counts per-cell animation ends in the zc game. passLevel and onFailed reset it to 0, and the
     * two end hooks act only when it reaches the number of entries in rightcfg.
     */
    private int passLevelCharCount;
    /**
     * Top margin of the word row in the pinyin game, 0.22754 of the content height, which leaves
     * room for the pinyin background above the cells.
     */
    private int mIntKPYTopCyLinearTopMargin;
    /**
     * Top margin of the word row for every game type except pinyin, 0.078 of the content height;
     * loadLevel switches between the two margins on each level.
     */
    private int mIntNotKPYTopCyLinearTopMargin;
    private ImageView mImageHeadLevel;//提升学识头像
    private ImageView mImageDes;//左侧图标
    private TextView mTextDes;//描述按钮
    private TextView mTextTagJycFyc;//
    private ImageView mImageZcMrts;//找错别字的解题提示
    private ImageView mImageKtccy;//看图成语的图
    private FrameLayout mFrameTishi;
    private FrameLayout mFrameStudyTishi;
    private FrameLayout mFrameContent;
    private ImageView mImageTishiVipIcon;
    private ImageView mImageStudyTishiVipIcon;
    private LinearLayout mLinearTishi;
    private LinearLayout mLinearStudyTishi;
    private TextView mTextTishi;
    private TextView mTextStudyTishi;
    /**
     * Saved set of word ids studied today, with its timestamp. initView empties the ids when the
     * timestamp is from another day, and onFilledRight saves the object back as JSON after each
     * correct word.
     */
    private DkStudyBean mDkStudyBean;
    private YoYo.YoYoString mTishiAnimation;
    /**
     * Today's review counters: errors, hints, star buckets and start time. initView reloads it
     * only when its stored date equals today's yyyy-MM-dd, and finish() saves it as JSON under the
     * user id.
     */
    private DkActionBean mDkActionBean;
    private String mStringCoinLimit;

    private TextView mTextGuanka;
    private TextView mTextStudyGuanka;
    private TextView mTextTotalGuan;
    private TextView mTextStudyTotalGuan;
    private RelativeLayout mRelativePageRoot;
    private LinearLayout mLinearXueshi;//学识
    private RollingTextView mTextCardNum;//宝箱卡片数量
    private TextView mTextLevelName;//提升学识等级称谓
    private RollingTextView mTextExp1;//提升学识经验
    private int mIntCardNum;
    private RollingTextView mTextXueshi;//提升学识动画数量
    private TextView mTextLevelUp;//是否已经升级
    private TextView mTextExp2;//提升学识经验总数
    private DkBean mDkBean;//打卡数据
    private DkBean.LevelDataBean mLevelBean;//关卡数据
    private WeDroidAlignTextView mTextShiYi;//释义
    //填空
    public static final String TEXT_COLOR_NORMAL_ZC = "#197CEE";
    public static final String TEXT_COLOR_FZ_ZC = "#ffffff";
    public static final String TEXT_COLOR_RIGHT_ZC = "#ffffff";
    public static final String TEXT_COLOR_ERROR_ZC = "#ff4f38";
    //看听说
    public static final String TEXT_COLOR_NORMAL_KYS = "#197CEE";
    public static final String TEXT_COLOR_FILLED_KYS = "#ffffff";
    public static final String TEXT_COLOR_RIGHT_KYS = "#ffffff";
    public static final String TEXT_COLOR_ERROR_KYS = "#ff4f38";
    //其余底部栅格颜色用这个
    public static final String TEXT_COLOR_BTTTOM = "#ffffff";
    private String mStringType;//成语类型（词的类型）
    /**
     * Set once the first UI-thread setup in onCreate has run. onNeedResumePage and onResume check
     * it so that they do not touch views before initView has bound them.
     */
    private boolean mBooleanHasQueryDkStatus;
    /**
     * Chooses the phase. When it is false, getLevelData, levelClear and showDaAn work on the study
     * page; when it is true, they work on the review page. onCreate sets it from the stored study
     * time, and the start-review button sets it to true.
     */
    private boolean mBooleanHasMrdkStudy;//当日是否已看完词语
    /**
     * Words already reviewed today, each map holding a "cyid" Integer. Its size drives the level
     * number and the finish check. passLevel appends to it at once, without waiting for the
     * database write.
     */
    private List<HashMap> mListHasDkData;
    private TextView mTextJycFyc;//近反义词
    private View mViewKpyCyBottomKongbai;//看拼音底部留白
    private RollingTextView mTextDays;//打卡几天了
    /**
     * Re-entry guard for getDkList. It is set before the request and cleared in both callbacks, so
     * a second call made while the first is in flight returns at once.
     */
    private boolean mBooleanIsGetDkListData;//是否正在获取数据
    /**
     * Same guard pattern as the word-list flag, here for getXueShiData.
     */
    private boolean mBooleanIsGettingXueshiData;//是否正在获取学识数据
    /**
     * Shared by both branches of getLevelData. It is cleared in every callback, and also when the
     * study branch finds no ids to request.
     */
    private boolean mBooleanIsLoadingLevelData;//是否正在加载关卡
    /**
     * Ids studied today. getStudyCyids first seeds it once from mDkStudyBean, and onFilledRight
     * appends each correct word. Its size picks the next batch and decides when the study phase is
     * finished.
     */
    private List<String> mListHasStudyCyids = new ArrayList<>();//已经学习过的词
    private RelativeLayout mRelativeShiyiAndPicContainer;//里面包含释义以及看图成语
    private TextView mTextAwardExp;//打卡完成奖励多少提升学识
    private RelativeLayout mRelativeGameRoot;//
    private RollingTextView mTextStudyCnt;//
    private RollingTextView mTextStudyDays;//
    private TextView mTextTotalDkCount;//
    private TextView mTextTotalStudyCount;//
    private LinearLayout mLinearPassLevel;//
    private LinearLayout mLinearPassStudyLevel;//
    private LinearLayout mLinearFinishCyk;//
    private TextView mTextStudyAwardExp;//打卡完成奖励多少提升学识
    /**
     * Pending action that is run once when the VIP screen returns requestCode 1 with vip_key set
     * to 1, and cleared after it has run.
     */
    private Runnable mRunnableAfterCzVip;
    private int mIntTopGridSize;//顶部栅格的尺寸
    private int mIntTopGridInterval;//顶部栅格间隔
    /**
     * Kept as a float so that the grid-size formula in initView divides in floating point before
     * the final cast to int.
     */
    private float mIntTopGridLineNum;//顶部栅格每行个数
    private int mIntBottomStudyGridWidth;//看词语右下方宽
    private int mIntBottomStudyGridHeight;//看词语右下方高
    private int mIntBottomStudyGridLineNum;//看词语右下方每行个数
    private int mIntBottomStudyGridInterval;//看词语右下方每行间隔
    private int mIntBottomStudyGridTopHeight;//看词语右下方顶部栅格顶部高度
    private int mIntTopGridStudySize;//看词语右上方的边长
    private int mIntEachCyStudyContainerHeight;//看词语每个词语容器的高度
    private int mIntEachCyStudyTopMargin;//看词语每个词语容器之间留白
    private int mIntTopGridStudyIntervalint;//看词语右上方的边距
    private LinearLayout mLinearTopCyStudyContainer;//看词语右上方词语容器
    /**
     * Top study grids kept across batches. loadStudyLevel reuses entries from index 0 onward and
     * appends only when a batch needs more cells, so the list can be longer than the current
     * batch.
     */
    private List<KpyStudyTopGrid> mListTopStudyGrids = new ArrayList<>();//存储右上方看词语栅格
    private LinearLayout mLinearBottomGridsStudyContainer;//看词语右下方多个底部栅格
    /**
     * Bottom study grids, reused in order by loadStudyLevel and extended only when a batch has
     * more pool characters than any earlier batch.
     */
    private List<KpyStudyBottomGrid> mListBottomStudyGrid = new ArrayList<>();//存储底部看词语
    /**
     * Guards the one-time copy of the saved study ids into mListHasStudyCyids, so repeated
     * getStudyCyids calls do not add those ids twice.
     */
    private boolean mBooleanHasAddOnce;//已经添加过一次
    /**
     * Number of top study grids used by the current batch. levelClear resets it and loadStudyLevel
     * increments it once per cell; autoSelectGrid scans only this many entries of
     * mListTopStudyGrids.
     */
    private int mIntStudyTotalGrid;//记录总计有多少个栅格填
    /**
     * Target of the next bottom-grid tap in the study phase. autoSelectGrid and setSelectedGrid
     * move it, levelClear resets it, and fillGrid(KpyStudyBottomGrid) does nothing while it is
     * null.
     */
    private KpyStudyTopGrid mSelectTopGrid;//当前选中的被填词

    /**
     * Returns the live list of review top cells. The field is assigned only once, in initView;
     * levelClear and loadLevel empty it and refill it in place.
     */
    public List<MRDKGrid> getmListTopCyGrid() {
        return mListTopCyGrid;
    }

    /**
     * Current review target cell, or null when no top cell is waiting for a character.
     */
    public MRDKGrid getmGridSelected() {
        return mGridSelected;
    }

    /**
     * Top review cell that fillGrid(MRDKGrid) writes into. loadLevel, checkSelectGrid and
     * onFillError each set it to the first cell whose fill text is empty.
     */
    private MRDKGrid mGridSelected;//当前选中的词语栅格

    public boolean isFillingSel() {
        return isFillingSel;
    }

    public void setFillingSel(boolean fillingSel) {
        isFillingSel = fillingSel;
    }

    private boolean isFillingSel = false;//是否正在填词的动画

    /**
     * Returns the live list of top study grids, which is reused across batches.
     */
    public List<KpyStudyTopGrid> getmListTopGrids() {
        return mListTopStudyGrids;//右上方存储看词语容器
    }

    /**
     * Set for 1.5 s after each hint tap, so repeated taps inside that window neither use up hints
     * nor show the answer twice.
     */
    private boolean mBooleanForbidenTishi;//是否禁用看答案

    @Override
    public void onNeedResumePage() {
        super.onNeedResumePage();
        // Refreshes the experience bar whenever the base class asks for a page resume, but only
        // after onCreate's first load has run.
        if (mBooleanHasQueryDkStatus) {
            getXueShiData();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dk);
        // The saved study time comes from the database, so it is read on a pool thread. initView
        // and the first requests run only after that read, because initView picks the study or
        // review page from mBooleanHasMrdkStudy.
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                //判断是否当日已经看词语
                String userid1 = SharedPreferencesUtil.getInstance(DKActivity.this).getUserid();
                String mryx_study_time = DbService.getInstance(DKActivity.this).queryUserDataByKey(userid1, "mryx_study_time");
                if (!TextUtils.isEmpty(mryx_study_time)) {
                    // The stored value is in seconds, since onFilledRight writes currentTimeMillis
                    // / 1000, so it is multiplied by 1000 before the same-day check. A non-numeric
                    // value would throw NumberFormatException here.
                    mBooleanHasMrdkStudy = CalendarUtil.isSameData(System.currentTimeMillis(), Long.parseLong(mryx_study_time) * 1000);
                } else {
                    mBooleanHasMrdkStudy = false;
                }
                DKActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initView();
                        getXueShiData();
                        getDkList();
                        getCardCount();
                        // Set last, so that onResume and onNeedResumePage skip their refresh until
                        // every view exists.
                        mBooleanHasQueryDkStatus = true;
                    }
                });
            }
        });
    }

    //获取每日一打界面数据
    private void getDkList() {
        // Returns while a request is in flight. Both callbacks clear the flag, so a retry from the
        // error page works after a failure.
        if (mBooleanIsGetDkListData) {
            return;
        }
        mBooleanIsGetDkListData = true;
        String url = "https://app.dkgame.example//webservice/game/daka.ashx";
        HashMap<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("action", "getWordListCfg");
        HttpUtil.getInstance().postFormRequest(this, url, mapParams, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                mBooleanIsGetDkListData = false;
                // The error page is hidden on any reply, even one that then turns out to be empty
                // or to carry an error status.
                mEmptyLayout.hide();
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                MrcyBean mrcyBean = mGson.fromJson(result, MrcyBean.class);
                if (mrcyBean == null) {
                    return;
                }
                int status = mrcyBean.getStatus();
                // Status 0 means success; any other status is handed to RequestFailStausUtil
                // together with the raw response.
                if (status == 0) {
                    mListCyBeans = mrcyBean.getItems();
                    String awardedxp = mrcyBean.getAwardexp();
                    if (!TextUtils.isEmpty(awardedxp)) {
                        // The award text is shown on both the study finish page and the review
                        // finish page.
                        mTextAwardExp.setText(awardedxp);
                        mTextStudyAwardExp.setText(awardedxp);
                    }
                    //开始闯关
                    startDk();
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(DKActivity.this, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                mBooleanIsGetDkListData = false;
                // The retry handler is set again on each failure; it re-requests both the
                // experience data and the word list.
                mEmptyLayout.getEmptyView().findViewById(R.id.tv_network_error).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getXueShiData();
                        getDkList();
                    }
                });
                mEmptyLayout.showEmpty();
            }
        });
    }

    private void startDk() {
        // An empty or missing list ends the activity, since neither phase has anything to show.
        if (mListCyBeans == null || mListCyBeans.size() <= 0) {
            finish();
            return;
        }

        //加载第一关数据
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                String userid1 = SharedPreferencesUtil.getInstance(DKActivity.this).getUserid();
                // Today's reviewed words are read from the database before the first level, so
                // getLevelData can skip them. The empty arguments let getLevelData choose the word
                // itself.
                mListHasDkData = DbService.getInstance(DKActivity.this).queryMrdkData(userid1);
                DKActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getLevelData("", "");
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this, true);
        // Hint state is refreshed on every resume once the first load has finished.
        if (mBooleanHasQueryDkStatus) {
            resumeTiShi();
        }
    }

    //充值VIP返回后执行待办操作
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs the pending action only for requestCode 1 with RESULT_OK and vip_key equal to 1.
        // data is dereferenced in that case, so the returning screen has to supply an intent.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            int result = data.getIntExtra("vip_key", 0);
            if (result == 1) {
                if (mRunnableAfterCzVip != null) {
                    mRunnableAfterCzVip.run();
                    mRunnableAfterCzVip = null;
                }
            }
        }
    }

    //初始化页面
    private void initView() {
        String has_mrdk_study = SharedPreferencesUtil.getInstance(this).getHasMRDKStudy();
        if (!TextUtils.isEmpty(has_mrdk_study)) {
            // Restores today's studied words. A saved record from another day keeps its object but
            // gets the current time and an empty id list, so studying starts over each day.
            mDkStudyBean = mGson.fromJson(has_mrdk_study, DkStudyBean.class);
            long time = mDkStudyBean.getTime();
            //判断时间是否为当日
            boolean isToday = CalendarUtil.isSameData(System.currentTimeMillis(), time);
            //如果不是当日 将已经看过的词语重置
            if (!isToday) {
                mDkStudyBean.setTime(System.currentTimeMillis());
                mDkStudyBean.setCyids(new ArrayList<String>());
            }
        } else {
            mDkStudyBean = new DkStudyBean();
            mDkStudyBean.setTime(System.currentTimeMillis());
            mDkStudyBean.setCyids(new ArrayList<String>());
        }
        //加载当前关卡进度
        String userid = SharedPreferencesUtil.getInstance(this).getUserid();
        String dkActionDetail = SharedPreferencesUtil.getInstance(this).getDkActionDetail(userid);
        // The review counters are tied to a yyyy-MM-dd date string. A saved record with any other
        // date is replaced by a fresh one whose start time is now, in seconds, so the counters
        // reset when the date changes.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String currentDate = sdf.format(new Date(System.currentTimeMillis()));
        if (!TextUtils.isEmpty(dkActionDetail)) {
            mDkActionBean = mGson.fromJson(dkActionDetail, DkActionBean.class);
            String date = mDkActionBean.getDate();
            if (!currentDate.equals(date)) {
                mDkActionBean = new DkActionBean();
                mDkActionBean.setUserid(userid);
                mDkActionBean.setDate(currentDate);
                mDkActionBean.setStarttime((int) (System.currentTimeMillis() / 1000));
            }
        } else {
            mDkActionBean = new DkActionBean();
            mDkActionBean.setUserid(userid);
            mDkActionBean.setDate(currentDate);
            mDkActionBean.setStarttime((int) (System.currentTimeMillis() / 1000));
        }
        mRelativePageRoot = (RelativeLayout) findViewById(R.id.rl_root);
        mIntScreenW = ScreenUtils.getScreenWidth(this);
        mIntScreenH = ScreenUtils.getScreenHeight(this);
        mTextAwardExp = (TextView) findViewById(R.id.tv_awardexp);
        mFrameContent = (FrameLayout) findViewById(R.id.fl_content);
        //重新计算间距
        mIntBottomGridInterval = ScreenUtils.dp2px(this, 2);
        mIntTopGridInterval = (int) (0.030 * mIntScreenW);
        mIntTopGridLineNum = 4.0f;
        mIntTopGridSize = (int) ((mIntScreenW * 0.669 - (mIntTopGridLineNum - 1) * mIntTopGridInterval) / mIntTopGridLineNum);
        mIntBottomGridLineNum = 8;
        mIntBottomGridSize = (mIntScreenW - ScreenUtils.dp2px(this, 30) - mIntBottomGridLineNum * mIntBottomGridInterval) / mIntBottomGridLineNum;
        mIntBottomGridHeight = (mIntBottomGridSize * 86) / 78;
        mTextShiYi = (WeDroidAlignTextView) findViewById(R.id.tv_mrdkshiyi);
        mTextShiYi.getPaint().setFakeBoldText(true);
        mImageShiyiBg = (ImageView) findViewById(R.id.iv_shiyi_bg);
        mLinearBottoomGridContainer = (LinearLayout) findViewById(R.id.ll_level_bottom);
        mLinearCyContainer = (LinearLayout) findViewById(R.id.ll_cy_container);
        mFrameTishi = (FrameLayout) findViewById(R.id.fl_tishi);
        mImageTishiVipIcon = (ImageView) findViewById(R.id.iv_ts_vip_icon);
        mFrameTishi.setOnClickListener(this);
        mListTopCyGrid = new ArrayList<>();
        mListBottomGrid = new ArrayList<>();
        FrameLayout flGameRoot = (FrameLayout) findViewById(R.id.fl_game_root);
        flGameRoot.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        mLinearTishi = (LinearLayout) findViewById(R.id.ll_tishi);
        mTextTishi = (TextView) findViewById(R.id.tv_tishi);
        mTextGuanka = (TextView) findViewById(R.id.tv_guanka);
        mTextTotalGuan = (TextView) findViewById(R.id.tv_total_guan);
        mImageDes = (ImageView) findViewById(R.id.iv_dk_des);
        mTextDes = (TextView) findViewById(R.id.tv_dk_des);
        ImageView tcyclose = (ImageView) findViewById(R.id.iv_tcy_close);
        tcyclose.setOnClickListener(this);
        mImageHeadLevel = (ImageView) findViewById(R.id.iv_top_head_level);
        mTextLevelName = (TextView) findViewById(R.id.tv_top_level_cw);
        mTextExp1 = (RollingTextView) findViewById(R.id.tv_top_exp1);
        RollingTextViewUtil.setCharParams(mTextExp1);
        mTextExp2 = (TextView) findViewById(R.id.tv_top_exp2);
        mTextCardNum = (RollingTextView) findViewById(R.id.tv_top_card);
        RollingTextViewUtil.setCharParams(mTextCardNum);
        mSeekBarExp = (SeekBar) findViewById(R.id.seek_top_exp);
        // Consumes every touch so the user cannot drag the experience bar; its progress is only
        // ever set from code.
        mSeekBarExp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // The bar's width is 0 until layout, so it is read in a post. setExpParams then still
        // needs the label width before it moves anything.
        mSeekBarExp.post(new Runnable() {
            @Override
            public void run() {
                //获取seekbar的宽度
                mIntSeekBarWidth = mSeekBarExp.getWidth();
                setExpParams();
            }
        });

        ImageView imageGameContent = (ImageView) findViewById(R.id.iv_game_content);
        RelativeLayout.LayoutParams gamecontentParams = (RelativeLayout.LayoutParams) imageGameContent.getLayoutParams();
        // Content height keeps the 750:690 ratio of the artwork: a 1080 px wide screen gives
        // 1080*690/750 = 993 px. Later margins are fractions of this value, for example the word
        // background starts 993*0.174 = 172 px down.
        int contentHeight = mIntScreenW * 690 / 750;
        gamecontentParams.height = contentHeight;
        imageGameContent.setLayoutParams(gamecontentParams);
        //设置新的比例值
        LinearLayout cyBg = (LinearLayout) findViewById(R.id.ll_cy_bg);
        RelativeLayout.LayoutParams cyParams = (RelativeLayout.LayoutParams) cyBg.getLayoutParams();
        double cytopMarginHeight = contentHeight * (0.174);
        cyParams.topMargin = (int) cytopMarginHeight;
        int cyMargin = (int) (mIntScreenW * 0.05);
        cyParams.leftMargin = cyMargin;
        cyParams.rightMargin = cyMargin;
        cyBg.setLayoutParams(cyParams);

        LinearLayout.LayoutParams shiyiPicParms = (LinearLayout.LayoutParams) (mRelativeShiyiAndPicContainer = (RelativeLayout) findViewById(R.id.rl_game_shiyi)).getLayoutParams();
        // Height of the meaning/picture box keeps a 596:338 ratio of the width left after the
        // margins. With 1080 px, 54 px side margins and 38dp = 114 px, that is 858*338/596 = 486
        // px, and the text starts 0.17 of it, 82 px, down.
        int w = (mIntScreenW - cyMargin * 2 - ScreenUtils.dp2px(this, 38)) * 338 / 596;
        shiyiPicParms.height = w;
        mRelativeShiyiAndPicContainer.setLayoutParams(shiyiPicParms);
        RelativeLayout.LayoutParams tv = (RelativeLayout.LayoutParams) mTextShiYi.getLayoutParams();
        int tvTopmargin = (int) (w * 0.17);
        tv.topMargin = tvTopmargin;
        tv.bottomMargin = ScreenUtils.dp2px(this, 10);
        mTextShiYi.setLayoutParams(tv);
        // Passes font size 17 and the height left under the top margin and the 10dp bottom margin,
        // converted to dp, so the meaning text is laid out within the box.
        mTextShiYi.setTextParams(17, ScreenUtils.px2dp(this, w - tvTopmargin - ScreenUtils.dp2px(this, 10)));
        //上边词语栅格所在容器至顶部距离
        LinearLayout.LayoutParams cyLinearParams = (LinearLayout.LayoutParams) mLinearCyContainer.getLayoutParams();
        // With a content height of 993 px, most game types get a 77 px top margin for the word row
        // and pinyin gets 225 px; loadLevel swaps between the two margins per level.
        mIntNotKPYTopCyLinearTopMargin = (int) (contentHeight * 0.078);
        cyLinearParams.topMargin = mIntNotKPYTopCyLinearTopMargin;
        mLinearCyContainer.setLayoutParams(cyLinearParams);
        mIntKPYTopCyLinearTopMargin = (int) (contentHeight * 0.22754);
        mLinearTopCyContainer = (LinearLayout) findViewById(R.id.ll_top_cycontainer);
        mViewKpyCyBottomKongbai = findViewById(R.id.view_kpy_bottom_kongbai);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mLinearTopCyContainer.getLayoutParams();
        linearParams.rightMargin = linearParams.leftMargin = (int) (contentHeight * 0.059);
        mLinearTopCyContainer.setLayoutParams(linearParams);
        mLinearTopCyContainer.setVisibility(View.GONE);

        mTextJycFyc = (TextView) findViewById(R.id.tv_jyc_fyc);
        mTextTagJycFyc = (TextView) findViewById(R.id.tv_tag_jyc_fyc);
        mEmptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
        mEmptyLayout.setEmptyViewRes(R.layout.network_error_page);
        // Runs after layout so that the error page covers the meaning box, the word-row margin and
        // one row of top cells.
        mEmptyLayout.post(new Runnable() {
            @Override
            public void run() {
                //设置错误页高度
                LayoutParamsUtil.setLinearLayoutParams(mEmptyLayout, ViewGroup.LayoutParams.MATCH_PARENT, (int) (w + contentHeight * 0.078 + mIntTopGridSize),
                        null);
            }
        });

        LinearLayout llGuan = (LinearLayout) findViewById(R.id.ll_guan);
        RelativeLayout.LayoutParams guanParams = (RelativeLayout.LayoutParams) llGuan.getLayoutParams();
        guanParams.topMargin = (int) (contentHeight * 0.020);
        guanParams.rightMargin = (int) (mIntScreenW * 0.085);
        llGuan.setLayoutParams(guanParams);

        LinearLayout llDes = (LinearLayout) findViewById(R.id.ll_des);
        RelativeLayout.LayoutParams desParams = (RelativeLayout.LayoutParams) llDes.getLayoutParams();
        desParams.topMargin = (int) (contentHeight * 0.037);
        desParams.leftMargin = (int) (mIntScreenW * 0.080);
        llDes.setLayoutParams(desParams);

        View viewBottomBg = findViewById(R.id.view_bottom_bg);
        RelativeLayout.LayoutParams bottomBgParams = (RelativeLayout.LayoutParams) viewBottomBg.getLayoutParams();
        bottomBgParams.topMargin = (int) (contentHeight * -0.260);
        viewBottomBg.setLayoutParams(bottomBgParams);
        mImageZcMrts = (ImageView) findViewById(R.id.iv_zc_mrts);
        RelativeLayout.LayoutParams imageZcMrtsParams = (RelativeLayout.LayoutParams) mImageZcMrts.getLayoutParams();
        imageZcMrtsParams.width = (int) (mIntScreenW * 0.893);
        imageZcMrtsParams.height = imageZcMrtsParams.width * 195 / 670;
        mImageZcMrts.setLayoutParams(imageZcMrtsParams);
        mImageKtccy = (ImageView) findViewById(R.id.iv_ccy);
        FrameLayout flMycyk = (FrameLayout) findViewById(R.id.fl_mycyk);
        flMycyk.setOnClickListener(this);

        //初始化开始页面
        initStartPage();
        //初始化看词语页面
        initStudyPage();

        //初始化温习完成页面
        initPassLevelPage();

        mRelativeGameRoot = (RelativeLayout) findViewById(R.id.rl_game_root);
        // Chooses the first page from the saved study state, without animation; the first level is
        // loaded later by startDk once the word list arrives.
        if (!mBooleanHasMrdkStudy) {
            showStudyPage(false, null);
        } else {
            showExcisePage(false, null);
        }
    }

    //初始化开始页面
    private void initStartPage() {

    }

    //初始化每日一练开始页面(看词语)
    private void initStudyPage() {
        //初始化看词语
        mRelativeStudyPage = (RelativeLayout) findViewById(R.id.rl_study_root);
        mFrameStudyTishi = (FrameLayout) findViewById(R.id.fl_study_tishi);
        mImageStudyTishiVipIcon = (ImageView) findViewById(R.id.iv_study_ts_vip_icon);
        mFrameStudyTishi.setOnClickListener(this);
        mLinearStudyTishi = (LinearLayout) findViewById(R.id.ll_study_tishi);
        mTextStudyTishi = (TextView) findViewById(R.id.tv_study_tishi);
        //初始化上方容器
        RelativeLayout studyTopContainer = (RelativeLayout) findViewById(R.id.rl_study_top);
        RelativeLayout.LayoutParams studyTopParms = (RelativeLayout.LayoutParams) studyTopContainer.getLayoutParams();
        // Study layout sizes come from the width. On a 1080 px screen the top area is 1080*744/750
        // = 1071 px, each top cell is 1080*50/375 = 144 px with a 41 px gap, and each word row is
        // 158 px tall with 11 px between rows.
        int studtTopHeight = mIntScreenW * 744 / 750;
        studyTopParms.height = studtTopHeight;
        studyTopContainer.setLayoutParams(studyTopParms);
        //计算看词语界面每一个key的宽度、高度、上下边距
        mIntTopGridStudySize = mIntScreenW * 50 / 375;
        mIntTopGridStudyIntervalint = mIntTopGridStudySize * 15 / 52;
        //右上方词语容器
        mLinearTopCyStudyContainer = (LinearLayout) findViewById(R.id.ll_study_cy_container);
        //看词语右下方多个底部栅格的父容器
        mLinearBottomGridsStudyContainer = (LinearLayout) findViewById(R.id.ll_study_level_bottom);
        //计算右上方每一个词语容器的高度
        mIntEachCyStudyContainerHeight = mIntTopGridStudySize * 55 / 50;
        //每个词语容器之间留白
        mIntEachCyStudyTopMargin = mIntEachCyStudyContainerHeight * 4 / 55;
        //底部栅格
        mIntBottomStudyGridLineNum = 8;
        mIntBottomStudyGridInterval = ScreenUtils.dp2px(this, 2);
        // The study bottom cell subtracts seven gaps for eight cells: (1080 - 90 - 7*6)/8 = 118
        // px, with height 118*86/78 = 130 px, where 30dp is 90 px and 2dp is 6 px.
        mIntBottomStudyGridWidth = (mIntScreenW - ScreenUtils.dp2px(this, 30) - (mIntBottomStudyGridLineNum - 1) * mIntBottomStudyGridInterval) / mIntBottomStudyGridLineNum;
        mIntBottomStudyGridHeight = (mIntBottomStudyGridWidth * 86) / 78;

        //中间主体背景
        LinearLayout linearContainer = (LinearLayout) findViewById(R.id.ll_study_cy_bg);
        RelativeLayout.LayoutParams linearContainerParams = (RelativeLayout.LayoutParams) linearContainer.getLayoutParams();
        double linearTopMargin = studtTopHeight * 0.162;
        linearContainerParams.topMargin = (int) linearTopMargin;
        int linearMargin = mIntScreenW * 39 / 375;
        linearContainerParams.rightMargin = linearContainerParams.leftMargin = linearMargin;
        // The background is sized for five word rows and four gaps, the batch size used by
        // getStudyCyids: 158*5 + 11*4 = 834 px in the example above.
        linearContainerParams.height = mIntEachCyStudyContainerHeight * 5 + mIntEachCyStudyTopMargin * 4;
        linearContainer.setLayoutParams(linearContainerParams);

        mEmptyStudyLayout = (EmptyLayout) findViewById(R.id.emptyLayout_study);
        mEmptyStudyLayout.setEmptyViewRes(R.layout.network_error_page);

        LinearLayout llStudyGuan = (LinearLayout) findViewById(R.id.ll_study_guan);
        RelativeLayout.LayoutParams studyGuanParams = (RelativeLayout.LayoutParams) llStudyGuan.getLayoutParams();
        studyGuanParams.topMargin = (int) (studtTopHeight * 0.045);
        studyGuanParams.rightMargin = (int) (mIntScreenW * 0.085);
        llStudyGuan.setLayoutParams(studyGuanParams);

        mTextStudyGuanka = (TextView) findViewById(R.id.tv_study_guanka);
        // Shows 0 until the first batch arrives; loadStudyLevel then shows the number of words
        // studied so far.
        mTextStudyGuanka.setText("0");
        mTextStudyTotalGuan = (TextView) findViewById(R.id.tv_study_total_guan);

        mImageStudyNext = (ImageView) findViewById(R.id.iv_study_next);
        mImageStudyNext.setOnClickListener(this);
        mRelativeStudyButtons = (RelativeLayout) findViewById(R.id.rl_study_buttons);
        initStudyPassLevelPage();
    }

    private void initStudyPassLevelPage() {
        mLinearPassStudyLevel = (LinearLayout) findViewById(R.id.ll_pass_level_study);
        mLinearPassStudyLevel.setBackground(null);
        mTextStudyCnt = (RollingTextView) findViewById(R.id.tv_study_count);
        RollingTextViewUtil.setCharParams(mTextStudyCnt);
        mTextStudyDays = (RollingTextView) findViewById(R.id.tv_study_days);
        RollingTextViewUtil.setCharParams(mTextStudyDays);
        mTextTotalStudyCount = (TextView) findViewById(R.id.tv_study_total_cnt);
        mTextStudyAwardExp = (TextView) findViewById(R.id.tv_exp_excise_add);
        mImageStartExcise = (ImageView) findViewById(R.id.iv_start_excise);
        mImageStartExcise.setOnClickListener(this);
    }

    private void initPassLevelPage() {
        mLinearPassLevel = (LinearLayout) findViewById(R.id.ll_pass_level);
        mLinearPassLevel.setBackground(null);
        mTextDays = (RollingTextView) findViewById(R.id.tv_dk_days);
        // Both counters roll downward digit by digit over 800 ms; addCharOrder limits the rolling
        // characters to the ten digits.
        mTextDays.setAnimationDuration(800L);
        mTextDays.setCharStrategy(Strategy.SameDirectionAnimation(Direction.SCROLL_DOWN));
        mTextDays.addCharOrder("0123456789");
        mTextDays.setAnimationInterpolator(new AccelerateDecelerateInterpolator());
        mTextXueshi = (RollingTextView) findViewById(R.id.tv_dk_xueshi);
        mTextXueshi.setAnimationDuration(800L);
        mTextXueshi.setCharStrategy(Strategy.SameDirectionAnimation(Direction.SCROLL_DOWN));
        mTextXueshi.addCharOrder("0123456789");
        mTextXueshi.setAnimationInterpolator(new AccelerateDecelerateInterpolator());
        mTextLevelUp = (TextView) findViewById(R.id.tv_explevelup);
        mLinearXueshi = (LinearLayout) findViewById(R.id.ll_xueshi);
        mTextTotalDkCount = (TextView) findViewById(R.id.tv_total_dk_count);
        mLinearFinishCyk = (LinearLayout) findViewById(R.id.ll_finish_cyk);
        mLinearFinishCyk.setOnClickListener(this);
        ImageView imageView = (ImageView) findViewById(R.id.iv_mrzl);
        imageView.setOnClickListener(this);
    }

    //显示每日一练页面(看词语)
    private void showStudyPage(boolean showAnimation, final ISuccess success) {
        // Hides the other three pages first. success runs after the slide-in ends or is cancelled,
        // or at once when no animation is asked for.
        mRelativeGameRoot.setVisibility(View.GONE);
        mLinearPassLevel.setVisibility(View.GONE);
        mRelativeStudyPage.setVisibility(View.VISIBLE);
        mLinearPassStudyLevel.setVisibility(View.GONE);
        if (showAnimation) {
            YoYo.with(Techniques.SlideInRight).duration(500).withListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mRelativeStudyPage.setVisibility(View.VISIBLE);
                    if (success != null) {
                        success.success();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    mRelativeStudyPage.setVisibility(View.VISIBLE);
                    if (success != null) {
                        success.success();
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            }).playOn(mRelativeStudyPage);
        } else {
            if (success != null) {
                success.success();
            }
        }
        // The root height is measured once, through a global-layout listener that removes itself
        // before storing the height; later calls reuse the stored value and resize at once.
        if (mIntStudyRootHeight <= 0) {
            ViewTreeObserver observer = mRelativeStudyPage.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mRelativeStudyPage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    mIntStudyRootHeight = mRelativeStudyPage.getHeight();
                    //调整高度
                    checkAndResizeStudySize();
                }
            });
        } else {
            checkAndResizeStudySize();
        }
    }

    //显示看词语完成页面
    private void showStudyFinishPage(final ISuccess success) {
        // Always slides in, unlike the two phase pages; success runs when the slide ends or is
        // cancelled.
        mRelativeGameRoot.setVisibility(View.GONE);
        mLinearPassStudyLevel.setVisibility(View.VISIBLE);
        mLinearPassStudyLevel.setBackground(null);
        mRelativeStudyPage.setVisibility(View.GONE);
        mLinearPassLevel.setVisibility(View.GONE);
        YoYo.with(Techniques.SlideInRight).duration(500).withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mLinearPassStudyLevel.setVisibility(View.VISIBLE);
                if (success != null) {
                    success.success();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mLinearPassStudyLevel.setVisibility(View.VISIBLE);
                if (success != null) {
                    success.success();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).playOn(mLinearPassStudyLevel);

    }

    //显示每日一练页面
    private void showExcisePage(boolean showAnimation, final ISuccess success) {
        // Same sequence as showStudyPage, but for the review root, whose measured height feeds
        // checkAndResizeGameSize.
        mRelativeGameRoot.setVisibility(View.VISIBLE);
        mLinearPassLevel.setVisibility(View.GONE);
        mRelativeStudyPage.setVisibility(View.GONE);
        mLinearPassStudyLevel.setVisibility(View.GONE);
        if (showAnimation) {
            YoYo.with(Techniques.SlideInRight).duration(500).withListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mRelativeGameRoot.setVisibility(View.VISIBLE);
                    if (success != null) {
                        success.success();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    mRelativeGameRoot.setVisibility(View.VISIBLE);
                    if (success != null) {
                        success.success();
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            }).playOn(mRelativeGameRoot);
        } else {
            if (success != null) {
                success.success();
            }
        }
        if (mIntGameRootHeight <= 0) {
            ViewTreeObserver observer = mRelativeGameRoot.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mRelativeGameRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    mIntGameRootHeight = mRelativeGameRoot.getHeight();
                    //调整高度
                    checkAndResizeGameSize();
                }
            });
        } else {
            checkAndResizeGameSize();
        }
    }

    //显示温习完成页面
    private void showExciseFinishPage(final ISuccess success) {
        // Always slides in; the caller's success starts the experience animation once the page is
        // in place.
        mRelativeGameRoot.setVisibility(View.GONE);
        mLinearPassLevel.setVisibility(View.VISIBLE);
        mLinearPassLevel.setBackground(null);
        mRelativeStudyPage.setVisibility(View.GONE);
        mLinearPassStudyLevel.setVisibility(View.GONE);
        YoYo.with(Techniques.SlideInRight).duration(500).withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mLinearPassLevel.setVisibility(View.VISIBLE);
                if (success != null) {
                    success.success();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mLinearPassLevel.setVisibility(View.VISIBLE);
                if (success != null) {
                    success.success();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).playOn(mLinearPassLevel);

    }

    //获取用户当前学识相关数据
    private void getXueShiData() {
        // Returns while a request is pending. A failure only clears the flag, so the bar keeps its
        // previous values.
        if (mBooleanIsGettingXueshiData) {
            return;
        }
        mBooleanIsGettingXueshiData = true;
        String url = "https://app.dkgame.example//webservice/game/chengyu.ashx";
        HashMap<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("action", "getUserExpLvInfo");
        HttpUtil.getInstance().postFormRequest(this, url, mapParams, "", new HttpUtil.DataCallBack() {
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
                int status = userXueShiBean.getStatus();
                if (status == 0) {
                    setUserXueshiData(userXueShiBean);
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(DKActivity.this, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                mBooleanIsGettingXueshiData = false;
            }
        });
    }

    /**
     * 设置用户学识经验
     *
     * @param userXueShiBean
     */
    private void setUserXueshiData(UserXueShiBean userXueShiBean) {
        if (userXueShiBean == null) {
            return;
        }
        // lvimg and lvname arrive URL-encoded and are decoded before use.
        mStringCoinLimit = userXueShiBean.getCoin_limit();
        String lvimg = userXueShiBean.getLvimg();
        if (!TextUtils.isEmpty(lvimg)) {
            GlideUtil.loadBitmap(this, mImageHeadLevel, URLDecoder.decode(lvimg));
        }
        String lvName = userXueShiBean.getLvname();
        if (!TextUtils.isEmpty(lvName)) {
            mTextLevelName.setText(URLDecoder.decode(lvName));
        }
        String expStr = userXueShiBean.getExp();
        String lvexpStr = userXueShiBean.getLvexp();
        String lvNextExpStr = userXueShiBean.getLvexp_next();
        int exp = 0;
        int lvExp = 0;
        int lvNextExp = 0;
        // Missing numbers count as 0; a non-numeric string would throw NumberFormatException.
        if (!TextUtils.isEmpty(expStr)) {
            exp = Integer.parseInt(expStr);
        }
        if (!TextUtils.isEmpty(lvexpStr)) {
            lvExp = Integer.parseInt(lvexpStr);
        }
        if (!TextUtils.isEmpty(lvNextExpStr)) {
            lvNextExp = Integer.parseInt(lvNextExpStr);
        }
        // Progress is measured within the current level. With exp 1250, level start 1000 and next
        // level 1500, max is 500 and progress is 250, so the bar is half full. A negative progress
        // leaves the bar's progress unchanged.
        int total = lvNextExp - lvExp;
        if (total > 0) {
            //显示经验数据
            mTextExp1.setVisibility(View.VISIBLE);
            mTextExp2.setVisibility(View.VISIBLE);
            mSeekBarExp.setMax(total);
            int progress = exp - lvExp;
            if (progress >= 0) {
                // Animated progress needs API 24 (N); older versions set the value directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    mSeekBarExp.setProgress(progress, true);
                } else {
                    mSeekBarExp.setProgress(progress);
                }
            }
            mTextExp1.setText(exp + "");
            mTextExp2.setText(lvNextExp + "");
            //获取当前的经验文字的宽度 ，后续计算位置
            mTextExp1.post(new Runnable() {
                @Override
                public void run() {
                    mIntExpWidth = mTextExp1.getWidth();
                    setExpParams();
                }
            });
        } else {
            // When there is no positive range to the next level, both labels are hidden and the
            // bar gets max and progress both equal to exp, so it shows full for any exp above 0.
            mTextExp1.setVisibility(View.GONE);
            mTextExp2.setVisibility(View.GONE);
            mSeekBarExp.setMax(exp);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mSeekBarExp.setProgress(exp, true);
            } else {
                mSeekBarExp.setProgress(exp);
            }
        }
    }

    private void setExpParams() {
        // Centres the experience label over the bar's progress point, clamped to the track. The
        // track is the bar width minus 52 px on each side. With a 600 px bar, max 200, progress 50
        // and a 40 px label: point 496*0.25 + 52 = 176, left 156. At full progress the point is
        // 548 and left would be 528; since 528 + 40 reaches the limit 548, left becomes 508.
        if (mIntSeekBarWidth <= 0 || mIntExpWidth <= 0 || mSeekBarExp == null || mTextExp1 == null) {
            return;
        }
        int drawableWidth = 104;//经验条两侧边距之和
        int width = mIntSeekBarWidth - drawableWidth;
        int mIntXueshiWidthPadding = 52;//经验条单侧边距
        //距离根布局左侧距离
        int max = mSeekBarExp.getMax();
        int progress = mSeekBarExp.getProgress();
        float totalCyClickProgress = progress * 1.0f / (max * 1.0f);
        float cyClickProgress = width * totalCyClickProgress;
        cyClickProgress = cyClickProgress + mIntXueshiWidthPadding;
        int left = (int) (cyClickProgress - mIntExpWidth * 0.5);
        int levelLimit = width + mIntXueshiWidthPadding;
        if (left + mIntExpWidth >= levelLimit) {
            left = levelLimit - mIntExpWidth;
        }
        if (left <= mIntXueshiWidthPadding) {
            left = mIntXueshiWidthPadding;
        }
        //设置经验文字位置
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mTextExp1.getLayoutParams();
        params.leftMargin = left;
        mTextExp1.setLayoutParams(params);
    }

    //获取宝箱内卡片数量
    private void getCardCount() {
        // Counts the user's stored cards on the pool thread. Without a stored user id nothing is
        // counted; otherwise the id must parse as an int.
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                //查询用户id
                String userid = SharedPreferencesUtil.getInstance(DKActivity.this).getUserid();
                if (TextUtils.isEmpty(userid)) return;
                // The count goes into a field so that the UI-thread runnable below can show it.
                mIntCardNum = DbService.getInstance(DKActivity.this).queryAllDataCount(Integer.parseInt(userid));
                DKActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mTextCardNum == null) {
                            return;
                        }
                        mTextCardNum.setText("" + mIntCardNum);
                    }
                });
            }
        });
    }

    /**
     * 获取关卡数据
     */
    private void getLevelData(final String cyid, final String gametype) {
        // Loads the next level for the active phase. In the study phase it requests pinyin data
        // for the next batch of up to five ids, or calls exciseFinish once every word is studied.
        // In the review phase it asks for one word, chosen by getDkCyBean unless cyid and gametype
        // override it, and calls dakaFinish once every word is reviewed.
        if (!mBooleanHasMrdkStudy) {
            //每日一练进入下一个小关之前是看词语
            if (mListCyBeans == null) {
                return;
            }
            // Checked before the loading guard, so reaching the word count ends study even when no
            // batch is loading.
            if (mListCyBeans.size() <= mListHasStudyCyids.size()) {
                exciseFinish();
                return;
            }
            if (mBooleanIsLoadingLevelData) {
                return;
            }
            mBooleanIsLoadingLevelData = true;
            String cyids = getStudyCyids();
            // An empty id string clears the flag again, so a later call can try once more.
            if (TextUtils.isEmpty(cyids)) {
                mBooleanIsLoadingLevelData = false;
                return;
            }
            // Old grids are hidden and cleared before the request is sent, so the page stays empty
            // until the response arrives.
            levelClear();
            String url = "https://app.dkgame.example//webservice/game/daka.ashx";
            HashMap<String, String> mapParams = new HashMap<String, String>();
            mapParams.put("action", "getNextWordPys");
            mapParams.put("cyids", cyids);
            HttpUtil.getInstance().postFormRequest(DKActivity.this, url, mapParams, "", new HttpUtil.DataCallBack() {
                @Override
                public void requestSuccess(String result) throws Exception {
                    mEmptyStudyLayout.hide();
                    mBooleanIsLoadingLevelData = false;
                    if (TextUtils.isEmpty(result)) {
                        return;
                    }
                    KpyFillCyBean kpyFillCyBean = mGson.fromJson(result, KpyFillCyBean.class);
                    if (kpyFillCyBean == null) {
                        return;
                    }
                    int status = kpyFillCyBean.getStatus();
                    if (status == 0) {
                        //正常
                        List<KpyFillCyBean.LevelDataBean> levelData = kpyFillCyBean.getLevelData();
                        List<String> grx = kpyFillCyBean.getGrx();
                        if (levelData == null || levelData.size() <= 0) {
                            return;
                        }
                        loadStudyLevel(levelData, grx);
                    } else if (status != 100) {
                        RequestFailStausUtil.handlerRequestErrorStatus(DKActivity.this, result);
                    }
                }

                @Override
                public void requestFailure(Request request, IOException e) {
                    mBooleanIsLoadingLevelData = false;
                    // The retry repeats this load with the same arguments and also refreshes the
                    // experience data and the card count.
                    mEmptyStudyLayout.getEmptyView().findViewById(R.id.tv_network_error).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getLevelData(cyid, gametype);
                            getXueShiData();
                            getCardCount();
                        }
                    });
                    mEmptyStudyLayout.showEmpty();
                }
            });
            return;
        }
        //每日一练进入下一个小关之前是词语温习
        //如果数据都已经刷完了 成语打卡完成页面
        if (mListCyBeans != null && mListHasDkData != null && mListCyBeans.size() <= mListHasDkData.size()) {
            dakaFinish();
            return;
        }
        //正在加载关卡则不重复加载
        if (mBooleanIsLoadingLevelData) {
            return;
        }
        //获取所需要填写的每个成语
        CYBean dkCyBean = getDkCyBean();
        String id = "";
        String gtype = "";
        if (dkCyBean != null) {
            int cyid1 = dkCyBean.getCyid();
            id = cyid1 + "";
            gtype = dkCyBean.getGametype();
        }
        // Non-empty arguments override the picked word and type; onFailedlevelAnimationEnd uses
        // this to reload the same word as type zc.
        if (!TextUtils.isEmpty(cyid)) {
            id = cyid;
        }
        if (!TextUtils.isEmpty(gametype)) {
            gtype = gametype;
        }
        if (TextUtils.isEmpty(id)) {
            return;
        }
        mBooleanIsLoadingLevelData = true;
        //清除之前的数据
        levelClear();
        // The level number is the done count plus one: with 3 words already reviewed, the request
        // asks for txh 4.
        mIntCurrentLevel = 1;
        if (mListHasDkData != null) {
            mIntCurrentLevel = mListHasDkData.size() + 1;
        }
        String url = "https://app.dkgame.example//webservice/game/daka.ashx";
        HashMap<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("action", "getNextWord");
        mapParams.put("txh", mIntCurrentLevel + "");
        mapParams.put("cyid", id);
        if (!TextUtils.isEmpty(gtype)) {
            mapParams.put("gametype", gtype);
        }
        final String finalId = id;
        HttpUtil.getInstance().postFormRequest(DKActivity.this, url, mapParams, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                mEmptyLayout.hide();
                mBooleanIsLoadingLevelData = false;
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                // mDkBean is replaced before the status check, so loadLevel and the tap handlers
                // always read the latest reply.
                mDkBean = mGson.fromJson(result, DkBean.class);
                if (mDkBean == null) {
                    return;
                }
                int status = mDkBean.getStatus();
                if (status == 0) {
                    //正常
                    mLevelBean = mDkBean.getLevelData();
                    if (mLevelBean == null) {
                        return;
                    }
                    String cyid = mLevelBean.getCyid();
                    // When the server returns a different word than the one requested, the
                    // requested id is stored in the user's daily record on the pool thread;
                    // mListHasDkData itself is not changed here.
                    if (!finalId.equals(cyid)) {
                        ThreadPoolUtils.execute(new Runnable() {
                            @Override
                            public void run() {
                                String userid = SharedPreferencesUtil.getInstance(DKActivity.this).getUserid();
                                DbService.getInstance(DKActivity.this).insertMrdkData(userid, finalId);
                            }
                        });
                    }
                    loadLevel();
                } else if (status != 100) {
                    RequestFailStausUtil.handlerRequestErrorStatus(DKActivity.this, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                mBooleanIsLoadingLevelData = false;
                mEmptyLayout.getEmptyView().findViewById(R.id.tv_network_error).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getLevelData(cyid, gametype);
                        getXueShiData();
                        getCardCount();
                    }
                });
                mEmptyLayout.showEmpty();
            }
        });
    }

    /**
     * 加载看词语数据
     *
     * @param levelData
     */
    private void loadStudyLevel(List<KpyFillCyBean.LevelDataBean> levelData, List<String> grx) {
        // Builds one study batch. Each word gets a row of top cells, reusing rows and grid objects
        // from earlier batches. Words already studied today are shown filled, and tapping them
        // opens the word card. The characters still to fill, plus the server's extra characters in
        // grx, are shuffled into rows of eight bottom cells.
        if (levelData == null || levelData.size() <= 0) {
            return;
        }
        mImageStudyNext.setVisibility(View.GONE);
        mRelativeStudyButtons.setVisibility(View.VISIBLE);
        mFrameStudyTishi.setVisibility(View.VISIBLE);
        if (mListCyBeans != null) {
            mTextStudyTotalGuan.setText(" / " + mListCyBeans.size());
        }
        // The counter shows how many words are studied so far, not the batch number.
        mTextStudyGuanka.setText(mListHasStudyCyids.size() + "");

        // Every old row is hidden first; only the rows used by this batch are made visible again
        // below.
        int childCount = mLinearTopCyStudyContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = mLinearTopCyStudyContainer.getChildAt(i);
            if (childAt != null) {
                childAt.setVisibility(View.GONE);
            }
        }
        //需要放到底部栅格的文字
        String needFillCyStirngBuilder = "";
        // gridCount walks through mListTopStudyGrids across all words of the batch, so each word
        // takes the next stored grid objects in order.
        int gridCount = 0;//已使用的上方栅格序号
        for (int i = 0; i < levelData.size(); i++) {
            final KpyFillCyBean.LevelDataBean levelDataBean = levelData.get(i);
            if (levelDataBean == null) {
                continue;
            }
            String word = levelDataBean.getWord();
            if (TextUtils.isEmpty(word)) {
                continue;
            }
            final String finalWord = URLDecoder.decode(word);
            LinearLayout itemContainer = null;//需要显示内容的词语容器
            boolean showOk = false;//是否切换底色
            // A row created for an earlier batch is reused by index. The loop runs over that row's
            // existing child count and binds the j-th character to the next stored grid.
            if (childCount > i) {
                //使用之前存储的布局
                itemContainer = (LinearLayout) mLinearTopCyStudyContainer.getChildAt(i);
                itemContainer.setVisibility(View.VISIBLE);
                itemContainer.setBackgroundResource(R.mipmap.kpy_bg1);
                itemContainer.setOnClickListener(null);
                int cyItemChildCount = itemContainer.getChildCount();
                List<KpyStudyTopGrid> kpyStudyTopGridList = new ArrayList<>();
                for (int j = 0; j < cyItemChildCount; j++) {
                    boolean needFill = false;
                    if (gridCount < mListTopStudyGrids.size()) {
                        boolean isCurrentLevelEqu = false;//看词语当前填词是否正确
                        KpyStudyTopGrid kpyStudyTopGrid = mListTopStudyGrids.get(gridCount);
                        kpyStudyTopGridList.add(kpyStudyTopGrid);
                        // When setCyData returns false and the word was not studied today, the
                        // character at j is added to the bottom pool.
                        needFill = kpyStudyTopGrid.setCyData(levelDataBean, j);
                        //如果是已填状态
                        if (mDkStudyBean != null && mDkStudyBean.getCyids() != null && finalWord.length() > j) {
                            if (mDkStudyBean.getCyids().contains(levelDataBean.getCyid())) {
                                kpyStudyTopGrid.setText(finalWord.charAt(j) + "");
                                isCurrentLevelEqu = true;
                                showOk = true;
                                kpyStudyTopGrid.showGridStatus(3);
                                if (kpyStudyTopGrid.getmIntStatus() != 4) {
                                    kpyStudyTopGrid.setmIntStatus(3);
                                }
                                kpyStudyTopGrid.setmBooleanCanClick(false);
                            }
                        }
                        if (!needFill) {
                            if (finalWord.length() > j && !isCurrentLevelEqu) {
                                //添加进去
                                needFillCyStirngBuilder = needFillCyStirngBuilder + finalWord.charAt(j);
                            }
                        }
                    }
                    gridCount++;
                    mIntStudyTotalGrid++;
                }
                for (KpyStudyTopGrid kpyStudyTopGrid : kpyStudyTopGridList) {
                    if (kpyStudyTopGrid == null) {
                        continue;
                    }
                    // Every grid receives the list of all grids of its word; showDaAn and
                    // autoSelectGrid read it back through getmListIdiomGrids.
                    kpyStudyTopGrid.addIdiom(kpyStudyTopGridList);
                }
            } else {
                //重新添加
                itemContainer = new LinearLayout(this);
                mLinearTopCyStudyContainer.addView(itemContainer);
                itemContainer.setOrientation(LinearLayout.HORIZONTAL);
                itemContainer.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) itemContainer.getLayoutParams();
                // Only the first row has no top margin, so rows are separated by the computed gap.
                if (i == 0) {
                    params.topMargin = 0;
                } else {
                    params.topMargin = mIntEachCyStudyTopMargin;
                }
                params.gravity = Gravity.CENTER;
                params.height = mIntEachCyStudyContainerHeight;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                itemContainer.setLayoutParams(params);
                itemContainer.setBackgroundResource(R.mipmap.kpy_bg1);
                List<KpyStudyTopGrid> kpyStudyTopGridList = new ArrayList<>();

                //构建词语
                for (int j = 0; j < finalWord.length(); j++) {
                    // New rows build one grid per decoded character; each grid is also appended to
                    // mListTopStudyGrids so later batches can reuse it.
                    KpyStudyTopGrid tcyStudyGrid = new KpyStudyTopGrid(this);
                    tcyStudyGrid.setGridParentAndParams(itemContainer, mIntTopGridStudySize, mIntTopGridStudyIntervalint, j);
                    boolean isCurrentLevelEqu = false;//看词语当前填词是否正确
                    boolean needFill = tcyStudyGrid.setCyData(levelDataBean, j);
                    kpyStudyTopGridList.add(tcyStudyGrid);
                    mListTopStudyGrids.add(tcyStudyGrid);
                    mIntStudyTotalGrid++;
                    //如果是已填状态
                    if (mDkStudyBean != null && mDkStudyBean.getCyids() != null) {
                        if (mDkStudyBean.getCyids().contains(levelDataBean.getCyid())) {
                            tcyStudyGrid.setText(finalWord.charAt(j) + "");
                            isCurrentLevelEqu = true;
                            showOk = true;
                            tcyStudyGrid.showGridStatus(3);
                            if (tcyStudyGrid.getmIntStatus() != 4) {
                                tcyStudyGrid.setmIntStatus(3);
                            }
                            tcyStudyGrid.setmBooleanCanClick(false);
                        }
                    }
                    if (!needFill) {
                        //添加进去
                        if (!isCurrentLevelEqu) {
                            needFillCyStirngBuilder = needFillCyStirngBuilder + finalWord.charAt(j);
                        }
                    }
                }
                for (KpyStudyTopGrid kpyStudyTopGrid : kpyStudyTopGridList) {
                    if (kpyStudyTopGrid == null) {
                        continue;
                    }
                    kpyStudyTopGrid.addIdiom(kpyStudyTopGridList);
                }
            }
            // Finished words get the second background and open the word card when tapped. The
            // click is blocked for 1 s after each tap, and the database lookup for the touch count
            // runs on the pool thread.
            if (showOk) {
                itemContainer.setBackgroundResource(R.mipmap.kpy_bg2);
                itemContainer.setOnClickListener(new View.OnClickListener() {
                    boolean canClick = true;

                    @Override
                    public void onClick(View view) {
                        if (canClick == false) {
                            return;
                        }
                        canClick = false;
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                canClick = true;
                            }
                        }, 1000);
                        ThreadPoolUtils.execute(new Runnable() {
                            @Override
                            public void run() {
                                if (levelDataBean == null) {
                                    return;
                                }
                                //查询用户id
                                String userid = SharedPreferencesUtil.getInstance(DKActivity.this).getUserid();
                                if (TextUtils.isEmpty(userid)) {
                                    return;
                                }
                                if (TextUtils.isEmpty(levelDataBean.getCyid())) {
                                    return;
                                }
                                DBbean bbean = DbService.getInstance(DKActivity.this).queryById(Integer.parseInt(userid), Integer.parseInt(levelDataBean.getCyid()));
                                final CYBean cyBean = new CYBean();
                                cyBean.setWord(finalWord);
                                cyBean.setTouchCount(bbean == null ? 0 : bbean.getCount());
                                cyBean.setCyid(Integer.parseInt(levelDataBean.getCyid()));
                                DKActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogUtil.getInstance().showTcyPassLevelCardDialog(DKActivity.this, cyBean, null);
                                    }
                                });
                            }
                        });
                    }
                });
            }
        }
        //构造底部栅格
        if (grx != null) {
            // Extra characters from grx are appended after the characters to fill and mixed in by
            // the shuffle. For example, two words needing 3 and 2 characters plus 4 extras give 9
            // cells: 8 in the first row and 1 in the second.
            for (String string : grx) {
                needFillCyStirngBuilder = needFillCyStirngBuilder + string;
            }
        }

        char[] chars = needFillCyStirngBuilder.toCharArray();
        List<String> mListBottomShow = new ArrayList<>();
        if (chars != null) {
            for (int i = 0; i < chars.length; i++) {
                mListBottomShow.add(chars[i] + "");
            }
        }
        //打乱数据
        Collections.shuffle(mListBottomShow);

        // Old bottom rows are hidden first; the loop below shows again only the rows it fills.
        int bottomGridCount = mLinearBottomGridsStudyContainer.getChildCount();
        for (int i = 0; i < bottomGridCount; i++) {
            View childAt = mLinearBottomGridsStudyContainer.getChildAt(i);
            if (childAt != null) {
                childAt.setVisibility(View.GONE);
            }
        }

        int bottomGridRowCount = 0;//应当显示的布局行数
        if (mListBottomShow.size() > mIntBottomStudyGridLineNum) {
            if (mListBottomShow.size() % mIntBottomStudyGridLineNum == 0) {
                bottomGridRowCount = mListBottomShow.size() / mIntBottomStudyGridLineNum;
            } else {
                bottomGridRowCount = mListBottomShow.size() / mIntBottomStudyGridLineNum;
            }
        }
        LinearLayout iNowlinearLayout = null;//当前添加到上面的布局栅格容器
        int bottomRowIndex = 0;//当前使用的行序号
        int kpyBottomGridNum = 0;
        for (int i = 0; i < mListBottomShow.size(); i++) {//对应需要添加的栅格数
            // A new row starts at every multiple of eight. Stored rows are reused before new ones
            // are created, and only a created first row has no top margin.
            if (i % mIntBottomStudyGridLineNum == 0) {
                //整数倍余数为0 ，每行有 mIntBottomGridLineNum 个
                if (bottomRowIndex < bottomGridCount) {
                    //使用之前的布局
                    iNowlinearLayout = (LinearLayout) mLinearBottomGridsStudyContainer.getChildAt(bottomRowIndex);
                } else {
                    //需要新创建布局
                    iNowlinearLayout = new LinearLayout(this);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    if (i == 0) {
                        layoutParams.topMargin = 0;
                    } else {
                        layoutParams.topMargin = mIntBottomStudyGridInterval;
                    }
                    iNowlinearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    iNowlinearLayout.setLayoutParams(layoutParams);
                    mLinearBottomGridsStudyContainer.addView(iNowlinearLayout);
                }
                bottomRowIndex++;
            }
            if (iNowlinearLayout != null) {
                iNowlinearLayout.setVisibility(View.VISIBLE);
                String s1 = mListBottomShow.get(i);
                // Bottom grid objects are reused in order and reset with bottomGridResume. New
                // ones get their column position from the running index modulo eight.
                if (kpyBottomGridNum < mListBottomStudyGrid.size()) {
                    //从之前重用
                    KpyStudyBottomGrid kpyStudyBottomGrid = mListBottomStudyGrid.get(kpyBottomGridNum);
                    kpyStudyBottomGrid.setGridData(s1);
                    kpyStudyBottomGrid.bottomGridResume();
                } else {
                    //新建栅格
                    KpyStudyBottomGrid bottomGrid = new KpyStudyBottomGrid(this);
                    bottomGrid.setGridParentAndParams(iNowlinearLayout, mIntBottomStudyGridWidth, mIntBottomStudyGridHeight, mIntBottomStudyGridInterval,
                            kpyBottomGridNum % mIntBottomStudyGridLineNum);
                    bottomGrid.setGridData(s1);
                    mListBottomStudyGrid.add(bottomGrid);
                }
                kpyBottomGridNum++;
            }
        }
        // Selects the first empty cell of the batch so that the first bottom tap has a target.
        autoSelectGrid();
        // The container's top is measured once after layout; later batches reuse it to decide
        // whether the study page must shrink.
        if (mIntBottomStudyGridTopHeight <= 0) {
            mLinearBottomGridsStudyContainer.post(new Runnable() {
                @Override
                public void run() {
                    mIntBottomStudyGridTopHeight = mLinearBottomGridsStudyContainer.getTop();
                    checkAndResizeStudySize();
                }
            });
        } else {
            checkAndResizeStudySize();
        }
        resumeTiShi();
    }

    //获取首次进入需要看词语的词语
    private String getStudyCyids() {
        // Returns up to five comma-joined ids, starting at the last multiple of five not above the
        // studied count. With 12 words and 7 studied, the start is 5 and the result holds the ids
        // at indexes 5 to 9; with 10 studied it holds indexes 10 and 11. When every word is
        // studied it returns an empty string.
        if (mListCyBeans == null || mListHasStudyCyids == null) {
            return "";
        }
        // Saved ids from earlier today are copied in once, on the first call.
        if (mBooleanHasAddOnce == false) {
            //查询
            if (mDkStudyBean != null) {
                if (mDkStudyBean.getCyids() != null) {
                    mBooleanHasAddOnce = true;
                    mListHasStudyCyids.addAll(mDkStudyBean.getCyids());
                }
            }
        }
        if (mListCyBeans.size() <= mListHasStudyCyids.size()) {
            return "";
        }
        int size = mListHasStudyCyids.size();
        size = (size / 5) * 5;
        int start = size;
        String cyids = "";
        for (int i = start; i < mListCyBeans.size(); i++) {
            if (i < start + 5) {
                String s = mListCyBeans.get(i).getCyid() + "";
                cyids += (s + ",");
            } else {
                break;
            }
        }
        if (!TextUtils.isEmpty(cyids)) {
            cyids = cyids.substring(0, cyids.length() - 1);
        }
        return cyids;
    }

    /**
     * 加载关卡数据
     */
    private void loadLevel() {
        // Lays out one review level from mDkBean. The game type chooses the header, hint and
        // meaning or picture views. Then one top cell per character is built, and for the
        // selection types a shuffled pool of bottom cells is added.
        if (mDkBean == null) {
            return;
        }
        if (mListBottomGrid == null) {
            return;
        }
        if (mListTopCyGrid == null) {
            return;
        }
        if (mTextShiYi == null) {
            return;
        }
        DkBean.LevelDataBean levelData = mDkBean.getLevelData();
        if (levelData == null) {
            return;
        }
        String word = levelData.getWord();
        String shiyi = levelData.getText();
        String jbsy = levelData.getJbsy();
        mStringType = levelData.getGametype();
        // In the zc game the top cells show the level's text field instead of its word.
        if ("zc".equals(mStringType)) {
            word = shiyi;
        }
        // Shows the count completed: on level 4 it displays 3.
        mTextGuanka.setText((mIntCurrentLevel - 1) + "");
        String img = levelData.getImg();
        if (mListCyBeans != null) {
            mTextTotalGuan.setText(" / " + mListCyBeans.size());
        }
        //没有可展示的数据则不加载
        if (TextUtils.isEmpty(word) && TextUtils.isEmpty(jbsy) && TextUtils.isEmpty(img)) {
            return;
        }
        //按照类型填充对应的UI
        if ("jyc".equals(mStringType)) {
            //近义词
            mImageDes.setImageResource(R.mipmap.mrdk_kys_tb);
            mTextDes.setText("看成语选择近义词");

            mTextShiYi.setVisibility(View.GONE);
            mImageShiyiBg.setVisibility(View.VISIBLE);
            mImageShiyiBg.setImageResource(R.mipmap.mrdk_jyc_kbg);
            mFrameTishi.setVisibility(View.VISIBLE);
            mImageZcMrts.setVisibility(View.INVISIBLE);
            mImageKtccy.setVisibility(View.GONE);
            mRelativeShiyiAndPicContainer.setVisibility(View.VISIBLE);
            String text = levelData.getText();
            mTextTagJycFyc.setVisibility(View.VISIBLE);
            mTextTagJycFyc.setText("近义词");
            mTextTagJycFyc.setTextColor(Color.parseColor("#cde4ff"));
            mTextTagJycFyc.setBackgroundResource(R.drawable.bg_jyc_lx);
            mTextJycFyc.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(text)) {
                String urlDecoderText = URLDecoder.decode(text);
                mTextJycFyc.setText(urlDecoderText);
            }
            mLinearTopCyContainer.setVisibility(View.VISIBLE);
            mLinearTopCyContainer.setBackgroundResource(0);
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mLinearCyContainer.getLayoutParams();
            linearParams.topMargin = mIntNotKPYTopCyLinearTopMargin;
            linearParams.bottomMargin = 0;
            mLinearCyContainer.setLayoutParams(linearParams);
            mViewKpyCyBottomKongbai.setVisibility(View.GONE);
        } else if ("fyc".equals(mStringType)) {
            //反义词
            mImageDes.setImageResource(R.mipmap.mrdk_kys_tb);
            mTextDes.setText("看成语选择反义词");

            mTextShiYi.setVisibility(View.GONE);
            mImageShiyiBg.setVisibility(View.VISIBLE);
            mImageShiyiBg.setImageResource(R.mipmap.mrdk_jyc_kbg);
            mFrameTishi.setVisibility(View.VISIBLE);
            mImageZcMrts.setVisibility(View.INVISIBLE);
            mImageKtccy.setVisibility(View.GONE);
            mRelativeShiyiAndPicContainer.setVisibility(View.VISIBLE);
            String text = levelData.getText();
            mTextTagJycFyc.setText("反义词");
            mTextTagJycFyc.setTextColor(Color.parseColor("#feefd1"));
            mTextTagJycFyc.setBackgroundResource(R.drawable.bg_fyc_lx);
            mTextTagJycFyc.setVisibility(View.VISIBLE);
            mTextJycFyc.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(text)) {
                String urlDecoderText = URLDecoder.decode(text);
                mTextJycFyc.setText(urlDecoderText);
            }
            mLinearTopCyContainer.setVisibility(View.VISIBLE);
            mLinearTopCyContainer.setBackgroundResource(0);
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mLinearCyContainer.getLayoutParams();
            linearParams.topMargin = mIntNotKPYTopCyLinearTopMargin;
            linearParams.bottomMargin = 0;
            mLinearCyContainer.setLayoutParams(linearParams);
            mViewKpyCyBottomKongbai.setVisibility(View.GONE);
        } else if ("py".equals(mStringType)) {
            //看拼音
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
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mLinearCyContainer.getLayoutParams();
            linearParams.topMargin = mIntKPYTopCyLinearTopMargin;
            mLinearCyContainer.setLayoutParams(linearParams);
            mViewKpyCyBottomKongbai.setVisibility(View.VISIBLE);

            mTextJycFyc.setVisibility(View.GONE);
            mTextTagJycFyc.setVisibility(View.GONE);
        } else if ("zc".equals(mStringType)) {
            //找错别字
            mImageDes.setImageResource(R.mipmap.mrdk_zc_tb);
            mTextDes.setText("找出成语中的错别字");

            mTextShiYi.setVisibility(View.VISIBLE);
            mImageShiyiBg.setVisibility(View.VISIBLE);
            mImageShiyiBg.setImageResource(R.mipmap.mrdk_zc_kbg);
            mTextShiYi.setTextColor(Color.parseColor("#f0f7ff"));
            // The zc game hides the answer-hint button and shows the tip image instead.
            mFrameTishi.setVisibility(View.GONE);
            mImageZcMrts.setVisibility(View.VISIBLE);
            mImageKtccy.setVisibility(View.GONE);
            mRelativeShiyiAndPicContainer.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(jbsy)) {
                String urlDecoderText = URLDecoder.decode(jbsy);
                mTextShiYi.setText(urlDecoderText);
            }
            mLinearTopCyContainer.setVisibility(View.VISIBLE);
            mLinearTopCyContainer.setBackgroundResource(0);
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mLinearCyContainer.getLayoutParams();
            linearParams.topMargin = mIntNotKPYTopCyLinearTopMargin;
            linearParams.bottomMargin = 0;
            mLinearCyContainer.setLayoutParams(linearParams);
            mViewKpyCyBottomKongbai.setVisibility(View.GONE);

            mTextJycFyc.setVisibility(View.GONE);
            mTextTagJycFyc.setVisibility(View.GONE);
        } else if ("kys".equals(mStringType)) {
            //看释义选成语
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
            if (!TextUtils.isEmpty(jbsy)) {
                String urlDecoderText = URLDecoder.decode(jbsy);
                mTextShiYi.setText(urlDecoderText);
            }
            mLinearTopCyContainer.setVisibility(View.VISIBLE);
            mLinearTopCyContainer.setBackgroundResource(0);
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mLinearCyContainer.getLayoutParams();
            linearParams.topMargin = mIntNotKPYTopCyLinearTopMargin;
            linearParams.bottomMargin = 0;
            mLinearCyContainer.setLayoutParams(linearParams);
            mViewKpyCyBottomKongbai.setVisibility(View.GONE);

            mTextJycFyc.setVisibility(View.GONE);
            mTextTagJycFyc.setVisibility(View.GONE);
        } else {
            //看图片选出准确的成语
            mImageDes.setImageResource(R.mipmap.mrdk_kys_tb);
            mTextDes.setText("看图片选出准确成语");

            mTextShiYi.setVisibility(View.GONE);
            mImageShiyiBg.setVisibility(View.GONE);
            mFrameTishi.setVisibility(View.VISIBLE);
            mImageZcMrts.setVisibility(View.INVISIBLE);
            mImageKtccy.setVisibility(View.VISIBLE);
            mRelativeShiyiAndPicContainer.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(img)) {
                GlideUtil.loadBitmap(this, mImageKtccy, URLDecoder.decode(img));
            }
            mLinearTopCyContainer.setVisibility(View.VISIBLE);
            mLinearTopCyContainer.setBackgroundResource(0);
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mLinearCyContainer.getLayoutParams();
            linearParams.topMargin = mIntNotKPYTopCyLinearTopMargin;
            mLinearCyContainer.setLayoutParams(linearParams);
            mViewKpyCyBottomKongbai.setVisibility(View.GONE);

            mTextJycFyc.setVisibility(View.GONE);
            mTextTagJycFyc.setVisibility(View.GONE);
        }
        //初始化栅格
        gameStatus = 0;
        //需要填空的成语
        String choujiangWord = URLDecoder.decode(word);
        for (int i = 0; i < choujiangWord.length(); i++) {
            //添加布局参数
            final MRDKGrid iBottomGridItem = new MRDKGrid(this);
            boolean bottomGrid = false;
            iBottomGridItem.setSelectMode(bottomGrid, mIntTopGridSize, mStringType);
            iBottomGridItem.bindLevelGrids(this);
            final char c = choujiangWord.charAt(i);
            //初始化数据
            iBottomGridItem.setmStringText(c + "");
            iBottomGridItem.setGridParentAndParams(mLinearCyContainer, mIntTopGridSize, mIntTopGridSize, mIntTopGridInterval, i, 4);
            // Selection types start each cell empty in label state 3, to be filled from the
            // bottom. The zc type shows each character at once in the normal colour, with label
            // state 8.
            if ("kys".equals(mStringType) || "kt".equals(mStringType) || "py".equals(mStringType) || "fyc".equals(mStringType) || "jyc".equals(mStringType)) {
                //看释义选择正确成语
                iBottomGridItem.showLabelStatus(3);
            } else {
                iBottomGridItem.showLabelStatus(8);
                iBottomGridItem.setTextColor(TEXT_COLOR_NORMAL_ZC);
                iBottomGridItem.setText(c + "");
            }
            mListTopCyGrid.add(iBottomGridItem);
        }

        //添加底部
        if ("kys".equals(mStringType) || "kt".equals(mStringType) || "py".equals(mStringType) || "fyc".equals(mStringType) || "jyc".equals(mStringType)) {
            //需要填空的成语
            String needFillCyStirngBuilder = choujiangWord;
            List<String> grx = levelData.getGrx();
            if (grx != null) {
                for (String string : grx) {
                    needFillCyStirngBuilder = needFillCyStirngBuilder + string;
                }
            }
            char[] chars = needFillCyStirngBuilder.toCharArray();
            List<String> mListBottomShow = new ArrayList<>();
            if (chars != null) {
                for (int i = 0; i < chars.length; i++) {
                    mListBottomShow.add(chars[i] + "");
                }
            }
            Collections.shuffle(mListBottomShow);

            // Indexes in fills are pre-filled and locked, and one copy of each such character is
            // taken out of the pool. For a word whose first character repeats, with fills [0],
            // only the first match in the pool is removed, so the repeat stays available for the
            // other cell. A fills list longer than the word is ignored.
            List<Integer> fills = levelData.getFills();
            if (fills != null && fills.size() <= choujiangWord.length()) {
                for (int i = 0; i < fills.size(); i++) {
                    Integer integer = fills.get(i);
                    if (integer < mListTopCyGrid.size()) {
                        //填词
                        MRDKGrid mrdkGrid = mListTopCyGrid.get(integer);
                        if (mrdkGrid != null) {
                            mrdkGrid.setText(choujiangWord.charAt(integer) + "");
                            mrdkGrid.setTextColor(TEXT_COLOR_NORMAL_KYS);
                            mrdkGrid.showLabelStatus(6);
                            mrdkGrid.setCanClick(false);
                            if (mListBottomShow.contains(choujiangWord.charAt(integer) + "")) {
                                mListBottomShow.remove(choujiangWord.charAt(integer) + "");
                            }
                        }
                    }
                }
            }
            // For pinyin, the decoded pinyin is split on spaces, and the syllable at each index in
            // fills_py is put on that cell.
            if ("py".equals(mStringType)) {
                String pinyin = levelData.getPinyin();
                List<Integer> fills_py = levelData.getFills_py();
                if (!TextUtils.isEmpty(pinyin)) {
                    if (fills_py != null && fills_py.size() <= choujiangWord.length()) {
                        for (int i = 0; i < fills_py.size(); i++) {
                            Integer integer = fills_py.get(i);
                            if (integer < mListTopCyGrid.size()) {
                                //填拼音
                                MRDKGrid mrdkGrid = mListTopCyGrid.get(integer);
                                if (mrdkGrid != null) {
                                    pinyin = URLDecoder.decode(pinyin);
                                    String[] split = pinyin.split(" ");
                                    if (split != null && split.length > 0) {
                                        if (integer < split.length) {
                                            mrdkGrid.setPinyin(split[integer]);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            mLinearBottoomGridContainer.setVisibility(View.VISIBLE);
            LinearLayout linearLayout = null;
            for (int i = 0; i < mListBottomShow.size(); i++) {
                String s = mListBottomShow.get(i);
                final MRDKGrid iBottomGridItem = new MRDKGrid(this);
                // A new row starts every eight cells; only the first row gets a top margin.
                if (i % mIntBottomGridLineNum == 0) {
                    //一个整行的结束 另起一行
                    //横向布局
                    linearLayout = new LinearLayout(this);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    if (i == 0) {
                        layoutParams.topMargin = mIntBottomGridInterval;
                    } else {
                        layoutParams.topMargin = 0;
                    }
                    if (i == mIntBottomGridLineNum - 1) {
                        layoutParams.bottomMargin = 0;
                    } else {
                        layoutParams.bottomMargin = mIntBottomGridInterval;
                    }
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    linearLayout.setLayoutParams(layoutParams);
                    mLinearBottoomGridContainer.addView(linearLayout);
                }
                if (linearLayout != null) {
                    iBottomGridItem.setmStringText(s);
                    iBottomGridItem.setSelectMode(true, mIntBottomGridSize, mStringType);
                    iBottomGridItem.bindLevelGrids(this);
                    iBottomGridItem.setGridParentAndParams(linearLayout, mIntBottomGridSize, mIntBottomGridHeight, mIntBottomGridInterval, i % mIntBottomGridLineNum, mIntBottomGridLineNum);
                    iBottomGridItem.showLabelStatus(4);
                    iBottomGridItem.setText(s);
                    iBottomGridItem.setTextColor(TEXT_COLOR_BTTTOM);
                    mListBottomGrid.add(iBottomGridItem);
                }
            }
            //选中上方成语第一个未填满栅格
            if (mListTopCyGrid != null && mListTopCyGrid.size() > 0) {
                for (MRDKGrid mrdkGrid : mListTopCyGrid) {
                    if (mrdkGrid == null) {
                        continue;
                    }
                    //第一个未填的栅格
                    if (TextUtils.isEmpty(mrdkGrid.getmStringFillText())) {
                        mGridSelected = mrdkGrid;
                        mGridSelected.showLabelStatus(7);
                        break;
                    }
                }
            }
        } else {
            mLinearBottoomGridContainer.setVisibility(View.GONE);
        }
        // The first level measures the bottom container's top after layout; later levels reuse the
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

    /**
     * 清除上一次关卡的填词 拼音部署等
     */
    private void levelClear() {
        // Study views are hidden and their grid objects cleared for reuse by loadStudyLevel.
        // Review views are removed outright and their lists emptied, since loadLevel builds new
        // cells for every level.
        if (!mBooleanHasMrdkStudy) {
            //看词语页面的清除
            mIntStudyTotalGrid = 0;
            mSelectTopGrid = null;
            //初始化所有词语容器
            int childCount = mLinearTopCyStudyContainer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = mLinearTopCyStudyContainer.getChildAt(i);
                if (childAt != null) {
                    childAt.setVisibility(View.GONE);
                }
            }
            for (KpyStudyTopGrid kpyStudyTopGrid : mListTopStudyGrids) {
                if (kpyStudyTopGrid == null) {
                    continue;
                }
                kpyStudyTopGrid.clear();
            }

            int bottomChildCount = mLinearBottomGridsStudyContainer.getChildCount();
            for (int i = 0; i < bottomChildCount; i++) {
                View childAt = mLinearBottomGridsStudyContainer.getChildAt(i);
                if (childAt != null) {
                    childAt.setVisibility(View.GONE);
                }
            }
            for (KpyStudyBottomGrid kpyStudyBottomGrid : mListBottomStudyGrid) {
                if (kpyStudyBottomGrid == null) {
                    continue;
                }
                kpyStudyBottomGrid.clear();
            }

            if (mLinearStudyTishi != null) {
                mLinearStudyTishi.setVisibility(View.INVISIBLE);
            }
        } else {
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
    }

    /**
     * 获取一个本地未曾加载过的成语
     */
    private CYBean getDkCyBean() {
        // Returns the first word whose id is not a value in any map of mListHasDkData. If every
        // word has been reviewed, it falls back to the first word. It returns null when either
        // list is missing or the word list is empty.
        if (mListCyBeans == null || mListCyBeans.size() <= 0) {
            return null;
        }
        if (mListHasDkData == null) {
            return null;
        }
        for (CYBean cyBean : mListCyBeans) {
            if (cyBean == null) {
                continue;
            }
            int cyid = cyBean.getCyid();
            boolean availble = false;//是否已经打卡过
            for (HashMap hashMap : mListHasDkData) {
                if (hashMap == null) {
                    continue;
                }
                // containsValue compares the boxed int id with each stored value using equals.
                if (hashMap.containsValue(cyid)) {
                    //这条数据已经有了
                    availble = true;
                    //不可用
                    break;
                }
            }
            if (availble == false) {
                return cyBean;
            }
        }
        return mListCyBeans.get(0);
    }

    /**
     * 检测游戏高度 不够则缩小整体界面
     */
    private void checkAndResizeGameSize() {
        // If the bottom grid ends below the measured root height, the root is made tall enough for
        // all rows and scaled down to fit. Example: top 1500 px and three rows of 129 px with 6 px
        // gaps give 1500 + 3*129 + 4*6 = 1911 px; with an 1800 px root the scale is 1800/1911,
        // about 0.94. Otherwise height and scale go back to the measured size.
        if (mIntBottomGridTopHeight <= 0 || mIntGameRootHeight <= 0 || mLinearBottoomGridContainer == null || mRelativeGameRoot == null) {
            return;
        }
        int bottomRealHeight = 0;
        int childCount = mLinearBottoomGridContainer.getChildCount();
        if (childCount > 0) {
            bottomRealHeight = childCount * mIntBottomGridHeight + (childCount + 1) * mIntBottomGridInterval;
        }
        //距离顶部的高度
        int realContentTop = mIntBottomGridTopHeight;
        int realContentHeight = realContentTop + bottomRealHeight;
        FrameLayout.LayoutParams gameRootParams = (FrameLayout.LayoutParams) mRelativeGameRoot.getLayoutParams();
        if (realContentHeight > mIntGameRootHeight) {
            gameRootParams.height = realContentHeight;
            mRelativeGameRoot.setLayoutParams(gameRootParams);
            float scale = mIntGameRootHeight * 1.0f / realContentHeight * 1.0f;
            // setPivotY takes pixels, so 0.5 places the pivot at the top edge and the page shrinks
            // toward its top centre.
            mRelativeGameRoot.setPivotY(0.5f);
            mRelativeGameRoot.setPivotX((mIntScreenW / 2));
            mRelativeGameRoot.setScaleX(scale);
            mRelativeGameRoot.setScaleY(scale);
        } else {
            gameRootParams.height = mIntGameRootHeight;
            mRelativeGameRoot.setLayoutParams(gameRootParams);
            mRelativeGameRoot.setScaleX(1);
            mRelativeGameRoot.setScaleY(1);
        }
    }

    /**
     * 检测看词语界面高度 不够则缩小整体界面
     */
    private void checkAndResizeStudySize() {
        if (mIntBottomStudyGridTopHeight <= 0 || mIntStudyRootHeight <= 0 || mLinearBottomGridsStudyContainer == null || mRelativeStudyPage == null) {
            return;
        }
        int bottomRealHeight = 0;
        int childCount = 0;
        // Rows are hidden, not removed, between study batches, so only the visible rows are
        // counted.
        for (int i = 0; i < mLinearBottomGridsStudyContainer.getChildCount(); i++) {
            View childAt = mLinearBottomGridsStudyContainer.getChildAt(i);
            if (childAt != null && childAt.getVisibility() == View.VISIBLE) {
                childCount++;
            }
        }
        if (childCount > 0) {
            bottomRealHeight = childCount * mIntBottomStudyGridHeight + (childCount + 1) * mIntBottomStudyGridInterval;
        }
        //距离顶部的高度
        int realContentTop = mIntBottomStudyGridTopHeight;
        int realContentHeight = realContentTop + bottomRealHeight;
        FrameLayout.LayoutParams gameRootParams = (FrameLayout.LayoutParams) mRelativeStudyPage.getLayoutParams();
        if (realContentHeight > mIntStudyRootHeight) {
            gameRootParams.height = realContentHeight;
            mRelativeStudyPage.setLayoutParams(gameRootParams);
            float scale = mIntStudyRootHeight * 1.0f / realContentHeight * 1.0f;
            mRelativeStudyPage.setPivotY(0.5f);
            mRelativeStudyPage.setPivotX((mIntScreenW / 2));
            mRelativeStudyPage.setScaleX(scale);
            mRelativeStudyPage.setScaleY(scale);
        } else {
            gameRootParams.height = mIntStudyRootHeight;
            mRelativeStudyPage.setLayoutParams(gameRootParams);
            mRelativeStudyPage.setScaleX(1);
            mRelativeStudyPage.setScaleY(1);
        }
    }

    /**
     * 用下方栅格填充当前选中的栅格
     *
     * @param kpyBottomGrid
     */
    public void fillGrid(MRDKGrid kpyBottomGrid) {
        // Passes the tapped bottom cell to the selected top cell; nothing happens while no top
        // cell is selected.
        if (kpyBottomGrid == null) {
            return;
        }
        if (mGridSelected == null) {
            return;
        }
        mGridSelected.fillGrid(kpyBottomGrid);
    }

    /**
     * 用下方栅格填充当前选中的栅格
     *
     * @param grid
     */
    public void fillGrid(KpyStudyBottomGrid grid) {
        // Study counterpart: passes the tapped bottom grid to mSelectTopGrid, and does nothing
        // when no cell is selected.
        if (grid == null) {
            return;
        }
        if (mSelectTopGrid == null) {
            return;
        }
        mSelectTopGrid.fillGrid(grid);
    }

    /**
     * 检查是否出现了未填满的情况
     */
    public void checkSelectGrid() {
        // Selects the first top cell with empty fill text again and shows its selected state. When
        // every cell is filled, the selection becomes null, so further bottom taps are ignored.
        if (mListTopCyGrid == null) {
            mGridSelected = null;
            return;
        }
        //选中上方成语第一个未填满栅格
        for (MRDKGrid mrdkGrid : mListTopCyGrid) {
            if (mrdkGrid == null) {
                continue;
            }
            //第一个未填的栅格
            if (TextUtils.isEmpty(mrdkGrid.getmStringFillText())) {
                mGridSelected = mrdkGrid;
                mGridSelected.showLabelStatus(7);
                return;
            }
        }
        mGridSelected = null;
    }

    //过关
    public void passLevel() {
        // Marks the current review word done in memory, then starts the database write and the
        // upload. The selection types move on by timers. zc instead plays each cell's rightcfg
        // animation, and onPasslevelAnimationEnd continues once every animation has ended.
        if (mDkBean == null || mDkBean.getLevelData() == null) {
            return;
        }
        if (mListTopCyGrid == null || mListTopCyGrid.size() <= 0) {
            return;
        }
        DkBean.LevelDataBean levelData = mDkBean.getLevelData();
        String gametype = levelData.getGametype();
        // Added to the in-memory list at once, so the next getLevelData call already skips this
        // word and counts it in the level number.
        if (mListHasDkData != null && !TextUtils.isEmpty(levelData.getCyid())) {
            HashMap hashMap = new HashMap();
            hashMap.put("cyid", Integer.parseInt(levelData.getCyid()));
            mListHasDkData.add(hashMap);
        }
        //更新本地数据库
        updateLocalDb();
        if ("kys".equals(gametype) || "kt".equals(gametype) || "py".equals(gametype) || "fyc".equals(gametype) || "jyc".equals(gametype)) {
            //选择正确的成语
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getLevelData("", "");
                }
            }, 1500);
            //文字变色
            if (mListTopCyGrid != null) {
                for (int i = 0; i < mListTopCyGrid.size(); i++) {
                    final MRDKGrid mrdkGrid = mListTopCyGrid.get(i);
                    if (mrdkGrid != null) {
                        mrdkGrid.setmIntStatus(3);
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mrdkGrid != null) {
                                    mrdkGrid.fillOkAnim();
                                    mrdkGrid.setTextColor("#ffffff");
                                    mrdkGrid.showLabelStatus(5);
                                }
                            }
                        }, i * 100);
                    }
                }
            }
            return;
        }
        // rightcfg is URL-decoded and split on commas into index|action pairs, and the counter is
        // reset before the animations start.
        String rightcfg = levelData.getRightcfg();
        if (TextUtils.isEmpty(rightcfg)) {
            return;
        }
        rightcfg = URLDecoder.decode(rightcfg);
        String[] split = rightcfg.split(",");
        if (split == null || split.length <= 0) {
            return;
        }
        passLevelCharCount = 0;
        for (String s : split) {
            if (!TextUtils.isEmpty(s)) {
                String[] split1 = s.split("\\|");
                if (split1 != null && split1.length > 1) {
                    String grid = split1[0];
                    String action = split1[1];
                    if (!TextUtils.isEmpty(grid) && !TextUtils.isEmpty(action)) {
                        // An index past the cell count is skipped; a non-numeric index would throw
                        // NumberFormatException.
                        int itemPos = Integer.parseInt(grid);
                        if (itemPos < mListTopCyGrid.size()) {
                            MRDKGrid mrdkGrid = mListTopCyGrid.get(itemPos);
                            if (mrdkGrid != null) {
                                mrdkGrid.onclickRightAnimation(action);
                            }
                        }
                    }
                }
            }
        }
    }

    //更新本地数据库
    private void updateLocalDb() {
        // On the pool thread, derives a star string from how often the word was seen before and
        // bumps the matching counter in mDkActionBean. It then stores the word and the daily
        // record, refreshes the card count and uploads the result.
        if (mDkBean == null || mDkBean.getLevelData() == null) {
            return;
        }
        final DkBean.LevelDataBean currentLevelBean = mDkBean.getLevelData();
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
                String cyid1 = currentLevelBean.getCyid();
                if (TextUtils.isEmpty(cyid1)) {
                    return;
                }
                String star = "0";
                try {
                    if (mDkActionBean != null) {
                        DBbean bbean = DbService.getInstance(DKActivity.this).queryById(Integer.parseInt(userid), Integer.parseInt(cyid1));
                        if (bbean == null) {
                            mDkActionBean.setmIntLearnStar0(mDkActionBean.getmIntLearnStar0() + 1);
                        } else {
                            // CyUtil.getCyLevel turns the stored count into a level from 0 to 6,
                            // which becomes a star from 0 to 3 in steps of 0.5; a word with no
                            // record counts as star 0. A level outside 0 to 6 leaves star at "0"
                            // without bumping any counter.
                            int cyLevel = CyUtil.getCyLevel(bbean.getCount());
                            switch (cyLevel) {
                                case 0:
                                    mDkActionBean.setmIntLearnStar0(mDkActionBean.getmIntLearnStar0() + 1);
                                    break;
                                case 1:
                                    mDkActionBean.setmIntLearnStar05(mDkActionBean.getmIntLearnStar05() + 1);
                                    star = "0.5";
                                    break;
                                case 2:
                                    mDkActionBean.setmIntLearnStar1(mDkActionBean.getmIntLearnStar1() + 1);
                                    star = "1";
                                    break;
                                case 3:
                                    mDkActionBean.setmIntLearnStar15(mDkActionBean.getmIntLearnStar15() + 1);
                                    star = "1.5";
                                    break;
                                case 4:
                                    mDkActionBean.setmIntLearnStar2(mDkActionBean.getmIntLearnStar2() + 1);
                                    star = "2";
                                    break;
                                case 5:
                                    mDkActionBean.setmIntLearnStar25(mDkActionBean.getmIntLearnStar25() + 1);
                                    star = "2.5";
                                    break;
                                case 6:
                                    mDkActionBean.setmIntLearnStar3(mDkActionBean.getmIntLearnStar3() + 1);
                                    star = "3";
                                    break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //首先写入本地数据库
                DBbean dBbean = new DBbean();
                dBbean.setSp(currentLevelBean.getSp());
                dBbean.setCyid(Integer.parseInt(cyid1));
                dBbean.setUid(Integer.parseInt(userid));
                dBbean.setFpy(currentLevelBean.getFpy());
                dBbean.setWord(currentLevelBean.getWord());
                DbService.getInstance(DKActivity.this).insert(dBbean);
                // getCardCount queues its own pool task and posts to the UI thread itself, so it
                // can be called from this pool thread.
                DbService.getInstance(DKActivity.this).insertMrdkData(userid, cyid1);
                //刷新本地卡片数量
                getCardCount();
                upLoadDkCy(cyid1, star);
            }
        });
    }

    public void onFillError() {
        // Handles a wrong fill in the selection games. It counts the error, shakes every cell,
        // switches cells with status 1 to status 2 in the error colour, and shows the error tip
        // fading over 3 s. After 500 ms the clickable cells are emptied and the first empty cell
        // is selected again.
        if (mListTopCyGrid == null || mLinearTishi == null || mTextTishi == null) {
            return;
        }
        //错误次数+1
        if (mDkActionBean != null) {
            mDkActionBean.setErrorcnt(mDkActionBean.getErrorcnt() + 1);
        }

        for (int i = 0; i < mListTopCyGrid.size(); i++) {
            MRDKGrid mrdkGrid = mListTopCyGrid.get(i);
            if (mrdkGrid == null) {
                continue;
            }
            mrdkGrid.shakeGride();
            if (mrdkGrid.getmIntStatus() == 1) {
                mrdkGrid.setmIntStatus(2);
                mrdkGrid.setTextColor(TEXT_COLOR_ERROR_ZC);
                mrdkGrid.showLabelStatus(2);
            }
        }
        if (mTishiAnimation != null && mTishiAnimation.isRunning()) {
            mTishiAnimation.stop();
        }
        mLinearTishi.setAlpha(1f);
        mLinearTishi.setVisibility(View.VISIBLE);
        mTextTishi.setTextColor(Color.parseColor(TEXT_COLOR_ERROR_ZC));
        mTextTishi.setText("答错了");
        mTishiAnimation = YoYo.with(Techniques.FadeOut).duration(3000).playOn(mLinearTishi);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mListTopCyGrid == null) {
                    return;
                }
                for (MRDKGrid mrdkGrid : mListTopCyGrid) {
                    if (mrdkGrid == null) {
                        continue;
                    }
                    if (mrdkGrid.isCanClick()) {
                        mrdkGrid.cancelFill();
                    }
                }
                for (MRDKGrid mrdkGrid : mListTopCyGrid) {
                    if (mrdkGrid == null) {
                        continue;
                    }
                    //第一个未填的栅格
                    if (TextUtils.isEmpty(mrdkGrid.getmStringFillText())) {
                        mGridSelected = mrdkGrid;
                        mGridSelected.showLabelStatus(7);
                        break;
                    }
                }
            }
        }, 500);
    }

    public void onGridClick(int gridPosition) {
        // Handles a tap on a cell in the zc game; the first accepted tap of a level moves
        // gameStatus off 0. A position listed in rightcfg passes the level with status 3. Any
        // other position fails with status 2, an error tip, a sound and a shake, and 1 s later the
        // cell is reset and onFailed plays the answer animations. With an entry for cell 2,
        // tapping cell 2 passes and tapping cell 0 fails.
        if (mDkBean == null || mListTopCyGrid == null || mListTopCyGrid.size() <= gridPosition || gridPosition < 0) {
            return;
        }
        if (gameStatus != 0) {
            return;
        }
        gameStatus = 1;

        DkBean.LevelDataBean levelData = mDkBean.getLevelData();
        if (levelData == null) {
            return;
        }
        String rightcfg = levelData.getRightcfg();
        if (TextUtils.isEmpty(rightcfg)) {
            return;
        }
        rightcfg = URLDecoder.decode(rightcfg);
        String[] split = rightcfg.split(",");
        if (split == null || split.length <= 0) {
            return;
        }
        for (String s : split) {
            if (!TextUtils.isEmpty(s)) {
                String[] split1 = s.split("\\|");
                if (split1 != null && split1.length > 1) {
                    String grid = split1[0];
                    String action = split1[1];
                    if (!TextUtils.isEmpty(grid) && !TextUtils.isEmpty(action)) {
                        int itemPos = Integer.parseInt(grid);
                        if (gridPosition == itemPos) {
                            //填对了
                            //标记为填充成功
                            gameStatus = 3;
                            passLevel();
                            return;
                        }
                    }
                }
            }
        }
        // No entry matched, so status 2 blocks further taps until the level reloads.
        gameStatus = 2;
        //点击了错误位置 stopAnimation
        if (mTishiAnimation != null && mTishiAnimation.isRunning()) {
            mTishiAnimation.stop();
        }
        mLinearTishi.setAlpha(1f);
        mLinearTishi.setVisibility(View.VISIBLE);
        mImageZcMrts.setVisibility(View.INVISIBLE);
        mTextTishi.setTextColor(Color.parseColor(TEXT_COLOR_ERROR_ZC));
        mTextTishi.setText("答错了");
        mTishiAnimation = YoYo.with(Techniques.FadeOut).duration(3000).playOn(mLinearTishi);

        //错误次数+1
        if (mDkActionBean != null) {
            mDkActionBean.setErrorcnt(mDkActionBean.getErrorcnt() + 1);
        }
        final MRDKGrid mrdkGrid = mListTopCyGrid.get(gridPosition);
        if (mrdkGrid != null) {
            SoundPoolUtil.getInstance().playFillError(this);
            mrdkGrid.setTextColor(TEXT_COLOR_ERROR_ZC);
            mrdkGrid.showLabelStatus(9);
            mrdkGrid.shakeGride();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mrdkGrid.setTextColor(TEXT_COLOR_NORMAL_ZC);
                    mrdkGrid.showLabelStatus(8);
                    onFailed();
                }
            }, 1000);
        }
    }

    /**
     * 闯关失败 播放错误动画
     */
    private void onFailed() {
        // Plays the error animation named in each rightcfg entry on that entry's cell;
        // onFailedlevelAnimationEnd counts the ends.
        if (mDkBean == null || mListTopCyGrid == null || mListTopCyGrid.size() <= 0) {
            return;
        }
        DkBean.LevelDataBean levelData = mDkBean.getLevelData();
        if (levelData == null) {
            return;
        }
        String rightcfg = levelData.getRightcfg();
        if (TextUtils.isEmpty(rightcfg)) {
            return;
        }
        rightcfg = URLDecoder.decode(rightcfg);
        String[] split = rightcfg.split(",");
        if (split == null || split.length <= 0) {
            return;
        }
        passLevelCharCount = 0;
        for (String s : split) {
            if (!TextUtils.isEmpty(s)) {
                String[] split1 = s.split("\\|");
                if (split1 != null && split1.length > 1) {
                    String grid = split1[0];
                    String action = split1[1];
                    if (!TextUtils.isEmpty(grid) && !TextUtils.isEmpty(action)) {
                        int itemPos = Integer.parseInt(grid);
                        if (itemPos < mListTopCyGrid.size()) {
                            MRDKGrid mrdkGrid = mListTopCyGrid.get(itemPos);
                            if (mrdkGrid != null) {
                                mrdkGrid.onErrorAnimation(action);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 闯关失败 播放错误动画完毕
     */
    public void onFailedlevelAnimationEnd() {
        // Called once per finished error animation. When the count equals the number of rightcfg
        // entries, the same word is reloaded as type zc 800 ms later, so a failed zc level is
        // retried instead of skipped. With three entries, three calls are needed before the
        // reload.
        if (mListTopCyGrid == null || mDkBean == null) {
            return;
        }
        DkBean.LevelDataBean levelData = mDkBean.getLevelData();
        if (levelData == null) {
            return;
        }
        String rightcfg = levelData.getRightcfg();
        if (TextUtils.isEmpty(rightcfg)) {
            return;
        }
        rightcfg = URLDecoder.decode(rightcfg);
        String[] split = rightcfg.split(",");
        if (split == null || split.length <= 0) {
            return;
        }
        passLevelCharCount++;
        if (passLevelCharCount != split.length) {
            return;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //获取新任务
                getLevelData(levelData.getCyid(), "zc");
            }
        }, 800);
    }

    /**
     * 动画已经播放完毕
     */
    public void onPasslevelAnimationEnd() {
        // Counts animation ends the same way as the failure path. After the last one it waits 800
        // ms, plays the success sound and colours the cells 100 ms apart. The next level loads 1.5
        // s after that, 2.3 s after the last animation.
        if (mListTopCyGrid == null || mDkBean == null) {
            return;
        }
        DkBean.LevelDataBean levelData = mDkBean.getLevelData();
        if (levelData == null) {
            return;
        }
        String rightcfg = levelData.getRightcfg();
        if (TextUtils.isEmpty(rightcfg)) {
            return;
        }
        rightcfg = URLDecoder.decode(rightcfg);
        String[] split = rightcfg.split(",");
        if (split == null || split.length <= 0) {
            return;
        }
        passLevelCharCount++;
        if (passLevelCharCount != split.length) {
            return;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //延时加载下一关
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getLevelData("", "");
                    }
                }, 1500);
                SoundPoolUtil.getInstance().playFillOk(DKActivity.this);
                //文字变色
                for (int i = 0; i < mListTopCyGrid.size(); i++) {
                    final MRDKGrid mrdkGrid = mListTopCyGrid.get(i);
                    if (mrdkGrid != null) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mrdkGrid != null) {
                                    mrdkGrid.fillOkAnim();
                                    mrdkGrid.setTextColor("#ffffff");
                                    mrdkGrid.showLabelStatus(5);
                                }
                            }
                        }, i * 100);
                    }
                }
            }
        }, 800);
    }

    /**
     * 点击按钮
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Taps that mAntiShake.check rejects are dropped before any branch runs.
        if (mAntiShake.check(view)) {
            return;
        }
        switch (view.getId()) {
            // Both hint buttons share one path. When hint uses remain for key ts_dk, one use is
            // taken and the answer is shown. Otherwise a float view offers more uses, and its
            // success callback takes a use and shows the answer.
            case R.id.fl_study_tishi://看词语看答案、抽取体力
            case R.id.fl_tishi:
                if (mBooleanForbidenTishi) {
                    return;
                }
                mBooleanForbidenTishi = true;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mBooleanForbidenTishi = false;
                    }
                }, 1500L);
                //看答案
                if (TiliManager.getInstance(this).hasTili("ts_dk") == false) {
                    //次数不足时显示体力不足的浮层
                    NoTiliFloatView floatView = new NoTiliFloatView(this);
                    floatView.setTiliScene("dk", "ts_dk", "免费看答案次数已用完", "看视频+{tili}次看答案", "升级VIP无限看答案", false);
                    floatView.setAddSuccess(new ISuccess() {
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
                    FloatShowUtil.ShowFC((FrameLayout) findViewById(R.id.fl_float), floatView);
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
            case R.id.iv_start_excise:
                //开始温习
                mImageStartExcise.setVisibility(View.GONE);
                // The flag is switched before the page changes, so getLevelData, run after the
                // slide-in, loads a review level instead of a study batch.
                mBooleanHasMrdkStudy = true;
                showExcisePage(true, new ISuccess() {
                    @Override
                    public void success() {
                        //重新获取关卡数据
                        getLevelData("", "");
                    }
                });
                break;
            case R.id.iv_study_next:
                //进入下一关
                getLevelData("", "");
                break;
            case R.id.iv_mrzl:
            case R.id.iv_tcy_close:
                //返回图标 或者关闭图标
                if (!mBooleanHasMrdkStudy///还没看完词语
                        && mListCyBeans != null && mListHasStudyCyids != null && mListHasStudyCyids.size() < mListCyBeans.size()) {
                    DialogUtil.getInstance().showStudyNotFinishDialog(DKActivity.this, "" +(mListCyBeans.size() - mListHasStudyCyids.size()));
                } else if (mBooleanHasMrdkStudy///还没温习完成语
                        && mListCyBeans != null && mListHasDkData != null && mListHasDkData.size() < mListCyBeans.size()) {
                    DialogUtil.getInstance().showExciseNotFinishDialog(DKActivity.this, "" + (mListCyBeans.size() - mListHasDkData.size()));
                } else {
                    //关闭界面
                    finish();
                }
                break;
            case R.id.ll_finish_cyk://点击词语库
            case R.id.fl_mycyk:
                //我的词语库
                DialogUtil.getInstance().showAboutCYK(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        //还没看完词语 或者还没温习完词语
        if (!mBooleanHasMrdkStudy///还没看完词语
                && mListCyBeans != null && mListHasStudyCyids != null && mListHasStudyCyids.size() < mListCyBeans.size()) {
            DialogUtil.getInstance().showStudyNotFinishDialog(DKActivity.this, "" +(mListCyBeans.size() - mListHasStudyCyids.size()));
        } else if (mBooleanHasMrdkStudy///还没温习完成语
                && mListCyBeans != null && mListHasDkData != null && mListHasDkData.size() < mListCyBeans.size()) {
            DialogUtil.getInstance().showExciseNotFinishDialog(DKActivity.this, "" + (mListCyBeans.size() - mListHasDkData.size()));
        } else {
            super.onBackPressed();
        }
    }

    //显示答案
    private void showDaAn() {
        // In the study phase, the tip shows the full answer of the word holding the selected cell,
        // built from each grid's right text, and no hint is counted. In review, a hint is counted
        // and the decoded word is shown. Both tips fade out over 5 s on a steep accelerate curve.
        if (mBooleanHasMrdkStudy == false) {
            //看词语只展示一个答案
            if (mSelectTopGrid == null || mLinearStudyTishi == null || mTextStudyTishi == null) {
                return;
            }
            List<KpyStudyTopGrid> idiomGrids = mSelectTopGrid.getmListIdiomGrids();
            if (idiomGrids == null) {
                return;
            }
            String s = "";
            for (KpyStudyTopGrid kpyStudyTopGrid : idiomGrids) {
                s = s + kpyStudyTopGrid.getmStringRightText();
            }
            if (mTishiAnimation != null && mTishiAnimation.isRunning()) {
                mTishiAnimation.stop();
            }
            mLinearStudyTishi.setAlpha(1f);
            mLinearStudyTishi.setVisibility(View.VISIBLE);
            mTextStudyTishi.setTextColor(Color.parseColor("#197cee"));
            mTextStudyTishi.setText(s);
            mTishiAnimation = YoYo.with(Techniques.FadeOut).interpolate(new AccelerateInterpolator(10)).duration(5000).playOn(mLinearStudyTishi);
            return;
        }
        if (mDkBean == null || mLinearTishi == null || mTextTishi == null) {
            return;
        }
        DkBean.LevelDataBean levelData = mDkBean.getLevelData();
        if (levelData == null) {
            return;
        }
        //看提示次数+1
        if (mDkActionBean != null) {
            mDkActionBean.setTscnt(mDkActionBean.getTscnt() + 1);
        }
        String s = "";
        String word = levelData.getWord();
        if (!TextUtils.isEmpty(word)) {
            s = URLDecoder.decode(word);
        }

        if (mTishiAnimation != null && mTishiAnimation.isRunning()) {
            mTishiAnimation.stop();
        }
        mLinearTishi.setAlpha(1f);
        mLinearTishi.setVisibility(View.VISIBLE);
        mTextTishi.setTextColor(Color.parseColor("#197cee"));
        mTextTishi.setText(s);
        mTishiAnimation = YoYo.with(Techniques.FadeOut).interpolate(new AccelerateInterpolator(10)).duration(5000).playOn(mLinearTishi);
    }


    /**
     * 打卡完毕
     */
    private void dakaFinish() {
        // Completes the review phase. On the pool thread it shows the total check-in count and
        // writes a study record with the seconds since starttime, for example 900 for a start 15
        // minutes earlier. Meanwhile it posts the seven star counters. A status 0 reply records
        // experience and coins, fills and shows the finish page, then launches one experience icon
        // per reported star.
        final String userid = SharedPreferencesUtil.getInstance(this).getUserid();
        if (TextUtils.isEmpty(userid) || mListCyBeans == null || mDkActionBean == null) {
            return;
        }
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                int totalCount = DbService.getInstance(DKActivity.this).queryCntDk(Integer.parseInt(userid));
                DKActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTextTotalDkCount.setText(totalCount + "");
                    }
                });

                //写入学习明细
                int totalCount1 = 0;//学习用时（秒）
                int starttime = mDkActionBean.getStarttime();
                totalCount1 = (int) (System.currentTimeMillis() / 1000 - starttime);
                DbService.getInstance(DKActivity.this).insertPassLevelMx(userid, "dk", "", 0, totalCount1, 1, mDkActionBean.getErrorcnt(), mDkActionBean.getTscnt(),
                        mDkActionBean.getDkTotalCnt(), mDkActionBean.getmIntLearnStar0());
            }
        });
        String url = "https://app.dkgame.example//webservice/game/daka.ashx";
        HashMap<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("action", "finishDaka");
        mapParams.put("star0", mDkActionBean.getmIntLearnStar0() + "");
        mapParams.put("star05", mDkActionBean.getmIntLearnStar05() + "");
        mapParams.put("star1", mDkActionBean.getmIntLearnStar1() + "");
        mapParams.put("star15", mDkActionBean.getmIntLearnStar15() + "");
        mapParams.put("star2", mDkActionBean.getmIntLearnStar2() + "");
        mapParams.put("star25", mDkActionBean.getmIntLearnStar25() + "");
        mapParams.put("star3", mDkActionBean.getmIntLearnStar3() + "");
        HttpUtil.getInstance().postFormRequest(DKActivity.this, url, mapParams, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                // Experience is refreshed on any non-empty reply, before the status is checked.
                getXueShiData();
                UploadCyLevelBean uploadCyLevelBean = mGson.fromJson(result, UploadCyLevelBean.class);
                if (uploadCyLevelBean == null) {
                    return;
                }
                int status = uploadCyLevelBean.getStatus();//正常走的是这个
                if (status == 0) {
                    // An empty exp or coin counts as 0; both values are stored in the local ledger
                    // on the pool thread.
                    final int xueshi = (TextUtils.isEmpty(uploadCyLevelBean.getExp()) ? 0 : Integer.parseInt(uploadCyLevelBean.getExp()));
                    final int coin = (TextUtils.isEmpty(uploadCyLevelBean.getCoin()) ? 0 : Integer.parseInt(uploadCyLevelBean.getCoin()));
                    //写入学识金币明细
                    ThreadPoolUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            DbService.getInstance(DKActivity.this).insertXueShiCoinMx(SharedPreferencesUtil.getInstance(DKActivity.this).getUserid(), "dk", "", xueshi, coin);
                        }
                    });
                    mFrameContent.post(new Runnable() {
                        @Override
                        public void run() {
                            // fitScreen runs in a post so that mFrameContent's top is known; the
                            // page is fitted to the height below it.
                            ScreenUtils.fitScreen(DKActivity.this, findViewById(R.id.ll_pass_page), mIntScreenH - mFrameContent.getTop());
                            String exp = uploadCyLevelBean.getExp();
                            String dkdays = uploadCyLevelBean.getDk_days();
                            String explevelup = uploadCyLevelBean.getExplevelup();
                            final String star = uploadCyLevelBean.getStar();
                            if (!TextUtils.isEmpty(exp)) {
                                mTextXueshi.setText(URLDecoder.decode(exp));
                            }
                            if (!TextUtils.isEmpty(dkdays)) {
                                mTextDays.setText(URLDecoder.decode(dkdays));
                            }
                            if (!TextUtils.isEmpty(explevelup)) {
                                mTextLevelUp.setText(URLDecoder.decode(explevelup));
                            }
                            showExciseFinishPage(new ISuccess() {
                                @Override
                                public void success() {
                                    //获取服务器经验数值
                                    if (!TextUtils.isEmpty(star)) {
                                        startExpAnimationFinishDk(Integer.parseInt(star));
                                    }
                                }
                            });
                        }
                    });
                    // A levelup value of "1" queues the level-up dialog.
                    if ("1".equals(uploadCyLevelBean.getLevelup())) {
                        DialogUtil.getInstance().addLevelUPLinkDialog(uploadCyLevelBean);
                    }
                    //检查成就
                    checkLocalPossibleCj("dk");
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(DKActivity.this, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    @Override
    public void finish() {
        // Saves today's review counters on every finish, including the empty-list exit from
        // startDk, so reopening the screen the same day keeps them. The local data upload check
        // also runs here.
        super.finish();
        FileKlcyUtil.checkLocalDataAndUploadData();
        if (mDkActionBean != null) {
            SharedPreferencesUtil.getInstance(this).setDkActionDetail(SharedPreferencesUtil.getInstance(this).getUserid(), mGson.toJson(mDkActionBean));
        }
    }

    //上传每日一打成语
    private void upLoadDkCy(String cyid, final String star) {
        // Reports one reviewed word with its star string. The star value in the response, not the
        // one sent, sets how many experience icons are launched.
        if (TextUtils.isEmpty(cyid) || TextUtils.isEmpty(star)) {
            return;
        }
        String url = "https://app.dkgame.example//webservice/game/daka.ashx";
        HashMap<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("action", "correctOne");
        mapParams.put("cyid", cyid);
        mapParams.put("star", star);
        HttpUtil.getInstance().postFormRequest(DKActivity.this, url, mapParams, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                getXueShiData();
                UploadCyLevelBean uploadCyLevelBean = mGson.fromJson(result, UploadCyLevelBean.class);
                if (uploadCyLevelBean == null) {
                    return;
                }
                int status = uploadCyLevelBean.getStatus();//正常走的是这个
                if (status == 0) {
                    final int xueshi = (TextUtils.isEmpty(uploadCyLevelBean.getExp()) ? 0 : Integer.parseInt(uploadCyLevelBean.getExp()));
                    final int coin = (TextUtils.isEmpty(uploadCyLevelBean.getCoin()) ? 0 : Integer.parseInt(uploadCyLevelBean.getCoin()));
                    final String star = uploadCyLevelBean.getStar();
                    //写入学识金币明细
                    ThreadPoolUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            DbService.getInstance(DKActivity.this).insertXueShiCoinMx(SharedPreferencesUtil.getInstance(DKActivity.this).getUserid(), "dk", "", xueshi, coin);
                        }
                    });
                    //获取服务器经验数值
                    if (!TextUtils.isEmpty(star)) {
                        startExpAnimationDkCy(Integer.parseInt(star));
                    }
                    if ("1".equals(uploadCyLevelBean.getLevelup())) {
                        DialogUtil.getInstance().addLevelUPLinkDialog(uploadCyLevelBean);
                    }
                    //检查成就
                    checkLocalPossibleCj("dk");
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(DKActivity.this, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    //文字总数已经确定 进行动画
    private void startExpAnimationFinishDk(int needAdd) {
        // Launches needAdd icons 100 ms apart, each aimed at the bar's current progress point with
        // the same 52 px side inset as setExpParams. Here they start from the experience row;
        // startExpAnimationDkCy starts them from the word row.
        if (needAdd <= 0 || mRelativePageRoot == null || mSeekBarExp == null || mLinearXueshi == null) {
            return;
        }
        for (int i = 0; i < needAdd; i++) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //计算经验条当前进度位置
                    int max = mSeekBarExp.getMax();
                    int progress = mSeekBarExp.getProgress();
                    int left = 0;
                    if (max > 0) {
                        left = (int) ((progress * 1.0f / max * 1.0f) * (mSeekBarExp.getWidth() - 104)) + 52;
                    }
                    //根布局宽度 高度 加载动画 然后开始飞出效果
                    AnimationUtil.addExpAnimation(DKActivity.this, mRelativePageRoot, mLinearXueshi, mSeekBarExp, left, 500);
                }
            }, i * 100);
        }
    }

    //文字总数已经确定 进行动画
    private void startExpAnimationDkCy(int needAdd) {
        // Same as the finish version but starts from the review word row, and is used after each
        // single word upload.
        if (needAdd <= 0 || mRelativePageRoot == null || mSeekBarExp == null || mLinearCyContainer == null) {
            return;
        }
        for (int i = 0; i < needAdd; i++) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //计算经验条当前进度位置
                    int max = mSeekBarExp.getMax();
                    int progress = mSeekBarExp.getProgress();
                    int left = 0;
                    if (max > 0) {
                        left = (int) ((progress * 1.0f / max * 1.0f) * (mSeekBarExp.getWidth() - 104)) + 52;
                    }
                    //根布局宽度 高度 加载动画 然后开始飞出效果
                    AnimationUtil.addExpAnimation(DKActivity.this, mRelativePageRoot, mLinearCyContainer, mSeekBarExp, left, 500);
                }
            }, i * 100);
        }
    }

    //体力-1
    private void cutTishi(ISuccess success) {
        // Takes one use for key ts_dk, then runs success.
        TiliManager.getInstance(this).cutTili("ts_dk");
        if (success != null) {
            success.success();
        }
        resumeTiShi();
    }

    private void resumeTiShi() {

    }

    @Override
    protected void onDestroy() {
        // Drops every pending delayed step, so no level load or colour change runs after destroy.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    //设置点击的选中格
    public void setSelectedGrid(KpyStudyTopGrid kpyStudyTopGrid) {
        // Moves the study selection. The old cell returns to state 0 if its status is 0 or to
        // state 2 if its status is 1, other statuses are left alone, and the new cell shows state
        // 5.
        if (kpyStudyTopGrid == null) {
            return;
        }
        //恢复之前选中格的显示状态
        if (mSelectTopGrid != null) {
            int mIntStatus = mSelectTopGrid.getmIntStatus();
            if (mIntStatus == 0) {
                mSelectTopGrid.showGridStatus(0);
            } else if (mIntStatus == 1) {
                mSelectTopGrid.showGridStatus(2);
            }
        }
        mSelectTopGrid = kpyStudyTopGrid;
        kpyStudyTopGrid.showGridStatus(5);
    }

    //自动选中下一个未填的栅格
    public void autoSelectGrid() {
        // Picks the next empty study cell: first within the selected cell's word, then the first
        // status-0 cell of the batch; otherwise the selection is cleared. The guard keeps the scan
        // inside the stored grid list.
        if (mIntStudyTotalGrid > mListTopStudyGrids.size()) {
            return;
        }
        if (mSelectTopGrid != null) {
            List<KpyStudyTopGrid> idiomGrids = mSelectTopGrid.getmListIdiomGrids();
            if (idiomGrids != null && idiomGrids.size() > 0) {
                for (KpyStudyTopGrid kpyStudyTopGrid : idiomGrids) {
                    if (kpyStudyTopGrid == null) {
                        continue;
                    }
                    if (kpyStudyTopGrid.getmIntStatus() == 0) {
                        kpyStudyTopGrid.showGridStatus(5);
                        mSelectTopGrid = kpyStudyTopGrid;
                        return;
                    }
                }
            }
        }
        for (int i = 0; i < mIntStudyTotalGrid; i++) {
            KpyStudyTopGrid kpyStudyTopGrid = mListTopStudyGrids.get(i);
            if (kpyStudyTopGrid == null) {
                continue;
            }
            if (kpyStudyTopGrid.getmIntStatus() == 0) {
                kpyStudyTopGrid.showGridStatus(5);
                mSelectTopGrid = kpyStudyTopGrid;
                return;
            }
        }
        mSelectTopGrid = null;
    }

    //展示错误状态
    public void onFilledError(List<KpyStudyTopGrid> elementView, String cyid, boolean needAdd) {
        // Shows the error tip in the error colour, stopping any running tip animation first, and
        // fades it out over 3 s.
        if (mLinearStudyTishi == null || mTextStudyTishi == null) {
            return;
        }
        if (mTishiAnimation != null && mTishiAnimation.isRunning()) {
            mTishiAnimation.stop();
        }
        mLinearStudyTishi.setAlpha(1f);
        mLinearStudyTishi.setVisibility(View.VISIBLE);
        mTextStudyTishi.setTextColor(Color.parseColor(TEXT_COLOR_ERROR_ZC));
        mTextStudyTishi.setText("答错了");
        mTishiAnimation = YoYo.with(Techniques.FadeOut).duration(3000).playOn(mLinearStudyTishi);
    }

    //显示填写正确的颜色
    public void onFilledRight(List<KpyStudyTopGrid> elementView, final String cyid, boolean needAdd) {
        // Records a correct study word in the session list and the saved set. When the session
        // list reaches the word count, it writes the study time in seconds, which onCreate reads
        // next time to go straight to review. Then it stores the word for the user and makes its
        // row open the word card.
        mListHasStudyCyids.add(cyid);
        mTextStudyGuanka.setText(mListHasStudyCyids.size() + "");
        if (mDkStudyBean != null) {
            if (mDkStudyBean.getCyids() != null) {
                List<String> cyids = mDkStudyBean.getCyids();
                if (cyids.contains(cyid) == false) {
                    cyids.add(cyid);
                }
                SharedPreferencesUtil.getInstance(this).setHasMRDKStudy(mGson.toJson(mDkStudyBean));
            }
        }
        if (mListCyBeans.size() <= mListHasStudyCyids.size()) {
            ThreadPoolUtils.execute(new Runnable() {
                @Override
                public void run() {
                    String userid1 = SharedPreferencesUtil.getInstance(DKActivity.this).getUserid();
                    int cuttime = (int) (System.currentTimeMillis() / 1000);
                    DbService.getInstance(DKActivity.this).insertUserDataKeyValue(userid1, "mryx_study_time", cuttime + "");
                }
            });
        }
        if (elementView == null || elementView.size() <= 0) {
            return;
        }
        final KpyStudyTopGrid kpyStudyTopGrid = elementView.get(0);
        if (kpyStudyTopGrid == null) {
            return;
        }
        if (kpyStudyTopGrid.getmLinearLayout() == null) {
            return;
        }
        // Database writes run on the pool thread; the user id must be a stored number for
        // Integer.parseInt.
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                //首先写入本地数据库
                DBbean dBbean = new DBbean();
                final KpyFillCyBean.LevelDataBean kpyFillCyBean = kpyStudyTopGrid.getmCyDataBean();
                if (kpyFillCyBean != null) {
                    dBbean.setSp(kpyFillCyBean.getSp());
                    dBbean.setCyid(Integer.parseInt(cyid));
                    dBbean.setUid(Integer.parseInt(SharedPreferencesUtil.getInstance(DKActivity.this).getUserid()));
                    dBbean.setFpy(kpyFillCyBean.getFpy());
                    String word1 = kpyFillCyBean.getWord();
                    if (!TextUtils.isEmpty(word1)) {
                        word1 = URLDecoder.decode(word1);
                        dBbean.setWord(word1);
                    }
                    DbService.getInstance(DKActivity.this).insert(dBbean);
                }
            }
        });
        LinearLayout linearLayout = kpyStudyTopGrid.getmLinearLayout();
        linearLayout.setBackgroundResource(R.mipmap.kpy_bg2);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            // The same 1 s tap block as the rows built in loadStudyLevel; the word text is rebuilt
            // from the right text of each grid.
            boolean canClick=true;
            @Override
            public void onClick(View view) {
                if (canClick== false){
                    return;
                }
                canClick=false;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        canClick=true;
                    }
                },1000);
                ThreadPoolUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        //查询用户id
                        String userid = SharedPreferencesUtil.getInstance(DKActivity.this).getUserid();
                        if (TextUtils.isEmpty(userid)) {
                            return;
                        }
                        if (TextUtils.isEmpty(cyid)) {
                            return;
                        }
                        DBbean bbean = DbService.getInstance(DKActivity.this).queryById(Integer.parseInt(userid), Integer.parseInt(cyid));
                        final CYBean cyBean = new CYBean();
                        String finalWord = "";
                        for (KpyStudyTopGrid kpyStudyTopGrid : elementView) {
                            finalWord += kpyStudyTopGrid.getmStringRightText();
                        }
                        cyBean.setWord(finalWord);
                        cyBean.setTouchCount(bbean == null ? 0 : bbean.getCount());
                        cyBean.setCyid(Integer.parseInt(cyid));
                        DKActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtil.getInstance().showTcyPassLevelCardDialog(DKActivity.this, cyBean, null);
                            }
                        });
                    }
                });
            }
        });
    }

    //看词语通过
    public void onStudyPass() {
        //显示下一关的按钮
        int iconResId = R.mipmap.py_next;
        // Called when a batch is done. It hides the bottom rows, the tip and the buttons, and 600
        // ms later fades in the next button, or the finish icon when every word is studied.
        if (mListCyBeans != null && mListHasStudyCyids != null && mListCyBeans.size() <= mListHasStudyCyids.size()) {
            //改为完成的按钮
            iconResId = R.mipmap.py_finish;
        }
        //全部隐藏
        int bottomGridCount = mLinearBottomGridsStudyContainer.getChildCount();
        for (int i = 0; i < bottomGridCount; i++) {
            View childAt = mLinearBottomGridsStudyContainer.getChildAt(i);
            if (childAt != null) {
                childAt.setVisibility(View.GONE);
            }
        }
        if (mLinearStudyTishi != null) {
            mLinearStudyTishi.setVisibility(View.INVISIBLE);
        }
        mRelativeStudyButtons.setVisibility(View.GONE);
        final int finalIconResId = iconResId;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //设置完成的图标
                mImageStudyNext.setImageResource(finalIconResId);
                mImageStudyNext.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.FadeIn).duration(500).playOn(mImageStudyNext);
            }
        }, 600);
    }

    /**
     * Guards against a second finish request while one is pending; both callbacks clear it.
     */
    private boolean mBooleanIsExciseFinish;//是否正在提交看词语完成

    /**
     * 看单词结束
     */
    private void exciseFinish() {
        // Reports the study phase as finished. The check-in count is read on the pool thread
        // first. On status 0 the study finish page shows the word count, that count plus the
        // stored total, and the check-in days from the reply.
        if (mBooleanIsExciseFinish) {
            return;
        }
        mBooleanIsExciseFinish = true;
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                final String userid = SharedPreferencesUtil.getInstance(DKActivity.this).getUserid();
                int totalCount = DbService.getInstance(DKActivity.this).queryCntDk(Integer.parseInt(userid));
                final String url = "https://app.dkgame.example//webservice/game/daka.ashx";
                final HashMap<String, String> mapParams = new HashMap<String, String>();
                mapParams.put("action", "finishXueXi");
                HttpUtil.getInstance().postFormRequest(DKActivity.this, url, mapParams, "", new HttpUtil.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        mBooleanIsExciseFinish = false;
                        if (TextUtils.isEmpty(result)) {
                            return;
                        }
                        JSONObject jsonObject = new JSONObject(result);
                        int status = JsonUtil.getInt(jsonObject, "status");
                        String dkdays = JsonUtil.getString(jsonObject, "dk_days");
                        if (status == 0) {
                            mFrameContent.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The finish page is fitted to the height below mFrameContent,
                                    // read in a post after layout.
                                    ScreenUtils.fitScreen(DKActivity.this, findViewById(R.id.ll_pass_page_study), mIntScreenH - mFrameContent.getTop());
                                    showStudyFinishPage(new ISuccess() {
                                        @Override
                                        public void success() {
                                            //加载完成页面
                                            if (mListCyBeans != null) {
                                                mTextStudyCnt.setText(mListCyBeans.size() + " ");
                                                mTextTotalStudyCount.setText((totalCount + mListCyBeans.size()) + "");
                                            }
                                            mTextStudyDays.setText(dkdays + " ");
                                        }
                                    });
                                }
                            });
                        } else {
                            RequestFailStausUtil.handlerRequestErrorStatus(DKActivity.this, result);
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        mBooleanIsExciseFinish = false;
                    }
                });
            }
        });
    }
}
