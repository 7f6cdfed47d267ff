/*
 * Builds and refreshes the home tab. Card proportions are fixed once per card from its first
 * measured width. On each visible event the tab fires several independent form-POST requests:
 * level info, daily idiom, recommended asset card, daily story, game stats, avatar and VIP flag.
 * Each request, except the avatar request, is guarded by its own in-flight boolean, which is
 * cleared in both callbacks. The daily idiom result is the only path that starts the check-in
 * request. The story result is also written to the local database on a pool thread. Clicks route
 * to other tabs, game activities, a task dialog or a server-supplied ClickBean, and a web bridge
 * can show or hide a floating countdown banner.
 */
package com.lz.klcy.fragment;

import android.animation.Animator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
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
import com.lz.klcy.bean.MrDgBean;
import com.lz.klcy.bean.MrcyBean;
import com.lz.klcy.bean.TuiJianCkBean;
import com.lz.klcy.bean.UserInfoBean;
import com.lz.klcy.bean.UserVipBean;
import com.lz.klcy.bean.UserXueShiBean;
import com.lz.klcy.interfac.ISuccess;
import com.lz.klcy.tcygame.bean.CYBean;
import com.lz.klcy.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.klcy.utils.ClickUtil;
import com.lz.klcy.utils.FileKlcyUtil;
import com.lz.klcy.utils.GlideUtils.GlideUtil;
import com.lz.klcy.utils.HTTPUtils.HttpUtil;
import com.lz.klcy.utils.JsBridge.LDJSCallbackContext;
import com.lz.klcy.utils.JsUtils.JsUtil;
import com.lz.klcy.utils.LayoutParamsUtil;
import com.lz.klcy.utils.PageUtils;
import com.lz.klcy.utils.RequestFailStausUtil;
import com.lz.klcy.utils.ScreenUtils;
import com.lz.klcy.utils.StatusBarUtil.StatusBarUtils;
import com.lz.klcy.utils.ThreadPoolUtils;
import com.lz.klcy.utils.db.DBbean;
import com.lz.klcy.utils.db.DbService;
import com.lz.klcy.utils.dialog.MRRWDialogUtil;
import com.lz.klcy.utils.html.KlcyTextUtils;
import com.lz.klcy.view.CalendarUtil;
import com.lz.klcy.view.CountdownHDTextView;
import com.lz.klcy.view.CySourceLinear;
import com.next.easynavigation.constant.Anim;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * Home tab fragment. It uses mActivity, mGson and mAntiShake from BaseLazyFragment. The view
 * fields are bound in initView and read by the request callbacks, several of which null-check them
 * before writing.
 */
public class FragmentIndex_bd extends BaseLazyFragment implements View.OnClickListener {

    /**
     * Screen width in pixels, captured in initView. setMrDgData caps the first story's source view
     * at 35 percent of it.
     */
    private int mIntScreenWidth;

    /**
     * Shows the raw exp string from the level-info response. The name view below shows the
     * URL-decoded lvname.
     */
    private TextView mTextXueShi;

    /**
     * Avatar image, filled by getUserInfoData. The VIP badge next to it is made visible only when
     * getVipData reports isvip "1".
     */
    private ImageView mImageHead;
    private ImageView mImageHeadVipIcon;

    private TextView mTextXueShiName;
    private TextView mTextSy;
    private TextView mTextMrdk;

    /**
     * Check-in state from the server's hasdaka field. "0" means today's check-in is still open,
     * and any other value shows the finished state. It starts at "1", so onMrdkClick does nothing
     * until getMrDkData has answered at least once.
     */
    private String mStringHasdaka = "1";

    /**
     * mLinearMRDK is the stand-alone check-in card. It is shown when the asset request returns no
     * item; otherwise it is hidden and the combined row mLinearMrdkAndXxslx, holding the asset
     * card and the second check-in card, is shown instead.
     */
    private LinearLayout mLinearMRDK;
    private TextView mTextStudyCnt;
    private TextView mTextStudyCntDes;
    private LinearLayout mLinearMrdkAndXxslx;
    private TextView mTextXxsCykTitle;
    private TextView mTextXxsCykSubTitle;
    private TextView mTextXxsCykCount;
    private TextView mTextXxsCykDes1;
    private TextView mTextXxsCykDes2;
    /**
     * Second copy of the check-in card that lives inside the combined row. getMrDkData updates
     * both copies with the same state so that either layout is current.
     */
    private LinearLayout mLinearMRDK2;
    private TextView mTextMrdk2;
    private TextView mTextStudyCnt2;
    private TextView mTextStudyCntDes2;
    private TextView mTextDays2;
    private TextView mTextDays;
    /**
     * Four character slots and four pinyin slots for the daily idiom. setMrcyData fills them by
     * index from the decoded word and the space-split pinyin.
     */
    private TextView mTextCyChar1;
    private TextView mTextCyChar2;
    private TextView mTextCyChar3;
    private TextView mTextCyChar4;
    private TextView mTextCypy1;
    private TextView mTextCypy2;
    private TextView mTextCypy3;
    private TextView mTextCypy4;

    /**
     * Click targets for the second and third story cards. setMrDgData binds each one to the cyid
     * of its story.
     */
    private LinearLayout mLinearDg2;
    private LinearLayout mLinearDg3;
    /**
     * In-flight flag for the story request. mStringDgData keeps the last raw story response so
     * that an identical response is not rendered again; resumePage clears it to force a re-render.
     */
    private boolean mBooleanIsGetDgData;
    private String mStringDgData;

    /**
     * In-flight flag for the recommended-asset request.
     */
    private boolean mBooleanIsLoadingXXSData;

    /**
     * URL-encoded ClickBean JSON and URL-encoded title of the first recommended asset item. Both
     * are emptied when a new asset request starts, which makes taps on the asset card do nothing
     * until the response fills them.
     */
    private  String mStringXxsClick;
    private  String mStringXxsTitle;

    /**
     * In-flight flag for the daily idiom request.
     */
    private boolean mBooleanIsLoadingMrcyData;

    /**
     * Items of the last daily idiom response, assigned in setMrcyData. getMrDkData reads it to
     * count studied items, and onMrdkClick reads it to decide whether to open DKActivity. It stays
     * null until a response arrives, and it can become empty or null again after a later response.
     */
    private List<CYBean> mrcyItems;

    /**
     * In-flight flag for the level-info request. mStringCoinLimit holds coin_limit from that
     * response.
     */
    private boolean mBooleanIsGettingXueshiData;
    private String mStringCoinLimit;

    private ImageView mImageHuodong;

    /**
     * Countdown view inside the floating banner. showHuoDongArea starts it and hideIndexSmallHB
     * stops it.
     */
    private CountdownHDTextView mTextCut;
    private LinearLayout mLinearHuodong;
    /**
     * True while the zoom-in animation of the banner is running, so a second successful image load
     * does not start another animation on top of it.
     */
    private boolean mBooleanIsHbAnimation;

    /**
     * In-flight flag for the game-list request. The fields that follow hold the per-game card
     * views that setGameData fills by mtype.
     */
    private boolean isLoadingGameList;
    private TextView mTextCgLevel;
    private TextView mTextCgPeople;
    private TextView mTextCgUpPercent;
    private ImageView mImageCgHead1;
    private ImageView mImageCgHead2;
    private ImageView mImageCgHead3;
    private ImageView mImageCgHead4;
    private ImageView mImageCgHead5;
    private ImageView mImageCgHead6;

    private TextView mTextKtLevel;
    private TextView mTextKtPeople;
    private TextView mTextKtUpPercent;
    private ImageView mImageKtHead1;
    private ImageView mImageKtHead2;
    private ImageView mImageKtHead3;
    private ImageView mImageKtHead4;
    private ImageView mImageKtHead5;
    private ImageView mImageKtHead6;

    private TextView mTextCyjlLevel;
    private TextView mTextCyjlPeople;

    private TextView mTextPyLevel;
    private TextView mTextPyPeople;

    private TextView mTextKysLevel;
    private TextView mTextKysPeople;

    private TextView mTextZcLevel;
    private TextView mTextZcPeople;

    /**
     * Top images of the cg and kt cards. The layout listeners in initView give them a height of
     * w*304/674, which is half the card width.
     */
    private ImageView mImageCgIcon;
    private ImageView mImageKtIcon;

    /**
     * First story frame. Its click listener is replaced in setMrDgData to open the current first
     * story.
     */
    private FrameLayout mFrameDg1;

    private LinearLayout mLinearDgContainer;
    private TextView mTextDgChar1;
    private TextView mTextDgChar2;
    private TextView mTextDgChar3;
    private TextView mTextDgChar4;
    private TextView mTextDgpy1;
    private TextView mTextDgpy2;
    private TextView mTextDgpy3;
    private TextView mTextDgpy4;

    private TextView mTextStory;

    private FrameLayout mFrameStoryContainer;

    private CySourceLinear mLinearStoryChuchu;

    private LinearLayout mLinearStoryChuchuContianer;

    private LinearLayout mLinearStoryCard;
    private ImageView mImageStoryCard1;

    private ImageView mImageStoryCard2;

    /**
     * Measured pixel size of the two story card images, with height = width * 160 / 292. The value
     * is 0 until the posted measurement runs, and setMrDgData uses it to decide whether it can
     * load an image immediately.
     */
    private int mIntStoryCardPicW1;
    private int mIntStoryCardPicH1;

    private int mIntStoryCardPicW2;
    private int mIntStoryCardPicH2;

    private TextView mTextStoryCard1;

    private TextView mTextStoryChuchuText1;
    private LinearLayout mLinearStoryChuchuCard1;
    private CySourceLinear mLinearStoryCardChuchu1;

    private TextView mTextStoryCard2;
    private TextView mTextStoryChuchuText2;
    private LinearLayout mLinearStoryChuchuCard2;
    private CySourceLinear mLinearStoryCardChuchu2;

    /**
     * Task dialog currently shown, or null. The dismiss listener set in onClick clears it.
     */
    private Dialog mDialogMrrw;

    /**
     * In-flight flags for the check-in and VIP requests. The check-in flag also makes onMrdkClick
     * ignore taps while that request runs.
     */
    private boolean mBooleanIsgetDkData;
    private boolean mBooleanIsgetVipData;

    /**
     * Runs each time the page becomes visible. The check-in request is not fired here: getMrcyData
     * starts it from setMrcyData once the daily items are known, because the check-in labels are
     * computed from those items.
     */
    @Override
    protected void onPageVisible() {
        mActivity.loadNoticeData();
        mActivity.versionCheck();
        // The activity query with "default" runs only after the activity reports that its welcome
        // ad has completed.
        if(mActivity.checkWlcomeAdComplete()){
            mActivity.queryReachedCj("default");
        }

        // Each fetch below returns at once if its own request is still in flight, so repeated
        // visibility events do not stack requests. getUserInfoData has no such flag and sends a
        // request every time.
        getXueShiData();
        getMrcyData();
        getXXSCKData();

        getMrDgData();

        getGameListData();

        getUserInfoData();

        getVipData();

        // Tells the web page that the index menu appeared. This step is skipped while the activity
        // has no web control.
        if (mActivity.getmWebControl() != null) {
            JsUtil.webLoadJs(mActivity.getmWebControl(), "pageViewDidAppear", MainActivity.MENU_INDEX);
        }

        // Re-attaches a task dialog that stayed open while the page was hidden.
        resumeMrrwDialog();
    }

    /**
     * Clears the cached story response first, so that the following getMrDgData re-renders the
     * story section even when the server returns exactly the same text.
     */
    public void resumePage() {
        mStringDgData = "";
        onPageVisible();
    }

    /**
     * Acts only on a dialog that is currently showing. It hands that dialog back to MRRWDialogUtil
     * with a success callback that reloads the level info, the same callback the tap handler
     * installs.
     */
    public void resumeMrrwDialog() {
        if (mDialogMrrw != null && mDialogMrrw.isShowing()) {
            MRRWDialogUtil.getInstance().resumeMrcyDialog(mActivity, mDialogMrrw, new ISuccess() {
                @Override
                public void success() {
                    getXueShiData();
                }
            });
        }
    }

