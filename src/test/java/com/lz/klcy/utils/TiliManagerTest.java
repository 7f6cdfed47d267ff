/*
 * Tests TiliManager's stamina per scene against a single TiliBean: 2 points, a one-day reset and
 * one video per day. Spends are stored in preferences, which setUp clears for user "7", so each
 * test starts full. The flow checked is spend to empty, refill after a day, video refill and the
 * offer falling back to VIP once the daily video limit is used. VIP users are never blocked.
 */
package com.lz.klcy.utils;

import android.content.Context;

import com.lz.klcy.bean.TiliBean;
import com.lz.klcy.utils.CacheUtis.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TiliManagerTest {
    private static final String SCENE = "tl_jl";
    private TiliManager mTili;
    private SharedPreferencesUtil mSp;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        mSp = SharedPreferencesUtil.getInstance(context);
        SharedPreferencesUtil.getmSharedPreferences().edit().clear().commit();
        mSp.setUserid("7");
        TiliBean bean = new TiliBean();
        bean.setScene(SCENE);
        // Two points per period: two cutTili calls empty the scene.
        bean.setTl_num("2");
        bean.setTl_reset_day("1");
        // One video a day, so after a single addAdTimes only VIP is offered.
        bean.setDay_max_ad_times("1");
        mTili = TiliManager.getInstance(context);
        mTili.setmListTiliBeans(Collections.singletonList(bean));
    }

    @Test
    public void staminaIsSpentThenRefilledOnANewDay() {
        assertEquals(2, mTili.getDefaultTiliCnt(SCENE));
        mTili.cutTili(SCENE);
        assertTrue(mTili.hasTili(SCENE));
        mTili.cutTili(SCENE);
        assertFalse(mTili.hasTili(SCENE));

        // The last spend two days back: the next day's check refills.
        mSp.setSpentTiliTime(SCENE, System.currentTimeMillis() - 2 * 24 * 3600 * 1000L);
        assertTrue(mTili.hasTili(SCENE));
        mTili.cutTili(SCENE);
        mTili.cutTili(SCENE);
        assertFalse(mTili.hasTili(SCENE));

        // A watched video clears the spends; the day's video limit leaves VIP the only offer.
        assertEquals(TiliManager.TiliFloatType.AD_VIP, mTili.checkFloatType(SCENE));
        mTili.clearTili(SCENE);
        mTili.addAdTimes(SCENE);
        assertTrue(mTili.hasTili(SCENE));
        assertEquals(TiliManager.TiliFloatType.VIP, mTili.checkFloatType(SCENE));
    }

    @Test
    public void vipIsNotLimited() {
        // Both the WeChat login and VIP flags are set; five spends, over the limit of 2, still
        // leave stamina.
        mSp.setIsWxLogin(true);
        mSp.setIsVip(true);
        for (int i = 0; i < 5; i++) {
            mTili.cutTili(SCENE);
        }
        assertTrue(mTili.hasTili(SCENE));
    }
}
