/*
 * Submits a user name to the forgot-password endpoint as a form-encoded POST and reports the reply
 * to a NetworkCallback under the forgot-password tag. The progress dialog shown at the start is
 * hidden in both the success and error listeners, each time after the callback returns, so the
 * dialog stays visible while the screen reacts.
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

public class ForgotPasswordAPI extends BaseAPI {
    private Context mContext;
    private NetworkCallback mCallback;

    public ForgotPasswordAPI(Context context, NetworkCallback callback) {
        super(context);
        this.mContext = context;
        this.mCallback = callback;
    }

    /**
     * The user name is sent as given, with no trimming or empty check here, so an empty name still
     * produces a request.
     */
    public void processForgotPassword(final String username) {
        showProgressDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST, ApiUtil.BASE_FORGOTPASSWORD, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // By default Volley hands this listener the response on the main thread, so the
                // callback can update views directly.
                Log.d(ApiUtil.TAG_FORGOTPASSWORD, response.toString());
                mCallback.updateScreen(response, ApiUtil.TAG_FORGOTPASSWORD);
                hideProgressDialog();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(ApiUtil.TAG_FORGOTPASSWORD, "Error: " + error.getMessage());
                mCallback.updateScreen("ERROR", ApiUtil.TAG_FORGOTPASSWORD);
                hideProgressDialog();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters
                Map<String, String> params = new HashMap<String, String>();
                params.put(ApiUtil.PARAM_USER_NAME, username);
                return params;
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, ApiUtil.TAG_FORGOTPASSWORD);
    }
}
