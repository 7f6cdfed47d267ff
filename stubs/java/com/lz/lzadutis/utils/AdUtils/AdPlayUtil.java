// Stand-in for the ad library's AdPlayUtil (com.lz.lzadutis.utils.AdUtils), written for this
// project from its callers. Ads are not rebuilt here: no ad is shown, and every ad is reported as
// shown and then played to its end, on the main thread, so the callers' reward paths run.
package com.lz.lzadutis.utils.AdUtils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.lz.lzadutis.bean.AdErrorBean;
import com.lz.lzadutis.bean.AdShowBean;
import com.lz.lzadutis.bean.AdSuccessBean;

public class AdPlayUtil {
    private static AdPlayUtil sInstance;

    public interface AdPlayStatus {
        void playSuccess(AdSuccessBean adSuccessBean);

        void playShow(AdShowBean adShowBean);

        void playFailed(AdErrorBean adErrorBean);
    }

    public static synchronized AdPlayUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AdPlayUtil();
        }
        return sInstance;
    }

    /** Rewarded video ("jl"). */
    public void playJlAd(Activity activity, AdPlayStatus status) {
        reportPlayed("jl", status);
    }

    /** Splash ad ("kp") in the given container, which stays empty. */
    public void playKpAd(Activity activity, FrameLayout container, int width, int height, AdPlayStatus status) {
        reportPlayed("kp", status);
    }

    private void reportPlayed(final String type, final AdPlayStatus status) {
        if (status == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                status.playShow(new AdShowBean());
                status.playSuccess(new AdSuccessBean(type, "", 0));
            }
        });
    }
}
