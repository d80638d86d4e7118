/*
 * Shows a loading spinner through two static calls keyed on the class's simple name as the
 * fragment tag. show adds a dialog only when no fragment holds the tag, and hide dismisses
 * whichever one does. The dialog text comes from the dlg_loading string.
 */
package com.pelmebex.mipl.supermangga.quickbloxchat.core.ui.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.pelmebex.mipl.supermangga.R;

/**
 * One progress dialog per fragment manager, shown and hidden by tag.
 */
public class ProgressDialogFragment extends DialogFragment {
    private static final String TAG = ProgressDialogFragment.class.getSimpleName();

    public static void show(FragmentManager fragmentManager) {
        // The tag check stops repeated show calls from stacking dialogs, so a second call while
        // one is up does nothing.
        if (fragmentManager.findFragmentByTag(TAG) == null) {
            // This commits even after the host has saved its state, so a call from a late callback
            // does not throw. The add may then be lost on restore.
            fragmentManager.beginTransaction().add(new ProgressDialogFragment(), TAG).commitAllowingStateLoss();
        }
    }

    public static void hide(FragmentManager fragmentManager) {
        DialogFragment fragment = (DialogFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment != null) {
            // Like show, this allows state loss, so hide can run after onSaveInstanceState.
            fragment.dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage(getString(R.string.dlg_loading));
        return dialog;
    }
}
