/*
 * Hosts a WebView whose URL and layout options come from a JSON "config" extra, and links page
 * JavaScript to native code through an LDJSService bridge. URLs starting with "ldjsbridge" go to
 * the bridge. After each load that reported a start, the bridge is told the page finished and the
 * page's pageViewDidLoaded function is called. onResume calls pageViewDidAppear. Download events
 * from the shared DownloadListenerToWebInstance are forwarded to page functions. This listener is
 * registered at setup and released in onDestroy. The config chooses between immersive full screen
 * with a floating back button and a title bar, and it also decides how refresh works and whether
 * back walks the page history.
 */
package com.lz.klcy.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lz.klcy.R;
import com.lz.klcy.utils.FileDownLoad.DownloadListenerToWeb;
import com.lz.klcy.utils.FileDownLoad.DownloadListenerToWebInstance;
import com.lz.klcy.utils.HTTPUtils.HttpUtil;
import com.lz.klcy.utils.JsBridge.LDJSActivityInterface;
import com.lz.klcy.utils.JsBridge.LDJSService;
import com.lz.klcy.utils.JsUtils.JsUtil;
import com.lz.klcy.utils.ScreenUtils;
import com.lz.klcy.utils.StatusBarUtil.StatusBarUtils;
import com.lz.klcy.utils.ToastUtils;

import java.net.URLDecoder;

import org.json.JSONObject;

public class CommonWebView extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener ,View.OnClickListener, LDJSActivityInterface {

    protected LDJSService jsBridgeService;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private WebView mWebView;

    /**
     * "1" selects immersive full screen; the default "0", or any other value, shows the title bar.
     */
    private String mStringTitleStatus = "0";
    /**
     * Arrives URL-encoded in the config and is decoded before loading.
     */
    private String mStringUrl;
    /**
     * "2" turns pull-to-refresh off, "1" lets the page handle the refresh, and any other value
     * reloads the URL.
     */
    private String mStringRefreshStatus;
    /**
     * "1" makes the back button step back through page history before it closes the activity.
     */
    private String mStringIsFinish;

    private LinearLayout mLinearLayoutRoot;
    private RelativeLayout mRelativeTitle;
    private RelativeLayout mRelativeBackFullsc,mRelativeBack;
    private TextView mTextTitle;

