/*
 * Posts a user id and an amount as a form to ApiUtil.BASE_RELEASE_REQUEST through Volley.
 * processReleaseRequest shows BaseAPI's progress dialog and queues the request on AppController's
 * queue. On either outcome it calls the callback's updateScreen with TAG_RELEASE_REQUEST, then
 * hides the dialog.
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

public class ReleaseRequestAPI extends BaseAPI {
    private Context mContext;
    private NetworkCallback mCallback;

    public ReleaseRequestAPI(Context context, NetworkCallback callback) {
        super(context);
        this.mContext = context;
        this.mCallback = callback;
    }

    /**
     * Both values must be non-null; they are captured by the request and read only when Volley
     * builds the form body.
     */
    public void processReleaseRequest(final String user_id, final String amount) {
        showProgressDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST, ApiUtil.BASE_RELEASE_REQUEST, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(ApiUtil.TAG_RELEASE_REQUEST, response.toString());
                // Volley delivers this on the main thread, and the screen sees the raw body before
                // the dialog goes away.
                mCallback.updateScreen(response, ApiUtil.TAG_RELEASE_REQUEST);
                hideProgressDialog();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(ApiUtil.TAG_RELEASE_REQUEST, "Error: " + error.getMessage());
                // Timeouts, lost connections and non-2xx replies all arrive as the literal
                // "ERROR", so the screen must test for it before parsing.
                mCallback.updateScreen("ERROR", ApiUtil.TAG_RELEASE_REQUEST);
                hideProgressDialog();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters
                Map<String, String> params = new HashMap<String, String>();
                // Key names come from ApiUtil and must match what the server reads.
                params.put(ApiUtil.PARAM_USER_ID, user_id);
                params.put(ApiUtil.PARAM_AMOUNT, amount);
                return params;
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, ApiUtil.TAG_RELEASE_REQUEST);
    }
}
