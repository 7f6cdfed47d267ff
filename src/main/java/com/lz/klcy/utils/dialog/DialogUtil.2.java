package com.lz.klcy.utils.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.lz.klcy.R;
import com.lz.klcy.activity.MainActivity;
import com.lz.klcy.utils.GlideUtils.GlideUtil;
import com.lz.klcy.utils.HTTPUtils.HttpUtil;
import com.lz.klcy.utils.JsBridge.LDJSActivityInterface;
import com.lz.klcy.utils.JsBridge.LDJSCallbackContext;
import com.lz.klcy.utils.JsBridge.LDJSService;
import com.lz.klcy.utils.JsUtils.JsUtil;
import com.lz.klcy.utils.ScreenUtils;
import com.lz.klcy.utils.ToastUtils;
import com.lz.klcy.view.MyDialog;
import java.net.URLDecoder;
import org.json.JSONObject;

public class DialogUtil {

    private Dialog myDialog;

    /**
     * 显示图片,按钮本地浮层
     *
     * @param activity        主Activity
     * @param relativeLayout  主View容器
     * @param view            需要显示的View
     * @param layerid         唯一标识
     * @param imageurl        图片地址
     * @param imageproportion 图片宽度占屏宽的比例
     * @param imagex          浮层的中心点的X轴坐标
     * @param imagey          浮层的中心点的Y轴坐标
     * @param buttonwidth     按钮宽度
     * @param buttonheight    按钮高度
     * @param buttonx         按钮的中心点的X轴坐标
     * @param buttony         按钮的中心点的Y轴坐标
     * @param callbackContext 回调Callback
     */
    public void showMainWebControlNativeLayer(final MainActivity activity,
                                              final ViewGroup relativeLayout,
                                              final View view,
                                              final String layerid,
                                              String imageurl, String imageproportion,
                                              String imagex, String imagey,
                                              String buttonwidth, String buttonheight,
                                              String buttonx, String buttony,
                                              final LDJSCallbackContext callbackContext) {

        if (activity == null
                || relativeLayout == null
                || view == null
                || TextUtils.isEmpty(layerid)
                || TextUtils.isEmpty(imageurl)
                || TextUtils.isEmpty(imageproportion)
                || TextUtils.isEmpty(imagex)
                || TextUtils.isEmpty(imagey)
                || TextUtils.isEmpty(buttonwidth)
                || TextUtils.isEmpty(buttonheight)
                || TextUtils.isEmpty(buttonx)
                || TextUtils.isEmpty(buttony)
                || callbackContext == null
                )
            return;

        final ImageView mImageBg;
        final ImageView mImageBtn;

        relativeLayout.setVisibility(View.VISIBLE);
        //必须移除之前的View，重新添加
        relativeLayout.removeAllViews();

        mImageBg = (ImageView) view.findViewById(R.id.iv_pop_native_bg);
        mImageBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    activity.hideCommonFuceng();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("eventtype", "1");
                    jsonObject.put("layerid", layerid);
                    callbackContext.success(jsonObject);
                    //移除
                    if (activity.getmPopNativeMap() != null) {
                        activity.getmPopNativeMap().remove(layerid);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mImageBtn = (ImageView) view.findViewById(R.id.iv_pop_native_button);
        mImageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    activity.hideCommonFuceng();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("eventtype", "0");
                    jsonObject.put("layerid", layerid);
                    callbackContext.success(jsonObject);
                    //移除
                    if (activity.getmPopNativeMap() != null) {
                        activity.getmPopNativeMap().remove(layerid);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        GlideUtil.loadBitmap(activity,
                mImageBg,
                URLDecoder.decode(imageurl),
                new GlideUtil.IOnLoadSuccess() {
                    @Override
                    public void onsuccess(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {

                        //已有浮层在展示时不再展示，防止多个浮层同时展示
                        if (activity.getmRelativeCommonFc() != null) {
                            if (activity.getmRelativeCommonFc().getChildCount() > 0) {
                                return;
                            }
                        }

                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.MATCH_PARENT);
                        view.setLayoutParams(layoutParams);
                        //View添加到主Activity中
                        relativeLayout.addView(view);

                        //存储到map对象中
                        if (activity.getmPopNativeMap() != null) {
                            activity.getmPopNativeMap().put(layerid, view);
                        }

                        if (mImageBg == null || mImageBtn == null)
                            return;
                        mImageBg.setImageDrawable(resource);

                        int iImageheight = resource.getIntrinsicHeight();
                        int iImagewidth = resource.getIntrinsicWidth();
                        float iwidthHeightPer = iImagewidth * 1.f / iImageheight * 1.f;

                        int mScreenHeight = ScreenUtils.getScreenHeight(activity);
                        float mScreenWidth = ScreenUtils.getScreenWidth(activity);

                        //计算图片宽度
                        int imgwidth = (int) (Float.parseFloat(imageproportion) * mScreenWidth);
                        //计算图片高度
                        int imgheight = (int) (imgwidth * 1.f / iwidthHeightPer);
                        //计算左边距
                        float cX_f = Float.parseFloat(imagex);
                        int left = (int) (cX_f * mScreenWidth - imgwidth / 2);

                        //计算出顶边距
                        float cY_f = Float.parseFloat(imagey);
                        int top = (int) (cY_f * mScreenHeight - imgheight / 2);

                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mImageBg
                                .getLayoutParams();

                        lp.width = imgwidth;
                        lp.height = imgheight;

                        lp.leftMargin = left;
                        lp.topMargin = top;
                        mImageBg.setLayoutParams(lp);


                        //按钮处理
                        int btnwidth = ScreenUtils.dp2px(
                                activity,
                                Integer.parseInt(buttonwidth)
                        );

                        int btnheight = ScreenUtils.dp2px(
                                activity,
                                Integer.parseInt(buttonheight)
                        );
                        float btncY = Float.parseFloat(buttony);
                        int btntop = (int) (top + imgheight * btncY - btnheight / 2);

                        float btncX = Float.parseFloat(buttonx);
                        int btnleft = (int) (left + imgwidth * btncX - btnwidth / 2);

                        RelativeLayout.LayoutParams slp = (RelativeLayout.LayoutParams) mImageBtn
                                .getLayoutParams();
                        slp.width = btnwidth;
                        slp.height = btnheight;
                        slp.topMargin = btntop;
                        slp.leftMargin = btnleft;
                        mImageBtn.setLayoutParams(slp);
                    }
                }
        );
    }


    /**
     * 显示图片,按钮本地浮层
     *
     * @param mainActivity    主Activity
     * @param activity        上层Activity
     * @param view            需要显示的View
     * @param layerid         唯一标识
     * @param imageurl        图片地址
     * @param imageproportion 图片宽度占屏宽的比例
     * @param imagex          浮层的中心点的X轴坐标
     * @param imagey          浮层的中心点的Y轴坐标
     * @param buttonwidth     按钮宽度
     * @param buttonheight    按钮高度
     * @param buttonx         按钮的中心点的X轴坐标
     * @param buttony         按钮的中心点的Y轴坐标
     * @param callbackContext 回调Callback
     */
    public void showInnerWebControlNativeLayer(final MainActivity mainActivity,
                                               final Activity activity,
                                               final View view,
                                               final String layerid,
                                               String imageurl, String imageproportion,
                                               String imagex, String imagey,
                                               String buttonwidth, String buttonheight,
                                               String buttonx, String buttony,
                                               final LDJSCallbackContext callbackContext) {

        if (mainActivity == null
                || activity == null
                || view == null
                || TextUtils.isEmpty(layerid)
                || TextUtils.isEmpty(imageurl)
                || TextUtils.isEmpty(imageproportion)
                || TextUtils.isEmpty(imagex)
                || TextUtils.isEmpty(imagey)
                || TextUtils.isEmpty(buttonwidth)
                || TextUtils.isEmpty(buttonheight)
                || TextUtils.isEmpty(buttonx)
                || TextUtils.isEmpty(buttony)
                || callbackContext == null
                )
            return;

        final ImageView mImageBg;
        final ImageView mImageBtn;

        if (myDialog != null) {
            if (myDialog.isShowing())
                return;
        }

        LinearLayout llRoot = (LinearLayout) view.findViewById(R.id.rootView);
        llRoot.setBackground(null);

        //初始化ImageView
        mImageBg = (ImageView) view.findViewById(R.id.iv_pop_native_bg);
        mImageBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (myDialog != null) {//取消
                        myDialog.dismiss();
                    }
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("eventtype", "1");
                    jsonObject.put("layerid", layerid);
                    callbackContext.success(jsonObject);
                    //移除
                    if (mainActivity.getmPopNativeMap() != null) {
                        mainActivity.getmPopNativeMap().remove(layerid);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        //初始化Button
        mImageBtn = (ImageView) view.findViewById(R.id.iv_pop_native_button);
        mImageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (myDialog != null) {//取消
                        myDialog.dismiss();
                    }

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("eventtype", "0");
                    jsonObject.put("layerid", layerid);
                    callbackContext.success(jsonObject);
                    //移除
                    if (mainActivity.getmPopNativeMap() != null) {
                        mainActivity.getmPopNativeMap().remove(layerid);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

        GlideUtil.loadBitmap(activity,
                mImageBg,
                URLDecoder.decode(imageurl),
                new GlideUtil.IOnLoadSuccess() {
                    @Override
                    public void onsuccess(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {

                        //已有浮层在展示时不再展示，防止多个浮层同时展示
                        if (myDialog != null) {
                            if (myDialog.isShowing())
                                return;
                        }

                        //在上层Activity中以对话框展示
                        myDialog = new AlertDialog.Builder(activity,
                                R.style.AlertDialog).create();
                        myDialog.show();
                        myDialog.setOwnerActivity(activity);
                        Window window = myDialog.getWindow();
                        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                                WindowManager.LayoutParams.MATCH_PARENT);
                        window.setContentView(view);

                        myDialog.setCancelable(false);

                        //存储到map对象中
                        if (mainActivity.getmPopNativeMap() != null) {
                            mainActivity.getmPopNativeMap().put(layerid, view);
                        }

                        if (mImageBg == null || mImageBtn == null)
                            return;
                        //设置图片
                        mImageBg.setImageDrawable(resource);

                        //图片
                        int iImageheight = resource.getIntrinsicHeight();
                        int iImagewidth = resource.getIntrinsicWidth();
                        float iwidthHeightPer = iImagewidth * 1.f / iImageheight * 1.f;

                        int mScreenHeight = ScreenUtils.getScreenHeight(activity);
                        float mScreenWidth = ScreenUtils.getScreenWidth(activity);

                        //计算图片宽度
                        int imgwidth = (int) (Float.parseFloat(imageproportion) * mScreenWidth);
                        //计算图片高度
                        int imgheight = (int) (imgwidth * 1.f / iwidthHeightPer);
                        //计算左边距
                        float cX_f = Float.parseFloat(imagex);
                        int left = (int) (cX_f * mScreenWidth - imgwidth / 2);

                        //计算出顶边距
                        float cY_f = Float.parseFloat(imagey);
                        int top = (int) (cY_f * mScreenHeight - imgheight / 2);

                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mImageBg
                                .getLayoutParams();
                        lp.width = imgwidth;
                        lp.height = imgheight;
                        lp.leftMargin = left;
                        lp.topMargin = top;
                        mImageBg.setLayoutParams(lp);


                        //按钮处理
                        int btnwidth = ScreenUtils.dp2px(
                                activity,
                                Integer.parseInt(buttonwidth)
                        );

                        int btnheight = ScreenUtils.dp2px(
                                activity,
                                Integer.parseInt(buttonheight)
                        );
                        float btncY = Float.parseFloat(buttony);
                        int btntop = (int) (top + imgheight * btncY - btnheight / 2);

                        float btncX = Float.parseFloat(buttonx);
                        int btnleft = (int) (left + imgwidth * btncX - btnwidth / 2);

                        RelativeLayout.LayoutParams slp = (RelativeLayout.LayoutParams) mImageBtn
                                .getLayoutParams();
                        slp.width = btnwidth;
                        slp.height = btnheight;
                        slp.topMargin = btntop;
                        slp.leftMargin = btnleft;
                        mImageBtn.setLayoutParams(slp);


                    }
                }
        );

    }

    /**
     * 在主Activity中展示Web浮层
     *
     * @param activity         主Activity
     * @param mRelativeFloater 浮层容器
     * @param webcontent       View
     * @param layerid          唯一标识
     * @param url              请求的网址
     */
    public void showMainWebControlWebLayer(final MainActivity activity,
                                           final RelativeLayout mRelativeFloater,
                                           final View webcontent, final String layerid,
                                           String url) {
        if (activity == null
                || mRelativeFloater == null
                || webcontent == null
                || TextUtils.isEmpty(layerid)
                || TextUtils.isEmpty(url))
            return;

        final WebView mWebView = (WebView) webcontent.findViewById(R.id.pop_web);
        //设置透明背景
        mWebView.setBackgroundColor(Color.TRANSPARENT);

        WebSettings wSettings = mWebView.getSettings();
        HttpUtil.getInstance().setWebViewUserAgent(mWebView);

        wSettings.setJavaScriptEnabled(true);
        wSettings.setAllowFileAccess(true);
        wSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        wSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        wSettings.setDefaultTextEncodingName("UTF-8");

        wSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        wSettings.setTextZoom(100);

        //------------------------------Https访问Http-----begin-
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                wSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //------------------------------Https访问Http-----end-

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showShortToast(activity, message);
                }
                result.confirm();
                return true;
            }
        }
        );

        final LDJSService jsBridgeService = new LDJSService(mWebView,
                new LDJSActivityInterface() {
                    @Override
                    public Activity getActivity() {
                        return activity;
                    }

                    @Override
                    public Context getContext() {
                        return activity.getApplicationContext();
                    }
                }, "PluginConfig.json");

        mWebView.setWebViewClient(new WebViewClient() {

            boolean isWebviewStarted = false;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("ldjsbridge")) {
                    jsBridgeService.handleURLFromWebview(url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                handler.cancel();
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                isWebviewStarted = true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (isWebviewStarted) {
                    jsBridgeService.onWebPageFinished();
                    jsBridgeService.readyWithEventName("LDJSBridgeServiceReady");
                    JsUtil.webLoadJs(mWebView, "pageViewDidLoaded");
                }
                isWebviewStarted = false;
            }

        });


        //加载网络数据
        mWebView.loadUrl(HttpUtil.getInstance().joinUrlConfig(activity,
                URLDecoder.decode(url),
                "", null)
        );


        //已有浮层在展示时不再展示，防止多个浮层同时展示
        if (activity.getmRelativeCommonFc() != null) {
            if (activity.getmRelativeCommonFc().getChildCount() > 0) {
                return;
            }
        }
        webcontent.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        mRelativeFloater.setVisibility(View.VISIBLE);
        mRelativeFloater.addView(webcontent);

        //存储到map对象中
        if (activity.getmPopNativeMap() != null) {
            activity.getmPopNativeMap().put(layerid, webcontent);
        }

    }

