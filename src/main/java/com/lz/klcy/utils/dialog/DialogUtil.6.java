package com.lz.klcy.utils.dialog;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.lz.klcy.R;
import com.lz.klcy.bean.ClickBean;
import com.lz.klcy.interfac.ISuccess;
import com.lz.klcy.utils.AnimationUtil;
import com.lz.klcy.utils.ClickUtil;
import com.lz.klcy.utils.GlideUtils.GlideUtil;
import com.lz.klcy.utils.ScreenUtils;
import com.lz.klcy.utils.svga.SvgaUtil;
import com.lz.klcy.view.KlcyPaihangbangDialog;
import com.opensource.svgaplayer.SVGAImageView;
import java.net.URLDecoder;

/**
 * One shared dialog slot serves every method here except showKlcyPaihangbangDialog. While any of
 * these dialogs is showing, a call to any other show method is dropped, not queued.
 * KlcyPaihangbangDialog has its own field, so it can appear on top of them.
 */
public class DialogUtil {
    private Dialog myDialog;
    private KlcyPaihangbangDialog klcyPaihangbangDialog;

    /**
     * Shows only for a non-null context and non-empty data. data is passed on as is, not
     * URL-decoded like the text in the other methods.
     */
    public void showKlcyPaihangbangDialog(Activity context, String data) {
        if (context != null) {
            if (!TextUtils.isEmpty(data)) {
                // a dialog that is already showing is left alone
                if (klcyPaihangbangDialog == null || !klcyPaihangbangDialog.isShowing()) {
                    int dialogWidth = ScreenUtils.getScreenWidth(context);
                    // The dialog gets the full screen width and 80% of the height, truncated by
                    // the int cast. A 2340 px tall screen gives 1872.
                    int dialogHeight = (int) (ScreenUtils.getScreenHeight(context) * 0.8);
                    klcyPaihangbangDialog = new KlcyPaihangbangDialog(context, dialogWidth, dialogHeight, data);
                    klcyPaihangbangDialog.show();
                }
            }
        }
    }

