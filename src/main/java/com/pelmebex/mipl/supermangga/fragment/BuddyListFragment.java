/*
 * Shows the user's contacts tagged "friend" in a checkbox list and starts chats, audio calls or
 * video calls with the users picked there. Once the activity is created, it fetches up to 3000
 * such users, caches them in the local user database and fills the list, then reloads the shared
 * dialog holder so chat creation can check for an existing private dialog. The adapter reports row
 * actions and selection changes back through the callback methods, and callStatus records whether
 * the next call is one-to-one or group before the start methods build a call log record and open a
 * WebRTC session. The pending call log and call end time live in AppController: on resume with an
 * end time set, the log's duration is sent to the server, and both values are cleared when the
 * save reply arrives. EventBus string messages, received only while the fragment is resumed, carry
 * search text or a request to refetch users.
 */
package com.pelmebex.mipl.supermangga.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.pelmebex.mipl.supermangga.R;
import com.pelmebex.mipl.supermangga.Utility.ApiUtil;
import com.pelmebex.mipl.supermangga.Utility.MessageUtil;
import com.pelmebex.mipl.supermangga.Utility.SharedPreferencesUtil;
import com.pelmebex.mipl.supermangga.activities.TablayoutActivity;
import com.pelmebex.mipl.supermangga.api.SaveCallLogAPI;
import com.pelmebex.mipl.supermangga.base.AppController;
import com.pelmebex.mipl.supermangga.callback.NetworkCallback;
import com.pelmebex.mipl.supermangga.quickblox.CallLogBO;
import com.pelmebex.mipl.supermangga.quickblox.CallLogDAO;
import com.pelmebex.mipl.supermangga.quickblox.QBSelectedUserCB;
import com.pelmebex.mipl.supermangga.quickblox.gcm.GooglePlayServicesHelper;
import com.pelmebex.mipl.supermangga.quickbloxcall.QuickBloxCallCallback;
import com.pelmebex.mipl.supermangga.quickbloxcall.activities.CallActivity;
import com.pelmebex.mipl.supermangga.quickbloxcall.activities.PermissionsActivity;
import com.pelmebex.mipl.supermangga.quickbloxcall.db.QbUsersDbManager;
import com.pelmebex.mipl.supermangga.quickbloxcall.services.CallService;
import com.pelmebex.mipl.supermangga.quickbloxcall.utils.CollectionsUtils;
import com.pelmebex.mipl.supermangga.quickbloxcall.utils.Consts;
import com.pelmebex.mipl.supermangga.quickbloxcall.utils.PermissionsChecker;
import com.pelmebex.mipl.supermangga.quickbloxcall.utils.PushNotificationSender;
import com.pelmebex.mipl.supermangga.quickbloxcall.utils.WebRtcSessionManager;
import com.pelmebex.mipl.supermangga.quickbloxchat.core.ui.dialog.ProgressDialogFragment;
import com.pelmebex.mipl.supermangga.quickbloxchat.core.utils.Toaster;
import com.pelmebex.mipl.supermangga.quickbloxchat.ui.adapter.CheckboxBuddyUsersAdapter;
import com.pelmebex.mipl.supermangga.quickbloxchat.utils.chat.ChatHelper;
import com.pelmebex.mipl.supermangga.quickbloxchat.utils.qb.QbDialogHolder;
import com.quickblox.chat.QBChatService;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.request.QBPagedRequestBuilder;
import com.quickblox.core.request.QBRequestGetBuilder;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;
import com.quickblox.videochat.webrtc.QBRTCClient;
import com.quickblox.videochat.webrtc.QBRTCSession;
import com.quickblox.videochat.webrtc.QBRTCTypes;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * The fragment passes itself to CheckboxBuddyUsersAdapter in two arguments, so row actions and
 * selection changes arrive in callAudio, callVideo, createChat and the two updateSelectedUser
 * overloads. SaveCallLogAPI replies arrive in updateScreen.
 */
