package com.lz.klcy.utils.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.gson.Gson;
import com.lz.klcy.R;
import com.lz.klcy.activity.BaseActivity;
import com.lz.klcy.bean.ChengJiuBean;
import com.lz.klcy.bean.LinkDialogBean;
import com.lz.klcy.bean.UploadCyLevelBean;
import com.lz.klcy.interfac.IOnBtnClick;
import com.lz.klcy.utils.AppManager;
import com.lz.klcy.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.klcy.utils.GlideUtils.GlideUtil;
import com.lz.klcy.utils.HTTPUtils.HttpUtil;
import com.lz.klcy.utils.ScreenUtils;
import com.lz.klcy.utils.ThreadPoolUtils;
import com.lz.klcy.utils.db.DbService;
import com.lz.klcy.utils.svga.SvgaUtil;
import com.opensource.svgaplayer.SVGAImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Request;

/**
 * Keeps at most one dialog in myDialog. Each show method returns without doing anything while that
 * dialog is still showing. Entries in mListDialogInfo are removed once their dialog finishes.
 */
public class DialogUtil {
    private ArrayList<LinkDialogBean> mListDialogInfo;
    private Dialog myDialog;

    /**
     * Shows the finish dialog with count. Only the exit button reports back, with onClick(0).
     * Close and continue only dismiss.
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
            // show() comes before setContentView, so the layout set below replaces the content
            // AlertDialog installs when first shown.
            myDialog.show();
            myDialog.setOwnerActivity(activity);
            Window win = myDialog.getWindow();
            ScreenUtils.getScreenWidth(activity);
            int hight = ScreenUtils.getScreenHeight(activity);
            // -1 is MATCH_PARENT, so the window spans the full width and the full screen height.
            win.setLayout(-1, hight);
            win.setContentView(R.layout.dialog_cyjl_finish);
            // Back and outside taps do not close it; only the buttons do.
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
        // Shows the level-up dialog for an entry from mListDialogInfo. The object must be an
        // UploadCyLevelBean; any other type throws and is swallowed by the catch.
        if (activity == null || linkDialogBean == null || linkDialogBean.getObject() == null) {
            return;
        }

        try {
            UploadCyLevelBean object = (UploadCyLevelBean) linkDialogBean.getObject();
            String explvimg = object.getExplvimg();
            String explvname = object.getExplvname();
            // Both the level image and the level name are required. If either is missing, no
            // dialog is shown and the entry stays in mListDialogInfo.
            if (TextUtils.isEmpty(explvimg) || TextUtils.isEmpty(explvname)) {
                return;
            }
            if (myDialog != null && myDialog.isShowing()) {
                return;
            }

            myDialog = new AlertDialog.Builder(activity, R.style.AlertDialog).create();
            myDialog.show();
            myDialog.setOwnerActivity(activity);
            Window win = myDialog.getWindow();
            int width = ScreenUtils.getScreenWidth(activity);
            int hight = ScreenUtils.getScreenHeight(activity);
            win.setLayout(-1, hight);
            win.setContentView(R.layout.dialog_leve_up);
            myDialog.setCancelable(false);

            // Any dismiss removes this entry before showLinkDialog runs, so showLinkDialog no
            // longer sees it.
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
            GlideUtil.loadBitmap(activity, ivHead, java.net.URLDecoder.decode(explvimg));
            TextView tvName = win.findViewById(R.id.tv_name);
            String decode = java.net.URLDecoder.decode(explvname);
            tvName.setText(decode);
            //顶部旋转圈
            ImageView ivLight3 = win.findViewById(R.id.iv_light3);
            FrameLayout.LayoutParams light3Params = (FrameLayout.LayoutParams) ivLight3.getLayoutParams();
            // Sizes scale from screen width. At 1080 px wide, this ring is 720 px, light2 is 383
            // px (0.532), and light1 is 207 px (0.288).
            light3Params.width = (int) (width * 0.667);
            light3Params.height = (int) (width * 0.667);
            ivLight3.setLayoutParams(light3Params);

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
            // light2width is light2 minus 20 dp, for example 383 - 60 = 323 px at density 3. The
            // holder is 323 / 0.82 = 393 px, so the head background fills 82% of it.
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
            // Star margins are fractions of the 720 px ring, so the stars keep their places on any
            // screen width. For example, 0.32 gives 230 px.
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
            // The negative margin pulls the description up over the ring's lower part by 0.188 of
            // its width, -135 px at 720.
            llDesParams.topMargin = -(int) (light3Params.width * 0.188);
            llDes.setLayoutParams(llDesParams);
            //关闭
            ImageView ivGreate = win.findViewById(R.id.iv_greate);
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
     * Bound to the main looper so the delayed star reveals run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 成就
     */
    public void showChengJiuDialog(final Activity activity, final LinkDialogBean bean) {
        if (activity == null || bean == null || bean.getObject() == null) {
            return;
        }

        try {
            // getObject must be a ChengJiuBean.ItemsBean. Any other type throws
            // ClassCastException, which the catch at the end logs.
            ChengJiuBean.ItemsBean object = (ChengJiuBean.ItemsBean) bean.getObject();
            String cjId = object.getCjid();
            // A blank cjid leaves nothing to claim, so no dialog is built. An open dialog also
            // blocks this one.
            if ((myDialog != null && myDialog.isShowing()) || TextUtils.isEmpty(cjId)) {
                return;
            }

            myDialog = new AlertDialog.Builder(activity, R.style.AlertDialog).create();
            myDialog.show();
            myDialog.setOwnerActivity(activity);
            Window win = myDialog.getWindow();
            int hight = ScreenUtils.getScreenHeight(activity);
            win.setLayout(-1, hight);
            win.setContentView(R.layout.dialog_chengjiu);
            myDialog.setCancelable(false);

            final TextView tvChengjiu = win.findViewById(R.id.tv_chengjiu);
            final TextView tvExp = win.findViewById(R.id.tv_exp);
            final ImageView btnChengjiu = win.findViewById(R.id.btn_chengjiu);
            final ImageView ivStart1 = win.findViewById(R.id.iv_star1);
            final ImageView ivStart2 = win.findViewById(R.id.iv_star2);
            final ImageView ivStart3 = win.findViewById(R.id.iv_star3);
            final LinearLayout llStar = win.findViewById(R.id.ll_star);
            llStar.setVisibility(View.GONE);
            final TextView tvLevel = win.findViewById(R.id.tv_level);
            final TextView tvDes = win.findViewById(R.id.tv_des);

            final ImageView ivStarBg1 = win.findViewById(R.id.iv_star_bg1);
            final ImageView ivStarBg2 = win.findViewById(R.id.iv_star_bg2);
            final ImageView ivStarBg3 = win.findViewById(R.id.iv_star_bg3);

            String stardefaultcolor = object.getStardefaultcolor();
            if (!TextUtils.isEmpty(stardefaultcolor)) {
                // The colour is URL-decoded first. A value Color.parseColor cannot read throws,
                // and the rest of the setup is skipped through the catch.
                int color = Color.parseColor(java.net.URLDecoder.decode(stardefaultcolor));
                ivStarBg1.setColorFilter(color);
                ivStarBg2.setColorFilter(color);
                ivStarBg3.setColorFilter(color);
            }

            String star = object.getStar();
            if (!TextUtils.isEmpty(star)) {
                // A star value of 1, 2, or 3 and above reveals one, two or three stars at 400, 600
                // and 800 ms, so they land one after another. tvLevel shows the full number even
                // above 3. Zero or below leaves llStar hidden.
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

            String cjNmae = object.getCjname();
            if (!TextUtils.isEmpty(cjNmae)) {
                cjNmae = java.net.URLDecoder.decode(cjNmae);
                tvChengjiu.setText(cjNmae);
            }
            String cjDes = object.getCjdes();
            if (!TextUtils.isEmpty(cjDes)) {
                tvDes.setText(java.net.URLDecoder.decode(cjDes));
            }

            final String expValue = object.getAwardexp();
            if (!TextUtils.isEmpty(expValue)) {
                tvExp.setText(expValue);
            }

            final FrameLayout flCjContainer = win.findViewById(R.id.fl_cj_container);
            //SVGAImageView
            final SVGAImageView svgaImageView = win.findViewById(R.id.svga_chengjiu);
            // cardTmp selects the view that flies later. It is the svga view for .svga images, and
            // fl_cj for any other image or an empty one.
            View cardTmp = svgaImageView;
            View countView = win.findViewById(R.id.fl_cj);
            final ImageView iv_cj = win.findViewById(R.id.iv_cj);
            String img = object.getImg();
            if (!TextUtils.isEmpty(img)) {
                img = java.net.URLDecoder.decode(img);
                // Any decoded URL containing ".svga" goes to the SVGA player. Everything else is
                // loaded as a bitmap into iv_cj.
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

            // Rotates 0 to 359 rather than 360 so the repeat does not show the same angle on two
            // frames in a row.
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
                // These flags belong to the listener, so they last as long as this dialog's
                // button.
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
                    cardView.getLocationInWindow(pos);
                    final int width = cardView.getWidth();
                    final int hight = cardView.getHeight();
                    int[] p = new int[2];
                    rlRoot.getLocationInWindow(p);
                    // x0 and y0 are the card's offset inside rlRoot, taken from the window
                    // positions of both views. Re-adding the card to rlRoot with these margins
                    // puts it back on the same pixels before it starts moving.
                    int x0 = pos[0] - p[0];
                    int y0 = pos[1] - p[1];
                    // The card leaves its original parent for rlRoot so it stays visible after
                    // llpage is hidden and can travel over the whole dialog.
                    ViewGroup g = (ViewGroup) cardView.getParent();
                    if (g != null) {
                        g.removeView(cardView);
                    }
                    RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(width, hight);
                    params1.topMargin = y0;
                    params1.leftMargin = x0;
                    rlRoot.addView(cardView, params1);

                    // Makes sure an svga card is playing while it flies.
                    if ((cardView instanceof SVGAImageView) && !((SVGAImageView) cardView).isAnimating()) {
                        ((SVGAImageView) cardView).startAnimation();
                    }
                    llpage.setVisibility(View.GONE);
                    // This is the offset from the card's centre to the screen centre. With a 1080
                    // px wide screen, pos[0] = 240 and width = 600, the card centre is at 540, so
                    // mLocationX is 0.
                    int mLocationX = ScreenUtils.getScreenWidth(activity) / 2 - (pos[0] + width / 2);
                    int mLocationY = ScreenUtils.getScreenHeight(activity) / 2 - (pos[1] + hight / 2);
                    //开始运行路线
                    Path path = new Path();
                    // The path starts at 0,0 because it drives translation, which is relative to
                    // the position set by the margins above.
                    path.moveTo(0, 0);
                    path.lineTo(mLocationX, mLocationY);
                    final PathMeasure mPathMeasure = new PathMeasure(path, false);
                    final float[] mCurrentPosition = new float[2];
                    final float maxMaxLength = mPathMeasure.getLength();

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
                            // Scale grows linearly with distance travelled, from 1.0 at the start
                            // to 1.25 at the end; halfway along the path it is 1.125.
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
                                            // Alpha works out to animatedValue / scaledMin, so the
                                            // card fades in step with its size. With scaledMin
                                            // 1.25, a scale of 0.625 gives alpha 0.5, and it
                                            // reaches 0 at size 0.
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
                                            // Cleared only after flight, spin and shrink have all
                                            // ended, so taps during that time are ignored.
                                            isAnimation = false;
                                            // No dismiss listener is set on this dialog, so
                                            // showLinkDialog runs only from the request callbacks
                                            // below.
                                            if (myDialog != null) {
                                                myDialog.dismiss();
                                            }
                                            if (mListDialogInfo != null) {
                                                mListDialogInfo.remove(bean);
                                            }
                                            // Blocks a second award request while one is in
                                            // flight. Both callbacks clear the flag.
                                            if (isLoadingData) {
                                                return;
                                            }
                                            isLoadingData = true;
                                            HashMap<String, String> maps = new HashMap<>();
                                            maps.put("action", "getCjAward");
                                            maps.put("cjids", cjid);

                                            HttpUtil.getInstance().postFormRequest(activity, "https://app.idiomgame.example//webservice/chengjiu/chengjiu.ashx", maps, "", new HttpUtil.DataCallBack() {
                                                @Override
                                                public void requestSuccess(String result) throws Exception {
                                                    isLoadingData = false;
                                                    Gson gson = new Gson();
                                                    // This bean is the parsed response and shadows the
                                                    // LinkDialogBean parameter of the same name.
                                                    UploadCyLevelBean bean = gson.fromJson(result, UploadCyLevelBean.class);
                                                    // Only status 0 grants rewards. Any other status
                                                    // skips them but still reaches showLinkDialog.
                                                    if (bean.getStatus() == 0) {
                                                        //提交成功
                                                        int exp = TextUtils.isEmpty(bean.getExp()) ? 0 : Integer.parseInt(bean.getExp());
                                                        final int xueshi = exp;
                                                        int coin = TextUtils.isEmpty(bean.getCoin()) ? 0 : Integer.parseInt(bean.getCoin());
                                                        final int mConis = coin;
                                                        // The database write runs on ThreadPoolUtils, off
                                                        // the main thread.
                                                        ThreadPoolUtils.execute(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                DbService.getInstance(activity).insertXueShiCoinMx(SharedPreferencesUtil.getInstance(activity).getUserid(), "cj", "", xueshi, mConis);
                                                            }
                                                        });

                                                        // Only a BaseActivity on top is told to refresh.
                                                        // Other activities are left as they are.
                                                        Activity ac = AppManager.getInstance().getTopActivity();
                                                        if (ac != null && ac instanceof BaseActivity) {
                                                            ((BaseActivity) ac).onNeedResumePage();
                                                        }
                                                        //升级
                                                        String leve = bean.getLevelup();
                                                        // Level-up is signalled only by the string "1".
                                                        // addLevelUPLinkDialog runs before the
                                                        // showLinkDialog call below.
                                                        if ("1".equals(leve)){
                                                            addLevelUPLinkDialog(bean,0);
                                                        }
                                                    }
                                                    // Runs for every response that parses, whatever its
                                                    // status.
                                                    showLinkDialog();
                                                }

                                                @Override
                                                public void requestFailure(Request request, IOException e) {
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
}
