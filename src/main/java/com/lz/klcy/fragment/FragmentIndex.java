/*
 * Fills a home screen from several server calls and the local database: user level and counters, a
 * featured word with synonyms and antonyms, stories, a recommended asset, and game tiles with lock
 * overlays. initView binds views once and sizes images after layout. onPageVisible then starts
 * loaders that each hold an in-flight flag, cleared first in both callbacks. Each loader hands a
 * parsed bean to a set... method that writes the views. setMrcyData ends by calling getMrDkData,
 * and setMrDgData saves stories on a pool thread, then reruns getCardData. The JS bridge shows or
 * hides a timed activity area and gets its events back.
 */
package com.lz.klcy.fragment;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.daimajia.androidanimations.library.YoYo;
import com.lz.klcy.R;
import com.lz.klcy.activity.CyjlGameActivity;
import com.lz.klcy.activity.CyzcGameActivity;
import com.lz.klcy.activity.DKActivity;
import com.lz.klcy.activity.KPYFillGameActivity;
import com.lz.klcy.activity.KTCcyGameActivity;
import com.lz.klcy.activity.KYSCcyGameActivity;
import com.lz.klcy.activity.MainActivity;
import com.lz.klcy.activity.TCYGameActivity;
import com.lz.klcy.bean.ClickBean;
import com.lz.klcy.bean.DkStudyBean;
import com.lz.klcy.bean.IndexGameListBean;
import com.lz.klcy.bean.LockPointBean;
import com.lz.klcy.bean.MrDgBean;
import com.lz.klcy.bean.MrcyBean;
import com.lz.klcy.bean.TuiJianCkBean;
import com.lz.klcy.bean.UserInfoBean;
import com.lz.klcy.bean.UserVipBean;
import com.lz.klcy.bean.UserXueShiBean;
import com.lz.klcy.tcygame.bean.CYBean;
import com.lz.klcy.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.klcy.utils.ClickUtil;
import com.lz.klcy.utils.FileKlcyUtil;
import com.lz.klcy.utils.GlideUtils.GlideUtil;
import com.lz.klcy.utils.HTTPUtils.HttpUtil;
import com.lz.klcy.utils.JsBridge.LDJSCallbackContext;
import com.lz.klcy.utils.JsUtils.JsUtil;
import com.lz.klcy.utils.LayoutParamsUtil;
import com.lz.klcy.utils.LockPointsManager;
import com.lz.klcy.utils.PageUtils;
import com.lz.klcy.utils.RequestFailStausUtil;
import com.lz.klcy.utils.RollingTextViewUtil;
import com.lz.klcy.utils.ScreenUtils;
import com.lz.klcy.utils.StatusBarUtil.StatusBarUtils;
import com.lz.klcy.utils.ThreadPoolUtils;
import com.lz.klcy.utils.db.DBbean;
import com.lz.klcy.utils.db.DbService;
import com.lz.klcy.utils.html.KlcyTextUtils;
import com.lz.klcy.view.CalendarUtil;
import com.lz.klcy.view.CountdownHDTextView;
import com.lz.klcy.view.CySourceLinear;
import com.lz.klcy.view.FlowLayout;
import com.next.easynavigation.constant.Anim;
import com.yy.mobile.rollingtextview.RollingTextView;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import okhttp3.Request;

import org.json.JSONObject;

//首页
public class FragmentIndex extends BaseLazyFragment implements View.OnClickListener {
    /**
     * Scene keys go both to LockPointsManager.unlockScene on tile clicks and to checkUnLockStatus
     * in refreshLockStatus, so a tile's click and its lock overlay look up the same entry;
     * changing a constant moves both together.
     */
    private static final String KYS_SCENE_NAME = "kys";

    private static final String PY_SCENE_NAME = "py";
    private static final String ZC_SCENE_NAME = "zc";

    private ImageView mImageHead;
    private ImageView mImageHeadVipIcon;
    private TextView mTextXueShiName;
    /**
     * The three rolling counters are configured by RollingTextViewUtil.setCharParams in initView;
     * the rank view receives a whole-number percentage from setUserXueshiData.
     */
    private RollingTextView mTextXueShiRankPercent;
    private RollingTextView mTextUserCardCount;
    private RollingTextView mTextUserDgCount;
    /**
     * Screen width in pixels, captured once in initView; setMrDgData caps the first story's source
     * view at 35% of it, e.g. 1080 px gives 378 px.
     */
    private int mIntScreenWidth;
    private TextView mTextSy;
    private TextView mTextDays;
    private LinearLayout mLinearJyc;
    private FlowLayout mFlowJyc;
    private LinearLayout mLinearFyc;
    private FlowLayout mFlowFyc;
    private TextView mTextMrdk;
    private TextView mTextStudyCnt;
    private TextView mTextStudyCntDes;
    private TextView mTextCyChar1;
    private TextView mTextCyChar2;
    private TextView mTextCyChar3;
    private TextView mTextCyChar4;
    private TextView mTextCypy1;
    private TextView mTextCypy2;
    private TextView mTextCypy3;
    private TextView mTextCypy4;
    private LinearLayout mLinearTopCycg;//热门长廊
    private LinearLayout mLinearTopKycg;//热门长廊
    /**
     * The four small avatars on each top banner mirror the first four heads of the cg and kt game
     * items in setGameData.
     */
    private ImageView mImageTopCycgHead1;
    private ImageView mImageTopCycgHead2;
    private ImageView mImageTopCycgHead3;
    private ImageView mImageTopCycgHead4;

    private ImageView mImageTopKtcgHead1;
    private ImageView mImageTopKtcgHead2;
    private ImageView mImageTopKtcgHead3;
    private ImageView mImageTopKtcgHead4;
    private TextView mTextTopCycgPlayPeople;
    private TextView mTextTopKtcgPlayPeople;
    /**
     * Story block for item 0 of the story response, filled by setMrDgData.
     */
    private LinearLayout mLinearDgContainer;
    private TextView mTextDgChar1;
    private TextView mTextDgChar2;
    private TextView mTextDgChar3;
    private TextView mTextDgChar4;
    private TextView mTextDgpy1;
    private TextView mTextDgpy2;
    private TextView mTextDgpy3;
    private TextView mTextDgpy4;
    /**
     * Set true before the request and cleared first in both callbacks, so a second call while a
     * request is pending returns at once. The same pattern backs the flags for the xxs, story,
     * mrdk, xueshi, game list and VIP loaders.
     */
    private boolean mBooleanIsLoadingMrcyData;
    /**
     * Items of the last applied word response; null until setMrcyData runs. getMrDkData shows its
     * size as the study count, and onMrdkClick won't open DKActivity while it is null or empty.
     */
    private List<CYBean> mrcyItems;
    private TextView mTextStory;
    private FrameLayout mFrameStoryContainer;
    private CySourceLinear mLinearStoryChuchu;
    private LinearLayout mLinearStoryChuchuContianer;
    private FrameLayout mFrameDg1;
    /**
     * Card row for items 1 and 2, shown only when the story response has more than two items.
     */
    private LinearLayout mLinearStoryCard;
    private ImageView mImageStoryCard1;
    private TextView mTextStoryCard1;
    private TextView mTextStoryChuchuText1;
    private LinearLayout mLinearStoryChuchuCard1;
    private CySourceLinear mLinearStoryCardChuchu1;
    private LinearLayout mLinearDg2;
    private ImageView mImageStoryCard2;
    private TextView mTextStoryCard2;
    private TextView mTextStoryChuchuText2;
    private LinearLayout mLinearStoryChuchuCard2;
    private CySourceLinear mLinearStoryCardChuchu2;
    private LinearLayout mLinearDg3;
    /**
     * Game tile views: the cg, kt and jl tiles have level, players, win rate and five avatars; the
     * py, kys and zc tiles have level, players and icon plus a lock overlay.
     */
    private ImageView mImageCgIcon;
    private TextView mTextCgLevel;
    private TextView mTextCgPeople;
    private TextView mTextCgUpPercent;
    private ImageView mImageCgHead1;
    private ImageView mImageCgHead2;
    private ImageView mImageCgHead3;
    private ImageView mImageCgHead4;
    private ImageView mImageCgHead5;
    private ImageView mImageKtIcon;
    private TextView mTextKtLevel;
    private TextView mTextKtPeople;
    private TextView mTextKtUpPercent;
    private ImageView mImageKtHead1;
    private ImageView mImageKtHead2;
    private ImageView mImageKtHead3;
    private ImageView mImageKtHead4;
    private ImageView mImageKtHead5;
    private ImageView mImageJlIcon;
    private TextView mTextCyjlLevel;
    private TextView mTextCyjlPeople;
    private TextView mTextCyjlUpPercent;
    private ImageView mImageCyjlHead1;
    private ImageView mImageCyjlHead2;
    private ImageView mImageCyjlHead3;
    private ImageView mImageCyjlHead4;
    private ImageView mImageCyjlHead5;
    private ImageView mImageKpyIcon;
    private TextView mTextPyLevel;
    private TextView mTextPyPeople;
    private ImageView mImageKysIcon;
    private TextView mTextKysLevel;
    private TextView mTextKysPeople;
    private ImageView mImageZcIcon;
    private TextView mTextZcLevel;
    private TextView mTextZcPeople;
    private LinearLayout mLinearXxsCyk;//小学生词句
    private TextView mTextXxsCykTitle;
    private TextView mTextXxsCykSubTitle;
    private TextView mTextXxsCykCount;
    private TextView mTextXxsCykDes;
    /**
     * URL-encoded click JSON and title of the first recommended asset; both are reset to empty at
     * the start of each getXXSCKData call, so a tap on the tile does nothing until a new response
     * fills them.
     */
    private String mStringXxsClick;
    private String mStringXxsTitle;
    private boolean mBooleanIsLoadingXXSData;
    /**
     * Body of the last story response; getMrDgData skips everything when a new body equals it, and
     * resumePage clears it to force a redraw.
     */
    private String mStringDgData;
    private boolean mBooleanIsGetDgData;
    /**
     * Holds the server's hasdaka value as text. It starts as "1", so until getMrDkData succeeds a
     * tap on the mrdk button does not open DKActivity; only "0" does.
     */
    private String mStringHasdaka = "1";
    private boolean mBooleanIsgetDkData;
    /**
     * Pixel sizes of story card images 1 and 2, with height = width * 160 / 292. A zero width
     * means not yet measured, which makes setMrDgData measure inside a post before loading.
     */
    private int mIntStoryCardPicW1;
    private int mIntStoryCardPicH1;
    private int mIntStoryCardPicW2;
    private int mIntStoryCardPicH2;
    private int mIntMRCYChuchuMaxWidth;
    private String mStringCoinLimit;
    /**
     * Container from the activity layout, not this fragment's root, handed to
     * LockPointsManager.unlockScene for the py, kys and zc tiles.
     */
    private FrameLayout flFloat;
    private LinearLayout mLinearHuodong;
    private ImageView mImageHuodong;
    private CountdownHDTextView mTextCut;

    private boolean mBooleanIsGettingXueshiData;
    private boolean isLoadingGameList;
    /**
     * True while the 1500 ms zoom-in on the activity area runs; showHuoDongArea starts no new
     * animation until onAnimationEnd clears it.
     */
    private boolean mBooleanIsHbAnimation;
    /**
     * Lock overlay and two icons per lockable tile; refreshItemLockStatus shows the overlay with
     * either the sp icon or the vip icon.
     */
    private FrameLayout fl_py_suo;
    private FrameLayout fl_kys_suo;
    private FrameLayout fl_zc_suo;
    private ImageView iv_py_suo_sp;
    private ImageView iv_py_suo_vip;
    private ImageView iv_kys_suo_sp;
    private ImageView iv_kys_suo_vip;
    private ImageView iv_zc_suo_sp;
    private ImageView iv_zc_suo_vip;
    private boolean mBooleanIsgetVipData;

    @Override
    protected int onLayoutRes() {
        return R.layout.fragment_index;
    }