public class BuddyListFragment extends Fragment implements QuickBloxCallCallback, NetworkCallback, QBSelectedUserCB {
    /**
     * These strings are both the context menu item titles and the values onContextItemSelected
     * matches the chosen item against.
     */
    public static final String VIDEO_CALL = "Video Call";
    public static final String AUDIO_CALL = "Audio Call";
    /**
     * Key under which passResultToCallerActivity puts the selected users into the result Intent of
     * the host activity.
     */
    public static final String EXTRA_QB_USERS = "qb_users";
    /**
     * groupCall needs at least this many entries in the adapter's selected list. groupChat needs
     * strictly more than MINIMUM_CHAT_OCCUPANTS_SIZE, and singleChat needs exactly that many.
     */
    public static final int MINIMUM_CALL_OCCUPANTS_SIZE = 3;
    public static final int MINIMUM_CHAT_OCCUPANTS_SIZE = 2;
    /**
     * Values for callStatus. Anything other than P2P_CALL, including the initial 0, takes the
     * group branch in startCall and in the two start methods.
     */
    public static final int GROUP_CALL = 2;
    public static final int P2P_CALL = 1;
    /**
     * This instance's inflated view; not static, so it does not keep a destroyed activity alive.
     * onCreateView detaches it before inflating again.
     */
    private View view;
    private static final String EXTRA_QB_DIALOG = "qb_dialog";
    /**
     * Set to P2P_CALL by callAudio and callVideo, or to GROUP_CALL by the context menu, before a
     * call is started. It decides whether opponents come from selectedOpponentUser or from
     * selectedUserList.
     */
    int callStatus = 0;
    TablayoutActivity activity = null;
    /**
     * Full friend list from the last successful fetch, with the current user removed by
     * loadUserList. It stays null until the first reply arrives.
     */
    ArrayList<QBUser> userList;
    QBChatDialog dialog;

    private static final long CLICK_DELAY = TimeUnit.SECONDS.toMillis(2);
    private QBUser currentUser;
    private CheckboxBuddyUsersAdapter usersAdapter;
    private ProgressBar progressBar;

    protected String username;
    private QbUsersDbManager dbManager;

