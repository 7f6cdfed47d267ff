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

/**
 * Process-wide singleton holding at most one modal dialog in myDialog; every show method here
 * refuses to open a second one while it is showing.
 */
public class DialogUtil {
    private Dialog myDialog;
    /**
     * Agreement checkbox state for the login view; reset to false each time showMainLogin builds
     * the view.
     */
    private boolean hasXuanzhong;   //勾选协议
    private static DialogUtil instance;
    private boolean hasXuanzhongXieyi_gxb;
    private KlcyPaihangbangDialog klcyPaihangbangDialog;
    private AntiShake mAntiShake = new AntiShake();  //工具方法---防抖用的
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public Dialog getMyDialog() {
        return myDialog;
    }

    // 记录连续性弹窗信息   如成就达成、升级
    private ArrayList<LinkDialogBean> mListDialogInfo;

    public boolean hasLinkDialog() {
        if (mListDialogInfo == null) {
            return false;
        }
        return mListDialogInfo.size() > 0 ? true : false;
    }

    private DialogUtil() {
    }

    /**
     * Lazily created; the instance and its queue live for the whole process.
     */
    public static DialogUtil getInstance() {
        if (instance == null) {
            instance = new DialogUtil();
        }
        return instance;
    }

    public void addLinkDialog(LinkDialogBean linkDialogBean) {
        addLinkDialog(linkDialogBean, -1);
    }

