package com.lz.klcy.utils.dialog;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.androidanimations.library.attention.ShakeAnimator;
import com.lz.klcy.R;
import com.lz.klcy.activity.MainActivity;
import com.lz.klcy.activity.PhoneLoginActivity;
import com.lz.klcy.activity.WxQrLoginActivity;
import com.lz.klcy.bean.ChengJiuBean;
import com.lz.klcy.bean.ClickBean;
import com.lz.klcy.bean.LinkDialogBean;
import com.lz.klcy.bean.UploadCyLevelBean;
import com.lz.klcy.interfac.IOnBtnClick;
import com.lz.klcy.interfac.IOnWxLoginOrBind;
import com.lz.klcy.utils.AppManager;
import com.lz.klcy.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.klcy.utils.ClickUtil;
import com.lz.klcy.utils.LayoutParamsUtil;
import com.lz.klcy.utils.ScreenUtils;
import com.lz.klcy.utils.ShakeUtils.AntiShake;
import com.lz.klcy.utils.ToastUtils;
import com.lz.klcy.view.KlcyPaihangbangDialog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.lz.klcy.utils.GlideUtils.GlideUtil;
import com.lz.klcy.utils.HTTPUtils.HttpUtil;
import com.lz.klcy.utils.JsBridge.LDJSActivityInterface;
import com.lz.klcy.utils.JsBridge.LDJSCallbackContext;
import com.lz.klcy.utils.JsBridge.LDJSService;
import com.lz.klcy.utils.JsUtils.JsUtil;
import com.lz.klcy.view.MyDialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.ScrollView;
import com.lz.klcy.utils.html.HtmlTextUtil;
import com.google.gson.Gson;
import com.lz.klcy.tcygame.bean.CYBean;
import com.lz.klcy.utils.RequestFailStausUtil;
import com.lz.klcy.utils.klcyUtil.CyUtil;
import com.lz.klcy.view.FlowLayout;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import okhttp3.Request;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.Log;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import com.daimajia.androidanimations.library.Techniques;
import com.lz.klcy.activity.BaseActivity;
import com.lz.klcy.utils.ThreadPoolUtils;
import com.lz.klcy.utils.db.DbService;
import com.lz.klcy.utils.svga.SvgaUtil;
import com.opensource.svgaplayer.SVGAImageView;
import com.lz.klcy.interfac.ISuccess;
import com.lz.klcy.utils.AnimationUtil;
import com.lz.klcy.interfac.IOnGetBaoXiangSuccess;

/**
 * One shared instance holds the open dialog, the two agreement checkbox states and the queue of
 * chained dialogs. Every AlertDialog-based show method reads or replaces myDialog, so its
 * isShowing checks keep a second dialog from opening while the first is up. The leaderboard dialog
 * and the in-container pages are the exceptions: they do not go through myDialog.
 */
public class DialogUtil {
    /**
     * The dialog most recently built by a show method, or null before the first. Each click and
     * dismiss handler reads this field at the moment it fires, not the dialog it was created with;
     * the isShowing guards keep the two the same while a dialog is open. getMyDialog exposes it to
     * callers.
     */
    private Dialog myDialog;
    /**
     * Agreement checkbox state for the login page built by showMainLogin. It is reset to false
     * each time that page is built and flipped by the checkbox row. The WeChat and QR login
     * buttons read it and refuse to continue while it is false.
     */
    private boolean hasXuanzhong;   //勾选协议
    private static DialogUtil instance;
    /**
     * Checkbox state for showYinSiXieYiDialog, reset to false on every call. That dialog's agree
     * button accepts only when this is true or when the checkbox row is hidden because isOpen was
     * false.
     */
    private boolean hasXuanzhongXieyi_gxb;
    /**
     * Kept apart from myDialog, so the leaderboard dialog has its own showing check. It neither
     * blocks the shared dialog guard nor is blocked by it.
     */
    private KlcyPaihangbangDialog klcyPaihangbangDialog;
    /**
     * One AntiShake instance is shared by every listener that calls check. A listener returns
     * without acting whenever check reports true for the tapped view.
     */
    private AntiShake mAntiShake = new AntiShake();  //工具方法---防抖用的
    /**
     * Bound to the main looper, so the delayed star animations posted in showChengJiuDialog run on
     * the UI thread whatever thread posted them.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Returns the shared dialog as it is. The result is null if nothing has been shown yet, and it
     * may be a dialog that was already dismissed, so a caller must test isShowing rather than rely
     * on non-null alone.
     */
    public Dialog getMyDialog() {
        return myDialog;
    }

    // 记录连续性弹窗信息   如成就达成、升级
    private ArrayList<LinkDialogBean> mListDialogInfo;

    /**
     * True while the queue holds at least one entry. The head stays in the list while its dialog
     * is on screen and is removed only as that dialog closes, so this also reports true during
     * display and not only while entries are waiting.
     */
    public boolean hasLinkDialog() {
        if (mListDialogInfo == null) {
            return false;
        }
        return mListDialogInfo.size() > 0 ? true : false;
    }

    /**
     * Private, so the instance from getInstance is the only one and all callers share its dialog
     * and queue.
     */
    private DialogUtil() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call; the
     * dialog reference and the queue live in it.
     */
    public static DialogUtil getInstance() {
        if (instance == null) {
            instance = new DialogUtil();
        }
        return instance;
    }

    /**
     * Appends to the end of the queue; -1 is the value the two-argument form reads as "append".
     */
    public void addLinkDialog(LinkDialogBean linkDialogBean) {
        addLinkDialog(linkDialogBean, -1);
    }

    /**
     * Queues an entry unless one with the same id is already waiting, then tries to show the head.
     * location -1 appends; any other value is an index for ArrayList.add, so 0 puts the entry
     * first and a value above the current size throws IndexOutOfBoundsException. A null entry is
     * ignored. Example: with queue [cj_5], adding cj_5 again changes nothing, while adding lv_3 at
     * 0 gives [lv_3, cj_5], and showLinkDialog then shows lv_3 if no dialog is up.
     */
    public void addLinkDialog(LinkDialogBean linkDialogBean, int location) {
        if (linkDialogBean == null) {
            return;
        }
        // Created lazily, so hasLinkDialog and showLinkDialog both treat a null list the same as
        // an empty one.
        if (mListDialogInfo == null) {
            mListDialogInfo = new ArrayList<>();
        }
        if (mListDialogInfo.size() > 0) {
            // Duplicates are found by id alone. Queued entries with a null or empty id are
            // skipped. An incoming entry whose id is null never equals a queued id, so it is
            // always added, and the same holds for two different objects that share an id: the
            // first one queued wins.
            for (LinkDialogBean bean : mListDialogInfo) {
                if (bean == null) {
                    continue;
                }
                String bialogID = bean.getId();
                if (TextUtils.isEmpty(bialogID)) {
                    continue;
                }
                if (bialogID.equals(linkDialogBean.getId())) {
                    // 已经存在
                    return;
                }
            }
        }
        // Insertion happens only after the whole scan has found no match, so a rejected duplicate
        // leaves the queue and its order unchanged.
        if (location == -1) {
            mListDialogInfo.add(linkDialogBean);
        } else {
            mListDialogInfo.add(location, linkDialogBean);
        }
        // Called after every successful add. When a dialog is already showing, this returns
        // without effect, and the new entry waits until showLinkDialog runs again.
        showLinkDialog();
    }

    /**
     * Wraps a ChengJiu item as a queue entry whose id is "cj_" followed by its cjid, so two items
     * with the same cjid are queued once. Example: cjid "12" gives "cj_12", which cannot collide
     * with a level entry such as "lv_12". The item itself is stored as the entry object, and that
     * type is what makes showLinkDialog pick showChengJiuDialog.
     */
    public void addCjLinkDialog(ChengJiuBean.ItemsBean cjBean) {
        if (cjBean == null) {
            return;
        }
        LinkDialogBean dialogInfo = new LinkDialogBean();
        dialogInfo.setId("cj_" + cjBean.getCjid());
        dialogInfo.setObject(cjBean);
        addLinkDialog(dialogInfo);
    }

    /**
     * Appends a level-up entry at the end of the queue; see the two-argument form.
     */
    public void addLevelUPLinkDialog(UploadCyLevelBean bean) {
        addLevelUPLinkDialog(bean, -1);
    }

    /**
     * Wraps level data as entry "lv_" plus its explv, so one level is queued only once. The
     * location is passed through unchanged; the award handler in showChengJiuDialog uses 0 to put
     * a level-up ahead of anything already waiting.
     */
    public void addLevelUPLinkDialog(UploadCyLevelBean bean, int location) {
        if (bean == null) {
            return;
        }
        LinkDialogBean dialogInfo = new LinkDialogBean();
        dialogInfo.setId("lv_" + bean.getExplv());
        dialogInfo.setObject(bean);
        addLinkDialog(dialogInfo, location);
    }

    /**
     * Shows the head of the queue if nothing else is on screen. The head is not removed here.
     * showLevelUpDialog removes it on dismiss, and showChengJiuDialog removes it after its closing
     * animation. Both then lead to this method again, which walks the queue one entry at a time. A
     * head whose object is neither type is left in place, and nothing is shown.
     */
    private void showLinkDialog() {
        if (mListDialogInfo == null) {
            return;
        }
        if (mListDialogInfo.size() <= 0) {
            return;
        }
        // Any showing dialog from this class blocks the queue, not only a queued one. The waiting
        // entries are tried again the next time this method runs, for example on the next
        // addLinkDialog.
        if (myDialog != null) {
            if (myDialog.isShowing()) {
                //有弹窗显示就不处理
                return;
            }
        }
        // The dialog is attached to whatever activity is on top now, not to the one that queued
        // the entry. With no activity available, the queue is kept as it is.
        Activity activity = AppManager.getInstance().getTopActivity();
        if (activity == null) {
            return;
        }
        LinkDialogBean dialogBean = mListDialogInfo.get(0);
        Object object = dialogBean.getObject();
        // The type of the stored object alone selects the dialog; the id prefix is used only for
        // duplicate checks.
        if (object instanceof ChengJiuBean.ItemsBean) {
            showChengJiuDialog(activity, dialogBean);
        } else if (object instanceof UploadCyLevelBean) {
            showLevelUpDialog(activity, dialogBean);
        }
    }

    // 公告
    public void showMainNotice(Activity activity, final ViewGroup viewContainer, final String noticeid, String bText, String content, String btnText, String btnclick, final IOnBtnClick iOnBtnClick) {
        // Shows a notice inside viewContainer instead of a dialog, so it neither reads nor sets
        // myDialog. Earlier children are removed first, so one notice replaces another. Title and
        // content keep the layout's default text when their arguments are empty, and a null
        // activity or container does nothing.
        if (activity == null || viewContainer == null) {
            return;
        }
        viewContainer.setVisibility(View.VISIBLE);
        viewContainer.removeAllViews();
        View view = View.inflate(activity, R.layout.dialog_notice, null);
        viewContainer.addView(view);
        if (!TextUtils.isEmpty(bText)) {
            TextView tvContent = view.findViewById(R.id.notice_title);
            String text = bText;
            tvContent.setText(text);
        }
        if (!TextUtils.isEmpty(content)) {
            TextView tvContent = view.findViewById(R.id.notice_content);
            tvContent.setText(content);
        }

        // The button keeps the layout's label when btnText is empty; btnclick, not the label,
        // decides what a tap does.
        TextView noticeyesbtn = view.findViewById(R.id.noticeyesbtn);
        if (!TextUtils.isEmpty(btnText)) {
            noticeyesbtn.setText(btnText);
        }
        // On a tap, the caller's callback always receives btnclick first. Then "close" exits the
        // whole app through AppManager, and "ok" saves noticeid and slides the notice out. Any
        // other value does nothing more and leaves the notice on screen.
        noticeyesbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAntiShake.check(v)) {    //判断是否多次点击
                    return;
                }
                if (iOnBtnClick != null)
                    iOnBtnClick.onClick(btnclick);

