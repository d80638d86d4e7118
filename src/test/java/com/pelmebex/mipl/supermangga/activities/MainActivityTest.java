/*
 * Checks that the launcher's sign-in and sign-up buttons open their screens. The helper builds a
 * fresh MainActivity, clicks the button, checks the target class of the started intent, and builds
 * that screen from the same intent. A view from each screen's own layout proves that the right
 * layout was inflated.
 */
package com.pelmebex.mipl.supermangga.activities;

import android.app.Activity;
import android.content.Intent;

import com.pelmebex.mipl.supermangga.R;
import com.pelmebex.mipl.supermangga.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static Activity open(int button, Class<? extends Activity> expected) {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        launcher.findViewById(button).performClick();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    @Test
    public void launcherOpensSignInAndSignUp() {
        // The result is discarded. Nothing is read from the backend here, so it is not reset.
        TestBackend.get();
        assertNotNull(open(R.id.btnSignIn, SignInActivity.class).findViewById(R.id.tv_forgot_pass));
        assertNotNull(open(R.id.btnSignUp, SignUpActivity.class).findViewById(R.id.txtTerms));
    }
}
