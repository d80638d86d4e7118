/*
 * Shows the phone's contacts in a RecyclerView, filtered by the search box, and marks those whose
 * numbers the server reports as invited. onCreate ties the adapter to two lists this screen owns
 * and registers on the default EventBus. It then starts two independent loads: the contacts,
 * either at once or after the permission dialog, and the invited numbers through
 * GetInvitedContactListAPI, whose reply arrives in updateScreen. An empty string posted on the bus
 * triggers a fresh invited-list request, and the bus registration is paired across onCreate and
 * onDestroy.
 */
package com.pelmebex.mipl.supermangga.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pelmebex.mipl.supermangga.R;
import com.pelmebex.mipl.supermangga.Utility.ApiUtil;
import com.pelmebex.mipl.supermangga.Utility.ContactUtil;
import com.pelmebex.mipl.supermangga.Utility.ErrorUtil;
import com.pelmebex.mipl.supermangga.Utility.MessageUtil;
import com.pelmebex.mipl.supermangga.adapter.ContactViewAdapter;
import com.pelmebex.mipl.supermangga.api.GetInvitedContactListAPI;
import com.pelmebex.mipl.supermangga.base.AppController;
import com.pelmebex.mipl.supermangga.callback.NetworkCallback;
import com.pelmebex.mipl.supermangga.model.ContactBO;
import com.pelmebex.mipl.supermangga.model.InvitedContactResponseBO;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lists the device's contacts with an invite button; numbers already invited show "Invited".
 * The adapter keeps references to both lists, which are refilled in place.
 */
public class ContactListActivity extends AppCompatActivity implements NetworkCallback {
    /**
     * Request code for the contacts permission dialog; onRequestPermissionsResult ignores results
     * carrying any other code.
     */
    private static final int REQUEST_READ_CONTACTS = 3001;
    EditText etSearch;
    RecyclerView recyclerViewContact;
    ContactViewAdapter contactViewAdapter;
    /**
     * Assigning a new list object here would leave the adapter drawing the old one, which is why
     * both lists are only cleared and refilled.
     */
    List<ContactBO> contactList = new ArrayList<>();
    List<String> invitedNumbers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_list);
        etSearch = (EditText) findViewById(R.id.etSearch);
        recyclerViewContact = (RecyclerView) findViewById(R.id.recyclerViewContact);
        // Both lists are still empty at this point; the adapter shows their contents once they are
        // filled and notifyDataSetChanged runs.
        contactViewAdapter = new ContactViewAdapter(this, contactList, invitedNumbers);
        recyclerViewContact.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewContact.setAdapter(contactViewAdapter);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit re-reads the contact provider, and clearing the box brings back the
                // full list.
                loadContacts();
            }
        });
        // Registered before any request starts, so the adapter's empty-string event cannot be
        // missed while this screen is alive.
        EventBus.getDefault().register(this);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            loadContacts();
        } else {
            // If the user grants the permission, the contacts are loaded from
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_READ_CONTACTS);
        }
        // Runs whether or not the permission is granted, so invited numbers are fetched even while
        // the contact list stays empty.
        callInvitedContactListAPI();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no event reaches a destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void callInvitedContactListAPI() {
        GetInvitedContactListAPI invitedContactListAPI = new GetInvitedContactListAPI(this, this);
        invitedContactListAPI.processGetContactList(AppController.getInstance().userId);
    }

    private void loadContacts() {
        // Without the permission the provider cannot be read; the list stays empty.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        String search = etSearch.getText().toString();
        contactList.clear();
        // A non-empty box uses the search query, so typing "an" lists only the contacts
        // ContactUtil matches for "an"; an empty box lists every contact.
        contactList.addAll(search.length() > 0 ? ContactUtil.getSearchContactList(this, search) : ContactUtil.getContactList(this));
        contactViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_READ_CONTACTS) {
            return;
        }
        // An empty grantResults, as when the dialog is dismissed without a choice, is handled like
        // a denial and shows the notice.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadContacts();
        } else {
            MessageUtil.ShowLongNotification(this, "Contacts permission is needed to invite your contacts");
        }
    }

    /**
     * ContactViewAdapter posts "" after an invite: the invited list is fetched again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        // TablayoutActivity posts JSON strings, such as its buddy search, on the same default bus;
        // the emptiness test keeps those from starting a request.
        if (event.isEmpty()) {
            callInvitedContactListAPI();
        }
    }

    @Override
    public void updateScreen(String response, String tag) {
        // Only the invited-list reply is handled; other tags reaching this callback are ignored.
        if (tag.compareTo(ApiUtil.TAG_GET_INVITED_CONTACT_LIST) == 0) {
            try {
                Log.e("Invited List Response", response);
                Gson gson = new GsonBuilder().create();
                InvitedContactResponseBO responseBO = gson.fromJson(response, InvitedContactResponseBO.class);
                // A reply without contact_list leaves the previous invited numbers and the screen
                // unchanged.
                if (responseBO.getContact_list() != null) {
                    invitedNumbers.clear();
                    for (ContactBO contactBO : responseBO.getContact_list()) {
                        // Entries without a number are skipped, so invitedNumbers never holds
                        // null.
                        if (contactBO.getContact() != null) {
                            invitedNumbers.add(contactBO.getContact());
                        }
                    }
                    contactViewAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                // Gson returns null for an empty body and throws on text that is not the expected
                // JSON; both cases end here, with the lists left as they were.
                MessageUtil.ShowLongNotification(this, ErrorUtil.GEN_ERROR);
            }
        }
    }
}
