/*
 * Creates a new account by POSTing nine form fields, covering the user's name, password, country,
 * phone, email, referral number and device identifiers, and reports the reply to a NetworkCallback
 * under the sign-up tag. A progress dialog stays up from just before the request is queued until a
 * listener has passed the body, or ERROR on failure, to the callback.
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

public class RegisterAPI extends BaseAPI {
    private Context mContext;
    private NetworkCallback mCallback;

    public RegisterAPI(Context context, NetworkCallback callback) {
        super(context);
        this.mContext = context;
        this.mCallback = callback;
    }

    /**
     * Every argument is final so the anonymous request can read it later in getParams. None is
     * checked here, so an empty referral number is still sent as a field.
     */
    public void processRegister(final String username, final String password, final String country,
                                final String phone, final String email, final String referral_no,
                                final String deviceid, final String devicetype, final String firebaseid) {
        showProgressDialog();
        // POST is used, so Volley sends the map from getParams as a form-encoded body rather than
        // in the URL.
        StringRequest strReq = new StringRequest(Request.Method.POST, ApiUtil.BASE_SIGNUP, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(ApiUtil.TAG_SIGNUP, response.toString());
                mCallback.updateScreen(response, ApiUtil.TAG_SIGNUP);
                hideProgressDialog();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(ApiUtil.TAG_SIGNUP, "Error: " + error.getMessage());
                // The error is logged and not passed on, so the callback gets only ERROR.
                mCallback.updateScreen("ERROR", ApiUtil.TAG_SIGNUP);
                hideProgressDialog();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters
                Map<String, String> params = new HashMap<String, String>();
                params.put(ApiUtil.PARAM_USER_NAME, username);
                params.put(ApiUtil.PARAM_PASSWORD, password);
                params.put(ApiUtil.PARAM_COUNTRY, country);
                params.put(ApiUtil.PARAM_PHONE_NO, phone);
                params.put(ApiUtil.PARAM_EMAIL, email);
                params.put(ApiUtil.PARAM_REFERRAL_NO, referral_no);
                params.put(ApiUtil.PARAM_DEVICE_ID, deviceid);
                params.put(ApiUtil.PARAM_DEVICE_TYPE, devicetype);
                params.put(ApiUtil.PARAM_FIREBASE_ID, firebaseid);
                // The returned map is what Volley encodes, so a field added or removed above
                // changes the request body directly.
                return params;
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, ApiUtil.TAG_SIGNUP);
    }
}
