/*
 * Shows one overlay view at a time inside a container ViewGroup, treating a container with no
 * children as "nothing shown". The show methods return early when the container already has a
 * child; otherwise they make it visible and add the inflated view. Hiding removes all children and
 * sets the container to GONE. The VIP float reports button choices to its caller as codes. The
 * payment-confirm float closes itself and then notifies its caller.
 */
package com.lz.klcy.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.klcy.R;
import com.lz.klcy.interfac.IOnBtnClick;

public class FloatShowUtil {
    /**
     * The view is added only to an empty container, so repeated calls never stack overlays.
     */
    public static void ShowFC(ViewGroup viewGroup, View view) {
        if (viewGroup != null && viewGroup.getChildCount() <= 0) {
            viewGroup.setVisibility(View.VISIBLE);
            viewGroup.addView(view);
        }
    }

    /**
     * An already empty container is left untouched, including its visibility.
     */
    public static void HideFC(ViewGroup viewGroup) {
        if (viewGroup != null && viewGroup.getChildCount() != 0) {
            viewGroup.setVisibility(View.GONE);
            viewGroup.removeAllViews();
        }
    }

    /**
     * The close button reports 0 and the get-VIP button reports 1. This float never removes
     * itself, so the caller must hide it in response.
     */
    public static void showCzVipFloat(Context context, ViewGroup parent, final IOnBtnClick onBtnClick) {
        if (context == null || parent == null || parent.getChildCount() > 0) {
            return;
        }
        parent.setVisibility(View.VISIBLE);
        View view = View.inflate(context, R.layout.dialog_czvip, null);
        parent.addView(view);

        LinearLayout ll_page = view.findViewById(R.id.ll_page);
        int screenWidth = ScreenUtils.getScreenWidth(context);
        int screenHeight = ScreenUtils.getScreenHeight(context);
        // The page layout is scaled to the current screen width and height before being shown.
        ScreenUtils.fitScreen(context, ll_page, screenWidth, screenHeight, true);

        ImageView iv_close = view.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(v -> {
            if (onBtnClick != null) {
                onBtnClick.onClick(0);
            }
        });
        ImageView iv_getvip = view.findViewById(R.id.iv_getvip);
        iv_getvip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBtnClick != null) {
                    onBtnClick.onClick(1);
                }
            }
        });
    }

    /**
     * Nothing is shown unless both money and description are non-empty. Both are displayed as
     * given, without formatting.
     */
    public static void showConfirmPayFloat(Context context, final ViewGroup parent, String money, String description, final IOnBtnClick iOnBtnClick) {
        if (context == null || parent == null || parent.getChildCount() > 0) {
            return;
        }
        if (TextUtils.isEmpty(money)) {
            return;
        }
        if (TextUtils.isEmpty(description)) {
            return;
        }
        parent.setVisibility(View.VISIBLE);
        View view = View.inflate(context, R.layout.view_confirm_pay_float, null);
        parent.addView(view);
        final ImageView ivClose = view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parent.setVisibility(View.GONE);
                parent.removeAllViews();
            }
        });
        FrameLayout fl_root = view.findViewById(R.id.fl_root);
        // Tapping the backdrop closes the float the same way as the close icon.
        fl_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivClose.performClick();
            }
        });
        TextView tv_money = view.findViewById(R.id.tv_money);
        tv_money.setText(money);

        TextView tv_description = view.findViewById(R.id.tv_des);
        tv_description.setText(description);

        TextView tv_confirm = view.findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The float is removed before the callback runs, and the callback receives no
                // arguments.
                ivClose.performClick();
                if (iOnBtnClick != null) {
                    iOnBtnClick.onClick();
                }
            }
        });
    }
}