    /**
     * url, name and des are all required. If any is empty, nothing is shown and the slot is left
     * unchanged.
     */
    public void showMyChengjiuNotGetDiaolog(Activity context, String url, String name, String des) {
        try {
            if (context == null) return;
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(des)) {
                // a dialog that is already showing is left alone
                if (myDialog == null || !myDialog.isShowing()) {
                    // show() runs before setContentView on purpose. AlertDialog installs its own
                    // content when it is first shown, so a layout set earlier would be
                    // overwritten.
                    myDialog = new AlertDialog.Builder(context, R.style.AlertDialog).create();
                    myDialog.show();
                    myDialog.setOwnerActivity(context);
                    Window window = myDialog.getWindow();
                    // The window spans the full screen width and height rather than wrapping its
                    // content.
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
                                // dismiss() keeps the myDialog reference. The isShowing check, not
                                // a null check, is what frees the slot for the next dialog.
                                myDialog.dismiss();
                            }
                        }
                    });

                    LinearLayout ll_root = (LinearLayout) window.findViewById(R.id.ll_root);
                    // A tap on ll_root goes through the close button, so both paths dismiss the
                    // same way.
                    ll_root.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (iv_close != null) {
                                iv_close.performClick();
                            }
                        }
                    });
                    ImageView iv_cj = (ImageView) window.findViewById(R.id.iv_cj);
                    // URLDecoder.decode(String) uses the platform default charset and turns '+'
                    // into a space. A malformed '%' escape throws IllegalArgumentException, which
                    // the catch only logs.
                    GlideUtil.loadBitmap(context, iv_cj, URLDecoder.decode(url));

                    TextView tv_name = (TextView) window.findViewById(R.id.tv_name);
                    tv_name.setText(URLDecoder.decode(name));

                    TextView tv_des = (TextView) window.findViewById(R.id.tv_des);
                    tv_des.setText(URLDecoder.decode(des));
                }
            }
        } catch (Exception e) {
            // Every show method calls show() before filling the views. An exception caught here
            // leaves the dialog on screen with only the fields set before the failure.
            e.printStackTrace();
        }
    }

    /**
     * url, name and des are required as in the not-got dialog. level, levelBgColor and
     * nextLevelDes are optional.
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
                    // Everything level-related starts hidden and is switched on only by the level
                    // checks below.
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

                    // Without a colour, the star backgrounds keep their layout tint.
                    if (!TextUtils.isEmpty(levelBgColor)) {
                        // After decoding, parseColor takes forms like "#RRGGBB" or "#AARRGGBB",
                        // e.g. "%23FF8800" becomes "#FF8800". An unrecognised value throws
                        // IllegalArgumentException, and all the level handling below is skipped.
                        int color = Color.parseColor(URLDecoder.decode(levelBgColor));
                        iv_starbg1.setColorFilter(color);
                        iv_starbg2.setColorFilter(color);
                        iv_starbg3.setColorFilter(color);
                    }

                    LinearLayout ll_star = (LinearLayout) window.findViewById(R.id.ll_star);//进度星星

                    ImageView iv_tab = (ImageView) window.findViewById(R.id.iv_tab);
                    // Cleared first so the tab stays empty unless a positive level sets an image.
                    iv_tab.setImageDrawable(null);

                    // The checks are cumulative, and each later one overrides the images set by
                    // the earlier one. Level 1 shows jdt1, one star and lv_tb1. Level 2 switches
                    // to jdt2 and lv_tb2 with two stars. 3 or more shows jdt3, lv_tb3 and all
                    // three stars. An empty level leaves the bar, stars and tab blank, and ll_star
                    // as the layout sets it.
                    if (!TextUtils.isEmpty(level)) {
                        // A non-numeric level throws NumberFormatException, which is caught below.
                        // The bar, description and stars then stay hidden from the defaults above.
                        int l = Integer.parseInt(level);
                        // Zero or negative hides the whole star row. The bar and its description
                        // stay hidden.
                        if(l<=0){
                            ll_star.setVisibility(View.GONE);
                        }
                        if (l > 0) {
                            iv_level.setVisibility(View.VISIBLE);
                            tv_desnext.setVisibility(View.VISIBLE);
                            iv_level.setImageResource(R.mipmap.jdt1);
                            // Without nextLevelDes, the description is made visible but keeps the
                            // layout's text.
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
                // Not cancelable, so the back key and outside touches do nothing. The OK button is
                // the only way out, and it also finishes the calling activity.
                myDialog.setCancelable(false);

                LinearLayout ll_page = (LinearLayout) window.findViewById(R.id.ll_page);
                ScreenUtils.fitScreen(context, ll_page, ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context), true);

                TextView tv_phone = (TextView) window.findViewById(R.id.tv_phone);
                TextView tv_btn_ok = (TextView) window.findViewById(R.id.tv_btn_ok);

                // An empty phone removes the field from the layout instead of showing a blank
                // line.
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
                        // context is the activity passed in, so closing the dialog ends that
                        // screen too.
                        context.finish();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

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
                // Not cancelable; the only exit is the OK button, which also finishes the
                // activity.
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
                // Not cancelable; the only exit is the OK button, which also finishes the
                // activity.
                myDialog.setCancelable(false);

                LinearLayout ll_page = (LinearLayout) window.findViewById(R.id.ll_page);
                ScreenUtils.fitScreen(context, ll_page, ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context), true);

                TextView tv_phone = (TextView) window.findViewById(R.id.tv_phone);
                TextView tv_content = (TextView) window.findViewById(R.id.tv_content);
                TextView tv_btn_ok = (TextView) window.findViewById(R.id.tv_btn_ok);
                TextView tv_title = (TextView) window.findViewById(R.id.tv_title);

                // An empty title keeps the layout's own title.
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
                    // Content is URL-decoded and then read as HTML markup, while title and phone
                    // are shown undecoded. Empty content clears the text rather than keeping the
                    // layout's text.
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
                // iSuccess runs on every dismissal: the button, a tap on ll_root, or the back key,
                // since cancel also ends in dismiss.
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
                // Concatenating with "" passes a String. setText(int) would instead treat the
                // number as a string resource id. E.g. needCoin 120 shows "120".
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
                // "7".equals keeps a null vipLevel safe and sends it to the non-7 animation.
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
                        // iSuccess runs only from the OK button. Cancel, a tap on ll_root and the
                        // back key close the dialog without calling it.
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
                // A tap on the root area acts as cancel, not as confirm.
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
                        // iSuccess runs only through this button or the ll_root tap. The dialog
                        // stays cancelable, so the back key dismisses it without calling iSuccess.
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
     * Nothing appears for empty days. days is shown undecoded.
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
                    // Not cancelable, so the only exit is tv_lingqu, which also sends the "CzVip"
                    // click.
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
                // With an empty count, tv_count keeps whatever text the layout defines.
                if (!TextUtils.isEmpty(count)) {
                    tv_count.setText(count);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
