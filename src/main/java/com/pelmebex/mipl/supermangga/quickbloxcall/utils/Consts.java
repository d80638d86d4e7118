/*
 * Shared extra keys, codes and permission sets of the call package.
 */
package com.pelmebex.mipl.supermangga.quickbloxcall.utils;

import android.Manifest;

public class Consts {
    /**
     * Camera and microphone, the set for a video call. PermissionsActivity narrows it to the
     * microphone for audio calls.
     */
    public static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    /** Request and result code of CallService's login result */
    public static final int EXTRA_LOGIN_RESULT_CODE = 1002;
    /**
     * A boolean extra that is true when the chat login succeeded. Its error message is null on
     * success, and processLogindata reads both.
     */
    public static final String EXTRA_LOGIN_RESULT = "login_result";
    public static final String EXTRA_LOGIN_ERROR_MESSAGE = "login_error_message";
    public static final String EXTRA_QB_USER = "qb_user";
    public static final String EXTRA_PENDING_INTENT = "pending_intent";
    /** True for an incoming call (also set by the call push) */
    public static final String EXTRA_IS_INCOMING_CALL = "conversation_reason";
}
