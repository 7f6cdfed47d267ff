/*
 * Receives named calls from web pages through the LDJSPlugin bridge and turns each one into native
 * work on the UI thread. execute matches the method name against a fixed set of strings and reads
 * positional string arguments. It then either builds a ClickBean for ClickUtil, calls one of the
 * private helpers below, or answers the page at once through the callback context. The layer,
 * small-icon and WeChat-binding helpers look up MainActivity through AppManager and share its
 * pop-native map, which ties layer ids to views so that a layer with a known id reuses its view.
 * Results go back as strings or JSON objects through callbackContext.success, and many paths end
 * without any callback when input is missing or an exception is caught.
 */
package com.lz.klcy.utils.JsBridge;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.lz.klcy.R;
import com.lz.klcy.activity.BaseActivity;
import com.lz.klcy.activity.CommonWebView;
import com.lz.klcy.activity.CommonWebViewWithoutParams;
import com.lz.klcy.activity.MainActivity;
import com.lz.klcy.bean.ClickBean;
import com.lz.klcy.bean.UserAccountBean;
import com.lz.klcy.interfac.IOnBtnClick;
import com.lz.klcy.interfac.IOnWxLoginOrBind;
import com.lz.klcy.utils.ApkFile;
import com.lz.klcy.utils.AppManager;
import com.lz.klcy.utils.ClickUtil;
import com.lz.klcy.utils.FileDownLoad.FileDownLoadUtil;
import com.lz.klcy.utils.Md5Util;
import com.lz.klcy.utils.PageUtils;
import com.lz.klcy.utils.ToastUtils;
import com.lz.klcy.utils.dialog.DialogUtil;
import com.lz.klcy.view.LoadingView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends LDJSPlugin, which supplies the activityInterface and webView fields used below, since
 * neither is declared in this class.
 */
public class JsBridge extends LDJSPlugin {

    /**
     * Log tag used by the two Log.e calls in execute.
     */
    public static final String TAG = "Device";
    public static String uuid;
    private static final String ANDROID_PLATFORM = "Android";
    private static final String AMAZON_PLATFORM = "amazon-fireos";
    private static final String AMAZON_DEVICE = "Amazon";
    public static String platform;
    private LoadingView loadingView;

    @Override
    public void pluginInitialize() {
        super.pluginInitialize();
    }

