package com.lz.klcy.view;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Calendar;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CalendarUtilTest {
    private TimeZone mDefault;

    @Before
    public void setUp() {
        mDefault = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(mDefault);
    }

    @Test
    public void sameDayEndsAtLocalMidnight() {
        Calendar c = Calendar.getInstance();
        c.set(2024, Calendar.MARCH, 5, 0, 0, 0);
        c.set(Calendar.MILLISECOND, 0);
        long midnight = c.getTimeInMillis();
        assertTrue(CalendarUtil.isSameData(midnight, midnight + 24 * 3600 * 1000L - 1));
        assertFalse(CalendarUtil.isSameData(midnight - 1, midnight));

        long today = CalendarUtil.getTodayFirstTime();
        assertTrue(CalendarUtil.isSameData(today, System.currentTimeMillis()));
        assertFalse(CalendarUtil.isSameData(today - 1, System.currentTimeMillis()));
        assertEquals(0, today % 1000);
    }
}
