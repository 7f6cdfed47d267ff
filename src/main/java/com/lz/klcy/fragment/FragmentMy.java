/*
 * Builds and refreshes a profile page shown as a lazily loaded fragment. initView sizes the header
 * from the screen width and status bar height, then binds every view and click handler once. After
 * that, onPageVisible starts a batch of independent loads each time the page becomes visible. Most
 * loads are form POSTs whose success callback parses the body with mGson and checks for status 0,
 * then fills one area of the page: VIP, user info, level and progress, achievements or game modes.
 * Any other status goes to RequestFailStausUtil. The card count instead comes from a local
 * database query on a pool thread, and taps are mostly turned into ClickBean objects that
 * ClickUtil dispatches.
 */
package com.lz.klcy.fragment;

import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.lz.klcy.R;
import com.lz.klcy.activity.MainActivity;
import com.lz.klcy.bean.ClickBean;
import com.lz.klcy.bean.IndexGameListBean;
import com.lz.klcy.bean.MyCjBean;
import com.lz.klcy.bean.UserAccountBean;
import com.lz.klcy.bean.UserInfoBean;
import com.lz.klcy.bean.UserVipBean;
import com.lz.klcy.bean.UserXueShiBean;
import com.lz.klcy.interfac.IOnBtnClick;
import com.lz.klcy.interfac.IOnWxLoginOrBind;
import com.lz.klcy.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.klcy.utils.ClickUtil;
import com.lz.klcy.utils.GlideUtils.GlideUtil;
import com.lz.klcy.utils.HTTPUtils.HttpUtil;
import com.lz.klcy.utils.JsUtils.JsUtil;
import com.lz.klcy.utils.JsonUtil;
import com.lz.klcy.utils.RequestFailStausUtil;
import com.lz.klcy.utils.ScreenUtils;
import com.lz.klcy.utils.StatusBarUtil.StatusBarUtils;
import com.lz.klcy.utils.ThreadPoolUtils;
import com.lz.klcy.utils.ToastUtils;
import com.lz.klcy.utils.UnicodeUtil;
import com.lz.klcy.utils.db.DbService;
import com.lz.klcy.utils.dialog.DialogUtil;
import com.lz.klcy.view.BounceZoomScrollView;
import com.lz.klcy.view.MyScrollView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yy.mobile.rollingtextview.RollingTextView;
import com.yy.mobile.rollingtextview.strategy.Direction;
import com.yy.mobile.rollingtextview.strategy.Strategy;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * Implements View.OnClickListener so initView can register this fragment on several fixed views at
 * once, such as the message, setting, share and VIP views; onClick then tells them apart by view
 * id. Views whose action depends on server data, such as the bind area and the game rows, get
 * their own listeners when that data arrives.
 */
public class FragmentMy extends BaseLazyFragment implements View.OnClickListener {
    /**
     * Screen width in pixels, read once in initView. The header height and the size of the level
     * image are derived from it.
     */
    private int mIntScreenW;
    private ImageView mImageXueShi;
    private TextView mTextXueShiName;
    private FrameLayout mFrameNextLevel;
    private TextView mTextNextLevel;
    private TextView mTextDesInfo;
    private SeekBar mSeekBarXueshi;
    private TextView mTextXueshiLast;
    private TextView mTextXueshiNext;
    private ImageView mImageHead;
    private TextView mTextNickName;
    private LinearLayout mLinearBindWX;
    private LinearLayout mLinearCycg;
    private TextView mTextCycgLevel;
    private LinearLayout mLinearCyjl;
    private TextView mTextCyjlLevel;
    private LinearLayout mLineareKtCg;
    private TextView mTextKtcgLevel;
    private LinearLayout mLinearPy;
    private TextView mTextPyLevel;
    private LinearLayout mLinearKys;
    private TextView mTextKysLevel;
    private LinearLayout mLinearCyzc;
    private TextView mTextCyzcLevel;
    /**
     * Last value passed to showUnreadMsg. It is only read inside that method.
     */
    private boolean showMsgTips;
    private View mViewMsgOval;
    private ImageView mImageXx;
    /**
     * Head URL and nickname from the last successful user-info response. Both are kept URL-encoded
     * and are decoded only when shown.
     */
    private String mStringHeadUrl;
    private String mStringNickName;
    /**
     * Compared with "0" to pick the click action of the bind area, and set to "1" after the bind
     * dialog reports status 0.
     */
    private String mStringBindWx;
    /**
     * Rolling counter showing how many rows the local database holds for the current user;
     * getCardData fills it.
     */
    private RollingTextView mTextUserCardCount;
    /**
     * Coin limit string copied from the last level response in setUserXueshiData.
     */
    private String mStringCoinLimit;
    /**
     * In-flight flag for getGameListData. It is set before the POST and cleared in both callbacks,
     * so a second call made while waiting is dropped instead of starting a parallel request.
     */
    private boolean isLoadingGameList;
    /**
     * Five achievement slots. Slot n uses mFrameCjn, mImageCjn, mLinearCjStarn and the star views
     * whose second index is n.
     */
    private FrameLayout mFrameCj1;
    private FrameLayout mFrameCj2;
    private FrameLayout mFrameCj3;
    private FrameLayout mFrameCj4;
    private FrameLayout mFrameCj5;
    private ImageView mImageCj1;
    private ImageView mImageCj2;
    private ImageView mImageCj3;
    private ImageView mImageCj4;
    private ImageView mImageCj5;
    private LinearLayout mLinearUser;
    /**
     * Handle of the swing animation on the message icon. It is kept so showUnreadMsg can stop it
     * before starting another, or when the badge is hidden.
     */
    private YoYo.YoYoString mXxAnimation;
    private LinearLayout mLinearCjStar1;
    private LinearLayout mLinearCjStar2;
    private LinearLayout mLinearCjStar3;
    private LinearLayout mLinearCjStar4;
    private LinearLayout mLinearCjStar5;
    /**
     * Star holders named mRelativeStartX_Y, where X is the star position from 1 to 3 and Y is the
     * achievement slot from 1 to 5, matching how getCjData passes them to setCjParams.
     */
    private RelativeLayout mRelativeStart1_1;
    private RelativeLayout mRelativeStart2_1;
    private RelativeLayout mRelativeStart3_1;
    private RelativeLayout mRelativeStart1_2;
    private RelativeLayout mRelativeStart2_2;
    private RelativeLayout mRelativeStart3_2;
    private RelativeLayout mRelativeStart1_3;
    private RelativeLayout mRelativeStart2_3;
    private RelativeLayout mRelativeStart3_3;
    private RelativeLayout mRelativeStart1_4;
    private RelativeLayout mRelativeStart2_4;
    private RelativeLayout mRelativeStart3_4;
    private RelativeLayout mRelativeStart1_5;
    private RelativeLayout mRelativeStart2_5;
    private RelativeLayout mRelativeStart3_5;
    /**
     * Filled star images, using the same X_Y scheme. setCjData shows the first N of a slot when
     * the item's star count is N.
     */
    private ImageView mImageStar1_1;
    private ImageView mImageStar2_1;
    private ImageView mImageStar3_1;
    private ImageView mImageStar1_2;
    private ImageView mImageStar2_2;
    private ImageView mImageStar3_2;
    private ImageView mImageStar1_3;
    private ImageView mImageStar2_3;
    private ImageView mImageStar3_3;
    private ImageView mImageStar1_4;
    private ImageView mImageStar2_4;
    private ImageView mImageStar3_4;
    private ImageView mImageStar1_5;
    private ImageView mImageStar2_5;
    private ImageView mImageStar3_5;
    /**
     * Star background images, using the same X_Y scheme. setCjData tints all three in a slot with
     * the item's default star color.
     */
    private ImageView mImageStarBg1_1;
    private ImageView mImageStarBg2_1;
    private ImageView mImageStarBg3_1;
    private ImageView mImageStarBg1_2;
    private ImageView mImageStarBg2_2;
    private ImageView mImageStarBg3_2;
    private ImageView mImageStarBg1_3;
    private ImageView mImageStarBg2_3;
    private ImageView mImageStarBg3_3;
    private ImageView mImageStarBg1_4;
    private ImageView mImageStarBg2_4;
    private ImageView mImageStarBg3_4;
    private ImageView mImageStarBg1_5;
    private ImageView mImageStarBg2_5;
    private ImageView mImageStarBg3_5;
    /**
     * Row holding the five achievement slots. It is hidden when the achievement list comes back
     * empty, and its measured width drives the slot sizes.
     */
    private LinearLayout mLinearCjContainer;
    /**
     * In-flight flag for getVipData, cleared in both callbacks.
     */
    private boolean mBooleanIsgetVipData;
    private ImageView mImageVipIconCz;
    private TextView mTextVipdes;
    private TextView mTextVipbtn;
    private ImageView mImageVipIcon;
    /**
     * Rolling counter for the whole-number rank percent set in setUserXueshiData.
     */
    private RollingTextView mTextXueShiRankPercent;
    /**
     * In-flight flags for the level, user-info and share requests. Each is set before its POST and
     * cleared first in both callbacks, so an early return or a thrown parse error still releases
     * it.
     */
    private boolean mBooleanIsGettingXueshiData;
    private boolean mBooleanIsGetUserInfo;
    private boolean mBooleanIsGetShareData;

