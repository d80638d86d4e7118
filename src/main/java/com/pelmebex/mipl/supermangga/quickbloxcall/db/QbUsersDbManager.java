/*
 * Caches QuickBlox users in the users table of qb_users.db so the lists can be searched.
 * saveAllUsers writes a batch in one transaction, optionally after clearing the table, and the
 * query methods rebuild QBUser objects from the rows, ordered by id. The helper is a process-wide
 * singleton bound to the application context.
 */
package com.pelmebex.mipl.supermangga.quickbloxcall.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quickblox.users.model.QBUser;

import java.util.ArrayList;
import java.util.Date;

/**
 * The QuickBlox users last loaded, in SQLite, so that the lists can be searched.
 */
public class QbUsersDbManager extends SQLiteOpenHelper {
    private static final String TABLE = "users";
    /**
     * The shared instance, guarded by the synchronized getInstance.
     */
    private static QbUsersDbManager instance;
    private final Context context;

    private QbUsersDbManager(Context context) {
        super(context, "qb_users.db", null, 1);
        this.context = context;
    }

    /** One per application. */
    public static synchronized QbUsersDbManager getInstance(Context context) {
        // Compares against the application context, so calls from different activities reuse one
        // instance. A new instance is built only when the application context differs.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new QbUsersDbManager(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is the QuickBlox user id. As the primary key it makes saving the same user again
        // replace the row. last_request_at holds epoch milliseconds.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY, login TEXT, full_name TEXT, email TEXT,"
                + " phone TEXT, custom_data TEXT, last_request_at INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version change discards the cached rows instead of migrating them.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public void saveAllUsers(ArrayList<QBUser> users, boolean deleteAll) {
        SQLiteDatabase db = getWritableDatabase();
        // The delete and all inserts are applied together. If any step throws, endTransaction
        // rolls everything back, including the delete.
        db.beginTransaction();
        try {
            if (deleteAll) {
                // true replaces the whole cache with this batch, while false merges the batch and
                // keeps users that are not in the list.
                db.delete(TABLE, null, null);
            }
            for (QBUser user : users) {
                ContentValues values = new ContentValues();
                values.put("id", user.getId());
                values.put("login", user.getLogin());
                values.put("full_name", user.getFullName());
                values.put("email", user.getEmail());
                values.put("phone", user.getPhone());
                values.put("custom_data", user.getCustomData());
                // A null date is stored as SQL NULL so that query can tell it apart from a real
                // time.
                values.put("last_request_at", user.getLastRequestAt() == null ? null : user.getLastRequestAt().getTime());
                // CONFLICT_REPLACE overwrites the row of a user whose id is already stored.
                db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public ArrayList<QBUser> getAllUsers() {
        return query(null, null);
    }

    /** Users whose full name or login contains the text. */
    public ArrayList<QBUser> getAllUsersByQuery(String text) {
        // Matches a substring in either column. SQLite LIKE ignores ASCII case, and a % or _ in
        // the text acts as a wildcard. For example, "an" matches full name "Dan" or login "anna".
        String like = "%" + text + "%";
        return query("full_name LIKE ? OR login LIKE ?", new String[]{like, like});
    }

    private ArrayList<QBUser> query(String selection, String[] args) {
        ArrayList<QBUser> users = new ArrayList<>();
        // try-with-resources closes the cursor, while the database itself stays open for reuse.
        try (Cursor c = getReadableDatabase().query(TABLE, null, selection, args, null, null, "id")) {
            while (c.moveToNext()) {
                // Passwords are never cached, so every rebuilt user has a null password.
                QBUser user = new QBUser(c.getString(c.getColumnIndex("login")), null);
                user.setId(c.getInt(c.getColumnIndex("id")));
                user.setFullName(c.getString(c.getColumnIndex("full_name")));
                user.setEmail(c.getString(c.getColumnIndex("email")));
                user.setPhone(c.getString(c.getColumnIndex("phone")));
                user.setCustomData(c.getString(c.getColumnIndex("custom_data")));
                // A NULL column leaves lastRequestAt unset instead of turning it into epoch 0.
                if (!c.isNull(c.getColumnIndex("last_request_at"))) {
                    user.setLastRequestAt(new Date(c.getLong(c.getColumnIndex("last_request_at"))));
                }
                users.add(user);
            }
        }
        return users;
    }
}
