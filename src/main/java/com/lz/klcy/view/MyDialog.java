/*
 * Dialog that shows a view passed in by the caller, in an untitled, transparent, edge-to-edge
 * window. The view is attached in onCreate, which runs the first time the dialog is shown.
 */
package com.lz.klcy.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class MyDialog extends Dialog {
    private View view;

    public MyDialog(Context context, View view) {
        super(context);
        this.view = view;
    }

    public MyDialog(Context context, int themeResId, View view) {
        super(context, themeResId);
        this.view = view;


    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        setCanceledOnTouchOutside(false);

        final Window window = getWindow();
        final View decorView = window.getDecorView();
        //完全透明
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // These layout flags let the content extend under the status bar.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        //由窗口绘制系统栏背景
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
        window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
    }

}