    @Override
    protected void onPageVisible() {
        // Runs each time the page becomes visible; the notice and version checks on the activity
        // always run, while queryReachedCj runs only once checkWlcomeAdComplete reports true.
        mActivity.loadNoticeData();//加载公告通知
        mActivity.versionCheck();//版本检测

        if (mActivity.checkWlcomeAdComplete()) {
            mActivity.queryReachedCj("default");
        }

        // Each network loader returns at once if its own request is still pending. getCardData and
        // getUserInfoData have no such flag and do their work on every call.
        getCardData();
        getXueShiData();
        // getMrcyData also leads to getMrDkData once its response is applied, so the mrdk button
        // refreshes only after a word response with a usable first item.
        getMrcyData();
        getXXSCKData();
        getMrDgData();
        getGameListData();
        getUserInfoData();
        getVipData();
        // Tells the activity's web view that the index menu page appeared, only when the activity
        // holds a web control.
        if (mActivity.getmWebControl() != null) {
            JsUtil.webLoadJs(mActivity.getmWebControl(), "pageViewDidAppear", MainActivity.MENU_INDEX);
        }
        resumeMrrwDialog();
    }

    //重置页面
    public void resumePage() {
        // Clearing the cached story body defeats the equality check in getMrDgData, so the next
        // story response is parsed, saved and rendered even if unchanged.
        mStringDgData = "";
        onPageVisible();
    }

