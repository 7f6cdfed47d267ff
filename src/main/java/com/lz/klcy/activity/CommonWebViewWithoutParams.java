/*
 * Hosts a WebView whose page, title bar, pull-to-refresh and back behaviour are all driven by a
 * JSON string passed in the "config" intent extra. initview parses that config, sets up the views
 * and WebSettings, and installs a chrome client and a view client. It then creates the LDJSService
 * bridge and calls loadUrl, which completes the URL and appends an appname query parameter. URLs
 * starting with "ldjsbridge" go to the bridge instead of being loaded. After each started page
 * finishes, the bridge is notified and "pageViewDidLoaded" is passed to JsUtil.webLoadJs; on every
 * resume "pageViewDidAppear" is passed the same way.
 */
package com.lz.klcy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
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
import com.lz.klcy.utils.HTTPUtils.HttpUtil;
import com.lz.klcy.utils.JsBridge.LDJSActivityInterface;
import com.lz.klcy.utils.JsBridge.LDJSService;
import com.lz.klcy.utils.JsUtils.JsUtil;
import com.lz.klcy.utils.ScreenUtils;
import com.lz.klcy.utils.StatusBarUtil.StatusBarUtils;
import com.lz.klcy.utils.ToastUtils;

import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 通用webview页面，页面与app之间通过jsbridge交互；
 * 
 * intent参数config为json，主要字段：
 * 
 * [url titleStatus refreshStatus backfinish（返回按钮是直接finish页面还是html返回上一页）]
 */
public class CommonWebViewWithoutParams extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, LDJSActivityInterface {
    private WebView mWebView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView mTextTitle;
    private String mStringUrl;
    /**
     * Any value other than "1" shows the title bar; "1" hides it and shows the floating
     * full-screen back button instead.
     */
    private String mStringTitleStatus = "0";//默认显示标题栏
    /**
     * "2" disables pull-to-refresh, "1" makes a refresh call into the page's script, and any other
     * value, including null, reloads the URL through loadUrl.
     */
    private String mStringRefreshStatus;
    private LinearLayout mLinearLayoutRoot;
    private RelativeLayout mRelativeTitle, mRelativeBack, mRelativeBackFullsc;

    /**
     * Only "1" makes the back button step back through web history before finishing; any other
     * value, including null, finishes at once.
     */
    private String mStringIsFinish;

    /**
     * Created once in initview before loadUrl runs, so the WebViewClient callbacks that
     * dereference it only fire after it exists.
     */
    protected LDJSService jsBridgeService;

    /**
     * Set in onPageStarted and cleared in onPageFinished, so the bridge is notified once per load
     * that reported a start, not on repeated finish callbacks.
     */
    private boolean isWebviewStarted = false;

