/*
 * Shows a progress dialog with a custom layout and an optional message. onCreate runs inside the
 * first show call and inflates the layout, sizes the window to its content with no dimming, and
 * finds the message TextView. show then copies the text stored by setText into that view, so text
 * set after show appears only on the next show call.
 */
package com.lz.klcy.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.TextView;

import com.lz.klcy.R;

public class LoadingView extends ProgressDialog{
    public LoadingView(Context context) {
        super(context);
    }

    public LoadingView(Context context, int theme) {
        super(context, theme);
    }
    private TextView tvLoading ;
    private String text ;

    public void setText(String text) {
        this.text = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(getContext());
    }
    private void init(Context context) {
        // The back key dismisses the dialog, but touches outside it do not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        setContentView(R.layout.dialog_ad_loading);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;


        getWindow().setAttributes(params);
        getWindow().setDimAmount(0.0f);
         // Null if the layout has no such id, in which case show leaves the text alone.
         tvLoading = getWindow().findViewById(R.id.tv_load_dialog);

    }

    @Override
    public void show() {
        super.show();
        // Null or empty text keeps the layout's default message.
        if(!TextUtils.isEmpty(text)&&tvLoading!=null){
            tvLoading.setText(text);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
