/*
 * Turns a ClickBean into one app action: its method string picks a branch that opens a browser, an
 * in-app page, a dialog, a clipboard copy, a share panel or a WeChat request. Each branch reads
 * only the bean fields it needs. The whole dispatch sits inside one try/catch, so an exception
 * thrown in any branch is printed and swallowed instead of reaching the caller. An empty or
 * unmatched method string does nothing. The openAsset branch shares state with MainActivity: it
 * uses MainActivity's word-bank status callback slot as an in-progress guard and checks the local
 * database on a pool thread. If the bank is missing or its version differs, it fetches the asset
 * config and calls click again with an InsertCkBag bean.
 */
package com.lz.klcy.utils;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lz.klcy.R;
import com.lz.klcy.activity.AccountActivity;
import com.lz.klcy.activity.ActivityShare;
import com.lz.klcy.activity.BuyCkBagActivity;
import com.lz.klcy.activity.ClassesCykDetailActivity;
import com.lz.klcy.activity.CommonWebView;
import com.lz.klcy.activity.CommonWebViewWithoutParams;
import com.lz.klcy.activity.CyjlGameActivity;
import com.lz.klcy.activity.CyzcGameActivity;
import com.lz.klcy.activity.CzVipActivity;
import com.lz.klcy.activity.DKActivity;
import com.lz.klcy.activity.DgDetailActivity;
import com.lz.klcy.activity.KPYFillGameActivity;
import com.lz.klcy.activity.KTCcyGameActivity;
import com.lz.klcy.activity.KYSCcyGameActivity;
import com.lz.klcy.activity.MainActivity;
import com.lz.klcy.activity.MyChengjiuActivity;
import com.lz.klcy.activity.MyPaperResultActivity;
import com.lz.klcy.activity.SettingActivity;
import com.lz.klcy.activity.TCYGameActivity;
import com.lz.klcy.bean.ClickBean;
import com.lz.klcy.bean.UserAccountBean;
import com.lz.klcy.interfac.IInsetCkBagStatus;
import com.lz.klcy.interfac.IOnBtnClick;
import com.lz.klcy.interfac.IOnWxLoginOrBind;
import com.lz.klcy.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.klcy.utils.HTTPUtils.HttpUtil;
import com.lz.klcy.utils.ShareSdk.MyShareSdkUtil;
import com.lz.klcy.utils.db.DbService;
import com.lz.klcy.utils.dialog.DialogUtil;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClickUtil {
    /**
     * A null context or bean is a no-op. Otherwise the method string is compared case-sensitively
     * against fixed names in the order below, and only the first match runs.
     */
    public static void click(Context context, ClickBean clickBean) {
        if (context == null || clickBean == null) {
            return;
        }
        try {
            String method = clickBean.getMethod();
            if (TextUtils.isEmpty(method)) {
                return;
            }
            if ("Browser".equals(method)) {
                try {
                    // Any app that handles ACTION_VIEW for the URL may open it. An empty URL is
                    // skipped, and a start failure is caught here, so the outer catch never sees
                    // it.
                    String url = clickBean.getUrl();
                    if (!TextUtils.isEmpty(url)) {
                        Intent intent = new Intent();
                        intent.setData(Uri.parse(url));
                        intent.setAction(Intent.ACTION_VIEW);
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("toAppTab".equals(method)) {
                String tab = clickBean.getTab();
                String subTab = clickBean.getSubtab();
                // Tab and subtab are passed to PageUtils exactly as the bean holds them, including
                // null.
                PageUtils.selectPage(context, tab, subTab);
            } else if ("AccountManage".equals(method)) {
                context.startActivity(new Intent(context, AccountActivity.class));
            } else if ("WebView".equals(method)) {
                Intent intent = new Intent(context, CommonWebView.class);
                // The config is URL-decoded before it becomes the "config" extra. A null config
                // makes decode throw, so the outer catch absorbs it and no page opens.
                intent.putExtra("config", URLDecoder.decode(clickBean.getConfig()));
                context.startActivity(intent);
            } else if ("WebViewWithoutParams".equals(method)) {
                Intent intent = new Intent(context, CommonWebViewWithoutParams.class);
                intent.putExtra("config", URLDecoder.decode(clickBean.getConfig()));
                context.startActivity(intent);
            } else if ("OpenQQ".equals(method)) {
                try {
                    String qqnum = clickBean.getQq();
                    if (TextUtils.isEmpty(qqnum)) {
                        return;
                    }
                    // The QQ number is concatenated into the chat URI without escaping. An empty
                    // number returns before any intent is built.
                    String url = "mqqwpa://im/chat?chat_type=crm&uin=" + qqnum + "&version=1&src_type=web&web_src=oicqzone.com";
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("openModulePage".equals(method)) {
                // A null or unknown type falls through to TCYGameActivity, so this branch always
                // starts an activity.
                String type = clickBean.getType();
                Intent intent = new Intent();
                if ("daka".equals(type)) {
                    intent.setClass(context, DKActivity.class);
                } else if ("chengjiu".equals(type)) {
                    intent.setClass(context, MyChengjiuActivity.class);
                } else if ("cg".equals(type)) {
                    intent.setClass(context, TCYGameActivity.class);
                } else if ("kt".equals(type)) {
                    intent.setClass(context, KTCcyGameActivity.class);
                } else if ("py".equals(type)) {
                    intent.setClass(context, KPYFillGameActivity.class);
                } else if ("kys".equals(type)) {
                    intent.setClass(context, KYSCcyGameActivity.class);
                } else if ("zc".equals(type)) {
                    intent.setClass(context, CyzcGameActivity.class);
                } else if ("jl".equals(type)) {
                    intent.setClass(context, CyjlGameActivity.class);
                } else if ("paper".equals(type)) {
                    intent.setClass(context, MyPaperResultActivity.class);
                } else {
                    intent.setClass(context, TCYGameActivity.class);
                }
                context.startActivity(intent);
            } else if ("copyContent".equals(method)) {
                // The text copied is the bean's title field. The msg field is only the optional
                // toast shown after copying.
                String content = clickBean.getTitle();
                String toastmsg = clickBean.getMsg();
                try {
                    if (TextUtils.isEmpty(content)) {
                        return;
                    }
                    ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(content);
                    if (!TextUtils.isEmpty(toastmsg)) {
                        ToastUtils.showShortToast(context, toastmsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("ShowLoginDlg".equals(method)) {
                // The login dialog needs an Activity to attach to, so a plain Context ends the
                // call here.
                if (!(context instanceof Activity)) {
                    return;
                }
                Activity activity = (Activity) context;
                DialogUtil.getInstance().showBindWx(activity, new IOnWxLoginOrBind() {
                    @Override
                    public void onBindOrLoginResult(final UserAccountBean accountBean) {
                        if (accountBean == null) {
                            return;
                        }
                        // Status 0 refreshes the mine page, but only when the host activity is
                        // MainActivity. Status 199 asks the user whether to continue with the
                        // server's message as the body. Any other status is ignored.
                        int status = accountBean.getStatus();
                        MainActivity mainActivity = null;
                        if (activity instanceof MainActivity) {
                            mainActivity = (MainActivity) activity;
                        }
                        if (status == 0) {
                            if (mainActivity != null) {
                                mainActivity.upDateMinePage();
                            }
                        } else if (199 == status) {
                            final MainActivity mainActivityRef = mainActivity;
                            DialogUtil.getInstance().showPublicDialog(activity, "温馨提示", accountBean.getMsg(), "继续微信登录", "稍后再说", new IOnBtnClick() {
                                @Override
                                public void onClick(Object... objects) {
                                    // Only an Integer 0 as the first argument starts a WeChat
                                    // login. No arguments, a null, a non-Integer or any other
                                    // number leave the dialog result unused.
                                    if (objects.length > 0) {
                                        if (objects[0] != null) {
                                            if (objects[0] instanceof Integer) {
                                                int status = (int) objects[0];
                                                if (status == 0) {
                                                    if (mainActivityRef != null) {
                                                        // Before the auth request is sent, a listener is set
                                                        // on MainActivity so the eventual login result
                                                        // refreshes the mine page. When the host is not
                                                        // MainActivity, the request is still sent but
                                                        // nothing here refreshes a page.
                                                        mainActivityRef.setiOnWxLoginOrBind(new IOnWxLoginOrBind() {
                                                            @Override
                                                            public void onBindOrLoginResult(UserAccountBean accountBean) {
                                                                mainActivityRef.upDateMinePage();
                                                            }
                                                        });
                                                    }
                                                    // A fresh API instance is created and registered on
                                                    // every tap. If WeChat is not installed, only a
                                                    // toast is shown and no request is sent.
                                                    IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID", false);
                                                    api.registerApp("YOUR_WX_APP_ID");
                                                    if (!api.isWXAppInstalled()) {
                                                        ToastUtils.showShortToast(activity, "您的设备未安装微信客户端");
                                                    } else {
                                                        // The scope asks for user info. The WeChat SDK
                                                        // echoes the state string back in its response, so
                                                        // the response handler can match it.
                                                        SendAuth.Req req = new SendAuth.Req();
                                                        req.scope = "snsapi_userinfo";
                                                        req.state = "wechat_sdk_login";
                                                        api.sendReq(req);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    }
                });
            } else if ("OpenSetting".equals(method)) {
                context.startActivity(new Intent(context, SettingActivity.class));
            } else if ("CzVip".equals(method)) {
                // With an Activity context the page starts with request code 1, so that activity's
                // onActivityResult can react when it closes. Otherwise it is started plainly and
                // no result comes back.
                Intent intent = new Intent(context, CzVipActivity.class);
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, 1);
                } else {
                    context.startActivity(intent);
                }
            } else if ("ShowCySharePannel".equals(method)) {
                // The id may be null and is passed on as is. An empty type becomes
                // "scene_default". The bottom slide-in animation is applied only when the context
                // is an Activity.
                String cyid = clickBean.getId();
                String scene = clickBean.getType();
                if (TextUtils.isEmpty(scene)) {
                    scene = "scene_default";
                }
                Intent intent = new Intent(context, ActivityShare.class);
                intent.putExtra("cyid", cyid);
                intent.putExtra("scene", scene);
                context.startActivity(intent);
                if (context instanceof Activity) {
                    ((Activity) context).overridePendingTransition(R.anim.activity_bottom_in, R.anim.bottom_silent);
                }
            } else if ("Share".equals(method)) {
                // The raw, undecoded config string is handed to the share helper.
                MyShareSdkUtil.share(context, clickBean.getConfig());
            } else if ("OpenWxfk".equals(method)) {
                // The customer-service chat is opened only when the installed WeChat reports an
                // API support level at or above the fixed threshold. Otherwise a toast asks the
                // user to upgrade.
                String corpId = "YOUR_WX_CORP_ID";
                String weixinKey = "YOUR_WX_APP_ID";
                IWXAPI iwxapi;
                iwxapi = WXAPIFactory.createWXAPI(context, weixinKey);
                //微信版本需支持打开客服会话
                if (iwxapi.getWXAppSupportAPI() >= 671090490) {
                    WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
                    req.corpId = corpId;
                    req.url = "https://work.weixin.qq.com/kfid/YOUR_KFID";
                    iwxapi.sendReq(req);
                } else {
                    ToastUtils.showShortToast(context,"微信版本过低，请先升级微信");
                }
            } else if ("InsertCkBag".equals(method)) {
                // The config is expected to hold the JSON array of assets, as openAsset builds it
                // below.
                FileKlcyUtil.insertCkBagList(clickBean.getConfig());
            } else if ("OpenDG".equals(method)) {
                String cyid = clickBean.getId();
                Intent intent = new Intent(context, DgDetailActivity.class);
                intent.putExtra("cyid", cyid);
                context.startActivity(intent);
            } else if ("openDetailPage".equals(method)) {
                // Only a config whose name is "dg" opens a page; other names do nothing. Malformed
                // JSON throws a JSONException, which the outer catch absorbs.
                String config = clickBean.getConfig();
                if (!TextUtils.isEmpty(config)) {
                    JSONObject jsonObject = new JSONObject(config);
                    String name = JsonUtil.getString(jsonObject, "name");
                    if ("dg".equals(name)) {
                        String cyid = JsonUtil.getString(jsonObject, "cyid");
                        Intent intent = new Intent(context, DgDetailActivity.class);
                        intent.putExtra("cyid", cyid);
                        context.startActivity(intent);
                    }
                }
            } else if ("openBuyAssetPage".equals(method)) {
                // Asset id and title are forwarded unchecked, so either may be null in the
                // purchase page.
                String assetid = clickBean.getAssetid();
                String title = clickBean.getTitle();
                Intent intent = new Intent(context, BuyCkBagActivity.class);
                intent.putExtra("assetid", assetid);
                intent.putExtra("title", title);
                context.startActivity(intent);
            } else if ("openAsset".equals(method)) {
                //打开词库包
                Activity activity = AppManager.getInstance().getActivity(MainActivity.class);
                MainActivity mainActivity = null;
                if (activity != null) {
                    mainActivity = (MainActivity) activity;
                    // A non-null slot means another open is still in progress, so this click is
                    // dropped.
                    if (mainActivity.getiInsetCkBagStatus() != null) {
                        return;//已有词库包正在打开
                    }
                    final MainActivity mainActivityForCallback = mainActivity;
                    // On success the slot is cleared first, then the same bean is replayed through
                    // click. The replay passes the lock check and reaches the local version test
                    // again. On failure the slot is just cleared.
                    mainActivity.setiInsetCkBagStatus(new IInsetCkBagStatus() {
                        @Override
                        public void onSuccess() {
                            if (mainActivityForCallback != null) {
                                mainActivityForCallback.setiInsetCkBagStatus(null);//删除自己
                            }
                            click(context, clickBean);
                        }

                        @Override
                        public void onFailed() {
                            if (mainActivityForCallback != null) {
                                mainActivityForCallback.setiInsetCkBagStatus(null);//删除自己
                            }
                        }
                    });
                }
                // With no MainActivity this reference is null: no lock is taken and no callback is
                // registered, but the task below still runs.
                final MainActivity mainActivityForTask = mainActivity;
                // The database lookups and the network request run off the main thread.
                ThreadPoolUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        String assetid = clickBean.getAssetid();
                        String mode = clickBean.getMode();
                        int drill = clickBean.getDrill();
                        String title = clickBean.getTitle();
                        int assetver = clickBean.getAssetver();
                        int num = DbService.getInstance(context).queryAssetidCkCount(SharedPreferencesUtil.getInstance(context).getUserid(), assetid);
                        String savedAssetVer = DbService.getInstance(context).queryUserDataByKey(SharedPreferencesUtil.getInstance(context).getUserid(), "assetver_" + assetid);
                        // The local bank is opened only when it has at least one row for this
                        // asset and the saved version string equals assetver written in decimal.
                        // For example, assetver 3 matches a saved "3". A saved "2" or null falls
                        // through to the network fetch.
                        if (num > 0 && ("" + assetver).equals(savedAssetVer)) {
                            Intent intent = new Intent(context, ClassesCykDetailActivity.class);
                            intent.putExtra("assetid", assetid);
                            intent.putExtra("mode", mode);
                            intent.putExtra("drill", drill);
                            intent.putExtra("title", title);
                            context.startActivity(intent);
                            if (mainActivityForTask != null) {
                                // The lock is released here because this path never goes through
                                // the status callback.
                                mainActivityForTask.setiInsetCkBagStatus(null);
                            }
                            return;
                        }
                        HashMap<String, String> map = new HashMap<>();
                        // The asset config is fetched by form POST with action queryAssetCfg and
                        // the asset id.
                        map.put("action", "queryAssetCfg");
                        map.put("assetid", assetid);
                        HttpUtil.getInstance().postFormRequest(context, "https://app.example//webservice/asset/asset.ashx", map, "", new HttpUtil.DataCallBack() {
                            @Override
                            public void requestSuccess(String result) throws Exception {
                                try {
                                    if (TextUtils.isEmpty(result)) {
                                        return;
                                    }
                                    JSONObject jsonObject = new JSONObject(result);
                                    int status = JsonUtil.getInt(jsonObject, "status");
                                    if (status == 0) {
                                        JSONArray assets = JsonUtil.getJSONArray(jsonObject, "assets");
                                        // Status 0 with a non-empty assets array re-dispatches
                                        // through click as InsertCkBag, carrying the array's JSON
                                        // text. The lock stays held so the status callback can
                                        // finish the flow.
                                        if (assets != null && assets.length() > 0) {
                                            ClickBean clickBean1 = new ClickBean();
                                            clickBean1.setMethod("InsertCkBag");
                                            clickBean1.setConfig(assets.toString());
                                            click(context, clickBean1);
                                        } else {
                                            // An empty or missing assets array shows a toast and
                                            // releases the lock.
                                            ToastUtils.showShortToast(context, "词库包加载异常，请联系客服处理");
                                            if (mainActivityForTask != null) {
                                                mainActivityForTask.setiInsetCkBagStatus(null);
                                            }
                                        }
                                    } else {
                                        // A non-zero status is passed with the raw response to the
                                        // shared error handler, and the lock is released.
                                        RequestFailStausUtil.handlerRequestErrorStatus(context, result);
                                        if (mainActivityForTask != null) {
                                            mainActivityForTask.setiInsetCkBagStatus(null);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // A parse failure also releases the lock and shows an error
                                    // toast.
                                    if (mainActivityForTask != null) {
                                        mainActivityForTask.setiInsetCkBagStatus(null);
                                    }
                                    ToastUtils.showShortToast(context, "词库包解析异常，请联系客服处理");
                                }
                            }

                            @Override
                            public void requestFailure(Request request, IOException e) {
                                // A transport failure releases the lock without telling the user.
                                if (mainActivityForTask != null) {
                                    mainActivityForTask.setiInsetCkBagStatus(null);
                                }
                            }
                        });
                    }
                });
            } else if ("showNoCkPermissionDialog".equals(method)) {
                // The no-permission dialog needs an Activity, so any other context returns
                // silently.
                if (!(context instanceof Activity)) {
                    return;
                }
                Activity activity = (Activity) context;
                DialogUtil.getInstance().showNoCkPerssionDialg(activity);
            }
        } catch (Exception e) {
            // Any exception not caught by a branch ends here. The click then simply has no effect.
            e.printStackTrace();
        }
    }
}
