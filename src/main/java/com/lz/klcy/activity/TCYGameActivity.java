/*
 * Runs a nine-by-nine idiom fill-in board game screen whose start page, play page and pass-level
 * page share one layout and are switched with visibility changes and slide animations.
 * getLevelData posts a form request and hands the parsed level to loadLevel, which marks the
 * board's TcyGrid cells, groups them into Idiom objects and builds a shuffled tray of bottom tiles
 * carrying the answer characters. Board cells call back into this activity through selectGrid,
 * setmGridSelected, fillGrid, passLevel and onFillError, so mGridSelected, mListGrids, mListIdioms
 * and mListBottomSelGrids are the state shared between cells and screen. Passing a level records a
 * local detail row, stores the level's idioms in the local database and, when the level is the
 * user's highest, posts star counts to the server and plays experience animations. createBgGrids
 * must run before each getLevelData so the 81 cells exist when loadLevel looks them up by grid id.
 */
package com.lz.klcy.activity;

import android.animation.Animator;
import android.app.Activity;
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
import com.lz.klcy.tcygame.Idiom;
import com.lz.klcy.tcygame.TcyGrid;
import com.lz.klcy.tcygame.bean.CYBean;
import com.lz.klcy.tcygame.bean.TcyBean;
import com.lz.klcy.tcygame.bean.TcyLevelBean;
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
import com.lz.klcy.utils.TiliManager;
import com.lz.klcy.utils.ToastUtils;
import com.lz.klcy.utils.db.DBbean;
import com.lz.klcy.utils.db.DbService;
import com.lz.klcy.utils.dialog.DialogUtil;
import com.lz.klcy.utils.klcyUtil.CyUtil;
import com.lz.klcy.view.FlowLayout;
import com.lz.klcy.view.MaxHScrollView;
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

import okhttp3.Request;

/**
 * Every click handler registered in this activity points at this class, so all taps arrive in
 * onClick; mGson, mAntiShake and checkLocalPossibleCj are used here without being declared, so
 * they come from BaseActivity.
 */
public class TCYGameActivity extends BaseActivity implements View.OnClickListener{

    /**
     * 格子行数、列数
     */
     private static final int mIntGridLineNum=9;

    //活动布局控件------------------------------------------------------------------------------------
    private RelativeLayout mRelativePageRoot;//页面最外层布局
    private FrameLayout mFrameFloat;//悬浮布局
    private ImageView mImageHeadLevel;//头像所在的等级
    private TextView mTextLevelName;//等级称谓
    private RollingTextView mTextExp1;//经验1--以下不断滚动更新
    private TextView mTextExp2;//经验2
    private SeekBar mSeekBarExp;//经验

    private TextView mTextGuan;//关卡
    private FrameLayout mFrameLevel;
    private LinearLayout mLinearLevel;//背景棋盘
    private View mViewShuru;//输入选择控件
    private FrameLayout mFrameTishi;//提示
    private ImageView mImageTiShiVipIcon;//提示是否VIP
    private TextView mTextChonglai;//重来
    private RelativeLayout mRelativeGamePage;//游戏页布局
    private LinearLayout mLinearBottomGrid;//下方汉字选择空间区域


    //开始页-----------------------------------------------------------------------------------------
    private RelativeLayout mRelativeStartPage;//开始页
    private ImageView mImageIndexHead;//头像
    private ImageView mImageStartPage6;
    private ImageView mImageStartPage5;
    private ImageView mImageStartPage4;
    private ImageView mImageStartPage3;
    private ImageView mImageStartPage2;
    private ImageView mImageStartPage1;
    private TextView mTextStartPagePlayPeople;//正在挑战人数
    private TextView mTextStartPageLevel;//当前等级
    private TextView mTextStartPageRankPercent;//胜率百分比
    private TextView mTextStartPageRankLevel;//排名等级
    private TextView mTextStartPageCkNum;//查看词条数量
    private TextView mTextStartPageLevelName;//等级名字（称谓）


    //通过本关-----------------------------------------------------------------------------------------
    private RelativeLayout mRelativePassLevel;//通过本关的布局
    private TextView mTextPassGuan;//本关是第多少关的内容
    private FlowLayout mFlowLayoutPassLevel;//本关成语卡片布局
    private MaxHScrollView mScrollPasslevelIdioms;
    private TextView mTextNewCount;//新词条
    private TextView mTextXueShi;//获得学识
    private TextView mTextExpLevelUp;//增长的等级经验
    private RelativeLayout mRealtiveTongguan;//通关了布局


    //宽高
    private int mIntScreenW;
    private int mIntGameRootHeight;//游戏页面高度
    private int mIntMaxScrollTop;//最大scroll位置
    private int mIntPassLevelHeight;//过关布局高度
    /**
     * Number of flying experience animations to play; passLevel sets it to zero, the server's star
     * value in upDateUserLevel sets it, and the pass page's slide-in end replays it.
     */
    private int mIntStarAnimationCount;//经验动画的次数
    private int mIntSeekBarWidth;//经验条的宽度
    private int mIntExpWidth;//当前经验值的宽度
    private int mIntTotalGridNum;//棋盘的总格子数
    private int mIntGridInterval;//格子间的间距
    private int mIntGridWidth;//格子的宽度
    /**
     * Pixel inset taken off each end of the experience bar when mapping progress to an x position;
     * with a 600 px bar the usable track is 600 - 2*52 = 496 px, starting 52 px from the left.
     */
    public static final int gIntSeekbarThumbSize=52;//thumb的大小

    private int mIntBottomGridWidth;//底部格子的宽度
    private int mIntBottomGridHeight;//底部格子的高度
    private int mIntBottomGridInterval;//底部间隔
    /**
     * Tiles per tray row; initView sets it to 8 again before using it to size the tiles, and
     * loadLevel starts a new row at every multiple of it.
     */
    private int mIntBottomGridLineNum=8;//底部格子行列个数
    private int mIntBottomGridTopHeight;//底部格子距离顶部的距离
    private int mIntShuruSize;//输入控件宽高
    private int mIntLevelSize;//棋盘区域的大小


    //等级排行榜信息
    private UserLevelAndRankBean mUserLevelAndRankBean;

    //当前所在的等级
    private int mIntCurrentLevel=-1;
    //金币上限
    private String mStringCoinLimit;




    /**
     * 当前选中的格子
     */
    private TcyGrid mGridSelected;


    /**
     * Bound to the main looper, so the debounce resets and the staggered experience animations it
     * runs may touch views directly.
     */
    private Handler mHandler=new Handler(Looper.getMainLooper());

    //数据源----------------------------------------------------------------------------------------
    /**
     * 棋盘上的空格
     */
    private List<TcyGrid> mListGrids;

    /**
     * One Idiom per entry of the level's idiom list, built in list order by loadLevel;
     * queryIdiomsInDatabase writes touch counts into it by the same position.
     */
    private List<Idiom> mListIdioms;

    /**
     * 获取格子信息
     * @return
     */
    public List<TcyGrid> getmListGrids() {
        return mListGrids;
    }
    /**
     * Returns the raw list so callers outside this class see the same Idiom objects that hints,
     * replay and passLevel work on.
     */
    public List getmListIdioms(){
        return mListIdioms;
    }

    //数据源---end------------------------------------------------------------------------------------

    //防抖动-----------------------------------------------------------------------------------------
    private boolean mBooleanForbidenTishi=false;
    /**
     * Together with the hint flag, blocks a second tap for 1500 ms; the flag is set first and a
     * handler post clears it, whatever the tap then does.
     */
    private boolean mBooleanForbidenNextLevel=false;


    //用于格子底部选择的格子
    private List<TcyGrid> mListBottomSelGrids;


    //接口数据---------------------------------------------------------------------------------------
    private TcyBean tcyBean;
    //解析接口返回的关卡数据，解析成具体的每一个
    private TcyLevelBean mTcyLevelBean;


    /**
     * Turned true when the updateUserLevel request returns and false by levelClear;
     * startExpAnimation does nothing while false, and the next-level button skips a second server
     * update when it is true.
     */
    private boolean mBooleanHasUpdateLevel;//是否已经更新了等级

    //是否正在获取用户学识数据
    private boolean mBooleanIsGettingXueshiData;


    /**
     * Created in initView only when the background music switch is on, so every use below checks
     * it for null; finish and onDestroy release it and set it back to null.
     */
    private MediaPlayer mMediaPlayer;

    /**
     * Read and written only through this pair here; the flag exists for code outside this class.
     */
    public boolean isFillingSel() {
        return isFillingSel;
    }

    public void setFillingSel(boolean fillingSel) {
        isFillingSel = fillingSel;
    }

    /**
     * Starts false and is never changed by this class itself.
     */
    private boolean isFillingSel=false;//是否在填充终点位置


    /**
     * 文字颜色，分别为正常，正确，错误，底部
     */
    public static final String TEXT_COLOR_NORMAL="#0b825f";
    public static final String TEXT_COLOR_RIGHT="#ffffff";
    public static final String TEXT_COLOR_ERROR="#fff169";
    public static final String TEXT_COLOR_BTTTOM="#be6f28";

    // 生命周期函数-------------------------------------------------------------------------------

