/*
 * Shows a message on the given context, either as a toast (long or short) or as a dialog with one
 * OK button.
 */
package com.pelmebex.mipl.supermangga.Utility;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

public class MessageUtil {

    public static void ShowLongNotification(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void ShowShortNotification(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void ShowAlert(Context context, String message) {
        // A null click listener leaves OK with its default action of dismissing the dialog.
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton("OK", null).show();
    }
}
