/*
 * Asks the server for a user's commission data with a form-encoded POST that carries only the user
 * id, and passes the result to a NetworkCallback. A progress dialog is shown before the request is
 * queued. Whichever listener runs hides it, after the callback has been given the body or the
 * string ERROR.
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

public class CommissionAPI extends BaseAPI {
    private Context mContext;
    private NetworkCallback mCallback;

    public CommissionAPI(Context context, NetworkCallback callback) {
        super(context);
        this.mContext = context;
        this.mCallback = callback;
    }

    /**
     * Returns before the network call finishes, and the outcome arrives later through the
     * callback.
     */
    public void processCommission(final String user_id) {
        showProgressDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST, ApiUtil.BASE_COMMISSION, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(ApiUtil.TAG_COMMISSION, response.toString());
                mCallback.updateScreen(response, ApiUtil.TAG_COMMISSION);
                hideProgressDialog();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(ApiUtil.TAG_COMMISSION, "Error: " + error.getMessage());
                // Failures of every cause reach the callback as this one fixed string, so a caller
                // can't see the Volley error itself.
                mCallback.updateScreen("ERROR", ApiUtil.TAG_COMMISSION);
                hideProgressDialog();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters
                Map<String, String> params = new HashMap<String, String>();
                // The map is rebuilt each time Volley asks for the body and holds just this one
                // field.
                params.put(ApiUtil.PARAM_USER_ID, user_id);
                return params;
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, ApiUtil.TAG_COMMISSION);
    }
}