    /**
     * Set when a page starts and cleared when it finishes, so a finish callback with no start
     * before it fires no bridge events.
     */
    private boolean isWebviewStarted = false;

    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web);
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this,true);

        initview();
    }

    private void initview(){
        try {
            //下载监听设置
            DownloadListenerToWebInstance.getInstance().setDownloadListenerToWeb(createDownLoadListener());

            /**
             * 解析传递参数
             */
            String config = getIntent().getStringExtra("config");
            // Without a config there is nothing to show; the return skips the rest of setup after
            // finish() is scheduled.
            if (TextUtils.isEmpty(config)){
                finish();
                return;
            }
            // A malformed config throws a JSONException that the outer catch only prints, so no
            // URL is loaded in that case.
            JSONObject jsonObject = new JSONObject(config);
            // Each key is optional, and a missing key keeps the field's default.
            if (jsonObject.has("titleStatus")){
                mStringTitleStatus = jsonObject.getString("titleStatus");
            }
            if (jsonObject.has("url")){
                mStringUrl = jsonObject.getString("url");
            }
            if (jsonObject.has("refreshStatus")){
                mStringRefreshStatus = jsonObject.getString("refreshStatus");
            }
            if (jsonObject.has("backfinish")){
                mStringIsFinish = jsonObject.getString("backfinish");
            }

            if (TextUtils.isEmpty(mStringUrl)){
                finish();
                return;
            }

            mStringUrl = URLDecoder.decode(mStringUrl);
            mLinearLayoutRoot = (LinearLayout)findViewById(R.id.ll_root);
            mRelativeTitle = (RelativeLayout)findViewById(R.id.rl_tile);
            mRelativeBackFullsc = (RelativeLayout)findViewById(R.id.rl_back_fullsc);
            mTextTitle = (TextView)findViewById(R.id.tv_title);
            mSwipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.sw_web);
            mSwipeRefreshLayout.setColorSchemeColors(Color.parseColor("#ffc33e"));
            mRelativeBack = (RelativeLayout)findViewById(R.id.rl_back);
            mRelativeBack.setOnClickListener(this);

            // When refresh is off, no listener is set, so onRefresh can only run in the other
            // modes.
            if ("2".equals(mStringRefreshStatus)){//隐藏下拉刷新
                mSwipeRefreshLayout.setEnabled(false);
            }else {
                mSwipeRefreshLayout.setEnabled(true);
                mSwipeRefreshLayout.setOnRefreshListener(this);
            }

            if ("1".equals(mStringTitleStatus)){//沉浸式全屏
                // Immersive mode drops the root padding and hides the title bar. The floating back
                // button is then pushed below the status bar by that bar's height.
                mLinearLayoutRoot.setPadding(0,0,0,0);
                mRelativeTitle.setVisibility(View.GONE);
                mRelativeBackFullsc.setVisibility(View.VISIBLE);

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRelativeBackFullsc.getLayoutParams();
                layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(this);
                mRelativeBackFullsc.setLayoutParams(layoutParams);

                mRelativeBackFullsc.setOnClickListener(this);
            }else {//显示顶部view
                // With a translucent status bar, padding the root by the bar height keeps the
                // title bar from sitting under it.
                mLinearLayoutRoot.setPadding(0, StatusBarUtils.getStatusBarHeight(this),0,0);
                mRelativeTitle.setVisibility(View.VISIBLE);
            }

            /**
             *  设置Webview属性
             */
            mWebView = (WebView) findViewById(R.id.web_common);
            final WebSettings mWebSettings = mWebView.getSettings();
            HttpUtil.getInstance().setWebViewUserAgent(mWebView);
            mWebSettings.setJavaScriptEnabled(true);
            mWebSettings.setAllowFileAccess(true);
            mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            // LOAD_NO_CACHE makes every load, including refreshes, fetch from the network.
            mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            mWebSettings.setDefaultTextEncodingName("UTF-8");//设置编码格式
            mWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            // A fixed 100% text zoom keeps the page layout independent of the system font scale.
            mWebSettings.setTextZoom(100);
            try {
                //android 5.0以上默认不支持Mixed Content  ssl http，https混合模式
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Compatibility mode lets an HTTPS page load some HTTP content on Android 5.0
                    // and above, where it is blocked by default.
                    mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                }
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }

            mWebView.setWebChromeClient(new WebChromeClient(){
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    // Titles are applied only when the title bar is visible.
                    if (!"1".equals(mStringTitleStatus)){
                        if (mTextTitle != null && !TextUtils.isEmpty(title)){
                            try {
                                if (!TextUtils.isEmpty(view.getUrl()) && !URLDecoder.decode(view.getUrl()).contains(URLDecoder.decode(title))){
                                    mTextTitle.setText(title);
                                }
                            } catch (IllegalArgumentException e) {
                                // A title or URL that does not decode is compared as it is.
                                if (!view.getUrl().contains(title)) {
                                    mTextTitle.setText(title);
                                }
                            }
                        }
                    }
                }

                @Override
                public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                    // Alerts become short toasts. Confirming at once and returning true lets the
                    // script carry on without a native dialog.
                    if(!TextUtils.isEmpty(message)){
                        ToastUtils.showShortToast(CommonWebView.this,message);
                    }
                    result.confirm();
                    return true;
                }
            });
            mWebView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Bridge calls are consumed here and never load as pages.
                    if(url.startsWith("ldjsbridge")){//js交互回调
                        jsBridgeService.handleURLFromWebview(url);
                        return true;
                    }
                    return super.shouldOverrideUrlLoading(view,url);
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // Any certificate error cancels the load and does not proceed.
                    handler.cancel();
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    isWebviewStarted = true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    if (isWebviewStarted) {
                        // The bridge gets the finish notice and the LDJSBridgeServiceReady event
                        // before the page's own pageViewDidLoaded function is called.
                        jsBridgeService.onWebPageFinished();
                        jsBridgeService.readyWithEventName("LDJSBridgeServiceReady");
                        JsUtil.webLoadJs(mWebView,"pageViewDidLoaded");
                    }

                    isWebviewStarted = false;
                    // A finished load also stops a refresh spinner that is still showing.
                    if (mSwipeRefreshLayout != null){
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
            });

            // The bridge is built before loadUrl, so it exists before any page callback can use
            // it.
            if (jsBridgeService == null) {
                jsBridgeService = new LDJSService(mWebView, this, "PluginConfig.json");
            }

            loadUrl();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    protected void onDestroy() {
        // The view is stopped and destroyed before super.onDestroy. Nulling it makes later
        // download callbacks skip the page, since each one checks for null.
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
        // Unregisters this page's download listener from the shared instance.
        DownloadListenerToWebInstance.getInstance().release();
    }

    /**
     * 下载监听
     */
    private DownloadListenerToWeb createDownLoadListener(){
        return new DownloadListenerToWeb() {
            @Override
            public void downLoadComplated(String filename, String filePath) {
                // Forwards the finished download's file name and local path to the page's
                // downloadApkFileFinishListener function.
                if (mWebView != null){
                    /**
                     * 定义名	描述
                     * fileName	下载的文件名称
                     * filePath	本地的文件路径
                     */
                    JsUtil.webLoadJs(mWebView,"downloadApkFileFinishListener",filename,filePath);
                }
            }

            @Override
            public void downLoadError(String filename, String filePath) {
                if (mWebView != null){
                    // Forwards a failed download's file name and path to the page's
                    // downloadApkFileErrorListener function.
                    JsUtil.webLoadJs(mWebView,"downloadApkFileErrorListener",filename,filePath);
                }
            }

            @Override
            public void downLoadProgress(String filename, int progress) {
                if (mWebView != null){
                    /**
                     * 定义名	描述
                     * fileName	下载的文件名称
                     * progress	下载的进度（0-100）
                     */
                    JsUtil.webLoadJs(mWebView,"downloadApkFileProcessListener",filename, progress);
                }
            }
        };
    }


    @Override
    protected void onResume() {
        super.onResume();
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this,true);

        if (mWebView != null){
            // Runs on every resume, including the first one right after onCreate.
            JsUtil.webLoadJs(mWebView,"pageViewDidAppear");
        }
    }

    /**
     * 加载网页
     */
    private void loadUrl(){
        // HttpUtil adds its configuration to the decoded URL, and that URL is used both for the
        // first load and for every reload.
        String url = HttpUtil.getInstance().joinUrlConfig(this,mStringUrl,"",null);
        if (mWebView != null){
            mWebView.loadUrl(url);
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // The spinner is cleared after 2500 ms by default, or after 1000 ms when the page handles
        // the refresh itself.
        int delaysecond = 2500;

        if ("1".equals(mStringRefreshStatus)){//h5自行实现下拉刷新
            // In page-handled mode with no WebView, nothing is called and the spinner simply
            // clears after 2500 ms.
            if (mWebView != null){
                delaysecond = 1000;
                JsUtil.webLoadJs(mWebView,"onRefresh");
            }
        }else {
            loadUrl();
        }

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mSwipeRefreshLayout != null){
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        },delaysecond);
    }

    @Override
    public void onClick(View v) {
        if (mAntiShake.check(v)){
            return;
        }
        switch (v.getId()){
            case R.id.rl_back://返回键
                // Only with backfinish "1" does back step through page history, closing the page
                // once there is no history left.
                if ("1".equals(mStringIsFinish)){
                    if (mWebView != null && mWebView.canGoBack()){
                        mWebView.goBack();
                    }else {
                        finish();
                    }
                }else {
                    finish();
                }
                break;
            case R.id.rl_back_fullsc://沉浸式全屏 返回键
                // The floating back button reuses the title bar's back logic by clicking that
                // view.
                mRelativeBack.performClick();
                break;
        }
    }

    @Override
    public Context getContext() {
        // Bridge callers get the application context here; callers that need the activity itself
        // use getActivity.
        return getApplicationContext();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Hides the floating back button used in immersive mode; before initview has found that view,
     * the call does nothing.
     */
    public void hideBackBtn() {
        if (mRelativeBackFullsc != null){
            mRelativeBackFullsc.setVisibility(View.GONE);
        }
    }
}