    /**
     * Binds every view used by the request callbacks and registers this fragment as the click
     * listener for the navigation targets. It also schedules one-time proportional sizing for the
     * story images and the six game cards.
     */
    @Override
    protected void initView(View view) {
        FrameLayout fl_title = (FrameLayout) view.findViewById(R.id.fl_title);
        // Top padding equal to the status bar height keeps the title row below the status bar.
        fl_title.setPadding(0, StatusBarUtils.getStatusBarHeight(mActivity), 0, 0);

        mImageHead = (ImageView) view.findViewById(R.id.iv_index_head);
        FrameLayout mFrameHeadLevel = (FrameLayout) view.findViewById(R.id.fl_head_level);
        mFrameHeadLevel.setOnClickListener(this);

        mImageHeadVipIcon = (ImageView) view.findViewById(R.id.iv_index_head_vip_icon);
        mTextXueShiName = (TextView) view.findViewById(R.id.tv_level_name);
        mTextXueShi = (TextView) view.findViewById(R.id.tv_top_xueshi);

        mIntScreenWidth = ScreenUtils.getScreenWidth(mActivity);

        ImageView mImageMrrw = (ImageView) view.findViewById(R.id.iv_mrrw);
        mImageMrrw.setOnClickListener(this);

        LinearLayout mLinearCyContainer = (LinearLayout) view.findViewById(R.id.ll_index_cy_container);
        mLinearCyContainer.setOnClickListener(this);

        mTextSy = (TextView) view.findViewById(R.id.tv_index_cy_sy);

        mTextDays = (TextView) view.findViewById(R.id.tv_dk_days);

        mTextMrdk = (TextView) view.findViewById(R.id.tv_index_mrdk);

        mLinearMRDK = (LinearLayout) view.findViewById(R.id.ll_mrdk);
        mLinearMRDK.setOnClickListener(this);

        mTextStudyCnt = (TextView) view.findViewById(R.id.tv_study_cnt);
        mTextStudyCntDes = (TextView) view.findViewById(R.id.tv_study_des);

        mLinearMrdkAndXxslx = (LinearLayout) view.findViewById(R.id.ll_index_mrdk_xxslx);

        LinearLayout mLinearXxsCk = (LinearLayout) view.findViewById(R.id.ll_xxsck);
        mLinearXxsCk.setOnClickListener(this);
        mTextXxsCykTitle = (TextView) view.findViewById(R.id.tv_xxsck_title);
        mTextXxsCykSubTitle = (TextView) view.findViewById(R.id.tv_xxsck_subtitle);
        mTextXxsCykCount = (TextView) view.findViewById(R.id.tv_xxsck_count);
        mTextXxsCykDes1 = (TextView) view.findViewById(R.id.tv_xxsck_des1);
        mTextXxsCykDes2 = (TextView) view.findViewById(R.id.tv_xxsck_des2);

        mLinearMRDK2 = (LinearLayout) view.findViewById(R.id.ll_mrdk2);
        mLinearMRDK2.setOnClickListener(this);

        mTextMrdk2 = (TextView) view.findViewById(R.id.tv_index_mrdk2);
        mTextStudyCnt2 = (TextView) view.findViewById(R.id.tv_study_cnt2);
        mTextStudyCntDes2 = (TextView) view.findViewById(R.id.tv_study_des2);
        mTextDays2 = (TextView) view.findViewById(R.id.tv_dk_days2);

        mTextCyChar1 = (TextView) view.findViewById(R.id.tv_index_cy_char1);
        mTextCyChar2 = (TextView) view.findViewById(R.id.tv_index_cy_char2);
        mTextCyChar3 = (TextView) view.findViewById(R.id.tv_index_cy_char3);
        mTextCyChar4 = (TextView) view.findViewById(R.id.tv_index_cy_char4);
        mTextCypy1 = (TextView) view.findViewById(R.id.tv_index_cy_py1);
        mTextCypy2 = (TextView) view.findViewById(R.id.tv_index_cy_py2);
        mTextCypy3 = (TextView) view.findViewById(R.id.tv_index_cy_py3);
        mTextCypy4 = (TextView) view.findViewById(R.id.tv_index_cy_py4);

        TextView mTextMrdgMore = (TextView) view.findViewById(R.id.tv_mrdg_more);
        mTextMrdgMore.setOnClickListener(this);

        mLinearDgContainer = (LinearLayout) view.findViewById(R.id.ll_dgcontainer);

        mTextDgChar1 = (TextView) view.findViewById(R.id.tv_index_dg_char1);
        mTextDgChar2 = (TextView) view.findViewById(R.id.tv_index_dg_char2);
        mTextDgChar3 = (TextView) view.findViewById(R.id.tv_index_dg_char3);
        mTextDgChar4 = (TextView) view.findViewById(R.id.tv_index_dg_char4);
        mTextDgpy1 = (TextView) view.findViewById(R.id.tv_index_dg_py1);
        mTextDgpy2 = (TextView) view.findViewById(R.id.tv_index_dg_py2);
        mTextDgpy3 = (TextView) view.findViewById(R.id.tv_index_dg_py3);
        mTextDgpy4 = (TextView) view.findViewById(R.id.tv_index_dg_py4);

        mTextStory = (TextView) view.findViewById(R.id.tv_index_story);

        mFrameStoryContainer = (FrameLayout) view.findViewById(R.id.fl_story_container);

        mLinearStoryChuchu = (CySourceLinear) view.findViewById(R.id.ll_story_cy_cc);

        mLinearStoryChuchuContianer = (LinearLayout) view.findViewById(R.id.ll_story_cc_container);

        mFrameDg1 = (FrameLayout) view.findViewById(R.id.fl_index_dg1);

        mLinearStoryCard = (LinearLayout) view.findViewById(R.id.ll_story_card);

        mImageStoryCard1 = (ImageView) view.findViewById(R.id.iv_story_card1);
        // posted so that getWidth returns the laid-out width instead of 0. The height then follows
        // a 292:160 ratio; for example, a width of 584 gives a height of 320. setMrDgData repeats
        // the same measurement if an image arrives before this has run.
        mImageStoryCard1.post(new Runnable() {
            @Override
            public void run() {
                mIntStoryCardPicW1 = mImageStoryCard1.getWidth();
                mIntStoryCardPicH1 = mIntStoryCardPicW1 * 160 / 292;

                LayoutParamsUtil.setLinearLayoutParams(mImageStoryCard1, mIntStoryCardPicW1, mIntStoryCardPicH1, null);
            }
        });
        mTextStoryCard1 = (TextView) view.findViewById(R.id.tv_story_card1);

        mTextStoryChuchuText1 = (TextView) view.findViewById(R.id.tv_story_cc_text_card1);
        mLinearStoryChuchuCard1 = (LinearLayout) view.findViewById(R.id.ll_story_cc_card1);

        mLinearStoryCardChuchu1 = (CySourceLinear) view.findViewById(R.id.ll_story_cy_cc_card1);

        mLinearDg2 = (LinearLayout) view.findViewById(R.id.ll_index_dg2);

        mImageStoryCard2 = (ImageView) view.findViewById(R.id.iv_story_card2);
        // Same 292:160 measurement for the second story card image. A width of 292 gives a height
        // of 160.
        mImageStoryCard2.post(new Runnable() {
            @Override
            public void run() {
                mIntStoryCardPicW2 = mImageStoryCard2.getWidth();
                mIntStoryCardPicH2 = mIntStoryCardPicW2 * 160 / 292;

                LayoutParamsUtil.setLinearLayoutParams(mImageStoryCard2, mIntStoryCardPicW2, mIntStoryCardPicH2, null);
            }
        });

        mTextStoryCard2 = (TextView) view.findViewById(R.id.tv_story_card2);

        mTextStoryChuchuText2 = (TextView) view.findViewById(R.id.tv_story_cc_text_card2);

        mLinearStoryChuchuCard2 = (LinearLayout) view.findViewById(R.id.ll_story_cc_card2);

        mLinearStoryCardChuchu2 = (CySourceLinear) view.findViewById(R.id.ll_story_cy_cc_card2);

        mLinearDg3 = (LinearLayout) view.findViewById(R.id.ll_index_dg3);

        final FrameLayout fl_cg_container = (FrameLayout) view.findViewById(R.id.fl_cg_container);
        fl_cg_container.setOnClickListener(this);
        mImageCgIcon = (ImageView) view.findViewById(R.id.iv_cg_icon);
        mTextCgLevel = (TextView) view.findViewById(R.id.tv_cg_level);
        mTextCgPeople = (TextView) view.findViewById(R.id.tv_cg_play_people);
        mTextCgUpPercent = (TextView) view.findViewById(R.id.tv_cg_play_up_percent);
        mImageCgHead1 = (ImageView) view.findViewById(R.id.iv_cycg_head1);
        mImageCgHead2 = (ImageView) view.findViewById(R.id.iv_cycg_head2);
        mImageCgHead3 = (ImageView) view.findViewById(R.id.iv_cycg_head3);
        mImageCgHead4 = (ImageView) view.findViewById(R.id.iv_cycg_head4);
        mImageCgHead5 = (ImageView) view.findViewById(R.id.iv_cycg_head5);
        mImageCgHead6 = (ImageView) view.findViewById(R.id.iv_cycg_head6);
        final LinearLayout ll_cg_level = (LinearLayout) view.findViewById(R.id.ll_cg_level);
        final FrameLayout fl_cg_head = (FrameLayout) view.findViewById(R.id.fl_cg_head);
        final LinearLayout ll_cg_people = (LinearLayout) view.findViewById(R.id.ll_cg_people);
        final LinearLayout ll_cg_chaoguo = (LinearLayout) view.findViewById(R.id.ll_cg_chaoguo);
        final TextView tv_cg_start_btn = (TextView) view.findViewById(R.id.tv_cg_start_btn);
        // The listener removes itself before doing anything, so the sizing runs once. If the width
        // is still 0 at that point, it returns and the sizes from the layout file stay in place,
        // because nothing re-registers it.
        fl_cg_container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                fl_cg_container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int w = fl_cg_container.getWidth();
                if (w <= 0) {
                    return;
                }
                // All cg card sizes scale from a 337 by 215 design. For w = 674: h = 430, the icon
                // height h2 = 304, and the level row margin is 430 * 97 / 215 = 194.
                int h = w * 215 / 337;

                int h2 = w * 304/674;

                LayoutParamsUtil.setFrameLayoutParams(fl_cg_container, -1, h, null);
                LayoutParamsUtil.setFrameLayoutParams(mImageCgIcon, -1, h2, null);

                LayoutParamsUtil.setFrameLayoutParams(ll_cg_level, -1, -1, new int[] {0, h * 97 / 215, 0, 0});
                // The level text is capped at 38/337 of the width, for example 76 px when w = 674.
                mTextCgLevel.setMaxWidth( w * 38 / 337);

                LayoutParamsUtil.setFrameLayoutParams(fl_cg_head, -1, -1, new int[] {w * 10 / 337, 0, 0, h * 11 / 215});

                // Head size is 29/337 of the width and each head is shifted by one more step of
                // 15/337. For w = 674 that gives 58 px heads at offsets 0, 30, 60, 90, 120 and
                // 150, so neighbouring heads overlap.
                int h_head = w * 29 / 337;
                int h_padding = w * 2 / 337;
                mImageCgHead1.setPadding(h_padding, h_padding, h_padding, h_padding);
                mImageCgHead2.setPadding(h_padding, h_padding, h_padding, h_padding);
                mImageCgHead3.setPadding(h_padding, h_padding, h_padding, h_padding);
                mImageCgHead4.setPadding(h_padding, h_padding, h_padding, h_padding);
                mImageCgHead5.setPadding(h_padding, h_padding, h_padding, h_padding);
                mImageCgHead6.setPadding(h_padding, h_padding, h_padding, h_padding);
                int leftMargin = w * 15 / 337;
                LayoutParamsUtil.setFrameLayoutParams(mImageCgHead1, h_head, h_head, new int[] {0, 0, 0, 0});
                LayoutParamsUtil.setFrameLayoutParams(mImageCgHead2, h_head, h_head, new int[] {leftMargin, 0, 0, 0});
                LayoutParamsUtil.setFrameLayoutParams(mImageCgHead3, h_head, h_head, new int[] {leftMargin * 2, 0, 0, 0});
                LayoutParamsUtil.setFrameLayoutParams(mImageCgHead4, h_head, h_head, new int[] {leftMargin * 3, 0, 0, 0});
                LayoutParamsUtil.setFrameLayoutParams(mImageCgHead5, h_head, h_head, new int[] {leftMargin * 4, 0, 0, 0});
                LayoutParamsUtil.setFrameLayoutParams(mImageCgHead6, h_head, h_head, new int[] {leftMargin * 5, 0, 0, 0});

                LayoutParamsUtil.setFrameLayoutParams(ll_cg_people, -1, -1, new int[] {0, 0, 0, h * 13 / 215});
                LayoutParamsUtil.setFrameLayoutParams(ll_cg_chaoguo, -1, -1, new int[] {0, 0, w * 7 / 337, h * 11 / 215});

                // The start button is 106/337 of w wide and 46/215 of h high; for w = 674 that is
                // 212 by 92 px, placed 68 px from the bottom.
                LayoutParamsUtil.setFrameLayoutParams(tv_cg_start_btn, w * 106 / 337, h * 46 / 215, new int[] { 0, 0, 0, h * 34 / 215});
                // The cast requires the button background to be a GradientDrawable, or it throws
                // ClassCastException. The radius h * 0.5 * 46 / 215 equals half the button height
                // (46 for a 92 px button), which gives fully rounded ends.
                GradientDrawable gd = (GradientDrawable) tv_cg_start_btn.getBackground();
                gd.setCornerRadius(h * 0.5f * 46 / 215);
                tv_cg_start_btn.setBackground(gd);
            }
        });

        final FrameLayout fl_kt_container = (FrameLayout) view.findViewById(R.id.fl_kt_container);
        fl_kt_container.setOnClickListener(this);
        mImageKtIcon = (ImageView) view.findViewById(R.id.iv_kt_icon);
        mTextKtLevel = (TextView) view.findViewById(R.id.tv_kt_level);
        mTextKtPeople = (TextView) view.findViewById(R.id.tv_kt_play_people);
        mTextKtUpPercent = (TextView) view.findViewById(R.id.tv_kt_play_up_percent);
        mImageKtHead1 = (ImageView) view.findViewById(R.id.iv_ktcg_head1);
        mImageKtHead2 = (ImageView) view.findViewById(R.id.iv_ktcg_head2);
        mImageKtHead3 = (ImageView) view.findViewById(R.id.iv_ktcg_head3);
        mImageKtHead4 = (ImageView) view.findViewById(R.id.iv_ktcg_head4);
        mImageKtHead5 = (ImageView) view.findViewById(R.id.iv_ktcg_head5);
        mImageKtHead6 = (ImageView) view.findViewById(R.id.iv_ktcg_head6);
        final LinearLayout ll_kt_level = (LinearLayout) view.findViewById(R.id.ll_kt_level);
        final FrameLayout fl_kt_head = (FrameLayout) view.findViewById(R.id.fl_kt_head);
        final LinearLayout ll_kt_people = (LinearLayout) view.findViewById(R.id.ll_kt_people);
        final LinearLayout ll_kt_chaoguo = (LinearLayout) view.findViewById(R.id.ll_kt_chaoguo);
        final TextView tv_kt_start_btn = (TextView) view.findViewById(R.id.tv_kt_start_btn);
        // Same one-time sizing as the cg card. The only difference is the level row offset of
        // 91/215 instead of 97/215; for h = 430 that is 182 instead of 194.
        fl_kt_container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                fl_kt_container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int w = fl_kt_container.getWidth();
                if (w <= 0) {
                    return;
                }
                int h = w * 215 / 337;

                int h2 = w * 304/674;

                LayoutParamsUtil.setFrameLayoutParams(fl_kt_container, -1, h, null);
                LayoutParamsUtil.setFrameLayoutParams(mImageKtIcon, -1, h2, null);

                LayoutParamsUtil.setFrameLayoutParams(ll_kt_level, -1, -1, new int[] {0, h * 91 / 215, 0, 0});
                mTextKtLevel.setMaxWidth( w * 38 / 337);

                LayoutParamsUtil.setFrameLayoutParams(fl_kt_head, -1, -1, new int[] {w * 10 / 337, 0, 0, h * 11 / 215});

                int h_head = w * 29 / 337;
                int h_padding = w * 2 / 337;
                mImageKtHead1.setPadding(h_padding, h_padding, h_padding, h_padding);
                mImageKtHead2.setPadding(h_padding, h_padding, h_padding, h_padding);
                mImageKtHead3.setPadding(h_padding, h_padding, h_padding, h_padding);
                mImageKtHead4.setPadding(h_padding, h_padding, h_padding, h_padding);
                mImageKtHead5.setPadding(h_padding, h_padding, h_padding, h_padding);
                mImageKtHead6.setPadding(h_padding, h_padding, h_padding, h_padding);
                int leftMargin = w * 15 / 337;
                LayoutParamsUtil.setFrameLayoutParams(mImageKtHead1, h_head, h_head, new int[] {0, 0, 0, 0});
                LayoutParamsUtil.setFrameLayoutParams(mImageKtHead2, h_head, h_head, new int[] {leftMargin, 0, 0, 0});
                LayoutParamsUtil.setFrameLayoutParams(mImageKtHead3, h_head, h_head, new int[] {leftMargin * 2, 0, 0, 0});
                LayoutParamsUtil.setFrameLayoutParams(mImageKtHead4, h_head, h_head, new int[] {leftMargin * 3, 0, 0, 0});
                LayoutParamsUtil.setFrameLayoutParams(mImageKtHead5, h_head, h_head, new int[] {leftMargin * 4, 0, 0, 0});
                LayoutParamsUtil.setFrameLayoutParams(mImageKtHead6, h_head, h_head, new int[] {leftMargin * 5, 0, 0, 0});

                LayoutParamsUtil.setFrameLayoutParams(ll_kt_people, -1, -1, new int[] {0, 0, 0, h * 13 / 215});
                LayoutParamsUtil.setFrameLayoutParams(ll_kt_chaoguo, -1, -1, new int[] {0, 0, w * 7 / 337, h * 11 / 215});

                LayoutParamsUtil.setFrameLayoutParams(tv_kt_start_btn, w * 106 / 337, h * 46 / 215, new int[] { 0, 0, 0, h * 34 / 215});
                GradientDrawable gd = (GradientDrawable) tv_kt_start_btn.getBackground();
                gd.setCornerRadius(h * 0.5f * 46 / 215);
                tv_kt_start_btn.setBackground(gd);
            }
        });

        final FrameLayout fl_jl_container = (FrameLayout) view.findViewById(R.id.fl_jl_container);
        fl_jl_container.setOnClickListener(this);

        mTextCyjlLevel = (TextView) view.findViewById(R.id.tv_cyjl_level);
        mTextCyjlPeople = (TextView) view.findViewById(R.id.tv_cyjl_play_people);

        final ImageView iv_cyjl_icon = (ImageView) view.findViewById(R.id.iv_cyjl_icon);
        final LinearLayout ll_cyjl_zuigao = (LinearLayout) view.findViewById(R.id.ll_cyjl_zuigao);
        final LinearLayout ll_cyjl_people = (LinearLayout) view.findViewById(R.id.ll_cyjl_people);
        final TextView tv_cyjl_start_btn = (TextView) view.findViewById(R.id.tv_cyjl_start_btn);
        // The cyjl card scales from a 164 by 155 design. For w = 328: h = 310, the people row sits
        // 310 * 12 / 155 = 24 px from the bottom, and the button is 172 by 82 px with a bottom
        // margin of 76.
        fl_jl_container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                fl_jl_container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int w = fl_jl_container.getWidth();
                if (w <= 0) {
                    return;
                }
                int h = w * 155 / 164;

                LayoutParamsUtil.setFrameLayoutParams(fl_jl_container, -1, h, null);

                // The icon height uses the width minus 14dp, at a 300:176 ratio. On a density-2
                // screen with w = 328 this is (328 - 28) * 176 / 300 = 176.
                int h_icon = (w - ScreenUtils.dp2px(mActivity, 14)) * 176/300;
                LayoutParamsUtil.setFrameLayoutParams(iv_cyjl_icon, -1, h_icon, null);

                // The best-score row starts 6dp plus 46/88 of the icon height down. With a 176 px
                // icon on a density-2 screen this is 12 + 92 = 104 px, and it is indented by 15dp.
                LayoutParamsUtil.setFrameLayoutParams(ll_cyjl_zuigao, -1, -1, new int[] {ScreenUtils.dp2px(mActivity, 15), ScreenUtils.dp2px(mActivity, 6) + h_icon * 46 / 88, 0, 0});

                LayoutParamsUtil.setFrameLayoutParams(ll_cyjl_people, -1, -1, new int[] {0, 0, 0, h * 12 / 155});

                int start_btn_w = w * 86 / 164;
                int start_btn_h = h * 41 / 155;
                LayoutParamsUtil.setFrameLayoutParams(tv_cyjl_start_btn, start_btn_w, start_btn_h, new int[] {0, 0, 0, h * 38 / 155});

                GradientDrawable gd = (GradientDrawable) tv_cyjl_start_btn.getBackground();
                // The radius is half the computed button height, so an 82 px button gets a 41 px
                // radius. The background must be a GradientDrawable for the cast to succeed.
                gd.setCornerRadius(start_btn_h * 0.5f);
                tv_cyjl_start_btn.setBackground(gd);
            }
        });

        final FrameLayout fl_kpy_container = (FrameLayout) view.findViewById(R.id.fl_kpy_container);
        fl_kpy_container.setOnClickListener(this);

        mTextPyLevel = (TextView) view.findViewById(R.id.tv_kpy_level);
        mTextPyPeople = (TextView) view.findViewById(R.id.tv_kpy_play_people);

        final ImageView iv_kpy_icon = (ImageView) view.findViewById(R.id.iv_kpy_icon);
        final LinearLayout ll_kpy_zuigao = (LinearLayout) view.findViewById(R.id.ll_kpy_zuigao);
        final LinearLayout ll_kpy_people = (LinearLayout) view.findViewById(R.id.ll_kpy_people);
        final TextView tv_kpy_start_btn = (TextView) view.findViewById(R.id.tv_kpy_start_btn);
        // Same one-time 164:155 sizing as the cyjl card, applied to the kpy card's icon,
        // best-score row, people row and start button.
        fl_kpy_container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                fl_kpy_container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int w = fl_kpy_container.getWidth();
                if (w <= 0) {
                    return;
                }
                int h = w * 155 / 164;

                LayoutParamsUtil.setFrameLayoutParams(fl_kpy_container, -1, h, null);

                int h_icon = (w - ScreenUtils.dp2px(mActivity, 14)) * 176/300;
                LayoutParamsUtil.setFrameLayoutParams(iv_kpy_icon, -1, h_icon, null);

                LayoutParamsUtil.setFrameLayoutParams(ll_kpy_zuigao, -1, -1, new int[] {ScreenUtils.dp2px(mActivity, 15), ScreenUtils.dp2px(mActivity, 6) + h_icon * 46 / 88, 0, 0});

                LayoutParamsUtil.setFrameLayoutParams(ll_kpy_people, -1, -1, new int[] {0, 0, 0, h * 12 / 155});

                int start_btn_w = w * 86 / 164;
                int start_btn_h = h * 41 / 155;
                LayoutParamsUtil.setFrameLayoutParams(tv_kpy_start_btn, start_btn_w, start_btn_h, new int[] {0, 0, 0, h * 38 / 155});

                GradientDrawable gd = (GradientDrawable) tv_kpy_start_btn.getBackground();
                gd.setCornerRadius(start_btn_h * 0.5f);
                tv_kpy_start_btn.setBackground(gd);
            }
        });

        final FrameLayout fl_kys_container = (FrameLayout) view.findViewById(R.id.fl_kys_container);
        fl_kys_container.setOnClickListener(this);

        mTextKysLevel = (TextView) view.findViewById(R.id.tv_kys_level);
        mTextKysPeople = (TextView) view.findViewById(R.id.tv_kys_play_people);

        final ImageView iv_kys_icon = (ImageView) view.findViewById(R.id.iv_kys_icon);
        final LinearLayout ll_kys_zuigao = (LinearLayout) view.findViewById(R.id.ll_kys_zuigao);
        final LinearLayout ll_kys_people = (LinearLayout) view.findViewById(R.id.ll_kys_people);
        final TextView tv_kys_start_btn = (TextView) view.findViewById(R.id.tv_kys_start_btn);
        // Same one-time 164:155 sizing as the cyjl card, applied to the kys card.
        fl_kys_container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                fl_kys_container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int w = fl_kys_container.getWidth();
                if (w <= 0) {
                    return;
                }
                int h = w * 155 / 164;

                LayoutParamsUtil.setFrameLayoutParams(fl_kys_container, -1, h, null);

                int h_icon = (w - ScreenUtils.dp2px(mActivity, 14)) * 176/300;
                LayoutParamsUtil.setFrameLayoutParams(iv_kys_icon, -1, h_icon, null);

                LayoutParamsUtil.setFrameLayoutParams(ll_kys_zuigao, -1, -1, new int[] {ScreenUtils.dp2px(mActivity, 15), ScreenUtils.dp2px(mActivity, 6) + h_icon * 46 / 88, 0, 0});

                LayoutParamsUtil.setFrameLayoutParams(ll_kys_people, -1, -1, new int[] {0, 0, 0, h * 12 / 155});

                int start_btn_w = w * 86 / 164;
                int start_btn_h = h * 41 / 155;
                LayoutParamsUtil.setFrameLayoutParams(tv_kys_start_btn, start_btn_w, start_btn_h, new int[] {0, 0, 0, h * 38 / 155});

                GradientDrawable gd = (GradientDrawable) tv_kys_start_btn.getBackground();
                gd.setCornerRadius(start_btn_h * 0.5f);
                tv_kys_start_btn.setBackground(gd);
            }
        });

        final FrameLayout fl_zc_container = (FrameLayout) view.findViewById(R.id.fl_zc_container);
        fl_zc_container.setOnClickListener(this);
        mTextZcLevel = (TextView) view.findViewById(R.id.tv_zc_level);
        mTextZcPeople = (TextView) view.findViewById(R.id.tv_zc_play_people);

        final ImageView iv_zc_icon = (ImageView) view.findViewById(R.id.iv_zc_icon);
        final LinearLayout ll_zc_zuigao = (LinearLayout) view.findViewById(R.id.ll_zc_zuigao);
        final LinearLayout ll_zc_people = (LinearLayout) view.findViewById(R.id.ll_zc_people);
        final TextView tv_zc_start_btn = (TextView) view.findViewById(R.id.tv_zc_start_btn);
        // Same one-time 164:155 sizing as the cyjl card, applied to the zc card.
        fl_zc_container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                fl_zc_container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int w = fl_zc_container.getWidth();
                if (w <= 0) {
                    return;
                }
                int h = w * 155 / 164;

                LayoutParamsUtil.setFrameLayoutParams(fl_zc_container, -1, h, null);

                int h_icon = (w - ScreenUtils.dp2px(mActivity, 14)) * 176/300;
                LayoutParamsUtil.setFrameLayoutParams(iv_zc_icon, -1, h_icon, null);

                LayoutParamsUtil.setFrameLayoutParams(ll_zc_zuigao, -1, -1, new int[] {ScreenUtils.dp2px(mActivity, 15), ScreenUtils.dp2px(mActivity, 6) + h_icon * 46 / 88, 0, 0});

                LayoutParamsUtil.setFrameLayoutParams(ll_zc_people, -1, -1, new int[] {0, 0, 0, h * 12 / 155});

                int start_btn_w = w * 86 / 164;
                int start_btn_h = h * 41 / 155;
                LayoutParamsUtil.setFrameLayoutParams(tv_zc_start_btn, start_btn_w, start_btn_h, new int[] {0, 0, 0, h * 38 / 155});

                GradientDrawable gd = (GradientDrawable) tv_zc_start_btn.getBackground();
                gd.setCornerRadius(start_btn_h * 0.5f);
                tv_zc_start_btn.setBackground(gd);
            }
        });

        ScrollView scrollView = (ScrollView) view.findViewById(R.id.scrollview);
        // Adds overscroll bounce to the page's ScrollView.
        OverScrollDecoratorHelper.setUpOverScroll(scrollView);

        // The floating banner and its countdown. showHuoDongArea and hideIndexSmallHB read these
        // views and check them for null first.
        mLinearHuodong = (LinearLayout) view.findViewById(R.id.ll_huodong);
        mImageHuodong = (ImageView) view.findViewById(R.id.iv_huodong);
        mTextCut = (CountdownHDTextView) view.findViewById(R.id.tv_counttime);
    }

    @Override
    public void onClick(View v) {
        // Taps that the anti-shake check rejects are dropped before any routing.
        if (mAntiShake.check(v)) {
            return;
        }

        switch (v.getId()) {
            // Both study-tab routes go through PageUtils, with "0" for the idiom card and "1" for
            // the story "more" link.
            case R.id.ll_index_cy_container:
                PageUtils.selectPage(mActivity, MainActivity.MENU_STUDY, "0");
                break;
            case R.id.ll_mrdk:
            case R.id.ll_mrdk2:
                onMrdkClick();
                break;
            case R.id.tv_mrdg_more:
                PageUtils.selectPage(mActivity, MainActivity.MENU_STUDY, "1");
                break;
            case R.id.ll_xxsck:
                try {
                    // This return leaves onClick entirely. Both values must already be set by
                    // getXXSCKData, and they are empty while that request runs.
                    if (TextUtils.isEmpty(mStringXxsClick) || TextUtils.isEmpty(mStringXxsTitle)) {
                        return;
                    }
                    // The click value is URL-encoded ClickBean JSON. It is decoded, parsed with
                    // Gson, given the decoded asset name as its title and passed to ClickUtil. Any
                    // decode or parse error is printed and the tap does nothing.
                    String decode = URLDecoder.decode(mStringXxsClick);
                    ClickBean xxsClickBean = mGson.fromJson(decode, ClickBean.class);

                    String title = URLDecoder.decode(mStringXxsTitle);

                    xxsClickBean.setTitle(title);

                    ClickUtil.click(mActivity, xxsClickBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.iv_mrrw:
                // Only one task dialog at a time. A second tap while it is showing is ignored.
                if (mDialogMrrw != null && mDialogMrrw.isShowing()) {
                    return;
                }

                // A success in the dialog reloads the level info. Dismissal clears the field so
                // the next tap builds a new dialog.
                mDialogMrrw = MRRWDialogUtil.getInstance().showMRRWDialog(mActivity, new ISuccess() {
                    @Override
                    public void success() {
                        getXueShiData();
                    }
                }, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        mDialogMrrw = null;
                    }
                });
                break;
            case R.id.fl_head_level:
                PageUtils.selectPage(mActivity, MainActivity.MENU_MINE, "");
                break;
            // Each game card starts its own game activity with an explicit Intent that carries no
            // extras.
            case R.id.fl_cg_container:{
                Intent intent = new Intent();
                intent.setClass(mActivity, TCYGameActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.fl_kt_container:{
                Intent intent = new Intent();
                intent.setClass(mActivity, KTCcyGameActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.fl_jl_container:{
                Intent intent = new Intent();
                intent.setClass(mActivity, CyjlGameActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.fl_kpy_container:{
                Intent intent = new Intent();
                intent.setClass(mActivity, KPYFillGameActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.fl_kys_container:{
                Intent intent = new Intent();
                intent.setClass(mActivity, KYSCcyGameActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.fl_zc_container: {
                Intent intent = new Intent();
                intent.setClass(mActivity, CyzcGameActivity.class);
                startActivity(intent);
            }
            break;
        }
    }

    /**
     * A tap opens DKActivity only when all three hold: no check-in request is in flight, the last
     * hasdaka was "0", and the daily idiom list is non-empty. In every other case the tap is
     * silently ignored.
     */
    private void onMrdkClick() {
        if (mBooleanIsgetDkData) {
            return;
        }

        if ("0".equals(mStringHasdaka)) {
            if (mrcyItems != null && mrcyItems.size() > 0) {
                Intent intent = new Intent();
                intent.setClass(mActivity, DKActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Asks the server for today's check-in state and the day count. It is only called from
     * setMrcyData, so mrcyItems normally holds the current daily list when the response arrives.
     */
    private void getMrDkData() {
        if (mBooleanIsgetDkData) {
            return;
        }
        mBooleanIsgetDkData = true;

        HashMap<String, String> params=new HashMap<>();
        params.put("action", "getTodayInfo");
        HttpUtil.getInstance().postFormRequest(mActivity, "https://app.idiom-service.example//webservice/game/daka.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // The flag is cleared before parsing, so an exception thrown further down in this
                // callback cannot leave later requests blocked.
                mBooleanIsgetDkData = false;

                if(TextUtils.isEmpty(result)) {
                    return;
                }

                JSONObject jsonObject = new JSONObject(result);
                // A response without a status field is treated as status 0, meaning success.
                int status = 0;
                if (jsonObject.has("status")){
                    status = jsonObject.getInt("status");
                }

                if(status != 0) {
                    RequestFailStausUtil.handlerRequestErrorStatus(mActivity, result);
                    return;
                }

                // The label becomes visible only once the response carries hasdaka. The count and
                // colour updates below need mrcyItems and are skipped while it is null.
                if (jsonObject.has("hasdaka")) {
                    mTextMrdk.setVisibility(View.VISIBLE);
                    mStringHasdaka = jsonObject.getString("hasdaka");

                    if (mrcyItems != null) {
                        if ("0".equals(mStringHasdaka)) {

                            // For "0" the local study records are read on a pool thread, and the
                            // views are then updated through runOnUiThread.
                            ThreadPoolUtils.execute(new Runnable() {
                                @Override
                                public void run() {
                                    String uid = SharedPreferencesUtil.getInstance(mActivity).getUserid();
                                    // The stored study time is in seconds; it is multiplied by
                                    // 1000 before the calendar-day comparison. A non-numeric value
                                    // would throw NumberFormatException on this pool thread.
                                    String mryx_study_time = DbService.getInstance(mActivity).queryUserDataByKey(uid, "mryx_study_time");

                                    // diffTime stays true when no time is stored or when the
                                    // stored time falls on a different day from now. In that case
                                    // the remaining count is computed. A same-day time goes
                                    // straight to the studied layout.
                                    boolean diffTime = true;
                                    if(!TextUtils.isEmpty(mryx_study_time)) {
                                        long e_time = Long.parseLong(mryx_study_time) * 1000;
                                        diffTime = !CalendarUtil.isSameData(System.currentTimeMillis(), e_time);
                                    }

                                    if(diffTime) {
                                        mActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The list is checked again because it may have
                                                // changed between the background read and this UI
                                                // run.
                                                if (mrcyItems == null) {
                                                    return;
                                                }
                                                // Remaining = list size minus the ids recorded in
                                                // today's DkStudyBean; records from another day are
                                                // ignored. Example: 5 items with 2 ids recorded
                                                // today leaves 3, shown in the orange pending style.
                                                int count = mrcyItems.size();
                                                String dkstudy = SharedPreferencesUtil.getInstance(mActivity).getHasMRDKStudy();
                                                if(!TextUtils.isEmpty(dkstudy)) {
                                                    DkStudyBean dkStudyBean = mGson.fromJson(dkstudy, DkStudyBean.class);
                                                    long time = dkStudyBean.getTime();

                                                    if(CalendarUtil.isSameData(System.currentTimeMillis(), time)) {
                                                        if(dkStudyBean.getCyids() != null) {
                                                            count = count - dkStudyBean.getCyids().size();
                                                        }
                                                    }
                                                }

                                                // With 5 items and 5 or more ids recorded today,
                                                // count reaches 0 or below. Both cards then switch
                                                // to the blue studied style and show the full list
                                                // size instead of the remainder.
                                                if (count <= 0) {
                                                    mTextMrdk.setBackgroundResource(R.drawable.bg_index_xxsck_start);
                                                    mTextMrdk.setTextColor(Color.parseColor("#ffffff"));
                                                    mTextMrdk.setText("\u7ec3\u4e60");

                                                    mTextStudyCnt.setText(mrcyItems.size() + "");
                                                    mTextStudyCnt.setTextColor(Color.parseColor("#3493ff"));

                                                    mTextDays.setTextColor(Color.parseColor("#3493ff"));

                                                    mTextStudyCntDes.setText("\u5df2\u5b66\u4e60");

                                                    mTextMrdk2.setBackgroundResource(R.drawable.bg_index_xxsck_start);
                                                    mTextMrdk2.setTextColor(Color.parseColor("#ffffff"));
                                                    mTextMrdk2.setText("\u7ec3\u4e60");

                                                    // The second card's label is 80dp wide in both "0"
                                                    // states and 84dp in the finished state. Each branch
                                                    // resets the width so that a switch between states
                                                    // does not keep the old width.
                                                    LinearLayout.LayoutParams mrdk_params = (LinearLayout.LayoutParams) mTextMrdk2.getLayoutParams();
                                                    mrdk_params.width = ScreenUtils.dp2px(mActivity, 80);
                                                    mTextMrdk2.setLayoutParams(mrdk_params);
                                                    mTextStudyCnt2.setText(mrcyItems.size() + "");
                                                    mTextStudyCntDes2.setText("\u5df2\u5b66\u4e60");
                                                } else {
                                                    mTextMrdk.setBackgroundResource(R.drawable.bg_index_mrdk);
                                                    mTextMrdk.setTextColor(Color.parseColor("#ffffff"));
                                                    mTextMrdk.setText("\u5b66\u4e60");

                                                    mTextStudyCnt.setText(count + "");
                                                    mTextStudyCnt.setTextColor(Color.parseColor("#ff846e"));

                                                    mTextDays.setTextColor(Color.parseColor("#ff846e"));

                                                    mTextStudyCntDes.setText("\u5f85\u5b66\u4e60");

                                                    mTextMrdk2.setBackgroundResource(R.drawable.bg_index_xxsck_start);
                                                    mTextMrdk2.setTextColor(Color.parseColor("#ffffff"));
                                                    mTextMrdk2.setText("\u5b66\u4e60");

                                                    LinearLayout.LayoutParams mrdk_params = (LinearLayout.LayoutParams) mTextMrdk2.getLayoutParams();
                                                    mrdk_params.width = ScreenUtils.dp2px(mActivity, 80);
                                                    mTextMrdk2.setLayoutParams(mrdk_params);
                                                    mTextStudyCnt2.setText(count + "");
                                                    mTextStudyCntDes2.setText("\u5f85\u5b66\u4e60");
                                                }

                                            }
                                        });

                                    } else {
                                        mActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (mrcyItems == null) {
                                                    return;
                                                }
                                                mTextMrdk.setBackgroundResource(R.drawable.bg_index_xxsck_start);
                                                mTextMrdk.setTextColor(Color.parseColor("#ffffff"));
                                                mTextMrdk.setText("\u7ec3\u4e60");

                                                mTextStudyCnt.setText(mrcyItems.size() + "");
                                                mTextStudyCnt.setTextColor(Color.parseColor("#3493ff"));

                                                mTextDays.setTextColor(Color.parseColor("#3493ff"));

                                                mTextStudyCntDes.setText("\u5df2\u5b66\u4e60");

                                                mTextMrdk2.setBackgroundResource(R.drawable.bg_index_xxsck_start);
                                                mTextMrdk2.setTextColor(Color.parseColor("#ffffff"));
                                                mTextMrdk2.setText("\u7ec3\u4e60");

                                                LinearLayout.LayoutParams mrdk_params = (LinearLayout.LayoutParams) mTextMrdk2.getLayoutParams();
                                                mrdk_params.width = ScreenUtils.dp2px(mActivity, 80);
                                                mTextMrdk2.setLayoutParams(mrdk_params);
                                                mTextStudyCnt2.setText(mrcyItems.size() + "");
                                                mTextStudyCntDes2.setText("\u5df2\u5b66\u4e60");
                                            }
                                        });
                                    }
                                }
                            });
                        } else {
                            // Any hasdaka other than "0" shows the finished state on both cards,
                            // with the full list size as the studied count.
                            mTextMrdk.setBackgroundResource(R.drawable.bg_index_mrdk_has_dk);
                            mTextMrdk.setTextColor(Color.parseColor("#3493ff"));
                            mTextMrdk.setText("\u660e\u65e5\u518d\u6765");

                            mTextStudyCnt.setText(mrcyItems.size() + "");
                            mTextStudyCnt.setTextColor(Color.parseColor("#3493ff"));

                            mTextDays.setTextColor(Color.parseColor("#3493ff"));

                            mTextStudyCntDes.setText("\u5df2\u5b66\u4e60");

                            mTextMrdk2.setBackgroundResource(R.drawable.bg_index_mrdk_has_dk);
                            mTextMrdk2.setTextColor(Color.parseColor("#3493ff"));
                            mTextMrdk2.setText("\u660e\u65e5\u518d\u6765");

                            LinearLayout.LayoutParams mrdk_params = (LinearLayout.LayoutParams) mTextMrdk2.getLayoutParams();
                            mrdk_params.width = ScreenUtils.dp2px(mActivity, 84);
                            mTextMrdk2.setLayoutParams(mrdk_params);
                            mTextStudyCnt2.setText(mrcyItems.size() + "");
                            mTextStudyCntDes2.setText("\u5df2\u5b66\u4e60");
                        }
                    }
                }

                // The day count is written to both cards only when it is non-empty.
                if (jsonObject.has("dakadays")) {
                    String dakadays = jsonObject.getString("dakadays");
                    if(!TextUtils.isEmpty(dakadays)){
                        mTextDays.setText(dakadays);
                        mTextDays2.setText(dakadays);
                    }
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                mBooleanIsgetDkData = false;
            }
        });
    }

    /**
     * Fetches the recommended asset card and chooses between the stand-alone check-in card and the
     * combined asset-plus-check-in row.
     */
    private void getXXSCKData() {
        if (mBooleanIsLoadingXXSData) {
            return;
        }

        // The click data is emptied before the request, so the asset card does nothing until a
        // usable item arrives.
        mStringXxsClick = "";
        mStringXxsTitle = "";

        mBooleanIsLoadingXXSData = true;
        HashMap<String, String> params=new HashMap<>();
        params.put("action", "queryAssetTj");
        HttpUtil.getInstance().postFormRequest(mActivity, "https://app.idiom-service.example//webservice/asset/asset.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                mBooleanIsLoadingXXSData = false;

                if(TextUtils.isEmpty(result)) {
                    return;
                }


                TuiJianCkBean tuiJianCkBean = mGson.fromJson(result, TuiJianCkBean.class);
                if (tuiJianCkBean == null) {
                    return;
                }

                if (tuiJianCkBean.getStatus() != 0) {
                    RequestFailStausUtil.handlerRequestErrorStatus(mActivity, result);
                    return;
                }

                List<TuiJianCkBean.ItemsBean> items = tuiJianCkBean.getItems();
                // With no items, or a null first item, the stand-alone check-in card is shown and
                // the combined row is hidden. The click data then stays empty.
                if (items == null || items.size() <= 0) {
                    mLinearMRDK.setVisibility(View.VISIBLE);
                    mLinearMrdkAndXxslx.setVisibility(View.GONE);
                    return;
                }

                TuiJianCkBean.ItemsBean itemsBean = items.get(0);
                if (itemsBean == null) {
                    mLinearMRDK.setVisibility(View.VISIBLE);
                    mLinearMrdkAndXxslx.setVisibility(View.GONE);
                    return;
                }

                // Only the first item is used. Its click JSON and asset name are kept for onClick.
                mLinearMRDK.setVisibility(View.GONE);
                mLinearMrdkAndXxslx.setVisibility(View.VISIBLE);

                mStringXxsClick = itemsBean.getClick();
                mStringXxsTitle = itemsBean.getAssetname();

                String subtitle1 = itemsBean.getSubtitle1();
                String assetname1 = itemsBean.getAssetname1();
                if (!TextUtils.isEmpty(assetname1)) {
                    // Title and subtitle are URL-decoded and then rendered as HTML. A missing
                    // value clears the view.
                    mTextXxsCykTitle.setText(Html.fromHtml(URLDecoder.decode(assetname1)));
                } else {
                    mTextXxsCykTitle.setText("");
                }
                if (!TextUtils.isEmpty(subtitle1)) {
                    mTextXxsCykSubTitle.setText(Html.fromHtml(URLDecoder.decode(subtitle1)));
                } else {
                    mTextXxsCykSubTitle.setText("");
                }

                String cycnt = itemsBean.getCycnt();
                if (!TextUtils.isEmpty(cycnt)) {
                    mTextXxsCykCount.setText(URLDecoder.decode(cycnt));
                } else {
                    mTextXxsCykCount.setText("");
                }

                String des = itemsBean.getDes();
                // The description is split on two consecutive spaces. For example, "A  B" gives
                // "A" and "B", and "A  B  C" still uses only the first two parts. A single part or
                // an empty value falls back to the two fixed labels.
                if (TextUtils.isEmpty(des) || URLDecoder.decode(des).split("  ").length <= 1) {
                    mTextXxsCykDes1.setText("\u6210\u8bed");
                    mTextXxsCykDes2.setText("\u5206\u5e74\u7ea7\u914d\u5957\u7ec3\u4e60");
                } else {
                    String[] deses = URLDecoder.decode(des).split("  ");
                    mTextXxsCykDes1.setText(deses[0]);
                    mTextXxsCykDes2.setText(deses[1]);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                mBooleanIsLoadingXXSData = false;
            }
        });
    }

    /**
     * Fetches the daily idiom. On success with status 0, setMrcyData fills the idiom card and
     * chains the check-in request.
     */
    private void getMrcyData () {
        if(mBooleanIsLoadingMrcyData) {
            return;
        }
        mBooleanIsLoadingMrcyData = true;

        HashMap<String, String> params=new HashMap<>();
        params.put("action","getMrCy");
        HttpUtil.getInstance().postFormRequest(mActivity, "https://app.idiom-service.example//webservice/game/chengyu.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                mBooleanIsLoadingMrcyData = false;

                if(TextUtils.isEmpty(result)) {
                    return;
                }

                MrcyBean mrcyBean = mGson.fromJson(result,MrcyBean.class);
                if(mrcyBean == null) {
                    return;
                }

                if(mrcyBean.getStatus() != 0) {
                    RequestFailStausUtil.handlerRequestErrorStatus(mActivity, result);
                    return;
                }

                setMrcyData(mrcyBean);
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                mBooleanIsLoadingMrcyData = false;
            }
        });
    }

    /**
     * Fills the daily idiom card from the first item. It returns before touching anything while
     * the views are unbound.
     */
    private void setMrcyData(MrcyBean mrcyBean) {

        if (mrcyBean == null) {
            return;
        }

        if (mTextCypy1 == null || mTextCypy2 == null || mTextCypy3 == null || mTextCypy4 == null ||
            mTextCyChar1 == null || mTextCyChar2 == null || mTextCyChar3 == null || mTextCyChar4 == null || mTextSy== null) {

            return;
        }
        // The stored list is replaced before the emptiness check. An empty or null list therefore
        // also reaches mrcyItems, and onMrdkClick then ignores taps.
        mrcyItems = mrcyBean.getItems();

        if (mrcyItems == null || mrcyItems.size() <= 0) {
            return;
        }

        CYBean cyBean = mrcyItems.get(0);
        if (cyBean == null) {
            return;
        }

        // The word is URL-decoded and its first four characters go to the four slots. A shorter
        // word leaves the later slots with whatever text they already held.
        String word = cyBean.getWord();
        if (!TextUtils.isEmpty(word)) {
            String s_word = URLDecoder.decode(word);
            if (s_word.length() > 0) {
                String chw = s_word.charAt(0) + "";
                mTextCyChar1.setText(chw);
            }

            if (s_word.length() > 1) {
                String chw = s_word.charAt(1) + "";
                mTextCyChar2.setText(chw);
            }

            if (s_word.length() > 2) {
                String chw = s_word.charAt(2) + "";
                mTextCyChar3.setText(chw);
            }

            if (s_word.length() > 3) {
                String chw = s_word.charAt(3) + "";
                mTextCyChar4.setText(chw);
            }
        }

        String pinyin = cyBean.getPinyin();
        if(!TextUtils.isEmpty(pinyin)) {
            // The pinyin is URL-decoded and split on single spaces. For example, "a b c d" fills
            // all four slots in order, and extra syllables beyond four are not shown.
            String[] pinyins = URLDecoder.decode(pinyin).split(" ");
            if (pinyins != null) {
                if (pinyins.length > 0) {
                    mTextCypy1.setText(pinyins[0]);
                }
                if (pinyins.length > 1) {
                    mTextCypy2.setText(pinyins[1]);
                }
                if (pinyins.length > 2) {
                    mTextCypy3.setText(pinyins[2]);
                }
                if (pinyins.length > 3) {
                    mTextCypy4.setText(pinyins[3]);
                }
            }
        }

        String jbsy = cyBean.getJbsy();
        if (!TextUtils.isEmpty(jbsy)) {
            mTextSy.setVisibility(View.VISIBLE);
            // The meaning is shown after a bold label in dark text rendered through Html.fromHtml.
            // An empty meaning hides the view.
            mTextSy.setText(Html.fromHtml("<font color=#3d4458>" + "<b>" + "\u91ca\u4e49:" + "&nbsp&nbsp" + "</b>" + "</font>" + URLDecoder.decode(jbsy)));

        } else {
            mTextSy.setVisibility(View.GONE);
        }

        // Reached only with a non-empty list whose first item is non-null, so the check-in request
        // is never sent without daily items.
        getMrDkData();

    }

    /**
     * Lets the owner preset the cached story response. A later identical response is then skipped
     * by getMrDgData.
     */
    public void setmStringDgData(String mStringDgData) {
        this.mStringDgData = mStringDgData;
    }

    /**
     * Fetches the daily stories. An identical raw response is ignored, so an unchanged story is
     * not re-rendered and not re-saved.
     */
    private void getMrDgData() {
        if(mBooleanIsGetDgData) {
            return;
        }

        mBooleanIsGetDgData = true;

        HashMap<String, String> params = new HashMap<>();
        params.put("action", "getMrStory");
        HttpUtil.getInstance().postFormRequest(mActivity, "https://app.idiom-service.example//webservice/game/story.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                mBooleanIsGetDgData = false;

                if(TextUtils.isEmpty(result)) {
                    return;
                }

                // The comparison is on the whole raw string, so any difference in the response,
                // even one outside the story fields, causes a re-render.
                if(!TextUtils.isEmpty(mStringDgData)  && mStringDgData.equals(result)) {
                    return;
                }

                // The cache is updated before parsing and the status check. A repeated identical
                // error body is therefore also skipped on the next visible event.
                mStringDgData = result;

                MrDgBean mrDgBean = mGson.fromJson(result, MrDgBean.class);
                if(mrDgBean == null) {
                    return;
                }

                if(mrDgBean.getStatus() != 0) {
                    RequestFailStausUtil.handlerRequestErrorStatus(mActivity, result);
                    return;
                }

                setMrDgData(mrDgBean);
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                mBooleanIsGetDgData = false;
            }
        });
    }

    /**
     * Renders up to three stories and saves them to the local database. Every view it writes must
     * be bound, or it returns without doing anything.
     */
    private void setMrDgData(MrDgBean mrDgBean) {
        if(mrDgBean == null) {
            return;
        }

        if(mLinearDgContainer == null ||
                mTextDgChar1 == null ||
                mTextDgChar2 == null ||
                mTextDgChar3 == null ||
                mTextDgChar4 == null ||
                mTextDgpy1 == null ||
                mTextDgpy2 == null ||
                mTextDgpy3 == null ||
                mTextDgpy4 == null ||
                mFrameStoryContainer == null ||
                mTextStory == null ||
                mLinearStoryChuchu == null ||
                mLinearStoryChuchuContianer == null ||
                mLinearStoryCard == null ||
                mImageStoryCard1 == null ||
                mTextStoryCard1 == null ||
                mTextStoryChuchuText1 == null ||
                mLinearStoryChuchuCard1 == null ||
                mLinearStoryCardChuchu1 == null ||
                mImageStoryCard2 == null ||
                mTextStoryCard2 == null ||
                mTextStoryChuchuText2 == null ||
                mLinearStoryChuchuCard2 == null ||
                mLinearStoryCardChuchu2 == null) {
            return;
        }


        final List<CYBean> items = mrDgBean.getItems();

        // An empty story list hides the whole story section.
        if(items == null || items.size() <= 0) {
            mLinearDgContainer.setVisibility(View.GONE);
            return;
        }

        // Database work runs on the thread pool. The captured items list is read there while the
        // UI part below continues on the calling thread.
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                List<DBbean> dgLists = new ArrayList<>();
                List<CYBean> chooseItems = new ArrayList<>();
                // With three or more items the first three are stored; with one or two items only
                // the first is stored.
                chooseItems.add(items.get(0));
                if (items.size() > 2) {
                    chooseItems.add(items.get(1));
                    chooseItems.add(items.get(2));
                }
                for (CYBean choose : chooseItems) {
                    if (choose == null) {
                        // A null entry ends the task before the insert, so none of the built rows
                        // are saved.
                        return;
                    }

                    DBbean dbBean = new DBbean();
                    String uid = SharedPreferencesUtil.getInstance(mActivity).getUserid();
                    if (!TextUtils.isEmpty(uid)) {
                        // The user id from preferences is parsed as an int; an empty id leaves the
                        // row's uid unset.
                        dbBean.setUid(Integer.parseInt(uid));
                    }

                    String word = choose.getWord();
                    if (!TextUtils.isEmpty(word)) {
                        dbBean.setWord(URLDecoder.decode(word));
                    }
                    dbBean.setCyid(choose.getCyid());
                    dbBean.setSp(choose.getSp());
                    dgLists.add(dbBean);
                }

                // The upload check runs only when the insert reports a positive result.
                long insertReuslt = DbService.getInstance(mActivity).insertDgList(dgLists);
                if(insertReuslt > 0) {
                    FileKlcyUtil.checkLocalDataAndUploadData();
                }
            }
        });

        // The first story fills the large frame: four characters, four pinyin syllables, story
        // text and source, following the same slot rules as the daily idiom.
        mLinearDgContainer.setVisibility(View.VISIBLE);
        CYBean cyBean = items.get(0);
        if(cyBean != null) {
            String word = cyBean.getWord();
            if(!TextUtils.isEmpty(word)) {
                String s_word = URLDecoder.decode(word);
                if(s_word.length() > 0) {
                    String chw = s_word.charAt(0) + "";
                    mTextDgChar1.setText(chw);
                }

                if (s_word.length() > 1) {
                    String chw = s_word.charAt(1) + "";
                    mTextDgChar2.setText(chw);
                }

                if (s_word.length() > 2) {
                    String chw = s_word.charAt(2) + "";
                    mTextDgChar3.setText(chw);
                }

                if (s_word.length() > 3) {
                    String chw = s_word.charAt(3) + "";
                    mTextDgChar4.setText(chw);
                }
            }

            String pinyin = cyBean.getPinyin();
            if(!TextUtils.isEmpty(pinyin)) {
                String[] pinyins = URLDecoder.decode(pinyin).split(" ");
                if(pinyins != null) {
                    if(pinyins.length > 0) {
                        mTextDgpy1.setText(pinyins[0]);
                    }
                    if(pinyins.length > 1) {
                        mTextDgpy2.setText(pinyins[1]);
                    }
                    if(pinyins.length > 2) {
                        mTextDgpy3.setText(pinyins[2]);
                    }
                    if(pinyins.length > 3) {
                        mTextDgpy4.setText(pinyins[3]);
                    }
                }
            }

            String story = cyBean.getStory();
            if(!TextUtils.isEmpty(story)) {
                mFrameStoryContainer.setVisibility(View.VISIBLE);
                // The decoded story text is passed to KlcyTextUtils together with the fixed
                // styling arguments it expects. An empty story hides the story frame.
                KlcyTextUtils.setDGStoryText(mActivity, mTextStory, URLDecoder.decode(story),
                        21,2,"#282c35",5,10,false,10,
                        true, 12,"#3493ff");
            } else {
                mFrameStoryContainer.setVisibility(View.GONE);
            }

            String chuchu = cyBean.getChuchu();
            if(!TextUtils.isEmpty(chuchu)) {
                mLinearStoryChuchuContianer.setVisibility(View.VISIBLE);
                // The source view is capped at 35 percent of the screen width, for example 378 px
                // on a 1080 px screen.
                mLinearStoryChuchu.setMaxWidth((int) (mIntScreenWidth * 0.35));
                mLinearStoryChuchu.setSource(URLDecoder.decode(chuchu));
            } else {
                mLinearStoryChuchuContianer.setVisibility(View.GONE);
            }

            // The click listener captures this story's cyid and sends an OpenDG ClickBean with
            // that id. Each render replaces the previous listener.
            final int cyId = cyBean.getCyid();
            mFrameDg1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickBean cBean = new ClickBean();
                    cBean.setMethod("OpenDG");
                    cBean.setId(cyId + "");
                    ClickUtil.click(mActivity, cBean);
                }
            });
        }

        // The two side cards need indexes 1 and 2, so with two items or fewer they are hidden and
        // only the first story is shown.
        if(items.size() <= 2){
            mLinearStoryCard.setVisibility(View.GONE);
            return;
        }

        mLinearStoryCard.setVisibility(View.VISIBLE);
        CYBean cyBean1 = items.get(1);
        if(cyBean1 != null) {
            final String simg = cyBean1.getSimg();
            if(!TextUtils.isEmpty(simg)) {
                // The image is loaded with 10dp rounded corners at the measured card size. If the
                // card has not been measured yet, the load waits for a posted measurement so that
                // Glide gets a non-zero size.
                final int radios = ScreenUtils.dp2px(mActivity, 10);
                if(mIntStoryCardPicW1 > 0) {
                    GlideUtil.loadFourRoundBitmap(mActivity, mImageStoryCard1, URLDecoder.decode(simg),radios,radios,radios,radios,mIntStoryCardPicW1,mIntStoryCardPicH1);
                } else {
                    mImageStoryCard1.post(new Runnable() {
                        @Override
                        public void run() {
                            mIntStoryCardPicW1 = mImageStoryCard1.getWidth();
                            mIntStoryCardPicH1 = mIntStoryCardPicW1 * 160 / 292;

                            LayoutParamsUtil.setLinearLayoutParams(mImageStoryCard1, mIntStoryCardPicW1, mIntStoryCardPicH1, null);

                            GlideUtil.loadFourRoundBitmap(mActivity, mImageStoryCard1, URLDecoder.decode(simg),radios,radios,radios,radios,mIntStoryCardPicW1,mIntStoryCardPicH1);
                        }
                    });

                }
            }

            String word1 = cyBean1.getWord();
            if(!TextUtils.isEmpty(word1)) {
                mTextStoryCard1.setText(URLDecoder.decode(word1));
            }

            String chuchu1 = cyBean1.getChuchu();
            if(!TextUtils.isEmpty(chuchu1)) {
                mLinearStoryChuchuCard1.setVisibility(View.VISIBLE);
                // The source width is capped after layout to the card width minus the label width.
                // For example, a 400 px card with a 120 px label leaves 280 px.
                mTextStoryChuchuText1.post(new Runnable() {
                    @Override
                    public void run() {
                        int parentW = mLinearStoryChuchuCard1.getWidth();
                        int childW = mTextStoryChuchuText1.getWidth();

                        mLinearStoryCardChuchu1.setMaxWidth(parentW - childW);
                    }
                });

                mLinearStoryCardChuchu1.setSource(URLDecoder.decode(chuchu1));
            } else {
                // INVISIBLE instead of GONE keeps the card's height unchanged when a story has no
                // source.
                mLinearStoryChuchuCard1.setVisibility(View.INVISIBLE);
            }

            final int cyId1 = cyBean1.getCyid();
            mLinearDg2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickBean cBean = new ClickBean();
                    cBean.setMethod("OpenDG");
                    cBean.setId(cyId1 + "");
                    ClickUtil.click(mActivity, cBean);
                }
            });

        }

        // Index 2 is always present here, because lists with two items or fewer returned above.
        // The third card follows the same rules as the second.
        CYBean cyBean2 = items.get(2);
        if(cyBean2 != null) {
            final String simg = cyBean2.getSimg();
            if(!TextUtils.isEmpty(simg)) {
                final int radios = ScreenUtils.dp2px(mActivity, 10);
                if(mIntStoryCardPicW2 > 0) {
                    GlideUtil.loadFourRoundBitmap(mActivity, mImageStoryCard2, URLDecoder.decode(simg),radios,radios,radios,radios,mIntStoryCardPicW2,mIntStoryCardPicH2);
                } else {
                    mImageStoryCard2.post(new Runnable() {
                        @Override
                        public void run() {
                            mIntStoryCardPicW2 = mImageStoryCard2.getWidth();
                            mIntStoryCardPicH2 = mIntStoryCardPicW2 * 160 / 292;

                            LayoutParamsUtil.setLinearLayoutParams(mImageStoryCard2, mIntStoryCardPicW2, mIntStoryCardPicH2, null);

                            GlideUtil.loadFourRoundBitmap(mActivity, mImageStoryCard2, URLDecoder.decode(simg),radios,radios,radios,radios,mIntStoryCardPicW2,mIntStoryCardPicH2);
                        }
                    });

                }
            }

            String word2 = cyBean2.getWord();
            if(!TextUtils.isEmpty(word2)) {
                mTextStoryCard2.setText(URLDecoder.decode(word2));
            }

            String chuchu2 = cyBean2.getChuchu();
            if(!TextUtils.isEmpty(chuchu2)) {
                mLinearStoryChuchuCard2.setVisibility(View.VISIBLE);

                mTextStoryChuchuText2.post(new Runnable() {
                    @Override
                    public void run() {
                        int parentW = mLinearStoryChuchuCard2.getWidth();
                        int childW = mTextStoryChuchuText2.getWidth();
                        mLinearStoryCardChuchu2.setMaxWidth(parentW - childW);
                    }
                });

                mLinearStoryCardChuchu2.setSource(URLDecoder.decode(chuchu2));
            } else {
                mLinearStoryChuchuCard2.setVisibility(View.INVISIBLE);
            }

            final int cyId2 = cyBean2.getCyid();
            mLinearDg3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickBean cBean = new ClickBean();
                    cBean.setMethod("OpenDG");
                    cBean.setId(cyId2 + "");
                    ClickUtil.click(mActivity, cBean);
                }
            });

        }
    }

    /**
     * Public so that the task dialog callbacks and other callers can refresh the level name and
     * exp. Concurrent calls collapse into the one request already in flight.
     */
    public void getXueShiData() {
        if(mBooleanIsGettingXueshiData) {
            return;
        }
        mBooleanIsGettingXueshiData = true;

        HashMap<String, String> params=new HashMap<>();
        params.put("action","getUserExpLvInfo");
        HttpUtil.getInstance().postFormRequest(mActivity, "https://app.idiom-service.example//webservice/game/chengyu.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                mBooleanIsGettingXueshiData = false;

                if(TextUtils.isEmpty(result)) {
                    return;
                }

                UserXueShiBean shiBean = mGson.fromJson(result, UserXueShiBean.class);
                if(shiBean == null) {
                    return;
                }

                if(shiBean.getStatus() != 0) {
                    RequestFailStausUtil.handlerRequestErrorStatus(mActivity, result);
                    return;
                }

                setUserXueshiData(shiBean);
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                mBooleanIsGettingXueshiData = false;
            }
        });
    }

    /**
     * Stores coin_limit, sets the decoded level name and sets the raw exp string. An empty value
     * leaves the previous text in place.
     */
    private void setUserXueshiData(UserXueShiBean shiBean) {
        if (shiBean == null) {
            return;
        }

        mStringCoinLimit = shiBean.getCoin_limit();

        String lvname = shiBean.getLvname();
        if(!TextUtils.isEmpty(lvname)) {
            mTextXueShiName.setText(URLDecoder.decode(lvname));
        }

        String exp = shiBean.getExp();
        if(!TextUtils.isEmpty(exp)) {
            mTextXueShi.setText(exp);
        }
    }

    /**
     * Fetches the per-game stats shown on the six game cards.
     */
    private void getGameListData() {
        if (isLoadingGameList) {
            return;
        }
        isLoadingGameList = true;
        HashMap<String, String> params=new HashMap<>();
        params.put("action","getGameListInfo");
        HttpUtil.getInstance().postFormRequest(mActivity, "https://app.idiom-service.example//webservice/game/chengyu.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                isLoadingGameList = false;

                if(TextUtils.isEmpty(result)) {
                    return;
                }

                IndexGameListBean gameListBean = mGson.fromJson(result, IndexGameListBean.class);
                if(gameListBean == null) {
                    return;
                }

                if(gameListBean.getStatus() != 0) {
                    RequestFailStausUtil.handlerRequestErrorStatus(mActivity, result);
                    return;
                }

                setGameListData(gameListBean);
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                isLoadingGameList = false;
            }
        });
    }

    /**
     * Items are handled one by one and routed by their mtype. Null items are skipped, and an empty
     * or null list changes nothing.
     */
    private void setGameListData(IndexGameListBean gameListBean) {
        if (gameListBean == null) {
            return;
        }
        List<IndexGameListBean.ItemsBean> items = gameListBean.getItems();
        if (items != null && items.size() > 0) {
            for (IndexGameListBean.ItemsBean itemsBean : items) {
                if (itemsBean == null) {
                    continue;
                }
                setGameData(itemsBean);
            }
        }

    }

    /**
     * Updates one game card chosen by mtype: "cg", "jl", "kt", "kys", "zc" or "py". Any other type
     * is ignored. Nothing happens if any card view is still unbound.
     */
    private void setGameData(IndexGameListBean.ItemsBean itemsBean) {
        if (itemsBean == null || mTextCgLevel == null || mTextCgPeople == null || mTextKtLevel == null || mTextKtPeople == null ||
                mTextKysLevel == null || mTextKysPeople == null || mTextZcLevel == null || mTextZcPeople == null
                || mTextCgUpPercent == null || mTextKtUpPercent == null || mImageCgHead1 == null || mImageCgHead2 == null
                || mImageCgHead3 == null || mImageCgHead4 == null || mImageCgHead5 == null || mImageCgHead6 == null
                || mImageKtHead1 == null || mImageKtHead2 == null || mImageKtHead3 == null || mImageKtHead4 == null
                || mImageKtHead5 == null || mImageKtHead6 == null || mTextCyjlLevel == null || mTextCyjlPeople == null
                || mTextPyLevel == null || mTextPyPeople == null || mImageCgIcon == null || mImageKtIcon == null) {
            return;
        }

        String playPeople = itemsBean.getPlaypeople();
        String type = itemsBean.getMtype();
        String ulevel = itemsBean.getUlevel();
        String chaoguola = itemsBean.getWinrate();
        List<String> heads = itemsBean.getHeads();
        itemsBean.getIcon();

        if ("cg".equals(type)) {
            if (!TextUtils.isEmpty(playPeople)) {
                mTextCgPeople.setText(URLDecoder.decode(playPeople));
            }
            if (!TextUtils.isEmpty(ulevel)) {
                mTextCgLevel.setText(URLDecoder.decode(ulevel));
            }
            if (!TextUtils.isEmpty(chaoguola)) {
                // The win rate is a decimal fraction, shifted two places and truncated to an int.
                // For example, "0.853" becomes 85.3 and is shown as "85". A non-numeric value
                // throws NumberFormatException out of this method.
                mTextCgUpPercent.setText(new BigDecimal(chaoguola.trim()).movePointRight(2).intValue() + "");
            }
            // Each head slot that has a URL loads it as a circle. The else branches cascade, so
            // every slot past the list's length gets the default head. For example, three URLs
            // fill slots 1 to 3 and reset slots 4 to 6, and an empty list resets all six. A null
            // list leaves the heads untouched.
            if (heads != null) {
                if (heads.size() > 0) {
                    String headUrl = heads.get(0);
                    if (!TextUtils.isEmpty(headUrl)) {
                        GlideUtil.loadCircleBitmap(mActivity, mImageCgHead1, URLDecoder.decode(headUrl));
                    }
                } else {
                    mImageCgHead1.setImageResource(R.mipmap.mr_tx);
                    mImageCgHead2.setImageResource(R.mipmap.mr_tx);
                    mImageCgHead3.setImageResource(R.mipmap.mr_tx);
                    mImageCgHead4.setImageResource(R.mipmap.mr_tx);
                    mImageCgHead5.setImageResource(R.mipmap.mr_tx);
                    mImageCgHead6.setImageResource(R.mipmap.mr_tx);
                }
                if (heads.size() > 1) {
                    String headUrl = heads.get(1);
                    if (!TextUtils.isEmpty(headUrl)) {
                        GlideUtil.loadCircleBitmap(mActivity, mImageCgHead2, URLDecoder.decode(headUrl));
                    }
                } else {
                    mImageCgHead2.setImageResource(R.mipmap.mr_tx);
                    mImageCgHead3.setImageResource(R.mipmap.mr_tx);
                    mImageCgHead4.setImageResource(R.mipmap.mr_tx);
                    mImageCgHead5.setImageResource(R.mipmap.mr_tx);
                    mImageCgHead6.setImageResource(R.mipmap.mr_tx);
                }
                if (heads.size() > 2) {
                    String headUrl = heads.get(2);
                    if (!TextUtils.isEmpty(headUrl)) {
                        GlideUtil.loadCircleBitmap(mActivity, mImageCgHead3, URLDecoder.decode(headUrl));
                    }
                } else {
                    mImageCgHead3.setImageResource(R.mipmap.mr_tx);
                    mImageCgHead4.setImageResource(R.mipmap.mr_tx);
                    mImageCgHead5.setImageResource(R.mipmap.mr_tx);
                    mImageCgHead6.setImageResource(R.mipmap.mr_tx);
                }
                if (heads.size() > 3) {
                    String headUrl = heads.get(3);
                    if (!TextUtils.isEmpty(headUrl)) {
                        GlideUtil.loadCircleBitmap(mActivity, mImageCgHead4, URLDecoder.decode(headUrl));
                    }
                } else {
                    mImageCgHead4.setImageResource(R.mipmap.mr_tx);
                    mImageCgHead5.setImageResource(R.mipmap.mr_tx);
                    mImageCgHead6.setImageResource(R.mipmap.mr_tx);
                }

                if (heads.size() > 4) {
                    String headUrl = heads.get(4);
                    if (!TextUtils.isEmpty(headUrl)) {
                        GlideUtil.loadCircleBitmap(mActivity, mImageCgHead5, URLDecoder.decode(headUrl));
                    }
                } else {
                    mImageCgHead5.setImageResource(R.mipmap.mr_tx);
                    mImageCgHead6.setImageResource(R.mipmap.mr_tx);
                }

                if (heads.size() > 5) {
                    String headUrl = heads.get(5);
                    if (!TextUtils.isEmpty(headUrl)) {
                        GlideUtil.loadCircleBitmap(mActivity, mImageCgHead6, URLDecoder.decode(headUrl));
                    }
                }else {
                    mImageCgHead6.setImageResource(R.mipmap.mr_tx);
                }
            }
        } else if ("jl".equals(type)) {
            // The jl, kys, zc and py cards carry only a player count and a level. No rate or heads
            // are read for them.
            if (!TextUtils.isEmpty(playPeople)) {
                mTextCyjlPeople.setText(URLDecoder.decode(playPeople));
            }
            if (!TextUtils.isEmpty(ulevel)) {
                mTextCyjlLevel.setText(URLDecoder.decode(ulevel));
            }

        } else if ("kt".equals(type)) {
            // The kt card follows the same rate and six-head rules as the cg card.
            if (!TextUtils.isEmpty(playPeople)) {
                mTextKtPeople.setText(URLDecoder.decode(playPeople));
            }
            if (!TextUtils.isEmpty(ulevel)) {
                mTextKtLevel.setText(URLDecoder.decode(ulevel));
            }
            if (!TextUtils.isEmpty(chaoguola)) {
                mTextKtUpPercent.setText(new BigDecimal(chaoguola.trim()).movePointRight(2).intValue() + "");
            }
            if (heads != null) {
                if (heads.size() > 0) {
                    String headUrl = heads.get(0);
                    if (!TextUtils.isEmpty(headUrl)) {
                        GlideUtil.loadCircleBitmap(mActivity, mImageKtHead1, URLDecoder.decode(headUrl));
                    }
                } else {
                    mImageKtHead1.setImageResource(R.mipmap.mr_tx);
                    mImageKtHead2.setImageResource(R.mipmap.mr_tx);
                    mImageKtHead3.setImageResource(R.mipmap.mr_tx);
                    mImageKtHead4.setImageResource(R.mipmap.mr_tx);
                    mImageKtHead5.setImageResource(R.mipmap.mr_tx);
                    mImageKtHead6.setImageResource(R.mipmap.mr_tx);
                }
                if (heads.size() > 1) {
                    String headUrl = heads.get(1);
                    if (!TextUtils.isEmpty(headUrl)) {
                        GlideUtil.loadCircleBitmap(mActivity, mImageKtHead2, URLDecoder.decode(headUrl));
                    }
                } else {
                    mImageKtHead2.setImageResource(R.mipmap.mr_tx);
                    mImageKtHead3.setImageResource(R.mipmap.mr_tx);
                    mImageKtHead4.setImageResource(R.mipmap.mr_tx);
                    mImageKtHead5.setImageResource(R.mipmap.mr_tx);
                    mImageKtHead6.setImageResource(R.mipmap.mr_tx);
                }
                if (heads.size() > 2) {
                    String headUrl = heads.get(2);
                    if (!TextUtils.isEmpty(headUrl)) {
                        GlideUtil.loadCircleBitmap(mActivity, mImageKtHead3, URLDecoder.decode(headUrl));
                    }
                } else {
                    mImageKtHead3.setImageResource(R.mipmap.mr_tx);
                    mImageKtHead4.setImageResource(R.mipmap.mr_tx);
                    mImageKtHead5.setImageResource(R.mipmap.mr_tx);
                    mImageKtHead6.setImageResource(R.mipmap.mr_tx);
                }
                if (heads.size() > 3) {
                    String headUrl = heads.get(3);
                    if (!TextUtils.isEmpty(headUrl)) {
                        GlideUtil.loadCircleBitmap(mActivity, mImageKtHead4, URLDecoder.decode(headUrl));
                    }
                } else {
                    mImageKtHead4.setImageResource(R.mipmap.mr_tx);
                    mImageKtHead5.setImageResource(R.mipmap.mr_tx);
                    mImageKtHead6.setImageResource(R.mipmap.mr_tx);
                }

                if (heads.size() > 4) {
                    String headUrl = heads.get(4);
                    if (!TextUtils.isEmpty(headUrl)) {
                        GlideUtil.loadCircleBitmap(mActivity, mImageKtHead5, URLDecoder.decode(headUrl));
                    }
                } else {
                    mImageKtHead5.setImageResource(R.mipmap.mr_tx);
                    mImageKtHead6.setImageResource(R.mipmap.mr_tx);
                }

                if (heads.size() > 5) {
                    String headUrl = heads.get(5);
                    if (!TextUtils.isEmpty(headUrl)) {
                        GlideUtil.loadCircleBitmap(mActivity, mImageKtHead6, URLDecoder.decode(headUrl));
                    }
                }else {
                    mImageKtHead6.setImageResource(R.mipmap.mr_tx);
                }
            }
        } else if ("kys".equals(type)) {
            if (!TextUtils.isEmpty(playPeople)) {
                mTextKysPeople.setText(URLDecoder.decode(playPeople));
            }
            if (!TextUtils.isEmpty(ulevel)) {
                mTextKysLevel.setText(URLDecoder.decode(ulevel));
            }

        } else if ("zc".equals(type)) {
            if (!TextUtils.isEmpty(playPeople)) {
                mTextZcPeople.setText(URLDecoder.decode(playPeople));
            }
            if (!TextUtils.isEmpty(ulevel)) {
                mTextZcLevel.setText(URLDecoder.decode(ulevel));
            }

        } else if ("py".equals(type)) {
            if (!TextUtils.isEmpty(playPeople)) {
                mTextPyPeople.setText(URLDecoder.decode(playPeople));
            }
            if (!TextUtils.isEmpty(ulevel)) {
                mTextPyLevel.setText(URLDecoder.decode(ulevel));
            }

        }

    }

    /**
     * Loads the avatar URL and draws it as a circle. There is no in-flight flag, so each visible
     * event sends a new request.
     */
    private void getUserInfoData() {
        HashMap<String, String> params=new HashMap<>();
        params.put("action","getUserInfo");
        HttpUtil.getInstance().postFormRequest(mActivity, "https://app.idiom-service.example//webservice/account/UserInfo.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                if(TextUtils.isEmpty(result)) {
                    return;
                }

                UserInfoBean userInfoBean = mGson.fromJson(result, UserInfoBean.class);
                if(userInfoBean == null) {
                    return;
                }

                if(userInfoBean.getStatus() != 0) {
                    RequestFailStausUtil.handlerRequestErrorStatus(mActivity, result);
                    return;
                }

                String headurl = userInfoBean.getHeadurl();
                if(!TextUtils.isEmpty(headurl)) {
                    GlideUtil.loadCircleBitmap(mActivity, mImageHead, URLDecoder.decode(headurl));
                }

            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    /**
     * Shows the floating banner described by a JSON string from the web bridge. It reports back to
     * the bridge through ldjsCallbackContext. Missing or empty JSON, or an empty imgurl, changes
     * nothing.
     */
    public void showHuoDongArea(String jsonData, final LDJSCallbackContext ldjsCallbackContext) {
        try {
            if (TextUtils.isEmpty(jsonData)) {
                return;
            }

            final JSONObject jsonObject = new JSONObject(jsonData);

            String imgurl = "";
            if (jsonObject.has("imgurl")) {
                imgurl = jsonObject.getString("imgurl");
            }
            if (TextUtils.isEmpty(imgurl)) {
                return;
            }

            // The banner stays hidden until its image has loaded, so that its size and position
            // can be computed from the real image.
            mLinearHuodong.setVisibility(View.GONE);

            GlideUtil.loadBitmap(mActivity, mImageHuodong, URLDecoder.decode(imgurl), new GlideUtil.IOnLoadSuccess() {
                @Override
                public void onsuccess(GlideDrawable resourceBitmap, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    try {
                        mLinearHuodong.setVisibility(View.VISIBLE);
                        // The zoom-in runs only when no earlier zoom-in is still running; the end
                        // callback clears the flag.
                        if(!mBooleanIsHbAnimation) {
                            mBooleanIsHbAnimation = true;
                            YoYo.with(Anim.ZoomInUp.getYoyo()).duration(1500)
                                    .withListener(new Animator.AnimatorListener() {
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

                        // width as a fraction of the screen width
                        String imgw = "0";
                        // center x/y as fractions of the screen size
                        String imgcx = "0";
                        String imgcy = "0";
                        // countdown value
                        String djs = "0";
                        // Any key missing from the JSON keeps its "0" default. An imgw of 0 gives
                        // a zero-size image, and a djs of 0 is passed to the countdown as-is.
                        if (jsonObject.has("imgw")) {
                            imgw = jsonObject.getString("imgw");
                        }
                        if (jsonObject.has("imgcx")) {
                            imgcx = jsonObject.getString("imgcx");
                        }
                        if (jsonObject.has("imgcy")) {
                            imgcy = jsonObject.getString("imgcy");
                        }
                        if (jsonObject.has("djs")) {
                            djs = jsonObject.getString("djs");
                        }
                        if (jsonObject.has("djsbgcolor")) {
                            jsonObject.getString("djsbgcolor");
                        }

                        int bitmapHeight = resourceBitmap.getIntrinsicHeight();
                        int bitmapWidth = resourceBitmap.getIntrinsicWidth();
                        // The width-to-height ratio of the loaded image is used to derive the
                        // banner height from the configured width.
                        float whRadio = bitmapWidth * 1.0f / ( bitmapHeight * 1.0f);

                        // imgcx and imgcy are fractions of the screen width and height that mark
                        // the banner's centre. A non-numeric value throws and is caught below,
                        // leaving the banner visible at its previous layout.
                        int x = (int) (ScreenUtils.getScreenWidth(mActivity) * Float.parseFloat(imgcx));
                        int y = (int) (ScreenUtils.getScreenHeight(mActivity) * Float.parseFloat(imgcy));

                        LinearLayout.LayoutParams ll_params = (LinearLayout.LayoutParams) mImageHuodong.getLayoutParams();
                        int iw = (int) (ScreenUtils.getScreenWidth(mActivity) * Float.parseFloat(imgw));
                        int ih = (int) (iw/whRadio);

                        ll_params.width = iw;
                        ll_params.height = ih;
                        mImageHuodong.setLayoutParams(ll_params);

                        RelativeLayout.LayoutParams rl_params = (RelativeLayout.LayoutParams) mLinearHuodong.getLayoutParams();

                        // Margins place the image centre at (x, y). For example, on a 1080 by 1920
                        // screen with imgw 0.3, a 2:1 image, imgcx 0.5 and imgcy 0.4: iw = 324, ih
                        // = 162, leftMargin = 540 - 162 = 378 and topMargin = 768 - 81 = 687.
                        rl_params.topMargin = y - ih/2;
                        rl_params.leftMargin = x - iw/2;

                        mLinearHuodong.setLayoutParams(rl_params);

                        // The countdown is reset before a new finish listener is set, so a
                        // countdown from an earlier banner cannot fire into the new callback.
                        mTextCut.reset();
                        mTextCut.setiOnTimeFinished(new CountdownHDTextView.IOnTimeFinished() {
                            @Override
                            public void onTimeFinish() {
                                try {
                                    // When the countdown finishes, the bridge is sent eventtype
                                    // "0".
                                    if (ldjsCallbackContext != null) {
                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.put("eventtype", "0");
                                        ldjsCallbackContext.success(jsonObject.toString());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        // djs must parse as an int. Otherwise the catch below ends setup before
                        // the click listener is attached.
                        mTextCut.init(Integer.parseInt(djs));

                        mLinearHuodong.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    // Tapping the banner sends eventtype "1" to the bridge each
                                    // time.
                                    if(ldjsCallbackContext != null) {
                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.put("eventtype", "1");
                                        ldjsCallbackContext.success(jsonObject.toString());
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

    /**
     * Stops the countdown and removes its finish listener before hiding, so the bridge gets no
     * eventtype "0" after the banner is gone. Before initView it does nothing.
     */
    public void hideIndexSmallHB() {
        if(mLinearHuodong == null || mTextCut == null) {
            return;
        }

        mTextCut.reset();
        mTextCut.setiOnTimeFinished(null);
        mLinearHuodong.setVisibility(View.GONE);
    }

    /**
     * Fetches the VIP state and shows the avatar badge only when isvip is "1". Any other value,
     * including a missing one, hides it.
     */
    private void getVipData() {
        if (mBooleanIsgetVipData) {
            return;
        }

        mBooleanIsgetVipData = true;

        HashMap<String, String> params=new HashMap<>();
        params.put("action","getUserVipInfo");
        HttpUtil.getInstance().postFormRequest(mActivity, "https://app.idiom-service.example//webservice/vip/vip.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                mBooleanIsgetVipData = false;

                if(TextUtils.isEmpty(result)) {
                    return;
                }

                UserVipBean mUserVipBean = mGson.fromJson(result, UserVipBean.class);
                if(mUserVipBean == null) {
                    return;
                }

                if(mUserVipBean.getStatus() != 0) {
                    RequestFailStausUtil.handlerRequestErrorStatus(mActivity, result);
                    return;
                }

                String vipIsVip = mUserVipBean.getIsvip();
                if("1".equals(vipIsVip)) {
                    mImageHeadVipIcon.setVisibility(View.VISIBLE);
                } else {
                    mImageHeadVipIcon.setVisibility(View.GONE);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                mBooleanIsgetVipData = false;
            }
        });
    }

    /**
     * Layout inflated for this fragment. initView expects every id it looks up to exist in it.
     */
    @Override
    protected int onLayoutRes() {
        return R.layout.fragment_index_bd;
    }
}
