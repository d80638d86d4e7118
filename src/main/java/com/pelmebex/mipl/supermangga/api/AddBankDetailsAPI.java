/*
 * Sends a user's bank account details to the server as a form-encoded POST and reports the outcome
 * to a NetworkCallback. processAddBankDetails shows a progress dialog, queues a Volley request on
 * the app-wide queue and returns at once. Later, one of the two listeners passes either the raw
 * response body or the literal string ERROR to the callback, tagged with the add-bank-details tag,
 * and then hides the dialog.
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

public class AddBankDetailsAPI extends BaseAPI {
    private Context mContext;
    /**
     * Receives every outcome and is called without a null check, so it must be set before a
     * response arrives.
     */
    private NetworkCallback mCallback;

    public AddBankDetailsAPI(Context context, NetworkCallback callback) {
        super(context);
        this.mContext = context;
        this.mCallback = callback;
    }

    /**
     * All five values are final because the anonymous request reads them later, when Volley builds
     * the body, not during this call.
     */
    public void processAddBankDetails(final String user_id, final String account_no, final String routing_no,
                                      final String account_type, final String bank_name) {
        showProgressDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST, ApiUtil.BASE_ADD_BANK_DETAILS, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(ApiUtil.TAG_ADD_BANK_DETAILS, response.toString());
                // The body is handed on unparsed, and the callback tells this request apart from
                // others by the tag.
                mCallback.updateScreen(response, ApiUtil.TAG_ADD_BANK_DETAILS);
                hideProgressDialog();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(ApiUtil.TAG_ADD_BANK_DETAILS, "Error: " + error.getMessage());
                // Any failure reaches the callback as this fixed string instead of a body, so a
                // reply whose text is ERROR would look the same.
                mCallback.updateScreen("ERROR", ApiUtil.TAG_ADD_BANK_DETAILS);
                hideProgressDialog();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters
                Map<String, String> params = new HashMap<String, String>();
                params.put(ApiUtil.PARAM_USER_ID, user_id);
                params.put(ApiUtil.PARAM_ACCOUNT_NO, account_no);
                params.put(ApiUtil.PARAM_ROUTING_NO, routing_no);
                params.put(ApiUtil.PARAM_BANK_ACCOUNT_TYPE, account_type);
                params.put(ApiUtil.PARAM_BANK_NAME, bank_name);
                return params;
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, ApiUtil.TAG_ADD_BANK_DETAILS);
    }
}
