package com.lz.klcy.utils.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.lz.klcy.R;
import com.lz.klcy.interfac.IOnBtnClick;
import com.lz.klcy.interfac.IOnGetBaoXiangSuccess;
import com.lz.klcy.interfac.ISuccess;
import com.lz.klcy.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.klcy.utils.ScreenUtils;

/**
 * Builds the app's full-screen dialogs. One instance holds at most one dialog at a time in
 * myDialog, and every method replaces that field, so it should be used from the main thread only,
 * as Android requires for dialogs.
 */
public class DialogUtil {
    /**
     * The dialog currently or last shown by this instance. Click handlers read this field rather
     * than a local, so they always dismiss whatever dialog it holds at click time.
     */
    private Dialog myDialog;

    /**
     * 关于金币的弹窗
     */
    public void showAboutCoin(Activity activity, String coincount){
        // A null activity makes the call do nothing; no dialog is created and no callback runs.
        if(activity == null) {
            return;
        }
        // Any exception here, such as a view id the layout lacks, is printed and swallowed. The
        // caller gets no signal, and a dialog already shown stays on screen.
        try{
            // While a dialog from this instance is showing, a new request is dropped rather than
            // queued. Another dialog needs another DialogUtil instance or an earlier dismiss.
            if (myDialog != null && myDialog.isShowing()) {
                return;
            }
            myDialog = new AlertDialog.Builder(activity,R.style.AlertDialog).create();
            // AlertDialog installs its own content when it is first shown, so show() must come
            // before setContentView. Otherwise the custom layout below would be replaced.
            myDialog.show();
            myDialog.setOwnerActivity(activity);
            Window window = myDialog.getWindow();
            // The window is as wide as the screen and as tall as the screen, so the layout's
            // ll_root acts as a full-screen backdrop.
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
            // A tap on the backdrop is routed through the OK button so both share one dismiss
            // path.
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
            // Java string concatenation turns a null coincount into the text "null".
            tv_coin_des.setText("通过每日一学、每日练习、成语闯关、看图闯关、看意思闯关、成语找茬、成语接龙等，都可以获得金币。每日最高可拿"+coincount+"金币。");
            LinearLayout ll_page = window.findViewById(R.id.ll_page);
            // Runs after setContentView, so the page view it adapts is already in place.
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
            // costtili is joined straight onto the following text with no separator, so any
            // spacing or punctuation must come from the caller. A null argument shows as "null".
            tv_abouttili.setText("玩快乐成语时会消耗体力。"+costtili+"默认有 "+deftili+" 点体力，玩 1 关会扣除一点体力。");
            TextView tv_tilides = window.findViewById(R.id.tv_tilides);
            // Only vipmoretili fills this sentence; deftili is used in the line above.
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
            // The back key cannot close this dialog, so it ends only through one of the two
            // buttons, and each reports a count.
            myDialog.setCancelable(false);

            TextView tv_dgcount = window.findViewById(R.id.tv_tili_count);
            // The empty-string join turns the int into text. Passing an int directly to setText
            // would be read as a string resource id.
            tv_dgcount.setText(getcount+"");
            TextView tv_fanbei_count = window.findViewById(R.id.tv_fanbei_count);
            tv_fanbei_count.setText(beishu+"");
            TextView tv_btn_open = window.findViewById(R.id.tv_btn_open);
            tv_btn_open.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the callback. When this runs on the main
                    // thread, isShowing() is then false, so the callback can open the next dialog
                    // from this same instance.
                    if(myDialog != null) {
                        myDialog.dismiss();
                    }
                    if(iOnGetBaoXiangSuccess != null){
                        // The plain open button reports the count unmultiplied.
                        iOnGetBaoXiangSuccess.onSuccess(getcount);
                    }
                }
            });

            LinearLayout ll_btn_fanbei = window.findViewById(R.id.ll_btn_fanbei);
            ll_btn_fanbei.setOnClickListener(new View.OnClickListener() {
                // Set per listener, so the doubled reward is reported once even if the view takes
                // a second tap before the dismiss takes effect.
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
            // Runs on every kind of dismissal: the OK button, a backdrop tap, or the back key,
            // since this dialog stays cancelable. iSuccess therefore fires once however the dialog
            // closes.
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
        if(activity == null) {
            return;
        }
        // This method has no try/catch, unlike the others, so exceptions reach the caller.
        if (myDialog != null && myDialog.isShowing()) {
            return;
        }
        myDialog = new AlertDialog.Builder(activity,R.style.AlertDialog).create();
        myDialog.show();
        myDialog.setOwnerActivity(activity);
        Window window = myDialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,ScreenUtils.getScreenHeight(activity));
        // The view is inflated by hand. Lookups through either view or window reach the same tree
        // once it is set as content.
        View view = View.inflate(activity,R.layout.dialog_zhuxiao,null);
        window.setContentView(view);
        // The back key closes the dialog only when showFanbeiBtn is true; in that case iOnBtnClick
        // is not called.
        myDialog.setCancelable(showFanbeiBtn);

        RelativeLayout rl_root = view.findViewById(R.id.rl_root);
        // A backdrop tap closes the dialog without calling iOnBtnClick. The caller hears only
        // about button presses.
        rl_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(myDialog != null) {
                    myDialog.dismiss();
                }

            }
        });
        TextView tv_title = window.findViewById(R.id.tv_title);
        // Null or empty text keeps the layout's own text. The same rule applies to the description
        // and the first button.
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
                // Dismissed before the callback, so the callback can show another dialog from this
                // instance. Index 0 means the first button.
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
            // With no second label the button is removed from the layout entirely, leaving only
            // button 0.
            tv_btn2.setVisibility(View.GONE);
        }
        tv_btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(myDialog != null) {
                    myDialog.dismiss();
                }

                if(iOnBtnClick != null){
                    // Index 1 means the second button.
                    iOnBtnClick.onClick(1);
                }
            }
        });
    }


    /**
     * 充值VIP 成功后 放入到仓库中的弹窗
     */
    public void showCzVipSuccessInsertCkBag(Activity activity,String dgcount, final IOnBtnClick onBtnClick){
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
            // Not cancelable, and no backdrop handler is set. The OK button is the only way out,
            // and it always reports 0.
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
            // dgcount is set as given, with no empty check, so an empty string clears the layout's
            // text.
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
            // Not cancelable and without a backdrop handler, so OK is the only way to close. It
            // reports 0 after dismissing.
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
            // Null or empty count or name keeps the layout's own text.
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

}
