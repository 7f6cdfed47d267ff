package com.lz.klcy.utils.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lz.klcy.R;
import com.lz.klcy.bean.ClickBean;
import com.lz.klcy.interfac.IOnBtnClick;
import com.lz.klcy.tcygame.bean.CYBean;
import com.lz.klcy.utils.ClickUtil;
import com.lz.klcy.utils.HTTPUtils.HttpUtil;
import com.lz.klcy.utils.RequestFailStausUtil;
import com.lz.klcy.utils.ScreenUtils;
import com.lz.klcy.utils.klcyUtil.CyUtil;
import com.lz.klcy.view.FlowLayout;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

/**
 * Builds the full-screen game dialogs. All show methods share myDialog, so one instance only ever
 * has one of these dialogs open at a time.
 */
public class DialogUtil {
    /**
     * The dialog most recently shown by any method here. It is kept after dismissal, and
     * isShowing() is what decides whether a new dialog may open.
     */
    private Dialog myDialog;

    /**
     * Shows the pass-level card for cyBean. The four characters and the stars are filled in
     * locally; pinyin, the shiyi sections, the source and the jyc/fyc lists come later from a
     * getCyInfo request keyed by cyid. Nothing is shown when activity or cyBean is null.
     */
    public void showTcyPassLevelCardDialog(final Activity activity, final CYBean cyBean, final IOnBtnClick iOnBtnClick) {
        if (activity == null) {
            return;
        }
        if (cyBean == null) {
            return;
        }
        try {
            // A second call while a dialog is showing is ignored rather than stacking another
            // window.
            if (this.myDialog != null && this.myDialog.isShowing()) {
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialog);
            AlertDialog alertDialog = builder.create();
            // show() comes before setContentView on purpose. AlertDialog installs its own layout
            // when first shown, so setting the custom layout afterwards keeps it from being
            // replaced.
            alertDialog.show();
            myDialog = alertDialog;
            alertDialog.setOwnerActivity(activity);
            Window window = alertDialog.getWindow();

            int screenHeight = ScreenUtils.getScreenHeight(activity);

            // -1 is MATCH_PARENT for the width. The height is the full screen height.
            window.setLayout(-1, screenHeight);
            window.setContentView(R.layout.dialog_tcy_pass_card);
            // Back does not dismiss this dialog; only iv_close or a tap on ll_root does.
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

            LinearLayout llRoot = window.findViewById(R.id.ll_root);
            // The root fills the window, so a tap anywhere that no child consumes closes the card.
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

            String word = cyBean.getWord();
            // The dialog is already showing at this point. Returning here or at the checks below
            // leaves it open with whatever the layout holds by default.
            if (TextUtils.isEmpty(word)) {
                return;
            }
            // The single-argument decode turns '+' into a space. A malformed '%' sequence throws
            // IllegalArgumentException, which the outer catch prints.
            String wordd = URLDecoder.decode(word);

            // The card has exactly four character slots. Shorter words stop here, and longer words
            // show only their first four characters.
            if (wordd.length() < 4) {
                return;
            }

            tvChar1.setText(wordd.charAt(0) + "");
            tvChar2.setText(wordd.charAt(1) + "");
            tvChar3.setText(wordd.charAt(2) + "");
            tvChar4.setText(wordd.charAt(3) + "");

            LinearLayout llCyTontainer = window.findViewById(R.id.ll_cy_container);
            // Posted so that getWidth() runs after layout. Before the first layout pass it would
            // return 0.
            llCyTontainer.post(new Runnable() {

                @Override
                public void run() {
                    int parentViewRealWith = llCyTontainer.getWidth();
                    int parentViewPredictWidth = ScreenUtils.dp2px(activity, 40) * 4;
                    LinearLayout llCardPy = window.findViewById(R.id.ll_card_py);
                    int remainWidth = parentViewRealWith - parentViewPredictWidth;
                    // Divides the spare width by 16 and multiplies by 4, so each side gets a
                    // quarter of it. Example: a 1080 px container with 40 dp = 120 px gives 1080 −
                    // 480 = 600, so each margin is 150 px. If the container is narrower than four
                    // 40 dp cells, the margins turn negative.
                    int marginValue = (int) (((float) remainWidth) / 16.0f * 4.0f);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llCardPy.getLayoutParams();
                    layoutParams.leftMargin = marginValue;
                    layoutParams.rightMargin = marginValue;
                    llCardPy.setLayoutParams(layoutParams);
                }
            });

            final int cyid = cyBean.getCyid();
            // Without a positive cyid, the share button, the stars and the detail request are all
            // skipped.
            if (cyid <= 0) {
                return;
            }

            ImageView ivShare = window.findViewById(R.id.iv_share);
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
            flJyc.setmIntMaxRows(1);

            final LinearLayout llFyc = window.findViewById(R.id.ll_card_fyc);
            final FlowLayout flFyc = window.findViewById(R.id.fl_card_fyc);
            flFyc.setmIntMaxRows(1);

            final ImageView ivStar1 = window.findViewById(R.id.iv_star1);
            final ImageView ivStar2 = window.findViewById(R.id.iv_star2);
            final ImageView ivStar3 = window.findViewById(R.id.iv_star3);

            // Levels 1–6 each pick a set of three images, and any other value falls to the
            // default. The three resIdstart variables are assigned to the views in the order 1, 3,
            // 2 below.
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
            ivStar1.setImageResource(resIdstart1);
            // ivStar2 takes resIdstart3 and ivStar3 takes resIdstart2, so the middle switch slot
            // lands on the third image view.
            ivStar2.setImageResource(resIdstart3);
            ivStar3.setImageResource(resIdstart2);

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
                            // This local shadows the cyBean parameter. The response is parsed into
                            // a new object, and the parameter is not touched.
                            CYBean cyBean = gson.fromJson(result, CYBean.class);
                            if (cyBean == null) {
                                return;
                            }
                            int status = cyBean.getStatus();
                            // Only status 0 fills the card. Any other status passes the raw
                            // response to RequestFailStausUtil.
                            if (status == 0) {
                                String pinyin = cyBean.getPinyin();
                                if (!TextUtils.isEmpty(pinyin)) {
                                    String decode = URLDecoder.decode(pinyin);
                                    // Splits on single spaces and uses the first four pieces.
                                    // Example: "a b c d e" fills four slots and drops "e". A
                                    // double space yields an empty piece, which shifts the later
                                    // syllables.
                                    String[] splits = decode.split(" ");
                                    if (splits != null && splits.length >= 4) {
                                        // findViewById returns null when the layout lacks the id,
                                        // so each view is checked before use.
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

                                    // The whole shiyi container is hidden only when all three
                                    // texts are empty. Each section's visibility is then set on
                                    // its own.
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
                                    // Cleared first, so the row holds only the items from this
                                    // response.
                                    flJyc.removeAllViews();
                                    // A list whose entries are all empty still makes llJyc
                                    // visible, but with no chips in it.
                                    if (jyc != null && jyc.size() > 0) {
                                        llJyc.setVisibility(View.VISIBLE);
                                        for (String jycItem : jyc) {
                                            if (TextUtils.isEmpty(jycItem)) {
                                                continue;
                                            }

                                            // Inflated with a null parent, so the chip's root gets
                                            // its layout params from flJyc when it is added.
                                            View jycview = View.inflate(activity, R.layout.view_jyc_fyc_card, null);
                                            LinearLayout llTextContainer = jycview.findViewById(R.id.ll_text_container);
                                            TextView tvItem = jycview.findViewById(R.id.tv_item);
                                            jycItem = URLDecoder.decode(jycItem);
                                            tvItem.setText(jycItem);
                                            tvItem.setBackgroundResource(R.drawable.bg_jyc);
                                            tvItem.setTextColor(Color.parseColor("#ffffff"));
                                            flJyc.addView(jycview);
                                            // Forces the inner container to wrap its text, so each
                                            // chip is only as wide as its word.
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
                                    flFyc.removeAllViews();
                                    // Same rules as the jyc row above, using the fyc background
                                    // and text colour.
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
            // Exceptions thrown while building the dialog are printed, and any dialog already
            // shown stays open.
            e.printStackTrace();
        }
    }

    /**
     * Shows the finish dialog with exp and count as plain numbers. Nothing appears unless activity
     * is non-null and word is non-empty; word is only checked, never displayed.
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
                myDialog = alertDialog;
                alertDialog.setOwnerActivity(activity);
                Window window = alertDialog.getWindow();
                int screenWidth = ScreenUtils.getScreenWidth(activity);
                int screenHeight = ScreenUtils.getScreenHeight(activity);
                window.setLayout(-1, screenHeight);
                window.setContentView(R.layout.dialog_kys_finish);
                // Back does not dismiss the dialog. iv_close, iv_tuichu and iv_continue are the
                // only ways out.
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
                // Only iv_tuichu reports back, calling listener.onClick(0) after dismissing.
                // iv_close and iv_continue just dismiss.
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
                // Concatenating with "" is needed because setText(int) would treat the number as a
                // string resource id.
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
     * Same behaviour as showKysccyFinishDialog, but it uses the dialog_tcy_finish layout and has
     * no word check.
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

            window.setLayout(-1, screenHeight);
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
     * Uses the dialog_kys_finish layout, like showKysccyFinishDialog, but without the word check.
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

            window.setLayout(-1, screenHeight);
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
     * Uses the dialog_kys_finish layout with the same buttons as showKtccyFinishDialog. Only
     * iv_tuichu calls listener.onClick(0).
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

            window.setLayout(-1, screenHeight);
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
}
