package com.lz.klcy.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open activities in start order, so that code without a reference can reach the main
 * screen or the one on top. Activities register in onCreate and leave in finish/onDestroy.
 */
public class AppManager {
    private static AppManager instance;
    private final List<Activity> mActivities = new ArrayList<>();

    private AppManager() {
    }

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        if (activity != null && !mActivities.contains(activity)) {
            mActivities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /** The most recently started open activity of that class, or null. */
    public synchronized Activity getActivity(Class<?> cls) {
        for (int i = mActivities.size() - 1; i >= 0; i--) {
            Activity activity = mActivities.get(i);
            if (activity.getClass().equals(cls)) {
                return activity;
            }
        }
        return null;
    }

    /** The last registered activity still open, or null. */
    public synchronized Activity getTopActivity() {
        return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
    }

    /** Finishes every open activity. */
    public void appExit() {
        List<Activity> activities;
        synchronized (this) {
            activities = new ArrayList<>(mActivities);
            mActivities.clear();
        }
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (!activities.get(i).isFinishing()) {
                activities.get(i).finish();
            }
        }
    }
}
