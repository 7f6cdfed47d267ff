/*
 * Auto-scrolls a RecyclerView by posting a task that scrolls it by 2 px on each axis every 20 ms
 * and posts itself again while running. start and stop set the running flag and add or remove the
 * pending task. The task holds the view only through a weak reference and stops once the view is
 * gone or no longer running.
 */
package com.lz.klcy.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import java.lang.ref.WeakReference;

public class MarqueeView extends RecyclerView {

    /**
     * Ticks of 20 ms at 2 px each give about 100 px per second on each axis the list can scroll.
     */
    private static final long delayTime = 20;
    private boolean running;
    private boolean canRun;

    public MarqueeView(Context context) {
        super(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public MarqueeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
    }

    AutoPollTask autoPollTask = new AutoPollTask(this);

    public void start() {
        // Removing any pending task before posting keeps one chain running, so repeated start
        // calls don't stack tasks and speed up the scroll.
        if (running) {
            stop();
        }
        canRun = true;
        running = true;
        postDelayed(autoPollTask, delayTime);
    }

    public void stop() {
        running = false;
        removeCallbacks(autoPollTask);
    }

    static class AutoPollTask implements Runnable {
        private final WeakReference<MarqueeView> mReference;

        public AutoPollTask(MarqueeView reference) {
            this.mReference = new WeakReference<>(reference);
        }

        @Override
        public void run() {
            MarqueeView marqueeView = mReference.get();
            if (marqueeView != null && marqueeView.running && marqueeView.canRun) {
                // RecyclerView applies only the axes its layout manager can scroll, so a vertical
                // list moves down 2 px per tick.
                marqueeView.scrollBy(2, 2);
                marqueeView.postDelayed(marqueeView.autoPollTask, delayTime);
            }
        }
    }
}
