/*
 * Tests the contact invite screen against a fake contacts provider, and binds one QuickBlox user
 * row. The nested provider serves the device contacts and their phone numbers from a fixed table,
 * and it honours the name filter that the search box puts in the URI. The main test seeds one
 * earlier invite in the backend, registers the provider and grants READ_CONTACTS before the
 * activity is built. It then checks that contacts without a number are left out, that each row
 * shows its photo and its invite state, that inviting sends an SMS request, and that searching
 * narrows the list. The adapter test builds a view holder with no activity.
 */
package com.pelmebex.mipl.supermangga.activities;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;

import com.pelmebex.mipl.supermangga.R;
import com.pelmebex.mipl.supermangga.TestBackend;
import com.pelmebex.mipl.supermangga.adapter.QBUserListViewAdapter;
import com.pelmebex.mipl.supermangga.base.AppController;
import com.pelmebex.mipl.supermangga.quickblox.QBUserBO;
import com.pelmebex.mipl.supermangga.viewholder.ContactsViewHolders;
import com.pelmebex.mipl.supermangga.viewholder.UserListViewHolders;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.graphics.drawable.ColorDrawable;
import android.widget.FrameLayout;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactListActivityTest {

    /** The device's contacts: Alice and Bob have numbers, Carl has none; only Alice has a photo. */
    public static class Contacts extends ContentProvider {
        /**
         * Columns per person: id, name, phone number or null, a has-number flag, and a photo path
         * or null.
         */
        private static final String[][] PEOPLE = {{"1", "Alice", "5551", "1", "src/main/res/mipmap-mdpi/mangga_logo.png"},
                {"2", "Bob", "5552", "1", null}, {"3", "Carl", null, "0", null}};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Phone lookups are matched by the contact id passed in args[0], and only contacts
            // that have a number add a data1 row, so Carl's lookup returns an empty cursor.
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                MatrixCursor phones = new MatrixCursor(new String[]{"data1"});
                for (String[] p : PEOPLE) {
                    if (p[0].equals(args[0]) && p[2] != null) phones.addRow(new Object[]{p[2]});
                }
                return phones;
            }
            // A filter URI carries the search text as its last segment; any other URI uses the
            // empty filter, which every name contains, so it lists everyone.
            String filter = uri.getPathSegments().contains("filter") ? uri.getLastPathSegment().toLowerCase() : "";
            MatrixCursor contacts = new MatrixCursor(projection);
            for (String[] p : PEOPLE) {
                // Values are added by position: id, "k" plus the id, name, has-number flag, and a
                // file URI for the photo. The row only lines up when the activity's projection
                // asks for five columns in that order.
                if (p[1].toLowerCase().contains(filter)) contacts.addRow(new Object[]{p[0], "k" + p[0], p[1], p[3], p[4] == null ? null : Uri.fromFile(new File(p[4]))});
            }
            return contacts;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Measures and lays out again on every call, so the holder reflects the adapter's current
     * contents after a click or a search.
     */
    private static ContactsViewHolders row(ContactListActivity activity, int position) {
        activity.recyclerViewContact.measure(0, 0);
        activity.recyclerViewContact.layout(0, 0, 480, 800);
        return (ContactsViewHolders) activity.recyclerViewContact.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void listsContactsWithNumbersInvitesAndSearches() {
        TestBackend.get().reset();
        String me = TestBackend.signUp("inviter", "");
        // Bob's number is recorded as already invited before the screen opens, so his row must
        // start in the invited state.
        TestBackend.post("smsRequest", "name", "Bob", "mobile", "5552", "ud_id", me);
        AppController.getInstance().userId = me;
        // The provider and the permission must both be in place before the activity is built,
        // because the contacts are read during setup.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);

        ContactListActivity activity = Robolectric.buildActivity(ContactListActivity.class).setup().get();
        TestBackend.await(() -> activity.invitedNumbers.contains("5552"));
        // Carl has no number, so only Alice and Bob are listed.
        assertEquals(2, activity.contactList.size());
        assertEquals("Alice", row(activity, 0).nameTxt.getText().toString());
        // Alice's photo replaces the default profile_image drawable; Bob has no photo and keeps
        // the default, which is checked after the search.
        assertNotEquals(R.drawable.profile_image, shadowOf(row(activity, 0).ivImage.getDrawable()).getCreatedFromResId());
        // The two rows' backgrounds are compared with fixed colour values, one for each contact.
        assertEquals(0xffa60000, ((ColorDrawable) row(activity, 0).layoutContact.getBackground()).getColor());
        assertEquals(0xff0a6400, ((ColorDrawable) row(activity, 1).layoutContact.getBackground()).getColor());
        assertEquals(View.VISIBLE, row(activity, 0).btnInvite.getVisibility());
        assertEquals(View.VISIBLE, row(activity, 1).btnInvited.getVisibility());

        // Inviting Alice sends an SMS request, so her number joins invitedNumbers and her row
        // switches to the invited button.
        row(activity, 0).btnInvite.performClick();
        TestBackend.await(() -> activity.invitedNumbers.contains("5551"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("5551"));
        assertEquals(View.VISIBLE, row(activity, 0).btnInvited.getVisibility());
        // Index 1 holds Alice's request because index 0 is the request for Bob seeded before the
        // screen opened.
        assertEquals("5551", TestBackend.get().sentSms().get(1).get("mobile"));

        // The list size is asserted straight after typing, so filtering through the provider's
        // filter URI has to happen synchronously.
        activity.etSearch.setText("bo");
        assertEquals(1, activity.contactList.size());
        assertEquals("Bob", activity.contactList.get(0).getName());
        assertEquals(R.drawable.profile_image, shadowOf(row(activity, 0).ivImage.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void userListAdapterBindsNameAndEmail() {
        QBUserBO user = new QBUserBO();
        user.setName("Dana");
        user.setEmail("dana@mail.test");
        QBUserListViewAdapter adapter = new QBUserListViewAdapter(Arrays.asList(user));
        UserListViewHolders holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals("Dana", holder.nameTxt.getText().toString());
        assertEquals("dana@mail.test", holder.emailTxt.getText().toString());
    }
}