    /**
     * 在Activity中展示Web浮层
     *
     * @param mainActivity 主Activtiy
     * @param innerActivty 上层Activtiy
     * @param webcontent   View
     * @param layerid      唯一标识
     * @param url          请求的网址
     */
    public void showInnerWebControlWebLayer(final MainActivity mainActivity,
                                            final Activity innerActivty,
                                            final View webcontent, final String layerid, String url) {
        if (mainActivity == null
                || innerActivty == null
                || webcontent == null
                || TextUtils.isEmpty(layerid)
                || TextUtils.isEmpty(url))
            return;


        LinearLayout llRoot = (LinearLayout) webcontent.findViewById(R.id.rootView);
        llRoot.setBackground(null);


        final WebView mWebView = (WebView) webcontent.findViewById(R.id.pop_web);
        //设置透明背景
        mWebView.setBackgroundColor(Color.TRANSPARENT);

        WebSettings wSettings = mWebView.getSettings();
        HttpUtil.getInstance().setWebViewUserAgent(mWebView);

        wSettings.setJavaScriptEnabled(true);
        wSettings.setAllowFileAccess(true);
        wSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        wSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        wSettings.setDefaultTextEncodingName("UTF-8");

        wSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        wSettings.setTextZoom(100);

        //------------------------------Https访问Http-----begin-
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                wSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //------------------------------Https访问Http-----end-

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showShortToast(innerActivty, message);
                }
                result.confirm();
                return true;
            }
        }
        );

        final LDJSService jsBridgeService = new LDJSService(mWebView,
                new LDJSActivityInterface() {
                    @Override
                    public Activity getActivity() {
                        return innerActivty;
                    }

                    @Override
                    public Context getContext() {
                        return innerActivty.getApplicationContext();
                    }
                }, "PluginConfig.json");

        mWebView.setWebViewClient(new WebViewClient() {

            boolean isWebviewStarted = false;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("ldjsbridge")) {
                    jsBridgeService.handleURLFromWebview(url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                handler.cancel();
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                isWebviewStarted = true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (isWebviewStarted) {
                    jsBridgeService.onWebPageFinished();
                    jsBridgeService.readyWithEventName("LDJSBridgeServiceReady");
                    JsUtil.webLoadJs(mWebView, "pageViewDidLoaded");
                }
                isWebviewStarted = false;
            }

        });


        //加载网络数据
        mWebView.loadUrl(HttpUtil.getInstance().joinUrlConfig(innerActivty,
                URLDecoder.decode(url),
                "", null)
        );


        if (myDialog != null) {
            if (myDialog.isShowing())
                return;
        }

        myDialog = new MyDialog(innerActivty,
                android.R.style.Theme_DeviceDefault_Light_NoActionBar,
                webcontent);
        myDialog.show();
        myDialog.setOwnerActivity(innerActivty);

        //存储到map对象中
        if (mainActivity.getmPopNativeMap() != null) {
            mainActivity.getmPopNativeMap().put(layerid, webcontent);
        }
    }

}
