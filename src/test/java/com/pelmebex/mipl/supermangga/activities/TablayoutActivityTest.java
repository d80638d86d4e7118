/*
 * Robolectric tests of the home tabs and of the chat, call and push features reached from them.
 * Before each test Alice, Bob and Carol are created both in the test backend and as QuickBlox
 * users tagged "friend". Alice is signed in through stored preferences and reaches
 * TablayoutActivity by way of MainActivity. Chat login is optional and comes from running the
 * CallService that was started. Tabs are found by fragment class and read through adapter rows
 * built on demand. EventBus string events and local push broadcasts are collected in one list.
 * After each test the default time zone is restored, this instance is unregistered from EventBus,
 * and the push receiver is removed, so state does not leak into the next test.
 */
package com.pelmebex.mipl.supermangga.activities;

import android.app.*;
import android.content.*;
import android.os.*;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.*;

import com.pelmebex.mipl.supermangga.*;
import com.pelmebex.mipl.supermangga.Utility.*;
import com.pelmebex.mipl.supermangga.base.AppController;
import com.pelmebex.mipl.supermangga.fragment.*;
import com.pelmebex.mipl.supermangga.quickbloxcall.activities.*;
import com.pelmebex.mipl.supermangga.quickbloxcall.services.CallService;
import com.pelmebex.mipl.supermangga.quickbloxcall.services.gcm.*;
import com.pelmebex.mipl.supermangga.quickbloxcall.utils.*;
import com.pelmebex.mipl.supermangga.quickbloxchat.core.utils.SharedPrefsHelper;
import com.pelmebex.mipl.supermangga.quickbloxchat.ui.adapter.CheckboxBuddyUsersAdapter;
import com.pelmebex.mipl.supermangga.quickbloxchat.utils.qb.callback.QbEntityCallbackImpl;
import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBRestChatService;
import com.quickblox.chat.model.*;
import com.quickblox.core.QBCloud;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;
import com.quickblox.videochat.webrtc.*;

import org.greenrobot.eventbus.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.time.*;
import java.util.*;

