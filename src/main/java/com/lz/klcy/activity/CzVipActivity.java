/*
 * Shows the user's VIP state and a row of VIP offer cards, and sends the open-VIP button to one of
 * three flows based on the selected card's type: coin exchange, free claim or paid purchase. Each
 * onResume fires four independent POST requests (VIP status, profile, wares, coin balance), and
 * each success callback fills its own part of the page. Per-request boolean flags stop a request
 * from being sent again while one is in flight. mVipCardCurrent holds the selected card, shared by
 * the card callbacks and openVip. Any successful exchange, claim or payment sets mIntGetVipStatus
 * to 1, which finish() reports back to the caller and to CzVipManager's pay-success listener.
 */
package com.lz.klcy.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.androidanimations.library.attention.ShakeAnimator;
import com.lz.klcy.R;
import com.lz.klcy.bean.ClickBean;
import com.lz.klcy.bean.UserInfoBean;
import com.lz.klcy.bean.UserVipBean;
import com.lz.klcy.bean.UserXueShiBean;
import com.lz.klcy.bean.VipWaresBean;
import com.lz.klcy.interfac.IOnBtnClick;
import com.lz.klcy.interfac.ISuccess;
import com.lz.klcy.utils.AppManager;
import com.lz.klcy.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.klcy.utils.ClickUtil;
import com.lz.klcy.utils.CzVipManager;
import com.lz.klcy.utils.FloatShowUtil;
import com.lz.klcy.utils.GlideUtils.GlideUtil;
import com.lz.klcy.utils.HTTPUtils.HttpUtil;
import com.lz.klcy.utils.JsonUtil;
import com.lz.klcy.utils.LayoutParamsUtil;
import com.lz.klcy.utils.RequestFailStausUtil;
import com.lz.klcy.utils.ScreenUtils;
import com.lz.klcy.utils.StatusBarUtil.StatusBarUtils;
import com.lz.klcy.utils.ToastUtils;
import com.lz.klcy.utils.UnicodeUtil;
import com.lz.klcy.utils.dialog.DialogUtil;
import com.lz.klcy.view.FlowLayout;
import com.lz.klcy.view.MyScrollView;
import com.lz.klcy.vip.SelectPayTypeFloatView;
import com.lz.klcy.vip.VipCard;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the click listener for every view wired in initView, so all taps go through the single
 * onClick switch on view id.
 */
