/*
 * Tracks foreground and background by counting started activities. onActivityStarted adds one and
 * clears the flag. onActivityStopped subtracts one and sets the flag once the count is zero or
 * less. MainApplication registers the single shared instance, and the other callbacks do nothing.
 */
package com.calveria.kitchen;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts the app's started activities: the app is in the background once every started activity
 * has stopped.
 */
public class ActivityStatistics implements Application.ActivityLifecycleCallbacks {
    private static ActivityStatistics instance;
    private int startedCount = 0;
    private boolean alreadyBackground = false;

    /**
     * Synchronized so that two first callers cannot each create an instance.
     */
    public static synchronized ActivityStatistics getInstance() {
        if (instance == null) {
            instance = new ActivityStatistics();
        }
        return instance;
    }

    public boolean getAlreadyBackground() {
        return alreadyBackground;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        alreadyBackground = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        // For example: A starts (count 1), B starts (2), A stops (1, not background), then B stops
        // (0, background).
        alreadyBackground = startedCount <= 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
