/*
 * processSaveCallLog shows BaseAPI's progress dialog, builds a Volley form POST to
 * ApiUtil.BASE_SAVE_CALL_LOG from its ten arguments, and queues it on AppController's queue. In
 * both outcomes the callback runs before the dialog is hidden, on the main thread where Volley
 * delivers results.
 */
package com.pelmebex.mipl.supermangga.api;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.pelmebex.mipl.supermangga.Utility.ApiUtil;
import com.pelmebex.mipl.supermangga.base.AppController;
import com.pelmebex.mipl.supermangga.callback.NetworkCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Uploads one call to the server's call log. The reply, or "ERROR", reaches the callback tagged
 * TAG_SAVE_CALL_LOG. Missing opponents are sent empty.
 */
public class SaveCallLogAPI extends BaseAPI {
    private Context mContext;
    private NetworkCallback mCallback;

    public SaveCallLogAPI(Context context, NetworkCallback callback) {
        super(context);
        this.mContext = context;
        this.mCallback = callback;
    }

    /**
     * Any argument may be null. Unused opponent slots among the five are passed as null, and the
     * two call-type values and the duration are sent as given.
     */
    public void processSaveCallLog(final String userId, final String name, final String opponent1, final String opponent2,
                                   final String opponent3, final String opponent4, final String opponent5,
                                   final String incomingCallType, final String outgoingCallType, final String callDuration) {
        showProgressDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST, ApiUtil.BASE_SAVE_CALL_LOG, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(ApiUtil.TAG_SAVE_CALL_LOG, response);
                // The screen receives the raw reply while the dialog is still showing.
                mCallback.updateScreen(response, ApiUtil.TAG_SAVE_CALL_LOG);
                hideProgressDialog();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(ApiUtil.TAG_SAVE_CALL_LOG, "Error: " + error.getMessage());
                // A failure of any kind reaches the screen as "ERROR", with the error's message
                // only in the debug log.
                mCallback.updateScreen("ERROR", ApiUtil.TAG_SAVE_CALL_LOG);
                hideProgressDialog();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to save call url
                Map<String, String> params = new HashMap<String, String>();
                // Every field goes through value, so a call with opponent1 to opponent5 all null
                // still sends all ten keys, the five opponent ones empty.
                params.put(ApiUtil.PARAM_USER_ID, value(userId));
                params.put(ApiUtil.PARAM_OPPONENT_NAME, value(name));
                params.put(ApiUtil.PARAM_OPPONENT_NAME1, value(opponent1));
                params.put(ApiUtil.PARAM_OPPONENT_NAME2, value(opponent2));
                params.put(ApiUtil.PARAM_OPPONENT_NAME3, value(opponent3));
                params.put(ApiUtil.PARAM_OPPONENT_NAME4, value(opponent4));
                params.put(ApiUtil.PARAM_OPPONENT_NAME5, value(opponent5));
                params.put(ApiUtil.PARAM_INCOMING_CALL_TYPE, value(incomingCallType));
                params.put(ApiUtil.PARAM_OUTGOING_CALL_TYPE, value(outgoingCallType));
                params.put(ApiUtil.PARAM_CALL_DURATION, value(callDuration));
                return params;
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, ApiUtil.TAG_SAVE_CALL_LOG);
    }

    // Volley refuses null form values
    private static String value(String s) {
        // Returns "" for null and the argument unchanged otherwise, whitespace included.
        return s == null ? "" : s;
    }
}
