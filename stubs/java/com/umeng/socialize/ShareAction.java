// Stand-in for Umeng share's ShareAction (com.umeng.socialize), written for this project from its
// callers. Sharing is a sign-in/share service this project does not rebuild: there is no app to
// share to, so share() sends nothing, says so in a toast, and its listener hears onStart and then
// onError, on the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

public class ShareAction {
    private static final String NO_APP = "没有可分享的应用";
    private final Activity mActivity;
    private SHARE_MEDIA mPlatform;
    private String mText;
    private BaseMediaObject mMedia;
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    /** Share through the system's share sheet instead of the platform's SDK. */
    public ShareAction bySystem() {
        return this;
    }

    public ShareAction withText(String text) {
        mText = text;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        mMedia = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public void share() {
        final UMShareListener listener = mListener;
        final SHARE_MEDIA platform = mPlatform;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mActivity, NO_APP, Toast.LENGTH_SHORT).show();
                if (listener != null) {
                    listener.onStart(platform);
                    listener.onError(platform, new IllegalStateException(NO_APP));
                }
            }
        });
    }
}
