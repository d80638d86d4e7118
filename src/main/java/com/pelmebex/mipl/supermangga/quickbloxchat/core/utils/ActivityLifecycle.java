/*
 * Tracks whether the app is in the foreground by counting started activities through the
 * Application lifecycle callbacks. Only start and stop change the count, and the other hooks do
 * nothing. init must run before getInstance is used, or getInstance returns null.
 */
package com.pelmebex.mipl.supermangga.quickbloxchat.core.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts the started activities: none started means the app is in the background.
 */
public class ActivityLifecycle implements Application.ActivityLifecycleCallbacks {
    private static ActivityLifecycle instance;
    /**
     * Counts the activities between onStart and onStop. The callbacks arrive on the main thread,
     * so the count is not synchronized.
     */
    private int started;

    /** A new count for the application, registered with it. */
    public static synchronized void init(Application application) {
        instance = new ActivityLifecycle();
        application.registerActivityLifecycleCallbacks(instance);
    }

    /**
     * Returns null until init has run. Each init replaces the instance, but an earlier instance
     * stays registered and keeps counting.
     */
    public static synchronized ActivityLifecycle getInstance() {
        return instance;
    }

    /**
     * Example: A starts (1), B starts (2), A stops (1), so the app is still in the foreground.
     * When B stops the count is 0 and the app is in the background.
     */
    public boolean isBackground() {
        return started == 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        started--;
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