    /**
     * Main-looper handler that stops the refresh spinner after a delay in onRefresh.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web);
        // Repeated in onResume so immersive mode and the translucent status bar are applied again
        // each time the activity comes back.
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this, true);

        initview();
    }

    private void initview() {
        // Any exception during parsing or setup is printed and swallowed, leaving the activity
        // open in whatever state setup had reached.
        try {
            Intent intent = getIntent();
            String config = intent.getStringExtra("config");
            // A missing config, or a config without url, finishes the activity before any view is
            // looked up.
            if (TextUtils.isEmpty(config)) {
                finish();
                return;
            }
            JSONObject jsonObject = new JSONObject(config);
            if (jsonObject.has("titleStatus")) {
                mStringTitleStatus = jsonObject.getString("titleStatus");
            }
            if (jsonObject.has("url")) {
                mStringUrl = jsonObject.getString("url");
            }

            if (jsonObject.has("refreshStatus")) {
                mStringRefreshStatus = jsonObject.getString("refreshStatus");
            }
            if (jsonObject.has("backfinish")) {
                mStringIsFinish = jsonObject.getString("backfinish");
            }
            if (TextUtils.isEmpty(mStringUrl)) {
                finish();
                return;
            }
            // The url arrives URL-encoded inside the JSON and is decoded once here, before loadUrl
            // adds its parameter; for example "game%2Findex.html" becomes "game/index.html".
            mStringUrl = URLDecoder.decode(mStringUrl);
            mLinearLayoutRoot = (LinearLayout) findViewById(R.id.ll_root);
            mRelativeTitle = (RelativeLayout) findViewById(R.id.rl_tile);
            mRelativeBackFullsc = (RelativeLayout) findViewById(R.id.rl_back_fullsc);
            mTextTitle = (TextView) findViewById(R.id.tv_title);
            mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.sw_web);
            mSwipeRefreshLayout.setColorSchemeColors(Color.parseColor("#ffc33e"));
            mRelativeBack = (RelativeLayout) findViewById(R.id.rl_back);
            mRelativeBack.setOnClickListener(this);
            if ("2".equals(mStringRefreshStatus)) {
                mSwipeRefreshLayout.setEnabled(false);
            } else {
                //可以刷新取决于刷新加载网页还是网页js刷新
                mSwipeRefreshLayout.setEnabled(true);
                mSwipeRefreshLayout.setOnRefreshListener(this);

            }
            // In full-screen mode the root gets no top padding, so content runs under the
            // translucent status bar. The floating back button is pushed down by the status bar
            // height so it sits below the bar.
            if ("1".equals(mStringTitleStatus)) {
                mLinearLayoutRoot.setPadding(0, 0, 0, 0);
                mRelativeTitle.setVisibility(View.GONE);
                mRelativeBackFullsc.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRelativeBackFullsc.getLayoutParams();
                layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(this);
                mRelativeBackFullsc.setLayoutParams(layoutParams);
                mRelativeBackFullsc.setOnClickListener(this);
            } else {
                mLinearLayoutRoot.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
                mRelativeTitle.setVisibility(View.VISIBLE);
            }
            mWebView = (WebView) findViewById(R.id.web_common);
            WebSettings webSettings = mWebView.getSettings();
            // The user agent is set through HttpUtil before the other settings.
            HttpUtil.getInstance().setWebViewUserAgent(mWebView);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setAllowFileAccess(true);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            // LOAD_NO_CACHE makes every load, including refresh reloads, go to the network.
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setDefaultTextEncodingName("UTF-8");
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            // A fixed text zoom of 100 keeps page layout independent of the system font size.
            webSettings.setTextZoom(100);
            try {
                // setMixedContentMode exists only from API 21, hence the version check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // 允许https页面加载http图片等被动资源，不加载http脚本
                    webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    if (!"1".equals(mStringTitleStatus)) {
                        // The title is shown only while the title bar is visible. It is skipped
                        // when the decoded URL contains the decoded title, which happens when a
                        // page without a title reports part of its URL; for example, a title of
                        // "index.html" for ".../index.html" is ignored.
                        if (mTextTitle != null && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(view.getUrl()) && !safeDecode(view.getUrl()).contains(safeDecode(title))) {
                            mTextTitle.setText(title);
                        }
                    }
                }

                // 覆盖系统默认弹出对话框的实现，改为toast提示
                @Override
                public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                    if (!TextUtils.isEmpty(message)) {
                        ToastUtils.showShortToast(CommonWebViewWithoutParams.this, message);
                    }
                    // Confirming releases the page's blocked alert call, and returning true stops
                    // WebView from showing its own dialog.
                    result.confirm();
                    return true;
                }

            });
            mWebView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (url.startsWith("ldjsbridge")) {
                        // 如果是jsbridge请求
                        jsBridgeService.handleURLFromWebview(url);
                        return true;
                    }
                    // Any other URL gets the default WebViewClient handling.
                    return super.shouldOverrideUrlLoading(view, url);
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);

                }

                // 证书校验失败时取消加载
                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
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
                        // The bridge is told about the finished page before the ready event is
                        // raised, and only then is the page told it has loaded.
                        jsBridgeService.onWebPageFinished();
                        jsBridgeService.readyWithEventName("LDJSBridgeServiceReady");
                        // webview页面加载完毕回调
                        JsUtil.webLoadJs(mWebView, "pageViewDidLoaded");
                    }
                    isWebviewStarted = false;

                    // The spinner is stopped after every finish, whether or not a start was seen.
                    if (mSwipeRefreshLayout != null) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
            });
            // The guard keeps a single bridge instance for the activity.
            if (jsBridgeService == null) {
                jsBridgeService = new LDJSService(mWebView, this, "PluginConfig.json");
            }
            loadUrl();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this,true);
        if (mWebView != null) {
            // 页面Activity展示【app-web】
            JsUtil.webLoadJs(mWebView, "pageViewDidAppear");
        }
    }

    @Override
    protected void onDestroy() {
        // Loading is stopped before destroy. The field is then nulled so that the null checks in
        // onResume, loadUrl, onRefresh and onClick skip the dead view.
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    /**
     * 分类：
     * 1.http开头(https)直接load；
     * 2.file开头：本地html
     * 3.其他（拼接给定域名https）
     * 均附加appname参数
     */
    private void loadUrl() {
        // loadUrl mutates mStringUrl, and a refresh calls it again; the contains check on the
        // encoded app name keeps the parameter from being appended twice. A URL with no scheme
        // gets the fixed site prefix; for example "a?x=1" becomes that prefix plus
        // "a?x=1&appname=<encoded app name>".
        if (TextUtils.isEmpty(mStringUrl)) {
            return;
        }
        if (mStringUrl.startsWith("file://")) {
            if (!mStringUrl.contains("appname=" + URLEncoder.encode(getResources().getString(R.string.app_name)))) {
                if (mStringUrl.contains("?")) {
                    mStringUrl = mStringUrl + "&" + "appname=" + URLEncoder.encode(getResources().getString(R.string.app_name));
                } else {
                    mStringUrl = mStringUrl + "?" + "appname=" + URLEncoder.encode(getResources().getString(R.string.app_name));
                }
            }
            if (mWebView != null) {
                mWebView.loadUrl(mStringUrl);
            }
            return;
        }
        if (!mStringUrl.startsWith("http://") && !mStringUrl.startsWith("https://")) {
            mStringUrl = "https://app.idiom-game.example/" + mStringUrl;
        }
        if (!mStringUrl.contains("appname=" + URLEncoder.encode(getResources().getString(R.string.app_name)))) {
            if (mStringUrl.contains("?")) {
                mStringUrl = mStringUrl + "&" + "appname=" + URLEncoder.encode(getResources().getString(R.string.app_name));
            } else {
                mStringUrl = mStringUrl + "?" + "appname=" + URLEncoder.encode(getResources().getString(R.string.app_name));
            }
        }

        if (mWebView != null) {
            mWebView.loadUrl(mStringUrl);
        }
    }

