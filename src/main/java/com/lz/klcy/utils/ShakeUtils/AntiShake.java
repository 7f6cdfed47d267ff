package com.lz.klcy.utils.ShakeUtils;

import android.os.SystemClock;
import android.view.View;

import java.util.WeakHashMap;

/**
 * Drops repeated taps: check(view) is true when the same view was let through less than
 * INTERVAL_MS ago, so the caller ignores the tap. Each view has its own time.
 */
public class AntiShake {
    private static final long INTERVAL_MS = 1000;
    private final WeakHashMap<View, Long> mLastClickTimes = new WeakHashMap<>();

    public boolean check(View view) {
        long now = SystemClock.elapsedRealtime();
        Long last = mLastClickTimes.get(view);
        if (last != null && now - last < INTERVAL_MS) {
            return true;
        }
        mLastClickTimes.put(view, now);
        return false;
    }
}
