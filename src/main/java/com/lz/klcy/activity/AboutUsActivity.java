/*
 * Shows a static About screen with a white status bar and dark status icons. It fills in the app
 * name from resources and the version name from the package manager, and its back area closes the
 * screen.
 */
package com.lz.klcy.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lz.klcy.R;
import com.lz.klcy.utils.StatusBarUtil.StatusBarUtils;

/**
 * About page: the app's name and version.
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        StatusBarUtils.setStatusBarBg(this, getResources().getDrawable(android.R.color.white));
        StatusBarUtils.setStatusBarFontColor(this, true);
        RelativeLayout relativeBack = findViewById(R.id.backarea);
        relativeBack.setOnClickListener(this);
        TextView textName = findViewById(R.id.tv_app_name);
        textName.setText(getResources().getString(R.string.app_name));
        TextView textVersion = findViewById(R.id.tv_version);
        try {
            // The label joins a fixed prefix with the installed package's versionName. If the
            // lookup of the app's own package throws, the stack trace is printed and the label
            // keeps its layout text.
            textVersion.setText("版本 " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // When the inherited mAntiShake check returns true the click is dropped; otherwise a tap
        // on the back area finishes the activity.
        if (mAntiShake.check(v)) return;
        if (v.getId() == R.id.backarea) {
            finish();
        }
    }
}
