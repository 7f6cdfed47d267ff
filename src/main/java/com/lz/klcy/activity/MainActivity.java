/*
 * Runs the app's main screen and the start-up chain behind it. onCreate reads the channel id,
 * sizes the splash views, counts launches and feeds a locally built StartAppConfigBean to
 * startApp. startApp leads through the privacy dialogs and a permission check to SDK init, and
 * then to the remote app config and the notice request, issued back to back. The config reply ends
 * the splash and leads to loadUserAccount, whose auto-login builds the four-tab page, the bridge
 * WebView, the WeChat registration and the scene config; the same reply merges per-type ad entries
 * into one list kept in the ad library's preferences. Public methods let other code switch tabs,
 * show the login overlay, refresh the index page and read callback slots stored here.
 */
package com.lz.klcy.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.arch.lifecycle.ProcessLifecycleOwner;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.gson.reflect.TypeToken;
import com.liulishuo.filedownloader.FileDownloader;
import com.lz.klcy.R;
import com.lz.klcy.bean.Adids;
import com.lz.klcy.bean.LockPointBean;
import com.lz.klcy.bean.MainNoticeBean;
import com.lz.klcy.bean.StartAppConfigBean;
import com.lz.klcy.bean.TiliBean;
import com.lz.klcy.bean.UnreadMsgBean;
import com.lz.klcy.bean.UserAccountBean;
import com.lz.klcy.fragment.FragmentCk;
import com.lz.klcy.fragment.FragmentIndex;
import com.lz.klcy.fragment.FragmentIndex_bd;
import com.lz.klcy.fragment.FragmentMy;
import com.lz.klcy.fragment.studyfragment.FragmentStudy;
import com.lz.klcy.interfac.IInsetCkBagStatus;
import com.lz.klcy.interfac.IOnBtnClick;
import com.lz.klcy.interfac.IOnFinish;
import com.lz.klcy.interfac.IOnPaySuccess;
import com.lz.klcy.interfac.IOnWxLoginOrBind;
import com.lz.klcy.interfac.IWxShareCallBack;
import com.lz.klcy.utils.ApkFile;
import com.lz.klcy.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.klcy.utils.FileKlcyUtil;
import com.lz.klcy.utils.HTTPUtils.GameActionUpLoadUtil;
import com.lz.klcy.utils.HTTPUtils.HttpUtil;
import com.lz.klcy.utils.JsBridge.LDJSActivityInterface;
import com.lz.klcy.utils.JsBridge.LDJSCallbackContext;
import com.lz.klcy.utils.JsBridge.LDJSService;
import com.lz.klcy.utils.JsUtils.JsUtil;
import com.lz.klcy.utils.JsonUtil;
import com.lz.klcy.utils.LitteGameUtils.SoundPoolUtil;
import com.lz.klcy.utils.LockPointsManager;
import com.lz.klcy.utils.OaidHelper;
import com.lz.klcy.utils.PageUtils;
import com.lz.klcy.utils.RequestFailStausUtil;
import com.lz.klcy.utils.ScreenUtils;
import com.lz.klcy.utils.StatusBarUtil.StatusBarUtils;
import com.lz.klcy.utils.ThreadPoolUtils;
import com.lz.klcy.utils.TiliManager;
import com.lz.klcy.utils.ToastUtils;
import com.lz.klcy.utils.UmengUtils;
import com.lz.klcy.utils.UserAccountUtil;
import com.lz.klcy.utils.db.DbService;
import com.lz.klcy.utils.dialog.DialogUtil;
import com.lz.klcy.utils.dialog.UpdateVersionDialogUtil;
import com.lz.klcy.view.RoundProgressBar;
import com.lz.klcy.wxapi.WXEntryActivity;
import com.lz.lzadutis.bean.AdErrorBean;
import com.lz.lzadutis.bean.AdPlayDetailBean;
import com.lz.lzadutis.bean.AdShowBean;
import com.lz.lzadutis.bean.AdSuccessBean;
import com.lz.lzadutis.utils.AdAndOcpcInitUtil;
import com.lz.lzadutis.utils.AdUtils.AdPlayUtil;
import com.lz.lzadutis.utils.CacheUtis.LzAdAndOcpcSharedPreferencesUtil;
import com.next.easynavigation.view.EasyNavigationBar;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import name.quanke.app.libs.emptylayout.EmptyLayout;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *  首页
 */
public class MainActivity extends BaseActivity implements View.OnClickListener,LifecycleObserver {

    private static final String TAG = "MainActivity";

    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult ignores results that
     * carry any other code.
     */
    private static final int mIntRequestCodePhoneAndSDCard = 100;
    /**
     * Permissions checked by startRequestPermission; any not yet granted are collected into
     * mPermissionList, but the request itself is always made for the whole array.
     */
    private String[] permissions = new String[]{};
    private List<String> mPermissionList = new ArrayList<>();

    /**
     * Tab ids matched against the "tabid" extra in toMenuPage; MENU_INDEX is also the argument
     * passed with the pageViewDidAppear and pageViewDidLoaded calls into the WebView.
     */
    public static String MENU_INDEX = "menu_index";
    public static String MENU_CYK = "menu_ciku";//词库
    public static String MENU_MINE = "menu_mine";//我的
    public static String MENU_STUDY = "menu_study";//每日一学

    private ImageView mImageIndex;
    private ImageView mImageCk;
    private ImageView mImageMine;
    private ImageView mImageStudy;
    private TextView mTextIndex;
    private TextView mTextCk;
    private TextView mTextMine;
    private TextView mTextStudy;

    private RelativeLayout mRelativeIndex,mRelativeCk,mRelativeMine,mRelativeStudy;
    private ImageView mSeleceImage;//当前选择的

    /**
     * Loaded by initControlWeb once the main page is built; any URL it tries to open with the
     * ldjsbridge prefix goes to jsBridgeService and is not loaded.
     */
    private WebView mWebControl;

    //game
    protected LDJSService jsBridgeService;

    /**
     * Bottom tab host, configured only in startMainPage; the tab helpers below check it and its
     * pager before use.
     */
    private EasyNavigationBar mEasyNatigationBar;
    /**
     * Overlay host for the login dialog shown by showLogin; hideCommonFuceng animates it out and
     * empties it.
     */
    private RelativeLayout mRelativeCommonFc;//普通的弹框浮层
    //权限
    private boolean mBooleanHasShowPermissonDialog;
    /**
     * Only exposed through getmPopNativeMap; this class itself never adds to or reads the map.
     */
    private HashMap<String, View> mPopNativeMap = new HashMap<>();

    //首页
    private FragmentIndex mFragmentIndex;
    /**
     * Only one of mFragmentIndex and mFragmentIndex_bd is created, chosen by mIntPid in initView;
     * the other stays null, which is why every index-page call below branches on mIntPid and
     * null-checks.
     */
    private FragmentIndex_bd mFragmentIndex_bd;
    private FragmentStudy mFragmentStudy;
    private FragmentCk mFragmentCk;
    private FragmentMy mFragmentMy;


    /**
     * Pages in tab order index, study, ck, my; positions 0 to 3 here must line up with mTabText,
     * the icon arrays and the cases in startMenuAnimator.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    //wx
    private IOnWxLoginOrBind iOnWxLoginOrBind;
    private IOnPaySuccess iOnPaySuccess;
    private IInsetCkBagStatus iInsetCkBagStatus;
    public IOnWxLoginOrBind getiOnWxLoginOrBind() {
        return iOnWxLoginOrBind;
    }
    /**
     * showLogin installs a fresh callback here each time it runs, replacing the previous one;
     * other code reads it back through the getter.
     */
    public void setiOnWxLoginOrBind(IOnWxLoginOrBind iOnWxLoginOrBind) {
        this.iOnWxLoginOrBind = iOnWxLoginOrBind;
    }
    public RelativeLayout getmRelativeCommonFc() {
        return mRelativeCommonFc;
    }

    public HashMap<String, View> getmPopNativeMap() {
        return mPopNativeMap;
    }

    //闪屏广告
    private FrameLayout mFrameLayoutSplashAdContainer;
    private LinearLayout mLinearSplash;
    private RoundProgressBar mRoundProgressBar;
    /**
     * Screen width in pixels, read once in initView; it drives the splash image sizes and the
     * width passed to playKpAd.
     */
    private int mIntScreenWidth;
    /**
     * True from onStop until the next onResume, or until a "menu" intent arrives in onNewIntent.
     */
    public boolean ismBooleanPageStop() {
        return mBooleanPageStop;
    }

    public WebView getmWebControl() {
        return mWebControl;
    }

    /**
     * Filled from the show_pay_confirm field of a status-0 app config reply; null until such a
     * reply arrives.
     */
    private String mStringShow_pay_confirm;

    public String getmStringShow_pay_confirm() {
        return mStringShow_pay_confirm;
    }

    /**
     * Network error page, shown when the auto-login request fails; its retry text reruns
     * loadUserAccount.
     */
    private EmptyLayout mEmptyLayout;
    private RelativeLayout mRelaticeNoticeFuceng;
    /**
     * Host view handed to UpdateVersionDialogUtil by showVerisonUpdate.
     */
    private RelativeLayout mRelativeUpdateFc;

    /**
     * Titles and icons handed to EasyNavigationBar in startMainPage, one per entry of mFragments
     * and in the same order; all three arrays hold four entries.
     */
    private String[] mTabText = {"首页", "每日一学", "成语词库", "我的"};
    private int[] mNormalIcon = {R.mipmap.index_normal, R.mipmap.index_normal,R.mipmap.index_normal, R.mipmap.mine_normal};
    private int[] mSelectIcon = {R.mipmap.index_select,R.mipmap.index_select,R.mipmap.index_select, R.mipmap.mine_select};

    /**
     * FileDownloader is set up before initView, so it is in place before anything started from the
     * start-up chain runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        FileDownloader.setup(this);
        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Clears the stop flag and reapplies full-screen mode, the translucent status bar and its font
     * colour on every resume, not only once at creation.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mBooleanPageStop = false;

        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this, true);

    }

    /**
     * Marks the page stopped; other code reads this through ismBooleanPageStop.
     */
    @Override
    protected void onStop() {
        super.onStop();
        mBooleanPageStop = true;
    }

