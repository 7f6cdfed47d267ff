/*
 * Shows a splash layout whose two images are sized from the screen width, then at once plays an
 * exit animation on it and closes the activity when that ends. onCreate hides the system UI and
 * makes the status bar translucent with dark icons before measuring. It then sizes the bottom
 * image to width / 4.1666665 and the background image to width × 610 / 750. Closing goes through
 * the overridden finish, which turns off the window transition so the screen vanishes without a
 * second animation.
 */
package com.lz.klcy.activity;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lz.klcy.R;
import com.lz.klcy.utils.ScreenUtils;
import com.lz.klcy.utils.StatusBarUtil.StatusBarUtils;

public class SplashActivity extends BaseActivity {

    private FrameLayout mFrameLayoutSplashAdContainer;
    private LinearLayout mLinearSplash;
    private int mIntScreenWidth;
    private int mIntKpAdHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this,true);
        mIntScreenWidth = ScreenUtils.getScreenWidth(this);
        ImageView image = (ImageView) findViewById(R.id.iv_qd_bottom);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) image.getLayoutParams();
        // The bottom image keeps a fixed ratio to the width, e.g. 1080 px wide gives 259.2, stored
        // as 259.
        float v = mIntScreenWidth/4.1666665f;
        layoutParams.height = (int) v;
        image.setLayoutParams(layoutParams);

        ImageView iv_qdybg = (ImageView) findViewById(R.id.iv_qdybg);
        RelativeLayout.LayoutParams lytp=(RelativeLayout.LayoutParams) iv_qdybg.getLayoutParams();
        lytp.width = mIntScreenWidth;
        // Integer arithmetic truncates: 1080 × 610 / 750 = 878.4, which becomes 878 px.
        int guangdao_v = mIntScreenWidth*610/750;
        lytp.height = guangdao_v;
        iv_qdybg.setLayoutParams(lytp);

        mIntKpAdHeight = ScreenUtils.getScreenHeight(this) + StatusBarUtils.getStatusBarHeight(this) - (int)v;
        mFrameLayoutSplashAdContainer = (FrameLayout) findViewById(R.id.splash_container);
        mLinearSplash = (LinearLayout) findViewById(R.id.ll_splashad);

        // The exit animation starts straight from onCreate, so the splash closes as soon as that
        // animation finishes.
        hideSpalshAd();
    }

    private void hideSpalshAd(){
        Animation vanishAnim = AnimationUtils.loadAnimation(this, R.anim.splash_out);
        vanishAnim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            // When the animation ends, the layout is hidden, the ad container is emptied if it was
            // found, and the activity closes.
            public void onAnimationEnd(Animation animation) {
                mLinearSplash.setVisibility(View.GONE);
                if(mFrameLayoutSplashAdContainer != null){
                    mFrameLayoutSplashAdContainer.removeAllViews();
                }

                finish();
            }
        });
        mLinearSplash.startAnimation(vanishAnim);
    }

    @Override
    public void finish() {
        // Passing 0 for both animations removes the default exit transition for this activity.
        overridePendingTransition(0, 0);
        super.finish();
    }
}
