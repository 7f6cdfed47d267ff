package com.lz.klcy.utils.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.lz.klcy.R;
import com.lz.klcy.bean.ClickBean;
import com.lz.klcy.interfac.IOnBtnClick;
import com.lz.klcy.utils.ClickUtil;
import com.lz.klcy.utils.ScreenUtils;

/**
 * Shows the app's full-screen dialogs. All methods share one myDialog field, so one instance has
 * at most one of these dialogs open at a time.
 */
public class DialogUtil {

    /**
     * Holds the most recently created dialog. Every button handler dismisses through this field,
     * not through a local reference.
     */
    private Dialog myDialog;

    //无ck的错误dialog
    public void showNoCkPerssionDialg(final Activity activity) {
        if (activity == null) return;
        try {
            // If any dialog from this instance is still showing, the request is dropped, not
            // queued, even when it is a different kind of dialog.
            if (myDialog != null && myDialog.isShowing()) {
                return;
            } else {
                // A fresh dialog is built on every call. The previous one is only replaced once it
                // is no longer showing.
                myDialog = new AlertDialog.Builder(activity, R.style.AlertDialog).create();
                // show() comes before the window setup. The custom layout set below then replaces
                // whatever AlertDialog puts into its window when it is first shown.
                myDialog.show();
                myDialog.setOwnerActivity(activity);
                Window window = myDialog.getWindow();
                // Width matches the parent and height is the full screen height, so ll_root covers
                // the whole screen and acts as the tap-outside area.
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
                // Tapping the full-screen root closes the dialog without running the OK action.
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
        try {
            if (activity == null) return;
            // A null or empty count shows nothing at all.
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
                // The back key cannot close this dialog, and no root tap handler is set, so only
                // the two buttons close it.
                myDialog.setCancelable(false);

                TextView tv_not_finish_cnt = window.findViewById(R.id.tv_not_finish_cnt);
                tv_not_finish_cnt.setText(notFinishCnt);

                TextView tv_btn_finish = window.findViewById(R.id.tv_btn_finish);
                tv_btn_finish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before the activity finishes, so it is not left
                        // attached to a finishing activity.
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
        try {
            if (activity == null) return;
            // A null or empty count shows nothing at all.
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
                // The back key cannot close this dialog, and only the two buttons below close it.
                myDialog.setCancelable(false);

                TextView tv_not_finish_cnt = window.findViewById(R.id.tv_not_finish_cnt);
                tv_not_finish_cnt.setText(notFinishCnt);

                TextView tv_btn_finish = window.findViewById(R.id.tv_btn_finish);
                tv_btn_finish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before the activity finishes.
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

                // Declared final so the root click handler below can trigger it.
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
                // A tap outside the content runs the same handler as the OK button, so both paths
                // always behave alike.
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
                // wordCnt is not checked. A null value is concatenated as the text "null".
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
                // Tapping outside the content behaves like cancel and never invokes onBtnClick.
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
                        // The dialog closes before the callback runs, so a callback that opens
                        // another dialog from this instance is not blocked by the isShowing check.
                        if (myDialog != null) {
                            myDialog.dismiss();
                        }
                        // Without a callback, confirm only closes the dialog.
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