import static android.view.View.VISIBLE;
import static com.pelmebex.mipl.supermangga.R.id.*;
import static com.quickblox.videochat.webrtc.QBRTCTypes.QBConferenceType.QB_CONFERENCE_TYPE_VIDEO;
import static com.quickblox.videochat.webrtc.QBRTCTypes.QBRTCSessionState.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Home tabs, the buddy list, chats and calls from it; the Calls and Call log tabs, incoming calls and pushes. */
@RunWith(RobolectricTestRunner.class)
public class TablayoutActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The zone before the test, restored afterwards because the Calls tab test changes the
     * default.
     */
    private final TimeZone zone = TimeZone.getDefault();
    /**
     * Collects both EventBus strings and the message extra of "new-push-event" broadcasts, in
     * arrival order.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Kept so tests can pause, resume or destroy the home screen.
     */
    private ActivityController<TablayoutActivity> controller;
    private TablayoutActivity home;
    private QBUser me, bob, carol;
    private final BroadcastReceiver pushEvents = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) { events.add(intent.getStringExtra("message")); }
    };

    private QBUser member(String name) throws Exception {
        // Each member also gets a backend account, whose id becomes the external id, and the phone
        // "555-" plus the name. The QuickBlox id returned by sign-up is copied back onto the
        // object.
        QBUser u = new QBUser(name, "QB_PASSWORD_PLACEHOLDER");
        u.setFullName(name);
        u.setPhone("555-" + name);
        u.setExternalId(TestBackend.signUp(name, ""));
        u.setTags(Arrays.asList("friend"));
        u.setId(QBUsers.signUp(u).perform().getId());
        return u;
    }

    @Before
    public void members() throws Exception {
        // Both fakes are cleared before anyone is created, so Alice, Bob and Carol are always
        // created in that order.
        TestBackend.get().reset();
        QBCloud.reset();
        me = member("Alice");
        bob = member("Bob");
        carol = member("Carol");
    }

    @After
    public void close() {
        TimeZone.setDefault(zone);
        // Only the call-upload test registers, so the check avoids unregistering an instance that
        // never registered.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        LocalBroadcastManager.getInstance(app).unregisterReceiver(pushEvents);
    }

    @Subscribe
    public void onEvent(String event) { events.add(event); }

    private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /**
     * Builds the service from the last started service intent and runs one start command, then
     * idles so its callbacks are delivered.
     */
    private void runService() {
        Robolectric.buildService(CallService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        idle();
    }

    /** Alice signed in (with the sign-in's chat login if loggedIn), then the app's start. */
    private void start(boolean loggedIn) {
        SharedPrefsHelper.getInstance().saveQbUser(me);
        // Marks the user as signed in, so the launcher forwards to the tabs; that started intent
        // builds TablayoutActivity.
        new SharedPreferencesUtil().write(app, true);
        new SharedPreferencesUtil().setUserId(me.getExternalId(), app);
        // With loggedIn, chat login finishes before the home screen exists. Otherwise a test runs
        // the service and delivers the login result itself.
        if (loggedIn) {
            CallService.start(app, me);
            runService();
        }
        var launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        controller = Robolectric.buildActivity(TablayoutActivity.class, shadowOf(launcher).getNextStartedActivity()).setup();
        idle();
        home = controller.get();
    }

    /** The list of a home tab, once loaded. */
    private ListView tab(Class<? extends Fragment> type) {
        // The tab is found by fragment class among the fragments the manager holds; get() fails if
        // that tab was never created.
        Fragment tab = home.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get();
        ListView list = tab.getView().findViewById(list_select_users);
        TestBackend.await(() -> list.getAdapter() != null);
        return list;
    }

    /**
     * Builds a fresh row from the adapter, with no recycled view, and returns the child with that
     * id.
     */
    private static android.view.View row(ListView list, int i, int id) { return list.getAdapter().getView(i, null, list).findViewById(id); }

    private static String text(ListView list, int i, int id) { return ((TextView) row(list, i, id)).getText().toString(); }

    private String next() { return shadowOf(home).getNextStartedActivity().getComponent().getClassName(); }

    private static boolean shown(ListView list, int i, int id) { return row(list, i, id).getVisibility() == VISIBLE; }

    private static String toast() {
        // Idling first lets toasts posted to the main looper appear before the latest one is read.
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Bob online on his own phone, Alice at home. */
    private ListView buddies() {
        // Bob logs in on a QBChatService of his own, so he shows as online to Alice.
        new QBChatService().login(bob, new QbEntityCallbackImpl<>());
        start(true);
        return tab(BuddyListFragment.class);
    }

    @Test
    public void homeTabsLogInSearchMenuAndSignOut() {
        start(false);
        // Four tabs exist before chat login; the service then logs Alice in, and the login result
        // is passed back to the screen.
        assertEquals(4, ((android.support.design.widget.TabLayout) home.findViewById(tabs)).getTabCount());
        runService();
        assertEquals(me, QBChatService.getInstance().getUser());
        shadowOf(home).callOnActivityResult(Consts.EXTRA_LOGIN_RESULT_CODE, Consts.EXTRA_LOGIN_RESULT_CODE, new Intent().putExtra(Consts.EXTRA_LOGIN_RESULT, true));
        ListView list = tab(BuddyListFragment.class);
        // Alice herself counts as selected once the buddy list loads.
        TestBackend.await(() -> ((CheckboxBuddyUsersAdapter) list.getAdapter()).getSelectedUsers().contains(me));
        assertTrue(home.chatRoster != null);
        ((EditText) home.findViewById(etSearch)).setText("car");
        assertEquals("Carol", text(list, 0, text_user_login));
        assertEquals(1, list.getAdapter().getCount());

        // Menu items 0 to 5 open these screens in this order.
        Class<?>[] screens = {AccountActivity.class, TreeActivity.class, CommissionActivity.class, ContactListActivity.class, RenewActivity.class, WalletActivity.class};
        for (int i = 0; i < screens.length; i++) {
            shadowOf(home).clickMenuItem(i);
            assertEquals(screens[i].getName(), next());
        }
        // Item 6 signs out, clearing the signed-in flag and the saved QuickBlox user, and returns
        // to the launcher.
        shadowOf(home).clickMenuItem(6);
        assertFalse(new SharedPreferencesUtil().read(app) || SharedPrefsHelper.getInstance().hasQbUser());
        assertEquals(MainActivity.class.getName(), next());
    }

    @Test
    public void returningMemberSeesTheChatOthersMadeWithoutAnError() throws Exception {
        // Bob creates a group that includes Alice and Carol, then Alice signs back in, so the
        // dialog exists before her home screen loads.
        QBUsers.signIn(bob).perform();
        var group = new QBChatDialog();
        group.setType(QBDialogType.GROUP);
        group.setName("Bob's group");
        group.setOccupantsIds(Arrays.asList(me.getId(), carol.getId()));
        QBRestChatService.createChatDialog(group).perform();
        QBUsers.signIn(me).perform();
        start(false);
        runService();
        shadowOf(home).callOnActivityResult(Consts.EXTRA_LOGIN_RESULT_CODE, Consts.EXTRA_LOGIN_RESULT_CODE, new Intent().putExtra(Consts.EXTRA_LOGIN_RESULT, true));
        // The other member's dialog loads with no error toast.
        assertNull(toast());
        assertEquals("Bob's group", tab(DialogsFragment.class).getAdapter().getItem(0));
    }

    @Test
    public void buddyListShowsOtherFriendsWithPresenceAndSelection() {
        ListView list = buddies();
        // Alice is left out of her own list: Bob is online and Carol is offline.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Bob 555-Bob", text(list, 0, text_user_login) + " " + text(list, 0, text_user_phone));
        assertTrue(shown(list, 0, onBtn) && shown(list, 1, offBtn));
        row(list, 1, checkbox_user).performClick();
        // Checking Carol adds her after Alice, who was selected from the start.
        assertEquals(Arrays.asList(me, carol), ((CheckboxBuddyUsersAdapter) list.getAdapter()).getSelectedUsers());
    }

    @Test
    public void chatButtonsCreatePrivateAndGroupDialogs() {
        ListView list = buddies();
        // With only Alice selected, the group button refuses and asks for users.
        home.findViewById(groupChatBtn).performClick();
        assertEquals(home.getString(R.string.select_users_choose_users), toast());
        row(list, 0, checkbox_user).performClick();
        row(list, 0, chatBtn).performClick();
        assertEquals("Added to the chat list successfully", toast());
        // A new private chat switches the pager to page 1, the chats tab. Pressing the chat button
        // again for Bob is refused as a duplicate.
        assertEquals(1, ((android.support.v4.view.ViewPager) home.findViewById(viewpager)).getCurrentItem());
        ListView chats = tab(DialogsFragment.class);
        assertEquals("Bob", chats.getAdapter().getItem(0));
        row(list, 0, chatBtn).performClick();
        assertEquals("Already exist is the chat list", toast());

        // With Alice, Bob and Carol selected, the group button creates a group dialog, so the fake
        // holds one private and one group dialog.
        row(list, 1, checkbox_user).performClick();
        home.findViewById(groupChatBtn).performClick();
        assertEquals("Added to the chat list successfully", toast());
        assertEquals(2, chats.getAdapter().getCount());
        assertEquals("[PRIVATE, GROUP]", QBCloud.dialogs.values().stream().map(d -> d.getType()).toList().toString());
    }

    @Test
    public void rowCallIsLoggedPushedOpenedThenUploadedAfterHangUp() {
        // With the permissions already granted, the call goes straight to CallActivity with no
        // permission screen.
        shadowOf(app).grantPermissions(Consts.PERMISSIONS);
        row(buddies(), 0, callBtn).performClick();
        // Before anything else, the call is written to the local call_log database as Bob with
        // type Audio.
        assertEquals("BobAudio", android.database.DatabaseUtils.stringForQuery(app.openOrCreateDatabase("call_log.db", 0, null),
                "SELECT name || call_type FROM call_log", null));
        TestBackend.await(() -> TestBackend.get().sentPushes().size() == 1);
        var push = TestBackend.get().sentPushes().get(0);
        // One push reaches Bob, with type "call" and his id as opponentID.
        assertEquals("call" + bob.getId(), push.get("type") + push.get("opponentID"));
        var session = WebRtcSessionManager.getInstance(app).getCurrentSession();
        var call = Robolectric.buildActivity(CallActivity.class, shadowOf(home).getNextStartedActivity());
        EventBus.getDefault().register(this);
        // Home is paused as the call screen covers it; hanging up closes the session and posts the
        // call event.
        controller.pause();
        call.setup().get().findViewById(btnHangUp).performClick();
        assertEquals(QB_RTC_SESSION_CLOSED, session.getState());
        assertEquals(Arrays.asList("{\"tag\":\"call\"}"), events);
        controller.resume();
        // After resuming, the pending call log is uploaded and cleared; the backend then holds Bob
        // with a duration in seconds.
        TestBackend.await(() -> AppController.getInstance().mCallLogBo == null);
        var log = (Map<?, ?>) ((List<?>) TestBackend.post("call_log", "ud_id", me.getExternalId()).get("call_log")).get(0);
        assertTrue((log.get("opponent_name") + " " + log.get("call_duration")).matches("Bob \\d+ sec"));
    }

    private void callMenu(int item) {
        // The video call button opens a list dialog, and the item at the given index is clicked.
        home.findViewById(videoCallBtn).performClick();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(item);
    }

    @Test
    public void groupCallAndCallErrorPaths() {
        ListView list = buddies();
        // Item 0 with only Alice selected is refused with a toast.
        callMenu(0);
        assertEquals("Please select at least two participant", toast());
        row(list, 0, checkbox_user).performClick();
        row(list, 1, checkbox_user).performClick();
        // With Bob and Carol checked, item 1 starts one session with both. Permissions were not
        // granted, so PermissionsActivity opens before CallActivity.
        callMenu(1);
        assertEquals(Arrays.asList(bob.getId(), carol.getId()), WebRtcSessionManager.getInstance(app).getCurrentSession().getOpponents());
        assertEquals(PermissionsActivity.class.getName(), next());
        assertEquals(CallActivity.class.getName(), next());

        // After a chat logout a call fails with the signal error; running the service logs Alice
        // back in.
        QBChatService.getInstance().logout();
        row(list, 0, callBtn).performClick();
        assertEquals(home.getString(R.string.dlg_signal_error), toast());
        runService();
        assertTrue(QBChatService.getInstance().isLoggedIn());
    }

    @Test
    public void callsTabShowsRecentPresenceAndCallsAMember() throws Exception {
        // The offset is 14 minus the current UTC hour, so the local hour becomes 14. For example,
        // at 09 UTC the zone is GMT+5. Carol's last activity ten minutes earlier then stays within
        // the same local day.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 14 - LocalTime.now(ZoneOffset.UTC).getHour())));
        QBUsers.signIn(bob).perform();
        QBCloud.users.get(carol.getId()).setLastRequestAt(new Date(System.currentTimeMillis() - 600_000));
        shadowOf(app).grantPermissions(Consts.PERMISSIONS);
        start(true);
        ListView list = tab(CallFragment.class);
        // Bob, signed in, is listed first and online; Carol, seen ten minutes ago, is second and
        // offline; Alice is left out.
        assertEquals("Bob Carol", text(list, 0, text_user_login) + " " + text(list, 1, text_user_login));
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(shown(list, 0, onBtn) && shown(list, 1, offBtn));

        row(list, 0, root_layout).performClick();
        // Tapping a row opens a dialog whose video option starts a video session with Bob alone.
        ShadowDialog.getLatestDialog().findViewById(llVideo).performClick();
        assertEquals(CallActivity.class.getName(), next());
        var session = WebRtcSessionManager.getInstance(app).getCurrentSession();
        assertEquals(Arrays.asList(bob.getId()), session.getOpponents());
        assertEquals(QB_CONFERENCE_TYPE_VIDEO, session.getConferenceType());
    }

    @Test
    public void leavingHomeBeforeTheBuddiesAndTheCallLogArriveDropsThem() throws Exception {
        saveCall("Bob");
        QBUsers.signIn(me).perform();
        start(false);
        runService();
        // The call-log tab exists before its requests start.
        tab(CallLogFragment.class);
        boolean[] delivered = {false};
        // The flag records that some request has finished, so the test can wait for the replies.
        AppController.getInstance().getRequestQueue().addRequestFinishedListener(request -> delivered[0] = true);
        // The login result and the call event both start backend requests, and the activity is
        // destroyed before they reply.
        shadowOf(home).callOnActivityResult(Consts.EXTRA_LOGIN_RESULT_CODE, Consts.EXTRA_LOGIN_RESULT_CODE, new Intent().putExtra(Consts.EXTRA_LOGIN_RESULT, true));
        EventBus.getDefault().post("{\"tag\":\"call\"}");
        controller.pause().stop().destroy();
        TestBackend.await(() -> delivered[0]);
        // Replies that arrive after the screen is gone produce no toast.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    private void saveCall(String name) {
        TestBackend.post("savecall", "ud_id", me.getExternalId(), "opponent_name", name, "outgoing_call_type", "Video", "call_duration", "12 sec");
    }

    @Test
    public void callLogTabListsTheBackendLogAgainOnACallAndShowsErrors() {
        saveCall("Bob");
        start(true);
        ListView list = tab(CallLogFragment.class);
        assertEquals("Bob Video 12 sec", text(list, 0, txtCallName) + " " + text(list, 0, txtCallType) + " " + text(list, 0, txtCallDuration));
        saveCall("Carol");
        EventBus.getDefault().post("{\"tag\":\"call\"}");
        // The call event reloads the log from the backend, so Carol's new entry appears.
        TestBackend.await(() -> list.getAdapter().getCount() == 2);

        String url = ApiUtil.BASE_GET_CALL_LOG;
        // The static URL points at an unknown action, so the next reload fails with the generic
        // error. The finally block restores it, because the field is shared with later tests.
        ApiUtil.BASE_GET_CALL_LOG = TestBackend.get().baseUrl() + "action=none";
        try {
            EventBus.getDefault().post("{\"tag\":\"call\"}");
            TestBackend.await(() -> ErrorUtil.GEN_ERROR.equals(toast()));
        } finally {
            ApiUtil.BASE_GET_CALL_LOG = url;
        }
    }

    /** Bob calls Alice from his phone. */
    private void bobCalls() {
        // Bob's own chat connection carries his call, kept apart from Alice's QBChatService
        // instance.
        var phoneB = new QBChatService();
        phoneB.login(bob, new QbEntityCallbackImpl<>());
        idle();
        new QBRTCClient(phoneB).createNewSessionWithOpponents(Arrays.asList(me.getId()), QB_CONFERENCE_TYPE_VIDEO).startCall(null);
        idle();
    }

    /** The one call screen that the app opened, shown as incoming. */
    private CallActivity incomingScreen() {
        Intent incoming = shadowOf(app).getNextStartedActivity();
        // Exactly one activity was started, and it is flagged as an incoming call.
        assertTrue(incoming.getBooleanExtra(Consts.EXTRA_IS_INCOMING_CALL, false));
        assertNull(shadowOf(app).getNextStartedActivity());
        return Robolectric.buildActivity(CallActivity.class, incoming).setup().get();
    }

    /** Bob calls from his phone; the incoming call screen opens. */
    private CallActivity ring() {
        bobCalls();
        return incomingScreen();
    }

    @Test
    public void incomingCallIsAcceptedThenHungUpOrRejected() {
        start(true);
        CallActivity screen = ring();
        QBRTCSession mine = WebRtcSessionManager.getInstance(app).getCurrentSession();
        // Accepting connects Alice's session; hanging up closes it and finishes the screen.
        screen.findViewById(btnAccept).performClick();
        assertEquals(QB_RTC_SESSION_CONNECTED, mine.getState());
        screen.findViewById(btnHangUp).performClick();
        assertTrue(mine.getState() == QB_RTC_SESSION_CLOSED && screen.isFinishing());

        screen = ring();
        mine = WebRtcSessionManager.getInstance(app).getCurrentSession();
        // A second ring gets a new session, and rejecting it closes that session and finishes the
        // screen.
        screen.findViewById(btnReject).performClick();
        assertTrue(mine.getState() == QB_RTC_SESSION_CLOSED && screen.isFinishing());
    }

    private void push(String type) {
        var data = new Bundle();
        // The message field holds JSON with the type, Bob's id and name, and the text "hi". A type
        // starting with a quote breaks that JSON.
        data.putString("message", "{\"type\":\"" + type + "\",\"userid\":\"" + bob.getId() + "\",\"username\":\"Bob\",\"message\":\"hi\"}");
        Robolectric.buildService(GcmPushListenerService.class).create().get().onMessageReceived("gcm", data);
        idle();
    }

    @Test
    public void pushesNotifyLogInBroadcastOrRingAndBadJsonIsDropped() {
        // A saved QuickBlox user is present, but no activity is open.
        SharedPrefsHelper.getInstance().saveQbUser(me);
        LocalBroadcastManager.getInstance(app).registerReceiver(pushEvents, new IntentFilter("new-push-event"));
        var notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // With no screen open, a chat push posts a notification titled with the sender and using
        // the app icon, starts CallService, and broadcasts "hi".
        push("chat");
        Notification shown = notifications.getAllNotifications().get(0);
        assertEquals("Bob send you a message", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(R.mipmap.mangga_logo, shown.getSmallIcon().getResId());
        assertEquals(CallService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(Arrays.asList("hi"), events);

        // The malformed push is dropped. After Bob calls, a call push starts the service and the
        // incoming screen opens with Accept visible.
        push("\"bad");
        bobCalls();
        push("call");
        runService();
        assertEquals(VISIBLE, incomingScreen().findViewById(btnAccept).getVisibility());

        // With MainActivity open, a chat push only broadcasts its text and a call push does
        // nothing visible: no new notification and no started service.
        Robolectric.buildActivity(MainActivity.class).setup();
        push("chat");
        push("call");
        assertEquals(Arrays.asList("hi", "hi"), events);
        assertEquals(1, notifications.size());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void tokenRefreshRegistersNothingWithoutPlayServices() {
        CallService.start(app, me);
        runService();
        // After a token refresh, chat stays logged in and no push token is registered with
        // QuickBlox.
        Robolectric.buildService(GcmPushInstanceIDService.class).create().startCommand(0, 1);
        idle();
        assertTrue(QBChatService.getInstance().isLoggedIn() && QBCloud.pushTokens.isEmpty());
    }
}
