/*
 * Shows short toasts from anywhere through the application context. The text is either a string
 * resource id or a literal string.
 */
package com.pelmebex.mipl.supermangga.quickbloxchat.core.utils;

import android.widget.Toast;

import com.pelmebex.mipl.supermangga.base.AppController;

public class Toaster {

    public static void shortToast(int textId) {
        Toast.makeText(AppController.getInstance(), textId, Toast.LENGTH_SHORT).show();
    }

    public static void shortToast(String text) {
        Toast.makeText(AppController.getInstance(), text, Toast.LENGTH_SHORT).show();
    }
}
