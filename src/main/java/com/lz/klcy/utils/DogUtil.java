/*
 * A one-shot watchdog: the constructor schedules a timeout runnable on the main looper.
 * checkTimeout reports whether that runnable has fired, and cancelDog removes it if it has not yet
 * run.
 */
package com.lz.klcy.utils;

import android.os.Handler;
import android.os.Looper;

public class DogUtil {
    private boolean mBoolenHasTimeOut;
    private Runnable runnable;
    private Handler mHandler;

    /**
     * Timing starts at construction, with timeout in milliseconds. The flag is set before
     * onTimeOut runs, so checkTimeout already returns true inside the callback.
     */
    public DogUtil(int timeout, final IOnTimeout onTimeout) {
        runnable = new Runnable() {
            @Override
            public void run() {
                mBoolenHasTimeOut = true;
                if (onTimeout != null) {
                    onTimeout.onTimeOut();
                }
            }
        };
        mHandler = new Handler(Looper.getMainLooper());
        mHandler.postDelayed(runnable, timeout);
    }

    public interface IOnTimeout {
        void onTimeOut();
    }

    public boolean checkTimeout() {
        return mBoolenHasTimeOut;
    }

    /**
     * Cancelling after the timeout has fired changes nothing: the flag stays true.
     */
    public void cancelDog() {
        if (mHandler != null && runnable != null) {
            mHandler.removeCallbacks(runnable);
        }
    }
}
