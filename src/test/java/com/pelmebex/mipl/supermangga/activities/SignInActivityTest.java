/*
 * Robolectric tests of signing in, from field checks to the home tabs. Before each test the
 * backend and the QuickBlox fake are cleared, the device id is fixed, a first push token is
 * stored, and a listener records the body of every request that finishes on the app's request
 * queue, so a test can count what reached the network. Sign-in is always opened from the launcher
 * and submitted through the button next to the name field. The successful path runs the chat
 * service started by the activity, sends its result back through a pending intent, and checks that
 * the saved session makes later launches go straight to TablayoutActivity. Other tests cover the
 * forgot-password dialog and push-token handling.
 */
package com.pelmebex.mipl.supermangga.activities;

import android.app.Application;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.firebase.messaging.RemoteMessage;
import com.pelmebex.mipl.supermangga.R;
import com.pelmebex.mipl.supermangga.TestBackend;
import com.pelmebex.mipl.supermangga.Utility.SharedPreferencesUtil;
import com.pelmebex.mipl.supermangga.base.AppController;
import com.pelmebex.mipl.supermangga.fcm.service.MyFirebaseMessagingService;
import com.pelmebex.mipl.supermangga.quickbloxcall.services.CallService;
import com.pelmebex.mipl.supermangga.quickbloxcall.utils.Consts;
import com.pelmebex.mipl.supermangga.quickbloxchat.core.utils.SharedPrefsHelper;
import com.quickblox.core.QBCloud;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {
    /**
     * Shared application context for preferences, receivers and the shadow's record of started
     * services.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One entry per finished request: its body as UTF-8 text, or "refused" when the body cannot be
     * read.
     */
    private final List<String> sent = new ArrayList<>();

    @Before
    public void start() {
        TestBackend.get().reset();
        // The device id is fixed so the value the app reads from Settings.Secure is the same in
        // every test.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        QBCloud.reset();
        // Each test starts with tok-1 stored as the push token; the token test replaces it.
        firebase().onNewToken("tok-1");
        AppController.getInstance().getRequestQueue().addRequestFinishedListener(r -> {
            try {
                sent.add(new String(r.getBody(), "UTF-8"));
            } catch (Exception e) {
                sent.add("refused");
            }
        });
    }

    /**
     * The raw cast lets one helper build any activity class and return it as the caller's type.
     */
    private static <T> T launch(Class<T> screen, Intent intent) {
        return (T) Robolectric.buildActivity((Class) screen, intent).setup().get();
    }

    private SignInActivity openSignIn() {
        MainActivity launcher = launch(MainActivity.class, null);
        launcher.findViewById(R.id.btnSignIn).performClick();
        return launch(SignInActivity.class, shadowOf(launcher).getNextStartedActivity());
    }

    private static void login(SignInActivity a, String name, String password) {
        a.etName.setText(name);
        a.etPassword.setText(password);
        ((ViewGroup) a.etName.getParent()).getChildAt(2).performClick();
    }

    private MyFirebaseMessagingService firebase() {
        return Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    @Test
    public void signInChecksFieldsThenShowsTheBackendRefusal() {
        TestBackend.signUp("ann", "");
        SignInActivity a = openSignIn();
        // A single space counts as no name, and the name is checked before the password.
        login(a, " ", "secret1");
        assertEquals("Please provide name", a.etName.getError().toString());
        // Five characters fail the six-character minimum.
        login(a, "ann", "five5");
        assertEquals("Password length minimum six char", a.etPassword.getError().toString());
        login(a, "ann", "wrong99");
        TestBackend.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Invalid username or password.", ShadowToast.getTextOfLatestToast());
        // Only the third attempt reached the backend; the two field errors sent no request.
        assertEquals(1, sent.size());
    }

    @Test
    public void signInFromTheLauncherReachesTheHomeTabsAndStaysSignedIn() throws Exception {
        TestBackend.signUp("ann", "");
        String id = TestBackend.signUp("bob", "SM1001");
        // A QuickBlox account tagged "friend" is created for bob, so the chat login after sign-in
        // can succeed.
        QBUser qb = new QBUser("bob", "QB_PASSWORD_PLACEHOLDER");
        qb.setTags(new ArrayList<>(Arrays.asList("friend")));
        QBUsers.signUp(qb).perform();

        SignInActivity a = openSignIn();
        login(a, "bob", "secret1");
        // The wait ends when sign-in starts a service, which is the CallService built below.
        TestBackend.await(() -> shadowOf(app).peekNextStartedService() != null);
        assertEquals(id, AppController.getInstance().userId);
        assertEquals("SM1001", AppController.getInstance().refPerson);
        // Concatenating both stored values checks the user id and the referral number in one
        // comparison.
        assertEquals(id + "SM1001", new SharedPreferencesUtil().getUserId(app) + new SharedPreferencesUtil().getReferralNo(app));

        List<Intent> results = new ArrayList<>();
        // Collects the broadcast that the pending intent fires once the service reports its login
        // result.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results.add(intent);
            }
        }, new IntentFilter("login-result"));
        Intent svc = shadowOf(app).getNextStartedService();
        // The service is given a pending intent aimed at the receiver above, so its result can be
        // captured and passed on to the activity.
        svc.putExtra(Consts.EXTRA_PENDING_INTENT, PendingIntent.getBroadcast(app, 0, new Intent("login-result"), PendingIntent.FLAG_MUTABLE));
        Robolectric.buildService(CallService.class, svc).create().startCommand(0, 1);
        TestBackend.await(() -> !results.isEmpty());
        // The captured intent goes back to the activity as its activity result under the login
        // result code, which finishes the sign-in.
        shadowOf(a).callOnActivityResult(Consts.EXTRA_LOGIN_RESULT_CODE, Consts.EXTRA_LOGIN_RESULT_CODE, results.get(0));

        assertEquals("bob", SharedPrefsHelper.getInstance().getQbUser().getLogin());
        Intent main = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // After a successful sign-in, the activity opens MainActivity and finishes itself.
        assertTrue(a.isFinishing());
        MainActivity home = launch(MainActivity.class, main);
        assertEquals(TablayoutActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // A fresh launch with no intent also forwards to the tabs, which shows that the signed-in
        // state was stored.
        MainActivity again = launch(MainActivity.class, null);
        assertEquals(TablayoutActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forgotPasswordShowsTheBackendAnswer() {
        TestBackend.signUp("ann", "");
        SignInActivity a = openSignIn();
        // Each case pairs a username with the toast the backend answer should produce.
        String[][] cases = {{"ann", "Password reset instructions have been sent to your registered email."},
                {"nobody", "Username does not exist."}};
        for (String[] c : cases) {
            // Reset so the await matches this iteration's toast and not the previous one.
            ShadowToast.reset();
            a.findViewById(R.id.tv_forgot_pass).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.etUserName)).setText(c[0]);
            dialog.findViewById(R.id.btn_reset).performClick();
            TestBackend.await(() -> ShadowToast.getLatestToast() != null);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void pushTokenIsStoredAndSentWithTheLoginAndMessagesAreShown() {
        TestBackend.signUp("ann", "");
        SignInActivity a = openSignIn();
        firebase().onNewToken("tok-2");
        // A new token is written under regId in the "ah_firebase" preferences straight away.
        assertEquals("tok-2", app.getSharedPreferences("ah_firebase", Context.MODE_PRIVATE).getString("regId", null));
        // The open sign-in screen's regId updates asynchronously, so the test polls for it before
        // logging in.
        TestBackend.await(() -> "tok-2".equals(a.regId));
        login(a, "ann", "wrong99");
        TestBackend.await(() -> ShadowToast.getLatestToast() != null);
        // The first request body carries firebase_id=tok-2, which shows that the login sends the
        // latest token.
        assertTrue(sent.get(0).contains("firebase_id=tok-2"));

        // A data message with a "message" key ends up as a toast prefixed with "Push notification:
        // ".
        firebase().onMessageReceived(new RemoteMessage.Builder("x@gcm.googleapis.com").addData("message", "hello").build());
        TestBackend.await(() -> "Push notification: hello".equals(ShadowToast.getTextOfLatestToast()));
    }
}
