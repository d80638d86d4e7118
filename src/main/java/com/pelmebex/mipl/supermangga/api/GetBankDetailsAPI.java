/*
 * Fetches the bank details stored for a user by POSTing the user id and forwarding the raw reply
 * to a NetworkCallback. It follows the same sequence as the other request classes here: show the
 * dialog, queue the request, call the callback, then hide the dialog. The get-bank-details tag is
 * used for the log, the callback and the queue.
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

public class GetBankDetailsAPI extends BaseAPI {
    private Context mContext;
    private NetworkCallback mCallback;
    /**
     * The context goes to the superclass, which supplies the progress dialog calls used below, and
     * a reference is also kept in mContext.
     */
    public GetBankDetailsAPI(Context context, NetworkCallback callback) {
        super(context);
        this.mContext = context;
        this.mCallback = callback;
    }

    public void processGetBankDetails(final String user_id) {
        showProgressDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST, ApiUtil.BASE_GET_BANK_DETAILS, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(ApiUtil.TAG_GET_BANK_DETAILS, response.toString());
                mCallback.updateScreen(response, ApiUtil.TAG_GET_BANK_DETAILS);
                hideProgressDialog();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(ApiUtil.TAG_GET_BANK_DETAILS, "Error: " + error.getMessage());
                // On any error the callback still runs, with ERROR in place of a body, before the
                // dialog is hidden.
                mCallback.updateScreen("ERROR", ApiUtil.TAG_GET_BANK_DETAILS);
                hideProgressDialog();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters
                Map<String, String> params = new HashMap<String, String>();
                params.put(ApiUtil.PARAM_USER_ID, user_id);
                return params;
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, ApiUtil.TAG_GET_BANK_DETAILS);
    }
}