    private ListView usersListView;
    private PermissionsChecker checker;
    protected GooglePlayServicesHelper googlePlayServicesHelper;
    /**
     * Target of a one-to-one call. It is set from shownUserList by callAudio and callVideo, or
     * directly by updateSelectedUser(QBUser).
     */
    private QBUser selectedOpponentUser = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Detach an earlier inflated view from its old parent before inflating again
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        try {
            // attachToRoot is false because the fragment manager attaches the returned view to
            // container itself.
            view = inflater.inflate(R.layout.fragment_buddy_list, container, false);
        } catch (InflateException e) {
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initComponent needs getView() and the host activity, and both exist by this point. The
        // activity is cast to TablayoutActivity there.
        initComponent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration here and unregistration in onPause limit onMessageEvent to the time the
        // fragment is resumed.
        EventBus.getDefault().register(this);
        // A non-null end time means a call has finished and its log has not been sent yet.
        // Returning to this screen triggers the upload.
        if (AppController.getInstance().mEndTime != null) {
            saveCallLog();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String message) {
        try {
            JSONObject json = new JSONObject(message);
            if (json.getString("tag").compareTo("buddy") == 0) {
                loadUserList(json.getString("value"));
            } else if (json.getString("tag").compareTo("qbUpdate") == 0) {
                loadUsersFromQb();
            }
        } catch (Exception ex) {
        }
    }

    private void startPermissionsActivity(boolean checkOnlyAudio) {
        PermissionsActivity.startActivity(getActivity(), checkOnlyAudio, Consts.PERMISSIONS);
    }

    /**
     * The views and dbManager are set up before loadUsersFromQb runs at the end: the fetch shows
     * progressBar immediately, and its reply uses dbManager and usersListView.
     */
    public void initComponent() {
        activity = (TablayoutActivity) getActivity();
        googlePlayServicesHelper = new GooglePlayServicesHelper();
        currentUser = activity.sharedPrefsHelper.getQbUser();
        progressBar = (ProgressBar) getView().findViewById(R.id.progress_select_users);
        progressBar.setVisibility(View.GONE);
        usersListView = (ListView) getView().findViewById(R.id.list_select_users);
        dbManager = QbUsersDbManager.getInstance(getActivity().getApplicationContext());
        Button groupChatBtn = (Button) getView().findViewById(R.id.groupChatBtn);
        groupChatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                groupChat();
            }
        });

        checker = new PermissionsChecker(getActivity().getApplicationContext());

        // username is the stored QuickBlox user's login and is set only when such a user is
        // stored.
        if (activity.sharedPrefsHelper.getQbUser() != null) {
            username = activity.sharedPrefsHelper.getQbUser().getLogin();
        }

        Button videoCallBtn = (Button) getView().findViewById(R.id.videoCallBtn);
        videoCallBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the context menu registered for this button below, offering audio or
                // video. Both options lead to a group call.
                view.showContextMenu();
            }
        });

        checker = new PermissionsChecker(getActivity().getApplicationContext());
        if (activity.sharedPrefsHelper.getQbUser() != null) {
            username = activity.sharedPrefsHelper.getQbUser().getLogin();
        }
        registerForContextMenu(videoCallBtn);
        loadUsersFromQb();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // Both items carry the button's id as their item id, so onContextItemSelected tells them
        // apart by title only.
        menu.add(0, v.getId(), 0, AUDIO_CALL);
        menu.add(0, v.getId(), 0, VIDEO_CALL);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Both options set GROUP_CALL, so the call goes to selectedUserList. Returning false for
        // any other item lets other handlers process it.
        if (item.getTitle() == AUDIO_CALL) {
            callStatus = GROUP_CALL;
            groupCall(false);
        } else if (item.getTitle() == VIDEO_CALL) {
            callStatus = GROUP_CALL;
            groupCall(true);
        } else {
            return false;
        }
        return true;
    }

    private void loadUsersFromQb() {
        QBPagedRequestBuilder requestBuilder = new QBPagedRequestBuilder();
        // One request for page 1 with 3000 per page. Users beyond the first 3000 are not fetched.
        requestBuilder.setPage(1);
        requestBuilder.setPerPage(3000);

        final List<String> tags = new ArrayList<>();
        // Only users carrying the tag "friend" are returned.
        tags.add("friend");
        progressBar.setVisibility(View.VISIBLE);
        QBUsers.getUsersByTags(tags, requestBuilder).performAsync(new QBEntityCallback<ArrayList<QBUser>>() {
            @Override
            public void onSuccess(ArrayList<QBUser> users, Bundle params) {
                // The screen was left before the reply came: nothing to show it on.
                if (getActivity() == null) {
                    return;
                }
                dialog=(QBChatDialog)getActivity().getIntent().getSerializableExtra(EXTRA_QB_DIALOG);
                // The fetched users are cached in the local database, which loadUserList queries
                // when it is given search text.
                dbManager.saveAllUsers(users, true);
                userList = users;
                // An empty search shows the full list. The dialogs are loaded after that, so
                // isPrivateDialogExist has data by the time a chat is requested.
                loadUserList("");
                progressBar.setVisibility(View.GONE);
                loadDialogsFromQb();
            }

            @Override
            public void onError(QBResponseException error) {
                if (getActivity() == null) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                MessageUtil.ShowAlert(getActivity(), "There are some errors to get users");
            }
        });
    }

    /**
     * Rows currently given to the adapter. Positions passed to callAudio and callVideo index into
     * this list.
     */
    ArrayList<QBUser> shownUserList = new ArrayList<>();

    private void loadUserList(String searchText) {
        // On a search, the list is replaced by a new list from the database query, and a failing
        // query leaves it empty. TextUtils.isEmpty treats null like "", so both show all of
        // userList.
        shownUserList.clear();
        if (!TextUtils.isEmpty(searchText)) {
            try {
                shownUserList = dbManager.getAllUsersByQuery(searchText);
            } catch (Exception ex) {
            }
        } else {
            shownUserList.addAll(userList);
        }
        // The stored current user is removed by equals from both lists, so the user never appears
        // as a choice.
        shownUserList.remove(activity.sharedPrefsHelper.getQbUser());
        userList.remove(activity.sharedPrefsHelper.getQbUser());
        Log.e("SearchList", "Count " + shownUserList.size());
        // A new adapter is built on each rebuild and receives selectedUserList along with the
        // roster and this fragment's callbacks.
        usersAdapter = new CheckboxBuddyUsersAdapter(getActivity(), shownUserList, activity.chatRoster, BuddyListFragment.this,this,selectedUserList);
        usersListView.setAdapter(usersAdapter);
    }

    private void groupCall(boolean isVideoCall) {
        // usersAdapter stays null until the first list is built, so the buttons do nothing before
        // then. For example, two selected entries are fewer than 3, so a toast is shown instead of
        // a call.
        if (usersAdapter != null) {
            if (usersAdapter.getSelectedUsers().size() >= MINIMUM_CALL_OCCUPANTS_SIZE) {
                if (isVideoCall) {
                    startVideoCall();
                } else {
                    // The audio call is started first, and the "Work in progress" toast follows
                    // it.
                    startAudioCall();
                    Toast.makeText(getContext(), "Work in progress", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toaster.shortToast("Please select at least two participant");
            }
        }
    }

    public void groupChat() {
        if (usersAdapter != null) {
            // Strictly more than 2, so three or more selected entries. Exactly two goes through
            // singleChat instead.
            if (usersAdapter.getSelectedUsers().size() > MINIMUM_CHAT_OCCUPANTS_SIZE) {
                passResultToCallerActivity();
            } else {
                Toaster.shortToast(R.string.select_users_choose_users);
            }
        }
    }

    private void singleChat() {
        if (usersAdapter != null) {
            if (usersAdapter.getSelectedUsers().size() == MINIMUM_CHAT_OCCUPANTS_SIZE) {
                passResultToCallerActivity();
            } else {
                Toaster.shortToast("For one to one chat you need to select only one contact");
            }
        }
    }

    private void passResultToCallerActivity() {

        Intent result = new Intent();
        // A copy of the adapter's selection. The host activity receives RESULT_OK with it before
        // the existing-dialog check runs.
        ArrayList<QBUser> selectedChatUserList = new ArrayList<QBUser>(usersAdapter.getSelectedUsers());
        result.putExtra(EXTRA_QB_USERS, selectedChatUserList);
        getActivity().setResult(Activity.RESULT_OK, result);

        // An existing private dialog with the single other user only produces a notice and clears
        // the list choices. Otherwise a progress dialog stays up until createDialog's callback
        // hides it.
        if (isPrivateDialogExist(selectedChatUserList)) {
            MessageUtil.ShowShortNotification(getActivity(), "Already exist is the chat list");
            usersListView.clearChoices();
        } else {
            ProgressDialogFragment.show(getChildFragmentManager());
            createDialog(selectedChatUserList);
        }
    }

    private void createDialog(ArrayList<QBUser> selectedUsersList) {

        ChatHelper.getInstance().createDialogWithSelectedUsers(selectedUsersList, new QBEntityCallback<QBChatDialog>() {
            @Override
            public void onSuccess(QBChatDialog dialog, Bundle args) {
                // Success posts a "qbDialogUpdate" JSON string carrying the new dialog and
                // switches the host pager to index 1. Exceptions there are caught, so clearChoices
                // still runs.
                ProgressDialogFragment.hide(getChildFragmentManager());
                MessageUtil.ShowShortNotification(getActivity(), "Added to the chat list successfully");
                try {
                    JSONObject json = new JSONObject();
                    json.put("tag", "qbDialogUpdate");
                    json.put("value", dialog);
                    EventBus.getDefault().post(json.toString());
                    TablayoutActivity tablayoutActivity = (TablayoutActivity) getActivity();
                    tablayoutActivity.setPagerIndex(1);
                } catch (Exception ex) {

                }
                usersListView.clearChoices();
            }

            @Override
            public void onError(QBResponseException e) {
                ProgressDialogFragment.hide(getChildFragmentManager());
                MessageUtil.ShowShortNotification(getActivity(), "There are some error to add in the chat dialog");
                usersListView.clearChoices();
            }
        });
    }

    /**
     * Works on a copy so the caller's list is untouched. For example, [me, A] becomes [A]: one
     * user left, so the holder is asked about a private dialog with A. Two or more remaining users
     * return false.
     */
    private boolean isPrivateDialogExist(ArrayList<QBUser> allSelectedUsers) {
        ArrayList<QBUser> selectedUsers = new ArrayList<>();
        selectedUsers.addAll(allSelectedUsers);
        selectedUsers.remove(ChatHelper.getCurrentUser());
        return selectedUsers.size() == 1 && QbDialogHolder.getInstance().hasPrivateDialogWithUser(selectedUsers.get(0));
    }

    private void loadDialogsFromQb() {
        // The holder is cleared before each fetch. If the fetch fails, it stays empty and
        // isPrivateDialogExist returns false.
        QbDialogHolder.getInstance().clear();
        QBRequestGetBuilder requestBuilder = new QBRequestGetBuilder();
        ChatHelper.getInstance().getDialogs(requestBuilder, new QBEntityCallback<ArrayList<QBChatDialog>>() {

            @Override
            public void onSuccess(ArrayList<QBChatDialog> result, Bundle b) {
                QbDialogHolder.getInstance().addDialogs(result);
            }

            @Override
            public void onError(QBResponseException e) {
                try {
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                }
            }
        });
    }

    @Override
    public void callAudio(int position) {
        callStatus = P2P_CALL;
        // The position refers to shownUserList, the list shown at that moment, not to userList.
        selectedOpponentUser = shownUserList.get(position);
        startAudioCall();
    }

    @Override
    public void callVideo(int position) {
        callStatus = P2P_CALL;
        selectedOpponentUser = shownUserList.get(position);
        startVideoCall();
    }

    @Override
    public void createChat(int position) {
        // position is not used. The chat goes to whatever the adapter currently has selected.
        singleChat();
    }

    @Override
    public void updateSelectedUser(QBUser user) {
        // Only the target changes here; callStatus keeps its value.
        selectedOpponentUser = user;
    }

    /**
     * Opponents come from selectedOpponentUser for P2P_CALL, otherwise from the selected others
     * (selectedUserList), so callStatus must be set before calling this.
     */
    private void startCall(boolean isVideoCall) {

        ArrayList<QBUser> opponents = new ArrayList<>();
        if (callStatus == P2P_CALL) {
            opponents.add(selectedOpponentUser);
        } else {
            opponents.addAll(selectedUserList);
        }

        Log.d("CallFragment", "startCall()");
        // The opponent list is reduced to user ids for the session, and the push goes to the same
        // ids.
        ArrayList<Integer> opponentsIds = CollectionsUtils.getIdsSelectedOpponents(opponents);
        QBRTCTypes.QBConferenceType conferenceType = isVideoCall
                ? QBRTCTypes.QBConferenceType.QB_CONFERENCE_TYPE_VIDEO
                : QBRTCTypes.QBConferenceType.QB_CONFERENCE_TYPE_AUDIO;

        QBRTCSession newQbRtcSession = QBRTCClient.getInstance(getActivity().getApplicationContext())
                .createNewSessionWithOpponents(opponentsIds, conferenceType);

        // The new session is stored in WebRtcSessionManager, and the push is sent, before
        // CallActivity is started.
        WebRtcSessionManager.getInstance(getActivity()).setCurrentSession(newQbRtcSession);

        // start call activity
        PushNotificationSender.sendPushMessage(opponentsIds, "call", "Calling", getActivity());
        CallActivity.start(getActivity(), false);
        Log.d("Callfragment", "conferenceType = " + conferenceType);
    }


    /**
     * Nothing happens unless chat is logged in. A one-to-one call saves its log at once through
     * CallLogDAO, while a group call only keeps it in AppController. Either way AppController
     * holds the record that saveCallLog later completes. The permission check runs afterwards,
     * whether or not the call started.
     */
    public void startVideoCall() {
        if (isLoggedInChat()) {
            if (callStatus == P2P_CALL) {
                // The video one-to-one log stores the opponent's id in the third field, while the
                // audio version stores "".
                CallLogBO mCallLogBo = new CallLogBO("", selectedOpponentUser.getFullName() , selectedOpponentUser.getId() + "", "Outgoing", getCurrentTime(), "Video");
                CallLogDAO.saveLog(mCallLogBo,getActivity());
                AppController.getInstance().mCallLogBo = mCallLogBo;
            } else {
                CallLogBO mCallLogBo = null;
                int index = 0;
                // The first selected user becomes the log's name and the next five fill opponent1
                // to opponent5; further users are not recorded. For example, [A, B, C] gives name
                // A, opponent1 B, opponent2 C. An empty selection leaves mCallLogBo null.
                for (QBUser user : selectedUserList) {
                    if (index == 0) {
                        mCallLogBo = new CallLogBO("", user.getFullName(),"" , "Outgoing", getCurrentTime(), "Video");
                    } else if (index == 1) {
                        mCallLogBo.setOpponent1(user.getFullName());
                    } else if (index == 2) {
                        mCallLogBo.setOpponent2(user.getFullName());
                    } else if (index == 3) {
                        mCallLogBo.setOpponent3(user.getFullName());
                    } else if (index == 4) {
                        mCallLogBo.setOpponent4(user.getFullName());
                    } else if (index == 5) {
                        mCallLogBo.setOpponent5(user.getFullName());
                    }
                    index++;
                }
                AppController.getInstance().mCallLogBo = mCallLogBo;
            }
            startCall(true);
        }
        // Video checks every entry of Consts.PERMISSIONS, and audio below checks only
        // PERMISSIONS[1]. The flag passed tells PermissionsActivity which of these checks applies.
        if (checker.lacksPermissions(Consts.PERMISSIONS)) {
            startPermissionsActivity(false);
        }
    }

    /**
     * 24-hour local time without a date. saveCallLog parses this same HH:mm:ss pattern, so the two
     * formats must stay the same.
     */
    public String getCurrentTime() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        return sdf.format(cal.getTime());
    }

    public void startAudioCall() {
        if (isLoggedInChat()) {
            if (callStatus == P2P_CALL) {
                CallLogBO mCallLogBo = new CallLogBO("", selectedOpponentUser.getFullName() , "" , "Outgoing", getCurrentTime(), "Audio");
                CallLogDAO.saveLog(mCallLogBo,getActivity());
                AppController.getInstance().mCallLogBo = mCallLogBo;
            } else {
                CallLogBO mCallLogBo = null;
                int index = 0;
                for (QBUser user : selectedUserList) {
                    if (index == 0) {
                        mCallLogBo = new CallLogBO("", user.getFullName(), "", "Outgoing", getCurrentTime(), "Audio");
                    } else if (index == 1) {
                        mCallLogBo.setOpponent1(user.getFullName());
                    } else if (index == 2) {
                        mCallLogBo.setOpponent2(user.getFullName());
                    } else if (index == 3) {
                        mCallLogBo.setOpponent3(user.getFullName());
                    } else if (index == 4) {
                        mCallLogBo.setOpponent4(user.getFullName());
                    } else if (index == 5) {
                        mCallLogBo.setOpponent5(user.getFullName());
                    }
                    index++;
                }
                AppController.getInstance().mCallLogBo = mCallLogBo;
            }
            startCall(false);
        }
        if (checker.lacksPermissions(Consts.PERMISSIONS[1])) {
            startPermissionsActivity(true);
        }
    }

    private boolean isLoggedInChat() {
        // When not logged in, the user sees a toast, CallService is started with the stored user
        // to log in again, and false makes the caller skip the call. The user has to try again.
        if (!QBChatService.getInstance().isLoggedIn()) {
            Toaster.shortToast(R.string.dlg_signal_error);
            tryReLoginToChat();
            return false;
        }
        return true;
    }

    private void tryReLoginToChat() {
        if (activity.sharedPrefsHelper.hasQbUser()) {
            QBUser qbUser = activity.sharedPrefsHelper.getQbUser();
            CallService.start(getActivity(), qbUser);
        }
    }


    private void saveCallLog() {
        // Any parse or request failure is caught and leaves mCallLogBo and mEndTime set, so the
        // next onResume tries again. Both are cleared only in updateScreen.
        if (AppController.getInstance().mCallLogBo != null) {
            CallLogBO mCallLogBo = AppController.getInstance().mCallLogBo;
            try {
                SaveCallLogAPI saveCallLogAPI = new SaveCallLogAPI(getActivity(), this);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
                // Both times parse with no date, so the difference covers time of day only. Start
                // 10:00:00 and end 10:02:05 give 125 sec; an end before the start is past midnight,
                // so 23:59:00 to 00:01:00 gives 120 sec.
                Date date1 = simpleDateFormat.parse(mCallLogBo.getTime());
                Date date2 = simpleDateFormat.parse(AppController.getInstance().mEndTime);
                long duration = (date2.getTime() - date1.getTime()) / 1000;
                if (duration < 0) {
                    duration += TimeUnit.DAYS.toSeconds(1);
                }
                // Sends the user id from SharedPreferencesUtil, the name and five opponents, the
                // call type in two consecutive arguments, and the duration as text such as "125
                // sec".
                saveCallLogAPI.processSaveCallLog(new SharedPreferencesUtil().getUserId(getActivity()) + "", mCallLogBo.getName(), mCallLogBo.getOpponent1(),
                        mCallLogBo.getOpponent2(), mCallLogBo.getOpponent3(), mCallLogBo.getOpponent4(), mCallLogBo.getOpponent5(),mCallLogBo.getCallType(),
                        mCallLogBo.getCallType(), duration + " sec");
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public void updateScreen(String inputMsg, String tag) {
        // Only the save-call-log reply is handled. Clearing both values stops onResume from
        // sending the same log again.
        if (tag.compareTo(ApiUtil.TAG_SAVE_CALL_LOG) == 0) {
            Log.e("Call Log",inputMsg);
            AppController.getInstance().mCallLogBo = null;
            AppController.getInstance().mEndTime = null;
        }
    }


    /**
     * Users picked in the adapter, minus the current user. The group branches of startCall,
     * startVideoCall and startAudioCall read it.
     */
    ArrayList<QBUser> selectedUserList = new ArrayList<>();

    @Override
    public void updateSelectedUser(List<QBUser> usersList) {
        // Replaces the whole selection. A null or empty list leaves it empty, and the stored
        // current user is removed by equals.
        selectedUserList.clear();
        if (usersList != null && usersList.size() > 0) {
            selectedUserList.addAll(usersList);
            selectedUserList.remove(activity.sharedPrefsHelper.getQbUser());
        }
    }
}