    @Override
    public void onRefresh() {
        // A reload keeps the spinner up to 2500 ms and a script refresh 1000 ms. If mWebView is
        // null under "1", the 2500 ms default is kept.
        int duration = 2500;
        if ("1".equals(mStringRefreshStatus)) {
            //web js 刷新
            if (mWebView != null) {
                // 刷新webview页面
                JsUtil.webLoadJs(mWebView, "onRefresh");
                duration = 1000;
            }
        } else {
            //重新加载页面
            loadUrl();
        }
        // The delayed stop hides the spinner even when the page never finishes; onPageFinished may
        // hide it earlier.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        }, duration);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                if ("1".equals(mStringIsFinish)) {
                    if (mWebView != null) {
                        if (mWebView.canGoBack()) {
                            mWebView.goBack();
                        } else {
                            finish();
                        }
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
                break;
            case R.id.rl_back_fullsc:
                // The full-screen button reuses the title-bar button's handler, so both follow the
                // same backfinish rule.
                mRelativeBack.performClick();
                break;
            default:
                break;
        }
    }

    /**
     * Returns the input unchanged when it has malformed percent escapes, so the title comparison
     * in onReceivedTitle does not throw.
     */
    private static String safeDecode(String s) {
        try {
            return URLDecoder.decode(s);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /**
     * Hides only the floating full-screen back button, not the title-bar one. It does nothing if
     * initview never reached the lookup of that view.
     */
    public void hideBackBtn() {
        if (mRelativeBackFullsc != null) {
            mRelativeBackFullsc.setVisibility(View.GONE);
        }
    }


    @Override
    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