    @Override
    protected void onResume() {
        // System UI is hidden and the status bar reset on every resume, since leaving the activity
        // can restore them.
        super.onResume();
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this,true);
        // Music resumes only once a level has been loaded and while the start page is gone,
        // matching onPause, which pauses it only after a level has loaded.
        if(mTcyLevelBean!=null){
            if(mRelativeStartPage!=null&&mRelativeStartPage.getVisibility()==View.GONE){
                if(mMediaPlayer!=null&&!mMediaPlayer.isPlaying()){
                    mMediaPlayer.start();
                }
            }
        }
        resumeTiShi();
    }

    /**
     * One-shot action for a returning membership purchase; onActivityResult runs it once and
     * clears it so a later result cannot run it again.
     */
    private Runnable mRunnableAfterCzVip;
    /**
     * Only request code 1 with RESULT_OK and a vip_key extra of 1 triggers the pending action; any
     * other result leaves it in place.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //充值了会员
        if(requestCode==1&&resultCode== Activity.RESULT_OK){
            // 回调callback
            int type = data.getIntExtra("vip_key", 0);
            if (type == 1){
                if(mRunnableAfterCzVip!=null){
                    mRunnableAfterCzVip.run();
                    mRunnableAfterCzVip=null;
                }
            }
        }
    }

    /**
     * When the base class asks for a page refresh, only the experience bar data is fetched again.
     */
    @Override
    public void onNeedResumePage() {
        super.onNeedResumePage();
        getXueShiData();
    }

    /**
     * Music is paused only if a level was ever loaded, so the start page alone never touches the
     * player.
     */
    @Override
    protected void onPause() {
        super.onPause();
        //停止背景音乐
        if(mTcyLevelBean!=null){
            if(mMediaPlayer!=null&&mMediaPlayer.isPlaying()){
                mMediaPlayer.pause();
            }
        }
    }

    /**
     * The player is stopped and released here, before onDestroy; setting the field to null makes
     * the onDestroy release skip it, and local data is then checked for upload.
     */
    @Override
    public void finish() {
        super.finish();
        if(mMediaPlayer!=null){
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer=null;
        }
        FileKlcyUtil.checkLocalDataAndUploadData();
    }

    /**
     * initView must come first because it finds the views the three asynchronous loads write into;
     * rank, experience and card count then load independently, in any order of completion.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tcy_game);
        initView();
        getUserLevelAndRank();
        getXueShiData();
        //获取数据库总卡片数量
        getCardCount();
    }

    /**
     * Releases the player if finish did not already do so, for example when the system destroys
     * the activity without finish.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mMediaPlayer!=null){
            mMediaPlayer.release();
            mMediaPlayer=null;
        }
    }

    // 初始化---------------------------------------------------------------------------------------

    /**
     * 初始化页面控件
     */
    private void initView(){
        // Views are found and sized from the screen width, and the board cell width is (board
        // width - 20dp - 10 gaps) / 9 for nine cells and ten gaps; at density 3 on a 1080 px
        // screen the board is 1080 - 2*15 = 1050, the gap 6, so cells are (1050 - 60 - 60) / 9 =
        // 103 px.
        mRelativePageRoot=findViewById(R.id.rl_root);
        mFrameFloat=findViewById(R.id.fl_float);
        mTextGuan=findViewById(R.id.tv_guan);
        //格子
        mLinearLevel=findViewById(R.id.ll_level);
        mFrameTishi=findViewById(R.id.fl_tishi);
        mImageTiShiVipIcon=findViewById(R.id.iv_ts_vip_icon);
        mTextChonglai=findViewById(R.id.tv_chonglai);
        mRelativeGamePage=findViewById(R.id.rl_game_page);
        mLinearBottomGrid=findViewById(R.id.ll_level_bottom);


        //音乐
        if(SharedPreferencesUtil.getInstance(this).getSwitchBgMusic()){
            mMediaPlayer= MediaPlayer.create(this, R.raw.tcychuangguan_bg);
            mMediaPlayer.setLooping(true);
        }

        //组装数据
        //棋盘数量
        mIntTotalGridNum=81;
        //屏幕宽度
        mIntScreenW=ScreenUtils.getScreenWidth(this);
        //组装上方布局
        ImageView imageTopWd=findViewById(R.id.iv_top_wd);
        FrameLayout.LayoutParams paramsTopWd = (FrameLayout.LayoutParams) imageTopWd.getLayoutParams();
        // Top image height keeps a 228:750 ratio to the screen width: on 1080 px it is
        // 228*1080/750 = 328 after integer division, and the board then starts 0.43*328 = 141 px
        // down.
        int topWdHeight= 228*mIntScreenW / 750;
        paramsTopWd.height=topWdHeight;
        imageTopWd.setLayoutParams(paramsTopWd);

        int intMarginLR=ScreenUtils.dp2px(this,5);
        int topMargin=(int) (0.43*topWdHeight);
        //组装中间布局
        mIntLevelSize=mIntScreenW-intMarginLR*2;

        mFrameLevel=findViewById(R.id.fl_level);
        FrameLayout.LayoutParams paramsFrameLeve= (FrameLayout.LayoutParams) mFrameLevel.getLayoutParams();
        paramsFrameLeve.width=mIntLevelSize;
        // The board frame is square in width but 9dp taller, and its top margin is the same offset
        // the bottom background uses below.
        paramsFrameLeve.height=mIntLevelSize+ScreenUtils.dp2px(this,9);
        paramsFrameLeve.leftMargin=intMarginLR;
        paramsFrameLeve.rightMargin=intMarginLR;
        paramsFrameLeve.topMargin=topMargin;
        mFrameLevel.setLayoutParams(paramsFrameLeve);

        //背景常亮
        ImageView imageBgLevel=findViewById(R.id.iv_bg_level);
        FrameLayout.LayoutParams paramsBg= (FrameLayout.LayoutParams) imageBgLevel.getLayoutParams();
        paramsBg.width= (int) (0.5*mIntScreenW);
        paramsBg.height= (int) (0.5*mIntScreenW);
        imageBgLevel.setLayoutParams(paramsBg);

        //底部布局
        RelativeLayout relativeBottomBg=findViewById(R.id.rl_bottom_bg);
        RelativeLayout.LayoutParams paramsBg2= (RelativeLayout.LayoutParams) relativeBottomBg.getLayoutParams();
        // The bottom background starts exactly where the board frame ends, so it must use the same
        // topMargin and the frame's height set just above.
        paramsBg2.topMargin=topMargin+paramsFrameLeve.height;
        relativeBottomBg.setLayoutParams(paramsBg2);

        //中间装饰层
        SVGAImageView svgaImageView=findViewById(R.id.iv_level_zz);
        RelativeLayout.LayoutParams paramsZz= (RelativeLayout.LayoutParams) svgaImageView.getLayoutParams();
        int zzHeight=400*mIntScreenW / 750;
        paramsZz.height=zzHeight;
        svgaImageView.setLayoutParams(paramsZz);

        //云朵
        SVGAImageView ivGameCloud=findViewById(R.id.svga_game_cloud);
        RelativeLayout.LayoutParams paramsCloudTop=(RelativeLayout.LayoutParams)ivGameCloud.getLayoutParams();
        int intCloudHeightGame=ScreenUtils.dp2px(this,58);
        int intCloudWidthGame=200*intCloudHeightGame/120;
        paramsCloudTop.width=intCloudWidthGame;
        ivGameCloud.setLayoutParams(paramsCloudTop);


        //活动页
        mViewShuru=findViewById(R.id.view_cy_shuru);


        //棋盘样式
        //选择控件距离左右方格长度(左右间隔的最大值)
        int intCW=ScreenUtils.dp2px(this,20);
        //方格间隔
        mIntGridInterval=ScreenUtils.dp2px(this,2);
        //方格宽度(正方形)
        mIntGridWidth=(mIntLevelSize-(intCW)-mIntGridInterval*10)/9;

        //底部格子布局
        mIntBottomGridLineNum=8;
        mIntBottomGridInterval=ScreenUtils.dp2px(this,2);
        int intBottomGridAreaWidth=mIntScreenW-ScreenUtils.dp2px(this,30);

        // Tray tiles share the screen width minus 30dp across eight tiles and nine gaps: on 1080
        // px at density 3 that is (990 - 9*6) / 8 = 117 px wide, and the 86:78 ratio makes them
        // 129 px tall.
        mIntBottomGridWidth=((intBottomGridAreaWidth)-(mIntBottomGridLineNum+1)*mIntBottomGridInterval)/(mIntBottomGridLineNum);
        mIntBottomGridHeight=mIntBottomGridWidth*86/78;
        //输入控件宽高
        mIntShuruSize=mIntGridWidth+ScreenUtils.dp2px(this,2);
        //填写选择框的宽高
        FrameLayout.LayoutParams paramsShuru=(FrameLayout.LayoutParams)mViewShuru.getLayoutParams();
        // The cursor frame is 2dp wider than a cell, so setSelectPotison shifts it back by half
        // the difference to centre it over the cell.
        paramsShuru.height=mIntShuruSize;
        paramsShuru.width=mIntShuruSize;
        mViewShuru.setLayoutParams(paramsShuru);


        //加载页面元素begin-----------------------------
        LinearLayout linearRoot=findViewById(R.id.ll_tcy_game_root);
        // Top padding equals the status bar height because the status bar is made translucent and
        // content would otherwise sit under it.
        linearRoot.setPadding(0, StatusBarUtils.getStatusBarHeight(this),0,0);
        ImageView imageClose=findViewById(R.id.iv_tcy_close);
        imageClose.setOnClickListener(this);

        //头像、等级名称、经验值
        mImageHeadLevel=findViewById(R.id.iv_top_head_level);
        mTextLevelName=findViewById(R.id.tv_top_level_cw);
        mTextExp1=findViewById(R.id.tv_top_exp1);
        //设置数字动画参数
        RollingTextViewUtil.setCharParams(mTextExp1);

        mTextExp2=findViewById(R.id.tv_top_exp2);
        FrameLayout leveListFrame=findViewById(R.id.fl_level_list);
        leveListFrame.setOnClickListener(this);


        //经验条不响应触摸
        mSeekBarExp=findViewById(R.id.seek_top_exp);
        // Returning true consumes every touch so the player cannot drag the experience bar; only
        // code changes its progress.
        mSeekBarExp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });



        //方格矩阵,绘制方格
        createBgGrids();

        //开始页
        initStartPage();

        //过关页
        initPassLevelPage();

        // On the very first opening (stored count 0) the start page is hidden and a level loads
        // straight away; later openings show the start page and wait for the start button.
        int intLastShowPageCnt=SharedPreferencesUtil.getInstance(this).getOpenGamePageCnt("cg");

        if(intLastShowPageCnt==0){
            mRelativeStartPage.setVisibility(View.GONE);
            //获取关卡信息
            getLevelData(0);
        }

        // The counter is written back after the check, so the next opening reads at least 1.
        intLastShowPageCnt++;
        SharedPreferencesUtil.getInstance(this).setOpenGamePageCnt("cg",intLastShowPageCnt);
    }

    /**
     * Sizes the pass-level result panel from the screen width; the panel is width - 52dp wide with
     * a 398:650 height, and the light animation, tick image and bottom margin are fractions of
     * that height.
     */
    private void initPassLevelPage(){
        //过关布局
        LinearLayout linearBg=findViewById(R.id.ll_tcy_js_result_bg);
        // At 1080 px and density 3 the panel is 1080 - 156 = 924 px wide and 924*398/650 = 565 px
        // tall.
        int w=mIntScreenW-ScreenUtils.dp2px(this,52);
        int h=w*398/650;
        RelativeLayout.LayoutParams paramsJs= (RelativeLayout.LayoutParams) linearBg.getLayoutParams();
        paramsJs.width=w;
        paramsJs.height=h;
        paramsJs.topMargin=(int) (0.19*h);
        linearBg.setLayoutParams(paramsJs);

        SVGAImageView svgaAnimation=findViewById(R.id.iv_js_light);
        RelativeLayout.LayoutParams paramsJsLignt= (RelativeLayout.LayoutParams) svgaAnimation.getLayoutParams();
        int animationH=(int)(0.65*h);
        int animationw=animationH*552/308;
        paramsJsLignt.width=animationw;
        paramsJsLignt.height=animationH;
        svgaAnimation.setLayoutParams(paramsJsLignt);

        ImageView ivTcyOk=findViewById(R.id.iv_tcy_ok);
        int intOkH=(int) (animationH*0.46875);
        int intOkW=intOkH*188/120;
        RelativeLayout.LayoutParams paramsTcyOk=(RelativeLayout.LayoutParams)ivTcyOk.getLayoutParams();
        paramsTcyOk.width=intOkW;
        paramsTcyOk.height=intOkH;
        paramsTcyOk.topMargin=(int) (animationH*0.35);
        ivTcyOk.setLayoutParams(paramsTcyOk);

        LinearLayout linearResultMain=findViewById(R.id.ll_result_container);
        LinearLayout.LayoutParams paramsLinearResult=(LinearLayout.LayoutParams)linearResultMain.getLayoutParams();
        paramsLinearResult.bottomMargin=(int) (h*0.155);
        linearResultMain.setLayoutParams(paramsLinearResult);


        //第几关
        mTextPassGuan=findViewById(R.id.tv_tcy_passlevel_guan);
        //成语卡片布列
        mFlowLayoutPassLevel=findViewById(R.id.fl_tcy_passlevel);
        //本关布局
        mRelativePassLevel=findViewById(R.id.rl_tcy_pass_level);
        // Both result layouts start without a background; getLevelData gives the pass page a solid
        // colour only while it slides out and removes it again when the slide ends or is
        // cancelled.
        mRelativePassLevel.setBackground(null);
        //通关布局
        mRealtiveTongguan=findViewById(R.id.rl_tcy_tongguan_level);
        mRealtiveTongguan.setBackground(null);

        //成语卡片容器
        mScrollPasslevelIdioms=findViewById(R.id.scroll_passlevel);
        //下一关
        ImageView imageNextLevel=findViewById(R.id.iv_passlevel_nextbtn);
        imageNextLevel.setOnClickListener(this);

        //底部信息显示区域，新词条、获得学识
        mTextNewCount=findViewById(R.id.tv_newcount);
        mTextXueShi=findViewById(R.id.tv_xueshi);
        mTextExpLevelUp=findViewById(R.id.tv_explevelup);
    }

    /**
     * Sizes the start page from the screen width using fixed design ratios against a 750 px design
     * width and wires its buttons to onClick.
     */
    private void initStartPage(){
        mRelativeStartPage=findViewById(R.id.rl_start_page);
        mRelativeStartPage.setPadding(0,StatusBarUtils.getStatusBarHeight(this),0,0);
        //头像初始化
        mImageIndexHead=findViewById(R.id.iv_index_head);
        //排行榜
        LinearLayout linearStartRank=findViewById(R.id.ll_phb);
        linearStartRank.setOnClickListener(this);
        //查看词条
        LinearLayout ll_startpage_cyk=findViewById(R.id.ll_startpage_cyk);
        ll_startpage_cyk.setOnClickListener(this);
        ImageView ivIndexZw=findViewById(R.id.iv_tcy_index_zw);
        int intZwH=164*mIntScreenW/750;
        LinearLayout.LayoutParams paramsZw=(LinearLayout.LayoutParams)ivIndexZw.getLayoutParams();
        int topMargin=(int)(0.1*ScreenUtils.getScreenHeight(this));
        paramsZw.topMargin=topMargin;
        paramsZw.height=intZwH;
        ivIndexZw.setLayoutParams(paramsZw);
        ImageView ivIndexZz=findViewById(R.id.iv_tcy_index_zz);
        int intZzH=800*mIntScreenW/750;
        LinearLayout.LayoutParams paramZz=(LinearLayout.LayoutParams)ivIndexZz.getLayoutParams();
        paramZz.width=mIntScreenW;
        paramZz.height=intZzH;
        ivIndexZz.setLayoutParams(paramZz);

        //云朵
        SVGAImageView ivStartpageCloud=findViewById(R.id.svga_startpage_cloud);
        RelativeLayout.LayoutParams paramsCloudTop=(RelativeLayout.LayoutParams)ivStartpageCloud.getLayoutParams();
        int intCloudHeightStart=ScreenUtils.dp2px(this,58);
        int intCloudWidthStart=200*intCloudHeightStart/120;
        paramsCloudTop.width=intCloudWidthStart;
        ivStartpageCloud.setLayoutParams(paramsCloudTop);

        RelativeLayout relativeWT=findViewById(R.id.rl_index_wt);
        RelativeLayout.LayoutParams paramsWT=(RelativeLayout.LayoutParams)relativeWT.getLayoutParams();
        int wh=950*mIntScreenW/750;
        paramsWT.height=wh;
        paramsWT.width=mIntScreenW;
        relativeWT.setLayoutParams(paramsWT);
        //返回按钮
        ImageView ivBack=findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        //成语闯关标题
         ImageView imageCycg=findViewById(R.id.iv_cycg);
         int intImageW=(int)(mIntScreenW*0.469);
         int intImageH=90*intImageW/358;
         LinearLayout.LayoutParams paramsCycg=(LinearLayout.LayoutParams)imageCycg.getLayoutParams();
        paramsCycg.width=intImageW;
        paramsCycg.height=intImageH;
        // The title is pulled up by 63% of its own height from the top margin used for the image
        // above it.
        paramsCycg.topMargin= (int) (topMargin-0.63*intImageH);
        imageCycg.setLayoutParams(paramsCycg);

        //关于闯关
        ImageView imageAbout=findViewById(R.id.iv_aboutcg);
        intImageW=(int)(mIntScreenW*0.3f);
        intImageH=194*intImageW/226;
        LinearLayout.LayoutParams paramsAbout=(LinearLayout.LayoutParams)imageAbout.getLayoutParams();
        paramsAbout.width=intImageW;
        paramsAbout.height=intImageH;
        imageAbout.setLayoutParams(paramsAbout);

        //调整头像等级位置
        RelativeLayout relativeHeadLevel=findViewById(R.id.rl_index_headlevel);
        LinearLayout.LayoutParams paramHeadLeavl=(LinearLayout.LayoutParams)relativeHeadLevel.getLayoutParams();
        intImageH=(int) (mIntScreenW*0.33);
        paramHeadLeavl.height=intImageH;
        paramHeadLeavl.width=intImageH;
        // topMargin is reused here as 16.5% of the background height, and the rank row below gets
        // the same value as a negative bottom margin.
        topMargin= (int) (0.165*wh);
        paramHeadLeavl.topMargin=topMargin;
        relativeHeadLevel.setLayoutParams(paramHeadLeavl);
        View viewZz=findViewById(R.id.view_index_headlevelbg);
        RelativeLayout.LayoutParams paramHeadBg=(RelativeLayout.LayoutParams)viewZz.getLayoutParams();
        paramHeadBg.width=(int)(0.82*intImageH);
        paramHeadBg.height=(int)(0.82*intImageH);
        viewZz.setLayoutParams(paramHeadBg);

        //调整等级排位位置
        LinearLayout linearRank=findViewById(R.id.ll_index_rank);
        RelativeLayout.LayoutParams paramRank=(RelativeLayout.LayoutParams)linearRank.getLayoutParams();
        paramRank.bottomMargin=-topMargin;
        linearRank.setLayoutParams(paramRank);

        //头像加载
        mImageStartPage6=findViewById(R.id.iv_startpage_head1);
        // The fields bind to the six head views in reverse order: mImageStartPage1 holds the last
        // view and mImageStartPage6 the first.
        mImageStartPage5=findViewById(R.id.iv_startpage_head2);
        mImageStartPage4=findViewById(R.id.iv_startpage_head3);
        mImageStartPage3=findViewById(R.id.iv_startpage_head4);
        mImageStartPage2=findViewById(R.id.iv_startpage_head5);
        mImageStartPage1=findViewById(R.id.iv_startpage_head6);
        //正在挑战人数
        mTextStartPagePlayPeople=findViewById(R.id.tv_index_playpeople);
        //大小
        int splaceHeadSize=30*mIntScreenW/375;
        //偏移量
        int placeL=16*splaceHeadSize/30;
        //设置头像大小和位置
        LayoutParamsUtil.setFrameLayoutParams(mImageStartPage1,splaceHeadSize,splaceHeadSize,null);
        // Heads overlap in a row: each is 30/375 of the screen width and is shifted 16/30 of its
        // size from the previous one; on 1080 px the size is 86 and the step 45, so the six left
        // margins run 0, 45, 90, 135, 180 and 225.
        LayoutParamsUtil.setFrameLayoutParams(mImageStartPage2,splaceHeadSize,splaceHeadSize,new int[]{placeL,0,0,0});
        LayoutParamsUtil.setFrameLayoutParams(mImageStartPage3,splaceHeadSize,splaceHeadSize,new int[]{2*placeL,0,0,0});
        LayoutParamsUtil.setFrameLayoutParams(mImageStartPage4,splaceHeadSize,splaceHeadSize,new int[]{3*placeL,0,0,0});
        LayoutParamsUtil.setFrameLayoutParams(mImageStartPage5,splaceHeadSize,splaceHeadSize,new int[]{4*placeL,0,0,0});
        LayoutParamsUtil.setFrameLayoutParams(mImageStartPage6,splaceHeadSize,splaceHeadSize,new int[]{5*placeL,0,0,0});

        //开始
        ImageView ivStartPageStart=findViewById(R.id.iv_startpage_start);
        RelativeLayout.LayoutParams paramsStart= (RelativeLayout.LayoutParams) ivStartPageStart.getLayoutParams();
        paramsStart.bottomMargin=(int)(0.24*wh);
        ivStartPageStart.setOnClickListener(this);
        //用户等级
        mTextStartPageLevel=findViewById(R.id.tv_tcy_startpage_level);
        mTextStartPageRankPercent=findViewById(R.id.tv_index_rankpercent);
        mTextStartPageRankLevel=findViewById(R.id.tv_index_ranklevel);
        //词条数量
        mTextStartPageCkNum=findViewById(R.id.tv_index_ck);
        mTextStartPageLevelName=findViewById(R.id.tv_index_levelname);



    }


    //数据加载--------------------------------------------------------------------------------------
    /**
     * 获取用户玩法等级和排名信息
     */
    private void getUserLevelAndRank(){
        // Fetches the start page rank figures; the reply is applied only when its status is 0,
        // other statuses go to the shared error handler, and network failures are ignored.
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "getUserLevelAndRank");
        HttpUtil.getInstance().postFormRequest(this, "https://app.idiomgame.example//webservice/game/chaungguan.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // An empty reply leaves mUserLevelAndRankBean unchanged, so the start button keeps
                // asking for the data again until a reply arrives.
                if(TextUtils.isEmpty(result)){
                    return;
                }
                mUserLevelAndRankBean=mGson.fromJson(result,UserLevelAndRankBean.class);
                if(mUserLevelAndRankBean.getStatus()==0){
                    String ulevel=mUserLevelAndRankBean.getUlevel();
                    if(!TextUtils.isEmpty(ulevel)){
                        mTextStartPageLevel.setText(ulevel);
                    }
                    String urank=mUserLevelAndRankBean.getUrank();
                    if(!TextUtils.isEmpty(urank)){
                        mTextStartPageRankLevel.setText(urank);
                    }

                    String playpeople=mUserLevelAndRankBean.getPlaypeople();
                    if(!TextUtils.isEmpty(playpeople)){
                        mTextStartPagePlayPeople.setText(playpeople);
                    }

                    String winrate=mUserLevelAndRankBean.getWinrate();
                    if(!TextUtils.isEmpty(winrate)){
                        // The win rate arrives as a decimal fraction and is shown as a whole
                        // percent by moving the point two places and truncating: 0.8567 becomes
                        // 85.
                        mTextStartPageRankPercent.setText(""+new BigDecimal(winrate.trim()).movePointRight(2).intValue());
                    }

                    List<String> listHead=mUserLevelAndRankBean.getHeads();

                    // All six heads are cleared first so faces from an earlier reply never remain.
                    mImageStartPage1.setImageDrawable(null);
                    mImageStartPage2.setImageDrawable(null);
                    mImageStartPage3.setImageDrawable(null);
                    mImageStartPage4.setImageDrawable(null);
                    mImageStartPage5.setImageDrawable(null);
                    mImageStartPage6.setImageDrawable(null);

                    // Slot n is loaded from head n when the list is long enough; once the list
                    // runs out, that slot and every slot after it get the default image. With two
                    // heads, slots one and two load and slots three to six show the default; an
                    // empty URL leaves its slot blank, and a null list leaves all six blank.
                    if(listHead!=null){
                        if(listHead.size()>0){
                            String url=listHead.get(0);
                            if(!TextUtils.isEmpty(url)){
                                GlideUtil.loadCircleBitmap(TCYGameActivity.this,mImageStartPage1, URLDecoder.decode(url));
                            }
                        }else{
                            mImageStartPage1.setImageResource(R.mipmap.mr_tx);
                            mImageStartPage2.setImageResource(R.mipmap.mr_tx);
                            mImageStartPage3.setImageResource(R.mipmap.mr_tx);
                            mImageStartPage4.setImageResource(R.mipmap.mr_tx);
                            mImageStartPage5.setImageResource(R.mipmap.mr_tx);
                            mImageStartPage6.setImageResource(R.mipmap.mr_tx);
                        }

                        if(listHead.size()>1){
                            String url=listHead.get(1);
                            if(!TextUtils.isEmpty(url)){
                                GlideUtil.loadCircleBitmap(TCYGameActivity.this,mImageStartPage2, URLDecoder.decode(url));
                            }
                        }else{
                            mImageStartPage2.setImageResource(R.mipmap.mr_tx);
                            mImageStartPage3.setImageResource(R.mipmap.mr_tx);
                            mImageStartPage4.setImageResource(R.mipmap.mr_tx);
                            mImageStartPage5.setImageResource(R.mipmap.mr_tx);
                            mImageStartPage6.setImageResource(R.mipmap.mr_tx);
                        }

                        if(listHead.size()>2){
                            String url=listHead.get(2);
                            if(!TextUtils.isEmpty(url)){
                                GlideUtil.loadCircleBitmap(TCYGameActivity.this,mImageStartPage3, URLDecoder.decode(url));
                            }
                        }else{
                            mImageStartPage3.setImageResource(R.mipmap.mr_tx);
                            mImageStartPage4.setImageResource(R.mipmap.mr_tx);
                            mImageStartPage5.setImageResource(R.mipmap.mr_tx);
                            mImageStartPage6.setImageResource(R.mipmap.mr_tx);
                        }

                        if(listHead.size()>3){
                            String url=listHead.get(3);
                            if(!TextUtils.isEmpty(url)){
                                GlideUtil.loadCircleBitmap(TCYGameActivity.this,mImageStartPage4, URLDecoder.decode(url));
                            }
                        }else{
                            mImageStartPage4.setImageResource(R.mipmap.mr_tx);
                            mImageStartPage5.setImageResource(R.mipmap.mr_tx);
                            mImageStartPage6.setImageResource(R.mipmap.mr_tx);
                        }

                        if(listHead.size()>4){
                            String url=listHead.get(4);
                            if(!TextUtils.isEmpty(url)){
                                GlideUtil.loadCircleBitmap(TCYGameActivity.this,mImageStartPage5, URLDecoder.decode(url));
                            }
                        }else{
                            mImageStartPage5.setImageResource(R.mipmap.mr_tx);
                            mImageStartPage6.setImageResource(R.mipmap.mr_tx);
                        }

                        if(listHead.size()>5){
                            String url=listHead.get(5);
                            if(!TextUtils.isEmpty(url)){
                                GlideUtil.loadCircleBitmap(TCYGameActivity.this,mImageStartPage6, URLDecoder.decode(url));
                            }
                        }else{
                            mImageStartPage6.setImageResource(R.mipmap.mr_tx);
                        }

                    }

                }else{
                    // A nonzero status leaves the figures already shown in place.
                    RequestFailStausUtil.handlerRequestErrorStatus(TCYGameActivity.this,result);
                }
            }

            // A network failure shows nothing and leaves the start page as it was.
            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    /**
     * 是否正在加载关卡数据
     * 防止用户第一次进入多次点击
     */
    private boolean mBooleanIsLoadingLevelData;

    /**
     * 获取关卡数据
     * @param intLevel 指定关卡，传0则不指定关卡
     */
    private void getLevelData(int intLevel){
        // Only one level request runs at a time; the flag is cleared as soon as the reply or
        // failure arrives, before the reply is parsed.
        if(mBooleanIsLoadingLevelData){
            return;
        }
        mBooleanIsLoadingLevelData=true;
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "getLevelConfig");
        // A level of zero or less sends an empty level value, letting the server choose the level
        // to play.
        String strLevel="";
        if(intLevel>0){
            strLevel=""+intLevel;
        }
        params.put("level",strLevel);
        HttpUtil.getInstance().postFormRequest(this, "https://app.idiomgame.example//webservice/game/chaungguan.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // Clearing the flag before parsing lets a new request start even when the reply is
                // empty or cannot be used.
                mBooleanIsLoadingLevelData=false;
                if(TextUtils.isEmpty(result)){
                    return;
                }

                tcyBean=mGson.fromJson(result,TcyBean.class);
                if(tcyBean==null){
                    return;
                }
                int intStatus=tcyBean.getStatus();

                if(intStatus==0){
                    //播放音乐
                    if(mMediaPlayer!=null&&!mMediaPlayer.isPlaying()){
                        mMediaPlayer.start();
                    }
                    //判断开始页
                    if(mRelativeStartPage!=null){
                        if(mRelativeStartPage.getVisibility()==View.VISIBLE){
                            // While this flag is set, onBackPressed ignores the back key, so the
                            // start page cannot be left halfway through its exit animation.
                            mBooleanIsHidingStartPage=true;
                            YoYo.with(Techniques.TakingOff).duration(500).withListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    mRelativeStartPage.setVisibility(View.GONE);
                                    mBooleanIsHidingStartPage=false;
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {
                                    mRelativeStartPage.setVisibility(View.GONE);
                                    mBooleanIsHidingStartPage=false;
                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            }).playOn(mRelativeStartPage);
                        }
                    }
                    //判断祝贺页面
                    if(mRelativePassLevel!=null){
                        if(mRelativePassLevel.getVisibility()==View.VISIBLE){
                            mBooleanIsHidingPassLevelAnimation=true;
                            // The pass page gets a solid colour for the slide and loses it again
                            // on end or cancel, returning it to the transparent state
                            // initPassLevelPage set.
                            mRelativePassLevel.setBackgroundColor(Color.parseColor("#4dab77"));
                            YoYo.with(Techniques.SlideOutLeft).duration(500).withListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    mRelativePassLevel.setBackground(null);
                                    mRelativePassLevel.setVisibility(View.GONE);
                                    mBooleanIsHidingPassLevelAnimation=false;

                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {
                                    mRelativePassLevel.setBackground(null);
                                    mRelativePassLevel.setVisibility(View.GONE);
                                    mBooleanIsHidingPassLevelAnimation=false;
                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            }).playOn(mRelativePassLevel);
                        }
                    }
                    //显示游戏主页面
                    mRelativeGamePage.setVisibility(View.VISIBLE);

                    // The game page height is measured once, after its first layout; the listener
                    // removes itself so later layouts do not run it again, and
                    // checkAndResizeGameSize needs this height before it acts.
                    if(mIntGameRootHeight<=0){
                        mRelativeGamePage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                mRelativeGamePage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                mIntGameRootHeight=mRelativeGamePage.getHeight();
                                checkAndResizeGameSize();
                            }
                        });
                    }
                    //开始游戏
                    mIntGameStartTime=(int) (System.currentTimeMillis()/1000);
                    //获取到关卡显示
                    mIntCurrentLevel=tcyBean.getLevel();
                    // The level number shown comes from the reply, not from the requested level,
                    // since a request for level zero lets the server pick.
                    mTextGuan.setText(""+mIntCurrentLevel);
                    mTcyLevelBean=tcyBean.getLevelData();
                    // loadLevel must run before queryIdiomsInDatabase, which writes touch counts
                    // into the Idiom objects loadLevel creates.
                    loadLevel();
                    queryIdiomsInDatabase();
                }else if(intStatus==100){
                    //全部过关页面显示
                    //判断开始页
                    if(mRelativeStartPage!=null){
                        if(mRelativeStartPage.getVisibility()==View.VISIBLE){
                            mBooleanIsHidingStartPage=true;
                            YoYo.with(Techniques.TakingOff).duration(500).withListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    mRelativeStartPage.setVisibility(View.GONE);
                                    mBooleanIsHidingStartPage=false;
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {
                                    mRelativeStartPage.setVisibility(View.GONE);
                                    mBooleanIsHidingStartPage=false;
                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            }).playOn(mRelativeStartPage);
                        }
                    }
                    //判断祝贺页面
                    if(mRelativePassLevel!=null){
                        if(mRelativePassLevel.getVisibility()==View.VISIBLE){
                            mBooleanIsHidingPassLevelAnimation=true;
                            mRelativePassLevel.setBackgroundColor(Color.parseColor("#4dab77"));
                            YoYo.with(Techniques.SlideOutLeft).duration(500).withListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    mRelativePassLevel.setBackground(null);
                                    mRelativePassLevel.setVisibility(View.GONE);
                                    mBooleanIsHidingPassLevelAnimation=false;

                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {
                                    mRelativePassLevel.setBackground(null);
                                    mRelativePassLevel.setVisibility(View.GONE);
                                    mBooleanIsHidingPassLevelAnimation=false;
                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            }).playOn(mRelativePassLevel);
                        }
                    }

                    // The board is hidden before the completion layout animates in, so the two
                    // never show at once.
                    mRelativeGamePage.setVisibility(View.GONE);
                    mRealtiveTongguan.setVisibility(View.VISIBLE);
                    mRealtiveTongguan.setBackground(null);

                    //显示通关页面

                    YoYo.with(Techniques.SlideInRight).duration(500).withListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {

                            mRealtiveTongguan.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            mRealtiveTongguan.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    }).playOn(mRealtiveTongguan);

                }else{
                    // Any other status leaves the current page in place and goes to the shared
                    // error handler.
                    RequestFailStausUtil.handlerRequestErrorStatus(TCYGameActivity.this,result);
                }

            }

            @Override
            public void requestFailure(Request request, IOException e) {
                mBooleanIsLoadingLevelData=false;
                // On failure a toast is shown and, while the board is on screen, the current level
                // is laid out again on it.
                ToastUtils.showShortToast(TCYGameActivity.this,getResources().getString(R.string.network_error));
                if(mRelativeGamePage.getVisibility()==View.VISIBLE){
                    loadLevel();
                }
            }
        });
    }



    //关卡逻辑处理-----------------------------------------------------------------------------------

    /**
     * 绘制关卡方格区域
     */
    private void createBgGrids(){

        // Rebuilds all 81 cells from scratch, so any fills, selection state and level marks on the
        // previous cells are gone; callers run it right before requesting a level.
        if(mListGrids==null){
            mListGrids=new ArrayList<>();
        }else{
            mListGrids.clear();
        }

        mLinearLevel.removeAllViews();
        //设置光标位置
        showSelect();
        //创建关卡具体布局
        for (int i = 0; i < 9; i++) {
            LinearLayout linearLayout=new LinearLayout(this);
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only the first row gets a top gap and only the last row lacks a bottom gap, giving
            // ten gaps over nine rows, which matches the ten gaps taken out when the cell width
            // was computed.
            if(i==0){
                params.topMargin=mIntGridInterval;
            }else{
                params.topMargin=0;
            }
            if(i==8){
                params.bottomMargin=0;
            }else{
                params.bottomMargin=mIntGridInterval;
            }
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setLayoutParams(params);
            for (int j = 0; j < 9; j++) {
                //创建格子
                TcyGrid tcyGrid=new TcyGrid(this);
                tcyGrid.clear();
                tcyGrid.setGridParentAndParams(linearLayout,mIntGridWidth,mIntGridWidth,mIntGridInterval,j,9,false);
                // Grid id is row*9 + column, so id 40 is row 4, column 4, and the level data,
                // autoSelectGrid and setSelectPotison all use this numbering.
                tcyGrid.setGridId(i*9+j);
                tcyGrid.bindLevelGrids(this);
                mListGrids.add(tcyGrid);
            }
            mLinearLevel.addView(linearLayout);
        }
    }

    /**
     * Seven buckets for the star levels 0 to 6 returned by CyUtil.getCyLevel;
     * queryIdiomsInDatabase fills them and upDateUserLevel sends them as star0 to star3.
     */
    private int mIntLearnStar0;//当前等级的等待学习
    private int mIntLearnStar05;//当前等级的初识
    private int mIntLearnStar1;//当前等级的熟悉
    private int mIntLearnStar15;//当前等级的理解
    private int mIntLearnStar2;//当前等级的铭心
    private int mIntLearnStar25;//当前等级的精通
    private int mIntLearnStar3;//当前等级的大师

    /**
     *  加载关卡
     */
    private void loadLevel(){
        // Nothing happens until a level has been parsed; levelClear then wipes the previous
        // level's cells, tray, idioms and counters.
        if(mTcyLevelBean==null){
            return;
        }

        levelClear();

        if(mListIdioms==null){
            mListIdioms=new ArrayList<>();
        }else{
            mListIdioms.clear();
        }
        //获取卡片
        List<TcyLevelBean.IdiomsBean> listIdioms=mTcyLevelBean.getIdioms();
        if(listIdioms==null){
            return;
        }

        if(mListBottomSelGrids==null){
            mListBottomSelGrids=new ArrayList<>();
        }else{
            mListBottomSelGrids.clear();
        }

        //设置空格
        for (int i = 0; i < listIdioms.size(); i++) {
            List<TcyGrid> listGrids=new ArrayList<>();
            TcyLevelBean.IdiomsBean idiomsBean=listIdioms.get(i);
            if(idiomsBean==null){
                continue;
            }
            List<TcyLevelBean.IdiomsBean.GridsBean> gridsBeans=idiomsBean.getGrids();
            if(gridsBeans==null){
                continue;
            }
            for (int j = 0; j < gridsBeans.size(); j++) {
                TcyLevelBean.IdiomsBean.GridsBean gridsBean=gridsBeans.get(j);
                if(gridsBean==null){
                    continue;
                }
                int gridId=gridsBean.getId();
                // A grid id at or past the board size is skipped, so that idiom simply has fewer
                // cells.
                if(mListGrids!=null&&gridId<mListGrids.size()){
                    if(mListGrids.get(gridId)!=null){
                        TcyGrid tcyGrid=mListGrids.get(gridId);
                        tcyGrid.setTextColor(TEXT_COLOR_NORMAL);
                        tcyGrid.select(true);
                        tcyGrid.setSelectMode(false,mIntGridWidth);
                        tcyGrid.setSpaceGrid(gridsBean.isSpace());
                        listGrids.add(tcyGrid);
                    }
                }
            }
            //处理卡片
            Idiom idiom=new Idiom(listGrids);
            // An Idiom is added even when none of its ids matched a board cell, keeping
            // mListIdioms aligned with the level's idiom list.
            mListIdioms.add(idiom);
            CYBean cyBean=new CYBean();
            cyBean.setWord(idiomsBean.getWord());
            cyBean.setCyid(idiomsBean.getId());
            idiom.setIdiomData(cyBean);
            //更新字符显示
            idiom.updateGrids();
            //创建底部格子
            for (int j = 0; j < listGrids.size(); j++) {
                TcyGrid tcyGrid=listGrids.get(j);
                if(tcyGrid!=null){
                    if(tcyGrid.isSpaceGrid()){
                        // Crossing idioms share cells, so a blank cell can be reached twice; a
                        // tray tile is made only once per grid id. If two idioms meet at blank
                        // cell 40, the tray gets one tile for it.
                        if(!isInBottomSelGrids(tcyGrid.getGridId())){
                            //底部 格子
                            TcyGrid tcyGridBottom=new TcyGrid(this);
                            tcyGridBottom.setSelectMode(true,mIntBottomGridWidth);
                            tcyGridBottom.setChar(tcyGrid.getCharText());
                            tcyGridBottom.setGridId(tcyGrid.getGridId());
                            tcyGridBottom.bindLevelGrids(this);
                            mListBottomSelGrids.add(tcyGridBottom);
                        }
                    }
                }
            }

        }

        //格子随机排序
        Collections.shuffle(mListBottomSelGrids);

        //底部布局
        LinearLayout linearLayoutBottom=null;
        // The tray is shuffled before this loop, so tile order on screen does not reveal the
        // answer order.
        for (int i = 0; i < mListBottomSelGrids.size(); i++) {
            TcyGrid tcyGridBottom=mListBottomSelGrids.get(i);
            // A new row starts at every multiple of 8: nineteen tiles give rows starting at tiles
            // 0, 8 and 16, the last row holding three.
            if(i%mIntBottomGridLineNum==0){
                //换行
                linearLayoutBottom=new LinearLayout(this);
                LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if(i==0){
                    params.topMargin=mIntBottomGridInterval;
                }else{
                    params.topMargin=0;
                }
                if(i==mIntBottomGridLineNum-1){
                    params.bottomMargin=0;
                }else{
                    params.bottomMargin=mIntBottomGridInterval;
                }

                linearLayoutBottom.setOrientation(LinearLayout.HORIZONTAL);
                linearLayoutBottom.setLayoutParams(params);
                mLinearBottomGrid.addView(linearLayoutBottom);
            }

            if(linearLayoutBottom==null){
                continue;
            }
            if(tcyGridBottom==null){
                continue;
            }
            // The tile's column inside its row is its index modulo 8, which the tile uses for its
            // spacing.
            tcyGridBottom.setGridParentAndParams(linearLayoutBottom,mIntBottomGridWidth,mIntBottomGridHeight,mIntBottomGridInterval,i%mIntBottomGridLineNum,mIntBottomGridLineNum,true);
            tcyGridBottom.showLabelStatus(6);
            tcyGridBottom.setTextColor(TEXT_COLOR_BTTTOM);
        }


        // levelClear already cleared the selection, so this always looks for a fresh first blank
        // cell for the new level.
        autoSelectGrid();

        // Listeners for hint and replay are attached only once a level is on the board.
        mFrameTishi.setOnClickListener(this);
        mTextChonglai.setOnClickListener(this);

        // The tray's top offset is measured once after the first layout and reused for later
        // levels; either path ends in checkAndResizeGameSize.
        if(mIntBottomGridTopHeight<=0){
            mLinearBottomGrid.post(new Runnable() {
                @Override
                public void run() {
                    mIntBottomGridTopHeight=mLinearBottomGrid.getTop();
                    checkAndResizeGameSize();
                }
            });
        }else{
            checkAndResizeGameSize();
        }
        resumeTiShi();
    }

    /**
     * 调节格子页面，不能全部显示在屏幕内的问题
     */
    private void checkAndResizeGameSize(){
        // Needs both the tray top and the game page height; whichever measurement arrives second
        // triggers the real work.
        if(mIntBottomGridTopHeight<=0){
            return;
        }
        if(mIntGameRootHeight<=0){
            return;
        }
        if(mLinearBottomGrid==null||mRelativeGamePage==null){
            return;
        }
        int count=mLinearBottomGrid.getChildCount();
        if(count<=0){
            return;
        }
        // Needed height is tray top + rows*tile height + (rows+1)*gap; with a 1500 px tray top,
        // three rows of 129 px and 6 px gaps that is 1500 + 387 + 24 = 1911.
        int bottomHeight=count*mIntBottomGridHeight+(count+1)*mIntBottomGridInterval;
        int gameHeight=mIntBottomGridTopHeight+bottomHeight;
        FrameLayout.LayoutParams params= (FrameLayout.LayoutParams) mRelativeGamePage.getLayoutParams();
        if(gameHeight>mIntGameRootHeight){
            int playHeight=gameHeight;
            params.height=gameHeight;
            mRelativeGamePage.setLayoutParams(params);
            // When the page needs more than the space it has, it is laid out at full height and
            // scaled down uniformly: 1800 / 1911 gives a scale of about 0.94.
            float floatScale=mIntGameRootHeight*1.0F/playHeight*1.0f;
            // The pivot is in pixels, so 0.5 keeps the top edge nearly fixed while the horizontal
            // pivot stays the view's default.
            mRelativeGamePage.setPivotY(0.5f);
            mRelativeGamePage.setScaleX(floatScale);
            mRelativeGamePage.setScaleY(floatScale);
        }else{
            params.height=mIntGameRootHeight;
            mRelativeGamePage.setLayoutParams(params);
            mRelativeGamePage.setScaleX(1.0F);
            mRelativeGamePage.setScaleY(1.0F);
        }
    }

    /**
     * Both counts go into the pass-level detail row; the new count is the number of this level's
     * idioms with no learning record.
     */
    private int mIntCyLvCnt;//成语当前等级数量
    private int mIntCyLvNewCnt;//成语当前等级 等待学习数量

    /**
     * 根据本地数据库统计本关成语的学习等级
     */
    private void queryIdiomsInDatabase(){
        // Without a user id nothing is counted and the star buckets keep their previous values.
        String strUserId=SharedPreferencesUtil.getInstance(this).getUserid();
        if(TextUtils.isEmpty(strUserId)){
            return;
        }
        if(mTcyLevelBean==null){
            return;
        }
        List<TcyLevelBean.IdiomsBean> listIdioms=mTcyLevelBean.getIdioms();

        if(listIdioms==null){
            return;
        }
        mIntCyLvCnt=listIdioms.size();
        mIntLearnStar0=0;
        mIntLearnStar05=0;
        mIntLearnStar1=0;
        mIntLearnStar15=0;
        mIntLearnStar2=0;
        mIntLearnStar25=0;
        mIntLearnStar3=0;

        // The database lookups run on a pool thread, so the star buckets and mIntCyLvNewCnt are
        // complete only when this loop ends; the buckets are zeroed beforehand on the calling
        // thread.
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < listIdioms.size(); i++) {
                    TcyLevelBean.IdiomsBean idiomsBean=listIdioms.get(i);
                    if(idiomsBean==null){
                        continue;
                    }
                    int idiomId=idiomsBean.getId();
                    // The user id is parsed as an integer here; an idiom with no stored record
                    // counts as level 0.
                    DBbean dBbean=DbService.getInstance(TCYGameActivity.this).queryById(Integer.parseInt(strUserId),idiomId);
                    if(dBbean==null){
                        //未点击 未学习 的
                        mIntLearnStar0++;
                    }else{
                        //获取到了学习的词条点击次数
                        int clickTimes=dBbean.getCount();
                        //根据点击次数，获取成语的等级
                        int level= CyUtil.getCyLevel(clickTimes);
                        // The click count is bucketed into star levels 0 to 6; a value outside
                        // that range is counted in no bucket but its touch count is still stored.
                        switch (level){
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
                        //设置星级卡片
                        if(mListIdioms!=null){
                            // Touch counts are stored by list position, which passLevel later uses
                            // to pick the star icons.
                            if(i<mListIdioms.size()){
                                Idiom idiom=mListIdioms.get(i);
                                if(idiom!=null){
                                    idiom.setTouchCount(clickTimes);
                                }
                            }
                        }
                    }
                }
                // Idioms with no record and idioms at level 0 both count as new.
                mIntCyLvNewCnt=mIntLearnStar0;
            }
        });
    }


    /**
     * 自动选择第一个未填写的空格，按棋盘的左上、右上、左下、右下区域依次查找
     */
    private void autoSelectGrid(){
        // Keeps an existing selection and needs the full 81-cell board before searching.
        if(mGridSelected!=null){
            return;
        }
        if(mListGrids==null){
            return;
        }
        if(81>mListGrids.size()){
            return;
        }

        //棋盘中线位置
        int size=Math.round(mIntGridLineNum*0.5f);

        // The split is round(9*0.5) = 5, so the passes search rows 0-4 by columns 0-4, then rows
        // 0-4 by columns 5-8, then rows 5-8 by columns 0-4, then rows 5-8 by columns 5-8, each in
        // row order, stopping at the first blank unfilled cell.
        for (int i = 0; i < mListGrids.size(); i++) {
            TcyGrid tcyGrid=mListGrids.get(i);
            if(tcyGrid==null){
                continue;
            }
            int row=i/9;
            int col=i%9;
            if(row<size&&col<size){
                boolean isSpaceGrid=tcyGrid.isSpaceGrid();
                String strValue=tcyGrid.getFillChar();
                if(isSpaceGrid&&TextUtils.isEmpty(strValue)){
                    selectGrid(tcyGrid);
                    return;
                }
            }
        }

        // Example: if the only unfilled blank cells are ids 7 (row 0, column 7) and 45 (row 5,
        // column 0), the first pass finds none and this pass picks 7.
        for (int i = 0; i < mListGrids.size(); i++) {
            TcyGrid tcyGrid=mListGrids.get(i);
            if(tcyGrid==null){
                continue;
            }
            int row=i/9;
            int col=i%9;
            if(row<size&&col>=size){
                boolean isSpaceGrid=tcyGrid.isSpaceGrid();
                String strValue=tcyGrid.getFillChar();
                if(isSpaceGrid&&TextUtils.isEmpty(strValue)){
                    selectGrid(tcyGrid);
                    return;
                }
            }
        }

        for (int i = 0; i < mListGrids.size(); i++) {
            TcyGrid tcyGrid=mListGrids.get(i);
            if(tcyGrid==null){
                continue;
            }
            int row=i/9;
            int col=i%9;
            if(row>=size&&col<size){
                boolean isSpaceGrid=tcyGrid.isSpaceGrid();
                String strValue=tcyGrid.getFillChar();
                if(isSpaceGrid&&TextUtils.isEmpty(strValue)){
                    selectGrid(tcyGrid);
                    return;
                }
            }
        }

        for (int i = 0; i < mListGrids.size(); i++) {
            TcyGrid tcyGrid=mListGrids.get(i);
            if(tcyGrid==null){
                continue;
            }
            int row=i/9;
            int col=i%9;
            if(row>=size&&col>=size){
                boolean isSpaceGrid=tcyGrid.isSpaceGrid();
                String strValue=tcyGrid.getFillChar();
                if(isSpaceGrid&&TextUtils.isEmpty(strValue)){
                    selectGrid(tcyGrid);
                    return;
                }
            }
        }


    }


    /**
     * 选择格子
     * @param grid
     */
    public void selectGrid(TcyGrid grid){
        if(mGridSelected!=null){
            int type=mGridSelected.getmIntStatus();
            // Cells at status 3 or 4 keep their label when selection leaves them.
            if(type==4||type==3){
                //状态为4或3的，就不修改了
            }else{
                mGridSelected.showLabelStatus(4);
            }
        }
        if(grid!=null){
            //修改状态
            mGridSelected=grid;
            //光标移动
            grid.showLabelStatus(5);
            showSelect();
            int [] location=new int[2];
            grid.getmRelativeGrid().getLocationInWindow(location);
            int left=location[0];
            // A window x of zero or less is taken to mean the cell is not laid out yet, so
            // positioning waits for a post to its view.
            if(left<=0){
                grid.getmRelativeGrid().post(new Runnable() {
                    @Override
                    public void run() {
                        setSelectPotison(grid);
                    }
                });
            }else{
                setSelectPotison(grid);
            }
        }else{
            mGridSelected=null;
        }
    }

    /**
     * 设置光标位置
     * @param grid
     */
    private void setSelectPotison(TcyGrid grid){
        // Places the cursor frame over a cell using the grid id; ids outside 0 to 80 leave the
        // cursor where it was.
        if(mFrameLevel==null){
            return;
        }
        if(grid==null){
            return;
        }
        if(mViewShuru==null){
            return;
        }
        int id=grid.getGridId();
        // Offsets are 10dp across and 16dp down, plus column or row times (cell + gap), plus one
        // gap, minus half the cursor overhang. At density 3 with 103 px cells and 6 px gaps, id 20
        // (row 2, column 2) gives x = 30 + 218 + 6 - 3 = 251 and y = 48 + 218 + 6 - 3 = 269.
        if (0<=id&&id<mIntTotalGridNum){
            //具体位置关系
            int gridSize=mIntGridWidth+mIntGridInterval;
            //x
            int x=id%9;
            //y
            int y=id/9;
            //偏移量=间隔*格子数+区域起始位置
            int moveX= (int) (ScreenUtils.dp2px(this,10)+x*(gridSize)+mIntGridInterval-(mIntShuruSize-mIntGridWidth)*0.5);
            int moveY= (int) (ScreenUtils.dp2px(this,16)+y*(gridSize)+mIntGridInterval-(mIntShuruSize-mIntGridWidth)*0.5);
            FrameLayout.LayoutParams paramsShuruBtn=(FrameLayout.LayoutParams)mViewShuru.getLayoutParams();
            paramsShuruBtn.leftMargin=moveX;
            paramsShuruBtn.topMargin=moveY;
            mViewShuru.setLayoutParams(paramsShuruBtn);
        }

    }

    /**
     * 隐藏选择器
     */
    public void hideSelect(){
        if(mViewShuru!=null){
            mViewShuru.setVisibility(View.GONE);
        }
    }

    /**
     * 显示选择器
     */
    public void showSelect(){
        if(mViewShuru!=null){
            mViewShuru.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 判断底部格子中，是否已经包含了指定id的格子
     * @param intId
     * @return
     */
    private boolean isInBottomSelGrids(int intId){
        // Linear scan by grid id, used by loadLevel to make only one tray tile per blank cell.
        if(mListBottomSelGrids==null){
            return false;
        }
        for (TcyGrid tcyGrid:mListBottomSelGrids) {
            if(tcyGrid==null){
                continue;
            }
            int id=tcyGrid.getGridId();
            if(intId==id){
                return true;
            }
        }
        return false;
    }

    /**
     * 清除页面数据
     */
    private void levelClear(){
        // Resets the per-level state so a new level starts clean: the update flag, selection, cell
        // contents, tray views, idioms and the error, hint and idiom counters.
        mBooleanHasUpdateLevel=false;
        //清除选中的格子
        mGridSelected=null;
        //清除棋盘上的字
        if(mListGrids!=null){
            for (int i = 0; i < mListGrids.size(); i++) {
                TcyGrid tcyGrid=mListGrids.get(i);
                if(tcyGrid!=null){
                    tcyGrid.clear();
                }
            }
        }
        //清除底部格子
        if(mLinearBottomGrid!=null){
            mLinearBottomGrid.removeAllViews();
        }
        if(mListIdioms!=null){
            mListIdioms.clear();
        }
        mIntErrorCnt=0;
        mIntTsCount=0;
        mIntCyLvCnt=0;
        mIntCyLvNewCnt=0;
    }


    /**
     * 切换选中的格子
     * @param grid
     */
    public void setmGridSelected(TcyGrid grid) {
        // Called when a board cell is tapped; it acts only when all 81 cells exist and the id is
        // on the board.
        if(grid==null){
            return;
        }
        if(mListGrids==null||mListGrids.size()<mIntTotalGridNum){
            return;
        }
        int id=grid.getGridId();
        if (0<=id&&id<mIntTotalGridNum){

        }else{
            return;
        }
        // The board list entry with the same id is what gets checked, while the passed grid is
        // what gets selected.
        TcyGrid grid1=mListGrids.get(id);
        if(grid1==null){
            return;
        }
        boolean isSpaceGrid=grid1.isSpaceGrid();
        String charGridFill=grid1.getFillChar();
        // Only a blank cell that is still empty becomes selected, with a sound; tapping a filled
        // or fixed cell does nothing.
        if(isSpaceGrid){
            //是空格子，且未填写，可以选择
            if(TextUtils.isEmpty(charGridFill)){
                showSelect();
                SoundPoolUtil.getInstance().playSelGrid(this);
                selectGrid(grid);
            }else{
                //字符不为空，无法选择
            }
        }else{
            //不是空格，无法选择
        }
    }

    /**
     * 是否正在隐藏开始页
     */
    private boolean mBooleanIsHidingStartPage;

    /**
     * 错误计数
     */
    private int mIntErrorCnt;
    /**
     * 提示计数
     */
    private int mIntTsCount;
    /**
     * 恢复提示
     */
    private void resumeTiShi(){

    }


    /**
     * Number of idioms stored locally for this user, filled by getCardCount and added to the new
     * idioms count when upDateUserLevel builds ckcnt.
     */
    private int mIntCardNum;//本地词条总数

    /**
     * 填充格子
     * @param grid
     */
    public void fillGrid(TcyGrid grid){
        // Hands the tapped tray tile to the selected cell, which does the placing; with no
        // selection the tap is ignored.
        if(grid==null){
            return;
        }
        if(mGridSelected==null){
            return;
        }
        mGridSelected.fillGrid(grid);
    }

    /**
     * Seconds since the epoch, set whenever a level loads; passLevel subtracts it from the end
     * time to get the play time for the detail row.
     */
    private int mIntGameStartTime;//开始的时间戳,只要进入了某一关就算游戏时间

    /**
     * 是否正在执行过关动画
     */
    private boolean mBooleanIsShowingPassLevelAnimation;

    /**
     * 通关，成语显示完毕
     * 1，记录过关明细
     * 2，更新用户等级和数据库数据
     * 3，显示本关成语卡片
     */
    public void passLevel(){
        // Ignores repeat calls while the slide-in runs and levels without idioms.
        if(mBooleanIsShowingPassLevelAnimation){
            return;
        }
        if(mListIdioms==null||mListIdioms.size()<=0){
            return;
        }
        // Width readings are reset so the experience label is placed again after getCardCount,
        // called by updateLocalDb, measures the bar anew.
        mBooleanIsShowingPassLevelAnimation=true;
        mIntSeekBarWidth=0;
        mIntExpWidth=0;
        mIntStarAnimationCount=0;
        // Counts levels passed since the last start tap; the finish dialog shows it with the
        // experience total.
        mIntTotalLevel++;
        //本关开始的时间
        final int thisGameTime=mIntGameStartTime;
        //记录过关明细
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                String strUserid=SharedPreferencesUtil.getInstance(TCYGameActivity.this).getUserid();

                int endTime=(int) (System.currentTimeMillis()/1000);
                int gameTime=endTime-thisGameTime;

                // The detail row carries the level, play time, a value of 1, the error and hint
                // counts, and the idiom and new idiom counts for this user under the cg mode.
                DbService.getInstance(TCYGameActivity.this).insertPassLevelMx(strUserid,"cg","",mIntCurrentLevel,gameTime,1,mIntErrorCnt,mIntTsCount,mIntCyLvCnt,mIntCyLvNewCnt);
            }
        });
        //隐藏游戏布局
        mRelativeGamePage.setVisibility(View.GONE);
        //使过关布局可见
        mRelativePassLevel.setVisibility(View.VISIBLE);
        // The pass page shows over a clear background, unlike its exit slide, which adds a colour.
        mRelativePassLevel.setBackground(null);
        //当前关卡为用户最高关卡时才更新等级
        if(tcyBean.getLevel()==tcyBean.getUser_level()){
            // The server update and the result text run only when the level just passed equals the
            // user's highest level; replaying an earlier level shows zeros and hides the
            // description row.
            upDateUserLevel(null);
            View viewDes=findViewById(R.id.ll_js_des);
            viewDes.setVisibility(View.VISIBLE);
        }else{
            mTextNewCount.setText("0");
            mTextXueShi.setText("0");
            View viewDes=findViewById(R.id.ll_js_des);
            viewDes.setVisibility(View.GONE);
        }
        // Every passed level's idioms are written to the local database, replays included.
        updateLocalDb();
        //当前多少关
        mTextPassGuan.setText(""+mIntCurrentLevel);
        //更新流式布局
        mFlowLayoutPassLevel.removeAllViews();
        // Cards are three per row: width (screen - 84dp) / 3 and height in an 86:196 ratio. At
        // 1080 px and density 3 that is 276 by 121 px, stars 0.18*121 = 21 px, and a 21 px margin.
        int intPassLevelCardCW=ScreenUtils.dp2px(this,84);
        int intPassLevelCardW=(mIntScreenW-intPassLevelCardCW)/3;
        int intPassLevelCardH=intPassLevelCardW*86/196;
        int intDesStartW=(int) (intPassLevelCardH*0.18F);
        int intCardMargin=ScreenUtils.dp2px(this,7);

        //生成本关的成语卡片
        for (int i = 0; i < mListIdioms.size(); i++) {
            Idiom idiom=mListIdioms.get(i);
            if(idiom==null){
                continue;
            }
            View viewItem=View.inflate(this,R.layout.view_item_pass_tcy_idiom,null);
            //设置成语信息

            LinearLayout linearCard=viewItem.findViewById(R.id.ll_card);
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(intPassLevelCardW,intPassLevelCardH);
            // The third card of each row has no right margin so three cards fit the row.
            if(i%3==2){
                params.rightMargin=0;
            }else{
                params.rightMargin=intCardMargin;
            }
            params.bottomMargin=intCardMargin;
            linearCard.setLayoutParams(params);

            //设置星星
            ImageView image1=viewItem.findViewById(R.id.iv_start1);
            LinearLayout.LayoutParams params1=(LinearLayout.LayoutParams)image1.getLayoutParams();
            params1.height=intDesStartW;
            params1.width=intDesStartW;
            image1.setLayoutParams(params1);
            ImageView image2=viewItem.findViewById(R.id.iv_start2);
            LinearLayout.LayoutParams params2=(LinearLayout.LayoutParams)image2.getLayoutParams();
            params2.height=intDesStartW;
            params2.width=intDesStartW;
            image2.setLayoutParams(params2);
            ImageView image3=viewItem.findViewById(R.id.iv_start3);
            LinearLayout.LayoutParams params3=(LinearLayout.LayoutParams)image3.getLayoutParams();
            params3.height=intDesStartW;
            params3.width=intDesStartW;
            image3.setLayoutParams(params3);

            // The pass counts as one more touch, so stars and the dialog data use the stored count
            // plus one.
            int touchCount=idiom.getTouchCount()+1;

            CyUtil.setCyTcyMasterIcon(image3,image2,image1,touchCount);

            TextView textView=viewItem.findViewById(R.id.tv_card);
            CYBean cyBean=idiom.getCyBean();
            // A card without idiom data or a word is skipped after inflation, so it never reaches
            // the layout.
            if(cyBean==null){
                continue;
            }
            String strCyText=cyBean.getWord();

            cyBean.setTouchCount(touchCount);

            if(TextUtils.isEmpty(strCyText)){
                continue;
            }
            textView.setText(URLDecoder.decode(strCyText));
            linearCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onPassLevelCardClick(cyBean);
                }
            });
            mFlowLayoutPassLevel.addView(viewItem);
        }
        // The page slides in from the right; starting the experience animation at the end is what
        // plays any star count the server returned during the slide.
        YoYo.with(Techniques.SlideInRight).duration(500).withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The flag must be cleared before startExpAnimation, which returns while it is
                // set. If the server reply came during the slide, the stored count plays here; if
                // it comes later, the count is still zero here and the reply plays it, so the
                // animation plays once either way.
                mBooleanIsShowingPassLevelAnimation=false;
                mRelativePassLevel.setVisibility(View.VISIBLE);
                //执行经验动画
                startExpAnimation(mIntStarAnimationCount);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mBooleanIsShowingPassLevelAnimation=false;
                mRelativePassLevel.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).playOn(mRelativePassLevel);

        // The card scroller's maximum height is set once, from the page height (after global
        // layout) and the scroller's top (after a post); whichever arrives second computes height
        // - top - 30dp, for example 2000 - 700 - 90 = 1210 px.
        if(mScrollPasslevelIdioms.getmMaxHeight()<=0){
            mRelativePassLevel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mRelativePassLevel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    mIntPassLevelHeight=mRelativePassLevel.getHeight();
                    //如果高度和scroll的top已经有了
                    if(mIntPassLevelHeight>0&&mIntMaxScrollTop>0){
                        int maxScrollHeight=mIntPassLevelHeight-mIntMaxScrollTop-ScreenUtils.dp2px(TCYGameActivity.this,30);
                        mScrollPasslevelIdioms.setmMaxHeight(maxScrollHeight);
                    }
                }
            });
            mScrollPasslevelIdioms.post(new Runnable() {
                @Override
                public void run() {
                    mIntMaxScrollTop=mScrollPasslevelIdioms.getTop();
                    if(mIntPassLevelHeight>0&&mIntMaxScrollTop>0){
                        int maxScrollHeight=mIntPassLevelHeight-mIntMaxScrollTop-ScreenUtils.dp2px(TCYGameActivity.this,30);
                        mScrollPasslevelIdioms.setmMaxHeight(maxScrollHeight);
                    }
                }
            });
        }

    }

    /**
     * 点击成语卡片，会弹出相应的成语详情
     */
    private void onPassLevelCardClick(CYBean cyBean){
        // Opens the idiom detail dialog with the card's data, including the touch count set when
        // the card was built.
        if(cyBean==null){
            return;
        }
        DialogUtil.getInstance().showTcyPassLevelCardDialog(this, cyBean, null);
    }

    /**
     * 点击了下一关（当前关卡不是用户最高关卡时直接进入下一关，否则需要判断VIP、解锁并更新等级）
     */
    private void onNextLevelBtnClick(){
        // A replayed earlier level goes straight to the next one; only the user's highest level
        // checks the membership and unlock flags and updates the user level first.
        if(tcyBean.getLevel()!=tcyBean.getUser_level()){
            //当前关卡不是用户最高关卡
            startNextLevel();
        }else{
            //首先判断，当前是否需要VIP
            if(tcyBean.getNext_level_must_vip()==1&&!AccountManager.getInstance(this).canUseVip()){
                // When the next level needs membership and the user cannot use it, a panel offers
                // another way to continue; its success updates the level on the server and only
                // then starts the next level.
                NoTiliFloatView tiliFloatView=new NoTiliFloatView(this);
                tiliFloatView.setTiliScene("cg", "tl_cg",
                        "免费关卡数已用完","看视频挑战{tili}关","升级VIP无限挑战",true);

                tiliFloatView.setAddSuccess(new ISuccess() {
                    @Override
                    public void success() {
                        upDateUserLevel(new ISuccess() {
                            @Override
                            public void success() {
                                startNextLevel();
                            }
                        });
                    }
                });

                FloatShowUtil.ShowFC(mFrameFloat,tiliFloatView);

                return;
            }

            //当前是否需要解锁
            if(tcyBean.getNext_level_need_unlock()==1&&!AccountManager.getInstance(this).canUseVip()){
                // Same flow for levels that need unlocking, with a flag that differs from the
                // membership panel.
                NoTiliFloatView tiliFloatView=new NoTiliFloatView(this);
                tiliFloatView.setTiliScene("cg", "tl_cg",
                        "今日免费闯关次数已用完","看视频挑战{tili}关","升级VIP无限挑战",false);

                tiliFloatView.setAddSuccess(new ISuccess() {
                    @Override
                    public void success() {
                        upDateUserLevel(new ISuccess() {
                            @Override
                            public void success() {
                                startNextLevel();
                            }
                        });
                    }
                });


                FloatShowUtil.ShowFC(mFrameFloat,tiliFloatView);
                return;
            }




            // If passLevel's update already returned, a second update is skipped; otherwise the
            // next level starts only after the update returns.
            if(mBooleanHasUpdateLevel){
                startNextLevel();
            }else{
                upDateUserLevel(new ISuccess() {
                    @Override
                    public void success() {
                        startNextLevel();
                    }
                });
            }
        }
    }

    /**
     * 开始下一关（关卡与上一关号码+1的地方）
     */
    private void startNextLevel(){
        // The board is rebuilt before the request so loadLevel finds fresh cells, and the level
        // number comes from the last reply plus one.
        createBgGrids();
        getLevelData(tcyBean.getLevel()+1);
    }

    /**
     * Experience gained this session; each update reply's exp value is added and the finish dialog
     * shows the sum.
     */
    private int mIntTotalXueshi;//学习经验合计，返回的时候用于显示
    /**
     * Reset together with the experience total when the start button begins a new session.
     */
    private int mIntTotalLevel;//过关总数
    /**
     * 更新当前用户等级信息
     * 更新成语等级统计
     */
    private void upDateUserLevel(ISuccess iSuccess){
        // Does nothing before any level has loaded, while the current level is still negative.
        if(mIntCurrentLevel<0){
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("action", "updateUserLevel");
        params.put("level",""+mIntCurrentLevel);
        params.put("star0",""+mIntLearnStar0);
        params.put("star05",""+mIntLearnStar05);
        params.put("star1",""+mIntLearnStar1);
        params.put("star15",""+mIntLearnStar15);
        params.put("star2",""+mIntLearnStar2);
        params.put("star25",""+mIntLearnStar25);
        params.put("star3",""+mIntLearnStar3);

        // ckcnt is the local idiom count plus the new idioms in this level: 120 stored and 3 new
        // send 123.
        int ckCount=mIntCardNum+mIntLearnStar0;
        params.put("ckcnt",""+ckCount);

        HttpUtil.getInstance().postFormRequest(this, "https://app.idiomgame.example//webservice/game/chaungguan.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // Any reply marks the update done and runs the callback before the reply is
                // parsed, so the next level starts even when the status is not 0; on a network
                // failure the callback never runs.
                mBooleanHasUpdateLevel=true;
                if(iSuccess!=null){
                    iSuccess.success();
                }
                UploadCyLevelBean rbean=mGson.fromJson(result,UploadCyLevelBean.class);
                if(rbean==null){
                    return;
                }
                // Exp and coin strings are parsed as integers, an empty value counting as 0, and
                // the pair is written to the local experience and coin table on a pool thread.
                if(rbean.getStatus()==0){
                    //信息记录本地存储
                    //获取经验值
                    int xueshi=0;
                    int coin=0;
                    String exp=rbean.getExp();
                    if(TextUtils.isEmpty(exp)){
                        xueshi=0;
                    }else{
                        xueshi=Integer.parseInt(exp);
                    }

                    String coinTemp=rbean.getCoin();
                    if(TextUtils.isEmpty(coinTemp)){
                        coin=0;
                    }else{
                        coin=Integer.parseInt(coinTemp);
                    }
                    final int finalXueshi=xueshi;
                    final int finalCoin=coin;

                    // The values are copied into final locals so the background task uses this
                    // reply's numbers.
                    ThreadPoolUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            String strUserid=SharedPreferencesUtil.getInstance(TCYGameActivity.this).getUserid();

                            DbService.getInstance(TCYGameActivity.this).insertXueShiCoinMx(strUserid,"cg","", finalXueshi, finalCoin);
                        }
                    });

                    //修改学识
                    if(!TextUtils.isEmpty(exp)){
                        if(mTextXueShi!=null){
                            mTextXueShi.setText(exp);
                            // The session total only grows when the exp text is non-empty and the
                            // text view exists.
                            mIntTotalXueshi+=Integer.parseInt(exp);
                        }
                    }


                    //增强经验的动画次数
                    String star=rbean.getStar();
                    if(!TextUtils.isEmpty(star)){
                        // The star count is kept in the field as well, so a call that returns
                        // early during the pass page slide can be replayed when the slide ends.
                        mIntStarAnimationCount=Integer.parseInt(star);
                        startExpAnimation(mIntStarAnimationCount);
                    }

                    if(mTextNewCount!=null){
                        mTextNewCount.setText(""+mIntLearnStar0);
                    }

                    String explevelUp=rbean.getExplevelup();

                    if(!TextUtils.isEmpty(explevelUp)){
                        if(mTextExpLevelUp!=null){
                            mTextExpLevelUp.setText(explevelUp);
                        }
                    }
                    //更新等级成功
                    if("1".equals(rbean.getLevelup())){
                        DialogUtil.getInstance().addLevelUPLinkDialog(rbean);
                    }
                    // Achievements for the cg mode are checked, then experience data is fetched so
                    // the bar shows the new totals.
                    checkLocalPossibleCj("cg");

                    //增加了经验值，再次获取学识数据
                    getXueShiData();
                }else{
                    RequestFailStausUtil.handlerRequestErrorStatus(TCYGameActivity.this,result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A failure only clears the hiding flag; the update flag stays false, so the
                // next-level button tries the update again.
                mBooleanIsHidingPassLevelAnimation=false;
            }
        });
    }



    /**
     * 是否正在隐藏过关页
     */
    private boolean mBooleanIsHidingPassLevelAnimation;

    /**
     * 执行增加经验的动画
     * @param intCount
     */
    private void startExpAnimation(int intCount){
        // Plays only after the server update has returned and the pass page slide has ended, with
        // positive count and all target views present.
        if(intCount<=0){
            return;
        }
        if(mRelativePageRoot==null){
            return;
        }

        if(mTextXueShi==null){
            return;
        }
        if(mSeekBarExp==null){
            return;
        }
        if(!mBooleanHasUpdateLevel){
            return;
        }
        if(mBooleanIsShowingPassLevelAnimation){
            return;
        }
        // Animations are posted 100 ms apart, the first at once, so three stars play at 0, 100 and
        // 200 ms.
        for(int i=0;i<intCount;i++){
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //起点的progress位置
                    int max=mSeekBarExp.getMax();
                    int progress=mSeekBarExp.getProgress();
                    int diff=0;
                    if(max>0){
                        float progressFloat=progress*1.0f/max*1.0f;
                        // Each start point is the current thumb position: with max 200, progress
                        // 50 and a 600 px bar, 0.25*496 = 124, plus 52, gives 176 px.
                        int real=mSeekBarExp.getWidth()-gIntSeekbarThumbSize*2;
                        diff=(int)(progressFloat*real);
                        diff=diff+gIntSeekbarThumbSize;
                    }

                    //经验动画
                    AnimationUtil.addExpAnimation(TCYGameActivity.this,mRelativePageRoot,mTextXueShi,mSeekBarExp,diff,500L);
                }
            },i*100);
        }

    }

    /**
     * 把本关成语保存到本地数据库
     */
    private void updateLocalDb(){
        // Saves each of the level's idioms as a record for the current user on a pool thread, then
        // refreshes the local idiom count.
        if(mTcyLevelBean==null){
            return;
        }
        List<TcyLevelBean.IdiomsBean> listIdioms=mTcyLevelBean.getIdioms();
        if(listIdioms==null){
            return;
        }
        // The loop works on a copy, so a new level replacing the list does not change what is
        // saved.
        List<TcyLevelBean.IdiomsBean> currentIdioms=new ArrayList<>();
        currentIdioms.addAll(listIdioms);
        String strUserId=SharedPreferencesUtil.getInstance(this).getUserid();
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                if(currentIdioms==null){
                    return;
                }
                if(TextUtils.isEmpty(strUserId)){
                    return;
                }
                for (TcyLevelBean.IdiomsBean idiomsBean:currentIdioms) {
                    if(idiomsBean==null){
                        continue;
                    }
                    DBbean dBbean=new DBbean();
                    dBbean.setFpy(idiomsBean.getFpy());
                    dBbean.setSp(idiomsBean.getSp());
                    dBbean.setCyid(idiomsBean.getId());
                    dBbean.setWord(idiomsBean.getWord());
                    // The user id is parsed as an integer for each record; an empty id stops the
                    // task before any insert.
                    dBbean.setUid(Integer.parseInt(strUserId));
                    DbService.getInstance(TCYGameActivity.this).insert(dBbean);
                }
                //更新卡片数量
                getCardCount();
            }
        });
    }

    /**
     * 获取用户学识数据
     */
    private void getXueShiData(){
        // Only one experience request runs at a time; the flag is cleared on both reply and
        // failure.
        if(mBooleanIsGettingXueshiData){
            return;
        }
        mBooleanIsGettingXueshiData=true;
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "getUserExpLvInfo");
        HttpUtil.getInstance().postFormRequest(this, "https://app.idiomgame.example//webservice/game/chengyu.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                mBooleanIsGettingXueshiData=false;
                if(TextUtils.isEmpty(result)){
                    return;
                }
                UserXueShiBean xueShiBean=mGson.fromJson(result,UserXueShiBean.class);
                if(xueShiBean==null){
                    return;
                }
                if(xueShiBean.getStatus()==0){
                    setUserXueshiData(xueShiBean);
                }else{
                    RequestFailStausUtil.handlerRequestErrorStatus(TCYGameActivity.this,result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                mBooleanIsGettingXueshiData=false;
            }
        });
    }

    /**
     * 显示用户等级、学识和经验条
     * @param xueShiBean
     */
    private void setUserXueshiData(UserXueShiBean xueShiBean){
        // Applies the level image and name to both pages, then fills the experience bar from the
        // level's range.
        if(xueShiBean==null){
            return;
        }
        mStringCoinLimit=xueShiBean.getCoin_limit();
        String lvimg=xueShiBean.getLvimg();
        if(!TextUtils.isEmpty(lvimg)){
            GlideUtil.loadBitmap(this,mImageHeadLevel,URLDecoder.decode(lvimg));
            GlideUtil.loadBitmap(this,mImageIndexHead,URLDecoder.decode(lvimg));
        }
        String lvname=xueShiBean.getLvname();
        if(!TextUtils.isEmpty(lvname)){
            mTextLevelName.setText(URLDecoder.decode(lvname));
            mTextStartPageLevelName.setText(URLDecoder.decode(lvname));
        }
        String exp=xueShiBean.getExp();
        String lvexp=xueShiBean.getLvexp();
        String lvexpNext=xueShiBean.getLvexp_next();
        int intExp=0;
        if(!TextUtils.isEmpty(exp)){
            intExp=Integer.parseInt(exp);
        }
        int intLvExp=0;
        if(!TextUtils.isEmpty(lvexp)){
            intLvExp=Integer.parseInt(lvexp);
        }
        int intLvExpNext=0;
        if(!TextUtils.isEmpty(lvexpNext)){
            intLvExpNext=Integer.parseInt(lvexpNext);
        }
        //当前等级的经验范围
        int range=intLvExpNext-intLvExp;
        // With exp 350, level start 300 and next level 500, the bar gets max 200 and progress 50,
        // and the labels read 350 and 500.
        if(range>0){
            mTextExp1.setVisibility(View.VISIBLE);
            mTextExp2.setVisibility(View.VISIBLE);
            mSeekBarExp.setMax(range);
            int progress=intExp-intLvExp;
            // Experience below the level start leaves the bar's progress as it was.
            if(progress>=0){
                // The animated progress call exists only from API 24, so older systems set
                // progress without animation.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                    mSeekBarExp.setProgress(progress,true);
                }else{
                    mSeekBarExp.setProgress(progress);
                }
            }
            mTextExp1.setText(""+intExp);
            mTextExp2.setText(""+intLvExpNext);
            // The label width is read after its new text lays out, then setExpParams places it
            // over the thumb.
            mTextExp1.post(new Runnable() {
                @Override
                public void run() {
                    mIntExpWidth=mTextExp1.getWidth();
                    setExpParams();
                }
            });
        }else{
            // Without a valid range the labels are hidden and max equals progress, so the bar
            // shows full.
            mTextExp1.setVisibility(View.GONE);
            mTextExp2.setVisibility(View.GONE);
            mSeekBarExp.setMax(intExp);
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                mSeekBarExp.setProgress(intExp,true);
            }else{
                mSeekBarExp.setProgress(intExp);
            }
        }
    }

    /**
     * 让当前经验值跟随经验条的进度位置
     */
    private void setExpParams(){
        // Needs both the bar width from getCardCount and the label width from setUserXueshiData;
        // whichever arrives second does the placing.
        if(mIntSeekBarWidth<=0||mIntExpWidth<=0){
            return;
        }
        if(mSeekBarExp==null||mTextExp1==null){
            return;
        }
        // The label is centred over the thumb: on a 600 px bar with max 200 and progress 50 the
        // centre is 124 + 52 = 176, so a 90 px label starts at 131.
        int real=mIntSeekBarWidth-gIntSeekbarThumbSize*2;
        int max=mSeekBarExp.getMax();
        double center=real*(mSeekBarExp.getProgress()*1.0f/max)+(float)gIntSeekbarThumbSize;
        int left=(int)(center-mIntExpWidth*0.5);
        int right=real+gIntSeekbarThumbSize;
        // The label is kept inside the track: at progress 200 the centre is 548 and the start 503,
        // which would end past 548, so it moves back to 458; it never starts left of 52.
        if(left+mIntExpWidth>=right){
            left=right-mIntExpWidth;
        }
        if(left<=gIntSeekbarThumbSize){
            left=gIntSeekbarThumbSize;
        }
        FrameLayout.LayoutParams paramsExp=(FrameLayout.LayoutParams)mTextExp1.getLayoutParams();
        paramsExp.leftMargin=left;
        mTextExp1.setLayoutParams(paramsExp);
    }

    /**
     * 获取本地数据库的词条总数
     */
    private void getCardCount(){
        // Counts the user's stored idioms on a pool thread and shows the count on the UI thread;
        // without a user id nothing is counted.
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                String strUserId=SharedPreferencesUtil.getInstance(TCYGameActivity.this).getUserid();
                if(TextUtils.isEmpty(strUserId)){
                    return;
                }
                mIntCardNum=DbService.getInstance(TCYGameActivity.this).queryAllDataCount(Integer.parseInt(strUserId));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(mTextStartPageCkNum==null){
                            return;
                        }
                        mTextStartPageCkNum.setText(""+mIntCardNum);
                        // The bar width is measured again here, which is also what lets
                        // setExpParams run after passLevel reset it.
                        mSeekBarExp.post(new Runnable() {
                            @Override
                            public void run() {
                                mIntSeekBarWidth=mSeekBarExp.getWidth();
                                setExpParams();
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * 显示开始页
     */
    private void showStartPage(){
        // Acts only when the start page is fully hidden; music pauses and rank and idiom count
        // reload while the page lands.
        if(mRelativeStartPage==null||mRelativeStartPage.getVisibility()!=View.GONE){
            return;
        }
        mRelativeStartPage.setVisibility(View.VISIBLE);
        if(mMediaPlayer!=null&&mMediaPlayer.isPlaying()){
            mMediaPlayer.pause();
        }
        YoYo.with(Techniques.Landing).duration(500).withListener(new Animator.AnimatorListener() {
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
        // Rank and idiom count may have changed during play, so both are fetched again when
        // returning.
        getUserLevelAndRank();
        getCardCount();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the start page is leaving, so the activity cannot close in the
        // middle of that animation.
        if(mBooleanIsHidingStartPage){
            return;
        }
        if(mRelativeStartPage!=null&&mRelativeStartPage.getVisibility()==View.VISIBLE){
            super.onBackPressed();
            return;
        }
        // From the game or pass page, back opens the finish dialog with this session's totals, and
        // its button brings the start page back instead of closing the activity.
        DialogUtil.getInstance().showTcyFinishDialog(this, mIntTotalXueshi, mIntTotalLevel, new IOnBtnClick() {
            @Override
            public void onClick(Object... objects) {
                //显示首页
                showStartPage();
            }
        });
    }

    /**
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // A click that mAntiShake rejects is dropped before any branch runs.
        if(mAntiShake.check(view)){
            return;
        }
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_phb:
                //查看排行榜
                DialogUtil.getInstance().showKlcyPaihangbangDialog(this,"cg");
                break;
            case R.id.ll_startpage_cyk:
                //关于成语
                DialogUtil.getInstance().showAboutCYK(this);
                break;
            case R.id.iv_startpage_start:
                // Start waits for rank data to arrive; a tap without it asks for it again. It
                // resets the session totals and rebuilds the board before loading.
                if(mUserLevelAndRankBean==null){
                    getUserLevelAndRank();
                    return;
                }
                //开始
                mIntTotalXueshi=0;
                mIntTotalLevel=0;
                createBgGrids();
                getLevelData(0);
                break;
            // The level picker needs a loaded level, since it is built from the total, highest and
            // current levels; choosing a level rebuilds the board and loads it.
            case R.id.fl_level_list:
                //选择关卡
                if(tcyBean==null){
                    return;
                }
                SelectLevelFloatView selectLevelFloatView=new SelectLevelFloatView(this,"cg",tcyBean.getTotal_level(),tcyBean.getUser_level(),tcyBean.getLevel());
                selectLevelFloatView.setmOnSelectLevel(new SelectLevelAdapter.IOnSelectLevel() {
                    @Override
                    public void clickItem(int level) {
                        createBgGrids();
                        getLevelData(level);
                    }
                });
                FloatShowUtil.ShowFC(mFrameFloat,selectLevelFloatView);
                break;
            case R.id.iv_tcy_close:
                DialogUtil.getInstance().showTcyFinishDialog(this, mIntTotalXueshi, mIntTotalLevel, new IOnBtnClick() {
                    @Override
                    public void onClick(Object... objects) {
                        //显示首页
                        showStartPage();
                    }
                });
                break;
            case R.id.fl_tishi:

                // The 1500 ms lock is taken before the other checks, so even a hint tap with no
                // selection blocks hints for that time.
                if(mBooleanForbidenTishi){
                    return;
                }
                mBooleanForbidenTishi=true;

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mBooleanForbidenTishi=false;
                    }
                },1500);


                if(mGridSelected==null){
                    return;
                }
                if(mListBottomSelGrids==null){
                    return;
                }
                if(mListIdioms==null){
                    return;
                }

                // Without a hint charge a panel offers more; after it succeeds one charge is taken
                // and the hint applied, the same as when a charge is available.
                boolean hasTili=TiliManager.getInstance(this).hasTili("ts_cg");

                if(!hasTili){
                    NoTiliFloatView tiliFloatView=new NoTiliFloatView(this);
                    tiliFloatView.setTiliScene("cg", "ts_cg",
                            "免费提示次数已用完","看视频+{tili}次提示","升级VIP无限用提示",false);

                    //添加了提示
                    tiliFloatView.setAddSuccess(new ISuccess() {
                        @Override
                        public void success() {
                            cutTishi(new ISuccess() {
                                @Override
                                public void success() {
                                    onTishiClick();
                                    //恢复提示
                                    resumeTiShi();
                                }
                            });
                        }
                    });

                    FloatShowUtil.ShowFC(mFrameFloat,tiliFloatView);
                    return;
                }
                // A charge is taken through cutTishi before the hint is applied, and the hint
                // itself may still find nothing to do.
                cutTishi(new ISuccess() {
                    @Override
                    public void success() {
                        onTishiClick();
                        //恢复提示
                        resumeTiShi();
                    }
                });




                break;
            case R.id.tv_chonglai:

                chonglai();

                break;
            case R.id.iv_passlevel_nextbtn:
                // Next-level taps are locked for 1500 ms so one tap cannot start two level
                // changes.
                if(mBooleanForbidenNextLevel){
                    return;
                }
                mBooleanForbidenNextLevel=true;

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mBooleanForbidenNextLevel=false;
                    }
                },1500);

                onNextLevelBtnClick();
                break;
        }
    }


    /**
     * Takes one hint charge for the cg hint scene, then runs the callback.
     */
    private void cutTishi(ISuccess successing){
        TiliManager.getInstance(this).cutTili("ts_cg");
        if(successing!=null){
            successing.success();
        }
        //判断恢复提示
        resumeTiShi();
    }


    /**
     * 重来，清空已填写的内容
     */
    private void chonglai(){
        // Replay needs a loaded level with tray tiles; it resets filled flags and cell marks, then
        // takes every placed tile back from its cell.
        if(mListGrids==null){
            return;
        }
        if(mListBottomSelGrids==null||mListBottomSelGrids.size()<=0){
            return;
        }

        if(mTcyLevelBean==null){
            return;
        }

        if(mListIdioms==null){
            return;
        }

        // Each idiom's filled flag is cleared first so a replayed idiom can be completed again.
        for (Idiom idiom:mListIdioms) {
            if(idiom==null){
                continue;
            }
            idiom.setFilled(false);
        }

        List<TcyLevelBean.IdiomsBean> listIdioms=mTcyLevelBean.getIdioms();
        if(listIdioms==null){
            return;
        }

        //还原格子为默认状态
        for (int i = 0; i < listIdioms.size(); i++) {
            TcyLevelBean.IdiomsBean idiomsBean=listIdioms.get(i);
            if(idiomsBean==null){
                continue;
            }
            List<TcyLevelBean.IdiomsBean.GridsBean> gridsBeans=idiomsBean.getGrids();
            if(gridsBeans==null){
                continue;
            }
            for (int j = 0; j < gridsBeans.size(); j++) {
                TcyLevelBean.IdiomsBean.GridsBean gridsBean=gridsBeans.get(j);
                if(gridsBean==null){
                    continue;
                }
                int gridId=gridsBean.getId();
                if(mListGrids!=null&&gridId<mListGrids.size()){
                    if(mListGrids.get(gridId)!=null){
                        TcyGrid tcyGrid=mListGrids.get(gridId);
                        tcyGrid.setTextColor(TEXT_COLOR_NORMAL);
                        tcyGrid.select(true);
                        tcyGrid.setSpaceGrid(gridsBean.isSpace());
                    }
                }
            }
        }



        //清除底部选中
        for (int i = 0; i < mListBottomSelGrids.size(); i++) {
            TcyGrid tcyGrid=mListBottomSelGrids.get(i);
            if(tcyGrid==null){
                continue;
            }
            // Only tiles that are placed have a board cell to release; cancelFill on that cell
            // returns the tile.
            if(tcyGrid.isBottomFilled()){
                TcyGrid tcyGrid2=tcyGrid.getTopGrid();
                if(tcyGrid2!=null){
                    tcyGrid2.cancelFill();
                }
            }
        }

        // The selection is cleared before autoSelectGrid, which would otherwise keep the old cell.
        mGridSelected=null;

        //选择位置
        autoSelectGrid();
    }

    /**
     * 点击了提示
     */
    private void onTishiClick(){
        // Needs a selected cell; each call counts as one hint in the pass-level detail row.
        if(mGridSelected==null){
            return;
        }
        if(mListBottomSelGrids==null){
            return;
        }
        if(mListIdioms==null){
            return;
        }
        mIntTsCount++;

        //找到成语
        List<Idiom> listIdioms=new ArrayList<>();
        // A crossing cell belongs to two idioms, so the hint fills every blank cell of both.
        for (Idiom idiom:mListIdioms) {
            if(idiom==null){
                continue;
            }
            if(idiom.getmListGrids().contains(mGridSelected)){
                listIdioms.add(idiom);
            }
        }
        //填充空格
        for (Idiom idiom:listIdioms) {
            if(idiom==null){
                continue;
            }
            List<TcyGrid> listGrids=idiom.getmListGrids();
            if(listGrids==null){
                continue;
            }
            for (TcyGrid tcyGrid:listGrids) {
                if(tcyGrid==null){
                    continue;
                }
                // Only blank cells are filled; fixed cells already show their characters.
                if(tcyGrid.isSpaceGrid()){
                    autoFillRightGrid(tcyGrid);
                }
            }
        }

    }

    /**
     * 填充正确的格子
     * @param tcyGrid
     */
    private void autoFillRightGrid(TcyGrid tcyGrid){
        // Puts the correct tile into one blank cell: cells at status 4 are left alone, any current
        // fill is taken back, and a cell with no answer character stops there.
        if(tcyGrid==null){
            return;
        }
        //状态为4的格子不用进行填充
        if(tcyGrid.getmIntStatus()==4){
            return;
        }
        tcyGrid.cancelFill();
        String strValue=tcyGrid.getCharText();
        if(TextUtils.isEmpty(strValue)){
            return;
        }
        //查找底格子
        for (int i = 0; i < mListBottomSelGrids.size(); i++) {
            // First choice is an unplaced tile with the same character.
            TcyGrid tcyGrid1=mListBottomSelGrids.get(i);
            if(tcyGrid1==null){
                continue;
            }
            if(tcyGrid1.isBottomFilled()){
                continue;
            }
            String strValueBottom=tcyGrid1.getCharText();
            if(strValue.equals(strValueBottom)){
                tcyGrid.fillGrid(tcyGrid1);
                return;
            }
        }

        // Otherwise a placed tile with that character that reports it can be taken back is
        // released from its cell and moved here. If the needed character sits in a wrong cell and
        // no free copy exists, it moves to this cell.
        for (int i = 0; i < mListBottomSelGrids.size(); i++) {
            TcyGrid tcyGrid1=mListBottomSelGrids.get(i);
            if(tcyGrid1==null){
                continue;
            }
            boolean canResume=tcyGrid1.isBottomGridCanResume();
            if(tcyGrid1.isBottomFilled()&&canResume){
                String strValueBottom=tcyGrid1.getCharText();
                if(strValue.equals(strValueBottom)){
                    TcyGrid tcyGrid2=tcyGrid1.getTopGrid();
                    if(tcyGrid2!=null){
                        tcyGrid2.cancelFill();
                    }
                    tcyGrid.fillGrid(tcyGrid1);
                    return;
                }
            }
        }

    }

    /**
     * 有格子填错了
     */
    public void onFillError(){
        // Each wrong fill adds to the error count for the detail row and hides the cursor.
        mIntErrorCnt++;
        hideSelect();
    }

}
