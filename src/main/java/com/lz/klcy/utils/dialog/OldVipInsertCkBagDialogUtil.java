/*
 * Shows a non-cancelable full-screen dialog with two caller-supplied counts. Its one button
 * dismisses the dialog, reports index 0 to the caller and clears the singleton, so the next
 * getInstance call builds a new helper.
 */
package com.lz.klcy.utils.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.klcy.R;
import com.lz.klcy.interfac.IOnBtnClick;
import com.lz.klcy.utils.ScreenUtils;

public class OldVipInsertCkBagDialogUtil {
    /**
     * Cleared only by the OK button; there is no dismiss listener.
     */
    private static OldVipInsertCkBagDialogUtil instance;

    /**
     * The last dialog this helper created, used to block a second one while it is showing.
     */
    private Dialog myDialog;

    public static OldVipInsertCkBagDialogUtil getInstance() {
        if (instance == null) {
            instance = new OldVipInsertCkBagDialogUtil();
        }
        return instance;
    }

    private OldVipInsertCkBagDialogUtil() {

    }

    /**
     * The counts are shown as given. A null activity makes the call do nothing.
     */
    public void showOldVipInsertCkBag(Activity activity, String ckCount, String dgCount, IOnBtnClick onBtnClick) {
        if (activity == null) {
            return;
        }
        try {
            // If a dialog from this instance is still open on a live activity, the call returns
            // silently, and the callback for the new call never fires.
            if (myDialog != null) {
                if (myDialog.isShowing()) {
                    Activity owner = myDialog.getOwnerActivity();
                    if (owner != null && !owner.isFinishing() && !owner.isDestroyed()) {
                        return;
                    }
                }
            }
            // The dialog is shown before its layout and content are set, so its window already
            // exists.
            myDialog = new AlertDialog.Builder(activity, R.style.AlertDialog).create();
            myDialog.show();
            myDialog.setOwnerActivity(activity);
            Window window = myDialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(activity));
            window.setContentView(R.layout.dialog_old_vip_inset_ckbag);
            // Neither the back key nor an outside touch closes the dialog, so the button is its
            // only close path.
            myDialog.setCancelable(false);

            //关闭按钮
            TextView tv_btn_ok = window.findViewById(R.id.tv_btn_ok);
            tv_btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is dismissed before the callback runs, and the singleton is
                    // cleared last.
                    if (myDialog != null) {
                        myDialog.dismiss();
                    }
                    if (onBtnClick != null) {
                        onBtnClick.onClick(0);
                    }
                    instance = null;
                }
            });
            TextView tv_dgcount = window.findViewById(R.id.tv_dgcount);
            tv_dgcount.setText(dgCount);
            TextView tv_ckcount = window.findViewById(R.id.tv_ckcount);
            tv_ckcount.setText(ckCount);

            //全到适配
            LinearLayout ll_page = window.findViewById(R.id.ll_page);
            int screenWidth = ScreenUtils.getScreenWidth(activity);
            int screenHeight = ScreenUtils.getScreenHeight(activity);
            // The page is sized to the measured screen.
            ScreenUtils.fitScreen(activity, ll_page, screenWidth, screenHeight, true);

        } catch (Exception e) {
            // A failure is only printed. The callback never fires for that call.
            e.printStackTrace();
        }
    }
}