                if ("close".equals(btnclick)) {
                    AppManager.getInstance().appExit();
                }
                if ("ok".equals(btnclick)) {
                    // The id is stored before the exit animation begins, so the record does not
                    // depend on the animation finishing.
                    SharedPreferencesUtil.getInstance(activity).setMainNoticeID(noticeid);
                    // The animation runs on the container, not on the inflated view. The container
                    // is emptied and hidden only in onAnimationEnd, so the notice views stay in
                    // place until the slide-out completes.
                    Animation animation = AnimationUtils.loadAnimation(activity, R.anim.notice_out);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            viewContainer.removeAllViews();
                            viewContainer.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    viewContainer.startAnimation(animation);
                }

            }
        });
    }

    // 登录
    public void showMainLogin(final MainActivity activity, final ViewGroup viewContainer) {
        // Shows the login page inside viewContainer, again without myDialog. A container that is
        // already visible makes this return at once, so a repeated call leaves the open page, and
        // its checkbox state, untouched.
        if (activity == null || viewContainer == null) {
            return;
        }
        if (viewContainer.getVisibility() == View.VISIBLE) {
            return;
        }
        // Opening the login page signs the user out locally: setHasQueryAssetBag(false) is called,
        // and the stored user id and token are set to empty strings before anything is drawn.
        activity.setHasQueryAssetBag(false);
        SharedPreferencesUtil.getInstance(activity).setUserid("");
        SharedPreferencesUtil.getInstance(activity).setToken("");

        viewContainer.setVisibility(View.VISIBLE);
        viewContainer.removeAllViews();
        final View view = View.inflate(activity, R.layout.view_login_wx, null);
        // The page is sized to fill the container in both directions.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        viewContainer.addView(view);

        ImageView iv_top_bg = view.findViewById(R.id.top_bg);
        // The top image keeps a 750:468 shape at full screen width, computed in integer math.
        // Example: a 1080 px wide screen gives 1080 * 468 / 750 = 673 px, with 673.92 truncated.
        int top_bg_height = ScreenUtils.getScreenWidth(activity) * 468 / 750;
        LayoutParamsUtil.setLinearLayoutParams(iv_top_bg, ViewGroup.LayoutParams.MATCH_PARENT, top_bg_height, null);
        // The white panel below is pulled up over the image by 10.7 percent of the image height,
        // passed as the second entry of the margins array. For the 673 px example, -673 * 0.107 =
        // -72.01, which the int cast turns into -72.
        LayoutParamsUtil.setLinearLayoutParams((LinearLayout) view.findViewById(R.id.ll_login_white_bg), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, new int[]{0, (int) (-top_bg_height * 0.107f), 0, 0});


        final LinearLayout ll_yinxixieyi = view.findViewById(R.id.ll_yinxixieyi);
        RelativeLayout rl_status = view.findViewById(R.id.rl_status);
        final ImageView iv_stauts = view.findViewById(R.id.iv_stauts);
        // The checkbox image and hasXuanzhong are reset together each time the page is built, so a
        // new page always starts unchecked, whatever state an earlier page was left in.
        iv_stauts.setImageResource(R.mipmap.check_bg_black);
        // 勾选协议
        hasXuanzhong = false;
        // Each tap flips the flag and swaps the image to match: the red image goes with true and
        // the black image with false.
        rl_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hasXuanzhong) {
                    iv_stauts.setImageResource(R.mipmap.check_bg_black);
                } else {
                    iv_stauts.setImageResource(R.mipmap.check_bg_red);
                }
                hasXuanzhong = !hasXuanzhong;
            }
        });


        LinearLayout ll_phone_login = view.findViewById(R.id.ll_phone_login);
        // Phone login opens PhoneLoginActivity without reading hasXuanzhong, unlike the WeChat and
        // QR buttons below.
        ll_phone_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mAntiShake.check(view)) {    //判断是否多次点击
                    return;
                }
                Intent intent = new Intent(activity, PhoneLoginActivity.class);
                activity.startActivity(intent);
            }
        });


        LinearLayout ll_wxlogin = view.findViewById(R.id.ll_wxlogin);
        // WeChat login. If the checkbox is unticked, it shows a toast and shakes the agreement row
        // for 300 ms. Otherwise it registers the app with the WeChat SDK, stops with a toast if
        // the WeChat client is not installed, and sends an authorization request. The state value
        // "wechat_sdk_login" differs from the "wechat_bind" that showBindWx sends, so the two
        // requests can be told apart.
        ll_wxlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    if (mAntiShake.check(view)) {    //判断是否多次点击
                        return;
                    }

                    if (!hasXuanzhong) {
                        ToastUtils.showShortToast(activity, "请先勾选同意用户协议与隐私政策");
                        YoYo.with(new ShakeAnimator()).duration(300).playOn(ll_yinxixieyi);
                        return;
                    }

                    // 微信登录
                    IWXAPI iwxapi = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID", false);
                    // 注册到微信
                    iwxapi.registerApp("YOUR_WX_APP_ID");
                    if (!iwxapi.isWXAppInstalled()) {
                        ToastUtils.showShortToast(activity, "您的设备未安装微信客户端");
                        return;
                    }
                    SendAuth.Req req = new SendAuth.Req();
                    //授权读取用户信息
                    req.scope = "snsapi_userinfo";
                    //自定义信息
                    req.state = "wechat_sdk_login";
                    //向微信发送请求
                    iwxapi.sendReq(req);
                } catch (Exception e) {

                }
            }
        });

        LinearLayout ll_login_qr = view.findViewById(R.id.btn_login_qr);
        // QR login applies the same checkbox check and shake, then opens WxQrLoginActivity; it
        // does not check for the WeChat client.
        ll_login_qr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (mAntiShake.check(view)) {    //判断是否多次点击
                        return;
                    }

                    if (!hasXuanzhong) {
                        ToastUtils.showShortToast(activity, "请先勾选同意用户协议与隐私政策");
                        YoYo.with(new ShakeAnimator()).duration(300).playOn(ll_yinxixieyi);
                        return;
                    }

                    Intent intent = new Intent(activity, WxQrLoginActivity.class);
                    activity.startActivity(intent);
                } catch (Exception e) {

                }
            }
        });


        TextView tv_xieyi = view.findViewById(R.id.tv_xieyi);
        // Opens the bundled user agreement page through ClickUtil. The page is described as a
        // ClickBean with method "WebViewWithoutParams" and a JSON config whose url names the
        // yonghuxieyi.html asset. The same pattern opens the privacy page from yinsizhengce.html
        // below, and it is reused in the agreement dialogs further down.
        tv_xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    ClickBean bean = new ClickBean();
                    bean.setMethod("WebViewWithoutParams");
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("url", "file:///android_asset/yonghuxieyi.html");
                    bean.setConfig(jsonObject.toString());
                    ClickUtil.click(activity, bean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        TextView tv_zhengce = view.findViewById(R.id.tv_zhengce);
        tv_zhengce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    ClickBean bean = new ClickBean();
                    bean.setMethod("WebViewWithoutParams");
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("url", "file:///android_asset/yinsizhengce.html");
                    bean.setConfig(jsonObject.toString());
                    ClickUtil.click(activity, bean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 微信绑定
    public void showBindWx(final Activity activity, final IOnWxLoginOrBind ionWxLoginOrBind) {
        // Shows the bind dialog in the shared myDialog. Before it opens, ionWxLoginOrBind is
        // stored on MainActivity if that activity is alive. The close icon clears it again, while
        // the bind button leaves it in place after sending its request. A null activity, or
        // another dialog still showing, returns without change.
        if (activity == null) {
            return;
        }
        try {
            if (myDialog != null) {
                if (myDialog.isShowing()) {
                    //有弹窗显示就不处理
                    return;
                }
            }
            final MainActivity mainActivity = (MainActivity) AppManager.getInstance().getActivity(MainActivity.class);
            if (mainActivity != null) {
                mainActivity.setiOnWxLoginOrBind(ionWxLoginOrBind);
            }
            //样式
            myDialog = new AlertDialog.Builder(activity, R.style.AlertDialog).create();
            myDialog.show();
            myDialog.setOwnerActivity(activity);
            Window window = myDialog.getWindow();
            // Full width and the full screen height in pixels, so the layout can cover the whole
            // screen.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(activity));
            window.setContentView(R.layout.dialog_bind_wx);
            // Not cancelable: the back key and outside taps do nothing, so the only ways out are
            // the bind button and the close icon.
            myDialog.setCancelable(false);

            TextView tv_bind_des = window.findViewById(R.id.tv_bind_des);
            tv_bind_des.setText("一键绑定微信  便捷登录 ");
            TextView tv_title = window.findViewById(R.id.tv_title);
            tv_title.setText("登录" + activity.getResources().getString(R.string.app_name));

            //绑定 微信
            TextView tv_login = window.findViewById(R.id.tv_login);
            // Binding sends the same authorization request as login, but with state "wechat_bind",
            // and then closes the dialog. If the client is missing, the toast shows and the dialog
            // stays open for another try or the close icon.
            tv_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        if (mAntiShake.check(view)) {    //判断是否多次点击
                            return;
                        }

                        // 微信登录
                        IWXAPI iwxapi = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID", false);
                        // 将应用的appId注册到微信
                        iwxapi.registerApp("YOUR_WX_APP_ID");
                        if (!iwxapi.isWXAppInstalled()) {
                            //提醒用户没有按照微信客户端
                            ToastUtils.showShortToast(activity, "您的设备未安装微信客户端");
                            return;
                        }
                        SendAuth.Req req = new SendAuth.Req();
                        //授权读取用户信息
                        req.scope = "snsapi_userinfo";
                        //自定义信息
                        req.state = "wechat_bind";
                        //向微信发送请求
                        iwxapi.sendReq(req);
                        if (myDialog != null) {
                            myDialog.dismiss();
                        }
                    } catch (Exception e) {

                    }
                }
            });


            //用户协议
            LinearLayout ll_xieyi = window.findViewById(R.id.ll_xieyi);
            ll_xieyi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        ClickBean bean = new ClickBean();
                        bean.setMethod("WebViewWithoutParams");
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("url", "file:///android_asset/yonghuxieyi.html");
                        bean.setConfig(jsonObject.toString());
                        ClickUtil.click(activity, bean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            //关闭
            ImageView iv_close = window.findViewById(R.id.iv_close);
            // Clears the callback on MainActivity before dismissing, so MainActivity no longer
            // holds it once the dialog is closed this way.
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mainActivity != null) {
                        mainActivity.setiOnWxLoginOrBind(null);
                    }
                    if (myDialog != null) {
                        myDialog.dismiss();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 公共弹窗
    public void showPublicDialog(Activity activity, String messageTitle, String messageContent, String messageLeft, String messageRight, final IOnBtnClick iOnBtnClick) {
        // Generic two-button dialog. Title, content and both button labels are URL-decoded and
        // then parsed as HTML, and an empty value hides its view. The first button reports 0 and
        // the second reports 1 to iOnBtnClick, each after dismissing. A null activity, or another
        // dialog still showing, returns before anything is built.
        if (activity == null) {
            return;
        }
        try {
            if (myDialog != null) {
                if (myDialog.isShowing()) {
                    //有弹窗显示就不处理
                    return;
                }
            }
            //样式
            myDialog = new AlertDialog.Builder(activity, R.style.AlertDialog).create();
            myDialog.show();
            myDialog.setOwnerActivity(activity);
            Window window = myDialog.getWindow();
            window.setContentView(R.layout.dialog_piblic);  //布局
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(activity));
            myDialog.setCancelable(false);

            TextView tv_title = window.findViewById(R.id.tv_title);
            TextView tv_content = window.findViewById(R.id.tv_content);
            TextView tv_btn_ok = window.findViewById(R.id.tv_btn_ok);
            TextView tv_btn_not = window.findViewById(R.id.tv_btn_not);

            // Example: a title of "%3Cb%3EDone%3C%2Fb%3E" decodes to "<b>Done</b>", which
            // Html.fromHtml renders in bold. URLDecoder also turns every "+" into a space, so a
            // literal plus sign must arrive encoded as %2B.
            if (!TextUtils.isEmpty(messageTitle)) {
                tv_title.setVisibility(View.VISIBLE);
                tv_title.setText(Html.fromHtml(URLDecoder.decode(messageTitle)));
            } else {
                tv_title.setVisibility(View.GONE);
                tv_title.setText("");
            }

            if (!TextUtils.isEmpty(messageContent)) {
                tv_content.setVisibility(View.VISIBLE);
                tv_content.setText(Html.fromHtml(URLDecoder.decode(messageContent)));
            } else {
                tv_content.setVisibility(View.GONE);
                tv_content.setText("");
            }

            // 左按钮
            if (!TextUtils.isEmpty(messageLeft)) {
                tv_btn_ok.setVisibility(View.VISIBLE);
                tv_btn_ok.setText(Html.fromHtml(URLDecoder.decode(messageLeft)));
                tv_btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissal comes before the callback. Called on the UI thread, dismiss
                        // takes effect at once, so the isShowing guard is already clear if the
                        // callback opens another dialog from this class.
                        if (myDialog != null)
                            myDialog.dismiss();
                        if (iOnBtnClick != null) {
                            iOnBtnClick.onClick(0);
                        }
                    }
                });
            } else {
                tv_btn_ok.setVisibility(View.GONE);
                tv_btn_ok.setText("");
            }

            // 右按钮
            if (!TextUtils.isEmpty(messageRight)) {
                tv_btn_not.setVisibility(View.VISIBLE);
                tv_btn_not.setText(Html.fromHtml(URLDecoder.decode(messageRight)));
                tv_btn_not.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (myDialog != null)
                            myDialog.dismiss();
                        if (iOnBtnClick != null) {
                            iOnBtnClick.onClick(1);
                        }
                    }
                });
            } else {
                tv_btn_not.setVisibility(View.GONE);
                tv_btn_not.setText("");
            }

            // Called last, after every view has its text, with ll_page and the full screen width
            // and height.
            ScreenUtils.fitScreen(activity, (LinearLayout) window.findViewById(R.id.ll_page), ScreenUtils.getScreenWidth(activity), ScreenUtils.getScreenHeight(activity), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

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

        // Every argument is required. If any view is null or any string is empty, the method
        // returns without touching the container, and callbackContext is never called. The numeric
        // strings are parsed only later, inside the image callback: the image values as floats and
        // the button sizes as ints in dp.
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

        // The container is made visible and emptied now, but the overlay view is added only once
        // the image has loaded, so until then the container is visible and has no children.
        relativeLayout.setVisibility(View.VISIBLE);
        //必须移除之前的View，重新添加
        relativeLayout.removeAllViews();

        mImageBg = (ImageView) view.findViewById(R.id.iv_pop_native_bg);
        // Tapping the image closes the overlay and reports eventtype "1"; the button below reports
        // "0". Both call hideCommonFuceng on the activity, return the layer id through
        // callbackContext.success, and remove the layer from the activity's map under the same key
        // it was stored with.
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

        // The image URL arrives URL-encoded. All placement happens in the success callback because
        // it needs the image's intrinsic size before anything can be measured.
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

                        // Placement, worked through for a 600 x 800 image on a 1080 x 1920 screen.
                        // The aspect ratio is 600 / 800 = 0.75. imageproportion "0.8" gives width
                        // 864 and height 864 / 0.75 = 1152. imagex "0.5" puts the centre at 540,
                        // so left = 540 - 432 = 108, and imagey "0.5" gives top = 960 - 576 = 384.
                        // imagex and imagey are fractions of the screen that locate the image's
                        // centre.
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

                        // The params are cast to RelativeLayout.LayoutParams, so iv_pop_native_bg
                        // must sit directly in a RelativeLayout in the overlay layout; the
                        // position is carried by left and top margins.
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
                        // Button sizes are dp values converted through dp2px, while buttonx and
                        // buttony are fractions of the image, not of the screen. Continuing the
                        // example: if dp2px returns 300 x 120 px and buttony is "0.9", btntop =
                        // 384 + 1152 * 0.9 - 60 = 1360 after truncation, and buttonx "0.5" gives
                        // btnleft = 108 + 432 - 150 = 390.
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

        // Takes the same arguments and uses the same placement as showMainWebControlNativeLayer.
        // The difference is that the overlay is shown as a dialog on activity, while
        // mainActivity's layer map still records it. Any missing argument returns early without
        // calling callbackContext.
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

        // Checked here and again in the load callback, because the image arrives later and another
        // dialog may have opened in the meantime. In either case the layer is not shown and
        // nothing is reported.
        if (myDialog != null) {
            if (myDialog.isShowing())
                return;
        }

        // The root's own background is cleared, so only the image and button draw inside the
        // dialog.
        LinearLayout llRoot = (LinearLayout) view.findViewById(R.id.rootView);
        llRoot.setBackground(null);

        //初始化ImageView
        mImageBg = (ImageView) view.findViewById(R.id.iv_pop_native_bg);
        mImageBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Closes the dialog before reporting eventtype "1" for an image tap; the
                    // button below does the same with "0". Both then remove the layer from
                    // mainActivity's map.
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
                        // The passed view becomes the whole dialog content, laid out full screen
                        // in both directions and set after show as elsewhere in this class.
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
        // Shows a web page overlay inside mRelativeFloater on MainActivity. With any argument
        // missing, it returns before creating anything. The WebView is configured and starts
        // loading before the duplicate check below, and bridge URLs from the page are routed to an
        // LDJSService.
        if (activity == null
                || mRelativeFloater == null
                || webcontent == null
                || TextUtils.isEmpty(layerid)
                || TextUtils.isEmpty(url))
            return;

        final WebView mWebView = (WebView) webcontent.findViewById(R.id.pop_web);
        //设置透明背景
        mWebView.setBackgroundColor(Color.TRANSPARENT);

        // The settings turn JavaScript and file access on, skip the HTTP cache so the page is
        // fetched each time, use UTF-8 as the default text encoding, and fix text zoom at 100 so
        // the system font size does not rescale the page.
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
            // Mixed-content mode exists from API 21. Compatibility mode lets an HTTPS page load
            // some HTTP resources.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                wSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //------------------------------Https访问Http-----end-

        mWebView.setWebChromeClient(new WebChromeClient() {
            // JavaScript alerts become toasts. The message, if any, is shown as a toast and the
            // alert is confirmed at once; returning true stops the WebView from showing its own
            // alert dialog.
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

        // The bridge service gets the WebView, access to the hosting activity and its application
        // context, and the name of its plugin configuration file.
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

            // Per-client flag, set in onPageStarted and cleared at the end of onPageFinished. The
            // bridge-ready steps therefore run once for each load that actually started, and not
            // for a finish callback that had no start before it.
            boolean isWebviewStarted = false;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // URLs with the "ldjsbridge" prefix are calls from the page to native code. They
                // go to the bridge, and returning true keeps the WebView from navigating to them.
                // Any other URL falls back to the default handling.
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
                // Any certificate error cancels the request, so that resource is not loaded.
                handler.cancel();
            }

            // This overrides WebViewClient.onPageStarted even without the annotation, because the
            // signature matches.
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                isWebviewStarted = true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Order matters here. First the bridge is told the page finished, then it fires
                // the "LDJSBridgeServiceReady" event, and only after that is "pageViewDidLoaded"
                // run in the page through JsUtil.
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

        // The container is made visible and the view added. The layer id then keys it in the map,
        // the same key the native overlays' tap handlers use to remove an entry.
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
        // In-activity version of showMainWebControlWebLayer. The page is shown in a MyDialog on
        // innerActivty rather than in a container, and mainActivity's map still records it. A
        // missing argument returns before anything is built.
        if (mainActivity == null
                || innerActivty == null
                || webcontent == null
                || TextUtils.isEmpty(layerid)
                || TextUtils.isEmpty(url))
            return;


        // The root's own background is cleared, so the page sits directly on the dialog window.
        LinearLayout llRoot = (LinearLayout) webcontent.findViewById(R.id.rootView);
        llRoot.setBackground(null);


        final WebView mWebView = (WebView) webcontent.findViewById(R.id.pop_web);
        //设置透明背景
        mWebView.setBackgroundColor(Color.TRANSPARENT);

        WebSettings wSettings = mWebView.getSettings();
        HttpUtil.getInstance().setWebViewUserAgent(mWebView);

        // The WebView setup, alert handling, bridge routing and ready sequence that follow match
        // showMainWebControlWebLayer line for line, except that innerActivty takes the place of
        // the main activity.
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
                wSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //------------------------------Https访问Http-----end-

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                if (!TextUtils.isEmpty(message)) {
                    // Toasts go to innerActivty, the activity that hosts this dialog.
                    ToastUtils.showShortToast(innerActivty, message);
                }
                result.confirm();
                return true;
            }
        }
        );

        // The bridge reports innerActivty as its activity, so calls from the page act on the
        // activity the dialog sits on.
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


        // Loading has already begun when this guard runs. If a dialog is showing, the page loads
        // in a view that is never displayed and is not recorded.
        if (myDialog != null) {
            if (myDialog.isShowing())
                return;
        }

        // A MyDialog with a light, full-screen device-default theme takes webcontent as its
        // content. Unlike the AlertDialog paths, there is no setCancelable call here.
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


    /**
     * Agreement dialog. isOpen shows an extra checkbox row that must be ticked before agree works;
     * with isOpen false, the row is hidden and agree is accepted at once. Agree saves
     * setHasshowysxy(true) and reports 0, while disagree reports 1 and saves nothing.
     */
    public void showYinSiXieYiDialog(final Activity activity, final boolean isOpen, final IOnBtnClick iOnBtnClick) {
        if (activity == null) {
            return;
        }
        if (myDialog != null && myDialog.isShowing()) {
            return;
        }
        myDialog = new AlertDialog.Builder(activity, R.style.AlertDialog).create();
        myDialog.show();
        myDialog.setOwnerActivity(activity);
        Window window = myDialog.getWindow();

        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        View inflate = View.inflate(activity, R.layout.dialog_yinsixieyi, null);
        window.setContentView(inflate);
        myDialog.setCancelable(false);
        RelativeLayout rl_root = inflate.findViewById(R.id.rl_root);
        rl_root.setBackground(null);

        ScrollView scrollview = inflate.findViewById(R.id.scrollview);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) scrollview.getLayoutParams();
        // The scrolling text is capped at 30 percent of the screen height, which is 576 px on a
        // 1920 px screen. The cast to LinearLayout.LayoutParams requires the scroll view's parent
        // to be a LinearLayout.
        layoutParams.height = (int) (ScreenUtils.getScreenHeight(activity) * 0.3);
        scrollview.setLayoutParams(layoutParams);

        LinearLayout ll_toggle_gxb = inflate.findViewById(R.id.ll_toggle);
        // The checkbox row is shown only when the caller asks for it, but hasXuanzhongXieyi_gxb is
        // reset below in both cases.
        if (isOpen) {
            ll_toggle_gxb.setVisibility(View.VISIBLE);
        } else {
            ll_toggle_gxb.setVisibility(View.GONE);
        }
        RelativeLayout rl_status = inflate.findViewById(R.id.rl_status);
        final ImageView ivStatus = inflate.findViewById(R.id.iv_stauts);
        ivStatus.setImageResource(R.mipmap.check_bg_black);
        hasXuanzhongXieyi_gxb = false;

        rl_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasXuanzhongXieyi_gxb) {
                    ivStatus.setImageResource(R.mipmap.check_bg_black);
                } else {
                    ivStatus.setImageResource(R.mipmap.check_bg_red);
                }
                hasXuanzhongXieyi_gxb = !hasXuanzhongXieyi_gxb;
            }
        });

        // Shared link spans: span_gxb opens the user agreement asset and span2_gxb the privacy
        // asset. Both are attached to the checkbox sentence and to the body text, so a tap in
        // either place opens the same page.
        ClickableSpan span_gxb = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                try {
                    ClickBean clickBean = new ClickBean();
                    JSONObject jsonObject = new JSONObject();
                    clickBean.setMethod("WebViewWithoutParams");
                    jsonObject.put("url", "file:///android_asset/yonghuxieyi.html");
                    clickBean.setConfig(jsonObject.toString());
                    ClickUtil.click(activity, clickBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };
        ClickableSpan span2_gxb = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                try {
                    ClickBean clickBean = new ClickBean();
                    JSONObject jsonObject = new JSONObject();
                    clickBean.setMethod("WebViewWithoutParams");
                    jsonObject.put("url", "file:///android_asset/yinsizhengce.html");
                    clickBean.setConfig(jsonObject.toString());
                    ClickUtil.click(activity, clickBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        TextView tv_agree_des = inflate.findViewById(R.id.tv_agree_des);

        // The character offsets are fixed for this exact sentence. It has 17 characters; 用户协议 runs
        // from index 8 to 12 and 隐私政策 from 13 to 17 (end exclusive), with 与 at index 12 between
        // them. Any change to the wording must update these numbers.
        SpannableString spannableString = new SpannableString("已阅读并同意遵循用户协议与隐私政策");
        spannableString.setSpan(span_gxb, 8, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(span2_gxb, 13, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The no-underline span covers the whole sentence. LinkMovementMethod, set below, is what
        // makes the clickable spans respond to taps.
        spannableString.setSpan(new HtmlTextUtil.NoUnderlineSpan(), 0, 17, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ForegroundColorSpan foregroundColorSpan_gxb = new ForegroundColorSpan(Color.parseColor("#34abff"));
        ForegroundColorSpan foregroundColorSpan2_gxb = new ForegroundColorSpan(Color.parseColor("#34abff"));
        spannableString.setSpan(foregroundColorSpan_gxb, 8, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(foregroundColorSpan2_gxb, 13, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_agree_des.setText(spannableString);
        tv_agree_des.setMovementMethod(LinkMovementMethod.getInstance());

        TextView tv_title = inflate.findViewById(R.id.tv_title);
        tv_title.setText("用户和隐私协议");
        TextView tv_des = inflate.findViewById(R.id.tv_des);
        // The body embeds the app name twice, so the link positions vary with its length and are
        // found with indexOf instead of fixed offsets. Each link spans 6 characters: the four
        // title characters plus the two book-title brackets.
        String des = "      感谢您安装使用" + activity.getResources().getString(R.string.app_name) + "！在您使用前请仔细阅读《用户协议》和《隐私政策》的条款内容，" + activity.getResources().getString(R.string.app_name) +
                "将严格遵守相关法律与政策。\n" +
                "\n      为了您享受本平台的优质服务，使用过程中可能需要开启手机以下权限，否则可能会导致本平台功能缺失。\n" +
                "\n      储存空间：app版本管理，使用本平台查看、下载、存储内容需要使用此权限\n" +
                "\n      网络状态：提供网络服务，与后端服务器交互，为了正常使用此互联网软件app，我们需要此权限功能\n" +
                "\n      安装应用：app在版本管理，升级安装的时候，需要申请此权限\n" +
                "\n      手机状态权限：我们会申请此权限，获取设备码信息IMEI，用于账号安全校验和广告投放效果分析\n" +
                "\n      如您已经阅读并同意用户协议和隐私政策的相关服务说明，请点击下方同意并继续按钮开始使用吧！";
        int citiao_un = des.indexOf("《用户协议》");
        int citiao_un2 = des.indexOf("《隐私政策》");
        final SpannableString spannableString_un = new SpannableString(des);
        spannableString_un.setSpan(span_gxb, citiao_un, citiao_un + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString_un.setSpan(span2_gxb, citiao_un2, citiao_un2 + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Here the no-underline span ends at the privacy link's end rather than covering the whole
        // text; both links lie before that point.
        spannableString_un.setSpan(new HtmlTextUtil.NoUnderlineSpan(), 0, citiao_un2 + 6, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#34abff"));
        ForegroundColorSpan fcs2 = new ForegroundColorSpan(Color.parseColor("#34abff"));
        spannableString_un.setSpan(fcs, citiao_un, citiao_un + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString_un.setSpan(fcs2, citiao_un2, citiao_un2 + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_des.setText(spannableString_un);
        tv_des.setMovementMethod(LinkMovementMethod.getInstance());


        TextView tv_close = inflate.findViewById(R.id.tv_know);
        // Agree closes the dialog only when the box is ticked or the row is hidden; otherwise it
        // shows a toast and the dialog stays open. On acceptance, the shown flag is stored before
        // the callback receives 0.
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasXuanzhongXieyi_gxb || !isOpen) {
                    SharedPreferencesUtil.getInstance(activity).setHasshowysxy(true);
                    if (myDialog != null) {
                        myDialog.dismiss();
                    }
                    if (iOnBtnClick != null) {
                        iOnBtnClick.onClick(0);
                    }
                } else {
                    ToastUtils.showShortToast(activity, "请先勾选同意用户协议与隐私政策");
                }
            }
        });

        TextView tv_noagree = inflate.findViewById(R.id.tv_noagree);
        // Disagree closes the dialog and reports 1 without storing anything, so the caller decides
        // what follows.
        tv_noagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myDialog != null) {
                    myDialog.dismiss();
                }
                if (iOnBtnClick != null) {
                    iOnBtnClick.onClick(1);
                }
            }
        });

    }

    /**
     * Follow-up dialog titled 温馨提示 with a fixed sentence whose two titles are links. Agree stores
     * the shown flag and reports 0, and disagree reports 1. A toast is shown right after the
     * dialog opens.
     */
    public void showDisagreeYinsiXieYiDialog(final Activity activity, final IOnBtnClick iOnBtnClick) {
        if (activity == null) {
            return;
        }
        if (myDialog != null && myDialog.isShowing()) {
            return;
        }
        myDialog = new AlertDialog.Builder(activity, R.style.AlertDialog).create();
        myDialog.show();
        myDialog.setOwnerActivity(activity);
        Window window = myDialog.getWindow();

        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        View inflate = View.inflate(activity, R.layout.dialog_disagree_xieyi, null);
        window.setContentView(inflate);
        myDialog.setCancelable(false);
        RelativeLayout rl_root = inflate.findViewById(R.id.rl_root);
        rl_root.setBackground(null);

        TextView tv_title = inflate.findViewById(R.id.tv_title);
        tv_title.setText("温馨提示");
        TextView tv_des = inflate.findViewById(R.id.tv_des);

        // The offsets assume six leading spaces. The spaces fill indexes 0 to 5, 根据相关法律规定，请您同意
        // fills 6 to 18, 《用户协议》 is 19 to 24 and 《隐私政策》 is 26 to 31. So the end-exclusive ranges
        // 19–25 and 26–32 each cover one bracketed title, and changing the text or its indentation
        // shifts them.
        SpannableString spannableString = new SpannableString("      根据相关法律规定，请您同意《用户协议》和《隐私政策》的条款内容后再开始使用我们的应用服务。");
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                try {
                    ClickBean clickBean = new ClickBean();
                    JSONObject jsonObject = new JSONObject();
                    clickBean.setMethod("WebViewWithoutParams");
                    jsonObject.put("url", "file:///android_asset/yonghuxieyi.html");
                    clickBean.setConfig(jsonObject.toString());
                    ClickUtil.click(activity, clickBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        ClickableSpan span2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                try {
                    ClickBean clickBean = new ClickBean();
                    JSONObject jsonObject = new JSONObject();
                    clickBean.setMethod("WebViewWithoutParams");
                    jsonObject.put("url", "file:///android_asset/yinsizhengce.html");
                    clickBean.setConfig(jsonObject.toString());
                    ClickUtil.click(activity, clickBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        spannableString.setSpan(span, 19, 25, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(span2, 26, 32, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The underline removal runs from 0 to 32, the end of the privacy link.
        spannableString.setSpan(new HtmlTextUtil.NoUnderlineSpan(), 0, 32, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#34abff"));
        ForegroundColorSpan fcs2 = new ForegroundColorSpan(Color.parseColor("#34abff"));
        spannableString.setSpan(fcs, 19, 25, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(fcs2, 26, 32, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_des.setText(spannableString);
        tv_des.setMovementMethod(LinkMovementMethod.getInstance());


        TextView tv_close = inflate.findViewById(R.id.tv_know);
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Agreeing here stores the same shown flag as showYinSiXieYiDialog, before the
                // callback receives 0.
                SharedPreferencesUtil.getInstance(activity).setHasshowysxy(true);
                if (myDialog != null) {
                    myDialog.dismiss();
                }
                if (iOnBtnClick != null) {
                    iOnBtnClick.onClick(0);
                }
            }
        });

        TextView tv_noagree = inflate.findViewById(R.id.tv_noagree);
        tv_noagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myDialog != null) {
                    myDialog.dismiss();
                }
                if (iOnBtnClick != null) {
                    iOnBtnClick.onClick(1);
                }

            }
        });
        // The toast is shown right after the dialog is built, so it appears over the dialog.
        ToastUtils.showShortToast(activity, "同意后可继续使用");

    }

    /**
     * Second refusal stage. It uses the same sentence and offsets as showDisagreeYinsiXieYiDialog,
     * a different title, and a disagree button relabelled 退出应用 that exits the app through
     * AppManager instead of reporting back. Agree still stores the shown flag and reports 0.
     */
    public void showDisagreeYinsiXieYiDialogAgain(final Activity activity, final IOnBtnClick iOnBtnClick) {
        if (activity == null) {
            return;
        }
        if (myDialog != null && myDialog.isShowing()) {
            return;
        }
        myDialog = new AlertDialog.Builder(activity, R.style.AlertDialog).create();
        myDialog.show();
        myDialog.setOwnerActivity(activity);
        Window window = myDialog.getWindow();

        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        View inflate = View.inflate(activity, R.layout.dialog_disagree_xieyi, null);
        window.setContentView(inflate);
        myDialog.setCancelable(false);
        RelativeLayout rl_root = inflate.findViewById(R.id.rl_root);
        rl_root.setBackground(null);

        TextView tv_title = inflate.findViewById(R.id.tv_title);
        tv_title.setText("亲，要不再想想");
        TextView tv_des = inflate.findViewById(R.id.tv_des);

        SpannableString spannableString = new SpannableString("      根据相关法律规定，请您同意《用户协议》和《隐私政策》的条款内容后再开始使用我们的应用服务。");
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                try {
                    ClickBean clickBean = new ClickBean();
                    JSONObject jsonObject = new JSONObject();
                    clickBean.setMethod("WebViewWithoutParams");
                    jsonObject.put("url", "file:///android_asset/yonghuxieyi.html");
                    clickBean.setConfig(jsonObject.toString());
                    ClickUtil.click(activity, clickBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };
        ClickableSpan span2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                try {
                    ClickBean clickBean = new ClickBean();
                    JSONObject jsonObject = new JSONObject();
                    clickBean.setMethod("WebViewWithoutParams");
                    jsonObject.put("url", "file:///android_asset/yinsizhengce.html");
                    clickBean.setConfig(jsonObject.toString());
                    ClickUtil.click(activity, clickBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        spannableString.setSpan(span, 19, 25, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(span2, 26, 32, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new HtmlTextUtil.NoUnderlineSpan(), 0, 32, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#34abff"));
        ForegroundColorSpan fcs2 = new ForegroundColorSpan(Color.parseColor("#34abff"));
        spannableString.setSpan(fcs, 19, 25, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(fcs2, 26, 32, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_des.setText(spannableString);
        tv_des.setMovementMethod(LinkMovementMethod.getInstance());


        TextView tv_close = inflate.findViewById(R.id.tv_know);
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferencesUtil.getInstance(activity).setHasshowysxy(true);
                if (myDialog != null) {
                    myDialog.dismiss();
                }

                if (iOnBtnClick != null) {
                    iOnBtnClick.onClick(0);
                }
            }
        });

        TextView tv_noagree = inflate.findViewById(R.id.tv_noagree);
        tv_noagree.setText("退出应用");
        tv_noagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myDialog != null) {
                    myDialog.dismiss();
                }

                // Exits after dismissing; iOnBtnClick is not called on this path.
                AppManager.getInstance().appExit();


            }
        });

    }

    /**
     * Permission notice with two buttons: tv_know reports 0, and tv_noagree, relabelled 仍不同意,
     * reports 1; both dismiss first. Unlike the agreement dialogs, it stores nothing.
     */
    public void showPermissionNotice(final Activity activity, final IOnBtnClick onBtnClick) {
        if (activity == null) {
            return;
        }
        try {
            if (myDialog != null && myDialog.isShowing()) {
                return;
            }


            myDialog = new AlertDialog.Builder(activity, R.style.AlertDialog).create();
            myDialog.show();
            myDialog.setOwnerActivity(activity);
            Window window = myDialog.getWindow();
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setContentView(R.layout.dialog_permission_notice);

            myDialog.setCancelable(false);

            TextView tv_title = window.findViewById(R.id.tv_title);
            tv_title.setText("温馨提示");

            TextView tv_know = window.findViewById(R.id.tv_know);
            tv_know.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myDialog != null) {
                        myDialog.dismiss();
                    }
                    if (onBtnClick != null) {
                        onBtnClick.onClick(0);
                    }

                }
            });

            TextView tv_noagree = window.findViewById(R.id.tv_noagree);
            tv_noagree.setText("仍不同意");
            tv_noagree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myDialog != null) {
                        myDialog.dismiss();
                    }
                    if (onBtnClick != null) {
                        onBtnClick.onClick(1);
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same layout as showPermissionNotice, titled 亲，要不再想想. Its second button exits the app instead
     * of reporting 1, so onBtnClick only ever receives 0 here.
     */
    public void showPermissionNoticeDisagree(final Activity activity, final IOnBtnClick onBtnClick) {
        if (activity == null) {
            return;
        }
        try {

            if (myDialog != null && myDialog.isShowing()) {
                return;
            }


            myDialog = new AlertDialog.Builder(activity, R.style.AlertDialog).create();
            myDialog.show();
            myDialog.setOwnerActivity(activity);
            Window window = myDialog.getWindow();
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setContentView(R.layout.dialog_permission_notice);

            myDialog.setCancelable(false);

            TextView tv_title = window.findViewById(R.id.tv_title);
            tv_title.setText("亲，要不再想想");

            TextView tv_know = window.findViewById(R.id.tv_know);
            tv_know.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myDialog != null) {
                        myDialog.dismiss();
                    }
                    if (onBtnClick != null) {
                        onBtnClick.onClick(0);
                    }

                }
            });

            TextView tv_noagree = window.findViewById(R.id.tv_noagree);
            tv_noagree.setText("退出应用");
            tv_noagree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myDialog != null) {
                        myDialog.dismiss();
                    }
                    AppManager.getInstance().appExit();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }




    /**
     * Shows a card for one CYBean. The four characters of its word and the star images come from
     * the bean and are set at once. Pinyin, the three explanation rows, the source and the jyc and
     * fyc lists are then filled from a getCyInfo request. A null activity or bean returns before
     * anything opens.
     */
    public void showTcyPassLevelCardDialog(final Activity activity, final CYBean cyBean, final IOnBtnClick iOnBtnClick) {
        if (activity == null) {
            return;
        }
        if (cyBean == null) {
            return;
        }
        try {
            if (this.myDialog != null && this.myDialog.isShowing()) {
                return;
            }
            // The dialog is built in a local variable and stored in myDialog right after show, so
            // the close handlers below, which read myDialog, dismiss this dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialog);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            myDialog = alertDialog;
            alertDialog.setOwnerActivity(activity);
            Window window = alertDialog.getWindow();

            int screenHeight = ScreenUtils.getScreenHeight(activity);

            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight);
            window.setContentView(R.layout.dialog_tcy_pass_card);
            alertDialog.setCancelable(false);
            // The close icon and a tap on the root both just dismiss the card.
            ImageView ivClose = window.findViewById(R.id.iv_close);
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (myDialog != null) {
                        myDialog.dismiss();
                    }
                }
            });

            LinearLayout llRoot = window.findViewById(R.id.ll_root);
            llRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (myDialog != null) {
                        myDialog.dismiss();
                    }
                }
            });

            TextView tvChar1 = window.findViewById(R.id.tv_card_cy_char1);
            TextView tvChar2 = window.findViewById(R.id.tv_card_cy_char2);
            TextView tvChar3 = window.findViewById(R.id.tv_card_cy_char3);
            TextView tvChar4 = window.findViewById(R.id.tv_card_cy_char4);

            // The dialog is already open at this point. An empty word, or one shorter than four
            // characters after decoding, returns and leaves the card with its layout defaults,
            // with no share handler and no network fill. Only the first four characters are shown,
            // so longer words are cut.
            String word = cyBean.getWord();
            if (TextUtils.isEmpty(word)) {
                return;
            }
            String wordd = URLDecoder.decode(word);

            if (wordd.length() < 4) {
                return;
            }

            tvChar1.setText(wordd.charAt(0) + "");
            tvChar2.setText(wordd.charAt(1) + "");
            tvChar3.setText(wordd.charAt(2) + "");
            tvChar4.setText(wordd.charAt(3) + "");

            LinearLayout llCyTontainer = window.findViewById(R.id.ll_cy_container);
            // Posted so it runs after layout, when getWidth returns the real width. The width left
            // over after four 40 dp slots is divided by 16 and multiplied by 4, which is a quarter
            // of it, and used as both side margins of the pinyin row. Example: a 1000 px container
            // with dp2px(40) returning 120 leaves 1000 - 480 = 520, which gives margins of 130.
            llCyTontainer.post(new Runnable() {

                @Override
                public void run() {
                    int parentViewRealWith = llCyTontainer.getWidth();
                    int parentViewPredictWidth = ScreenUtils.dp2px(activity, 40) * 4;
                    LinearLayout llCardPy = window.findViewById(R.id.ll_card_py);
                    int remainWidth = parentViewRealWith - parentViewPredictWidth;
                    int marginValue = (int) (((float) remainWidth) / 16.0f * 4.0f);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llCardPy.getLayoutParams();
                    layoutParams.leftMargin = marginValue;
                    layoutParams.rightMargin = marginValue;
                    llCardPy.setLayoutParams(layoutParams);
                }
            });

            // A missing or non-positive cyid also stops here: after the characters and margins are
            // set, but before the share handler and the request.
            final int cyid = cyBean.getCyid();
            if (cyid <= 0) {
                return;
            }

            ImageView ivShare = window.findViewById(R.id.iv_share);
            // Share goes through ClickUtil as method "ShowCySharePannel", with the cyid as the
            // bean id.
            ivShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClickBean cyclickBean = new ClickBean();
                    cyclickBean.setId("" + cyid);
                    cyclickBean.setMethod("ShowCySharePannel");
                    ClickUtil.click(activity, cyclickBean);
                }
            });

            final TextView tvPinyin1 = window.findViewById(R.id.tv_card_py1);
            final TextView tvPinyin2 = window.findViewById(R.id.tv_card_py2);
            final TextView tvPinyin3 = window.findViewById(R.id.tv_card_py3);
            final TextView tvPinyin4 = window.findViewById(R.id.tv_card_py4);

            final LinearLayout llShiyiContainer = window.findViewById(R.id.ll_card_shiyi_container);
            final LinearLayout llJbsy = window.findViewById(R.id.ll_card_jbsy);
            final TextView tvJbsy = window.findViewById(R.id.tv_card_jbsy);

            final LinearLayout llXxsy = window.findViewById(R.id.ll_card_xxsy);
            final LinearLayout llYufa = window.findViewById(R.id.ll_card_yufa);
            final TextView tvXxsy = window.findViewById(R.id.tv_card_xxsy);
            final TextView tvYufa = window.findViewById(R.id.tv_card_yufa);

            final LinearLayout llSource = window.findViewById(R.id.ll_card_source);
            final TextView tvSource = window.findViewById(R.id.tv_card_source);

            final LinearLayout llJyc = window.findViewById(R.id.ll_card_jyc);
            final FlowLayout flJyc = window.findViewById(R.id.fl_card_jyc);
            // setmIntMaxRows is given 1 for both word lists.
            flJyc.setmIntMaxRows(1);

            final LinearLayout llFyc = window.findViewById(R.id.ll_card_fyc);
            final FlowLayout flFyc = window.findViewById(R.id.fl_card_fyc);
            flFyc.setmIntMaxRows(1);

            final ImageView ivStar1 = window.findViewById(R.id.iv_star1);
            final ImageView ivStar2 = window.findViewById(R.id.iv_star2);
            final ImageView ivStar3 = window.findViewById(R.id.iv_star3);

            // The star images come from CyUtil.getCyLevel of the touch count. Levels 1 to 6 each
            // map to a fixed combination of the sl, bl and gl star images, and any other value
            // gets three gl images.
            int cyLevel = CyUtil.getCyLevel(cyBean.getTouchCount());
            int resIdstart1 = 0;
            int resIdstart2 = 0;
            int resIdstart3 = 0;
            switch (cyLevel) {
                case 1:
                    resIdstart1 = R.mipmap.star_bl_dialog;
                    resIdstart2 = R.mipmap.star_gl_dialog;
                    resIdstart3 = R.mipmap.star_gl_dialog;
                    break;
                case 2:
                    resIdstart1 = R.mipmap.star_sl_dialog;
                    resIdstart2 = R.mipmap.star_gl_dialog;
                    resIdstart3 = R.mipmap.star_gl_dialog;
                    break;
                case 3:
                    resIdstart1 = R.mipmap.star_sl_dialog;
                    resIdstart2 = R.mipmap.star_gl_dialog;
                    resIdstart3 = R.mipmap.star_bl_dialog;
                    break;
                case 4:
                    resIdstart1 = R.mipmap.star_sl_dialog;
                    resIdstart2 = R.mipmap.star_gl_dialog;
                    resIdstart3 = R.mipmap.star_sl_dialog;
                    break;
                case 5:
                    resIdstart1 = R.mipmap.star_sl_dialog;
                    resIdstart2 = R.mipmap.star_bl_dialog;
                    resIdstart3 = R.mipmap.star_sl_dialog;
                    break;
                case 6:
                    resIdstart1 = R.mipmap.star_sl_dialog;
                    resIdstart2 = R.mipmap.star_sl_dialog;
                    resIdstart3 = R.mipmap.star_sl_dialog;
                    break;
                default:
                    resIdstart1 = R.mipmap.star_gl_dialog;
                    resIdstart2 = R.mipmap.star_gl_dialog;
                    resIdstart3 = R.mipmap.star_gl_dialog;
                    break;
            }
            // The second view takes resIdstart3 and the third takes resIdstart2. Example: level 3
            // gives view one sl, view two bl and view three gl; level 4 gives sl, sl, gl.
            ivStar1.setImageResource(resIdstart1);
            ivStar2.setImageResource(resIdstart3);
            ivStar3.setImageResource(resIdstart2);

            // Form POST with action getCyInfo and the cyid. Inside the callback, the reply is
            // parsed with Gson into a new CYBean that shadows the method parameter of the same
            // name. A failed request leaves the card as it is.
            HashMap map = new HashMap<>();
            map.put("action", "getCyInfo");
            map.put("cyid", cyid + "");
            HttpUtil.getInstance().postFormRequest(activity, "https://app.idiom-game.example//webservice/game/chengyu.ashx", map, "",
                    new HttpUtil.DataCallBack() {
                        @Override
                        public void requestFailure(Request request, IOException e) {
                        }

                        @Override
                        public void requestSuccess(String result) throws Exception {
                            if (TextUtils.isEmpty(result)) {
                                return;
                            }
                            Gson gson = new Gson();
                            CYBean cyBean = gson.fromJson(result, CYBean.class);
                            if (cyBean == null) {
                                return;
                            }
                            int status = cyBean.getStatus();
                            // Status 0 fills the card; any other status is handed to
                            // RequestFailStausUtil together with the raw reply.
                            if (status == 0) {
                                String pinyin = cyBean.getPinyin();
                                if (!TextUtils.isEmpty(pinyin)) {
                                    String decode = URLDecoder.decode(pinyin);
                                    // The pinyin is decoded and split on single spaces, one part
                                    // per character. At least four parts are needed, and any extra
                                    // parts are ignored. Example: "yi ma dang xian" gives four
                                    // parts for the four slots; two spaces in a row would produce
                                    // an empty part that takes a slot.
                                    String[] splits = decode.split(" ");
                                    if (splits != null && splits.length >= 4) {
                                        if (tvPinyin1 != null && tvPinyin2 != null && tvPinyin3 != null && tvPinyin4 != null) {
                                            tvPinyin1.setText(splits[0]);
                                            tvPinyin2.setText(splits[1]);
                                            tvPinyin3.setText(splits[2]);
                                            tvPinyin4.setText(splits[3]);
                                        }
                                    }
                                }

                                String jbsy = cyBean.getJbsy();
                                String xxsy = cyBean.getXxsy();
                                String yufa = cyBean.getYufa();
                                if (llShiyiContainer != null && llJbsy != null && tvJbsy != null && llXxsy != null &&
                                        tvXxsy != null && llYufa != null && tvYufa != null) {

                                    // The explanation block is hidden only when all three fields
                                    // are empty. Otherwise each row is shown on its own, with its
                                    // text URL-decoded, and an empty field hides just its row.
                                    if (TextUtils.isEmpty(jbsy) && TextUtils.isEmpty(xxsy) && TextUtils.isEmpty(yufa)) {
                                        llShiyiContainer.setVisibility(View.GONE);
                                    } else {
                                        llShiyiContainer.setVisibility(View.VISIBLE);
                                    }

                                    if (!TextUtils.isEmpty(jbsy)) {
                                        llJbsy.setVisibility(View.VISIBLE);
                                        jbsy = URLDecoder.decode(jbsy);
                                        tvJbsy.setText(jbsy);
                                    } else {
                                        llJbsy.setVisibility(View.GONE);
                                    }

                                    if (!TextUtils.isEmpty(xxsy)) {
                                        llXxsy.setVisibility(View.VISIBLE);
                                        xxsy = URLDecoder.decode(xxsy);
                                        tvXxsy.setText(xxsy);
                                    } else {
                                        llXxsy.setVisibility(View.GONE);
                                    }

                                    if (!TextUtils.isEmpty(yufa)) {
                                        llYufa.setVisibility(View.VISIBLE);
                                        yufa = URLDecoder.decode(yufa);
                                        tvYufa.setText(yufa);
                                    } else {
                                        llYufa.setVisibility(View.GONE);
                                    }
                                }

                                String source = cyBean.getSource();
                                // The source row follows the same rule: shown and URL-decoded when
                                // present, hidden when empty.
                                if (llSource != null && tvSource != null) {
                                    if (!TextUtils.isEmpty(source)) {
                                        llSource.setVisibility(View.VISIBLE);
                                        source = URLDecoder.decode(source);
                                        tvSource.setText(source);
                                    } else {
                                        llSource.setVisibility(View.GONE);
                                    }
                                }

                                List<String> jyc = cyBean.getJyc();
                                if (llJyc != null && flJyc != null && activity != null) {
                                    // The flow layout is cleared before it is refilled, so
                                    // repeated replies do not stack items. Empty entries are
                                    // skipped, and an empty or null list hides the whole row.
                                    flJyc.removeAllViews();
                                    if (jyc != null && jyc.size() > 0) {
                                        llJyc.setVisibility(View.VISIBLE);
                                        for (String jycItem : jyc) {
                                            if (TextUtils.isEmpty(jycItem)) {
                                                continue;
                                            }

                                            // Each item inflates its own view_jyc_fyc_card with
                                            // the bg_jyc background and white text. The inner
                                            // container's width is switched to wrap_content after
                                            // the view is added.
                                            View jycview = View.inflate(activity, R.layout.view_jyc_fyc_card, null);
                                            LinearLayout llTextContainer = jycview.findViewById(R.id.ll_text_container);
                                            TextView tvItem = jycview.findViewById(R.id.tv_item);
                                            jycItem = URLDecoder.decode(jycItem);
                                            tvItem.setText(jycItem);
                                            tvItem.setBackgroundResource(R.drawable.bg_jyc);
                                            tvItem.setTextColor(Color.parseColor("#ffffff"));
                                            flJyc.addView(jycview);
                                            ViewGroup.LayoutParams layoutParams = llTextContainer.getLayoutParams();
                                            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                                            llTextContainer.setLayoutParams(layoutParams);
                                        }
                                    } else {
                                        llJyc.setVisibility(View.GONE);
                                    }
                                }

                                List<String> fyc = cyBean.getFyc();
                                if (llFyc != null && flFyc != null && activity != null) {
                                    // Same steps as the jyc list, with the bg_fyc background and
                                    // #fefeff text.
                                    flFyc.removeAllViews();
                                    if (fyc != null && fyc.size() > 0) {
                                        llFyc.setVisibility(View.VISIBLE);
                                        for (String fycItem : fyc) {
                                            if (TextUtils.isEmpty(fycItem)) {
                                                continue;
                                            }

                                            View fycview = View.inflate(activity, R.layout.view_jyc_fyc_card, null);
                                            LinearLayout llTextContainer = fycview.findViewById(R.id.ll_text_container);
                                            TextView tvItem = fycview.findViewById(R.id.tv_item);
                                            fycItem = URLDecoder.decode(fycItem);
                                            tvItem.setText(fycItem);
                                            tvItem.setBackgroundResource(R.drawable.bg_fyc);
                                            tvItem.setTextColor(Color.parseColor("#fefeff"));
                                            flFyc.addView(fycview);
                                            ViewGroup.LayoutParams layoutParams = llTextContainer.getLayoutParams();
                                            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                                            llTextContainer.setLayoutParams(layoutParams);
                                        }
                                    } else {
                                        llFyc.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                RequestFailStausUtil.handlerRequestErrorStatus(activity, result);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finish dialog with the same shape as the three that follow: it shows exp and count, close
     * and continue both only dismiss, and only the exit image, iv_tuichu, reports 0 to the
     * listener. Nothing is shown when word is empty.
     */
    public void showKysccyFinishDialog(final Activity activity, int exp, int count, String word, final IOnBtnClick listener) {
        if (activity != null && !TextUtils.isEmpty(word)) {
            try {
                if (this.myDialog != null && this.myDialog.isShowing()) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialog);
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                // Stored in myDialog before the listeners are created, so their dismiss calls
                // reach this dialog.
                myDialog = alertDialog;
                alertDialog.setOwnerActivity(activity);
                Window window = alertDialog.getWindow();
                int screenWidth = ScreenUtils.getScreenWidth(activity);
                int screenHeight = ScreenUtils.getScreenHeight(activity);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight);
                window.setContentView(R.layout.dialog_kys_finish);
                alertDialog.setCancelable(false);

                ImageView ivClose = window.findViewById(R.id.iv_close);
                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (myDialog != null) {
                            myDialog.dismiss();
                        }
                    }
                });

                ImageView ivTuichu = window.findViewById(R.id.iv_tuichu);
                // The exit image dismisses first, then reports 0, so the listener runs with the
                // guard already clear.
                ivTuichu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (myDialog != null) {
                            myDialog.dismiss();
                        }
                        if (listener != null) {
                            listener.onClick(0);
                        }
                    }
                });

                TextView tvExp = window.findViewById(R.id.tv_exp);
                tvExp.setText(exp + "");

                ImageView ivContinue = window.findViewById(R.id.iv_continue);
                ivContinue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (myDialog != null) {
                            myDialog.dismiss();
                        }
                    }
                });

                TextView tvCount = window.findViewById(R.id.tv_count);
                tvCount.setText(count + "");
                LinearLayout llPage = window.findViewById(R.id.ll_page);
                ScreenUtils.fitScreen(activity, llPage, screenWidth, ScreenUtils.getScreenHeight(activity), true);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Same behaviour as showKysccyFinishDialog, using its own dialog_tcy_finish layout and without
     * the word check.
     */
    public void showTcyFinishDialog(final Activity activity, int exp, int count, final IOnBtnClick listener) {
        if (activity == null) {
            return;
        }
        try {
            if (this.myDialog != null && this.myDialog.isShowing()) {
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialog);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            myDialog = alertDialog;
            alertDialog.setOwnerActivity(activity);
            Window window = alertDialog.getWindow();

            int screenWidth = ScreenUtils.getScreenWidth(activity);
            int screenHeight = ScreenUtils.getScreenHeight(activity);

            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight);
            window.setContentView(R.layout.dialog_tcy_finish);
            alertDialog.setCancelable(false);

            ImageView ivClose = window.findViewById(R.id.iv_close);
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (myDialog != null) {
                        myDialog.dismiss();
                    }
                }
            });

            ImageView ivTuichu = window.findViewById(R.id.iv_tuichu);
            ivTuichu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (myDialog != null) {
                        myDialog.dismiss();
                    }
                    if (listener != null) {
                        listener.onClick(0);
                    }
                }
            });

            TextView tvExp = window.findViewById(R.id.tv_exp);
            tvExp.setText(exp + "");

            ImageView ivContinue = window.findViewById(R.id.iv_continue);
            ivContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (myDialog != null) {
                        myDialog.dismiss();
                    }
                }
            });

            TextView tvCount = window.findViewById(R.id.tv_count);
            tvCount.setText(count + "");
            LinearLayout llPage = window.findViewById(R.id.ll_page);
            ScreenUtils.fitScreen(activity, llPage, screenWidth, ScreenUtils.getScreenHeight(activity), true);
        } catch (Exception e) {
        }
    }

    /**
     * Same as showKysccyFinishDialog and uses the same dialog_kys_finish layout; only the missing
     * word check differs.
     */
    public void showKtccyFinishDialog(final Activity activity, int exp, int count, final IOnBtnClick listener) {
        if (activity == null) {
            return;
        }
        try {
            if (this.myDialog != null && this.myDialog.isShowing()) {
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialog);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            myDialog = alertDialog;
            alertDialog.setOwnerActivity(activity);
            Window window = alertDialog.getWindow();

            int screenWidth = ScreenUtils.getScreenWidth(activity);
            int screenHeight = ScreenUtils.getScreenHeight(activity);

            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight);
            window.setContentView(R.layout.dialog_kys_finish);
            alertDialog.setCancelable(false);

            ImageView ivClose = window.findViewById(R.id.iv_close);
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (myDialog != null) {
                        myDialog.dismiss();
                    }
                }
            });

            ImageView ivTuichu = window.findViewById(R.id.iv_tuichu);
            ivTuichu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (myDialog != null) {
                        myDialog.dismiss();
                    }
                    if (listener != null) {
                        listener.onClick(0);
                    }
                }
            });

            TextView tvExp = window.findViewById(R.id.tv_exp);
            tvExp.setText(exp + "");

            ImageView ivContinue = window.findViewById(R.id.iv_continue);
            ivContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (myDialog != null) {
                        myDialog.dismiss();
                    }
                }
            });

            TextView tvCount = window.findViewById(R.id.tv_count);
            tvCount.setText(count + "");
            LinearLayout llPage = window.findViewById(R.id.ll_page);
            ScreenUtils.fitScreen(activity, llPage, screenWidth, ScreenUtils.getScreenHeight(activity), true);
        } catch (Exception e) {
        }
    }

    /**
     * Also uses dialog_kys_finish with the same buttons and reporting as showKysccyFinishDialog,
     * without the word check.
     */
    public void showCyzcFinishDialog(final Activity activity, int exp, int count, final IOnBtnClick listener) {
        if (activity == null) {
            return;
        }
        try {
            if (this.myDialog != null && this.myDialog.isShowing()) {
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialog);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            myDialog = alertDialog;
            alertDialog.setOwnerActivity(activity);
            Window window = alertDialog.getWindow();

            int screenWidth = ScreenUtils.getScreenWidth(activity);
            int screenHeight = ScreenUtils.getScreenHeight(activity);

            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight);
            window.setContentView(R.layout.dialog_kys_finish);
            alertDialog.setCancelable(false);

            ImageView ivClose = window.findViewById(R.id.iv_close);
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (myDialog != null) {
                        myDialog.dismiss();
                    }
                }
            });

            ImageView ivTuichu = window.findViewById(R.id.iv_tuichu);
            ivTuichu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (myDialog != null) {
                        myDialog.dismiss();
                    }
                    if (listener != null) {
                        listener.onClick(0);
                    }
                }
            });

            TextView tvExp = window.findViewById(R.id.tv_exp);
            tvExp.setText(exp + "");

            ImageView ivContinue = window.findViewById(R.id.iv_continue);
            ivContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (myDialog != null) {
                        myDialog.dismiss();
                    }
                }
            });

            TextView tvCount = window.findViewById(R.id.tv_count);
            tvCount.setText(count + "");
            LinearLayout llPage = window.findViewById(R.id.ll_page);
            ScreenUtils.fitScreen(activity, llPage, screenWidth, ScreenUtils.getScreenHeight(activity), true);
        } catch (Exception e) {
        }
    }

    /**
     * Finish dialog that shows only a count. Close and continue dismiss, and the exit image
     * dismisses and reports 0. Unlike the other finish dialogs, it does not call fitScreen.
     */
    public void showCyjlFinishDialog(final Activity activity, int count, final IOnBtnClick onBtnClick) {
        if (activity == null) {
            return;
        }

        try {
            if (myDialog != null && myDialog.isShowing()) {
                return;
            }

            myDialog = new AlertDialog.Builder(activity, R.style.AlertDialog).create();
            myDialog.show();
            myDialog.setOwnerActivity(activity);
            Window win = myDialog.getWindow();
            ScreenUtils.getScreenWidth(activity);
            int hight = ScreenUtils.getScreenHeight(activity);
            win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, hight);
            win.setContentView(R.layout.dialog_cyjl_finish);
            myDialog.setCancelable(false);

            //关闭
            ImageView ivClose = win.findViewById(R.id.iv_close);
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myDialog != null) {
                        myDialog.dismiss();
                    }
                }
            });

            //退出
            ImageView ivTuichu = win.findViewById(R.id.iv_tuichu);
            ivTuichu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myDialog != null) {
                        myDialog.dismiss();
                    }
                    if (onBtnClick != null) {
                        onBtnClick.onClick(0);
                    }
                }
            });

            //继续
            ImageView ivContinue = win.findViewById(R.id.iv_continue);
            ivContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myDialog != null) {
                        myDialog.dismiss();
                    }
                }
            });

            TextView tvCount = win.findViewById(R.id.tv_count);
            tvCount.setText("" + count);
        } catch (Exception e) {

        }
    }

    /**
     * 升级
     */
    public void showLevelUpDialog(final Activity activity, final LinkDialogBean linkDialogBean) {
        // Level-up dialog, normally reached through showLinkDialog with the queue head. Closing it
        // by any route removes the entry and shows the next one through the dismiss listener.
        if (activity == null || linkDialogBean == null || linkDialogBean.getObject() == null) {
            return;
        }

        try {
            UploadCyLevelBean object = (UploadCyLevelBean) linkDialogBean.getObject();
            String explvimg = object.getExplvimg();
            String explvname = object.getExplvname();
            // Both the level image and the level name are required. If either is missing, no
            // dialog is shown and the entry is removed from mListDialogInfo.
            if (TextUtils.isEmpty(explvimg) || TextUtils.isEmpty(explvname)) {
                if (mListDialogInfo != null) {
                    mListDialogInfo.remove(linkDialogBean);
                }
                showLinkDialog();
                return;
            }
            // If another dialog is up, the entry stays at the head and is retried on the next
            // showLinkDialog call, for example after the next addLinkDialog.
            if (myDialog != null && myDialog.isShowing()) {
                return;
            }

            myDialog = new AlertDialog.Builder(activity, R.style.AlertDialog).create();
            myDialog.show();
            myDialog.setOwnerActivity(activity);
            Window win = myDialog.getWindow();
            int width = ScreenUtils.getScreenWidth(activity);
            int hight = ScreenUtils.getScreenHeight(activity);
            win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, hight);
            win.setContentView(R.layout.dialog_leve_up);
            myDialog.setCancelable(false);

            // The listener, not the button, advances the queue, so any dismissal counts.
            myDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (mListDialogInfo != null) {
                        mListDialogInfo.remove(linkDialogBean);
                    }
                    showLinkDialog();
                }
            });

            ImageView ivHead = win.findViewById(R.id.iv_head);
            // The image URL and the level name both arrive URL-encoded.
            GlideUtil.loadBitmap(activity, ivHead, java.net.URLDecoder.decode(explvimg));
            TextView tvName = win.findViewById(R.id.tv_name);
            String decode = java.net.URLDecoder.decode(explvname);
            tvName.setText(decode);
            //顶部旋转圈
            ImageView ivLight3 = win.findViewById(R.id.iv_light3);
            FrameLayout.LayoutParams light3Params = (FrameLayout.LayoutParams) ivLight3.getLayoutParams();
            // The sizes scale from the screen width: the outer ring is 66.7 percent of it, the
            // middle ring 53.2 percent of the outer ring, and the inner glow 28.8 percent of the
            // outer ring. Example for a 1080 px screen: 720, 383 and 207 px.
            light3Params.width = (int) (width * 0.667);
            light3Params.height = (int) (width * 0.667);
            ivLight3.setLayoutParams(light3Params);

            // Turns the outer ring from 0 to 359 degrees every 3000 ms at constant speed and
            // repeats without end.
            ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(ivLight3, "rotation", 0, 359);
            objectAnimator3.setRepeatCount(Animation.INFINITE);
            objectAnimator3.setInterpolator(new LinearInterpolator());
            objectAnimator3.setDuration(3000);
            objectAnimator3.start();

            ImageView ivLight2 = win.findViewById(R.id.iv_light2);
            FrameLayout.LayoutParams light2Params = (FrameLayout.LayoutParams) ivLight2.getLayoutParams();
            light2Params.width = (int) (light3Params.width * 0.532);
            light2Params.height = (int) (light3Params.width * 0.532);
            ivLight2.setLayoutParams(light2Params);

            //光圈，背景
            ImageView ivLight1 = win.findViewById(R.id.iv_light1);
            FrameLayout.LayoutParams light1Params = (FrameLayout.LayoutParams) ivLight1.getLayoutParams();
            light1Params.width = (int) (light3Params.width * 0.288);
            light1Params.height = (int) (light3Params.width * 0.288);
            ivLight1.setLayoutParams(light1Params);

            //中间圈
            RelativeLayout rlHeadLevel = win.findViewById(R.id.rl_headlevel);
            FrameLayout.LayoutParams rlHeadLevelParams = (FrameLayout.LayoutParams) rlHeadLevel.getLayoutParams();
            // The head block takes the middle ring's size less 20 dp for its background, and
            // divides that by 0.82 for its frame. Example: 383 px with dp2px(20) = 60 gives 323 px
            // for the background and 393 px for the frame (323 / 0.82 = 393.9).
            int light2width = light2Params.width - ScreenUtils.dp2px(activity, 20);
            rlHeadLevelParams.width = (int) (light2width / 0.82);
            rlHeadLevelParams.height = rlHeadLevelParams.width;
            rlHeadLevel.setLayoutParams(rlHeadLevelParams);

            View viewheadbg = win.findViewById(R.id.view_headlevelbg);
            RelativeLayout.LayoutParams viewHeadLevelbgParams = (RelativeLayout.LayoutParams) viewheadbg.getLayoutParams();
            viewHeadLevelbgParams.width = light2width;
            viewHeadLevelbgParams.height = light2width;
            viewheadbg.setLayoutParams(viewHeadLevelbgParams);

            ImageView ivStar1 = win.findViewById(R.id.iv_star1);
            FrameLayout.LayoutParams ivStarParams1 = (FrameLayout.LayoutParams) ivStar1.getLayoutParams();
            // Star margins are fractions of the outer ring. For 720 px: star1 gets 230 left and 86
            // bottom, star2 244 left and 28 top, star3 201 right and 144 top, and star4 158 right
            // and 201 bottom. Which edge each margin counts from depends on the gravity set in the
            // layout.
            ivStarParams1.leftMargin = (int) (light3Params.width * 0.32);
            ivStarParams1.bottomMargin = (int) (light3Params.width * 0.12);
            ivStar1.setLayoutParams(ivStarParams1);

            ImageView ivStar2 = win.findViewById(R.id.iv_star2);
            FrameLayout.LayoutParams ivStarParams2 = (FrameLayout.LayoutParams) ivStar2.getLayoutParams();
            ivStarParams2.leftMargin = (int) (light3Params.width * 0.34);
            ivStarParams2.topMargin = (int) (light3Params.width * 0.04);
            ivStar2.setLayoutParams(ivStarParams2);

            ImageView ivStar3 = win.findViewById(R.id.iv_star3);
            FrameLayout.LayoutParams ivStarParams3 = (FrameLayout.LayoutParams) ivStar3.getLayoutParams();
            ivStarParams3.rightMargin = (int) (light3Params.width * 0.28);
            ivStarParams3.topMargin = (int) (light3Params.width * 0.2);
            ivStar3.setLayoutParams(ivStarParams3);

            ImageView ivStar4 = win.findViewById(R.id.iv_star4);
            FrameLayout.LayoutParams ivStarParams4 = (FrameLayout.LayoutParams) ivStar4.getLayoutParams();
            ivStarParams4.rightMargin = (int) (light3Params.width * 0.22);
            ivStarParams4.bottomMargin = (int) (light3Params.width * 0.28);
            ivStar4.setLayoutParams(ivStarParams4);
            LinearLayout llDes = win.findViewById(R.id.ll_des);
            LinearLayout.LayoutParams llDesParams = (LinearLayout.LayoutParams) llDes.getLayoutParams();
            // A negative top margin of 18.8 percent of the ring pulls the text block up under the
            // rings; 720 px gives -135.
            llDesParams.topMargin = -(int) (light3Params.width * 0.188);
            llDes.setLayoutParams(llDesParams);
            //关闭
            ImageView ivGreate = win.findViewById(R.id.iv_greate);
            // The only button just dismisses; the dismiss listener above does the queue work.
            ivGreate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myDialog != null) {
                        myDialog.dismiss();
                    }
                }
            });
        } catch (Exception e) {

        }
    }


    /**
     * 成就
     */
    public void showChengJiuDialog(final Activity activity, final LinkDialogBean bean) {
        // Dialog for one queued ChengJiu item. Unlike the level-up dialog, it has no dismiss
        // listener. The queue advances only after a tap on btn_chengjiu has run the card
        // animation, dismissed the dialog, removed the entry and sent the award request, whose
        // reply then calls showLinkDialog.
        if (activity == null || bean == null || bean.getObject() == null) {
            return;
        }

        try {
            ChengJiuBean.ItemsBean object = (ChengJiuBean.ItemsBean) bean.getObject();
            String cjId = object.getCjid();
            // An item without cjid is dropped from the queue and the next entry is shown, with no
            // dialog of its own.
            if (TextUtils.isEmpty(cjId)) {
                if (mListDialogInfo != null) {
                    mListDialogInfo.remove(bean);
                }
                showLinkDialog();
                return;
            }
            // As in showLevelUpDialog, another dialog on screen leaves the entry at the head for a
            // later showLinkDialog call.
            if (myDialog != null && myDialog.isShowing()) {
                return;
            }

            myDialog = new AlertDialog.Builder(activity, R.style.AlertDialog).create();
            myDialog.show();
            myDialog.setOwnerActivity(activity);
            Window win = myDialog.getWindow();
            int hight = ScreenUtils.getScreenHeight(activity);
            win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, hight);
            win.setContentView(R.layout.dialog_chengjiu);
            myDialog.setCancelable(false);

            final TextView tvChengjiu = win.findViewById(R.id.tv_chengjiu);
            final TextView tvExp = win.findViewById(R.id.tv_exp);
            final ImageView btnChengjiu = win.findViewById(R.id.btn_chengjiu);
            final ImageView ivStart1 = win.findViewById(R.id.iv_star1);
            final ImageView ivStart2 = win.findViewById(R.id.iv_star2);
            final ImageView ivStart3 = win.findViewById(R.id.iv_star3);
            final LinearLayout llStar = win.findViewById(R.id.ll_star);
            // The star row starts hidden and appears only for a positive star value.
            llStar.setVisibility(View.GONE);
            final TextView tvLevel = win.findViewById(R.id.tv_level);
            final TextView tvDes = win.findViewById(R.id.tv_des);

            final ImageView ivStarBg1 = win.findViewById(R.id.iv_star_bg1);
            final ImageView ivStarBg2 = win.findViewById(R.id.iv_star_bg2);
            final ImageView ivStarBg3 = win.findViewById(R.id.iv_star_bg3);

            try {
                String stardefaultcolor = object.getStardefaultcolor();
                if (!TextUtils.isEmpty(stardefaultcolor)) {
                    // The colour is URL-decoded first. A value Color.parseColor cannot read throws,
                    // and the tint and stars are skipped through the catch.
                    int color = Color.parseColor(java.net.URLDecoder.decode(stardefaultcolor));
                    ivStarBg1.setColorFilter(color);
                    ivStarBg2.setColorFilter(color);
                    ivStarBg3.setColorFilter(color);
                }

                // A star value that is not an integer throws here and is caught below, so no stars
                // or level number are shown; the rest of the dialog is still filled.
                String star = object.getStar();
                if (!TextUtils.isEmpty(star)) {
                    int starValue = Integer.parseInt(star);
                    if (starValue > 0) {
                        tvLevel.setVisibility(View.VISIBLE);
                        tvLevel.setText(starValue + "");
                        llStar.setVisibility(View.VISIBLE);
                        //星星
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (ivStart1 != null) {
                                    ivStart1.setVisibility(View.VISIBLE);
                                    YoYo.with(Techniques.Landing).duration(800).interpolate(new AccelerateInterpolator(4f)).playOn(ivStart1);
                                }
                            }
                        }, 400);
                    }

                    if (starValue > 1) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (ivStart2 != null) {
                                    ivStart2.setVisibility(View.VISIBLE);
                                    YoYo.with(Techniques.Landing).duration(800).interpolate(new AccelerateInterpolator(4f)).playOn(ivStart2);
                                }
                            }
                        }, 600);
                    }

                    if (starValue > 2) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (ivStart3 != null) {
                                    ivStart3.setVisibility(View.VISIBLE);
                                    YoYo.with(Techniques.Landing).duration(800).interpolate(new AccelerateInterpolator(4f)).playOn(ivStart3);
                                }
                            }
                        }, 800);
                    }
                }
            } catch (Exception e) {
                Log.e("frgrg", "showChengJiuDialog: " + e.getMessage());
            }

            String cjNmae = object.getCjname();
            if (!TextUtils.isEmpty(cjNmae)) {
                cjNmae = java.net.URLDecoder.decode(cjNmae);
                tvChengjiu.setText(cjNmae);
            }
            String cjDes = object.getCjdes();
            if (!TextUtils.isEmpty(cjDes)) {
                tvDes.setText(java.net.URLDecoder.decode(cjDes));
            }

            // awardexp is shown as it arrives, without the URL decoding applied to the name and
            // description.
            final String expValue = object.getAwardexp();
            if (!TextUtils.isEmpty(expValue)) {
                tvExp.setText(expValue);
            }

            final FrameLayout flCjContainer = win.findViewById(R.id.fl_cj_container);
            //SVGAImageView
            final SVGAImageView svgaImageView = win.findViewById(R.id.svga_chengjiu);
            // cardTmp picks which view flies away on the button tap: the SVGA view when img
            // contains ".svga", otherwise the fl_cj frame holding the static image. fl_cj is also
            // used when img is empty.
            View cardTmp = svgaImageView;
            View countView = win.findViewById(R.id.fl_cj);
            final ImageView iv_cj = win.findViewById(R.id.iv_cj);
            String img = object.getImg();
            if (!TextUtils.isEmpty(img)) {
                img = java.net.URLDecoder.decode(img);
                if (img.contains(".svga")) {
                    svgaImageView.setVisibility(View.VISIBLE);
                    flCjContainer.setVisibility(View.GONE);
                    SvgaUtil.loadSvga(activity, img, svgaImageView);
                } else {
                    svgaImageView.setVisibility(View.GONE);
                    flCjContainer.setVisibility(View.VISIBLE);
                    GlideUtil.loadBitmap(activity, iv_cj, img);
                    cardTmp = countView;
                }
            } else {
                cardTmp = countView;
            }

            // The shine behind the card turns once every 3000 ms without end, like the level-up
            // ring.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(win.findViewById(R.id.iv_shine), "rotation", 0, 359);
            objectAnimator.setRepeatCount(Animation.INFINITE);
            objectAnimator.setInterpolator(new LinearInterpolator());
            objectAnimator.setDuration(3000);
            objectAnimator.start();

            final RelativeLayout rlRoot = win.findViewById(R.id.rl_root);
            final LinearLayout llpage = win.findViewById(R.id.ll_page);

            final View cardView = cardTmp;
            final String cjid = cjId;
            btnChengjiu.setOnClickListener(new View.OnClickListener() {
                // Flags kept per listener: isAnimation ignores taps while the card sequence runs,
                // and isLoadingData stops a second award request while one is pending.
                boolean isAnimation;
                boolean isLoadingData;

                @Override
                public void onClick(View v) {
                    if (isAnimation) {
                        return;
                    }

                    isAnimation = true;
                    /**
                     * 1、CARD 从当前位置移到目标位置
                     * 2、进行旋转卡片
                     * 3、卡片逐渐消失
                     */
                    int[] pos = new int[2];
                    // The card is moved into rlRoot at the same on-screen spot so it can travel
                    // over the whole dialog; its window position minus the root's gives the
                    // offset. Example: a card at (390, 700) with the root at (0, 60) gets
                    // leftMargin 390 and topMargin 640, at its measured size.
                    cardView.getLocationInWindow(pos);
                    final int width = cardView.getWidth();
                    final int hight = cardView.getHeight();
                    int[] p = new int[2];
                    rlRoot.getLocationInWindow(p);
                    int x0 = pos[0] - p[0];
                    int y0 = pos[1] - p[1];
                    ViewGroup g = (ViewGroup) cardView.getParent();
                    if (g != null) {
                        g.removeView(cardView);
                    }
                    RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(width, hight);
                    params1.topMargin = y0;
                    params1.leftMargin = x0;
                    rlRoot.addView(cardView, params1);

                    // An SVGA card that is not already playing is started, so it animates during
                    // the flight.
                    if ((cardView instanceof SVGAImageView) && !((SVGAImageView) cardView).isAnimating()) {
                        ((SVGAImageView) cardView).startAnimation();
                    }
                    // The page around the card is hidden, leaving only the card over the root.
                    llpage.setVisibility(View.GONE);
                    // The target translation moves the card's centre to the screen centre.
                    // Example: on a 1080 x 1920 screen, a card at (390, 700) sized 300 x 400 gives
                    // x = 540 - (390 + 150) = 0 and y = 960 - (700 + 200) = 60.
                    int mLocationX = ScreenUtils.getScreenWidth(activity) / 2 - (pos[0] + width / 2);
                    int mLocationY = ScreenUtils.getScreenHeight(activity) / 2 - (pos[1] + hight / 2);
                    //开始运行路线
                    Path path = new Path();
                    path.moveTo(0, 0);
                    path.lineTo(mLocationX, mLocationY);
                    // The straight path from (0, 0) to that offset is measured, so the animator
                    // below can step along it by length.
                    final PathMeasure mPathMeasure = new PathMeasure(path, false);
                    final float[] mCurrentPosition = new float[2];
                    final float maxMaxLength = mPathMeasure.getLength();

                    // Over 500 ms the card follows the path and grows from scale 1 to 1.25; at
                    // half the length the scale is 1 + 0.5 * 0.25 = 1.125.
                    ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, maxMaxLength);
                    valueAnimator.setDuration(500);
                    valueAnimator.setInterpolator(new AccelerateInterpolator());
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float animatedValue = (float) animation.getAnimatedValue();
                            if (mPathMeasure != null && cardView != null) {
                                mPathMeasure.getPosTan(animatedValue, mCurrentPosition, null);
                                cardView.setTranslationX(mCurrentPosition[0]);
                                cardView.setTranslationY(mCurrentPosition[1]);
                            }
                            float scale = animatedValue / maxMaxLength * 0.25f;
                            scale += 1f;
                            cardView.setScaleX(scale);
                            cardView.setScaleY(scale);
                        }
                    });
                    valueAnimator.start();

                    valueAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            //旋转
                            final ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(cardView, "rotationY", 0, 360 * 2);
                            objectAnimator1.setInterpolator(new AccelerateDecelerateInterpolator());
                            objectAnimator1.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    //缩小消失
                                    final float scaledMin = cardView.getScaleX();
                                    ValueAnimator valueAnimator = ValueAnimator.ofFloat(scaledMin, 0);
                                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                        @Override
                                        public void onAnimationUpdate(ValueAnimator animation) {
                                            float animatedValue = (float) animation.getAnimatedValue();
                                            cardView.setScaleY(animatedValue);
                                            cardView.setScaleX(animatedValue);
                                            float alpha = (scaledMin - animatedValue) / scaledMin;
                                            cardView.setAlpha(1f - alpha);
                                        }
                                    });
                                    valueAnimator.setInterpolator(new AccelerateInterpolator());
                                    valueAnimator.setDuration(500);
                                    valueAnimator.addListener(new Animator.AnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            // Animation done: the dialog is dismissed and the
                                            // queue entry removed here, because this dialog has no
                                            // dismiss listener; the award request follows.
                                            isAnimation = false;
                                            if (myDialog != null) {
                                                myDialog.dismiss();
                                            }
                                            if (mListDialogInfo != null) {
                                                mListDialogInfo.remove(bean);
                                            }
                                            if (isLoadingData) {
                                                return;
                                            }
                                            isLoadingData = true;
                                            HashMap<String, String> maps = new HashMap<>();
                                            maps.put("action", "getCjAward");
                                            maps.put("cjids", cjid);

                                            // Claims the award with action getCjAward, passing the
                                            // item's cjid as cjids.
                                            HttpUtil.getInstance().postFormRequest(activity, "https://app.idiomgame.example//webservice/chengjiu/chengjiu.ashx", maps, "", new HttpUtil.DataCallBack() {
                                                @Override
                                                public void requestSuccess(String result) throws Exception {
                                                    isLoadingData = false;
                                                    Gson gson = new Gson();
                                                    UploadCyLevelBean bean = null;
                                                    try {
                                                        bean = gson.fromJson(result, UploadCyLevelBean.class);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    // On status 0, exp and coin are read, with an empty
                                                    // value meaning 0. A local entry of type "cj" is
                                                    // then written on a worker thread, and the top
                                                    // activity is asked to refresh if it is a
                                                    // BaseActivity.
                                                    if (bean != null && bean.getStatus() == 0) {
                                                        //提交成功
                                                        int exp = TextUtils.isEmpty(bean.getExp()) ? 0 : Integer.parseInt(bean.getExp());
                                                        final int xueshi = exp;
                                                        int coin = TextUtils.isEmpty(bean.getCoin()) ? 0 : Integer.parseInt(bean.getCoin());
                                                        final int mConis = coin;
                                                        ThreadPoolUtils.execute(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                DbService.getInstance(activity).insertXueShiCoinMx(SharedPreferencesUtil.getInstance(activity).getUserid(), "cj", "", xueshi, mConis);
                                                            }
                                                        });

                                                        Activity ac = AppManager.getInstance().getTopActivity();
                                                        if (ac != null && ac instanceof BaseActivity) {
                                                            ((BaseActivity) ac).onNeedResumePage();
                                                        }
                                                        //升级
                                                        String leve = bean.getLevelup();
                                                        if ("1".equals(leve)){
                                                            addLevelUPLinkDialog(bean,0);
                                                        }
                                                    }
                                                    // Runs for every response, whatever its
                                                    // status.
                                                    showLinkDialog();
                                                }

                                                @Override
                                                public void requestFailure(Request request, IOException e) {
                                                    // On failure the loading flag is cleared and the
                                                    // queue moves on; nothing is written locally.
                                                    isLoadingData = false;
                                                    showLinkDialog();
                                                }
                                            });
                                        }

                                        @Override
                                        public void onAnimationCancel(Animator animation) {

                                        }

                                        @Override
                                        public void onAnimationRepeat(Animator animation) {

                                        }
                                    });
                                    valueAnimator.start();
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            });
                            objectAnimator1.setDuration(2000).start();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                }
            });
        } catch (Exception e) {
            Log.e("frgrg", "showChengJiuDialog: " + e.getMessage());
        }
    }

    /**
     * Opens the leaderboard dialog through its own field, at full screen width and 80 percent of
     * the screen height (1536 px on a 1920 px screen), passing data through to it. A null activity
     * or empty data does nothing.
     */
    public void showKlcyPaihangbangDialog(Activity context, String data) {
        if (context != null) {
            if (!TextUtils.isEmpty(data)) {
                // a dialog that is already showing is left alone
                if (klcyPaihangbangDialog == null || !klcyPaihangbangDialog.isShowing()) {
                    int dialogWidth = ScreenUtils.getScreenWidth(context);
                    int dialogHeight = (int) (ScreenUtils.getScreenHeight(context) * 0.8);
                    klcyPaihangbangDialog = new KlcyPaihangbangDialog(context, dialogWidth, dialogHeight, data);
                    klcyPaihangbangDialog.show();
                }
            }
        }
    }

    /**
     * Dialog for a ChengJiu item that has not been obtained. url, name and des are all required
     * and URL-decoded. This dialog stays cancelable, and tapping the root acts like the close
     * icon. The scale animation on rl_dialog starts as soon as the view is found.
     */
    public void showMyChengjiuNotGetDiaolog(Activity context, String url, String name, String des) {
        try {
            if (context == null) return;
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(des)) {
                // a dialog that is already showing is left alone
                if (myDialog == null || !myDialog.isShowing()) {
                    myDialog = new AlertDialog.Builder(context, R.style.AlertDialog).create();
                    myDialog.show();
                    myDialog.setOwnerActivity(context);
                    Window window = myDialog.getWindow();
                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(context));
                    window.setContentView(R.layout.dialog_cj_no_get);

                    LinearLayout ll_page = (LinearLayout) window.findViewById(R.id.ll_page);
                    ScreenUtils.fitScreen(context, ll_page, ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context), true);

                    RelativeLayout rl_dialog = (RelativeLayout) window.findViewById(R.id.rl_dialog);
                    AnimationUtil.scaleOutAnimation(rl_dialog);

                    ImageView iv_close = (ImageView) window.findViewById(R.id.iv_close);
                    iv_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (myDialog != null) {
                                myDialog.dismiss();
                            }
                        }
                    });

                    LinearLayout ll_root = (LinearLayout) window.findViewById(R.id.ll_root);
                    ll_root.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (iv_close != null) {
                                iv_close.performClick();
                            }
                        }
                    });
                    ImageView iv_cj = (ImageView) window.findViewById(R.id.iv_cj);
                    GlideUtil.loadBitmap(context, iv_cj, URLDecoder.decode(url));

                    TextView tv_name = (TextView) window.findViewById(R.id.tv_name);
                    tv_name.setText(URLDecoder.decode(name));

                    TextView tv_des = (TextView) window.findViewById(R.id.tv_des);
                    tv_des.setText(URLDecoder.decode(des));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dialog for an obtained ChengJiu item. Beyond the same decoded image, name and description,
     * level drives the progress image, the stars and the tab image, and levelBgColor tints the
     * three star backgrounds.
     */
    public void showMyChengjiuHasGetDiaolog(Activity context, String url, String name, String des, String level, String levelBgColor, String nextLevelDes) {
        try {
            if (context == null) return;
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(des)) {
                // a dialog that is already showing is left alone
                if (myDialog == null || !myDialog.isShowing()) {
                    myDialog = new AlertDialog.Builder(context, R.style.AlertDialog).create();
                    myDialog.show();
                    myDialog.setOwnerActivity(context);
                    Window window = myDialog.getWindow();
                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(context));
                    window.setContentView(R.layout.dialog_cj_has_get);

                    LinearLayout ll_page = (LinearLayout) window.findViewById(R.id.ll_page);
                    ScreenUtils.fitScreen(context, ll_page, ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context), true);

                    ImageView iv_close = (ImageView) window.findViewById(R.id.iv_close);
                    iv_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (myDialog != null) {
                                myDialog.dismiss();
                            }
                        }
                    });

                    RelativeLayout rl_dialog = (RelativeLayout) window.findViewById(R.id.rl_dialog);
                    AnimationUtil.startRatationScaleAnimation(rl_dialog);

                    LinearLayout ll_root = (LinearLayout) window.findViewById(R.id.ll_root);
                    ll_root.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (iv_close != null) {
                                iv_close.performClick();
                            }
                        }
                    });
                    ImageView iv_cj = (ImageView) window.findViewById(R.id.iv_cj);
                    GlideUtil.loadBitmap(context, iv_cj, URLDecoder.decode(url));

                    TextView tv_name = (TextView) window.findViewById(R.id.tv_name);
                    tv_name.setText(URLDecoder.decode(name));

                    TextView tv_des = (TextView) window.findViewById(R.id.tv_des);
                    tv_des.setText(URLDecoder.decode(des));

                    ImageView iv_level = (ImageView) window.findViewById(R.id.iv_level);//进度条
                    TextView tv_desnext = (TextView) window.findViewById(R.id.tv_desnext);//进度条描述
                    // The progress parts and stars start hidden and the tab image empty; only the
                    // level block below turns them on.
                    iv_level.setVisibility(View.GONE);
                    tv_desnext.setVisibility(View.GONE);

                    ImageView iv_star1 = (ImageView) window.findViewById(R.id.iv_star1);//进度星星
                    iv_star1.setVisibility(View.GONE);

                    ImageView iv_star2 = (ImageView) window.findViewById(R.id.iv_star2);//进度星星
                    iv_star2.setVisibility(View.GONE);
                    ImageView iv_star3 = (ImageView) window.findViewById(R.id.iv_star3);//进度星星
                    iv_star3.setVisibility(View.GONE);

                    ImageView iv_starbg1 = (ImageView) window.findViewById(R.id.iv_star_bg1);//进度星星背景
                    ImageView iv_starbg2 = (ImageView) window.findViewById(R.id.iv_star_bg2);//进度星星背景
                    ImageView iv_starbg3 = (ImageView) window.findViewById(R.id.iv_star_bg3);//进度星星背景

                    // A colour string that Color.parseColor rejects throws to the outer catch,
                    // which also skips the level block below.
                    if (!TextUtils.isEmpty(levelBgColor)) {
                        int color = Color.parseColor(URLDecoder.decode(levelBgColor));
                        iv_starbg1.setColorFilter(color);
                        iv_starbg2.setColorFilter(color);
                        iv_starbg3.setColorFilter(color);
                    }

                    LinearLayout ll_star = (LinearLayout) window.findViewById(R.id.ll_star);//进度星星

                    ImageView iv_tab = (ImageView) window.findViewById(R.id.iv_tab);
                    iv_tab.setImageDrawable(null);

                    // Each threshold overrides the one before. Level 1 shows jdt1, star1 and
                    // lv_tb1; level 2 switches to jdt2 and lv_tb2 and adds star2; 3 or higher
                    // reaches jdt3, lv_tb3 and all three stars. Zero or below hides the star row,
                    // and a non-numeric level throws to the outer catch.
                    if (!TextUtils.isEmpty(level)) {
                        int l = Integer.parseInt(level);
                        if(l<=0){
                            ll_star.setVisibility(View.GONE);
                        }
                        if (l > 0) {
                            iv_level.setVisibility(View.VISIBLE);
                            tv_desnext.setVisibility(View.VISIBLE);
                            iv_level.setImageResource(R.mipmap.jdt1);
                            if (!TextUtils.isEmpty(nextLevelDes)) {
                                tv_desnext.setText(URLDecoder.decode(nextLevelDes));
                            }
                            ll_star.setVisibility(View.VISIBLE);
                            iv_star1.setVisibility(View.VISIBLE);
                            iv_tab.setImageResource(R.mipmap.lv_tb1);
                        }
                        if (l > 1) {
                            iv_level.setImageResource(R.mipmap.jdt2);
                            iv_star2.setVisibility(View.VISIBLE);
                            iv_tab.setImageResource(R.mipmap.lv_tb2);
                        }
                        if (l > 2) {
                            iv_level.setImageResource(R.mipmap.jdt3);
                            iv_star3.setVisibility(View.VISIBLE);
                            iv_tab.setImageResource(R.mipmap.lv_tb3);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Non-cancelable dialog shown after a password reset. It displays phone as given, and its
     * button dismisses the dialog and then finishes the activity that was passed in.
     */
    public void showFindPwdSuccess(Activity context, String phone) {
        if (context == null) return;
        try {
            // a dialog that is already showing is left alone
            if (myDialog == null || !myDialog.isShowing()) {
                myDialog = new AlertDialog.Builder(context, R.style.AlertDialog).create();
                myDialog.show();
                myDialog.setOwnerActivity(context);
                Window window = myDialog.getWindow();
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(context));
                window.setContentView(R.layout.dialog_find_pwd_success);
                myDialog.setCancelable(false);

                LinearLayout ll_page = (LinearLayout) window.findViewById(R.id.ll_page);
                ScreenUtils.fitScreen(context, ll_page, ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context), true);

                TextView tv_phone = (TextView) window.findViewById(R.id.tv_phone);
                TextView tv_btn_ok = (TextView) window.findViewById(R.id.tv_btn_ok);

                if (!TextUtils.isEmpty(phone)) {
                    tv_phone.setVisibility(View.VISIBLE);
                    tv_phone.setText(phone);
                } else {
                    tv_phone.setVisibility(View.GONE);
                }

                tv_btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (myDialog != null) {
                            myDialog.dismiss();
                        }
                        context.finish();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same shape without a phone number; its button also finishes the activity.
     */
    public void showUpdatePwdSuccess(Activity context) {
        if (context == null) return;
        try {
            // a dialog that is already showing is left alone
            if (myDialog == null || !myDialog.isShowing()) {
                myDialog = new AlertDialog.Builder(context, R.style.AlertDialog).create();
                myDialog.show();
                myDialog.setOwnerActivity(context);
                Window window = myDialog.getWindow();
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(context));
                window.setContentView(R.layout.dialog_update_pwd_success);
                myDialog.setCancelable(false);

                LinearLayout ll_page = (LinearLayout) window.findViewById(R.id.ll_page);
                ScreenUtils.fitScreen(context, ll_page, ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context), true);


                TextView tv_btn_ok = (TextView) window.findViewById(R.id.tv_btn_ok);
                tv_btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (myDialog != null) {
                            myDialog.dismiss();
                        }
                        context.finish();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * title and phone are shown as given, while content is URL-decoded and parsed as HTML; an
     * empty title keeps the layout's text. The button finishes the activity.
     */
    public void showBindPhoneSuccess(Activity context, String phone, String title, String content) {
        if (context == null) return;
        try {
            // a dialog that is already showing is left alone
            if (myDialog == null || !myDialog.isShowing()) {
                myDialog = new AlertDialog.Builder(context, R.style.AlertDialog).create();
                myDialog.show();
                myDialog.setOwnerActivity(context);
                Window window = myDialog.getWindow();
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(context));
                window.setContentView(R.layout.dialog_bind_phone_success);
                myDialog.setCancelable(false);

                LinearLayout ll_page = (LinearLayout) window.findViewById(R.id.ll_page);
                ScreenUtils.fitScreen(context, ll_page, ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context), true);

                TextView tv_phone = (TextView) window.findViewById(R.id.tv_phone);
                TextView tv_content = (TextView) window.findViewById(R.id.tv_content);
                TextView tv_btn_ok = (TextView) window.findViewById(R.id.tv_btn_ok);
                TextView tv_title = (TextView) window.findViewById(R.id.tv_title);

                if (!TextUtils.isEmpty(title)) {
                    tv_title.setText(title);
                }

                if (!TextUtils.isEmpty(phone)) {
                    tv_phone.setVisibility(View.VISIBLE);
                    tv_phone.setText(phone);
                } else {
                    tv_phone.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(content)) {
                    tv_content.setText(Html.fromHtml(URLDecoder.decode(content)));
                } else {
                    tv_content.setText("");
                }

                tv_btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (myDialog != null) {
                            myDialog.dismiss();
                        }
                        context.finish();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * iSuccess runs from the dismiss listener, so it fires however the dialog closes, including a
     * back press, because this dialog stays cancelable. The button and a root tap both just
     * dismiss.
     */
    public void showFreeVipGetSuccess(Activity context, ISuccess iSuccess) {
        if (context == null) return;
        try {
            // a dialog that is already showing is left alone
            if (myDialog == null || !myDialog.isShowing()) {
                myDialog = new AlertDialog.Builder(context, R.style.AlertDialog).create();
                myDialog.show();
                myDialog.setOwnerActivity(context);
                Window window = myDialog.getWindow();
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(context));
                window.setContentView(R.layout.dialog_freevip_get_success);
                myDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (iSuccess != null) {
                            iSuccess.success();
                        }
                    }
                });

                LinearLayout ll_page = (LinearLayout) window.findViewById(R.id.ll_page);
                ScreenUtils.fitScreen(context, ll_page, ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context), true);

                TextView tv_btn_ok = (TextView) window.findViewById(R.id.tv_btn_ok);
                tv_btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (myDialog != null) {
                            myDialog.dismiss();
                        }
                    }
                });

                LinearLayout ll_root = (LinearLayout) window.findViewById(R.id.ll_root);
                ll_root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (tv_btn_ok != null) {
                            tv_btn_ok.performClick();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the number of coins needed. The button or a root tap closes it, and nothing is
     * reported.
     */
    public void showConNotEnough(Activity context, int needCoin) {
        if (context == null) return;
        try {
            // a dialog that is already showing is left alone
            if (myDialog == null || !myDialog.isShowing()) {
                myDialog = new AlertDialog.Builder(context, R.style.AlertDialog).create();
                myDialog.show();
                myDialog.setOwnerActivity(context);
                Window window = myDialog.getWindow();
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(context));
                window.setContentView(R.layout.dialog_coin_not_enough);

                TextView tv_needcoin = (TextView) window.findViewById(R.id.tv_needcoin);
                tv_needcoin.setText("" + needCoin);

                TextView tv_btn_ok = (TextView) window.findViewById(R.id.tv_btn_ok);
                tv_btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (myDialog != null) {
                            myDialog.dismiss();
                        }
                    }
                });

                LinearLayout ll_root = (LinearLayout) window.findViewById(R.id.ll_root);
                ll_root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (tv_btn_ok != null) {
                            tv_btn_ok.performClick();
                        }
                    }
                });

                LinearLayout ll_page = (LinearLayout) window.findViewById(R.id.ll_page);
                ScreenUtils.fitScreen(context, ll_page, ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Confirmation dialog with an SVGA banner chosen by vipLevel: the string "7" plays
     * confirm_duihuan.svga, and every other value, null included, plays duihuan_vip_not7.svga.
     * Only tv_btn_ok calls iSuccess; cancel and root taps just close.
     */
    public void showConfrimDuihuan(Activity context, String vipLevel, int needCoin, ISuccess iSuccess) {
        if (context == null) return;
        try {
            // a dialog that is already showing is left alone
            if (myDialog == null || !myDialog.isShowing()) {
                myDialog = new AlertDialog.Builder(context, R.style.AlertDialog).create();
                myDialog.show();
                myDialog.setOwnerActivity(context);
                Window window = myDialog.getWindow();
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(context));
                window.setContentView(R.layout.dialog_coinfirm_duihuan);
                SVGAImageView svgaConfirm = (SVGAImageView) window.findViewById(R.id.svga_confirm_duihuan);
                if("7".equals(vipLevel)){
                    SvgaUtil.loadLocalSvga(context, "confirm_duihuan.svga", svgaConfirm);
                }else{
                    SvgaUtil.loadLocalSvga(context, "duihuan_vip_not7.svga", svgaConfirm);
                }

                TextView tv_need_coin = (TextView) window.findViewById(R.id.tv_need_coin);
                tv_need_coin.setText("" + needCoin);

                LinearLayout ll_page = (LinearLayout) window.findViewById(R.id.ll_page);
                ScreenUtils.fitScreen(context, ll_page, ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context), true);

                TextView tv_btn_ok = (TextView) window.findViewById(R.id.tv_btn_ok);
                tv_btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (myDialog != null) {
                            myDialog.dismiss();
                        }
                        if (iSuccess != null) {
                            iSuccess.success();
                        }
                    }
                });

                TextView tv_cancle = (TextView) window.findViewById(R.id.tv_cancle);
                tv_cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (myDialog != null) {
                            myDialog.dismiss();
                        }
                    }
                });

                LinearLayout ll_root = (LinearLayout) window.findViewById(R.id.ll_root);
                ll_root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (tv_cancle != null) {
                            tv_cancle.performClick();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Here iSuccess is tied to the button, not to dismissal. A root tap clicks the button and so
     * reports success, while a back press closes the dialog without it.
     */
    public void showChangeVipSuccess(Activity context, ISuccess iSuccess) {
        if (context == null) return;
        try {
            // a dialog that is already showing is left alone
            if (myDialog == null || !myDialog.isShowing()) {
                myDialog = new AlertDialog.Builder(context, R.style.AlertDialog).create();
                myDialog.show();
                myDialog.setOwnerActivity(context);
                Window window = myDialog.getWindow();
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(context));
                window.setContentView(R.layout.dialog_changevip_success);

                LinearLayout ll_page = (LinearLayout) window.findViewById(R.id.ll_page);
                ScreenUtils.fitScreen(context, ll_page, ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context), true);

                TextView tv_btn_ok = (TextView) window.findViewById(R.id.tv_btn_ok);
                tv_btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (myDialog != null) {
                            myDialog.dismiss();
                        }
                        if (iSuccess != null) {
                            iSuccess.success();
                        }
                    }
                });

                LinearLayout ll_root = (LinearLayout) window.findViewById(R.id.ll_root);
                ll_root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (tv_btn_ok != null) {
                            tv_btn_ok.performClick();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Trial dialog that needs a non-empty days string. Its only button closes it and starts the
     * CzVip flow through ClickUtil.
     */
    public void showVipTiyanDialog(Activity context, String days) {
        try {
            if (context == null) return;
            if (!TextUtils.isEmpty(days)) {
                // a dialog that is already showing is left alone
                if (myDialog == null || !myDialog.isShowing()) {
                    myDialog = new AlertDialog.Builder(context, R.style.AlertDialog).create();
                    myDialog.show();
                    myDialog.setOwnerActivity(context);
                    Window window = myDialog.getWindow();
                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(context));
                    window.setContentView(R.layout.dialog_tiyan_vip);
                    myDialog.setCancelable(false);

                    LinearLayout ll_page = (LinearLayout) window.findViewById(R.id.ll_page);
                    ScreenUtils.fitScreen(context, ll_page, ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context), true);

                    TextView tv_days = (TextView) window.findViewById(R.id.tv_days);
                    tv_days.setText(days);

                    ImageView tv_lingqu = (ImageView) window.findViewById(R.id.tv_lingqu);
                    tv_lingqu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (myDialog != null) {
                                myDialog.dismiss();
                            }

                            ClickBean clickBean = new ClickBean();
                            clickBean.setMethod("CzVip");
                            ClickUtil.click(context, clickBean);
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * count replaces the layout's text only when it is not empty. The button or a root tap closes
     * the dialog.
     */
    public void showGameLocked(Activity context, String count) {
        if (context == null) return;
        try {
            // a dialog that is already showing is left alone
            if (myDialog == null || !myDialog.isShowing()) {
                myDialog = new AlertDialog.Builder(context, R.style.AlertDialog).create();
                myDialog.show();
                myDialog.setOwnerActivity(context);
                Window window = myDialog.getWindow();
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(context));
                window.setContentView(R.layout.dialog_locked);

                LinearLayout ll_page = (LinearLayout) window.findViewById(R.id.ll_page);
                ScreenUtils.fitScreen(context, ll_page, ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context), true);


                TextView tv_btn_ok = (TextView) window.findViewById(R.id.tv_btn_ok);
                tv_btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (myDialog != null) {
                            myDialog.dismiss();
                        }
                    }
                });


                LinearLayout ll_root = (LinearLayout) window.findViewById(R.id.ll_root);
                ll_root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (tv_btn_ok != null) {
                            tv_btn_ok.performClick();
                        }
                    }
                });

                TextView tv_count = (TextView) window.findViewById(R.id.tv_count);
                if (!TextUtils.isEmpty(count)) {
                    tv_count.setText(count);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    /**
     * 关于金币的弹窗
     */
    public void showAboutCoin(Activity activity, String coincount){
        // The explanation dialogs from here on share one pattern: OK or a root tap closes them,
        // and nothing is reported. coincount is joined into the sentence by string concatenation,
        // so a null shows as "null".
        if(activity == null) {
            return;
        }
        try{
            if (myDialog != null && myDialog.isShowing()) {
                return;
            }
            myDialog = new AlertDialog.Builder(activity,R.style.AlertDialog).create();
            myDialog.show();
            myDialog.setOwnerActivity(activity);
            Window window = myDialog.getWindow();
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,ScreenUtils.getScreenHeight(activity));
            window.setContentView(R.layout.dialog_about_coin);
            TextView tvOk = window.findViewById(R.id.tv_btn_ok);
            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(myDialog != null) {
                        myDialog.dismiss();
                    }
                }
            });
            LinearLayout linearLayout = window.findViewById(R.id.ll_root);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(tvOk != null){
                        tvOk.performClick();
                    }
                }
            });

            TextView tv_coin_des = window.findViewById(R.id.tv_coin_des);
            tv_coin_des.setText("通过每日一学、每日练习、成语闯关、看图闯关、看意思闯关、成语找茬、成语接龙等，都可以获得金币。每日最高可拿"+coincount+"金币。");
            LinearLayout ll_page = window.findViewById(R.id.ll_page);
            ScreenUtils.fitScreen(activity,ll_page, ScreenUtils.getScreenWidth(activity),ScreenUtils.getScreenHeight(activity),true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 说明弹窗（dialog_about_cyk），点击确定或空白处关闭
     */
    public void showAboutCYK(Activity activity){
        if(activity == null) {
            return;
        }
        // Static explanation with no arguments; only the layout differs from the other explanation
        // dialogs.
        try{
            if (myDialog != null && myDialog.isShowing()) {
                return;
            }
            myDialog = new AlertDialog.Builder(activity,R.style.AlertDialog).create();
            myDialog.show();
            myDialog.setOwnerActivity(activity);
            Window window = myDialog.getWindow();
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,ScreenUtils.getScreenHeight(activity));
            window.setContentView(R.layout.dialog_about_cyk);
            TextView tvOk = window.findViewById(R.id.tv_btn_ok);
            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(myDialog != null) {
                        myDialog.dismiss();
                    }
                }
            });
            LinearLayout linearLayout = window.findViewById(R.id.ll_root);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(tvOk != null){
                        tvOk.performClick();
                    }
                }
            });

            LinearLayout ll_page = window.findViewById(R.id.ll_page);
            ScreenUtils.fitScreen(activity,ll_page, ScreenUtils.getScreenWidth(activity),ScreenUtils.getScreenHeight(activity),true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关于游戏的体力
     */
    public void showAboutTili(Activity activity, String costtili,  String deftili,String vipmoretili){
        // The three strings are inserted into two fixed sentences by concatenation, exactly as
        // given.
        if(activity == null) {
            return;
        }
        try{
            if (myDialog != null && myDialog.isShowing()) {
                return;
            }
            myDialog = new AlertDialog.Builder(activity,R.style.AlertDialog).create();
            myDialog.show();
            myDialog.setOwnerActivity(activity);
            Window window = myDialog.getWindow();
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,ScreenUtils.getScreenHeight(activity));
            window.setContentView(R.layout.dialog_about_tili);
            TextView tvOk = window.findViewById(R.id.tv_btn_ok);
            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(myDialog != null) {
                        myDialog.dismiss();
                    }
                }
            });
            LinearLayout linearLayout = window.findViewById(R.id.ll_root);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(tvOk != null){
                        tvOk.performClick();
                    }
                }
            });

            TextView tv_abouttili = window.findViewById(R.id.tv_abouttili);
            tv_abouttili.setText("玩快乐成语时会消耗体力。"+costtili+"默认有 "+deftili+" 点体力，玩 1 关会扣除一点体力。");
            TextView tv_tilides = window.findViewById(R.id.tv_tilides);
            tv_tilides.setText("普通用户默认有 "+vipmoretili + " 点体力，升级VIP用户可以获得无限体力！");

            LinearLayout ll_page = window.findViewById(R.id.ll_page);
            ScreenUtils.fitScreen(activity,ll_page, ScreenUtils.getScreenWidth(activity),ScreenUtils.getScreenHeight(activity),true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关于游戏的学识值
     */
    public void showAboutXueshi(Activity activity){
        if(activity == null) {
            return;
        }
        try{
            if (myDialog != null && myDialog.isShowing()) {
                return;
            }
            myDialog = new AlertDialog.Builder(activity,R.style.AlertDialog).create();
            myDialog.show();
            myDialog.setOwnerActivity(activity);
            Window window = myDialog.getWindow();
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,ScreenUtils.getScreenHeight(activity));
            window.setContentView(R.layout.dialog_about_xueshi);
            TextView tvOk = window.findViewById(R.id.tv_btn_ok);
            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(myDialog != null) {
                        myDialog.dismiss();
                    }
                }
            });
            LinearLayout linearLayout = window.findViewById(R.id.ll_root);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(tvOk != null){
                        tvOk.performClick();
                    }
                }
            });

            LinearLayout ll_page = window.findViewById(R.id.ll_page);
            ScreenUtils.fitScreen(activity,ll_page, ScreenUtils.getScreenWidth(activity),ScreenUtils.getScreenHeight(activity),true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 体力宝箱弹窗，可直接领取或加倍领取
     */
    public void showBaoXiang(final  Activity activity, final int getcount, int beishu, String videobtnname, final IOnGetBaoXiangSuccess iOnGetBaoXiangSuccess){
        // Chest dialog with two ways to collect: tv_btn_open reports getcount, and ll_btn_fanbei
        // reports getcount * beishu, for example 5 * 3 = 15. It is not cancelable, so one of the
        // two must be chosen.
        if(activity == null) {
            return;
        }
        try{
            if (myDialog != null && myDialog.isShowing()) {
                return;
            }
            myDialog = new AlertDialog.Builder(activity,R.style.AlertDialog).create();
            myDialog.show();
            myDialog.setOwnerActivity(activity);
            Window window = myDialog.getWindow();
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,ScreenUtils.getScreenHeight(activity));
            window.setContentView(R.layout.dialog_baoxiang);
            myDialog.setCancelable(false);

            TextView tv_dgcount = window.findViewById(R.id.tv_tili_count);
            tv_dgcount.setText(getcount+"");
            TextView tv_fanbei_count = window.findViewById(R.id.tv_fanbei_count);
            tv_fanbei_count.setText(beishu+"");
            TextView tv_btn_open = window.findViewById(R.id.tv_btn_open);
            tv_btn_open.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(myDialog != null) {
                        myDialog.dismiss();
                    }
                    if(iOnGetBaoXiangSuccess != null){
                        iOnGetBaoXiangSuccess.onSuccess(getcount);
                    }
                }
            });

            LinearLayout ll_btn_fanbei = window.findViewById(R.id.ll_btn_fanbei);
            ll_btn_fanbei.setOnClickListener(new View.OnClickListener() {
                // The multiplied path ignores every tap after the first for this dialog's
                // listener; the plain button has no such flag.
                private boolean canClick = true;
                @Override
                public void onClick(View v) {
                    if(!canClick){
                        return;
                    }
                    canClick = false;

                    if(myDialog != null) {
                        myDialog.dismiss();
                    }
                    if(iOnGetBaoXiangSuccess != null){
                        //按倍数加倍领取
                        iOnGetBaoXiangSuccess.onSuccess(getcount*beishu);
                    }



                }
            });
            LinearLayout ll_page = window.findViewById(R.id.ll_page);
            ScreenUtils.fitScreen(activity,ll_page,ScreenUtils.getScreenWidth(activity),
                    ScreenUtils.getScreenHeight(activity),true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开宝箱成功的弹窗显示
     */
    public void showBaoXiangSuccess(Activity activity, int getcount , final ISuccess iSuccess){
        // iSuccess runs on dismissal, whether from the OK button, a root tap or a back press.
        if(activity == null) {
            return;
        }
        try{
            if (myDialog != null && myDialog.isShowing()) {
                return;
            }
            myDialog = new AlertDialog.Builder(activity,R.style.AlertDialog).create();
            myDialog.show();
            myDialog.setOwnerActivity(activity);
            Window window = myDialog.getWindow();
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,ScreenUtils.getScreenHeight(activity));
            window.setContentView(R.layout.dialog_baoxiang_success);

            TextView tv_dgcount = window.findViewById(R.id.tv_tili_count);
            tv_dgcount.setText(getcount+"");
            myDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if(iSuccess != null){
                        iSuccess.success();
                    }
                }
            });

            TextView tvOk = window.findViewById(R.id.tv_btn_ok);
            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(myDialog != null) {
                        myDialog.dismiss();
                    }
                }
            });

            LinearLayout linearLayout = window.findViewById(R.id.ll_root);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(tvOk != null){
                        tvOk.performClick();
                    }
                }
            });
            LinearLayout ll_page = window.findViewById(R.id.ll_page);
            ScreenUtils.fitScreen(activity,ll_page,ScreenUtils.getScreenWidth(activity),
                    ScreenUtils.getScreenHeight(activity),true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示微信客服弹框
     */

    public void showWxkfDialog(Activity activity){
        // The contact id comes from SharedPreferencesUtil.getKf_wx and is appended to a fixed
        // message.
        if(activity == null) {
            return;
        }
        try{
            if (myDialog != null && myDialog.isShowing()) {
                return;
            }
            myDialog = new AlertDialog.Builder(activity,R.style.AlertDialog).create();
            myDialog.show();
            myDialog.setOwnerActivity(activity);
            Window window = myDialog.getWindow();
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,ScreenUtils.getScreenHeight(activity));
            window.setContentView(R.layout.dialog_kfwx);

            TextView tv_aboutkf = window.findViewById(R.id.tv_aboutkf);
            tv_aboutkf.setText("如果您在支付中遇到任何问题,请添加并联系客服微信处理。\n微信号："+SharedPreferencesUtil.getInstance(activity).getKf_wx());


            TextView tvOk = window.findViewById(R.id.tv_btn_ok);
            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(myDialog != null) {
                        myDialog.dismiss();
                    }
                }
            });
            LinearLayout linearLayout = window.findViewById(R.id.ll_root);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(tvOk != null){
                        tvOk.performClick();
                    }
                }
            });
            LinearLayout ll_page = window.findViewById(R.id.ll_page);
            ScreenUtils.fitScreen(activity,ll_page,ScreenUtils.getScreenWidth(activity),
                    ScreenUtils.getScreenHeight(activity),true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注销页面
     */
    public void showZhuxiaoDialog(Activity activity,String tvTitle,String tvCoinCount ,String tv1,String tv2,boolean showFanbeiBtn, final IOnBtnClick iOnBtnClick) {
        // Two-button dialog. Cancelability follows showFanbeiBtn, and a root tap closes it without
        // reporting anything. tv_btn1 reports 0; tv_btn2 reports 1 and is hidden when tv2 is
        // empty. tvCoinCount fills tv_des, and every label keeps the layout's text when its
        // argument is empty.
        if(activity == null) {
            return;
        }
        if (myDialog != null && myDialog.isShowing()) {
            return;
        }
        myDialog = new AlertDialog.Builder(activity,R.style.AlertDialog).create();
        myDialog.show();
        myDialog.setOwnerActivity(activity);
        Window window = myDialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,ScreenUtils.getScreenHeight(activity));
        View view = View.inflate(activity,R.layout.dialog_zhuxiao,null);
        window.setContentView(view);
        myDialog.setCancelable(showFanbeiBtn);

        RelativeLayout rl_root = view.findViewById(R.id.rl_root);
        rl_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(myDialog != null) {
                    myDialog.dismiss();
                }

            }
        });
        TextView tv_title = window.findViewById(R.id.tv_title);
        if(!TextUtils.isEmpty(tvTitle)){
            tv_title.setText(tvTitle);
        }
        TextView tv_des = window.findViewById(R.id.tv_des);
        if(!TextUtils.isEmpty(tvCoinCount)){
            tv_des.setText(tvCoinCount);
        }
        TextView tv_btn1 = view.findViewById(R.id.tv_btn1);
        if(!TextUtils.isEmpty(tv1)){
            tv_btn1.setText(tv1);
        }
        tv_btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(myDialog != null) {
                    myDialog.dismiss();
                }
                if(iOnBtnClick != null){
                    iOnBtnClick.onClick(0);
                }
            }
        });
        TextView tv_btn2 = view.findViewById(R.id.tv_btn2);
        if(!TextUtils.isEmpty(tv2)){
            tv_btn2.setText(tv2);
        }else{
            tv_btn2.setVisibility(View.GONE);
        }
        tv_btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(myDialog != null) {
                    myDialog.dismiss();
                }

                if(iOnBtnClick != null){
                    iOnBtnClick.onClick(1);
                }
            }
        });
    }


    /**
     * 充值VIP 成功后 放入到仓库中的弹窗
     */
    public void showCzVipSuccessInsertCkBag(Activity activity,String dgcount, final IOnBtnClick onBtnClick){
        // Not cancelable; its only button closes it and reports 0. dgcount is set directly,
        // without an emptiness check.
        if(activity == null) {
            return;
        }
        try{
            if (myDialog != null && myDialog.isShowing()) {
                return;
            }
            myDialog = new AlertDialog.Builder(activity,R.style.AlertDialog).create();
            myDialog.show();
            myDialog.setOwnerActivity(activity);
            Window window = myDialog.getWindow();
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,ScreenUtils.getScreenHeight(activity));
            window.setContentView(R.layout.dialog_czvip_succes_insert_ckbag);
            myDialog.setCancelable(false);


            TextView tv_btn_ok = window.findViewById(R.id.tv_btn_ok);
            tv_btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(myDialog != null) {
                        myDialog.dismiss();
                    }

                    if(onBtnClick != null) {
                        onBtnClick.onClick(0);
                    }
                }
            });

            TextView tv_dgcount = window.findViewById(R.id.tv_dgcount);
            tv_dgcount.setText(dgcount);

            LinearLayout ll_page = window.findViewById(R.id.ll_page);
            ScreenUtils.fitScreen(activity,ll_page,ScreenUtils.getScreenWidth(activity),
                    ScreenUtils.getScreenHeight(activity),true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 充值VIP 成功后 没有放入到仓库中的弹窗
     */
    public void showCzVipSuccessNotInsetCkBag(Activity activity){
        // Plain notice, closed by OK or a root tap; nothing is reported.
        if(activity == null) {
            return;
        }
        try{
            if (myDialog != null && myDialog.isShowing()) {
                return;
            }
            myDialog = new AlertDialog.Builder(activity,R.style.AlertDialog).create();
            myDialog.show();
            myDialog.setOwnerActivity(activity);
            Window window = myDialog.getWindow();
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,ScreenUtils.getScreenHeight(activity));
            window.setContentView(R.layout.dialog_czvip_succes_not_insertckbag);

            LinearLayout ll_page = window.findViewById(R.id.ll_page);
            ScreenUtils.fitScreen(activity,ll_page,ScreenUtils.getScreenWidth(activity),
                    ScreenUtils.getScreenHeight(activity),true);

            TextView tvOk = window.findViewById(R.id.tv_btn_ok);
            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(myDialog != null) {
                        myDialog.dismiss();
                    }
                }
            });
            LinearLayout linearLayout = window.findViewById(R.id.ll_root);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(tvOk != null){
                        tvOk.performClick();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 购买成功后的弹窗显示
     */
    public void showBuyCkBagSuccess(Activity activity,String name ,String count,final IOnBtnClick onBtnClick){
        // Not cancelable; its button reports 0. name and count replace the layout text only when
        // they are not empty.
        if(activity == null) {
            return;
        }
        try{
            if (myDialog != null && myDialog.isShowing()) {
                return;
            }
            myDialog = new AlertDialog.Builder(activity,R.style.AlertDialog).create();
            myDialog.show();
            myDialog.setOwnerActivity(activity);
            Window window = myDialog.getWindow();
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,ScreenUtils.getScreenHeight(activity));
            window.setContentView(R.layout.dialog_buy_ckbag_success);
            myDialog.setCancelable(false);

            TextView tv_btn_ok = window.findViewById(R.id.tv_btn_ok);
            tv_btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(myDialog != null) {
                        myDialog.dismiss();
                    }


                    if(onBtnClick != null) {
                        onBtnClick.onClick(0);
                    }


                }
            });

            TextView tv_ddid = window.findViewById(R.id.tv_ckcount);
            if(!TextUtils.isEmpty(count)){
                tv_ddid.setText(count);
            }
            TextView tv_ck_name = window.findViewById(R.id.tv_ck_name);
            if(!TextUtils.isEmpty(name)){
                tv_ck_name.setText(name);
            }

            LinearLayout ll_page = window.findViewById(R.id.ll_page);
            ScreenUtils.fitScreen(activity,ll_page,ScreenUtils.getScreenWidth(activity),
                    ScreenUtils.getScreenHeight(activity),true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 说明弹窗（dialog_about_excise），点击确定或空白处关闭
     */
    public void showAboutExcise(Activity activity ){
        // Static explanation dialog, closed by OK or a root tap.
        if(activity == null) {
            return;
        }
        try{
            if (myDialog != null && myDialog.isShowing()) {
                return;
            }
            myDialog = new AlertDialog.Builder(activity,R.style.AlertDialog).create();
            myDialog.show();
            myDialog.setOwnerActivity(activity);
            Window window = myDialog.getWindow();
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,ScreenUtils.getScreenHeight(activity));
            window.setContentView(R.layout.dialog_about_excise);
            TextView tvOk = window.findViewById(R.id.tv_btn_ok);
            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(myDialog != null) {
                        myDialog.dismiss();
                    }
                }
            });
            LinearLayout linearLayout = window.findViewById(R.id.ll_root);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(tvOk != null){
                        tvOk.performClick();
                    }
                }
            });
            LinearLayout ll_page = window.findViewById(R.id.ll_page);
            ScreenUtils.fitScreen(activity,ll_page, ScreenUtils.getScreenWidth(activity),ScreenUtils.getScreenHeight(activity),true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    //无ck的错误dialog
    public void showNoCkPerssionDialg(final Activity activity) {
        // The OK button closes the dialog and starts the CzVip flow through ClickUtil; a root tap
        // only closes.
        if (activity == null) return;
        try {
            if (myDialog != null && myDialog.isShowing()) {
                return;
            } else {
                myDialog = new AlertDialog.Builder(activity, R.style.AlertDialog).create();
                myDialog.show();
                myDialog.setOwnerActivity(activity);
                Window window = myDialog.getWindow();
                window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(activity));
                window.setContentView(R.layout.dialog_no_ck_permission);

                TextView tv_btn_ok = window.findViewById(R.id.tv_btn_ok);
                tv_btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (myDialog != null) {
                            myDialog.dismiss();
                        }
                        ClickBean clickBean = new ClickBean();
                        clickBean.setMethod("CzVip");
                        ClickUtil.click(activity, clickBean);
                    }
                });

                LinearLayout ll_root = window.findViewById(R.id.ll_root);
                ll_root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (myDialog != null) {
                            myDialog.dismiss();
                        }
                    }
                });

                LinearLayout ll_page = window.findViewById(R.id.ll_page);
                ScreenUtils.fitScreen(activity, ll_page, ScreenUtils.getScreenWidth(activity), ScreenUtils.getScreenHeight(activity), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //训练未完成
    public void showExciseNotFinishDialog(final Activity activity, String notFinishCnt) {
        // Both arguments are required. tv_btn_finish closes the dialog and finishes the activity,
        // while tv_btn_continue only closes it; the dialog is not cancelable.
        try {
            if (activity == null) return;
            if (TextUtils.isEmpty(notFinishCnt)) return;
            if (myDialog != null && myDialog.isShowing()) {
                return;
            } else {
                myDialog = new AlertDialog.Builder(activity, R.style.AlertDialog).create();
                myDialog.show();
                myDialog.setOwnerActivity(activity);
                Window window = myDialog.getWindow();
                window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(activity));
                window.setContentView(R.layout.dialog_excise_not_finish);
                myDialog.setCancelable(false);

                TextView tv_not_finish_cnt = window.findViewById(R.id.tv_not_finish_cnt);
                tv_not_finish_cnt.setText(notFinishCnt);

                TextView tv_btn_finish = window.findViewById(R.id.tv_btn_finish);
                tv_btn_finish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (myDialog != null) {
                            myDialog.dismiss();
                        }
                        activity.finish();
                    }
                });

                TextView tv_btn_continue = window.findViewById(R.id.tv_btn_continue);
                tv_btn_continue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (myDialog != null) {
                            myDialog.dismiss();
                        }
                    }
                });

                LinearLayout ll_page = window.findViewById(R.id.ll_page);
                ScreenUtils.fitScreen(activity, ll_page, ScreenUtils.getScreenWidth(activity), ScreenUtils.getScreenHeight(activity), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //学习未完成
    public void showStudyNotFinishDialog(final Activity activity, String notFinishCnt) {
        // Works like showExciseNotFinishDialog, with its own layout.
        try {
            if (activity == null) return;
            if (TextUtils.isEmpty(notFinishCnt)) return;
            if (myDialog != null && myDialog.isShowing()) {
                return;
            } else {
                myDialog = new AlertDialog.Builder(activity, R.style.AlertDialog).create();
                myDialog.show();
                myDialog.setOwnerActivity(activity);
                Window window = myDialog.getWindow();
                window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(activity));
                window.setContentView(R.layout.dialog_study_not_finish);
                myDialog.setCancelable(false);

                TextView tv_not_finish_cnt = window.findViewById(R.id.tv_not_finish_cnt);
                tv_not_finish_cnt.setText(notFinishCnt);

                TextView tv_btn_finish = window.findViewById(R.id.tv_btn_finish);
                tv_btn_finish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (myDialog != null) {
                            myDialog.dismiss();
                        }
                        activity.finish();
                    }
                });

                TextView tv_btn_continue = window.findViewById(R.id.tv_btn_continue);
                tv_btn_continue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (myDialog != null) {
                            myDialog.dismiss();
                        }
                    }
                });

                LinearLayout ll_page = window.findViewById(R.id.ll_page);
                ScreenUtils.fitScreen(activity, ll_page, ScreenUtils.getScreenWidth(activity), ScreenUtils.getScreenHeight(activity), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //关于moshi的说明弹窗
    public void showAboutMoshi(final Activity activity) {
        // Static explanation dialog, closed by OK or a root tap.
        if (activity == null) return;
        try {
            if (myDialog != null && myDialog.isShowing()) {
                return;
            } else {
                myDialog = new AlertDialog.Builder(activity, R.style.AlertDialog).create();
                myDialog.show();
                myDialog.setOwnerActivity(activity);
                Window window = myDialog.getWindow();
                window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(activity));
                window.setContentView(R.layout.dialog_about_moshi);

                final TextView tv_btn_ok = window.findViewById(R.id.tv_btn_ok);
                tv_btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (myDialog != null) {
                            myDialog.dismiss();
                        }
                    }
                });

                LinearLayout ll_root = window.findViewById(R.id.ll_root);
                ll_root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (tv_btn_ok != null) {
                            tv_btn_ok.performClick();
                        }
                    }
                });

                LinearLayout ll_page = window.findViewById(R.id.ll_page);
                ScreenUtils.fitScreen(activity, ll_page, ScreenUtils.getScreenWidth(activity), ScreenUtils.getScreenHeight(activity), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //重置学习计划
    public void showStudyResetDialog(final Activity activity, String wordCnt, final IOnBtnClick onBtnClick) {
        // wordCnt is joined into the sentence as given. Cancel and a root tap only close the
        // dialog; confirm closes it and then calls onBtnClick.onClick with no argument, unlike the
        // index form used elsewhere.
        if (activity == null) return;
        try {
            if (myDialog != null && myDialog.isShowing()) {
                return;
            } else {
                myDialog = new AlertDialog.Builder(activity, R.style.AlertDialog).create();
                myDialog.show();
                myDialog.setOwnerActivity(activity);
                Window window = myDialog.getWindow();
                window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(activity));
                window.setContentView(R.layout.dialog_reset_study);

                TextView tv_cnt_des = window.findViewById(R.id.tv_cnt_des);
                tv_cnt_des.setText("你已学完该计划的" + wordCnt + "个成语");

                TextView tv_btn_cancel = window.findViewById(R.id.tv_btn_cancel);
                tv_btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (myDialog != null) {
                            myDialog.dismiss();
                        }
                    }
                });

                LinearLayout ll_root = window.findViewById(R.id.ll_root);
                ll_root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (myDialog != null) {
                            myDialog.dismiss();
                        }
                    }
                });

                TextView tv_btn_comfirm = window.findViewById(R.id.tv_btn_comfirm);
                tv_btn_comfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (myDialog != null) {
                            myDialog.dismiss();
                        }
                        if (onBtnClick != null) {
                            onBtnClick.onClick();
                        }
                    }
                });

                LinearLayout ll_page = window.findViewById(R.id.ll_page);
                ScreenUtils.fitScreen(activity, ll_page, ScreenUtils.getScreenWidth(activity), ScreenUtils.getScreenHeight(activity), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
