/*
 * Appends one call log entry to the private SQLite file call_log.db and creates the table on first
 * use.
 */
package com.pelmebex.mipl.supermangga.quickblox;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * The calls made on this device, in the SQLite database "call_log.db", table call_log.
 */
public class CallLogDAO {

    public static void saveLog(CallLogBO log, Context context) {
        SQLiteDatabase db = context.openOrCreateDatabase("call_log.db", Context.MODE_PRIVATE, null);
        try {
            // Runs on every save, so no separate setup step is needed, and the AUTOINCREMENT
            // column assigns each row's id.
            db.execSQL("CREATE TABLE IF NOT EXISTS call_log (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,"
                    + " opponent_id TEXT, call_status TEXT, time TEXT, call_type TEXT)");
            ContentValues values = new ContentValues();
            values.put("name", log.getName());
            values.put("opponent_id", log.getOpponentId());
            values.put("call_status", log.getCallStatus());
            values.put("time", log.getTime());
            values.put("call_type", log.getCallType());
            // insert reports a failure by returning -1 instead of throwing, and that result is
            // ignored here.
            db.insert("call_log", null, values);
        } finally {
            // Closing in finally means each call opens and releases its own connection, even when
            // the insert throws.
            db.close();
        }
    }
}
