package com.lz.klcy.utils.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lz.klcy.R;
import com.lz.klcy.bean.ClickBean;
import com.lz.klcy.interfac.IOnBtnClick;
import com.lz.klcy.utils.AppManager;
import com.lz.klcy.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.klcy.utils.ClickUtil;
import com.lz.klcy.utils.ScreenUtils;
import com.lz.klcy.utils.ToastUtils;
import com.lz.klcy.utils.html.HtmlTextUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogUtil {
    private Dialog myDialog;
    private boolean hasXuanzhongXieyi_gxb;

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
        layoutParams.height = (int) (ScreenUtils.getScreenHeight(activity) * 0.3);
        scrollview.setLayoutParams(layoutParams);

        LinearLayout ll_toggle_gxb = inflate.findViewById(R.id.ll_toggle);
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

        SpannableString spannableString = new SpannableString("已阅读并同意遵循用户协议与隐私政策");
        spannableString.setSpan(span_gxb, 8, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(span2_gxb, 13, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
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
        spannableString_un.setSpan(new HtmlTextUtil.NoUnderlineSpan(), 0, citiao_un2 + 6, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#34abff"));
        ForegroundColorSpan fcs2 = new ForegroundColorSpan(Color.parseColor("#34abff"));
        spannableString_un.setSpan(fcs, citiao_un, citiao_un + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString_un.setSpan(fcs2, citiao_un2, citiao_un2 + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_des.setText(spannableString_un);
        tv_des.setMovementMethod(LinkMovementMethod.getInstance());


        TextView tv_close = inflate.findViewById(R.id.tv_know);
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
        ToastUtils.showShortToast(activity, "同意后可继续使用");

    }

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

                AppManager.getInstance().appExit();


            }
        });

    }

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


}