    /**
     * Layout this fragment inflates; initView looks up all of its view ids.
     */
    @Override
    protected int onLayoutRes() {

        return R.layout.fragment_my;
    }

    /**
     * Runs every time the page becomes visible, so every area refetches on each return to it. The
     * guarded loads skip themselves while their previous request is still open, but getCjData and
     * getCardData have no flag and start a new request on every call.
     */
    @Override
    protected void onPageVisible() {
        getUserInfoData();
        mActivity.loadNoticeData();
        mActivity.versionCheck();
        mActivity.getUnreadMsgStatus();
        if (mActivity.getmWebControl() != null) {
            // Passes the "pageViewDidAppear" event with MainActivity.MENU_MINE to the activity's
            // web control. The call is skipped while the activity holds no web control.
            JsUtil.webLoadJs(mActivity.getmWebControl(), "pageViewDidAppear", MainActivity.MENU_MINE);
        }
        getVipData();
        // queryReachedCj is only issued once checkWlcomeAdComplete returns true; otherwise this
        // visit skips it.
        if (mActivity.checkWlcomeAdComplete()) {
            mActivity.queryReachedCj("default");
        }
        getXueShiData();
        getCardData();
        getGameListData();

        getCjData();
    }

    /**
     * Runs once on the freshly inflated layout, before any data arrives. It fixes sizes that
     * depend on screen width and status bar height, wires the fixed click listeners, and caches
     * every view the loaders fill later.
     */
    @Override
    protected void initView(View inflate) {
        mIntScreenW = ScreenUtils.getScreenWidth(mActivity);
        RelativeLayout rlTopBg = inflate.findViewById(R.id.rl_top_bg);
        LinearLayout.LayoutParams topBgParams = (LinearLayout.LayoutParams) rlTopBg.getLayoutParams();
        // Keeps the header at a 525:750 height-to-width ratio. Example: a 1080 px wide screen
        // gives 1080 * 525 / 750 = 756 px.
        topBgParams.height = mIntScreenW * 525 / 750;
        rlTopBg.setLayoutParams(topBgParams);
        BounceZoomScrollView scrollView = inflate.findViewById(R.id.scrollView);
        // Scroll distance over which the title fades in: 20% of the header height, so 151 px for a
        // 756 px header.
        int maxH = (int) (topBgParams.height * 0.2f);
        TextView tvTitle = inflate.findViewById(R.id.tv_title);
        tvTitle.setPadding(0, StatusBarUtils.getStatusBarHeight(mActivity), 0, 0);
        // Maps scroll position to title opacity: fully transparent at or above the top, linear in
        // between, opaque from maxH on. Example: maxH 151 and scrollY 75 give alpha 75 / 151,
        // about 0.5.
        scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                if (scrollY <= 0) {
                    tvTitle.setAlpha(0f);
                } else if (scrollY < maxH) {
                    tvTitle.setAlpha((scrollY * 1.0f) / maxH);
                } else {
                    tvTitle.setAlpha(1f);
                }
            }
        });

        RelativeLayout rlTitle = inflate.findViewById(R.id.rl_title);
        RelativeLayout.LayoutParams rlTitleParams = (RelativeLayout.LayoutParams) rlTitle.getLayoutParams();
        // Title bar height is the status bar plus 47 dp. Example: a 72 px status bar at density 3
        // gives 72 + 141 = 213 px.
        rlTitleParams.height = StatusBarUtils.getStatusBarHeight(mActivity) + ScreenUtils.dp2px(mActivity, 47);
        rlTitle.setLayoutParams(rlTitleParams);
        LinearLayout llSetting = inflate.findViewById(R.id.ll_msg_setting);
        // Top padding equal to the status bar height keeps the message and setting icons below the
        // system bar; the title text at 207 gets the same padding.
        llSetting.setPadding(0, StatusBarUtils.getStatusBarHeight(mActivity), 0, 0);

        FrameLayout flUserInfo = inflate.findViewById(R.id.fl_userinfo);
        LinearLayout.LayoutParams flUserInfoParams = (LinearLayout.LayoutParams) flUserInfo.getLayoutParams();
        // Overlap between the user-info block and the header, as a fixed fraction of the header
        // height. Example: a 756 px header gives about 409 px.
        int i = (int) (topBgParams.height * 0.54198473282442748091603053435115f);
        // A negative top margin pulls the user-info block up by that amount, so it sits over the
        // lower part of the header.
        flUserInfoParams.topMargin = -i;
        flUserInfo.setLayoutParams(flUserInfoParams);


        LinearLayout llTopMy = inflate.findViewById(R.id.ll_top_my);
        FrameLayout.LayoutParams userParams = (FrameLayout.LayoutParams) llTopMy.getLayoutParams();
        // Scales the overlap by 96/146 with integer math, so the division truncates. Example: 96 *
        // 409 = 39264, and 39264 / 146 gives 268.
        userParams.topMargin = 96 * i / 146;
        llTopMy.setLayoutParams(userParams);
        mImageVipIconCz = inflate.findViewById(R.id.iv_vip_icon_cz);
        mTextVipdes = inflate.findViewById(R.id.tv_vip_des);
        mTextVipbtn = inflate.findViewById(R.id.tv_vip_btn);
        mTextVipbtn.setOnClickListener(this);
        mImageVipIcon = inflate.findViewById(R.id.iv_vip_icon);
        mImageVipIcon.setOnClickListener(this);

        mImageXueShi = inflate.findViewById(R.id.iv_xueshi);
        RelativeLayout.LayoutParams imageXueShiParams = (RelativeLayout.LayoutParams) mImageXueShi.getLayoutParams();
        // The level image is square, with its side a fixed fraction of the screen width. Example:
        // 0.35333332 * 1080 gives 381 px after the cast truncates.
        imageXueShiParams.width = imageXueShiParams.height = (int) (0.35333332f * mIntScreenW);
        imageXueShiParams.topMargin = (int) (0.199007f * topBgParams.height);
        mImageXueShi.setLayoutParams(imageXueShiParams);
        mTextXueShiName = inflate.findViewById(R.id.tv_xueshi);
        RelativeLayout.LayoutParams xueShiNameParams = (RelativeLayout.LayoutParams) mTextXueShiName.getLayoutParams();
        // Bottom margin for the level name as a fraction of the header height (a 756 px header
        // gives 149 px). The value is saved so the next-level frame below uses the same margin.
        xueShiNameParams.bottomMargin = (int) (0.19819f * topBgParams.height);
        int imageMarginTop = xueShiNameParams.bottomMargin;
        mTextXueShiName.setLayoutParams(xueShiNameParams);

        mFrameNextLevel = inflate.findViewById(R.id.fl_next_level);
        RelativeLayout.LayoutParams nextLevelParams = (RelativeLayout.LayoutParams) mFrameNextLevel.getLayoutParams();
        nextLevelParams.bottomMargin = imageMarginTop;
        mFrameNextLevel.setLayoutParams(nextLevelParams);
        mTextNextLevel = inflate.findViewById(R.id.tv_next_level);
        mTextDesInfo = inflate.findViewById(R.id.tv_des_info);
        mSeekBarXueshi = inflate.findViewById(R.id.seekbar_xueshi);
        // Consuming every touch keeps the user from dragging the bar. Progress then only changes
        // through setUserXueshiData, and taps on the enclosing row still reach ll_seek.
        mSeekBarXueshi.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mTextXueshiLast = inflate.findViewById(R.id.tv_xueshi_last);
        mTextXueshiNext = inflate.findViewById(R.id.tv_xueshi_next);
        mTextUserCardCount = inflate.findViewById(R.id.tv_index_user_cardcount);
        // Both counters animate changes over 800 ms by scrolling each digit downward with an
        // accelerate-decelerate curve.
        mTextUserCardCount.setAnimationDuration(800L);
        mTextUserCardCount.setCharStrategy(Strategy.SameDirectionAnimation(Direction.SCROLL_DOWN));
        // Declaring the digit order lets the rolling view step through intermediate digits, for
        // example 3 to 7 passing 4, 5 and 6, instead of swapping the characters.
        mTextUserCardCount.addCharOrder("0123456789");
        mTextUserCardCount.setAnimationInterpolator(new AccelerateDecelerateInterpolator());
        mTextXueShiRankPercent = inflate.findViewById(R.id.tv_rank_percent);
        mTextXueShiRankPercent.setAnimationDuration(800L);
        mTextXueShiRankPercent.setCharStrategy(Strategy.SameDirectionAnimation(Direction.SCROLL_DOWN));
        mTextXueShiRankPercent.addCharOrder("0123456789");
        mTextXueShiRankPercent.setAnimationInterpolator(new AccelerateDecelerateInterpolator());


        LinearLayout llSeek = inflate.findViewById(R.id.ll_seek);
        llSeek.setOnClickListener(this);

        mImageHead = inflate.findViewById(R.id.iv_user_head);
        mTextNickName = inflate.findViewById(R.id.tv_nickname);
        mLinearBindWX = inflate.findViewById(R.id.ll_bind_wx);
        mLinearUser = inflate.findViewById(R.id.ll_user);

        mLinearCycg = inflate.findViewById(R.id.ll_cycg);
        mTextCycgLevel = inflate.findViewById(R.id.tv_cycg);
        mLineareKtCg = inflate.findViewById(R.id.ll_ktcg);
        mTextKtcgLevel = inflate.findViewById(R.id.tv_ktcg);
        mLinearPy = inflate.findViewById(R.id.ll_pycg);
        mTextPyLevel = inflate.findViewById(R.id.tv_pycg);
        mLinearKys = inflate.findViewById(R.id.ll_kyscg);
        mTextKysLevel = inflate.findViewById(R.id.tv_kyscg);
        mLinearCyzc = inflate.findViewById(R.id.ll_cyzc);
        mTextCyzcLevel = inflate.findViewById(R.id.tv_cyzc);
        mLinearCyjl = inflate.findViewById(R.id.ll_cyjl);
        mTextCyjlLevel = inflate.findViewById(R.id.tv_cyjl);
        FrameLayout flMsg = inflate.findViewById(R.id.fl_msg);
        flMsg.setOnClickListener(this);
        ImageView ivSetting = inflate.findViewById(R.id.iv_setting);
        ivSetting.setOnClickListener(this);
        LinearLayout llMycybg = inflate.findViewById(R.id.ll_mycybg);
        llMycybg.setOnClickListener(this);
        LinearLayout llShare = inflate.findViewById(R.id.ll_share);
        llShare.setOnClickListener(this);
        LinearLayout llKefu = inflate.findViewById(R.id.ll_kefu);
        llKefu.setOnClickListener(this);

        // The five slot frames, images, star rows, holders, stars and backgrounds are looked up
        // once here. getCjData and setCjData only reuse these cached references.
        mFrameCj1 = inflate.findViewById(R.id.fl_cj1);
        mFrameCj2 = inflate.findViewById(R.id.fl_cj2);
        mFrameCj3 = inflate.findViewById(R.id.fl_cj3);
        mFrameCj4 = inflate.findViewById(R.id.fl_cj4);
        mFrameCj5 = inflate.findViewById(R.id.fl_cj5);

        mImageCj1 = inflate.findViewById(R.id.iv_cj1);
        mImageCj2 = inflate.findViewById(R.id.iv_cj2);
        mImageCj3 = inflate.findViewById(R.id.iv_cj3);
        mImageCj4 = inflate.findViewById(R.id.iv_cj4);
        mImageCj5 = inflate.findViewById(R.id.iv_cj5);

        mLinearCjStar1 = inflate.findViewById(R.id.ll_star1);
        mLinearCjStar2 = inflate.findViewById(R.id.ll_star2);
        mLinearCjStar3 = inflate.findViewById(R.id.ll_star3);
        mLinearCjStar4 = inflate.findViewById(R.id.ll_star4);
        mLinearCjStar5 = inflate.findViewById(R.id.ll_star5);

        mRelativeStart1_1 = inflate.findViewById(R.id.rl_star1_1);
        mRelativeStart2_1 = inflate.findViewById(R.id.rl_star2_1);
        mRelativeStart3_1 = inflate.findViewById(R.id.rl_star3_1);

        mRelativeStart1_2 = inflate.findViewById(R.id.rl_star1_2);
        mRelativeStart2_2 = inflate.findViewById(R.id.rl_star2_2);
        mRelativeStart3_2 = inflate.findViewById(R.id.rl_star3_2);

        mRelativeStart1_3 = inflate.findViewById(R.id.rl_star1_3);
        mRelativeStart2_3 = inflate.findViewById(R.id.rl_star2_3);
        mRelativeStart3_3 = inflate.findViewById(R.id.rl_star3_3);

        mRelativeStart1_4 = inflate.findViewById(R.id.rl_star1_4);
        mRelativeStart2_4 = inflate.findViewById(R.id.rl_star2_4);
        mRelativeStart3_4 = inflate.findViewById(R.id.rl_star3_4);

        mRelativeStart1_5 = inflate.findViewById(R.id.rl_star1_5);
        mRelativeStart2_5 = inflate.findViewById(R.id.rl_star2_5);
        mRelativeStart3_5 = inflate.findViewById(R.id.rl_star3_5);

        mImageStar1_1 = inflate.findViewById(R.id.iv_star1_1);
        mImageStar2_1 = inflate.findViewById(R.id.iv_star2_1);
        mImageStar3_1 = inflate.findViewById(R.id.iv_star3_1);

        mImageStar1_2 = inflate.findViewById(R.id.iv_star1_2);
        mImageStar2_2 = inflate.findViewById(R.id.iv_star2_2);
        mImageStar3_2 = inflate.findViewById(R.id.iv_star3_2);

        mImageStar1_3 = inflate.findViewById(R.id.iv_star1_3);
        mImageStar2_3 = inflate.findViewById(R.id.iv_star2_3);
        mImageStar3_3 = inflate.findViewById(R.id.iv_star3_3);

        mImageStar1_4 = inflate.findViewById(R.id.iv_star1_4);
        mImageStar2_4 = inflate.findViewById(R.id.iv_star2_4);
        mImageStar3_4 = inflate.findViewById(R.id.iv_star3_4);

        mImageStar1_5 = inflate.findViewById(R.id.iv_star1_5);
        mImageStar2_5 = inflate.findViewById(R.id.iv_star2_5);
        mImageStar3_5 = inflate.findViewById(R.id.iv_star3_5);

        mImageStarBg1_1 = inflate.findViewById(R.id.iv_star_bg1_1);
        mImageStarBg2_1 = inflate.findViewById(R.id.iv_star_bg2_1);
        mImageStarBg3_1 = inflate.findViewById(R.id.iv_star_bg3_1);

        mImageStarBg1_2 = inflate.findViewById(R.id.iv_star_bg1_2);
        mImageStarBg2_2 = inflate.findViewById(R.id.iv_star_bg2_2);
        mImageStarBg3_2 = inflate.findViewById(R.id.iv_star_bg3_2);

        mImageStarBg1_3 = inflate.findViewById(R.id.iv_star_bg1_3);
        mImageStarBg2_3 = inflate.findViewById(R.id.iv_star_bg2_3);
        mImageStarBg3_3 = inflate.findViewById(R.id.iv_star_bg3_3);

        mImageStarBg1_4 = inflate.findViewById(R.id.iv_star_bg1_4);
        mImageStarBg2_4 = inflate.findViewById(R.id.iv_star_bg2_4);
        mImageStarBg3_4 = inflate.findViewById(R.id.iv_star_bg3_4);

        mImageStarBg1_5 = inflate.findViewById(R.id.iv_star_bg1_5);
        mImageStarBg2_5 = inflate.findViewById(R.id.iv_star_bg2_5);
        mImageStarBg3_5 = inflate.findViewById(R.id.iv_star_bg3_5);

        mLinearCjContainer = inflate.findViewById(R.id.ll_cj_container);
        // Tapping anywhere on the achievement row opens the achievement module through onClick.
        mLinearCjContainer.setOnClickListener(this);

        mViewMsgOval = inflate.findViewById(R.id.view_msg_tips);
        mImageXx = inflate.findViewById(R.id.iv_xx);
    }

    /**
     * Sizes one achievement slot and its three stars for a given slot width, height and scale
     * factor. Star sizes and spacing are base dp values multiplied by ratio. It returns without
     * changes if any view is null or any size is zero or negative, which happens when the
     * container had no width when measured.
     */
    private void setCjParams(final FrameLayout parent, final LinearLayout ll_star, final RelativeLayout rl_star1, final RelativeLayout rl_star2, final RelativeLayout rl_star3, final int itemWidth, final int itemHeight, final float ratio) {
        if (parent == null)
            return;
        if (itemWidth <= 0 || itemHeight <= 0 || ratio <= 0)
            return;
        if (ll_star == null || rl_star1 == null || rl_star2 == null || rl_star3 == null)
            return;
        LinearLayout.LayoutParams parentParams = (LinearLayout.LayoutParams) parent.getLayoutParams();
        parentParams.width = itemWidth;
        parentParams.height = itemHeight;
        parent.setLayoutParams(parentParams);

        FrameLayout.LayoutParams starLLParams = (FrameLayout.LayoutParams) ll_star.getLayoutParams();
        // Gap under the star row is 29 dp scaled. Example: ratio 0.352 at density 3 gives 0.352 *
        // 87, about 30 px.
        starLLParams.bottomMargin = (int) (ratio * ScreenUtils.dp2px(mActivity, 29));
        ll_star.setLayoutParams(starLLParams);

        //180 24 6
        int starWidth = (int) (ratio * ScreenUtils.dp2px(mActivity, 24));
        // All three star holders get the same square size of 24 dp scaled. Example: 0.352 * 72 is
        // about 25 px.
        LinearLayout.LayoutParams lrstart1LLParams = (LinearLayout.LayoutParams) rl_star1.getLayoutParams();
        lrstart1LLParams.width = starWidth;
        lrstart1LLParams.height = starWidth;
        rl_star1.setLayoutParams(lrstart1LLParams);
        LinearLayout.LayoutParams lrstart2LLParams = (LinearLayout.LayoutParams) rl_star2.getLayoutParams();
        lrstart2LLParams.width = starWidth;
        lrstart2LLParams.height = starWidth;
        // Only the middle star gets side margins of 6 dp scaled each (about 6 px at ratio 0.352),
        // which spaces the three stars evenly.
        lrstart2LLParams.leftMargin = lrstart2LLParams.rightMargin = (int) (ratio * ScreenUtils.dp2px(mActivity, 6));
        rl_star2.setLayoutParams(lrstart2LLParams);
        LinearLayout.LayoutParams lrstart3LLParams = (LinearLayout.LayoutParams) rl_star3.getLayoutParams();
        lrstart3LLParams.width = starWidth;
        lrstart3LLParams.height = starWidth;
        rl_star3.setLayoutParams(lrstart3LLParams);
    }

    /**
     * Fetches the user's achievement list and shows up to five items in the fixed slots. Slot n
     * gets item n - 1, and slots beyond the list length are cleared by setDefaultCj. Slot sizing
     * is deferred to a posted runnable, while images and stars are set right away.
     */
    public void getCjData() {
        final HashMap<String, String> postMap = new HashMap<>();
        postMap.put("action", "queryMyCjList");
        HttpUtil.getInstance().postFormRequest(mActivity, "https://app.example//webservice/chengjiu/chengjiu.ashx", postMap, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                MyCjBean myCjBean = mGson.fromJson(result, MyCjBean.class);
                if (myCjBean == null) {
                    return;
                }
                int status = myCjBean.getStatus();
                if (status == 0) {
                    List<MyCjBean.ItemsBean> items = myCjBean.getItems();
                    // A null or empty list hides the whole achievement row and stops there, so no
                    // slot is resized or filled.
                    if (items == null || items.size() <= 0) {
                        mLinearCjContainer.setVisibility(View.GONE);
                        return;
                    } else {
                        mLinearCjContainer.setVisibility(View.VISIBLE);
                    }
                    // Posting to the container delays reading its width until after the layout
                    // pass queued by the visibility change; read earlier, the width could still be
                    // 0.
                    mLinearCjContainer.post(new Runnable() {
                        @Override
                        public void run() {
                            // Splits the container width minus 16 dp into five equal slots.
                            // Example: 1000 px at density 3 gives (1000 - 48) / 5 = 190 px. A
                            // width under 16 dp gives a negative value, and setCjParams then does
                            // nothing.
                            int cjWidth = (mLinearCjContainer.getWidth() - ScreenUtils.dp2px(mActivity, 16)) / 5;
                            //180  162
                            int cjHeight = cjWidth * 162 / 180;
                            // Scale factor relative to a 180 dp base. Example: 190 / 540 is about
                            // 0.352, and that factor scales the star sizes and gaps.
                            float ratio = cjWidth * 1.0f / ScreenUtils.dp2px(mActivity, 180);
                            setCjParams(mFrameCj1, mLinearCjStar1, mRelativeStart1_1, mRelativeStart2_1, mRelativeStart3_1, cjWidth, cjHeight, ratio);
                            setCjParams(mFrameCj2, mLinearCjStar2, mRelativeStart1_2, mRelativeStart2_2, mRelativeStart3_2, cjWidth, cjHeight, ratio);
                            setCjParams(mFrameCj3, mLinearCjStar3, mRelativeStart1_3, mRelativeStart2_3, mRelativeStart3_3, cjWidth, cjHeight, ratio);
                            setCjParams(mFrameCj4, mLinearCjStar4, mRelativeStart1_4, mRelativeStart2_4, mRelativeStart3_4, cjWidth, cjHeight, ratio);
                            setCjParams(mFrameCj5, mLinearCjStar5, mRelativeStart1_5, mRelativeStart2_5, mRelativeStart3_5, cjWidth, cjHeight, ratio);
                        }
                    });
                    // Each slot takes the item at its own index when the list is long enough.
                    // Example: with three items, slots 1 to 3 are filled and slots 4 and 5 are
                    // cleared.
                    if (items.size() > 0) {
                        setCjData(mImageCj1, mLinearCjStar1, mImageStar1_1, mImageStar2_1, mImageStar3_1, mImageStarBg1_1, mImageStarBg2_1, mImageStarBg3_1, items.get(0));
                    } else {
                        setDefaultCj(mImageCj1, mLinearCjStar1);
                    }
                    if (items.size() > 1) {
                        setCjData(mImageCj2, mLinearCjStar2, mImageStar1_2, mImageStar2_2, mImageStar3_2, mImageStarBg1_2, mImageStarBg2_2, mImageStarBg3_2, items.get(1));
                    } else {
                        setDefaultCj(mImageCj2, mLinearCjStar2);
                    }
                    if (items.size() > 2) {
                        setCjData(mImageCj3, mLinearCjStar3, mImageStar1_3, mImageStar2_3, mImageStar3_3, mImageStarBg1_3, mImageStarBg2_3, mImageStarBg3_3, items.get(2));
                    } else {
                        setDefaultCj(mImageCj3, mLinearCjStar3);
                    }
                    if (items.size() > 3) {
                        setCjData(mImageCj4, mLinearCjStar4, mImageStar1_4, mImageStar2_4, mImageStar3_4, mImageStarBg1_4, mImageStarBg2_4, mImageStarBg3_4, items.get(3));
                    } else {
                        setDefaultCj(mImageCj4, mLinearCjStar4);
                    }
                    if (items.size() > 4) {
                        setCjData(mImageCj5, mLinearCjStar5, mImageStar1_5, mImageStar2_5, mImageStar3_5, mImageStarBg1_5, mImageStarBg2_5, mImageStarBg3_5, items.get(4));
                    } else {
                        setDefaultCj(mImageCj5, mLinearCjStar5);
                    }
                } else {
                    // Non-zero status passes the raw response text to the shared error handler;
                    // the slots keep what they showed before.
                    RequestFailStausUtil.handlerRequestErrorStatus(mActivity, result);
                }
            }

            // A transport failure changes nothing, so the previous achievements stay on screen.
            @Override
            public void requestFailure(Request request, IOException e) {
            }
        });
    }

    /**
     * Renders one achievement item into one slot. It tints the star backgrounds, then chooses
     * between the earned look (image plus filled stars) and the other look (img_g with no stars)
     * from getstatus. It does nothing if any view or the item is null.
     */
    private void setCjData(ImageView ivCj, LinearLayout llCjStar, ImageView ivStar1, ImageView ivStar2, ImageView ivStar3, ImageView iv_star_bg1, ImageView iv_star_bg2, ImageView iv_star_bg3, MyCjBean.ItemsBean cjData) {
        if (ivCj == null || llCjStar == null || ivStar1 == null || ivStar2 == null || ivStar3 == null || cjData == null || iv_star_bg1 == null || iv_star_bg2 == null || iv_star_bg3 == null)
            return;
        String stardefaultcolor = cjData.getStardefaultcolor();
        if (!TextUtils.isEmpty(stardefaultcolor)) {
            // The color arrives URL-encoded. After decoding it must be a format Color.parseColor
            // accepts, or parseColor throws IllegalArgumentException and the slot is left half
            // updated.
            stardefaultcolor = URLDecoder.decode(stardefaultcolor);
            int color = Color.parseColor(stardefaultcolor);
            iv_star_bg1.setColorFilter(color);
            iv_star_bg2.setColorFilter(color);
            iv_star_bg3.setColorFilter(color);
        }
        String getstatus = cjData.getGetstatus();
        String img = cjData.getImg();
        String img_g = cjData.getImg_g();
        String star = cjData.getStar();
        // All three stars are hidden first, so a slot reused with a lower star count than before
        // does not keep extra stars visible.
        ivStar1.setVisibility(View.GONE);
        ivStar2.setVisibility(View.GONE);
        ivStar3.setVisibility(View.GONE);
        // Only the exact string "1" counts as earned; any other value, including null, takes the
        // else branch.
        if ("1".equals(getstatus)) {
            llCjStar.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(img)) {
                img = URLDecoder.decode(img);
                GlideUtil.loadBitmap(mActivity, ivCj, img);
            }
            if (!TextUtils.isEmpty(star)) {
                // The star count must be an integer string, or parseInt throws. Example: "2" shows
                // stars 1 and 2 and keeps star 3 hidden, while "0" or a negative value hides the
                // whole star row.
                int starCount = Integer.parseInt(star);
                if (starCount <= 0) {
                    llCjStar.setVisibility(View.GONE);
                }
                if (starCount > 0) {
                    ivStar1.setVisibility(View.VISIBLE);
                }
                if (starCount > 1) {
                    ivStar2.setVisibility(View.VISIBLE);
                }
                if (starCount > 2) {
                    ivStar3.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Items that are not earned hide the star row and load img_g. When img_g is empty the
            // slot keeps whatever image it showed before.
            llCjStar.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(img_g)) {
                img_g = URLDecoder.decode(img_g);
                GlideUtil.loadBitmap(mActivity, ivCj, img_g);
            }
        }
    }

    /**
     * Clears a slot that has no item at its index: it removes the image and hides the star row. It
     * does nothing if either view is null.
     */
    private void setDefaultCj(ImageView ivCj, LinearLayout llCjStar) {
        if (ivCj == null)
            return;
        if (llCjStar == null)
            return;
        ivCj.setImageDrawable(null);
        llCjStar.setVisibility(View.GONE);
    }

    /**
     * Loads the user's VIP state, stores the VIP flag in shared preferences, and sets the VIP
     * icon, image, description and button label. Only one request runs at a time, guarded by
     * mBooleanIsgetVipData.
     */
    private void getVipData() {
        if (mBooleanIsgetVipData) {
            return;
        }
        mBooleanIsgetVipData = true;
        final HashMap<String, String> postMap = new HashMap<>();
        postMap.put("action", "getUserVipInfo");
        HttpUtil.getInstance().postFormRequest(mActivity, "https://app.example//webservice/vip/vip.ashx", postMap, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // The flag is cleared before any early return or parse, so an empty body or a
                // thrown exception cannot block later VIP loads.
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
                    String expire_date = userVipBean.getExpire_date();
                    String isvip = userVipBean.getIsvip();
                    String free_days = userVipBean.getFree_days();
                    String tips = userVipBean.getTips();
                    // The stored VIP flag is true only when isvip is exactly "1".
                    SharedPreferencesUtil.getInstance(mActivity).setIsVip("1".equals(isvip));
                    // Three mutually exclusive states: isvip "1" shows the vip_s icon and the
                    // label "查看"; a non-empty expire_date shows vip_sg and "续费"; otherwise vip_sg
                    // with the vip_wkt_img picture and "开通". In every state an empty tips value
                    // hides the description.
                    if ("1".equals(isvip)) {
                        mImageVipIcon.setVisibility(View.VISIBLE);
                        mImageVipIcon.setImageResource(R.mipmap.vip_s);
                        mImageVipIconCz.setImageResource(R.mipmap.vip_kt);
                        if (!TextUtils.isEmpty(tips)) {
                            mTextVipdes.setVisibility(View.VISIBLE);
                            mTextVipdes.setText(Html.fromHtml(URLDecoder.decode(tips)));
                        } else {
                            mTextVipdes.setVisibility(View.GONE);
                        }
                        mTextVipbtn.setBackgroundResource(R.drawable.bg_my_chakan);
                        mTextVipbtn.setText("查看");
                    } else {
                        if (!TextUtils.isEmpty(expire_date)) {
                            mImageVipIcon.setVisibility(View.VISIBLE);
                            mImageVipIcon.setImageResource(R.mipmap.vip_sg);
                            mImageVipIconCz.setImageResource(R.mipmap.vip_kt);
                            if (!TextUtils.isEmpty(tips)) {
                                mTextVipdes.setVisibility(View.VISIBLE);
                                mTextVipdes.setText(Html.fromHtml(URLDecoder.decode(tips)));
                            } else {
                                mTextVipdes.setVisibility(View.GONE);
                            }
                            mTextVipbtn.setBackgroundResource(R.drawable.bg_my_lingquvip);
                            mTextVipbtn.setText("续费");
                        } else {
                            mImageVipIcon.setVisibility(View.VISIBLE);
                            mImageVipIcon.setImageResource(R.mipmap.vip_sg);
                            mImageVipIconCz.setImageResource(R.mipmap.vip_wkt_img);
                            if (!TextUtils.isEmpty(tips)) {
                                mTextVipdes.setVisibility(View.VISIBLE);
                                mTextVipdes.setText(Html.fromHtml(URLDecoder.decode(tips)));
                            } else {
                                mTextVipdes.setVisibility(View.GONE);
                            }
                            mTextVipbtn.setBackgroundResource(R.drawable.bg_my_lingquvip);
                            mTextVipbtn.setText("开通");

                        }
                    }
                    // Runs after the three branches and overrides their button. Any free_days
                    // above 0 switches the button to "领取" with the claim background, even for a
                    // current VIP. A non-integer value makes parseInt throw.
                    if (!TextUtils.isEmpty(free_days)) {
                        if (Integer.parseInt(free_days) > 0) {
                            if (!TextUtils.isEmpty(tips)) {
                                mTextVipdes.setVisibility(View.VISIBLE);
                                mTextVipdes.setText(Html.fromHtml(URLDecoder.decode(tips)));
                            } else {
                                mTextVipdes.setVisibility(View.GONE);
                            }
                            mTextVipbtn.setBackgroundResource(R.drawable.bg_my_lingquvip);
                            mTextVipbtn.setText("领取");
                        }

                    }
                } else {
                    // Non-zero status is passed to the shared error handler, and the VIP views
                    // keep their previous state.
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
     * Loads the avatar, nickname and bind state, then rebuilds the bind-area click listener from
     * the bind state. Only one request runs at a time; a call made while one is open, including
     * the one from upDatePage, is dropped.
     */
    private void getUserInfoData() {
        if (mBooleanIsGetUserInfo) {
            return;
        }
        mBooleanIsGetUserInfo = true;
        final HashMap<String, String> postMap = new HashMap<>();
        postMap.put("action", "getUserInfo");
        HttpUtil.getInstance().postFormRequest(mActivity, "https://app.example//webservice/account/UserInfo.ashx", postMap, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // Cleared first so that an empty or malformed response still allows the next load.
                mBooleanIsGetUserInfo = false;
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                UserInfoBean userInfoBean = mGson.fromJson(result, UserInfoBean.class);
                if (userInfoBean == null) {
                    return;
                }

                int status = userInfoBean.getStatus();
                if (status == 0) {
                    mStringHeadUrl = userInfoBean.getHeadurl();
                    mStringNickName = userInfoBean.getNickname();
                    mStringBindWx = userInfoBean.getBindwx();
                    userInfoBean.getCoin();
                    userInfoBean.getMoney();
                    // An empty head URL falls back to the bundled mrtx image; otherwise the
                    // decoded URL is loaded as a circle.
                    if (!TextUtils.isEmpty(mStringHeadUrl)) {
                        GlideUtil.loadCircleBitmap(mActivity, mImageHead, URLDecoder.decode(mStringHeadUrl));
                    } else {
                        mImageHead.setImageResource(R.mipmap.mrtx);
                    }
                    if (!TextUtils.isEmpty(mStringNickName)) {
                        // The nickname is URL-decoded first, then passed through
                        // UnicodeUtil.unicodeToString; an empty nickname shows "点击登录" instead.
                        mTextNickName.setText(UnicodeUtil.unicodeToString(URLDecoder.decode(mStringNickName)));
                    } else {
                        mTextNickName.setText("点击登录");
                    }
                    // The bind-area listener is replaced on every successful load. After a bind,
                    // upDatePage reloads user info, and the new bind value then picks which
                    // listener this row gets.
                    if ("0".equals(mStringBindWx)) {
                        mLinearBindWX.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // mAntiShake.check(v) returning true drops the tap, so a quick
                                // double tap cannot open two dialogs.
                                if (mAntiShake.check(v))
                                    return;
                                DialogUtil.getInstance().showBindWx(mActivity, new IOnWxLoginOrBind() {
                                    @Override
                                    public void onBindOrLoginResult(UserAccountBean userAccountBean) {
                                        if (userAccountBean == null)
                                            return;
                                        int status = userAccountBean.getStatus();
                                        if (status == 0) {
                                            // On status 0 the whole page reloads and mStringBindWx
                                            // is set to "1" right away. The reload is
                                            // asynchronous, so the local flag changes before the
                                            // new data arrives.
                                            upDatePage();
                                            mStringBindWx = "1";
                                        } else if (199 == status) {
                                            DialogUtil.getInstance().showPublicDialog(mActivity, "温馨提示", userAccountBean.getMsg(), "继续微信登录", "稍后再说", new IOnBtnClick() {
                                                @Override
                                                public void onClick(Object... datas) {
                                                    // Only a first argument that is an Integer equal to
                                                    // 0 continues. Missing, null or other values close
                                                    // the dialog without action.
                                                    if (datas.length > 0 && datas[0] != null && datas[0] instanceof Integer) {
                                                        int type = (int) datas[0];
                                                        if (type == 0) {
                                                            // The activity-level callback is registered before
                                                            // the auth request is sent, so the result reaching
                                                            // the activity later can reload this page.
                                                            mActivity.setiOnWxLoginOrBind(new IOnWxLoginOrBind() {
                                                                @Override
                                                                public void onBindOrLoginResult(UserAccountBean userAccountBean) {
                                                                    upDatePage();
                                                                }
                                                            });
                                                            // Creates the WeChat SDK client and registers the
                                                            // app id with it before any request is sent; sendReq
                                                            // is only reached after registration.
                                                            final IWXAPI msgApi = WXAPIFactory.createWXAPI(mActivity, "YOUR_WX_APP_ID", false);
                                                            // 将该app注册到微信
                                                            msgApi.registerApp("YOUR_WX_APP_ID");
                                                            // Without the client app installed, only a short
                                                            // toast appears and no request is sent.
                                                            if (!msgApi.isWXAppInstalled()) {
                                                                ToastUtils.showShortToast(mActivity, "您的设备未安装微信客户端");
                                                            } else {
                                                                SendAuth.Req req = new SendAuth.Req();
                                                                //授权读取用户信息
                                                                req.scope = "snsapi_userinfo";
                                                                //自定义信息
                                                                req.state = "wechat_sdk_login";
                                                                //向微信发送请求


                                                                msgApi.sendReq(req);
                                                            }
                                                        }

                                                    }
                                                }
                                            });
                                        }
                                    }
                                });

                            }
                        });
                    } else {
                        // For any bind value other than "0", including null, the row opens account
                        // management through ClickUtil.
                        mLinearBindWX.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    if (mAntiShake.check(v))
                                        return;
                                    ClickBean clickBean = new ClickBean();
                                    clickBean.setMethod("AccountManage");
                                    ClickUtil.click(mActivity, clickBean);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(mActivity, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                mBooleanIsGetUserInfo = false;

            }
        });
    }

    /**
     * Reruns the user-dependent loads after an account change. Each guarded load skips itself if
     * its own request is still open. VIP and achievements are not reloaded here.
     */
    public void upDatePage() {
        getUserInfoData();
        mActivity.getUnreadMsgStatus();
        getXueShiData();
        getCardData();
        getGameListData();
    }

    /**
     * Dispatches taps on the fixed views registered in initView by view id. Most cases build a
     * ClickBean naming an action, plus a type or config, and hand it to ClickUtil, each inside its
     * own try block.
     */
    @Override
    public void onClick(View v) {
        // A tap the anti-shake check rejects is dropped before the id switch.
        if (mAntiShake.check(v))
            return;
        switch (v.getId()) {
            case R.id.fl_msg:
                // The try block is required because JSONObject.put declares the checked
                // JSONException; any failure is only printed.
                try {
                    ClickBean clickBean = new ClickBean();
                    clickBean.setMethod("WebView");
                    JSONObject configObject = new JSONObject();
                    // The message page config is a JSON string with a relative url and two "1"
                    // flags, stored in the ClickBean's config field.
                    configObject.put("url", "/page/usermx/msg_mx.aspx");
                    configObject.put("titleStatus", "1");
                    configObject.put("refreshStatus", "1");
                    String configString = configObject.toString();
                    clickBean.setConfig(configString);
                    ClickUtil.click(mActivity, clickBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.iv_setting:
                try {
                    ClickBean clickBean = new ClickBean();
                    clickBean.setMethod("OpenSetting");
                    ClickUtil.click(mActivity, clickBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ll_kefu:
                try {
                    ClickBean clickBean = new ClickBean();
                    clickBean.setMethod("OpenWxfk");
                    ClickUtil.click(mActivity, clickBean);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ll_mycybg:
                try {
                    ClickBean clickBean = new ClickBean();
                    clickBean.setMethod("openModulePage");
                    clickBean.setType("paper");
                    ClickUtil.click(mActivity, clickBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ll_seek:
                try {
                    DialogUtil.getInstance().showAboutXueshi(mActivity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ll_share:
                try {
                    getShareData();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ll_cj_container:
                try {
                    ClickBean clickBean = new ClickBean();
                    clickBean.setMethod("openModulePage");
                    clickBean.setType("chengjiu");
                    ClickUtil.click(mActivity, clickBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // The VIP button and the VIP icon share one case and both open the same "CzVip"
            // action.
            case R.id.tv_vip_btn:
            case R.id.iv_vip_icon:
                try {
                    ClickBean clickBean = new ClickBean();
                    clickBean.setMethod("CzVip");
                    ClickUtil.click(mActivity, clickBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Asks the server how sharing should open, then dispatches it. A cyid that is empty or "0"
     * means the decoded config JSON is itself turned into a ClickBean and run; any other cyid
     * opens the share panel for that id. Only one request runs at a time.
     */
    private void getShareData() {
        if (mBooleanIsGetShareData) {
            return;
        }
        mBooleanIsGetShareData = true;
        final HashMap<String, String> postMap = new HashMap<>();
        postMap.put("action", "getShareConfig");
        HttpUtil.getInstance().postFormRequest(mActivity, "https://app.example//webservice/mine/mine.ashx", postMap, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // Cleared first so a malformed body cannot leave sharing blocked.
                mBooleanIsGetShareData = false;
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                // The body is parsed with org.json here instead of Gson; text that is not JSON
                // makes this constructor throw out of requestSuccess.
                JSONObject jsonObject = new JSONObject(result);
                int status = JsonUtil.getInt(jsonObject, "status");
                if (status == 0) {
                    String config = JsonUtil.getString(jsonObject, "config");
                    final String cyId = JsonUtil.getString(jsonObject, "cyid");
                    // An empty config together with an empty or "0" cyid does nothing at all.
                    if (TextUtils.isEmpty(cyId) || "0".equals(cyId)) {
                        if (!TextUtils.isEmpty(config)) {
                            config = URLDecoder.decode(config);
                            final ClickBean clickBean = mGson.fromJson(config, ClickBean.class);
                            ClickUtil.click(mActivity, clickBean);
                        }
                    } else {
                        ClickBean clickBean = new ClickBean();
                        clickBean.setMethod("ShowCySharePannel");
                        clickBean.setId(cyId);
                        ClickUtil.click(mActivity, clickBean);
                    }
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(mActivity, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                mBooleanIsGetShareData = false;

            }
        });
    }

    /**
     * Shows or hides the unread-message dot and starts or stops the swing animation on the message
     * icon to match.
     */
    public void showUnreadMsg(boolean showMsg) {
        showMsgTips = showMsg;
        if (showMsgTips) {
            mViewMsgOval.setVisibility(View.VISIBLE);
            // Posted to the icon so its measured size is known when the pivot is computed.
            mImageXx.post(new Runnable() {
                @Override
                public void run() {
                    // Any running swing is stopped before a new one starts, so repeated true calls
                    // keep only one animation on the icon.
                    if (null != mXxAnimation && mXxAnimation.isRunning()) {
                        mXxAnimation.stop();
                    }
                    // Infinite 1500 ms swing pivoting at half the width and a quarter of the
                    // height. Example: a 60 x 60 px icon pivots at (30, 15).
                    mXxAnimation = YoYo.with(Techniques.Swing).duration(1500).repeat(YoYo.INFINITE).pivotX(mImageXx.getMeasuredWidth() / 2f).pivotY(mImageXx.getMeasuredHeight() / 4f).playOn(mImageXx);
                }
            });
        } else {
            // Stops the swing before hiding the dot. A swing posted by an earlier true call but
            // not yet run can still start afterwards.
            if (null != mXxAnimation && mXxAnimation.isRunning()) {
                mXxAnimation.stop();
            }
            mViewMsgOval.setVisibility(View.GONE);
        }
    }

    /**************************************************学识************************************************************/
    public void getXueShiData() {
        // Loads the level data and passes it to setUserXueshiData on status 0. Only one request
        // runs at a time, through mBooleanIsGettingXueshiData.
        if (mBooleanIsGettingXueshiData)
            return;
        mBooleanIsGettingXueshiData = true;
        final HashMap<String, String> postMap = new HashMap<>();
        postMap.put("action", "getUserExpLvInfo");
        HttpUtil.getInstance().postFormRequest(mActivity, "https://app.example//webservice/game/chengyu.ashx", postMap, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // Cleared before parsing so a bad body does not block later level loads.
                mBooleanIsGettingXueshiData = false;
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                UserXueShiBean userXueshiBean = mGson.fromJson(result, UserXueShiBean.class);
                if (userXueshiBean == null) {
                    return;
                }
                int status = userXueshiBean.getStatus();
                if (status == 0) {
                    setUserXueshiData(userXueshiBean);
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

    /**
     * Fills the level image, level name, next level, rank percent, experience labels, progress bar
     * and tip text. Progress is measured inside the current level band, from lvexp to lvexp_next.
     * Fields that are empty keep the old text in some cases and clear it in others, as noted
     * below.
     */
    private void setUserXueshiData(UserXueShiBean userXueshiBean) {
        if (userXueshiBean == null)
            return;
        mStringCoinLimit = userXueshiBean.getCoin_limit();
        String lvimg = userXueshiBean.getLvimg();
        if (!TextUtils.isEmpty(lvimg)) {
            lvimg = URLDecoder.decode(lvimg);
            GlideUtil.loadBitmap(mActivity, mImageXueShi, lvimg);
        }
        String lvname = userXueshiBean.getLvname();
        // An empty level name leaves the previous text in place; it is not cleared.
        if (!TextUtils.isEmpty(lvname)) {
            lvname = URLDecoder.decode(lvname);
            mTextXueShiName.setText(lvname);
        }
        String lvname_next = userXueshiBean.getLvname_next();
        // The next-level frame is shown only when a next-level name exists, so it disappears at
        // the last level.
        if (!TextUtils.isEmpty(lvname_next)) {
            mFrameNextLevel.setVisibility(View.VISIBLE);
            lvname_next = URLDecoder.decode(lvname_next);
            mTextNextLevel.setText(lvname_next);
        } else {
            mFrameNextLevel.setVisibility(View.GONE);
        }
        String rank = userXueshiBean.getRank();
        if (!TextUtils.isEmpty(rank)) {
            // rank is a fraction turned into a whole percent by truncation, not rounding. Example:
            // "0.876" gives 87. BigDecimal throws on a non-numeric value.
            int rankPercent = new BigDecimal(rank.trim()).movePointRight(2).intValue();
            mTextXueShiRankPercent.setText(rankPercent + "");
        }

        String exp = userXueshiBean.getExp();
        String lvexp = userXueshiBean.getLvexp();
        String lvexp_next = userXueshiBean.getLvexp_next();
        int currentExp = 0;
        if (!TextUtils.isEmpty(exp)) {
            // exp, lvexp and lvexp_next must be integer strings when present, or parseInt throws.
            // Empty ones count as 0, and an empty exp also leaves the old label text.
            currentExp = Integer.parseInt(exp);
            mTextXueshiLast.setText(currentExp + "");
        }
        int lvExpInt = 0;
        if (!TextUtils.isEmpty(lvexp)) {
            lvExpInt = Integer.parseInt(lvexp);
        }
        int lvExpNextInt = 0;
        if (!TextUtils.isEmpty(lvexp_next)) {
            lvExpNextInt = Integer.parseInt(lvexp_next);
        }
        // Width of the current level band. Example: lvexp 100, lvexp_next 250 and exp 180 give max
        // 150 and progress 80, and the right label shows 250.
        int stepExp = lvExpNextInt - lvExpInt;
        if (stepExp > 0) {
            mSeekBarXueshi.setMax(stepExp);
            int progress = currentExp - lvExpInt;
            // Experience below the band start gives negative progress, and the bar then keeps its
            // previous position.
            if (progress >= 0) {
                // From API 24 (Build.VERSION_CODES.N) the progress change is animated; older
                // versions jump directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    mSeekBarXueshi.setProgress(progress, true);
                } else {
                    mSeekBarXueshi.setProgress(progress);
                }
            }
            mTextXueshiNext.setVisibility(View.VISIBLE);
            mTextXueshiNext.setText(lvExpNextInt + "");
            setExpParams();
        } else {
            mTextXueshiNext.setVisibility(View.GONE);
            mSeekBarXueshi.setMax(currentExp);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mSeekBarXueshi.setProgress(currentExp, true);
            } else {
                mSeekBarXueshi.setProgress(currentExp);
            }
            setExpParams();
        }

        String lvexp_next_tips = userXueshiBean.getLvexp_next_tips();
        // Unlike the level name, an empty tip clears the text.
        if (!TextUtils.isEmpty(lvexp_next_tips)) {
            lvexp_next_tips = URLDecoder.decode(lvexp_next_tips);
            mTextDesInfo.setText(lvexp_next_tips);
        } else {
            mTextDesInfo.setText("");
        }
    }

    private void setExpParams() {
    }

    /**
     * Counts the current user's rows in the local database on a pool thread, then shows the count
     * on the UI thread. A null activity or an empty stored user id ends the task without changing
     * the counter.
     */
    private void getCardData() {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (mActivity == null)
                    return;
                String userid = SharedPreferencesUtil.getInstance(mActivity).getUserid();
                if (TextUtils.isEmpty(userid))
                    return;
                // The stored user id must parse as an integer, or parseInt throws inside the pool
                // task.
                final int allDataCount = DbService.getInstance(mActivity).queryAllDataCount(Integer.parseInt(userid));
                // The count is handed back to the UI thread because the rolling text view is
                // changed in setUserData.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setUserData(allDataCount);

                    }
                });

            }
        });

    }

    /**
     * Shows the count as text; the rolling view animates from the previous digits to the new ones.
     */
    private void setUserData(int cardCount) {
        if (mTextUserCardCount == null)
            return;
        mTextUserCardCount.setText(cardCount + "");
    }

    /**
     * Loads one entry per game mode and passes them to setGameListData on status 0. Only one
     * request runs at a time, through isLoadingGameList.
     */
    private void getGameListData() {
        if (isLoadingGameList)
            return;
        isLoadingGameList = true;
        final HashMap<String, String> postMap = new HashMap<>();
        postMap.put("action", "getGameListInfo");
        HttpUtil.getInstance().postFormRequest(mActivity, "https://app.example//webservice/game/chengyu.ashx", postMap, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // Cleared before parsing so an empty or bad body still allows the next load.
                isLoadingGameList = false;
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                IndexGameListBean indexGameListBean = mGson.fromJson(result, IndexGameListBean.class);
                if (indexGameListBean == null) {
                    return;
                }
                int status = indexGameListBean.getStatus();
                if (status == 0) {
                    setGameListData(indexGameListBean);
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

    /**
     * Matches each item's mtype to one of six fixed rows, sets that row's level text and gives it
     * a listener that opens the module of the same type. Items with an unknown mtype, and null
     * items, are skipped.
     */
    private void setGameListData(IndexGameListBean indexGameListBean) {
        if (indexGameListBean == null)
            return;
        List<IndexGameListBean.ItemsBean> items = indexGameListBean.getItems();
        if (items == null || items.size() <= 0)
            return;
        // Items are processed in list order. Two items with the same mtype both apply, so the
        // later one's text and listener win.
        for (IndexGameListBean.ItemsBean data : items) {
            if (data == null)
                continue;
            String mtype = data.getMtype();
            String ulevel = data.getUlevel();
            data.getUnlockcnt();
            // Each branch pairs one mtype with its row and passes the same string as the ClickBean
            // type. Example: "kt" updates mTextKtcgLevel and opens the "kt" module.
            if ("cg".equals(mtype)) {
                // An empty ulevel keeps the row's previous text, but the row still gets its click
                // listener.
                if (!TextUtils.isEmpty(ulevel)) {
                    ulevel = URLDecoder.decode(ulevel);
                    mTextCycgLevel.setText(ulevel);
                }
                mLinearCycg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickBean clickBean = new ClickBean();
                        clickBean.setMethod("openModulePage");
                        clickBean.setType("cg");
                        ClickUtil.click(mActivity, clickBean);
                    }
                });
            } else if ("jl".equals(mtype)) {
                if (!TextUtils.isEmpty(ulevel)) {
                    ulevel = URLDecoder.decode(ulevel);
                    mTextCyjlLevel.setText(ulevel);
                }
                mLinearCyjl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickBean clickBean = new ClickBean();
                        clickBean.setMethod("openModulePage");
                        clickBean.setType("jl");
                        ClickUtil.click(mActivity, clickBean);
                    }
                });

            } else if ("kt".equals(mtype)) {
                if (!TextUtils.isEmpty(ulevel)) {
                    ulevel = URLDecoder.decode(ulevel);
                    mTextKtcgLevel.setText(ulevel);
                }
                mLineareKtCg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickBean clickBean = new ClickBean();
                        clickBean.setMethod("openModulePage");
                        clickBean.setType("kt");
                        ClickUtil.click(mActivity, clickBean);
                    }
                });
            } else if ("py".equals(mtype)) {
                if (!TextUtils.isEmpty(ulevel)) {
                    ulevel = URLDecoder.decode(ulevel);
                    mTextPyLevel.setText(ulevel);
                }
                mLinearPy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickBean clickBean = new ClickBean();
                        clickBean.setMethod("openModulePage");
                        clickBean.setType("py");
                        ClickUtil.click(mActivity, clickBean);
                    }
                });
            } else if ("kys".equals(mtype)) {
                if (!TextUtils.isEmpty(ulevel)) {
                    ulevel = URLDecoder.decode(ulevel);
                    mTextKysLevel.setText(ulevel);
                }
                mLinearKys.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickBean clickBean = new ClickBean();
                        clickBean.setMethod("openModulePage");
                        clickBean.setType("kys");
                        ClickUtil.click(mActivity, clickBean);
                    }
                });
            } else if ("zc".equals(mtype)) {
                if (!TextUtils.isEmpty(ulevel)) {
                    ulevel = URLDecoder.decode(ulevel);
                    mTextCyzcLevel.setText(ulevel);
                }
                mLinearCyzc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickBean clickBean = new ClickBean();
                        clickBean.setMethod("openModulePage");
                        clickBean.setType("zc");
                        ClickUtil.click(mActivity, clickBean);
                    }
                });

            }
        }
    }


}
