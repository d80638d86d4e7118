/*
 * Filters the requested permissions down to those not yet granted, asks the system for them, and
 * finishes with one result code. Callers use startActivity, then read RESULT_OK or RESULT_CANCELED
 * in onActivityResult under request code 0. When checkOnlyAudio is true the passed list is ignored
 * and only RECORD_AUDIO is checked.
 */
package com.pelmebex.mipl.supermangga.quickbloxcall.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.pelmebex.mipl.supermangga.quickbloxcall.utils.PermissionsChecker;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions that are missing (only the microphone for an audio call) and finishes
 * with RESULT_OK when all are granted, else RESULT_CANCELED.
 */
public class PermissionsActivity extends Activity {
    private static final int PERMISSION_REQUEST_CODE = 0;
    private static final String EXTRA_PERMISSIONS = "permissions";
    private static final String EXTRA_CHECK_ONLY_AUDIO = "check_only_audio";

    public static void startActivity(Activity activity, boolean checkOnlyAudio, String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        // The varargs arrive as a String array. If no permissions are passed and checkOnlyAudio is
        // false, nothing is missing and the result is RESULT_OK.
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        intent.putExtra(EXTRA_CHECK_ONLY_AUDIO, checkOnlyAudio);
        activity.startActivityForResult(intent, PERMISSION_REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getBooleanExtra(EXTRA_CHECK_ONLY_AUDIO, false)
                ? new String[]{android.Manifest.permission.RECORD_AUDIO}
                : getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        PermissionsChecker checker = new PermissionsChecker(this);
        List<String> missing = new ArrayList<>();
        // Each permission is checked on its own so that only the missing ones are requested.
        for (String permission : permissions) {
            if (checker.lacksPermissions(permission)) {
                missing.add(permission);
            }
        }
        // When nothing is missing, no dialog is shown and the result is returned immediately.
        if (missing.isEmpty()) {
            finishWithResult(RESULT_OK);
        } else {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A single denial cancels the whole request.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                finishWithResult(RESULT_CANCELED);
                return;
            }
        }
        // An empty grantResults, as when the request is interrupted, counts as cancelled rather
        // than granted.
        finishWithResult(grantResults.length > 0 ? RESULT_OK : RESULT_CANCELED);
    }

    private void finishWithResult(int resultCode) {
        setResult(resultCode);
        finish();
    }
}
