/*
 * Shows one full-screen daily-task dialog through a lazily created singleton and fills it from a
 * form POST. showMRRWDialog builds the window and wires the close actions, then hands the shown
 * dialog to resumeMrcyDialog. That method queries the task list and inflates one card per item:
 * type "1" becomes a vertical chain of step rows, and type "2" becomes one description with a
 * share icon. Each card's claim button posts a receiveAward request and, on status 0, calls the
 * shared ISuccess, restyles the button and plays a coin animation. The instance and myDialog
 * fields are cleared when the dialog closes, so a later getInstance call builds a fresh helper.
 */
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lz.klcy.R;
import com.lz.klcy.bean.ClickBean;
import com.lz.klcy.bean.MRRWBean;
import com.lz.klcy.interfac.ISuccess;
import com.lz.klcy.utils.AnimationUtil;
import com.lz.klcy.utils.ClickUtil;
import com.lz.klcy.utils.GlideUtils.GlideUtil;
import com.lz.klcy.utils.HTTPUtils.HttpUtil;
import com.lz.klcy.utils.JsonUtil;
import com.lz.klcy.utils.RequestFailStausUtil;
import com.lz.klcy.utils.ScreenUtils;
import com.lz.klcy.view.MaxHScrollView;
import com.opensource.svgaplayer.SVGAImageView;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

public class MRRWDialogUtil {
    /**
     * Created on the first getInstance call and cleared when this helper's dialog is dismissed or
     * closed, so later calls may return a different object.
     */
    private static MRRWDialogUtil instance;

    /**
     * The dialog this helper last created. It is null before the first show and is reset to null
     * by its own dismiss listener.
     */
    private Dialog myDialog;

    /**
     * Returns the cached helper and creates it only when the field is null. There is no locking
     * around the check.
     */
    public static MRRWDialogUtil getInstance() {
        if (instance == null) {
            instance = new MRRWDialogUtil();
        }
        return instance;
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private MRRWDialogUtil() {

    }

    /**
     * 弹出每日任务弹窗
     */
    public Dialog showMRRWDialog(final Activity activity, ISuccess onSuccess, DialogInterface.OnDismissListener onDismissListener) {
        // A null activity returns null without creating anything.
        if (activity == null) {
            return null;
        }
        // Any exception while building the dialog is printed, and the method falls through to
        // return null.
        try {
            // Only an open dialog on this same instance, on a live activity, blocks a second one.
            // Callers get null in that case and must handle it.
            if (this.myDialog != null) {
                if (myDialog.isShowing()) {
                    // An owner that is finishing or destroyed does not block. A new dialog is
                    // built, and its reference replaces the stale one.
                    Activity owner = myDialog.getOwnerActivity();
                    if (owner != null && !owner.isFinishing() && !owner.isDestroyed()) {
                        return null;
                    }
                }
            }
            // The dialog is shown before its layout and content are set, so getWindow returns a
            // window that already exists.
            myDialog = new AlertDialog.Builder(activity, R.style.AlertDialog).create();
            myDialog.show();
            myDialog.setOwnerActivity(activity);
            Window window = myDialog.getWindow();
            // The window spans the full width and the full screen height, so the layout can place
            // its own page inside.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(activity));
            window.setContentView(R.layout.dialog_mrrw);
            // The listener clears myDialog and instance only when they still point at this dialog
            // and this helper. A late callback therefore cannot wipe a newer dialog or helper. The
            // caller's own listener, if any, is always called afterwards.
            myDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (myDialog == dialogInterface) {
                        myDialog = null;
                    }
                    if (MRRWDialogUtil.instance == MRRWDialogUtil.this) {
                        MRRWDialogUtil.instance = null;
                    }
                    if (onDismissListener != null) {
                        onDismissListener.onDismiss(dialogInterface);
                    }
                }
            });
            TextView tvTitleDes = window.findViewById(R.id.tv_title_des);
            // The markup is rendered by Html.fromHtml, so only the word inside the font tag takes
            // that color.
            String string = "<font color=#fee974>每日</font>完成闯关领金币   金币免费兑换VIP";

