/*
 * Shows one full-screen loading dialog over an Activity and lets callers update its text and
 * progress. It then swaps to a success panel and closes itself two seconds later. The object is a
 * lazily created singleton that is dropped on close, so the next getInstance call builds a fresh
 * one. showCkBagLoading must run first: until it has built the views and the main-thread Handler,
 * the update and success methods return without doing anything. On success over MainActivity it
 * also asks that activity to refresh its home data.
 */
package com.lz.klcy.utils.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lz.klcy.R;
import com.lz.klcy.activity.MainActivity;
import com.lz.klcy.utils.ScreenUtils;

/**
 *
 * 加载过渡弹窗 CkBagLoadingDialog
 *
 */
public class CkBagLoadingDialog {

    private static CkBagLoadingDialog instance;
    private Handler mHandler;
    private Dialog myDialog;

    private Activity mActivity;
    private TextView mTextDes;
    private ProgressBar mPbLoading;
    private LinearLayout mLinearLoading;
    private LinearLayout mLinearSuccess;


    private CkBagLoadingDialog() {
    }

    public static CkBagLoadingDialog getInstance() {
        if (instance == null) {
            instance = new CkBagLoadingDialog();
        }
        return instance;
    }

    public void showCkBagLoading(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            // A second call while the dialog is up is ignored and keeps the first activity; a
            // dialog that exists but is no longer showing is replaced.
            if (myDialog != null){
                if (myDialog.isShowing()){
                    return;
                }
            }
            mActivity = activity;
            // Bound to the main looper, so the delayed close runs on the UI thread.
            mHandler = new Handler(Looper.getMainLooper());
            myDialog = new AlertDialog.Builder(activity, R.style.AlertDialog).create();
            myDialog.show();
            myDialog.setOwnerActivity(activity);
            Window window = myDialog.getWindow();
            // The dialog spans the full width and the screen height.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(activity));
            // The content is set after show() because AlertDialog installs its own layout when
            // first shown, which would replace a view set earlier.
            window.setContentView(R.layout.loading_ckbag);
            myDialog.setCancelable(false);
            mTextDes = (TextView) window.findViewById(R.id.tv_des);
            mPbLoading = (ProgressBar) window.findViewById(R.id.pb_loading);
            mLinearLoading = (LinearLayout) window.findViewById(R.id.ll_loading);
            mLinearSuccess = (LinearLayout) window.findViewById(R.id.ll_success);

            showSuccess(false);

            FrameLayout mFrameLayout = (FrameLayout) window.findViewById(R.id.fl_page);
            ScreenUtils.fitScreen(activity, mFrameLayout, ScreenUtils.getScreenWidth(activity), ScreenUtils.getScreenHeight(activity), true);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void setDesText(String des){
        // Null or empty text is ignored; any real update also switches from the success panel back
        // to the loading panel.
        if (mTextDes == null || TextUtils.isEmpty(des)){
            return;
        }
        showSuccess(false);
        mTextDes.setText(des);

    }

    public void setLoadingProgress(int progress){
        if (mPbLoading == null){
            return;
        }
        showSuccess(false);
        mPbLoading.setProgress(progress);

    }

    public void showSuccess(boolean isShow){
        if (mHandler == null){
            return;
        }
        if (mLinearSuccess == null || mLinearLoading == null){
            return;
        }
        if (isShow){
            mLinearSuccess.setVisibility(View.VISIBLE);
            mLinearLoading.setVisibility(View.INVISIBLE);
            if (mActivity != null){
                if (mActivity instanceof MainActivity){
                    ((MainActivity)mActivity).resumeIndexData();
                    Log.e("ferwfre", "showSuccess:刷新首页数据 ");
                }
            }
            // If two closes are pending, the first that dismisses also clears the other from the
            // handler.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // For a finishing or destroyed activity the dialog is not dismissed; only the
                    // singleton is dropped, so the next show starts fresh.
                    if (mActivity != null && (mActivity.isFinishing() || mActivity.isDestroyed())) {
                        instance = null;
                        return;
                    }
                    dismiss();
                }
            },2000);
        }else{
            mLinearSuccess.setVisibility(View.INVISIBLE);
            mLinearLoading.setVisibility(View.VISIBLE);
        }



    }


    /**
     * 隐藏
     */
    public void dismiss() {
        if (myDialog == null) {
            return;
        }
        if (mHandler != null) {
            // Removes every pending post on this handler, including a delayed close from
            // showSuccess, so a manual dismiss is not followed by a second one.
            mHandler.removeCallbacksAndMessages(null);
        }
        myDialog.dismiss();
        instance = null;
    }

}
