/*
 * Mirrors which activities are created, started and resumed in three lists, filled and emptied by
 * a lifecycle callback that onCreate registers. afterTest reads the lists to close the activities
 * one stage at a time and then shuts down the Volley queue. The other two test hooks do nothing.
 */
package com.pelmebex.mipl.supermangga;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Bundle;

import androidx.test.platform.app.InstrumentationRegistry;

import com.pelmebex.mipl.supermangga.base.AppController;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The app as the tests run it (robolectric.properties). After each test, the screens that it left
 * open are paused, stopped and destroyed, so that they listen to no event of a later test, and the
 * requests still in the app's Volley queue are cancelled: Volley drops the reply of a cancelled
 * request, so none reaches a later test.
 */
public class TestApplication extends AppController implements TestLifecycleApplication {
    /**
     * An activity stays in resumed from onResume to onPause, in started from onStart to onStop,
     * and in created until onDestroy.
     */
    private final List<Activity> created = new ArrayList<>(), started = new ArrayList<>(), resumed = new ArrayList<>();

    @Override
    public void onCreate() {
        // super runs first, so AppController's own setup is done before the callback is added.
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle state) { created.add(activity); }
            @Override public void onActivityStarted(Activity activity) { started.add(activity); }
            @Override public void onActivityResumed(Activity activity) { resumed.add(activity); }
            @Override public void onActivityPaused(Activity activity) { resumed.remove(activity); }
            @Override public void onActivityStopped(Activity activity) { started.remove(activity); }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            @Override public void onActivityDestroyed(Activity activity) { created.remove(activity); }
        });
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // The loops walk copies because each pause, stop or destroy call fires the callback above,
        // which removes entries from the lists being walked. Pausing, then stopping, then
        // destroying keeps the order Android expects.
        for (Activity activity : new ArrayList<>(resumed)) instrumentation.callActivityOnPause(activity);
        for (Activity activity : new ArrayList<>(started)) instrumentation.callActivityOnStop(activity);
        for (Activity activity : new ArrayList<>(created)) instrumentation.callActivityOnDestroy(activity);
        // Cancels every request whatever its tag, then stops the queue's dispatcher threads.
        getRequestQueue().cancelAll(request -> true);
        getRequestQueue().stop();
    }
}
