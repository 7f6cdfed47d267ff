/*
 * Checks that LockPointsManager keeps a scene with a lock point locked until its float's video is
 * watched. A locked tap shows the unlock float in the given container instead of opening the
 * scene; the video unlocks the scene and opens it, and later taps open it directly. Preferences
 * are cleared first so an unlock saved by an earlier run cannot leak in.
 */
package com.lz.klcy.utils;

import android.app.Activity;
import android.widget.FrameLayout;

import com.lz.klcy.R;
import com.lz.klcy.bean.LockPointBean;
import com.lz.klcy.utils.CacheUtis.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LockPointsManagerTest {

    @Test
    public void lockedSceneStaysLockedUntilUnlocked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // getInstance must run first, since getmSharedPreferences reads the preferences that call
        // sets up.
        SharedPreferencesUtil.getInstance(activity);
        SharedPreferencesUtil.getmSharedPreferences().edit().clear().commit();
        LockPointBean bean = new LockPointBean();
        bean.setScene("py");
        bean.setLocktype(1);
        LockPointsManager manager = LockPointsManager.getInstance(activity);
        manager.setmListLockBeans(Collections.singletonList(bean));
        FrameLayout flFloat = new FrameLayout(activity);
        // A one-element array so the anonymous callback can count calls.
        final int[] opened = {0};
        LockPointsManager.IUnlockSuccess open = new LockPointsManager.IUnlockSuccess() {
            @Override
            public void onSuccess(int itemId) {
                opened[0]++;
            }
        };

        assertFalse(manager.checkUnLockStatus("py").isUnlock());
        manager.unlockScene("py", null, flFloat, open);
        // A locked tap opens nothing and adds the float as the container's one child.
        assertEquals(0, opened[0]);
        assertEquals(1, flFloat.getChildCount());
        assertFalse(manager.checkUnLockStatus("py").isUnlock());

        // The float's video unlocks the scene and opens it; later taps open it at once.
        flFloat.findViewById(R.id.tv_unlock_ad).performClick();
        // The unlock result is delivered through the main looper, so it is idled before counting.
        ShadowLooper.idleMainLooper();
        assertEquals(1, opened[0]);
        assertTrue(manager.checkUnLockStatus("py").isUnlock());
        manager.unlockScene("py", null, flFloat, open);
        assertEquals(2, opened[0]);
        // A scene without a lock point is open.
        assertEquals(0, manager.checkUnLockStatus("kys").getLocktype());
    }
}