    /**
     * location is -1 to append, otherwise an index from 0 to size; any other value makes
     * ArrayList.add throw IndexOutOfBoundsException.
     */
    public void addLinkDialog(LinkDialogBean linkDialogBean, int location) {
        if (linkDialogBean == null) {
            return;
        }
        if (mListDialogInfo == null) {
            mListDialogInfo = new ArrayList<>();
        }
        // An entry with an equal non-empty id already queued makes this call do nothing, so the
        // same popup is never queued twice. A new bean with a null id never matches and is always
        // added.
        if (mListDialogInfo.size() > 0) {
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
        if (location == -1) {
            mListDialogInfo.add(linkDialogBean);
        } else {
            mListDialogInfo.add(location, linkDialogBean);
        }
        // Inserting at 0 only puts the entry first in line; if a dialog is already showing it
        // still waits.
        showLinkDialog();
    }

    public void addCjLinkDialog(ChengJiuBean.ItemsBean cjBean) {
        if (cjBean == null) {
            return;
        }
        LinkDialogBean dialogInfo = new LinkDialogBean();
        // The "cj_" prefix keeps achievement ids apart from level ids, e.g. achievement 5 becomes
        // "cj_5" and never collides with "lv_5".
        dialogInfo.setId("cj_" + cjBean.getCjid());
        dialogInfo.setObject(cjBean);
        addLinkDialog(dialogInfo);
    }

    public void addLevelUPLinkDialog(UploadCyLevelBean bean) {
        addLevelUPLinkDialog(bean, -1);
    }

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
     * Shows only the head of the queue, and only when no dialog is showing and a top activity
     * exists; otherwise the entry waits for a later call.
     */
    private void showLinkDialog() {
        if (mListDialogInfo == null) {
            return;
        }
        if (mListDialogInfo.size() <= 0) {
            return;
        }
        if (myDialog != null) {
            if (myDialog.isShowing()) {
                //有弹窗显示就不处理
                return;
            }
        }
        Activity activity = AppManager.getInstance().getTopActivity();
        if (activity == null) {
            return;
        }
        LinkDialogBean dialogBean = mListDialogInfo.get(0);
        Object object = dialogBean.getObject();
        // A head whose object is neither type shows nothing.
        if (object instanceof ChengJiuBean.ItemsBean) {
            showChengJiuDialog(activity, dialogBean);
        } else if (object instanceof UploadCyLevelBean) {
            showLevelUpDialog(activity, dialogBean);
        }
    }

    // 公告
    public void showMainNotice(Activity activity, final ViewGroup viewContainer, final String noticeid, String bText, String content, String btnText, String btnclick, final IOnBtnClick iOnBtnClick) {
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

        TextView noticeyesbtn = view.findViewById(R.id.noticeyesbtn);
        if (!TextUtils.isEmpty(btnText)) {
            noticeyesbtn.setText(btnText);
        }
        noticeyesbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAntiShake.check(v)) {    //判断是否多次点击
                    return;
                }
                // The callback runs before the "close" or "ok" handling, so it fires even when the
                // app is about to exit.
                if (iOnBtnClick != null)
                    iOnBtnClick.onClick(btnclick);

                // Only "close" and "ok" are handled here; any other value leaves the notice on
                // screen.
                if ("close".equals(btnclick)) {
                    AppManager.getInstance().appExit();
                }
                if ("ok".equals(btnclick)) {
                    // The notice id is stored before the exit animation starts, so it is recorded
                    // even if the animation never finishes.
                    SharedPreferencesUtil.getInstance(activity).setMainNoticeID(noticeid);
                    Animation animation = AnimationUtils.loadAnimation(activity, R.anim.notice_out);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Views are cleared only after the animation ends; clearing earlier
                            // would cut the animation short.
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
        if (activity == null || viewContainer == null) {
            return;
        }
        // A visible container means the login view is already up; returning keeps it from being
        // rebuilt and its checkbox reset.
        if (viewContainer.getVisibility() == View.VISIBLE) {
            return;
        }
        // Opening the login view logs the user out: the stored user id and token are cleared
        // first.
        activity.setHasQueryAssetBag(false);
        SharedPreferencesUtil.getInstance(activity).setUserid("");
        SharedPreferencesUtil.getInstance(activity).setToken("");

        viewContainer.setVisibility(View.VISIBLE);
        viewContainer.removeAllViews();
        final View view = View.inflate(activity, R.layout.view_login_wx, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        viewContainer.addView(view);

        ImageView iv_top_bg = view.findViewById(R.id.top_bg);
        // Header height keeps a 750:468 ratio to screen width, e.g. 1080 px wide gives 1080 * 468
        // / 750 = 673 px.
        int top_bg_height = ScreenUtils.getScreenWidth(activity) * 468 / 750;
        LayoutParamsUtil.setLinearLayoutParams(iv_top_bg, ViewGroup.LayoutParams.MATCH_PARENT, top_bg_height, null);
        // The negative top margin pulls the white panel up over the header by 10.7% of its height,
        // e.g. (int)(-673 * 0.107) = -72 px.
        LayoutParamsUtil.setLinearLayoutParams((LinearLayout) view.findViewById(R.id.ll_login_white_bg), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, new int[]{0, (int) (-top_bg_height * 0.107f), 0, 0});


        final LinearLayout ll_yinxixieyi = view.findViewById(R.id.ll_yinxixieyi);
        RelativeLayout rl_status = view.findViewById(R.id.rl_status);
        final ImageView iv_stauts = view.findViewById(R.id.iv_stauts);
        iv_stauts.setImageResource(R.mipmap.check_bg_black);
        // 勾选协议
        hasXuanzhong = false;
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
        // Unlike the two WeChat buttons, this path does not require the agreement box.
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
        ll_wxlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    if (mAntiShake.check(view)) {    //判断是否多次点击
                        return;
                    }

                    // Both WeChat paths require the agreement box; without it the toast and a 300
                    // ms shake point the user at the agreement row.
                    if (!hasXuanzhong) {
                        ToastUtils.showShortToast(activity, "请先勾选同意用户协议与隐私政策");
                        YoYo.with(new ShakeAnimator()).duration(300).playOn(ll_yinxixieyi);
                        return;
                    }

                    // 微信登录
                    IWXAPI iwxapi = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID", false);
                    // 注册到微信
                    iwxapi.registerApp("YOUR_WX_APP_ID");
                    // sendReq is only attempted when the WeChat client is installed.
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
            // The callback goes to MainActivity, where the WeChat result is delivered; it stays
            // unset if MainActivity is not open.
            final MainActivity mainActivity = (MainActivity) AppManager.getInstance().getActivity(MainActivity.class);
            if (mainActivity != null) {
                mainActivity.setiOnWxLoginOrBind(ionWxLoginOrBind);
            }
            //样式
            myDialog = new AlertDialog.Builder(activity, R.style.AlertDialog).create();
            // show() comes before setContentView because AlertDialog installs its own content when
            // shown; setting the layout afterwards replaces it.
            myDialog.show();
            myDialog.setOwnerActivity(activity);
            Window window = myDialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(activity));
            window.setContentView(R.layout.dialog_bind_wx);
            // Not cancelable, so the close icon and the bind button are the only ways out.
            myDialog.setCancelable(false);

            TextView tv_bind_des = window.findViewById(R.id.tv_bind_des);
            tv_bind_des.setText("一键绑定微信  便捷登录 ");
            TextView tv_title = window.findViewById(R.id.tv_title);
            tv_title.setText("登录" + activity.getResources().getString(R.string.app_name));

            //绑定 微信
            TextView tv_login = window.findViewById(R.id.tv_login);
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
                        // The dialog is dismissed but the callback is left set, so it can still
                        // receive the bind result.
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
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closing without binding clears the callback so a later WeChat response does
                    // not reach it.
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
        if (activity == null) {
            return;
        }
        try {
            // A second request while a dialog is showing is dropped, not queued.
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

            if (!TextUtils.isEmpty(messageTitle)) {
                tv_title.setVisibility(View.VISIBLE);
                // Texts are URL-decoded and then parsed as HTML, so callers pass encoded markup;
                // URLDecoder also turns "+" into a space.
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
                        // Dismissing before the callback lets the callback open another dialog
                        // through this class without being stopped by the isShowing check.
                        if (myDialog != null)
                            myDialog.dismiss();
                        if (iOnBtnClick != null) {
                            // The left button reports 0 and the right button reports 1.
                            iOnBtnClick.onClick(0);
                        }
                    }
                });
            } else {
                // An empty label hides the button and attaches no listener to it.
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

            ScreenUtils.fitScreen(activity, (LinearLayout) window.findViewById(R.id.ll_page), ScreenUtils.getScreenWidth(activity), ScreenUtils.getScreenHeight(activity), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
