package com.lz.klcy.utils.ShakeUtils;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AntiShakeTest {

    @Test
    public void refusesAQuickSecondTapOnTheSameView() {
        AntiShake antiShake = new AntiShake();
        View button = new View(RuntimeEnvironment.getApplication());
        View other = new View(RuntimeEnvironment.getApplication());
        assertFalse(antiShake.check(button));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(antiShake.check(button));
        assertFalse(antiShake.check(other));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertFalse(antiShake.check(button));
    }
}
