/*
 * Holds the calling screen's context so each request class can show one blocking progress dialog
 * and dismiss it later.
 */
package com.pelmebex.mipl.supermangga.api;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Parent of the request classes: a progress dialog on the calling screen while a request runs.
 */
public class BaseAPI {
    private Context context;
    private ProgressDialog progressDialog;

    public BaseAPI(Context context) {
        this.context = context;
    }

    public void showProgressDialog() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        // Not cancelable, so Back and outside taps leave the dialog up until hideProgressDialog
        // runs.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void hideProgressDialog() {
        // Does nothing if no dialog was shown or it is already gone.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