    /**
     * 显示一些自定义的浮层界面
     */
    private void initView() {

        // The channel id comes from the manifest meta-data key CHANNEL_ID. If the meta-data block
        // is missing the exception is caught and mIntPid keeps its default 0; a missing key also
        // reads as 0, so both cases take the FragmentIndex path.
        try {
            //渠道
            ApplicationInfo info = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            mIntPid = info.metaData.getInt("CHANNEL_ID");
        }catch (Exception e){
            e.printStackTrace();
        }


        //去除缓存的版本号
        SharedPreferencesUtil.getInstance(MainActivity.this).setNewVerison("");

        // Bottom menu views; startMenuAnimator recolours them, and onClick handles taps on the
        // four RelativeLayouts once startMainPage sets the listeners.
        mImageIndex = findViewById(R.id.iv_menu_index);
        mImageCk = findViewById(R.id.iv_menu_ck);
        mImageMine = findViewById(R.id.iv_menu_mine);
        mImageStudy = findViewById(R.id.iv_menu_study);
        mTextIndex = findViewById(R.id.tv_menu_index);
        mTextCk = findViewById(R.id.tv_menu_ck);
        mTextMine = findViewById(R.id.tv_menu_mine);
        mTextStudy = findViewById(R.id.tv_menu_study);
        mRelativeIndex = findViewById(R.id.rl_menu_index);
        mRelativeCk = findViewById(R.id.rl_menu_ck);
        mRelativeStudy = findViewById(R.id.rl_menu_study);
        mRelativeMine = findViewById(R.id.rl_menu_mine);
        mWebControl = findViewById(R.id.web_control);
        mEasyNatigationBar = findViewById(R.id.navigationBar);

        mRelativeCommonFc = findViewById(R.id.rl_common_fuceng);
        mRelaticeNoticeFuceng = findViewById(R.id.rl_notice_fuceng);
        mRelativeUpdateFc = findViewById(R.id.rl_update_fuceng);
        mRelativeDataLoading = findViewById(R.id.rl_data_loading);
        mRoundProgressBar = findViewById(R.id.roundProgressBar);

        // A channel id of 1 uses FragmentIndex_bd as the index page; any other value uses
        // FragmentIndex.
        if(mIntPid == 1){
            mFragmentIndex_bd = new FragmentIndex_bd();
        }else {
            mFragmentIndex = new FragmentIndex();
        }

        // The other three pages are the same for every channel.
        mFragmentStudy = new FragmentStudy();
        mFragmentCk = new FragmentCk();
        mFragmentMy = new FragmentMy();

        if(mIntPid == 1){
            mFragments.add(mFragmentIndex_bd);
        }else {
            mFragments.add(mFragmentIndex);
        }
        mFragments.add(mFragmentStudy);
        mFragments.add(mFragmentCk);
        mFragments.add(mFragmentMy);

         // The splash container and its wrapper stay on screen until hideSpalshAd runs its exit
         // animation.
         mFrameLayoutSplashAdContainer = findViewById(R.id.splash_container);
         mLinearSplash = findViewById(R.id.ll_splashad);
         mIntScreenWidth = ScreenUtils.getScreenWidth(MainActivity.this);
        mEmptyLayout = findViewById(R.id.emptyLayout);
        mEmptyLayout.setEmptyViewRes(R.layout.network_error_page);

        //广告条目
        ImageView qdimageview = findViewById(R.id.iv_qd_bottom);
        // The bottom splash image height follows the screen width: for a 1080 px wide screen, 1080
        // / 4.1666666 is about 259.2, cast down to 259 px.
        LinearLayout.LayoutParams qdLayoutParams = (LinearLayout.LayoutParams) qdimageview.getLayoutParams();
        qdLayoutParams.height = (int) (mIntScreenWidth / 4.1666666f);
        qdimageview.setLayoutParams(qdLayoutParams);

        ImageView qdyimageview = findViewById(R.id.iv_qdybg);
        RelativeLayout.LayoutParams qdyLayoutParams = (RelativeLayout.LayoutParams) qdyimageview.getLayoutParams();
        qdyLayoutParams.width = mIntScreenWidth;
        // Keeps a 750 by 610 proportion at full width; for 1080 px, 1080 * 610 / 750 = 878.4, and
        // integer division gives 878.
        qdyLayoutParams.height = mIntScreenWidth * 610 / 750;
        qdyimageview.setLayoutParams(qdyLayoutParams);

        // Height left for the kp ad: the screen plus the status bar minus the bottom image. With a
        // 1920 px screen, a 72 px status bar and a 259 px image this is 1733.
        mIntKpAdHeight = ScreenUtils.getScreenHeight(MainActivity.this) + StatusBarUtils.getStatusBarHeight(MainActivity.this) - qdLayoutParams.height;
        // The first-start time is stored only once, as a millisecond string, and never overwritten
        // afterwards.
        if(TextUtils.isEmpty(SharedPreferencesUtil.getInstance(MainActivity.this).getFirstInTime())){
            SharedPreferencesUtil.getInstance(MainActivity.this).setFirstInTime("" + System.currentTimeMillis());
        }
        // Launch counter, incremented and saved on every onCreate of this activity.
        int intLaunchTimes = SharedPreferencesUtil.getInstance(MainActivity.this).getLaunchTimes();
        intLaunchTimes ++;
        SharedPreferencesUtil.getInstance(MainActivity.this).setLaunchTimes(intLaunchTimes);

        //后台请求权限配置
        StartAppConfigBean appConfigBean = new StartAppConfigBean();

        // Start-up config built locally, not fetched. Every flag is "1", so startApp shows the
        // policy dialog unless it is skipped, shows its checkbox, allows going on after a refused
        // permission and stores install mode "1".
        appConfigBean.setStatus(0);
        appConfigBean.setShow_prolicy_dlg("1");
        appConfigBean.setShow_prolicy_checkbox("1");
        appConfigBean.setCan_skip_authorize("1");
        appConfigBean.setShow_csj_download_dlg("1");
        appConfigBean.setInstall_auth_mode("1");
        startApp(appConfigBean);
    }

