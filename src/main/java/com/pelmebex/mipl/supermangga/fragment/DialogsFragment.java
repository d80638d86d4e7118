/*
 * Shows the names of the signed-in user's QuickBlox chat dialogs in a plain list. The list is
 * loaded each time the fragment resumes. While resumed, the fragment also listens on the default
 * EventBus for JSON string events and reloads when the tag matches. Registering in onResume and
 * unregistering in onPause come in pairs, so the bus does not deliver events to a paused fragment.
 */
package com.pelmebex.mipl.supermangga.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pelmebex.mipl.supermangga.R;
import com.pelmebex.mipl.supermangga.Utility.MessageUtil;
import com.pelmebex.mipl.supermangga.quickbloxchat.utils.chat.ChatHelper;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.request.QBRequestGetBuilder;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * The Chats tab: the signed-in user's dialogs, listed again on the "qbDialogUpdate" event.
 */
public class DialogsFragment extends Fragment {
    private ListView dialogsListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root is used as the ListView, so that root must be a ListView or the cast
        // throws.
        dialogsListView = (ListView) inflater.inflate(R.layout.fragment_call, container, false);
        return dialogsListView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This must stay paired with the unregister in onPause, because EventBus throws when the
        // same subscriber is registered twice.
        EventBus.getDefault().register(this);
        loadDialogs();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * ThreadMode.MAIN delivers on the UI thread whatever thread posted the string, so loadDialogs
     * can start from here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String message) {
        try {
            // A string that is not JSON, or that has no "tag", throws and is dropped. For example,
            // {"tag":"qbDialogUpdate"} reloads the list and {"tag":"other"} does nothing.
            if (new JSONObject(message).getString("tag").compareTo("qbDialogUpdate") == 0) {
                loadDialogs();
            }
        } catch (Exception e) {
        }
    }

    private void loadDialogs() {
        // No filter, limit or sort is set on the builder, so the request takes whatever QuickBlox
        // returns by default.
        ChatHelper.getInstance().getDialogs(new QBRequestGetBuilder(), new QBEntityCallback<ArrayList<QBChatDialog>>() {
            @Override
            public void onSuccess(ArrayList<QBChatDialog> dialogs, Bundle bundle) {
                // The reply can come after the fragment is detached, and with no activity there is
                // no context for the adapter, so the result is dropped.
                if (getActivity() == null) {
                    return;
                }
                ArrayList<String> names = new ArrayList<>();
                for (QBChatDialog dialog : dialogs) {
                    names.add(dialog.getName());
                }
                // Each load sets a new adapter, so the list shows only the latest reply, in the
                // order received. A dialog with no name is added as null.
                dialogsListView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
            }

            @Override
            public void onError(QBResponseException e) {
                if (getActivity() != null) {
                    MessageUtil.ShowShortNotification(getActivity(), e.getMessage());
                }
            }
        });
    }
}
