/*
 * Reads device contacts through the Android contacts provider into ContactBO items. Both public
 * methods hand a contacts URI to getList, which queries contacts once and then queries phone
 * numbers once per contact.
 */
package com.pelmebex.mipl.supermangga.Utility;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.pelmebex.mipl.supermangga.model.ContactBO;

import java.util.ArrayList;
import java.util.List;

public class ContactUtil {

    public static List<ContactBO> getContactList(Context context) {
        return getList(context, ContactsContract.Contacts.CONTENT_URI);
    }

    public static List<ContactBO> getList(Context context, Uri uri) {

        List<ContactBO> contacts = new ArrayList<ContactBO>();
        // Columns are read later by position: 0 is the id, 2 the display name, 3 the has-phone
        // flag and 4 the thumbnail URI. Index 1, the lookup key, is fetched but never read.
        String[] projection = new String[]{
                ContactsContract.Contacts._ID,
                ContactsContract.Contacts.LOOKUP_KEY,
                ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.Contacts.HAS_PHONE_NUMBER,
                ContactsContract.Contacts.PHOTO_THUMBNAIL_URI,
        };
        // Keeps only visible contacts with a non-empty display name, sorted by that name.
        Cursor mainCursor = context.getContentResolver().query(uri, projection,
                ContactsContract.Contacts.DISPLAY_NAME + "<>'' AND "
                        + ContactsContract.Contacts.IN_VISIBLE_GROUP + "=1",
                null,
                ContactsContract.Contacts.DISPLAY_NAME);
        while (mainCursor.moveToNext()) {
            String contact_id = mainCursor.getString(0);
            String name = mainCursor.getString(2);
            int hasNumber = mainCursor.getInt(3);
            String photo = mainCursor.getString(4);
            String contact = "";
            Cursor phoneCursor = context.getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                    new String[]{contact_id},
                    null);

            // take the first non-null phone number of the contact
            while (phoneCursor.moveToNext()) {
                // data1 holds the phone number for phone rows. If no row exists, contact stays
                // empty; if every row is null, it ends as null.
                contact = phoneCursor.getString(phoneCursor.getColumnIndex("data1"));
                if (contact != null)
                    break;
            }
            phoneCursor.close();
            // The phone query above runs for every contact, but only contacts whose has-phone flag
            // is 1 are added.
            if (hasNumber == 1) {
                ContactBO item = new ContactBO();
                item.setId(Integer.parseInt(contact_id));
                item.setName(name);
                item.setContact(contact);
                item.setEmail("");
                item.setPhoto(photo);
                contacts.add(item);
            }
        }
        mainCursor.close();
        return contacts;
    }

    /**
     * The search text is URL-encoded and appended to the filter URI, so the provider does the
     * matching, and getList applies the same selection and sort order.
     */
    public static List<ContactBO> getSearchContactList(Context context, String search) {
        return getList(context, Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_FILTER_URI,
                Uri.encode(search)));
    }
}