public class CzVipActivity extends BaseActivity implements View.OnClickListener {
    private FrameLayout mFrameFloat;
    private LinearLayout mLinearPage;
    private TextView mTextUpdateTime;
    private ImageView mImageAboutVip;
    private TextView mTextNickname;
    private TextView mTextNotVip;
    private FlowLayout mFlowLayoutCard;
    private TextView mTextOpenVip;
    private LinearLayout mLinearOpenVip;
    /**
     * Starts at 0 and is only ever set to 1, by the success paths of coin exchange, free claim and
     * payment; finish() writes it into the result Intent.
     */
    private int mIntGetVipStatus;//获取VIP状态，0-步处理
    public final static int VIP_CODE = 1;
    /**
     * Extra key under which finish() stores mIntGetVipStatus in the result Intent.
     */
    public final static String VIP_STATUS_KEY = "vip_key";
    private ProgressBar mPbOpenVipLoading;
    private ImageView mImageHead;
    private FrameLayout mFrameUserInfoWhole;
    /**
     * These three heights are derived from screen width in initView, and setUserInfoData picks one
     * per VIP state (never VIP, VIP, expired).
     */
    private int mIntWholeUserNotVipHeight;
    private int mIntWholeUserVipHeight;
    /**
     * Same ratio as the VIP height; it is applied in the expired-VIP state.
     */
    private int mIntWholeUserVipUpdateHeight;
    //是否正在获取VIP信息
    private boolean mBooleanIsgetVipData;
    //是否正在获取用户信息
    private boolean mBooleanIsGetUserInfo;
    //是否正在获取服务的VIP商品、金币兑换信息
    private boolean mBooleanIsgetVipWares;
    //已获取到的VIP商品、金币兑换的数据，为了刷新VIP信息的时候不重复刷新页面
    private String mStringVipWares;
    //当前选中的卡片
    private VipCard mVipCardCurrent;
    //会员协议选择checkBox
    private ImageView mImageCheckBox;
    /**
     * Oval drawn behind the checkbox image; onClick swaps its background and toggles its size
     * between the two sizes below.
     */
    private View mViewCheckBoxBg;
    //是否已选择会员协议
    private boolean mBooleanHasSelectCheckBox;
    //服务返回是否需要弹出会员确认信息在开通vip按钮上面，”1“-需要；
    private String mStringShow_pay_confirm;
    //需要弹出会员确认：1
    private LinearLayout mLinearNeedConfirmArea;
    //不需要弹出会员确认：2
    private LinearLayout mLinearNotConfirm;
    //请求接口防抖动
    private boolean mBooleanIsGettingFreeVip;
    //未选中和选中后勾选框背景大小
    private int mIntCheckBoxBgUnSelectSize;
    /**
     * 16dp when checked versus 14dp unchecked, so the checked oval grows slightly.
     */
    private int mIntCheckBoxBgSelectSize;
    /**
     * Main-looper handler handed to SelectPayTypeFloatView in openVip.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Cached once in initView; card widths, proportional margins and the description image height
     * are all computed from it.
     */
    private int mIntScreenWidth;
    //已获取到的我的学币
    private int mIntMyCoin = -1;
    //客服微信
    private String mStringKfWx;
    //是否已从微信拉起过
    private boolean mBooleanIsOpenWx;
    private boolean isOpenVip;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        // initView must run after setContentView, because it looks up views in the inflated
        // layout.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this, true);
        // Runs on every resume, not only on creation, so returning from the agreement pages, the
        // bag screen and similar screens reloads VIP state, profile, wares and coins. The
        // in-flight flags and the wares response cache keep repeated resumes from stacking
        // requests or rebuilding cards.
        getVipData();
        getUserData();
        getVipAndCoinWares();
        getXueShiData();
    }

    /**
     * Sizes views in proportion to screen width (layout ratios over 750 or 375 units), wires click
     * listeners, and decides whether the agreement-confirm area or the plain area is shown.
     */
    private void initView() {
        mIntScreenWidth = ScreenUtils.getScreenWidth(this);
        //控件距离顶部距离
        RelativeLayout rlTittle = findViewById(R.id.rl_title);
        RelativeLayout.LayoutParams paramsRlTittle = (RelativeLayout.LayoutParams) rlTittle.getLayoutParams();
        // Pushes the title bar below the translucent status bar that onResume enables.
        paramsRlTittle.topMargin = StatusBarUtils.getStatusBarHeight(this);
        rlTittle.setLayoutParams(paramsRlTittle);
        mLinearPage = findViewById(R.id.ll_page);
        // The page body stays hidden until setUserInfoData receives the first successful VIP-info
        // response.
        mLinearPage.setVisibility(View.GONE);
        mFrameFloat = findViewById(R.id.fl_float);

        //上部背景布局
        int topViewHeight = mIntScreenWidth * 332 / 750;
        // Top background height is 332/750 of the width; for example, on a 1080px screen it is
        // 1080*332/750 = 478px after integer division.
        View viewTop = findViewById(R.id.view_topbg);
        RelativeLayout.LayoutParams paramsView = (RelativeLayout.LayoutParams) viewTop.getLayoutParams();
        paramsView.height = topViewHeight;
        viewTop.setLayoutParams(paramsView);

        //用户信息布局
        mIntWholeUserNotVipHeight = mIntScreenWidth * 326 / 750;
        // On a 1080px screen the not-VIP height is 1080*326/750 = 469px, and the VIP and expired
        // heights are 1080*412/750 = 593px.
        mIntWholeUserVipHeight = mIntScreenWidth * 412 / 750;
        mIntWholeUserVipUpdateHeight = mIntScreenWidth * 412 / 750;
        mFrameUserInfoWhole = findViewById(R.id.fl_userinfo_whole);
        mImageHead = findViewById(R.id.iv_head);
        LinearLayout llUserInfo = findViewById(R.id.ll_user_info);
        FrameLayout.LayoutParams flParamsUserInfo = (FrameLayout.LayoutParams) llUserInfo.getLayoutParams();
        // Left inset is 40/375 of the width: 1080*40/375 = 115px.
        flParamsUserInfo.leftMargin = mIntScreenWidth * 40 / 375;
        // Derived from the not-VIP height, so the row keeps the same offset in every state:
        // 469*35/163 = 100px.
        flParamsUserInfo.topMargin = mIntWholeUserNotVipHeight * 35 / 163;
        llUserInfo.setLayoutParams(flParamsUserInfo);
        mTextUpdateTime = findViewById(R.id.tv_update_time);
        FrameLayout.LayoutParams flParamsUpdateTime = (FrameLayout.LayoutParams) mTextUpdateTime.getLayoutParams();
        flParamsUpdateTime.leftMargin = mIntScreenWidth * 40 / 375;
        // Anchors the expiry text from the bottom of the taller VIP card: 593*70/412 = 100px.
        flParamsUpdateTime.bottomMargin = mIntWholeUserVipHeight * 70 / 412;
        mTextUpdateTime.setLayoutParams(flParamsUpdateTime);
        mImageAboutVip = findViewById(R.id.iv_about_vip);
        mTextNickname = findViewById(R.id.tv_nickname);
        mTextNotVip = findViewById(R.id.tv_not_vip);

        mFlowLayoutCard = findViewById(R.id.flow_cz_card);
        mTextOpenVip = findViewById(R.id.tv_open_vip);
        mPbOpenVipLoading = findViewById(R.id.pb_openvip_loading);
        mLinearOpenVip = findViewById(R.id.ll_open_vip);
        mLinearOpenVip.setOnClickListener(this);
        //滚动位置
        MyScrollView myScrollview = findViewById(R.id.scrollview);
        OverScrollDecoratorHelper.setUpOverScroll(myScrollview);
        // The title background reaches full opacity after scrolling 20% of the top background; on
        // 1080px that is (int)(478*0.2) = 95px.
        final int intContrlStartScroll = (int) (topViewHeight * 0.2f);
        final View viewTittleBg = findViewById(R.id.view_tittlebg);
        RelativeLayout.LayoutParams paramsViewTittleBg = (RelativeLayout.LayoutParams) viewTittleBg.getLayoutParams();
        // Covers the status bar plus the 47dp title row, so the fading background sits behind
        // both.
        paramsViewTittleBg.height = StatusBarUtils.getStatusBarHeight(this) + ScreenUtils.dp2px(this, 47);
        viewTittleBg.setLayoutParams(paramsViewTittleBg);
        myScrollview.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // Zero or negative scroll, as during an overscroll bounce, keeps the background
                // transparent; in between, alpha is linear, e.g. scrollY 47 with threshold 95
                // gives about 0.49.
                if (scrollY <= 0) {
                    viewTittleBg.setAlpha(0f);
                } else if (scrollY >= intContrlStartScroll) {
                    viewTittleBg.setAlpha(1f);
                } else {
                    viewTittleBg.setAlpha(scrollY * 1.0f / intContrlStartScroll);
                }
            }
        });

        //返回
        RelativeLayout rlBack = findViewById(R.id.rl_back);
        rlBack.setOnClickListener(this);
        TextView textVipXieShi = findViewById(R.id.tv_vip_xieshi);
        textVipXieShi.setOnClickListener(this);
        TextView textYonghuXieyi = findViewById(R.id.tv_yonghuxueyi);
        textYonghuXieyi.setOnClickListener(this);

        //是否显示企业微信客服
        ImageView ivKF = findViewById(R.id.iv_kf);
        // The customer-service icon is visible and clickable only when a non-empty value is
        // stored; its tap goes through the iv_kf case in onClick.
        mStringKfWx = SharedPreferencesUtil.getInstance(this).getKf_wx();
        if (!TextUtils.isEmpty(mStringKfWx)) {
            ivKF.setVisibility(View.VISIBLE);
            ivKF.setOnClickListener(this);
        } else {
            ivKF.setVisibility(View.GONE);
        }

        mLinearNotConfirm = findViewById(R.id.ll_not_confirm_area);
        mLinearNeedConfirmArea = findViewById(R.id.ll_need_confirm_area);
        FrameLayout flCheckbox = findViewById(R.id.fl_check_box);
        mImageCheckBox = findViewById(R.id.iv_check_box);
        mViewCheckBoxBg = findViewById(R.id.view_check_box_bg);
        // The checkbox starts unchecked (no image, not-confirm oval, 14dp), matching
        // mBooleanHasSelectCheckBox = false below.
        mImageCheckBox.setImageDrawable(null);
        mViewCheckBoxBg.setBackgroundResource(R.drawable.oval_not_confirm);
        mIntCheckBoxBgUnSelectSize = ScreenUtils.dp2px(this, 14);
        mIntCheckBoxBgSelectSize = ScreenUtils.dp2px(this, 16);
        LayoutParamsUtil.setFrameLayoutParams(mViewCheckBoxBg, mIntCheckBoxBgUnSelectSize, mIntCheckBoxBgUnSelectSize, null);
        TextView textXieyi = findViewById(R.id.tv_huiyuanxieyi_confirm);
        textXieyi.setOnClickListener(this);
        mBooleanHasSelectCheckBox = false;
        flCheckbox.setOnClickListener(this);
        //是否需要弹出确认信息：状态在首页配置信息中
        Activity activity = AppManager.getInstance().getActivity(MainActivity.class);
        if (activity != null) {
            MainActivity mainActivity = (MainActivity) activity;
            mStringShow_pay_confirm = mainActivity.getmStringShow_pay_confirm();
        }

        if ("1".equals(mStringShow_pay_confirm)) {
            mLinearNeedConfirmArea.setVisibility(View.VISIBLE);
            mLinearNotConfirm.setVisibility(View.GONE);
        } else {
            mLinearNeedConfirmArea.setVisibility(View.GONE);
            mLinearNotConfirm.setVisibility(View.VISIBLE);
        }


    }

    /**
     * 获取VIP信息
     */
    private void getVipData() {
        // Guards against overlapping requests. Both callbacks clear the flag before any early
        // return, so the next onResume can request again.
        if (mBooleanIsgetVipData) return;
        mBooleanIsgetVipData = true;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", "getUserVipInfo");
        HttpUtil.getInstance().postFormRequest(this, "https://app.example//webservice/vip/vip.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                mBooleanIsgetVipData = false;
                if (TextUtils.isEmpty(result)) return;
                // Status 0 fills the user card. Status 2 and every other non-zero status are both
                // passed to RequestFailStausUtil with the raw response.
                UserVipBean userVipBean = mGson.fromJson(result, UserVipBean.class);
                if (userVipBean == null) return;
                if (userVipBean.getStatus() == 0) {
                    //成功
                    setUserInfoData(userVipBean);
                } else if (userVipBean.getStatus() == 2) {
                    //登陆状态失效
                    RequestFailStausUtil.handlerRequestErrorStatus(CzVipActivity.this, result);
                } else {
                    //否则直接使用Toast提示
                    RequestFailStausUtil.handlerRequestErrorStatus(CzVipActivity.this, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                mBooleanIsgetVipData = false;
            }

        });
    }

    /**
     * Chooses among three looks. isvip "1" shows the VIP card with its expiry. Otherwise a
     * non-empty expire_date means expired, and an empty one means never a VIP. Each look sets its
     * own background, height and text visibility.
     */
    private void setUserInfoData(UserVipBean userInfoBean) {
        if (userInfoBean == null) return;
        mLinearPage.setVisibility(View.VISIBLE);
        String isVip = userInfoBean.getIsvip();
        String expireDate = userInfoBean.getExpire_date();
        LinearLayout.LayoutParams llParamsWholeUserInfo = (LinearLayout.LayoutParams) mFrameUserInfoWhole.getLayoutParams();
        // Status bar height plus 30dp keeps the card below the title area, whatever the state.
        llParamsWholeUserInfo.topMargin = StatusBarUtils.getStatusBarHeight(this) + ScreenUtils.dp2px(this, 30);
        LinearLayout.LayoutParams llParamsFlow = (LinearLayout.LayoutParams) mFlowLayoutCard.getLayoutParams();
        // A negative top margin pulls the card row 5dp up so it overlaps the user card.
        llParamsFlow.topMargin = -ScreenUtils.dp2px(this, 5);
        if ("1".equals(isVip)) {
            //是VIP
            mFrameUserInfoWhole.setBackgroundResource(R.mipmap.vip_cardbgon);
            mTextNotVip.setVisibility(View.GONE);
            llParamsWholeUserInfo.height = mIntWholeUserVipHeight;
            mTextUpdateTime.setVisibility(View.VISIBLE);
            // If a VIP has an empty expiry date, the text stays visible and keeps whatever it held
            // before.
            if (!TextUtils.isEmpty(expireDate)) {
                mTextUpdateTime.setText("VIP到期时间：" + URLDecoder.decode(expireDate));
            }
        } else {
            if (!TextUtils.isEmpty(expireDate)) {
                //已过VIP有效期
                mFrameUserInfoWhole.setBackgroundResource(R.mipmap.vip_cardbgoverdue);
                llParamsWholeUserInfo.height = mIntWholeUserVipUpdateHeight;
                mTextNotVip.setVisibility(View.GONE);
                mTextUpdateTime.setVisibility(View.VISIBLE);
                mTextUpdateTime.setText("VIP到期时间：" + URLDecoder.decode(expireDate));
            } else {
                //未成为过VIP
                mFrameUserInfoWhole.setBackgroundResource(R.mipmap.vip_bgnotvip);
                llParamsWholeUserInfo.height = mIntWholeUserNotVipHeight;
                mTextNotVip.setVisibility(View.VISIBLE);
                mTextUpdateTime.setVisibility(View.GONE);
            }
        }
        // The LayoutParams were changed in place above; setting them again makes the views lay out
        // with the new height and margins.
        mFlowLayoutCard.setLayoutParams(llParamsFlow);
        mFrameUserInfoWhole.setLayoutParams(llParamsWholeUserInfo);

    }



    /**
     * Fills the nickname (URL-decoded, then converted by UnicodeUtil) and the round avatar. An
     * empty nickname or avatar URL leaves that view as it was.
     */
    private void getUserData() {
        if (mBooleanIsGetUserInfo) return;
        mBooleanIsGetUserInfo = true;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", "getUserInfo");
        HttpUtil.getInstance().postFormRequest(this, "https://app.example//webservice/account/UserInfo.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                mBooleanIsGetUserInfo = false;
                if (TextUtils.isEmpty(result)) return;
                UserInfoBean userInfoBean = mGson.fromJson(result, UserInfoBean.class);
                if (userInfoBean == null) return;
                if (userInfoBean.getStatus() == 0) {
                    //成功
                    String nickname = userInfoBean.getNickname();
                    if (!TextUtils.isEmpty(nickname)) {
                        mTextNickname.setText(UnicodeUtil.unicodeToString(URLDecoder.decode(nickname)));
                    }
                    String headUrl = userInfoBean.getHeadurl();
                    if (!TextUtils.isEmpty(headUrl)) {
                        //网络地址
                        GlideUtil.loadCircleBitmap(CzVipActivity.this, mImageHead, URLDecoder.decode(headUrl));
                    }
                } else if (userInfoBean.getStatus() == 2) {
                    //登陆状态失效
                    RequestFailStausUtil.handlerRequestErrorStatus(CzVipActivity.this, result);
                } else {
                    //否则直接使用Toast提示
                    RequestFailStausUtil.handlerRequestErrorStatus(CzVipActivity.this, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                mBooleanIsGetUserInfo = false;
            }

        });
    }

    /**
     * Loads the offer cards. The raw response is cached and an identical later response returns
     * early, so each resume does not rebuild the cards and reset the user's current selection.
     */
    private void getVipAndCoinWares() {
        if (mBooleanIsgetVipWares) return;
        mBooleanIsgetVipWares = true;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", "getAllVipWares");
        HttpUtil.getInstance().postFormRequest(this, "https://app.example//webservice/vip/vip.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                mBooleanIsgetVipWares = false;
                if (TextUtils.isEmpty(result)) return;
                if (!TextUtils.isEmpty(mStringVipWares)) {
                    if (mStringVipWares.equals(result)) {
                        //数据未发生变换，不刷新
                        return;
                    }
                }
                // The cache is stored before the status check, so an identical non-zero-status
                // response is also skipped on later resumes.
                mStringVipWares = result;
                VipWaresBean vipWaresBean = mGson.fromJson(result, VipWaresBean.class);
                if (vipWaresBean == null) return;
                if (vipWaresBean.getStatus() == 0) {
                    //成功
                    setVipWaresData(vipWaresBean);
                } else if (vipWaresBean.getStatus() == 2) {
                    //登陆状态失效、当前未登陆
                    RequestFailStausUtil.handlerRequestErrorStatus(CzVipActivity.this, result);
                } else {
                    //否则直接使用Toast提示
                    RequestFailStausUtil.handlerRequestErrorStatus(CzVipActivity.this, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                mBooleanIsgetVipWares = false;
            }

        });
    }

    /**
     * Rebuilds every card from scratch. Each card's check callback updates the button look and
     * text for its type, loads that card's description image, and moves the selection by
     * deselecting mVipCardCurrent before selecting the new card.
     */
    private void setVipWaresData(VipWaresBean vipWaresBean) {
        if (vipWaresBean == null) return;
        List<VipWaresBean.ItemsBean> itemsBeanList = vipWaresBean.getItems();
        if (itemsBeanList != null && itemsBeanList.size() > 0) {
            //卡片宽度
            int intCardWidth = (mIntScreenWidth - ScreenUtils.dp2px(this, 30) - 2) / 3;
            int intCardHeight = ScreenUtils.dp2px(this, 120);
            mFlowLayoutCard.removeAllViews();
            VipWaresBean.ItemsBean data;
            VipCard vipCard;
            for (int i = 0; i < itemsBeanList.size(); i++) {
                data = itemsBeanList.get(i);
                // Null items are skipped. Preselection below uses the list index, so if item 0 is
                // null no card starts selected.
                if (data == null) continue;
                String type = data.getType();
                final String explainImg = data.getExplain_img();
                // Type "2" is a coin exchange and "3" a free claim; openVip uses the same codes to
                // pick a flow, and any other type goes through payment.
                if ("2".equals(type)) {
                    //学币兑换
                    vipCard = new VipCard(this, data, intCardWidth, intCardHeight, "coin_type", new VipCard.IOnCardChecked() {
                        @Override
                        public void onChecked(VipCard cardChecked) {
                            mLinearOpenVip.setBackgroundResource(R.drawable.bg_czvip_free);
                            mTextOpenVip.setText("免费兑换VIP享特权");
                            loadDesPic(explainImg);
                            if (mVipCardCurrent != null) {
                                mVipCardCurrent.selecetCard(false);
                            }
                            if (cardChecked != null) {
                                cardChecked.selecetCard(true);
                                mVipCardCurrent = cardChecked;
                            }
                        }
                    });
                    data.getDays();
                    String coin = data.getCoin();
                    // Passes the ware name and coin price to the coin-type card.
                    vipCard.setDuihuanData(data.getWaresname(), coin);

                } else if ("3".equals(type)) {
                    //免费领取
                    vipCard = new VipCard(this, data, intCardWidth, intCardHeight, "free_type", new VipCard.IOnCardChecked() {
                        @Override
                        public void onChecked(VipCard cardChecked) {
                            mLinearOpenVip.setBackgroundResource(R.drawable.bg_czvip_free);
                            mTextOpenVip.setText("免费领取VIP享特权");
                            loadDesPic(explainImg);
                            if (mVipCardCurrent != null) {
                                mVipCardCurrent.selecetCard(false);
                            }
                            if (cardChecked != null) {
                                cardChecked.selecetCard(true);
                                mVipCardCurrent = cardChecked;
                            }
                        }
                    });
                } else {
                    //其他类型
                    vipCard = new VipCard(this, data, intCardWidth, intCardHeight, "", new VipCard.IOnCardChecked() {
                        @Override
                        public void onChecked(VipCard cardChecked) {
                            mLinearOpenVip.setBackgroundResource(R.drawable.bg_czvip_btn);
                            mTextOpenVip.setText("开通VIP享特权");
                            loadDesPic(explainImg);
                            if (mVipCardCurrent != null) {
                                mVipCardCurrent.selecetCard(false);
                            }
                            if (cardChecked != null) {
                                cardChecked.selecetCard(true);
                                mVipCardCurrent = cardChecked;
                            }
                        }
                    });
                }
                // Hands the card the flow layout as its container.
                vipCard.setContainer(mFlowLayoutCard);
                // The first card is selected directly, and its frame is also clicked
                // programmatically so its own tap handling runs as if the user had tapped it.
                if (i == 0) {
                    //选中
                    mVipCardCurrent = vipCard;
                    vipCard.selecetCard(true);
                    loadDesPic(explainImg);
                    //触发第一张卡片的点击
                    FrameLayout frameCurrent = mVipCardCurrent.getmFrameCard();
                    if (frameCurrent != null) {
                        frameCurrent.performClick();
                    }
                }
            }
        }
    }

    /**
     * 加载描述图片
     */
    private void loadDesPic(String url) {
        // An empty URL leaves the current description image in place.
        if (TextUtils.isEmpty(url)) return;
        GlideUtil.loadBitmap(this, mImageAboutVip, URLDecoder.decode(url), new GlideUtil.IOnLoadSuccess() {
            @Override
            public void onsuccess(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> animation) {
                if (drawable == null) return;
                if (mImageAboutVip != null) {
                    int intHeight = drawable.getIntrinsicHeight();
                    int intWidth = drawable.getIntrinsicWidth();
                    // Skips images with no intrinsic size, which also avoids dividing by zero
                    // below.
                    if (intHeight <= 0 || intWidth <= 0) return;
                    mImageAboutVip.setImageDrawable(drawable);

                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mImageAboutVip.getLayoutParams();
                    // Scales the image to full screen width and keeps its aspect ratio: a 750x1500
                    // image on a 1080px screen becomes 1080*1500/750 = 2160px tall.
                    layoutParams.height = mIntScreenWidth * intHeight / intWidth;
                    mImageAboutVip.setLayoutParams(layoutParams);
                }
            }
        });
    }

    /**
     * 获取学点数据
     */
    public void getXueShiData() {
        // Loads the coin balance into mIntMyCoin, which startChangeClick requires to be 0 or more.
        // Unlike the other loaders it has no in-flight flag, and a failure leaves the previous
        // value, initially -1.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", "getUserExpLvInfo");
        HttpUtil.getInstance().postFormRequest(this, "https://app.example//webservice/game/chengyu.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                if (TextUtils.isEmpty(result)) return;
                UserXueShiBean userXueShiBean = mGson.fromJson(result, UserXueShiBean.class);
                if (userXueShiBean == null) return;
                if (userXueShiBean.getStatus() == 0) {
                    //请求成功
                    String coin = userXueShiBean.getCoin();
                    if (!TextUtils.isEmpty(coin)) {
                        String strCoin = URLDecoder.decode(coin);
                        mIntMyCoin = Integer.parseInt(strCoin);
                    }
                } else {
                    // Every non-zero status goes straight to the shared error handler.
                    RequestFailStausUtil.handlerRequestErrorStatus(CzVipActivity.this, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    @Override
    public void finish() {
        // Returns the launching Intent as the result with RESULT_OK, whether or not a VIP was
        // obtained; callers read VIP_STATUS_KEY to tell which.
        Intent intent = getIntent();
        if (intent != null) {
            intent.putExtra(VIP_STATUS_KEY, mIntGetVipStatus);
            setResult(RESULT_OK, intent);
        }
        // The global pay-success listener is notified, with null, only when some flow succeeded
        // during this visit.
        if(mIntGetVipStatus == 1){
            if(CzVipManager.getInstance().getmOnPaySuccess() != null){
                CzVipManager.getInstance().getmOnPaySuccess().onSuccess(null);
            }
        }
        super.finish();
    }

    @Override
    public void onClick(View v) {
        // When mAntiShake.check reports true for this view, the tap is dropped.
        if (mAntiShake.check(v)) return;
        switch (v.getId()) {
            case R.id.rl_back://返回
                finish();
                break;
            case R.id.iv_kf:
                ClickBean clickBean = new ClickBean();
                clickBean.setMethod("OpenWxfk");
                ClickUtil.click(this, clickBean);
                break;
            case R.id.fl_check_box://会员服务协议
                // The branch reads the old state, and the flag is flipped only after the visuals
                // change. Checked means image g on an orange oval built in code at 16dp; unchecked
                // restores the resource oval at 14dp.
                if (mBooleanHasSelectCheckBox) {
                    //已选
                    mImageCheckBox.setImageDrawable(null);
                    mViewCheckBoxBg.setBackgroundResource(R.drawable.oval_not_confirm);
                    LayoutParamsUtil.setFrameLayoutParams(mViewCheckBoxBg, mIntCheckBoxBgUnSelectSize, mIntCheckBoxBgUnSelectSize, null);
                } else {
                    mImageCheckBox.setImageResource(R.mipmap.g);
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setShape(GradientDrawable.OVAL);
                    gradientDrawable.setColor(Color.parseColor("#ffba00"));
                    mViewCheckBoxBg.setBackground(gradientDrawable);
                    LayoutParamsUtil.setFrameLayoutParams(mViewCheckBoxBg, mIntCheckBoxBgSelectSize, mIntCheckBoxBgSelectSize, null);
                }
                mBooleanHasSelectCheckBox = !mBooleanHasSelectCheckBox;
                break;
            // Both views fall through to the same service-agreement page, opened through ClickUtil
            // with the WebViewWithoutParams method.
            case R.id.tv_vip_xieshi:
            case R.id.tv_huiyuanxieyi_confirm://服务协议
                try {
                    ClickBean clickBeanXY = new ClickBean();
                    JSONObject jsonObjectXY = new JSONObject();
                    clickBeanXY.setMethod("WebViewWithoutParams");
                    jsonObjectXY.put("url", "https://app.example//page/help/fwxy.aspx");
                    clickBeanXY.setConfig(jsonObjectXY.toString());
                    ClickUtil.click(this, clickBeanXY);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_yonghuxueyi://用户协议
                try {
                    ClickBean clickBeanXY = new ClickBean();
                    JSONObject jsonObjectXY = new JSONObject();
                    clickBeanXY.setMethod("WebViewWithoutParams");
                    // The user agreement is bundled in the app's assets, not loaded from the
                    // server.
                    jsonObjectXY.put("url", "file:///android_asset/yonghuxieyi.html");
                    clickBeanXY.setConfig(jsonObjectXY.toString());
                    ClickUtil.click(this, clickBeanXY);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ll_open_vip:
                openVip();
                break;
        }

    }

    /**开启兑换流程
     * itemsBean:兑换卡片对象*/
    private void startChangeClick(VipWaresBean.ItemsBean itemsBean){
        if(itemsBean == null) return;
        String coin = itemsBean.getCoin();
        int intCoin = -1;
        if(!TextUtils.isEmpty(coin)){
            intCoin = Integer.parseInt(coin);
        }
        // After a successful exchange mIntMyCoin is reset to -1, so this guard blocks another
        // exchange until getXueShiData reloads the balance.
        if(mIntMyCoin < 0 || intCoin < 0 || mBooleanIsChangingVip) return;
        //1.学币是否足够
        if(mIntMyCoin < intCoin){
            DialogUtil.getInstance().showConNotEnough(this, intCoin - mIntMyCoin);
            return;
        }
        //2、开启兑换确认弹框
        final String waresid = itemsBean.getWaresid();
        String days = itemsBean.getDays();
        final int finalIntCoin = intCoin;
        DialogUtil.getInstance().showConfrimDuihuan(this, days, finalIntCoin, new ISuccess() {
            @Override
            public void success() {
                //已确认
                startRealChangeVip(waresid);
            }
        });

    }

    //用于控制是否已开启兑换VIP
    private boolean mBooleanIsChangingVip;
    /**开启兑换VIP流程:真正*/
    private void startRealChangeVip(final String waresId){
        if(TextUtils.isEmpty(waresId)) return;
        if(mBooleanIsChangingVip) return;
        mBooleanIsChangingVip = true;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action","changeCoinToVip");
        params.put("waresid",waresId);
        HttpUtil.getInstance().postFormRequest(this, "https://app.example//webservice/vip/vip.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                mBooleanIsChangingVip = false;
                if(TextUtils.isEmpty(result)) return;
                JSONObject resultObj = new JSONObject(result);
                int intStatus = JsonUtil.getInt(resultObj, "status");
                if(intStatus == 0){
                    //请求成功
                    mIntGetVipStatus = 1;
                    final JSONArray assetArray = JsonUtil.getJSONArray(resultObj, "assets");
                    boolean hasAssets = false;
                    if(assetArray != null && assetArray.length() > 0){
                        hasAssets = true;
                    }
                    if(hasAssets){
                        int intTotalNumber = 0;
                        for (int i = 0; i < assetArray.length(); i++) {
                            try {
                                // Sums dgcnt over all returned assets; for example, two assets
                                // with 2 and 3 show "5" in the dialog. A malformed element is
                                // skipped and does not stop the sum.
                                intTotalNumber += JsonUtil.getInt((JSONObject)assetArray.get(i), "dgcnt");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        DialogUtil.getInstance().showCzVipSuccessInsertCkBag(CzVipActivity.this, "" + intTotalNumber, new IOnBtnClick() {
                            @Override
                            public void onClick(Object... objects) {
                                // Per the comment below, button index 0 is the dialog's view
                                // action; only then are data refreshed and the bag screen opened
                                // with the raw asset array.
                                if((int)objects[0] == 0){
                                    //有：插入弹框点击去查看
                                    //1.刷新数据
                                    mIntMyCoin = -1;
                                    getVipData();
                                    getUserData();
                                    getVipAndCoinWares();
                                    getXueShiData();
                                    //2.跳转到插入背包界面
                                    ClickBean clickBean = new ClickBean();
                                    clickBean.setMethod("InsertCkBag");
                                    clickBean.setConfig(assetArray.toString());
                                    ClickUtil.click(CzVipActivity.this, clickBean);
                                }
                            }
                        });
                    }else{
                        //无：弹出兑换成功
                        DialogUtil.getInstance().showChangeVipSuccess(CzVipActivity.this, new ISuccess() {
                            @Override
                            public void success() {
                                //刷新数据
                                mIntMyCoin = -1;
                                getVipData();
                                getUserData();
                                getVipAndCoinWares();
                                getXueShiData();
                            }
                        });
                    }

                }else{
                    //否则直接使用Toast提示
                    RequestFailStausUtil.handlerRequestErrorStatus(CzVipActivity.this, result, true);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                mBooleanIsChangingVip = false;
            }

        });
    }

    /**
     * Claims a free VIP ware, with its own in-flight flag. On status 0 a success dialog is shown,
     * and confirming it reloads VIP info, profile and wares but not the coin balance.
     */
    private void getFreeVip(VipWaresBean.ItemsBean itemsBean) {
        if (mBooleanIsGettingFreeVip) return;
        if (itemsBean == null) return;
        String waresid = itemsBean.getWaresid();
        mBooleanIsGettingFreeVip = true;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", "receiveFreeVip");
        params.put("waresid", waresid);
        HttpUtil.getInstance().postFormRequest(this, "https://app.example//webservice/vip/vip.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                mBooleanIsGettingFreeVip = false;
                if (TextUtils.isEmpty(result)) return;
                JSONObject resultObj = new JSONObject(result);
                int intStatus = JsonUtil.getInt(resultObj, "status");
                if (intStatus == 0) {
                    //请求成功
                    mIntGetVipStatus = 1;
                    //提示
                    DialogUtil.getInstance().showFreeVipGetSuccess(CzVipActivity.this, new ISuccess() {
                        @Override
                        public void success() {
                            //刷新数据
                            getVipData();
                            getUserData();
                            getVipAndCoinWares();
                        }
                    });
                } else {
                    //2.否则直接使用Toast提示
                    RequestFailStausUtil.handlerRequestErrorStatus(CzVipActivity.this, result, true);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                mBooleanIsGettingFreeVip = false;
            }

        });
    }

    /**
     * 开通VIP
     */
    private void openVip() {
        // Sends the selected card to one of three flows. When the server asks for agreement
        // confirmation, an unticked checkbox blocks all three with a toast and a 300ms shake of
        // the confirm area.
        if (mVipCardCurrent == null) return;
        VipWaresBean.ItemsBean itemBean = mVipCardCurrent.getmCardData();
        if (itemBean == null) return;
        //是否弹出会员协议确认，由服务控制。
        if ("1".equals(mStringShow_pay_confirm)) {
            //协议选择框是否选中，如果未选中提示需要确认
            if (!mBooleanHasSelectCheckBox) {
                ToastUtils.showShortToast(this, "请先同意会员服务协议");
                YoYo.with(new ShakeAnimator()).duration(300).playOn(mLinearNeedConfirmArea);
                return;
            }
        }
        //学币兑换、免费领取不走支付
        if ("2".equals(itemBean.getType())) {
            startChangeClick(itemBean);
            return;
        }
        if ("3".equals(itemBean.getType())) {
            getFreeVip(itemBean);
            return;
        }
        SelectPayTypeFloatView selectPayTypeFloatView = new SelectPayTypeFloatView(this);
        // On payment success the result status becomes 1 and dgcnt is summed as in the exchange
        // flow. Here the bag screen is opened from MainActivity's context, and only if that
        // activity exists.
        selectPayTypeFloatView.setConfig("1", itemBean, mHandler, new SelectPayTypeFloatView.ISelectPayTypeFloatDelegate() {
            @Override
            public void pay_success(JSONArray assetArray) {
                mIntGetVipStatus = 1;
                boolean hasAssets = false;
                if (assetArray != null && assetArray.length() > 0) {
                    hasAssets = true;
                }
                if (hasAssets) {
                    //有生成资产，获取数量然后插入到《我的》背包
                    int intTotalNumber = 0;
                    for (int i = 0; i < assetArray.length(); i++) {
                        try {
                            intTotalNumber += JsonUtil.getInt((JSONObject) assetArray.get(i), "dgcnt");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    DialogUtil.getInstance().showCzVipSuccessInsertCkBag(CzVipActivity.this, "" + intTotalNumber, new IOnBtnClick() {
                        @Override
                        public void onClick(Object... objects) {
                            if ((int) objects[0] == 0) {
                                //有：插入弹框点击去查看
                                Activity activity = AppManager.getInstance().getActivity(MainActivity.class);
                                if (activity != null) {
                                    ClickBean clickBean = new ClickBean();
                                    clickBean.setMethod("InsertCkBag");
                                    clickBean.setConfig(assetArray.toString());
                                    ClickUtil.click(activity, clickBean);
                                }
                            }
                        }
                    });
                } else {
                    //没有生成资产，弹出成功即可
                    DialogUtil.getInstance().showCzVipSuccessNotInsetCkBag(CzVipActivity.this);
                }
            }

            @Override
            public void close() {
            }


        });
        // The pay-type view is shown inside the full-screen float container set up in initView.
        FloatShowUtil.ShowFC(mFrameFloat, selectPayTypeFloatView);
    }


}
