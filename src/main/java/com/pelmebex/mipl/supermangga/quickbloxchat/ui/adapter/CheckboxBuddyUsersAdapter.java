/*
 * Extends the user rows with a selection checkbox, an online or offline marker, and video, audio
 * and chat buttons. The constructor seeds the selection. Each checkbox click changes it and
 * reports the whole list to the QBSelectedUserCB, while the three buttons pass the row position to
 * the QuickBloxCallCallback. getView relies on the superclass row carrying a ViewHolder as its
 * tag.
 */
package com.pelmebex.mipl.supermangga.quickbloxchat.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.pelmebex.mipl.supermangga.quickblox.QBSelectedUserCB;
import com.pelmebex.mipl.supermangga.quickbloxcall.QuickBloxCallCallback;
import com.quickblox.chat.QBRoster;
import com.quickblox.chat.model.QBPresence;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Buddy rows with a checkbox, presence from the roster and call/chat buttons. The selection
 * starts with the current user and the given users.
 */
public class CheckboxBuddyUsersAdapter extends UsersAdapter {
    /**
     * The adapter owns this list and getSelectedUsers returns it live. The contains checks rely on
     * QBUser equality.
     */
    private final List<QBUser> selectedUsers = new ArrayList<>();
    private final QBRoster roster;
    private final QuickBloxCallCallback callback;
    private final QBSelectedUserCB selectedCB;

    public CheckboxBuddyUsersAdapter(Context context, List<QBUser> users, QBRoster roster, QuickBloxCallCallback callback,
                                     QBSelectedUserCB selectedCB, List<QBUser> selected) {
        super(context, users);
        this.roster = roster;
        this.callback = callback;
        this.selectedCB = selectedCB;
        // currentUser is inherited from UsersAdapter. When it is set it goes in first, so it
        // always leads the selection.
        if (currentUser != null) {
            selectedUsers.add(currentUser);
        }
        // Users already present are skipped, so a selected list that also holds the current user
        // adds it once. selected must not be null.
        for (QBUser user : selected) {
            if (!selectedUsers.contains(user)) {
                selectedUsers.add(user);
            }
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        final QBUser user = getItem(position);
        ViewHolder holder = (ViewHolder) view.getTag();

        // isAvailableForSelection comes from the superclass. A disabled box still shows the stored
        // checked state.
        holder.userCheckBox.setEnabled(isAvailableForSelection(user));
        holder.userCheckBox.setChecked(selectedUsers.contains(user));
        // A new listener is set on every bind because the row may be recycled. An old listener
        // would act for the user the row showed before.
        holder.userCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box has already toggled when onClick runs, so isChecked is the new state.
                if (((CheckBox) v).isChecked()) {
                    selectedUsers.add(user);
                } else {
                    selectedUsers.remove(user);
                }
                selectedCB.updateSelectedUser(selectedUsers);
            }
        });

        // With no roster every row shows the offline marker. With a roster, any presence type
        // other than online also counts as offline.
        boolean online = roster != null && roster.getPresence(user.getId()).getType() == QBPresence.Type.online;
        // INVISIBLE rather than GONE keeps the space of both markers, so rows keep the same
        // layout.
        holder.onButton.setVisibility(online ? View.VISIBLE : View.INVISIBLE);
        holder.offButton.setVisibility(online ? View.INVISIBLE : View.VISIBLE);

        // The buttons pass the position, not the user, so the callback must look the user up in
        // the same list order as this adapter.
        holder.videoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.callVideo(position);
            }
        });
        holder.callBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.callAudio(position);
            }
        });
        holder.chatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.createChat(position);
            }
        });
        return view;
    }

    /** The checked users, the current one included. */
    public List<QBUser> getSelectedUsers() {
        // Returns the live list, not a copy. Changes the caller makes show as checkmarks on the
        // next bind.
        return selectedUsers;
    }
}
