/*
 * Requests a user's call log from the server by POSTing the user id, then passes the reply text
 * unchanged to a NetworkCallback tagged as a call-log result. A progress dialog covers the wait:
 * it is shown before queuing and closed by whichever listener Volley calls.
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

public class GetCallLogAPI extends BaseAPI {
    private Context mContext;
    private NetworkCallback mCallback;

    public GetCallLogAPI(Context context, NetworkCallback callback) {
        super(context);
        this.mContext = context;
        this.mCallback = callback;
    }

    /**
     * Each call builds and queues a new request and shows the dialog again, and nothing here stops
     * two calls from overlapping.
     */
    public void processGetCallLog(final String user_id) {
        showProgressDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST, ApiUtil.BASE_GET_CALL_LOG, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(ApiUtil.TAG_GET_CALL_LOG, response.toString());
                mCallback.updateScreen(response, ApiUtil.TAG_GET_CALL_LOG);
                hideProgressDialog();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(ApiUtil.TAG_GET_CALL_LOG, "Error: " + error.getMessage());
                // The error text is only logged, and the callback gets the fixed string ERROR.
                mCallback.updateScreen("ERROR", ApiUtil.TAG_GET_CALL_LOG);
                hideProgressDialog();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to call list url
                Map<String, String> params = new HashMap<String, String>();
                // The user id is the only form field, and HashMap gives no fixed field order,
                // which form encoding does not need.
                params.put(ApiUtil.PARAM_USER_ID, user_id);
                return params;
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, ApiUtil.TAG_GET_CALL_LOG);
    }
}
