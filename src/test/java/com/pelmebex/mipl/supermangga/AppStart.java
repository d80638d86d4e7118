/*
 * Runs the app for inspection without a device. main starts the local BackendServer on a free port
 * and publishes its address as a system property. It then runs openLauncher through JUnit under
 * Robolectric, prints any failure traces, stops the server and exits with the result. The test
 * resolves the launcher activity from the package manager, builds it through its full startup,
 * drains the main looper and prints the visible text tree.
 */
package com.pelmebex.mipl.supermangga;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmebex.mipl.supermangga.base.AppController;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the backend stand-in on this machine, points the app at it,
 * then opens the manifest's launcher activity under Robolectric and prints what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppController.class) // the app itself, without the tests' after-test hook
public class AppStart {

    public static void main(String[] args) {
        // Port 0 lets the system pick a free port, and baseUrl reports the one chosen.
        BackendServer server = BackendServer.start(0);
        // The address is set before the test runs, so the app started inside the test uses this
        // server.
        System.setProperty("supermangga.baseurl", server.baseUrl());
        System.out.println("Backend stand-in: " + server.baseUrl());
        // RobolectricTestRunner works only as a JUnit runner, so main runs the test class instead
        // of building the activity itself.
        Result result = new JUnitCore().run(AppStart.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        server.stop();
        // exit ends the process even if server or Robolectric threads are still alive. The exit
        // code is 1 on any failure.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void openLauncher() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        // setup runs create, start, postCreate, resume and visible, so the layout is attached
        // before it is printed.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs the tasks queued on the main looper, such as posted UI work and delivered replies,
        // before the screen is read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen: " + launcher.getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // An invisible or gone view hides its whole subtree, so the walk stops here.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty text views are skipped. Buttons and edit fields are printed too, since they are
        // TextView subclasses.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