    /**
     * Applies the start-up flags, then either goes straight to startRequestPermission or first
     * walks the user through the privacy dialogs. A null bean ends start-up here, so nothing after
     * it runs.
     */
    private void startApp(StartAppConfigBean appConfigBean){
        if(appConfigBean == null){
            return;
        }
        String show_prolicy_dlg = appConfigBean.getShow_prolicy_dlg();//隐私政策对话框
        String show_prolicy_checkbox = appConfigBean.getShow_prolicy_checkbox();//显示勾选框
        String can_skip_authorize = appConfigBean.getCan_skip_authorize();//打开使用跳过一般权限
        final String show_csj_download_dlg = appConfigBean.getShow_csj_download_dlg();//开启穿山甲下载弹框
        String install_auth_mode = appConfigBean.getInstall_auth_mode();//开启安装授权
        // An empty install mode leaves the value stored earlier in place.
        if(!TextUtils.isEmpty(install_auth_mode)){
            SharedPreferencesUtil.getInstance(MainActivity.this).setInstallMode(install_auth_mode);
        }

        boolean booleanShowPolicyDlg = false;
        boolean booleanShowPolicyCheckbow = false;

        // Only the exact string "1" turns a flag on; null, empty or any other value leaves it off.
        if("1".equals(show_prolicy_dlg)){
            booleanShowPolicyDlg = true;
        }
        if("1".equals(show_prolicy_checkbox)){
            booleanShowPolicyCheckbow = true;
        }

        // The can-skip flag is rewritten on every start; startRequestPermission and
        // onRequestPermissionsResult both read it back from preferences.
        if("1".equals(can_skip_authorize)){
            SharedPreferencesUtil.getInstance(MainActivity.this).setCanGoinWithoutPermission(true);
        }else {
            SharedPreferencesUtil.getInstance(MainActivity.this).setCanGoinWithoutPermission(false);
        }


        // Stored as received, even when null.
        SharedPreferencesUtil.getInstance(MainActivity.this).setCsjOpenDownloaddialog(show_csj_download_dlg);

        //弹框
        boolean hasShowysxy = SharedPreferencesUtil.getInstance(MainActivity.this).getHasShowysxy();
        String token = SharedPreferencesUtil.getInstance(MainActivity.this).getToken();
        // The dialog is skipped when it was shown before, when the config turns it off, or when a
        // token already exists.
        if( hasShowysxy || booleanShowPolicyDlg == false || !(TextUtils.isEmpty(token)) ){//已经登录了token 直接跳过弹框
            startRequestPermission();
        }else {
            final boolean finalBooleanShowPolicyCheckbow = booleanShowPolicyCheckbow;
            DialogUtil.getInstance().showYinSiXieYiDialog(MainActivity.this, finalBooleanShowPolicyCheckbow, new IOnBtnClick() {
                @Override
                public void onClick(Object... args) {
                    // Each dialog reports its button in args[0]: 0 continues start-up, 1 opens the
                    // next, firmer dialog. The chain has three steps and the last one only acts on
                    // 0, so any other choice there leaves start-up halted on this screen.
                    if((int)args[0] == 0){
                        startRequestPermission();
                    }else if(1 == (int)args[0] ){
                        DialogUtil.getInstance().showDisagreeYinsiXieYiDialog(MainActivity.this, new IOnBtnClick() {
                            @Override
                            public void onClick(Object... args) {
                                if((int)args[0] == 0){
                                    startRequestPermission();
                                }else if(1 == (int)args[0] ){
                                    DialogUtil.getInstance().showDisagreeYinsiXieYiDialogAgain(MainActivity.this, new IOnBtnClick() {
                                        @Override
                                        public void onClick(Object... args) {
                                            if((int)args[0] == 0){
                                                startRequestPermission();
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
            });

        }

    }
    /**
     * Stores the ANDROID_ID, runs initAdSdks and UmengUtils.init, then checks permissions. Several
     * dialog buttons call this again, and each call repeats the store and both init calls before
     * the check.
     */
    private void startRequestPermission() {

         //广告sdk初始化
         String android_id = Settings.Secure.getString(MainActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID);
         SharedPreferencesUtil.getInstance(MainActivity.this).setAnZhuoid(android_id);
         AdAndOcpcInitUtil.initAdSdks(MainActivity.this);
         //友盟初始化
         UmengUtils.init(MainActivity.this);

        // Cleared first, so a retry rebuilds the list from scratch and does not add duplicates.
        mPermissionList.clear();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(MainActivity.this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);
            }
        }
        //判断是否为空
        if (mPermissionList.size() > 0) {
            //传统权限
                //判断用户是否点击了拒绝后。不在提示
            boolean clickDisagreePermission = SharedPreferencesUtil.getInstance(MainActivity.this).getClickDisagreePermission();
            boolean canGoinWithoutPermission = SharedPreferencesUtil.getInstance(MainActivity.this).getCanGoinWithoutPermission();
            // The request is skipped only when the user refused before and skipping is allowed;
            // either one alone still leads to a new request.
            if(clickDisagreePermission == true && canGoinWithoutPermission == true){
                doAfterGetPermmison();
            }else {
                //去请求
                ActivityCompat.requestPermissions(this, permissions, mIntRequestCodePhoneAndSDCard);
            }

        } else {
            // Nothing is missing, so start-up goes on at once.
            doAfterGetPermmison();
        }
    }

    /**
     * 权限回调
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes end here with only the base class call.
        if (requestCode == mIntRequestCodePhoneAndSDCard) {
            // Despite its name this holds the can-skip flag. When it is set, any denial only
            // records ClickDisagreePermission, so the next start skips the request in
            // startRequestPermission, and start-up goes on either way.
            boolean booleanClickDisagree = SharedPreferencesUtil.getInstance(MainActivity.this).getCanGoinWithoutPermission();
            if(booleanClickDisagree){
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        //权限申请没有申请到
                        //如果勾选了不再提示，下次就不会弹出
                        SharedPreferencesUtil.getInstance(MainActivity.this).setClickDisagreePermission(true);
                        break;
                    }
                }
                doAfterGetPermmison();
            }else {
                // Strict path: each denied permission either leads to a retry dialog or marks that
                // the settings alert is needed.
                boolean booleanShowAlert = false;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        //权限申请没有申请到
                        if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, permissions[i])) {
                            //拒绝了但任然允许再次提示
                            if(!mBooleanHasShowPermissonDialog){
                                // The fuller notice appears once per activity instance; later
                                // denials that still allow a rationale go straight to the disagree
                                // notice.
                                mBooleanHasShowPermissonDialog = true;
                                DialogUtil.getInstance().showPermissionNotice(MainActivity.this, new IOnBtnClick() {
                                    @Override
                                    public void onClick(Object... args) {
                                        if((int)args[0] == 0){
                                            startRequestPermission();
                                        }else if(1 == (int)args[0] ){
                                            DialogUtil.getInstance().showPermissionNoticeDisagree(MainActivity.this, new IOnBtnClick() {
                                                @Override
                                                public void onClick(Object... args) {
                                                    if((int)args[0] == 0){
                                                        startRequestPermission();
                                                    }
                                                }
                                            });
                                        }
                                    }
                                });
                            }else {
                                DialogUtil.getInstance().showPermissionNoticeDisagree(MainActivity.this, new IOnBtnClick() {
                                    @Override
                                    public void onClick(Object... args) {
                                        if((int)args[0] == 0){
                                            startRequestPermission();
                                        }
                                    }
                                });
                            }
                            // Returns after the first permission that still allows a rationale, so
                            // later results are not checked and neither the settings alert nor
                            // doAfterGetPermmison runs.
                            return;
                        } else {
                            //拒绝但是不在提示
                            booleanShowAlert = true;
                        }
                    }
                }
                // Every denial was final, with no rationale allowed, so the user can only grant
                // from system settings. The alert cannot be cancelled, and both buttons run
                // startRequestPermission again; the negative one also opens the app's settings
                // page afterwards.
                if (booleanShowAlert) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setTitle("温馨提示");
                    builder.setMessage("请去设置界面打开读取手机状态和储存权限");
                    builder.setCancelable(false);
                    builder.setPositiveButton("已开启权限", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startRequestPermission();
                        }
                    });
                    builder.setNegativeButton("去设置界面", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startRequestPermission();
                            ApkFile.toSelfSetting(MainActivity.this);
                        }
                    });

                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                } else {
                    doAfterGetPermmison();
                }
            }
        }
    }

    /**
     * 权限获取成功后做的
     */
    private void doAfterGetPermmison() {
        //这里要加载下网络数据
        loadAppConfig();
        // Both requests start one after the other; the notice request does not wait for the app
        // config reply.
        loadNoticeData();//加载公告
    }


    private ValueAnimator mValueMenuAnimator;
    /**
     * Fetches the app config. Each path ends the splash, directly or through the kp ad callbacks.
     * loadUserAccount follows a parsed reply of any status, an exception inside the handler, and a
     * failed request.
     */
    private void loadAppConfig(){
        HashMap<String, String> mapP = new HashMap<>();
        mapP.put("action", "getAppConfig");
        HttpUtil.getInstance().request(MainActivity.this, "https://app.idiom-app.example//webservice/config/appConfig.ashx", mapP, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String responseResult) throws  Exception {

                try {
                    if (TextUtils.isEmpty(responseResult)) {
                        hideSpalshAd();//默认不展示广告
                        return;
                    }
                    StartAppConfigBean bean = mGson.fromJson(responseResult, StartAppConfigBean.class);
                    if (bean == null) {
                        hideSpalshAd();//默认不展示广告
                        return;
                    }
                    int status = bean.getStatus();
                    // Only status 0 applies any config; any other status just ends the splash.
                    if (status == 0) {
                        String aw_plat_cfg = bean.getAw_plat_cfg(); //激励广告配置
                        String kp_plat_cfg = bean.getKp_plat_cfg();//开屏广告配置
                        String qp_plat_cfg = bean.getQp_plat_cfg();//起泡广告配置
                        String cp_plat_cfg = bean.getCp_plat_cfg();//插屏广告配置

                        String csj_aw_codeid = bean.getCsj_aw_codeid();//穿山甲激励广告配置
                        String csj_kp_codeid = bean.getCsj_kp_codeid();//穿山甲开屏广告配置
                        String csj_qp_codeid = bean.getCsj_qp_codeid();//穿山甲起泡广告配置
                        String csj_cp_codeid = bean.getCsj_cp_codeid();//穿山甲插屏广告配置

                        String gdt_aw_codeid = bean.getGdt_aw_codeid();//广点通激励广告配置
                        String gdt_kp_codeid = bean.getGdt_kp_codeid();//广点通开屏广告配置
                        String gdt_qp_codeid = bean.getGdt_qp_codeid();//广点通起泡广告配置
                        String gdt_cp_codeid = bean.getGdt_cp_codeid();//广点通插屏广告配置
                        mStringShow_pay_confirm = bean.getShow_pay_confirm();

                        //oaid_cert
                        String oaid_cert = bean.getOaid_cert();
                        // The cert arrives URL-encoded and is decoded before use. The device id
                        // returned through the callback is stored only when non-empty, and any
                        // exception from the helper is swallowed, so config handling goes on.
                        if(!TextUtils.isEmpty(oaid_cert)){
                            try {
                                OaidHelper helper = new OaidHelper(new OaidHelper.AppIdsUpdater() {
                                    @Override
                                    public void OnIdsAvalid(String s) {
                                        if(!TextUtils.isEmpty(s)){
                                            SharedPreferencesUtil.getInstance(MainActivity.this).setOaid(s);
                                        }
                                    }
                                });
                                helper.getDeviceIds(MainActivity.this, URLDecoder.decode(oaid_cert));
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }
                        //开屏间隔与解锁配置
                        mLongSplashCdSec = bean.getKp_cd_sec();
                        // Replaces the lock point list held by LockPointsManager with the one from
                        // this reply.
                        List<LockPointBean> listLockBeans = bean.getLocked_points();
                        LockPointsManager.getInstance(MainActivity.this).setmListLockBeans(listLockBeans);

                        // Registers with the process-wide lifecycle, not this activity's own, so
                        // the two handlers below fire when the whole app goes to the background or
                        // comes back. Registration happens only after a config reply with status
                        // 0, so without one the splash cooldown never runs; onDestroy removes it.
                        ProcessLifecycleOwner.get().getLifecycle().addObserver(MainActivity.this);

                        //客服
                        String kf_qq = bean.getKf_qq();
                        // Support contacts are stored as received, null included.
                        SharedPreferencesUtil.getInstance(MainActivity.this).setKf_qq(kf_qq);
                        String kf_wx = bean.getKf_wx();
                        SharedPreferencesUtil.getInstance(MainActivity.this).setKf_wx(kf_wx);
                        // Merges the jl entries. The decoded array is first filtered to plat csj,
                        // gdt or lz and serialized; only when that text differs from the stored
                        // release, or none is stored, is the shared AdShowConfig list rebuilt.
                        // Example: aw_plat_cfg decoding to
                        // [{"plat":"csj","cnt":2},{"plat":"other","cnt":1}] gives a filtered text
                        // holding the csj entry alone, and the rebuilt list gains one jl entry
                        // with plat_csj and a target count of 2.
                        if(!TextUtils.isEmpty(aw_plat_cfg)){
                            JSONArray jsonArray = new JSONArray(URLDecoder.decode(aw_plat_cfg));
                            JSONArray jsonArrayFilter = new JSONArray();
                            for(int i = 0;i < jsonArray.length();i ++){
                                JSONObject objStart = jsonArray.getJSONObject(i);
                                String strPlat = "";
                                if(objStart.has("plat")){
                                    strPlat = objStart.getString("plat");
                                }
                                if("csj".equals(strPlat) || "gdt".equals(strPlat) || "lz".equals(strPlat)){
                                    jsonArrayFilter.put(objStart);
                                }
                            }
                            String newJson = jsonArrayFilter.toString();

                            // The stored release text works as a change marker, so an unchanged
                            // reply leaves the stored jl entries, with whatever play counts they
                            // hold, untouched.
                            String oldAwConfig = LzAdAndOcpcSharedPreferencesUtil.getInstance(MainActivity.this).getAdShowJlConfigRelease();
                            if(TextUtils.isEmpty(oldAwConfig) || !oldAwConfig.equals(newJson)){
                                LzAdAndOcpcSharedPreferencesUtil.getInstance(MainActivity.this).setAdShowJlConfigRelease(newJson);//新版本

                                // The ad-type blocks share this one stored list; each reads it
                                // afresh after the previous block may have written it, so entries
                                // of the other types survive every rebuild.
                                String awConfig1 = LzAdAndOcpcSharedPreferencesUtil.getInstance(MainActivity.this).getAdShowConfig();
                                List<AdPlayDetailBean> listRqsts1 = new ArrayList<>();
                                if(!TextUtils.isEmpty(awConfig1)){
                                    listRqsts1 = mGson.fromJson(awConfig1, new TypeToken<List<AdPlayDetailBean>>() {
                                    }.getType());
                                }
                                //清空之前的jl
                                if(listRqsts1 != null && listRqsts1.size() > 0){
                                    for (int i = 0 ; i < listRqsts1.size(); i ++){
                                        AdPlayDetailBean bean1 = listRqsts1.get(i);
                                        if(bean1 != null){
                                            if("jl".equals(bean1.getType())){
                                                // Removing shifts later items down, so i steps back
                                                // to look at the same index again. For [jl, jl, kp],
                                                // index 0 is removed twice in a row and the kp entry
                                                // stays.
                                                listRqsts1.remove(i);
                                                i --;
                                            }}
                                    }
                                }
                                if(!TextUtils.isEmpty(aw_plat_cfg)){
                                    String json = URLDecoder.decode(aw_plat_cfg);
                                    JSONArray jsonArray1 = new JSONArray(json);
                                    // Walks the unfiltered decoded array again; entries whose plat
                                    // is not csj, gdt or lz hit the continue below, so the result
                                    // matches the filtered text.
                                    for(int i = 0;i < jsonArray1.length();i ++){
                                        JSONObject objStart = jsonArray1.getJSONObject(i);
                                        if(objStart != null){
                                            String strPlat = "";
                                            int intCnt = 0;
                                            if(objStart.has("plat")){
                                                strPlat = objStart.getString("plat");
                                            }
                                            if(objStart.has("cnt")){
                                                // A missing cnt gives a target of 0; each new entry
                                                // starts with 0 plays and orientation 1.
                                                intCnt = objStart.getInt("cnt");
                                            }
                                            AdPlayDetailBean bean1 = new AdPlayDetailBean();
                                            bean1.setTargetPlayCount(intCnt);
                                            bean1.setHasPlayCount(0);
                                            bean1.setType("jl");
                                            bean1.setOritation(1);

                                            // The config plat codes map to the stored names
                                            // plat_csj, plat_gdt and plat_lz.
                                            if("csj".equals(strPlat)){
                                                bean1.setPlat("plat_csj");
                                            }else if("gdt".equals(strPlat)){
                                                bean1.setPlat("plat_gdt");
                                            }else if("lz".equals(strPlat)){
                                                bean1.setPlat("plat_lz");
                                            }else {
                                                continue;}

                                            listRqsts1.add(bean1);
                                        }
                                    }
                                }
                                // Writes the whole list back, including the entries of other types
                                // kept above.
                                LzAdAndOcpcSharedPreferencesUtil.getInstance(MainActivity.this).setAdShowConfig(mGson.toJson(listRqsts1));
                            }
                        }

                        // Same merge as the jl block, for kp entries, with their own release
                        // marker.
                        if(!TextUtils.isEmpty(kp_plat_cfg)){
                            JSONArray jsonArray = new JSONArray(URLDecoder.decode(kp_plat_cfg));
                            JSONArray jsonArrayFilter = new JSONArray();
                            for(int i = 0;i < jsonArray.length();i ++){
                                JSONObject objStart = jsonArray.getJSONObject(i);
                                String strPlat = "";
                                if(objStart.has("plat")){
                                    strPlat = objStart.getString("plat");
                                }
                                if("csj".equals(strPlat) || "gdt".equals(strPlat) || "lz".equals(strPlat)){
                                    jsonArrayFilter.put(objStart);
                                }
                            }
                            String newJson = jsonArrayFilter.toString();

                            String oldAwConfig = LzAdAndOcpcSharedPreferencesUtil.getInstance(MainActivity.this).getAdShowKpConfigRelease();
                            if(TextUtils.isEmpty(oldAwConfig) || !oldAwConfig.equals(newJson)){
                                LzAdAndOcpcSharedPreferencesUtil.getInstance(MainActivity.this).setAdShowKpConfigRelease(newJson);//新版本

                                String awConfig1 = LzAdAndOcpcSharedPreferencesUtil.getInstance(MainActivity.this).getAdShowConfig();
                                List<AdPlayDetailBean> listRqsts1 = new ArrayList<>();
                                if(!TextUtils.isEmpty(awConfig1)){
                                    listRqsts1 = mGson.fromJson(awConfig1, new TypeToken<List<AdPlayDetailBean>>() {
                                    }.getType());
                                }
                                //清空之前的kp
                                if(listRqsts1 != null && listRqsts1.size() > 0){
                                    for (int i = 0 ; i < listRqsts1.size(); i ++){
                                        AdPlayDetailBean bean1 = listRqsts1.get(i);
                                        if(bean1 != null){
                                            if("kp".equals(bean1.getType())){
                                                listRqsts1.remove(i);
                                                i --;
                                            }}
                                    }
                                }
                                if(!TextUtils.isEmpty(kp_plat_cfg)){
                                    String json = URLDecoder.decode(kp_plat_cfg);
                                    JSONArray jsonArray1 = new JSONArray(json);
                                    for(int i = 0;i < jsonArray1.length();i ++){
                                        JSONObject objStart = jsonArray1.getJSONObject(i);
                                        if(objStart != null){
                                            String strPlat = "";
                                            int intCnt = 0;
                                            if(objStart.has("plat")){
                                                strPlat = objStart.getString("plat");
                                            }
                                            if(objStart.has("cnt")){
                                                intCnt = objStart.getInt("cnt");
                                            }
                                            AdPlayDetailBean bean1 = new AdPlayDetailBean();
                                            bean1.setTargetPlayCount(intCnt);
                                            bean1.setHasPlayCount(0);
                                            bean1.setType("kp");
                                            bean1.setOritation(1);

                                            if("csj".equals(strPlat)){
                                                bean1.setPlat("plat_csj");
                                            }else if("gdt".equals(strPlat)){
                                                bean1.setPlat("plat_gdt");
                                            }else if("lz".equals(strPlat)){
                                                bean1.setPlat("plat_lz");
                                            }else {
                                                continue;}

                                            listRqsts1.add(bean1);
                                        }
                                    }
                                }
                                LzAdAndOcpcSharedPreferencesUtil.getInstance(MainActivity.this).setAdShowConfig(mGson.toJson(listRqsts1));
                            }
                        }

                        // Same merge again, for qp entries, with their own release marker.
                        if(!TextUtils.isEmpty(qp_plat_cfg)){
                            JSONArray jsonArray = new JSONArray(URLDecoder.decode(qp_plat_cfg));
                            JSONArray jsonArrayFilter = new JSONArray();
                            for(int i = 0;i < jsonArray.length();i ++){
                                JSONObject objStart = jsonArray.getJSONObject(i);
                                String strPlat = "";
                                if(objStart.has("plat")){
                                    strPlat = objStart.getString("plat");
                                }
                                if("csj".equals(strPlat) || "gdt".equals(strPlat) || "lz".equals(strPlat)){
                                    jsonArrayFilter.put(objStart);
                                }
                            }
                            String newJson = jsonArrayFilter.toString();

                            String oldAwConfig = LzAdAndOcpcSharedPreferencesUtil.getInstance(MainActivity.this).getAdShowQpConfigRelease();
                            if(TextUtils.isEmpty(oldAwConfig) || !oldAwConfig.equals(newJson)){
                                LzAdAndOcpcSharedPreferencesUtil.getInstance(MainActivity.this).setAdShowQpConfigRelease(newJson);//新版本

                                String awConfig1 = LzAdAndOcpcSharedPreferencesUtil.getInstance(MainActivity.this).getAdShowConfig();
                                List<AdPlayDetailBean> listRqsts1 = new ArrayList<>();
                                if(!TextUtils.isEmpty(awConfig1)){
                                    listRqsts1 = mGson.fromJson(awConfig1, new TypeToken<List<AdPlayDetailBean>>() {
                                    }.getType());
                                }
                                //清空之前的qp
                                if(listRqsts1 != null && listRqsts1.size() > 0){
                                    for (int i = 0 ; i < listRqsts1.size(); i ++){
                                        AdPlayDetailBean bean1 = listRqsts1.get(i);
                                        if(bean1 != null){
                                            if("qp".equals(bean1.getType())){
                                                listRqsts1.remove(i);
                                                i --;
                                            }}
                                    }
                                }
                                if(!TextUtils.isEmpty(qp_plat_cfg)){
                                    String json = URLDecoder.decode(qp_plat_cfg);
                                    JSONArray jsonArray1 = new JSONArray(json);
                                    for(int i = 0;i < jsonArray1.length();i ++){
                                        JSONObject objStart = jsonArray1.getJSONObject(i);
                                        if(objStart != null){
                                            String strPlat = "";
                                            int intCnt = 0;
                                            if(objStart.has("plat")){
                                                strPlat = objStart.getString("plat");
                                            }
                                            if(objStart.has("cnt")){
                                                intCnt = objStart.getInt("cnt");
                                            }
                                            AdPlayDetailBean bean1 = new AdPlayDetailBean();
                                            bean1.setTargetPlayCount(intCnt);
                                            bean1.setHasPlayCount(0);
                                            bean1.setType("qp");
                                            bean1.setOritation(1);

                                            if("csj".equals(strPlat)){
                                                bean1.setPlat("plat_csj");
                                            }else if("gdt".equals(strPlat)){
                                                bean1.setPlat("plat_gdt");
                                            }else if("lz".equals(strPlat)){
                                                bean1.setPlat("plat_lz");
                                            }else {
                                                continue;}

                                            listRqsts1.add(bean1);
                                        }
                                    }
                                }
                                LzAdAndOcpcSharedPreferencesUtil.getInstance(MainActivity.this).setAdShowConfig(mGson.toJson(listRqsts1));
                            }
                        }

                        // Unlike the three blocks above, this compares the raw cp_plat_cfg text,
                        // not a filtered copy, and has no empty check on cp_plat_cfg. So an empty
                        // value runs it too whenever the stored marker is empty or differs: all cp
                        // entries are removed and the empty value becomes the new marker.
                        String oldAwConfig = LzAdAndOcpcSharedPreferencesUtil.getInstance(MainActivity.this).getAdShowCpConfigRelease();
                        if(TextUtils.isEmpty(oldAwConfig) || !oldAwConfig.equals(cp_plat_cfg)){
                            LzAdAndOcpcSharedPreferencesUtil.getInstance(MainActivity.this).setAdShowCpConfigRelease(cp_plat_cfg);//新版本

                            String awConfig1 = LzAdAndOcpcSharedPreferencesUtil.getInstance(MainActivity.this).getAdShowConfig();
                            List<AdPlayDetailBean> listRqsts1 = new ArrayList<>();
                            if(!TextUtils.isEmpty(awConfig1)){
                                listRqsts1 = mGson.fromJson(awConfig1, new TypeToken<List<AdPlayDetailBean>>() {
                                }.getType());
                            }
                            //清空之前的cp
                            if(listRqsts1 != null && listRqsts1.size() > 0){
                                for (int i = 0 ; i < listRqsts1.size(); i ++){
                                    AdPlayDetailBean bean1 = listRqsts1.get(i);
                                    if(bean1 != null){
                                        if("cp".equals(bean1.getType())){
                                            listRqsts1.remove(i);
                                            i --;
                                        }}
                                }
                            }
                            if(!TextUtils.isEmpty(cp_plat_cfg)){
                                String json = URLDecoder.decode(cp_plat_cfg);
                                JSONArray jsonArray1 = new JSONArray(json);
                                for(int i = 0;i < jsonArray1.length();i ++){
                                    JSONObject objStart = jsonArray1.getJSONObject(i);
                                    if(objStart != null){
                                        String strPlat = "";
                                        int intCnt = 0;
                                        if(objStart.has("plat")){
                                            strPlat = objStart.getString("plat");
                                        }
                                        if(objStart.has("cnt")){
                                            intCnt = objStart.getInt("cnt");
                                        }
                                        AdPlayDetailBean bean1 = new AdPlayDetailBean();
                                        bean1.setTargetPlayCount(intCnt);
                                        bean1.setHasPlayCount(0);
                                        bean1.setType("cp");
                                        bean1.setOritation(1);

                                        if("csj".equals(strPlat)){
                                            bean1.setPlat("plat_csj");
                                        }else if("gdt".equals(strPlat)){
                                            bean1.setPlat("plat_gdt");
                                        }

                                        listRqsts1.add(bean1);
                                    }
                                }
                            }
                            LzAdAndOcpcSharedPreferencesUtil.getInstance(MainActivity.this).setAdShowConfig(mGson.toJson(listRqsts1));
                        }

                        //对比更新下广告配置
                        String oldConfig = LzAdAndOcpcSharedPreferencesUtil.getInstance(MainActivity.this).getAdShowIds();
                        // The eight code ids joined in this order form the change key compared
                        // with the stored AdShowIds value.
                        String allConfig = csj_aw_codeid + csj_kp_codeid + gdt_aw_codeid + gdt_kp_codeid + csj_qp_codeid + csj_cp_codeid + gdt_qp_codeid + gdt_cp_codeid;
                        if(TextUtils.isEmpty(oldConfig) || !oldConfig.equals(allConfig)){
                            LzAdAndOcpcSharedPreferencesUtil.getInstance(MainActivity.this).setAdShowIds(allConfig);
                            Adids adids = new Adids();
                            adids.setCsj_aw_codeid(csj_aw_codeid);
                            adids.setCsj_kp_codeid(csj_kp_codeid);
                            adids.setGdt_aw_codeid(gdt_aw_codeid);
                            adids.setGdt_kp_codeid(gdt_kp_codeid);
                            //起泡与插屏
                            adids.setCsj_qp_codeid(csj_qp_codeid);
                            adids.setCsj_cp_codeid(csj_cp_codeid);
                            adids.setGdt_qp_codeid(gdt_qp_codeid);
                            adids.setGdt_cp_codeid(gdt_cp_codeid);
                            LzAdAndOcpcSharedPreferencesUtil.getInstance(MainActivity.this).setAdShowIds(mGson.toJson(adids));
                        }

                        // Users allowed VIP use never see the kp ad. Everyone else gets it played
                        // into the splash container at full width and mIntKpAdHeight, and the
                        // splash closes on either success or failure.
                        boolean booleanCan = UserAccountUtil.canUseVip(MainActivity.this);
                        if(!booleanCan){
                            AdPlayUtil.getInstance(MainActivity.this).playKpAd(MainActivity.this, mFrameLayoutSplashAdContainer, mIntScreenWidth, mIntKpAdHeight, new AdPlayUtil.AdPlayStatus() {
                                @Override
                                public void playSuccess(AdSuccessBean bean) {
                                    hideSpalshAd();
                                    if (bean != null) {
                                        String codeid = bean.getCodeid();
                                        String type = bean.getType();
                                        int clickCnt = bean.getClickCnt();
                                        // Reports the shown ad under action "kp1" with its type,
                                        // code id and click count; a null bean skips the report.
                                        GameActionUpLoadUtil.submitAdAction(MainActivity.this, "kp1",type,codeid,clickCnt);
                                    }
                                }
                                @Override
                                public void playFailed(AdErrorBean bean) {
                                    hideSpalshAd();
                                }

                                @Override
                                public void playShow(AdShowBean bean) {

                                }
                            });
                        }else {
                            hideSpalshAd();//默认不展示广告
                        }
                    } else {
                        hideSpalshAd();//默认不展示广告
                    }
                } catch (Exception e) {
                    // Any exception while applying the config, malformed JSON in a plat array
                    // included, ends the splash; settings already written before the failure stay
                    // written.
                    e.printStackTrace();
                    hideSpalshAd();//默认不展示广告
                }
                //加载个人信息
                loadUserAccount();
            }

            // On a failed request the splash closes at once and auto-login still goes ahead.
            @Override
            public void requestFailure(Request request, IOException e) {
               hideSpalshAd();//默认不展示广告
                loadUserAccount();//加载个人信息
            }
        });
    }

    /**
     * Read and set by other code through the accessors; showLogin's callback clears it on each
     * login or bind result.
     */
    private boolean hasQueryAssetBag = false;//保证资产包只处理一次
    public boolean isHasQueryAssetBag() {
        return hasQueryAssetBag;
    }
    public void setHasQueryAssetBag(boolean hasQueryAssetBag) {
        this.hasQueryAssetBag = hasQueryAssetBag;
    }
    /**
     * Fetches the scene list for TiliManager. An empty reply, a missing or empty items array, or a
     * failed request changes nothing; a non-zero status goes to RequestFailStausUtil, and a
     * missing status counts as -1.
     */
    private void getAllSceneConfig() {
        HashMap<String, String> mapPost = new HashMap<>();
        mapPost.put("action", "queryScenesConfig");
        HttpUtil.getInstance().postFormRequest(MainActivity.this, "https://app.idiom-app.example//webservice/config/sceneConfig.ashx", mapPost, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String responseResult) throws  Exception {
                if (TextUtils.isEmpty(responseResult)) return;
                JSONObject valObj = new JSONObject(responseResult);
                int status = JsonUtil.getIntInJson(valObj, "status", -1);
                if (status == 0) {
                    JSONArray jsonArray = JsonUtil.getJSONArrayInJson(valObj, "items");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        String contents = jsonArray.toString();
                        List<TiliBean> list = mGson.fromJson(contents, new TypeToken<List<TiliBean>>() {
                        }.getType());
                        TiliManager.getInstance(MainActivity.this).setmListTiliBeans(list);
                    }
                } else {
                    //其他状态
                    RequestFailStausUtil.handlerRequestErrorStatus(MainActivity.this, responseResult);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }
    private int mIntKpAdHeight;
    /**
     * Set by the first hideSpalshAd call so that later calls do nothing; checkWlcomeAdComplete
     * exposes it.
     */
    private boolean mBooleanAdComplete;
    /**
     * Seconds, not milliseconds; 0 means no background time is pending.
     */
    private long mLongAppBackgroundTime;//app 后台时间
    /**
     * Cooldown in seconds, from kp_cd_sec in the app config; 0 turns the return splash off.
     */
    private long mLongSplashCdSec;//开屏时间
    /**
     * Records, in seconds, when the whole app stopped; onAppForeground compares the next start
     * against it.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private void onAppBackground() {
        Log.e("test", "LifecycleChecker onAppBackground ON_STOP");
        mLongAppBackgroundTime = System.currentTimeMillis() / 1000;
    }

    /**
     * On a return to the foreground, non-VIP users see SplashActivity again once the cooldown has
     * passed. Example: background at 1000 s with a 30 s cooldown; a return at 1040 gives 1040 >=
     * 1030 and SplashActivity opens, while a return at 1020 does not. The time is reset to 0 in
     * both cases, so a later start with no stop in between cannot trigger it.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private void onAppForeground() {
        boolean booleanCan = UserAccountUtil.canUseVip(MainActivity.this);
        // VIP users return before the check, so their recorded background time is left set.
        if(booleanCan)return;
        Log.e("test", "LifecycleChecker onAppForeground ON_START");
        long now = System.currentTimeMillis() / 1000;
        //开屏处理
        if (mLongAppBackgroundTime > 0 && mLongSplashCdSec > 0 ) {
            if (now >= mLongAppBackgroundTime + mLongSplashCdSec  ) {
                Intent intent = new Intent(MainActivity.this,SplashActivity.class);
                startActivity(intent);
            }
            mLongAppBackgroundTime = 0;
        }
    }

    /**
     * Shows the remote notice when its id differs from the one stored as the main notice id. Every
     * text field is URL-decoded, with null or empty fields turned into "", and the dialog goes
     * into mRelaticeNoticeFuceng; the button callback here does nothing, and failures are ignored.
     */
    public void loadNoticeData() {
        String url = "https://notice.idiom-app.example/app/gg.htm";
        HttpUtil.getInstance().request(MainActivity.this, url, null, "get_method", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String responseResult) throws  Exception {
                if (TextUtils.isEmpty(responseResult)) return;
                MainNoticeBean bean = mGson.fromJson(responseResult, MainNoticeBean.class);
                if (bean == null) return;
                String id = bean.getId();
                if (TextUtils.isEmpty(id)) {
                    id = "";
                } else {
                    id = URLDecoder.decode(id);
                }
                String title = bean.getTitle();
                if (TextUtils.isEmpty(title)) {
                    title = "";
                } else {
                    title = URLDecoder.decode(title);
                }
                String message = bean.getMsg();
                if (TextUtils.isEmpty(message)) {
                    message = "";
                } else {
                    message = URLDecoder.decode(message);
                }
                String button = bean.getBtntext();
                if (TextUtils.isEmpty(button)) {
                    button = "";
                } else {
                    button = URLDecoder.decode(button);
                }
                String buttonClick = bean.getBtnclick();
                if (TextUtils.isEmpty(buttonClick)) {
                    buttonClick = "";
                } else {
                    buttonClick = URLDecoder.decode(buttonClick);
                }
                final String finalId = id;
                String nowID = SharedPreferencesUtil.getInstance(MainActivity.this).getMainNoticeID();
                if (!nowID.equals(id)) {
                    final String finalTitle = title;
                    final String finalMessage = message;
                    final String finalButton = button;
                    final String finalButtonClick = buttonClick;
                    //显示新的公告弹框
                    DialogUtil.getInstance().showMainNotice(MainActivity.this,
                            mRelaticeNoticeFuceng, finalId, finalTitle, finalMessage, finalButton, finalButtonClick, new IOnBtnClick() {
                                @Override
                                public void onClick(Object... args) {
                                }
                            });
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    /**
     * Starts auto-login from the stored user id and token. Without both, the error page is hidden
     * and the login overlay shown. The flag below stops a second request while one is in flight,
     * and each callback clears it.
     */
    private void loadUserAccount() {
        String userid = SharedPreferencesUtil.getInstance(MainActivity.this).getUserid();
        String token = SharedPreferencesUtil.getInstance(MainActivity.this).getToken();
        if (TextUtils.isEmpty(userid) || TextUtils.isEmpty(token)) {
            //未登录 , 需要登录
            mEmptyLayout.hide();
            showLogin();
            return;
        }
        if (mBooleanIsLoadUserAccount) return;
        mBooleanIsLoadUserAccount = true;
        // The request sends no form fields; the "auto_login" tag is passed on to HttpUtil.
        HttpUtil.getInstance().postFormRequest(MainActivity.this, "https://app.idiom-app.example//webservice/base/AutoLogin.ashx", null, "auto_login", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String responseResult) throws  Exception {
                mBooleanIsLoadUserAccount = false;
                //隐藏错误页面
                mEmptyLayout.hide();
                if (TextUtils.isEmpty(responseResult)) return;
                UserAccountBean bean = mGson.fromJson(responseResult, UserAccountBean.class);
                if (bean == null) return;
                int status = bean.getStatus();
                // On status 0 the returned user id is stored only when non-empty, while the token
                // is always stored, null included; the main page is then built and the local data
                // check started.
                if (status == 0) {
                    String tempUserid = bean.getUserid();
                    String tempToken = bean.getToken();
                    if (!TextUtils.isEmpty(tempUserid)) {
                        SharedPreferencesUtil.getInstance(MainActivity.this).setUserid(tempUserid);
                    }
                    SharedPreferencesUtil.getInstance(MainActivity.this).setToken(tempToken);
                    // The tabs are built before the local data check, so the pages are up while
                    // the data may still be updating.
                    startMainPage();
                    // On success the asset bag work runs on a pool thread and ends by handing
                    // mRunnable, whose body refreshes the index page and hides the loading layer,
                    // to insetAssetCkBagIntoLocalDataAndLogin. On failure the UI thread hides the
                    // loading layer and asks the user to log in again.
                    FileKlcyUtil.checkAndUpdateLocalData(new IOnFinish() {
                        @Override
                        public void success() {
                            final Runnable mRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    //刷新首页数据
                                    if(mIntPid == 1){
                                        // Only the index page of the current channel exists; the
                                        // other branch would find null.
                                        if(mFragmentIndex_bd != null){
                                            mFragmentIndex_bd.resumePage();
                                        }
                                    }else {
                                        if(mFragmentIndex != null){
                                            mFragmentIndex.resumePage();
                                        }
                                    }


                                    setLoadingDataVisibility(false);
                                }
                            };

                            ThreadPoolUtils.execute(new Runnable() {
                                @Override
                                public void run() {
                                    final String finalUserid = SharedPreferencesUtil.getInstance(MainActivity.this).getUserid();
                                    //查询游戏资产包处理配置
                                    String splitpaymoneyck = DbService.getInstance(MainActivity.this).queryUserDataByKey(finalUserid, "splitpaymoneyck");
                                    String vip_gift_ck_str = FileKlcyUtil.readStringFromAssets(MainActivity.this, "vip_gift_ck.txt");
                                    boolean hasInsert = DbService.getInstance(MainActivity.this).checkVipGiftCkBagInCkTable(finalUserid, vip_gift_ck_str);
                                    // The ck table is split into paid ck at most once per user.
                                    // The split runs only while the stored splitpaymoneyck value
                                    // is not "1" and the VIP gift bag read from assets is already
                                    // in the ck table; a successful split stores "1" and uploads
                                    // local data. The asset bag insert follows in both branches.
                                    if (!"1".equals(splitpaymoneyck) && hasInsert) {
                                        boolean splitCkTable = DbService.getInstance(MainActivity.this).splitCkTableToPayMoneyCk(finalUserid, vip_gift_ck_str);
                                        if (splitCkTable) {
                                            DbService.getInstance(MainActivity.this).insertUserDataKeyValue(finalUserid, "splitpaymoneyck", "1");
                                            FileKlcyUtil.checkLocalDataAndUploadData();
                                        }
                                        WXEntryActivity.insetAssetCkBagIntoLocalDataAndLogin(MainActivity.this, finalUserid, mRunnable);
                                    } else {
                                        WXEntryActivity.insetAssetCkBagIntoLocalDataAndLogin(MainActivity.this, finalUserid, mRunnable);
                                    }
                                }
                            });


                        }

                        @Override
                        public void failed() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setLoadingDataVisibility(false);
                                    DialogUtil.getInstance().showPublicDialog(MainActivity.this, "温馨提示", "数据更新异常，请重新登录", "知道了", "", new IOnBtnClick() {
                                        @Override
                                        public void onClick(Object... args) {
                                            // Only a first argument equal to 0 opens the login
                                            // page; missing or non-integer arguments do nothing.
                                            if(args.length > 0 && args[0] != null && args[0] instanceof Integer){
                                                if((int)args[0] == 0){//知道了
                                                    PageUtils.turnLogin(MainActivity.this);
                                                }
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    });
                } else {
                    //根据status 特殊处理
                    bean.setStatus(-8);
                    // Any non-zero status is replaced by -8 before the bean is serialized again,
                    // so RequestFailStausUtil gets that single status whatever the server sent.
                    String responseResultNEW = mGson.toJson(bean);
                    RequestFailStausUtil.handlerRequestErrorStatus(MainActivity.this, responseResultNEW);
                }

            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // Each failure sets a fresh retry listener on the error page text, replacing the
                // previous one, and then shows the error page.
                mBooleanIsLoadUserAccount = false;
                //显示错误页面
                mEmptyLayout.getEmptyView().findViewById(R.id.tv_network_error).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadUserAccount();
                    }
                });
                mEmptyLayout.showEmpty();
            }
        });
    }


    /**
     * Closes the splash once. The wrapper plays the TakingOff animation over 500 ms; at its end
     * the ad container is emptied, the wrapper hidden and the WebView sent pageViewDidAppear. A
     * normal end also calls queryReachedCj("default") when the index tab is showing and a user id
     * is stored; a cancelled animation skips that.
     */
    private void hideSpalshAd(){
        if(mBooleanAdComplete)return;
        mBooleanAdComplete = true;



        YoYo.with(Techniques.TakingOff).duration(500).withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }
            @Override
            public void onAnimationEnd(Animator animator) {
                if(mFrameLayoutSplashAdContainer != null){
                    mFrameLayoutSplashAdContainer.removeAllViews();
                }
                mLinearSplash.setVisibility(View.GONE);

                if(mWebControl != null){
                    JsUtil.webLoadJs(mWebControl,"pageViewDidAppear",MENU_INDEX);
                }


                // Only the index fragment of this channel is checked; isSelectedPage returns false
                // while the tab pager is missing.
                if(mIntPid == 1){
                    if(isSelectedPage(FragmentIndex_bd.class)){
                        if(mFragmentIndex_bd != null && !TextUtils.isEmpty(SharedPreferencesUtil.getInstance(MainActivity.this).getUserid())){
                            queryReachedCj("default");
                        }
                    }
                }else {
                    if(isSelectedPage(FragmentIndex.class)){
                        if(mFragmentIndex != null && !TextUtils.isEmpty(SharedPreferencesUtil.getInstance(MainActivity.this).getUserid())){
                            queryReachedCj("default");
                        }
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                if(mFrameLayoutSplashAdContainer != null){
                    mFrameLayoutSplashAdContainer.removeAllViews();
                }
                mLinearSplash.setVisibility(View.GONE);

                if(mWebControl != null){
                    JsUtil.webLoadJs(mWebControl,"pageViewDidAppear",MENU_INDEX);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        }).playOn(mLinearSplash);
    }



    /**
     * Shows the login overlay over the index tab. The WeChat login flag is reset and a fresh
     * callback installed; when a result arrives it clears the asset bag flag, hides the overlay
     * and builds or refreshes the index page.
     */
    public void showLogin() {
        SharedPreferencesUtil.getInstance(MainActivity.this).setIsWxLogin(false);
        setiOnWxLoginOrBind(new IOnWxLoginOrBind() {
            @Override
            public void onBindOrLoginResult(UserAccountBean bean) {
                //重置bag的状态
                setHasQueryAssetBag(false);
                hideCommonFuceng();
                // Tabs are built only once. A login after a failed start builds them here (their
                // pages load when they first show, not yet attached now); a later re-login refreshes.
                if (!mBooleanShowMain) {
                    startMainPage();
                } else if(mIntPid == 1){ //刷新首页数据
                    if(mFragmentIndex_bd != null){
                        mFragmentIndex_bd.resumePage();
                    }
                }else {
                    if(mFragmentIndex != null){
                        mFragmentIndex.resumePage();
                    }
                }

            }
        });
        // The index tab is selected through PageUtils, with an empty tag, before the overlay
        // appears.
        PageUtils.selectPage(MainActivity.this, MENU_INDEX, "");
        DialogUtil.getInstance().showMainLogin(MainActivity.this, mRelativeCommonFc);
    }

    /**
     * Forwards to whichever index fragment this channel created; calls made before initView find
     * null and do nothing.
     */
    public void resumeMrrwDialog(){
        if(mIntPid == 1){
            if(mFragmentIndex_bd != null){
                mFragmentIndex_bd.resumeMrrwDialog();
            }
        }else {
            if(mFragmentIndex != null){
                mFragmentIndex.resumeMrrwDialog();
            }
        }

    }

    /**
     * Same dispatch as resumeMrrwDialog, but it refreshes the index page data.
     */
    public void resumeIndexData(){
        if(mIntPid == 1){
            if(mFragmentIndex_bd != null){
                mFragmentIndex_bd.resumePage();
            }
        }else {
            if(mFragmentIndex != null){
                mFragmentIndex.resumePage();
            }
        }
    }

    /**
     * 隐藏通用浮层
     */
    public void hideCommonFuceng() {
        // An overlay that is already gone is left alone. Children are removed only when notice_out
        // ends, so the content stays visible while it animates out.
        if (mRelativeCommonFc.getVisibility() == View.GONE) return;
        Animation animation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.notice_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mRelativeCommonFc.removeAllViews();
                mRelativeCommonFc.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mRelativeCommonFc.startAnimation(animation);
    }

    /**
     * Passes everything straight to UpdateVersionDialogUtil, with mRelativeUpdateFc as the host.
     */
    public void showVerisonUpdate(String updateTitle, String updateMsg, String verison, String verisonurl, String showflag) {
        UpdateVersionDialogUtil.getInstance().showMainUpdateVerison(MainActivity.this, mRelativeUpdateFc, updateTitle, updateMsg, verison, verisonurl, showflag);
    }

    /**
     * Builds the main page: the four tabs with their titles, icons, sizes and colours, and a red
     * hint dot colour. It then wires the menu taps, highlights position 0, loads the control
     * WebView, registers with WeChat and fetches the scene config; once the tabs finish loading,
     * the unread message state is requested.
     */
    private void startMainPage() {
        // Set first; showLogin's callback checks it to choose between building the tabs and
        // refreshing the index page.
        mBooleanShowMain = true;

        mEasyNatigationBar.titleItems(mTabText).normalIconItems(mNormalIcon).selectIconItems(mSelectIcon)
                .scaleType(ImageView.ScaleType.FIT_XY).setTabContentRule(-1).tabTextSize(11).iconSize(21).setSelectIconSize(21).setTabContentBottomMargin(5)
                .navigationHeight(55).normalTextColor(Color.parseColor("#acacac")).selectTextColor(Color.parseColor("#2f77f1"))
                .canScroll(false).smoothScroll(false).fragmentList(mFragments).fragmentManager(getSupportFragmentManager())
                .hintPointSize(7).setMsgPointColor(Color.parseColor("#ff4d3d")).setOnTabLoadListener(new EasyNavigationBar.OnTabLoadListener() {
            @Override
            public void onTabLoadCompleteEvent() {
                //加载成功，获取未读状态
                getUnreadMsgStatus();
            }
        })
                .build();
        mRelativeIndex.setOnClickListener(this);
        mRelativeCk.setOnClickListener(this);
        mRelativeStudy.setOnClickListener(this);
        mRelativeMine.setOnClickListener(this);

        startMenuAnimator(0);
        initControlWeb();

        //手动注册wx
        regToWx();

        //获取场景配置
        getAllSceneConfig();


    }

    /**
     * 注册微信
     */
    private void regToWx(){
        // Registers this app id with the WeChat SDK now, and again whenever the refresh broadcast
        // named in the filter arrives.
        final IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID",true);
        api.registerApp("YOUR_WX_APP_ID");
        BroadcastReceiver mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 将该app注册到微信
                api.registerApp("YOUR_WX_APP_ID");
            }
        };
        MainActivity.this.registerReceiver(mReceiver, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));

    }

    /**
     * 初始化wevview
     */
    private void initControlWeb(){

        // Sets up and loads the control page: the user agent through HttpUtil, JavaScript and file
        // access on, no cache, UTF-8, text zoom fixed at 100, and mixed content in compatibility
        // mode on Lollipop and later.
        WebSettings webSettings = mWebControl.getSettings();
        HttpUtil.getInstance().setWebViewUserAgent(mWebControl);
        // 开启JavaScript支持
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true); // 设置webview可访问文件
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 自适应屏幕
        // LOAD_NO_CACHE fetches the page from the network on every load.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);// 提高渲染的优先级
        // A value of 100 keeps page text at its own size whatever the system font scale is.
        webSettings.setTextZoom(100);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mWebControl.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showShortToast(MainActivity.this, message);
                }
                result.confirm();
                return true;
            }

        });


        mWebControl.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Bridge calls arrive as ldjsbridge URLs and are consumed here without navigating;
                // jsBridgeService is created further down in this method, before loadUrl.
                if (url.startsWith("ldjsbridge")) {
                    jsBridgeService.handleURLFromWebview(url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }


            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load.
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Marks that a load started, so the finished handler acts only for loads that had
                // a start.
                isWebviewStarted = true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Bridge ready events and pageViewDidLoaded go out once per started load; the flag
                // is cleared after each finish, so a second finished callback for the same load
                // sends nothing.
                if (isWebviewStarted) {
                    jsBridgeService.onWebPageFinished();
                    jsBridgeService.readyWithEventName("LDJSBridgeServiceReady");
                    //通知页面已加载完成
                    JsUtil.webLoadJs(mWebControl,"pageViewDidLoaded",MENU_INDEX);
                }
                isWebviewStarted = false;
            }

        });