    @Override
    protected void initView(View root) {
        // Looked up through the activity rather than root because fl_float belongs to the activity
        // layout.
        flFloat = mActivity.findViewById(R.id.fl_float);
        LinearLayout linearTitle = root.findViewById(R.id.ll_title);//title
        // Pads the title bar by the status bar height so its content starts below the status bar.
        linearTitle.setPadding(0, StatusBarUtils.getStatusBarHeight(mActivity), 0, 0);

        mImageHead = (ImageView) root.findViewById(R.id.iv_index_head);
        FrameLayout frameHeadLevel = root.findViewById(R.id.fl_head_level);//头像
        frameHeadLevel.setOnClickListener(this);
        mImageHeadVipIcon = (ImageView) root.findViewById(R.id.iv_index_head_vip_icon);
        mTextXueShiName = root.findViewById(R.id.tv_level_name);//等级
        mTextXueShiRankPercent = root.findViewById(R.id.tv_chaoguo_percent);//占比
        RollingTextViewUtil.setCharParams(mTextXueShiRankPercent);
        mTextUserCardCount = root.findViewById(R.id.tv_cy_num);
        RollingTextViewUtil.setCharParams(mTextUserCardCount);
        mTextUserDgCount = root.findViewById(R.id.tv_dg_num);
        RollingTextViewUtil.setCharParams(mTextUserDgCount);
        LinearLayout linearCykNum = root.findViewById(R.id.ll_cyk_num);
        LinearLayout linearDgNum = root.findViewById(R.id.ll_dg_num);
        LinearLayout linearUpPercent = root.findViewById(R.id.ll_up_percent);
        linearCykNum.setOnClickListener(this);
        linearDgNum.setOnClickListener(this);
        linearUpPercent.setOnClickListener(this);

        // Read once here; later story layout uses this stored value instead of re-querying.
        mIntScreenWidth = ScreenUtils.getScreenWidth(mActivity);

        //成语卡
        LinearLayout linearCyContainer = root.findViewById(R.id.ll_index_cy_container);
        linearCyContainer.setOnClickListener(this);
        mTextSy = root.findViewById(R.id.tv_index_cy_sy);
        mTextDays = root.findViewById(R.id.tv_dk_days);

        mLinearJyc = root.findViewById(R.id.ll_jyc);
        mFlowJyc = root.findViewById(R.id.fl_card_jyc);
        // Passes 1 to the flow layout's max-rows setter; the antonym flow below gets the same
        // value.
        mFlowJyc.setmIntMaxRows(1);

        mLinearFyc = root.findViewById(R.id.ll_fyc);
        mFlowFyc = root.findViewById(R.id.fl_card_fyc);
        mFlowFyc.setmIntMaxRows(1);

        mTextMrdk = root.findViewById(R.id.tv_index_mrdk);//每日打卡
        LinearLayout linearMrdk = root.findViewById(R.id.ll_mrdk);
        linearMrdk.setOnClickListener(this);
        mTextStudyCnt = root.findViewById(R.id.tv_study_cnt);
        mTextStudyCntDes = root.findViewById(R.id.tv_study_des);
        mTextCyChar1 = root.findViewById(R.id.tv_index_cy_char1);
        mTextCyChar2 = root.findViewById(R.id.tv_index_cy_char2);
        mTextCyChar3 = root.findViewById(R.id.tv_index_cy_char3);
        mTextCyChar4 = root.findViewById(R.id.tv_index_cy_char4);
        mTextCypy1 = root.findViewById(R.id.tv_index_cy_py1);
        mTextCypy2 = root.findViewById(R.id.tv_index_cy_py2);
        mTextCypy3 = root.findViewById(R.id.tv_index_cy_py3);
        mTextCypy4 = root.findViewById(R.id.tv_index_cy_py4);

        mLinearXxsCyk = root.findViewById(R.id.ll_xxsck);//小学生词句
        mLinearXxsCyk.setOnClickListener(this);
        mTextXxsCykTitle = root.findViewById(R.id.tv_xxsck_title);
        mTextXxsCykSubTitle = root.findViewById(R.id.tv_xxsck_subtitle);
        mTextXxsCykCount = root.findViewById(R.id.tv_xxsck_count);
        mTextXxsCykDes = root.findViewById(R.id.tv_xxsck_des);

        mLinearTopCycg = root.findViewById(R.id.ll_top_cycg);
        mLinearTopCycg.setOnClickListener(this);
        mLinearTopKycg = root.findViewById(R.id.ll_top_ktcy);
        mLinearTopKycg.setOnClickListener(this);

        ImageView ivTopCycg = root.findViewById(R.id.iv_top_cycg);
        // post runs after the first layout pass, so getWidth returns the real width. Height keeps
        // a 312:204 ratio with integer division: 312 px gives 204 px, 500 px gives 102000 / 312 =
        // 326 px.
        ivTopCycg.post(new Runnable() {
            @Override
            public void run() {
                int picW = ivTopCycg.getWidth();
                int picH = picW * 204 / 312;

                LayoutParamsUtil.setLinearLayoutParams(ivTopCycg, picW, picH, null);
            }
        });
        ImageView ivTopKtcg = root.findViewById(R.id.iv_top_ktcg);
        // Second top banner uses the same 312:204 sizing.
        ivTopKtcg.post(new Runnable() {
            @Override
            public void run() {
                int picW = ivTopKtcg.getWidth();
                int picH = picW * 204 / 312;

                LayoutParamsUtil.setLinearLayoutParams(ivTopKtcg, picW, picH, null);
            }
        });

        mImageTopCycgHead1 = root.findViewById(R.id.iv_cycg_top_head1);
        mImageTopCycgHead2 = root.findViewById(R.id.iv_cycg_top_head2);
        mImageTopCycgHead3 = root.findViewById(R.id.iv_cycg_top_head3);
        mImageTopCycgHead4 = root.findViewById(R.id.iv_cycg_top_head4);

        mImageTopKtcgHead1 = root.findViewById(R.id.iv_ktcg_top_head1);
        mImageTopKtcgHead2 = root.findViewById(R.id.iv_ktcg_top_head2);
        mImageTopKtcgHead3 = root.findViewById(R.id.iv_ktcg_top_head3);
        mImageTopKtcgHead4 = root.findViewById(R.id.iv_ktcg_top_head4);
        mTextTopCycgPlayPeople = root.findViewById(R.id.tv_cycg_top_play_people);
        mTextTopKtcgPlayPeople = root.findViewById(R.id.tv_ktcg_top_play_people);

        //每日短故
        TextView textMrdgMore = root.findViewById(R.id.tv_mrdg_more);
        textMrdgMore.setOnClickListener(this);
        mLinearDgContainer = root.findViewById(R.id.ll_dgcontainer);
        mTextDgChar1 = root.findViewById(R.id.tv_index_dg_char1);
        mTextDgChar2 = root.findViewById(R.id.tv_index_dg_char2);
        mTextDgChar3 = root.findViewById(R.id.tv_index_dg_char3);
        mTextDgChar4 = root.findViewById(R.id.tv_index_dg_char4);
        mTextDgpy1 = root.findViewById(R.id.tv_index_dg_py1);
        mTextDgpy2 = root.findViewById(R.id.tv_index_dg_py2);
        mTextDgpy3 = root.findViewById(R.id.tv_index_dg_py3);
        mTextDgpy4 = root.findViewById(R.id.tv_index_dg_py4);

        mTextStory = root.findViewById(R.id.tv_index_story);
        mFrameStoryContainer = root.findViewById(R.id.fl_story_container);
        mLinearStoryChuchu = root.findViewById(R.id.ll_story_cy_cc);
        mLinearStoryChuchuContianer = root.findViewById(R.id.ll_story_cc_container);
        mFrameDg1 = root.findViewById(R.id.fl_index_dg1);

        mLinearStoryCard = root.findViewById(R.id.ll_story_card);
        mImageStoryCard1 = root.findViewById(R.id.iv_story_card1);
        // The measured size is kept in fields so setMrDgData can load the picture at exactly this
        // size; 292 px wide gives 160 px high, 600 px gives 96000 / 292 = 328 px.
        mImageStoryCard1.post(new Runnable() {
            @Override
            public void run() {
                mIntStoryCardPicW1 = mImageStoryCard1.getWidth();
                mIntStoryCardPicH1 = mIntStoryCardPicW1 * 160 / 292;//比例 ：规则填充 需要动态设置高度

                LayoutParamsUtil.setLinearLayoutParams(mImageStoryCard1, mIntStoryCardPicW1, mIntStoryCardPicH1, null);
            }
        });
        mTextStoryCard1 = root.findViewById(R.id.tv_story_card1);
        mTextStoryChuchuText1 = root.findViewById(R.id.tv_story_cc_text_card1);
        mLinearStoryChuchuCard1 = root.findViewById(R.id.ll_story_cc_card1);
        mLinearStoryCardChuchu1 = root.findViewById(R.id.ll_story_cy_cc_card1);
        mLinearDg2 = root.findViewById(R.id.ll_index_dg2);

        mImageStoryCard2 = root.findViewById(R.id.iv_story_card2);
        // Card 2 picture is sized the same way into its own fields.
        mImageStoryCard2.post(new Runnable() {
            @Override
            public void run() {
                mIntStoryCardPicW2 = mImageStoryCard2.getWidth();
                mIntStoryCardPicH2 = mIntStoryCardPicW2 * 160 / 292;//比例 ：规则填充 需要动态设置高度

                LayoutParamsUtil.setLinearLayoutParams(mImageStoryCard2, mIntStoryCardPicW2, mIntStoryCardPicH2, null);
            }
        });
        mTextStoryCard2 = root.findViewById(R.id.tv_story_card2);
        mTextStoryChuchuText2 = root.findViewById(R.id.tv_story_cc_text_card2);
        mLinearStoryChuchuCard2 = root.findViewById(R.id.ll_story_cc_card2);
        mLinearStoryCardChuchu2 = root.findViewById(R.id.ll_story_cy_cc_card2);
        mLinearDg3 = root.findViewById(R.id.ll_index_dg3);

        //热门长廊
        LinearLayout linearCgContainer = root.findViewById(R.id.ll_cg_container);//长廊
        linearCgContainer.setOnClickListener(this);
        mImageCgIcon = root.findViewById(R.id.iv_cg_icon);
        mTextCgLevel = root.findViewById(R.id.tv_cg_level);
        mTextCgPeople = root.findViewById(R.id.tv_cg_play_people);
        mTextCgUpPercent = root.findViewById(R.id.tv_cg_play_up_percent);
        mImageCgHead1 = root.findViewById(R.id.iv_cycg_head1);
        mImageCgHead2 = root.findViewById(R.id.iv_cycg_head2);
        mImageCgHead3 = root.findViewById(R.id.iv_cycg_head3);
        mImageCgHead4 = root.findViewById(R.id.iv_cycg_head4);
        mImageCgHead5 = root.findViewById(R.id.iv_cycg_head5);

        LinearLayout linearKtContainer = root.findViewById(R.id.ll_kt_container);//开天
        linearKtContainer.setOnClickListener(this);
        mImageKtIcon = root.findViewById(R.id.iv_kt_icon);
        mTextKtLevel = root.findViewById(R.id.tv_kt_level);
        mTextKtPeople = root.findViewById(R.id.tv_kt_play_people);
        mTextKtUpPercent = root.findViewById(R.id.tv_kt_play_up_percent);
        mImageKtHead1 = root.findViewById(R.id.iv_ktcg_head1);
        mImageKtHead2 = root.findViewById(R.id.iv_ktcg_head2);
        mImageKtHead3 = root.findViewById(R.id.iv_ktcg_head3);
        mImageKtHead4 = root.findViewById(R.id.iv_ktcg_head4);
        mImageKtHead5 = root.findViewById(R.id.iv_ktcg_head5);

        LinearLayout linearCyjlContainer = root.findViewById(R.id.ll_cyjl_container);//接龙
        linearCyjlContainer.setOnClickListener(this);
        mImageJlIcon = root.findViewById(R.id.iv_jl_icon);
        mTextCyjlLevel = root.findViewById(R.id.tv_cyjl_level);
        mTextCyjlPeople = root.findViewById(R.id.tv_cyjl_play_people);
        mTextCyjlUpPercent = root.findViewById(R.id.tv_cyjl_play_up_percent);
        mImageCyjlHead1 = root.findViewById(R.id.iv_cyjl_head1);
        mImageCyjlHead2 = root.findViewById(R.id.iv_cyjl_head2);
        mImageCyjlHead3 = root.findViewById(R.id.iv_cyjl_head3);
        mImageCyjlHead4 = root.findViewById(R.id.iv_cyjl_head4);
        mImageCyjlHead5 = root.findViewById(R.id.iv_cyjl_head5);

        LinearLayout linearPyContainer = root.findViewById(R.id.ll_py_container);//成语拼音
        linearPyContainer.setOnClickListener(this);
        mImageKpyIcon = root.findViewById(R.id.iv_py_icon);
        // The listener removes itself first so it runs once, and a zero width leaves sizes
        // untouched. Width minus 22 dp, then height at 160:292. E.g. a 700 px container at density
        // 3 gives 700 - 66 = 634 px wide and 634 * 160 / 292 = 347 px high. The lock overlay gets
        // the same size, so it covers the icon exactly.
        linearPyContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                linearPyContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int measuredWidth = linearPyContainer.getWidth();
                if (measuredWidth > 0) {
                    measuredWidth = measuredWidth - ScreenUtils.dp2px(mActivity, 11 * 2);
                    int pHeight = measuredWidth * 160 / 292;
                    LayoutParamsUtil.setFrameLayoutParams(mImageKpyIcon, measuredWidth, pHeight, null);
                    FrameLayout flPySuo = root.findViewById(R.id.fl_py_suo);
                    LayoutParamsUtil.setFrameLayoutParams(flPySuo, measuredWidth, pHeight, null);
                }
            }
        });
        mTextPyLevel = root.findViewById(R.id.tv_py_level);
        mTextPyPeople = root.findViewById(R.id.tv_py_play_people);
        fl_py_suo = root.findViewById(R.id.fl_py_suo);
        iv_py_suo_sp = root.findViewById(R.id.iv_py_suo_sp);
        iv_py_suo_vip = root.findViewById(R.id.iv_py_suo_vip);

        LinearLayout linearKysContainer = root.findViewById(R.id.ll_kys_container);
        linearKysContainer.setOnClickListener(this);
        mImageKysIcon = root.findViewById(R.id.iv_kys_icon);
        // kys icon and its lock overlay use the same one-shot sizing.
        linearKysContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                linearKysContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int measuredWidth = linearKysContainer.getWidth();
                if (measuredWidth > 0) {
                    measuredWidth = measuredWidth - ScreenUtils.dp2px(mActivity, 11 * 2);
                    int pHeight = measuredWidth * 160 / 292;
                    LayoutParamsUtil.setFrameLayoutParams(mImageKysIcon, measuredWidth, pHeight, null);
                    FrameLayout flKysSuo = root.findViewById(R.id.fl_kys_suo);
                    LayoutParamsUtil.setFrameLayoutParams(flKysSuo, measuredWidth, pHeight, null);
                }
            }
        });
        mTextKysLevel = root.findViewById(R.id.tv_kys_level);
        mTextKysPeople = root.findViewById(R.id.tv_kys_play_people);
        fl_kys_suo = root.findViewById(R.id.fl_kys_suo);
        iv_kys_suo_sp = root.findViewById(R.id.iv_kys_suo_sp);
        iv_kys_suo_vip = root.findViewById(R.id.iv_kys_suo_vip);

        LinearLayout linearZcContainer = root.findViewById(R.id.ll_zc_container);//造词
        linearZcContainer.setOnClickListener(this);
        mImageZcIcon = root.findViewById(R.id.iv_zc_icon);
        // zc icon and its lock overlay use the same one-shot sizing.
        linearZcContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                linearZcContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int measuredWidth = linearZcContainer.getWidth();
                if (measuredWidth > 0) {
                    measuredWidth = measuredWidth - ScreenUtils.dp2px(mActivity, 11 * 2);
                    int pHeight = measuredWidth * 160 / 292;
                    LayoutParamsUtil.setFrameLayoutParams(mImageZcIcon, measuredWidth, pHeight, null);
                    FrameLayout flZcSuo = root.findViewById(R.id.fl_zc_suo);
                    LayoutParamsUtil.setFrameLayoutParams(flZcSuo, measuredWidth, pHeight, null);
                }
            }
        });
        mTextZcLevel = root.findViewById(R.id.tv_zc_level);
        mTextZcPeople = root.findViewById(R.id.tv_zc_play_people);
        fl_zc_suo = root.findViewById(R.id.fl_zc_suo);
        iv_zc_suo_sp = root.findViewById(R.id.iv_zc_suo_sp);
        iv_zc_suo_vip = root.findViewById(R.id.iv_zc_suo_vip);

        LinearLayout flJqqdContainer = root.findViewById(R.id.ll_jqqd_container);
        ImageView ivJqqd = root.findViewById(R.id.iv_jqqd_icon);
        // The jqqd image is sized the same way but with LinearLayout params; it has no lock
        // overlay and no click listener here.
        flJqqdContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                flJqqdContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int measuredWidth = flJqqdContainer.getWidth();
                if (measuredWidth > 0) {
                    measuredWidth = measuredWidth - ScreenUtils.dp2px(mActivity, 11 * 2);
                    int pHeight = measuredWidth * 160 / 292;
                    LayoutParamsUtil.setLinearLayoutParams(ivJqqd, measuredWidth, pHeight, null);
                }
            }
        });

        //添加回弹
        ScrollView scrollView = root.findViewById(R.id.scrollview);
        // Adds the over-scroll bounce effect from the overscroll library to the page's ScrollView.
        OverScrollDecoratorHelper.setUpOverScroll(scrollView);

        // Views of the floating activity area, driven only by showHuoDongArea and
        // hideIndexSmallHB.
        mLinearHuodong = root.findViewById(R.id.ll_huodong);
        mImageHuodong = root.findViewById(R.id.iv_huodong);
        mTextCut = root.findViewById(R.id.tv_counttime);
    }

    @Override
    public void onClick(View v) {
        // Drops the click when the base class's mAntiShake check reports it as a repeat.
        if (mAntiShake.check(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.fl_head_level://头像
                // PageUtils.selectPage switches the activity's menu page; the counters below open
                // MENU_CYK with argument "0" or "1" depending on which counter was tapped.
                PageUtils.selectPage(mActivity, MainActivity.MENU_MINE, "");
                break;
            case R.id.ll_cyk_num:
                PageUtils.selectPage(mActivity, MainActivity.MENU_CYK, "0");
                break;
            case R.id.ll_dg_num:
                PageUtils.selectPage(mActivity, MainActivity.MENU_CYK, "1");
                break;
            case R.id.ll_index_cy_container://成语卡容器
                PageUtils.selectPage(mActivity, MainActivity.MENU_STUDY, "0");
                break;
            case R.id.ll_mrdk://每日打卡
                onMrdkClick();
                break;
            case R.id.ll_up_percent:
                // Opens a page through ClickUtil with a ClickBean of method openModulePage and
                // type paper; any exception is printed and the click ends.
                try {
                    ClickBean click = new ClickBean();
                    click.setMethod("openModulePage");
                    click.setType("paper");
                    ClickUtil.click(mActivity, click);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.ll_xxsck://小学生看词句
                try {
                    // Both strings come URL-encoded from getXXSCKData and are empty while its
                    // request is pending. The click JSON is decoded, parsed with Gson, and the
                    // decoded title overrides the bean's title.
                    if(!TextUtils.isEmpty(mStringXxsClick) && !TextUtils.isEmpty(mStringXxsTitle)){

                        ClickBean click = mGson.fromJson(URLDecoder.decode(mStringXxsClick), ClickBean.class);
                        click.setTitle(URLDecoder.decode(mStringXxsTitle));
                        ClickUtil.click(mActivity, click);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.tv_mrdg_more://每日短故
                PageUtils.selectPage(mActivity, MainActivity.MENU_STUDY, "1");
                break;
            case R.id.ll_cg_container:
            // The large cg tile and the cg top banner both open TCYGameActivity; the kt pair below
            // both open KTCcyGameActivity.
            case R.id.ll_top_cycg:
                Intent ittcy = new Intent();
                ittcy.setClass(mActivity, TCYGameActivity.class);
                startActivity(ittcy);
                break;
            case R.id.ll_kt_container:
            case R.id.ll_top_ktcy:
                Intent ittktcy = new Intent();
                ittktcy.setClass(mActivity, KTCcyGameActivity.class);
                startActivity(ittktcy);
                break;
            case R.id.ll_cyjl_container:
                Intent itCyjl = new Intent();
                itCyjl.setClass(mActivity, CyjlGameActivity.class);
                startActivity(itCyjl);
                break;
            case R.id.ll_py_container:
                // The game starts only inside the IUnlockSuccess callback; whether and when it
                // fires is decided by LockPointsManager, which also gets flFloat. The scene key
                // must match the one refreshLockStatus checks for this tile.
                LockPointsManager.getInstance(getContext()).unlockScene(PY_SCENE_NAME, null, flFloat, new LockPointsManager.IUnlockSuccess() {
                    @Override
                    public void onSuccess(int itemId) {
                        Intent itPy = new Intent();
                        itPy.setClass(mActivity, KPYFillGameActivity.class);
                        startActivity(itPy);
                    }
                });
                break;
            case R.id.ll_kys_container:
                LockPointsManager.getInstance(getContext()).unlockScene(KYS_SCENE_NAME, null, flFloat, new LockPointsManager.IUnlockSuccess() {
                    @Override
                    public void onSuccess(int itemId) {
                        Intent itKys = new Intent();
                        itKys.setClass(mActivity, KYSCcyGameActivity.class);
                        startActivity(itKys);
                    }
                });
                break;
            case R.id.ll_zc_container:
                LockPointsManager.getInstance(getContext()).unlockScene(ZC_SCENE_NAME, null, flFloat, new LockPointsManager.IUnlockSuccess() {
                    @Override
                    public void onSuccess(int itemId) {
                        Intent itZc = new Intent();
                        itZc.setClass(mActivity, CyzcGameActivity.class);
                        startActivity(itZc);
                    }
                });
                break;
        }
    }

    //每日打卡点击
    private void onMrdkClick() {
        // Ignored while getMrDkData is pending, so hasdaka and mrcyItems are read only after a
        // response has settled. DKActivity opens only when hasdaka is "0" and mrcyItems holds at
        // least one item.
        if (mBooleanIsgetDkData) {
            return;
        }
        if ("0".equals(mStringHasdaka)) {
            //去打卡
            if (mrcyItems == null || mrcyItems.size() <= 0) {
                return;
            }
            Intent itdk = new Intent();
            itdk.setClass(mActivity, DKActivity.class);
            startActivity(itdk);
        }
    }

    //查询每日打卡信息
    private void getMrDkData() {
        // Called only at the end of setMrcyData. It reads today's state from the server and sets
        // the mrdk button text and style, the study count and the colors of the count and day
        // labels.
        if (mBooleanIsgetDkData) {
            return;
        }
        mBooleanIsgetDkData = true;
        HashMap<String, String> pm = new HashMap<>();
        pm.put("action", "getTodayInfo");
        HttpUtil.getInstance().postFormRequest(mActivity, "https://app.idiom-game.example//webservice/game/daka.ashx",
                pm, "", new HttpUtil.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        // Cleared before parsing, so a malformed body that throws does not block
                        // later calls.
                        mBooleanIsgetDkData = false;
                        if (TextUtils.isEmpty(result)) {
                            return;
                        }
                        JSONObject jsonObject = new JSONObject(result);
                        // A missing status field counts as 0, the success value.
                        int status = 0;
                        if (jsonObject.has("status")) {
                            status = jsonObject.getInt("status");
                        }
                        if (status == 0) {
                            // The button is made visible only when hasdaka is present; dakadays
                            // below is read on its own and can update the day count without
                            // hasdaka.
                            if (jsonObject.has("hasdaka")) {
                                mTextMrdk.setVisibility(View.VISIBLE);
                                //是否打卡了：0没有打卡  1已经打卡了
                                mStringHasdaka = jsonObject.getString("hasdaka");
                                // With mrcyItems null the hasdaka value is stored, but the button
                                // keeps its previous look.
                                if (mrcyItems != null) {
                                    if ("0".equals(mStringHasdaka)) {
                                        //没打卡 查询缓存中今天是否已学习
                                        ThreadPoolUtils.execute(new Runnable() {
                                            @Override
                                            public void run() {

                                                String uid = SharedPreferencesUtil.getInstance(mActivity).getUserid();
                                                // mryx_study_time is stored in seconds, so it is
                                                // multiplied by 1000 before the same-day comparison
                                                // with currentTimeMillis.
                                                String times = DbService.getInstance(mActivity).queryUserDataByKey(uid, "mryx_study_time");
                                                boolean isTodayDaka = false;
                                                if (!TextUtils.isEmpty(times)) {
                                                    long timeL = Long.parseLong(times);//指定时间
                                                    if (CalendarUtil.isSameData(System.currentTimeMillis(), timeL * 1000)) {
                                                        isTodayDaka = true;
                                                    }
                                                }
                                                // A study time from today selects the practice
                                                // state: white "练习" text, the full item count in
                                                // blue and "已学习".
                                                if (isTodayDaka) {
                                                    mActivity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (mrcyItems == null) {
                                                                return;
                                                            }
                                                            mTextMrdk.setBackgroundResource(R.drawable.bg_index_xxsck_start);
                                                            mTextMrdk.setTextColor(Color.parseColor("#ffffff"));
                                                            mTextMrdk.setText("练习");
                                                            mTextStudyCnt.setText(mrcyItems.size() + "");
                                                            mTextStudyCnt.setTextColor(Color.parseColor("#3493ff"));
                                                            mTextDays.setTextColor(Color.parseColor("#3493ff"));
                                                            mTextStudyCntDes.setText("已学习");
                                                        }
                                                    });
                                                } else {
                                                    mActivity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (mrcyItems == null) {
                                                                return;
                                                            }
                                                            //减去今天已学习的成语数
                                                            int size = mrcyItems.size();
                                                            String hasMRDKStudy = SharedPreferencesUtil.getInstance(mActivity).getHasMRDKStudy();
                                                            if (!TextUtils.isEmpty(hasMRDKStudy)) {
                                                                DkStudyBean dkStudyBean = mGson.fromJson(hasMRDKStudy, DkStudyBean.class);
                                                                long time = dkStudyBean.getTime();
                                                                if (CalendarUtil.isSameData(System.currentTimeMillis(), time)
                                                                        && dkStudyBean.getCyids() != null) {
                                                                    size -= dkStudyBean.getCyids().size();
                                                                }
                                                            }
                                                            if (size <= 0) {
                                                                mTextMrdk.setBackgroundResource(R.drawable.bg_index_xxsck_start);
                                                                mTextMrdk.setTextColor(Color.parseColor("#ffffff"));
                                                                mTextMrdk.setText("练习");
                                                                mTextStudyCnt.setText(mrcyItems.size() + "");
                                                                mTextStudyCnt.setTextColor(Color.parseColor("#3493ff"));
                                                                mTextDays.setTextColor(Color.parseColor("#3493ff"));
                                                                mTextStudyCntDes.setText("已学习");
                                                            } else {
                                                                mTextMrdk.setBackgroundResource(R.drawable.bg_index_mrdk);
                                                                mTextMrdk.setTextColor(Color.parseColor("#ffffff"));
                                                                mTextMrdk.setText("学习");
                                                                mTextStudyCnt.setText(size + "");
                                                                mTextStudyCnt.setTextColor(Color.parseColor("#ff846e"));
                                                                mTextDays.setTextColor(Color.parseColor("#ff846e"));
                                                                mTextStudyCntDes.setText("待学习");
                                                            }
                                                        }
                                                    });
                                                }
                                            }
                                        });


                                    } else {
                                        // Any hasdaka other than "0" shows "明日再来" with the full
                                        // item count, set directly on this callback without a
                                        // database lookup.
                                        mTextMrdk.setBackgroundResource(R.drawable.bg_index_mrdk_has_dk);
                                        mTextMrdk.setTextColor(Color.parseColor("#3493ff"));
                                        mTextMrdk.setText("明日再来");
                                        mTextStudyCnt.setText(mrcyItems.size() + "");
                                        mTextStudyCnt.setTextColor(Color.parseColor("#3493ff"));
                                        mTextDays.setTextColor(Color.parseColor("#3493ff"));
                                        mTextStudyCntDes.setText("已学习");
                                    }
                                }

                            }
                            // A non-empty dakadays replaces the day count; an empty one keeps the
                            // old text.
                            if (jsonObject.has("dakadays")) {
                                String days = jsonObject.getString("dakadays");
                                if (!TextUtils.isEmpty(days)) {
                                    mTextDays.setText(days);
                                }
                            }
                        } else {
                            // A non-zero status goes to RequestFailStausUtil with the raw body.
                            RequestFailStausUtil.handlerRequestErrorStatus(mActivity, result);

                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        // On a network failure only the flag is cleared; every view keeps its
                        // earlier value.
                        mBooleanIsgetDkData = false;
                    }
                });
    }

    //获取用户成语卡数据长度
    public void getCardData() {
        // Counting runs on a pool thread because it queries DbService; both counts are posted back
        // together with runOnUiThread. It returns early when there is no activity or no stored
        // user id, and the id must parse as an int.
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (mActivity == null) {
                    return;
                }
                String us = SharedPreferencesUtil.getInstance(mActivity).getUserid();
                if (TextUtils.isEmpty(us)) {
                    return;
                }
                final int userid = Integer.parseInt(us);
                //查询用户的成语卡
                final int count = DbService.getInstance(mActivity).queryAllDataCount(userid);
                int dgCount = DbService.getInstance(mActivity).queryDgCount(userid);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setUserData(count, dgCount);
                    }
                });
            }
        });

    }

    private void setUserData(int count, int dgCount) {
        // Guards calls that arrive before initView has bound the counters, such as the refresh
        // after setMrDgData's insert.
        if (mTextUserCardCount == null || mTextUserDgCount == null) {
            return;
        }
        mTextUserDgCount.setText(dgCount + "");
        mTextUserCardCount.setText(count + "");

    }

    //小学生词句数据查询
    private void getXXSCKData() {
        if (mBooleanIsLoadingXXSData) {
            return;
        }
        // Cleared before the request so the ll_xxsck click does nothing until a new item arrives.
        mStringXxsClick = "";
        mStringXxsTitle = "";

        mBooleanIsLoadingXXSData = true;
        HashMap<String, String> param = new HashMap<>();
        param.put("action", "queryAssetTj");

        HttpUtil.getInstance().postFormRequest(mActivity, "https://app.idiom-game.example//webservice/asset/asset.ashx",
                param, "", new HttpUtil.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        mBooleanIsLoadingXXSData = false;
                        if (TextUtils.isEmpty(result)) {
                            return;
                        }
                        TuiJianCkBean tuiJianCkBean = mGson.fromJson(result, TuiJianCkBean.class);
                        if (tuiJianCkBean == null) {
                            return;
                        }
                        int status = tuiJianCkBean.getStatus();
                        if (status == 0) {
                            List<TuiJianCkBean.ItemsBean> items = tuiJianCkBean.getItems();
                            // Only the first item is used; an empty list or a null first item
                            // hides the whole tile.
                            if (items != null && items.size() > 0) {
                                TuiJianCkBean.ItemsBean itemsBean = items.get(0);
                                if (itemsBean == null) {
                                    mLinearXxsCyk.setVisibility(View.GONE);
                                } else {
                                    mStringXxsClick = itemsBean.getClick();
                                    mLinearXxsCyk.setVisibility(View.VISIBLE);
                                    mStringXxsTitle = itemsBean.getAssetname();//资产名称（标题）
                                    String subtitle = itemsBean.getSubtitle();//二级标题（二级标题）
                                    // Title and subtitle are URL-decoded and then rendered as
                                    // HTML; count and description below are only decoded. An empty
                                    // field clears its text instead of keeping the old value.
                                    if (!TextUtils.isEmpty(mStringXxsTitle)) {
                                        mTextXxsCykTitle.setText(Html.fromHtml(URLDecoder.decode(mStringXxsTitle)));
                                    } else {
                                        mTextXxsCykTitle.setText("");
                                    }
                                    if (!TextUtils.isEmpty(subtitle)) {
                                        mTextXxsCykSubTitle.setText(Html.fromHtml(URLDecoder.decode(subtitle)));
                                    } else {
                                        mTextXxsCykSubTitle.setText("");
                                    }
//资产的包含词句数量
                                    String cycnt = itemsBean.getCycnt();
                                    if (!TextUtils.isEmpty(cycnt)) {
                                        mTextXxsCykCount.setText(URLDecoder.decode(cycnt));
                                    } else {
                                        mTextXxsCykCount.setText("");
                                    }
//资产的描述（描述）
                                    String des = itemsBean.getDes();
                                    if (!TextUtils.isEmpty(des)) {
                                        mTextXxsCykDes.setText(URLDecoder.decode(des));
                                    } else {
                                        mTextXxsCykDes.setText("");
                                    }
                                }
                            } else {
                                mLinearXxsCyk.setVisibility(View.GONE);
                            }
                        } else {
                            // Non-zero status: the tile keeps whatever it showed before and the
                            // body goes to RequestFailStausUtil.
                            RequestFailStausUtil.handlerRequestErrorStatus(mActivity, result);
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        mBooleanIsLoadingXXSData = false;
                    }
                });
    }

    //每日成语卡 词句查询 没有返回一个成语卡
    private void getMrcyData() {
        if (mBooleanIsLoadingMrcyData) {
            return;
        }
        mBooleanIsLoadingMrcyData = true;
        HashMap<String, String> pm = new HashMap<>();
        pm.put("action", "getMrCy");

        HttpUtil.getInstance().postFormRequest(mActivity, "https://app.idiom-game.example//webservice/game/chengyu.ashx",
                pm, "", new HttpUtil.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        mBooleanIsLoadingMrcyData = false;
                        if (TextUtils.isEmpty(result)) {
                            return;
                        }
                        // The whole body maps to MrcyBean; status 0 applies it and any other
                        // status goes to RequestFailStausUtil.
                        MrcyBean mrcyBean = mGson.fromJson(result, MrcyBean.class);
                        if (mrcyBean == null) {
                            return;
                        }
                        int status = mrcyBean.getStatus();
                        if (status == 0) {
                            setMrcyData(mrcyBean);
                        } else {
                            RequestFailStausUtil.handlerRequestErrorStatus(mActivity, result);

                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        mBooleanIsLoadingMrcyData = false;
                    }
                });
    }

    private void setMrcyData(MrcyBean mrcyBean) {
        // Returns without changing state if the views are not yet bound.
        if (mrcyBean == null || mTextCypy1 == null || mTextCypy2 == null || mTextCypy3 == null || mTextCypy4 == null
                || mTextCyChar1 == null || mTextCyChar2 == null || mTextCyChar3 == null || mTextCyChar4 == null
                || mTextSy == null || mLinearJyc == null || mFlowJyc == null || mLinearFyc == null || mFlowFyc == null) {
            return;
        }
        // mrcyItems is replaced before the empty check, so an empty response also empties the list
        // that onMrdkClick and getMrDkData read.
        mrcyItems = mrcyBean.getItems();
        if (mrcyItems == null || mrcyItems.size() <= 0) {
            return;
        }
        // Only the first item is displayed; a null first item ends here, so getMrDkData is not
        // called for that response.
        CYBean cyBean = mrcyItems.get(0);
        if (cyBean == null) {
            return;
        }
        //词语
        String cy = cyBean.getWord();
        // The decoded word fills up to four character slots by position. Slots past the word's
        // length keep their previous text, and characters after the fourth are not shown.
        if (!TextUtils.isEmpty(cy)) {
            cy = URLDecoder.decode(cy);
            if (cy.length() > 0) {
                mTextCyChar1.setText(cy.charAt(0) + "");
            }
            if (cy.length() > 1) {
                mTextCyChar2.setText(cy.charAt(1) + "");
            }
            if (cy.length() > 2) {
                mTextCyChar3.setText(cy.charAt(2) + "");
            }
            if (cy.length() > 3) {
                mTextCyChar4.setText(cy.charAt(3) + "");
            }
        }
        String cypy = cyBean.getPinyin();
        if (!TextUtils.isEmpty(cypy)) {
            cypy = URLDecoder.decode(cypy);
            // Pinyin is split on single spaces and placed into the four slots the same way, e.g.
            // "a b c d" puts one syllable in each slot.
            String[] strings = cypy.split(" ");
            if (strings != null) {
                if (strings.length > 0) {
                    mTextCypy1.setText(strings[0]);
                }
                if (strings.length > 1) {
                    mTextCypy2.setText(strings[1]);
                }
                if (strings.length > 2) {
                    mTextCypy3.setText(strings[2]);
                }
                if (strings.length > 3) {
                    mTextCypy4.setText(strings[3]);
                }
            }
        }
        String sy = cyBean.getJbsy();
        if (!TextUtils.isEmpty(sy)) {
            mTextSy.setVisibility(View.VISIBLE);
            // Prefixes a bold colored label to the decoded meaning; an empty meaning hides the
            // whole line.
            mTextSy.setText(Html.fromHtml("<font color=#3d4458><b>释义:" + "&nbsp&nbsp</b></font>" + URLDecoder.decode(sy)));
        } else {
            mTextSy.setVisibility(View.GONE);
        }
        //近义词
        List<String> jyc = cyBean.getJyc();
        // Existing chips are reused: all are hidden first, then chip i is refilled if it exists or
        // a new one is inflated and appended. Extra chips left from a longer earlier list stay
        // hidden.
        int jycChildCount = mFlowJyc.getChildCount();
        for (int i = 0; i < jycChildCount; i++) {
            View childAt = mFlowJyc.getChildAt(i);
            if (childAt != null) {
                childAt.setVisibility(View.GONE);
            }
        }
        if (jyc == null || jyc.size() <= 0) {
            mLinearJyc.setVisibility(View.GONE);
        } else {
            mLinearJyc.setVisibility(View.VISIBLE);
            for (int i = 0; i < jyc.size(); i++) {
                String cyItem = jyc.get(i);
                // An empty entry is skipped but still uses up its index, so the chip at that index
                // stays hidden.
                if (TextUtils.isEmpty(cyItem)) {
                    continue;
                }

                if (i < jycChildCount) {
                    View childAt = mFlowJyc.getChildAt(i);
                    if (childAt != null) {
                        TextView textItem = childAt.findViewById(R.id.tv_item);
                        textItem.setText(URLDecoder.decode(cyItem));

                        View viewFgx = childAt.findViewById(R.id.view_fgx);
                        // The divider is hidden on index 0 and shown on every later chip, so
                        // dividers sit between neighbours.
                        if (i == 0) {
                            viewFgx.setVisibility(View.GONE);
                        } else {
                            viewFgx.setVisibility(View.VISIBLE);
                        }

                        childAt.setVisibility(View.VISIBLE);
                    }
                } else {
                    View view = View.inflate(mActivity, R.layout.view_jyc_fyc_index_mrcy, null);
                    LinearLayout llContainer = view.findViewById(R.id.ll_text_container);
                    TextView textItem = view.findViewById(R.id.tv_item);
                    textItem.setText(URLDecoder.decode(cyItem));

                    View viewFgx = view.findViewById(R.id.view_fgx);
                    if (i == 0) {
                        viewFgx.setVisibility(View.GONE);
                    } else {
                        viewFgx.setVisibility(View.VISIBLE);
                    }

                    // The container width is set to WRAP_CONTENT after addView so each new chip
                    // sizes to its text.
                    mFlowJyc.addView(view);
                    ViewGroup.LayoutParams layoutParams = llContainer.getLayoutParams();
                    layoutParams.width = FlowLayout.LayoutParams.WRAP_CONTENT;
                    llContainer.setLayoutParams(layoutParams);
                }
            }
        }
        //反义词
        List<String> fyc = cyBean.getFyc();
        // Antonyms use the same hide-then-reuse-or-inflate scheme as synonyms.
        int fycChildCount = mFlowFyc.getChildCount();
        for (int i = 0; i < fycChildCount; i++) {
            View childAt = mFlowFyc.getChildAt(i);
            if (childAt != null) {
                childAt.setVisibility(View.GONE);
            }
        }
        if (fyc == null || fyc.size() <= 0) {
            mLinearFyc.setVisibility(View.GONE);
        } else {
            mLinearFyc.setVisibility(View.VISIBLE);
            for (int i = 0; i < fyc.size(); i++) {
                String cyItem = fyc.get(i);
                if (TextUtils.isEmpty(cyItem)) {
                    continue;
                }

                if (i < fycChildCount) {
                    View childAt = mFlowFyc.getChildAt(i);
                    if (childAt != null) {
                        TextView textItem = childAt.findViewById(R.id.tv_item);
                        textItem.setText(URLDecoder.decode(cyItem));

                        View viewFgx = childAt.findViewById(R.id.view_fgx);
                        if (i == 0) {
                            viewFgx.setVisibility(View.GONE);
                        } else {
                            viewFgx.setVisibility(View.VISIBLE);
                        }

                        childAt.setVisibility(View.VISIBLE);
                    }
                } else {
                    View view = View.inflate(mActivity, R.layout.view_jyc_fyc_index_mrcy, null);
                    LinearLayout llContainer2 = view.findViewById(R.id.ll_text_container);
                    TextView textItem = view.findViewById(R.id.tv_item);
                    textItem.setText(URLDecoder.decode(cyItem));

                    View viewFgx = view.findViewById(R.id.view_fgx);
                    if (i == 0) {
                        viewFgx.setVisibility(View.GONE);
                    } else {
                        viewFgx.setVisibility(View.VISIBLE);
                    }

                    mFlowFyc.addView(view);
                    ViewGroup.LayoutParams layoutParams = llContainer2.getLayoutParams();
                    layoutParams.width = FlowLayout.LayoutParams.WRAP_CONTENT;
                    llContainer2.setLayoutParams(layoutParams);
                }
            }
        }

        // Placed last so getMrDkData sees the new mrcyItems.
        getMrDkData();//刷新每日打卡数据

    }

    /**
     * Presets the cached story body; if it equals the next response, getMrDgData skips parsing,
     * rendering and the database insert.
     */
    public void setmStringDgData(String result){
        mStringDgData = result;
    }