    /**
     * JS 调用接口
     *
     * @param realMethod  方法
     * @param args 参数，没有 key 只有数组值
     */
    @Override
    public boolean execute(final String realMethod, final LDJSParams args, final LDJSCallbackContext callbackContext) throws JSONException {
        // Without a host activity the call is refused by returning false, and nothing is queued.
        final Activity activity = activityInterface.getActivity();
        if (activity == null) {
            return false;
        }
        // Every branch runs later on the UI thread, so execute returns before any work is done and
        // callbacks are sent from that thread afterwards.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Ad requests are answered at once with the fixed string "1001", and no ad is
                // shown.
                if ("showAd".equals(realMethod) || "playAd".equals(realMethod)) {
                    callbackContext.success("1001");
                } else if ("OpenWebView".equals(realMethod)) {
                    // The first argument is passed on unchanged as the ClickBean config under the
                    // method name "WebView".
                    String config = args.get(0);
                    ClickBean clickBean = new ClickBean();
                    clickBean.setMethod("WebView");
                    clickBean.setConfig(config);
                    ClickUtil.click(activity, clickBean);
                } else if ("hideBackBtn".equals(realMethod)) {
                    // Both web view activity types are checked because either can host the page,
                    // and any other host activity ignores hideBackBtn.
                    if (activity instanceof CommonWebView) {
                        ((CommonWebView) activity).hideBackBtn();
                    }
                    if (activity instanceof CommonWebViewWithoutParams) {
                        ((CommonWebViewWithoutParams) activity).hideBackBtn();
                    }
                } else if ("colseAvtivity".equals(realMethod)) {
                    // Closes only the activity that hosts this bridge.
                    activity.finish();
                } else if ("BindWX".equals(realMethod)) {         //start bind
                    // Registers a result listener and sends a WeChat auth request; the page is
                    // answered once a bind result arrives.
                    startBindWx(activity, callbackContext);
                } else if ("ShowBindWXFC".equals(realMethod)) {    //show bind
                    //用于弹窗绑定微信
                    showBindWx(activity, callbackContext);
                } else if ("AlertMsg".equals(realMethod)) {
                    //弹出提示框
                    String arg0 = args.get(0);
                    // arg0 and arg1 are passed straight to showPublicDialog, and arg2 holds the
                    // comma-separated button labels.
                    String arg1 = args.get(1);
                    String arg2 = args.get(2);
                    Log.e(TAG, "execute: " + arg0 + "    " + arg1 +"      "+arg2);
                    // If arg2 is empty, no dialog is shown and the page gets no callback.
                    if (!TextUtils.isEmpty(arg2)) {
                        // The labels are URL-decoded before splitting, so "OK%2CCancel" becomes
                        // "OK,Cancel", which gives leftBtn "OK" and rightBtn "Cancel".
                        arg2 = URLDecoder.decode(arg2);
                        String[] sources = arg2.split(",");
                        // split drops trailing empty strings, so an arg2 of "," yields an empty
                        // array and the branch returns without a dialog.
                        if (sources == null || sources.length <= 0) {
                            return;
                        }
                        String leftBtn = sources[0];
                        String rightBtn = "";
                        // With a single label such as "OK", rightBtn stays the empty string.
                        if (sources.length > 1) {
                            rightBtn = sources[1];
                        }
                        DialogUtil.getInstance().showPublicDialog(activity, arg0, arg1, leftBtn, rightBtn, new IOnBtnClick() {
                            @Override
                            public void onClick(Object... params) {
                                if (params != null && params.length > 0) {
                                    // The first value given to onClick is sent back to the page as
                                    // the dialog id, and a click with no params sends nothing.
                                    int dialogId = (int) params[0];
                                    callbackContext.success(dialogId);
                                }
                            }
                        });
                    }
                } else if ("LoginOut".equals(realMethod)) {
                    // Hands navigation to the login page over to PageUtils.turnLogin.
                    PageUtils.turnLogin(activity);
                } else if ("Browser".equals(realMethod)) {
                    String url = args.get(0);
                    // An empty URL is ignored, and no ClickBean is built.
                    if (!TextUtils.isEmpty(url)) {
                        ClickBean clickBean = new ClickBean();
                        clickBean.setMethod("Browser");
                        clickBean.setUrl(url);
                        ClickUtil.click(activity, clickBean);
                    }
                } else if ("copyContent".equals(realMethod)) {
                    String title = args.get(0);
                    String content = args.get(1);
                    // Only the building and dispatch of the copy ClickBean is guarded, and any
                    // exception is printed instead of being answered.
                    try {
                        ClickBean clickBean = new ClickBean();
                        clickBean.setMethod("copyContent");
                        clickBean.setTitle(title);
                        clickBean.setMsg(content);
                        ClickUtil.click(activity, clickBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("GetCopyContent".equals(realMethod)) {
                    try {
                        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        // Answers "" when the clipboard has no description, or when it holds
                        // neither plain text nor HTML.
                        if (cm.getPrimaryClipDescription() == null || (!cm.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN) && !cm.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_HTML))) {
                            callbackContext.success("");
                        } else {// 从数据集中获取（粘贴）第一条文本数据
                            // Only the first item of the primary clip is read.
                            ClipData.Item item = cm.getPrimaryClip().getItemAt(0);
                            String content = "";
                            try {
                                // getText returns null for items that are not text, so the
                                // NullPointerException from toString is swallowed and content
                                // stays "".
                                content = item.getText().toString();
                            } catch (Exception e) {
                            }
                            callbackContext.success(content);
                        }
                    } catch (Exception e) {
                        // Any failure outside the inner try, such as a missing clipboard service,
                        // leaves the page without a callback.
                        e.printStackTrace();
                    }
                } else if ("toAppTab".equals(realMethod)) {
                    // The main tab and the sub tab are passed through as received.
                    String mainTab = args.get(0);
                    String subTab = args.get(1);
                    ClickBean clickBean = new ClickBean();
                    clickBean.setMethod("toAppTab");
                    clickBean.setTab(mainTab);
                    clickBean.setSubtab(subTab);
                    ClickUtil.click(activity, clickBean);
                } else if ("reload".equals(realMethod)) {
                    // Reloads the current page by loading its own URL again, and does nothing when
                    // there is no web view or the URL is empty.
                    if (webView != null && !TextUtils.isEmpty(webView.getUrl())) {
                        webView.loadUrl(webView.getUrl());//刷新
                    }
                } else if ("ShowNativeLayer".equals(realMethod)) {
                    //显示原生浮窗
                    String jsonData = args.get(0);
                    // The JSON argument carries the layer id, image URL and image and button
                    // geometry, which showNativeLayer parses.
                    showNativeLayer(activity, jsonData, callbackContext);
                } else if ("ShowWebViewLayer".equals(realMethod)) {
                    //显示WebView浮窗
                    String jsonData = args.get(0);
                    // The JSON argument carries a layer id and a URL, and no callback is passed
                    // for this layer type.
                    ShowWebViewLayer(activity, jsonData);
                } else if ("CloseWebViewLayer".equals(realMethod)) {
                    //关闭浮窗
                    String layerId = args.get(0);
                    // The page is answered only when the layer closes from a dialog outside
                    // MainActivity.
                    CloseWebViewLayer(layerId, callbackContext);
                } else if ("CloseAllLayer".equals(realMethod)) {
                    //首页-关闭所有浮层
                    CloseAllLayer(callbackContext);
                } else if ("ShowIndexSmallHB".equals(realMethod)) {
                    //首页-显示右下角的小图标
                    String url = args.get(0);
                    // The URL is forwarded to MainActivity.showHuoDongArea together with the
                    // callback, and that method decides when to answer.
                    showMainHuoDongArea(activity, url, callbackContext);
                } else if ("HideIndexSmallHB".equals(realMethod)) {
                    //首页-隐藏显示右下角的小图标
                    args.get(0);
                    // The argument is read but not used, because hiding needs no parameters.
                    hideIndexSmallHB(activity);
                } else if ("downloadApkFile".equals(realMethod)) {
                    String appName = args.get(0);
                    String logourl = args.get(1);
                    String downloadURL = args.get(2);
                    // logourl may be empty, but the download is skipped when appName or
                    // downloadURL is empty.
                    downloadApkFile(activity, appName, logourl, downloadURL);
                } else if ("InstallApk".equals(realMethod)) {
                    // 安装apk
                    String path = args.get(0);
                    // The page always gets a JSON status object unless the host is not a
                    // BaseActivity or an exception occurs.
                    installApk(activity, path, callbackContext);
                } else if ("unInstallApp".equals(realMethod)) {
                    //卸载App包名
                    String arg0 = args.get(0);
                    // The argument is a package name, and an empty one is ignored.
                    unInstallApp(activity, arg0);
                } else if ("CheckAppIsInstall".equals(realMethod)) {
                    //检查app是否安装
                    String arg0 = args.get(0);
                    // Answers {"status":"1"} when the package is installed and {"status":"0"} when
                    // it is not.
                    checkAppIsInstall(activity, arg0, callbackContext);
                } else if ("startAnotherApp".equals(realMethod)) {
                    String packageName = args.get(0);
                    // Launches the app with the given package name through ApkFile.
                    startAnotherApp(activity, packageName);
                } else if ("Share".equals(realMethod)) {
                    // 分享好友
                    args.get(0);
                } else if ("ShowSharePannel".equals(realMethod)) {
                    //分享
                    String title = args.get(0);
                    String content = args.get(1);
                    showSharePannel(activity, title, content);
                } else if ("openModulePage".equals(realMethod)) {
                    // The module type string is forwarded unchanged in the ClickBean.
                    String type = args.get(0);
                    ClickBean clickBean = new ClickBean();
                    clickBean.setMethod("openModulePage");
                    clickBean.setType(type);
                    ClickUtil.click(activity, clickBean);
                } else if ("ShowCySharePannel".equals(realMethod)) {
                    // The id argument becomes the ClickBean id for the share panel.
                    String sharePannelId = args.get(0);
                    ClickBean clickBean = new ClickBean();
                    clickBean.setMethod("ShowCySharePannel");
                    clickBean.setId(sharePannelId);
                    ClickUtil.click(activity, clickBean);
                } else if ("OpenWxkf".equals(realMethod)) {
                    //打开微信客服
                    if (!ApkFile.isAPKinstall(activity, "com.tencent.mm")) {
                        ToastUtils.showShortToast(activity, "您的设备未安装微信客户端");
                        return;
                    }
                    ClickBean clickBean = new ClickBean();
                    clickBean.setMethod("OpenWxfk");
                    ClickUtil.click(activity, clickBean);
                } else if ("InsertCkBag".equals(realMethod)) {
                    // The raw first argument is passed on as the ClickBean config.
                    String data = args.get(0);
                    ClickBean clickBean = new ClickBean();
                    clickBean.setMethod("InsertCkBag");
                    clickBean.setConfig(data);
                    ClickUtil.click(activity, clickBean);
                } else if ("openDetailPage".equals(realMethod)) {
                    //打开模块详情页
                    String config = args.get(0);
                    // The detail-page config string is forwarded unchanged.
                    ClickBean clickBean = new ClickBean();
                    clickBean.setMethod("openDetailPage");
                    clickBean.setConfig(config);
                    ClickUtil.click(activity, clickBean);
                }
            }
        });
        // Returns true for any method name once an activity exists, including names that match no
        // branch and therefore do nothing.
        return true;
    }

    /**
     * 打开其它app
     *
     * @param activity
     * @param packageName
     */
    private void startAnotherApp(Activity activity, String packageName) {
        // A null activity or an empty package name ends the call without launching anything.
        if (activity == null || TextUtils.isEmpty(packageName))
            return;
        ApkFile.startAnotherApp(activity, packageName);

    }

    /**
     * 检查应用是否安装
     *
     * @param activity
     * @param packageName
     */
    private void checkAppIsInstall(Activity activity, String packageName, LDJSCallbackContext callbackContext) {

        // Returns without any callback when the package name is empty, so the page cannot tell
        // this apart from a failure.
        if (activity == null || TextUtils.isEmpty(packageName) || callbackContext == null)
            return;
        try {
            boolean installStatus = ApkFile.isAPKinstall(activity, packageName);
            // The status is sent as the string "0" or "1", not as a number.
            String status = "0";  //未安装
            if (installStatus) {   //已安装
                status = "1";
            }
            JSONObject obj = new JSONObject();
            obj.put("status", status);
            callbackContext.success(obj);
        } catch (Exception e) {
            // A JSONException from put is printed, and no answer is sent.
            e.printStackTrace();
        }

    }

    /**
     * 卸载App
     *
     * @param activity
     * @param packageName
     */
    private void unInstallApp(Activity activity, String packageName) {
        // Does nothing for an empty package name; otherwise it delegates to ApkFile.uninstallApk.
        if (activity == null || TextUtils.isEmpty(packageName))
            return;
        ApkFile.uninstallApk(activity, packageName);

    }

    /**
     * 安装apk
     *
     * @param activity
     * @param path
     * @param callbackContext
     */
    private void installApk(Activity activity, String path, LDJSCallbackContext callbackContext) {
        // Installing needs a BaseActivity host; any other host returns silently without a
        // callback.
        if (callbackContext == null || activity == null || !(activity instanceof BaseActivity))
            return;
        BaseActivity baseActivity = (BaseActivity) activity;
        try {

            // One JSON object carries status and msg for every answer sent from this method.
            JSONObject obj = new JSONObject();
            // An empty path answers status 0 with a message, before any file check is made.
            if (TextUtils.isEmpty(path)) {
                obj.put("status", 0);
                obj.put("msg", "安装路径为空");
                callbackContext.success(obj);
                return;
            }
            File file = new File(path);
            // A path that does not exist on disk also answers status 0.
            if (!file.exists()) {
                obj.put("status", 0);
                obj.put("msg", "安装路径不存在");
                callbackContext.success(obj);
                return;
            }
            // Status 1 is sent once ApkFile.install returns, which means the install was started,
            // not finished; if install throws, no answer is sent.
            ApkFile.install(baseActivity, file);
            obj.put("status", 1);
            obj.put("msg", "唤起安装成功");
            callbackContext.success(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 关键字：下载; 下载apk
     *
     * @param activity
     * @param appName
     * @param logourl
     * @param downloadURL
     */
    private void downloadApkFile(Activity activity, String appName, String logourl, String downloadURL) {
        // Downloads need a BaseActivity host and both a non-empty appName and a non-empty
        // downloadURL; otherwise the call is ignored.
        if (activity == null || !(activity instanceof BaseActivity) || TextUtils.isEmpty(appName) || TextUtils.isEmpty(downloadURL))
            return;
        BaseActivity baseActivity = (BaseActivity) activity;
        // The storage permission is checked only for apps targeting below Android Q, so newer
        // targets go straight to the download.
        if (activity.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.Q) {
            if (ActivityCompat.checkSelfPermission(baseActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // The three values are stored on the activity before the permission request,
                // because this call returns without downloading while permission is pending.
                baseActivity.setDownParmas(appName, logourl, downloadURL);
                // Asks for read and write storage together, and request code 102 identifies this
                // request in the permission result callback.
                ActivityCompat.requestPermissions(
                        activity,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102
                );
                return;
            }
        }
        // The file name comes from the MD5 of appName followed by downloadURL, so appName "A" with
        // URL "u" hashes "Au", and repeating the same pair gives the same file name.
        String filepath = ApkFile.getDownLoadPath(activity, "ddzwebad_" + Md5Util.MD5(appName + downloadURL) + ".apk");
        // The URL is decoded only for the download itself, while the file name hash above uses the
        // undecoded form.
        FileDownLoadUtil.startDownLoadFileToWeb(baseActivity,
                URLDecoder.decode(downloadURL), filepath, appName, logourl);
    }

    /**
     * 隐藏图标
     *
     * @param activity
     */
    private void hideIndexSmallHB(Activity activity) {
        if (activity == null) {
            return;
        }
        // Uses the calling activity when it is MainActivity; otherwise it asks AppManager for a
        // running MainActivity.
        MainActivity mainActivity = null;
        if (activity instanceof MainActivity) {
            mainActivity = (MainActivity) activity;
        } else {
            mainActivity = (MainActivity) ((AppManager.getInstance()).getActivity(MainActivity.class));
        }
        // When no MainActivity is found, the call does nothing.
        if (mainActivity != null) {
            mainActivity.hideIndexSmallHB();
        }
    }

    /**
     * 显示图标
     *
     * @param activity
     * @param url          下载地址 (点击之后需要前往的链接和btn上的图片)
     * @param callbackContext
     */
    private void showMainHuoDongArea(Activity activity, String url, LDJSCallbackContext callbackContext) {
        // An empty URL returns without calling back, so the page receives nothing.
        if (TextUtils.isEmpty(url) || activity == null) {
            return;
        }
        MainActivity mainActivity = null;
        if (activity instanceof MainActivity) {
            mainActivity = (MainActivity) activity;
        } else {
            // Same lookup as in hideIndexSmallHB, so the icon can be shown from pages hosted by
            // other activities.
            mainActivity = (MainActivity) ((AppManager.getInstance()).getActivity(MainActivity.class));
        }
        if (mainActivity != null) {
            // The callback is handed to MainActivity, which answers the page from there.
            mainActivity.showHuoDongArea(url, callbackContext);
        }
    }

    /**
     * 关闭所有浮层
     *
     * @param callbackContext
     */
    private void CloseAllLayer(LDJSCallbackContext callbackContext) {
        // Acts only when AppManager has a MainActivity; otherwise no callback is sent.
        Activity activity = (AppManager.getInstance()).getActivity(MainActivity.class);
        if (activity != null) {
            MainActivity mainActivity = (MainActivity) activity;
            // The pop-native map ties layer ids to their views, and every id in it is reported and
            // then removed.
            HashMap<String, View> mHashMap = mainActivity.getmPopNativeMap();
            String layerid = "";
            if (mHashMap != null) {
                HashMap<String, View> mTempHashMap = mainActivity.getmPopNativeMap();
                // Builds a comma-terminated list of ids in HashMap iteration order, which is
                // unspecified.
                for (String key : mTempHashMap.keySet()) {
                    layerid += key + ",";
                }
                // Clearing the map means that later Show calls inflate fresh views for these ids.
                mTempHashMap.clear();
            }
            // Hides the in-page layer container on MainActivity and also dismisses the shared
            // DialogUtil dialog if it is showing, covering layers shown both ways.
            mainActivity.hideCommonFuceng();
            Dialog mDialog = DialogUtil.getInstance().getMyDialog();
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();

            }
            if (!TextUtils.isEmpty(layerid)) {
                // Drops the trailing comma, so ids "a" and "b" give "a,b,", which becomes "a,b".
                layerid = layerid.substring(0, layerid.length() - 1);
            }
            if (callbackContext != null) {
                // With no layers open, the page receives the empty string.
                callbackContext.success(layerid);
            }
        }
    }

    /**
     * Closes one layer by id, and answers the page only when that layer was shown as a dialog
     * outside MainActivity.
     */
    private void CloseWebViewLayer(String layerId, LDJSCallbackContext callbackContext) {
        // An empty id is ignored, and no callback is sent.
        if (TextUtils.isEmpty(layerId)) {
            return;
        }
        MainActivity mainActivity = (MainActivity) ((AppManager.getInstance()).getActivity(MainActivity.class));
        if (mainActivity != null && mainActivity.getmPopNativeMap() != null) {
            // Removing the id means the next Show call with this id inflates a fresh view.
            mainActivity.getmPopNativeMap().remove(layerId);
        }
        // The top activity decides how the layer is closed: inside MainActivity it sits in the
        // common container, and elsewhere it sits in the shared dialog.
        Activity innerActivity = AppManager.getInstance().getTopActivity();
        if (innerActivity != null && innerActivity instanceof MainActivity) {
            ((MainActivity) innerActivity).hideCommonFuceng();
        } else {
            Dialog mDialog = DialogUtil.getInstance().getMyDialog();
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
                // The callback fires only if the dialog was actually showing when the call came
                // in.
                if (callbackContext != null) {
                    callbackContext.success(layerId);  //只有在非主activity的关闭才会响应
                }
            }
        }
    }

    /**
     * 显示浮窗（模态，自带关闭按钮）
     *
     * @param activity
     * @param jsonData
     */
    private void ShowWebViewLayer(Activity activity, String jsonData) {
        // JSON parsing and layer display share one try, so malformed JSON is only printed and
        // nothing is shown.
        try {
            if (TextUtils.isEmpty(jsonData) || activity == null) {
                return;
            }
            // Layers need a running MainActivity and its map, even when the page is hosted by
            // another activity.
            MainActivity mainActivity = (MainActivity) ((AppManager.getInstance()).getActivity(MainActivity.class));
            if (mainActivity == null) {
                return;
            }
            HashMap<String, View> layerIdMap = mainActivity.getmPopNativeMap();
            if (layerIdMap == null) {
                return;
            }
            JSONObject obj = new JSONObject(jsonData);
            String layerId = "";
            // Missing keys leave layerId and webUrl as the empty string.
            if (obj.has("layerid")) {
                layerId = obj.getString("layerid");
            }
            String webUrl = "";
            if (obj.has("url")) {
                webUrl = obj.getString("url");
            }
            // A view already stored under this id is reused; otherwise view_web_layer is inflated,
            // and this method itself never adds the new view to the map.
            View preView = layerIdMap.get(layerId);
            if (preView == null) {
                preView = View.inflate(activity, R.layout.view_web_layer, null);
            }
            Activity innerActivity = AppManager.getInstance().getTopActivity();
            // When MainActivity is on top, the layer goes into its common container.
            if (innerActivity != null && innerActivity instanceof MainActivity) {
                // The container takes a layer only while it is null or empty; if a child is
                // already there, the call is logged and ignored.
                if (mainActivity.getmRelativeCommonFc() == null || mainActivity.getmRelativeCommonFc().getChildCount() <= 0) {
                    DialogUtil.getInstance().showMainWebControlWebLayer(mainActivity, mainActivity.getmRelativeCommonFc(), preView, layerId, webUrl);
                    return;
                } else {
                    Log.e(TAG, "ShowWebViewLayer: " + mainActivity.getmRelativeCommonFc().getChildCount() + "     " + mainActivity.getmRelativeCommonFc().getChildAt(0));
                    return;
                }
            } else {
                // When another activity is on top, the layer is shown through DialogUtil over that
                // activity.
                DialogUtil.getInstance().showInnerWebControlWebLayer(mainActivity, innerActivity, preView, layerId, webUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示浮窗（模态，自带关闭按钮）
     *
     * @param activity
     * @param jsonData
     * @param callbackContext
     */
    private void showNativeLayer(Activity activity, String jsonData, LDJSCallbackContext callbackContext) {
        try {
            if (TextUtils.isEmpty(jsonData) || activity == null) {
                return;
            }
            MainActivity mainActivity = (MainActivity) ((AppManager.getInstance()).getActivity(MainActivity.class));
            if (mainActivity == null) {
                return;
            }
            HashMap<String, View> layerIdMap = mainActivity.getmPopNativeMap();
            if (layerIdMap == null) {
                return;
            }
            // Any key that is missing falls back to "" for the id and the image URL, and to "0"
            // for the sizes and centre coordinates.
            JSONObject obj = new JSONObject(jsonData);
            String layerId = "";
            if (obj.has("layerid")) {
                layerId = obj.getString("layerid");
            }
            String imgUrl = "";
            if (obj.has("imgurl")) {
                imgUrl = obj.getString("imgurl");
            }
            // Sizes and coordinates stay strings here and are passed to DialogUtil without being
            // parsed.
            String imgw = "0";
            if (obj.has("imgw")) {
                imgw = obj.getString("imgw");
            }
            String imgcx = "0";
            if (obj.has("imgcx")) {
                imgcx = obj.getString("imgcx");
            }
            String imgcy = "0";
            if (obj.has("imgcy")) {
                imgcy = obj.getString("imgcy");
            }

            String btnw = "0";
            if (obj.has("btnw")) {
                btnw = obj.getString("btnw");
            }
            String btnh = "0";
            if (obj.has("btnh")) {
                btnh = obj.getString("btnh");
            }
            String btncx = "0";
            if (obj.has("btncx")) {
                btncx = obj.getString("btncx");
            }
            String btncy = "0";
            if (obj.has("btncy")) {
                btncy = obj.getString("btncy");
            }
            // Reuses a stored view for the id, or inflates view_native_layer; as with the web
            // layer, this method does not store it.
            View preView = layerIdMap.get(layerId);
            if (preView == null) {
                preView = View.inflate(activity, R.layout.view_native_layer, null);
            }
            Activity innerActivity = AppManager.getInstance().getTopActivity();
            if (innerActivity != null && innerActivity instanceof MainActivity) {
                // Same single-layer rule as ShowWebViewLayer: an occupied container makes the call
                // return silently, with no callback.
                if (mainActivity.getmRelativeCommonFc() == null || mainActivity.getmRelativeCommonFc().getChildCount() <= 0) {
                    DialogUtil.getInstance().showMainWebControlNativeLayer(mainActivity, mainActivity.getmRelativeCommonFc(), preView, layerId, imgUrl, imgw, imgcx, imgcy, btnw, btnh, btncx, btncy, callbackContext);
                } else {
                    return;
                }
            } else {
                // Outside MainActivity the native layer is shown over the top activity, and the
                // callback is passed along.
                DialogUtil.getInstance().showInnerWebControlNativeLayer(mainActivity, innerActivity, preView, layerId, imgUrl, imgw, imgcx, imgcy, btnw, btnh, btncx, btncy, callbackContext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 显示微信绑定
     *
     * @param activity
     * @param callbackContext
     */
    private void showBindWx(Activity activity, LDJSCallbackContext callbackContext) {
        // Both the activity and the callback are needed, since the result is delivered only
        // through the callback.
        if (activity == null || callbackContext == null)
            return;
        DialogUtil.getInstance().showBindWx(activity, new IOnWxLoginOrBind() {
            @Override
            public void onBindOrLoginResult(UserAccountBean bean) {
                // The UserAccountBean from the bind dialog is serialized with Gson, and its JSON
                // string is sent to the page.
                Gson gson = new Gson();
                String result = gson.toJson(bean);
                callbackContext.success(result);
            }
        });
    }

    /**
     * 启动微信绑定
     *
     * @param activity
     * @param callbackContext
     */
    private void startBindWx(Activity activity, LDJSCallbackContext callbackContext) {
        if (activity == null || callbackContext == null)
            return;
        try {
            // The listener is installed on MainActivity before the auth request is sent, so the
            // bind result can reach this page's callback.
            Activity mActivity = (AppManager.getInstance()).getActivity(MainActivity.class);
            // Without a running MainActivity the request is still sent, but no listener is
            // installed here.
            if (mActivity != null) {
                ((MainActivity) mActivity).setiOnWxLoginOrBind(new IOnWxLoginOrBind() {
                    @Override
                    public void onBindOrLoginResult(UserAccountBean bean) {
                        Gson gson = new Gson();
                        String result = gson.toJson(bean);
                        callbackContext.success(result);
                    }
                });
            }
            // The WeChat API is created and then registered with the same app id before it is
            // used.
            IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID", false);//微信appkey
            api.registerApp("YOUR_WX_APP_ID");
            // When WeChat is not installed, a toast is shown, no request is sent, and no callback
            // follows.
            if (!api.isWXAppInstalled()) {
                ToastUtils.showShortToast(activity, "您的设备未安装微信客户端");
                return;
            }
            // The auth request asks for the snsapi_userinfo scope and carries "wechat_bind" as its
            // state.
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo" ;
            req.state = "wechat_bind" ;
            api.sendReq(req);
        } catch (Exception e) {
        }
    }

    private void showSharePannel(Activity activity, String title, String content) {
    }


}