        // Created once and kept if this method runs again.
        if (jsBridgeService == null) {
            jsBridgeService = new LDJSService(mWebControl, new LDJSActivityInterface() {
                @Override
                public Activity getActivity() {
                    return MainActivity.this;
                }

                @Override
                public Context getContext() {
                    return getApplicationContext();
                }
            }, "PluginConfig.json");
        }
        // Control page for the index tab, passed through HttpUtil.joinUrlConfig before loading;
        // reloadMainWebs builds the same URL.
        String url = "https://app.idiom-app.example//page/weblayer/wlayerCtrl.aspx" + "?toapptab=" + "index";
        url = HttpUtil.getInstance().joinUrlConfig(MainActivity.this, url, "", null);
        mWebControl.loadUrl(url);
    }


    /**
     * 判断显示的页面
     *
     * @param cls
     * @return
     */
    public boolean isSelectedPage(Class<?> cls) {
        // True only when the fragment at the pager's current item is exactly of class cls. A
        // subclass does not match, and a missing bar, pager or fragment gives false.
        if (mEasyNatigationBar == null || cls == null) return false;
        ViewPager paper = mEasyNatigationBar.getViewPager();
        if(paper == null)return false;
        int startItem = paper.getCurrentItem();
        if (startItem >= mFragments.size()) return false;
        Fragment fragment = mFragments.get(startItem);
        if (fragment == null) return false;
        if(cls.equals(fragment.getClass())){
            return true;
        }else {
            return false;
        }
    }


    /**
     * Returns the first position whose fragment class equals cls, or -1. With mIntPid 1,
     * FragmentIndex.class gives -1, because only FragmentIndex_bd is in the list.
     */
    private int getPagePosition(Class<?> cls) {
        if (mFragments == null || cls == null) return -1;
        if (mFragments.size() > 0) {
            for (int i = 0; i < mFragments.size(); i++) {
                Fragment fragment = mFragments.get(i);
                if (fragment == null) continue;
                if (cls.equals(fragment.getClass())) {
                    return i;
                }
            }
        }
        return -1;
    }

    public boolean checkWlcomeAdComplete() {
        return mBooleanAdComplete;
    }

    /**
     * Time of the last back press that showed the exit toast, in milliseconds.
     */
    private long exitTime = 0;
    /**
     * Guards loadUserAccount against overlapping requests.
     */
    private boolean mBooleanIsLoadUserAccount;
    /**
     * True once startMainPage has built the tabs.
     */
    private boolean mBooleanShowMain;
    private boolean mBooleanPageStop;
    /**
     * Set in onPageStarted and cleared after each onPageFinished.
     */
    private boolean isWebviewStarted = false;
    //获得当前页面activity
    public static String getTopActivity(Context context) {
        // Returns the class name of the top activity, asking ActivityManager for one running task.
        // A null context gives "", and any failure, an empty task list included, is caught and
        // also gives "".
        if (context == null) {
            return "";
        }
        String cls = "";
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
            if (runningTaskInfos != null) {
                ComponentName cn = runningTaskInfos.get(0).topActivity;
                cls = cn.getClassName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cls;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared SoundPoolUtil instance and removes the process lifecycle observer
        // that loadAppConfig may have added.
        SoundPoolUtil.getInstance().release();
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) return;
        String stringShowFuceng = intent.getStringExtra("type");
        if("login".equals(stringShowFuceng)){
            showLogin();
        }else if("menu".equals(stringShowFuceng)){
            mBooleanPageStop = false;
            String tabid = intent.getStringExtra("tabid");
            String tagid = intent.getStringExtra("tagid");
            toMenuPage(tabid, tagid);
        }
    }

    /**
     * Maps the tab id to its position in mFragments. For the ck and study tabs a non-empty tagid
     * is stored in the fragment as the page to open, before any switch, and the study tagid is
     * parsed as an integer. The tab changes only when the position is valid and not already
     * current, but the stored sub page is set either way.
     */
    private void toMenuPage(String tabid, String tagid) {
        if (TextUtils.isEmpty(tabid)) return;
        if(mEasyNatigationBar == null) return;
        int pagePosition = -1;
        int intWillSelectedPage = 0;
        if (MainActivity.MENU_INDEX.equals(tabid)) {
            if(mIntPid == 1){
                pagePosition = getPagePosition(FragmentIndex_bd.class);
            }else {
                pagePosition = getPagePosition(FragmentIndex.class);
            }

        }else if (MainActivity.MENU_MINE.equals(tabid)) {
            pagePosition = getPagePosition(FragmentMy.class);
        } else if (MainActivity.MENU_CYK.equals(tabid)) {
            pagePosition = getPagePosition(FragmentCk.class);
            if (!TextUtils.isEmpty(tagid)) {
                if(mFragmentCk != null){
                    mFragmentCk.setStringWillSelctPage(tagid);
                }
            }

        }else if (MainActivity.MENU_STUDY.equals(tabid)) {
            pagePosition = getPagePosition(FragmentStudy.class);
            if (!TextUtils.isEmpty(tagid)) {
                if(mFragmentStudy != null){
                    intWillSelectedPage = Integer.parseInt(tagid);
                    mFragmentStudy.setmIntWillSelctPage(intWillSelectedPage);
                }
            }

        }

        // Compares with the bar's own current position, then switches without animation and
        // highlights the matching menu item.
        if (pagePosition >= 0 && pagePosition != mEasyNatigationBar.getCurrentPosition()) {
            mEasyNatigationBar.selectTab(pagePosition, false);
            startMenuAnimator(pagePosition);
        }
    }

    /**
     * Runs the base class step, then calls getXueShiData only when the index page is the current
     * tab.
     */
    @Override
    public void onNeedResumePage() {
        super.onNeedResumePage();
        if(mIntPid == 1){
            if (isSelectedPage(FragmentIndex_bd.class)) {
                if(mFragmentIndex_bd != null){
                    mFragmentIndex_bd.getXueShiData();
                }
            }
        }else {
            if (isSelectedPage(FragmentIndex.class)) {
                if(mFragmentIndex != null){
                    mFragmentIndex.getXueShiData();
                }
            }
        }
    }

    /**
     * Channel id from the manifest; 1 selects FragmentIndex_bd as the index page, any other value
     * selects FragmentIndex.
     */
    private int mIntPid;
    /**
     * Forwards to the index fragment of this channel, as hideIndexSmallHB does below; nothing
     * happens when that fragment is null.
     */
    public void showHuoDongArea(String groupName, LDJSCallbackContext callbackContext) {
        if(mIntPid == 1){
            if(mFragmentIndex_bd != null){
                mFragmentIndex_bd.showHuoDongArea(groupName, callbackContext);
            }
        }else {
            if(mFragmentIndex != null){
                mFragmentIndex.showHuoDongArea(groupName, callbackContext);
            }
        }

    }

    public void hideIndexSmallHB(){
        if(mIntPid == 1){
            if(mFragmentIndex_bd != null){
                mFragmentIndex_bd.hideIndexSmallHB();
            }
        }else {
            if(mFragmentIndex != null){
                mFragmentIndex.hideIndexSmallHB();
            }
        }

    }



    /**
     * Back needs two presses within 2000 ms to finish. Example: a press at t=10000 shows the toast
     * and stores 10000; another at 11500 gives 1500, not over 2000, so the activity finishes; one
     * at 12500 instead gives 2500 and only shows the toast again.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - exitTime > 2000) {
                ToastUtils.showShortToast(MainActivity.this, "再按一次退出程序");
                exitTime = System.currentTimeMillis();
                return true;
            } else {
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 重新加载首页webview
     */
    public void reloadMainWebs(){
        // Reloads the same control page URL that initControlWeb loads; does nothing while the
        // WebView is missing.
        if(mWebControl != null){
            String url = "https://app.idiom-app.example//page/weblayer/wlayerCtrl.aspx" + "?toapptab=" + "index";
            url = HttpUtil.getInstance().joinUrlConfig(MainActivity.this, url, "", null);
            mWebControl.loadUrl(url);
        }
    }
    /**
     * 获取"我的"页面是否显示角标
     */
    public void getUnreadMsgStatus() {
        // Sets the unread dot on the my tab and in FragmentMy from the server count: any value
        // above 0 turns both on, and an empty or zero value turns both off. Non-zero statuses go
        // to RequestFailStausUtil, and failures are ignored. The position comes from
        // getPagePosition, so the dot follows the my page wherever it sits.
        HashMap<String, String> mapPost = new HashMap<>();
        mapPost.put("action", "getUnReadMsg");
        HttpUtil.getInstance().postFormRequest(MainActivity.this, "https://app.idiom-app.example//webservice/account/UserInfo.ashx", mapPost, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String responseResult) throws  Exception {
                if (TextUtils.isEmpty(responseResult)) return;
                UnreadMsgBean bean = mGson.fromJson(responseResult, UnreadMsgBean.class);
                if (bean == null) return;
                int status = bean.getStatus();
                if (status == 0) {
                    String unreadmsg = bean.getUnreadmsg();
                    if (!TextUtils.isEmpty(unreadmsg) && Integer.parseInt(unreadmsg) > 0) {
                        //显示未读消息
                        if (mFragmentMy != null) {
                            mFragmentMy.showUnreadMsg(true);
                        }
                        mEasyNatigationBar.setHintPoint(getPagePosition(FragmentMy.class), true);

                    } else {
                        if (mFragmentMy != null) {
                            mFragmentMy.showUnreadMsg(false);
                        }
                        mEasyNatigationBar.setHintPoint(getPagePosition(FragmentMy.class), false);
                    }
                } else {
                    //其他状态
                    RequestFailStausUtil.handlerRequestErrorStatus(MainActivity.this, responseResult);
                }

            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    /**
     * Forwards to FragmentMy.upDatePage when the fragment exists.
     */
    public void upDateMinePage() {
        if (mFragmentMy != null) {
            mFragmentMy.upDatePage();
        }
    }

    /**
     * 数据更新页面
     */
    private RelativeLayout mRelativeDataLoading;
    /**
     * Shows or hides the data update layer; does nothing when the view was not found.
     */
    public void setLoadingDataVisibility(boolean visible) {
        if(mRelativeDataLoading == null)return;
        if (visible) {
            mRelativeDataLoading.setVisibility(View.VISIBLE);
        } else {
            mRelativeDataLoading.setVisibility(View.GONE);
        }
    }
    /**
     * Passes the progress straight to the round bar of the data update layer.
     */
    public void setRoundProgress(int progress) {
        if(mRoundProgressBar == null)return;
        mRoundProgressBar.setProgress(progress);
    }

    /**
     * Pager adapter over a fixed list of views. Each position adds views.get(position) to the
     * container on instantiate and removes it on destroy; the view itself serves as the page key,
     * which isViewFromObject checks by identity.
     */
    public class ViewPagerAdapter extends PagerAdapter {
        private List<View> views;
        private Context context;

        public ViewPagerAdapter(List<View> views, Context context) {
            this.views = views;
            this.context = context;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position));
            return views.get(position);
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

    }

    /**
     * Handles the four bottom menu items. Taps rejected by mAntiShake, and taps before the bar
     * exists, are dropped; a tap on the tab already showing does nothing.
     */
    @Override
    public void onClick(View v) {
        if(mAntiShake.check(v)){
            return;
        }

        if(mEasyNatigationBar == null){
            return;
        }
        int pagePosition = -1;
        int currentIndex = mEasyNatigationBar.getCurrentPosition();
        switch (v.getId()){
            case R.id.rl_menu_ck:
                pagePosition = getPagePosition(FragmentCk.class);
                if (pagePosition >= 0 && (pagePosition != currentIndex)) {
                    if(mFragmentCk != null){
                        // A tap on the ck tab always opens its sub page "0", and one on the study
                        // tab its page 0, unlike toMenuPage, which can pass another tagid.
                        mFragmentCk.setStringWillSelctPage("0");
                    }
                    mEasyNatigationBar.selectTab(pagePosition, false);
                    startMenuAnimator(pagePosition);
                }
                break;
            case R.id.rl_menu_index:
                if(mIntPid == 1){
                    pagePosition = getPagePosition(FragmentIndex_bd.class);
                }else {
                    pagePosition = getPagePosition(FragmentIndex.class);
                }
                if (pagePosition >= 0 && (pagePosition != currentIndex)) {
                    mEasyNatigationBar.selectTab(pagePosition, false);
                    startMenuAnimator(pagePosition);
                }
                break;
            case R.id.rl_menu_mine:
                pagePosition = getPagePosition(FragmentMy.class);
                if (pagePosition >= 0 && (pagePosition != currentIndex)) {
                    mEasyNatigationBar.selectTab(pagePosition, false);
                    startMenuAnimator(pagePosition);
                }
                break;
            case R.id.rl_menu_study:
                pagePosition = getPagePosition(FragmentStudy.class);
                if (pagePosition >= 0 && (pagePosition != currentIndex)) {
                    if(mFragmentStudy != null){
                        mFragmentStudy.setmIntWillSelctPage(0);
                    }
                    mEasyNatigationBar.selectTab(pagePosition, false);
                    startMenuAnimator(pagePosition);
                }
                break;
            default:break;
        }

    }

    /**
     * Highlights the menu item for a pager position. Every icon is first reset to its normal image
     * at 40 dp square and every label to the normal colour; then the case for the position sets
     * the blue icon and the darker label. Positions 0 to 3 map to index, study, ck and my, the
     * order of mFragments, and any other value leaves all items plain.
     */
    private void startMenuAnimator(int selectPosition){

        if (mImageIndex == null
                || mImageCk == null || mImageMine == null
                || mTextIndex == null || mTextCk == null || mTextMine == null || mImageStudy == null || mTextStudy == null) return;

        // dp2px turns 40 dp into pixels; at a density of 3 this is 120 px.
        int selectSize = ScreenUtils.dp2px(MainActivity.this, 40);
        mImageIndex.setImageResource(R.mipmap.toolbar_index_n);
        RelativeLayout.LayoutParams indexLayoutParams = (RelativeLayout.LayoutParams) mImageIndex.getLayoutParams();
        indexLayoutParams.height = selectSize;
        indexLayoutParams.width = selectSize;
        mImageIndex.setLayoutParams(indexLayoutParams);

        mImageCk.setImageResource(R.mipmap.toolbar_ku_n);
        RelativeLayout.LayoutParams ckLayoutParams = (RelativeLayout.LayoutParams) mImageCk.getLayoutParams();
        ckLayoutParams.height = selectSize;
        ckLayoutParams.width = selectSize;
        mImageCk.setLayoutParams(ckLayoutParams);

        mImageMine.setImageResource(R.mipmap.toolbar_mine_n);
        RelativeLayout.LayoutParams mineLayoutParams = (RelativeLayout.LayoutParams) mImageMine.getLayoutParams();
        mineLayoutParams.height = selectSize;
        mineLayoutParams.width = selectSize;
        mImageMine.setLayoutParams(mineLayoutParams);

        mImageStudy.setImageResource(R.mipmap.toolbar_study_n);
        RelativeLayout.LayoutParams studyLayoutParams = (RelativeLayout.LayoutParams) mImageStudy.getLayoutParams();
        studyLayoutParams.height = selectSize;
        studyLayoutParams.width = selectSize;
        mImageStudy.setLayoutParams(studyLayoutParams);

        int textColor = Color.parseColor("#5d6374");
        mTextIndex.setTextColor(textColor);
        mTextCk.setTextColor(textColor);
        mTextMine.setTextColor(textColor);
        mTextStudy.setTextColor(textColor);

        int endColor = Color.parseColor("#37455f");
        switch (selectPosition) {
            case 0://首页
                mImageIndex.setImageResource(R.mipmap.toolbar_index_blue);
                mSeleceImage = mImageIndex;
                mTextIndex.setTextColor(endColor);
                break;
            case 1://学习
                mImageStudy.setImageResource(R.mipmap.toolbar_study_blue);
                mSeleceImage = mImageStudy;
                mTextStudy.setTextColor(endColor);
                break;
            case 2://词库
                mImageCk.setImageResource(R.mipmap.toolbar_ku_blue);
                mSeleceImage = mImageCk;
                mTextCk.setTextColor(endColor);
                break;
            case 3://我的
                mImageMine.setImageResource(R.mipmap.toolbar_mine_blue);
                mSeleceImage = mImageMine;
                mTextMine.setTextColor(endColor);
                break;
        }

    }

    /**
     * The pay, share and ck bag callbacks are only stored and returned here; this class never
     * invokes them.
     */
    public IOnPaySuccess getiOnPaySuccess() {
        return iOnPaySuccess;
    }

    public void setiOnPaySuccess(IOnPaySuccess iOnPaySuccess) {
        this.iOnPaySuccess = iOnPaySuccess;
    }

    private IWxShareCallBack iWxShareCallBack;

    public IWxShareCallBack getiWxShareCallBack() {
        return iWxShareCallBack;
    }

    public void setiWxShareCallBack(IWxShareCallBack iWxShareCallBack) {
        this.iWxShareCallBack = iWxShareCallBack;
    }

    public IInsetCkBagStatus getiInsetCkBagStatus() {
        return iInsetCkBagStatus;
    }

    public void setiInsetCkBagStatus(IInsetCkBagStatus iInsetCkBagStatus) {
        this.iInsetCkBagStatus = iInsetCkBagStatus;
    }


}
