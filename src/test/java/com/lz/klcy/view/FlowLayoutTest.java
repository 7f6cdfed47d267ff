package com.lz.klcy.view;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FlowLayoutTest {

    @Test
    public void wrapsIntoRowsAndStopsAtMaxRows() {
        FlowLayout flow = new FlowLayout(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 5; i++) {
            View child = new View(RuntimeEnvironment.getApplication());
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(40, 10);
            lp.rightMargin = 5;
            flow.addView(child, lp);
        }
        layout(flow);
        // 45 px per child in 100 px: rows of 2, 2 and 1.
        assertEquals(30, flow.getHeight());
        assertEquals(45, flow.getChildAt(1).getLeft());
        assertEquals(0, flow.getChildAt(2).getLeft());
        assertEquals(10, flow.getChildAt(2).getTop());
        assertEquals(20, flow.getChildAt(4).getTop());

        flow.setmIntMaxRows(1);
        layout(flow);
        assertEquals(10, flow.getHeight());
        assertEquals(40, flow.getChildAt(1).getWidth());
        assertEquals(0, flow.getChildAt(2).getWidth());
        assertEquals(0, flow.getChildAt(4).getWidth());
    }

    private static void layout(FlowLayout flow) {
        flow.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        flow.layout(0, 0, flow.getMeasuredWidth(), flow.getMeasuredHeight());
    }
}
