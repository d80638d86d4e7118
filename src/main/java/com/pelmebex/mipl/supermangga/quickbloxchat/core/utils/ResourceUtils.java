/*
 * Looks up a color resource against the AppController application context, so callers need no
 * Context of their own.
 */
package com.pelmebex.mipl.supermangga.quickbloxchat.core.utils;

import android.support.v4.content.ContextCompat;

import com.pelmebex.mipl.supermangga.base.AppController;

public class ResourceUtils {

    public static int getColor(int colorId) {
        return ContextCompat.getColor(AppController.getInstance(), colorId);
    }
}
