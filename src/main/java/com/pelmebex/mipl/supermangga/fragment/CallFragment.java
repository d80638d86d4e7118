/*
 * Lists the users who carry the chatRoom tag and lets the signed-in user place a QuickBlox audio
 * or video call to one of them. Once the activity exists, initChatService gathers the shared
 * helpers and starts an async fetch of tagged users. On success the users are saved to the local
 * users database, read back, stripped of the signed-in user and shown through CallUserAdapter. The
 * adapter reports taps by row position to callAudio or callVideo, which pick selectedOpponentUser
 * from currentOpponentsList and start a call. The call needs a chat login, and a new RTC session
 * is registered with WebRtcSessionManager before CallActivity opens.
 */
package com.pelmebex.mipl.supermangga.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelmebex.mipl.supermangga.R;
import com.pelmebex.mipl.supermangga.Utility.MessageUtil;
import com.pelmebex.mipl.supermangga.base.AppController;
import com.pelmebex.mipl.supermangga.quickblox.gcm.GooglePlayServicesHelper;
import com.pelmebex.mipl.supermangga.quickbloxcall.CallUserAdapter;
import com.pelmebex.mipl.supermangga.quickbloxcall.QuickBloxCallCallback;
import com.pelmebex.mipl.supermangga.quickbloxcall.activities.CallActivity;
import com.pelmebex.mipl.supermangga.quickbloxcall.activities.PermissionsActivity;
import com.pelmebex.mipl.supermangga.quickbloxcall.db.QbUsersDbManager;
import com.pelmebex.mipl.supermangga.quickbloxcall.services.CallService;
import com.pelmebex.mipl.supermangga.quickbloxcall.util.QBResRequestExecutor;
import com.pelmebex.mipl.supermangga.quickbloxcall.utils.CollectionsUtils;
import com.pelmebex.mipl.supermangga.quickbloxcall.utils.Consts;
import com.pelmebex.mipl.supermangga.quickbloxcall.utils.PermissionsChecker;
import com.pelmebex.mipl.supermangga.quickbloxcall.utils.WebRtcSessionManager;
import com.pelmebex.mipl.supermangga.quickbloxchat.core.ui.dialog.ProgressDialogFragment;
import com.pelmebex.mipl.supermangga.quickbloxchat.core.utils.SharedPrefsHelper;
import com.pelmebex.mipl.supermangga.quickbloxchat.core.utils.Toaster;
import com.quickblox.chat.QBChatService;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.request.QBPagedRequestBuilder;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;
import com.quickblox.videochat.webrtc.QBRTCClient;
import com.quickblox.videochat.webrtc.QBRTCSession;
import com.quickblox.videochat.webrtc.QBRTCTypes;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class CallFragment extends Fragment implements QuickBloxCallCallback {

    protected GooglePlayServicesHelper googlePlayServicesHelper;
    protected QBResRequestExecutor requestExecutor;

    private PermissionsChecker checker;
    private CallUserAdapter opponentsAdapter;

    private QBUser currentUser;
    private ArrayList<QBUser> currentOpponentsList;
    private QbUsersDbManager dbManager;
    private ListView usersListView;


    protected String username;
    /**
     * Tag that startLoadUsers filters users by; only users carrying this tag are listed.
     */
    protected String chatRoom = "friend";

    /**
     * The one user a call goes to; set by a row click, by the adapter callbacks or by
     * updateSelectedUser, and null until one of them runs.
     */
    private QBUser selectedOpponentUser = null;
    /**
     * This instance's inflated view; not static, so it does not outlive the fragment and keep a
     * destroyed activity alive.
     */
    private View view;

    SharedPrefsHelper sharedPrefsHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A view kept from an earlier onCreateView may still sit in its old container; a view can
        // have only one parent, so it is detached before being inflated again or returned.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        // If inflation throws InflateException, the exception is swallowed and the previously
        // inflated view (or null) is returned instead.
        try {
            view = inflater.inflate(R.layout.fragment_call, container, false);

        } catch (InflateException e) {
        }
        return view;

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initComponent runs first because the user load started by initChatService later sets its
        // adapter on usersListView; both need getView(), which is only set after onCreateView.
        initComponent();
        initChatService();
    }


    private void initComponent() {
        usersListView = (ListView) getView().findViewById(R.id.list_select_users);
        usersListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions line up with currentOpponentsList because proceedInitUsersList builds
                // the adapter on that same list.
                selectedOpponentUser = currentOpponentsList.get(position);
            }
        });
    }

    public void initChatService() {
        requestExecutor = AppController.getInstance().getQuickBloxHelper().getQbResRequestExecutor();
        sharedPrefsHelper = SharedPrefsHelper.getInstance();
        googlePlayServicesHelper = new GooglePlayServicesHelper();
        currentUser = sharedPrefsHelper.getQbUser();
        // The application context is used so these long-lived helpers do not hold the activity.
        dbManager = QbUsersDbManager.getInstance(getActivity().getApplicationContext());


        checker = new PermissionsChecker(getActivity().getApplicationContext());

        // username stays null when no user is stored.
        if (sharedPrefsHelper.getQbUser() != null) {
            username = sharedPrefsHelper.getQbUser().getLogin();
        }

        startLoadUsers();

    }

    private void startPermissionsActivity(boolean checkOnlyAudio) {
        PermissionsActivity.startActivity(getActivity(), checkOnlyAudio, Consts.PERMISSIONS);
    }

    private void startLoadUsers() {
        // The progress dialog shown here is hidden in both onSuccess and onError, but only if the
        // fragment is still attached.
        ProgressDialogFragment.show(getChildFragmentManager());
        QBPagedRequestBuilder requestBuilder = new QBPagedRequestBuilder();
        // Only page 1 with 100 per page is asked for, so at most 100 tagged users are listed.
        requestBuilder.setPage(1);
        requestBuilder.setPerPage(100);
        List<String> tags = new ArrayList<>();
        tags.add(chatRoom);
        QBUsers.getUsersByTags(tags, requestBuilder).performAsync(new QBEntityCallback<ArrayList<QBUser>>() {
            @Override
            public void onSuccess(ArrayList<QBUser> result, Bundle params) {
                // The screen was left before the reply came: nothing to show it on.
                if (getActivity() == null) {
                    return;
                }
                ProgressDialogFragment.hide(getChildFragmentManager());
                // Results go through the local database first; proceedInitUsersList then reads the
                // list back from it rather than using result directly.
                dbManager.saveAllUsers(result, true);
                try {
                    initUsersList();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(QBResponseException e) {
                if (getActivity() == null) {
                    return;
                }
                ProgressDialogFragment.hide(getChildFragmentManager());
                MessageUtil.ShowLongNotification(getActivity(),"Loading user Error");
            }
        });
    }

    private boolean isCurrentOpponentsListActual(ArrayList<QBUser> baseOpponentsList) {
        // retainAll changes both lists in place. The result is true only when neither list loses
        // an element, meaning each list's elements all appear in the other. For example, base
        // [A,B,C] against current [A,B] drops C from base, so the result is false.
        boolean isFirstChanged = baseOpponentsList.retainAll(currentOpponentsList);
        boolean isSecondChanged = currentOpponentsList.retainAll(baseOpponentsList);
        return !isFirstChanged && !isSecondChanged;
    }

    private void initUsersList() throws ParseException {
        if (currentOpponentsList != null) {
            dbManager.getAllUsers().remove(sharedPrefsHelper.getQbUser());
        }
        proceedInitUsersList();
    }

    private void proceedInitUsersList() throws ParseException {
        currentOpponentsList = dbManager.getAllUsers();
        Log.d("User List", "proceedInitUsersList currentOpponentsList= " + currentOpponentsList);
        // The signed-in user is removed by QBUser equality, so a user cannot call themselves.
        currentOpponentsList.remove(sharedPrefsHelper.getQbUser());
        opponentsAdapter = new CallUserAdapter(getActivity(), currentOpponentsList, this);
        usersListView.setAdapter(opponentsAdapter);

    }

    public void startVideoCall() {

        if (isLoggedInChat()) {
            // The call is placed whenever chat is logged in, and the permission check below runs
            // afterwards. That check tests the whole Consts.PERMISSIONS array and passes false,
            // asking for more than the audio path.
            startCall(true);
        }
        if (checker.lacksPermissions(Consts.PERMISSIONS)) {
            startPermissionsActivity(false);
        }
    }

    public void startAudioCall() {

        if (isLoggedInChat()) {
            startCall(false);
        }
        // Only the entry at index 1 of Consts.PERMISSIONS is checked, and true is passed for
        // checkOnlyAudio.
        if (checker.lacksPermissions(Consts.PERMISSIONS[1])) {
            startPermissionsActivity(true);
        }
    }

    private boolean isLoggedInChat() {
        // When chat is not logged in, the user sees a toast, CallService is started with the
        // stored user to log back in, and false is returned. The current attempt is then dropped
        // and the user has to tap again.
        if (!QBChatService.getInstance().isLoggedIn()) {
            Toaster.shortToast(R.string.dlg_signal_error);
            tryReLoginToChat();
            return false;
        }
        return true;
    }

    private void tryReLoginToChat() {
        // Nothing is started when no QuickBlox user is stored.
        if (sharedPrefsHelper.hasQbUser()) {
            QBUser qbUser = sharedPrefsHelper.getQbUser();
            CallService.start(getActivity(), qbUser);
        }
    }


    private void startCall(boolean isVideoCall) {
        ArrayList<QBUser> opponents = new ArrayList<>();
        // The single selected opponent is wrapped in a list because both the id helper and the
        // session factory work on lists of opponents.
        opponents.add(selectedOpponentUser);

        Log.d("CallFragment", "startCall()");
        ArrayList<Integer> opponentsIds = CollectionsUtils.getIdsSelectedOpponents(opponents);
        QBRTCTypes.QBConferenceType conferenceType = isVideoCall
                ? QBRTCTypes.QBConferenceType.QB_CONFERENCE_TYPE_VIDEO
                : QBRTCTypes.QBConferenceType.QB_CONFERENCE_TYPE_AUDIO;

        QBRTCSession newQbRtcSession = QBRTCClient.getInstance(getActivity().getApplicationContext()).createNewSessionWithOpponents(opponentsIds, conferenceType);
        // The session is stored in the shared manager before CallActivity starts, so the activity
        // can pick it up from there.
        WebRtcSessionManager.getInstance(getActivity()).setCurrentSession(newQbRtcSession);

        CallActivity.start(getActivity(), false);
        Log.d("Callfragment", "conferenceType = " + conferenceType);
    }

    @Override
    public void createChat(int pos) {

    }

    @Override
    public void callAudio(int pos) {
        // pos indexes currentOpponentsList, the same list the adapter was built on.
        selectedOpponentUser = currentOpponentsList.get(pos);
        startAudioCall();
    }

    @Override
    public void callVideo(int pos) {
        selectedOpponentUser = currentOpponentsList.get(pos);
        startVideoCall();
    }

    @Override
    public void updateSelectedUser(QBUser user) {
        selectedOpponentUser = user;
    }


}