            tvTitleDes.setText(Html.fromHtml(string));
            //全到适配
            FrameLayout flPage = window.findViewById(R.id.fl_page);
            int screenWidth = ScreenUtils.getScreenWidth(activity);
            int screenHeight = ScreenUtils.getScreenHeight(activity);
            // Sizes the page to the current screen using the measured width and height. The
            // trailing flag is passed to ScreenUtils unchanged.
            ScreenUtils.fitScreen(activity, flPage, screenWidth, screenHeight, true);

            MaxHScrollView maxheightscroll = (MaxHScrollView) window.findViewById(R.id.maxheightscroll);
            // Caps the scrolling task list at 70% of the screen height. For example, a 2000 px
            // screen gives a maximum of 1400 px, and the cast truncates any fraction.
            maxheightscroll.setmMaxHeight((int) (screenHeight * 0.7));
            //关闭按钮
            ImageView ivClose = window.findViewById(R.id.iv_close);
            LinearLayout llRoot = window.findViewById(R.id.ll_root);
            // Closing dismisses the dialog and also clears instance directly. The dismiss listener
            // runs as well, and clearing the field twice is harmless.
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (myDialog != null) {
                        myDialog.dismiss();
                    }
                    MRRWDialogUtil.instance = null;
                }
            });
            // A tap on the root area is forwarded to the close button, so tapping outside the page
            // closes the dialog the same way.
            llRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ivClose != null) {
                        ivClose.performClick();
                    }
                }
            });
            //获取数据 初始化任务
            resumeMrcyDialog(activity, myDialog, onSuccess);
            // Callers can keep this reference and pass it to resumeMrcyDialog later to reload the
            // cards.
            return myDialog;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Rebuilds the task cards inside an open dialog. It needs a non-null activity and a dialog
     * that is showing, and it returns silently otherwise. Because it is public, it can be called
     * again on the same dialog to refresh the claim states.
     */
    public void resumeMrcyDialog(final Activity activity, final Dialog dialog, final ISuccess onSuccess) {
        if (activity == null) {
            return;
        }
        if (dialog == null) {
            return;
        }
        if (!dialog.isShowing()) {
            return;
        }
        Window window = dialog.getWindow();
        // The container is looked up once, before the request. The callback fills this same view.
        LinearLayout ll_rw_container = window.findViewById(R.id.ll_rw_container);
        HashMap<String, String> params = new HashMap<>();
        // The task query sends only the action field.
        params.put("action", "queryTodayTask");
        HttpUtil.getInstance().postFormRequest(activity, "https://service.example//webservice/task/task.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // An empty response leaves any cards already shown untouched.
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                Gson gson = new Gson();
                // Malformed JSON makes Gson throw, and the exception leaves requestSuccess, which
                // is declared to throw Exception.
                MRRWBean mrrwBean = gson.fromJson(result, MRRWBean.class);
                if (mrrwBean == null) {
                    return;
                }
                int status = mrrwBean.getStatus();
                // Status 0 means success. Any other status passes the raw response to
                // RequestFailStausUtil and leaves the existing cards in place.
                if (status == 0) {
                    //任务列表
                    List<MRRWBean.ItemsBean> items = mrrwBean.getItems();
                    // A null or empty list also keeps the old cards, because removeAllViews only
                    // runs once at least one item exists.
                    if (items != null) {
                        if (items.size() > 0) {
                            if (ll_rw_container != null && activity != null) {
                                // The container is cleared before rebuilding, so a repeated call
                                // does not duplicate cards.
                                ll_rw_container.removeAllViews();
                                for (int i = 0; i < items.size(); i++) {
                                    final MRRWBean.ItemsBean itemsBean = items.get(i);
                                    if (itemsBean != null) {
                                        // tasktype is compared as a string. Other values,
                                        // including null, produce no card but still use up an
                                        // index. For example, types ["1","3","2"] produce two
                                        // cards labelled with numbers 1 and 3.
                                        String tasktype = itemsBean.getTasktype();
                                        if ("1".equals(tasktype)) {//1 完成步骤（级联步骤）
                                            View view = View.inflate(activity, R.layout.item_mrrw_task1, null);
                                            TextView tv_award_num = view.findViewById(R.id.tv_award_num);
                                            // The label number is i + 1 counted over the whole
                                            // list. A list with only one item shows the label
                                            // without a number.
                                            if (items.size() > 1) {
                                                tv_award_num.setText("奖励 " + (i + 1));
                                            } else {
                                                tv_award_num.setText("奖励");
                                            }

                                            final TextView tv_award_coin = view.findViewById(R.id.tv_award_coin);
                                            final String awardcoin = itemsBean.getAwardcoin();//				奖励的金币
                                            if (!TextUtils.isEmpty(awardcoin)) {
                                                tv_award_coin.setText(awardcoin);
                                            }
                                            final TextView tvAdd = view.findViewById(R.id.tv_add);
                                            final TextView tv_lingqu = view.findViewById(R.id.tv_lingqu);

                                            final String taskid = itemsBean.getTaskid();//				任务id
                                            // Status "0" and "1" show the same button text in
                                            // different colors and backgrounds. Any other value,
                                            // including null, shows the earned amount and hides
                                            // both the button and the coin figure.
                                            String awardstatus = itemsBean.getAwardstatus();//				奖励领取的状态 0不可领取    1可领取     其他已领取
                                            if ("0".equals(awardstatus)) {
                                                tv_lingqu.setText("领取");
                                                tv_lingqu.setTextColor(Color.parseColor("#ffe4d6"));
                                                tv_lingqu.setBackgroundResource(R.drawable.bg_mrrw_yiling);
                                                tvAdd.setText("+");
                                            } else if ("1".equals(awardstatus)) {
                                                tv_lingqu.setText("领取");
                                                tv_lingqu.setTextColor(Color.parseColor("#ffffff"));
                                                tv_lingqu.setBackgroundResource(R.drawable.bg_mrrw_lingqu);
                                                tvAdd.setText("+");
                                            } else {
                                                tvAdd.setText("已获得" + awardcoin);
                                                tv_lingqu.setVisibility(View.GONE);
                                                tv_award_coin.setVisibility(View.GONE);
                                            }

                                            final FrameLayout fl_content = view.findViewById(R.id.fl_content);
                                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) fl_content.getLayoutParams();
                                            // The last card gets no bottom margin, and every other
                                            // card gets 9 dp of spacing below it.
                                            if (i == items.size() - 1) {
                                                layoutParams.bottomMargin = 0;
                                            } else {
                                                layoutParams.bottomMargin = ScreenUtils.dp2px(activity, 9);
                                            }
                                            fl_content.setLayoutParams(layoutParams);

                                            // The SVGA view is handed to the coin animation after
                                            // a successful claim.
                                            final SVGAImageView svga_coin = view.findViewById(R.id.svga_coin);
                                            //领取
                                            tv_lingqu.setOnClickListener(new View.OnClickListener() {
                                                private boolean isLingqu;
                                                private boolean hasLingqu;

                                                @Override
                                                public void onClick(View view) {
                                                    // awardstatus is the value captured when the card
                                                    // was built. A card that was not claimable at load
                                                    // ignores taps until the dialog is reloaded.
                                                    if (!"1".equals(awardstatus)) {
                                                        return;
                                                    }
                                                    if (hasLingqu) {
                                                        return;
                                                    }
                                                    if (taskid == null) {
                                                        return;
                                                    }
                                                    if (isLingqu) {
                                                        return;
                                                    }
                                                    if (TextUtils.isEmpty(taskid)) {
                                                        return;
                                                    }
                                                    // The flag is set before the request. Both the
                                                    // success and the failure callbacks reset it, so a
                                                    // failed attempt allows another tap.
                                                    isLingqu = true;
                                                    HashMap<String, String> params = new HashMap<>();
                                                    params.put("action", "receiveAward");
                                                    params.put("taskid", taskid);
                                                    HttpUtil.getInstance().postFormRequest(activity, "https://service.example//webservice/task/task.ashx", params, "", new HttpUtil.DataCallBack() {
                                                        @Override
                                                        public void requestSuccess(String result) throws Exception {
                                                            // The flag is cleared first, so even an empty or
                                                            // error response lets the user tap again.
                                                            isLingqu = false;
                                                            if (TextUtils.isEmpty(result)) {
                                                                return;
                                                            }
                                                            // new JSONObject throws on text that is not a JSON
                                                            // object, which ends the callback before any UI
                                                            // change.
                                                            JSONObject jsonObject = new JSONObject(result);
                                                            int status = JsonUtil.getInt(jsonObject, "status");
                                                            // The message is read, but its result is not used.
                                                            JsonUtil.getString(jsonObject, "msg");
                                                            // On success the steps run in order: set the flag,
                                                            // notify the caller, restyle the button, then
                                                            // animate. The final earned state is applied only
                                                            // when the animation reports completion.
                                                            if (status == 0) {
                                                                hasLingqu = true;
                                                                if (onSuccess != null) {
                                                                    onSuccess.success();
                                                                }
                                                                if (tv_lingqu != null) {
                                                                    tv_lingqu.setText("已领");
                                                                    tv_lingqu.setTextColor(Color.parseColor("#ffe4d6"));
                                                                    tv_lingqu.setBackgroundResource(R.drawable.bg_mrrw_yiling);
                                                                }
                                                                // The 5 and 500 arguments are passed straight to
                                                                // AnimationUtil. The completion callback switches
                                                                // the card to the same earned state shown for
                                                                // already-claimed tasks at load.
                                                                AnimationUtil.addCoinAnimationMRRW(activity, fl_content, svga_coin, tv_lingqu, 5, 500, new ISuccess() {
                                                                    @Override
                                                                    public void success() {
                                                                        if (tvAdd != null && tv_lingqu != null && tv_award_coin != null) {
                                                                            tvAdd.setText("已获得" + awardcoin);
                                                                            tv_lingqu.setVisibility(View.GONE);
                                                                            tv_award_coin.setVisibility(View.GONE);
                                                                        }
                                                                    }
                                                                });
                                                            } else {
                                                                // After a non-zero status, hasLingqu stays false, so
                                                                // the button can be tapped again.
                                                                RequestFailStausUtil.handlerRequestErrorStatus(activity, result);
                                                                return;
                                                            }
                                                        }

                                                        @Override
                                                        public void requestFailure(Request request, IOException e) {
                                                            // A network failure only re-enables the button and
                                                            // shows nothing to the user.
                                                            isLingqu = false;
                                                        }
                                                    });
                                                }
                                            });

                                            //			任务步骤
                                            LinearLayout ll_step_container = view.findViewById(R.id.ll_step_container);
                                            // Steps are added in list order as rows joined by
                                            // connector lines.
                                            List<MRRWBean.ItemsBean.StepsBean> steps = itemsBean.getSteps();
                                            if (steps != null) {
                                                if (steps.size() > 0) {
                                                    for (int j = 0; j < steps.size(); j++) {
                                                        MRRWBean.ItemsBean.StepsBean stepsBean = steps.get(j);
                                                        // A null step is skipped, but j still counts it.
                                                        // Line visibility therefore follows the position in
                                                        // the raw list, not the number of rows actually
                                                        // shown.
                                                        if (stepsBean == null) {
                                                            continue;
                                                        }
                                                        View stepItem = View.inflate(activity, R.layout.item_mrrw_step, null);
                                                        View view_line1 = stepItem.findViewById(R.id.view_line1);
                                                        View view_line2 = stepItem.findViewById(R.id.view_line2);
                                                        // With several steps, the first row hides its upper
                                                        // line, the last row hides its lower line and the
                                                        // middle rows show both. INVISIBLE keeps the space
                                                        // so the rows stay aligned. For example, with 3
                                                        // steps row 0 hides the top, row 1 shows both and
                                                        // row 2 hides the bottom. A single step removes both
                                                        // lines with GONE.
                                                        if (steps.size() > 1) {
                                                            if (j == 0) {
                                                                view_line1.setVisibility(View.INVISIBLE);
                                                                view_line2.setVisibility(View.VISIBLE);
                                                            } else if (j == steps.size() - 1) {
                                                                view_line1.setVisibility(View.VISIBLE);
                                                                view_line2.setVisibility(View.INVISIBLE);
                                                            } else {
                                                                view_line1.setVisibility(View.VISIBLE);
                                                                view_line2.setVisibility(View.VISIBLE);
                                                            }
                                                        } else {
                                                            view_line1.setVisibility(View.GONE);
                                                            view_line2.setVisibility(View.GONE);
                                                        }
                                                        ImageView step_iv_icon = stepItem.findViewById(R.id.iv_icon);
                                                        String icon = stepsBean.getIcon();
                                                        if (!TextUtils.isEmpty(icon)) {
                                                            // Every step string is URL-decoded before use. The
                                                            // one-argument URLDecoder.decode uses the platform
                                                            // default charset. Empty fields keep whatever the
                                                            // layout defines.
                                                            GlideUtil.loadBitmap(activity, step_iv_icon, URLDecoder.decode(icon));
                                                        }
                                                        TextView tv_name = stepItem.findViewById(R.id.tv_name);
                                                        String stepname = stepsBean.getStepname();
                                                        if (!TextUtils.isEmpty(stepname)) {
                                                            tv_name.setText(URLDecoder.decode(stepname));
                                                        }
                                                        TextView tv_des = stepItem.findViewById(R.id.tv_des);
                                                        String stepdes = stepsBean.getStepdes();
                                                        if (!TextUtils.isEmpty(stepdes)) {
                                                            tv_des.setText(Html.fromHtml(URLDecoder.decode(stepdes)));
                                                        }
                                                        TextView tv_finishcnt = stepItem.findViewById(R.id.tv_finishcnt);
                                                        String finishcnt = stepsBean.getFinishcnt();
                                                        if (!TextUtils.isEmpty(finishcnt)) {
                                                            // Progress reads as finished over target. For
                                                            // example, finishcnt "2" and target "5" display as
                                                            // "2 / 5".
                                                            tv_finishcnt.setText(URLDecoder.decode(finishcnt));
                                                        }
                                                        TextView tv_targetcnt = stepItem.findViewById(R.id.tv_targetcnt);
                                                        String target = stepsBean.getTarget();
                                                        if (!TextUtils.isEmpty(target)) {
                                                            tv_targetcnt.setText(" / " + URLDecoder.decode(target));
                                                        }
//                    脚本跳转
                                                        TextView tv_kaiwan = stepItem.findViewById(R.id.tv_kaiwan);
                                                        // The click payload is URL-decoded JSON. It is
                                                        // parsed into a ClickBean only when the button is
                                                        // tapped, and ClickUtil performs the action. An
                                                        // empty payload leaves the button without a
                                                        // listener.
                                                        final String click = stepsBean.getClick();
                                                        if (!TextUtils.isEmpty(click)) {
                                                            tv_kaiwan.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View view) {
                                                                    Gson gson = new Gson();
                                                                    ClickBean clickBean = gson.fromJson(URLDecoder.decode(click), ClickBean.class);
                                                                    ClickUtil.click(activity, clickBean);
                                                                }
                                                            });
                                                        }
                                                        ll_step_container.addView(stepItem);
                                                    }

                                                }
                                            }
                                            // The card is added only after all its step rows are
                                            // in place.
                                            ll_rw_container.addView(view);

                                        }
                                        // This is a separate if rather than an else-if. Since one
                                        // tasktype cannot equal both values, each item still
                                        // yields at most one card.
                                        if ("2".equals(tasktype)) {//2 链接跳转（分享）
                                            // The header, claim state, spacing and claim button
                                            // below follow the same rules as the type "1" card.
                                            View view = View.inflate(activity, R.layout.item_mrrw_task2, null);
                                            TextView tv_award_num = view.findViewById(R.id.tv_award_num);
                                            if (items.size() > 1) {
                                                tv_award_num.setText("奖励 " + (i + 1));
                                            } else {
                                                tv_award_num.setText("奖励");
                                            }
                                            final TextView tv_award_coin = view.findViewById(R.id.tv_award_coin);
                                            final String awardcoin = itemsBean.getAwardcoin();//				奖励的金币
                                            if (!TextUtils.isEmpty(awardcoin)) {
                                                tv_award_coin.setText(awardcoin);
                                            }

                                            final TextView tvAdd = view.findViewById(R.id.tv_add);
                                            final TextView tv_lingqu = view.findViewById(R.id.tv_lingqu);
                                            final String taskid = itemsBean.getTaskid();//				任务id
                                            final String awardstatus = itemsBean.getAwardstatus();//				奖励领取的状态 0不可领取    1可领取     其他已领取
                                            if ("0".equals(awardstatus)) {
                                                tv_lingqu.setText("领取");
                                                tv_lingqu.setTextColor(Color.parseColor("#ffe4d6"));
                                                tv_lingqu.setBackgroundResource(R.drawable.bg_mrrw_yiling);
                                                tvAdd.setText("+");
                                            } else if ("1".equals(awardstatus)) {
                                                tv_lingqu.setText("领取");
                                                tv_lingqu.setTextColor(Color.parseColor("#ffffff"));
                                                tv_lingqu.setBackgroundResource(R.drawable.bg_mrrw_lingqu);
                                                tvAdd.setText("+");
                                            } else {
                                                tvAdd.setText("已获得" + awardcoin);
                                                tv_lingqu.setVisibility(View.GONE);
                                                tv_award_coin.setVisibility(View.GONE);
                                            }

                                            final FrameLayout fl_content = view.findViewById(R.id.fl_content);
                                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) fl_content.getLayoutParams();
                                            if (i == items.size() - 1) {
                                                layoutParams.bottomMargin = 0;
                                            } else {
                                                layoutParams.bottomMargin = ScreenUtils.dp2px(activity, 9);
                                            }
                                            fl_content.setLayoutParams(layoutParams);
                                            final SVGAImageView svga_coin = view.findViewById(R.id.svga_coin);
                                            //领取
                                            tv_lingqu.setOnClickListener(new View.OnClickListener() {
                                                // The same per-card flags as in type "1": one blocks
                                                // taps while a request is in flight, the other
                                                // blocks taps after a success.
                                                private boolean isLingqu;
                                                private boolean hasLingqu;


                                                @Override
                                                public void onClick(View view) {
                                                    if (!"1".equals(awardstatus)) {
                                                        return;
                                                    }
                                                    if (hasLingqu) {
                                                        return;
                                                    }
                                                    if (taskid == null) {
                                                        return;
                                                    }
                                                    if (isLingqu) {
                                                        return;
                                                    }
                                                    if (TextUtils.isEmpty(taskid)) {
                                                        return;
                                                    }
                                                    // Cleared again in both callbacks below, so a failed
                                                    // request allows a retry.
                                                    isLingqu = true;
                                                    HashMap<String, String> params = new HashMap<>();
                                                    params.put("action", "receiveAward");
                                                    params.put("taskid", taskid);
                                                    HttpUtil.getInstance().postFormRequest(activity, "https://service.example//webservice/task/task.ashx", params, "", new HttpUtil.DataCallBack() {
                                                        @Override
                                                        public void requestSuccess(String result) throws Exception {
                                                            isLingqu = false;
                                                            if (TextUtils.isEmpty(result)) {
                                                                return;
                                                            }
                                                            JSONObject jsonObject = new JSONObject(result);
                                                            int status = JsonUtil.getInt(jsonObject, "status");
                                                            JsonUtil.getString(jsonObject, "msg");
                                                            // On status 0 the order matches type "1": flag,
                                                            // caller notification, restyle, then the animation
                                                            // that sets the earned state when it finishes.
                                                            if (status == 0) {
                                                                hasLingqu = true;
                                                                if (onSuccess != null) {
                                                                    onSuccess.success();
                                                                }
                                                                if (tv_lingqu != null) {
                                                                    tv_lingqu.setText("已领");
                                                                    tv_lingqu.setTextColor(Color.parseColor("#ffe4d6"));
                                                                    tv_lingqu.setBackgroundResource(R.drawable.bg_mrrw_yiling);
                                                                }
                                                                AnimationUtil.addCoinAnimationMRRW(activity, fl_content, svga_coin, tv_lingqu, 5, 500, new ISuccess() {
                                                                    @Override
                                                                    public void success() {
                                                                        if (tvAdd != null && tv_lingqu != null && tv_award_coin != null) {
                                                                            tvAdd.setText("已获得" + awardcoin);
                                                                            tv_lingqu.setVisibility(View.GONE);
                                                                            tv_award_coin.setVisibility(View.GONE);
                                                                        }
                                                                    }
                                                                });
                                                            } else {
                                                                // After a non-zero status the claim button stays
                                                                // active for another try.
                                                                RequestFailStausUtil.handlerRequestErrorStatus(activity, result);
                                                                return;
                                                            }
                                                        }

                                                        @Override
                                                        public void requestFailure(Request request, IOException e) {
                                                            isLingqu = false;
                                                        }
                                                    });
                                                }
                                            });

                                            // Only the first step is used. Its description fills
                                            // the card text, and its click payload drives the
                                            // share icon. Any further steps are ignored.
                                            List<MRRWBean.ItemsBean.StepsBean> steps = itemsBean.getSteps();
                                            if (steps != null) {
                                                if (steps.size() > 0) {
                                                    MRRWBean.ItemsBean.StepsBean stepsBean = steps.get(0);
                                                    if (stepsBean != null) {
                                                        String stepdes = stepsBean.getStepdes();
                                                        TextView tv_step_des = view.findViewById(R.id.tv_step_des);
                                                        if (!TextUtils.isEmpty(stepdes)) {
                                                            tv_step_des.setText(Html.fromHtml(URLDecoder.decode(stepdes)));
                                                        }

                                                        ImageView iv_share = view.findViewById(R.id.iv_share);
                                                        final String click = stepsBean.getClick();
                                                        if (!TextUtils.isEmpty(click)) {
                                                            iv_share.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View view) {
                                                                    Gson gson = new Gson();
                                                                    // The payload is decoded and parsed at tap time, as
                                                                    // for the step rows.
                                                                    ClickBean clickBean = gson.fromJson(URLDecoder.decode(click), ClickBean.class);
                                                                    ClickUtil.click(activity, clickBean);
                                                                }
                                                            });
                                                        }
                                                    }


                                                }
                                            }
                                            // The type "2" card is added in list order alongside
                                            // any type "1" cards.
                                            ll_rw_container.addView(view);

                                        }
                                    }

                                }
                            }

                        }
                    }
                } else {
                    // Any status other than 0 goes to the shared error handler, and no cards are
                    // rebuilt.
                    RequestFailStausUtil.handlerRequestErrorStatus(activity, result);
                }

            }

            // A network failure is ignored. The dialog keeps the cards it already had, which on
            // the first load means none.
            @Override
            public void requestFailure(Request request, IOException e) {
            }
        });
    }

}