//每日短故
    private void getMrDgData() {
        if (mBooleanIsGetDgData) {
            return;
        }
        mBooleanIsGetDgData = true;
        HashMap<String, String> pm = new HashMap<>();
        pm.put("action", "getMrStory");
        HttpUtil.getInstance().postFormRequest(mActivity, "https://app.idiom-game.example//webservice/game/story.ashx",
                pm, "", new HttpUtil.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        // Cleared before the equality check, so a skipped duplicate still frees
                        // the next call.
                        mBooleanIsGetDgData = false;
                        if (TextUtils.isEmpty(result)) {
                            return;
                        }
                        // The cache is updated before parsing, so a body with a failure status is
                        // cached too and an identical later body is skipped.
                        if(!TextUtils.isEmpty(mStringDgData) && mStringDgData.equals(result)){
                            return;
                        }
                        mStringDgData = result;
                        MrDgBean mrDgBean = mGson.fromJson(result, MrDgBean.class);
                        if (mrDgBean == null) {
                            return;
                        }
                        int status = mrDgBean.getStatus();
                        if (status == 0) {
                            setMrDgData(mrDgBean);
                        } else {
                            RequestFailStausUtil.handlerRequestErrorStatus(mActivity, result);

                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        mBooleanIsGetDgData = false;
                    }
                });
    }

    private void setMrDgData(MrDgBean mrDgBean) {
        // Returns without changing state if any story view is not yet bound.
        if (mrDgBean == null || mLinearDgContainer == null || mTextDgChar1 == null || mTextDgChar2 == null
                || mTextDgChar3 == null || mTextDgChar4 == null || mTextDgpy1 == null || mTextDgpy2 == null
                || mTextDgpy3 == null || mTextDgpy4 == null || mFrameStoryContainer == null
                || mTextStory == null || mLinearStoryChuchu == null || mLinearStoryChuchuContianer == null
                || mLinearStoryCard == null || mImageStoryCard1 == null || mTextStoryCard1 == null || mTextStoryChuchuText1 == null
                || mLinearStoryChuchuCard1 == null || mLinearStoryCardChuchu1 == null || mImageStoryCard2 == null
                || mTextStoryCard2 == null || mTextStoryChuchuText2 == null
                || mLinearStoryChuchuCard2 == null || mLinearStoryCardChuchu2 == null) {
            return;
        }
        List<CYBean> items = mrDgBean.getItems();

        if(items != null && items.size() > 0) {
            // Saves stories on a pool thread: item 0, plus items 1 and 2 when there are more than
            // two, become DBbean rows with user id (if stored), decoded word, cyid and sp. A null
            // entry ends the task before the insert. A positive insertDgList result calls
            // FileKlcyUtil.checkLocalDataAndUploadData, then getCardData refreshes the counters.
            ThreadPoolUtils.execute(new Runnable() {
                @Override
                public void run() {
                    List<DBbean> dbbeans = new ArrayList<>();
                    List<CYBean> dgData = new ArrayList<>();
                    dgData.add(items.get(0));
                    if(items.size() > 2){
                        dgData.add(items.get(1));
                        dgData.add(items.get(2));
                    }
                    for(CYBean dg : dgData){
                        if (dg == null) {
                            return;
                        }
                        DBbean db = new DBbean();
                        String uid = SharedPreferencesUtil.getInstance(mActivity).getUserid();
                        if(!TextUtils.isEmpty(uid)){
                            db.setUid(Integer.parseInt(uid));
                        }
                        String dw = dg.getWord();
                        if (!TextUtils.isEmpty(dw)) {
                            dw = URLDecoder.decode(dw);
                            db.setWord(dw);
                        }
                        db.setCyid(dg.getCyid());
                        db.setSp(dg.getSp());

                        dbbeans.add(db);
                    }
                    long rw = DbService.getInstance(mActivity).insertDgList(dbbeans);
                    if(rw > 0){
                        FileKlcyUtil.checkLocalDataAndUploadData();
                    }

                    getCardData();
                }
            });


            // The first item fills the large story block while the database task above runs
            // alongside.
            mLinearDgContainer.setVisibility(View.VISIBLE);
            CYBean cyBean = items.get(0);
            if (cyBean != null) {
                String dg = cyBean.getWord();

                if (!TextUtils.isEmpty(dg)) {
                    dg = URLDecoder.decode(dg);
                    if (dg.length() > 0) {
                        mTextDgChar1.setText(dg.charAt(0) + "");
                    }
                    if (dg.length() > 1) {
                        mTextDgChar2.setText(dg.charAt(1) + "");
                    }
                    if (dg.length() > 2) {
                        mTextDgChar3.setText(dg.charAt(2) + "");
                    }
                    if (dg.length() > 3) {
                        mTextDgChar4.setText(dg.charAt(3) + "");
                    }
                }
                String dgpy = cyBean.getPinyin();
                if (!TextUtils.isEmpty(dgpy)) {
                    dgpy = URLDecoder.decode(dgpy);
                    String[] strings = dgpy.split(" ");
                    if (strings != null) {
                        if (strings.length > 0) {
                            mTextDgpy1.setText(strings[0]);
                        }
                        if (strings.length > 1) {
                            mTextDgpy2.setText(strings[1]);
                        }
                        if (strings.length > 2) {
                            mTextDgpy3.setText(strings[2]);
                        }
                        if (strings.length > 3) {
                            mTextDgpy4.setText(strings[3]);
                        }
                    }
                }
                String oneStory = cyBean.getStory();
                if (!TextUtils.isEmpty(oneStory)) {
                    mFrameStoryContainer.setVisibility(View.VISIBLE);
                    // Story formatting is delegated to KlcyTextUtils with fixed style arguments;
                    // an empty story hides its container.
                    KlcyTextUtils.setDGStoryText(mActivity, mTextStory, URLDecoder.decode(oneStory),
                            21, 2, "#282c35", 5, 10,
                            false, 10, true, 12, "#3493ff");
                } else {
                    mFrameStoryContainer.setVisibility(View.GONE);
                }
                String chuchu = cyBean.getChuchu();
                if (!TextUtils.isEmpty(chuchu)) {
                    mLinearStoryChuchuContianer.setVisibility(View.VISIBLE);
                    // The source view is capped at 35% of the screen width before the decoded
                    // source is set.
                    mLinearStoryChuchu.setMaxWidth((int) (mIntScreenWidth * 0.35));
                    mLinearStoryChuchu.setSource(URLDecoder.decode(chuchu));
                } else {
                    mLinearStoryChuchuContianer.setVisibility(View.GONE);
                }
                final int cyid = cyBean.getCyid();
                //点击
                mFrameDg1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickBean clickBean = new ClickBean();
                        clickBean.setMethod("OpenDG");
                        clickBean.setId(cyid + "");
                        ClickUtil.click(mActivity, clickBean);
                    }
                });
            }
            // With two or fewer items the card row is hidden and the method returns, so a second
            // item alone is never shown or saved.
            if(items.size() <= 2){
                mLinearStoryCard.setVisibility(View.GONE);
                return;
            }
            mLinearStoryCard.setVisibility(View.VISIBLE);
            CYBean cyBean1 = items.get(1);
            if (cyBean1 != null) {
                final String simg = cyBean1.getSimg();
                if (!TextUtils.isEmpty(simg)) {
                    // Corners use a 10 dp radius. If initView already measured the picture it
                    // loads now; otherwise a post measures it, applies the 160:292 height and then
                    // loads at that size.
                    final int radios = ScreenUtils.dp2px(mActivity, 10);
                    if (mIntStoryCardPicW1 > 0) {
                        GlideUtil.loadFourRoundBitmap(mActivity, mImageStoryCard1, URLDecoder.decode(simg), radios,  radios, radios, radios, mIntStoryCardPicW1, mIntStoryCardPicH1);
                    } else {
                        mImageStoryCard1.post(new Runnable() {
                            @Override
                            public void run() {
                                mIntStoryCardPicW1 = mImageStoryCard1.getWidth();
                                mIntStoryCardPicH1 = mIntStoryCardPicW1 * 160 / 292;//比例 ：规则填充 需要动态设置高度

                                LayoutParamsUtil.setLinearLayoutParams(mImageStoryCard1, mIntStoryCardPicW1, mIntStoryCardPicH1, null);

                                GlideUtil.loadFourRoundBitmap(mActivity, mImageStoryCard1, URLDecoder.decode(simg), radios, radios, radios, radios, mIntStoryCardPicW1, mIntStoryCardPicH1);
                            }
                        });
                    }
                }
                final String title = cyBean1.getWord();
                if (!TextUtils.isEmpty(title)) {
                    // An empty title keeps the card's previous title text.
                    mTextStoryCard1.setText(URLDecoder.decode(title));
                }
                final String chuchu1 = cyBean1.getChuchu();
                if (!TextUtils.isEmpty(chuchu1)) {
                    mLinearStoryChuchuCard1.setVisibility(View.VISIBLE);
                    // Max width for the source view = card row width minus label width, read in a
                    // post after layout; e.g. a 300 px row and an 80 px label give 220 px.
                    // setSource itself runs right away, before that post.
                    mTextStoryChuchuText1.post(new Runnable() {
                        @Override
                        public void run() {
                            int width1 = mLinearStoryChuchuCard1.getWidth();
                            int width2 = mTextStoryChuchuText1.getWidth();

                            int mrcyChuchuMaxWidth = width1 - width2;
                            mLinearStoryCardChuchu1.setMaxWidth(mrcyChuchuMaxWidth);
                        }
                    });
                    mLinearStoryCardChuchu1.setSource(URLDecoder.decode(chuchu1));
                } else {
                    // INVISIBLE keeps the row's space in the layout, unlike GONE.
                    mLinearStoryChuchuCard1.setVisibility(View.INVISIBLE);
                }
                final int cyid1 = cyBean1.getCyid();
                //点击
                mLinearDg2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickBean clickBean = new ClickBean();
                        clickBean.setMethod("OpenDG");
                        clickBean.setId(cyid1 + "");
                        ClickUtil.click(mActivity, clickBean);
                    }
                });
            }
            // Card 2 mirrors card 1 using item 2, its own size fields and mLinearDg3 for the
            // click.
            CYBean cyBean2 = items.get(2);
            if (cyBean2 != null) {
                final String simg = cyBean2.getSimg();
                if (!TextUtils.isEmpty(simg)) {
                    final int radios = ScreenUtils.dp2px(mActivity, 10);
                    if (mIntStoryCardPicW2 > 0) {
                        GlideUtil.loadFourRoundBitmap(mActivity, mImageStoryCard2, URLDecoder.decode(simg), radios, radios, radios, radios, mIntStoryCardPicW2, mIntStoryCardPicH2);
                    } else {
                        mImageStoryCard2.post(new Runnable() {
                            @Override
                            public void run() {
                                mIntStoryCardPicW2 = mImageStoryCard2.getWidth();
                                mIntStoryCardPicH2 = mIntStoryCardPicW2 * 160 / 292;//比例 ：规则填充 需要动态设置高度

                                LayoutParamsUtil.setLinearLayoutParams(mImageStoryCard2, mIntStoryCardPicW2, mIntStoryCardPicH2, null);

                                GlideUtil.loadFourRoundBitmap(mActivity, mImageStoryCard2, URLDecoder.decode(simg), radios, radios, radios, radios, mIntStoryCardPicW2, mIntStoryCardPicH2);
                            }
                        });
                    }
                }
                final String title = cyBean2.getWord();
                if (!TextUtils.isEmpty(title)) {
                    mTextStoryCard2.setText(URLDecoder.decode(title));
                }
                final String chuchu2 = cyBean2.getChuchu();
                if (!TextUtils.isEmpty(chuchu2)) {
                    mLinearStoryChuchuCard2.setVisibility(View.VISIBLE);
                    mTextStoryChuchuText2.post(new Runnable() {
                        @Override
                        public void run() {
                            int width1 = mLinearStoryChuchuCard2.getWidth();
                            int width2 = mTextStoryChuchuText2.getWidth();

                            int mrcyChuchuMaxWidth = width1 - width2;
                            mLinearStoryCardChuchu2.setMaxWidth(mrcyChuchuMaxWidth);
                        }
                    });
                    mLinearStoryCardChuchu2.setSource(URLDecoder.decode(chuchu2));
                } else {
                    mLinearStoryChuchuCard2.setVisibility(View.INVISIBLE);
                }
                final int cyid1 = cyBean2.getCyid();
                //点击
                mLinearDg3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickBean clickBean = new ClickBean();
                        clickBean.setMethod("OpenDG");
                        clickBean.setId(cyid1 + "");
                        ClickUtil.click(mActivity, clickBean);
                    }
                });
            }
        }else{
            // A null or empty item list hides the whole story section, cards included.
            mLinearDgContainer.setVisibility(View.GONE);
        }



    }

    //获取学识等级数据
    public void getXueShiData() {
        if (mBooleanIsGettingXueshiData) {
            return;
        }
        mBooleanIsGettingXueshiData = true;
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "getUserExpLvInfo");

        HttpUtil.getInstance().postFormRequest(mActivity, "https://app.idiom-game.example//webservice/game/chengyu.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                mBooleanIsGettingXueshiData = false;
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                // The whole body maps to UserXueShiBean; status 0 applies it and any other status
                // goes to RequestFailStausUtil.
                UserXueShiBean userXueShiBean = mGson.fromJson(result, UserXueShiBean.class);
                if (userXueShiBean == null) {
                    return;
                }
                int status = userXueShiBean.getStatus();
                if (status == 0) {
                    setUserXueshiData(userXueShiBean);
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(mActivity, result);

                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                mBooleanIsGettingXueshiData = false;
            }
        });
    }

    private void setUserXueshiData(UserXueShiBean userXueShiBean) {
        if (userXueShiBean == null) {
            return;
        }
        mStringCoinLimit = userXueShiBean.getCoin_limit();

        String lvName = userXueShiBean.getLvname();//等级名称
        if (!TextUtils.isEmpty(lvName)) {
            // Name and rank change only when present; a missing field leaves the previous text.
            mTextXueShiName.setText(URLDecoder.decode(lvName));
        }
        String rank = userXueShiBean.getRank();//排名
        if (!TextUtils.isEmpty(rank)) {
            // rank is a decimal fraction turned into a whole percent: " 0.8534 " trims to 0.8534,
            // movePointRight(2) gives 85.34, intValue gives 85. A non-numeric value throws out of
            // this callback.
            mTextXueShiRankPercent.setText(new BigDecimal(rank.trim()).movePointRight(2).intValue() + "");
        }
    }

    /**
     * One request returns data for every game tile; the shared in-flight flag stops overlapping
     * calls.
     */
    private void getGameListData() {
        if (isLoadingGameList) {
            return;
        }
        isLoadingGameList = true;
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "getGameListInfo");

        HttpUtil.getInstance().postFormRequest(mActivity, "https://app.idiom-game.example//webservice/game/chengyu.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                isLoadingGameList = false;
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                IndexGameListBean indexDataBean = mGson.fromJson(result, IndexGameListBean.class);
                if (indexDataBean == null) {
                    return;
                }
                int status = indexDataBean.getStatus();
                if (status == 0) {
                    setGameListData(indexDataBean);
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(mActivity, result);

                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                isLoadingGameList = false;
            }
        });
    }

    private void setGameListData(IndexGameListBean indexDataBean) {
        if (indexDataBean == null) {
            return;
        }
        //获取游戏列表
        List<IndexGameListBean.ItemsBean> items = indexDataBean.getItems();
        if (items != null && items.size() > 0) {
            // Each item is routed by its own mtype, so one response can update any subset of
            // tiles; null items are skipped.
            for (IndexGameListBean.ItemsBean itemsBean : items) {
                if (itemsBean == null) {
                    continue;
                }
                setGameData(itemsBean);
            }
        }
    }

    private void setGameData(IndexGameListBean.ItemsBean itemsBean) {
        // Returns without changing state when the item is null or any tile view is unbound.
        if (itemsBean == null || mTextCgLevel == null
                || mTextCgPeople == null || mTextKtLevel == null || mTextKtPeople == null
                || mTextKysLevel == null || mTextKysPeople == null||mTextZcLevel == null
                || mTextZcPeople == null
                || mTextCgUpPercent == null || mTextKtUpPercent == null
                || mImageCgHead1 == null || mImageCgHead2 == null || mImageCgHead3 == null || mImageCgHead4 == null || mImageCgHead5 == null
                || mImageKtHead1 == null || mImageKtHead2 == null || mImageKtHead3 == null || mImageKtHead4 == null || mImageKtHead5 == null
                || mTextCyjlLevel == null || mTextCyjlPeople == null || mTextCyjlUpPercent == null
                || mImageCyjlHead1 == null || mImageCyjlHead2 == null || mImageCyjlHead3 == null || mImageCyjlHead4 == null || mImageCyjlHead5 == null
                || mTextPyLevel == null || mTextPyPeople == null
                || mImageCgIcon == null || mImageKtIcon == null || mImageKysIcon == null || mImageKpyIcon == null || mImageJlIcon == null
                || mImageZcIcon == null) {
            return;
        }

        String playpeople = itemsBean.getPlaypeople();//总的点击次数
        String mtype = itemsBean.getMtype();//模式
        String ulevel = itemsBean.getUlevel();//用户的等级
        String winrate = itemsBean.getWinrate();//赢的百分比
        List<String> heads = itemsBean.getHeads();//头像
        String icon = itemsBean.getIcon();//icon
        // mtype picks the tile: cg, jl and kt set players, level, win rate, icon and avatars; kys,
        // zc and py set only players, level and icon. Any other value changes nothing. These
        // strings match the scene constants but are separate literals.
        if ("cg".equals(mtype)) {
            if (!TextUtils.isEmpty(playpeople)) {
                mTextCgPeople.setText(URLDecoder.decode(playpeople));
                // cg also writes its player count into the top cg banner.
                mTextTopCycgPlayPeople.setText(URLDecoder.decode(playpeople));
            }
            if (!TextUtils.isEmpty(ulevel)) {
                mTextCgLevel.setText(URLDecoder.decode(ulevel));
            }
            if (!TextUtils.isEmpty(winrate)) {
                // Win rate becomes a whole percent the same way as rank: "0.62" becomes 62.
                mTextCgUpPercent.setText(new BigDecimal(winrate.trim()).movePointRight(2).intValue() + "");
            }
            if (!TextUtils.isEmpty(icon)) {
                GlideUtil.loadBitmap(mActivity, mImageCgIcon, URLDecoder.decode(icon));
            }
            // Avatar slot k loads heads[k] when the list has more than k entries. Once the list
            // runs out, the else branch resets slot k and all later slots to mr_tx. E.g. two
            // heads: slots 1 and 2 load, the third check resets slots 3 to 5 and top slots 3 and
            // 4, and later checks reset the rest again.
            if (heads != null) {
                if (heads.size() > 0) {
                    String s = heads.get(0);
                    // An empty string at an existing index keeps that slot's previous image, and a
                    // null list changes no avatar.
                    if (!TextUtils.isEmpty(s)) {
                        GlideUtil.loadCircleBitmap(mActivity, mImageCgHead1, URLDecoder.decode(s));
                        GlideUtil.loadCircleBitmap(mActivity, mImageTopCycgHead1, URLDecoder.decode(s));
                    }
                } else {
                    // With no heads at all, all five tile avatars and all four top-banner avatars
                    // get the default.
                    mImageCgHead1.setImageResource(R.mipmap.mr_tx);
                    mImageCgHead2.setImageResource(R.mipmap.mr_tx);
                    mImageCgHead3.setImageResource(R.mipmap.mr_tx);
                    mImageCgHead4.setImageResource(R.mipmap.mr_tx);
                    mImageCgHead5.setImageResource(R.mipmap.mr_tx);
                    mImageTopCycgHead1.setImageResource(R.mipmap.mr_tx);
                    mImageTopCycgHead2.setImageResource(R.mipmap.mr_tx);
                    mImageTopCycgHead3.setImageResource(R.mipmap.mr_tx);
                    mImageTopCycgHead4.setImageResource(R.mipmap.mr_tx);
                }
                if (heads.size() > 1) {
                    String s = heads.get(1);
                    if (!TextUtils.isEmpty(s)) {
                        GlideUtil.loadCircleBitmap(mActivity, mImageCgHead2, URLDecoder.decode(s));
                        GlideUtil.loadCircleBitmap(mActivity, mImageTopCycgHead2, URLDecoder.decode(s));
                    }
                } else {
                    mImageCgHead2.setImageResource(R.mipmap.mr_tx);
                    mImageCgHead3.setImageResource(R.mipmap.mr_tx);
                    mImageCgHead4.setImageResource(R.mipmap.mr_tx);
                    mImageCgHead5.setImageResource(R.mipmap.mr_tx);
                    mImageTopCycgHead2.setImageResource(R.mipmap.mr_tx);
                    mImageTopCycgHead3.setImageResource(R.mipmap.mr_tx);
                    mImageTopCycgHead4.setImageResource(R.mipmap.mr_tx);
                }
                if (heads.size() > 2) {
                    String s = heads.get(2);
                    if (!TextUtils.isEmpty(s)) {
                        GlideUtil.loadCircleBitmap(mActivity, mImageCgHead3, URLDecoder.decode(s));
                        GlideUtil.loadCircleBitmap(mActivity, mImageTopCycgHead3, URLDecoder.decode(s));
                    }
                } else {
                    mImageCgHead3.setImageResource(R.mipmap.mr_tx);
                    mImageCgHead4.setImageResource(R.mipmap.mr_tx);
                    mImageCgHead5.setImageResource(R.mipmap.mr_tx);
                    mImageTopCycgHead3.setImageResource(R.mipmap.mr_tx);
                    mImageTopCycgHead4.setImageResource(R.mipmap.mr_tx);
                }
                if (heads.size() > 3) {
                    String s = heads.get(3);
                    if (!TextUtils.isEmpty(s)) {
                        GlideUtil.loadCircleBitmap(mActivity, mImageCgHead4, URLDecoder.decode(s));
                        GlideUtil.loadCircleBitmap(mActivity, mImageTopCycgHead4, URLDecoder.decode(s));
                    }
                } else {
                    mImageCgHead4.setImageResource(R.mipmap.mr_tx);
                    mImageCgHead5.setImageResource(R.mipmap.mr_tx);
                    mImageTopCycgHead4.setImageResource(R.mipmap.mr_tx);
                }
                // The fifth slot has no top-banner twin, so only the tile avatar is handled.
                if (heads.size() > 4) {
                    String s = heads.get(4);
                    if (!TextUtils.isEmpty(s)) {
                        GlideUtil.loadCircleBitmap(mActivity, mImageCgHead5, URLDecoder.decode(s));
                    }
                } else {
                    mImageCgHead5.setImageResource(R.mipmap.mr_tx);
                }
            }

        } else if ("jl".equals(mtype)) {
            // jl has no top banner; its five avatars follow the same load-or-reset rule on their
            // own.
            if (!TextUtils.isEmpty(playpeople)) {
                mTextCyjlPeople.setText(URLDecoder.decode(playpeople));
            }
            if (!TextUtils.isEmpty(ulevel)) {
                mTextCyjlLevel.setText(URLDecoder.decode(ulevel));
            }
            if (!TextUtils.isEmpty(winrate)) {
                mTextCyjlUpPercent.setText(new BigDecimal(winrate.trim()).movePointRight(2).intValue() + "");
            }
            if (!TextUtils.isEmpty(icon)) {
                GlideUtil.loadBitmap(mActivity, mImageJlIcon, URLDecoder.decode(icon));
            }
            if (heads != null) {
                if (heads.size() > 0) {
                    String s = heads.get(0);
                    if (!TextUtils.isEmpty(s)) {
                        GlideUtil.loadCircleBitmap(mActivity, mImageCyjlHead1, URLDecoder.decode(s));
                    }
                } else {
                    mImageCyjlHead1.setImageResource(R.mipmap.mr_tx);
                    mImageCyjlHead2.setImageResource(R.mipmap.mr_tx);
                    mImageCyjlHead3.setImageResource(R.mipmap.mr_tx);
                    mImageCyjlHead4.setImageResource(R.mipmap.mr_tx);
                    mImageCyjlHead5.setImageResource(R.mipmap.mr_tx);
                }
                if (heads.size() > 1) {
                    String s = heads.get(1);
                    if (!TextUtils.isEmpty(s)) {
                        GlideUtil.loadCircleBitmap(mActivity, mImageCyjlHead2, URLDecoder.decode(s));
                    }
                } else {
                    mImageCyjlHead2.setImageResource(R.mipmap.mr_tx);
                    mImageCyjlHead3.setImageResource(R.mipmap.mr_tx);
                    mImageCyjlHead4.setImageResource(R.mipmap.mr_tx);
                    mImageCyjlHead5.setImageResource(R.mipmap.mr_tx);
                }
                if (heads.size() > 2) {
                    String s = heads.get(2);
                    if (!TextUtils.isEmpty(s)) {
                        GlideUtil.loadCircleBitmap(mActivity, mImageCyjlHead3, URLDecoder.decode(s));
                    }
                } else {
                    mImageCyjlHead3.setImageResource(R.mipmap.mr_tx);
                    mImageCyjlHead4.setImageResource(R.mipmap.mr_tx);
                    mImageCyjlHead5.setImageResource(R.mipmap.mr_tx);
                }
                if (heads.size() > 3) {
                    String s = heads.get(3);
                    if (!TextUtils.isEmpty(s)) {
                        GlideUtil.loadCircleBitmap(mActivity, mImageCyjlHead4, URLDecoder.decode(s));
                    }
                } else {
                    mImageCyjlHead4.setImageResource(R.mipmap.mr_tx);
                    mImageCyjlHead5.setImageResource(R.mipmap.mr_tx);
                }
                if (heads.size() > 4) {
                    String s = heads.get(4);
                    if (!TextUtils.isEmpty(s)) {
                        GlideUtil.loadCircleBitmap(mActivity, mImageCyjlHead5, URLDecoder.decode(s));
                    }
                } else {
                    mImageCyjlHead5.setImageResource(R.mipmap.mr_tx);
                }
            }

        } else if ("kt".equals(mtype)) {
            // kt mirrors cg, also feeding the top kt banner's player count and its four avatars.
            if (!TextUtils.isEmpty(playpeople)) {
                mTextKtPeople.setText(URLDecoder.decode(playpeople));
                mTextTopKtcgPlayPeople.setText(URLDecoder.decode(playpeople));
            }
            if (!TextUtils.isEmpty(ulevel)) {
                mTextKtLevel.setText(URLDecoder.decode(ulevel));
            }
            if (!TextUtils.isEmpty(winrate)) {
                mTextKtUpPercent.setText(new BigDecimal(winrate.trim()).movePointRight(2).intValue() + "");
            }
            if (!TextUtils.isEmpty(icon)) {
                GlideUtil.loadBitmap(mActivity, mImageKtIcon, URLDecoder.decode(icon));
            }
            if (heads != null) {
                if (heads.size() > 0) {
                    String s = heads.get(0);
                    if (!TextUtils.isEmpty(s)) {
                        GlideUtil.loadCircleBitmap(mActivity, mImageKtHead1, URLDecoder.decode(s));
                        GlideUtil.loadCircleBitmap(mActivity, mImageTopKtcgHead1, URLDecoder.decode(s));
                    }
                } else {
                    mImageKtHead1.setImageResource(R.mipmap.mr_tx);
                    mImageKtHead2.setImageResource(R.mipmap.mr_tx);
                    mImageKtHead3.setImageResource(R.mipmap.mr_tx);
                    mImageKtHead4.setImageResource(R.mipmap.mr_tx);
                    mImageKtHead5.setImageResource(R.mipmap.mr_tx);
                    mImageTopKtcgHead1.setImageResource(R.mipmap.mr_tx);
                    mImageTopKtcgHead2.setImageResource(R.mipmap.mr_tx);
                    mImageTopKtcgHead3.setImageResource(R.mipmap.mr_tx);
                    mImageTopKtcgHead4.setImageResource(R.mipmap.mr_tx);
                }
                if (heads.size() > 1) {
                    String s = heads.get(1);
                    if (!TextUtils.isEmpty(s)) {
                        GlideUtil.loadCircleBitmap(mActivity, mImageKtHead2, URLDecoder.decode(s));
                        GlideUtil.loadCircleBitmap(mActivity, mImageTopKtcgHead2, URLDecoder.decode(s));
                    }
                } else {
                    mImageKtHead2.setImageResource(R.mipmap.mr_tx);
                    mImageKtHead3.setImageResource(R.mipmap.mr_tx);
                    mImageKtHead4.setImageResource(R.mipmap.mr_tx);
                    mImageKtHead5.setImageResource(R.mipmap.mr_tx);
                    mImageTopKtcgHead2.setImageResource(R.mipmap.mr_tx);
                    mImageTopKtcgHead3.setImageResource(R.mipmap.mr_tx);
                    mImageTopKtcgHead4.setImageResource(R.mipmap.mr_tx);
                }
                if (heads.size() > 2) {
                    String s = heads.get(2);
                    if (!TextUtils.isEmpty(s)) {
                        GlideUtil.loadCircleBitmap(mActivity, mImageKtHead3, URLDecoder.decode(s));
                        GlideUtil.loadCircleBitmap(mActivity, mImageTopKtcgHead3, URLDecoder.decode(s));
                    }
                } else {
                    mImageKtHead3.setImageResource(R.mipmap.mr_tx);
                    mImageKtHead4.setImageResource(R.mipmap.mr_tx);
                    mImageKtHead5.setImageResource(R.mipmap.mr_tx);
                    mImageTopKtcgHead3.setImageResource(R.mipmap.mr_tx);
                    mImageTopKtcgHead4.setImageResource(R.mipmap.mr_tx);
                }
                if (heads.size() > 3) {
                    String s = heads.get(3);
                    if (!TextUtils.isEmpty(s)) {
                        GlideUtil.loadCircleBitmap(mActivity, mImageKtHead4, URLDecoder.decode(s));
                        GlideUtil.loadCircleBitmap(mActivity, mImageTopKtcgHead4, URLDecoder.decode(s));
                    }
                } else {
                    mImageKtHead4.setImageResource(R.mipmap.mr_tx);
                    mImageKtHead5.setImageResource(R.mipmap.mr_tx);
                    mImageTopKtcgHead4.setImageResource(R.mipmap.mr_tx);
                }
                if (heads.size() > 4) {
                    String s = heads.get(4);
                    if (!TextUtils.isEmpty(s)) {
                        GlideUtil.loadCircleBitmap(mActivity, mImageKtHead5, URLDecoder.decode(s));
                    }
                } else {
                    mImageKtHead5.setImageResource(R.mipmap.mr_tx);
                }
            }

        } else if ("kys".equals(mtype)) {
            // The kys, zc and py tiles get no win rate or avatars.
            if (!TextUtils.isEmpty(playpeople)) {
                mTextKysPeople.setText(URLDecoder.decode(playpeople));
            }
            if (!TextUtils.isEmpty(ulevel)) {
                mTextKysLevel.setText(URLDecoder.decode(ulevel));
            }
            if (!TextUtils.isEmpty(icon)) {
                GlideUtil.loadBitmap(mActivity, mImageKysIcon, URLDecoder.decode(icon));
            }
        } else if ("zc".equals(mtype)) {
            if (!TextUtils.isEmpty(playpeople)) {
                mTextZcPeople.setText(URLDecoder.decode(playpeople));
            }
            if (!TextUtils.isEmpty(ulevel)) {
                mTextZcLevel.setText(URLDecoder.decode(ulevel));
            }
            if (!TextUtils.isEmpty(icon)) {
                GlideUtil.loadBitmap(mActivity, mImageZcIcon, URLDecoder.decode(icon));
            }
        } else if ("py".equals(mtype)) {
            if (!TextUtils.isEmpty(playpeople)) {
                mTextPyPeople.setText(URLDecoder.decode(playpeople));
            }
            if (!TextUtils.isEmpty(ulevel)) {
                mTextPyLevel.setText(URLDecoder.decode(ulevel));
            }
            if (!TextUtils.isEmpty(icon)) {
                GlideUtil.loadBitmap(mActivity, mImageKpyIcon, URLDecoder.decode(icon));
            }
        }

    }

    /**
     * Loads the user's head picture as a circle on each call, with no in-flight flag; network
     * failures are ignored and the old picture stays.
     */
    private void getUserInfoData() {
        HashMap<String, String> parM = new HashMap<>();
        parM.put("action", "getUserInfo");
        HttpUtil.getInstance().postFormRequest(mActivity, "https://app.idiom-game.example//webservice/account/UserInfo.ashx", parM, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                UserInfoBean userInfoBean = mGson.fromJson(result, UserInfoBean.class);
                if (userInfoBean == null) {
                    return;
                }
                int status = userInfoBean.getStatus();
                if (status == 0) {
                    String headurl = userInfoBean.getHeadurl();
                    if (!TextUtils.isEmpty(headurl)) {
                        GlideUtil.loadCircleBitmap(mActivity, mImageHead, URLDecoder.decode(headurl));
                    }
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(mActivity, result);

                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    //显示限时活动区(倒计时)
    public void showHuoDongArea(String msg, final LDJSCallbackContext callbackContext) {
        // msg is a JSON string from the JS bridge; without an imgurl nothing changes, and any
        // parse error is printed.
        try {
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            final JSONObject msgJson = new JSONObject(msg);
            String imgurl = "";
            if (msgJson.has("imgurl")) {
                imgurl = msgJson.getString("imgurl");
            }
            if (TextUtils.isEmpty(imgurl)) {
                return;
            }
            // The area is hidden while the picture loads and shown only in Glide's success
            // callback, so a failed load leaves it hidden.
            mLinearHuodong.setVisibility(View.GONE);

            GlideUtil.loadBitmap(mActivity, mImageHuodong, URLDecoder.decode(imgurl), new GlideUtil.IOnLoadSuccess() {
                @Override
                public void onsuccess(GlideDrawable result, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    try {
                        mLinearHuodong.setVisibility(View.VISIBLE);
                        // Repeated calls during the 1500 ms ZoomInUp animation show the area
                        // without restarting it; the flag is cleared only in onAnimationEnd.
                        if (!mBooleanIsHbAnimation) {
                            mBooleanIsHbAnimation = true;
                            YoYo.with(Anim.ZoomInUp.getYoyo()).duration(1500).withListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    mBooleanIsHbAnimation = false;
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            }).playOn(mLinearHuodong);
                        }
                        // Width, centre and countdown come as strings defaulting to "0"; imgw and
                        // imgcx are fractions of screen width, imgcy of screen height.
                        String imgw = "0";
                        if (msgJson.has("imgw")) {
                            imgw = msgJson.getString("imgw");
                        }
                        String imgcx = "0";
                        if (msgJson.has("imgcx")) {
                            imgcx = msgJson.getString("imgcx");
                        }
                        String imgcy = "0";
                        if (msgJson.has("imgcy")) {
                            imgcy = msgJson.getString("imgcy");
                        }
                        String djs = "0";
                        if (msgJson.has("djs")) {
                            djs = msgJson.getString("djs");
                        }
                        String djsbgcolor = "";
                        if (msgJson.has("djsbgcolor")) {
                            djsbgcolor = msgJson.getString("djsbgcolor");
                        }

                        int segHeight = result.getIntrinsicHeight();
                        int segWidth = result.getIntrinsicWidth();
                        // E.g. a 1080×2160 screen, a 200×100 picture (scale 2.0) and imgw 0.3 give
                        // width 324 and height 162. imgcx 0.5 gives x 540 and imgcy 0.25 gives y
                        // 540. Margins become top 540 - 81 = 459 and left 540 - 162 = 378, so (x,
                        // y) is the picture's centre.
                        float scale = segWidth * 1.0f / (segHeight * 1.0f);

                        int x = (int) (ScreenUtils.getScreenWidth(mActivity) * Float.parseFloat(imgcx));
                        int y = (int) (ScreenUtils.getScreenHeight(mActivity) * Float.parseFloat(imgcy));

                        // The casts require the picture to sit in a LinearLayout and the area in a
                        // RelativeLayout; any exception here is caught below and printed.
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mImageHuodong.getLayoutParams();
                        int usefulWidth = (int) (ScreenUtils.getScreenWidth(mActivity) * Float.parseFloat(imgw));
                        int usefulHeight = (int) (usefulWidth / scale);
                        layoutParams.width = usefulWidth;
                        layoutParams.height = usefulHeight;
                        mImageHuodong.setLayoutParams(layoutParams);

                        //设置热区位置
                        RelativeLayout.LayoutParams hqLayoutParams = (RelativeLayout.LayoutParams) mLinearHuodong.getLayoutParams();
                        hqLayoutParams.topMargin = y - usefulHeight / 2;
                        hqLayoutParams.leftMargin = x - usefulWidth / 2;
                        mLinearHuodong.setLayoutParams(hqLayoutParams);

                        //初始化倒计时
                        mTextCut.reset();
                        // When the countdown finishes, eventtype "0" is sent back through
                        // callbackContext, if one was given.
                        mTextCut.setiOnTimeFinished(new CountdownHDTextView.IOnTimeFinished() {
                            @Override
                            public void onTimeFinish() {
                                try {
                                    if (callbackContext != null) {
                                        JSONObject result = new JSONObject();
                                        result.put("eventtype", "0");
                                        callbackContext.success(result.toString());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                        // djs must parse as an int; the area is already visible and sized when
                        // this runs.
                        mTextCut.init(Integer.parseInt(djs));


                        // A tap reports eventtype "1"; each call replaces the previous listener
                        // and callback.
                        mLinearHuodong.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    if (callbackContext != null) {
                                        JSONObject result = new JSONObject();
                                        result.put("eventtype", "1");
                                        callbackContext.success(result.toString());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //隐藏显示在左上角的小红包
    public void hideIndexSmallHB() {
        // Resetting the countdown and removing its listener means a hidden area no longer reports
        // eventtype "0". The null check covers calls before initView.
        if (mLinearHuodong != null && mTextCut != null) {
            mTextCut.reset();
            mTextCut.setiOnTimeFinished(null);
            mLinearHuodong.setVisibility(View.GONE);
        }
    }

    public void resumeMrrwDialog() {

    }

    private void getVipData() {
        if (mBooleanIsgetVipData) {
            return;
        }
        mBooleanIsgetVipData = true;
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "getUserVipInfo");

        HttpUtil.getInstance().postFormRequest(mActivity, "https://app.idiom-game.example//webservice/vip/vip.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                mBooleanIsgetVipData = false;
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                UserVipBean userVipBean = mGson.fromJson(result, UserVipBean.class);
                if (userVipBean == null) {
                    return;
                }
                int status = userVipBean.getStatus();
                if (status == 0) {
                    String vip = userVipBean.getIsvip();
                    // The VIP result is saved to shared preferences as a boolean, then the head
                    // VIP icon is toggled, then refreshLockStatus runs.
                    SharedPreferencesUtil.getInstance(mActivity).setIsVip("1".equals(vip));//是否是vip
                    if ("1".equals(vip)) {
                        mImageHeadVipIcon.setVisibility(View.VISIBLE);
                    } else {
                        mImageHeadVipIcon.setVisibility(View.GONE);
                    }
                    refreshLockStatus();
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(mActivity, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                mBooleanIsgetVipData = false;
            }
        });
    }

    /**
     * Recomputes the overlays of the py, kys and zc tiles with the same scene keys their click
     * handlers unlock.
     */
    private void refreshLockStatus() {
        refreshItemLockStatus(PY_SCENE_NAME, fl_py_suo, iv_py_suo_sp, iv_py_suo_vip);
        refreshItemLockStatus(KYS_SCENE_NAME, fl_kys_suo, iv_kys_suo_sp, iv_kys_suo_vip);
        refreshItemLockStatus(ZC_SCENE_NAME,fl_zc_suo,iv_zc_suo_sp,iv_zc_suo_vip);
    }

    /*
    刷新锁状态
     */

    public void refreshItemLockStatus(String pageKey, FrameLayout flSuo, ImageView ivSp, ImageView ivVip) {
        // Lock type 0 hides the overlay. Types 1 and 2 hide it once isUnlock is true, otherwise
        // show it with the sp icon for 1 or the vip icon for 2. Any other type leaves visibility
        // unchanged. checkUnLockStatus must return a non-null bean.
        LockPointBean lockPointBean = LockPointsManager.getInstance(getContext()).checkUnLockStatus(pageKey);
        if (lockPointBean.getLocktype() == 0) {//没有锁
            flSuo.setVisibility(View.GONE);
        } else if (lockPointBean.getLocktype() == 1) {//观看视频解锁
            if (lockPointBean.isUnlock()) {
                flSuo.setVisibility(View.GONE);
            } else {
                flSuo.setVisibility(View.VISIBLE);
                ivSp.setVisibility(View.VISIBLE);
                ivVip.setVisibility(View.GONE);
            }
        } else if (lockPointBean.getLocktype() == 2) {//vip解锁
            if (lockPointBean.isUnlock()) {
                flSuo.setVisibility(View.GONE);
            } else {
                flSuo.setVisibility(View.VISIBLE);
                ivSp.setVisibility(View.GONE);
                ivVip.setVisibility(View.VISIBLE);
            }
        }
    }
}
