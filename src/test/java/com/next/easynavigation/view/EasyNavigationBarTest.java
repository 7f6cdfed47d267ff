package com.next.easynavigation.view;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EasyNavigationBarTest {

    @Test
    public void tabsSwitchTheFragmentShown() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EasyNavigationBar bar = new EasyNavigationBar(activity);
        activity.setContentView(bar);
        List<Fragment> fragments = Arrays.asList(new Fragment(), new Fragment(), new Fragment());
        final boolean[] loaded = {false};
        bar.titleItems(new String[]{"首页", "学习", "我的"})
                .normalIconItems(new int[]{android.R.drawable.star_off, android.R.drawable.star_off, android.R.drawable.star_off})
                .selectIconItems(new int[]{android.R.drawable.star_on, android.R.drawable.star_on, android.R.drawable.star_on})
                .canScroll(false).fragmentList(fragments).fragmentManager(activity.getSupportFragmentManager())
                .setOnTabLoadListener(() -> loaded[0] = true)
                .build();
        // The pager adds its fragments on its first layout.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(loaded[0]);
        assertTrue(fragments.get(0).isAdded());
        assertTrue(fragments.get(0).getUserVisibleHint());

        // A tap on the third tab shows the third fragment.
        ViewGroup tabs = (ViewGroup) bar.getChildAt(1);
        tabs.getChildAt(2).performClick();
        assertEquals(2, bar.getCurrentPosition());
        assertTrue(fragments.get(2).getUserVisibleHint());
        assertFalse(fragments.get(0).getUserVisibleHint());

        bar.selectTab(1, false);
        assertEquals(1, bar.getViewPager().getCurrentItem());
        assertTrue(fragments.get(1).getUserVisibleHint());
    }
}
